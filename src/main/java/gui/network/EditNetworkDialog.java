/*
 * Shows every node, edge and dependency of the plugin's graph in editable tables and applies the
 * edits on Ok. The listener reads all three tables, checks each numeric cell and closes the
 * dialog. It then updates node rows in the Cytoscape table and the graph, edge values in the
 * graph, and each dependency's state, type and tooltip. Edges and dependencies are found by
 * position: a row holds its target node's name, the index in that node's incoming edge list and,
 * for dependencies, the index in that edge's dependency list.
 */
package gui.network;

import app.Plugin;
import app.Utils;

import data.Depend;
import data.Edge;
import data.Node;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.cytoscape.model.CyNode;

public class EditNetworkDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	
	private Plugin plugin;

	public EditNetworkDialog(final Plugin plugin)
	{
		super();
		this.plugin = plugin;

		setLayout(new BorderLayout());
		setTitle("Edit Network");
		
		final EditNetworkPanel editNetPanel = new EditNetworkPanel(plugin.getNetworkFunctions().getGraphNodes());	
		JPanel okPanel = getOkBtn(editNetPanel);


		this.getContentPane().add(editNetPanel, BorderLayout.CENTER);
		this.getContentPane().add(okPanel, BorderLayout.PAGE_END);

		this.setAlwaysOnTop(false);
		this.setResizable(true);
		this.pack();
		this.setLocationRelativeTo(null);	
	}

	private JPanel getOkBtn(final EditNetworkPanel editNetPanel)
	{
		JPanel btnPanel = new JPanel();
		JButton okbtn = new JButton("Ok");
		okbtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String[][] nodesTable = editNetPanel.getNodeTableData();
				String[][] edgeTable = editNetPanel.getEdgeTableData();
				String[][] dependTable = editNetPanel.getDependTableData();

				
				// The tables are read and their edited numbers checked first, so a cell without a
				// whole number (an emptied one reads "null") keeps the dialog open with its edits
				// and nothing is applied.
				try {
					for (String[] row : nodesTable) { Integer.parseInt(row[1]); Integer.parseInt(row[2]); }
					for (String[] row : edgeTable) { Integer.parseInt(row[2]); Integer.parseInt(row[3]); Integer.parseInt(row[4]); }
					for (String[] row : dependTable) Integer.parseInt(row[4]);
				} catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(EditNetworkDialog.this, "Every number cell needs a whole number!", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				// The dialog closes only after every checked column has parsed, so the later
				// parseInt calls on those columns cannot throw.
				dispose();
				
				//update Nodes
				CyNode currCyNode;
				// Node rows hold the name in column 0, two numbers in columns 1 and 2 and text in
				// columns 3 and 4. Both update calls receive column 4 before column 3, and
				// updateNodeRepr gets the name twice.
				for (int i = 0; i < nodesTable.length; i++)
				{
					currCyNode = plugin.getNetworkFunctions().getCyNodeFromName(nodesTable[i][0]);
					plugin.getNetworkFunctions().updateNodeInCyTable(currCyNode, Integer.parseInt(nodesTable[i][1]), Integer.parseInt(nodesTable[i][2]), nodesTable[i][4], nodesTable[i][3], nodesTable[i][0], Utils.NODE_TYPE_NORMAL);
					System.out.println("after dispose node loop");
					System.out.println(Integer.parseInt(nodesTable[i][1]));
					Node inNode = plugin.getNetworkFunctions().updateNodeRepr(nodesTable[i][0], nodesTable[i][0], nodesTable[i][4], nodesTable[i][3]);
					plugin.getNetworkFunctions().setNodeReprProps(inNode, Integer.parseInt(nodesTable[i][1]), Integer.parseInt(nodesTable[i][2]));
				}
				
				// Edge and dependency rows locate their target node through this map, keyed by
				// node name.
				HashMap<String, Node> graph = plugin.getNetworkFunctions().getGraphNodes();   
				//update edges
				Node targetNode;
				Edge currEdge;
				// Edge rows: column 1 is the target node, columns 2 to 4 are the three numbers
				// given to shortUpdateEdgeRepr, and column 5 is the edge's position in that node's
				// incoming list.
				for (int i = 0; i < edgeTable.length; i++)
				{
					targetNode = graph.get(edgeTable[i][1]);
					System.out.println(targetNode);
					currEdge = targetNode.getIncomingEdgesList().get(Integer.parseInt(edgeTable[i][5]));
					System.out.println(currEdge);
					plugin.getNetworkFunctions().shortUpdateEdgeRepr(currEdge, Integer.parseInt(edgeTable[i][2]), Integer.parseInt(edgeTable[i][3]), Integer.parseInt(edgeTable[i][4]));
				}
				
				Edge inEdge;
				Depend currDepend;
				// Dependency rows: column 3 is the type, column 4 the state, column 5 the edge
				// index and column 6 the dependency's index in that edge's list. The Depend is
				// changed in place, then its Cytoscape edge's tooltip becomes source name, type
				// and state, e.g. source A, type T, state 1 gives "A T: 1".
				for (int i = 0; i < dependTable.length; i++)
				{
					targetNode = graph.get(dependTable[i][1]);
					inEdge = targetNode.getIncomingEdgesList().get(Integer.parseInt(dependTable[i][5]));
					currDepend = inEdge.getDependList().get(Integer.parseInt(dependTable[i][6]));
					//update the Depend object
					currDepend.setTransState(Integer.parseInt(dependTable[i][4]));
					currDepend.setType(dependTable[i][3]);
					//update the cyTable
					(Utils.getNet(plugin)).getRow(plugin.getNetworkFunctions().getCyEdgeFromName(currDepend.getDependCyEdge())).set(Utils.TOOL_TIP, currDepend.getDependSource().getNodeName() + " " + currDepend.getType() + ": " + currDepend.getTransState());
				}
				
			}
		});
		btnPanel.add(okbtn);
		return btnPanel;
	}
}
