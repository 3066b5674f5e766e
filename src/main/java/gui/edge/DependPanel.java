/*
 * Edits the rule list of an edge and the condition that combines its rules. The constructor stores
 * the node names and calls initComponents, which fills a three-column table model from the given
 * Depend objects, attaches combo box editors, groups the condition radio buttons and ends with
 * updateEnabled. The check box and the condition buttons all go through updateEnabled, which keeps
 * every widget's enabled state in step with the current choices. Callers read the result through
 * the getters, and getTableData and getOtherCondValue first push any edit still in progress into
 * the model.
 */
package gui.edge;

import app.Utils;

import data.Depend;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

/**
 * The dependencies (rules) of an edge: one table row per rule "source node is more/less than
 * threshold", and the condition telling how many rules must hold for the edge to be enabled. A
 * check box enables the whole panel.
 */
public class DependPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/** the threshold choices of a rule */
	private static final int MAX_THRESHOLD = 9;

	/** the node names a rule can depend on */
	private String[] nodes;

	private JCheckBox dependChk;
	private JLabel rulesLbl;
	private JTable rulesTable;
	private DefaultTableModel rulesTableModel;
	private JButton addRowBtn;
	private JButton removeRowBtn;
	private JLabel condLbl;
	private JRadioButton andRB;
	private JRadioButton orRB;
	private JRadioButton otherRB;
	private JSpinner otherSpinner;

	/**
	 * Constructor of DependPanel(JPanel)
	 * @param selected - whether the panel starts enabled
	 * @param nodes - the node names offered as rule sources
	 * @param cond - 0 selects "all rules", 1 "at least one rule", any other value "at least k
	 *               rules" with k = cond
	 * @param depends - the existing rules, one table row each
	 */
	public DependPanel(boolean selected, String[] nodes, int cond, List<Depend> depends)
	{
		super();
		// A null array becomes an empty one, so the later nodes.length checks need no null test.
		// This must happen before initComponents, which builds the node editor from this.nodes.
		this.nodes = (nodes == null) ? new String[0] : nodes;
		initComponents(selected, cond, depends);
	}

	/**
	 * Builds the panel and fills the rules table from depends.
	 */
	@SuppressWarnings("serial")
	private void initComponents(boolean selected, int cond, List<Depend> depends)
	{
		dependChk = new JCheckBox("Edge depends on rules");
		dependChk.setSelected(selected);
		dependChk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		});

		rulesLbl = new JLabel("The edge is enabled when the chosen rules hold:");

		// The model starts with no rows. Reporting Integer for the threshold column lets the table
		// use its number renderer there.
		rulesTableModel = new DefaultTableModel(new Object[0][0], new String[] { "Node", "Rule", "Threshold" }) {
			Class<?>[] types = new Class<?>[] { String.class, String.class, Integer.class };

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return types[columnIndex];
			}
		};
		// A null list leaves the table empty. Each Depend gives one row, in list order, built from
		// its source's node name, getType() and getTransState().
		if (depends != null) {
			for (Depend dep : depends) {
				rulesTableModel.addRow(new Object[] { dep.getDependSource().getNodeName(), dep.getType(), dep.getTransState() });
			}
		}

		rulesTable = new JTable(rulesTableModel);
		rulesTable.getTableHeader().setReorderingAllowed(false);
		rulesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The source column is edited only by picking one of the known node names. With no nodes
		// the combo box is empty.
		rulesTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox<>(this.nodes)));
		rulesTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(
				new JComboBox<>(new String[] { Utils.DEPEND_RULE_MORE, Utils.DEPEND_RULE_LESS })));
		// Ten choices, 0 through 9, held as Integer objects to match the Integer column class.
		Integer[] thresholds = new Integer[MAX_THRESHOLD + 1];
		for (int i = 0; i <= MAX_THRESHOLD; i++)
			thresholds[i] = i;
		rulesTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox<>(thresholds)));
		rulesTable.setPreferredScrollableViewportSize(new Dimension(300, 100));
		JScrollPane rulesScrollPane = new JScrollPane(rulesTable);

		// A new rule starts on the first node, "is more than", threshold 0.
		addRowBtn = new JButton("Add Rule");
		// Ending the edit first writes a pending value into its own row before the row count
		// changes. With no node names there is nothing to put in the source column, so nothing is
		// added, and updateEnabled disables the button then as well.
		addRowBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopRulesEditing();
				if (nodes.length == 0)
					return;
				rulesTableModel.addRow(new Object[] { nodes[0], Utils.DEPEND_RULE_MORE, 0 });
			}
		});

		// Removes the selected rule, or the last one when none is selected.
		removeRowBtn = new JButton("Remove Rule");
		// Ending the edit first keeps the editor from staying on a row that is about to disappear.
		removeRowBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopRulesEditing();
				if (rulesTableModel.getRowCount() == 0)
					return;
				// Example: with three rows and no selection, row 2 is removed. A selected view row
				// is mapped to its model row.
				int row = rulesTable.getSelectedRow();
				if (row == -1)
					row = rulesTableModel.getRowCount() - 1;
				else
					row = rulesTable.convertRowIndexToModel(row);
				rulesTableModel.removeRow(row);
			}
		});

		condLbl = new JLabel("Condition:");
		andRB = new JRadioButton(Utils.COND_AND);
		orRB = new JRadioButton(Utils.COND_OR);
		otherRB = new JRadioButton(Utils.COND_OTHER);
		ButtonGroup condGroup = new ButtonGroup();
		condGroup.add(andRB);
		condGroup.add(orRB);
		condGroup.add(otherRB);

		// k starts at cond for "at least k", and at 1 otherwise.
		int k = 1;
		// Examples: cond 0 selects AND with k 1, and cond 1 selects OR with k 1. Cond 4 selects
		// the "at least k" button with k 4, and cond -3 selects it too but with k raised to 1.
		if (cond == 0)
			andRB.setSelected(true);
		else if (cond == 1)
			orRB.setSelected(true);
		else {
			otherRB.setSelected(true);
			k = Math.max(1, cond);
		}
		// The spinner runs from 1 upward in steps of 1, with no upper bound. The start value k is
		// already at least 1, which the model requires.
		otherSpinner = new JSpinner(new SpinnerNumberModel(Integer.valueOf(k), Integer.valueOf(1), null, Integer.valueOf(1)));

		// Only the enabled state of the k spinner depends on which condition is picked, so every
		// condition button just refreshes the enabled states.
		ActionListener condListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		};
		andRB.addActionListener(condListener);
		orRB.addActionListener(condListener);
		otherRB.addActionListener(condListener);

		// The table grows with the panel width and is held at 120 pixels high. The two buttons
		// beside it share one width, and the condition buttons are indented 18 pixels under their
		// label.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateContainerGaps(true);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(dependChk)
				.addComponent(rulesLbl)
				.addGroup(layout.createSequentialGroup()
					.addComponent(rulesScrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(addRowBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(removeRowBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addComponent(condLbl)
				.addGroup(layout.createSequentialGroup()
					.addGap(18, 18, 18)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(andRB)
						.addComponent(orRB)
						.addGroup(layout.createSequentialGroup()
							.addComponent(otherRB)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(otherSpinner, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))))
		);
		layout.setVerticalGroup(
			layout.createSequentialGroup()
				.addComponent(dependChk)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(rulesLbl)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(rulesScrollPane, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(addRowBtn)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(removeRowBtn)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(condLbl)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(andRB)
				.addComponent(orRB)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(otherRB)
					.addComponent(otherSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		// This reads every component, so it runs last. It makes the first enabled states match the
		// starting check box and condition.
		updateEnabled();
	}

	/**
	 * Enables the rules and the condition only when the check box is selected, and k only when
	 * "at least k" is chosen as well.
	 */
	private void updateEnabled()
	{
		boolean enabled = dependChk.isSelected();
		// An open cell editor is closed before the table is disabled, so no edit stays active in a
		// disabled table.
		if (!enabled)
			stopRulesEditing();
		rulesLbl.setEnabled(enabled);
		rulesTable.setEnabled(enabled);
		// Remove stays enabled on an empty table because its listener just returns then.
		addRowBtn.setEnabled(enabled && nodes.length > 0);
		removeRowBtn.setEnabled(enabled);
		condLbl.setEnabled(enabled);
		andRB.setEnabled(enabled);
		orRB.setEnabled(enabled);
		otherRB.setEnabled(enabled);
		otherSpinner.setEnabled(enabled && otherRB.isSelected());
	}

	/** Ends an edit in progress in the rules table, so its value is counted. */
	private void stopRulesEditing()
	{
		// stopCellEditing returns false when the editor rejects its value. Cancelling then drops
		// that value, so afterwards the table is never editing.
		if (rulesTable.isEditing() && !rulesTable.getCellEditor().stopCellEditing())
			rulesTable.getCellEditor().cancelCellEditing();
	}

	/** @return whether the edge has dependencies, i.e. the check box is selected */
	public boolean isPanelSelected()
	{
		return dependChk.isSelected();
	}

	/**
	 * Returns the rules, one row {source node name, rule, threshold} each, the form that
	 * NetworkFunctions.addDependecies and updateEdgeRepr read. Rows without a source node are left
	 * out.
	 * @return the rules
	 */
	public String[][] getTableData()
	{
		// Closing the editor first puts a value that is still being typed into the model before
		// the rows are read.
		stopRulesEditing();
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < rulesTableModel.getRowCount(); i++) {
			Object source = rulesTableModel.getValueAt(i, 0);
			// Example: a row {"A", null, 3} becomes {"A", Utils.DEPEND_RULE_MORE, "3"}. A row with
			// no source is skipped, so the result can be shorter than the table.
			if (source == null || source.toString().isEmpty())
				continue;
			Object rule = rulesTableModel.getValueAt(i, 1);
			Object threshold = rulesTableModel.getValueAt(i, 2);
			rows.add(new String[] {
					source.toString(),
					rule == null ? Utils.DEPEND_RULE_MORE : rule.toString(),
					threshold == null ? "0" : threshold.toString() });
		}
		return rows.toArray(new String[rows.size()][]);
	}

	/** @return Utils.COND_AND, Utils.COND_OR or Utils.COND_OTHER */
	public String getCondition()
	{
		// AND is the fallback when neither of the other two buttons is selected.
		if (orRB.isSelected())
			return Utils.COND_OR;
		if (otherRB.isSelected())
			return Utils.COND_OTHER;
		return Utils.COND_AND;
	}

	/** @return k of "at least k of the rules hold" */
	public Integer getOtherCondValue()
	{
		// A typed value that was not committed yet is taken too; an invalid one is dropped.
		try {
			otherSpinner.commitEdit();
		} catch (ParseException e) {
		}
		// The cast holds because the model was built from Integer values.
		return (Integer) otherSpinner.getValue();
	}
}
