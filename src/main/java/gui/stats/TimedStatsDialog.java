/*
 * A dialog that splits the network's nodes by type into sorted timed and normal name lists, shows
 * them in a TimedStatsPanel, and, when Ok is pressed, closes itself and runs a statistics task
 * built from the panel's settings through the plugin's dialog task manager.
 */
package gui.stats;

import Task.StatsTaskFactory;

import app.Plugin;
import app.Utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.cytoscape.work.TaskIterator;

public class TimedStatsDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private Plugin plugin;

	public TimedStatsDialog(final Plugin plugin) {
		this.plugin = plugin;

		setLayout(new BorderLayout());
		setTitle("Statistics Mode");

        ArrayList<String> regnodesList = new ArrayList<String>();
        ArrayList<String> timednodesList = new ArrayList<String>();

        // A node of any type other than timed or normal goes into neither list.
        for (String nodeName : plugin.getNetworkFunctions().getGraphNodes().keySet())
        {
            if(plugin.getNetworkFunctions().getGraphNodes().get(nodeName).getType().equals(Utils.NODE_TYPE_TIMED)){
                timednodesList.add(nodeName);
                }
            if(plugin.getNetworkFunctions().getGraphNodes().get(nodeName).
                    getType().equals(Utils.NODE_TYPE_NORMAL))
                {
                regnodesList.add(nodeName);
            }
        }

        // Both lists are sorted by name before the panel receives them.
        Collections.sort(timednodesList);
        Collections.sort(regnodesList);
		final TimedStatsPanel timedStatsPanel = new TimedStatsPanel(timednodesList,regnodesList,plugin);

		JPanel okPanel = getOkBtn(timedStatsPanel);

		getContentPane().add(timedStatsPanel, BorderLayout.CENTER);
		getContentPane().add(okPanel, BorderLayout.PAGE_END);

		setResizable(false);

		pack();
		setLocationRelativeTo(null);
	}

	private JPanel getOkBtn(final TimedStatsPanel timedStatsPanel ) {

		JPanel btnPanel = new JPanel();
		JButton okbtn = new JButton("Ok");
		okbtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The panel is read after dispose; dispose releases only the window's native
				// resources, so the Swing components still hold their values.
				dispose();
				StatsTaskFactory statsTaskFactory = new StatsTaskFactory(plugin,timedStatsPanel.getRunMode(),
                        timedStatsPanel.getIndicatorNode(),timedStatsPanel.getTimedNode(),
                        timedStatsPanel.getTimeTable(),timedStatsPanel.getLag(),timedStatsPanel.getCyclic());
				TaskIterator it = statsTaskFactory.createTaskIterator();
				plugin.getDialogTaskManager().execute(it);
			}
		});

		btnPanel.add(okbtn);

		return btnPanel;
	}

}
