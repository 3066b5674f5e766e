package gui.results;

import app.Utils;

import data.Node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;

/**Result Panel (JPanel)*/
public class MyResultsPanel extends JPanel implements CytoPanelComponent, ListSelectionListener {

	/**
	 * Results tab in the east CytoPanel: a sorted node list on the left picks which lines the
	 * chart draws. Node indices follow namesList order, not list order.
	 */
	private static final long serialVersionUID = 1L;
	/**JList containing node names*/
	private JList<String> listbox;
	/**DefaultListModel containing JList's data*/
	private DefaultListModel<String> listData;
	/**JScrollPane*/
	private JScrollPane mainScrollPane;
	/**JScrollPane containing JList*/
	private JScrollPane scrollPane;
	/**JScrollPane containing TextArea for notes*/
	private JScrollPane scrollForTextArea;
	/**TextArea for user input*/
	private JTextArea jTextArea;
	/**matrix containing results*/
	protected List<List<Integer>> mat;
	/**list of presence of nodes' lines in chart - 0 for hidden, 1 for visible */
	private List<Integer> isVisible;
	/**list of nodes' names */
	private List<String> namesList;
	/**sorted list of nodes' names */
	private List<String> sortedNodes;
	/**list of JList's preselection*/
	private List<Integer> preSelections;
	/**Result Chart*/
	private MyChart chart;
	/**Chart Panel*/
	private JPanel chartPanel;
	/**left Panel*/
	private JPanel leftPanel;
	/**northPanel*/
	private JPanel northPanel;
	/**south panel */
	private JPanel southPanel;
	/**main panel*/
	private JPanel mainPanel;
	/**cytoscape application adapter*/
	private CySwingAppAdapter adapter;
	/**tab title*/
	private String tabTitle;
	/**network (graph) nodes in string representation*/
	private String graphNodesString;
	/**Label describing the chart*/
	private JLabel chartLbl;
	
	/**Constructor of MyResultsPanel(JPanel,CytoPanelComponent,ListSelectionListener)
	 * @param adapter - cytoscape adapter
	 * @param graphNodes - network (graph) nodes
	 * @param tabName - tab title */
	public MyResultsPanel(CySwingAppAdapter  adapter, HashMap<String,Node> graphNodes, String tabName){
		
		FlowLayout layout = new FlowLayout();
		this.adapter = adapter;
		// Captured once here; export always writes the graph as it was when this tab was made.
		this.graphNodesString = Utils.createStringFromGraph(graphNodes);
		tabTitle = tabName;
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);	
		setLayout(new BorderLayout());
		
		// preparing panels:
		mainPanel  = new JPanel(new BorderLayout(10,10)); 
		 
		northPanel = new JPanel();
		southPanel = new JPanel(layout);
		
		// adding panels to main panel:
		mainPanel.add(northPanel, BorderLayout.NORTH);
		mainPanel.add(southPanel, BorderLayout.CENTER);
		
		mainScrollPane = new JScrollPane();
		mainScrollPane.getViewport().add(mainPanel);
		mainScrollPane.setPreferredSize(new Dimension(600,400));
		
		this.add(mainScrollPane);
		
		JButton selectAllButton = new JButton();
		selectAllButton.setText("Select all nodes");
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				listbox.setSelectionInterval(0,listbox.getModel().getSize()-1);
			}
		});
		southPanel.add(selectAllButton);
		
		JButton unselectAllButton = new JButton();
		unselectAllButton.setText("Unselect all nodes");
		unselectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				listbox.clearSelection();
			}
		});
		southPanel.add(unselectAllButton);
		
		JButton exportBtn = new JButton();
		exportBtn.setText("Export to table");
		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exportBtnActionPerformed(evt);
			}
		});
		southPanel.add(exportBtn);
		
		JButton closeTabBtn = new JButton();
		closeTabBtn.setText("Close this tab");
		closeTabBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeTabBtnActionPerformed(evt);
			}
		});
		southPanel.add(closeTabBtn);
		
		this.listData = new DefaultListModel<String>();
		// The list shows sortedNodes, so a row index is not a namesList index.
		listbox = new SingleClickSelectList<String>(listData);
		
		listbox.addListSelectionListener(this);
		
		this.leftPanel = new JPanel();
		scrollPane = new JScrollPane();
		scrollPane.getViewport().add(listbox);
		scrollPane.setPreferredSize(new Dimension(100,350));
		leftPanel.add(scrollPane);
		
		northPanel.add(leftPanel, "West");
		
		this.chartPanel= new JPanel();
		northPanel.add(chartPanel, BorderLayout.CENTER);
		
		this.isVisible = new ArrayList<Integer>();
		this.namesList = new ArrayList<String>();
		this.preSelections = new ArrayList<Integer>();
	}
	
	/**Show results
	 * @param mat - states matrix - for every step contains the states per line
	 * @param nodesNames - list of nodes names
	 * @param nodesColors - list of node colors in chart
	 * @param msg - chart information*/
	public void showChart(List<List<Integer>> mat, ArrayList<String> nodesNames, ArrayList<Color> nodesColors, String msg){
		
		// mat is step-major: mat.get(step).get(node), with node indices in nodesNames order.
		this.mat = mat;
		this.namesList = nodesNames;
		// One entry per node, in namesList order; every line starts hidden.
		for(int i=0; i<nodesNames.size(); i++)
			this.isVisible.add(0);
		
		/*create a sorted copy of namesList to further initialize listData and maintain correct sorted order in JList*/
		this.sortedNodes = new ArrayList<String>();
		this.sortedNodes.addAll(nodesNames);
		Collections.sort(this.sortedNodes);
		
		for(int i=0; i<this.namesList.size();i++)
			listData.addElement(this.sortedNodes.get(i));
		
		//creating the chart
		chart=new MyChart(this.mat, nodesColors, isVisible);
		//adding elements to panel:
		chart.setPreferredSize(new Dimension(450,300));
		
		this.chartPanel.setPreferredSize(new Dimension(450,450));
		JLabel message = new JLabel(msg);
		this.chartPanel.add(message);
		 
		JPanel textAreaPanel = new JPanel();
		BoxLayout boxLayout = new BoxLayout(textAreaPanel, BoxLayout.PAGE_AXIS);
		textAreaPanel.setLayout(boxLayout);
		
		jTextArea = new javax.swing.JTextArea();
		jTextArea.setFont(new java.awt.Font("Courier New", 0, 12)); // NOI18N
	    jTextArea.setText("Notes");
	    jTextArea.setRows(3);
	    jTextArea.setColumns(50);
	    jTextArea.setLineWrap(true);
		jTextArea.setWrapStyleWord(true);
	
		scrollForTextArea = new JScrollPane(jTextArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		textAreaPanel.add(scrollForTextArea);
		
		this.chartPanel.add(textAreaPanel);
		
		this.chartPanel.add(chart);
	
		chartLbl = new JLabel();
		chartLbl.setText("<html> X axis: Simulation Steps <br> Y axis: State</html>");
		this.chartPanel.add(chartLbl);
		
	}
	
	/**When JList's selection changes, chart lines visibilty is initiated*/
	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Acts only on the final selection, not on intermediate events while the user drags.
		if( event.getSource() == listbox && !event.getValueIsAdjusting() ) {
		
			int[] selectedArr = listbox.getSelectedIndices();
			int namesListIndex;
			
			// Previously shown lines are hidden first, so deselected nodes disappear before the
			// new set is shown.
			for(int i=0;i<preSelections.size();i++)
				this.chart.updateVisibleList(preSelections.get(i), 0);
			
			this.preSelections = new ArrayList<Integer>();
			
			for(int i=0; i<selectedArr.length;i++){
				/*the original indices are saved in preSelections so we can retrieve these indices in the chart*/
				namesListIndex = this.namesList.indexOf(this.sortedNodes.get(selectedArr[i]));
				this.chart.updateVisibleList(namesListIndex, 1);
				// Stores namesList indices, not row indices, so the next change can hide exactly
				// these lines.
				this.preSelections.add(namesListIndex);
			}
			
			//update the chart to show the selected lines
			this.chartPanel.repaint();
			this.chartPanel.revalidate();
			
		}
		
	}
	
	/**Get this - for CytoPanelComponent
	 * @return this Component*/
	@Override
	public Component getComponent() {
		return this;
	}

	/**Get Name of CytoPanel
	 * @return CytoPanelName*/
	@Override
	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.EAST;
	}

	/**Get Icon of ResultsPanel
	 * @return null - no icon*/
	@Override
	public Icon getIcon() {
		return null;
	}

	/**Get Title of ResultsPanel
	 * @return tabTitle String*/
	@Override
	public String getTitle() {
		return tabTitle;
	}

	/**Handles close result Action*/
	private void closeTabBtnActionPerformed(java.awt.event.ActionEvent evt) {
		Integer confirmed = 0;
		String message = "You are about to dispose of this result" + ".\nDo you wish to continue?"; 
		
		// Only YES removes the tab; NO or closing the window (CLOSED_OPTION) keeps it.
		confirmed = JOptionPane.showOptionDialog(adapter.getCySwingApplication().getJFrame(),new Object[] {message},"Confirm",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,null,null);

		if(confirmed == JOptionPane.YES_OPTION) {
				removeTab();
		}
	}
	
	/**Remove this results tab*/	
	public void removeTab() {
		// Removing the tab means unregistering this panel as a CytoPanelComponent service.
		adapter.getCyServiceRegistrar().unregisterService(this, CytoPanelComponent.class);
	}
	
	/** When Export Btn is clicked, result matrix is exported to csv file	 */
	private void exportBtnActionPerformed(java.awt.event.ActionEvent e) {
		
		// Writes one row per node, transposing the step-major mat. With 2 nodes and 3 steps, the
		// first line is ",Step 0,Step 1,Step 2," and the next is "A,s0,s1,s2,". Every line ends
		// with a comma.
		StringBuilder sb = new StringBuilder();
		// The first header cell is left empty above the node name column.
		sb.append("");
		sb.append(",");
		
		for (int i = 0; i <= mat.size()-1 ; i++) { // arrange the first line
			sb.append("Step "+i+",");
		}
		sb.append("\n");
		
		for(int i=0; i<namesList.size();i++){
			sb.append(namesList.get(i)+",");
			for (int j=0; j<mat.size();j++){
				sb.append(mat.get(j).get(i)+",");
			}
			sb.append("\n");
		}
		
		// A "####,####" line separates the matrix from the graph text captured in the constructor.
		sb.append("####,####\n"+graphNodesString);
				
		Utils.createOutFileDialog(sb.toString());	
	}

	/**
	 * Returns the field itself, so callers see and change the panel's own list.
	 */
	public List<String> getSortedNodes(){
		return this.sortedNodes;
	}
	
	public List<List<Integer>> getResultsMatrix(){
		return this.mat;
	}

} // here ends MyResultsPanel
