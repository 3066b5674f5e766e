/*
 * Shows a dialog for configuring a node that already exists in the current Cytoscape network,
 * prefilled with the node's "name" value and default settings. When Ok is pressed, the name is
 * validated through the plugin's network functions. If it is accepted, the dialog closes, the node
 * is initialised from the panel's values, and then the properties for its type are applied.
 */
package gui.node;

import app.Plugin;
import app.Utils;

import data.Node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;

/**
 * Dialog for adding node
 */
public class NewNodeDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Node made by the caller before this dialog opens; the Ok handler initialises it from the
     * panel.
     */
    private CyNode newNode;
    private Plugin plugin;

    /**
     * Dialog creating constructor
     *
     * @param plugin
     * @param newNode node which is created before calling this dialog
     */
    public NewNodeDialog(Plugin plugin, CyNode newNode) {
        CyNetwork net;

        this.newNode = newNode;
        this.plugin = plugin;
        net = Utils.getNet(plugin);

        CyRow row = net.getRow(newNode);
        String defaultNodeName = row.get("name", String.class);

        this.setLayout(new BorderLayout());
        this.setTitle("New Node");
        // Starts the panel as a blue, normal-type node with the first shape option and the default
        // maximum state.
        NodePanel nodePanel = new NodePanel(defaultNodeName, 0, Color.BLUE, Utils.NODE_SHAPE_OPT1,
                Utils.NODE_TYPE_NORMAL, 0, false, Utils.DEFAULT_MAX_STATE, null);

        JPanel okPanel = getOkBtn(nodePanel);
        getContentPane().add(nodePanel, BorderLayout.CENTER);
        getContentPane().add(okPanel, BorderLayout.PAGE_END);

        this.setAlwaysOnTop(true);
        this.setResizable(false);
        // Packing first gives the dialog its final size, so the null argument on the next line can
        // centre it on the screen.
        this.pack();
        this.setLocationRelativeTo(null);
    }


    /**
     * creates ok button for dialog
     * It sets node initial state or timetable and creates it
     *
     * @param nodePanel
     * @return
     */
    private JPanel getOkBtn(NodePanel nodePanel) {
        JPanel btnPanel = new JPanel();
        JButton okbtn = new JButton("Ok");
        okbtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String name = nodePanel.getNodeName();
                // A true result from checkName rejects the name, and the dialog stays open so the
                // user can correct it.
                if (plugin.getNetworkFunctions().checkName(name)) {
                    nodePanel.showNameWarning();
                    return;
                }
                // The dialog is disposed only after the name passes the check.
                dispose();

                String type = nodePanel.getTypeOfNode();


                Node inNode = plugin.getNetworkFunctions().initNewNode(
                        type,
                        newNode,
                        nodePanel.getNodeState(),
                        nodePanel.getNodeLimitState(),
                        nodePanel.getNodeColor(),
                        nodePanel.getNodeShape(),
                        name
                );

                // Only normal and timed types get extra properties; any other type is initialised
                // but gets no further setup.
                if (type.equals(Utils.NODE_TYPE_NORMAL)) {

                    plugin.getNetworkFunctions().setNodeReprProps(inNode, nodePanel.getNodeState(), nodePanel.getNodeLimitState());
                } else if (type.equals(Utils.NODE_TYPE_TIMED)) {

                    plugin.getNetworkFunctions().setNodeReprProps(inNode, nodePanel.getLag(), nodePanel.getCyclic(), nodePanel.getTimeTable());
                }

                plugin.getNetworkFunctions().printNodes();
            }
        });
        btnPanel.add(okbtn);
        return btnPanel;
    }


}
