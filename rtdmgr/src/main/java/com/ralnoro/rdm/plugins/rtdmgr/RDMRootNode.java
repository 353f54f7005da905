package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServer;
import com.ralnoro.console.visuals.NoConnectCustomView;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.WAdminResource;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreeNode;

/**
 * 
 * RDMRootNode is a class to implement RDMRootNode for RDM Explorer Plugin
 * 
 */
public class RDMRootNode extends AbstractNode {

	/**
	 * Constructs the root node for the RDM plugin.
	 * 
	 * @param plugin The plugin.
	 */
	public RDMRootNode(PluginNavigationInterface plugin) {
		super(plugin);
		m_plugin = plugin;
		this.setName(plugin.getName());

		m_console = plugin.getConsole();
		// The node registers itself so that consoleChange receives this console's events.
		m_console.addConsoleListener(this);

		// The two lists are reset together so they start empty and stay paired: tree children and
		// table rows hold the same entries.
		if ((m_treenodesList == null) || (m_categoryitemList == null)) {
			m_treenodesList = new Vector(0);
			m_categoryitemList = new Vector(0);
		}

	}

	/**
	 * Returns the icon of the plugin.
	 * 
	 * @param iconKind The type of the icon requested.
	 * @return The icon.
	 */
	public Icon getIcon(int iconKind) {
		return m_plugin.getIcon(iconKind);
	}

	/**
	 * Returns a CustomView for this node. When this is null, the
	 * ListView/TableModel will be used.
	 * 
	 * @return CustomViewInterface.
	 */
	public CustomViewInterface getCustomView() {
		// Returning null while connected lets the console use the list view and table model. While
		// disconnected a no-connection view is shown instead.
		if (this.m_console.isConnected())
			return null;
		return new NoConnectCustomView(this, 0);
	}

	/**
	 * Determines whether this node allows children.
	 * 
	 * @return true if this node allows children, else false.
	 */
	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * Returns an Enumeration containing all of Children for this node. If there
	 * are no children, return an empty Enumeration.
	 * 
	 * @return Enumeration containing all of Children for this node.
	 */
	public Enumeration children() {
		// Unlike getChildCount, this does not check the connection and returns whatever the list
		// holds.
		return m_treenodesList.elements();
	}

	/**
	 * Returns the number of children of this node.
	 * 
	 * @return The number of children of this node as an int.
	 */
	public int getChildCount() {
		if (!this.m_console.isConnected())
			return 0;
		return m_treenodesList.size();
	}

	/**
	 * Returns the Child of this node at a specified position.
	 * 
	 * @param index Position of the Child to be returned.
	 * @return The Child as a TreeNode.
	 */
	public TreeNode getChildAt(int index) {
		// An index outside the list throws from Vector.get.
		return (NodeInterface) m_treenodesList.get(index);
	}

	/**
	 * @return null as no context menu actions are needed
	 */
	public List getContextMenuActions() {
		return null;
	}

	/**
	 * @return null as no tool bar actions are needed
	 */
	public List getToolBarActions() {
		return null;
	}

	/**
	 * Returns a status line text when this node is selected.
	 * 
	 * @return a status line text.
	 */
	public String getStatusLineText() {
		return null;
	}

	/**
	 * Returns the TableModel for the list view of this node.
	 * 
	 * @return TableModelInterface.
	 */
	public TableModelInterface getListViewData() {
		// Population runs only while no table model exists, on the first call. Every call still
		// builds a new model over the same category list. That new model replaces the one
		// consoleChange notifies.
		if (m_tableModel == null)
			_populateNode();

		m_tableModel = new RDMSubCategoryTableModel(this, m_categoryitemList);
		return m_tableModel;
	}

	/**
	 * Gets the index of the child of this node. Similar with getIndex in
	 * TreeNode, if this node does not contain the given node, return -1.
	 * 
	 * @param treeNode A treeNode.
	 * @return TheIndex of the given node.
	 */
	public int getIndex(TreeNode treeNode) {
		return m_treenodesList.indexOf(treeNode);
	}

	/**
	 * Determines if this node is a leaf.
	 * 
	 * @return true if this node is a leaf, else false.
	 */
	public boolean isLeaf() {
		if (m_treenodesList.size() > 0)
			return false;
		return true;
	}

	/**
	 * Updates the node to reflect the current state of the underlying object.
	 */
	public void refresh() {
		// Each child is removed as a console listener before the lists are cleared, so discarded
		// children stop receiving console events.
		if (m_treenodesList != null) {
			for (int i = 0; i < m_treenodesList.size(); i++) {
				NodeInterface node = (NodeInterface) m_treenodesList.get(i);
				m_console.removeConsoleListener(node);

			}
			m_categoryitemList.removeAllElements();
			m_treenodesList.removeAllElements();

			// While disconnected the lists stay empty until a later refresh.
			if (this.m_console.isConnected())
				_populateNode();
		}
	}

	/**
	 * Implementation of the consoleChange method from the ConsoleChangeListener
	 * interface.
	 * 
	 * @param evt The ConsoleChangeEvent that occurred.
	 */
	public void consoleChange(ConsoleChangeEvent evt) {
		Vector childList;

		switch (evt.getEventType()) {
		case 0: // deliberate fall through
		case 1: // deliberate fall through
		case 2: // deliberate fall through
		// Types 0 to 3 redraw the table and report the current children without rebuilding them.
		case 3:
			if (m_tableModel != null)
				m_tableModel.fireTableDataChanged();
			childList = new Vector(0);
			// Structure changed does not affect expansion state of the children
			// folders and does not require the refresh of the children folders
			for (int i = 0; i < this.getChildCount(); i++) {
				NodeInterface childNode = (NodeInterface) getChildAt(i);
				IntObjPair childPair = new IntObjPair(i, childNode);
				childList.add(childPair);
			}
			if (childList.size() > 0)
				m_plugin.firePluginChange(3, this, childList);

			break;
		case 4: // deliberate fall through
		case 5:
			childList = new Vector(0);
			// The index and node pairs are collected before refresh rebuilds the lists, so the
			// notice describes the children being replaced. For example, two old children give
			// pairs (0, cluster) and (1, repository).
			for (int i = 0; i < m_treenodesList.size(); i++) {
				NodeInterface childNode = (NodeInterface) getChildAt(i);
				IntObjPair childPair = new IntObjPair(i, childNode);
				childList.add(childPair);
			}
			this.refresh();
			if (m_tableModel != null)
				m_tableModel.fireTableDataChanged();
			// A notice is sent only when there was at least one child.
			if (childList.size() > 0)
				m_plugin.firePluginChange(3, this, childList);
			break;

		default:
			break;
		}
	}

	/**
	 * Return null always as no property tabs are provided
	 * 
	 * @return List The property tabs for this node.
	 */
	public List getPropertyTabs() {
		return null;
	}

	/**
	 * Populates the node.
	 */
	protected void _populateNode() {

		// Clearing first keeps repeated population from duplicating entries. Both lists receive
		// the same objects in the same order.
		m_treenodesList.removeAllElements();
		m_categoryitemList.removeAllElements();

		RTDClusterCategory sub = new RTDClusterCategory(m_plugin, this);
		m_treenodesList.add(sub);
		m_categoryitemList.add(sub);

		// If the repository category cannot be built, the error is printed to standard error. Only
		// the cluster category is then present.
		try {
			ContentRepositoryCategory rsub = new ContentRepositoryCategory(m_plugin, this);
			m_treenodesList.add(rsub);
			m_categoryitemList.add(rsub);
		} catch (RemoteException e) {
			e.printStackTrace();

		} catch (MdException e) {
			e.printStackTrace();

		} catch (com.ralnoro.metadata.MdException e) {
			e.printStackTrace();

		}

	}

	/**
	 * This method is called just before a tree node expands. The children are
	 * loaded here if the node is still empty.
	 * 
	 * @param evt The tree expansion event.
	 */
	public void willExpand(TreeExpansionEvent evt) {
		// Children are loaded on expansion only while the list is empty. Later expansions keep the
		// existing children.
		if (this.m_treenodesList.size() == 0) {
			refresh();
		}
	}

	/**
	 * This method is called just after a tree node expands.
	 * 
	 * @param evt The tree expansion event.
	 */
	public void expanded(TreeExpansionEvent evt) {
	}

	/**
	 * This method is called just after a tree node collapse
	 * 
	 * @param evt The tree expansion event.
	 */
	public void collapsed(TreeExpansionEvent evt) {
	}

	/**
	 * Called when a node is being unloaded. Nothing to clean up here.
	 */
	public void destroy() {
	}

	protected MetadataServer m_server;

	protected Vector m_rdmclustersVector;

	protected Vector m_treenodesList;

	protected RDMRepositoryInterface m_repmgr = null;

	protected PluginNavigationInterface m_plugin;

	protected ConsoleInterface m_console;

	protected List m_treeitemList = new Vector(0);

	protected RDMSubCategoryTableModel m_tableModel = null;

	protected Vector m_categoryitemList = new Vector(0);

	protected static WAdminResource bundle = new WAdminResource(
			RDMRootNode.class);

}
