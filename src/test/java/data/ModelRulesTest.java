/*
 * Tests Model's simulation rules and StatsTask's statistics on small networks built by hand. Each
 * test adds nodes to the shared graph map with node, wires incoming edges with edge, then runs a
 * Model and reads one node's states step by step with column, or checks the results text. The
 * statistics tests swap the plugin's NetworkFunctions for Reports, which keeps the loop list and
 * the run count instead of showing them. They run the task with a monitor that ignores progress.
 */
package data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.work.TaskMonitor;
import org.junit.jupiter.api.Test;

import Task.StatsTask;
import app.Plugin;
import app.Utils;

/** The rules under a simulation run and the statistics: Model runs, StatsTask grouping and LoopInfo. */
class ModelRulesTest {

    /**
     * Insertion order is node order: model passes keySet in that order, so column(mat, 1) is
     * always the second node added.
     */
    private final LinkedHashMap<String, Node> graph = new LinkedHashMap<>();

    /**
     * Registers a normal node under its name with the given initial state, and returns it so a
     * test can set more on it, as with Z's max state below.
     */
    private Node node(String name, int state) {
        Node n = new Node(name, 0, 0, Color.BLACK, "Ellipse", Utils.NODE_TYPE_NORMAL);
        n.setNodeState(state);
        graph.put(name, n);
        return n;
    }

    /**
     * Adds the edge to the target's incoming list, named source plus target, e.g. "AB". Both nodes
     * must be added first; a missing target throws NullPointerException.
     */
    private void edge(String source, String target, int weight, int delay) {
        graph.get(target).addIncomingEdge(new Edge(target, weight, List.of(source + target), graph.get(source), delay));
    }

    /**
     * A step count of -1 gives an open run that ends at a steady state or loop. A positive count
     * runs that many rows, as the tests show. Every test passes 9 as the first argument.
     */
    private Model model(String mode, int steps) {
        return new Model(9, new ArrayList<>(graph.keySet()), graph, mode, steps);
    }

    /**
     * Each row of the matrix is one step and holds every node's state in graph order.
     */
    private static List<Integer> column(List<List<Integer>> mat, int node) {
        return mat.stream().map(row -> row.get(node)).toList();
    }

    /** A at 3 drives B up by one a step until B stays at 9. */
    @Test
    void steadyStateEndsAnOpenRunButAStepLimitRunsToTheEnd() {
        node("A", 3);
        node("B", 0);
        edge("A", "B", 1, 0);

        // Open run: B climbs 0 to 9, and row 10 repeats row 9, so the run stops there with 11
        // rows.
        Model open = model(Utils.RUN_MODE_CONST, -1);
        List<List<Integer>> mat = open.run(false);
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 9), column(mat, 1));
        assertTrue(open.getResultsString().contains("steady-state after 11 steps"));

        // A limit of 5 ends before the steady state, so only the step count is reported.
        Model cut = model(Utils.RUN_MODE_CONST, 5);
        assertEquals(List.of(0, 1, 2, 3, 4), column(cut.run(false), 1));
        assertTrue(cut.getResultsString().endsWith("Simulation ran for 5 steps."));

        // A limit of 15 keeps all 15 rows although the states stop changing at row 10, and that
        // row is kept as the loop start.
        Model longer = model(Utils.RUN_MODE_CONST, 15);
        assertEquals(15, longer.run(false).size());
        assertTrue(longer.getResultsString().contains("Reached steady-state at 10."));
        assertEquals(10, longer.getLoopStart());
    }

    /** S feeds A, A feeds B, B holds back A and itself: the states come back after six steps. */
    @Test
    void aRepeatedStateIsALoopAndTimedEntryStepsAreLeftOutOfDetection() {
        node("S", 1);
        node("A", 1);
        node("B", 0);
        edge("S", "A", 1, 0);
        edge("B", "A", -1, 0);
        edge("A", "B", 1, 0);
        edge("B", "B", -1, 0);
        Model open = model(Utils.RUN_MODE_CONST, -1);
        // A goes 1, 2, 2, 1, 0, 0 and row 6 equals row 0, so the loop starts at step 0 with length
        // 6.
        List<List<Integer>> mat = open.run(false);
        assertEquals(List.of(1, 2, 2, 1, 0, 0, 1), column(mat, 1));
        assertEquals(List.of(0, 7), open.getLoopSteps());
        assertTrue(open.getResultsString().contains("Loop length: 6.<br> Loop  detected between step 0 and step 6."));

        // Ten steps run past the loop and still report its length.
        Model cut = model(Utils.RUN_MODE_CONST, 10);
        assertEquals(10, cut.run(false).size());
        assertTrue(cut.getResultsString().contains("ran for 10 steps.<br> Loop length: 6."));

        // A repeating timed node entering at step 2 reports 0 before then; those steps are no steady state.
        graph.clear();
        Node t = new Node("T", 0, 0, Color.BLACK, "Ellipse", Utils.NODE_TYPE_TIMED);
        t.setTimeTable(new ArrayList<>(List.of(new ArrayList<>(List.of(2, 1)), new ArrayList<>(List.of(0, 2)))));
        t.setLag(2);
        t.setCyclic(true);
        graph.put("T", t);
        // T shows 0 at steps 0 and 1 while its lag of 2 runs. Those equal rows are not taken as a
        // steady state, and the loop is found only from step 2, with length 2.
        Model timed = model(Utils.RUN_MODE_CONST, -1);
        assertEquals(List.of(0, 0, 2, 0, 2), column(timed.run(false), 0));
        assertTrue(timed.getResultsString().contains("Loop length: 2.<br> Loop  detected between step 2 and step 4."));
        assertEquals(2, timed.getLoopStart());
    }

    /** Input over an edge of delay 2 reaches B two steps late, and pending input keeps the run going. */
    @Test
    void delayedInputArrivesLateAndIsNotMistakenForASteadyState() {
        node("A", 3);
        node("B", 0);
        edge("A", "B", 1, 2);
        // B stays 0 for three rows while A's first input is still in transit. The open run does
        // not stop there, and B then climbs to 9 as in the first test, 13 rows in all.
        assertEquals(List.of(0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 9), column(model(Utils.RUN_MODE_CONST, -1).run(false), 1));
    }

    /** One step of X (3, input +4), Y (8, input -4), Z (3, max 5, input +4) and W (2, input -4). */
    @Test
    void differenceFunctionsSetTheStepSizeWithinZeroAndTheMaxState() {
        // P at 4 gives each node an input of +4 or -4 through weight 1 or -1.
        node("P", 4);
        node("X", 3);
        node("Y", 8);
        node("Z", 3).setNodeLimitedState(5);
        node("W", 2);
        edge("P", "X", 1, 0);
        edge("P", "Y", -1, 0);
        edge("P", "Z", 1, 0);
        edge("P", "W", -1, 0);
        // Row 1 is the state after one step, in order P, X, Y, Z, W. Const moves by 1. Lin moves
        // by the whole input, so X is 3+4=7, Y is 8-4=4, Z stops at its max 5 and W at 0. An
        // unknown mode changes nothing.
        Map<String, List<Integer>> expected = Map.of(
                Utils.RUN_MODE_CONST, List.of(4, 4, 7, 4, 1),
                Utils.RUN_MODE_LOG, List.of(4, 5, 6, 5, 0), // round(ln 5) = 2
                Utils.RUN_MODE_LIN, List.of(4, 7, 4, 5, 0),
                "Unknown", List.of(4, 3, 8, 3, 2));
        // Each mode gets a fresh two-step Model, and the mode names the failing assertion.
        expected.forEach((mode, row) -> assertEquals(row, model(mode, 2).run(false).get(1), mode));
    }

    /** Captures what StatsTask reports instead of opening result tabs. */
    private static final class Reports extends NetworkFunctions {
        /**
         * Filled by StatsSummaryAnalysis. The class is built on a null argument and overrides only
         * the two reporting methods.
         */
        ArrayList<LoopInfo> loops;
        long total;
        final List<String> samples = new ArrayList<>();

        Reports() {
            super(null);
        }

        @Override
        public void StatsSummaryAnalysis(ArrayList<LoopInfo> loopList, long totalruns, String msg, String tabName,
                String[] nodes, boolean timed) {
            loops = loopList;
            total = totalruns;
        }

        @Override
        public void runningModelStatsAnalysis(ArrayList<String> names, List<List<Integer>> mat, String msg, String tabName) {
            // One tab name per reported group; a test checks that these match the group names in
            // order.
            samples.add(tabName);
        }
    }

    /**
     * Ignores every title, progress value and status message the task sends.
     */
    private static final TaskMonitor MONITOR = new TaskMonitor() {
        public void setTitle(String title) {
        }

        public void setProgress(double progress) {
        }

        public void setStatusMessage(String message) {
        }
    };

    /**
     * Runs StatsTask in constant mode over the combinations of the value lists given for nodes, or
     * percent of them, with indicator naming the node that keys loops. Plugin is built with nulls
     * and only hands out reports. The value lists are copied into the mutable ArrayLists the
     * constructor takes.
     */
    private Reports runStats(String indicator, String[] nodes, List<List<Integer>> states, double percent) {
        Reports reports = new Reports();
        Plugin plugin = new Plugin(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null) {
            @Override
            public NetworkFunctions getNetworkFunctions() {
                return reports;
            }
        };
        ArrayList<ArrayList<Integer>> lists = new ArrayList<>();
        states.forEach(s -> lists.add(new ArrayList<>(s)));
        new StatsTask(plugin, graph, Utils.RUN_MODE_CONST, indicator, nodes, lists, percent).run(MONITOR);
        return reports;
    }

    /**
     * The loop network of the loop test plus a lone node Z, with S in {0,1} and Z in {0,5}: S=0 settles
     * (Z is part of a steady state's key), S=1 loops whatever Z is (a loop's key is the indicator's).
     */
    @Test
    void statsTaskGroupsRunsByKindAndKeyAndRestoresTheVariedNodes() {
        node("S", 1);
        node("A", 1);
        node("B", 0);
        node("Z", 2);
        edge("S", "A", 1, 0);
        edge("B", "A", -1, 0);
        edge("A", "B", 1, 0);
        edge("B", "B", -1, 0);
        // Four runs: S=1 loops whatever Z is, so both such runs fall into one loop group. S=0
        // settles into two steady states told apart by Z.
        Reports r = runStats("A", new String[] {"S", "Z"}, List.of(List.of(0, 1), List.of(0, 5)), 100);

        assertEquals(4, r.total);
        assertEquals(List.of("Loop1", "Steady-State1", "Steady-State2"), r.loops.stream().map(LoopInfo::getName).toList());
        assertEquals(r.samples, r.loops.stream().map(LoopInfo::getName).toList());
        LoopInfo loop = r.loops.get(0);
        // The loop sequence holds the cycle's six states; 2 of the 4 runs gives the 50% percent.
        assertEquals(List.of(2, 2, 1, 0, 0, 1), loop.getLoopSeq());
        assertEquals(String.format("%.3f", 50f), loop.getPercent(r.total));
        assertEquals(6, loop.getLoopSize());
        assertEquals("[10]", loop.getReprStates());
        // Initial-value counts: S was 0 in none of the loop runs and 1 in both, and Z was 5 in one
        // of them.
        assertEquals(List.of(0L, 2L), loop.getInitialStatesStats().get("S").subList(0, 2));
        assertEquals(1L, loop.getInitialStatesStats().get("Z").get(5));
        // Both loop runs entered the loop at step 0.
        assertEquals(Map.of(0, 2), loop.getLoopStartTimes());
        assertEquals("[00]", r.loops.get(1).getReprStates());
        assertEquals("[05]", r.loops.get(2).getReprStates());
        // After the task, S and Z are back at the states they had before it, 1 and 2.
        assertEquals(List.of(1, 2), List.of(graph.get("S").getNodeState(), graph.get("Z").getNodeState()));
    }

    /** Below 100% a share of the combinations is drawn at random: 3 x 4 x 5 = 60 at 25% is 15 runs. */
    @Test
    void sampledStatisticsRunAsManyCombinationsAsTheyReport() {
        node("X", 0);
        node("Y", 0);
        // Half of 7 combinations rounds up to 4.
        Reports r = runStats("X", new String[] {"X", "Y"}, List.of(List.of(0, 1, 2, 3, 4, 5, 6), List.of(0)), 50);
        // The run count and the occurrences summed over all groups agree, so every sampled run
        // lands in some group.
        assertEquals(4, r.total);
        assertEquals(4, r.loops.stream().mapToLong(LoopInfo::getNumOfOccurences).sum());
    }

    @Test
    void loopInfosSortLoopsBeforeSteadyStatesAndByNumberWithinAKind() {
        List<LoopInfo> list = new ArrayList<>();
        for (Object[] kn : new Object[][] {{"Steady-State", 1}, {"Loop", 10}, {"Loop", 2}}) {
            LoopInfo li = new LoopInfo(new ArrayList<>(), new ArrayList<>(List.of(1)), new ArrayList<>(), (String) kn[0]);
            li.setNum((Integer) kn[1]);
            list.add(li);
        }
        // Loops come before steady states, and numbers compare as numbers, so 2 precedes 10.
        Collections.sort(list);
        assertEquals(List.of("Loop2", "Loop10", "Steady-State1"), list.stream().map(LoopInfo::getName).toList());
    }
}
