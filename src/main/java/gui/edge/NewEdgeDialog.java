/*
 * Collects weight, delay and optional dependencies for an edge that already exists in the
 * Cytoscape network, then records them. The constructor builds a sorted list of graph node names
 * for the dependency panel and lays out the weight, delay and dependency panels. getOkBtn wires
 * the Ok button. Its listener reads the panels, closes the dialog, names the edge, writes weight
 * and delay to the edge table, registers the edge in the plugin's graph and adds any dependencies.
 */
package gui.edge;

import app.Plugin;
import app.Utils;

import data.Depend;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;

public class NewEdgeDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private Plugin plugin;
	private CyNetwork net;
	/**
	 * The edge being described; the Ok listener sets its name and table values and passes it on to
	 * the graph functions.
	 */
	private CyEdge newEdge;	


	public NewEdgeDialog(Plugin plugin, CyEdge newEdge)
	{
		super();
		this.plugin = plugin;
		this.newEdge = newEdge;
		net = Utils.getNet(plugin);

		setLayout(new BorderLayout());
		setTitle("New Edge");

		// Copies the graph's node names into an array sized to the map, so each key fills one
		// slot. Sorting then gives the dependency panel its names in order, e.g. keys C, A, B
		// become A, B, C.
		int i = 0;
		int nodesLength = Math.max(plugin.getNetworkFunctions().getGraphNodes().size(),0);
		String[] nodesList = new String[nodesLength];
		Iterator<String> nodesIter = plugin.getNetworkFunctions().getGraphNodes().keySet().iterator();
		while(nodesIter.hasNext())
		{
			nodesList[i] = nodesIter.next();
			i++;
		}
		Arrays.sort(nodesList);

		// A new edge starts with weight 1 and delay 0.
		EdgeWeightPanel weightPanel = new EdgeWeightPanel(1);
		EdgeDelayPanel delayPanel = new EdgeDelayPanel(0);
		
		JPanel detailsPanel = new JPanel();
		BoxLayout layout = new BoxLayout(detailsPanel, BoxLayout.Y_AXIS);
		detailsPanel.setLayout(layout);
		detailsPanel.add(weightPanel);
		detailsPanel.add(delayPanel);

		// The dependency panel starts unselected, with condition 0 and no existing dependencies.
		DependPanel dependencyPanel = new DependPanel(false, nodesList, 0, new ArrayList<Depend>());
		
		JPanel okPanel = getOkBtn(weightPanel, delayPanel, dependencyPanel);

		this.getContentPane().add(detailsPanel, BorderLayout.PAGE_START);
		this.getContentPane().add(dependencyPanel, BorderLayout.CENTER);
		this.getContentPane().add(okPanel, BorderLayout.PAGE_END);

		this.setAlwaysOnTop(true);
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(null);	
	}


	private JPanel getOkBtn(final EdgeWeightPanel weightPanel, final EdgeDelayPanel delayPanel, final DependPanel dependencyPanel)
	{
		JPanel btnPanel = new JPanel();
		JButton okbtn = new JButton("Ok");
		okbtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Integer newEdgeWeight = weightPanel.getWeight();
				Boolean isDependPanelSelected = dependencyPanel.isPanelSelected();
				String[][] tableData = null;
				String chosenCondition = "";
				Integer intOtherValue = 0;
				Integer delayChosen = delayPanel.getDelay();
				// The edge is named Edge_ followed by the plugin's next number, e.g. Edge_7 when
				// getNextNum returns 7.
				String edgeName = "Edge_" + plugin.getNetworkFunctions().getNextNum();

				//get the chosen dependencies if any.
				if (isDependPanelSelected)
				{
					tableData = dependencyPanel.getTableData();
					chosenCondition = dependencyPanel.getCondition();
					intOtherValue = dependencyPanel.getOtherCondValue();
				}
				// All panel values are read above before the dialog closes and the network is
				// changed.
				dispose();
				
				net.getRow(newEdge).set("name", edgeName);
				plugin.getNetworkFunctions().updateEdgeInCyTable(newEdge, newEdgeWeight, delayChosen);
				List<String> cyEdge = new ArrayList<String>();
				cyEdge.add(edgeName);
				plugin.getNetworkFunctions().addEdgeRepr(cyEdge, newEdgeWeight, delayChosen);
				// tableData stays null unless the panel is selected, and && stops before reading
				// its length in that case; a selected panel with an empty table adds no
				// dependencies.
				if (isDependPanelSelected && tableData.length != 0)
					plugin.getNetworkFunctions().addDependecies(newEdge, tableData, chosenCondition, intOtherValue);

				plugin.getNetworkFunctions().printNodes();	            
			}
		});
		btnPanel.add(okbtn);
		return btnPanel;
	}

}
