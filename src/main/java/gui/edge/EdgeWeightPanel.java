/*
 * One labelled spinner holds an edge weight between MIN_WEIGHT and MAX_WEIGHT. The constructor
 * clamps the start value and lays the row out, and getWeight commits typed text before reading.
 */
package gui.edge;

import java.text.ParseException;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Row with the weight of an edge, a spinner from -10 to 10 like the KEGG import spinners.
 */
public class EdgeWeightPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/** the weight range of an edge */
	private static final int MIN_WEIGHT = -10;
	/**
	 * Both bounds go into the spinner model, which then refuses typed values outside them.
	 */
	private static final int MAX_WEIGHT = 10;

	private JSpinner weightSpinner;

	/**
	 * Constructor of EdgeWeightPanel(JPanel)
	 * @param weight - the weight shown first, kept inside -10..10
	 */
	public EdgeWeightPanel(int weight)
	{
		super();
		JLabel weightLbl = new JLabel("Edge Weight:");
		// The model constructor rejects a start value outside its bounds, so it is clamped first:
		// 15 becomes 10 and -12 becomes -10.
		int value = Math.max(MIN_WEIGHT, Math.min(MAX_WEIGHT, weight));
		weightSpinner = new JSpinner(new SpinnerNumberModel(value, MIN_WEIGHT, MAX_WEIGHT, 1));

		// The same label width in the weight and delay rows lines their spinners up.
		int labelWidth = Math.max(100, weightLbl.getPreferredSize().width);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateContainerGaps(true);
		// A label narrower than 100 pixels is widened to 100. The trailing gap absorbs extra
		// width, so the spinner keeps 60 pixels.
		layout.setHorizontalGroup(
			layout.createSequentialGroup()
				.addComponent(weightLbl, labelWidth, labelWidth, labelWidth)
				.addGap(18, 18, 18)
				.addComponent(weightSpinner, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(weightLbl)
				.addComponent(weightSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
	}

	/** @return the chosen weight */
	public Integer getWeight()
	{
		// A typed value that was not committed yet is taken too; an invalid one is dropped.
		try {
			weightSpinner.commitEdit();
		} catch (ParseException e) {
		}
		// The int model constructor boxes its values as Integer, so this cast holds.
		return (Integer) weightSpinner.getValue();
	}
}
