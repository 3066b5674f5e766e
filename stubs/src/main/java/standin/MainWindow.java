/*
 * Stand-in for the Cytoscape host, which no registry serves: the main window, with a menu bar and
 * toolbar built from the registered actions, the WEST, SOUTH and EAST panels holding registered
 * panel components as tabs, the canvas in the centre and a status line.
 */
package standin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;

public class MainWindow implements CySwingApplication {

	private final JFrame frame = new JFrame("Cytoscape stand-in");
	private final JMenuBar menuBar = new JMenuBar();
	private final JToolBar toolBar = new JToolBar();
	private final JLabel status = new JLabel(" ");
	private final Map<CytoPanelName, Panel> panels = new EnumMap<>(CytoPanelName.class);

	public MainWindow(Canvas canvas, SessionFile session) {
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setJMenuBar(menuBar);
		JMenu file = new JMenu("File");
		file.add(new JMenuItem("Save Session…")).addActionListener(e -> chooseSessionFile(session, true));
		file.add(new JMenuItem("Open Session…")).addActionListener(e -> chooseSessionFile(session, false));
		menuBar.add(file);

		// Only the WEST, SOUTH and EAST panels are built, so getCytoPanel gives null for any other
		// name, such as SOUTH_WEST, which Cytoscape does have.
		panels.put(CytoPanelName.WEST, new Panel(CytoPanelName.WEST, CytoPanelState.HIDE, 180));
		panels.put(CytoPanelName.SOUTH, new Panel(CytoPanelName.SOUTH, CytoPanelState.DOCK, 140));
		panels.put(CytoPanelName.EAST, new Panel(CytoPanelName.EAST, CytoPanelState.HIDE, 520));
		panels.get(CytoPanelName.SOUTH).tabs.addTab("Table Panel", new JLabel("The host's table browser."));

		JPanel centre = new JPanel(new BorderLayout());
		centre.add(canvas, BorderLayout.CENTER);
		centre.add(panels.get(CytoPanelName.SOUTH).tabs, BorderLayout.SOUTH);
		JPanel content = new JPanel(new BorderLayout());
		content.add(toolBar, BorderLayout.NORTH);
		content.add(panels.get(CytoPanelName.WEST).tabs, BorderLayout.WEST);
		content.add(centre, BorderLayout.CENTER);
		content.add(panels.get(CytoPanelName.EAST).tabs, BorderLayout.EAST);
		content.add(status, BorderLayout.SOUTH);
		frame.setContentPane(content);
		frame.setSize(1280, 800);
	}

	public JFrame getJFrame() {
		return frame;
	}

	public CytoPanel getCytoPanel(CytoPanelName name) {
		return panels.get(name);
	}

	void setStatus(String text) {
		status.setText(text);
		status.paintImmediately(status.getVisibleRect());
	}

	/** Puts an action in the menu its preferred menu names ("A.B" is A ▸ B), and in the toolbar. */
	void addAction(CyAction action) {
		// Items and buttons follow the order in which actions are registered; Cytoscape orders
		// them by each action's menu and toolbar gravity.
		if (action.isInMenuBar()) {
			JMenu menu = null;
			for (String name : action.getPreferredMenu().split("\\.")) {
				menu = menu == null ? topMenu(name) : subMenu(menu, name);
			}
			menu.add(new JMenuItem(action));
		}
		if (action.isInToolBar()) {
			JButton button = toolBar.add(action);
			Icon icon = (Icon) action.getValue(Action.LARGE_ICON_KEY);
			button.setIcon(icon);
			button.setToolTipText(action.getName());
			button.setHideActionText(icon != null);
		}
		frame.getJMenuBar().revalidate();
	}

	private JMenu topMenu(String name) {
		for (int i = 0; i < menuBar.getMenuCount(); i++)
			if (menuBar.getMenu(i).getText().equals(name))
				return menuBar.getMenu(i);
		return menuBar.add(new JMenu(name));
	}

	static JMenu subMenu(JMenu parent, String name) {
		for (MenuElement element : parent.getPopupMenu().getSubElements())
			if (element instanceof JMenu && ((JMenu) element).getText().equals(name))
				return (JMenu) element;
		return (JMenu) parent.add(new JMenu(name));
	}

	/** The menu item at a path of labels, such as "BioNSi", "File Operations", "Import Network from CSV". */
	public JMenuItem getMenuItem(String... path) {
		MenuElement current = menuBar;
		for (String label : path) {
			MenuElement next = null;
			MenuElement[] elements = current instanceof JMenu ? ((JMenu) current).getPopupMenu().getSubElements()
					: current.getSubElements();
			for (MenuElement element : elements)
				if (element instanceof JMenuItem && ((JMenuItem) element).getText().equals(label))
					next = element;
			if (next == null)
				return null;
			current = next;
		}
		return (JMenuItem) current;
	}

	void addComponent(CytoPanelComponent component) {
		Panel panel = panels.get(component.getCytoPanelName());
		panel.tabs.addTab(component.getTitle(), component.getIcon(), component.getComponent());
	}

	void removeComponent(CytoPanelComponent component) {
		for (Panel panel : panels.values())
			panel.tabs.remove(component.getComponent());
	}

	private void chooseSessionFile(SessionFile session, boolean save) {
		JFileChooser chooser = new JFileChooser();
		int answer = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
		if (answer != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		try {
			if (save)
				session.save(file);
			else
				session.open(file);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, "Session failed: " + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** One of the side panels: a set of tabs that is shown when docked and hidden otherwise. */
	final class Panel implements CytoPanel {
		private final CytoPanelName name;
		private final JTabbedPane tabs = new JTabbedPane();
		private CytoPanelState state;

		Panel(CytoPanelName name, CytoPanelState state, int size) {
			this.name = name;
			tabs.setPreferredSize(new Dimension(size, size));
			setState(state);
		}

		public CytoPanelState getState() {
			return state;
		}

		public void setState(CytoPanelState state) {
			this.state = state;
			// FLOAT hides the tabs just as HIDE does; in Cytoscape a floating panel is shown in a
			// window of its own.
			tabs.setVisible(state == CytoPanelState.DOCK);
			frame.getContentPane().revalidate();
		}

		public int getCytoPanelComponentCount() {
			return tabs.getTabCount();
		}

		public Component getComponentAt(int index) {
			return tabs.getComponentAt(index);
		}

		public int indexOfComponent(Component component) {
			return tabs.indexOfComponent(component);
		}

		public void setSelectedIndex(int index) {
			tabs.setSelectedIndex(index);
		}

		/** The title of the tab at an index. */
		public String getTitleAt(int index) {
			return tabs.getTitleAt(index);
		}
	}
}
