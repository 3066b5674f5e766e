/*
 * Queues twelve column tasks so that the plugin's current network has the attribute columns the
 * rest of the plugin reads and writes: five Integer columns and seven String ones, each named by a
 * Utils constant. The tasks run in the order given to the TaskIterator. Each one skips a column
 * that already exists, so running the factory again leaves existing columns untouched.
 */
package Task;

import app.Plugin;
import app.Utils;

import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;

public class AddTableColumnTaskFactory extends AbstractTaskFactory {

    private Plugin plugin;
    
    public AddTableColumnTaskFactory(Plugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public TaskIterator createTaskIterator() {
        // The network is looked up when the iterator is built, not when each task runs, so all
        // twelve tasks target the network that is current at that moment.
        Task t1 = new AddTableColumnTask(Utils.getNet(plugin), "nodeTable", Utils.NODE_STATE,"Integer");
        Task t11 = new AddTableColumnTask(Utils.getNet(plugin), "nodeTable", Utils.MAX_NODE_STATE,"Integer");
        Task t2 = new AddTableColumnTask(Utils.getNet(plugin), "nodeTable", Utils.NODE_MAX_THR, "Integer");
        Task t3 = new AddTableColumnTask(Utils.getNet(plugin), "nodeTable", Utils.NODE_MIN_THR, "Integer");
        Task t4 = new AddTableColumnTask(Utils.getNet(plugin),  "edgeTable", Utils.EDGE_WEIGHT, "Integer");
        Task t5 = new AddTableColumnTask(Utils.getNet(plugin), "nodeTable", Utils.NODE_FULL_NAME, "String");
        Task t6 = new AddTableColumnTask(Utils.getNet(plugin), "nodeTable", Utils.NODE_COLOR, "String");
        Task t7 = new AddTableColumnTask(Utils.getNet(plugin), "nodeTable", Utils.NODE_TYPE, "String");
        Task t8 = new AddTableColumnTask(Utils.getNet(plugin), "edgeTable", Utils.EDGE_TYPE, "String");
        Task t9 = new AddTableColumnTask(Utils.getNet(plugin), "nodeTable", Utils.NODE_SHAPE, "String");
        // The same tooltip column name is created in both the edge table and the node table.
        Task t12 = new AddTableColumnTask(Utils.getNet(plugin), "edgeTable", Utils.TOOL_TIP, "String");
        Task t13 = new AddTableColumnTask(Utils.getNet(plugin), "nodeTable", Utils.TOOL_TIP, "String");

        
        return new TaskIterator(t1,t11,t2,t3,t4,t5,t6,t7,t8, t9, t12, t13);
    }
}
