/*
 * One labelled spinner holds an edge delay. The constructor sets its start value and layout, and
 * getDelay commits any typed text before reading the value.
 */
package gui.edge;

import java.text.ParseException;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Row with the delay of an edge in steps, a spinner from 0 up. A delay of 0 makes a regular edge.
 */
public class EdgeDelayPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JSpinner delaySpinner;

	/**
	 * Constructor of EdgeDelayPanel(JPanel)
	 * @param delay - the delay shown first; a negative one shows 0
	 */
	public EdgeDelayPanel(int delay)
	{
		super();
		JLabel delayLbl = new JLabel("Edge Delay:");
		// SpinnerNumberModel rejects a start value below its minimum of 0, so a negative delay is
		// raised to 0 first. The null maximum leaves the delay unbounded above.
		delaySpinner = new JSpinner(new SpinnerNumberModel(Integer.valueOf(Math.max(0, delay)), Integer.valueOf(0), null, Integer.valueOf(1)));

		// The same label width in the weight and delay rows lines their spinners up.
		int labelWidth = Math.max(100, delayLbl.getPreferredSize().width);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateContainerGaps(true);
		// The label is fixed at labelWidth, at least 100 pixels. The trailing gap takes all extra
		// width, so the spinner stays 60 pixels wide at the left.
		layout.setHorizontalGroup(
			layout.createSequentialGroup()
				.addComponent(delayLbl, labelWidth, labelWidth, labelWidth)
				.addGap(18, 18, 18)
				.addComponent(delaySpinner, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(delayLbl)
				.addComponent(delaySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
	}

	/** @return the chosen delay */
	public Integer getDelay()
	{
		// A typed value that was not committed yet is taken too; an invalid one is dropped.
		try {
			delaySpinner.commitEdit();
		} catch (ParseException e) {
		}
		// The cast holds because the model was built from Integer values.
		return (Integer) delaySpinner.getValue();
	}
}
