/*
 * Shows a dialog prefilled with one network node's current properties and, on Ok, writes the
 * edited values back. The constructor reads the plugin's Node for the given CyNode and hands its
 * fields to a NodePanel placed above an Ok button. The constructor packs and positions the dialog
 * but never shows it, so the caller must make it visible. The Ok handler closes the dialog and
 * makes a changed name unique among the graph's nodes. It then updates the Cytoscape table row and
 * the node representation, and sets the extra properties that fit the node's type.
 */
package gui.node;

import app.Plugin;
import app.Utils;

import data.Node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/**JavaDialog window for updating a node */
public class UpdateNodeDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**Network*/
	private CyNetwork net; 
	/**CyNode to update*/
	private CyNode updatedNode; 
	/** reference to plugin*/
	private Plugin plugin;
	
	/**constructor of UpdateNodeDialog(JDialog)
	 * @param plugin - plugin
	 * @param cyNode - CyNode to update */
	public UpdateNodeDialog(Plugin plugin,CyNode cyNode)
	{		
		super();
		updatedNode = cyNode;
		this.plugin = plugin;
		this.net = Utils.getNet(plugin);
		
		Node currNode = plugin.getNetworkFunctions().getNodeFromCyNode(cyNode);
		String defaultNodeName = currNode.getNodeName();
		String type = currNode.getType();
		Color currColor = currNode.getNodeColor();
		int currState = currNode.getNodeState();
		String currShape = currNode.getShape();
		// Copies only the outer list, so the inner per-step lists are still shared with the Node.
		List<List<Integer>> times = new ArrayList<List<Integer>>(currNode.getTimeTable());
		int lag = currNode.getLag();
		boolean isCyclic = currNode.getIsCyclic();
		int maxState = currNode.getNodeMaxStateLimit();
		
		this.setLayout(new BorderLayout());
		this.setTitle("Update Node");
		
		//creating NodePanel:
		final NodePanel nodePanel = new NodePanel(defaultNodeName,currState,currColor,currShape,type, lag, isCyclic, maxState,times);		
		
		//creating Ok Button:
		JPanel  okPanel = getOkBtn(nodePanel);
		
		//adding components to panel:
		this.getContentPane().add(nodePanel,BorderLayout.CENTER);
		this.getContentPane().add(okPanel,BorderLayout.PAGE_END);
		
		this.setAlwaysOnTop(true);
		this.setResizable(false);
		// Packing first gives the dialog its final size, so centring on the screen uses the real
		// dimensions.
		this.pack();
		this.setLocationRelativeTo(null);

	}
		
	/**Create Buttons Panel (Ok)
	 * @param nodePanel - NodePanel
	 * @return buttonPanel JPanel*/
	private JPanel getOkBtn(final NodePanel nodePanel)
	{
		JPanel btnPanel= new JPanel();

		JButton okbtn    = new JButton("Ok");
		okbtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String name = nodePanel.getNodeName();
				// The previous name comes from the network's table row rather than from the Node
				// read in the constructor.
				String prevName = net.getRow(updatedNode).get("name", String.class);
				String type = nodePanel.getTypeOfNode();
				dispose();
				
				// The uniqueness check runs only for a new name, so an unchanged name never
				// collides with the node's own entry. For example, if "A" and "A 1" already exist,
				// "A" becomes "A 2".
				if (!name.equals(prevName)) {
					int cnt = 1;
					String uniqueName = name;
					HashMap<String, Node> graphNodes = plugin.getNetworkFunctions().getGraphNodes();
					while(graphNodes.containsKey(uniqueName)) {
						uniqueName = name + " " + cnt;
						cnt++;
					}
					name = uniqueName;
				}
				
				plugin.getNetworkFunctions().updateNodeInCyTable(updatedNode,
						nodePanel.getNodeState(), nodePanel.getNodeLimitState(), nodePanel.getNodeColor(), nodePanel.getNodeShape(),name,type);			
				
				// The Node returned here, found through the old and new names, is the one that
				// receives the type-specific properties below.
				Node inNode = plugin.getNetworkFunctions().updateNodeRepr(prevName, name,
						nodePanel.getNodeColor(), nodePanel.getNodeShape());
				
				// Normal nodes get a state and a limit, and timed nodes get a lag, a cyclic flag
				// and a time table. Any other type gets neither.
				if(type.equals(Utils.NODE_TYPE_NORMAL)) {
					plugin.getNetworkFunctions().setNodeReprProps(inNode,
						nodePanel.getNodeState(),  nodePanel.getNodeLimitState());
				}else if(type.equals(Utils.NODE_TYPE_TIMED)) {
					plugin.getNetworkFunctions().setNodeReprProps(inNode,
							nodePanel.getLag(),  nodePanel.getCyclic(), nodePanel.getTimeTable());
				}
				
				plugin.getNetworkFunctions().printNodes();
			}
		});

		btnPanel.add(okbtn);
		
		return btnPanel;
	}
}
