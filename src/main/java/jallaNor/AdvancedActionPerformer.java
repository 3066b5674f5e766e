/*
 * Builds a BioNSi network file from KGML pathways. createBionsiFile first reads the expression
 * levels, then parses each KGML file into a MapTuple of gene entries keyed by entry id and
 * relations keyed by IntegerPair. mergePathway folds each MapTuple into three insertion-ordered
 * maps keyed by node name, so entry ids from different files never mix. Self loops are added after
 * every file is merged, and createCsvContent renders the maps and levels to text that is written
 * in one go. A parse or IO failure ends the run with null, while smaller problems such as unknown
 * ids or symbols only skip that item and go to logError.
 */
package jallaNor;

import app.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Turns KEGG pathway files (KGML) and an expression CSV into a BioNSi network CSV, and reads
 * expression CSVs for Update Initial States. Problems met on the way are written to the error
 * writer given at construction; a null writer drops them.
 */
public class AdvancedActionPerformer {

	/**
	 * Expression levels are rescaled so that the highest level becomes this state, the same scale
	 * Utils.updateInitialStates uses.
	 */
	private static final int NORMALIZE_TO = 9;
	/**
	 * Looked up in the interaction dictionary for the weight of the self loop that every node
	 * gets; a missing entry or a 0 means no self loops are added.
	 */
	private static final String SELF_LOOP_KEY = "self loop";
	/**
	 * Dictionary key under which a relation with no subtype element finds its weight.
	 */
	private static final String NO_SUBTYPE_KEY = "";
	/**
	 * Required tag of the root element; any other root makes parseKgmlFile throw.
	 */
	private static final String KGML_ROOT = "pathway";
	/**
	 * Only entries whose type attribute equals this exactly become nodes; entries of other types
	 * are dropped, and so are relations that touch them.
	 */
	private static final String GENE_ENTRY_TYPE = "gene";
	
	/**
	 * Used by every method through logError. It is written to but never flushed or closed here, so
	 * the caller owns it.
	 */
	private BufferedWriter errorWriter;
	
	public AdvancedActionPerformer(BufferedWriter errorWriter)
	{
		this.errorWriter = errorWriter;
	}
	
	/**
	 * Reads an expression CSV of "name,level" lines, for example "TP53,40". Blank lines are
	 * skipped, and trailing empty columns ("TP53,40,,") are ignored. Any other line (a header, a
	 * missing name, a level that is not an integer, a third column) throws, naming the line. A
	 * name listed twice keeps its last level.
	 */
	public HashMap<String,Integer> readKeggParserInitialLevels(File expressions) throws IOException
	{
		HashMap<String,Integer> levels = new HashMap<>();
		// Decoded as UTF-8 whatever the platform default is; the finally below closes the reader
		// even when a bad line throws.
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(expressions),
				StandardCharsets.UTF_8));
		try
		{
			String line;
			int lineCnt = 0;
			while ((line = br.readLine()) != null)
			{
				lineCnt++;
				// A byte order mark left by spreadsheet programs is not part of the first name.
				if (lineCnt == 1 && line.startsWith("\uFEFF"))
					line = line.substring(1);
				if (line.trim().isEmpty())
					continue;
				// split drops trailing empty strings, so "TP53,40,," yields two fields, while
				// "TP53,,40" yields three and is refused; a line with no comma yields one field
				// and is refused too.
				String[] fields = line.split(",");
				if (fields.length != 2 || fields[0].trim().isEmpty())
					throw new IOException("Bad line " + lineCnt + " in " + expressions.getName() + ": " + line);
				int level;
				try
				{
					// Spaces around the number are allowed (" 40 " parses to 40), and negative
					// levels pass this check.
					level = Integer.parseInt(fields[1].trim());
				}
				catch (NumberFormatException e)
				{
					throw new IOException("Bad level in line " + lineCnt + " of " + expressions.getName() + ": "
							+ line, e);
				}
				levels.put(fields[0].trim(), level);
			}
		}
		finally
		{
			br.close();
		}
		return levels;
	}
	
	/**
	 * Merges the gene entries and relations of every KGML file into one network and writes it to
	 * outFile in the CSV form Utils.importFile reads. Nodes are merged by name (the first graphics
	 * name of the entry); an edge between two names keeps the first non-zero weight met; each node
	 * gets a self loop of the "self loop" weight unless that weight is 0. Returns outFile, or null
	 * when a file is not KGML, the expression file cannot be read or outFile cannot be written;
	 * the cause is written to the error writer.
	 */
	public File createBionsiFile(File[] xmlFiles, File expressionFile, File outFile,
			HashMap<String,Integer> interactionDictionary)
	{
		// A null dictionary acts as an empty one: every relation weight then comes out 0, so no
		// edges are added, and there are no self loops either.
		if (interactionDictionary == null)
			interactionDictionary = new HashMap<>();
		
		HashMap<String,Integer> levels;
		try
		{
			// The expression file is read before any KGML, so a bad expression file fails before
			// any pathway is parsed.
			levels = readKeggParserInitialLevels(expressionFile);
		}
		catch (Exception e)
		{
			logException(expressionFile, e);
			return null;
		}
		
		// Node name -> every name of the node, and node name -> KGML position, in the order the
		// nodes were first met.
		LinkedHashMap<String,ArrayList<String>> nodes = new LinkedHashMap<>();
		LinkedHashMap<String,double[]> positions = new LinkedHashMap<>();
		// Keyed by (source name, target name) in that direction; insertion order sets the order of
		// the Edges section.
		LinkedHashMap<SimpleImmutableEntry<String,String>,Integer> edges = new LinkedHashMap<>();
		
		if (xmlFiles != null)
		{
			for (File xmlFile : xmlFiles)
			{
				// Positions are keyed by entry id, which is unique only within one file, so each
				// file gets a fresh map.
				HashMap<Integer,double[]> entryPositions = new HashMap<>();
				MapTuple pathway;
				try
				{
					pathway = parseKgmlFile(xmlFile, interactionDictionary, entryPositions);
				}
				catch (Exception e)
				{
					logException(xmlFile, e);
					// One file that cannot be parsed aborts the whole run; nothing has been
					// written to outFile at this point.
					return null;
				}
				mergePathway(xmlFile, pathway, entryPositions, nodes, positions, edges);
			}
		}
		
		Integer selfLoopWeight = interactionDictionary.get(SELF_LOOP_KEY);
		if (selfLoopWeight == null)
		{
			logError("No weight given for \"" + SELF_LOOP_KEY + "\"; no self loops added.");
			selfLoopWeight = 0;
		}
		if (selfLoopWeight != 0)
		{
			// This runs after all files are merged, so every node from any file gets exactly one
			// self loop. put cannot replace a relation edge here, because mergePathway never
			// stores an edge from a name to itself.
			for (String nodeName : nodes.keySet())
				edges.put(new SimpleImmutableEntry<>(nodeName, nodeName), selfLoopWeight);
		}
		
		String content = createCsvContent(nodes, positions, edges, levels);
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(outFile));
			try
			{
				out.write(content);
			}
			finally
			{
				// Closed even if write throws; the IOException then reaches the catch below and
				// the method returns null.
				out.close();
			}
		}
		catch (IOException e)
		{
			logException(outFile, e);
			return null;
		}
		return outFile;
	}
	
	/**
	 * Reads one KGML file. The node map holds entry id -> names of each gene entry, the edge map
	 * (entry1, entry2) -> summed weight of each relation between two gene entries whose weight is
	 * not 0 (the first relation of a pair wins). The x;y of each entry goes to entryPositions.
	 */
	private MapTuple parseKgmlFile(File xmlFile, HashMap<String,Integer> interactionDictionary,
			HashMap<Integer,double[]> entryPositions) throws ParserConfigurationException, SAXException, IOException
	{
		// readXml throws on malformed XML, and createBionsiFile turns that into a logged null
		// result.
		Element root = readXml(xmlFile).getDocumentElement();
		if (root == null || !KGML_ROOT.equals(root.getTagName()))
			throw new IOException(xmlFile.getName() + " is not a KGML file: the root element is "
					+ (root == null ? "missing" : "<" + root.getTagName() + ">") + ", not <" + KGML_ROOT + ">");
		
		String fileName = xmlFile.getName();
		// LinkedHashMaps keep document order, which mergePathway carries into the order of nodes
		// and edges in the output.
		HashMap<Integer,ArrayList<String>> nodeMap = new LinkedHashMap<>();
		HashMap<IntegerPair,Integer> edgeMap = new LinkedHashMap<>();
		
		for (Element entry : childElements(root, "entry"))
		{
			if (!GENE_ENTRY_TYPE.equals(entry.getAttribute("type")))
				continue;
			Integer id = parseId(entry.getAttribute("id"));
			if (id == null)
			{
				logError(fileName + ": gene entry with bad id \"" + entry.getAttribute("id") + "\" skipped.");
				continue;
			}
			// The first entry with a given id keeps it, and relations to that id use the first
			// entry's names.
			if (nodeMap.containsKey(id))
			{
				logError(fileName + ": gene entry id " + id + " appears twice; the second is skipped.");
				continue;
			}
			// Only the first graphics child counts, for both the names and the position; an entry
			// without graphics has no names and is skipped.
			List<Element> graphics = childElements(entry, "graphics");
			ArrayList<String> names = graphics.isEmpty() ? new ArrayList<String>()
					: splitNames(graphics.get(0).getAttribute("name"));
			if (names.isEmpty())
			{
				logError(fileName + ": gene entry " + id + " has no graphics name; skipped.");
				continue;
			}
			nodeMap.put(id, names);
			// A missing or bad x or y leaves the entry without a position, but it is still a node.
			double[] position = readPosition(graphics.get(0));
			if (position != null)
				entryPositions.put(id, position);
		}
		
		for (Element relation : childElements(root, "relation"))
		{
			String first = relation.getAttribute("entry1");
			String second = relation.getAttribute("entry2");
			Integer entry1 = parseId(first);
			Integer entry2 = parseId(second);
			// Relations that touch non-gene entries, or entries skipped above, end up here,
			// because nodeMap holds only the gene entries that were kept.
			if (entry1 == null || entry2 == null || !nodeMap.containsKey(entry1) || !nodeMap.containsKey(entry2))
			{
				logError(fileName + ": relation " + first + " -> " + second
						+ " does not join two known gene entries; skipped.");
				continue;
			}
			int weight = 0;
			List<Element> subtypes = childElements(relation, "subtype");
			// With no subtype, the weight comes from NO_SUBTYPE_KEY. With subtypes it is their
			// sum, and a symbol missing from the dictionary adds 0. For example, subtypes weighted
			// 1 and 1 give 2, while 1 and -1 give 0 and the relation is dropped.
			if (subtypes.isEmpty())
			{
				weight = weightOf(NO_SUBTYPE_KEY, interactionDictionary, fileName, first, second);
			}
			for (Element subtype : subtypes)
			{
				weight += weightOf(subtype.getAttribute("value").trim(), interactionDictionary, fileName, first,
						second);
			}
			// Because of putIfAbsent, a later relation for the same ordered entry pair is ignored,
			// but (2,1) after (1,2) is kept as an edge of its own.
			if (weight != 0)
				edgeMap.putIfAbsent(new IntegerPair(entry1, entry2), weight);
		}
		return new MapTuple(nodeMap, edgeMap);
	}
	
	/**
	 * Adds one pathway to the merged network. A node already known by name gains the names it
	 * lacked and keeps its first position; an edge between two names already joined keeps its
	 * first weight. A relation between two entries of the same name is left to the self loop.
	 */
	private void mergePathway(File xmlFile, MapTuple pathway, HashMap<Integer,double[]> entryPositions,
			LinkedHashMap<String,ArrayList<String>> nodes, LinkedHashMap<String,double[]> positions,
			LinkedHashMap<SimpleImmutableEntry<String,String>,Integer> edges)
	{
		HashMap<Integer,ArrayList<String>> nodeMap = pathway.getNodeMap();
		for (Map.Entry<Integer,ArrayList<String>> entry : nodeMap.entrySet())
		{
			ArrayList<String> names = entry.getValue();
			// The first name is the node's identity. Entries that share a first name merge, across
			// files and within one file, while an entry listing the same names in another order
			// starts a different node.
			String nodeName = names.get(0);
			ArrayList<String> known = nodes.get(nodeName);
			if (known == null)
			{
				// A copy, so adding names from later files never changes the list held in the
				// pathway's nodeMap.
				nodes.put(nodeName, new ArrayList<>(names));
			}
			else
			{
				for (String name : names)
				{
					// Example: TP53 known as [TP53, BCC7] and met again as [TP53, P53] becomes
					// [TP53, BCC7, P53].
					if (!known.contains(name))
						known.add(name);
				}
			}
			double[] position = entryPositions.get(entry.getKey());
			if (position != null)
				positions.putIfAbsent(nodeName, position);
		}
		for (Map.Entry<IntegerPair,Integer> edge : pathway.getEdgeMap().entrySet())
		{
			// Both ids are present in nodeMap, because parseKgmlFile stores edges only between
			// entries it kept.
			String source = nodeMap.get(edge.getKey().getFirst()).get(0);
			String target = nodeMap.get(edge.getKey().getSecond()).get(0);
			// Two different entries with the same first name collapse into one node, so a relation
			// between them would be a self loop; createBionsiFile adds self loops to every node
			// instead.
			if (source.equals(target))
			{
				logError(xmlFile.getName() + ": relation " + edge.getKey().getFirst() + " -> "
						+ edge.getKey().getSecond() + " joins " + source + " to itself; skipped.");
				continue;
			}
			// Entries from different files map to the same names, so an edge repeated across
			// pathways keeps the weight from the first file.
			edges.putIfAbsent(new SimpleImmutableEntry<>(source, target), edge.getValue());
		}
	}
	
	/**
	 * Builds the sections Utils.importFile reads, with the same headers Utils.createStringFromGraph
	 * writes: regular nodes (state from the expression levels, max state DEFAULT_MAX_STATE, shape
	 * NODE_SHAPE_OPT1, grey colour of the state, KGML x;y or an empty position), an empty timed
	 * nodes section, and edges with delay 0 and no dependencies.
	 */
	private String createCsvContent(LinkedHashMap<String,ArrayList<String>> nodes,
			LinkedHashMap<String,double[]> positions, LinkedHashMap<SimpleImmutableEntry<String,String>,Integer> edges,
			HashMap<String,Integer> levels)
	{
		// Maps a state to its colour string and is looked up with each node's rescaled state.
		HashMap<Integer,String> colourMap = Utils.generateColourDictionary();
		// With no levels every node gets state 0, through initialState's highestLevel check.
		int highestLevel = levels.isEmpty() ? 0 : Collections.max(levels.values());
		
		StringBuilder sb = new StringBuilder();
		sb.append("*****Regular Nodes*****\n");
		sb.append("Node,Initial State,Max State,Shape,Color,Position(x;y)\n");
		for (Map.Entry<String,ArrayList<String>> node : nodes.entrySet())
		{
			int state = initialState(node.getValue(), levels, highestLevel);
			double[] position = positions.get(node.getKey());
			// The position is written as x;y so that its separator does not split a column; a node
			// with no position gets an empty field.
			sb.append(node.getKey() + "," + state + "," + Utils.DEFAULT_MAX_STATE + "," + Utils.NODE_SHAPE_OPT1 + ","
					+ colourMap.get(state) + "," + (position == null ? "" : position[0] + ";" + position[1]) + ",\n");
		}
		sb.append("\n*****Timed Nodes*****\n"
				+ "Node,Shape,Color,Position(x;y),Entry Step,Repeating,Timed Expression (State:duration)\n");
		sb.append("\n*****Edges*****\nSource Node,Target Node,Weight,Delay,Sufficient number of rules,Dependencies\n");
		for (Map.Entry<SimpleImmutableEntry<String,String>,Integer> edge : edges.entrySet())
		{
			// The fixed 0,0 fill Delay and Sufficient number of rules, and the trailing comma
			// leaves Dependencies empty.
			sb.append(edge.getKey().getKey() + "," + edge.getKey().getValue() + "," + edge.getValue() + ",0,0,\n");
		}
		return sb.toString();
	}
	
	/**
	 * The level of the first of the names listed in the expression file, rescaled so the highest
	 * level is 9 (for example 13 with a highest of 40 gives round(2.925) = 3). 0 when no name is
	 * listed or the highest level is 0; kept within 0..9 should the file hold negative levels.
	 */
	private static int initialState(ArrayList<String> names, HashMap<String,Integer> levels, int highestLevel)
	{
		if (highestLevel == 0)
			return 0;
		// Names are tried in the node's list order, so the node's own name is checked first, then
		// the aliases gathered from any file.
		for (String name : names)
		{
			Integer level = levels.get(name);
			if (level != null)
			{
				// The arithmetic is done in double so the ratio is not truncated before rounding;
				// Math.round rounds halves up, so 4.5 gives 5.
				int state = (int) Math.round(((double) NORMALIZE_TO * level) / highestLevel);
				return Math.max(0, Math.min(NORMALIZE_TO, state));
			}
		}
		return 0;
	}
	
	/**
	 * Looks up one interaction symbol. An unknown symbol is logged and contributes 0, so it
	 * neither adds weight nor cancels it.
	 */
	private int weightOf(String symbol, HashMap<String,Integer> interactionDictionary, String fileName,
			String entry1, String entry2)
	{
		Integer weight = interactionDictionary.get(symbol);
		if (weight == null)
		{
			logError(fileName + ": relation " + entry1 + " -> " + entry2 + ": interaction symbol \"" + symbol
					+ "\" has no weight; skipped.");
			return 0;
		}
		return weight;
	}
	
	/**
	 * KGML names look like "TP53, BCC7, LFS1, ..."; the trailing "..." of a shortened list is not
	 * a name.
	 */
	private static ArrayList<String> splitNames(String graphicsName)
	{
		ArrayList<String> names = new ArrayList<>();
		// Duplicates within one list are dropped, so the first element is the first distinct name.
		for (String name : graphicsName.split(","))
		{
			name = name.trim();
			if (!name.isEmpty() && !name.equals("...") && !names.contains(name))
				names.add(name);
		}
		return names;
	}
	
	/**
	 * Returns null when either attribute does not parse or is NaN or infinite, so callers never
	 * store a partial position.
	 */
	private static double[] readPosition(Element graphics)
	{
		try
		{
			double x = Double.parseDouble(graphics.getAttribute("x").trim());
			double y = Double.parseDouble(graphics.getAttribute("y").trim());
			if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y))
				return null;
			return new double[] { x, y };
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
	
	/**
	 * Returns null for anything that is not an integer, and callers treat that as a bad or unknown
	 * id.
	 */
	private static Integer parseId(String id)
	{
		try
		{
			return Integer.parseInt(id.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
	
	/**
	 * Collects direct children only, in document order; nested elements with the same tag are not
	 * collected.
	 */
	private static List<Element> childElements(Element parent, String tagName)
	{
		List<Element> children = new ArrayList<>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE && tagName.equals(((Element) child).getTagName()))
				children.add((Element) child);
		}
		return children;
	}
	
	/**
	 * KGML files name KEGG's DTD on the web. It is neither fetched nor validated against, so a
	 * file parses offline; a file that is not well-formed XML throws.
	 */
	private static Document readXml(File xmlFile) throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		factory.setExpandEntityReferences(false);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		try
		{
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e)
		{
			// Another parser; the entity resolver below still keeps the DTD from being fetched.
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		// Warnings and recoverable errors, which validity checks against an unread DTD could
		// raise, are ignored; only fatal well-formedness errors throw.
		builder.setErrorHandler(new ErrorHandler() {
			@Override
			public void warning(SAXParseException e)
			{
			}
			
			@Override
			public void error(SAXParseException e)
			{
			}
			
			@Override
			public void fatalError(SAXParseException e) throws SAXException
			{
				throw e;
			}
		});
		return builder.parse(xmlFile);
	}
	
	private void logException(File file, Exception e)
	{
		// The exception's toString gives both its class and its message.
		logError((file == null ? "no file" : file.getName()) + ": " + e);
	}
	
	private void logError(String message)
	{
		// With no writer, every problem is dropped without a trace.
		if (this.errorWriter == null)
			return;
		try
		{
			this.errorWriter.write(message);
			this.errorWriter.newLine();
		}
		catch (IOException e)
		{
			// A failing error writer does not stop the conversion; the stack trace goes to
			// standard error instead.
			e.printStackTrace();
		}
	}
	
}
