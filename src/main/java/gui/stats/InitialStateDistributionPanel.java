/*
 * Builds a dialog of tabbed tables showing, for each node, how often each state value appeared
 * among the initial states of the entries in a loop list, plus two tabs of totals. The constructor
 * sets up one header and one column type per node. initComponents then walks the list twice, loop
 * entries first and then all other entries, and adds one tab per entry. As each tab is built,
 * updateGeneralStatesStats adds that entry's counts into two shared totals maps, which
 * initGeneralStatesStats created beforehand and which become the last two tabs.
 */
package gui.stats;

import app.Utils;

import data.LoopInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * JDialog to display the
 * distribution of loops over all the initial states
 */

public class InitialStateDistributionPanel extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Nodes of the current graph
     */
    private String[] nodes;
    /**
     * headers for the distribution table
     */
    private String[] headers;
    /**
     * Entries shown by the dialog; each one becomes its own tab, and its initial-state counts are
     * also added into one of the totals maps below.
     */
    private ArrayList<LoopInfo> loopList;
    /**
     * Types of the header
     */
    private Class[] headertypes;

    /**
     * Per-node totals over loop entries, keyed by node name; each list holds one count per state
     * from 0 to Utils.DEFAULT_MAX_STATE, with the list index equal to the state.
     */
    private HashMap<String, ArrayList<Long>> general_loop_stats;
    /**
     * Same layout as general_loop_stats, summing the entries whose type is not Loop.
     */
    private HashMap<String, ArrayList<Long>> general_steady_stats;

    private JTabbedPane statesDistributionPane;
    private JScrollPane statesDistributionjScrollPane;

    public InitialStateDistributionPanel(String[] nodes, ArrayList<LoopInfo> loopList) {
        this.nodes = nodes;
        // The totals maps must exist before initComponents runs, because building each tab adds
        // its counts into them.
        this.initGeneralStatesStats(nodes);
        // Column 0 holds the state number and columns 1..n hold one node each, in the order given;
        // graphInitialStates looks up each node's counts by this header text, so these names must
        // match the keys of the stats maps.
        this.headers = new String[nodes.length + 1];
        this.headers[0] = "States";
        this.headertypes = new Class[nodes.length + 1];
        for (int i = 1; i < this.headers.length; i++) {
            this.headers[i] = nodes[i - 1];
        }


        // The state number column holds Integers and the count columns Longs, so a row sorter
        // compares them as numbers. This array must stay the same length as headers, because
        // getColumnClass indexes it directly.
        for (int i = 0; i < this.headers.length; i++) {
            this.headertypes[i] = i == 0 ? Integer.class : Long.class;
        }
        this.loopList = loopList;
        this.setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * Inits the components.
     */
    private void initComponents() {
        statesDistributionPane = new JTabbedPane();
        statesDistributionPane.setPreferredSize(new Dimension(520, 340));

        //states statistics
        for (LoopInfo li : this.loopList) {
            // The first pass builds the tabs for loop entries, so they come before the
            // steady-state tabs.
            if (li.getLoopOrSteady() == "Loop") {
                updateGeneralStatesStats(li);

                JPanel statesDistributionPanel = new JPanel(new BorderLayout());
                JTable statesDistributionTable = new JTable();
                JLabel statesDistributionLabel = new JLabel();
                statesDistributionPanel.setName(li.getName());
                statesDistributionPanel.setPreferredSize(new Dimension(500, 330));

                statesDistributionTable.setModel(new DefaultTableModel(
                        graphInitialStates(li.getInitialStatesStats()),
                        this.headers) {
                    private static final long serialVersionUID = 1L;
                    // Shares the headertypes array, so each column reports Integer or Long and the
                    // row sorter orders values as numbers rather than text.
                    Class[] types = headertypes;

                    public Class getColumnClass(int columnIndex) {
                        return this.types[columnIndex];
                    }
                });
                statesDistributionTable.getTableHeader().setReorderingAllowed(true);
                statesDistributionTable.setAutoCreateRowSorter(true);
                statesDistributionLabel.setText(li.getName());
                statesDistributionjScrollPane = new JScrollPane(statesDistributionTable);
                statesDistributionPanel.add(statesDistributionjScrollPane);
                statesDistributionPane.addTab(li.getName(), statesDistributionPanel);
            }
        }

        //steady states statistics
        for (LoopInfo li : this.loopList) {
            // The second pass covers every entry not marked as a loop; unlike the loop tables,
            // these do not let the user drag columns into a new order.
            if (li.getLoopOrSteady() != "Loop") {
                updateGeneralStatesStats(li);

                JPanel statesDistributionPanel = new JPanel(new BorderLayout());
                JTable statesDistributionTable = new JTable();
                JLabel statesDistributionLabel = new JLabel();
                statesDistributionPanel.setName(li.getName());
                statesDistributionPanel.setPreferredSize(new Dimension(500, 330));

                statesDistributionTable.setModel(new DefaultTableModel(
                        graphInitialStates(li.getInitialStatesStats()),
                        this.headers) {
                    private static final long serialVersionUID = 1L;
                    Class[] types = headertypes;

                    public Class getColumnClass(int columnIndex) {
                        return this.types[columnIndex];
                    }
                });
                statesDistributionTable.getTableHeader().setReorderingAllowed(false);
                statesDistributionTable.setAutoCreateRowSorter(true);
                statesDistributionLabel.setText(li.getName());
                statesDistributionjScrollPane = new JScrollPane(statesDistributionTable);
                statesDistributionPanel.add(statesDistributionjScrollPane);
                statesDistributionPane.addTab(li.getName(), statesDistributionPanel);
            }
        }

        //general tabs
        addGeneralTab(general_loop_stats, "Distribution over all Loops");
        // Both totals tabs are added only after both passes, so they include every entry, and they
        // come after all per-entry tabs.
        addGeneralTab(general_steady_stats, "Distribution over all Steady States");

        getContentPane().add(statesDistributionPane);

        setTitle("Initial State Distribution");
        setSize(550, 350);
        setLocationRelativeTo(null);

    }

    /**
     * Builds a tab the same way as the per-entry ones, but from a totals map; it sets no row
     * sorter, so rows stay in state order from 0 upward.
     */
    private void addGeneralTab(HashMap<String, ArrayList<Long>> general_map, String tabName) {
        JPanel statesDistributionPanel = new JPanel(new BorderLayout());
        JTable statesDistributionTable = new JTable();
        JLabel statesDistributionLabel = new JLabel();
        statesDistributionPanel.setName(tabName);
        statesDistributionPanel.setPreferredSize(new Dimension(519, 300));

        statesDistributionTable.setModel(new DefaultTableModel(
                graphInitialStates(general_map),
                headers) {
            private static final long serialVersionUID = 1L;
            Class[] types = headertypes;

            public Class getColumnClass(int columnIndex) {
                return this.types[columnIndex];
            }
        });
        statesDistributionTable.getTableHeader().setReorderingAllowed(true);
        statesDistributionLabel.setText(tabName);
        statesDistributionjScrollPane = new JScrollPane(statesDistributionTable);
        statesDistributionPanel.add(statesDistributionjScrollPane);
        statesDistributionPane.addTab(tabName, statesDistributionPanel);

    }

    /**
     * Convert the distribution stats into objects ready to be displayed by the
     * table he returns.
     *
     * @param stats HashMap containing the actual statistics
     * @return object to be displayed by the JTable in statsDistributionTable
     */
    private Object[][] graphInitialStates(HashMap<String, ArrayList<Long>> stats) {
        // One row per state value from 0 to Utils.DEFAULT_MAX_STATE inclusive, so every tab has
        // the same number of rows whatever was observed.
        int numRows = Utils.DEFAULT_MAX_STATE + 1;
        int numCols = this.headers.length;

        /* Convert all stats into an Object[][] */
        Object[][] data = new Object[numRows][numCols];

        // Set first the number of states column
        for (int j = 0; j < numRows; j++) {
            // The state number equals the row index and is stored as an Integer, matching
            // headertypes[0].
            data[j][0] = j;
        }
        for (int i = 1; i < this.headers.length; i++) {
            // Each node's list must hold at least numRows counts, and a node missing from stats
            // leaves statescnt null. Example: nodes A and B, with DEFAULT_MAX_STATE of 2,
            // A=[4,0,1] and B=[0,5,0], give rows [0,4,0], [1,0,5] and [2,1,0].
            ArrayList<Long> statescnt = stats.get(this.headers[i]);
            for (int j = 0; j < numRows; j++) {
                data[j][i] = statescnt.get(j);
            }
        }

        return data;
    }

    /**
     * For each node, create an ArrayList of size DEFAULT_MAX_STATE + 1, that will
     * contain the statistics for the node
     */
    public void initGeneralStatesStats(String[] nodes) {
        // Both totals maps are replaced, so calling this again resets every count to zero.
        general_loop_stats = new HashMap<String, ArrayList<Long>>();
        general_steady_stats = new HashMap<String, ArrayList<Long>>();
        for (String node : nodes) {
            ArrayList<Long> loopCounts = new ArrayList<Long>();
            ArrayList<Long> steadyCounts = new ArrayList<Long>();
            // Filling the lists with DEFAULT_MAX_STATE + 1 zeros up front lets
            // updateGeneralStatesStats use get and set by state index without growing the lists.
            for (int state = 0; state <= Utils.DEFAULT_MAX_STATE; state++) {
                loopCounts.add(0l);
                steadyCounts.add(0l);
            }
            general_loop_stats.put(node, loopCounts);
            general_steady_stats.put(node, steadyCounts);
        }
    }

    /**
     * Update the general statistics
     *
     * @param li loop or steady state whose initial states statistics are added
     */
    public void updateGeneralStatesStats(LoopInfo li) {
        // Every key here must be a node name passed to initGeneralStatesStats, because the totals
        // are looked up by it; each list needs at least DEFAULT_MAX_STATE + 1 values.
        HashMap<String, ArrayList<Long>> entryStats = li.getInitialStatesStats();
        int max = Utils.DEFAULT_MAX_STATE + 1;
        if (li.getLoopOrSteady() == "Loop") {
            for (String node : entryStats.keySet()) {
                ArrayList<Long> newstats = entryStats.get(node);
                for (int i = 0; i < max; i++) {
                    // Sums element by element for each state: totals [1,0,2] plus entry counts
                    // [0,3,1] become [1,3,3].
                    general_loop_stats.get(node).set(i,
                            general_loop_stats.get(node).get(i) + newstats.get(i));
                }
            }
        } else {
            for (String node : entryStats.keySet()) {
                ArrayList<Long> newstats = entryStats.get(node);
                for (int i = 0; i < max; i++) {
                    general_steady_stats.get(node).set(i,
                            general_steady_stats.get(node).get(i) + newstats.get(i));
                }
            }
        }
    }

}
