package gui.stats;

import app.Utils;

import data.LoopInfo;
import data.Node;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;

/**
 * Docked JPanel showing the summary of the loops and
 * steady states found by the last statistics simulation
 */
public class MyStatsResultsPanel extends JPanel implements CytoPanelComponent {

	private static final long serialVersionUID = 1L;

	// Scroll pane holding the main panel
	private JScrollPane mainScrollPane;

	/**
	 * Matrix in which statistics will be stored
	 */
	protected List<List<Integer>> mat;

	private JTable summary;

	private JScrollPane scrollpane;
	private JPanel northPanel;

	private JPanel southPanel;
	// Main panel to which northPanel and southPanel will be added
	private JPanel mainPanel;

	/**
	 * Gives access to the main frame for the confirmation dialog and to the service registrar used
	 * by removeTab.
	 */
	private CySwingAppAdapter adapter;

	private String tabTitle;

	// List of all loops and stable states
	private ArrayList<LoopInfo> loopList;

	long totalruns;

	// List of nodes used in the combinations
	private String[] combinationNodes;

	private boolean isTimedStats = false;

	/**
	 * Init all the panel components
	 *
	 * @param adapter
	 *            Cytoscape adapter
	 */
	public MyStatsResultsPanel(CySwingAppAdapter adapter,
			HashMap<String, Node> graphNodes, String tabName,
			String combinationNodes[], boolean isTimedStats, long totalruns) {

		this.adapter = adapter;
		this.tabTitle = tabName;
		this.combinationNodes = combinationNodes;
		this.isTimedStats = isTimedStats;
		this.totalruns = totalruns;

		this.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
		this.setLayout(new BorderLayout());

		// Create main panel to which northPanel and southPanel will be added
		mainPanel = new JPanel(new BorderLayout(10, 10));
		// Create panels to be added to mainPanel
		northPanel = new JPanel();
		southPanel = new JPanel(new FlowLayout());
		// Add northPanel and southPanel to mainPanel
		mainPanel.add(northPanel, BorderLayout.NORTH);
		// The buttons go in CENTER, below the table that northPanel holds.
		mainPanel.add(southPanel, BorderLayout.CENTER);

		// Create main scroll pane for mainPanel
		mainScrollPane = new JScrollPane();
		// Add mainPanel to the new scroll pane
		mainScrollPane.getViewport().add(mainPanel);
		// Add scroll pane to the entire result panel
		this.add(mainScrollPane);

		/*********************************/
		// generate the button to show the initial states distribution or the start times
		final JButton initialStatesBtn = new JButton();
		// isTimedStats decides both this label and which dialog initialStatesBtnActionPerformed
		// opens.
		if (!isTimedStats)
			initialStatesBtn.setText("Distribution of Initial States");
		else
			initialStatesBtn.setText("View Loop/Steady-State Start Times");
		initialStatesBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				initialStatesBtnActionPerformed(evt);
			}
		});
		southPanel.add(initialStatesBtn);

		/*********************************/
		// generate the button to export the table
		final JButton exportBtn = new JButton();
		exportBtn.setText("Export to table");
		exportBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportBtnActionPerformed(evt);
			}
		});
		southPanel.add(exportBtn);

		/*********************************/
		// generate the button to close this tab
		final JButton closeTabBtn = new JButton();
		closeTabBtn.setText("Close this tab");
		closeTabBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeTabBtnActionPerformed(evt);
			}
		});
		southPanel.add(closeTabBtn);

		/*********************************/
		// Initialize panel to contain the statistics
		summary = new JTable();
		summary.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		scrollpane = new javax.swing.JScrollPane(summary);
		northPanel.add(scrollpane, BorderLayout.CENTER);
		northPanel.setBorder(null);

	}

	/**
	 * Store the loops and steady states and fill the summary table with them
	 *
	 * @param loopList
	 *            ArrayList containing the steady states and loops
	 * @param totalruns
	 *            Total number of runs
	 * @param message
	 *            Unused
	 */
	public void showStatsSummary(ArrayList<LoopInfo> loopList, long totalruns,
			String message) {
		// The export button and the distribution buttons read loopList. This method must run
		// before any of them is pressed, or they fail on a null list.
		this.loopList = loopList;
		initComponents(loopList, totalruns);
	}

	// Used to create title for initial states column/table in summary
	public String getNodesStr() {
		StringBuilder res = new StringBuilder();
		for (String n : this.combinationNodes) {
			res.append(n + ";");
		}

		// Drops the trailing separator, so {"A","B"} gives "A;B".
		if (res.lastIndexOf(";") > 0)
			return res.toString().substring(0, res.lastIndexOf(";"));
		else
			return res.toString();
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public CytoPanelName getCytoPanelName() {
		// The panel docks in the east CytoPanel.
		return CytoPanelName.EAST;
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public String getTitle() {
		return this.tabTitle;
	}

	private void closeTabBtnActionPerformed(java.awt.event.ActionEvent evt) {
		String message = "You are about to dispose of this result" + ".\n"
				+ "Do you wish to continue?";
		// Closing the dialog without choosing returns CLOSED_OPTION, which is not YES_OPTION, so
		// the tab is kept.
		Integer confirmed = JOptionPane.showOptionDialog(adapter.getCySwingApplication()
				.getJFrame(), new Object[] { message }, "Confirm",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, null, null);

		if (confirmed == JOptionPane.YES_OPTION) {
			removeTab();
		}
	}

	/**
	 * Unregister the service, allowing this tab to be closed and the memory
	 * allocated to be freed
	 */
	public void removeTab() {
		// Removing the CytoPanelComponent service takes the tab out of the CytoPanel.
		adapter.getCyServiceRegistrar().unregisterService(this,
				CytoPanelComponent.class);
	}

	private void exportBtnActionPerformed(java.awt.event.ActionEvent e) {
		/* Export to a CSV file */
		StringBuilder sb = new StringBuilder();

		sb.append("Name, Percent, Loop Size, "
				+ "Initial States of Sample Run(" + getNodesStr()
				+ "), Average Run Length");

		// Rows are rebuilt from loopList in list order, so any sorting applied in the visible
		// table has no effect on the export.
		for (Object[] d : graphStatsToTableData(this.loopList, this.totalruns)) {

			sb.append("\n");
			sb.append(d[0] + ",");
			sb.append(d[1] + ",");
			// Column 2 must hold an Integer, or this cast throws ClassCastException.
			sb.append(Integer.toString((Integer) d[2]) + ",");
			sb.append(d[3] + ",");
			sb.append(d[4]);
		}

		Utils.createOutFileDialog(sb.toString());
	}

	/**
	 * Generate the distribution of the nodes and display the dialog
	 *
	 * @param evt
	 */
	private void initialStatesBtnActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (!isTimedStats) {
			// Each click creates a new dialog built from the current loopList.
			InitialStateDistributionPanel distributionStats = new InitialStateDistributionPanel(
					this.combinationNodes, this.loopList);
			distributionStats.setVisible(true);
			distributionStats.setAlwaysOnTop(true);
			distributionStats.setResizable(true);
			distributionStats.setLocationRelativeTo(null);
		} else {
			LoopStartTimesDistributionPanel startTimeStats = new LoopStartTimesDistributionPanel(
					this.loopList);
			startTimeStats.setVisible(true);
			startTimeStats.setAlwaysOnTop(true);
			startTimeStats.setResizable(true);
			startTimeStats.setLocationRelativeTo(null);
		}
	}

	/**
	 * displays the data inside the summary table in Stats tecnnique
	 *
	 */
	private void initComponents(ArrayList<LoopInfo> loopList, long totalruns) {

		summary.setModel(new javax.swing.table.DefaultTableModel(
				graphStatsToTableData(loopList, totalruns), new String[] {
						"Name", "Percent", "Loop Size",
						"Initial States of Sample Run(" + getNodesStr() + ")",
						"Average Run Length" }) {

			private static final long serialVersionUID = 1L;
			@SuppressWarnings("rawtypes")
			Class[] types = new Class[] { String.class, Integer.class,
					Integer.class, String.class, Integer.class };

			boolean[] canEdit = new boolean[] { false, false, false, false,
					false };

			@SuppressWarnings({ "unchecked", "rawtypes" })
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		summary.getTableHeader().setReorderingAllowed(true);
		summary.setAutoCreateRowSorter(true);
	}

	/**
	 * Convert the actual statistics into objects ready to be displayed by the
	 * table he returns.
	 *
	 * @param loopList
	 *            ArrayList containing the steady states and loops
	 * @param totalruns
	 *            Total number of runs
	 * @return object to be displayed by the JTable in summaryTable
	 */
	private Object[][] graphStatsToTableData(ArrayList<LoopInfo> loopList,
			long totalruns) {
		// There is one row per entry, in list order. The five columns follow the header order used
		// in initComponents and in the export.
		int numRows = loopList.size();
		int numCol = 5;

		/* Convert all stats into an Object[][] */
		Object[][] data = new Object[numRows][numCol];

		int rowi = 0;
		for (LoopInfo li : loopList) {
			data[rowi][0] = li.getName();
			data[rowi][1] = li.getPercent(totalruns);
			data[rowi][2] = li.getLoopSize();
			data[rowi][3] = li.getReprStates();
			data[rowi][4] = li.getAverageRunLength();
			rowi++;
		}

		return data;
	}
}
