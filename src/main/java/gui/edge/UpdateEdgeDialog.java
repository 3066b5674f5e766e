/*
 * Lets the user change the weight, delay and dependencies of an existing edge. The constructor
 * reads the edge's current weight and delay and finds the graph Edge object whose list of
 * Cytoscape edge names contains this edge's name. It then fills the panels from that Edge. The Ok
 * listener writes the new weight and delay to the edge table and hands all values, with the
 * dependency table, to updateEdgeRepr.
 */
package gui.edge;

import app.Plugin;

import data.Edge;
import data.Node;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.cytoscape.model.CyEdge;

public class UpdateEdgeDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private CyEdge updatedEdge;
	private Plugin plugin;
	/**
	 * The graph's Edge matching updatedEdge; set during construction and later passed to
	 * updateEdgeRepr by the Ok listener.
	 */
	private Edge EdgeObj = null;

	public UpdateEdgeDialog(Plugin plugin, CyEdge edge)
	{
		super();
		updatedEdge = edge;
		this.plugin = plugin;
		int currWeight = plugin.getNetworkFunctions().getWeightFromCyEdge(updatedEdge);
		int currDelay = plugin.getNetworkFunctions().getDelayFromCyEdge(updatedEdge);

		setLayout(new BorderLayout());
		setTitle("Update Edge");
		
		boolean isFound = false;
		String edgeName = plugin.getNetworkFunctions().getNameFromCyEdge(edge);
		//get the link to the Edge object
		for (Node node : plugin.getNetworkFunctions().getGraphNodes().values())
		{
			// Searches the incoming edge list of every node, since each Edge is reached through
			// its target; the flag breaks out of all three loops at the first match.
			for (Edge currEdge : node.getIncomingEdgesList())
			{
				for (String cyEdge : currEdge.getCyEdges())
				{
					if (cyEdge.equals(edgeName))
					{
						EdgeObj = currEdge;
						isFound = true;
						break;
					}
				}
				if (isFound)
					break;
			}
			if (isFound)
				break;
		}

		// The same sorted array of node names as for a new edge, giving the dependency panel its
		// choices.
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


		// The dependency panel opens selected only when the edge already has dependencies.
		boolean isDepend;
		if (EdgeObj.getDependList().size() == 0)
			isDepend = false;
		else
			isDepend = true;

		// A stored condition equal to the number of dependencies is shown as 0, the same as a
		// stored 0; any other value is kept. For example, with 3 dependencies a condition of 3
		// becomes 0 and a condition of 2 stays 2.
		int cond;
		if (EdgeObj.getDependList().size() == EdgeObj.getCond() || EdgeObj.getCond() == 0)
			cond = 0;
		else if (EdgeObj.getCond() == 1)
			cond = 1;
		else
			cond = EdgeObj.getCond();
		
		
		final EdgeWeightPanel weightPanel = new EdgeWeightPanel(currWeight);
		final EdgeDelayPanel delayPanel = new EdgeDelayPanel(currDelay);
		
		JPanel detailsPanel = new JPanel();
		BoxLayout layout = new BoxLayout(detailsPanel, BoxLayout.Y_AXIS);
		detailsPanel.setLayout(layout);
		detailsPanel.add(weightPanel);
		detailsPanel.add(delayPanel);
		
		final DependPanel dependencyPanel = new DependPanel(isDepend, nodesList, cond, EdgeObj.getDependList());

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
				Boolean isDependPanelSelected = dependencyPanel.isPanelSelected();
				String chosenCondition = "";
				Integer intOtherValue = 0;
				// Starts as an empty table so updateEdgeRepr receives zero rows rather than null
				// when the panel is unselected.
				String[][] tableData = new String[0][0];
				if (isDependPanelSelected)
				{
					tableData = dependencyPanel.getTableData();
					chosenCondition = dependencyPanel.getCondition();
					intOtherValue = dependencyPanel.getOtherCondValue();
				}
				dispose();
				// Weight and delay are read from the panels after dispose, once for the edge table
				// and again for the graph.
				plugin.getNetworkFunctions().updateEdgeInCyTable(updatedEdge, weightPanel.getWeight(), delayPanel.getDelay());	
				plugin.getNetworkFunctions().updateEdgeRepr(EdgeObj, weightPanel.getWeight(), delayPanel.getDelay(), tableData, chosenCondition, intOtherValue);
				plugin.getNetworkFunctions().printNodes();	 
			}
		});
		btnPanel.add(okbtn);
		return btnPanel;
	}
}
