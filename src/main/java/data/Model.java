/*
 * Simulates a weighted network with edge delays step by step and returns each node's state at each
 * step as chart rows. run gives each node a list whose slot 0 is its current state and whose slots
 * 1..maxDelay hold contributions still in transit. It then calls update repeatedly, which rebuilds
 * every node through updateNode and the selected difference function from a frozen snapshot of the
 * previous step. Snapshots are kept so that a steady state or a repeated state can be detected.
 * The outcome goes into resultString, loopSteps and loopStart, which the getters expose after run
 * returns.
 */
package data;

import app.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class Model {

	// Model data structures
	private int upperBound;
	private ArrayList<String> nodesNames;
	private LinkedHashMap<String, Node> graphNodes;
	private String resultString = "";
	private String diffFunc = Utils.RUN_MODE_CONST; // difference function
	private int numOfSteps = -1; // -1 means no limit
	/**
	 * Two entries: the chart row where a detected loop begins, and the step counter at the moment
	 * the repeat was seen.
	 */
	private ArrayList<Integer> loopSteps;
	private int loopStart;
	private int start_time = 0; // time of latest state specified TT node

	public Model(int upperBound, ArrayList<String> nodesNames, LinkedHashMap<String, Node> graphNodes, String diffMode,
			int numOfSteps) {
		this.upperBound = upperBound;
		this.graphNodes = graphNodes;
		this.nodesNames = nodesNames;
		this.diffFunc = diffMode;
		this.numOfSteps = numOfSteps;

	}

	public List<List<Integer>> run(boolean track) {
		loopStart = 0;
		start_time = 0;
		// start_time becomes the largest lag over timed nodes. Steps up to it are kept out of
		// stepsHistory, so loop detection ignores the phase before every timed node has started.
		for (Node n : graphNodes.values()) {
			if (n.getType().equals(Utils.NODE_TYPE_TIMED)) {
				start_time = Math.max(n.getLag(), start_time);
			}
		}

		// Data structures for model states, currents states and next steps
		String currNodeName = "";
		List<List<Integer>> states = new ArrayList<List<Integer>>();
		List<List<Integer>> next_states = new ArrayList<List<Integer>>();
		List<List<List<Integer>>> stepsHistory = new ArrayList<List<List<Integer>>>();
		List<List<List<Integer>>> allstepsHistory = new ArrayList<List<List<Integer>>>();
		int maxDelay = 0;

		// current steps of the model
		int steps = 1;
		boolean limitSteps = false;
		if (numOfSteps != -1)
			limitSteps = true;
		int loopFound = -1; // step when loop found
		int steadyFound = -1; // step when steady_state reached

		// Initialize the next states from the current node states in the model
		for (int i = 0; i < nodesNames.size(); i++) {
			currNodeName = nodesNames.get(i);
			maxDelay = getMaxIncomingDelay(currNodeName);
			// The size is maxDelay+1 so that an edge with delay d can add into slot d; a node with
			// no incoming edges gets a single slot.
			next_states.add(new ArrayList<Integer>(maxDelay + 1));
			next_states.get(i).add(this.graphNodes.get(currNodeName).getNodeState());

			for (int j = 1; j < maxDelay + 1; j++) {
				next_states.get(i).add(0);
			}
		}

		if (track)
			System.out.println(nodesNames);

		// Create the next states arrays from the each one of the current
		// nodes in the model
		List<List<Integer>> copyNextStates = new ArrayList<List<Integer>>();
		loopSteps = new ArrayList<Integer>();
		loopSteps.add(0);
		loopSteps.add(0);

		// Without a limit this runs until a steady state or repeat is found; with a limit it
		// always runs numOfSteps-1 iterations, and detection only records the first hit of each
		// kind.
		while ((!limitSteps && loopFound == -1 && steadyFound == -1) || (limitSteps && steps < numOfSteps)) {
			// avoid shallow copies
			copyNextStates = copy2dArray(next_states);
			states = copyNextStates;
			if (steps > start_time) {
				stepsHistory.add(copyNextStates);
			}
			allstepsHistory.add(copyNextStates);
			if (track) {
				System.out.println(states);
			}
			// update writes into next_states in place but reads only from the snapshot, so every
			// node sees the previous step's values whatever its position in nodesNames.
			next_states = update(next_states, copyNextStates, steps);
			steps = steps + 1;

			if (steps > start_time) {
				if (next_states.equals(states) && steadyFound == -1) { // steady-state reached
					// next_states becomes chart row steps-1, so steadyFound is the row whose state
					// equals the row before it.
					steadyFound = steps - 1;
				} else {
					if (stepsHistory.contains(next_states) && loopFound == -1) {
						// Index i in stepsHistory is chart row i+start_time. Example with
						// start_time 0: rows 0, 1 and 2 are recorded and the next state equals row
						// 1; steps is now 4, so loopSteps becomes [1,4] and loopFound is 3.
						loopFound = steps - stepsHistory.indexOf(next_states) + start_time;
						loopSteps.set(0, stepsHistory.indexOf(next_states) + start_time);
						loopSteps.set(1, steps);
					}
				}
			}
		}

		
		// The final computed state is appended, so the chart also shows the state that closed the
		// loop or steady run; the chart therefore has one more row than iterations.
		allstepsHistory.add(copy2dArray(next_states)); // add last steps to the history
		
		// generate result message
		resultString = "<html>Running mode: " + diffFunc + ". ";
		if (limitSteps) { // steps were limited by the user
			resultString += "<br> Simulation ran for " + steps + " steps.";
			if (steadyFound != -1) {
				resultString += "<br>Reached steady-state at " + steadyFound + ".</html>";
				setLoopStart(steadyFound);
			} else if (loopFound != -1) {
				// Continuing the example, last_step is 3 and looplen is 2: rows 1 and 2 repeat,
				// and row 3 equals row 1.
				int last_step = loopSteps.get(1) - 1;
				int looplen = Math.abs(loopSteps.get(0) - last_step);
				resultString += "<br> Loop length: " + looplen + ".";
				resultString += "<br> Loop detected between step " + loopSteps.get(0) + " and step " + last_step
						+ ".</html>";
				setLoopStart(loopSteps.get(0));
			}
		} else { // no limit
			if (steadyFound != -1) {
				// In unlimited mode the loop stops right after detection, so steps here equals
				// steadyFound + 1.
				resultString += "<br> System has reached steady-state after " + steps + " steps.</html>";
				setLoopStart(steps);
			} else {
				int last_step = loopSteps.get(1) - 1;
				int looplen = Math.abs(loopSteps.get(0) - last_step);
				resultString += "<br> Loop length: " + looplen + ".";
				resultString += "<br> Loop  detected between step " + loopSteps.get(0) + " and step " + last_step
						+ ".</html>";

				setLoopStart(loopSteps.get(0));
			}
		}

		return toChartMatrix(allstepsHistory);
	}

	public ArrayList<Integer> getLoopSteps() {
		return loopSteps;
	}

	public String getResultsString() {
		return resultString;
	}

	/**
	 * The outer list is new and the inner lists are read-only views, so the later equals and
	 * contains checks in run compare the values of that step.
	 */
	private List<List<Integer>> copy2dArray(List<List<Integer>> input) {
		List<List<Integer>> copy = new ArrayList<List<Integer>>(input.size());

		for (List<Integer> list : input) {
			copy.add(Collections.unmodifiableList(list));
		}

		return Collections.unmodifiableList(copy);
	}

	/**
	 * Builds one row per recorded step and one column per node in nodesNames order, keeping only
	 * slot 0 and dropping pending delayed contributions.
	 */
	private List<List<Integer>> toChartMatrix(List<List<List<Integer>>> stepsHistory) {
		List<List<Integer>> chartMat = new ArrayList<List<Integer>>();
		for (int i = 0; i < stepsHistory.size(); i++) { // add new row
			chartMat.add(new ArrayList<Integer>());
			for (int j = 0; j < stepsHistory.get(i).size(); j++) {
				chartMat.get(i).add(stepsHistory.get(i).get(j).get(0)); // add node current state for each node
			}
		}

		return chartMat;
	}

	/**
	 * Returns 0 for a node with no incoming edges.
	 */
	private int getMaxIncomingDelay(String nodeName) {
		List<Edge> edges = graphNodes.get(nodeName).getIncomingEdgesList();
		int m = 0;
		for (int i = 0; i < edges.size(); i++) {
			if (m < edges.get(i).getEdgeDelay()) {
				m = edges.get(i).getEdgeDelay();
			}
		}
		return m;
	}

	private List<List<Integer>> update(List<List<Integer>> nextStates, List<List<Integer>> copyNextStates, int nStep) {
		int n = nextStates.size();
		for (int i = 0; i < n; i++) {
			nextStates.set(i, updateNode(i, copyNextStates, nStep));
		}

		return nextStates;
	}

	/**
	 * For a normal node, the slots shift one place toward 0, so delayed contributions get closer
	 * each step. Each incoming edge then adds weight × the source's previous state × the factor
	 * from Edge.isEdgeEnabled into the slot for its delay. Slot 0's total moves the state by diff
	 * of that total.
	 */
	private List<Integer> updateNode(int currNodeIndex, List<List<Integer>> currStates, int nStep) {
		Node node = graphNodes.get(nodesNames.get(currNodeIndex));
		int l = currStates.get(currNodeIndex).size();
		List<Integer> currNode = new ArrayList<Integer>(l);
		int newS = 0;
		// normal node update
		if (node.getType().equals(Utils.NODE_TYPE_NORMAL)) {
			List<Edge> edges = node.getIncomingEdgesList();
			// avoid shallow copy
			for (int i = 0; i < l; i++) {
				currNode.add(i, currStates.get(currNodeIndex).get(i));
			}
			int n = edges.size();
			List<Integer> sums = new ArrayList<Integer>(currNode.size());
			for (int i = 0; i < l; i++) {
				sums.add(i, 0);
			}

			Edge currEdge = null;
			// sums[i] takes currNode[i+1]; the last slot stays 0.
			for (int i = 0; i < l - 1; i++) {
				sums.set(i, currNode.get(i + 1));
			}
			for (int j = 0; j < n; j++) {
				currEdge = edges.get(j); // Current edge
				int d = currEdge.getEdgeDelay(); // Current incoming edge delay
				// source node state from current states
				int sourceState = currStates.get(nodesNames.indexOf(currEdge.getSource().getNodeName())).get(0);
				sums.set(d, sums.get(d) + (currEdge.getEdgeWeight() * sourceState * Edge.isEdgeEnabled(currEdge, currStates, nodesNames)));
			}
			// Example with state 3, a max limit above 3 and sums[0] = -5: const gives 2; linear
			// gives -2, which is clamped to 0; log gives round(ln 6) = 2, so the state becomes 1.
			if (sums.get(0) > 0) { // Kd > 0
				newS = Math.min(currNode.get(0) + diff(sums.get(0)), node.getNodeMaxStateLimit());
			} else if (sums.get(0) < 0) { // Kd < 0
				newS = currNode.get(0) - diff(sums.get(0));
			} else { // Kd = 0
				newS = currNode.get(0);
			}

			// This clamp to [0, max limit] also bounds the negative branch, which has no bound of
			// its own.
			newS = Math.max(Math.min(newS, node.getNodeMaxStateLimit()), 0);
			// check bounds
			currNode.set(0, newS);
			for (int i = 1; i < currNode.size(); i++) {
				currNode.set(i, sums.get(i));
			}
			return currNode;
		} else if (node.getType().equals(Utils.NODE_TYPE_TIMED)) {
			currNode.add(0, node.getStateByStep(nStep));
		}

		return currNode;
	}

	// const difference function
	private int diff_const(int s) {
		return 1;
	}

	// logarithmic difference function
	private int diff_log(int s) {
		// Example: s = 1 gives round(ln 2) = 1; s = -5 gives round(ln 6) = 2.
		return (int) Math.round(Math.log(Math.abs(s) + 1));
	}

	// linear difference function
	private int diff_linear(int s) {
		return Math.abs(s);
	}

	/**
	 * Returns a non-negative step size from the magnitude of s; an unrecognized mode returns 0, so
	 * normal nodes keep their clamped state.
	 */
	private int diff(int s) {
		if (diffFunc.equals(Utils.RUN_MODE_CONST)) {
			return diff_const(s);

		} else if (diffFunc.equals(Utils.RUN_MODE_LOG)) {
			return diff_log(s);

		} else if (diffFunc.equals(Utils.RUN_MODE_LIN)) {
			return diff_linear(s);
		}

		return 0;
	}

	public int getLoopStart() {
		return loopStart;
	}

	/**
	 * run sets this to the steady-state step or to the first loop row, depending on the branch
	 * taken.
	 */
	public void setLoopStart(int loopStart) {
		this.loopStart = loopStart;
	}
}
