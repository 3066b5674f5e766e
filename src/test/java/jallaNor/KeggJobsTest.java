/*
 * Drives the BioNSi KEGG import and Update Initial States end to end through the Host harness.
 * Each test picks menu items, answers dialogs and chooses files, then reads state, colour and
 * weight back from the current CyNetwork rows and from the plugin's node map. Two tests instead
 * call AdvancedActionPerformer.createBionsiFile directly with a weight dictionary and read the CSV
 * it writes or the log it fills. The helpers build every KGML and expression file in the JUnit
 * temp folder, and each test gets a fresh Host that is closed afterwards.
 */
package jallaNor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Host;
import app.Utils;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The KEGG import and Update Initial States, and the AdvancedActionPerformer rules they rest on. */
class KeggJobsTest {

    /**
     * JUnit makes a new instance for every test method, so each test starts with its own Host and
     * an empty session.
     */
    private final Host host = new Host();

    // A fresh parent: Utils writes its side files next to the chosen folder ("folder\exceptions_1.txt" on Linux).
    @TempDir
    Path dir;

    @AfterEach
    void close() {
        // Closing after every test, even a failed one, keeps one test's windows and network from
        // leaking into the next.
        host.close();
    }

    @Test
    void keggFolderBecomesMergedNetworkWithScaledStatesAndWeights() throws Exception {
        // a: TP53 -> MDM2 by activation + phosphorylation + a compound id (no weight); MDM2 --| TP53;
        // a relation to a compound entry is skipped.
        String a = kgml(gene(1, "TP53, P53", 100, 50) + gene(2, "MDM2", 200, 50)
                + "<entry id=\"3\" name=\"cpd:C00001\" type=\"compound\"><graphics name=\"C00001\" x=\"1\" y=\"1\"/></entry>",
                rel(1, 2, "-->", "+p", "3") + rel(2, 1, "--|") + rel(1, 3, "-->"));
        // b shares MDM2 and adds its alias HDM2: activation + inhibition sums to 0 and is left
        // out, and a relation without subtype weighs 1.
        String b = kgml(gene(7, "MDM2, HDM2", 300, 80) + gene(8, "CDKN1A", 400, 80), rel(7, 8, "-->", "--|") + rel(8, 7));
        // Exactly one file ending in _expression.csv sits beside the XML files; the next test
        // shows that two such files make the import refuse.
        File folder = folder("kegg", "a.xml", a, "b.xml", b, "tumour_expression.csv", "TP53,40\nHDM2,13\n");

        importKegg(folder);
        // The weights window opens only after the folder is chosen, so it is found by polling; the
        // phosphorylation weight is then set to 2 on the event thread before OK.
        ImportMultiplePathwaysPanel panel = weightsWindow();
        Host.run(() -> panel.getPhosphorylationSpinner().setValue(2));
        Host.clickLater(panel, "OK");
        Host.settle();

        CyNetwork net = host.net();
        Map<String, Object> states = new TreeMap<>();
        Map<String, String> colours = new TreeMap<>();
        for (CyNode n : net.getNodeList()) {
            String name = net.getRow(n).get(CyNetwork.NAME, String.class);
            states.put(name, net.getRow(n).get(Utils.NODE_STATE, Integer.class));
            colours.put(name, net.getRow(n).get(Utils.NODE_COLOR, String.class));
        }
        // The expected states fit scaling against the largest level, 40, onto a top state of 9:
        // TP53 at 40 gives 9; HDM2 at 13 gives 13 * 9 / 40 = 2.9, expected as 3 on MDM2 because
        // HDM2 is one of its names; CDKN1A is not listed and stays 0.
        assertEquals(Map.of("TP53", 9, "MDM2", 3, "CDKN1A", 0), states);
        // In these expectations colour follows state: 9 is the darkest grey, 3 a light grey, 0
        // white.
        assertEquals(Map.of("TP53", "#8B8B8B", "MDM2", "#D9D9D9", "CDKN1A", "#FFFFFF"), colours);
        // The plugin's node map must agree with the table row.
        assertEquals(3, host.plugin.getNetworkFunctions().getGraphNodes().get("MDM2").getNodeState());
        // Traced: TP53>MDM2 fits activation 1 plus phosphorylation 2 from the spinner, with the
        // compound id adding nothing; MDM2>TP53 is inhibition -1; MDM2>CDKN1A would be 1 - 1 = 0
        // and is absent; CDKN1A>MDM2 has no subtype and weighs 1; each gene gets a -1 self loop.
        assertEquals(Map.of("TP53>MDM2", 3, "MDM2>TP53", -1, "CDKN1A>MDM2", 1,
                "TP53>TP53", -1, "MDM2>MDM2", -1, "CDKN1A>CDKN1A", -1), edges(net));
        double x = Host.onEdt(() -> host.plugin.getCyApplicationManager().getCurrentNetworkView()
                .getNodeView(nodeNamed(net, "TP53")).getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION));
        // The node view keeps TP53's KGML x coordinate; it is read on the event thread.
        assertEquals(100.0, x);
    }

    @Test
    void keggImportRefusesFolderWithoutXmlTwoExpressionFilesOrCorruptXml() throws Exception {
        // With no XML the message comes at once, before any weights window.
        importKegg(folder("none", "x_expression.csv", "A,1\n"));
        assertTrue(Host.answer("OK").startsWith("No XML files found!"));

        importKegg(folder("two", "a.xml", kgml(gene(1, "A", 1, 1), ""), "x_expression.csv", "A,1\n",
                "y_expression.csv", "A,2\n"));
        assertTrue(Host.answer("OK").startsWith("Number of expression files is not 1!"));

        // b.xml stops mid-tag. The error shows only after the weights window's OK, and no network
        // is left current.
        importKegg(folder("bad", "a.xml", kgml(gene(1, "A", 1, 1), ""), "b.xml", "<pathway><entry", "e_expression.csv",
                "A,1\n"));
        Host.clickLater(weightsWindow(), "OK");
        assertTrue(Host.answer("OK").startsWith("One or more of the files is corrupted!"));
        Host.settle();
        assertNull(host.net());
    }

    @Test
    void updateInitialStatesScalesExpressionLevelsAndRejectsBadFile() throws Exception {
        // A minimal BioNSi CSV: three regular nodes with max state 9, plus the headers of the
        // empty timed-node and edge sections.
        File csv = write(dir.resolve("net.csv"), "*****Regular Nodes*****\n"
                + "Node,Initial State,Max State,Shape,Color,Position(x;y)\n"
                + "A,1,9,Rectangle,#0000ff,10.0;10.0,\nB,2,9,Rectangle,#0000ff,110.0;10.0,\n"
                + "C,5,9,Rectangle,#0000ff,210.0;10.0,\n\n*****Timed Nodes*****\n"
                + "Node,Shape,Color,Position(x;y),Entry Step,Repeating,Timed Expression (State:duration)\n\n"
                + "*****Edges*****\nSource Node,Target Node,Weight,Delay,Sufficient number of rules,Dependencies\n");
        host.menu("BioNSi", "File Operations", "Import Network from CSV");
        Host.choose(csv);
        Host.settle();

        // A blank line is skipped; X names no node; C is not listed and keeps its state.
        updateStates(write(dir.resolve("levels.csv"), "A,40\n\nB,13\nX,7\n"));
        Host.settle();
        CyNetwork net = host.net();
        // Same scaling as the KEGG test: 40 becomes 9 and 13 becomes 3, and grey replaces the blue
        // colour.
        assertEquals("9 #8B8B8B", state(net, "A"));
        assertEquals("3 #D9D9D9", state(net, "B"));
        // C keeps both its state and #0000ff.
        assertEquals("5 #0000ff", state(net, "C"));
        assertEquals(9, host.plugin.getNetworkFunctions().getGraphNodes().get("A").getNodeState());
        // getRGB packs alpha into the top byte, so masking with 0xFFFFFF leaves just red, green
        // and blue to compare.
        assertEquals(0xD9D9D9, host.plugin.getNetworkFunctions().getGraphNodes().get("B").getNodeColor().getRGB() & 0xFFFFFF);

        // A non-numeric level rejects the whole file, and A keeps its earlier 9.
        updateStates(write(dir.resolve("bad.csv"), "A,high\n"));
        assertTrue(Host.answer("OK").startsWith("Bad file selected!"));
        Host.settle();
        assertEquals("9 #8B8B8B", state(net, "A"));
    }

    @Test
    void firstFileWinsMergeAndSelfLoopZeroOrAllLevelsZeroAddNothing() throws Exception {
        // Activation weighs 2 here, and a self-loop weight of 0 adds no self edges.
        HashMap<String, Integer> dictionary = new HashMap<>(Map.of("-->", 2, "--|", -1, "self loop", 0));
        File p = write(dir.resolve("p.xml"), kgml(gene(1, "A", 5, 6) + gene(2, "B", 7, 8), rel(2, 1, "-->")));
        // q lists B and A again, with other coordinates and an inhibition from B to A.
        File q = write(dir.resolve("q.xml"), kgml(gene(4, "B", 70, 80) + gene(3, "A", 50, 60), rel(4, 3, "--|")));
        File out = new AdvancedActionPerformer(null).createBionsiFile(new File[] { p, q },
                write(dir.resolve("e.csv"), "A,0\nB,0\n"), dir.resolve("out.csv").toFile(), dictionary);
        String csv = Files.readString(out.toPath());
        // Both nodes keep p's coordinates, and levels that are all 0 give state 0 and white.
        assertTrue(csv.contains("\nA,0,9,Rectangle,#FFFFFF,5.0;6.0,\nB,0,9,Rectangle,#FFFFFF,7.0;8.0,\n"), csv);
        // Only p's edge B to A with weight 2 is written, with delay 0, sufficient rules 0 and no
        // dependencies. q's inhibition neither adds a second edge nor brings the sum down to 1.
        assertTrue(csv.endsWith("Dependencies\nB,A,2,0,0,\n"), csv);
    }

    @Test
    void createBionsiFileReturnsNullAndLogsForNonKgmlOrBadExpressionFile() throws Exception {
        HashMap<String, Integer> dictionary = new HashMap<>(Map.of("-->", 1, "self loop", -1));
        File good = write(dir.resolve("good.xml"), kgml(gene(1, "A", 1, 1), ""));
        // Each case gives an XML name and content (null reuses the good file), then an expression
        // name and content. The third case's header row puts a non-numeric value in the level
        // column.
        String[][] cases = { { "html.xml", "<html><entry id=\"1\"/></html>", "e.csv", "A,1\n" },
            { "text.xml", "A,1\n", "e.csv", "A,1\n" }, { "good.xml", null, "head.csv", "gene,level\nA,1\n" } };
        for (String[] c : cases) {
            File xml = c[1] == null ? good : write(dir.resolve(c[0]), c[1]);
            StringWriter log = new StringWriter();
            BufferedWriter writer = new BufferedWriter(log);
            // good always comes first, so the failure comes from the second file or the expression
            // file; the message argument names the case.
            assertNull(new AdvancedActionPerformer(writer).createBionsiFile(new File[] { good, xml },
                    write(dir.resolve(c[2]), c[3]), dir.resolve("o.csv").toFile(), dictionary), c[0]);
            // The BufferedWriter holds text until it is flushed, so the StringWriter is empty
            // before this.
            writer.flush();
            // The log names the offending file: the XML name for the first two cases, the
            // expression file for the third.
            assertTrue(log.toString().contains(c[1] == null ? c[2] : c[0]), log.toString());
        }
    }

    // --- helpers ---

    private void importKegg(File folder) {
        // This only opens the chooser and picks the folder; callers settle or handle the dialogs
        // that follow.
        host.menu("BioNSi", "File Operations", "Import KEGG Pathway(s) from XML");
        Host.choose(folder);
    }

    private void updateStates(File levels) {
        host.menu("BioNSi", "Edit Network", "Update Initial States");
        // Yes answers the confirmation that comes before the file chooser.
        Host.answer("Yes");
        Host.choose(levels);
    }

    private static ImportMultiplePathwaysPanel weightsWindow() {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds in all. Each poll looks on
        // the event thread for a showing window of the weights type, and an AssertionError follows
        // if none appears.
        for (int i = 0; i < 200; i++) {
            ImportMultiplePathwaysPanel panel = Host.onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof ImportMultiplePathwaysPanel && w.isShowing())
                        return (ImportMultiplePathwaysPanel) w;
                return null;
            });
            if (panel != null)
                return panel;
            Host.sleep(50);
        }
        throw new AssertionError("no weights window");
    }

    private static Map<String, Integer> edges(CyNetwork net) {
        // The key is source>target by node name; the TreeMap sorts the keys, and a second edge
        // with the same ends would overwrite the first.
        Map<String, Integer> edges = new TreeMap<>();
        for (CyEdge e : net.getEdgeList())
            edges.put(net.getRow(e.getSource()).get(CyNetwork.NAME, String.class) + ">"
                    + net.getRow(e.getTarget()).get(CyNetwork.NAME, String.class),
                    net.getRow(e).get(Utils.EDGE_WEIGHT, Integer.class));
        return edges;
    }

    private static CyNode nodeNamed(CyNetwork net, String name) {
        // This is a linear search that returns the first node with that name, or throws
        // AssertionError when there is none.
        for (CyNode n : net.getNodeList())
            if (name.equals(net.getRow(n).get(CyNetwork.NAME, String.class)))
                return n;
        throw new AssertionError("no node " + name);
    }

    private static String state(CyNetwork net, String name) {
        CyNode n = nodeNamed(net, name);
        // State and colour go into one string so that one assert checks both; a missing value
        // shows as null.
        return net.getRow(n).get(Utils.NODE_STATE, Integer.class) + " " + net.getRow(n).get(Utils.NODE_COLOR, String.class);
    }

    private File folder(String name, String... namesAndContents) throws Exception {
        // createDirectory fails if the name already exists, so each folder name is used once per
        // test. Arguments come in name, content pairs, and an odd count ends in an index error.
        Path folder = Files.createDirectory(dir.resolve(name));
        for (int i = 0; i < namesAndContents.length; i += 2)
            write(folder.resolve(namesAndContents[i]), namesAndContents[i + 1]);
        return folder.toFile();
    }

    private static File write(Path path, String content) throws Exception {
        // Creates or overwrites the file as UTF-8 and returns it as a File.
        return Files.writeString(path, content).toFile();
    }

    private static String kgml(String entries, String relations) {
        // Puts the entries and then the relations inside a pathway root, after the XML prolog and
        // doctype.
        return "<?xml version=\"1.0\"?>\n<!DOCTYPE pathway SYSTEM \"https://www.kegg.jp/kegg/xml/KGML_v0.7.2_.dtd\">\n"
                + "<pathway name=\"path:hsa04115\" org=\"hsa\" number=\"04115\">\n" + entries + relations + "</pathway>\n";
    }

    private static String gene(int id, String names, int x, int y) {
        // The graphics name carries the comma-separated names. The first test expects the first
        // name to become the node name and a later one, HDM2, to match an expression row.
        return "<entry id=\"" + id + "\" name=\"hsa:" + id + "\" type=\"gene\"><graphics name=\"" + names + "\" x=\"" + x
                + "\" y=\"" + y + "\" type=\"rectangle\"/></entry>\n";
    }

    private static String rel(int from, int to, String... subtypes) {
        // Each subtype's value holds the symbol. With no subtypes the relation is empty, and the
        // first test expects it to weigh 1.
        StringBuilder sb = new StringBuilder("<relation entry1=\"" + from + "\" entry2=\"" + to + "\" type=\"PPrel\">");
        for (String s : subtypes)
            sb.append("<subtype name=\"s\" value=\"").append(s).append("\"/>");
        return sb.append("</relation>\n").toString();
    }
}
