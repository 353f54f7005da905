/*
 * Abstract base for leaf tree nodes of the plug-in. It stores the plug-in and display name and
 * builds its content lazily. The first call to refreshChildLists creates the node list and calls
 * refresh, which empties that list and hands filling it to the subclass's populateNode; later
 * calls do nothing. The node always reports itself as a leaf that allows no children, and it
 * supplies no toolbar, context-menu or list-view data.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

//$JL-I18N$

public abstract class AbstractRDMTreeNode extends AbstractNode
{

	protected AbstractTableModel m_tableModel;

	protected Vector m_treeNodesList;
	
	protected String m_name;

	public AbstractRDMTreeNode(PluginNavigationInterface plugin, String name)
	{
		super(plugin);
		m_plugin = plugin;
		m_name = name;
		this.setName(name);
	}

	/**
	 * Expects m_treeNodesList to exist already, as refreshChildLists ensures before its first
	 * call.
	 */
	public void refresh()
	{
		//empty list
		m_treeNodesList.clear();
		populateNode();
	}

	public List getToolBarActions()
	{
		return null;
	}
	
	protected abstract void populateNode();

	public abstract Icon getIcon(int size);

	public List getContextMenuActions()
	{
		return null;
	}

	public TableModelInterface getListViewData()
	{
		return null;
	}

	public void refreshChildLists()
	{
		if (m_treeNodesList == null)
		{
			m_treeNodesList = new Vector();
			refresh();
		}
		return;
	}

	public boolean getAllowsChildren()
	{
		return false;
	}

	public boolean isLeaf()
	{
		return true;
	}
	
	protected AbstractRDMTreeNode getNode()
	{
		return this;
	}

}
