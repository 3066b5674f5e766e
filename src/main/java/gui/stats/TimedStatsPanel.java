package gui.stats;

import app.Plugin;
import app.Utils;

import data.Node;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

/**
 * Panel where the user picks a timed node, the entry steps (lags) and the time tables to try for
 * it. Every time table is one row of a one-column table, written as state:duration pairs like the
 * CSV's timed expression ("3:2,5:4"). The number of runs is lags x time tables.
 */
public class TimedStatsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** One time table: state:duration pairs separated by commas, spaces allowed around them. */
    private static final Pattern TIME_TABLE_PATTERN =
            Pattern.compile("\\s*\\d+\\s*:\\s*\\d+\\s*(,\\s*\\d+\\s*:\\s*\\d+\\s*)*");
    /** Entry steps: whole numbers separated by commas, spaces allowed around them. */
    private static final Pattern LAG_PATTERN = Pattern.compile("\\s*\\d+\\s*(,\\s*\\d+\\s*)*");

    private Plugin plugin;

    /**
     * The lists are copied into arrays because DefaultComboBoxModel takes an array. The timed
     * nodes feed the timed-node combo box, the regular nodes the indicator-node combo box.
     */
    public TimedStatsPanel(ArrayList<String> timedNodes, ArrayList<String> regularNodes, Plugin plugin) {
        this.plugin = plugin;
        String[] timedArray = timedNodes.toArray(new String[timedNodes.size()]);
        String[] regularArray = regularNodes.toArray(new String[regularNodes.size()]);
        initComponents(timedArray, regularArray);
        // The choices start from the first timed node's own settings.
        loadTimedNodeSettings();
        if (timedArray.length == 0) {
            nodeWarningLbl.setText("There are no timed nodes in the network");
        }
    }

    private void initComponents(String[] timedNodesList, String[] regularNodesList) {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        chooseLbl = new JLabel();
        timedNodeLbl = new JLabel();
        timedNodeCB = new JComboBox<>();
        cyclicCheckBox = new JCheckBox();
        lagLbl = new JLabel();
        lagField = new JTextField();
        timeTableLbl = new JLabel();
        timeTableField = new JTextField();
        addBtn = new JButton();
        updateBtn = new JButton();
        deleteBtn = new JButton();
        nodeWarningLbl = new JLabel();
        numOfRunsLbl = new JLabel();
        formulaLbl = new JLabel();
        indNodeLbl = new JLabel();
        indNodeCB = new JComboBox<>();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        runModeLbl = new JLabel();
        runModeCB = new JComboBox<>();

        // Cells cannot be edited in place, so rows change only through Add, Update and Delete.
        // Those handlers keep every row a well-formed time table that appears only once.
        jTable1.setModel(new DefaultTableModel(
                new Object[][] {

                },
                new String[] {
                        "Time Table (State:duration)"
                }
        ) {
            private static final long serialVersionUID = 1L;
            Class[] types = new Class[] {
                    java.lang.String.class
            };
            boolean[] canEdit = new boolean[] {
                    false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        runModeLbl.setText("Running Mode: ");

        // getRunMode returns one of these two constants.
        runModeCB.setModel(new javax.swing.DefaultComboBoxModel<String>(
                new String[] {Utils.RUN_MODE_CONST, Utils.RUN_MODE_LOG}));

        indNodeLbl.setText("Indicator Node(for measuring loops):");

        indNodeCB.setModel(new javax.swing.DefaultComboBoxModel<String>(regularNodesList));

        timedNodeLbl.setText("Timed Node:");

        timedNodeCB.setModel(new javax.swing.DefaultComboBoxModel<String>(timedNodesList));
        // Choosing another timed node starts the choices again from that node's own settings.
        timedNodeCB.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeWarningLbl.setText(" ");
                loadTimedNodeSettings();
            }
        });

        cyclicCheckBox.setText("Repeating");

        lagLbl.setText("Entry steps to try (e.g. 0,2,5):");
        // The run count follows the field as the user types, and a malformed list is flagged.
        lagField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                lagChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                lagChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                lagChanged();
            }
        });

        chooseLbl.setText("Choose the time tables to try for the timed node:");

        timeTableLbl.setText("Time table (e.g. 3:2,5:4):");

        addBtn.setText("Add");
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });

        updateBtn.setText("Update Selected Row");
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });

        deleteBtn.setText("Delete");
        deleteBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteBtnActionPerformed(evt);
            }
        });

        // Style 1 is bold.
        nodeWarningLbl.setFont(new java.awt.Font("Tahoma", 1, 11));
        nodeWarningLbl.setForeground(new java.awt.Color(255, 0, 0));
        // A single space rather than empty text gives the label a text height at first layout.
        nodeWarningLbl.setText(" ");

        numOfRunsLbl.setText("Total number of runs (entry steps x time tables):");

        formulaLbl.setHorizontalAlignment(SwingConstants.CENTER);
        formulaLbl.setVerticalAlignment(SwingConstants.TOP);
        formulaLbl.setText("0");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // In GroupLayout every component must appear in both the horizontal and the vertical
        // group. A component added to one group must also be added to the other.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addComponent(jSeparator2)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(indNodeLbl)
                            .addComponent(runModeLbl))
                        .addGap(27, 27, 27)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(indNodeCB, 0, 143, Short.MAX_VALUE)
                            .addComponent(runModeCB, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(timedNodeLbl)
                                .addGap(10, 10, 10)
                                .addComponent(timedNodeCB, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                .addGap(22, 22, 22)
                                .addComponent(cyclicCheckBox))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(lagLbl)
                                .addGap(10, 10, 10)
                                .addComponent(lagField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                            .addComponent(chooseLbl)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                                    .addComponent(numOfRunsLbl)
                                    .addComponent(formulaLbl, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(timeTableLbl)
                                .addGap(10, 10, 10)
                                .addComponent(timeTableField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(nodeWarningLbl, GroupLayout.PREFERRED_SIZE, 420, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(addBtn)
                                .addGap(40, 40, 40)
                                .addComponent(updateBtn)
                                .addGap(40, 40, 40)
                                .addComponent(deleteBtn)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Add and Delete are given the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {addBtn, deleteBtn});
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(runModeLbl)
                            .addComponent(runModeCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(indNodeLbl)
                            .addComponent(indNodeCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(timedNodeLbl)
                            .addComponent(timedNodeCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cyclicCheckBox))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(lagLbl)
                            .addComponent(lagField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(chooseLbl)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(numOfRunsLbl)
                                .addGap(18, 18, 18)
                                .addComponent(formulaLbl, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                        .addGap(17, 17, 17)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(timeTableLbl)
                            .addComponent(timeTableField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(12, 12, 12)
                        .addComponent(nodeWarningLbl)
                        .addGap(12, 12, 12)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(addBtn)
                            .addComponent(updateBtn)
                            .addComponent(deleteBtn))
                        .addGap(18, 18, 18)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Fills the choices from the selected timed node: its lag goes to the entry steps, its
     * repeating flag to the check box, and its time table becomes the table's only row (and the
     * text in the time-table field). A node without a time table leaves the table empty.
     */
    private void loadTimedNodeSettings() {
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        model.setRowCount(0);
        timeTableField.setText("");
        Object selected = timedNodeCB.getSelectedItem();
        Node node = (selected == null) ? null
                : plugin.getNetworkFunctions().getGraphNodes().get(selected.toString());
        if (node == null) {
            lagField.setText("");
            cyclicCheckBox.setSelected(false);
            updateFormula();
            return;
        }
        lagField.setText(Integer.toString(node.getLag()));
        cyclicCheckBox.setSelected(node.getIsCyclic());
        String current = timeTableToString(node.getTimeTable());
        if (!current.isEmpty()) {
            model.addRow(new Object[] {current});
            timeTableField.setText(current);
        }
        updateFormula();
    }

    /**
     * Writes a stored time table back as state:duration pairs, each duration being the
     * difference from the previous end step. For example, [[3,2],[5,6]] gives "3:2,5:4".
     */
    private String timeTableToString(List<List<Integer>> timeTable) {
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (List<Integer> l : timeTable) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(l.get(0) + ":" + (l.get(1) - last));
            last = l.get(1);
        }
        return sb.toString();
    }

    /**
     * Returns the time table in the field in its stored form ("3:2,5:4" with the spaces
     * removed), or null when it is malformed: not state:duration pairs, a state above
     * Utils.DEFAULT_MAX_STATE, or a duration of 0. An empty field gives "".
     */
    private String normalizeTimeTable(String text) {
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        if (!TIME_TABLE_PATTERN.matcher(trimmed).matches()) {
            return null;
        }
        String compact = trimmed.replaceAll("\\s+", "");
        StringBuilder sb = new StringBuilder();
        for (String pair : compact.split(",")) {
            String[] parts = pair.split(":");
            int state;
            int duration;
            try {
                state = Integer.parseInt(parts[0]);
                duration = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) { // too many digits for an int
                return null;
            }
            if (state > Utils.DEFAULT_MAX_STATE || duration <= 0) {
                return null;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(state + ":" + duration);
        }
        return sb.toString();
    }

    /**
     * Returns true if the time table is already a row other than the one at skipRow (-1 skips
     * none). The match is an exact string comparison of the stored forms.
     */
    private boolean isTimeTableInTable(String timeTable, int skipRow) {
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (i != skipRow && model.getValueAt(i, 0).toString().equals(timeTable)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the entry-steps field as it is typed: a malformed list is flagged in the warning
     * label, and the run count is recomputed either way.
     */
    private void lagChanged() {
        String text = lagField.getText();
        if (text.trim().isEmpty()) {
            nodeWarningLbl.setText("Entry steps were not chosen");
        } else if (!LAG_PATTERN.matcher(text).matches()) {
            nodeWarningLbl.setText("Entry steps must be whole numbers, e.g. 0,2,5");
        } else if (nodeWarningLbl.getText().startsWith("Entry steps")) {
            nodeWarningLbl.setText(" ");
        }
        updateFormula();
    }

    /**
     * Shows the number of runs, which is the number of entry steps times the number of time
     * tables. For example, 3 entry steps and 2 time tables show "3 x 2 = 6".
     */
    private void updateFormula() {
        int lags = getLag().length;
        int tables = jTable1.getModel().getRowCount();
        long multi = (long) lags * tables;
        formulaLbl.setText("<html><center>" + lags + " x " + tables + "<br>= " + multi + "</center></html>");
    }

    /**
     * Adds the time table in the field as a new row. It must be well formed and not already in the
     * table.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
        nodeWarningLbl.setText(" ");
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        String timeTable = normalizeTimeTable(timeTableField.getText());
        if (timeTable == null) {
            nodeWarningLbl.setText("Malformed time table, use State:duration pairs like 3:2,5:4");
        } else if (timeTable.isEmpty()) {
            nodeWarningLbl.setText("Time table was not entered");
        } else if (isTimeTableInTable(timeTable, -1)) {
            nodeWarningLbl.setText("Time table already exists in the table");
        } else {
            model.addRow(new Object[] {timeTable});
            updateFormula();
        }
    }

    /**
     * Overwrites the selected row with the time table in the field. The rules are the same as for
     * Add, except the row may keep its own time table.
     */
    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {
        nodeWarningLbl.setText(" ");
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        int row = jTable1.getSelectedRow();
        String timeTable = normalizeTimeTable(timeTableField.getText());
        // The selection check comes first because the duplicate check and setValueAt need a valid
        // row index.
        if (row == -1) {
            nodeWarningLbl.setText("You must select a row in the table");
        } else if (timeTable == null) {
            nodeWarningLbl.setText("Malformed time table, use State:duration pairs like 3:2,5:4");
        } else if (timeTable.isEmpty()) {
            nodeWarningLbl.setText("Time table was not entered");
        } else if (isTimeTableInTable(timeTable, row)) {
            nodeWarningLbl.setText("Time table already exists in the table");
        } else {
            model.setValueAt(timeTable, row, 0);
            updateFormula();
        }
    }

    /**
     * Removes the selected row and recomputes the run count.
     */
    private void deleteBtnActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        if (jTable1.getSelectedRow() == -1) {
            nodeWarningLbl.setText("You must select a row in the table");
        } else {
            nodeWarningLbl.setText(" ");
            model.removeRow(jTable1.getSelectedRow());
            updateFormula();
        }
    }

    /**
     * Loads the clicked row back into the time-table field, so Update can then edit it.
     */
    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {
        if (jTable1.getSelectedRow() == -1) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        timeTableField.setText(model.getValueAt(jTable1.getSelectedRow(), 0).toString());
    }

    public String getRunMode() {
        return runModeCB.getSelectedItem().toString();
    }

    /**
     * If the regular-node list is empty, nothing is selected and toString would be called on
     * null.
     */
    public String getIndicatorNode() {
        return indNodeCB.getSelectedItem().toString();
    }

    /**
     * Returns the selected timed node, or null when the network has none.
     */
    public String getTimedNode() {
        Object selected = timedNodeCB.getSelectedItem();
        return (selected == null) ? null : selected.toString();
    }

    /**
     * Returns the state of the Repeating check box, which becomes the timed node's cyclic flag
     * for every run.
     */
    public boolean getCyclic() {
        return cyclicCheckBox.isSelected();
    }

    /**
     * Returns every run of digits in the entry-steps field as an integer, in order and without
     * repeats. For example, "0,2,5" gives [0, 2, 5], and "" gives an empty array.
     */
    public int[] getLag() {
        LinkedHashSet<Integer> lags = new LinkedHashSet<Integer>();
        Matcher m = Pattern.compile("\\d+").matcher(lagField.getText());
        while (m.find()) {
            try {
                lags.add(Integer.parseInt(m.group()));
            } catch (NumberFormatException e) { // too many digits for an int
                // skipped
            }
        }
        int[] ret = new int[lags.size()];
        int i = 0;
        for (int lag : lags) {
            ret[i++] = lag;
        }
        return ret;
    }

    /**
     * Returns the time tables in table row order, each as rows [state, cumulative end step], the
     * form Node.setTimeTable takes. For example, a row "3:2,5:4" gives [[3,2],[5,6]].
     */
    public ArrayList<ArrayList<ArrayList<Integer>>> getTimeTable() {
        DefaultTableModel dtm = (DefaultTableModel) jTable1.getModel();
        ArrayList<ArrayList<ArrayList<Integer>>> timeTables = new ArrayList<>();
        for (int i = 0; i < dtm.getRowCount(); i++) {
            ArrayList<ArrayList<Integer>> timeTable = new ArrayList<>();
            int lastCheckPoint = 0;
            for (String pair : dtm.getValueAt(i, 0).toString().split(",")) {
                String[] parts = pair.split(":");
                ArrayList<Integer> entry = new ArrayList<Integer>();
                entry.add(Integer.parseInt(parts[0].trim()));
                lastCheckPoint += Integer.parseInt(parts[1].trim());
                entry.add(lastCheckPoint);
                timeTable.add(entry);
            }
            timeTables.add(timeTable);
        }
        return timeTables;
    }

    private JLabel chooseLbl;
    private JButton addBtn;
    private JButton updateBtn;
    private JButton deleteBtn;
    private JLabel formulaLbl;
    private JLabel numOfRunsLbl;
    private JLabel nodeWarningLbl;
    private JComboBox<String> indNodeCB;
    private JLabel indNodeLbl;
    private JComboBox<String> timedNodeCB;
    private JLabel timedNodeLbl;
    private JCheckBox cyclicCheckBox;
    private JLabel lagLbl;
    private JTextField lagField;
    private JLabel timeTableLbl;
    private JTextField timeTableField;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTable jTable1;
    private JComboBox<String> runModeCB;
    private JLabel runModeLbl;

    // End of variables declaration
}
