/*
 * Tells the user that dependencies must be set through the node/edge edit menu. On Ok it removes
 * the just-added edge from the current network, flushes pending Cytoscape payload events and
 * refreshes the visual style. Only the Ok button removes the edge; closing the window another way
 * leaves it in place.
 */
package gui.edge;

import app.Plugin;
import app.Utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.cytoscape.model.CyEdge;

public class WarningDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	
	private Plugin plugin;
	private CyEdge newEdge;
	
	public WarningDialog(Plugin plugin, CyEdge newEdge)
	{
		super();
		this.plugin = plugin;
		this.newEdge = newEdge;
		
		Box b = Box.createVerticalBox();
		// Glue and blank labels pad the message vertically.
		b.add(Box.createGlue());
		b.add(new JLabel("              "));
		b.add(new JLabel("     Update the dependencies by right click -> BioNSi -> edit Node/Edge     "));
		b.add(new JLabel("              "));
		b.add(Box.createGlue());
		
		this.getContentPane().add(b, BorderLayout.CENTER);
		
		JPanel btnPanel = new JPanel();
		JButton ok = new JButton("Ok");
		btnPanel.add(ok);
		this.getContentPane().add(btnPanel, BorderLayout.SOUTH);	
		
		
		//Ok button
		ok.addActionListener(new ActionListener()
		{
	        public void actionPerformed(ActionEvent evt)
	        {
	        	dispose();
	        	Collection<CyEdge> eToRemove = new ArrayList<CyEdge>();
	        	eToRemove.add(newEdge);
	        	Utils.getNet(plugin).removeEdges(eToRemove);
	        	// Flushing delivers the pending removal events before the visual style is updated.
	        	plugin.getCyEventHelper().flushPayloadEvents();
	        	
	        	//update visual style
				Utils.updateVisualStyle(plugin);
	        
	        }
		});
		
		this.setAlwaysOnTop(true);
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(null);	
	}
}
