/*
 * Drives the plugin's editing paths through a live Host: the canvas's new-node and new-edge
 * dialogs, the context-menu edit dialogs, canvas deletions and the table editor. Each test builds
 * a network by menu, from a CSV written to a temporary folder, or by drawing. It then fills a
 * dialog through its Swing components, clicks Ok and calls Host.settle before checking. Checks
 * read both sides, which must agree: the NetworkFunctions node map, with its Edge and Depend
 * objects, and the Cytoscape network with its table rows. The Host is closed after every test.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.Host;
import app.Utils;
import data.Depend;
import data.Edge;
import data.NetworkFunctions;
import data.Node;

/** The network edited by hand on the canvas, in its dialogs and in the table editor. */
class EditingJobsTest {

    /**
     * The less-than value written into a rule table's type column. The default type reads as "more
     * than" in the checks below.
     */
    private static final String LESS = Utils.DEPEND_RULE_LESS;

    /**
     * One Host per test, closed in close().
     */
    private final Host host = new Host();

    /**
     * JUnit supplies a fresh folder for each test; importCsv writes net.csv into it.
     */
    @TempDir
    Path dir;

    @AfterEach
    void close() {
        host.close();
    }

    @Test
    void canvasNodeDialogAddsRegularAndTimedNodesAndRefusesAUsedName() {
        // A network must exist before the canvas can add a node.
        host.menu("BioNSi", "New Network");
        Host.settle();
        JDialog first = newNodeDialog();
        // OPT3 is stored as "Ellipse". The full-name cell joins name and state with a newline.
        fill(first, "A", 3, 12, Utils.NODE_SHAPE_OPT3);
        Host.click(first, "Ok");
        Host.settle();
        Node a = graph().get("A");
        assertEquals(List.of(3, 12, "Ellipse", "N"), List.of(a.getNodeState(), a.getNodeMaxStateLimit(), a.getShape(), a.getType()));
        assertEquals(List.of(3, 12, "Ellipse", "N", "A\n3"), cells(cy("A"), Utils.NODE_STATE, Utils.MAX_NODE_STATE,
                Utils.NODE_SHAPE, Utils.NODE_TYPE, Utils.NODE_FULL_NAME));

        // The second dialog reuses the name A. It is refused with a label, and the dialog stays
        // open, so the same dialog is filled again below.
        JDialog second = newNodeDialog();
        Host.run(() -> name(second, "A"));
        Host.click(second, "Ok");
        Host.settle();
        assertTrue(Host.onEdt(() -> second.isShowing() && label(second, "already exists").isShowing()), "refused, dialog stays");
        assertEquals(List.of("A"), List.copyOf(graph().keySet()));

        Host.run(() -> name(second, "T"));
        // Timed and Repeating are selected, and after Add the time table has the two rows set
        // below.
        Host.click(second, "Timed");
        Host.click(second, "Repeating");
        Host.click(second, "Add");
        Host.run(() -> {
            Host.find(second, JSpinner.class).setValue(2);
            JTable times = Host.find(second, JTable.class);
            times.setValueAt(4, 0, 0);
            times.setValueAt(2, 0, 1);
            times.setValueAt(6, 1, 0);
            times.setValueAt(3, 1, 1);
        });
        Host.click(second, "Ok");
        Host.settle();
        Node t = graph().get("T");
        assertEquals(List.of(Utils.NODE_TYPE_TIMED, 2, true), List.of(t.getType(), t.getLag(), t.getIsCyclic()));
        assertEquals(List.of(List.of(4, 2), List.of(6, 5)), t.getTimeTable(), "durations 2 and 3 end at 2 and 5");
        // A timed node's type cell reads "T", and its tooltip lists lag and cyclic.
        assertEquals(List.of("T", "T\nTimed", "Lag: 2, Cyclic: true"), cells(cy("T"), Utils.NODE_TYPE, Utils.NODE_FULL_NAME, Utils.TOOL_TIP));
    }

    @Test
    void canvasEdgeDialogNamesEdgeBuildsDependencyNodeAndWarnsOnEdgesOfIt() throws IOException {
        // CSV node lines read name, initial state, max state.
        importCsv("A,1,9", "B,0,9", "C,2,9");
        // Drawing an edge between two plain nodes opens the New Edge dialog.
        CyEdge cab = draw("A", "B");
        JDialog plain = Host.dialog("New Edge");
        spin(plain, -2, 3);
        Host.click(plain, "Ok");
        Host.settle();
        Edge ab = in("B", "A");
        // The Edge keeps the drawn CyEdge's name as its only entry. With delay 3, the table marks
        // the edge type as delayed.
        assertEquals(cells(cab, CyNetwork.NAME), ab.getCyEdges());
        assertEquals(List.of(-2, 3), List.of(ab.getEdgeWeight(), ab.getDelay()));
        assertEquals(List.of(-2, Utils.EDGE_TYPE_DELAY), cells(cab, Utils.EDGE_WEIGHT, Utils.EDGE_TYPE));

        CyEdge ccb = draw("C", "B");
        JDialog dep = Host.dialog("New Edge");
        // With rules on, the rule's source is left at its default, which the check below shows is
        // A.
        Host.click(dep, "Edge depends on rules");
        Host.click(dep, "Add Rule");
        Host.run(() -> {
            JTable rules = Host.find(dep, JTable.class);
            rules.setValueAt(LESS, 0, 1);
            rules.setValueAt(2, 0, 2);
        });
        Host.click(dep, "Ok");
        Host.settle();
        Edge cb = in("B", "C");
        // B now has incoming edges from A and C, while C's drawn CyEdge is replaced by two halves
        // through a new dependency node.
        assertEquals(2, graph().get("B").getIncomingEdgesList().size(), "the Edge outlives its direct CyEdge");
        assertFalse(host.net().containsEdge(ccb));
        assertEquals(List.of(2, 1), List.of(cb.getCyEdges().size(), cb.getCond()));
        assertEquals(List.of("A is less than 2"), rules(cb));
        CyNode x = cy(cb.getDependNode());
        assertEquals(List.of(Utils.NODE_TYPE_DEP, Utils.NODE_SHAPE_OPT5, Utils.COND_AND),
                cells(x, Utils.NODE_TYPE, Utils.NODE_SHAPE, Utils.TOOL_TIP));
        CyEdge rule = edge(cb.getDependList().get(0).getDependCyEdge());
        assertEquals(List.of(Utils.EDGE_TYPE_CONDITION, "A is less than: 2"), cells(rule, Utils.EDGE_TYPE, Utils.TOOL_TIP));
        // Four edges: A to B, the two halves of C to B, and the rule edge from A to the dependency
        // node.
        assertEquals(4, host.net().getEdgeList().size());

        // To and from the dependency node: each is refused, and its Ok removes just that edge.
        for (String[] ends : new String[][] { { "A", cb.getDependNode() }, { cb.getDependNode(), "C" } }) {
            // The warning is found by its label rather than a title. Afterwards the edge count and
            // the rules are as before.
            CyEdge stray = draw(ends[0], ends[1]);
            JDialog warning = Host.dialog(d -> label(d, "Update the dependencies") != null);
            Host.click(warning, "Ok");
            Host.settle();
            assertFalse(host.net().containsEdge(stray));
        }
        assertEquals(4, host.net().getEdgeList().size());
        assertEquals(1, cb.getDependList().size());
        // Deleting A's plain edge afterwards still removes its Edge from B's list.
        delete(List.of(), List.of(cab));
        assertEquals(List.of(cb), graph().get("B").getIncomingEdgesList(), "later deletes reach the node map again");
    }

    @Test
    void editNodeChangesItsPropertiesAndOnADependencyNodeOpensItsEdge() throws IOException {
        // Timed and edge sections follow the regular nodes. The edge's last fields give it the
        // rule T > 2 and so a dependency node.
        importCsv("A,1,9", "B,0,9", "*****Timed Nodes*****", "T,Ellipse,#00ff00,150.0;200.0,1,false,3:2,",
                "*****Edges*****", "A,B,1,0,1,T > 2,");
        CyNode cyA = cy("A"), cyB = cy("B");
        Node a = graph().get("A"), b = graph().get("B");
        // A becomes Alpha with state 5, max 12, OPT4 (stored as Hexagon) and red.
        JDialog d = contextEdit(cyA, Utils.NODE_EDIT_MENU_LABEL, "Update Node");
        fill(d, "Alpha", 5, 12, Utils.NODE_SHAPE_OPT4);
        pick(() -> Host.findAll(d, JButton.class).stream().filter(x -> "Choose the node color".equals(x.getToolTipText()))
                .findFirst().get().doClick(), "Choose Node Color", Color.RED);
        Host.click(d, "Ok");
        Host.settle();
        // The same Node object moves to the new key rather than being replaced.
        assertSame(a, graph().get("Alpha"));
        assertEquals(List.of(5, 12, "Hexagon", Color.RED), List.of(a.getNodeState(), a.getNodeMaxStateLimit(), a.getShape(), a.getNodeColor()));
        // The color cell holds the hex form of the chosen color.
        assertEquals(List.of("Alpha", 5, 12, "Hexagon", "#ff0000", "Alpha\n5"), cells(cyA, CyNetwork.NAME, Utils.NODE_STATE,
                Utils.MAX_NODE_STATE, Utils.NODE_SHAPE, Utils.NODE_COLOR, Utils.NODE_FULL_NAME));

        // A taken name gets a number; regular becomes timed.
        JDialog e = contextEdit(cyB, Utils.NODE_EDIT_MENU_LABEL, "Update Node");
        // B asks for the taken name Alpha and is made timed with lag 1 and one time row.
        Host.run(() -> name(e, "Alpha"));
        Host.click(e, "Timed");
        Host.run(() -> {
            Host.find(e, JSpinner.class).setValue(1);
            Host.find(e, JTable.class).setValueAt(3, 0, 0);
            Host.find(e, JTable.class).setValueAt(4, 0, 1);
        });
        Host.click(e, "Ok");
        Host.settle();
        // Both renamed nodes now follow T, so a renamed node goes to the end of the map, and the
        // clash gets " 1".
        assertEquals(List.of("T", "Alpha", "Alpha 1"), List.copyOf(graph().keySet()));
        assertSame(b, graph().get("Alpha 1"));
        assertEquals(List.of(Utils.NODE_TYPE_TIMED, 1, List.of(List.of(3, 4))), List.of(b.getType(), b.getLag(), b.getTimeTable()));
        // On the network the type cell holds "T" for timed.
        assertEquals(List.of("Alpha 1", "T"), cells(cyB, CyNetwork.NAME, Utils.NODE_TYPE));

        // The dependency node opens the dialog of its edge, with its rule.
        JDialog edge = contextEdit(cy(b.getIncomingEdgesList().get(0).getDependNode()), Utils.NODE_EDIT_MENU_LABEL, "Update Edge");
        // B's only incoming edge is A's, carrying the dependency node from the CSV rule.
        JTable rules = Host.find(edge, JTable.class);
        // The rule row comes back as source, type and value.
        assertEquals(List.of("T", Utils.DEPEND_RULE_MORE, 2), Host.onEdt(() -> List.of(rules.getValueAt(0, 0), rules.getValueAt(0, 1), rules.getValueAt(0, 2))));
    }

    @Test
    void editEdgeChangesWeightDelayAndAddsChangesAndRemovesRules() throws IOException {
        // Two plain edge lines with no rules: A to B and C to D.
        importCsv("A,1,9", "B,1,9", "C,1,9", "D,1,9", "*****Edges*****", "A,B,1,0,0,", "C,D,1,0,0,");
        Edge ab = in("B", "A"), cd = in("D", "C");
        JDialog d = contextEdit(edge(ab.getCyEdges().get(0)), Utils.EDGE_EDIT_MENU_LABEL, "Update Edge");
        // Weight -3 and delay 2, then one rule with source C, the default type and value 4.
        spin(d, -3, 2);
        Host.click(d, "Edge depends on rules");
        Host.click(d, "Add Rule");
        Host.run(() -> {
            Host.find(d, JTable.class).setValueAt("C", 0, 0);
            Host.find(d, JTable.class).setValueAt(4, 0, 2);
        });
        Host.click(d, "Ok");
        Host.settle();
        // Turning rules on splits ab into two halves, with cond 1 for its one rule.
        assertEquals(List.of(-3, 2, 1, 2), List.of(ab.getEdgeWeight(), ab.getDelay(), ab.getCond(), ab.getCyEdges().size()));
        assertEquals(List.of("C is more than 4"), rules(ab));
        for (String half : ab.getCyEdges())
            assertEquals(List.of(-3, Utils.EDGE_TYPE_DELAY), cells(edge(half), Utils.EDGE_WEIGHT, Utils.EDGE_TYPE));
        // Both halves carry the new weight and the delayed type.
        List<String> names = host.net().getDefaultEdgeTable().getAllRows().stream().map(r -> r.get(CyNetwork.NAME, String.class)).toList();
        assertEquals(names.size(), Set.copyOf(names).size(), "the other plain edge keeps its name alone: " + names);

        // cd gets the rules A > 2 and B < 4.
        JDialog r = contextEdit(edge(cd.getCyEdges().get(0)), Utils.EDGE_EDIT_MENU_LABEL, "Update Edge");
        // Two rules: A with the default type and value 2, and B less than 4.
        Host.click(r, "Edge depends on rules");
        Host.click(r, "Add Rule");
        Host.click(r, "Add Rule");
        Host.run(() -> {
            JTable rules = Host.find(r, JTable.class);
            rules.setValueAt("A", 0, 0);
            rules.setValueAt(2, 0, 2);
            rules.setValueAt("B", 1, 0);
            rules.setValueAt(LESS, 1, 1);
            rules.setValueAt(4, 1, 2);
        });
        Host.click(r, "Ok");
        Host.settle();

        // Opened from a rule's edge: A's rule changed, B's removed, C's added, at least one of them.
        Depend ruleA = cd.getDependList().get(0);
        // This dialog is opened from A's rule edge, not from a half of cd, and still edits cd.
        CyEdge ruleB = edge(cd.getDependList().get(1).getDependCyEdge());
        JDialog e = contextEdit(edge(ruleA.getDependCyEdge()), Utils.EDGE_EDIT_MENU_LABEL, "Update Edge");
        Host.run(() -> {
            JTable rules = Host.find(e, JTable.class);
            rules.setValueAt(LESS, 0, 1);
            rules.setValueAt(7, 0, 2);
            // Row 1, B's rule, is selected so Remove Rule takes it. The added row gets source C
            // and keeps the default type and value 0.
            rules.setRowSelectionInterval(1, 1);
        });
        Host.click(e, "Remove Rule");
        Host.click(e, "Add Rule");
        Host.run(() -> Host.find(e, JTable.class).setValueAt("C", 1, 0));
        Host.click(e, Utils.COND_OR);
        Host.click(e, "Ok");
        Host.settle();
        // A's rule is changed in place: the same Depend object, with its edge's tooltip updated.
        // B's rule edge leaves the network.
        assertSame(ruleA, cd.getDependList().get(0));
        assertEquals(List.of("A is less than 7", "C is more than 0"), rules(cd));
        assertFalse(host.net().containsEdge(ruleB));
        assertEquals(List.of("A is less than: 7"), cells(edge(ruleA.getDependCyEdge()), Utils.TOOL_TIP));
        assertEquals(1, (int) cd.getCond());
        // OR shows as OPT6 and the OR tooltip on the dependency node, while cond stays 1.
        assertEquals(List.of(Utils.NODE_SHAPE_OPT6, Utils.COND_OR), cells(cy(cd.getDependNode()), Utils.NODE_SHAPE, Utils.TOOL_TIP));

        // No rules left: the dependency node goes and the plain edge, with its weight and delay, is back.
        CyNode x = cy(ab.getDependNode());
        // Clicking the rules box again turns rules off, so Ok leaves ab with none.
        JDialog f = contextEdit(edge(ab.getCyEdges().get(0)), Utils.EDGE_EDIT_MENU_LABEL, "Update Edge");
        Host.click(f, "Edge depends on rules");
        Host.click(f, "Ok");
        Host.settle();
        assertFalse(host.net().containsNode(x));
        assertPlain(ab, "A", "B");
        assertEquals(List.of(-3, 2), List.of(ab.getEdgeWeight(), ab.getDelay()));
        assertEquals(List.of(-3, Utils.EDGE_TYPE_DELAY), cells(edge(ab.getCyEdges().get(0)), Utils.EDGE_WEIGHT, Utils.EDGE_TYPE));
    }

    @Test
    void deletionsKeepTheNodeMapInStep() throws IOException {
        // C to B has rules A > 1 and D < 5 with cond 2; D to E and E to C have one rule each. B to
        // D and A to B are plain.
        importCsv("A,1,9", "B,1,9", "C,1,9", "D,1,9", "E,1,9", "*****Edges*****", "A,B,1,0,0,",
                "C,B,1,0,2,A > 1,D < 5,", "D,E,1,0,1,A > 2,", "E,C,1,0,1,B > 2,", "B,D,1,0,0,");
        Edge cb = in("B", "C"), de = in("E", "D");
        // x, y and z are the dependency nodes of C to B, D to E and E to C.
        CyNode x = cy(cb.getDependNode()), y = cy(de.getDependNode()), z = cy(in("C", "E").getDependNode());

        // One rule's edge of two: just that rule goes.
        delete(List.of(), List.of(edge(cb.getDependList().get(1).getDependCyEdge())));
        // With D's rule edge gone, cond drops from 2 to 1, the count of rules left.
        assertEquals(List.of("A is more than 1"), rules(cb));
        assertEquals(1, (int) cb.getCond(), "all of the rules left");
        assertTrue(host.net().containsNode(x));

        // The dependency node's half of the edge: the plain edge is back.
        delete(List.of(), List.of(edge(cb.getCyEdges().get(1))));
        assertFalse(host.net().containsNode(x));
        assertPlain(cb, "C", "B");

        // The dependency node itself.
        delete(List.of(y), List.of());
        assertFalse(host.net().containsNode(y));
        assertPlain(de, "D", "E");

        // A node: its edges in and out go, and the dependency node of its out edge with them.
        delete(List.of(cy("E")), List.of());
        // Deleting E removed D to E and E to C, and z with E to C, so C has no incoming edge left.
        assertEquals(List.of("A", "B", "C", "D"), List.copyOf(graph().keySet()));
        assertTrue(graph().get("C").getIncomingEdgesList().isEmpty());
        assertFalse(host.net().containsNode(z));
        // Deleting B removes A to B, C to B and B to D.
        delete(List.of(cy("B")), List.of());
        assertEquals(List.of("A", "C", "D"), List.copyOf(graph().keySet()));
        assertTrue(graph().get("D").getIncomingEdgesList().isEmpty(), "B's plain out edge left D");
        // Three nodes, no edges, and no node left waiting in the plugin's removal list.
        assertEquals(List.of(3, 0), List.of(host.net().getNodeList().size(), host.net().getEdgeList().size()));
        assertTrue(host.plugin.getNodesToRemove().isEmpty());
    }

    @Test
    void editNetworkInTableAppliesEditedNodeEdgeAndRuleRows() throws IOException {
        importCsv("A,3,9", "B,0,9", "C,0,9", "*****Timed Nodes*****", "T,Ellipse,#00ff00,150.0;200.0,1,false,3:2,",
                "*****Edges*****", "A,B,1,0,1,T > 2,", "A,C,1,0,0,");
        // Three tables in order: nodes, edges, rules. Node row 0 is A, and its column 4 edits with
        // a button that opens a color chooser.
        host.menu("BioNSi", "Edit Network", "Edit Network in Table");
        JDialog d = Host.dialog("Edit Network");
        List<JTable> tables = Host.onEdt(() -> Host.findAll(d, JTable.class));
        JTable nodes = tables.get(0);
        Host.run(() -> {
            nodes.setValueAt(6, 0, 1);
            nodes.setValueAt(15, 0, 2);
            nodes.setValueAt(Utils.NODE_SHAPE_OPT2, 0, 3);
            nodes.editCellAt(0, 4);
        });
        pick(() -> ((JButton) nodes.getEditorComponent()).doClick(), "Pick a Color", Color.GREEN);
        Host.run(() -> {
            // Edge rows 0 and 1 are A to B and A to C. Both get weight -1 in column 2, and A to C
            // gets 1 in column 4, its cond.
            tables.get(1).setValueAt(-1, 0, 2);
            tables.get(1).setValueAt(-1, 1, 2);
            tables.get(1).setValueAt(1, 1, 4);
            // The one rule row, A to B's, gets type less and value 4.
            tables.get(2).setValueAt(LESS, 0, 3);
            tables.get(2).setValueAt(4, 0, 4);
        });
        // An emptied number cell is refused with a message; the dialog keeps every edit.
        type(tables.get(1), 0, 3, "");
        // Column 3 of edge row 0 is its delay, emptied above. Ok is clicked with clickLater, and
        // the message it raises is answered with OK. A's state still at 3 shows that no edit was
        // applied.
        Host.clickLater(d, "Ok");
        assertTrue(Host.answer("OK").contains("whole number"));
        assertTrue(Host.onEdt(d::isShowing));
        assertEquals(3, graph().get("A").getNodeState());
        // With the delay set to 2, Ok applies every edit at once.
        type(tables.get(1), 0, 3, "2");
        Host.click(d, "Ok");
        Host.settle();
        Node a = graph().get("A");
        assertEquals(List.of(6, 15, "Diamond", Color.GREEN), List.of(a.getNodeState(), a.getNodeMaxStateLimit(), a.getShape(), a.getNodeColor()));
        assertEquals(List.of(6, 15, "Diamond", "#00ff00", "A\n6"), cells(cy("A"), Utils.NODE_STATE, Utils.MAX_NODE_STATE,
                Utils.NODE_SHAPE, Utils.NODE_COLOR, Utils.NODE_FULL_NAME));
        Edge ab = in("B", "A");
        assertEquals(List.of(-1, 2, 1), List.of(ab.getEdgeWeight(), ab.getDelay(), ab.getCond()));
        assertEquals(List.of(-1, 1), List.of(in("C", "A").getEdgeWeight(), in("C", "A").getCond()), "an edge without rules is edited too");
        for (String half : ab.getCyEdges())
            assertEquals(List.of(-1, Utils.EDGE_TYPE_DELAY), cells(edge(half), Utils.EDGE_WEIGHT, Utils.EDGE_TYPE));
        assertEquals(List.of("T is less than 4"), rules(ab));
        assertEquals(List.of("T is less than: 4"), cells(edge(ab.getDependList().get(0).getDependCyEdge()), Utils.TOOL_TIP));
    }

    /**
     * All lookups go through the plugin's current NetworkFunctions.
     */
    private NetworkFunctions nf() { return host.plugin.getNetworkFunctions(); }

    /**
     * The node map, keyed by node name.
     */
    private Map<String, Node> graph() { return nf().getGraphNodes(); }

    private CyNode cy(String name) { return nf().getCyNodeFromName(name); }

    private CyEdge edge(String name) { return nf().getCyEdgeFromName(name); }

    /** The values of a node's or edge's table row in these columns. */
    private List<Object> cells(CyIdentifiable element, String... columns) {
        // Each cell is read as Object, so a number comes back as its column's type, e.g. Integer,
        // and compares equal to the int literals in the checks.
        CyRow row = host.net().getRow(element);
        return List.of(columns).stream().map(c -> row.get(c, Object.class)).toList();
    }

    /**
     * Finds the target's incoming Edge from the named source; throws NoSuchElementException if
     * there is none.
     */
    private Edge in(String target, String source) {
        return graph().get(target).getIncomingEdgesList().stream()
                .filter(e -> e.getSource().getNodeName().equals(source)).findFirst().orElseThrow();
    }

    /**
     * One "source type value" string per rule, in list order.
     */
    private static List<String> rules(Edge e) {
        return e.getDependList().stream().map(d -> d.getDependSource().getNodeName() + " " + d.getType() + " " + d.getTransState()).toList();
    }

    /**
     * A plain edge has no rules, an empty dependency-node name, cond 0 and one CyEdge running from
     * source to target. It is still the same Edge object in the target's list.
     */
    private void assertPlain(Edge e, String source, String target) {
        assertEquals(List.of(List.of(), "", 0, 1), List.of(e.getDependList(), e.getDependNode(), e.getCond(), e.getCyEdges().size()));
        CyEdge direct = edge(e.getCyEdges().get(0));
        assertEquals(List.of(cy(source), cy(target)), List.of(direct.getSource(), direct.getTarget()));
        assertSame(e, in(target, source));
    }

    /**
     * The regular-nodes header is added here, so callers start with node lines and give any later
     * section headers themselves. The file is picked through Host.choose once the import menu
     * opens.
     */
    private void importCsv(String... lines) throws IOException {
        File file = Files.writeString(dir.resolve("net.csv"), "*****Regular Nodes*****\n" + String.join("\n", lines) + "\n").toFile();
        host.menu("BioNSi", "File Operations", "Import Network from CSV");
        Host.choose(file);
        Host.settle();
    }

    private JDialog newNodeDialog() {
        // Adding a node on the canvas opens the New Node dialog.
        Host.run(() -> host.desktop.getCanvas().addNodeAt(100, 100));
        return Host.dialog("New Node");
    }

    private CyEdge draw(String source, String target) {
        // The CyNodes are looked up before the EDT call. The new CyEdge is returned, and its
        // dialog or warning is left open for the caller.
        CyNode s = cy(source), t = cy(target);
        return Host.onEdt(() -> host.desktop.getCanvas().addEdge(s, t));
    }

    private void delete(List<CyNode> nodes, List<CyEdge> edges) {
        // Settles so the node map reflects the deletion before the test reads it.
        Host.run(() -> host.desktop.getCanvas().delete(nodes, edges));
        Host.settle();
    }

    /** Right-click on the canvas element, BioNSi, the item: the dialog it opens. */
    private JDialog contextEdit(Object element, String item, String title) {
        // Clicks every BioNSi entry with that text in the element's context menu, then waits for
        // the titled dialog.
        Host.run(() -> {
            for (JMenu sub : Host.findAll(host.desktop.getCanvas().contextMenu(element), JMenu.class))
                if (sub.getText().equals("BioNSi"))
                    for (JMenuItem entry : Host.findAll(sub, JMenuItem.class))
                        if (entry.getText().equals(item))
                            entry.doClick();
        });
        return Host.dialog(title);
    }

    /** Types into a table cell through its editor, as the user does. */
    private static void type(JTable table, int row, int column, String text) {
        Host.run(() -> {
            // Going through the editor passes the typed text, even an empty one, to the table when
            // stopCellEditing commits it.
            table.editCellAt(row, column);
            ((JTextField) table.getEditorComponent()).setText(text);
            table.getCellEditor().stopCellEditing();
        });
    }

    private static void spin(JDialog d, int weight, int delay) {
        Host.run(() -> {
            // The first spinner is the weight, the second the delay.
            Host.findAll(d, JSpinner.class).get(0).setValue(weight);
            Host.findAll(d, JSpinner.class).get(1).setValue(delay);
        });
    }

    private static void name(JDialog d, String name) {
        // Matching the exact class skips subclasses such as the JFormattedTextField inside a
        // JSpinner, leaving the name field.
        Host.findAll(d, JTextField.class).stream().filter(f -> f.getClass() == JTextField.class).findFirst().get().setText(name);
    }

    /** Name, initial state, max state and shape of a node dialog; its combo boxes have 10, 21 and 5 items. */
    private static void fill(JDialog d, String name, int state, int max, String shape) {
        Host.run(() -> {
            name(d, name);
            // Combos are told apart by item count: 10 for state, 21 for max state, and any other
            // count is the shape.
            for (JComboBox<?> box : Host.findAll(d, JComboBox.class))
                box.setSelectedItem(box.getItemCount() == 10 ? state : box.getItemCount() == 21 ? max : shape);
        });
    }

    private static void pick(Runnable open, String title, Color color) {
        // The opener runs later, so this thread can wait for the chooser dialog and fill it.
        Host.later(open);
        JDialog chooser = Host.dialog(title);
        Host.run(() -> Host.find(chooser, JColorChooser.class).setColor(color));
        Host.click(chooser, "OK");
    }

    private static JLabel label(JDialog d, String text) {
        // Returns null when no label contains the text, which lets a caller use it as a test for
        // the label.
        return Host.findAll(d, JLabel.class).stream().filter(l -> l.getText() != null && l.getText().contains(text)).findFirst().orElse(null);
    }
}
