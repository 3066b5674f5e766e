/*
 * Builds a three-tab Swing editor for a graph held as a map from node name to Node, with one table
 * each for nodes, edges and edge dependencies. Each table's rows are copied out of the map once,
 * at construction, by the graph...ToTableData methods, so later changes to the map do not show in
 * the tables. A model listener on each table adds the model row index of every edited row to a
 * per-table set. The get...TableData methods later read back only those rows, as strings holding
 * the cell values current at call time. Edge and dependency rows also carry index columns, hidden
 * from view but kept in the model, that give each row's position in the target node's
 * incoming-edge list and in the edge's dependency list.
 */
package gui.network;

import app.Utils;

import data.Depend;
import data.Edge;
import data.Node;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EditNetworkPanel extends javax.swing.JPanel{

	private static final long serialVersionUID = 1L;
	/*
	 * A hashmap to store the graph
	 */
	HashMap<String, Node> graph;
	/**
	 * Model row indices of node-table rows edited since construction; being a HashSet, a row
	 * edited several times appears once, and its iteration order, which getNodeTableData follows,
	 * is unspecified.
	 */
	Set<Integer> changedNodesRowNum;
	/**
	 * Same as the node set, but for edge-table model rows.
	 */
	Set<Integer> changedEdgeRowNum;
	/**
	 * Same as the node set, but for dependency-table model rows.
	 */
	Set<Integer> changedDependRowNum;
    private JTable dependTabTable;
    private JScrollPane dependTabjScrollPane;
    private JLabel dependeTabLabel;
    private JPanel dependenciesjPanel;
    private JLabel edgeTabLable;
    private JPanel edgeTabPanel;
    private JTable edgeTabTable;
    private JScrollPane edgeTabjScrollPane;
    private JTabbedPane tabbedPane;
    private JLabel nodesTabLabel;
    private JPanel nodesTabPanel;
    private JTable nodesTabTable;
    private JScrollPane nodesTabjScrollPane;

    /**
     * The map is kept by reference and must be assigned before initComponents, which reads it to
     * fill all three tables; the three sets must exist before any edit fires the listeners that
     * add to them.
     */
    public EditNetworkPanel(HashMap<String, Node> graphMap) {
        this.graph = graphMap;
        this.changedNodesRowNum = new HashSet <Integer>();
        this.changedEdgeRowNum = new HashSet <Integer>();
        this.changedDependRowNum = new HashSet <Integer>();
        initComponents();
    }
    
    /**
     * Method to dump nodes's data into table structure
     */
    private Object[][] graphNodesToTableData(){
    		// Two passes over the same entry set: the first counts NODE_TYPE_NORMAL nodes to size
    		// the array, the second fills it. The map is not changed in between, so both passes
    		// see the same entries in the same order and i ends equal to numRows.
    		int numRows = 0;
    		/* which nodes do we want to put in this table? */
    		Collection<? extends Map.Entry<String, Node>> nlist = graph.entrySet();
    		for(Map.Entry<String, Node> entry : nlist){
    			Node node = entry.getValue();
    			// Nodes of any other type are left out of the node table entirely, while the edge
    			// and dependency tables include edges of every node.
    			if(node.getType().equals(Utils.NODE_TYPE_NORMAL)){
    				numRows++;
    			}
    		}
    		// Each row holds name, initial state, max state, shape and color, matching the headers
    		// and column classes set in initComponents; an empty map or one with no normal nodes
    		// gives a zero-row array and an empty table.
    		Object[][] data = new Object[numRows][5];
        int i = 0;
        /* which nodes do we want to put in this table? */
		nlist = graph.entrySet();
        for(Map.Entry<String, Node> entry : nlist){
        		Node node = entry.getValue();
    			if(node.getType().equals(Utils.NODE_TYPE_NORMAL)){
    				data[i][0] = entry.getKey();
                data[i][1] = node.getNodeState();
                data[i][2] = node.getNodeMaxStateLimit();
                data[i][3] = node.getShape();
                data[i][4] = node.getNodeColor();
                i = i+1;
    			}
        }
        return data;
    }
    
    /**
     * Convert the edge information into table data structure
     * @return 2D Object array containing the edge data
     */
    private Object[][] graphEdgesToTableData(){
    	// Every edge is counted once, from its target's incoming list; for example nodes with 2, 0
    	// and 3 incoming edges give 5 rows.
    	int numOfEdges = 0;
    		for (Node node : graph.values()){
    			numOfEdges = numOfEdges + node.getIncomingEdgesList().size();
    		}
    		
    		/* Edge Table Data Format
    		 * Columns required
    		 * Source Node		|	Target Node	|	Weight	|	Delay	|	Required Dependencies	|	Index
    		 */
    		Object[][] data = new Object[numOfEdges][4];
        // i is the global row; j restarts at 0 for each target node, so the Index column holds the
        // edge's position in that node's incoming list, for example 2 for a node's third incoming
        // edge.
        int i = 0;
        int j = 0;
        for(Node node : graph.values()){
        		j=0;
        		// Each row is replaced by a six-element array (source name, target name, weight,
        		// delay, the edge's cond value shown under Required Dependencies, and j), so the
        		// inner length given at allocation does not limit the row.
        		for(Edge edge:node.getIncomingEdgesList()){
        			/*add source node, target node, weight, delay, no. of dependencies and edge index to the table*/
        			data[i] = new Object[] {edge.getSource().getNodeName(),node.getNodeName(),edge.getEdgeWeight(),edge.getEdgeDelay(),edge.getCond(),j};
        			j = j+1;
        			i=i+1;
        		}
        }
        return data;
    }
    
    
    /**
     * Convert dependency related information to table data
     */
    private Object[][] graphDependToTableData(){
    		// One row per Depend across every incoming edge of every node; for example two edges
    		// holding 1 and 2 dependencies give 3 rows.
    		int numOfDependencies=0;
    		/* Find the number of dependencies in the network*/
    		for (Node node : graph.values()){
    			for(Edge edge:node.getIncomingEdgesList()){
    				numOfDependencies = numOfDependencies+edge.getDependList().size();
    			}
    		}
    		/*
    		 * Depend Table Data Format
    		 * Source Node		|	Target Node		|	Depend on...	|	Type		|	Threshold	|	Idx Edge	|	Idx Cond
    		 */
    		Object[][] data = new Object[numOfDependencies][6];
    		// edgeIndex resets for each target node and condIndex for each edge; the second
    		// dependency on a node's first incoming edge gets edgeIndex 0 and condIndex 1.
    		int i = 0, edgeIndex = 0,condIndex = 0;
    		for (Node node : graph.values()){
    			edgeIndex=0;
    			for(Edge edge:node.getIncomingEdgesList()){
    				condIndex=0;
    				for(Depend depend:edge.getDependList()){
    					// Seven values replace the allocated row: source and target names, the
    					// name of the node depended on, the type, the transition state shown as
    					// Threshold, and the two indices.
    					data[i] = new Object[] {edge.getSource().getNodeName(),node.getNodeName(),
    											depend.getDependSource().getNodeName(),depend.getType(),
    											depend.getTransState(),edgeIndex,condIndex};
    					i = i+1;
    					condIndex++;
    				}
    				// An edge with no dependencies adds no row but still advances edgeIndex, so
    				// the index stays equal to the edge's position in the incoming list.
    				edgeIndex++;
    			}
    		}
    		
    		return data;
    }
    
    /**
     * Method which sets up the JTabbledPane for this Panel
     */
    @SuppressWarnings({ "unchecked", "rawtypes", "serial" })
	private void initComponents() {

        // Builds the tabs in order nodes, edges, dependencies; each table's data comes from one
        // call to the matching graph...ToTableData method here.
        tabbedPane = new javax.swing.JTabbedPane();
        nodesTabPanel = new javax.swing.JPanel();
        nodesTabjScrollPane = new javax.swing.JScrollPane();
        nodesTabTable = new javax.swing.JTable();
        nodesTabLabel = new javax.swing.JLabel();
        edgeTabPanel = new javax.swing.JPanel();
        edgeTabjScrollPane = new javax.swing.JScrollPane();
        edgeTabTable = new javax.swing.JTable();
        edgeTabLable = new javax.swing.JLabel();
        dependenciesjPanel = new javax.swing.JPanel();
        dependTabjScrollPane = new javax.swing.JScrollPane();
        dependTabTable = new javax.swing.JTable();
        dependeTabLabel = new javax.swing.JLabel();

        tabbedPane.setName("");
        tabbedPane.setPreferredSize(new Dimension(519, 300));

        // The anonymous model gives each column a class and an editable flag; JTable picks
        // renderers and editors by column class, so the Color column uses the Color.class renderer
        // and editor set below, while Name stays read-only.
        nodesTabTable.setModel(new javax.swing.table.DefaultTableModel(
            graphNodesToTableData(),
            new String [] {
                "Name", "Initial State", "Max State","Shape","Color"
            }
        		)
		{
        	Class[] types = new Class [] {
                    java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class,java.lang.String.class,java.awt.Color.class
                };
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true
            };
            
            @Override
            public java.lang.Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
            
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        }    		
		
    		
    		);
        
        // With reordering off and no columns removed, view column indices equal model indices, so
        // the getColumn calls below reach the intended columns.
        nodesTabTable.getTableHeader().setReorderingAllowed(false);
        
        TableColumn stateColumn = nodesTabTable.getColumnModel().getColumn(1);
        JComboBox stateCB = new JComboBox();
        // The combo box limits the chosen initial state to 0 through 9.
        stateCB.setModel(new DefaultComboBoxModel(new Integer[] { 0, 1, 2, 3, 4, 5 ,6 ,7 ,8 ,9}));
        stateColumn.setCellEditor(new DefaultCellEditor(stateCB));
        
        TableColumn maxStateColumn = nodesTabTable.getColumnModel().getColumn(2);
        JComboBox maxStateCB = new JComboBox();
        // Max state can be chosen from 0 through 20.
        maxStateCB.setModel(new DefaultComboBoxModel(new Integer[] { 0, 1, 2, 3, 4, 5 ,6 ,7 ,8 ,9, 10, 11 ,12 ,13 ,14, 15, 16 ,17 ,18 ,19, 20}));
        maxStateColumn.setCellEditor(new DefaultCellEditor(maxStateCB));
        
        TableColumn shapeColumn = nodesTabTable.getColumnModel().getColumn(3);
        JComboBox shapeCB = new JComboBox();
        // Shape is chosen from the five Utils shape options.
        shapeCB.setModel(new DefaultComboBoxModel(new String [] { Utils.NODE_SHAPE_OPT1,Utils.NODE_SHAPE_OPT2,
        		Utils.NODE_SHAPE_OPT3,Utils.NODE_SHAPE_OPT4,
        		Utils.NODE_SHAPE_OPT5}));
        shapeColumn.setCellEditor(new DefaultCellEditor(shapeCB));
        
        nodesTabTable.setDefaultRenderer(Color.class, new ColorRenderer(true));
        nodesTabTable.setDefaultEditor(Color.class, new ColorEditor());
        
        // With a row sorter, view rows may differ from model rows; the listener below records row
        // indices from model events, which are the model rows the getters read.
        nodesTabTable.setAutoCreateRowSorter(true);
        nodesTabjScrollPane.setViewportView(nodesTabTable);
        
        /*Event Handler method for evet of changing cell value in nodes table*/
        nodesTabTable.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only UPDATE events are recorded, and only getLastRow; for a single-cell edit
				// first and last row are equal, so that is the edited row.
				if(e.getType() == TableModelEvent.UPDATE){
					changedNodesRowNum.add(e.getLastRow());	
					System.out.println("Number of row changed"+e.getLastRow());
				}
			}
		});

        nodesTabLabel.setText("Edit node's properties:");

        GroupLayout NodesTabPanelLayout = new GroupLayout(nodesTabPanel);
        nodesTabPanel.setLayout(NodesTabPanelLayout);
        NodesTabPanelLayout.setHorizontalGroup(
            NodesTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(NodesTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(NodesTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nodesTabjScrollPane)
                    .addGroup(NodesTabPanelLayout.createSequentialGroup()
                        .addComponent(nodesTabLabel)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        NodesTabPanelLayout.setVerticalGroup(
            NodesTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, NodesTabPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(nodesTabLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(nodesTabjScrollPane, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        tabbedPane.addTab("Nodes", nodesTabPanel);
        
        // Tooltips are indexed by model column: entry 4 is Required Dependencies, the others are
        // empty, and the sixth entry covers the hidden Index column.
        String[] columnToolTips = {"", "", "", "","Minimum number of dependencies that should hold for the edge to be enabled",""};
        
        edgeTabTable.setModel(new javax.swing.table.DefaultTableModel(
            graphEdgesToTableData(),
            new String [] {
                "Source Node", "Target Node", "Weight", "Delay", "Required Dependencies", "Index"
            }
        	) {
            @SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
            
            @SuppressWarnings("rawtypes")
			Class[] types = new Class [] {
                    java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class,java.lang.Integer.class, java.lang.Integer.class
                };
            boolean[] canEdit = new boolean [] {
                false,false, true, true,true,false
            };
            
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        
        
        edgeTabTable.getTableHeader().setReorderingAllowed(false);
        edgeTabTable.setAutoCreateRowSorter(true);
        // The header looks up tooltips through getTable(), which becomes this table only once
        // setTableHeader installs the header below.
        ToolTipHeader header = new ToolTipHeader(edgeTabTable.getColumnModel());
        header.setToolTipStrings(columnToolTips);
        
        // The initial delay is set on the shared ToolTipManager, so it applies to every tooltip in
        // the application, not just this header.
        ToolTipManager.sharedInstance().setInitialDelay(0);
        edgeTabTable.setTableHeader(header);
        
        edgeTabjScrollPane.setViewportView(edgeTabTable);
        
        /* The index column is kept in the model but hidden from the view */
        edgeTabTable.removeColumn(edgeTabTable.getColumnModel().getColumn(5));
        
        TableColumn delayColumn = edgeTabTable.getColumnModel().getColumn(1);
        JTextField delayTxt = new JTextField();
        delayColumn.setCellEditor(new DefaultCellEditor(delayTxt));
        
        /*Event Handler method for even of changing cell value in Edges table*/
        edgeTabTable.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				if(e.getType() == TableModelEvent.UPDATE){
					changedEdgeRowNum.add(e.getLastRow());	
					System.out.println("Number of row changed"+e.getLastRow());
				}
			}
		});
        
        edgeTabLable.setText("Edit edge's weight and delay:");

        GroupLayout EdgeTabPanelLayout = new GroupLayout(edgeTabPanel);
        edgeTabPanel.setLayout(EdgeTabPanelLayout);
        EdgeTabPanelLayout.setHorizontalGroup(
            EdgeTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(EdgeTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(EdgeTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(EdgeTabPanelLayout.createSequentialGroup()
                        .addComponent(edgeTabLable)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(edgeTabjScrollPane))
                .addContainerGap())
        );
        EdgeTabPanelLayout.setVerticalGroup(
            EdgeTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, EdgeTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(edgeTabLable)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(edgeTabjScrollPane, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        tabbedPane.addTab("Edges", edgeTabPanel);

        // Source, target and the depended-on node are fixed; only Type and Threshold can be
        // edited, and the two index columns stay read-only.
        dependTabTable.setModel(new javax.swing.table.DefaultTableModel(
            graphDependToTableData(),
            new String [] {
                "Source Node", "Target Node", "Depend on...", "Type", "Threshold", "Idx Edge", "Idx Cond"
            }
        ) {
            @SuppressWarnings({ "rawtypes", "unchecked" })
			Class[] types = new Class [] {
                    java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class,java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class
                };
            boolean[] canEdit = new boolean [] {
				false, false, false, true, true, false, false
            };

            @SuppressWarnings({ "unchecked", "rawtypes" })
			public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        
        
        dependTabTable.getTableHeader().setReorderingAllowed(false);

        dependTabTable.setAutoCreateRowSorter(true);
        dependTabjScrollPane.setViewportView(dependTabTable);
        
        /* The index columns are kept in the model but hidden from the view */
        dependTabTable.removeColumn(dependTabTable.getColumnModel().getColumn(6));
        // Column 6 is removed before column 5 because each removal shifts later view indices down;
        // removing 5 first would leave only indices 0 to 5 and getColumn(6) would fail.
        dependTabTable.removeColumn(dependTabTable.getColumnModel().getColumn(5));
        
        // After the two removals, view columns 0 to 4 still match model columns 0 to 4, so index 4
        // is Threshold and index 3 is Type.
        TableColumn thrColumn = dependTabTable.getColumnModel().getColumn(4);
        JComboBox thrCB = new JComboBox();
        // Threshold can be chosen from 0 through 9.
        thrCB.setModel(new DefaultComboBoxModel(new Integer[] {0,1,2,3,4,5,6,7,8,9}));
        thrColumn.setCellEditor(new DefaultCellEditor(thrCB));
        
        TableColumn typeColumn = dependTabTable.getColumnModel().getColumn(3);
        JComboBox typeCB = new JComboBox();
        // Type is limited to the two Utils rule constants.
        typeCB.setModel(new DefaultComboBoxModel(new String[] {Utils.DEPEND_RULE_LESS,Utils.DEPEND_RULE_MORE}));
        typeColumn.setCellEditor(new DefaultCellEditor(typeCB));
        
        /*Event Handler method for evet of changing cell value in dependencies table*/
        dependTabTable.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				if(e.getType() == TableModelEvent.UPDATE){
					changedDependRowNum.add(e.getLastRow());	
					System.out.println("Number of row changed"+e.getLastRow());
				}
			}
		});
      

        dependeTabLabel.setText("Edit Rules: ");

        GroupLayout DependenciesjPanelLayout = new GroupLayout(dependenciesjPanel);
        dependenciesjPanel.setLayout(DependenciesjPanelLayout);
        DependenciesjPanelLayout.setHorizontalGroup(
            DependenciesjPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(DependenciesjPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(DependenciesjPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(DependenciesjPanelLayout.createSequentialGroup()
                        .addComponent(dependeTabLabel))
                    .addComponent(dependTabjScrollPane)
                    .addGap(0, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        DependenciesjPanelLayout.setVerticalGroup(
            DependenciesjPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, DependenciesjPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(dependeTabLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(dependTabjScrollPane, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

  
        tabbedPane.addTab("Dependecies", dependenciesjPanel);

        /* Group layout for Edit Network Panel */
        GroupLayout layout = new GroupLayout(this);
        
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabbedPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
        );
 
        
    }    
    
    /**
     * Returns one row per node-table model row edited since construction, in the set's iteration
     * order, with the cell values current when called, not at edit time. With no edits the result
     * has zero rows, and since the set is never cleared, repeated calls return the same rows plus
     * any newer edits.
     */
    public String[][] getNodeTableData(){
    	//dtm is the default table model
    	DefaultTableModel dtm = (DefaultTableModel)nodesTabTable.getModel();
		int nRows = changedNodesRowNum.size();
		int nCols = 5;
		
		String[][] tableData = new String[nRows][nCols];
		/*
		 * Data format of which should be returned 
		 * name, initial state, max state, shape, color
		 */
		Iterator<Integer> it = changedNodesRowNum.iterator();
		// The set does not change during the loop, so the iterator yields exactly nRows values.
		for(int i = 0 ;i< nRows;i++){
			int currRow = it.next();
			// Each of these cells must be non-null, since toString is called on it.
			tableData[i][0] = dtm.getValueAt(currRow,0).toString();
			tableData[i][1] = dtm.getValueAt(currRow,1).toString();
			tableData[i][2] = dtm.getValueAt(currRow,2).toString();
			tableData[i][3] = dtm.getValueAt(currRow,3).toString();
			//Special handling required for color
			Color c = (Color)dtm.getValueAt(currRow,4);
			tableData[i][4] = Utils.toHexString(c);
		}
		return  tableData;
    }
    
    /**
     * Returns the edited edge-table model rows, built the same way as the node rows.
     */
    public String[][] getEdgeTableData(){
    	//dtm is the default table model
    	DefaultTableModel dtm = (DefaultTableModel)edgeTabTable.getModel();
		int nRows = changedEdgeRowNum.size();
		
		System.out.println("Number of changed edges/rows "+nRows);
		
		// Six columns include the Index column, which is hidden from the view but still in the
		// model.
		int nCols = 6;
		
		String[][] tableData = new String[nRows][nCols];
		/*
		 * Data format of which should be returned 
		 * source node, target node, weight, delay, cond, index
		 */
		Iterator<Integer> it = changedEdgeRowNum.iterator();
		for(int i = 0 ;i< nRows;i++){
			
			int currRow = it.next();
			System.out.println("curr row "+currRow);
			
			for(int j = 0 ; j <nCols ;j++){
				
				
				// String.valueOf turns a null cell into the text "null" instead of failing.
				tableData[i][j] = String.valueOf(dtm.getValueAt(currRow,j));
				
				
			}
		}
		return  tableData;
    }
    
    /**
     * Returns the edited dependency-table model rows, built the same way as the node rows.
     */
    public String[][] getDependTableData(){
    	//dtm is the default table model
    	DefaultTableModel dtm = (DefaultTableModel)dependTabTable.getModel();
		int nRows = changedDependRowNum.size();
		// The model still holds both hidden index columns, so this is 7 and each row gives source,
		// target, depend on, type, threshold, edge index and cond index.
		int nCols = dtm.getColumnCount();
		System.out.println("Number of columns "+nCols);
		
		
		String[][] tableData = new String[nRows][nCols];
		/*
		 * Data format of which should be returned 
		 * source node, target node, depend on, type, threshold, edge index, cond index
		 */
		Iterator<Integer> it = changedDependRowNum.iterator();
		for(int i = 0 ;i< nRows;i++){
			int currRow = it.next();
			
			for(int j = 0 ; j <nCols ;j++){
				
				// Each cell must be non-null, since toString is called on it.
				tableData[i][j] = dtm.getValueAt(currRow,j).toString();
			}
		}
		return  tableData;
    }

	/**
	 * Table header that shows a tooltip per column, taken from a string array indexed by model
	 * column.
	 */
	class ToolTipHeader extends JTableHeader
	{
		private static final long serialVersionUID = 1L;
		String [] toolTips;
	     public ToolTipHeader(TableColumnModel model) {
	          super(model);
	     }
	     /**
	      * The view column under the mouse is converted to a model column before indexing, so
	      * tooltips follow model order. Past the last column, columnAtPoint gives -1, which the
	      * conversion passes through unchanged; the lookup then throws
	      * ArrayIndexOutOfBoundsException, caught to return an empty string. With no strings set,
	      * the NullPointerException is caught the same way.
	      */
	     public String getToolTipText(MouseEvent e) {
	          String retStr="";
	          int col = columnAtPoint(e.getPoint());
	          int modelCol = getTable().convertColumnIndexToModel(col);
	          try{
	               retStr = toolTips[modelCol];
	          }
	          catch(NullPointerException ex){}
	          catch(ArrayIndexOutOfBoundsException ex){}
	          return retStr;
	     }
	     public void setToolTipStrings(String []  toolTips)
	     {
	          // The array is kept by reference, so later changes to its entries show up in the
	          // tooltips.
	          this.toolTips = toolTips;
	     }
	     
	     
	}
    
    
    
}
