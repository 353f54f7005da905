/*
 * Tree and list-view node for a configuration-resource category whose single child is a
 * SASActivityCategory. Two parallel vectors hold that child: m_rconnnodesList feeds the tree
 * methods, and m_rccatitemList backs the table model that getListViewData builds once.
 * _populateNode clears both vectors and adds the same new object to each. The node registers as a
 * console listener on construction and rebuilds its children on console events, then tells the
 * table model and the plug-in. While the console is disconnected it reports zero children and
 * shows a NoConnectCustomView.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.NoConnectCustomView;
import com.ralnoro.workspace.WAdminResource;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

//$JL-I18N$
/**
 * This class will provide Configuration Resource Category.
 */

public class ConfigurationResourceCategory extends AbstractNode implements ElementInterface
{

	protected ConsoleInterface m_console;

	/**
	 * Static, so one resource bundle is shared by every instance of this class.
	 */
	protected static WAdminResource bundle = new WAdminResource(ConfigurationResourceCategory.class);

	// nodes and items list
	protected Vector m_rccatitemList;

	protected Vector m_rconnnodesList;

	protected ConfigurationResourceSubCategoryTableModel m_tableModel;

	protected Icon m_Icon;

	/**
	 * Constructs a Configuration Resource Category specifying the navigation plug-in (<b>plugin</b>) that
	 * contains the category, and the node (<b>parent</b>) representing its parent node.
	 * 
	 * @param plugin
	 *            the navigation plug-in.
	 * @param parent
	 *            the parent node.
	 * 
	 */
	public ConfigurationResourceCategory(PluginNavigationInterface plugin, NodeInterface parent)
	{
		super(plugin, bundle.getString("ConfigurationResourceCategory.Name.txt"));
		this.setParent(parent);
		setIcon(bundle.getImageIcon("Common.folder.image"));
		// Both vectors must exist before _populateNode runs, because it clears them first; the
		// child is created here even if the console is not yet connected.
		m_rconnnodesList = new Vector();
		m_rccatitemList = new Vector();
		m_console = m_plugin.getConsole();
		m_console.addConsoleListener(this);
		_populateNode();
	}

	/**
	 * This method is used to set the icon for the specified node.
	 * 
	 * @param icon
	 *            the icon.
	 */
	public void setIcon(Icon icon)
	{
		m_Icon = icon;
	}

	public String getDescription()
	{
		return bundle.getString("ConfigurationResourceCategory.Desc.txt");
	}

	public List getPropertyTabs()
	{
		return null;
	}

	public Icon getIcon(int size)
	{
		return m_Icon;
	}

	public NodeInterface getNode()
	{
		return (NodeInterface) getParent();
	}

	public void delete()
	{
	}

	public void persist()
	{
	}

	public List getContextMenuActions()
	{
		return null;
	}

	public TableModelInterface getListViewData()
	{
		// The model keeps a reference to m_rccatitemList, and refresh clears and refills that same
		// vector instead of replacing it, so the table sees later repopulation after
		// fireTableDataChanged.
		getChildLists();
		if (m_tableModel == null)
		{
			m_tableModel = new ConfigurationResourceSubCategoryTableModel(this, m_rccatitemList);
		}
		return m_tableModel;
	}

	public List getToolBarActions()
	{
		return null;
	}

	/**
	 * Tree row 0 and table row 0 are the same object, and each call creates a fresh
	 * SASActivityCategory.
	 */
	protected void _populateNode()
	{
		m_rconnnodesList.removeAllElements();
		m_rccatitemList.removeAllElements();
		SASActivityCategory sasub = new SASActivityCategory(m_plugin,this);
		m_rconnnodesList.add(sasub);
		m_rccatitemList.add(sasub);
	}

	/**
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children()
	{
		return m_rconnnodesList.elements();
	}

	/**
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren()
	{
		return true;
	}

	public TreeNode getChildAt(int index)
	{
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside the current list.
		return (NodeInterface) m_rconnnodesList.get(index);
	}

	public int getChildCount()
	{
		// When disconnected, returns 0 without touching the lists, so a stale child stays hidden
		// from the tree.
		if (!m_console.isConnected())
		{
			return 0;
		}
		getChildLists();
		return m_rconnnodesList.size();
	}

	protected void getChildLists()
	{
		// Rebuilds only when a vector is null; because the constructor sets both, this is normally
		// a no-op.
		if (m_rconnnodesList == null || m_rccatitemList == null)
		{
			m_rconnnodesList = new Vector(0);
			m_rccatitemList = new Vector(0);
			_populateNode();
		}
		return;
	}

	public CustomViewInterface getCustomView()
	{
		if (m_console.isConnected())
			return null;
		return new NoConnectCustomView(this, 0);
	}

	public int getIndex(TreeNode treeNode)
	{
		return m_rconnnodesList.indexOf(treeNode);
	}

	public void refreshChildLists()
	{
		if (m_rconnnodesList == null)
		{
			m_rconnnodesList = new Vector();
			refresh();
		}
		return;
	}

	/**
	 * Each child is unregistered as a console listener before it is dropped. The lists are
	 * refilled only when connected, so after a disconnect they stay empty.
	 */
	public void refresh()
	{
		if (m_rconnnodesList != null)
		{
			for (int i = 0; i < m_rconnnodesList.size(); i++)
			{
				NodeInterface node = (NodeInterface) m_rconnnodesList.get(i);
				m_console.removeConsoleListener(node);
			}
			m_rccatitemList.removeAllElements();
			m_rconnnodesList.removeAllElements();
			if (m_console.isConnected())
			{
				_populateNode();
			}
		}
	}

	public boolean isLeaf()
	{
		// Reads the current list size directly, with no lazy fill and no connection check.
		if (m_rconnnodesList.size() > 0)
		{
			return false;
		} else
		{
			return true;
		}
	}

	public void consoleChange(ConsoleChangeEvent event)
	{
		Vector childList;
		// For events 3 and 5, the node refreshes first and then reports the new children. For
		// event 4, it records the current children before refreshing, so the pairs name the nodes
		// about to be replaced. Each pair is (index, node), sent with code 3 only when non-empty.
		// For example, with one child while connected, event 3 sends [(0, the
		// SASActivityCategory)]. Any other event type is ignored.
		switch (event.getEventType())
		{
		case 3:
		case 5:
		{
			refresh();
			if (m_tableModel != null)
			{
				m_tableModel.fireTableDataChanged();
			}
			childList = new Vector(0);
			// getChildCount returns 0 when disconnected, so nothing is collected and no plug-in
			// change is sent.
			for (int i = 0; i < getChildCount(); i++)
			{
				NodeInterface childNode = (NodeInterface) getChildAt(i);
				IntObjPair childPair = new IntObjPair(i, childNode);
				childList.add(childPair);
			}
			if (childList.size() > 0)
			{
				m_plugin.firePluginChange(3, this, childList);
			}
			break;
		}
		case 4:
		{
			childList = new Vector(0);
			// Uses the raw list size instead of getChildCount, so the old children are captured
			// even when the console is disconnected.
			for (int i = 0; i < m_rconnnodesList.size(); i++)
			{
				NodeInterface childNode = (NodeInterface) getChildAt(i);
				IntObjPair childPair = new IntObjPair(i, childNode);
				childList.add(childPair);
			}
			this.refresh();
			if (m_tableModel != null)
			{
				m_tableModel.fireTableDataChanged();
			}
			if (childList.size() > 0)
			{
				m_plugin.firePluginChange(3, this, childList);
			}
			break;
		}
		}

	}

}
