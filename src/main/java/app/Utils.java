/*
 * Provides the static helpers behind a Cytoscape plugin's network menus: file and folder dialogs,
 * a sectioned CSV import and export of the plugin's network model, a folder import that turns
 * pathway XML files plus one expression CSV into that CSV format, and rescaling of initial node
 * states from a file. `importFile` builds a new network, then reads the file line by line, and
 * section header lines decide whether `parseNodeRow`, `parseTimedNodeRow` or `parseEdgeRow`
 * handles the rows that follow. The three parsers share one name-to-node map, so edges can only be
 * resolved after their endpoint nodes. The static section flags and `prev_path` carry state from
 * one call to the next.
 */
package app;

import action.StartAction;

import jallaNor.AdvancedActionPerformer;
import jallaNor.ImportMultiplePathwaysPanel;

import data.Depend;
import data.Edge;
import data.NetworkFunctions;
import data.Node;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualStyle;

/**
 * All helpers are static; the only mutable state is the static fields at the end, shared by every
 * caller.
 */
public class Utils {

	/**
	 * The 0xffffff mask drops the alpha byte, and `Integer.toHexString` drops leading zeros, so
	 * short results are left-padded. For pure blue, 0x0000ff gives "ff", which is padded to
	 * "#0000ff"; letters are lowercase.
	 */
	public static final String toHexString(Color color) {
		String hexColour = Integer.toHexString(color.getRGB() & 0xffffff);
		if (hexColour.length() < 6) {
			hexColour = "000000".substring(0, 6 - hexColour.length()) + hexColour;
		}
		return "#" + hexColour;
	}

	/**** Static Utils Section - start ****/

	// update the view with the network info after Visual Style was configured
	public static void updateVisualStyle(Plugin plugin) {
		// The style is first bound to the current view, then applied, then the view is refreshed
		// so the change is drawn.
		VisualStyle vs = plugin.getVisualStyleCreator().getVisualStyle();
		CyNetworkView view = plugin.getCyApplicationManager().getCurrentNetworkView();
		plugin.getVisualMappingManager().setVisualStyle(vs, view);
		vs.apply(view);
		view.updateView();
	}

	// return the current network that is presented in the viewer
	public static CyNetwork getNet(Plugin plugin) {
		// `updateInitialStates` treats a null result as meaning no network is open.
		return plugin.getCyApplicationManager().getCurrentNetwork();
	}

	/**
	 * Stops at the first network whose name column equals `NEW_NETWORK_NAME`, shows one warning
	 * and returns true. An empty set returns false without a dialog. `equals` is called on the
	 * stored name, so each checked row needs a name.
	 */
	public static boolean checkIfNetworkExists(Set<CyNetwork> networks, Plugin plugin) {
		boolean networkExists = false;
		for (CyNetwork net : networks) {
			if (net.getRow(net).get("name", String.class).equals(Utils.NEW_NETWORK_NAME)) {
				networkExists = true;
				JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(),
						"A BioNSi network already exists, in order to perform action destroy the network and try again.",
						"Warning", JOptionPane.WARNING_MESSAGE);
				break;
			}
		}
		return networkExists;
	}

	/**
	 * Starts in the last used path, or in the home Desktop folder when none is recorded yet. The
	 * content goes through `createOutputFile`, which adds ".csv" and avoids overwriting. A write
	 * failure is reported in a warning; a cancel only logs.
	 */
	public static void createOutFileDialog(String fileContent) {
		String filepath = "";
		JFileChooser fileChooser = new JFileChooser();
		// `prev_path` is empty until a save or import has succeeded in this session.
		if (prev_path.isEmpty())
			fileChooser.setCurrentDirectory(new File(System.getProperty("user.home") + "\\Desktop"));
		else
			fileChooser.setCurrentDirectory(new File(prev_path)); // the last path used by the user
		fileChooser.setDialogTitle("Save as");
		FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV FILES", "csv");
		fileChooser.setFileFilter(filter);
		if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			filepath = fileChooser.getSelectedFile().getAbsolutePath();
			try {
				createOutputFile(filepath, fileContent);
				// Recorded only after the write succeeds, so a failed write leaves the starting
				// folder unchanged.
				prev_path = fileChooser.getSelectedFile().getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "Could not write " + filepath + "!", "Error",
						JOptionPane.WARNING_MESSAGE);
			}
		} else {
			System.out.println("No Selection ");
		}

	}

	/**
	 * Uses the save dialog with "Open" as the button text. The chosen file replaces the working
	 * network through `importFile`. An IOException is only printed.
	 */
	public static void inputFileDialog(Plugin plugin) {
		String filepath = "";
		JFileChooser fileChooser = new JFileChooser();
		if (prev_path.isEmpty())
			fileChooser.setCurrentDirectory(new File(System.getProperty("user.home") + "\\Desktop"));
		else
			fileChooser.setCurrentDirectory(new File(prev_path)); // the last path used by the user
		fileChooser.setDialogTitle("Select File");
		fileChooser.setApproveButtonText("Open");
		FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV FILES", "csv");
		fileChooser.setFileFilter(filter);
		// The filter only affects what the dialog lists; any selected file is passed to
		// `importFile`.
		if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			filepath = fileChooser.getSelectedFile().getAbsolutePath();
			try {
				importFile(filepath, plugin);
				prev_path = fileChooser.getSelectedFile().getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("No Selection ");
		}

	}

	/**
	 * Requires a folder holding at least one ".xml" file and exactly one CSV whose name contains
	 * "expression". It then shows the weight panel; the conversion and import run only when OK is
	 * pressed.
	 */
	public static void getFolderForMultipleImportsDialog(Plugin plugin) {
		JFileChooser fileChooser = new JFileChooser();
		if (prev_path.isEmpty())
			fileChooser.setCurrentDirectory(new File(System.getProperty("user.home") + "\\Desktop"));
		else
			fileChooser.setCurrentDirectory(new File(prev_path));

		fileChooser.setDialogTitle("Select Folder");
		fileChooser.setApproveButtonText("Open");
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);

		if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			final String filePath = fileChooser.getSelectedFile().getAbsolutePath();
			File folder = new File(filePath);
			File[] xmlFiles = folder.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".xml");
				}
			});
			// No XML files means nothing to convert, so the action stops before the panel is
			// shown.
			if (xmlFiles.length == 0) {
				JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(),
						"No XML files found!\n\tAborting import action!", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
			File[] expressionFiles = folder.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if (name.contains("expression") && name.endsWith(".csv"))
						return true;
					else
						return false;
				}
			});
			// Zero or several matching files abort, because the converter takes a single
			// expression file.
			if (expressionFiles.length != 1) {
				JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(),
						"Number of expression files is not 1!\n\tAborting import action!", "Error",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			final ImportMultiplePathwaysPanel panel = new ImportMultiplePathwaysPanel();
			JButton okButton = new JButton("OK");
			okButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The import flag stays true while the conversion and import run. It is reset
					// on the null-result, success and IOException paths.
					plugin.setIsImportAction(true);
					// The spinner values are copied into the dictionary before the panel is
					// disposed.
					HashMap<String, Integer> interactionDictionary = generateInteractionDictionary(panel);
					panel.dispose();
					File expressionFile = expressionFiles[0];
					// Produces exceptions_1.txt, or the next free number, in the chosen folder, so
					// earlier logs are kept.
					File log = findNewNameForFile(filePath + "\\exceptions", ".txt");
					try (BufferedWriter errorWriter = new BufferedWriter(new FileWriter(log))) {
						AdvancedActionPerformer parser = new AdvancedActionPerformer(errorWriter);
						// The converter writes this intermediate CSV, `importFile` loads it, and
						// it is deleted afterwards.
						File dummyFile = findNewNameForFile(filePath + "\\open_me_in_bionsi_java_csv", ".csv");
						File bionsiFile = parser.createBionsiFile(xmlFiles, expressionFile, dummyFile,
								interactionDictionary);
						// Closed before the import, so the log is complete even if the import
						// fails; the try-with-resources close that follows does no further harm.
						errorWriter.close();
						// A null file means the converter rejected the input; nothing has been
						// imported at this point.
						if (bionsiFile == null) {
							JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(),
									"One or more of the files is corrupted!\n\tAborting import action!", "Error",
									JOptionPane.WARNING_MESSAGE);
							plugin.setIsImportAction(false);
							return;
						}
						importFile(bionsiFile.getAbsolutePath(), plugin);
						dummyFile.delete();
						plugin.setIsImportAction(false);

					} catch (IOException ioe) {
						plugin.setIsImportAction(false);
						ioe.printStackTrace();
					}
				}
			});
			// The panel is only shown here; this method returns at once and the listener above
			// does the work.
			panel.add(okButton);
			panel.setAlwaysOnTop(true);
			panel.pack();
			panel.setVisible(true);

		} else {
			System.out.println("No Selection ");
		}

	}

	/**
	 * Creates the new network before reading anything, so every row is added to it. A row that
	 * throws stops the import: a warning names its 1-based line, the current network is destroyed,
	 * and the graph node map is emptied. Events are flushed and the reader is closed in both
	 * cases.
	 */
	private static void importFile(String filepath, Plugin plugin) throws IOException {
		StartAction.createNetwork(plugin);
		FileInputStream fs = new FileInputStream(new File(filepath));
		BufferedReader br = new BufferedReader(new InputStreamReader(fs));
		String line = null;
		HashMap<String, CyNode> nodes = new HashMap<>();
		int linecnt = 1;
		while ((line = br.readLine()) != null) {
			// Rows that start with six commas count as blank spreadsheet rows. They are skipped,
			// but they still advance the line counter.
			if (!line.startsWith(",,,,,,")) { // skip lines with empty commas. just a corner case
				try {
					if (line.startsWith("*****Edges*****")) {
						updateBooleans(false, false, true);
					}
					if (line.startsWith("*****Regular Nodes*****")) {
						updateBooleans(true, false, false);
					}
					if (line.startsWith("*****Timed Nodes*****")) {
						updateBooleans(false, true, false);
					}
					// A header line is also handed to its own section's parser, which recognizes
					// and skips it. Rows before the first header follow whatever values the static
					// flags hold.
					if (parseNodes) {
						// The same map is passed on to the timed-node and edge parsers, so edges
						// can resolve node names from either node section.
						nodes = parseNodeRow(line, plugin, nodes);
					} else if (parseEdges) {
						parseEdgeRow(line, plugin, nodes);
					} else if (parseTimedNodes) {
						parseTimedNodeRow(line, plugin, nodes);
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(),
							"Error in Line " + linecnt + ": " + line + "\n\tAborting import action!", "Error",
							JOptionPane.WARNING_MESSAGE);
					plugin.getCyNetworkManager().destroyNetwork(getNet(plugin));
					plugin.getNetworkFunctions().setGraphNodes(new LinkedHashMap<>());
					break;
				}
			}
			// Counted for every line read, so the number in the error dialog matches the file's
			// own line numbering.
			linecnt++;
		}
		// Delivers pending Cytoscape events for the nodes and edges added above before the method
		// returns.
		plugin.getCyEventHelper().flushPayloadEvents();
		br.close();
	}

	/*
	 * update parsing booleans that are equal to true in order to know where in the
	 * file we are and how to handle it.
	 * 
	 */
	public static void updateBooleans(boolean reg, boolean timed, boolean edge) {
		parseNodes = reg;
		parseTimedNodes = timed;
		parseEdges = edge;
	}

	/*
	 * Parse the row of a timed node. skip lines that are the headers of the columns.
	 */
	private static HashMap<String, CyNode> parseTimedNodeRow(String line, Plugin plugin,
			HashMap<String, CyNode> nodes) {
		// Row layout: name, shape, colour, "x;y", entry step, repeating, then one "state:duration"
		// pair per column.
		if (!line.startsWith("Node,Shape,Color,Position(x;y),Entry Step,Repeating,Timed Expression (State:duration)")
				&& !line.startsWith("*****Timed Nodes*****")) {
			// Lines of two characters or fewer, such as blank lines, are ignored.
			if (line.length() > 2) {
				String[] fields = line.split(",");
				CyNode newNode = Utils.getNet(plugin).addNode();
				nodes.put(fields[0], newNode);
				double pos_x = Utils.DEFAULT_NODE_LOCATION;
				double pos_y = Utils.DEFAULT_NODE_LOCATION;
				// An empty position column leaves both coordinates at `DEFAULT_NODE_LOCATION`;
				// otherwise it must be "x;y".
				if (!fields[3].isEmpty()) {
					pos_x = Double.parseDouble(fields[3].split(";")[0]);
					pos_y = Double.parseDouble(fields[3].split(";")[1]);
				}

				// Timed nodes get 0 as both initial and maximum state. Colour and shape are passed
				// in the same order `parseNodeRow` uses.
				Node inNode = plugin.getNetworkFunctions().initNewNode(Utils.NODE_TYPE_TIMED, newNode, 0, 0, fields[2],
						fields[1], fields[0], pos_x, pos_y);
				List<ArrayList<Integer>> time_tbl = new ArrayList<ArrayList<Integer>>();
				int last_chk_point = 0;
				// Durations are turned into cumulative checkpoints. For example, "1:3,0:2" gives
				// [[1,3],[0,5]]; `createStringFromGraph` recovers the durations by subtracting the
				// previous checkpoint.
				for (int i = 6; i < fields.length; i++) {
					ArrayList<Integer> tbl_entry = new ArrayList<Integer>();
					tbl_entry.add(Integer.parseInt(fields[i].split(":")[0]));
					last_chk_point += Integer.parseInt(fields[i].split(":")[1]);
					tbl_entry.add(last_chk_point);
					time_tbl.add(tbl_entry);
				}
				// `Boolean.parseBoolean` returns true only for "true" in any letter case; any
				// other text gives false.
				plugin.getNetworkFunctions().setNodeReprProps(inNode, Integer.parseInt(fields[4]),
						Boolean.parseBoolean(fields[5]), time_tbl);
			}
		}
		return nodes;
	}

	/**
	 * Row layout: source, target, weight, delay, sufficient rule count, then one dependency per
	 * column.
	 */
	public static void parseEdgeRow(String line, Plugin plugin, HashMap<String, CyNode> nodes) {
		if (!line.startsWith("Source Node,Target Node,Weight,Delay,Sufficient number of rules,Dependencies")
				&& !line.startsWith("*****Edges*****")) {
			if (line.length() > 2) {
				String[] fields = line.split(",");

				// add edge to the model - in cytoscape network & our network
				// Both endpoints are looked up by name in the map filled while parsing node rows,
				// so the Edges section has to come after every node it refers to.
				CyEdge newEdge = Utils.getNet(plugin).addEdge(nodes.get(fields[0]), nodes.get(fields[1]), true);
				// Each edge is given a fresh "Edge_" name from the network functions' counter, not
				// a name taken from the file.
				String edgeName = "Edge_" + plugin.getNetworkFunctions().getNextNum();
				Utils.getNet(plugin).getRow(newEdge).set(CyNetwork.NAME, edgeName);
				plugin.getNetworkFunctions().updateEdgeInCyTable(newEdge, Integer.parseInt(fields[2]),
						Integer.parseInt(fields[3]));
				List<String> cyEdge = new ArrayList<>();
				cyEdge.add(edgeName);
				plugin.getNetworkFunctions().addEdgeRepr(cyEdge, Integer.parseInt(fields[2]), Integer.parseInt(fields[3]));

				// Dependencies
				int suf = Integer.parseInt(fields[4]);
				// A count of zero or less means the edge has no dependencies.
				if (suf > 0) {
					// Pending events are flushed before dependencies are attached to the newly
					// added edge.
					plugin.getCyEventHelper().flushPayloadEvents();
					// One slot per column after the count. `split` drops trailing empty fields, so
					// the trailing comma written on export adds no empty dependency.
					String[][] dep_tbl = new String[fields.length - 5][3];
					String cond;
					int otherCondVal = 0;
					// The count picks the rule: with 3 dependencies, 3 selects AND, 1 selects OR,
					// and 2 selects "at least k" with k=2. A single dependency with count 1
					// matches the first test and becomes AND.
					if (suf == (fields.length - 5)) {
						cond = Utils.COND_AND;
					} else if (suf == 1) {
						cond = Utils.COND_OR;
					} else {
						cond = Utils.COND_OTHER;
						otherCondVal = suf;
					}
					for (int i = 5; i < fields.length; i++) {
						String[] entry = new String[3];
						// "A > 3" becomes ["A", `DEPEND_RULE_MORE`, "3"] after trimming. A column
						// with neither sign leaves the entry's three values null.
						if (fields[i].contains(">")) {
							entry[0] = fields[i].split(">")[0].trim();
							entry[1] = Utils.DEPEND_RULE_MORE;
							entry[2] = fields[i].split(">")[1].trim();
						} else if (fields[i].contains("<")) {
							entry[0] = fields[i].split("<")[0].trim();
							entry[1] = Utils.DEPEND_RULE_LESS;
							entry[2] = fields[i].split("<")[1].trim();
						}
						dep_tbl[i - 5] = entry;
					}
					plugin.getNetworkFunctions().addDependecies(newEdge, dep_tbl, cond, otherCondVal);
				}
			}
		}
	}

	/*
	 * Parse the row of the node. skip lines that are the headers of the columns.
	 */
	public static HashMap<String, CyNode> parseNodeRow(String line, Plugin plugin, HashMap<String, CyNode> nodes) {
		// Row layout: name, initial state, maximum state, then optional shape, colour and "x;y"
		// position.
		if (!line.startsWith("*****Regular Nodes*****")
				&& !line.startsWith("Node,Initial State,Max State,Shape,Color,Position(x;y)")) {
			if (line.length() > 2) {
				// String.split drops trailing empty fields, so fields.length reflects the last
				// non-empty column. For example, "A,1,9,,," has length 3 and keeps the empty shape
				// and colour and the default position.
				String[] fields = line.split(",");
				CyNetwork network = Utils.getNet(plugin);
				CyNode newNode = network.addNode();
				nodes.put(fields[0], newNode);
				double pos_x = Utils.DEFAULT_NODE_LOCATION;
				double pos_y = Utils.DEFAULT_NODE_LOCATION;
				String shape = "";
				String color = "";
				// The optional columns are read only when present; missing ones keep the empty or
				// default values set above.
				if (fields.length >= 4) {
					shape = fields[3];
				}
				if (fields.length >= 5) {
					color = fields[4];
				}
				if (fields.length >= 6) {
					pos_x = Double.parseDouble(fields[5].split(";")[0]);
					pos_y = Double.parseDouble(fields[5].split(";")[1]);
				}

				// Column 1 is the initial state and column 2 the maximum; both must parse as
				// integers, or the import aborts.
				Node inNode = plugin.getNetworkFunctions().initNewNode(Utils.NODE_TYPE_NORMAL, newNode,
						Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), color, shape, fields[0], pos_x, pos_y);
				plugin.getNetworkFunctions().setNodeReprProps(inNode, Integer.parseInt(fields[1]),
						Integer.parseInt(fields[2]));

			}
		}
		return nodes;
	}

	/**
	 * Always adds ".csv" to the given path. If that file exists, the name becomes path_1.csv or
	 * the next free number, so existing files are never overwritten.
	 */
	public static void createOutputFile(String filePath, String fileContent) throws IOException {
		File f = new File(filePath + ".csv");
		if (f.exists()) {
			f = Utils.findNewNameForFile(filePath, ".csv");
		}
		FileWriter fw = new FileWriter(f);
		PrintWriter pw = new PrintWriter(fw);
		pw.print(fileContent);
		pw.flush();

		pw.close();
		fw.close();
	}

	/**
	 * After confirmation, reads a level per node name from the chosen file and rescales the levels
	 * to 0..9 relative to the file's largest value. Each matching node's state, colour,
	 * representation and table row are then updated. Nodes not named in the file keep their state.
	 */
	public static void updateInitialStates(Plugin plugin) {
		if (getNet(plugin) != null) {
			String message = "You are about to change the initial states for this network" + ".\nDo you wish to continue?";
			// `showOptionDialog` returns an int; it is boxed here and unboxed again for the
			// comparison below.
			Integer confirmed = JOptionPane.showOptionDialog(plugin.getCySwingApplication().getJFrame(), new Object[] { message },
					"Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
			if (confirmed == JOptionPane.YES_OPTION) {
				String filepath = "";
				JFileChooser fileChooser = new JFileChooser();
				// This dialog always opens at the Desktop folder and never reads or updates
				// `prev_path`.
				fileChooser.setCurrentDirectory(new File(
						System.getProperty("user.home") + "\\Desktop")); 
				fileChooser.setDialogTitle("Select File");
				fileChooser.setApproveButtonText("Open");
				FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV FILES", "csv");
				fileChooser.setFileFilter(filter);
				if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {

					File f = fileChooser.getSelectedFile();
					filepath = f.getAbsolutePath();

					HashMap<String, Integer> initialStates;
					try {
						File expressions = new File(filepath);
						// A null error writer is passed, since this path writes no exception log.
						AdvancedActionPerformer updater = new AdvancedActionPerformer(null);
						// Any exception while reading, including a malformed file, aborts with a
						// warning before any node is changed.
						initialStates = updater.readKeggParserInitialLevels(expressions);
					} catch (Exception e) {
						JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(),
								"Bad file selected!\n Action aborted.", "Warning", JOptionPane.WARNING_MESSAGE);
						return;
					}
					HashMap<String, Node> nodes = plugin.getNetworkFunctions().getGraphNodes();
					HashMap<Integer, String> colourMap = generateColourDictionary();
					NetworkFunctions networkFunction = plugin.getNetworkFunctions();
					// An empty map returns early; `Collections.max` would throw
					// NoSuchElementException on it.
					if (initialStates.size() == 0) {
						return;
					}
					Integer maxState = Collections.max(initialStates.values());
					Integer normalizeTo = 9;
					for (Node node : nodes.values()) {
						String nodeName = node.getNodeName();
						if (initialStates.containsKey(nodeName)) {
							Integer newInitialState;
							// A maximum of 0 would divide by zero, so every listed node gets state
							// 0 instead.
							if (maxState == 0) {
								newInitialState = 0;
							} else {
								Integer stateDeclaredInFile = initialStates.get(nodeName);
								// Example: with a maximum of 40, a value of 20 gives 9*20/40 =
								// 4.5, which rounds to 5.
								double normalized = ((double) normalizeTo * stateDeclaredInFile) / maxState;
								newInitialState = (int) Math.round(normalized);
							}
							// With non-negative file values the state falls in 0..9, and each such
							// key has a grey shade in the colour dictionary.
							String colour = colourMap.get(newInitialState);
							// The model node is updated first, so the table row below is written
							// from its new state.
							networkFunction.setNodeReprProps(node, newInitialState);
							networkFunction.updateNodeRepr(nodeName, nodeName, colour, node.getShape());
							CyNode cyNode = networkFunction.getCyNodeFromName(nodeName);
							networkFunction.updateNodeInCyTable(cyNode, node.getNodeState(), node.getNodeMaxStateLimit(),
									colour, node.getShape(), nodeName, node.getType());

						}
					}
				}
			}
		} else {
			JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(), "No network in current session.",
					"Warning", JOptionPane.WARNING_MESSAGE);

		}

	}

	/**
	 * Numbering always starts at _1, even if the bare name is free. For example, with "log_1.txt"
	 * present, base "log" and ".txt" give "log_2.txt".
	 */
	public static File findNewNameForFile(String filePath, String extension) {
		int cnt = 1;
		File f = new File(filePath + "_" + cnt + extension);
		while (f.exists()) {
			cnt++;
			f = new File(filePath + "_" + cnt + extension);
		}
		return f;
	}

	/**
	 * The delimiter follows every element, including the last: {"a","b"} with "," gives "a,b,". An
	 * empty array gives "".
	 */
	public static String convertArrayToString(String[] array, String delimiter) {
		StringBuffer result = new StringBuffer("");
		for (int i = 0; i < array.length; i++) {
			result.append(array[i] + delimiter);
		}
		return result.toString();
	}

	/**
	 * Writes the same three sections and header lines that `importFile` and its row parsers
	 * expect, in the map's iteration order. Regular and timed rows end with a comma. Edges are
	 * written from each node's incoming list, with that node as the target.
	 */
	public static String createStringFromGraph(HashMap<String, Node> graph) {
		StringBuilder sb = new StringBuilder();

		// First Print all the regular nodes
		int last = 0, duration = 0;

		sb.append("*****Regular Nodes*****\n");
		sb.append("Node,Initial State,Max State,Shape,Color,Position(x;y)\n");
		for (Map.Entry<String, Node> entry : graph.entrySet()) {
			// Regular Nodes - Print Node, Initial State, Max State, Shape, Color, Location
			if (entry.getValue().getType().equals(Utils.NODE_TYPE_NORMAL)) {

				// Example row: "A,1,9,Ellipse,#0000ff,10.0;20.0," (name, initial state, maximum,
				// shape, colour, position).
				sb.append(entry.getKey() + "," + entry.getValue().getNodeState() + ","
						+ entry.getValue().getNodeMaxStateLimit() + "," + entry.getValue().getShape() + ","
						+ (Utils.toHexString(entry.getValue().getNodeColor()) + ","
								+ entry.getValue().getX_location() + ";" + entry.getValue().getY_location() + ",")
						+ "\n");
			}
		}
		sb.append("\n*****Timed Nodes*****\n"
				+ "Node,Shape,Color,Position(x;y),Entry Step,Repeating,Timed Expression (State:duration)\n");
		// Timed Nodes - Print Node, Shape, Color, Location, Entry Step, Repeating,
		// State:Duration pairs (duration counted from the previous checkpoint)
		for (Map.Entry<String, Node> entry : graph.entrySet()) {
			if (entry.getValue().getType().equals(Utils.NODE_TYPE_TIMED)) {
				sb.append(entry.getKey() + "," + entry.getValue().getShape() + ","
						+ Utils.toHexString(entry.getValue().getNodeColor()) + "," + entry.getValue().getX_location()
						+ ";" + entry.getValue().getY_location() + "" + "," + entry.getValue().getLag() + ","
						+ entry.getValue().getIsCyclic());

				// Reset for each node, because durations are measured from that node's own
				// previous checkpoint: [[1,3],[0,5]] is written as "1:3,0:2".
				last = 0;
				for (List<Integer> l : entry.getValue().getTimeTable()) {
					sb.append(",");
					duration = l.get(1) - last;
					sb.append(l.get(0) + ":" + duration);
					last = l.get(1);
				}
				sb.append(",\n");
			}
		}
		sb.append(
				"\n*****Edges*****\nSource Node,Target Node,Weight,Delay,Sufficient number of rules,Dependencies\n");

		// Print all edges - Source, Target, Weight, Delay, (number of rules for
		// activation)Dependencies
		for (Node node : graph.values()) {
			for (Edge incoming : node.getIncomingEdgesList()) {
				sb.append(incoming.getSource().getNodeName() + "," + node.getNodeName() + ","
						+ incoming.getEdgeWeight() + "," + incoming.getDelay() + ",");
				// `parseEdgeRow` reads this column back with `Integer.parseInt` as the sufficient
				// rule count.
				sb.append(incoming.getCond() + ",");
				for (Depend d : incoming.getDependList()) {
					// On re-import each dependency column is split on ">" or "<" into name, rule
					// and value.
					sb.append(d.toString() + ",");
				}
				sb.append("\n");
			}
		}
		return sb.toString();
	}


	/**
	 * Numbers are joined with no separator: [1, 23] gives "[123]".
	 */
	public static String arrayToString(List<Integer> list) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int num : list) {
			sb.append(Integer.toString(num));
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Returns 0..n inclusive, so n+1 elements: n=3 gives [0,1,2,3]. A negative n gives an empty
	 * array.
	 */
	public static Integer[] intToIntegerArray(int n) {
		if (n < 0) {
			return new Integer[0];
		}

		Integer[] intArray = new Integer[n + 1];
		for (int i = 0; i <= n; i++) {
			intArray[i] = i;
		}

		return intArray;
	}

	// maps KEGG interaction symbols to the weights chosen in the import panel
	private static HashMap<String, Integer> generateInteractionDictionary(ImportMultiplePathwaysPanel panel) {
		// An empty or null interaction symbol maps to weight 1; HashMap accepts a null key. The
		// casts require each spinner to hold Integer values.
		HashMap<String, Integer> map = new HashMap<>();
		map.put("", 1);
		map.put(null, 1);
		map.put("-->", (Integer) panel.getActivationSpinner().getValue());
		map.put("--|", (Integer) panel.getInhibitionSpinner().getValue());
		map.put("..>", (Integer) panel.getIndirectEffectSpinner().getValue());
		map.put("...", (Integer) panel.getStateChangeSpinner().getValue());
		map.put("---", (Integer) panel.getBindingAssociationSpinner().getValue());
		map.put("-+-", (Integer) panel.getDissociationSpinner().getValue());
		map.put("-/-", (Integer) panel.getMissingInteractionSpinner().getValue());
		map.put("+p", (Integer) panel.getPhosphorylationSpinner().getValue());
		map.put("-p", (Integer) panel.getDephosphorylationSpinner().getValue());
		map.put("+g", (Integer) panel.getGlycosylationSpinner().getValue());
		map.put("+u", (Integer) panel.getUbiquitinationSpinner().getValue());
		map.put("+m", (Integer) panel.getMethylationSpinner().getValue());
		map.put("self loop", (Integer) panel.getSelfInhibitionSpinner().getValue());
		return map;
	}


	/**
	 * Maps 21 states to grey shades, from white at 0 to black at 20. `updateInitialStates` only
	 * looks up keys 0..9.
	 */
	public static HashMap<Integer, String> generateColourDictionary() {
		HashMap<Integer, String> colourDictionary = new HashMap<>();
		colourDictionary.put(0, "#FFFFFF");
		colourDictionary.put(1, "#F3F3F3");
		colourDictionary.put(2, "#E7E7E7");
		colourDictionary.put(3, "#D9D9D9");
		colourDictionary.put(4, "#CCCCCC");
		colourDictionary.put(5, "#C0C0C0");
		colourDictionary.put(6, "#B3B3B3");
		colourDictionary.put(7, "#A6A6A6");
		colourDictionary.put(8, "#999999");
		colourDictionary.put(9, "#8B8B8B");
		colourDictionary.put(10, "#808080");
		colourDictionary.put(11, "#737373");
		colourDictionary.put(12, "#666666");
		colourDictionary.put(13, "#5A5A5A");
		colourDictionary.put(14, "#4D4D4D");
		colourDictionary.put(15, "#404040");
		colourDictionary.put(16, "#343434");
		colourDictionary.put(17, "#272727");
		colourDictionary.put(18, "#1A1A1A");
		colourDictionary.put(19, "#0D0D0D");
		colourDictionary.put(20, "#000000");
		return colourDictionary;
	}

	/**** Static Utils Section - end ****/

	/**** Configuration variable set - start ****/
	public static int DEFAULT_MAX_STATE = 9;
	/**
	 * The bounds for initial states; the scale in `updateInitialStates` also tops out at 9.
	 */
	public static int MIN_INIT_STATE = 0;
	public static int MAX_INIT_STATE = 9;

	// help
	public static String PROP_FILE_NAME = "BioNSi";

	// menu labels
	public static String MAIN_MENU_LABEL = "BioNSi";
	public static String FILE_OPERATIONS_LABEL = "File Operations";
	public static String EDIT_NETWORK = "Edit Network";
	public static String BUILD_NETWORK_MENU_LABEL = "New Network";
	public static String RUN_MODEL_MENU_LABEL = "Run Simulation";
	public static String RUN_MODEL_As_Is_MENU_LABEL = "Replay Run";
	public static String EXPORT_MENU_LABEL = "Export Network to CSV";
	public static String IMPORT_MENU_LABEL = "Import Network from CSV";
	public static String IMPORT_MULTIPLE_PATHWAYS_LABEL = "Import KEGG Pathway(s) from XML";
	public static String STATS_MODE_MENU_LABEL = "Run Statistical Mode";
	public static String NORMAL_STATS_MENU_LABEL = "Regular Nodes";
	public static String TIMED_STATS_MENU_LABEL = "Timed Nodes";
	public static String EDIT_MODE_MENU_LABEL = "Edit Network in Table";
	public static String UPDATE_INITIAL_STATES_MENU_LABEL = "Update Initial States";

	public static String NODE_MAIN_MENU_LABEL = "BioNSi";
	public static String NODE_EDIT_MENU_LABEL = "Edit node";
	public static String EDGE_MAIN_MENU_LABEL = "BioNSi";
	public static String EDGE_EDIT_MENU_LABEL = "Edit edge";
	public static String DESTROY_NETWORK_MENU_LABEL = "Destroy Network";

	/**
	 * `checkIfNetworkExists` compares each network's name column against this value.
	 */
	public static String NEW_NETWORK_NAME = "BioNSi_Network";
	public static String NEW_STYLE_NAME = "BioNSi";

	// edge labels
	public static String EDGE_WEIGHT = "Weight";
	public static String EDGE_TYPE = "Type";

	// node attributes
	public static String NODE_MAX_THR = "Max Threshold";
	public static String NODE_MIN_THR = "Min Threshold";
	public static String NODE_FULL_NAME = "Full Name";
	public static String NODE_COLOR = "Color";
	public static String NODE_TYPE = "Type";
	public static String NODE_STATE = "State";
	public static String MAX_NODE_STATE = "Max State";
	public static String NODE_SHAPE = "Shape";
	public static String TOOL_TIP = "Tool Tip";

	// edge options types
	public static String EDGE_TYPE_REGULAR = "Regular";
	public static String EDGE_TYPE_CONDITION = "Condition";
	public static String EDGE_TYPE_DELAY = "Delay";

	// node options types
	public static String NODE_TYPE_NORMAL = "N";
	public static String NODE_TYPE_DEP = "D";
	/**
	 * The only node-type constant declared final; the other configuration fields are mutable
	 * statics.
	 */
	public static final String NODE_TYPE_TIMED = "T";

	// node colour type
	public static String NODE_COLOR_OPT1 = "Blue";
	public static String NODE_COLOR_OPT2 = "Green";
	public static String NODE_COLOR_OPT3 = "Pink";
	public static String NODE_COLOR_OPT4 = "Purple";
	public static String NODE_COLOR_OPT5 = "Brown";
	public static String NODE_COLOR_OPT6 = "Black";

	// node shape type
	public static String NODE_SHAPE_OPT1 = "Rectangle";
	public static String NODE_SHAPE_OPT2 = "Diamond";
	public static String NODE_SHAPE_OPT3 = "Ellipse";
	public static String NODE_SHAPE_OPT4 = "Hexagon";
	public static String NODE_SHAPE_OPT5 = "Triangle";
	public static String NODE_SHAPE_OPT6 = "V";

	// edge condition type
	public static String COND_AND = "All of the rules hold";
	/**
	 * `parseEdgeRow` chooses among these three conditions from the sufficient rule count in each
	 * edge row.
	 */
	public static String COND_OR = "At least 1 of the rules holds";
	public static String COND_OTHER = "At least k of the rules hold:";

	// dependency edge rule options
	public static String DEPEND_RULE_MORE = "is more than";
	/**
	 * Paired with `DEPEND_RULE_MORE`; `parseEdgeRow` picks one according to whether a dependency
	 * column contains "<" or ">".
	 */
	public static String DEPEND_RULE_LESS = "is less than";

	public static String RUN_MODE_CONST = "Constant";
	public static String RUN_MODE_LOG = "Logarithmic";
	public static String RUN_MODE_LIN = "Linear";

	// node dialog labels
	public static String NODE_NAME_LABEL = "Node Name:";
	public static String NODE_STATE_LABEL = "Node Inital State:";
	public static String NODE_SHAPE_LABEL = "Node Shape:";
	public static String NODE_COLOR_LABEL = "Node Color:";

	// default location for node
	public static double DEFAULT_NODE_LOCATION = -1;
	/**
	 * Used when a node is created without a colour given.
	 */
	public static String DEFAULT_NODE_COLOR = "#0000ff";

	// parse import csv
	private static boolean parseNodes = false;
	/**
	 * Section flags written only through `updateBooleans`. Being static, they keep their values
	 * after an import ends.
	 */
	private static boolean parseTimedNodes = false;
	private static boolean parseEdges = false;
	/**
	 * The absolute path of the last file saved or imported, empty until the first success. It is
	 * the starting location for the save, open and folder dialogs.
	 */
	private static String prev_path = "";
}
