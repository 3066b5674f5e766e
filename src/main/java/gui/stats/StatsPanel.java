/*
 * A Swing panel where the user builds a two-column table of nodes, each paired with a set of state
 * digits from 0 to 9, and also picks a run mode, an indicator node and a percentage of
 * combinations for a statistical simulation. The Add, Update and Delete buttons edit the table,
 * and each successful edit calls updateFormula, which multiplies the number of states in every row
 * to show the total number of runs. States are kept in the table as bracketed text such as
 * "[1,3]": createStringFromSelection builds it from the check boxes and getIndicesFromString
 * parses it back to integers. Clicking a row copies it back into the node box and check boxes so
 * it can be changed with Update. The public getters hand the table contents and settings to the
 * caller.
 */
package gui.stats;

import app.Utils;

import java.awt.Component;
import java.util.ArrayList;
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
import javax.swing.table.DefaultTableModel;

public class StatsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Maps each state digit to its check box: index i holds the box labelled i, so jCheckBox10,
	 * which is labelled 0, sits at index 0. createStringFromSelection and jTable1MouseClicked both
	 * depend on index and label matching.
	 */
	JCheckBox[] checkBoxList = new JCheckBox[10];

    /**
     * The same node names fill both the node combo box and the indicator-node combo box; the list
     * is copied into an array because DefaultComboBoxModel is built from an array here.
     */
    public StatsPanel(ArrayList<String> nodesList ) {
        String[] nodeArray = new String[nodesList.size()];
        nodeArray = nodesList.toArray(nodeArray);
        initComponents(nodeArray);
    }

    /**
     * Creates every component, wires the table and buttons to their handlers and lays everything
     * out with GroupLayout. The handlers and getters read the fields assigned here, so this must
     * run before any of them.
     */
    private void initComponents(String[] nodesList) {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        chooseLbl = new javax.swing.JLabel();
        NodeLbl = new javax.swing.JLabel();
        nodesCB = new javax.swing.JComboBox<String>();
        statesLbl = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        jCheckBox2 = new javax.swing.JCheckBox();
        jCheckBox3 = new javax.swing.JCheckBox();
        jCheckBox4 = new javax.swing.JCheckBox();
        jCheckBox5 = new javax.swing.JCheckBox();
        jCheckBox6 = new javax.swing.JCheckBox();
        jCheckBox7 = new javax.swing.JCheckBox();
        jCheckBox8 = new javax.swing.JCheckBox();
        jCheckBox9 = new javax.swing.JCheckBox();
        jCheckBox10 = new javax.swing.JCheckBox();
        addBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        deleteBtn = new javax.swing.JButton();
        nodeWarningLbl = new javax.swing.JLabel();
        numOfRunsLbl = new javax.swing.JLabel();
        formulaLbl = new javax.swing.JLabel();
        indNodeLbl = new javax.swing.JLabel();
        indNodeCB = new JComboBox<>();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        runModeLbl = new javax.swing.JLabel();
        percentLbl = new javax.swing.JLabel();
        runModeCB = new JComboBox<>();
        percentOfCombinations = new javax.swing.JTextField();
        
        // Index equals label, so jCheckBox10 (labelled 0) goes first and jCheckBox1 to jCheckBox9
        // follow in order.
        checkBoxList[0] = jCheckBox10;
        checkBoxList[1] = jCheckBox1;
        checkBoxList[2] = jCheckBox2;
        checkBoxList[3] = jCheckBox3;
        checkBoxList[4] = jCheckBox4;
        checkBoxList[5] = jCheckBox5;
        checkBoxList[6] = jCheckBox6;
        checkBoxList[7] = jCheckBox7;
        checkBoxList[8] = jCheckBox8;
        checkBoxList[9] = jCheckBox9;      

        // Both columns hold strings and the table starts empty; rows enter only through
        // addBtnActionPerformed.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                        new Object [][] {

                        },
                        new String [] {
                                "Node", "States"
                        }
                ) {
			private static final long serialVersionUID = 1L;
			Class[] types = new Class [] {
                                java.lang.String.class, java.lang.String.class
                        };
                    // Neither column can be edited in place, so every change goes through the Add,
                    // Update and Delete handlers, which keep the States text in the form
                    // getIndicesFromString can parse.
                    boolean[] canEdit = new boolean [] {
                            false, false
                    };

                    @Override
					public Class getColumnClass(int columnIndex) {
                        return types [columnIndex];
                    }

                    @Override
					public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return canEdit [columnIndex];
                    }
                });
                jTable1.getTableHeader().setResizingAllowed(true);
                // Columns cannot be reordered, so view column 0 stays the node and column 1 the
                // states; updateFormula and updateBtnActionPerformed read cells through the table
                // view by those indices.
                jTable1.getTableHeader().setReorderingAllowed(false);
                // A click on a row loads that row into the node box and check boxes.
                jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
                    @Override
					public void mouseClicked(java.awt.event.MouseEvent evt) {
                        jTable1MouseClicked(evt);
                    }
                });
                jScrollPane1.setViewportView(jTable1);
                if (jTable1.getColumnModel().getColumnCount() > 0) {
                    jTable1.getColumnModel().getColumn(0).setResizable(false);
                    jTable1.getColumnModel().getColumn(1).setResizable(false);
                }

                chooseLbl.setText("Choose nodes and their states for the statistical simulation:");

                NodeLbl.setText("Node:");

                // With a non-empty list the model selects the first node, which is what
                // isNodeInTable and the Add button see until the user changes it.
                nodesCB.setModel(new javax.swing.DefaultComboBoxModel<String>(nodesList));
                
                percentLbl.setText("Percent of combinations to run:");
                // This field replaces the one created earlier, so it is the instance that gets
                // laid out and that getPercentOfCombinations reads; it starts at 100.0.
                percentOfCombinations = new JTextField("100.0");
                percentOfCombinations.setEditable(true);

                statesLbl.setText("States:");

                jCheckBox1.setText("1");

                jCheckBox2.setText("2");

                jCheckBox3.setText("3");

                jCheckBox4.setText("4");

                jCheckBox5.setText("5");

                jCheckBox6.setText("6");

                jCheckBox7.setText("7");

                jCheckBox8.setText("8");

                jCheckBox9.setText("9");

                // This box is labelled 0 and fills slot 0 of checkBoxList.
                jCheckBox10.setText("0");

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

                // Bold red label where the handlers report validation messages.
                nodeWarningLbl.setFont(new java.awt.Font("Tahoma", 1, 11));
                nodeWarningLbl.setForeground(new java.awt.Color(255, 0, 0));
                // A single space rather than empty text gives the label a line of height when the
                // layout first sizes it.
                nodeWarningLbl.setText(" ");

                numOfRunsLbl.setText("Total number of runs: ");

                formulaLbl.setHorizontalAlignment(SwingConstants.CENTER);
                formulaLbl.setVerticalAlignment(SwingConstants.TOP);
                // Starts at 1, the same value updateFormula shows for an empty table; it is
                // centered and top-aligned because updateFormula may fill it with several HTML
                // lines.
                formulaLbl.setText("1");

                indNodeLbl.setText("Indicator Node(for measuring loops):");

                indNodeCB.setModel(new javax.swing.DefaultComboBoxModel<String>(nodesList));

                runModeLbl.setText("Running Mode: ");

                // Only these two run modes are offered, and the first is selected by default, so
                // getRunMode has a value from the start.
                runModeCB.setModel(new javax.swing.DefaultComboBoxModel<String>(
                        new String[]{Utils.RUN_MODE_CONST, Utils.RUN_MODE_LOG}));

            // GroupLayout requires each component to appear in both the horizontal and the
            // vertical group, so a component added to one group must be added to the other as
            // well.
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                    layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jSeparator1)
                        .addComponent(jSeparator2)
                        .addGroup(layout.createSequentialGroup()						
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                            .addContainerGap()
                                            .addComponent(chooseLbl))
                                        .addGroup(layout.createSequentialGroup()
                                            .addGap(22, 22, 22)
                                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                            .addComponent(NodeLbl)
                                                            .addGap(10, 10, 10)
                                                            .addComponent(nodesCB, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(layout.createSequentialGroup()
                                                            .addComponent(percentLbl)
                                                            .addGap(10, 10, 10)
                                                            .addComponent(percentOfCombinations, 45, 45, 45))
                                                        .addComponent(nodeWarningLbl, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE))													
                                                .addGap(22, 22, 22)
                                                .addComponent(statesLbl))
                                                .addGroup(layout.createSequentialGroup()
                                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                            .addComponent(addBtn)
                                                            .addGap(73, 73, 73)
                                                            .addComponent(updateBtn))										
                                                .addGroup(layout.createSequentialGroup()
                                                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                            .addComponent(jCheckBox10)
                                                            .addComponent(jCheckBox5)))											
                                                .addGap(8, 8, 8)
                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                    .addComponent(jCheckBox6)
                                                    .addComponent(jCheckBox1))))
                            				.addGap(12, 12, 12)
                                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                    .addGap(37, 37, 37)
                                                    .addComponent(deleteBtn))										
                                                .addGroup(layout.createSequentialGroup()
                                                    .addGroup(layout.createParallelGroup(Alignment.LEADING,false)
                                                        .addGroup(layout.createSequentialGroup()
                                                            .addComponent(jCheckBox2)
                                                            .addGap(6, 6, 6)
                                                            .addComponent(jCheckBox3))
                                                .addGroup(layout.createSequentialGroup()
                                                    .addComponent(jCheckBox7)
                                                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(jCheckBox8)))											
                            		    .addGap(10,10,10)
                                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jCheckBox4)
                                                .addComponent(jCheckBox9)))))									
                                        .addGroup(layout.createSequentialGroup()
                                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(formulaLbl, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                            .addGap(278, 278, 278)
                                            .addComponent(numOfRunsLbl))												

                                ))
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(indNodeLbl)
                                    .addComponent(runModeLbl))
                                .addGap(27, 27, 27)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING,false)		
                                    .addComponent(indNodeCB, 0, 143, Short.MAX_VALUE)
                                    .addComponent(runModeCB, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    )
                ))

                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )	
            );
            // Gives Add and Delete the same width.
            layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {addBtn, deleteBtn});
            // From the top: run mode, indicator node, a separator, the table beside the run count
            // and formula, the node and percent fields beside the state boxes in two rows (0 to 4,
            // then 5 to 9), and finally the three buttons.
            layout.setVerticalGroup(//VerticalGroup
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
                                .addComponent(jSeparator2,GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addGap(2, 2, 2)
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(chooseLbl)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(jScrollPane1,GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()							    
                                        .addComponent(numOfRunsLbl)
                                        .addGap(18,18,18)
                                        .addComponent(formulaLbl, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
                                .addGap(17,17,17)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(NodeLbl)
                                        .addComponent(nodesCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGap(18, 18, 18)                 
                                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(percentLbl)
                                        .addComponent(percentOfCombinations,25,25,25))
                                        .addGap(18, 18, 18)
                                        .addComponent(nodeWarningLbl)
                                )
                                .addGroup(layout.createSequentialGroup()
                                .addComponent(statesLbl)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                   .addComponent(jCheckBox10)
                                   .addComponent(jCheckBox1)
                                   .addComponent(jCheckBox2)
                                   .addComponent(jCheckBox3)
                                   .addComponent(jCheckBox4))
                                .addPreferredGap(ComponentPlacement.RELATED)					
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                   .addComponent(jCheckBox5)
                                   .addComponent(jCheckBox6)
                                   .addComponent(jCheckBox7)
                                   .addComponent(jCheckBox8)
                                   .addComponent(jCheckBox9)))
                                )//end ParallelGroup																
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(addBtn)
                                    .addComponent(deleteBtn)
                                    .addComponent(updateBtn))
                                    .addGap(18,18,18)
                                    .addComponent(jSeparator1,GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)					
                                .addPreferredGap(ComponentPlacement.RELATED)			
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
            ));

    }            

    /**
     * Scans column 0 for the node currently chosen in nodesCB and stops at the first match; with
     * an empty table it returns false.
     */
    private boolean isNodeInTable() {
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        boolean isNodeExist = false;

        for (int i = 0; i < model.getRowCount(); i++) {
            // String.equals against the selected item is false when nothing is selected, so no row
            // matches then.
            if (model.getValueAt(i, 0).toString().equals(nodesCB.getSelectedItem())) {

                isNodeExist = true;
                break;
            }
        }

        return isNodeExist;
    }
    
    /**
     * Shows the total number of runs as the product of the state counts of all rows. Example: rows
     * "[0,1]" and "[2,5,7]" give counts 2 and 3, and the label reads "2 x 3" over "= 6".
     */
    private void updateFormula(){
             
        String formula = "";
        String equals = "";
        long multi = 1;
        ArrayList<Integer> formulaNums = new ArrayList<Integer>();

        // The count per row is the number of digit runs in its States text, which is the number of
        // states because createStringFromSelection writes one single digit per chosen box.
        for (int i = 0; i < jTable1.getModel().getRowCount(); i++) {
            String indices = (String) jTable1.getValueAt(i, 1);
            ArrayList<Integer> indicesList = getIndicesFromString(indices);
            formulaNums.add(indicesList.size());
        }

        // An empty table shows 1 and a single row shows just its count, for example "[4,8,9]"
        // shows 3, with no multiplication line.
        if (formulaNums.size() == 0) {
            formulaLbl.setText("1");
        } else if (formulaNums.size() == 1) {
            formulaLbl.setText(Integer.toString(formulaNums.get(0)));
        } else {

            for (int num : formulaNums) {
                multi *= num;
                formula += Integer.toString(num) + " x ";

            }
            // Above one million runs the product turns red and a warning is added; seven rows with
            // 8 states each give 2097152 and trigger it.
            if (multi > 1000000) {
                equals = "<br>= <font color='red'>" + Long.toString(multi) + "<br><br> Runtime may be too long</font>";
            } else {
                equals = "<br>= " + Long.toString(multi);
            }
            // Drops the trailing " x " (three characters) left by the loop, so "2 x 3 x " becomes
            // "2 x 3" before the result is appended.
            formula = formula.substring(0, formula.length() - 3) + equals;
            formulaLbl.setText("<html><center>" + formula + "</center></html>");
        }
    }

    /**
     * Adds the chosen node with its chosen states as a new row, unless the node is already listed
     * or no state box is ticked.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears any earlier message so only the outcome of this click is shown.
        nodeWarningLbl.setText("");
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        String listOfStates = createStringFromSelection();
        // The duplicate check comes first, so a node already in the table with no states ticked
        // reports the duplicate.
        if (isNodeInTable()) {
            nodeWarningLbl.setText("Node already exists in the table");

        } else if (listOfStates.equals("]")) {
            // "]" is what createStringFromSelection returns when no box is ticked.
            nodeWarningLbl.setText("States were not chosen");
        } else {

            model.addRow(new Object[]{nodesCB.getSelectedItem(), listOfStates});
            updateFormula();
        }
    }

    /**
     * Builds the States text from the ticked boxes in index order. Example: boxes 1 and 3 ticked
     * give "[1,3," then, after the last character is removed, "[1,3]".
     */
    private String createStringFromSelection() {

        StringBuilder ret = new StringBuilder();
        ret.append("[");

        for (int i = 0; i < checkBoxList.length; i++) {
            if (checkBoxList[i].isSelected()) {
                ret.append(i + ",");
            }
        }
        // Removes the last character: the trailing comma when any box is ticked, or the opening
        // bracket when none is, which leaves "]" and lets the handlers detect an empty selection.
        ret.delete(ret.length() - 1, ret.length());
        ret.append("]");
        return ret.toString();
    }

    /**
     * Overwrites the selected row with the chosen node and states, checking in turn that a row is
     * selected, that some state is ticked, and that a changed node name is not already in another
     * row.
     */
    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {
        nodeWarningLbl.setText("");
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        // True when the selected row already holds the chosen node; this exempts the row from the
        // duplicate check, since isNodeInTable would otherwise find the row itself and block
        // changing only its states. The -1 test stops getValueAt from being called with no row
        // selected.
        boolean isSameNode = jTable1.getSelectedRow() != -1
                && jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString().equals(nodesCB.getSelectedItem());
        String listOfStates = createStringFromSelection();
        if (jTable1.getSelectedRow() == -1) {
            nodeWarningLbl.setText("You must select a row in the table");
        } else if (listOfStates.equals("]")) {
            nodeWarningLbl.setText("States were not chosen");
        } else if (!isSameNode && isNodeInTable()) {
            nodeWarningLbl.setText("Node already exists in the table");
        } else {
            // Both cells are written, so the node name can change along with its states.
            model.setValueAt(nodesCB.getSelectedItem(), jTable1.getSelectedRow(), 0);
            model.setValueAt(listOfStates, jTable1.getSelectedRow(), 1);
            updateFormula();
        }

    }

    /**
     * Removes the selected row and recomputes the run count; with no row selected it only shows a
     * message.
     */
    private void deleteBtnActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        if (jTable1.getSelectedRow() == -1) {
            nodeWarningLbl.setText("You must select a row in the table");
        } else {
            model.removeRow(jTable1.getSelectedRow());
            updateFormula();
        }

    }

    /**
     * Copies the clicked row into the editing controls so that Update starts from the row's
     * current values.
     */
    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {
        if (jTable1.getSelectedRow() == -1) { // a ctrl-click can clear the selection
            return;
        }
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        // Selecting the node by name moves nodesCB to that entry, which isSameNode in
        // updateBtnActionPerformed then matches.
        nodesCB.setSelectedItem(model.getValueAt(jTable1.getSelectedRow(), 0).toString());
        ArrayList<Integer> indices = getIndicesFromString(model.getValueAt(jTable1.getSelectedRow(), 1).toString());

        // Ticks exactly the boxes whose index appears in the row's states and clears all others,
        // so no earlier selection is left behind.
        for (int i = 0; i < checkBoxList.length; i++) {
            if (indices.contains(i)) {
                checkBoxList[i].setSelected(true);
            } else {
                checkBoxList[i].setSelected(false);
            }
        }
    }

    /**
     * Returns every run of digits in the text as an integer, in order: "[1,3]" gives [1, 3], and
     * "]" or text with no digits gives an empty list.
     */
    private ArrayList<Integer> getIndicesFromString(String strList) {

        ArrayList<Integer> ret = new ArrayList<Integer>();

        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(strList);

        while (m.find()) {

            ret.add(Integer.parseInt(m.group()));

        }
        return ret;

    }
    
    /**
     * The combo always holds the two run-mode constants, so a value is always selected here.
     */
    public String getRunMode(){
        return runModeCB.getSelectedItem().toString();
    }

    /**
     * Parses the text as typed; text that is not a number makes Double.parseDouble throw
     * NumberFormatException, and no range is applied here.
     */
    public Double getPercentOfCombinations(){
        return Double.parseDouble(percentOfCombinations.getText());
    }

    public String getIndicatorNode(){
        return indNodeCB.getSelectedItem().toString();
    }

    /**
     * Node names in table row order; the result has the same length and order as getTableStates,
     * so entry i of both describes the same row.
     */
    public String[] getTableNodes(){

        DefaultTableModel dtm = (DefaultTableModel) jTable1.getModel();
        int nRow = dtm.getRowCount();
        String[] NodesList = new String[nRow];
        for (int i = 0; i<nRow; i++){
            NodesList[i] = dtm.getValueAt(i, 0).toString();
        }
        return NodesList;
    }
    
    /**
     * One list of state indices per row, parsed from the States text in the same row order as
     * getTableNodes; an empty table gives an empty list.
     */
    public ArrayList<ArrayList<Integer>> getTableStates(){

        DefaultTableModel dtm = (DefaultTableModel) jTable1.getModel();
        ArrayList<ArrayList<Integer>> statesList = new ArrayList<>();
        int nRow = dtm.getRowCount();

        for (int i = 0; i<nRow; i++){  
            statesList.add(getIndicesFromString(dtm.getValueAt(i, 1).toString()));
        }

        return statesList;
    }

	/**
	 * Component fields assigned in initComponents; the handlers and getters read them afterwards.
	 */
	private JLabel NodeLbl;
    private JButton addBtn;
    private JLabel chooseLbl;
    private JButton deleteBtn;
    /**
     * Shows the run count built by updateFormula, as plain text or as HTML for two or more rows.
     */
    private JLabel formulaLbl;
    private javax.swing.JComboBox<String> indNodeCB;
    private javax.swing.JLabel indNodeLbl;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JCheckBox jCheckBox10;
    private javax.swing.JCheckBox jCheckBox2;
    private javax.swing.JCheckBox jCheckBox3;
    private javax.swing.JCheckBox jCheckBox4;
    private javax.swing.JCheckBox jCheckBox5;
    private javax.swing.JCheckBox jCheckBox6;
    private javax.swing.JCheckBox jCheckBox7;
    private javax.swing.JCheckBox jCheckBox8;
    private javax.swing.JCheckBox jCheckBox9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTable jTable1;
    /**
     * Target for all validation messages from the Add, Update and Delete handlers.
     */
    private JLabel nodeWarningLbl;
    private javax.swing.JComboBox<String> nodesCB;
    private JLabel numOfRunsLbl;
    private JLabel statesLbl;
    private JButton updateBtn;

    private javax.swing.JComboBox<String> runModeCB;
    private javax.swing.JLabel runModeLbl;

    /**
     * Holds the replacement field assigned later in initComponents, not the first one created.
     */
    private javax.swing.JTextField percentOfCombinations;
    private javax.swing.JLabel percentLbl;
  
    // End of variables declaration                   
}
