// Stand-in for the console host: base node with a name, a parent and empty defaults (no children, no view, no actions).
package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.metadata.remote.Root;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

public abstract class AbstractNode implements NodeInterface {
	protected PluginNavigationInterface m_plugin;
	private String m_name;
	private NodeInterface m_parent;

	public AbstractNode(PluginNavigationInterface plugin) {
		m_plugin = plugin;
	}

	public AbstractNode(PluginNavigationInterface plugin, String name) {
		this(plugin);
		m_name = name;
	}

	public PluginNavigationInterface getPlugin() {
		return m_plugin;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public void setParent(NodeInterface parent) {
		m_parent = parent;
	}

	public TreeNode getParent() {
		return m_parent;
	}

	/** The subclass keeps its own child list; inserting only makes this node the child's parent. */
	public void insert(NodeInterface child, int index) {
		if (child instanceof AbstractNode)
			((AbstractNode) child).setParent(this);
	}

	public Icon getIcon(int kind) {
		return null;
	}

	public Enumeration<? extends TreeNode> children() {
		return Collections.emptyEnumeration();
	}

	public int getChildCount() {
		return 0;
	}

	public TreeNode getChildAt(int index) {
		throw new ArrayIndexOutOfBoundsException(index);
	}

	public int getIndex(TreeNode node) {
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) == node)
				return i;
		return -1;
	}

	public boolean getAllowsChildren() {
		return false;
	}

	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	public CustomViewInterface getCustomView() {
		return null;
	}

	public TableModelInterface getListViewData() {
		return null;
	}

	public List getContextMenuActions() {
		return null;
	}

	public List getToolBarActions() {
		return null;
	}

	public List getPropertyTabs() {
		return null;
	}

	/** The metadata object the property tabs edit; the console commits it when Properties is closed with OK. */
	public Root getMetadataObject() {
		return null;
	}

	public String getStatusLineText() {
		return null;
	}

	public void refresh() {
	}

	public void consoleChange(ConsoleChangeEvent event) {
	}

	public void willExpand(TreeExpansionEvent event) throws ExpandVetoException {
	}

	public void expanded(TreeExpansionEvent event) {
	}

	public void collapsed(TreeExpansionEvent event) {
	}

	public String toString() {
		return getName();
	}
}
