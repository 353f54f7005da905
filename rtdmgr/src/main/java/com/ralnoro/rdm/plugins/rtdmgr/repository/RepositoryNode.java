/*
 * Console tree node for one decision repository, built either standalone with a name or under a
 * cluster node. Only the cluster form gets children: refresh clears m_childrenList and, when the
 * console is connected, addNodeInformation rebuilds it, and the lazily built table model shares
 * that same vector. Console change events run refresh and then report the child list to the
 * plugin, while willExpand loads children on first expansion. Context menu actions depend on user
 * capabilities and on a metadata search that matches this node's name against design and engine
 * server properties.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.utils.ServerUtil;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.RepositoryNodeCategoryTableModel;
import com.ralnoro.rdm.plugins.rtdmgr.activity.ActivityNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.decision.DecisionFlowNode;
import com.ralnoro.rdm.plugins.rtdmgr.event.ExternalEventNode;
import com.ralnoro.rdm.plugins.rtdmgr.globalvariable.GlobalVariableNode;
import com.ralnoro.rdm.plugins.rtdmgr.sysresource.SystemResourceNode;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRProperty;
import com.ralnoro.services.information.metadata.OMRServerComponent;
import com.ralnoro.services.information.publicobject.BasePublicObject;
import com.ralnoro.services.information.search.PublicTypeFilter;
import com.ralnoro.services.information.search.Search;
import com.ralnoro.services.information.search.SearchFactory;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

/**
 * Tree node for one repository. Cluster-view nodes carry flow, global variable, event, activity and
 * system resource children; other nodes have none and list a single LogicalRepositoryItem.
 */
public class RepositoryNode extends AbstractNode
{

	protected String m_reposname;
	protected RDMRepositoryInterface m_repository;
	/**
	 * In cluster view this vector is shared with the table model, so clearing it also empties that
	 * table until refresh refills it.
	 */
	protected Vector m_childrenList = new Vector();
	protected ConsoleInterface m_console;
	protected NodeInterface m_parent;
	protected boolean m_active = true;
	protected Vector m_rncitemsList = new Vector();
	protected RepositoryNodeCategoryTableModel m_tableModel;
	private final RDMRepositoryType m_type;
	private RepositoryCreateCmdArgs m_rcargs;
	private AdminClientSupport m_AdminClientSupport;

	/**
	 * Set true only by the cluster constructor; it decides child creation, table contents, the
	 * context menu and getAllowsChildren.
	 */
	private boolean m_isclusterview = false;

	/**
	 * Standalone form: for a type string T the label passed to super is " (T) ", and the name
	 * comes from setName; m_parent stays null until getContextMenuActions reads getParent().
	 */
	public RepositoryNode(PluginNavigationInterface plugin, RDMRepositoryInterface rmm,final RDMRepositoryType type, String name)
	{
		super(plugin,  " (" + Utilities.getStringFromRepositoryType(type) + ") ");

		this.m_plugin = plugin;
		this.m_console = plugin.getConsole();
		this.m_repository = rmm;
		this.m_type = type;
		this.setName(name);
		
		m_console.addConsoleListener(this);
	}

	/**
	 * Cluster form: the parent is stored through setParent and also in m_parent; no name is set
	 * here, and m_rcargs starts as an empty argument holder.
	 */
	public RepositoryNode(PluginNavigationInterface plugin, RTDClusterNode parent, RDMRepositoryInterface rmm, boolean active,
			final RDMRepositoryType type)
	{
		super(plugin, " (" + Utilities.getStringFromRepositoryType(type) + ") ");
		setParent(parent);
		this.m_parent = parent;
		this.m_plugin = plugin;
		this.m_console = plugin.getConsole();
		this.m_repository = rmm;
		this.m_active = active;
		this.m_type = type;

		m_isclusterview = true;
		this.m_rcargs = new RepositoryCreateCmdArgs();
		m_console.addConsoleListener(this);
	}

	public boolean isServerView()
	{
		return m_isclusterview;
	}

	/**
	 * Return the list of actions for this node. The data must be in a 
	 * __List of ActionInterfaces__
	 * @return the list of actions of this node
	 */
	public List getContextMenuActions()
	{
		// Resolves the parent lazily for the standalone form, whose constructor has none; the
		// delete and publish actions below are built with it.
		if(m_parent == null)
		{
			m_parent = (NodeInterface) this.getParent();
		}
		
		// Cluster-view nodes get no menu at all: null, not an empty list.
		if (m_isclusterview == true)
		{
			return null;
		}
		
		Vector contextActions = new Vector(0);

		boolean canDelete = false;
		boolean canPublish = false;
		boolean engine = true;
		
		try
		{
			// Set before the search starts, so if the search throws, the delete action still
			// appears when this capability check passed.
			canDelete = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCManageRepository");

			ServerInterface server = ServerUtil.getServerInterface();
			Search search = SearchFactory.createSearch(server);
			List objectTypes = new ArrayList();
			objectTypes.add("Server.RTDMDesign");
			objectTypes.add("Server.RTDMEngine");
			PublicTypeFilter typeFilter = new PublicTypeFilter(objectTypes);
			search.addFilter(typeFilter);
			
			List searchResults = search.search();

			if (searchResults != null && searchResults.size() > 0)
			{
				for (int i = 0; i < searchResults.size(); i++)
				{
					BasePublicObject comp = (BasePublicObject)searchResults.get(i);
					// The fetch path is the object's identifier, a slash, then its metadata type;
					// results that fetch null are skipped.
					MetadataInterface o = server.fetch(comp.getIdentifier() + "/" + comp.getTypeDescriptor().getMetadataType(),true);
					
					if(o == null)
						continue;
					
					OMRServerComponent s = (OMRServerComponent)o;

					List list = s.getProperties();
					
					if (list != null && list.size() > 0)
						for(int j = 0; j < list.size(); j++)
						{
							OMRProperty p = (OMRProperty)list.get(j);
							
							
							// Every matching property overwrites both flags, so the last match
							// decides: if one server names this repository as its engine
							// repository and a later one as its design repository, engine ends
							// false.
							if(p.getKey().equals("EngineRepository") && p.getValue().equals(this.getName()))
							{
								canPublish = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCPublishModels");
								engine = true;
							}
							
							if(p.getKey().equals("DesignRepository") && p.getValue().equals(this.getName()))
							{
								canPublish = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCPublishModels");
								engine = false;
							}
								
						}
					
				}

			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Delete is added before publish, giving a fixed menu order; with neither capability the
		// list is returned empty.
		if(canDelete)
			contextActions.add(new DeleteRepositoryAction(m_parent, this));
		if(canPublish)
			contextActions.add(new PublishModelsAction(m_parent, this, engine));

		return contextActions;
	
	}

	/**
	 * Node to return TableModel object
	 */
	public TableModelInterface getListViewData()
	{

		// Built once and cached. In cluster view the model wraps m_childrenList itself, so later
		// refreshes show through; otherwise it holds a one-row vector with a LogicalRepositoryItem
		// made from the name and type at the first call.
		if (m_tableModel == null)
		{
			if (m_isclusterview == true)
			{
				m_tableModel = new RepositoryNodeCategoryTableModel(this, m_childrenList);

			}
			else
			{
				Vector rep = new Vector();
				LogicalRepositoryItem element = new LogicalRepositoryItem(this, this.getName(), this.gettype());
				rep.add(element);
				
				m_tableModel = new RepositoryNodeCategoryTableModel(this, rep);

			}
		}
		return m_tableModel;
	}

	public List getToolBarActions()
	{

		return null;
	}

	/**
	 * Update the node children. This method clears the children and then
	 * rebuilds them from the server.
	 */
	public void refresh()
	{

		// Clears before checking the connection, so a disconnected console leaves the node with no
		// children.
		if (m_childrenList != null)
		{
			m_childrenList.removeAllElements();
		}
		if (getPlugin().getConsole().isConnected())
		{

			_populateNode();
		}
		// The table is told to redraw even when nothing was rebuilt.
		if (m_tableModel != null)
		{
			m_tableModel.fireTableDataChanged();
		}

	}

	public void _populateNode()
	{

		// Checks the connection again, so a direct call to _populateNode while disconnected adds
		// nothing.
		if (m_console.isConnected())
		{
			addNodeInformation();
		}
	}

	/**
	 * Return the icon for the repository type.
	 */
	public Icon getIcon(int size)
	{

		// Any type other than PROD or TEST gets the development icon.
		if (m_type == RDMRepositoryType.PROD)
			return RDMPluginResource.getImageIcon("ProductionRepository.TreeIcon.16.image");
		else if (m_type == RDMRepositoryType.TEST)
			return RDMPluginResource.getImageIcon("TestRepository.TreeIcon.16.image");
		else
			return RDMPluginResource.getImageIcon("DevRepository.TreeIcon.16.image");
	}

	/**
	 * Only the cluster view allows children.
	 */
	public boolean getAllowsChildren()
	{
		
		if(m_isclusterview)
			return true;
		else
			return false;
		
	}

	public boolean isLeaf()
	{
		// Follows the current child list, so a cluster node that has not been refreshed yet counts
		// as a leaf.
		if (m_childrenList.size() > 0)
			return false;
		else
			return true;
	}

	public Enumeration children()
	{

		return m_childrenList.elements();
	}

	public int getChildCount()
	{
		// Reports zero whenever the console has no default repository, even if m_childrenList
		// holds nodes; children() and getChildAt do not apply this check.
		if (m_console.getDefaultRepository() == null)
			return 0;
		else
			return m_childrenList.size();
	}

	public TreeNode getChildAt(int index)
	{

		return (TreeNode) m_childrenList.get(index);
	}

	/*-----------------------------------------
	 * End TreeNode implementation         |
	 *-----------------------------------------*/

	public RDMRepositoryInterface getRMManager()
	{
		return m_repository;
	}
	
	protected void addNodeInformation()
	{

			// Children are added only in cluster view and in this order, so the flow node is at
			// index 0, global variables at 1, events at 2, activities at 3 and system resources at
			// 4. The workspace shows a wait cursor while each one loads.
			if (m_isclusterview)
			{
				DecisionFlowNode flow = new DecisionFlowNode(m_plugin, this, m_repository, m_isclusterview);
				flow.setParent(this);
				m_childrenList.add(flow);
				MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				flow.refresh();
				MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

            if (m_isclusterview)
            {
                GlobalVariableNode gvariable = new GlobalVariableNode(this.m_plugin, this.m_repository);
                gvariable.setParent(this);
                this.m_childrenList.add(gvariable);
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                gvariable.refresh();
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            
            if (m_isclusterview)
            {
                ExternalEventNode event = new ExternalEventNode(this.m_plugin, this.m_repository, this);
                event.setParent(this);
                this.m_childrenList.add(event);
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                event.refresh();
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            if (m_isclusterview)
            {
                ActivityNode activity = new ActivityNode(this.m_plugin, this, this.m_repository);
                this.m_childrenList.add(activity);
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                activity.refresh();
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            if (m_isclusterview)
            {
                SystemResourceNode resource = new SystemResourceNode(this.m_plugin, this.m_repository);
                resource.setParent(this);
                this.m_childrenList.add(resource);
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                resource.refresh();
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            
            
	}

	/**
	 * The change listener implementation. For event types 3 and 5, refresh
	 * the children list and then fire a structure change with the new
	 * children. For event type 4, collect the current children, refresh,
	 * and fire a structure change with the collected children.
	 */
	public void consoleChange(ConsoleChangeEvent event)
	{
		Vector childList;
		NodeInterface childNode;
		IntObjPair childPair;

		switch (event.getEventType())
		{
			case 3:
			case 5:
				// Refresh runs first so the pairs sent below describe the rebuilt children at
				// their new indexes; refresh has already fired a table change when a model exists,
				// so the table is notified twice.
				refresh();
				if (m_tableModel != null)
				{
					m_tableModel.fireTableDataChanged();
				}
				childList = new Vector(0);
				// getChildCount can report zero here, and then no plugin change is fired.
				for (int i = 0; i < this.getChildCount(); i++)
				{
					childNode = (NodeInterface) this.getChildAt(i);
					childPair = new IntObjPair(i, childNode);
					childList.add(childPair);
				}
				if (childList.size() > 0)
				{
					m_plugin.firePluginChange(3, this, childList);
				}
				break;
			case 4:
				childList = new Vector(0);
				// Pairs are captured before refresh, so the plugin is told about the children that
				// existed, at their old indexes; this loop uses the list size directly rather than
				// getChildCount. Both branches send change type 3.
				for (int i = 0; i < this.m_childrenList.size(); i++)
				{
					childNode = (NodeInterface) this.getChildAt(i);
					childPair = new IntObjPair(i, childNode);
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
			default:
				break;
		}
	}

	/**
	 * Returns the Repository Property Tabs to be used when a node is 
	 * right clicked.
	 * 
	 * @return List containing the property tabs to be used in the 
	 *		   property dialog.
	 */
	public List getPropertyTabs()
	{
		// Both tabs are read-only forms bound to this node: the type tab comes first, then the
		// connection tab, which shows this node's name in a disabled field.
		WAPropertyTab reposTypeTab = new RepositoryTypeTab("NEXT",this, true, "RepositoryTypePanel.Property.txt");
		reposTypeTab.setName(RDMPluginResource.getLocalizedMessage("Repository.Property.Type.Tab.txt"));
		
		WAPropertyTab reposConnTab = new RepositoryConnectionTab(true,this.m_repository, this, true, "RepositoryConnectionPanel.Property.txt");
		reposConnTab.setName(RDMPluginResource.getLocalizedMessage("Repository.Property.Tab.txt"));
		
		ArrayList tabsList = new ArrayList(2);
		tabsList.add(reposTypeTab);
		tabsList.add(reposConnTab);
		return tabsList;
	}
	
	
	/**
	 * @return the type of the repository as a display string
	 */
	public String gettype()
	{		
		return Utilities.getStringFromRepositoryType(m_type);		
	}

	public void willExpand(TreeExpansionEvent event) throws ExpandVetoException {
		
		// Loads children only while the list is empty; if refresh leaves it empty, because the
		// console is disconnected or the node is not in cluster view, each later expansion tries
		// again.
		if(m_childrenList.size() == 0)
			this.refresh();
		
	}

	public void expanded(TreeExpansionEvent event) {
		
	}

	public void collapsed(TreeExpansionEvent event) {
		
	}

	public void setAdminClientSupport(AdminClientSupport adminClientSupport) {
		m_AdminClientSupport = adminClientSupport;
	}

	public AdminClientSupport getAdminClientSupport() {
		return m_AdminClientSupport;
	}
	
}
