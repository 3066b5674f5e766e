/*
 * Stand-in for the Cytoscape host, which no registry serves: saving and opening a session. The
 * session file holds every network (name, table columns and rows, nodes, edges, node positions,
 * the style of its view), which one was current, and the files the apps added under their names.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.session.CySession;
import org.cytoscape.session.events.SessionAboutToBeSavedEvent;
import org.cytoscape.session.events.SessionLoadedEvent;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualStyle;

public class SessionFile {

	private final Networks networks;
	private final Styles styles;
	private final Events events;

	public SessionFile(Networks networks, Styles styles, Events events) {
		this.networks = networks;
		this.styles = styles;
		this.events = events;
	}

	/**
	 * A Cytoscape session is a zip archive of networks, tables, views and styles. This writes one
	 * Java-serialized object instead, so neither can open a file written by the other.
	 */
	public void save(File file) throws IOException {
		SessionAboutToBeSavedEvent event = new SessionAboutToBeSavedEvent(this);
		events.fire(event);
		Saved saved = new Saved();
		for (CyNetwork network : networks.getNetworkSet()) {
			SavedNetwork s = new SavedNetwork();
			s.networkRow = values(network.getRow(network));
			s.nodeColumns = columns(network.getDefaultNodeTable());
			s.edgeColumns = columns(network.getDefaultEdgeTable());
			List<CyNode> nodes = network.getNodeList();
			List<CyNetworkView> views = new ArrayList<>(networks.getNetworkViews(network));
			for (CyNode node : nodes) {
				s.nodeRows.add(values(network.getRow(node)));
				if (!views.isEmpty()) {
					// Only the first view of each network is kept, and of that view only the node
					// positions. Cytoscape saves every view along with its other visual
					// properties.
					View<CyNode> nodeView = views.get(0).getNodeView(node);
					s.positions.add(new double[] { nodeView.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION),
							nodeView.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION) });
				}
			}
			for (CyEdge edge : network.getEdgeList()) {
				s.edgeEnds.add(new int[] { nodes.indexOf(edge.getSource()), nodes.indexOf(edge.getTarget()) });
				s.edgeRows.add(values(network.getRow(edge)));
			}
			s.hasView = !views.isEmpty();
			// Only the title is saved, not the style itself. On opening, a view stays on the
			// default style when no style present has that title, whereas Cytoscape stores the
			// styles in the session.
			s.style = views.isEmpty() ? null : styles.getVisualStyle(views.get(0)).getTitle();
			s.current = network == networks.getCurrentNetwork();
			saved.networks.add(s);
		}
		for (Map.Entry<String, List<File>> entry : event.getAppFileListMap().entrySet()) {
			Map<String, byte[]> files = new LinkedHashMap<>();
			for (File f : entry.getValue())
				files.put(f.getName(), Files.readAllBytes(f.toPath()));
			saved.appFiles.put(entry.getKey(), files);
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(saved);
		}
	}

	public void open(File file) throws IOException, ClassNotFoundException {
		Saved saved;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			saved = (Saved) in.readObject();
		}
		for (CyNetwork network : networks.getNetworkSet())
			networks.destroyNetwork(network);
		CyNetwork current = null;
		for (SavedNetwork s : saved.networks) {
			CyNetwork network = networks.createNetwork();
			setValues(network.getRow(network), s.networkRow);
			addColumns(network.getDefaultNodeTable(), s.nodeColumns);
			addColumns(network.getDefaultEdgeTable(), s.edgeColumns);
			List<CyNode> nodes = new ArrayList<>();
			for (Map<String, Object> row : s.nodeRows) {
				CyNode node = network.addNode();
				setValues(network.getRow(node), row);
				nodes.add(node);
			}
			for (int i = 0; i < s.edgeEnds.size(); i++) {
				// Every edge comes back directed, because directedness is not saved, whereas a
				// Cytoscape session keeps it for each edge.
				CyEdge edge = network.addEdge(nodes.get(s.edgeEnds.get(i)[0]), nodes.get(s.edgeEnds.get(i)[1]), true);
				setValues(network.getRow(edge), s.edgeRows.get(i));
			}
			// A session's elements come back without added-node or added-edge events.
			events.discard(network);
			networks.addNetwork(network);
			if (s.hasView) {
				CyNetworkView view = networks.createNetworkView(network);
				for (int i = 0; i < nodes.size(); i++) {
					View<CyNode> nodeView = view.getNodeView(nodes.get(i));
					nodeView.setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, s.positions.get(i)[0]);
					nodeView.setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, s.positions.get(i)[1]);
				}
				for (VisualStyle style : styles.getAllVisualStyles())
					if (style.getTitle().equals(s.style))
						styles.setVisualStyle(style, view);
				networks.addNetworkView(view);
			}
			if (s.current)
				current = network;
		}
		if (current != null)
			networks.setCurrentNetwork(current);
		File folder = Files.createTempDirectory("session").toFile();
		Map<String, List<File>> appFiles = new HashMap<>();
		for (Map.Entry<String, Map<String, byte[]>> entry : saved.appFiles.entrySet()) {
			File appFolder = new File(folder, entry.getKey());
			appFolder.mkdirs();
			List<File> files = new ArrayList<>();
			for (Map.Entry<String, byte[]> f : entry.getValue().entrySet()) {
				File written = new File(appFolder, f.getKey());
				Files.write(written.toPath(), f.getValue());
				files.add(written);
			}
			appFiles.put(entry.getKey(), files);
		}
		events.fire(new SessionLoadedEvent(this, new CySession(appFiles)));
	}

	private static Map<String, Object> values(CyRow row) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (CyColumn column : row.getTable().getColumns())
			if (!column.getName().equals(CyIdentifiable.SUID))
				values.put(column.getName(), row.get(column.getName(), Object.class));
		return values;
	}

	private static void setValues(CyRow row, Map<String, Object> values) {
		for (Map.Entry<String, Object> entry : values.entrySet())
			row.set(entry.getKey(), entry.getValue());
	}

	private static Map<String, Class<?>> columns(CyTable table) {
		Map<String, Class<?>> columns = new LinkedHashMap<>();
		for (CyColumn column : table.getColumns())
			columns.put(column.getName(), column.getType());
		return columns;
	}

	private static void addColumns(CyTable table, Map<String, Class<?>> columns) {
		for (Map.Entry<String, Class<?>> column : columns.entrySet())
			if (table.getColumn(column.getKey()) == null)
				table.createColumn(column.getKey(), column.getValue(), false);
	}

	private static final class Saved implements Serializable {
		private static final long serialVersionUID = 1L;
		final List<SavedNetwork> networks = new ArrayList<>();
		final Map<String, Map<String, byte[]>> appFiles = new LinkedHashMap<>();
	}

	private static final class SavedNetwork implements Serializable {
		private static final long serialVersionUID = 1L;
		Map<String, Object> networkRow;
		Map<String, Class<?>> nodeColumns;
		Map<String, Class<?>> edgeColumns;
		final List<Map<String, Object>> nodeRows = new ArrayList<>();
		final List<double[]> positions = new ArrayList<>();
		final List<int[]> edgeEnds = new ArrayList<>();
		final List<Map<String, Object>> edgeRows = new ArrayList<>();
		boolean hasView;
		String style;
		boolean current;
	}
}
