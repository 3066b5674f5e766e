/*
 * Makes sure one table of a network has a column of a given name. The table name picks the
 * network's default node table, its default edge table, or otherwise its node table named HIDDEN.
 * A missing column is created as Integer or String, and an existing column is left as it is,
 * whatever its type.
 */
package Task;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

public class AddTableColumnTask extends AbstractTask {

    private String columnName;
    private CyNetwork network;
    private String tableType;
    private String defaultType;
	boolean cancelled = false;

    public AddTableColumnTask(CyNetwork Net, String wantedTable, String colName, String defType) {
		network = Net;
		columnName = colName;
		tableType = wantedTable;
		defaultType = defType;
    }

	@Override
    public void run(TaskMonitor monitor) {
		// With no network the task only prints a note and ends without error.
		if(network == null) {
			System.out.println("There is no network.");
			return;
		}

		CyTable myTable;

		if(tableType == "nodeTable")
	    myTable = network.getDefaultNodeTable();
		else if(tableType == "edgeTable")
	    myTable = network.getDefaultEdgeTable();
		else
	    myTable = network.getTable(CyNode.class,"HIDDEN");


		if(myTable.getColumn(columnName) == null) {
	    // Any type name other than Integer or String creates nothing.
	    if(defaultType == "Integer")
				myTable.createColumn(columnName, Integer.class, true);
	    else if(defaultType == "String")
				myTable.createColumn(columnName, String.class, true);
		}
    }

    public void cancel() {
		cancelled = true;
    }
}
