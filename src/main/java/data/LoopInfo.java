/*
 * Gathers statistics for one recurring pattern seen across runs, either a loop sequence or a
 * steady state, named by its kind and number. The constructor copies the first run's data, and
 * addOccurence adds later sightings with their run lengths. initInitialStatesStats must run before
 * updateInitialStatesStats, which counts the states each node had when the pattern started.
 * Instances sort by kind and then by number.
 */
package data;

import app.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * class that defines the loop parameters 
 */

public class LoopInfo implements Comparable<LoopInfo>{

	private String LoopOrSteadyName;
	private ArrayList<Integer> loopSeq;
	private ArrayList<Integer> doubleSeq;
	private long numOfOccurences;
	private int sumRunLength;
	private ArrayList<Integer> reprRun;
	private ArrayList<Integer> reprStates;
	private int num;
	private List<List<Integer>> sampleMatrix;
	private HashMap<String,ArrayList<Long>> initialStatesStats; //for each node: list of number of occurrences states that "can start" loop/steady
	/**
	 * Maps each start time to the number of times the pattern began at that time.
	 */
	private HashMap<Integer,Integer> loopStartTimes;
	private String timedNodeParameters = "";
	
	/**
	 * All three lists are copied into new ArrayLists, and the run-length total starts at the loop
	 * length for a loop and at 1 otherwise, counting the first occurrence.
	 */
	public LoopInfo(ArrayList<Integer> allSeq, ArrayList<Integer> loopSeq, ArrayList<Integer> combination, String LoopOrSteadyName) {
		this.loopSeq = new ArrayList<Integer>();
		this.loopSeq.addAll(loopSeq);
		
		this.reprRun = new ArrayList<Integer>();
		this.reprRun.addAll(allSeq);
		
		this.reprStates = new ArrayList<Integer>();
		this.reprStates.addAll(combination);
		
		this.numOfOccurences = 1;
		if (LoopOrSteadyName == "Loop") {
			this.sumRunLength = loopSeq.size();
		}else {
			this.sumRunLength = 1;
		}
		// doubleSeq is loopSeq written twice in a row, so [1, 2, 3] becomes [1, 2, 3, 1, 2, 3].
		this.doubleSeq = new ArrayList<Integer>();
		this.doubleSeq.addAll(loopSeq);
		this.doubleSeq.addAll(loopSeq);
		this.LoopOrSteadyName = LoopOrSteadyName;
		this.loopStartTimes = new HashMap<Integer,Integer>();
	}
	
	public ArrayList<Integer> getLoopSeq(){		
		return this.loopSeq;		
	}
	
	/**
	 * Gives the mean run length per occurrence: a loop of length 3 followed by addOccurence(5)
	 * gives 8 / 2, printed as 4.000.
	 */
	public String getAverageRunLength() {
		return String.format("%.3f", ((float) this.sumRunLength/ this.numOfOccurences));
	}

	public String getReprRun(){		
		return Utils.arrayToString(this.reprRun);
	}
	
	/**
	 * Returns the timed node parameter text when it is longer than one character, otherwise the
	 * representative states as text.
	 */
	public String getReprStates(){	
		if (this.timedNodeParameters.length()>1) {
			return this.timedNodeParameters;
		}
		return Utils.arrayToString(this.reprStates);
	}
	
	public ArrayList<Integer> getDoubleSeq(){		
		return this.doubleSeq;		
	}
	
	public void addOccurence(int runLength) {
		this.numOfOccurences++;
		this.sumRunLength +=runLength;
	}
	

	public long getNumOfOccurences(){
		return this.numOfOccurences;		
	}
	
	public String getLoopOrSteady(){
		return this.LoopOrSteadyName;
		
	}

	/**
	 * Gives this pattern's share of totalRuns as a percentage, so 3 occurrences in 40 runs gives
	 * 7.500.
	 */
	public String getPercent(long totalRuns){
		return String.format("%.3f", ((float) this.numOfOccurences/totalRuns*100));

	}
	
	@Override
	//ignores the initial states
    public String toString() {
        return "loop seq: " + this.loopSeq +", doubled seq: " + this.doubleSeq +", occurences: "+
        		this.numOfOccurences +", sumRunLength: "+this.sumRunLength+", repr run:"+ this.reprRun +", repr states:" + this.reprStates;
    }

	public int getNum() {
		return this.num;
	}

	public void setNum(int num) {
		this.num = num;
	}
	
	public String getName() {
		return this.LoopOrSteadyName+this.getNum();
	}

	public List<List<Integer>> getSampleMatrix() {
		return this.sampleMatrix;
	}

	public void setSampleMatrix(List<List<Integer>> sampleMatrix) {
		this.sampleMatrix = sampleMatrix;
	}

	public HashMap<String, ArrayList<Long>> getInitialStatesStats() {
		return initialStatesStats;
	}

	//init stats to zero
	public void initInitialStatesStats(String [] nodes, String timedNodeParamaters) {
		// Each node gets DEFAULT_MAX_STATE + 1 counters, one per state from 0 up, and any earlier
		// counts are replaced.
		this.timedNodeParameters = timedNodeParamaters;
		this.initialStatesStats = new HashMap<String, ArrayList<Long>>();
		for (String node: nodes) {
			ArrayList<Long> stateCounts = new ArrayList<Long>();
			for (int i=0; i<=Utils.DEFAULT_MAX_STATE ; i++) {
				stateCounts.add(0L);
			}
			this.initialStatesStats.put(node, stateCounts);
		}
	}

	/**
	 * Each key must already exist from initInitialStatesStats, and each state must be a valid
	 * counter index.
	 */
	public void updateInitialStatesStats(HashMap<String, Integer> nodeStats, int loopStartTime) {
		for (String node: nodeStats.keySet()) {
			this.initialStatesStats.get(node).set(nodeStats.get(node), this.initialStatesStats.get(node).get(nodeStats.get(node)) + 1l);
		}
		this.updateLoopStartTimes(loopStartTime);
	}

	public int getLoopSize() {
		if (this.LoopOrSteadyName == "Loop") {
			return this.loopSeq.size();
		}else {
			return 0;
		}
	}

	public HashMap<Integer, Integer> getLoopStartTimes() {
		return this.loopStartTimes;
	}

	/**
	 * For example, two calls with time 7 leave 7 mapped to 2.
	 */
	public void updateLoopStartTimes(int time) {
		int prevTimeCount = 0;
		if (this.loopStartTimes.containsKey(time)) {
			prevTimeCount = this.loopStartTimes.get(time);
		}
		this.loopStartTimes.put(time, prevTimeCount + 1);
		
	}
	/**
	 * Patterns of the same kind compare by number, with equal numbers also giving -1, while
	 * different kinds compare by full name text, such as Loop2 against Steady1.
	 */
	@Override
	public int compareTo(LoopInfo otherLoop) {
		if (this.getLoopOrSteady()== otherLoop.getLoopOrSteady()) {
			if (this.getNum() > otherLoop.getNum()) {
				return 1;
			}
			else {
				return -1;
			}
		}
		else {
			return this.getName().compareTo(otherLoop.getName());
		}
		
	}
	
	

}
