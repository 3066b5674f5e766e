/*
 * Runs the model repeatedly from different starting conditions and groups the runs by how the
 * indicator node behaves. In plain mode, each combination of states for the table nodes is written
 * onto the shared graph nodes before a run: all combinations in order, or random draws when only a
 * percentage is wanted. In timed mode, each pairing of lag and timetable is set on the timed node
 * instead. modelOperation classifies each resulting matrix as a steady state or a loop and merges
 * identical results into LoopInfo groups. Afterwards the groups are sorted and reported with one
 * sample run each, and the changed node settings are restored.
 */
package Task;

import app.Plugin;

import data.LoopInfo;
import data.Model;
import data.Node;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

public class StatsTask extends AbstractTask {

	private Plugin plugin;
	private LinkedHashMap<String, Node> graphNodes;
	private String wantedModel;
	private String indicatorNode;
	private String[] nodes;
	private ArrayList<ArrayList<Integer>> states;
	/**
	 * Set by cancel; only the plain-mode loop in combinate checks it, so a timed run goes on to
	 * the end.
	 */
	private Boolean stop = false;
	private ArrayList<String> nodesNames;
	/**
	 * Column of the model matrix read for the indicator node: its position in the key order of
	 * graphNodes, which the LinkedHashMap keeps stable.
	 */
	private int nodeIndex;
	private Model modelRun;
	private ArrayList<LoopInfo> loopList;
	/**
	 * Loops and steady states are numbered separately, each from 1, in the order they are first
	 * seen.
	 */
	private int loopcnt = 1;
	private int steadycnt = 1;
	private ArrayList<String> colorList;
	private String timedNode;
	private ArrayList<ArrayList<ArrayList<Integer>>> statesdurationLists;
	private int[] lagtimes;
	private boolean iscyclic;
	private boolean isTimedStats = false;
	private double percentOfCombinations = 100;


	public StatsTask(Plugin plugin, LinkedHashMap<String, Node> graphNodes, String runMode,
			String indicatorNode, String[] tablenodes,
			ArrayList<ArrayList<Integer>> tableLists, double percentOfCombinations){
		isTimedStats = false;
		this.plugin = plugin;
		this.graphNodes = graphNodes;
		this.wantedModel = runMode;
		this.indicatorNode = indicatorNode; 
		this.nodes = tablenodes;
		this.states = tableLists;	
		this.nodesNames = new ArrayList<>(graphNodes.keySet());
		this.nodeIndex = nodesNames.indexOf(indicatorNode);
		// The model is built over the same graphNodes map whose node states modelOperation
		// overwrites before each run.
		this.modelRun = new Model(9, nodesNames, graphNodes, wantedModel, -1);
		this.loopList = new ArrayList<LoopInfo>();
		this.colorList = new ArrayList<String>();
		this.percentOfCombinations = percentOfCombinations;
	}

	public StatsTask(Plugin plugin, LinkedHashMap<String, Node> graphNodes, 
			String runMode,	String indicatorNode, String timedNode, ArrayList<ArrayList<ArrayList<Integer>>> statesdurationLists,
			int[] laglist, boolean iscyclic){
		isTimedStats = true;
		this.plugin = plugin;
		this.graphNodes = graphNodes;
		this.nodes =  new String[]{timedNode};
		this.wantedModel = runMode;
		this.indicatorNode = indicatorNode; 
		this.timedNode = timedNode;
		this.statesdurationLists = statesdurationLists;
		this.lagtimes = laglist;
		this.iscyclic = iscyclic;

		this.nodesNames = new ArrayList<>(graphNodes.keySet());
		// In timed mode too the column read from the matrix is the indicator node's; the timed
		// node only varies between runs.
		this.nodeIndex = nodesNames.indexOf(indicatorNode);
		this.modelRun = new Model(9, nodesNames, graphNodes, wantedModel,  -1);
		this.loopList = new ArrayList<LoopInfo>();
		this.colorList = new ArrayList<String>();

	}

	@Override
	public void run(TaskMonitor taskMonitor) {
		taskMonitor.setTitle("Collecting Statistics");
		if(!isTimedStats)
			collectStats(taskMonitor);
		else
			collectTimedStats(taskMonitor);
	}

	@Override
	public void cancel() {
		stop = true;	    
	}

	/**
	 * Saves the table nodes' states first and writes them back after the runs, even when an
	 * IOException ends reporting early. A cancel still lets the partial groups be sorted and
	 * reported; only the final progress update is skipped.
	 */
	public void collectStats(TaskMonitor taskMonitor) {
		Integer[] savedStates = new Integer[nodes.length];

		for(int i = 0; i < nodes.length; i++)
			savedStates[i] = graphNodes.get(nodes[i]).getNodeState();

		try {
			combinate(taskMonitor);
			System.out.println("finished combinations");
			Collections.sort(loopList);

			plugin.getNetworkFunctions().StatsSummaryAnalysis(loopList, combinations(states),
					"Indicator Node: " + indicatorNode, "Stats Summary",nodes,isTimedStats);			

			for(LoopInfo li : loopList) // a sample run for each distinct loop or steady state
				plugin.getNetworkFunctions().runningModelStatsAnalysis(new ArrayList<String>(graphNodes.keySet()), 
						li.getSampleMatrix(),formatMsg(li.getName()),li.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}

		for(int i = 0; i < nodes.length; i++) //recovering the original nodes as before the stats run
			graphNodes.get(nodes[i]).setNodeState(savedStates[i]);

		if(stop)
			return;
		taskMonitor.setProgress(1.0);
		System.out.println("done");
	}

	/**
	 * Saves the timed node's lag, cyclic flag and timetable and restores them after the runs,
	 * because combinateTimedStats overwrites all three.
	 */
	public void collectTimedStats(TaskMonitor taskMonitor) {
		int saved_lag = graphNodes.get(timedNode).getLag();
		boolean saved_iscyclic = graphNodes.get(timedNode).getIsCyclic();
		List<List<Integer>> saved_timetable = graphNodes.get(timedNode).getTimeTable();

		try {
			combinateTimedStats(taskMonitor);
			// Sorts the groups by occurrence count, most frequent first, before the summary and
			// sample runs are reported in that order.
			Collections.sort(loopList, new Comparator<LoopInfo>() {
				public int compare(LoopInfo loop1, LoopInfo loop2) 
				{
					if(loop1.getNumOfOccurences() > loop2.getNumOfOccurences()) 
					{
						return -1; 
					}
					if(loop1.getNumOfOccurences() < loop2.getNumOfOccurences()) 
					{
						return 1;
					}
					return 0;           
				}
			});
			plugin.getNetworkFunctions().StatsSummaryAnalysis(loopList, 
					combinations(statesdurationLists, lagtimes),
					"Indicator Node: " + indicatorNode, "Stats Summary", nodes,isTimedStats);

			for(LoopInfo li : loopList)
				plugin.getNetworkFunctions().runningModelStatsAnalysis(new ArrayList<String>(graphNodes.keySet()), 
						li.getSampleMatrix(),formatMsg(li.getName()),li.getName());

		} catch (IOException e) {
			e.printStackTrace();
		}

		// The saved timetable is copied into new ArrayLists before being set back on the node.
		List<ArrayList<Integer>> newTimeTable =  new ArrayList<ArrayList<Integer>>();
		for (List<Integer> l : saved_timetable){
			ArrayList<Integer> tmp = new ArrayList<Integer>(); 
			for (Integer x: l){
				tmp.add(x);
			}
			newTimeTable.add(tmp);
		}

		graphNodes.get(timedNode).setLag(saved_lag);
		graphNodes.get(timedNode).setCyclic(saved_iscyclic);
		graphNodes.get(timedNode).setTimeTable(newTimeTable);

		if(stop)
			return;

		taskMonitor.setProgress(1.0);
		System.out.println("done");
	}

	public Color getRandomColor()
	{
		Random random = new Random();
		float hue = random.nextFloat();

		// A hue whose string form is already in colorList is drawn again. Saturation 0.9 and
		// brightness 1.0 give a vivid colour.
		while(colorList.contains(Float.toString(hue)))
			hue = random.nextFloat();

		float saturation = 0.9f;
		float luminance = 1.0f;
		return Color.getHSBColor(hue, saturation, luminance);
	}


	/**
	 * Run count for plain mode: the product of the list sizes, cut to the wanted percentage and
	 * rounded up. Sizes 2, 3 and 4 give 24 runs; at 30% that becomes ceil(7.2) = 8. An empty list
	 * of lists gives 1, a single run with no states set.
	 */
	public long combinations(ArrayList<ArrayList<Integer>> list) {
		long count = 1;
		for(ArrayList<Integer> current : list)
			count *= current.size();
		if (percentOfCombinations < 100.0){
			count = (long) Math.ceil(count * percentOfCombinations / 100);
		}
		return count;
	}

	/**
	 * Timed mode runs each timetable once per lag, so 3 lags and 4 timetables give 12 runs.
	 */
	public int combinations(ArrayList<ArrayList<ArrayList<Integer>>> statesdurationslist, int[] lags) {
		return lags.length*statesdurationslist.size();
	}

	/**
	 * Walks the state lists like an odometer. index holds one position per list; the last position
	 * advances first and carries into earlier ones when it reaches its end. For sizes [2,3] the
	 * indices go [0,0], [0,1], [0,2], [1,0], [1,1], [1,2].
	 */
	public void combinate(TaskMonitor taskMonitor) throws IOException
	{  
		int[] index = new int[states.size()];
		long combinations = combinations(states) - 1; // the first combination is run before the loop
		for(int i=0;i<index.length;i++)
			index[i] = 0;

		ArrayList<Integer> combination = new ArrayList<Integer>();
		for(int m = 0; m < index.length; m++)
			combination.add(states.get(m).get(index[m]));// adding the first combination 
		modelOperation(combination);

		for(int k = 0; k < combinations; k++)
		{
			// Dividing by combinations+10 keeps the bar below 1 until collectStats sets it to 1 at
			// the end.
			taskMonitor.setProgress((double)k/(combinations+10));
			if(stop)
				return;
			boolean found = false;
			combination = new ArrayList<Integer>();
			for( int l=index.length-1; l>=0 && ! found ;l--)
			{ // count though the state indices using the last index first. Search for index element to batch:
				int currentListSize = states.get(l).size(); // this is the size of the current list in our iteration for the index l.
				if(index[l] < currentListSize - 1) // is the relevant index not yet at its end...?
				{
					index[l]++; // batch found !
					found = true; // ... leave the search for next combination to construct
				}
				else // otherwise :
				{
					index[l] = 0; // -> this index has reached its end; restart search for matching index to batch...
				}
			}
			// all combinations in order at 100%, otherwise random samples
			if (percentOfCombinations == 100)
			{
				for(int m = 0; m < index.length; m++)
					combination.add(states.get(m).get(index[m]));// adding the next combination 
			}else{
				// Below 100% the odometer still advances, but each run uses an independent random
				// draw, so combinations may repeat. The first run always uses the first value of
				// every list.
				combination = generateRandomCombination();
			}
			modelOperation(combination);
		}

	}
	/**
	 * Picks one value uniformly from each state list, in the order of the table nodes.
	 */
	public ArrayList<Integer> generateRandomCombination(){
		Random rand = new Random();
		ArrayList<Integer> combination = new ArrayList<Integer>();
		for (int i = 0; i < states.size(); i++){
			int n = rand.nextInt(states.get(i).size());
			combination.add(states.get(i).get(n));
		}
		return combination;
	}

	/**
	 * The cyclic flag is set once, and every lag is paired with every timetable. The empty
	 * combination tells modelOperation to leave node states as they are.
	 */
	public void combinateTimedStats(TaskMonitor taskMonitor) throws IOException
	{
		graphNodes.get(timedNode).setCyclic(iscyclic);
		for (int lag : lagtimes){ //setting lag value
			for (ArrayList<ArrayList<Integer>> timetable : statesdurationLists){// setting timetable for node States durations
				graphNodes.get(timedNode).setLag(lag);
				graphNodes.get(timedNode).setTimeTable(timetable);
				modelOperation(new ArrayList<Integer>());
			}
		}
	}

	/**
	 * Applies a combination to the table nodes in order, runs the model and files the result. If
	 * the second loop step is 0, the run is a steady state keyed by the whole last matrix row.
	 * Otherwise it is a loop keyed by the indicator column after row getLoopSteps().get(0): with 6
	 * rows and a first step of 3, rows 4 and 5 form the sequence. A run that matches an existing
	 * group's sequence and kind adds an occurrence; otherwise a new group keeps this run's matrix
	 * as its sample.
	 */
	public void modelOperation(ArrayList<Integer> currCombination) throws IOException
	{

		HashMap<String,Integer> initialStates = new HashMap<>();

		String  timeparam = "";
		// An empty combination, as in timed mode, leaves states unchanged and records no initial
		// states.
		if(currCombination.size() > 0){
			for(int i = 0; i < nodes.length; i++)
				graphNodes.get(nodes[i]).setNodeState(currCombination.get(i));

			initialStates = buildInitialStatesStats();
		}
		if(isTimedStats)
			timeparam = getParamString(graphNodes.get(timedNode));

		List<List<Integer>> mat = modelRun.run(false);

		int loopStart = modelRun.getLoopStart();

		ArrayList<Integer> currLoopSteps = modelRun.getLoopSteps();
		ArrayList<Integer> currLoopSeq = new ArrayList<Integer>();
		ArrayList<Integer> currAllSeq = new ArrayList<Integer>();

		String LoopOrSteadyName = "Loop" ;
		if(currLoopSteps.get(1) == 0)
		{	
			LoopOrSteadyName = "Steady-State";
			currLoopSeq = new ArrayList<Integer>();
			currLoopSeq.addAll(mat.get(mat.size()-1));
		}

		for(int i = 0; i < mat.size() ; i++)
		{
			// The full indicator trace is kept for every run, and its length is what addOccurence
			// receives.
			currAllSeq.add(mat.get(i).get(nodeIndex));
			if(i > currLoopSteps.get(0) && currLoopSteps.get(1) != 0)
				currLoopSeq.add(mat.get(i).get(nodeIndex));	    
		}

		boolean seqFound = false;

		for(LoopInfo loopInfo : loopList)
		{
			// if we find the sequence
			if(loopInfo.getLoopSeq().equals(currLoopSeq) && loopInfo.getLoopOrSteady() == LoopOrSteadyName)
			{
				seqFound = true;
				loopInfo.addOccurence(currAllSeq.size());
				loopInfo.updateInitialStatesStats(initialStates,loopStart);
				break;
			}
		}

		if(!seqFound)
		{
			LoopInfo newLoop = new LoopInfo(currAllSeq, currLoopSeq, currCombination, LoopOrSteadyName);
			loopList.add(newLoop);
			// A new group is set up with the table node names and the timing description before
			// this first run's initial states are added.
			newLoop.initInitialStatesStats(nodes,timeparam);
			newLoop.updateInitialStatesStats(initialStates, loopStart);
			newLoop.setSampleMatrix(mat);

			if(newLoop.getLoopOrSteady() == "Loop")
			{
				newLoop.setNum(loopcnt);	
				loopcnt++;
			}
			else
			{
				newLoop.setNum(steadycnt);
				steadycnt++;
			}
		}
	}

	/**
	 * Describes the timed node's settings as the lag plus one pair per timetable row: the row's
	 * first value, and the gap between its second value and the previous row's. Lag 2 with rows
	 * [1,5] and [0,8] gives lag=2; (1:5)(0:3).
	 */
	private String getParamString(Node node) {
		String res = "lag="+node.getLag()+"; ";
		int last=0;
		int duration = 0;
		for (List<Integer> l : node.getTimeTable()){
			duration = l.get(1)-last;
			res += "("+l.get(0)+":"+duration+")";
			last = l.get(1);
		}
		return res;
	}

	private HashMap<String,Integer> buildInitialStatesStats()
	{
		HashMap<String,Integer> tmp = new HashMap<>();
		for(String node : nodes)
			tmp.put(node, graphNodes.get(node).getNodeState());
		return tmp;
	}

	public String formatMsg(String name)
	{
		// HTML lets the label break onto a second line; steady-state samples leave out the
		// indicator line.
		if(name.startsWith("Steady"))
			return "<html> Sample run for " + name + "</html>";
		else
			return "<html> Sample run for " + name + "<br>Indicator Node: " + indicatorNode + "</html>";
	}
}
