/*
 * Collects the properties of one node: name, type, shape, colour and the settings of its type. The
 * constructor settles the colour and calls initComponents, which builds the common fields and both
 * type cards at once, then shows the card that matches the type. The type radio buttons switch
 * cards through showTypeCard. Time table rows come in as cumulative end steps and are shown as
 * durations, and getTimeTable turns the durations back into end steps. The getters read the
 * widgets directly, closing any open table edit first.
 */
package gui.node;

import app.Utils;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Form for the properties of one node, shared by NewNodeDialog and UpdateNodeDialog. A regular
 * node gets an initial state and a max state; a timed node ("T") gets an entry step, a repeating
 * flag and a time table. Name, shape and colour are common to both.
 */
public class NodePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/** card names of the type dependent part */
	private static final String REGULAR_CARD = "regular";
	private static final String TIMED_CARD = "timed";
	/** the max state choices, the same 0..20 the nodes table editor offers */
	private static final int MAX_LIMIT_STATE = 20;
	/** the state choices of a time table row */
	private static final int MAX_TIMED_STATE = 9;

	/** the colour currently shown by the colour button */
	private Color nodeColor;

	private JTextField nameTxt;
	private JLabel nameWarningLbl;
	private JRadioButton regularRB;
	private JRadioButton timedRB;
	private JComboBox<String> shapeCB;
	private JButton colorBtn;
	private JPanel typeCardsPanel;
	private JComboBox<Integer> stateCB;
	private JComboBox<Integer> maxStateCB;
	private JSpinner lagSpinner;
	private JCheckBox cyclicChk;
	private JTable timeTable;
	private DefaultTableModel timeTableModel;

	/**
	 * Constructor of NodePanel(JPanel)
	 * @param name - the node name shown first
	 * @param state - initial state of a regular node
	 * @param color - node colour (null gives blue)
	 * @param shape - node shape, one of Utils.NODE_SHAPE_OPT1..OPT5
	 * @param type - Utils.NODE_TYPE_NORMAL or "T"
	 * @param lag - entry step of a timed node
	 * @param cyclic - whether the time table of a timed node repeats
	 * @param maxState - max state of a regular node
	 * @param times - rows [state, cumulative end step] of a timed node; may be null or empty
	 */
	public NodePanel(String name, int state, Color color, String shape, String type, int lag, boolean cyclic,
			int maxState, List<List<Integer>> times)
	{
		super();
		// The colour is settled before initComponents, which paints the colour button with it.
		this.nodeColor = (color == null) ? Color.BLUE : color;
		initComponents(name, state, shape, type, lag, cyclic, maxState, times);
	}

	/**
	 * Builds the form. The regular and timed parts sit in one CardLayout panel, so switching the
	 * type keeps the dialog size.
	 */
	private void initComponents(String name, int state, String shape, String type, int lag, boolean cyclic,
			int maxState, List<List<Integer>> times)
	{
		JLabel nameLbl = new JLabel(Utils.NODE_NAME_LABEL);
		// A null name starts the field empty. The 15 is the field's width in columns.
		nameTxt = new JTextField(name == null ? "" : name, 15);

		// Hidden until showNameWarning is called.
		nameWarningLbl = new JLabel("A node with this name already exists");
		nameWarningLbl.setForeground(Color.RED);
		// GroupLayout by default leaves no room for an invisible component, so the form is laid
		// out without this line until showNameWarning makes it visible.
		nameWarningLbl.setVisible(false);

		JLabel typeLbl = new JLabel("Node Type:");
		regularRB = new JRadioButton("Regular");
		timedRB = new JRadioButton("Timed");
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(regularRB);
		typeGroup.add(timedRB);

		JLabel shapeLbl = new JLabel(Utils.NODE_SHAPE_LABEL);
		shapeCB = new JComboBox<>(new DefaultComboBoxModel<>(new String[] {
				Utils.NODE_SHAPE_OPT1, Utils.NODE_SHAPE_OPT2, Utils.NODE_SHAPE_OPT3,
				Utils.NODE_SHAPE_OPT4, Utils.NODE_SHAPE_OPT5 }));
		// A shape that is not offered leaves the first one selected.
		shapeCB.setSelectedIndex(0);
		if (shape != null)
			shapeCB.setSelectedItem(shape);

		JLabel colorLbl = new JLabel(Utils.NODE_COLOR_LABEL);
		colorBtn = new JButton();
		// A fixed preferred size of 60 by 20. The layout keeps the button at that size.
		colorBtn.setPreferredSize(new Dimension(60, 20));
		colorBtn.setOpaque(true);
		colorBtn.setBorderPainted(true);
		colorBtn.setBackground(nodeColor);
		colorBtn.setToolTipText("Choose the node color");
		colorBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A cancelled chooser returns null and keeps the current colour.
				Color chosen = JColorChooser.showDialog(NodePanel.this, "Choose Node Color", nodeColor);
				if (chosen != null) {
					nodeColor = chosen;
					colorBtn.setBackground(nodeColor);
				}
			}
		});

		// Both cards are built whatever the type, so stateCB, maxStateCB, lagSpinner, cyclicChk
		// and timeTable always exist and every getter works. Switching the type only swaps the
		// visible card.
		typeCardsPanel = new JPanel(new CardLayout());
		typeCardsPanel.add(createRegularPanel(state, maxState), REGULAR_CARD);
		typeCardsPanel.add(createTimedPanel(lag, cyclic, times), TIMED_CARD);

		ActionListener typeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showTypeCard();
			}
		};
		regularRB.addActionListener(typeListener);
		timedRB.addActionListener(typeListener);
		// Only "T" starts as timed; any other type starts as regular.
		if (Utils.NODE_TYPE_TIMED.equals(type))
			timedRB.setSelected(true);
		else
			regularRB.setSelected(true);
		showTypeCard();

		// Labels form one column and their fields a second column 18 pixels to the right. The
		// warning sits in the field column just under the name field, and the type card spans the
		// full width underneath.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateContainerGaps(true);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(nameLbl)
						.addComponent(typeLbl)
						.addComponent(shapeLbl)
						.addComponent(colorLbl))
					.addGap(18, 18, 18)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(nameTxt)
						.addComponent(nameWarningLbl)
						.addGroup(layout.createSequentialGroup()
							.addComponent(regularRB)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(timedRB))
						.addComponent(shapeCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(colorBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addComponent(typeCardsPanel)
		);
		// The colour row is centre aligned, since the button carries no text to align on.
		layout.setVerticalGroup(
			layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(nameLbl)
					.addComponent(nameTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addComponent(nameWarningLbl)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(typeLbl)
					.addComponent(regularRB)
					.addComponent(timedRB))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(shapeLbl)
					.addComponent(shapeCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
					.addComponent(colorLbl)
					.addComponent(colorBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(typeCardsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
	}

	/**
	 * Creates the part of a regular node: initial state and max state.
	 * @param state - initial state, kept inside MIN_INIT_STATE..MAX_INIT_STATE
	 * @param maxState - max state, kept inside 0..20
	 * @return the panel
	 */
	private JPanel createRegularPanel(int state, int maxState)
	{
		JPanel panel = new JPanel();

		JLabel stateLbl = new JLabel(Utils.NODE_STATE_LABEL);
		// The state choices run from Utils.MIN_INIT_STATE to Utils.MAX_INIT_STATE. The clamped
		// value is always in that list, so setSelectedItem finds it.
		stateCB = new JComboBox<>(new DefaultComboBoxModel<>(range(Utils.MIN_INIT_STATE, Utils.MAX_INIT_STATE)));
		stateCB.setSelectedItem(clamp(state, Utils.MIN_INIT_STATE, Utils.MAX_INIT_STATE));

		JLabel maxStateLbl = new JLabel("Node Max State:");
		maxStateCB = new JComboBox<>(new DefaultComboBoxModel<>(range(0, MAX_LIMIT_STATE)));
		// Example: a max state of 25 selects 20, and -1 selects 0.
		maxStateCB.setSelectedItem(clamp(maxState, 0, MAX_LIMIT_STATE));

		GroupLayout layout = new GroupLayout(panel);
		panel.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(stateLbl)
					.addComponent(maxStateLbl))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(stateCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(maxStateCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		// The trailing container gap takes any extra height, keeping both rows at the top when the
		// card panel is sized to the taller timed card.
		layout.setVerticalGroup(
			layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(stateLbl)
					.addComponent(stateCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(maxStateLbl)
					.addComponent(maxStateCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		return panel;
	}

	/**
	 * Creates the part of a timed node: entry step, repeating flag and time table.
	 * @param lag - entry step (at least 0)
	 * @param cyclic - repeating flag
	 * @param times - rows [state, cumulative end step]; null or empty gives one row [0, 1]
	 * @return the panel
	 */
	@SuppressWarnings("serial")
	private JPanel createTimedPanel(int lag, boolean cyclic, List<List<Integer>> times)
	{
		JPanel panel = new JPanel();

		JLabel lagLbl = new JLabel("Entry Step:");
		// The model refuses a start value below its minimum 0, so a negative lag is raised to 0.
		// There is no upper bound.
		lagSpinner = new JSpinner(new SpinnerNumberModel(Integer.valueOf(Math.max(0, lag)), Integer.valueOf(0), null, Integer.valueOf(1)));

		cyclicChk = new JCheckBox("Repeating");
		cyclicChk.setSelected(cyclic);

		JLabel tableLbl = new JLabel("Time table (state for a number of steps):");

		timeTableModel = new DefaultTableModel(new Object[0][0], new String[] { "State", "Duration" }) {
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return Integer.class;
			}

			// A duration is at least one step.
			@Override
			public void setValueAt(Object value, int row, int column) {
				// Examples: editing a duration to 0 or -3, or clearing it to null, stores 1
				// instead. The state column is stored unchanged.
				if (column == 1 && (value == null || toInt(value, 1) < 1))
					value = 1;
				super.setValueAt(value, row, column);
			}
		};

		// The stored rows hold cumulative end steps; the table shows each row's duration.
		// For example [[3,2],[5,6]] is shown as state 3 for 2 steps, then state 5 for 4 steps.
		if (times != null) {
			// prevEnd holds the end step of the last row used, so each duration is the gap from
			// it. A null row, or one with fewer than two entries, is skipped without moving
			// prevEnd. An end not past prevEnd still gives a duration of 1, so [[3,4],[5,4]] shows
			// durations 4 and 1.
			int prevEnd = 0;
			for (List<Integer> row : times) {
				if (row == null || row.size() < 2)
					continue;
				int end = row.get(1);
				timeTableModel.addRow(new Object[] { row.get(0), Math.max(1, end - prevEnd) });
				prevEnd = end;
			}
		}
		// With no usable rows the table starts with one row: state 0 for 1 step.
		if (timeTableModel.getRowCount() == 0)
			timeTableModel.addRow(new Object[] { 0, 1 });

		timeTable = new JTable(timeTableModel);
		timeTable.getTableHeader().setReorderingAllowed(false);
		timeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// States are picked from 0 to MAX_TIMED_STATE. The duration column keeps the editor the
		// table gives Integer columns.
		timeTable.getColumnModel().getColumn(0).setCellEditor(
				new DefaultCellEditor(new JComboBox<>(range(0, MAX_TIMED_STATE))));
		timeTable.setPreferredScrollableViewportSize(new Dimension(220, 100));
		JScrollPane tableScrollPane = new JScrollPane(timeTable);

		JButton addRowBtn = new JButton("Add");
		addRowBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ending the edit first writes a pending value into its own row. A new row is
				// state 0 for 1 step.
				stopTimeTableEditing();
				timeTableModel.addRow(new Object[] { 0, 1 });
			}
		});

		// The last row is never removed, so the time table is never empty.
		JButton removeRowBtn = new JButton("Remove");
		removeRowBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopTimeTableEditing();
				if (timeTableModel.getRowCount() <= 1)
					return;
				// The selected view row is mapped to its model row, and with no selection the last
				// row is removed. With three rows and none selected, row 2 goes.
				int row = timeTable.getSelectedRow();
				if (row == -1)
					row = timeTableModel.getRowCount() - 1;
				else
					row = timeTable.convertRowIndexToModel(row);
				timeTableModel.removeRow(row);
			}
		});

		GroupLayout layout = new GroupLayout(panel);
		panel.setLayout(layout);
		// The table grows with the width and is held at 120 pixels high. The Add and Remove
		// buttons beside it share one width.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(lagLbl)
					.addGap(18, 18, 18)
					.addComponent(lagSpinner, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(cyclicChk))
				.addComponent(tableLbl)
				.addGroup(layout.createSequentialGroup()
					.addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(addRowBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(removeRowBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
		);
		layout.setVerticalGroup(
			layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lagLbl)
					.addComponent(lagSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cyclicChk))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(tableLbl)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(tableScrollPane, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(addRowBtn)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(removeRowBtn)))
		);
		return panel;
	}

	/** Shows the regular or the timed part, following the type radio buttons. */
	private void showTypeCard()
	{
		// The cast holds because typeCardsPanel was created with a CardLayout.
		CardLayout cards = (CardLayout) typeCardsPanel.getLayout();
		cards.show(typeCardsPanel, timedRB.isSelected() ? TIMED_CARD : REGULAR_CARD);
	}

	/** Ends an edit in progress in the time table, so its value is counted. */
	private void stopTimeTableEditing()
	{
		// stopCellEditing returns false when the editor refuses its value. Cancelling then drops
		// it, so the table is never left editing.
		if (timeTable.isEditing() && !timeTable.getCellEditor().stopCellEditing())
			timeTable.getCellEditor().cancelCellEditing();
	}

	/**
	 * Shows a red note that the name is already used. The dialog stays open and usable, so the
	 * user can type another name.
	 */
	public void showNameWarning()
	{
		nameWarningLbl.setVisible(true);
		// The layout must be recomputed because the label took no space while it was hidden.
		revalidate();
		// pack resizes the window to fit the taller form. The window is null while the panel is
		// not yet shown in one, and then only the layout is refreshed.
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null)
			window.pack();
		// Focusing the field and selecting its text lets the next keystrokes replace the clashing
		// name.
		nameTxt.requestFocusInWindow();
		nameTxt.selectAll();
	}

	/** @return the node name, without surrounding spaces */
	public String getNodeName()
	{
		// Example: "  A1 " gives "A1", and an empty field gives an empty string.
		return nameTxt.getText().trim();
	}

	/** @return Utils.NODE_TYPE_NORMAL for a regular node or "T" for a timed node */
	public String getTypeOfNode()
	{
		if (timedRB.isSelected())
			return Utils.NODE_TYPE_TIMED;
		return Utils.NODE_TYPE_NORMAL;
	}

	/** @return the initial state of a regular node */
	public int getNodeState()
	{
		// The cast holds because the model holds only Integer items and one is always selected.
		return (Integer) stateCB.getSelectedItem();
	}

	/** @return the max state of a regular node */
	public int getNodeLimitState()
	{
		// The cast holds for the same reason as in getNodeState: Integer items only, one always
		// selected.
		return (Integer) maxStateCB.getSelectedItem();
	}

	/** @return the chosen shape */
	public String getNodeShape()
	{
		// The combo box is not editable and starts on the first shape, so this is always one of
		// the five offered shapes.
		return (String) shapeCB.getSelectedItem();
	}

	/** @return the chosen colour as a hex string, e.g. "#0000ff" */
	public String getNodeColor()
	{
		return Utils.toHexString(nodeColor);
	}

	/** @return the entry step of a timed node */
	public int getLag()
	{
		// A typed value that was not committed yet is taken too; an invalid one is dropped.
		try {
			lagSpinner.commitEdit();
		} catch (ParseException e) {
		}
		return (Integer) lagSpinner.getValue();
	}

	/** @return whether the time table of a timed node repeats */
	public boolean getCyclic()
	{
		return cyclicChk.isSelected();
	}

	/**
	 * Returns the time table as rows [state, cumulative end step]: durations 2 then 4 give
	 * [[s1,2],[s2,6]]. It always has at least one row.
	 * @return the time table
	 */
	public List<ArrayList<Integer>> getTimeTable()
	{
		// Closing the editor first counts a state or duration that is still being typed.
		stopTimeTableEditing();
		List<ArrayList<Integer>> times = new ArrayList<ArrayList<Integer>>();
		// end is the running sum of durations: durations 3, 1 and 2 give end steps 3, 4 and 6.
		int end = 0;
		for (int i = 0; i < timeTableModel.getRowCount(); i++) {
			// A state that is not a number reads as 0. A duration that is not a number, or is
			// below 1, counts as 1.
			int state = toInt(timeTableModel.getValueAt(i, 0), 0);
			int duration = Math.max(1, toInt(timeTableModel.getValueAt(i, 1), 1));
			end += duration;
			ArrayList<Integer> row = new ArrayList<Integer>();
			row.add(state);
			row.add(end);
			times.add(row);
		}
		// The remove button keeps at least one row, so this only covers an empty model. It yields
		// the same default row [0, 1] the table starts with.
		if (times.isEmpty()) {
			ArrayList<Integer> row = new ArrayList<Integer>();
			row.add(0);
			row.add(1);
			times.add(row);
		}
		return times;
	}

	/** @return the integers from..to, in order */
	private static Integer[] range(int from, int to)
	{
		// Example: range(0, 3) has length 3 - 0 + 1 = 4 and holds 0, 1, 2, 3.
		Integer[] values = new Integer[to - from + 1];
		for (int i = 0; i < values.length; i++)
			values[i] = from + i;
		return values;
	}

	/**
	 * Forces the value into min..max and boxes it as Integer, so setSelectedItem matches the
	 * Integer items by equals. For example, clamp(25, 0, 20) is 20.
	 */
	private static Integer clamp(int value, int min, int max)
	{
		return Math.max(min, Math.min(max, value));
	}

	/** Reads a table cell as an int; a value that is not a number gives defaultValue. */
	private static int toInt(Object value, int defaultValue)
	{
		// A Number is truncated by intValue, so 2.7 reads as 2.
		if (value instanceof Number)
			return ((Number) value).intValue();
		try {
			// Other values are read from their trimmed text: " 5 " gives 5. Null becomes the text
			// "null", which does not parse and gives defaultValue.
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
