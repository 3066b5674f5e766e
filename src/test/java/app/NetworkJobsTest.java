/*
 * Exercises the app's network menu end to end through Host: creating a network, replaying a run,
 * importing and exporting CSV, and destroying the network. Each test clicks menu items, answers
 * the dialogs they raise, and then checks the node map, the Cytoscape network and the result tabs.
 * The CSV constant is a complete file with all three sections, while other tests write smaller
 * files through importCsv. exportTo finds the file an export wrote by comparing directory listings
 * taken before and after.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import data.Depend;
import data.Edge;
import data.Node;
import gui.results.MyResultsPanel;

/** The network as a whole, from the BioNSi menu. */
class NetworkJobsTest {

    /** Regular nodes (C with no shape, colour or position), a timed node, an edge with a dependency and a plain one. */
    private static final String CSV = String.join("\n",
            "*****Regular Nodes*****",
            "Node,Initial State,Max State,Shape,Color,Position(x;y)",
            "A,3,9,Ellipse,#00ff00,50.0;60.0,",
            "B,0,5,Diamond,#ff0000,250.0;60.0,",
            "C,2,9",
            "",
            "*****Timed Nodes*****",
            "Node,Shape,Color,Position(x;y),Entry Step,Repeating,Timed Expression (State:duration)",
            "T,Hexagon,#0000ff,150.0;200.0,1,true,3:2,5:4,",
            "",
            "*****Edges*****",
            "Source Node,Target Node,Weight,Delay,Sufficient number of rules,Dependencies",
            "A,B,1,2,1,T > 2,",
            "C,B,-1,0,0,", "");

    /**
     * Built anew for every test, since JUnit creates one test instance per method by default;
     * close disposes its windows afterwards.
     */
    private final Host host = new Host();

    @TempDir
    Path dir;

    @AfterEach
    void close() {
        host.close();
    }

    @Test
    void newNetworkIsCurrentWithColumnsStyleAndHiddenTable() {
        // Menu clicks are only queued, so settle must run before the new network can be read.
        host.menu("BioNSi", "New Network");
        Host.settle();
        CyNetwork net = host.net();
        assertEquals(Utils.NEW_NETWORK_NAME, net.getRow(net).get(CyNetwork.NAME, String.class));
        assertNotNull(net.getDefaultNodeTable().getColumn(Utils.NODE_STATE));
        assertNotNull(net.getDefaultEdgeTable().getColumn(Utils.EDGE_WEIGHT));
        // A new network leaves the south CytoPanel in the HIDE state.
        assertEquals(CytoPanelState.HIDE, host.plugin.getCySwingApplication().getCytoPanel(CytoPanelName.SOUTH).getState());

        // Adding a node on the canvas brings up the New Node dialog, and the node map holds its
        // one entry only after Ok.
        CyNode node = Host.onEdt(() -> host.desktop.getCanvas().addNodeAt(100, 100));
        JDialog dialog = Host.dialog("New Node");
        Host.click(dialog, "Ok");
        Host.settle();
        assertEquals(1, host.plugin.getNetworkFunctions().getGraphNodes().size());

        // A second New Network is refused with a message, and neither the network count nor the
        // first network's nodes change.
        host.menu("BioNSi", "New Network");
        assertTrue(Host.answer("OK").contains("already exists"));
        assertEquals(1, host.desktop.getNetworks().getNetworkSet().size());
        assertFalse(net.getNodeList().isEmpty());
    }

    @Test
    void replayRunWarnsUntilARunThenRerunsItsSettingsUnderNumberedTabs() {
        // With no network the replay warns about the session; with a network but no earlier run,
        // it warns that the settings are missing.
        host.menu("BioNSi", "Replay Run");
        assertEquals("No network in current session.", Host.answer("OK"));
        newNetworkWithNode();
        host.menu("BioNSi", "Replay Run");
        assertTrue(Host.answer("OK").contains("haven't been configured"));

        host.menu("BioNSi", "Run Simulation");
        JDialog options = Host.dialog("Simulation Options");
        Host.run(() -> {
            // This sets log mode with a fixed count: the Steps radio button is chosen, the
            // result-name field becomes Mine, and every other text field becomes 6.
            Host.find(options, JComboBox.class).setSelectedItem(Utils.RUN_MODE_LOG);
            for (JRadioButton b : Host.findAll(options, JRadioButton.class))
                if (b.getText().startsWith("Steps"))
                    b.doClick();
            for (JTextField f : Host.findAll(options, JTextField.class))
                f.setText(f.getText().startsWith("Result") ? "Mine" : "6");
        });
        Host.click(options, "Ok");
        Host.settle();
        // The run plus two replays give three tabs, and each replay reuses the stored name with
        // #1, then #2, appended.
        host.menu("BioNSi", "Replay Run");
        host.menu("BioNSi", "Replay Run");
        Host.settle();

        List<MyResultsPanel> tabs = resultTabs();
        assertEquals(List.of("Mine", "Mine#1", "Mine#2"), tabs.stream().map(MyResultsPanel::getTitle).toList());
        for (MyResultsPanel tab : tabs)
            assertEquals(6, tab.getResultsMatrix().size(), "the stored 6 steps, not a stop at steady state");
        // The chosen run mode stays on the plugin after the replays.
        assertEquals(Utils.RUN_MODE_LOG, host.plugin.getNetworkFunctions().getChosenRunModel());
    }

    @Test
    void importBuildsNodesTimedNodesEdgesDependencyAndPositions() throws IOException {
        // Node order in the map follows the file: A, B, C, then the timed node T.
        importCsv(CSV);
        Host.settle();
        var graph = host.plugin.getNetworkFunctions().getGraphNodes();
        assertEquals(List.of("A", "B", "C", "T"), new ArrayList<>(graph.keySet()));
        Node a = graph.get("A"), c = graph.get("C"), t = graph.get("T");
        assertEquals(3, (int) a.getNodeState());
        assertEquals(9, (int) a.getNodeMaxStateLimit());
        assertEquals("Ellipse", a.getShape());
        // The file's #00ff00 is the same colour as Color.GREEN.
        assertEquals(Color.GREEN, a.getNodeColor());
        assertEquals(List.of(50.0, 60.0), position("A"));
        assertEquals(List.of(150.0, 200.0), position("T"));
        assertEquals(Utils.NODE_SHAPE_OPT1, c.getShape(), "empty shape falls back to the default");
        assertEquals(Color.decode(Utils.DEFAULT_NODE_COLOR), c.getNodeColor());
        assertEquals(List.of(10.0, 10.0), position("C"), "no position takes the first grid slot");

        assertEquals(Utils.NODE_TYPE_TIMED, t.getType());
        // Entry Step 1 becomes the lag and Repeating true becomes the cyclic flag.
        assertEquals(1, t.getLag());
        assertTrue(t.getIsCyclic());
        assertEquals(List.of(List.of(3, 2), List.of(5, 6)), t.getTimeTable(), "durations 2 and 4 end at steps 2 and 6");

        // Incoming edges keep file order, so A to B comes before C to B.
        List<Edge> into = graph.get("B").getIncomingEdgesList();
        assertEquals(2, into.size());
        Edge ab = into.get(0), cb = into.get(1);
        // The A,B row's Weight 1, Delay 2 and Sufficient number of rules 1 land in weight, delay
        // and cond.
        assertEquals(List.of("A", 1, 2, 1), List.of(ab.getSource().getNodeName(), ab.getEdgeWeight(), ab.getDelay(), ab.getCond()));
        assertEquals(List.of("C", -1, 0), List.of(cb.getSource().getNodeName(), cb.getEdgeWeight(), cb.getDelay()));
        Depend d = ab.getDependList().get(0);
        // The dependency text T > 2 parses to source T, the more-than rule and state 2.
        assertEquals(List.of("T", Utils.DEPEND_RULE_MORE, 2), List.of(d.getDependSource().getNodeName(), d.getType(), d.getTransState()));
        CyNetwork net = host.net();
        // The edge with a dependency has its own dependency node in the Cytoscape network, found
        // by the name the edge stores.
        CyNode dep = host.plugin.getNetworkFunctions().getCyNodeFromName(ab.getDependNode());
        assertEquals(Utils.NODE_TYPE_DEP, net.getRow(dep).get(Utils.NODE_TYPE, String.class));
        // The five nodes are A, B, C, T and that dependency node; the four edges are only counted
        // here.
        assertEquals(5, net.getNodeList().size());
        assertEquals(4, net.getEdgeList().size());

        // Importing while a network exists is refused, as New Network is.
        host.menu("BioNSi", "File Operations", "Import Network from CSV");
        assertTrue(Host.answer("OK").contains("already exists"));
        assertEquals(1, host.desktop.getNetworks().getNetworkSet().size());
    }

    @Test
    void importOfABadLineNamesItsLineCountingSkippedRowsAndRemovesTheNetwork() throws IOException {
        importCsv("*****Regular Nodes*****\nNode,Initial State,Max State,Shape,Color,Position(x;y)\nA,1,9\n,,,,,,\nB,one,9\nC,1,9\n");
        assertEquals("Error in Line 5: B,one,9\n\tAborting import action!", Host.answer("OK"));
        Host.settle();
        // A failed import removes the partly built network and also empties the node map.
        assertTrue(host.desktop.getNetworks().getNetworkSet().isEmpty());
        assertTrue(host.plugin.getNetworkFunctions().getGraphNodes().isEmpty());
    }

    @Test
    void importPicksOrAndAtLeastKFromSufficientNumberOfRules() throws IOException {
        // The regular nodes here come without a column header row, and the import still reads all
        // five of them.
        importCsv(String.join("\n",
                "*****Regular Nodes*****", "A,1,9", "B,1,9", "C,1,9", "Y,0,9", "Z,0,9",
                "*****Edges*****",
                // a plain edge first: the next edge must not reuse its name
                "B,Y,1,0,0,",
                "A,Y,1,0,1,B > 1,C < 5,",
                "A,Z,1,0,2,B > 1,C < 5,Y > 3,", ""));
        Host.settle();
        var graph = host.plugin.getNetworkFunctions().getGraphNodes();
        Edge by = graph.get("Y").getIncomingEdgesList().get(0), ay = graph.get("Y").getIncomingEdgesList().get(1), az = graph.get("Z").getIncomingEdgesList().get(0);
        assertEquals(List.of("B", "A"), List.of(by.getSource().getNodeName(), ay.getSource().getNodeName()));
        // The Sufficient number of rules column lands in cond unchanged: 0, 1 and 2.
        assertEquals(List.of(0, 1, 2), List.of(by.getCond(), ay.getCond(), az.getCond()));
        // A rule count of 1 gives the dependency node the COND_OR tooltip, while a count of 2 out
        // of three rules takes COND_OTHER and a different shape.
        assertEquals(List.of(Utils.NODE_SHAPE_OPT6, Utils.COND_OR), depNode(ay));
        assertEquals(List.of(Utils.NODE_SHAPE_OPT2, Utils.COND_OTHER), depNode(az));
        // Index 1 is the second rule of A,Y: C < 5 parses to the less-than rule with state 5.
        Depend less = ay.getDependList().get(1);
        assertEquals(List.of("C", Utils.DEPEND_RULE_LESS, 5), List.of(less.getDependSource().getNodeName(), less.getType(), less.getTransState()));
        assertEquals(3, az.getDependList().size());
    }

    @Test
    void exportThenImportGivesTheSameNetworkAndNeverOverwrites() throws IOException {
        importCsv(CSV);
        Host.settle();
        // Exporting to the name net writes net.csv, with the suffix added.
        File first = exportTo("net");
        assertEquals(dir.resolve("net.csv").toFile(), first);
        String written = Files.readString(first.toPath());
        // The timed row is written back as durations 2 and 4, as in the file, not as the stored
        // end steps 2 and 6.
        assertTrue(written.contains("\nT,Hexagon,#0000ff,150.0;200.0,1,true,3:2,5:4,\n"), written);
        // C, imported with no shape, colour or position, is written with the defaults it took,
        // including the first grid slot 10.0;10.0.
        assertTrue(written.contains("\nC,2,9,Rectangle,#0000ff,10.0;10.0,\n"), written);
        assertTrue(written.contains("\nA,B,1,2,1,T > 2,\nC,B,-1,0,0,\n"), written);

        // The network is destroyed first, since import refuses to run while a network exists.
        host.menu("BioNSi", "Destroy Network");
        Host.answer("Yes");
        importCsv(written);
        Host.settle();
        File second = exportTo("net");
        assertEquals(dir.resolve("net_1.csv").toFile(), second, "an existing file is not overwritten");
        // Re-importing the export and exporting again gives exactly the same text.
        assertEquals(written, Files.readString(second.toPath()));
    }

    @Test
    void destroyAsksThenRemovesNetworkNodeMapAndRunSettingsAndWarnsWithNoNetwork() {
        // With no network, Destroy only shows a warning.
        host.menu("BioNSi", "Destroy Network");
        assertEquals("Couldn't find an open BioNSi network", Host.answer("OK"));
        newNetworkWithNode();
        host.menu("BioNSi", "Run Simulation");
        Host.click(Host.dialog("Simulation Options"), "Ok");
        Host.settle();
        // A run with the default options stores a non-empty run mode, so the check after Destroy
        // shows that Destroy clears it.
        assertFalse(host.plugin.getNetworkFunctions().getChosenRunModel().isEmpty());

        host.menu("BioNSi", "Destroy Network");
        // Answering No keeps the network.
        assertTrue(Host.answer("No").contains("delete this network"));
        Host.settle();
        assertEquals(1, host.desktop.getNetworks().getNetworkSet().size());

        host.menu("BioNSi", "Destroy Network");
        Host.answer("Yes");
        Host.settle();
        assertTrue(host.desktop.getNetworks().getNetworkSet().isEmpty());
        assertTrue(host.plugin.getNetworkFunctions().getGraphNodes().isEmpty());
        // Destroy also resets the chosen run mode to the empty string.
        assertEquals("", host.plugin.getNetworkFunctions().getChosenRunModel());
    }

    /**
     * Builds the one-node network that several tests start from: a new network, a node placed on
     * the canvas, and the New Node dialog confirmed with its defaults.
     */
    private void newNetworkWithNode() {
        host.menu("BioNSi", "New Network");
        Host.settle();
        Host.run(() -> host.desktop.getCanvas().addNodeAt(100, 100));
        Host.click(Host.dialog("New Node"), "Ok");
        Host.settle();
    }

    private void importCsv(String content) throws IOException {
        // nanoTime keeps file names apart when a test imports twice into the same directory.
        File file = Files.writeString(dir.resolve("in" + System.nanoTime() + ".csv"), content).toFile();
        host.menu("BioNSi", "File Operations", "Import Network from CSV");
        Host.choose(file);
    }

    private File exportTo(String name) {
        // Listing the directory before and after finds the one new file without knowing the name
        // the app picks, such as net_1.csv when net.csv already exists.
        File[] before = dir.toFile().listFiles();
        host.menu("BioNSi", "File Operations", "Export Network to CSV");
        Host.choose(dir.resolve(name).toFile());
        Host.settle();
        List<File> added = new ArrayList<>(List.of(dir.toFile().listFiles()));
        // removeAll drops the files that were present before, compared by path.
        added.removeAll(List.of(before));
        assertEquals(1, added.size(), "one file written");
        return added.get(0);
    }

    private List<Double> position(String node) {
        return Host.onEdt(() -> {
            // Positions come from the current network view, not from the node map.
            View<CyNode> view = host.plugin.getCyApplicationManager().getCurrentNetworkView()
                    .getNodeView(host.plugin.getNetworkFunctions().getCyNodeFromName(node));
            return List.of(view.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION),
                    view.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION));
        });
    }

    private List<String> depNode(Edge edge) {
        // The dependency node is looked up by the name stored on the edge, and its shape and
        // tooltip columns are read.
        var row = host.net().getRow(host.plugin.getNetworkFunctions().getCyNodeFromName(edge.getDependNode()));
        return List.of(row.get(Utils.NODE_SHAPE, String.class), row.get(Utils.TOOL_TIP, String.class));
    }

    private List<MyResultsPanel> resultTabs() {
        return Host.onEdt(() -> {
            CytoPanel east = host.plugin.getCySwingApplication().getCytoPanel(CytoPanelName.EAST);
            List<MyResultsPanel> tabs = new ArrayList<>();
            // Only MyResultsPanel tabs are taken, in the panel's index order.
            for (int i = 0; i < east.getCytoPanelComponentCount(); i++)
                if (east.getComponentAt(i) instanceof MyResultsPanel)
                    tabs.add((MyResultsPanel) east.getComponentAt(i));
            return tabs;
        });
    }
}
