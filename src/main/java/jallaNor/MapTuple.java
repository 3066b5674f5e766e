/*
 * Pairs a node map and an edge map so both travel as one value. The maps are stored and returned
 * by reference, and only the node map can be replaced after construction.
 */
package jallaNor;

import java.util.ArrayList;
import java.util.HashMap;

public class MapTuple {

	private HashMap<Integer,ArrayList<String>> nodeMap;
	private HashMap<IntegerPair,Integer> edgeMap;
	
	public MapTuple(HashMap<Integer,ArrayList<String>> nodeMap,
	 HashMap<IntegerPair,Integer> edgeMap)
	{
		this.nodeMap = nodeMap;
		this.edgeMap = edgeMap;
	}
	
	public HashMap<Integer,ArrayList<String>> getNodeMap()
	{
		return this.nodeMap;
	}
	
	public HashMap<IntegerPair,Integer> getEdgeMap()
	{
		return this.edgeMap;
	}
	
	public void setNodeMap(HashMap<Integer,ArrayList<String>> newNodeMap)
	{
		this.nodeMap = newNodeMap;
	}
	
}
