/*
 * Stand-in for the Cytoscape host, which no registry serves: the canvas that draws the current
 * network view and takes the user's edits. Right-click on empty space adds a node there; on a node
 * it offers "Add Edge" (then click the target), the apps' entries and "Delete"; on an edge the
 * apps' entries and "Delete". Nodes can be dragged. Each edit is followed by a flush of events.
 */
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualStyle;

public class Canvas extends JPanel {

	private static final long serialVersionUID = 1L;
	/** Where the view's point (0, 0) is drawn, so nodes at small coordinates stay in sight. */
	private static final double OFFSET_X = 80, OFFSET_Y = 60;

	private final Networks networks;
	private final Styles styles;
	private final Events events;
	private final Registrar registrar;
	private CyNode edgeSource;
	private View<CyNode> dragged;
	private int nodeCount = 0;

	public Canvas(Networks networks, Styles styles, Events events, Registrar registrar) {
		this.networks = networks;
		this.styles = styles;
		this.events = events;
		this.registrar = registrar;
		setBackground(Color.WHITE);
		setToolTipText("");
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger())
					showMenu(e);
				else
					press(e.getPoint());
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					showMenu(e);
				dragged = null;
			}

			public void mouseDragged(MouseEvent e) {
				if (dragged != null) {
					dragged.setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, e.getX() - OFFSET_X);
					dragged.setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, e.getY() - OFFSET_Y);
					repaint();
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	private CyNetworkView view() {
		return networks.getCurrentNetworkView();
	}

	/** Adds a node at a point of the view, as the user's "Add Node" does. */
	public CyNode addNodeAt(double x, double y) {
		CyNetwork network = view().getModel();
		CyNode node = network.addNode();
		network.getRow(node).set(CyNetwork.NAME, "Node " + (++nodeCount));
		View<CyNode> nodeView = view().getNodeView(node);
		nodeView.setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, x);
		nodeView.setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, y);
		events.flushPayloadEvents();
		repaint();
		return node;
	}

	/** Adds a directed edge between two nodes, as the user's "Add Edge" does. */
	public CyEdge addEdge(CyNode source, CyNode target) {
		CyEdge edge = view().getModel().addEdge(source, target, true);
		events.flushPayloadEvents();
		repaint();
		return edge;
	}

	/** Deletes edges, then nodes, as the user's "Delete" does. */
	public void delete(Collection<CyNode> nodes, Collection<CyEdge> edges) {
		CyNetwork network = view().getModel();
		if (!edges.isEmpty())
			network.removeEdges(edges);
		if (!nodes.isEmpty())
			network.removeNodes(nodes);
		events.flushPayloadEvents();
		repaint();
	}

	/** The entries the apps' context-menu factories give for a node or an edge, by their labels. */
	public JPopupMenu contextMenu(Object element) {
		JPopupMenu menu = new JPopupMenu();
		CyNetworkView view = view();
		if (element instanceof CyNode) {
			CyNode node = (CyNode) element;
			menu.add(new JMenuItem("Add Edge")).addActionListener(e -> edgeSource = node);
			for (CyNodeViewContextMenuFactory factory : registrar.getServices(CyNodeViewContextMenuFactory.class))
				addEntry(menu, factory, factory.createMenuItem(view, view.getNodeView(node)));
			menu.add(new JMenuItem("Delete"))
					.addActionListener(e -> delete(Collections.singletonList(node), Collections.emptyList()));
		} else if (element instanceof CyEdge) {
			CyEdge edge = (CyEdge) element;
			for (CyEdgeViewContextMenuFactory factory : registrar.getServices(CyEdgeViewContextMenuFactory.class))
				addEntry(menu, factory, factory.createMenuItem(view, view.getEdgeView(edge)));
			menu.add(new JMenuItem("Delete"))
					.addActionListener(e -> delete(Collections.emptyList(), Collections.singletonList(edge)));
		}
		return menu;
	}

	private void addEntry(JPopupMenu menu, Object factory, CyMenuItem item) {
		String preferred = registrar.getProperties(factory).getProperty("preferredMenu");
		if (item == null)
			return;
		if (preferred == null) {
			menu.add(item.getMenuItem());
			return;
		}
		JMenu parent = null;
		for (String name : preferred.split("\\.")) {
			if (parent == null) {
				for (Component c : menu.getComponents())
					if (c instanceof JMenu && ((JMenu) c).getText().equals(name))
						parent = (JMenu) c;
				if (parent == null)
					parent = (JMenu) menu.add(new JMenu(name));
			} else {
				parent = MainWindow.subMenu(parent, name);
			}
		}
		parent.add(item.getMenuItem());
	}

	private void showMenu(MouseEvent e) {
		if (view() == null)
			return;
		Object element = elementAt(e.getPoint());
		JPopupMenu menu;
		if (element == null) {
			menu = new JPopupMenu();
			Point p = e.getPoint();
			menu.add(new JMenuItem("Add Node")).addActionListener(a -> addNodeAt(p.x - OFFSET_X, p.y - OFFSET_Y));
		} else {
			menu = contextMenu(element);
		}
		menu.show(this, e.getX(), e.getY());
	}

	private void press(Point p) {
		if (view() == null)
			return;
		Object element = elementAt(p);
		if (edgeSource != null) {
			CyNode source = edgeSource;
			edgeSource = null;
			if (element instanceof CyNode && view().getModel().containsNode(source))
				addEdge(source, (CyNode) element);
			return;
		}
		if (element instanceof CyNode)
			dragged = view().getNodeView((CyNode) element);
	}

	/** The node, else the edge, drawn at a point of the canvas, or null. */
	public Object elementAt(Point p) {
		CyNetworkView view = view();
		if (view == null)
			return null;
		List<View<CyNode>> nodes = new ArrayList<>(view.getNodeViews());
		Collections.reverse(nodes);
		for (View<CyNode> nodeView : nodes)
			if (bounds(nodeView).contains(p))
				return nodeView.getModel();
		for (View<CyEdge> edgeView : view.getEdgeViews()) {
			Line2D line = line(view, edgeView.getModel());
			if (line != null && line.ptSegDist(p) < 5)
				return edgeView.getModel();
		}
		return null;
	}

	private static double x(View<CyNode> v) {
		return v.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION) + OFFSET_X;
	}

	private static double y(View<CyNode> v) {
		return v.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION) + OFFSET_Y;
	}

	private static Rectangle2D bounds(View<CyNode> v) {
		double w = v.getVisualProperty(BasicVisualLexicon.NODE_WIDTH);
		double h = v.getVisualProperty(BasicVisualLexicon.NODE_HEIGHT);
		return new Rectangle2D.Double(x(v) - w / 2, y(v) - h / 2, w, h);
	}

	/** An edge from the source's centre to the border of the target's box, or null for a loop. */
	private static Line2D line(CyNetworkView view, CyEdge edge) {
		if (edge.getSource() == edge.getTarget())
			return null;
		View<CyNode> s = view.getNodeView(edge.getSource());
		View<CyNode> t = view.getNodeView(edge.getTarget());
		Rectangle2D target = bounds(t);
		double dx = x(s) - x(t), dy = y(s) - y(t);
		double scale = Math.min(dx == 0 ? Double.MAX_VALUE : target.getWidth() / 2 / Math.abs(dx),
				dy == 0 ? Double.MAX_VALUE : target.getHeight() / 2 / Math.abs(dy));
		scale = Math.min(scale, 1);
		return new Line2D.Double(x(s), y(s), x(t) + dx * scale, y(t) + dy * scale);
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		CyNetworkView view = view();
		if (view == null)
			return;
		VisualStyle style = styles.getVisualStyle(view);
		style.apply(view);
		// Without this dependency, arrows are always drawn black; Cytoscape then paints them with
		// EDGE_TARGET_ARROW_UNSELECTED_PAINT, which a style can set.
		boolean arrowMatchesEdge = style instanceof Styles.Style && ((Styles.Style) style).isEnabled("arrowColorMatchesEdge");
		Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (View<CyEdge> edgeView : view.getEdgeViews())
			paintEdge(g, view, edgeView, arrowMatchesEdge);
		for (View<CyNode> nodeView : view.getNodeViews())
			paintNode(g, nodeView);
		g.dispose();
	}

	private void paintNode(Graphics2D g, View<CyNode> v) {
		Rectangle2D b = bounds(v);
		Shape shape = shape(v.getVisualProperty(BasicVisualLexicon.NODE_SHAPE).getSerializableString(), b);
		g.setPaint(v.getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
		g.fill(shape);
		g.setPaint(v.getVisualProperty(BasicVisualLexicon.NODE_BORDER_PAINT));
		g.setStroke(new BasicStroke(v.getVisualProperty(BasicVisualLexicon.NODE_BORDER_WIDTH).floatValue()));
		g.draw(shape);
		g.setPaint(v.getVisualProperty(BasicVisualLexicon.NODE_LABEL_COLOR));
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, v.getVisualProperty(BasicVisualLexicon.NODE_LABEL_FONT_SIZE)));
		String[] lines = v.getVisualProperty(BasicVisualLexicon.NODE_LABEL).split("\n");
		int height = g.getFontMetrics().getHeight();
		for (int i = 0; i < lines.length; i++) {
			int width = g.getFontMetrics().stringWidth(lines[i]);
			g.drawString(lines[i], (float) (b.getCenterX() - width / 2.0),
					(float) (b.getCenterY() - height * lines.length / 2.0 + height * (i + 0.8)));
		}
	}

	private static Shape shape(String name, Rectangle2D b) {
		double x = b.getX(), y = b.getY(), w = b.getWidth(), h = b.getHeight();
		switch (name) {
		case "ROUND_RECTANGLE":
			return new RoundRectangle2D.Double(x, y, w, h, w / 4, h / 4);
		case "ELLIPSE":
			return new Ellipse2D.Double(x, y, w, h);
		case "DIAMOND":
			return polygon(x + w / 2, y, x + w, y + h / 2, x + w / 2, y + h, x, y + h / 2);
		case "TRIANGLE":
			return polygon(x + w / 2, y, x + w, y + h, x, y + h);
		case "HEXAGON":
			return polygon(x + w / 4, y, x + 3 * w / 4, y, x + w, y + h / 2, x + 3 * w / 4, y + h, x + w / 4, y + h, x,
					y + h / 2);
		case "VEE":
			return polygon(x, y, x + w / 2, y + h / 3, x + w, y, x + w / 2, y + h);
		default:
			return b;
		}
	}

	private static Shape polygon(double... points) {
		Path2D path = new Path2D.Double();
		path.moveTo(points[0], points[1]);
		for (int i = 2; i < points.length; i += 2)
			path.lineTo(points[i], points[i + 1]);
		path.closePath();
		return path;
	}

	private void paintEdge(Graphics2D g, CyNetworkView view, View<CyEdge> v, boolean arrowMatchesEdge) {
		// Only the unselected paint is ever used, as nothing on this canvas can be selected;
		// Cytoscape paints selected edges with EDGE_STROKE_SELECTED_PAINT.
		Paint paint = v.getVisualProperty(BasicVisualLexicon.EDGE_UNSELECTED_PAINT);
		float width = v.getVisualProperty(BasicVisualLexicon.EDGE_WIDTH).floatValue();
		String type = v.getVisualProperty(BasicVisualLexicon.EDGE_LINE_TYPE).getSerializableString();
		Stroke stroke = type.equals("LONG_DASH") ? new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 12, 8 }, 0)
				: type.equals("VERTICAL_SLASH") ? new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 2, 5 }, 0)
				: new BasicStroke(width);
		g.setPaint(paint);
		g.setStroke(stroke);
		Line2D line = line(view, v.getModel());
		Point2D labelAt;
		// A loop gets a plain circle above its node and no arrow; Cytoscape draws the target arrow
		// on loops too.
		if (line == null) {
			Rectangle2D b = bounds(view.getNodeView(v.getModel().getSource()));
			g.draw(new Ellipse2D.Double(b.getCenterX() - 15, b.getY() - 28, 30, 30));
			labelAt = new Point2D.Double(b.getCenterX(), b.getY() - 30);
		} else {
			g.draw(line);
			g.setStroke(new BasicStroke(width));
			g.setPaint(arrowMatchesEdge ? paint : Color.BLACK);
			paintArrow(g, line, v.getVisualProperty(BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE).getSerializableString());
			labelAt = new Point2D.Double((line.getX1() + line.getX2()) / 2, (line.getY1() + line.getY2()) / 2);
		}
		int size = v.getVisualProperty(BasicVisualLexicon.EDGE_LABEL_FONT_SIZE);
		String label = v.getVisualProperty(BasicVisualLexicon.EDGE_LABEL);
		if (size > 0 && !label.isEmpty()) {
			// Edge labels are always black here; Cytoscape draws them in the EDGE_LABEL_COLOR the
			// style sets.
			g.setPaint(Color.BLACK);
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, size));
			g.drawString(label, (float) labelAt.getX(), (float) labelAt.getY());
		}
	}

	private static void paintArrow(Graphics2D g, Line2D line, String shape) {
		double angle = Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
		double x = line.getX2(), y = line.getY2();
		if (shape.equals("ARROW")) {
			g.fill(polygon(x, y, x - 14 * Math.cos(angle - 0.4), y - 14 * Math.sin(angle - 0.4),
					x - 14 * Math.cos(angle + 0.4), y - 14 * Math.sin(angle + 0.4)));
		} else if (shape.equals("T")) {
			double px = 9 * Math.sin(angle), py = -9 * Math.cos(angle);
			g.setStroke(new BasicStroke(4));
			g.draw(new Line2D.Double(x - px, y - py, x + px, y + py));
		}
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		Object element = elementAt(e.getPoint());
		if (element instanceof CyNode)
			return view().getNodeView((CyNode) element).getVisualProperty(BasicVisualLexicon.NODE_TOOLTIP);
		if (element instanceof CyEdge)
			return view().getEdgeView((CyEdge) element).getVisualProperty(BasicVisualLexicon.EDGE_TOOLTIP);
		return null;
	}
}
