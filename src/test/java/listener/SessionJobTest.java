/*
 * Checks that a saved session carries the BioNSi node map and network with it. The test imports a
 * CSV with a timed node T and an edge that depends on T, saves the session, and destroys the
 * network so the map is empty. After reopening the session it checks the rebuilt map and its links
 * into the new CyNetwork. It then edits T through its context menu and Update Node dialog and runs
 * a simulation on the result, all through the Host harness, which is closed after the test.
 */
package listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Host;
import app.Utils;

import data.Depend;
import data.Edge;
import data.Node;

import gui.results.MyResultsPanel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The node map travels with the host's session, and the restored network still works. */
class SessionJobTest {

    private final Host host = new Host();

    @TempDir
    Path dir;

    @AfterEach
    void close() {
        host.close();
    }

    @Test
    void savedSessionBringsBackNodeMapAndNetworkThatCanBeEditedAndRun() throws Exception {
        // A drives B only while the timed node T is above 3: T is 4 for steps 1-2, then 0.
        File csv = dir.resolve("net.csv").toFile();
        // T enters at step 1 and does not repeat, with state 4 for 2 steps and then 0 for 3. Edge
        // A to B has weight 1, delay 0, one sufficient rule and the dependency T>3.
        Files.writeString(csv.toPath(), "*****Regular Nodes*****\n"
                + "Node,Initial State,Max State,Shape,Color,Position(x;y)\n"
                + "A,5,9,Rectangle,#0000ff,10.0;10.0,\nB,0,9,Rectangle,#0000ff,210.0;10.0,\n\n"
                + "*****Timed Nodes*****\n"
                + "Node,Shape,Color,Position(x;y),Entry Step,Repeating,Timed Expression (State:duration)\n"
                + "T,Ellipse,#00ff00,110.0;150.0,1,false,4:2,0:3,\n\n"
                + "*****Edges*****\nSource Node,Target Node,Weight,Delay,Sufficient number of rules,Dependencies\n"
                + "A,B,1,0,1,T>3,\n");
        host.menu("BioNSi", "File Operations", "Import Network from CSV");
        Host.choose(csv);
        Host.settle();
        CyNetwork before = host.net();
        assertEquals(4, before.getNodeList().size()); // A, B, T and the dependency node
        // A to B becomes two Cytoscape edges, as the map's edge shows below, and T's condition
        // edge is the third.
        assertEquals(3, before.getEdgeList().size());

        File session = dir.resolve("s.cys").toFile();
        host.menu("File", "Save Session…");
        Host.choose(session);
        Host.settle();
        assertTrue(session.length() > 0);

        host.menu("BioNSi", "Destroy Network");
        Host.answer("Yes");
        Host.settle();
        // Both the networks and the node map are empty here, so everything checked next must come
        // from the session file.
        assertTrue(host.desktop.getNetworks().getNetworkSet().isEmpty());
        assertTrue(host.plugin.getNetworkFunctions().getGraphNodes().isEmpty());

        host.menu("File", "Open Session…");
        Host.choose(session);
        Host.settle();

        // The node map: order, the edge into B with its dependency on T, and T's time table.
        Map<String, Node> nodes = host.plugin.getNetworkFunctions().getGraphNodes();
        // The keys come back in CSV order.
        assertEquals(Arrays.asList("A", "B", "T"), List.copyOf(nodes.keySet()));
        assertEquals(5, nodes.get("A").getNodeState());
        assertEquals(1, nodes.get("B").getIncomingEdgesList().size());
        Edge edge = nodes.get("B").getIncomingEdgesList().get(0);
        assertSame(nodes.get("A"), edge.getSource());
        assertEquals(1, edge.getEdgeWeight());
        assertEquals(1, edge.getCond());
        assertEquals(2, edge.getCyEdges().size());
        Depend dep = edge.getDependList().get(0);
        assertSame(nodes.get("T"), dep.getDependSource());
        assertEquals(Utils.DEPEND_RULE_MORE, dep.getType());
        assertEquals(3, dep.getTransState());
        Node t = nodes.get("T");
        // The second numbers are end steps, not durations: 4 until step 2, then 0 until 2 + 3 = 5.
        assertEquals(Arrays.asList(Arrays.asList(4, 2), Arrays.asList(0, 5)), t.getTimeTable());
        // The lag holds the entry step, 1.
        assertEquals(1, t.getLag());

        // The network: a rebuilt one, current, with its rows; the names the map keeps resolve in it.
        CyNetwork net = host.net();
        // Opening the session yields a new CyNetwork object, named with the plugin's default name.
        assertNotSame(before, net);
        assertEquals(Utils.NEW_NETWORK_NAME, net.getRow(net).get(CyNetwork.NAME, String.class));
        assertEquals(4, net.getNodeList().size());
        assertEquals(3, net.getEdgeList().size());
        // The names kept in the map must resolve to nodes and edges of the new network.
        CyNode cyT = host.plugin.getNetworkFunctions().getCyNodeFromName("T");
        assertEquals("T", net.getRow(cyT).get(Utils.NODE_TYPE, String.class));
        assertEquals(5, net.getRow(host.plugin.getNetworkFunctions().getCyNodeFromName("A")).get(Utils.NODE_STATE, Integer.class));
        assertEquals(Utils.NODE_TYPE_DEP, net.getRow(host.plugin.getNetworkFunctions().getCyNodeFromName(edge.getDependNode()))
                .get(Utils.NODE_TYPE, String.class));
        for (String name : edge.getCyEdges()) {
            CyEdge cyEdge = host.plugin.getNetworkFunctions().getCyEdgeFromName(name);
            assertEquals(1, net.getRow(cyEdge).get(Utils.EDGE_WEIGHT, Integer.class));
        }
        assertEquals(Utils.EDGE_TYPE_CONDITION,
                net.getRow(host.plugin.getNetworkFunctions().getCyEdgeFromName(dep.getDependCyEdge())).get(Utils.EDGE_TYPE, String.class));

        // An edit from the node's context menu: rename T and make its first state last 3 steps.
        Host.run(() -> {
            // Walks the node's context menu to the BioNSi submenu and clicks the edit item, all on
            // the event thread.
            JPopupMenu menu = host.desktop.getCanvas().contextMenu(cyT);
            for (JMenu sub : Host.findAll(menu, JMenu.class))
                if (sub.getText().equals("BioNSi"))
                    for (JMenuItem item : Host.findAll(sub, JMenuItem.class))
                        if (item.getText().equals(Utils.NODE_EDIT_MENU_LABEL))
                            item.doClick();
        });
        JDialog update = Host.dialog("Update Node");
        Host.run(() -> {
            for (JTextField field : Host.findAll(update, JTextField.class))
                if (field.getText().equals("T"))
                    field.setText("Clock");
            // Row 0, column 1 is the first state's duration, now 3.
            Host.find(update, JTable.class).setValueAt(3, 0, 1);
        });
        Host.click(update, "Ok");
        Host.settle();
        assertEquals(Arrays.asList("A", "B", "Clock"), List.copyOf(nodes.keySet()));
        // The rename changes the map key but keeps the same Node object, and the CyNode's name row
        // follows it.
        assertSame(t, nodes.get("Clock"));
        assertEquals("Clock", net.getRow(cyT).get(CyNetwork.NAME, String.class));
        // The end steps move with it: 4 until 3, then 0 until 3 + 3 = 6.
        assertEquals(Arrays.asList(Arrays.asList(4, 3), Arrays.asList(0, 6)), t.getTimeTable());

        // A run on them: B rises only while Clock is 4 (steps 1-3), so it settles at 3, not at 9.
        host.menu("BioNSi", "Run Simulation");
        Host.click(Host.dialog("Simulation Options"), "Ok");
        Host.settle();
        CytoPanel east = host.desktop.getWindow().getCytoPanel(CytoPanelName.EAST);
        // The results panel is looked up among the east panel's components on the event thread,
        // giving null when it is absent.
        MyResultsPanel results = Host.onEdt(() -> {
            for (int i = 0; i < east.getCytoPanelComponentCount(); i++)
                if (east.getComponentAt(i) instanceof MyResultsPanel)
                    return (MyResultsPanel) east.getComponentAt(i);
            return null;
        });
        List<List<Integer>> mat = results.getResultsMatrix();
        // The final row: A stays 5, B ends at 3 once Clock falls to 0, and Clock is 0.
        assertEquals(Arrays.asList(5, 3, 0), mat.get(mat.size() - 1));
    }
}
