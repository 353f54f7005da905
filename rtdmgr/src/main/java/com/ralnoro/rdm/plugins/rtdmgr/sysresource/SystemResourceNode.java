/*
 * Shows the system resources held in a repository as a folder in the console tree and as a
 * sortable table beside it. Each load clears two parallel lists. When the console is connected, it
 * then fetches the resource definitions into m_resources and builds one table item and one tree
 * node per definition at the same index, and announces the new nodes to the plugin. The table
 * model reads the item list directly, and the custom view that hosts it is created once, on first
 * request. The folder offers a create action, and the table offers edit, test and delete actions
 * when exactly one row is selected.
 */
package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTableCustomView;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class SystemResourceNode extends com.ralnoro.console.plugins.AbstractNode {
    /**
     * The logger for this class.
     */
    private final static Logger _logger = Logger.getLogger(SystemResourceNode.class); 
	
    /**
     * m_repository is protected so the resource actions can reach it through their parent node.
     */
    protected RDMSmartType         m_mt;
    protected RDMRepositoryInterface m_repository;
    protected ConsoleInterface m_console;
    
    /**
     * Tree children; kept index-aligned with m_eitemsList, so position i in both lists describes
     * the same resource.
     */
    private Vector                m_treeresourceitemsNodesList;
    /**
     * Table rows, one per resource, in the same order as the tree children.
     */
    private java.util.List m_eitemsList;
    private SystemResourceModel   m_model;
    private CustomViewInterface     m_view;
    /**
     * Reusable buffer that the repository fills; it is cleared before each fetch.
     */
    private RDMRepositoryItemList m_resources = new RDMRepositoryItemList();

    /**
     * Resource keys for the column headers, localized when the column model is built.
     */
    private static final String[] RESOURCE_COL_NAMES = {"SystemResourceTableModel.Column.Name.txt",
	"SystemResourceTableModel.Column.DisplayName.txt",
	"SystemResourceTableModel.Column.Description.txt",
	"SystemResourceTableModel.Column.Type.txt" };
		
    /**
     * Preferred widths in header order; the array needs at least as many entries as
     * RESOURCE_COL_NAMES.
     */
    private static final int[] RESOURCE_COL_SIZE ={150,150,100,100};
    
    /**
     * Column indexes match positions in RESOURCE_COL_NAMES and are also the model indexes given to
     * each TableColumn.
     */
    private static final int RESOURCE_NAME_COL            	    = 0;
	private static final int RESOURCE_DNAME_COL            	    = 1;
    private static final int RESOURCE_DESCRIPTION_COL             = 2;
	private static final int RESOURCE_TYPE_COL            	    = 3;
	/**
	 * Name of a resource to announce on its own. It is matched without regard to case while nodes
	 * are built.
	 */
	private String newName = null;
    
    public SystemResourceNode(PluginNavigationInterface plugin, RDMRepositoryInterface repository) {
		// The node's label is the localized plugin name.
		super(plugin, RDMPluginResource.getLocalizedMessage("Resource.Plugin.Name.txt"));
		m_console = plugin.getConsole();

		m_treeresourceitemsNodesList = new Vector(0);
		m_eitemsList = new Vector(0);

		m_repository = repository;

		// Listen for changes of default connection
		m_console.addConsoleListener(this);    	
    }
    
    public void setNewName(String name){
    	newName = name;
    }
    
    /**
     * Does nothing when the console is disconnected, so after refresh the lists stay empty.
     */
    protected void _populateNode() {
		if (m_plugin.getConsole().isConnected()) {
			try {				
				OpRequestUI request = new OpRequestUI(MainConsole.getWorkspace(),
						RDMPluginResource.getLocalizedMessage("Resource.RetrieveEventInformationProgressIndicator.message.fmt.txt"),
						RDMPluginResource.getLocalizedMessage("Resource.RetrieveEventInformationProgressIndicator.title.txt"));
				// The request shows the localized progress message and title while
				// RetrieveRunnable reads and builds.
				request.execute(new RetrieveRunnable());

			} catch (RuntimeException ex) {
				String message, lmessage;
				
				message = ex.toString();
				lmessage = ex.getLocalizedMessage();
				// An exception with no localized message gets the generic localized error text;
				// otherwise its own localized message is shown.
				if ((lmessage == null) && (message.length() != 0))
					MessageUtil.displayMessage(
							RDMPluginResource.getLocalizedMessage("Resource.RetrieveEventInformationProgressIndicator.error.txt"),
							RDMPluginResource.getLocalizedMessage("Resource.RetrieveEventInformationProgressIndicator.errortitle.txt"),
							JOptionPane.ERROR_MESSAGE,
							JOptionPane.DEFAULT_OPTION);
				else
					MessageUtil.displayMessage(lmessage,
											RDMPluginResource.getLocalizedMessage("Resource.RetrieveEventInformationProgressIndicator.errortitle.txt"),
											JOptionPane.ERROR_MESSAGE,
											JOptionPane.DEFAULT_OPTION);
			}
		}
    }
    /** Returns the position of the specified child in this node's child array. 
     */
    public int getIndex(TreeNode treeNode) {
		// Vector.indexOf gives -1 for a node that is not a child of this folder.
		return m_treeresourceitemsNodesList.indexOf(treeNode);
    }
    
    public int getItemIndex(SystemResourceItem item) {
		return m_eitemsList.indexOf(item);
    }

    /** Returns true since bound node allows children */
    public boolean getAllowsChildren() {
		return true;
    }

    /** Returns false since bounded nodes do have children */
    public boolean isLeaf() {
		return false;
    }

    /** Returns an enumeration of the child nodes */
    public Enumeration children() {
		return m_treeresourceitemsNodesList.elements();
    }

    /** Returns the number of child nodes */
    public int getChildCount() {

		// With no default repository, the count is 0 and nothing is loaded.
		if (m_console.getDefaultRepository() == null) {
	    	return 0;
		}

		refreshChildLists();
		return m_treeresourceitemsNodesList.size();
    }

    /** Returns the specified child node */
    public TreeNode getChildAt(int index) {
		// Only SystemResourceItemNode objects are ever added, so the cast holds for any valid
		// index.
		return (SystemResourceItemNode)m_treeresourceitemsNodesList.get(index);
    }

    /**
     * Creates the list of child nodes and repopulates it when it does not exist yet.
     */
    public void refreshChildLists() {

		if (m_treeresourceitemsNodesList == null) {
			m_treeresourceitemsNodesList = new Vector(0);
		    refresh();
		}
    }

    /** Flushes our child data; this forces the child lists to be repopulated from the repository */
   public void refresh() {
		// Both lists must be emptied first, because addNodeInformation only appends to them and
		// would otherwise duplicate every row.
		m_eitemsList.clear();
		m_treeresourceitemsNodesList.clear();
		_populateNode();
	
		// m_model stays null until getCustomView runs; once it exists, the table must be told that
		// its rows changed.
		if (m_model != null)
		    m_model.fireTableDataChanged();
    
		if (m_eitemsList != null)
		    Workspace.getWorkspace().setStatusText(RDMPluginResource.getLocalizedMessage("Common.foundDefinitions.fmt.txt", Integer.toString(m_eitemsList.size())));
    }
  	
    /**
     * A failure is logged and passed on, so _populateNode shows it and no nodes are built.
     */
    private void readResources() {

		try {
				// Clearing first keeps a repeated load from stacking entries in the buffer.
				m_resources.clear();
				m_repository.getResources(m_resources);
		} catch (Exception exception) {
        	_logger.debug(this.getClass().getName() + ":"+exception.getMessage());
			_logger.error(exception.getMessage());
			// The wrapper carries the cause's localized message, which _populateNode then shows.
			throw new RuntimeException(exception.getLocalizedMessage(), exception);
		}
    }
    
    private void addNodeInformation() {
		/* add a child node for each resource */
		java.util.List pairs = new java.util.ArrayList();
		for (int i = 0; i< m_resources.size(); i++)
	    {
	    	// The repository list is expected to hold only SystemResourceDefinitionType objects.
	    	SystemResourceDefinitionType resource =  (SystemResourceDefinitionType)m_resources.get(i);
	    	SystemResourceItem item = new SystemResourceItem(this, resource);
	    	// The item and the node are appended in the same step, which keeps index i aligned
	    	// across both lists.
	    	m_eitemsList.add(item);
	   	
	    	SystemResourceItemNode node = new SystemResourceItemNode(this.getPlugin(), m_repository, resource); 
	    	/* set parent */
	    	node.setParent(this);
	    	m_treeresourceitemsNodesList.add(node);

	    	// For resources A, B and C with newName "b", the pair (1, node B) is fired at once
	    	// with code 1. The pairs (0, A) and (2, C) are fired together with code 2 after the
	    	// loop.
	    	if (newName!=null && newName.equalsIgnoreCase(resource.getName())){
	    		java.util.List newpairs = new java.util.ArrayList();
	    		newpairs.add(new IntObjPair(i, node));
	    		getPlugin().firePluginChange(1, this, newpairs);
	    	}
	    	else{
	    		pairs.add(new IntObjPair(i, node));
	    	}
	    }

		// isLeaf always returns false, so in effect this checks only that there are pairs to
		// announce.
		if ((pairs.size() > 0) & (isLeaf() == false))
		{
			try{
				// If the announcement fails, a warning is shown, but the nodes already added
				// remain in both lists.
				getPlugin().firePluginChange(2, this, pairs);
			}catch(Exception e){
				
				MessageUtil.displayMessage(	RDMPluginResource.getLocalizedMessage("SystemResourceNode.NewData.txt"),
						RDMPluginResource.getLocalizedMessage("SystemResourceNode.NewData.title.txt"),
						JOptionPane.WARNING_MESSAGE,
						JOptionPane.DEFAULT_OPTION);
			}
		}
    }
    
    /**
      * Creates a list of Actions that are placed on this node's context menu.
      *
      * @return a list containing Actions that should be shown on the context menu
      */
    public java.util.List getContextMenuActions() {
		// A new list is built on each call, so the create action always receives this node as its
		// parent.
		java.util.List contextmenuactionsList = new Vector();
		contextmenuactionsList.add(new NewSystemResourceAction(this));
		return contextmenuactionsList;
    }
    
    public TableModelInterface getListViewData() {
    	// No list view data is supplied; the table comes from getCustomView.
    	return null;
    }
    
    /**
      * Creates a CustomView that is used to provide the right hand side
      * table view for this node
      */
    public CustomViewInterface getCustomView() {
		// The model and view are created only once; later calls return the same view.
		if (m_view == null)
	    {
			refreshChildLists();
			m_model = new SystemResourceModel();
			m_view = new CustomView(this, m_model, new SystemResourceTableColumnModel());
		} 
		return m_view;
    }

    public java.util.List getToolBarActions() {
		java.util.List toolbaractionsList = new Vector();
		toolbaractionsList.add(new NewSystemResourceAction(this));
		return toolbaractionsList;
    }

    private class CustomView extends SortableTableCustomView 
    {
		public CustomView(SystemResourceNode parentNode, TableModel tableModel, TableColumnModel colModel) 
		{
		    super(parentNode, tableModel, colModel);
		}
	
		/**
		 * Left empty, so asking for properties in the table does nothing.
		 */
		protected void showProperties() {
	
		}

		/**
		 * The table view has no toolbar actions of its own.
		 * @return null
		 */
		public java.util.List getToolBarActions() { return null; }
	
		/**
		 * Get the context menu actions.
		 */
		public java.util.List getContextMenuActions()
		{
		    java.util.List		  contextActions = new Vector();
		    java.util.List		  selectedItems;
			SystemResourceItem       item;
		    SystemResourceItemNode   node;
	
		    /* only offer item actions when exactly one resource is selected */
		    selectedItems = getSelectedItems(m_eitemsList);
	
		    // Returns null when no rows or several rows are selected, so the item actions appear
		    // only for a single row.
		    if (selectedItems.size() == 1) {
		    	item = (SystemResourceItem)selectedItems.get(0);
				// The item's index in m_eitemsList is used to find its tree node, which relies on
				// the two lists being aligned.
				node = (SystemResourceItemNode)getChildAt(getItemIndex(item));
	
				contextActions.add(new EditSystemResourceAction(node));
				contextActions.add(new TestSystemResourceAction(node));
				contextActions.add(new DeleteSystemResourceAction(node));
				return contextActions;
		    }
			return null;
		}
    }

	/**
	 * TableColumnModel for system resources
	 */
	private static class SystemResourceTableColumnModel extends DefaultTableColumnModel {
		public SystemResourceTableColumnModel() {
	    // Column i is bound to model index i, with a localized header and a preferred width from
	    // RESOURCE_COL_SIZE[i].
	    for (int i = 0; i < SystemResourceNode.RESOURCE_COL_NAMES.length; i++) {
				TableColumn col = new TableColumn(i);
				col.setHeaderValue(RDMPluginResource.getLocalizedMessage(SystemResourceNode.RESOURCE_COL_NAMES[i]));
				col.setPreferredWidth(RESOURCE_COL_SIZE[i]);
				addColumn(col);
	    }
		}
    }
	
	private class SystemResourceModel extends AbstractTableModel
	{
		public SystemResourceModel()
		{
	   
		}
	
		/**
		 * Gets the number of rows in the model.
		 */
		public int getRowCount()
		{
		    // Reads the live item list, which is why refresh must fire fireTableDataChanged after
		    // rebuilding it.
		    return m_eitemsList.size();
		}
	
		/**
		 * Gets the value to be displayed at <code>rowIndex, columnIndex</code>.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
		    // An empty list yields "" for any cell.
		    if ((m_eitemsList == null) || (m_eitemsList.size() == 0))
					return "";
	
		    JLabel label = new JLabel();
		    Object value=null;
		    SystemResourceItem   item = (SystemResourceItem)m_eitemsList.get(rowIndex);
		    // Each column constant selects one item property; an unknown column yields "".
		    switch (columnIndex)
	    	{
			case RESOURCE_NAME_COL:
		    	value = item.getName();
		    	break;
			case RESOURCE_DNAME_COL:
			    value = item.getDisplayName();
			    break;
			case RESOURCE_DESCRIPTION_COL:
			    value = item.getDescription();
			    break;
			case RESOURCE_TYPE_COL:
			    value = item.getType();
			    break;
			default:
			    value = "";
			    break;
	    	}
		    return value;
		}
	
		/**
		 * Gets the number of columns in the model.
		 */
		public int getColumnCount() 
		{ 
	    	// There are four columns, one per header key.
	    	return RESOURCE_COL_NAMES.length; 
		}
	}
	
/**
   * Gets the icon of this node
   *
   * @param size the requested icon size
   *
   * @return the folder icon
   */
  public Icon getIcon(int size) {
      // The same folder icon is returned whatever size is asked for.
      return RDMPluginResource.getImageIcon("Common.folder.image");

  }
  
  
	
	/**
	 * Reading must come before building, since addNodeInformation walks m_resources. A failure in
	 * readResources throws before any node is built.
	 */
	private class RetrieveRunnable implements Runnable
    {
	
		RetrieveRunnable()
		{
		    // empty
		}
	
		public void run()
		{
		    readResources();
		    addNodeInformation();
		}
    }
	
	public void willExpand(TreeExpansionEvent event) throws ExpandVetoException {
    	_logger.debug(this.getClass().getName() + ":"+"The number of system resource item nodes is " + m_treeresourceitemsNodesList.size());
		// Every expansion that finds no child nodes reloads, so a repository with no resources is
		// queried again each time the folder opens.
		if (m_treeresourceitemsNodesList.size() == 0) refresh();
	}
	
}
