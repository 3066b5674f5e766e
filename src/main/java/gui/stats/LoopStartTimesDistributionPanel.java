/*
 * Builds a dialog with one tab per loop-list entry, each holding a two-column table of start times
 * and how many times the entry began at each time. initComponents makes two passes over the list,
 * loop entries first and then all other entries. For each entry, graphStartTimes turns its
 * time-to-count map into table rows sorted by time.
 */
package gui.stats;

import data.LoopInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * JDialog to display the
 * distribution of loops start times
 */

public class LoopStartTimesDistributionPanel extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * headers of the distribution table
     */
    private String headers[] = {"Time", "Count"};
    /**
     * Entries to show; each one gets exactly one tab, titled with its name.
     */
    private ArrayList<LoopInfo> loopList;
    /**
     * Types of the header
     */
    private Class[] headertypes = {Integer.class, Integer.class};

    private JTabbedPane statesDistributionPane;
    private JScrollPane statesDistributionjScrollPane;

    public LoopStartTimesDistributionPanel(ArrayList<LoopInfo> loopList) {
        this.loopList = loopList;
        this.setLayout(new BorderLayout());

        initComponents();
    }

    /**
     * displays all the data inside the appropriate tables and displays the
     * panel
     */
    private void initComponents() {


        statesDistributionPane = new JTabbedPane();
        statesDistributionPane.setPreferredSize(new Dimension(520, 340));

        //states statistics
        for (LoopInfo li : this.loopList) {
            // Loop entries are handled first, so their tabs come before the steady-state tabs.
            if (li.getLoopOrSteady() == "Loop") {

                JPanel statesDistributionPanel = new JPanel(new BorderLayout());
                JTable statesDistributionTable = new JTable();
                JLabel statesDistributionLabel = new JLabel();
                statesDistributionPanel.setName(li.getName());
                statesDistributionPanel.setPreferredSize(new Dimension(500, 330));

                statesDistributionTable.setModel(new DefaultTableModel(
                        graphStartTimes(li.getLoopStartTimes()),
                        this.headers) {
                    private static final long serialVersionUID = 1L;
                    // Both columns report Integer, so the auto-created row sorter orders times and
                    // counts as numbers rather than as text.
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

        //steady stats
        for (LoopInfo li : this.loopList) {
            // Covers every entry not marked as a loop; these tables keep their columns fixed,
            // while the loop tables allow dragging columns.
            if (li.getLoopOrSteady() != "Loop") {

                JPanel statesDistributionPanel = new JPanel(new BorderLayout());
                JTable statesDistributionTable = new JTable();
                JLabel statesDistributionLabel = new JLabel();
                statesDistributionPanel.setName(li.getName());
                statesDistributionPanel.setPreferredSize(new Dimension(500, 330));

                statesDistributionTable.setModel(new DefaultTableModel(
                        graphStartTimes(li.getLoopStartTimes()),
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


        // The tabbed pane is the dialog's only content, and setSize below, not pack, decides the
        // window size.
        getContentPane().add(statesDistributionPane);

        setTitle("Loop/Steady-State Start Times");
        setSize(550, 350);
        setLocationRelativeTo(null);

    }

    /**
     * Convert the start times stats into objects ready to be displayed by the
     * table he returns.
     *
     * @param startTimes HashMap containing the actual statistics
     * @return object to be displayed by the JTable
     */
    private Object[][] graphStartTimes(HashMap<Integer, Integer> startTimes) {
        // Exactly one row per distinct recorded start time; an empty map gives a table with
        // headers and no rows.
        int numRows = startTimes.size();
        int numCols = headers.length;

        /* Convert all stats into an Object[][] */
        Object[][] data = new Object[numRows][numCols];

        // The TreeSet puts the times in ascending order, so rows start sorted before the user
        // clicks any header. Example: {7=2, 3=5} gives rows [3,5] and then [7,2].
        SortedSet<Integer> keys = new TreeSet<Integer>(startTimes.keySet());
        int i = 0;
        for (int key : keys) {
            // i counts filled rows and ends equal to numRows, because the set holds each map key
            // once.
            data[i][0] = key;
            data[i][1] = startTimes.get(key);
            i++;
        }
        return data;
    }

}
