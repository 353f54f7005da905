/*
 * Tree node for content repositories that fills its children only while the console is connected.
 * _populateNode clears both lists and, when connected, calls _getContentRepositories. That adds
 * one RepositoryConnectionNode to m_davservercomponentsList, which feeds the tree and is also
 * inserted into the node, and a separate RepositoryConnectionNode to m_critemList, which backs the
 * lazily built table model. The node listens to console changes, rebuilds its children, and then
 * notifies the table model and the plug-in. While disconnected it reports no children and shows a
 * NoConnectCustomView.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServer;
import com.ralnoro.console.visuals.NoConnectCustomView;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public class ContentRepositoryCategory extends AbstractNode implements ElementInterface
{

	protected static WAdminResource bundle = new WAdminResource(ContentRepositoryCategory.class);

	protected ConsoleInterface m_console;

	// the table model
	protected ContentRepositoryCategoryTableModel m_tableModel;

	// the list containing the items
	protected Vector m_critemList;

	protected Vector m_logrepitemList;

	protected RDMRepositoryInterface m_repository;

	protected Vector m_davservercomponentsList;

	protected MetadataServer[] m_servers;

	protected List m_connectedContentServers;

	protected MdObjectStore m_objectStore;

	public ContentRepositoryCategory(PluginNavigationInterface plugin, NodeInterface parent)
	        throws MdException, RemoteException, com.ralnoro.metadata.MdException
	{
		super(plugin, bundle.getString("ContentRepositoryCategory.Name.txt"));
		this.setParent(parent);
		m_console = m_plugin.getConsole();
		// The lists must exist before listener registration and _populateNode, which clears them
		// before anything else.
		m_davservercomponentsList = new Vector(0);
		m_critemList = new Vector(0);
		m_connectedContentServers = new ArrayList(0);
		m_console.addConsoleListener(this);
		_populateNode();
	}

	public List getPropertyTabs()
	{
		return null;
	}

	public Icon getIcon(int size)
	{
		return RDMPluginResource.getImageIcon("Common.folder.image");
	}

	/**
	 * Returns null here, whereas ConfigurationResourceCategory returns its parent.
	 */
	public NodeInterface getNode()
	{
		return null;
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
		// Ensures the lists exist, then builds the model once around m_critemList; later refreshes
		// refill that same vector, so the model stays current.
		getChildLists();
		if (m_tableModel == null)
		{
			m_tableModel = new ContentRepositoryCategoryTableModel(this, m_critemList);
		}
		return m_tableModel;
	}

	public List getToolBarActions()
	{
		return null;
	}

	/**
	 * Each child is unregistered as a console listener before the lists are cleared. Repopulation
	 * happens only when connected, and its exceptions are printed rather than passed on.
	 */
	public void refresh()
	{
		if (m_davservercomponentsList != null)
		{
			for (int i = 0; i < m_davservercomponentsList.size(); i++)
			{
				NodeInterface node = (NodeInterface) m_davservercomponentsList.get(i);
				m_console.removeConsoleListener(node);
			}
			m_critemList.removeAllElements();
			m_davservercomponentsList.removeAllElements();
			if (m_console.isConnected())
			{
				try
				{
					_populateNode();
				} catch (RemoteException e)
				{
					e.printStackTrace();
				} catch (MdException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public String getDescription()
	{
		return bundle.getString("ContentRepositoryCategory.Desc.txt");
	}

	public void refreshChildLists()
	{
		if (m_critemList == null)
		{
			m_davservercomponentsList = new Vector();
			refresh();
		}
		return;
	}

	protected void getChildLists()
	{
		// Recreates and repopulates both lists only if either is null; population failures are
		// printed, leaving the lists as filled so far.
		if (m_davservercomponentsList == null || m_critemList == null)
		{
			m_davservercomponentsList = new Vector(0);
			m_critemList = new Vector(0);
			try
			{
				_populateNode();
			} catch (RemoteException e)
			{
				e.printStackTrace();
			} catch (MdException e)
			{
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * Populate or re-populate the node - from the known Repositories
	 * 
	 * @throws RemoteException
	 * @throws MdException
	 */
	protected void _populateNode() throws MdException, RemoteException
	{
		// Both lists are cleared even when disconnected, so a disconnected node ends up with no
		// children or items.
		m_davservercomponentsList.removeAllElements();
		m_critemList.removeAllElements();
		if (m_plugin.getConsole().isConnected())
		{
			// only get the content repositories if there is a connection
			try
			{
				// Any exception while fetching is caught and printed, and the lists keep whatever
				// was added before the failure.
				_getContentRepositories();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one tree node and one table item, two distinct instances built from the plug-in alone,
	 * with a wait cursor shown while they are created.
	 */
	private void _getContentRepositories() throws RemoteException
	{
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		addContentServerNode();
		addContentServerItem();
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Disposes the previous object store before creating a new one, so at most one is held at a
	 * time. It loads ServerComponent objects for the default repository context, using the
	 * bundle's search template and the given load flags. Then it walks a copy of the result and
	 * adds one tree node and one table item per component. A null result adds nothing.
	 */
	private void _getDavContentServers() throws com.ralnoro.metadata.MdException, RemoteException
	{
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String strTemplate = bundle.getString("ContentRepositoriesCategory.Template.Search1.notrans");

		// Construct a search string
		String strOptions = strTemplate;
		int flags = 412;

		if (m_objectStore != null)
			m_objectStore.dispose();
		m_objectStore = MdObjectFactory.createObjectStore();
		List objectList = MetadataUtil.getMetadataObjectsSubset(m_objectStore, getContext(),
		        "ServerComponent", flags, // Load
		                                  // Flags
		        strOptions);

		if (objectList != null)
		{
			// work on a copy of the list
			List objectListCopy = new Vector(objectList);

			// go through the list of ServerComponents

			for (int i = 0; i < objectListCopy.size(); i++)
			{
				ServerComponent serverComponent = (ServerComponent) objectListCopy.get(i);
				// now add this as a current set of davserverconnections on this "category"
				addDavContentServerNode(serverComponent);
				addDavContentServerItem(serverComponent);
			}

		}
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private RepositoryConnectionNode addContentServerNode() throws RemoteException
	{

		RepositoryConnectionNode rcNode = new RepositoryConnectionNode(this.getPlugin());
		// add this cnxn to the "CategoryItems list off of this node
		m_davservercomponentsList.add(rcNode);
		// The node is appended to the list and then inserted at that same last index, which keeps
		// the list position and the node's own child position in step.
		insert(rcNode, m_davservercomponentsList.size() - 1);
		rcNode.setParent(this);
		return rcNode;
	}

	/**
	 * Adds only a table item; it is not inserted into the tree.
	 */
	private void addDavContentServerItem(ServerComponent serverComponent) throws RemoteException
	{
		RepositoryConnectionNode rcNode = new RepositoryConnectionNode(this.getPlugin(), serverComponent);
		m_critemList.add(rcNode);
		rcNode.setParent(this);
	}

	private void addContentServerItem() throws RemoteException
	{
		RepositoryConnectionNode rcNode = new RepositoryConnectionNode(this.getPlugin());
		m_critemList.add(rcNode);
		rcNode.setParent(this);
	}

	/**
	 * Add a DavServerNode off of the category
	 * 
	 * @param davserver
	 * @return the new node
	 */
	public RepositoryConnectionNode addDavContentServerNode(ServerComponent davserver) throws RemoteException
	{
		RepositoryConnectionNode rcNode = new RepositoryConnectionNode(this.getPlugin(), davserver);
		// add this cnxn to the "CategoryItems list off of this node
		m_davservercomponentsList.add(rcNode);
		insert(rcNode, m_davservercomponentsList.size() - 1);
		rcNode.setParent(this);
		return rcNode;
	}

	/**
	 * Acquire the appropriate deployment context
	 * 
	 * @return the FQID of the default repository, or null
	 */
	private String getContext()
	{
		// Returns null when the remote call for the default repository fails, so callers must
		// accept a null context.
		String sContext = null;

		try
		{
			sContext = this.getPlugin().getConsole().getDefaultRepository().getFQID();
		} catch (RemoteException e)
		{
			return null;
		}

		return sContext;
	}

	/**
	 * @see com.ralnoro.console.plugins.CustomViewInterface
	 */
	public CustomViewInterface getCustomView()
	{
		if (m_console.isConnected())
			return null;

		return new NoConnectCustomView(this, 0);
	}

	/**
	 * Builds a new RepositoryNode on each call, named and parented to this node, but does not add
	 * it to either list.
	 */
	protected RepositoryNode getRepositoryNode(String reposName, RDMRepositoryType type)
	{

		RepositoryNode reposNode = new RepositoryNode(this.getPlugin(), m_repository, type, reposName);
		reposNode.setName(reposName);
		reposNode.setParent(this);
		return reposNode;
	}

	/**
	 * Follows the same pattern as ConfigurationResourceCategory: event 3 refreshes and then
	 * reports the new children, and event 4 records the old children before refreshing. Other
	 * event types are ignored.
	 */
	public void consoleChange(ConsoleChangeEvent event)
	{
		Vector childList;
		// reset the current repository and add the new nodes

		switch (event.getEventType())
		{
		case 3:
		{
			refresh();
			if (m_tableModel != null)
			{
				m_tableModel.fireTableDataChanged();
			}
			childList = new Vector(0);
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
			// Uses the raw list size, so the old children are captured even after a disconnect.
			for (int i = 0; i < m_davservercomponentsList.size(); i++)
			{
				NodeInterface childNode = (NodeInterface) getChildAt(i);
				IntObjPair childPair = new IntObjPair(i, childNode);
				childList.add(childPair);
			}
			refresh();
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

	public boolean getAllowsChildren()
	{
		return true;
	}

	public TreeNode getChildAt(int index)
	{
		return (NodeInterface) m_davservercomponentsList.get(index);
	}

	public int getChildCount()
	{
		// A disconnected console yields 0 without touching the lists; otherwise the lists are
		// ensured lazily before their size is read.
		if (!m_console.isConnected())
			return 0;
		getChildLists();
		return this.m_davservercomponentsList.size();
	}

	public Enumeration children()
	{
		return this.m_davservercomponentsList.elements();
	}

	public int getIndex(TreeNode treeNode)
	{
		return this.m_davservercomponentsList.indexOf(treeNode);
	}

	public String getStatusLineText()
	{
		return null;
	}

	public boolean isLeaf()
	{
		// Reads the list size directly, with no lazy fill and no connection check.
		if (m_davservercomponentsList.size() > 0)
		{
			return false;
		} else
		{
			return true;
		}
	}

}
