/*
 * Holds the settings for one statistics run and turns them into a single StatsTask when
 * createTaskIterator is called. The constructor used sets istimed, and that flag decides which
 * StatsTask constructor receives the stored values; fields of the other mode stay unset. The graph
 * node map is fetched from the plugin's network functions at that call, so the task works on the
 * nodes current then, not on those present when the factory was built.
 */
package Task;

import app.Plugin;

import java.util.ArrayList;

import org.cytoscape.work.TaskIterator;

public class StatsTaskFactory{
	private Plugin plugin;
	private String runMode;
	private String indicatorNode;
	private double percentOfCombinations;
	private String[] tableNodes;
	private ArrayList<ArrayList<Integer>> tableLists;
	private boolean istimed = false;
	private String timedNode;
	private int[] lagtimes;
	private ArrayList<ArrayList<ArrayList<Integer>>> statesdurationLists;
	private boolean iscyclic;

	// constructor for non-timed
	public StatsTaskFactory(Plugin plugin, String runMode, String indicatorNode, 
			String[] tablenodes, ArrayList<ArrayList<Integer>> tableLists, double percentOfCombinations)
	{
		istimed = false;
		this.plugin = plugin;
		this.runMode = runMode;
		this.indicatorNode = indicatorNode;
		this.tableNodes = tablenodes;
		this.tableLists = tableLists;
		this.percentOfCombinations = percentOfCombinations;
	}

	// constructor for timed
	public StatsTaskFactory(Plugin plugin, String runMode, String indicatorNode,
			String timednode,ArrayList<ArrayList<ArrayList<Integer>>> statesdurationLists, 
			int[] lagtimes, boolean iscyclic)
	{
		istimed = true;
		this.plugin = plugin;
		this.runMode = runMode;
		this.indicatorNode = indicatorNode; 
		this.timedNode = timednode;
		this.statesdurationLists = statesdurationLists;
		this.lagtimes = lagtimes;
		this.iscyclic = iscyclic;
	}

	/**
	 * Each call builds a fresh task, so LoopInfo groups and counters start empty every time.
	 */
	public TaskIterator createTaskIterator() {
		if(!istimed)
			return new TaskIterator (new StatsTask(plugin,plugin.getNetworkFunctions().getGraphNodes(), runMode, indicatorNode,  tableNodes, tableLists, percentOfCombinations));
		else
			return new TaskIterator (new StatsTask(plugin,plugin.getNetworkFunctions().getGraphNodes(), runMode, 
					indicatorNode, timedNode, statesdurationLists, lagtimes, iscyclic));
	}

}
