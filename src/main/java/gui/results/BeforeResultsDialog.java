package gui.results;

import app.Plugin;
import app.Utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**JavaDialog Window for showing BeforeResultsPanel */
public class BeforeResultsDialog extends JDialog
{
	/**
	 * Asks for run mode, step count and tab name, then runs the simulation as soon as Ok is
	 * pressed.
	 */
	private static final long serialVersionUID = 1L;
	/**Plugin*/
	private Plugin plugin; 
	/**number of simulations steps*/
	private int numSteps  = -1;
	/**Chosen simulation run mode - Logical Mode or Constant Mode*/
	private String chosenRunModel = Utils.RUN_MODE_CONST;
	/**constant for logical function*/
	private int upperBound=9;
	/**title of the results tab*/
	private String tabName;
	
	/**Constructor of BeforeResultsDialog(JDialog)
	 * @param plugin - Plugin*/
	public BeforeResultsDialog(Plugin plugin)
	{		
		super();
		this.plugin = plugin;
		
		this.setLayout(new BorderLayout());
		this.setTitle("Simulation Options");
		
		//creating my panel:
		final BeforeResultsPanel myPanel = new BeforeResultsPanel(plugin.getNetworkFunctions().getLastestUpdateFunc(),plugin.getNetworkFunctions().getCountSimulations());		
		
		//creating Ok Button:
		JPanel  okPanel = getOkBtn(myPanel);
		
		//adding components to panel:
		this.getContentPane().add(myPanel,BorderLayout.CENTER);
		this.getContentPane().add(okPanel,BorderLayout.PAGE_END);
		
		// Shown from the constructor, so creating the dialog is enough to open it.
		this.setVisible(true);
		this.setAlwaysOnTop(true);
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(null);

	}
	
	/**Create Buttons Panel (Ok)
	 * @param myPanel - run script parameteres panel
	 * @return buttonPanel JPanel*/
	private JPanel getOkBtn(final BeforeResultsPanel myPanel)
	{
		JPanel btnPanel= new JPanel();

		JButton okbtn    = new JButton("Ok");
		okbtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				chosenRunModel = myPanel.getRunMode();
				// The chosen mode is stored before the run so the next dialog can list it first.
				plugin.getNetworkFunctions().setLastUpdateFunc(chosenRunModel);
				try {
					numSteps = myPanel.getStepsNum();
				} catch (NumberFormatException ex) { // the dialog stays open for a number
					JOptionPane.showMessageDialog(BeforeResultsDialog.this, "The number of steps must be a whole number!", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				tabName = myPanel.getTabName();
				// The dialog is closed before the run starts, and the values were already copied
				// into fields.
				dispose();
				plugin.getNetworkFunctions().updateRunningModelParameters(chosenRunModel,numSteps,tabName);
				plugin.getNetworkFunctions().runningModel(upperBound, chosenRunModel, numSteps, tabName);			
			}
		});
		
		btnPanel.add(okbtn);
				
		return btnPanel;
	}
}
