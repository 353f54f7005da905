// Stand-in for the administration console: the frame that logs in, loads a navigation plug-in and shows its tree, views, menus and dialogs.
package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class MainConsole extends Workspace implements ConsoleInterface {
	public static final String DEFAULT_PLUGIN = "com.ralnoro.rdm.plugins.rtdmgr.RDMPlugin";

	private final List<ConsoleChangeListener> m_listeners = new CopyOnWriteArrayList<>();
	private boolean m_connected;
	private Root m_repository;
	private AbstractNavigationPlugin m_plugin;
	private final DefaultTreeModel m_model = new DefaultTreeModel(null) {
		// Unlike Swing's DefaultTreeModel, which by default asks the node's own isLeaf, this model
		// shows a node that allows children but has none yet as expandable rather than as a leaf.
		public boolean isLeaf(Object node) {
			TreeNode n = (TreeNode) node;
			return n.getChildCount() == 0 && !n.getAllowsChildren();
		}
	};
	private final JTree m_tree = new JTree(m_model);
	private final JToolBar m_toolBar = new JToolBar();
	private final JPanel m_viewPane = new JPanel(new BorderLayout());
	private final JMenu m_actionsMenu = new JMenu("Actions");
	private NodeInterface m_node;
	private CustomViewInterface m_view;
	private JTable m_list;
	private boolean m_menuFromTree = true;
	private boolean m_building;
	/** A custom view's table whose selection empties gives the tool bar and menu back to the node. */
	private final ListSelectionListener m_viewSelection = e -> {
		if (!e.getValueIsAdjusting() && ((ListSelectionModel) e.getSource()).isSelectionEmpty())
			showNodeBars();
	};

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : DEFAULT_PLUGIN).addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	/** Logs in, connects, loads the plug-in and shows the console; returns once it is showing. */
	public static MainConsole start(String pluginClass) throws Exception {
		MdStore store = MdStore.get();
		Object[] result = new Object[1];
		EventQueue.invokeAndWait(() -> {
			try {
				result[0] = new MainConsole(store, pluginClass);
			} catch (Exception e) {
				result[0] = e;
			}
		});
		if (result[0] instanceof Exception)
			throw (Exception) result[0];
		return (MainConsole) result[0];
	}

	private MainConsole(MdStore store, String pluginClass) throws Exception {
		super("Administration Console");
		m_session = store.login("rdmadmin");
		connect(store.getDefaultRepository());
		m_plugin = (AbstractNavigationPlugin) Class.forName(pluginClass).getConstructor(ConsoleInterface.class).newInstance(this);
		addConsoleListener((ConsoleChangeListener) m_plugin);
		buildWindow();
		NodeInterface root = m_plugin.getRootNode();
		root.willExpand(new TreeExpansionEvent(m_tree, new TreePath(root)));
		m_model.setRoot(root);
		m_tree.setSelectionRow(0);
		setVisible(true);
	}

	private void connect(Root repository) {
		m_connected = true;
		m_repository = repository;
		fireConsoleChange(4);
	}

	private void fireConsoleChange(int type) {
		ConsoleChangeEvent event = new ConsoleChangeEvent(this, type);
		for (ConsoleChangeListener l : m_listeners)
			l.consoleChange(event);
	}

	private void buildWindow() {
		m_tree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree t, Object v, boolean sel, boolean exp, boolean leaf, int row, boolean focus) {
				super.getTreeCellRendererComponent(t, v, sel, exp, leaf, row, focus);
				setIcon(((NodeInterface) v).getIcon(16));
				return this;
			}
		});
		m_tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
				((NodeInterface) e.getPath().getLastPathComponent()).willExpand(e);
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}
		});
		m_tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
				((NodeInterface) e.getPath().getLastPathComponent()).expanded(e);
			}

			public void treeCollapsed(TreeExpansionEvent e) {
				((NodeInterface) e.getPath().getLastPathComponent()).collapsed(e);
			}
		});
		m_tree.addTreeSelectionListener(e -> {
			TreePath p = m_tree.getSelectionPath();
			if (p != null) {
				m_tree.expandPath(p);
				showNode((NodeInterface) p.getLastPathComponent());
			}
		});
		m_tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				treePopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				treePopup(e);
			}
		});
		m_actionsMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				m_actionsMenu.removeAll();
				if (m_node != null)
					fillMenu(m_actionsMenu.getPopupMenu(), m_menuFromTree ? getNodeActions(m_node) : getViewActions());
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		JMenu file = new JMenu("File");
		file.add(action("Exit", this::exit));
		JMenu help = new JMenu("Help");
		help.add(action("About " + m_plugin.getName(), this::showAbout));
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(m_actionsMenu);
		bar.add(help);
		setJMenuBar(bar);
		JPanel right = new JPanel(new BorderLayout());
		right.add(m_toolBar, BorderLayout.NORTH);
		right.add(m_viewPane, BorderLayout.CENTER);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), right);
		split.setDividerLocation(300);
		getContentPane().add(split, BorderLayout.CENTER);
		setSize(1000, 700);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}

	private void exit() {
		fireConsoleChange(9);
		dispose();
	}

	private static Action action(String name, Runnable run) {
		return new AbstractAction(name) {
			public void actionPerformed(ActionEvent e) {
				run.run();
			}
		};
	}

	static void fillMenu(JPopupMenu menu, List actions) {
		if (actions == null)
			return;
		for (Object a : actions) {
			if (a == null)
				menu.addSeparator();
			else if (a instanceof SubmenuAction)
				menu.add(SubmenuAction.generateSubmenu((SubmenuAction) a));
			else
				menu.add(new ConsoleAction((Action) a));
		}
	}

	private void popup(List actions, MouseEvent e) {
		JPopupMenu menu = new JPopupMenu();
		fillMenu(menu, actions);
		if (menu.getComponentCount() > 0)
			menu.show(e.getComponent(), e.getX(), e.getY());
	}

	private void treePopup(MouseEvent e) {
		TreePath p = m_tree.getPathForLocation(e.getX(), e.getY());
		if (e.isPopupTrigger() && p != null) {
			m_tree.setSelectionPath(p);
			popup(getNodeActions((NodeInterface) p.getLastPathComponent()), e);
		}
	}

	/** The tree menu of a node: its own actions, then Refresh and (when it has property tabs) Properties. */
	public List<Action> getNodeActions(NodeInterface node) {
		List<Action> actions = new ArrayList<>();
		List own = node.getContextMenuActions();
		if (own != null && !own.isEmpty()) {
			actions.addAll(own);
			actions.add(null);
		}
		actions.add(action("Refresh", () -> refreshNode(node)));
		if (node.getPropertyTabs() != null)
			actions.add(action("Properties", () -> new PropertiesDialog(this, node, node.getPropertyTabs()).setVisible(true)));
		return actions;
	}

	/** The menu of the right pane for its current selection; none while nothing is selected there. */
	public List getViewActions() {
		if (m_view != null)
			return m_menuFromTree ? null : m_view.getContextMenuActions();
		if (m_list != null && !m_list.getSelectionModel().isSelectionEmpty())
			return ((TableModelInterface) m_list.getModel()).getContextMenuActions(m_list.getSelectionModel());
		return null;
	}

	public void showAbout() {
		AboutInterface about = m_plugin.getAbout();
		if (about != null)
			new AboutDialog(this, about).setVisible(true);
	}

	public JTree getTree() {
		return m_tree;
	}

	/** Shows the node's view; a node that rebuilt its children for the view gets its subtree reloaded. */
	private void showNode(NodeInterface node) {
		List<Object> children = children(node);
		m_building = true;
		try {
			m_node = node;
			m_list = null;
			m_view = node.getCustomView();
			Component c = m_view != null ? m_view.getComponent() : null;
			if (c == null) {
				m_view = null;
				TableModelInterface model = node.getListViewData();
				c = model == null ? new JPanel() : new JScrollPane(m_list = listTable(model));
			}
			m_viewPane.removeAll();
			m_viewPane.add(c);
			m_viewPane.revalidate();
			m_viewPane.repaint();
			if (m_view != null)
				watchSelection(c);
			showNodeBars();
			setStatusText(node.getStatusLineText());
		} finally {
			m_building = false;
		}
		TreePath p = pathOf(node);
		if (p != null && !children.equals(children(node)))
			structureChanged(p);
	}

	private void showNodeBars() {
		updateToolBar(m_node.getToolBarActions());
		updateMenuBar(true);
	}

	/** Watches the view's tables; a view shown again starts with nothing selected, as its bars do. */
	private void watchSelection(Component c) {
		if (c instanceof JTable) {
			((JTable) c).clearSelection();
			((JTable) c).getSelectionModel().removeListSelectionListener(m_viewSelection);
			((JTable) c).getSelectionModel().addListSelectionListener(m_viewSelection);
		} else if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents())
				watchSelection(child);
		}
	}

	private static List<Object> children(TreeNode node) {
		List<Object> children = new ArrayList<>();
		for (int i = 0; i < node.getChildCount(); i++)
			children.add(node.getChildAt(i));
		return children;
	}

	private JTable listTable(TableModelInterface model) {
		JTable table = new JTable(model);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int col) {
				super.getTableCellRendererComponent(t, v instanceof JLabel ? ((JLabel) v).getText() : v, sel, focus, row, col);
				setIcon(v instanceof JLabel ? ((JLabel) v).getIcon() : null);
				return this;
			}
		});
		ListSelectionModel selection = table.getSelectionModel();
		selection.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				List actions = selection.isSelectionEmpty() ? null : model.getToolBarActions(selection);
				updateToolBar(actions != null && !actions.isEmpty() ? actions : m_node.getToolBarActions());
				updateMenuBar(selection.isSelectionEmpty());
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				listMouse(table, model, e);
			}

			public void mouseReleased(MouseEvent e) {
				listMouse(table, model, e);
			}
		});
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE)
					new DeleteAction(MainConsole.this).actionPerformed(null);
			}
		});
		return table;
	}

	private void listMouse(JTable table, TableModelInterface model, MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		if (e.isPopupTrigger()) {
			if (row >= 0 && !table.isRowSelected(row))
				table.setRowSelectionInterval(row, row);
			popup(getViewActions(), e);
		} else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && row >= 0) {
			Action a = model.getDefaultContextMenuAction(table.getSelectionModel());
			Object o = model.getObjectAt(row);
			TreePath p = m_tree.getSelectionPath();
			if (a != null)
				new ConsoleAction(a).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
			else if (o instanceof TreeNode && p != null && m_node.getIndex((TreeNode) o) >= 0)
				select(p.pathByAddingChild(o));
		}
	}

	/** Called by the views: which selection the Actions menu follows (true = the tree node). */
	public void updateMenuBar(boolean treeFocus) {
		m_menuFromTree = treeFocus;
	}

	public void updateToolBar(List actions) {
		m_toolBar.removeAll();
		if (actions != null) {
			for (Object a : actions) {
				if (a == null)
					m_toolBar.addSeparator();
				else
					m_toolBar.add(new ConsoleAction((Action) a));
			}
		}
		m_toolBar.revalidate();
		m_toolBar.repaint();
	}

	private void refreshNode(NodeInterface node) {
		node.refresh();
		TreePath p = pathOf(node);
		if (p != null)
			structureChanged(p);
		if (node == m_node) {
			showNode(node);
			refreshTables(m_viewPane);
		}
	}

	/** A plug-in's tree change: 0 removed, 1 added (select it), 2 added, 3 changed. */
	public void pluginChange(int type, NodeInterface parent, List<IntObjPair> children) {
		// applied once the plug-in's current work is done, so a list it is still reading is complete
		EventQueue.invokeLater(() -> applyChange(type, parent, children));
	}

	private void applyChange(int type, NodeInterface parent, List<IntObjPair> children) {
		TreePath p = pathOf(parent);
		if (p != null) {
			structureChanged(p);
			if (type == 1 && children != null && !children.isEmpty())
				select(p.pathByAddingChild(children.get(0).obj));
		}
		if (parent == m_node) {
			PluginChangeEvent event = new PluginChangeEvent(m_plugin, type, parent, children);
			Runnable refresh = () -> {
				if (m_view != null)
					m_view.pluginChange(event);
				refreshTables(m_viewPane);
			};
			if (m_building)
				EventQueue.invokeLater(refresh);
			else
				refresh.run();
		}
	}

	/** Reloads a subtree, keeping what was expanded and, if it still exists, what was selected. */
	private void structureChanged(TreePath p) {
		TreePath selected = m_tree.getSelectionPath();
		Enumeration<TreePath> e = m_tree.getExpandedDescendants(p);
		List<TreePath> expanded = e == null ? Collections.emptyList() : Collections.list(e);
		m_model.nodeStructureChanged((TreeNode) p.getLastPathComponent());
		for (TreePath x : expanded)
			if (isLive(x))
				m_tree.expandPath(x);
		if (m_tree.getSelectionPath() == null && selected != null)
			select(isLive(selected) ? selected : p);
	}

	private void select(TreePath p) {
		if (m_building) {
			EventQueue.invokeLater(() -> select(p));
		} else {
			m_tree.setSelectionPath(p);
			m_tree.scrollPathToVisible(p);
		}
	}

	private static boolean isLive(TreePath p) {
		for (TreePath c = p; c.getParentPath() != null; c = c.getParentPath())
			if (((TreeNode) c.getParentPath().getLastPathComponent()).getIndex((TreeNode) c.getLastPathComponent()) < 0)
				return false;
		return true;
	}

	/** The path of a node that is shown in the tree (the root, or a child of an expanded node). */
	private TreePath pathOf(NodeInterface node) {
		TreePath root = new TreePath(m_model.getRoot());
		if (node == m_model.getRoot())
			return root;
		Enumeration<TreePath> e = m_tree.getExpandedDescendants(root);
		while (e != null && e.hasMoreElements()) {
			TreePath p = e.nextElement();
			TreeNode last = (TreeNode) p.getLastPathComponent();
			if (!isLive(p))
				continue;
			if (last == node)
				return p;
			if (last.getIndex(node) >= 0)
				return p.pathByAddingChild(node);
		}
		return null;
	}

	/** Makes the tables of a view re-read their models. */
	private static void refreshTables(Component c) {
		if (c instanceof JTable) {
			TableModel m = ((JTable) c).getModel();
			if (m instanceof SortableTableModelAdapter)
				m = ((SortableTableModelAdapter) m).getModel();
			if (m instanceof AbstractTableModel)
				((AbstractTableModel) m).fireTableDataChanged();
		} else if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents())
				refreshTables(child);
		}
	}

	public boolean isConnected() {
		return m_connected;
	}

	public void addConsoleListener(ConsoleChangeListener listener) {
		if (!m_listeners.contains(listener))
			m_listeners.add(listener);
	}

	public void removeConsoleListener(ConsoleChangeListener listener) {
		m_listeners.remove(listener);
	}

	public Root getDefaultRepository() {
		return m_repository;
	}

	public String getServerUserId() {
		return getUsername();
	}

	public String getServerName() {
		return MdStore.setting("rtdm.engine.host");
	}
}
