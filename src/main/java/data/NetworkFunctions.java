package data;

import app.Plugin;
import app.Utils;

import gui.results.MyResultsPanel;
import gui.stats.MyStatsResultsPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;

/**
 * Keeps the Node model, keyed by node name, in step with the CyNetwork. CyNodes and CyEdges are
 * linked to it only through their name column.
 */
public class NetworkFunctions {

    private Plugin plugin;
    private LinkedHashMap<String, Node> graphNodes;
    /**
     * -1 means not yet seeded from the edge table; see getNextNum.
     */
    private int counter = -1;
    private int countSimulations = 0;
    private int latestFunc = 0;
    /**
     * Next grid slot for nodes created without a location.
     */
    private double location_x = 10;
    private double location_y = 10;

    private String chosenRunModel = "";
    private int numSteps;
    private String tabName;
    private int upperBound = 9;

    /**
     * Constructor.
     * @param plugin the plugin property of the network.
     */
    public NetworkFunctions (Plugin plugin) {
        this.plugin = plugin;
        this.graphNodes = new LinkedHashMap<>();
    }

    /**
     * Set the nodes list.
     * @param graph the nodes list.
     */
    public void setGraphNodes(LinkedHashMap<String, Node> graph){
        graphNodes = graph;
    }

    /**
     * Initialize a new Node in the CY table.
     * @param type type of node normal or timed
     * @param newNode the CyNode of the new node.
     * @param state the current state.
     * @param maxstate the max state.
     * @param color the current color.
     * @param shape the current shape.
     * @param name the current name.
     * @return  new Node of class Node.
     */
    public Node initNewNode(String type, CyNode newNode , int state , int maxstate, String color, String shape, String name) {

        // An empty shape or colour falls back to the defaults; a null one throws.
        if(shape.isEmpty())
            shape = Utils.NODE_SHAPE_OPT1;

        if(color.isEmpty())
            color = Utils.DEFAULT_NODE_COLOR;

        // The CyNode row, name included, is written before the Node is created, so name lookups
        // find it afterwards.
        updateNodeInCyTable(newNode, state, maxstate, color, shape, name, type);
        //add new Node to nodes list.
        Node inNode = addNodeRepr(name, 0, 0,  newNode, color, shape, type);
        return inNode;
    }

    /**
     * Initialize a new Node in the CY table.
     * @param type type of node normal or timed.
     * @param newNode the CyNode of the new node.
     * @param state the current state.
     * @param maxstate the max state.
     * @param color the current color.
     * @param shape the current shape.
     * @param name the current name.
     * @param x X location in the view.
     * @param y y location in the view.
     * @return  new Node of class Node.
     */
    public Node initNewNode(String type, CyNode newNode, int state , int maxstate, String color, String shape, String name, double x, double y) {

        Node inNode = initNewNode(type, newNode, state, maxstate, color, shape, name);

        //get the location of the node.
        if(x == Utils.DEFAULT_NODE_LOCATION || y == Utils.DEFAULT_NODE_LOCATION) {
            x = location_x;
            y = location_y;
            //calculate new location for the next node when it created.
            location_x += 100;
            // Five nodes fit per row: x runs 10, 110, 210, 310, 410, and the step to 510 wraps
            // back to x 10 on a row 100 lower. The exact equality relies on the start value and
            // step landing on 510.
            if(location_x == 510) {
                location_x = 10;
                location_y += 100;
            }
        }
        //update the location of the node in the view.
        plugin.getCyEventHelper().flushPayloadEvents();
        // The flush above lets the view of newNode exist, so getNodeView does not return null.
        CyNetworkView networkView = plugin.getCyApplicationManager().getCurrentNetworkView();
        View<CyNode> nodeView = networkView.getNodeView(newNode);
        // A locked value overrides visual style mappings, so the white label survives later style
        // updates.
        if(state > 10)
            nodeView.setLockedValue(BasicVisualLexicon.NODE_LABEL_COLOR, Color.WHITE);
        nodeView.setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, x);
        nodeView.setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, y);

        return inNode;
    }

    /**
     * Add new node to nodes list.
     * @param name node name.
     * @param maxThr max threshold.
     * @param minThr min threshold.
     * @param newNode CyNode of the new node.
     * @param hexColor the current color.
     * @param shape the current shape.
     * @param type the type structure of the node.
     */
    public Node addNodeRepr(String name, int maxThr, int minThr, CyNode newNode, String hexColor, String shape, String type) {

        Color color = Color.decode(hexColor);
        Node node = new Node(name, maxThr, minThr, color, shape, type);
        // A node with the same name is replaced, together with its incoming edges. Color.decode
        // throws NumberFormatException on a value like "red", while "#FF0000" decodes.
        graphNodes.put(name,node);
        return node;
    }

    /**
     * Set the node state in the tree structure.
     * @param node the current node in the tree.
     * @param state the new state of the node.
     */
    public void setNodeReprProps(Node node, int state) {
        node.setNodeState(state);//set node state
        node.setNodeType(Utils.NODE_TYPE_NORMAL); /* node structure */
    }

    public void setNodeReprProps(Node node, Integer state , Integer maxstate) {
        node.setNodeState(state);//set node state
        node.setNodeLimitedState(maxstate);//set node maxstate
        node.setNodeType(Utils.NODE_TYPE_NORMAL); /* node structure */
    }

    public void setNodeReprProps(Node newNode, Integer lag, boolean cyclic, List<ArrayList<Integer>> timesList) {
        newNode.setNodeState(0);//set node state
        newNode.setLag(lag);//set node lag
        newNode.setCyclic(cyclic);//set node cyclic
        newNode.setTimeTable(timesList);//set node times list.
        newNode.setNodeType(Utils.NODE_TYPE_TIMED); /* node structure */

        // The CyNode is found by its name column, which must already be set, as initNewNode does.
        CyNode cy = getCyNodeFromName(newNode.getNodeName());
        Utils.getNet(plugin).getRow(cy).set(Utils.TOOL_TIP, "Lag: " + lag + ", Cyclic: " + cyclic);
    }

    /**
     * Update a node properties.
     * @param prevName - the previous node name.
     * @param newName - the new node name.
     * @param hexColor the current color.
     * @param shape the current shape.
     * @return - the updated node.
     */
    public Node updateNodeRepr(String prevName, String newName, String hexColor, String shape) {

        // prevName must be present, or the setter calls below throw.
        Node updatedNode = graphNodes.get(prevName);
        Color color = Color.decode(hexColor);

        // update node properties.
        updatedNode.setNodeColor(color);
        updatedNode.setNodeShape(shape);
        // A rename removes and re-inserts the node, so it moves to the end of the map order and of
        // getNodesNamesList.
        if(!prevName.equals(newName)) {
            updatedNode.setNodeName(newName);
            graphNodes.remove(prevName);
            graphNodes.put(newName,updatedNode);
        }

        return updatedNode;
    }

    /**
     * Remove a node that was deleted.
     * @param nodeToRemoveName - the node to remove name.
     */
    public void removeNodeRepr(String nodeToRemoveName) {

        graphNodes.remove(nodeToRemoveName);
    }
    /**
     * Set edge properties in CyNetwork.
     * @param cyEdge - the edge to set the properties to.
     * @param delay - the edge delay.
     * @param weight - the edge weight.
     * @param currentNetwork - the current network.
     */
    private void setEdgePropsInCyTable(CyEdge cyEdge, int delay, int weight, CyNetwork currentNetwork) {

        // A delay of 0 makes the edge regular; any other value, negative included, marks it as a
        // delay edge.
        currentNetwork.getRow(cyEdge).set(Utils.EDGE_WEIGHT, weight);
        // set edge type
        if(delay == 0)
            currentNetwork.getRow(cyEdge).set(Utils.EDGE_TYPE, Utils.EDGE_TYPE_REGULAR);
        else
            currentNetwork.getRow(cyEdge).set(Utils.EDGE_TYPE, Utils.EDGE_TYPE_DELAY);
    }

    /**
     * Set dependency node shape in CyNetwork.
     * @param depNode - the dependency node.
     * @param currentNetwork - the current network.
     * @param cond - condition type (and/or/other).
     */
    private void setDependeNodeShape(CyNode depNode, CyNetwork currentNetwork, String cond) {

        // A cond other than the three known values leaves shape and tooltip untouched.
        if (cond.equals(Utils.COND_AND)) {
            currentNetwork.getRow(depNode).set(Utils.NODE_SHAPE, Utils.NODE_SHAPE_OPT5);
            currentNetwork.getRow(depNode).set(Utils.TOOL_TIP, Utils.COND_AND);
        } else if (cond.equals(Utils.COND_OR)) {
            currentNetwork.getRow(depNode).set(Utils.NODE_SHAPE, Utils.NODE_SHAPE_OPT6);
            currentNetwork.getRow(depNode).set(Utils.TOOL_TIP, Utils.COND_OR);
        } else if(cond.equals(Utils.COND_OTHER)) {
            currentNetwork.getRow(depNode).set(Utils.NODE_SHAPE, Utils.NODE_SHAPE_OPT2);
            currentNetwork.getRow(depNode).set(Utils.TOOL_TIP, Utils.COND_OTHER);
        }
    }

    /**
     * Convert condition description to a integer.
     * @param cond - condition description
     * @param nDependecies - number of total dependencies
     * @param nOtherCond number of dependencies we want in the condition.
     * @return the description in an integer form.
     */
    private int translateCondToInt(String cond, int nDependecies, int nOtherCond) {

        // AND gives the number of dependencies, OR gives 1, OTHER gives nOtherCond, and anything
        // else gives 0. For example, AND with 3 dependencies gives 3, and OTHER with n = 2 gives
        // 2.
        int condInt = 0;

        if(cond.equals(Utils.COND_AND))
            condInt = nDependecies;
        else if(cond.equals(Utils.COND_OR))
            condInt = 1;
        else if(cond.equals(Utils.COND_OTHER))
            condInt = nOtherCond;

        return condInt;
    }

    /**
     * Add a dependency edge to CYNetwork.
     * @param sourceNode - the source node.
     * @param sourceDepNode - the source dependency node.
     * @param type edge type (default, increase or decrease).
     * @param transitionState the transition at which the dependency takes place.
     * @param currentNetwork - the current network.
     * @return dependency object of class Depend.
     */
    private Depend addDependEdge (Node sourceNode, CyNode sourceDepNode, String type, int transitionState, CyNetwork currentNetwork, String tool_tip) {

        //new CyEdge from the source node to the dependency node
        CyEdge newCondEdge = currentNetwork.addEdge(getCyNodeFromName(sourceNode.getNodeName()), sourceDepNode, true);
        // Dependency CyEdges always get weight 0 and the condition type. Depend keeps only the
        // edge name, which is resolved later with getCyEdgeFromName.
        currentNetwork.getRow(newCondEdge).set(Utils.EDGE_WEIGHT, 0);
        currentNetwork.getRow(newCondEdge).set(Utils.EDGE_TYPE, Utils.EDGE_TYPE_CONDITION);
        currentNetwork.getRow(newCondEdge).set("name", "Edge_"+ getNextNum());
        currentNetwork.getRow(newCondEdge).set(Utils.TOOL_TIP, tool_tip);

        //create new Depend object
        Depend d = new Depend(sourceNode, type, transitionState, getNameFromCyEdge(newCondEdge), this);

        return d;
    }

    // REPRESENTATION //

    /**
     * Add new edge in edges list.
     * @param newCyEdge- the new edges list
     * @param edgeWeight- the edge weight
     * @param edgeDelay- the edge delay
     */
    public void addEdgeRepr(List<String> newCyEdge, int edgeWeight, int edgeDelay) {

        String targetNodeName =  "";
        String sourceNodeName =  "";
        CyNode cySource =  null;
        CyNode cyTarget =  null;

        CyNetwork currentNetwork = Utils.getNet(plugin);

        // The first name in newCyEdge must resolve to a CyEdge. Both end nodes are found by their
        // name column, and the target must be in graphNodes.
        cySource = getCyEdgeFromName(newCyEdge.get(0)).getSource();
        cyTarget = getCyEdgeFromName(newCyEdge.get(0)).getTarget();

        targetNodeName = currentNetwork.getRow(cyTarget).get("name", String.class);
        sourceNodeName = currentNetwork.getRow(cySource).get("name", String.class);

        //add the new edge to the target node incoming edges
        Edge newEdge = new Edge(targetNodeName, edgeWeight, newCyEdge, graphNodes.get(sourceNodeName), edgeDelay);
        graphNodes.get(targetNodeName).addIncomingEdge(newEdge);
    }

    /**
     * Remove the edge from his target node's edges list when the edge is removed from CYNetwork.
     * @param targetNode - the target node where the edge was removed from.
     * @param removedEdge - the removed edge
     */
    public void removeEdgeReprByTargetNode(String targetNode, CyEdge removedEdge) {
        // targetNode must be a key of graphNodes. If removedEdge is still in the network, the Edge
        // is matched by its first CyEdge name, skipping flagged ones. Otherwise the first Edge
        // whose source node is gone from graphNodes is dropped. At most one Edge is removed per
        // call, and the loop stops right after it.
        Node node = graphNodes.get(targetNode);

        // check if there is a parallel edge.
        if (Utils.getNet(plugin).containsEdge(removedEdge)) {
            for (Edge edge : node.getIncomingEdgesList()){

                if(edge.getCyEdges().get(0).equals(getNameFromCyEdge(removedEdge)) && !edge.getCanNotBeDeleted()) {
                    // remove the edge from the Node's incomingEdgesList.
                    node.removeIncomingEdge(edge);
                    break;
                }
            }
        } else { // no parallel edge
            for (Edge edge : node.getIncomingEdgesList()){
                if(!graphNodes.containsKey(edge.getSource().getNodeName())) {
                    // remove the edge from the Node's incomingEdgesList.
                    node.removeIncomingEdge(edge);
                    break;
                }
            }
        }
    }

    /**
     * Remove the edge from his target node's edges list when the a dependency node is removed from CYNetwork.
     * @param dependNode - the target node where the edge was removed from.
     * @param removedCyEdge - the connected edge
     */
    public void removeEdgeReprByDependNode(CyNode dependNode, CyEdge removedCyEdge) {

        Edge edgeToRemoveDependencies = null;
        Depend dependencyToRemove = null;

        // The first Edge whose dependency node has this name is used, and the outer loop stops
        // once one is found. When no Edge refers to the node, it is still removed from the view at
        // the end.
        for (Node node : graphNodes.values()) {
            for (Edge edge : node.getIncomingEdgesList()) {

                // found the edge.
                if (edge.getDependNode().equals(getNameFromCyNode(dependNode))) {

                    // An Edge with a dependency node holds two CyEdge names, set in
                    // addDepNodeView, so get(1) exists. If the removed CyEdge is one of those two,
                    // the whole dependency node is removed. If it is one of several dependency
                    // CyEdges, only that Depend is dropped. If it is the last one, the node is
                    // removed.
                    edgeToRemoveDependencies = edge;
                    // parallel edge.
                    if(Utils.getNet(plugin).containsEdge(removedCyEdge)) {
                        // dependency between nodes was not removed.
                        if(edge.getCyEdges().get(0).equals(getNameFromCyEdge(removedCyEdge)) ||
                                edge.getCyEdges().get(1).equals(getNameFromCyEdge(removedCyEdge))) {
                            removeDependencyView(dependNode);
                        }
                        //there are other dependency edges left between nodes - need to remove the correct one.
                        else if(edge.getDependList().size() != 1) {
                            for(Depend dep : edge.getDependList()) {
                                if(dep.getDependCyEdge().equals(getNameFromCyEdge(removedCyEdge))) {
                                    dependencyToRemove = dep;
                                    break;
                                }
                            }
                            edge.removeDependEdge(dependencyToRemove);
                            // An "all rules" count can no longer exceed the rules left.
                            if(edge.getCond() > edge.getDependList().size())
                                edge.setCond(edge.getDependList().size());
                        }
                        //there is only one dependency edge, which mean that one of the other edges will be removed
                        else
                            removeDependencyView(dependNode);
                    }
                    //no parallel edges or edges in between nodes, the dependency node should be removed from view
                    else
                        removeDependencyView(dependNode);

                    break;
                }
            }
            if(edgeToRemoveDependencies != null)
                break;
        }
        if(edgeToRemoveDependencies == null)
            removeDependencyView(dependNode);
    }

    /**
     * Recreate an edge after the dependency node was removed.
     *  edge - the Edge to recreate.
     */
    public void recreateEdge(Edge edge) {

        String newEdgeName = "";

        //set the flag to false so the dialog box will not open
        plugin.disableOpenEdgeDialog();

        CyNetwork currentNetwork = Utils.getNet(plugin);

        // update the edge properties.
        CyEdge newCyEdge = currentNetwork.addEdge(getCyNodeFromName(edge.getSource().getNodeName()), getCyNodeFromName(edge.getCyTarget()), true);
        setEdgePropsInCyTable(newCyEdge, edge.getDelay(), edge.getEdgeWeight(),currentNetwork);
        newEdgeName = "Edge_" + getNextNum();
        currentNetwork.getRow(newCyEdge).set("name", newEdgeName);

        // The Edge goes back to one CyEdge name, so lookups through getCyEdges().get(0) find the
        // direct edge again.
        List<String> edgeList = new ArrayList<>();
        edgeList.add(newEdgeName);
        edge.setCyEdges(edgeList);
    }

    /**
     * Update edge properties in edges list.
     * @param updatedEdge - the updated edge
     * @param weight - the edge weight (0 or 1)
     * @param delay - the edge delay
     * @param condInt - the CNF int (-1,0,1,n)
     */
    public void shortUpdateEdgeRepr(Edge updatedEdge, int weight,int delay, int condInt) {

        updatedEdge.setDelay(delay);
        updatedEdge.setWeight(weight);
        updatedEdge.setCond(condInt);

        for(String edge: updatedEdge.getCyEdges()) {
            CyEdge midEdge = getCyEdgeFromName(edge);
            setEdgePropsInCyTable(midEdge, delay,  weight, Utils.getNet(plugin));
        }

        // The shape is inferred back from condInt. 1 is tested first, so with a single dependency
        // an AND (also 1) gets the OR shape. A condInt of 0, or an edge without a dependency node,
        // leaves the shape as it was.
        CyNode depNode = getCyNodeFromName(updatedEdge.getDependNode());

        // set dependency node shape.
        if(depNode != null) {
            if(condInt == 1) //condInt will be equal 1 when the cond_type is 'OR'
                setDependeNodeShape(depNode, Utils.getNet(plugin), Utils.COND_OR);
            else if (condInt != 0 && condInt == updatedEdge.getDependList().size())//condInt will be equal to the number of the nodes connected to the dependency node when cond_type is 'AND'
                setDependeNodeShape(depNode, Utils.getNet(plugin), Utils.COND_AND);
            else if(condInt != 0) //condInt is the number of nodes connected to the dependency node when cond_type is 'OTHER' (n)
                setDependeNodeShape(depNode, Utils.getNet(plugin), Utils.COND_OTHER);
        }

        plugin.getCyEventHelper().flushPayloadEvents();
        Utils.updateVisualStyle(plugin);
    }


    /**
     * Update edge properties in edges list.
     * @param updatedEdge - the updated edge
     * @param weight - the edge weight (0 or 1)
     * @param delay - the edge delay
     * @param depData - the list of dependencies
     * @param cond - the CNF type (and/or/other)
     * @param nOtherCond - the n of CNF type other
     */
    public void updateEdgeRepr(Edge updatedEdge, int weight,int delay, String[][] depData, String cond, Integer nOtherCond) {

        updatedEdge.setDelay(delay);
        updatedEdge.setWeight(weight);

        // nOtherCond is unboxed when passed, so it must be non-null even when cond is AND or OR.
        int condInt = translateCondToInt(cond, depData.length, nOtherCond);

        updatedEdge.setCond(condInt);

        // Weight and delay go to every CyEdge of the Edge, both mid edges when a dependency node
        // exists. An empty getDependNode() below means the edge has no dependency node. No rows
        // with no dependency node leaves only these updates. Rows with none build a dependency
        // node through addDependecies.
        for (String edge: updatedEdge.getCyEdges()) {
            CyEdge midEdge = getCyEdgeFromName(edge);
            setEdgePropsInCyTable(midEdge, delay,  weight, Utils.getNet(plugin));
        }

        //no dependencies left for the edge
        if(depData.length == 0) {
            //need to delete dependencies from view and table
            if (!updatedEdge.getDependNode().equals(""))
                removeDependencyView(getCyNodeFromName(updatedEdge.getDependNode()));
        } else {
            //there are existing dependencies that were updated
            if (!updatedEdge.getDependNode().equals("")) {
                // Rows are matched to existing dependencies by source node name. A match updates
                // that dependency's CyEdge tooltip, transition state and type in place. A row with
                // no match gets a new CyEdge into the existing dependency node.
                List<Depend> oldDepend = updatedEdge.getDependList();
                for (int i = 0; i < depData.length; i++) {
                    // Each depData row is {source node name, type, transition state}. The third
                    // entry must parse as an int, or NumberFormatException is thrown. {"A",
                    // "increase", "2"} gives the tooltip "A increase: 2".
                    String type =  depData[i][1];
                    int transitionState = Integer.parseInt(depData[i][2]);
                    String tool_tip = depData[i][0] + " " + depData[i][1] + ": " +  depData[i][2];
                    boolean isExist = false;
                    //run over the existing dependencies in dialog box and update the old and new list
                    for (Depend dep : oldDepend) {
                        if (dep.getDependSource().getNodeName().equals(depData[i][0])) {
                            //the dependency already exist
                            isExist = true;
                            Utils.getNet(plugin).getRow(getCyEdgeFromName(dep.getDependCyEdge())).set(Utils.EDGE_WEIGHT, 0);
                            Utils.getNet(plugin).getRow(getCyEdgeFromName(dep.getDependCyEdge())).set(Utils.TOOL_TIP, tool_tip);

                            dep.setTransState(transitionState);
                            dep.setType(type);
                        }
                    }
                    if (!isExist) {
                        //Add new dependency edge
                        plugin.disableOpenEdgeDialog();
                        Node sNode = graphNodes.get(depData[i][0]);
                        CyNode sCyDepNode = getCyNodeFromName(updatedEdge.getDependNode());
                        updatedEdge.addDependEdge(addDependEdge(sNode, sCyDepNode, type, transitionState, Utils.getNet(plugin), tool_tip));
                    }
                }
                //need to check if there are dependency edges that were removed
                Collection<CyEdge> eToRemove  =  new ArrayList<>();
                // Dependencies whose source no longer appears in any row are collected and removed
                // in one removeEdges call.
                for (Depend dep: oldDepend) {
                    boolean needToBeErased = true;
                    for (int x = 0; x < depData.length; x++) {
                        String depName = dep.getDependSource().getNodeName();
                        if (depName.equals(depData[x][0])) {
                            needToBeErased = false;
                            break;
                        }
                    }
                    //the edge was removed from the dialog box, need to remove it from table and view
                    if (needToBeErased) {
                        eToRemove.add(getCyEdgeFromName(dep.getDependCyEdge()));
                    }
                }
                //need to remove the edges
                Utils.getNet(plugin).removeEdges(eToRemove);
                //take the new size of the list and set the condition
                CyNode depNode = getCyNodeFromName(updatedEdge.getDependNode());
                setDependeNodeShape(depNode, Utils.getNet(plugin), cond);

                plugin.getCyEventHelper().flushPayloadEvents();
                Utils.updateVisualStyle(plugin);
            }
            else {
                //the edge was not with dependencies
                addDependecies(getCyEdgeFromName(updatedEdge.getCyEdges().get(0)),depData, cond, nOtherCond);
            }
        }
    }

    /**
     * Add edge dependency.
     * @param edge - the dependency edge.
     * @param depData - the dependency data.
     * @param cond - the condition type.
     * @param nOtherCond - n of CNF type other
     */
    public void addDependecies(CyEdge edge, String[][] depData, String cond, Integer nOtherCond) {

        CyNode newDepNode = null;
        Integer condInt = 0; //edge condition in int
        Node sNode;
        String type = "";
        Integer transitionState = 0;
        Node tNode = null;
        String targetName = "";
        Edge inEdgeObject = null;

        // As in updateEdgeRepr, nOtherCond must be non-null.
        condInt = translateCondToInt(cond, depData.length, nOtherCond);

        CyNetwork currentNetwork = Utils.getNet(plugin);
        targetName = currentNetwork.getRow(edge.getTarget()).get("name", String.class);
        tNode = graphNodes.get(targetName);
        // The Edge is found in the target's list by this CyEdge's name, so edge must still be the
        // Edge's single direct CyEdge and its target must be in graphNodes.
        inEdgeObject = tNode.getEdgeFromEdgeName(getNameFromCyEdge(edge));
        //the edge is not connected to a dependency node
        inEdgeObject.setCond(condInt);
        // addDepNodeView replaces the direct CyEdge with two through the new dependency node. Each
        // dependency then gets its own CyEdge into that node.
        newDepNode = addDepNodeView(edge, inEdgeObject, cond);
        for (int i = 0; i< depData.length; i++){
            sNode = graphNodes.get(depData[i][0]);
            type =  depData[i][1];
            transitionState = Integer.parseInt(depData[i][2]);
            String tool_tip = depData[i][0] + " " + depData[i][1] + ": " +  depData[i][2];
            plugin.disableOpenEdgeDialog();
            inEdgeObject.addDependEdge(addDependEdge(sNode, newDepNode, type, transitionState, currentNetwork, tool_tip));
        }

        plugin.getCyEventHelper().flushPayloadEvents();
        Utils.updateVisualStyle(plugin);
    }

    /**
     * Add the dependency node view.
     * @param edge - the connected edge.
     * @param inEdge - the dependency edge.
     * @param cond - condition type.
     * @return new dependency Node.
     */
    private CyNode addDepNodeView(CyEdge edge, Edge inEdge, String cond){

        // Weight, endpoints and node positions are all read before the direct CyEdge is removed
        // further down, because its row goes with it.
        CyNetwork currentNetwork = Utils.getNet(plugin);

        String midEdge1Name  =  "";
        String midEdge2Name  =  "";
        // the edge weight
        Integer edgeWeight = currentNetwork.getRow(edge).get(Utils.EDGE_WEIGHT, Integer.class);
        // parent node
        CyNode source = edge.getSource();
        //target node
        CyNode target = edge.getTarget();

        CyNetworkView networkView = plugin.getCyApplicationManager().getCurrentNetworkView();
        View<CyNode> sourceNodeView = networkView.getNodeView(source);
        View<CyNode> targetNodeView = networkView.getNodeView(target);

        // get source & target node coordinates
        Double sourceX = sourceNodeView.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION);
        Double sourceY = sourceNodeView.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION);
        Double targetX = targetNodeView.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION);
        Double targetY = targetNodeView.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION);

        //set the edge to not be deleted while the old edge is removed
        inEdge.setCanNotBeDeleted(true);

        //remove old edge
        Collection<CyEdge> eToRemove  =  new ArrayList<>();
        // The flag keeps this Edge in the target's incoming list while its direct CyEdge is
        // removed, because removeEdgeReprByTargetNode skips flagged edges when it matches by
        // CyEdge name.
        eToRemove.add((edge));
        currentNetwork.removeEdges(eToRemove);
        // The flag is cleared right after the removal, so later deletions of this Edge are handled
        // normally.
        inEdge.setCanNotBeDeleted(false);

        //prevent the node dialog box from opening
        plugin.disableOpenNodeDialog();

        //new CyNode in the CyNetwork
        CyNode newDepNode = currentNetwork.addNode();

        //create new dependency node name and store it
        String depNodeName = "Depe_" + getNextNum();
        currentNetwork.getRow(newDepNode).set("name", depNodeName);
        currentNetwork.getRow(newDepNode).set(Utils.NODE_TYPE, Utils.NODE_TYPE_DEP);
        setDependeNodeShape(newDepNode, currentNetwork, cond);
        currentNetwork.getRow(newDepNode).set(Utils.NODE_COLOR, Utils.NODE_COLOR_OPT6);

        inEdge.setDependNode(depNodeName);

        currentNetwork = Utils.getNet(plugin);

        plugin.disableOpenEdgeDialog();
        //the edge from parent node to the new dependency node
        CyEdge e1 = currentNetwork.addEdge(source, newDepNode, true);
        setEdgePropsInCyTable(e1, inEdge.getDelay(), edgeWeight, currentNetwork);
        midEdge1Name  =  "Edge_" + getNextNum();
        currentNetwork.getRow(e1).set("name", midEdge1Name);

        plugin.disableOpenEdgeDialog();
        //the edge from the dependency edge to the target node
        CyEdge e2 = currentNetwork.addEdge(newDepNode, target, true);
        setEdgePropsInCyTable(e2, inEdge.getDelay(), edgeWeight, currentNetwork);
        midEdge2Name  =  "Edge_" + getNextNum();
        currentNetwork.getRow(e2).set("name", midEdge2Name);

        // Index 0 is source to dependency node and index 1 is dependency node to target.
        // removeEdgeReprByDependNode reads both names.
        List<String> edgesList = new ArrayList<>();
        edgesList.add(midEdge1Name);
        edgesList.add(midEdge2Name);
        inEdge.setCyEdges(edgesList);
        // Flushing lets the view of newDepNode exist before getNodeView is called below; without
        // it the lookup can return null.
        plugin.getCyEventHelper().flushPayloadEvents();

        View <CyNode> newNodeView = networkView.getNodeView(newDepNode);
        // The dependency node is placed at the midpoint: source (10, 10) and target (210, 110)
        // give (110, 60).
        newNodeView.setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, 0.5*(sourceX + targetX));
        newNodeView.setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, 0.5*(sourceY + targetY));
        return  newDepNode;
    }

    /**
     * Remove dependency node and the incoming edges.
     * @param dependNode - the node to be removed.
     */
    public void removeDependNode(CyNode dependNode) {

        Edge edgeToRemoveDependencies = null;

        // node is the target of the Edge found. If that Edge's source still exists, its
        // dependencies are cleared and a direct CyEdge is recreated. Otherwise the Edge is dropped
        // from the target's list. Only the first Edge naming this dependency node is handled.
        for (Node node : graphNodes.values()) {
            for (Edge edge : node.getIncomingEdgesList()) {

                // found the edge.
                if (edge.getDependNode().equals(getNameFromCyNode(dependNode))) {
                    edgeToRemoveDependencies = edge;
                    break;
                }
            }
            if(edgeToRemoveDependencies != null) {
                //the incoming edge is removed from view, need to check if is removed from the table as well.
                if (graphNodes.containsKey(edgeToRemoveDependencies.getSource().getNodeName())) {
                    edgeToRemoveDependencies.clearAllDependencies();  // clear all dependencies
                    recreateEdge(edgeToRemoveDependencies);
                } else {
                    // remove the edge from the Node's incomingEdgesList, it was removed from the table as well.
                    node.removeIncomingEdge(edgeToRemoveDependencies);
                }
                plugin.getCyEventHelper().flushPayloadEvents();
                Utils.updateVisualStyle(plugin);
                break;
            }
        }
    }

    /**
     * Remove dependency node's view.
     * @param dependNode - the node to be removed.
     */
    public void removeDependencyView(CyNode dependNode) {
        Collection<CyNode> nToRemove  =  new ArrayList<>();
        nToRemove.add(dependNode);
        Utils.getNet(plugin).removeNodes(nToRemove);
    }

    /**
     * Get the next number for the edges CyNodes and gets the next number for the edge.
     */
    public int getNextNum() {

        // Numbers come from the edge table only. With no edge row, or one row without a name (the
        // edge about to be named), the counter restarts at 0. Otherwise, while counter is still
        // -1, every edge name is scanned for its first run of digits (an optional minus sign
        // included), and numbering starts at the maximum plus one: "Edge_3" and "Edge_7" give 8.
        // Once counter is set by either branch, the table is never scanned again and each call
        // just adds one.
        int max = 0 ;
        Pattern p = Pattern.compile("-?\\d+");

        List<CyRow> edgeRows = Utils.getNet(plugin).getDefaultEdgeTable().getAllRows();
        if((edgeRows.size() == 1 && edgeRows.get(0).get("name", String.class) == null) || edgeRows.size() == 0) {
            counter = 0;
            return counter;
        }
        else if (counter == -1) {
            for (CyRow row : Utils.getNet(plugin).getDefaultEdgeTable().getAllRows()) {
                String cuttedName = row.get("name", String.class);
                if(cuttedName != null) {
                    Matcher m = p.matcher(cuttedName);
                    if (m.find()) {
                        int edgeNum = Integer.parseInt(m.group());
                        if(edgeNum > max)
                            max = edgeNum;
                    }
                }
            }
            counter = max + 1;
            return counter;
        }
        else {
            counter++;
            return counter;
        }
    }

    /**
     * Returns the last function which set nodes states, function can be setStates or setNodeState.
     */
    public int getLastestUpdateFunc() {
        return latestFunc;
    }

    /**
     * Set the last function which set nodes states, function can be setStates or setNodeState.
     * @param func - the function.
     */
    public void setLastUpdateFunc(String func) {
        // RUN_MODE_CONST gives 0, and any other value gives 1.
        if (func.equals(Utils.RUN_MODE_CONST))
            latestFunc = 0;
        else
            latestFunc = 1;
    }

    /**
     * Run the wanted model and gets the result panel.
     *
     * @param wantedModel the wanted model.
     * @param numOfSteps the number of steps.
     * @param tabName the tab panel name.
     */
    public void runningModel(int upperBound, String wantedModel, int numOfSteps, String tabName) {
        CytoPanel myCytoPanel = plugin.getCySwingApplication().getCytoPanel(CytoPanelName.EAST);
        CySwingAppAdapter adapter = plugin.getAdapter();

        // run the model
        ArrayList<String> nodesNames = new ArrayList<>(getNodesNamesList());
        // The upperBound argument is used here, not the field. nodesNames follows graphNodes
        // insertion order, and the colour list below is built in the same order.
        Model modelRun = new Model (upperBound, nodesNames ,getGraphNodes(), wantedModel,numOfSteps);
        List<List<Integer>> mat = modelRun.run(false);
        String msg = modelRun.getResultsString();

        ArrayList<Color> nodesColors = new ArrayList<>();

        // get the nodes' colors.
        for(int i=0; i<nodesNames.size(); i++)
            nodesColors.add(plugin.getNetworkFunctions().getColorByNodeName(nodesNames.get(i)));

        // create new result panel.
        MyResultsPanel myResultsPanel = new MyResultsPanel( adapter, graphNodes, tabName);
        // Registering the panel as a CytoPanelComponent service is what adds it to the Cytoscape
        // desktop.
        adapter. getCyServiceRegistrar().registerService(myResultsPanel, CytoPanelComponent.class, new Properties ());
        myResultsPanel.showChart(mat, nodesNames, nodesColors, msg);

        if ( myCytoPanel.getState() == CytoPanelState.HIDE )
            myCytoPanel.setState(CytoPanelState.DOCK);

        // indexOfComponent returns -1 when the panel is not in the east panel, and then nothing is
        // selected.
        int index = myCytoPanel.indexOfComponent(myResultsPanel);
        if (index == -1)
            return;
        myCytoPanel.setSelectedIndex(index);
    }

    /**
     * Run the wanted model and gets the result panel.
     * @param nodesNames the nodes names.
     * @param mat the matrix.
     * @param msg the results message.
     * @param tabName the tab panel name.
     */
    public void runningModelStatsAnalysis(ArrayList<String> nodesNames, List<List<Integer>> mat, String msg ,String tabName) {
        CytoPanel myCytoPanel = plugin.getCySwingApplication().getCytoPanel(CytoPanelName.EAST);
        CySwingAppAdapter adapter = plugin.getAdapter();

        ArrayList<Color> nodesColors = new ArrayList<>();

        // get the nodes' colors.
        for(int i=0; i<nodesNames.size(); i++)
            nodesColors.add(plugin.getNetworkFunctions().getColorByNodeName(nodesNames.get(i)));

        // create new result panel.
        MyResultsPanel myResultsPanel = new MyResultsPanel( adapter, graphNodes, tabName);
        adapter. getCyServiceRegistrar().registerService(myResultsPanel, CytoPanelComponent.class, new Properties ());
        myResultsPanel.showChart(mat, nodesNames, nodesColors, msg);

        if ( myCytoPanel.getState() == CytoPanelState.HIDE )
            myCytoPanel.setState(CytoPanelState.DOCK);

        int index = myCytoPanel.indexOfComponent(myResultsPanel);
        if (index == -1)
            return;
        myCytoPanel.setSelectedIndex(index);
    }

    /**
     * View stats summary results
     * @param loopList list od the summary results
     * @param totalruns total number of runs
     * @param msg the results message
     * @param tabName the tab panel name
     * @param combinationNodes the combination nodes
     */
    public void StatsSummaryAnalysis (ArrayList<LoopInfo> loopList, long totalruns, String msg, String tabName, String[] combinationNodes, boolean isTimedStats) {

        CytoPanel myCytoPanel = plugin.getCySwingApplication().getCytoPanel(CytoPanelName.EAST);
        CySwingAppAdapter adapter = plugin.getAdapter();

        // create new result panel.
        MyStatsResultsPanel myStatsResultsPanel = new MyStatsResultsPanel ( adapter, graphNodes, tabName, combinationNodes, isTimedStats, totalruns );
        adapter. getCyServiceRegistrar().registerService(myStatsResultsPanel, CytoPanelComponent.class, new Properties ());
        myStatsResultsPanel.showStatsSummary(loopList,totalruns, msg);

        if ( myCytoPanel.getState() == CytoPanelState.HIDE )
            myCytoPanel.setState(CytoPanelState.DOCK);

        int index = myCytoPanel.indexOfComponent(myStatsResultsPanel);
        if (index == -1)
            return;
        myCytoPanel.setSelectedIndex(index);
    }

    // SETTERS & GETTERS //

    /**
     * Returns the nodes list.
     * @return nodes list.
     */
    public LinkedHashMap<String, Node> getGraphNodes() {
        // This is the live map, not a copy.
        return graphNodes;
    }

    /**
     * Returns the nodes names list.
     *  @return nodes names list.
     */
    public List<String> getNodesNamesList() {
        // A copy: changing it does not touch graphNodes.
        return new ArrayList<>(graphNodes.keySet());
    }

    /**
     * Returns the node's name by the CYNode.
     *  @return node name.
     */
    public String getNameFromCyNode(CyNode node) {
        return Utils.getNet(plugin).getRow(node).get("name", String.class);
    }

    /**
     * Returns the node's class Node representation by the CYNode.
     *  @return the node's class Node representation .
     */
    public Node getNodeFromCyNode(CyNode cyNode) {
        return graphNodes.get(getNameFromCyNode(cyNode));
    }

    /**
     *  Returns the edge's name by the CYEdge.
     *  @param edge the CYEdge.
     *  @return edge's name
     */
    public  String getNameFromCyEdge(CyEdge edge) {
        return Utils.getNet(plugin).getRow(edge).get("name", String.class);
    }

    /**
     * Returns number of simulations has been done.
     * @return number of simulations.
     */
    public int getCountSimulations(){
        // Every call advances the count, so the first call returns 1.
        return ++countSimulations;
    }

    /**
     * Get the shape in a String format connected to a node.
     * @return the shape in string format.
     */
    public String getShapeByNodeName(String nodeName) {
        return graphNodes.get(nodeName).getShape();
    }

    /**
     *  Returns CyNode by the node's name.
     *  @param  nodeName the node's name.
     *  @return the node's CyNode
     */
    public CyNode getCyNodeFromName(String nodeName) {
        CyNetwork currentNetwork = Utils.getNet(plugin);
        Collection<CyRow> matchingRows = currentNetwork.getDefaultNodeTable().getMatchingRows("name", nodeName);
        CyNode retNode = null;
        String primaryKeyColname = currentNetwork.getDefaultNodeTable().getPrimaryKey().getName();
        // If several rows share the name, the last matching node wins. The result is null when
        // none matches.
        for (CyRow row : matchingRows) {
            Long nodeId = row.get(primaryKeyColname, Long.class);
            if ( nodeId == null ) {continue;}

            CyNode node = currentNetwork.getNode(nodeId);
            if( node == null ) { continue; }
            retNode = node;
        }
        return retNode;
    }

    /**
     *  Returns CyEdge by the edge's name.
     *  @param edgeName the edge's name.
     *  @return the edges CyEdge
     */
    public CyEdge getCyEdgeFromName(String edgeName) {
        CyNetwork currentNetwork = Utils.getNet(plugin);
        Collection<CyRow> matchingRows = currentNetwork.getDefaultEdgeTable().getMatchingRows("name", edgeName);
        CyEdge retEdge = null;
        String primaryKeyColname = currentNetwork.getDefaultEdgeTable().getPrimaryKey().getName();
        // Same rule as getCyNodeFromName: the last match wins, and null is returned when none
        // matches.
        for (CyRow row : matchingRows) {
            Long edgeId = row.get(primaryKeyColname, Long.class);
            if ( edgeId == null ) {continue;}

            CyEdge edge = currentNetwork.getEdge(edgeId);
            if( edge == null ) { continue; }
            retEdge = edge;
        }
        return retEdge;
    }

    /**
    * Check if name is already exist.
    * @param name - the checking name.
    * @return true if name exist.
    * */
    public boolean checkName(String name) {
        if (graphNodes.containsKey(name))
            return true;

        return false;
    }

    /**
     * Returns a node's color by its name.
     * @param  nodeName the node's name.
     * @return the node's color
     */
    public   Color getColorByNodeName(String nodeName){
        return graphNodes.get(nodeName).getNodeColor();
    }

    /**
     * Returns the edges weight.
     * @param  cyEdge the CYEdge that contains the weight.
     * @return the edges weight.
     */
    public  int getWeightFromCyEdge(CyEdge cyEdge){
        // The weight column is unboxed, so a missing weight throws.
        return Utils.getNet(plugin).getRow(cyEdge).get(Utils.EDGE_WEIGHT, Integer.class);
    }

    /**
     * Returns the edges delay.
     * @param  updatedEdge the CYEdge.
     * @return the edges delay.
     */
    public int getDelayFromCyEdge(CyEdge updatedEdge) {

        // NODE_TYPE must be set on both endpoints, or the equals calls throw. An edge touching a
        // dependency node is found by any of an Edge's CyEdge names across all nodes. A direct
        // edge is found only by the first name in its target's list. Returns 0 when no Edge
        // matches.
        String edgeName = getNameFromCyEdge(updatedEdge);
        String sourceNodeType = Utils.getNet(plugin).getRow(updatedEdge.getSource()).get(Utils.NODE_TYPE, String.class);
        String targetNodeType = Utils.getNet(plugin).getRow(updatedEdge.getTarget()).get(Utils.NODE_TYPE, String.class);
        if(sourceNodeType.equals(Utils.NODE_TYPE_DEP) || targetNodeType.equals(Utils.NODE_TYPE_DEP)) {
            for (Node node : graphNodes.values()) {
                for (Edge edge : node.getIncomingEdgesList()) {
                    if (edge.getCyEdges().contains(edgeName)){
                        return edge.getDelay();
                    }
                }
            }
        } else {
            String targetNodeName = Utils.getNet(plugin).getRow(updatedEdge.getTarget()).get("name", String.class);
            Node node = graphNodes.get(targetNodeName);
            for (Edge edge : node.getIncomingEdgesList())
                if (edge.getCyEdges().get(0).equals(edgeName))
                    return edge.getDelay();
        }
        return 0;
    }

    /**
     * Debug print method.
     */
    public void printNodes() {
        System.out.println(" ");
        for (Node node : graphNodes.values()) {
            System.out.println(node.toString());
            for (Edge edge : node.getIncomingEdgesList()) {
                System.out.println("      " + edge.toString());
                for(Depend dep : edge.getDependList())
                    System.out.println("           " + dep.toString());
            }
        }
    }

    /**
     * Update a CyNode in CyNetwork.
     * @param cyNode the Node to update.
     * @param nodeState the node's state.
     * @param maxnodeState the node's max state.
     * @param nodeColor the node's color.
     * @param nodeShape the node's shape.
     * @param name the node's name.
     * @param type the nodes type.
     */
    public void updateNodeInCyTable(CyNode cyNode, Integer nodeState, Integer maxnodeState, String nodeColor, String nodeShape, String name, String type) {

        CyNetwork net = Utils.getNet(plugin);
        net.getRow(cyNode).set(Utils.NODE_STATE, nodeState);
        net.getRow(cyNode).set(Utils.MAX_NODE_STATE, maxnodeState);
        // Thresholds always start at 0 in the table, matching the 0, 0 that initNewNode passes to
        // addNodeRepr.
        net.getRow(cyNode).set(Utils.NODE_MIN_THR, 0);
        net.getRow(cyNode).set(Utils.NODE_MAX_THR, 0);
        net.getRow(cyNode).set(Utils.NODE_COLOR, nodeColor);
        net.getRow(cyNode).set(Utils.NODE_SHAPE, nodeShape);
        net.getRow(cyNode).set("name", name);
        // Normal nodes show name and state on two lines, e.g. "A" over "2", and type "T" shows "A"
        // over "Timed". Other types leave the full name as it was.
        if(type.equals(Utils.NODE_TYPE_NORMAL))
            net.getRow(cyNode).set(Utils.NODE_FULL_NAME, name + "\n"+ nodeState);
        else if(type.equals(Utils.NODE_TYPE_TIMED))
            net.getRow(cyNode).set(Utils.NODE_FULL_NAME, name + "\nTimed");
        net.getRow(cyNode).set(Utils.NODE_TYPE, type);
    }

    /**
     * Update an edge in CyNetwork.
     * @param cyEdge the edge.
     * @param weight the edge's weight.
     * @param delay the edge's delay.
     */
    public void updateEdgeInCyTable(CyEdge cyEdge, int weight, int delay) {

        CyNetwork net = Utils.getNet(plugin);
        net.getRow(cyEdge).set(Utils.EDGE_WEIGHT, weight);

        // default edge type : regular
        if(delay == 0)
            net.getRow(cyEdge).set(Utils.EDGE_TYPE, Utils.EDGE_TYPE_REGULAR);
            // delay edge type
        else
            net.getRow(cyEdge).set(Utils.EDGE_TYPE, Utils.EDGE_TYPE_DELAY);
    }

    /**
     * Update the running model parameters.
     * @param chosenRunModel current run model
     * @param numSteps number of run steps
     * @param tabName next tab name
     */
    public void updateRunningModelParameters(String chosenRunModel, int numSteps, String tabName) {
        setChosenRunModel(chosenRunModel);
        setNumSteps(numSteps);
        setTabName(tabName);
    }

    /* get the current run model. */
    public String getChosenRunModel() {
        return chosenRunModel;
    }

    /* set the run model. */
    public void setChosenRunModel(String chosenRunModel) {
        this.chosenRunModel = chosenRunModel;
    }

    /* get the current num steps. */
    public int getNumSteps() {
        return numSteps;
    }

    /* set the num steps. */
    public void setNumSteps(int numSteps) {
        this.numSteps = numSteps;
    }

    /** get the current tab name. */
    public String getTabName() {
        return tabName;
    }

    /* set the tab name. */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getUpperBound() {
        return upperBound;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }
}
