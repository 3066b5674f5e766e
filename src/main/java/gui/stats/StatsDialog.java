/*
 * Builds the parameter dialog for the statistics mode from the plugin's current network, and
 * starts the statistics task when the user confirms. The constructor collects the names of nodes
 * whose type equals Utils.NODE_TYPE_NORMAL, sorts them and passes them to a StatsPanel. The OK
 * button then reads that panel's settings into a StatsTaskFactory and runs its tasks through the
 * plugin's dialog task manager.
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

/**
 * Parameter settings dialog of the statistics mode
 */
public class StatsDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private Plugin plugin;

    public StatsDialog(Plugin plugin) {
        this.plugin = plugin;
        setLayout(new BorderLayout());
        setTitle("Statistics Mode");
        ArrayList<String> nodesList = new ArrayList<String>();
        for (String nodeName : plugin.getNetworkFunctions().getGraphNodes().keySet()) {
            if (plugin.getNetworkFunctions().getGraphNodes().get(nodeName).getType().equals(Utils.NODE_TYPE_NORMAL))
                nodesList.add(nodeName);
        }
        // Alphabetical order for the panel's node choices; nodes of other types were already left
        // out above.
        Collections.sort(nodesList);
        final StatsPanel statsPanel = new StatsPanel(nodesList);

        /* Setup the OK Button */
        JPanel okPanel = getOkBtn(statsPanel);

        /* Construct the new Dialog */
        getContentPane().add(statsPanel, BorderLayout.CENTER);
        getContentPane().add(okPanel, BorderLayout.PAGE_END);

        setResizable(false);
        pack();
        setLocationRelativeTo(null);
    }

    private JPanel getOkBtn(final StatsPanel statsPanel) {
        JPanel btnPanel = new JPanel();
        JButton okbtn = new JButton("Ok");
        okbtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Closes the dialog before the task is built and queued; the panel's settings are
                // read afterwards from the same StatsPanel object.
                dispose();
                StatsTaskFactory taskFactory = new StatsTaskFactory(plugin,
                        statsPanel.getRunMode(), statsPanel.getIndicatorNode(),
                        statsPanel.getTableNodes(), statsPanel.getTableStates(),
                        statsPanel.getPercentOfCombinations().doubleValue());
                TaskIterator it = taskFactory.createTaskIterator();
                // The factory's task iterator is handed to the task manager the plugin supplies,
                // which runs the statistics tasks.
                plugin.getDialogTaskManager().execute(it);
            }
        });
        btnPanel.add(okbtn);
        return btnPanel;
    }
}
