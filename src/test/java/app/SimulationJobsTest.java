/*
 * Drives a simulation run and both statistics modes through the app's menu, then inspects what
 * they show: result tabs in the east CytoPanel, chart pixels, summary tables, distribution dialogs
 * and exported CSV files. importNetwork writes a three-section CSV into the temporary directory
 * and imports it, so each test starts from a known network. The helpers read Swing state on the
 * event thread through Host. They find components by label text, tab title or on-screen position
 * rather than by field.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import data.Node;
import gui.results.MyChart;
import gui.results.MyResultsPanel;
import gui.results.SingleClickSelectList;
import gui.stats.MyStatsResultsPanel;

/** A simulation run and the two statistical modes, from the BioNSi menu. */
class SimulationJobsTest {

    private final Host host = new Host();
    @TempDir
    Path dir;

    @AfterEach
    void close() {
        host.close();
    }

    @Test
    void runSimulationShowsResultTabDrawsPickedNodesExportsAndCloses() throws Exception {
        // B is listed first, so the chart's node order differs from the list's sorted order.
        importNetwork("B,0,9,Ellipse,#00ff00,100;0\nA,3,9,Ellipse,#ff0000,0;0\n", "", "A,B,1,0,0,\n");
        host.menu("BioNSi", "Run Simulation");
        JDialog options = Host.dialog("Simulation Options");
        // Steps that are not a number are refused with a message, and the dialog stays open.
        Host.click(options, "Steps: ");
        // The steps field is taken to be the first empty text field once the Steps option is
        // chosen.
        JTextField steps = Host.onEdt(() -> Host.findAll(options, JTextField.class).stream().filter(f -> f.getText().isEmpty()).findFirst().get());
        Host.run(() -> steps.setText("ten"));
        // clickLater is used because the refusal message is modal and would block a click that
        // waited.
        Host.clickLater(options, "Ok");
        assertTrue(Host.answer("OK").contains("whole number"));
        assertTrue(Host.onEdt(options::isShowing));
        // Emptying the field again lets Ok through; with no step count, the run goes on until a
        // steady state, which the label reports after 11 steps.
        Host.run(() -> steps.setText(""));
        Host.click(options, "Ok");
        CytoPanel east = east();
        MyResultsPanel result = tab(east, "Result1", MyResultsPanel.class);
        assertEquals(CytoPanelState.DOCK, east.getState());
        assertTrue(label(result, "Running mode").contains("steady-state after 11 steps"));

        // A plain click adds or removes one row; the chart draws exactly the picked nodes.
        MyChart chart = Host.find(result, MyChart.class);
        JList<?> list = Host.find(result, SingleClickSelectList.class);
        // Nothing is drawn before any row is picked.
        assertEquals("", drawn(chart));
        // The list is sorted, so row 1 is B and row 0 is A, even though the file lists B first.
        clickRow(list, 1);
        assertEquals("B", drawn(chart));
        clickRow(list, 0);
        assertEquals("AB", drawn(chart));
        clickRow(list, 0);
        assertEquals("B", drawn(chart));

        List<String> csv = export(result, "run");
        // A steady state after 11 steps gives 11 step columns, 0 to 10, after an empty first cell
        // for the node names.
        assertEquals(",Step 0,Step 1,Step 2,Step 3,Step 4,Step 5,Step 6,Step 7,Step 8,Step 9,Step 10,", csv.get(0));
        // The export keeps the chart's order, so B comes first: it climbs by 1 per step from 0 and
        // holds at its maximum, 9.
        assertEquals("B,0,1,2,3,4,5,6,7,8,9,9,", csv.get(1));
        // The fourth line, after both node rows, is expected to be ####,####.
        assertEquals("####,####", csv.get(3));

        // Closing asks for confirmation in a modal box, hence clickLater; after Yes the panel is
        // gone from the east panel.
        Host.clickLater(result, "Close this tab");
        assertTrue(Host.answer("Yes").contains("dispose of this result"));
        Host.settle();
        assertEquals(-1, Host.onEdt(() -> east.indexOfComponent(result)));
    }

    @Test
    void regularStatisticsSummarisesTwoNodesStateListsWithSampleRunsDistributionAndExport() throws Exception {
        // B follows A up while inhibiting it, so every start ends in a steady state A=0.
        importNetwork("A,1,9,Ellipse,#ff0000,0;0\nB,0,9,Ellipse,#00ff00,100;0\n", "",
                "A,B,1,0,0,\nB,A,-1,0,0,\n");
        host.menu("BioNSi", "Run Statistical Mode", "Regular Nodes");
        JDialog dialog = Host.dialog("Statistics Mode");
        // A starts at 0 and 3 and B at 0 and 1, so every pair is run: 2 x 2 = 4 runs.
        addStates(dialog, "A", "0", "3");
        addStates(dialog, "B", "0", "1");
        label(dialog, "2 x 2<br>= 4"); // the number of runs shown
        Host.click(dialog, "Ok");

        CytoPanel east = east();
        // Three distinct steady states each get their own tab after the summary.
        assertEquals(List.of("Stats Summary", "Steady-State1", "Steady-State2", "Steady-State3"), titles(east));
        MyStatsResultsPanel summary = tab(east, "Stats Summary", MyStatsResultsPanel.class);
        // Each percent is the share of the 4 runs that end there: one, one and two runs give 25,
        // 25 and 50. The last column holds the sample run's starting states of A and B, so [30]
        // means A=3 and B=0.
        assertEquals(List.of("Steady-State1|" + pct(25) + "|[00]", "Steady-State2|" + pct(25) + "|[01]",
                "Steady-State3|" + pct(50) + "|[30]"), rows(summary));
        // A's initial state from the file, 1, is back in the node map after the statistics runs.
        assertEquals(1, host.plugin.getNetworkFunctions().getGraphNodes().get("A").getNodeState());

        Host.click(summary, "Distribution of Initial States");
        JTabbedPane tabs = Host.find(Host.dialog("Initial State Distribution"), JTabbedPane.class);
        assertEquals(2L, cell(tabs, "Steady-State3", 3, 1)); // both runs with A=3 end there
        assertEquals(2L, cell(tabs, "Distribution over all Steady States", 0, 2)); // B=0 in two runs
        // A click on a header sorts the counts as numbers: A's column, largest first.
        JTable counts = sortDown(tabs, "Steady-State3", 1);
        // After sorting, the top row is state 3 with count 2; states come back as Integer and
        // counts as Long.
        assertEquals(List.of(3, 2L), Host.onEdt(() -> List.of(counts.getValueAt(0, 0), counts.getValueAt(0, 1))));

        List<String> csv = export(summary, "stats");
        // The statistics export has its own header, with the sample run's states joined by ; in
        // node order.
        assertEquals("Name, Percent, Loop Size, Initial States of Sample Run(A;B), Average Run Length", csv.get(0));
        // Row 3 is the third steady state: 50 percent, loop size 0 and the [30] sample.
        assertTrue(csv.get(3).startsWith("Steady-State3," + pct(50) + ",0,[30],"));
    }

    @Test
    void timedStatisticsRunsEveryEntryStepWithEveryTimeTableAndRestoresTheNode() throws Exception {
        // T starts at entry step 1, does not repeat, and holds state 2 and then 0, for one step
        // each.
        importNetwork("C,0,9,Ellipse,#ff0000,0;0\n", "T,Rectangle,#0000ff,0;100,1,false,2:1,0:1,\n", "");
        host.menu("BioNSi", "Run Statistical Mode", "Timed Nodes");
        JDialog dialog = Host.dialog("Statistics Mode");
        JTextField lags = beside(dialog, "Entry steps to try (e.g. 0,2,5):", JTextField.class);
        JTextField timeTable = beside(dialog, "Time table (e.g. 3:2,5:4):", JTextField.class);
        // The dialog is filled from T's own settings before anything is changed.
        assertEquals("1", lags.getText());
        assertEquals("2:1,0:1", timeTable.getText());
        Host.run(() -> {
            // Three entry steps, together with the time table added below, make up the 3 x 2 runs.
            lags.setText("0,1,2");
            timeTable.setText("3:1,0:1");
            checkBox(dialog, "Repeating").setSelected(true);
        });
        Host.click(dialog, "Add");
        label(dialog, "3 x 2<br>= 6"); // entry steps x time tables
        Host.click(dialog, "Ok");

        // C, the indicator, stays 0 whatever T does, so the runs group by C and not by T's table:
        // the two time tables of an entry step make one group, the largest group listed first.
        MyStatsResultsPanel summary = tab(east(), "Stats Summary", MyStatsResultsPanel.class);
        // Four of the six runs give 200/3 percent and two give 100/3. Only the text after the
        // first | is compared, which drops each group's name.
        assertEquals(List.of(pct(200f / 3) + "|lag=1; (2:1)(0:1)", pct(100f / 3) + "|lag=0; (2:1)(0:1)"),
                rows(summary).stream().map(r -> r.substring(r.indexOf('|') + 1)).toList());

        Host.click(summary, "View Loop/Steady-State Start Times");
        JTabbedPane times = Host.find(Host.dialog("Loop/Steady-State Start Times"), JTabbedPane.class);
        assertEquals(List.of("Loop1", "Steady-State1"),
                Host.onEdt(() -> IntStream.range(0, times.getTabCount()).mapToObj(times::getTitleAt).toList()));
        // A click on the Time header sorts the loop's two start times, numbers as numbers.
        JTable loopTimes = sortDown(times, "Loop1", 0);
        // Sorted largest first, start time 2 comes before 1.
        assertEquals(List.of(2, 1), Host.onEdt(() -> List.of(loopTimes.getValueAt(0, 0), loopTimes.getValueAt(1, 0))));

        Node t = host.plugin.getNetworkFunctions().getGraphNodes().get("T");
        // The statistics leave T as imported: lag 1, not repeating, and the table 2:1,0:1 stored
        // with end steps 1 and then 1 + 1 = 2.
        assertEquals(1, t.getLag());
        assertFalse(t.getIsCyclic());
        assertEquals(List.of(List.of(2, 1), List.of(0, 2)), t.getTimeTable());
    }

    private void importNetwork(String regular, String timed, String edges) throws Exception {
        // The file name is always the same, and each test imports only once.
        File csv = dir.resolve("net.csv").toFile();
        // Header rows are written for all three sections, so callers pass only data rows, and an
        // empty section still gets its header.
        Files.writeString(csv.toPath(), "*****Regular Nodes*****\nNode,Initial State,Max State,Shape,Color,Position(x;y)\n"
                + regular + "\n*****Timed Nodes*****\n"
                + "Node,Shape,Color,Position(x;y),Entry Step,Repeating,Timed Expression (State:duration)\n" + timed
                + "\n*****Edges*****\nSource Node,Target Node,Weight,Delay,Sufficient number of rules,Dependencies\n" + edges);
        host.menu("BioNSi", "File Operations", "Import Network from CSV");
        Host.choose(csv);
        Host.settle();
    }

    private CytoPanel east() {
        // Results and statistics tabs are looked for in the main window's east CytoPanel.
        return host.desktop.getWindow().getCytoPanel(CytoPanelName.EAST);
    }

    private static List<String> titles(CytoPanel panel) {
        return Host.onEdt(() -> {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < panel.getCytoPanelComponentCount(); i++)
                titles.add(((CytoPanelComponent) panel.getComponentAt(i)).getTitle());
            return titles;
        });
    }

    /** Selects the tab with this title, as the user clicks it, and returns its panel. */
    private static <T extends Component> T tab(CytoPanel panel, String title, Class<T> type) {
        return Host.onEdt(() -> {
            for (int i = 0; i < panel.getCytoPanelComponentCount(); i++) {
                Component c = panel.getComponentAt(i);
                if (type.isInstance(c) && title.equals(((CytoPanelComponent) c).getTitle())) {
                    // Selecting the tab makes its components showing, which click and clickRow
                    // need before they can act on them.
                    panel.setSelectedIndex(i);
                    return type.cast(c);
                }
            }
            throw new AssertionError("no tab " + title);
        });
    }

    private static String label(Container root, String part) {
        // Labels are matched by substring, since a text may hold HTML such as the run count's
        // <br>; a label with no text is skipped.
        return Host.onEdt(() -> Host.findAll(root, JLabel.class).stream().map(JLabel::getText)
                .filter(t -> t != null && t.contains(part)).findFirst().orElseThrow(() -> new AssertionError("no label " + part)));
    }

    private static JCheckBox checkBox(Container root, String text) {
        // This runs on the caller's thread, so callers use it inside Host.run.
        return Host.findAll(root, JCheckBox.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /** The component of a type on the same line as the label with this text. */
    private static <T extends Component> T beside(Container root, String label, Class<T> type) {
        return Host.onEdt(() -> {
            JLabel l = Host.findAll(root, JLabel.class).stream().filter(x -> label.equals(x.getText())).findFirst().orElseThrow();
            // Vertical centres are compared in root coordinates, because the label and its
            // component may sit in different containers.
            int y = SwingUtilities.convertPoint(l, 0, l.getHeight() / 2, root).y;
            T best = null;
            for (T c : Host.findAll(root, type))
                if (best == null || Math.abs(SwingUtilities.convertPoint(c, 0, c.getHeight() / 2, root).y - y)
                        < Math.abs(SwingUtilities.convertPoint(best, 0, best.getHeight() / 2, root).y - y))
                    best = c;
            return best;
        });
    }

    /** Picks a node and exactly these state boxes in the statistics dialog, then Add. */
    private static void addStates(JDialog dialog, String node, String... states) {
        JComboBox<?> nodes = beside(dialog, "Node:", JComboBox.class);
        Host.run(() -> {
            nodes.setSelectedItem(node);
            // Every check box is set to whether its text is one of the given states, so none stay
            // ticked from an earlier node.
            for (JCheckBox box : Host.findAll(dialog, JCheckBox.class))
                box.setSelected(List.of(states).contains(box.getText()));
        });
        Host.click(dialog, "Add");
    }

    private static Object cell(JTabbedPane tabs, String tab, int row, int column) {
        // The value is read from the model, not the view, so sorting does not change it.
        return Host.onEdt(() -> Host.find((Container) tabs.getComponentAt(tabs.indexOfTab(tab)), JTable.class)
                .getModel().getValueAt(row, column));
    }

    /** The table of a tab, sorted by a column, largest first, as two clicks on its header do. */
    private static JTable sortDown(JTabbedPane tabs, String tab, int column) {
        return Host.onEdt(() -> {
            JTable table = Host.find((Container) tabs.getComponentAt(tabs.indexOfTab(tab)), JTable.class);
            // The first toggle sorts ascending and the second descending, as Swing's default row
            // sorter does.
            table.getRowSorter().toggleSortOrder(column);
            table.getRowSorter().toggleSortOrder(column);
            return table;
        });
    }

    private static List<String> rows(MyStatsResultsPanel summary) {
        return Host.onEdt(() -> {
            JTable table = Host.find(summary, JTable.class);
            List<String> rows = new ArrayList<>();
            // Columns 0, 1 and 3 are joined with |; column 2 is left out.
            for (int r = 0; r < table.getModel().getRowCount(); r++)
                rows.add(table.getModel().getValueAt(r, 0) + "|" + table.getModel().getValueAt(r, 1) + "|"
                        + table.getModel().getValueAt(r, 3));
            return rows;
        });
    }

    private static String pct(float percent) {
        // Formats with three decimals, so for example 25 gives 25.000 in the default locale.
        return String.format("%.3f", percent);
    }

    private List<String> export(Container panel, String name) throws Exception {
        // clickLater is needed because the button opens a modal file chooser, which choose then
        // answers; the app adds .csv to the chosen name.
        Host.clickLater(panel, "Export to table");
        Host.choose(dir.resolve(name).toFile());
        Host.settle();
        return Files.readAllLines(dir.resolve(name + ".csv"));
    }

    private static void clickRow(JList<?> list, int row) {
        Host.run(() -> {
            // Press, release and click are sent straight to the list, in that order, at a point
            // inside the row, so whichever event its listeners watch sees one plain click.
            Rectangle r = list.getCellBounds(row, row);
            int x = r.x + 5, y = r.y + r.height / 2;
            long now = System.currentTimeMillis();
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Which node lines the chart draws: A in red, B in green (their colours in the CSV). */
    private static String drawn(MyChart chart) {
        return Host.onEdt(() -> {
            // A chart not yet laid out has zero size and would paint nothing, so 450 by 300 gives
            // it room to draw.
            if (chart.getWidth() == 0)
                chart.setSize(450, 300);
            BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            chart.paint(g);
            g.dispose();
            boolean red = false, green = false;
            for (int x = 0; x < image.getWidth(); x++)
                for (int y = 0; y < image.getHeight(); y++) {
                    Color c = new Color(image.getRGB(x, y));
                    // The thresholds pick out pure red for A and pure green for B, and leave out
                    // black, white and greys, whose three channels are close together.
                    red |= c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60;
                    green |= c.getGreen() > 200 && c.getRed() < 60 && c.getBlue() < 60;
                }
            return (red ? "A" : "") + (green ? "B" : "");
        });
    }
}
