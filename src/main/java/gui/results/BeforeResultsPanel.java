/*
 * Collects the options for a simulation run: the states update mode, how many steps to run, and
 * the title of the results tab. The constructor stores the last-used mode flag and the simulation
 * count before building the widgets, because initComponents reads both. The two radio buttons form
 * one group, and only the steps button enables the step-count field. The three getters read the
 * widgets when called. A step count of -1 means no fixed count, and an empty or blank tab name
 * falls back to "Result" plus the count.
 */
package gui.results;

import app.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class BeforeResultsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Used only to build the default tab name, both as the initial field text and as the fallback
	 * in getTabName.
	 */
	private int countSimulations;
	/**
	 * When this is zero, constant mode is listed first; any other value lists logical mode first.
	 * Because a combo box selects its first item, this sets the default mode.
	 */
	private int lastFunc = 0;
	private JTextField TabNameTxt;
	private ButtonGroup groupRB;
	private JRadioButton loopRB;
	private JLabel loopsLbl;
	private JComboBox runModeCB;
	private JLabel runModeLbl;
	private JRadioButton stepsRB;
	private JTextField stepsTxt;
	private JLabel tabNameLbl;

	/**Constructor of BeforeResultsPanel(JPanel)*/
	public BeforeResultsPanel(int last,int count)
	{		
		super();
		lastFunc = last;
		countSimulations = count;
		initComponents();
	}
	
	private void initComponents() {//GEN-BEGIN:initComponents
        groupRB = new ButtonGroup();
        runModeLbl = new JLabel();
        loopsLbl = new JLabel();
        runModeCB = new JComboBox<>();
        loopRB = new JRadioButton();
        stepsRB = new JRadioButton();
        stepsTxt = new JTextField();
        tabNameLbl = new JLabel();
        TabNameTxt = new JTextField();

        runModeLbl.setText("States Update Mode:");

        loopsLbl.setText("Number Of Steps:");

        runModeCB.setModel(new DefaultComboBoxModel<>(new String[] {
            Utils.RUN_MODE_CONST,
            Utils.RUN_MODE_LOG
        }));
        // This model replaces the one set just above. Only this choice decides the order, and so
        // the preselected mode.
        if (lastFunc == 0)
        	runModeCB.setModel(new DefaultComboBoxModel<>(new String[] {Utils.RUN_MODE_CONST, Utils.RUN_MODE_LOG}));
        else
        	runModeCB.setModel(new DefaultComboBoxModel<>(new String[] {Utils.RUN_MODE_LOG, Utils.RUN_MODE_CONST}));

        groupRB.add(loopRB);
        // Loop mode starts selected, so getStepsNum returns -1 unless the user switches to steps.
        loopRB.setSelected(true);
        loopRB.setText("Until steady state / loop detected");
        loopRB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                loopRBActionPerformed(evt);
            }
        });

        groupRB.add(stepsRB);
        stepsRB.setText("Steps: ");
        stepsRB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                stepsRBActionPerformed(evt);
            }
        });

        // Starts disabled to match the preselected loop button. The two radio listeners below
        // toggle it.
        stepsTxt.setEnabled(false);

        tabNameLbl.setText("Tab Name: ");

        // With a count of 3, for example, the field starts as "Result3".
        TabNameTxt.setText("Result" + countSimulations);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // There are two columns: labels after a 26-pixel gap, then controls after 18 pixels with
        // 35 pixels of trailing space. The combo box can shrink to 0, prefers 100 and may grow
        // without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(26, 26, 26)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(loopsLbl)
                        .addComponent(runModeLbl)
                        .addComponent(tabNameLbl))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(loopRB)
                            .addGap(0, 0, Short.MAX_VALUE))
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(TabNameTxt, GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(stepsRB)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(stepsTxt))
                                .addComponent(runModeCB, 0, 100, Short.MAX_VALUE))
                            .addGap(35, 35, 35))))
        );
        // Four baseline-aligned rows are stacked: mode, loop option, steps option with its field,
        // and tab name. The gap above the tab-name row can stretch.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(runModeLbl)
                        .addComponent(runModeCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(loopsLbl)
                        .addComponent(loopRB))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(stepsRB)
                        .addComponent(stepsTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(TabNameTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(tabNameLbl))
                    .addContainerGap())
        );
    }//GEN-END:initComponents
	
	private void loopRBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loopRBActionPerformed		
		stepsTxt.setEnabled(false);
	}//GEN-LAST:event_loopRBActionPerformed

	private void stepsRBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stepsRBActionPerformed		
		stepsTxt.setEnabled(true);
	}//GEN-LAST:event_stepsRBActionPerformed

	/**get run model
	 * @return chosenRunModel String -  simulation run mode  - ConstantMode or LogicalMode*/
	public String getRunMode()
	{
		// The cast holds because both models contain only the two mode strings.
		return (String)runModeCB.getSelectedItem();
	}
	
	/**Return numbers of simulation steps
	 * @return numSteps int*/
	public int getStepsNum()
	{
		// The typed text is ignored unless the steps button is selected, and empty text also
		// yields -1. "10" gives 10, while "abc" or " 10" makes parseInt throw
		// NumberFormatException to the caller, because the text is not trimmed.
		if(stepsRB.isSelected()&&!stepsTxt.getText().isEmpty())
		{
			return Integer.parseInt(stepsTxt.getText());
		}
		else
		{
			return -1;
		}
	}
	
	/**Return Tab Name
	 * @return tabName String*/
	public String getTabName()
	{
		// A blank or whitespace-only name falls back to the default, but any other text is
		// returned untrimmed, including leading or trailing spaces.
		if(TabNameTxt.getText().trim().equals("")){
			return "Result"+countSimulations;
		}
		
		return TabNameTxt.getText();
	}
}
