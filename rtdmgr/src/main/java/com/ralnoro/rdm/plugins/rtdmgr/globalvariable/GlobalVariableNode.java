package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTableCustomView;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.net.SocketException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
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

/**
 *	This class creates a top level node that provides access to the
 *	list of Global Variables in the RDM repository, displayed as a table view.
 */
public class GlobalVariableNode extends AbstractNode implements MdFactoryListener
{
	private final static Logger _logger = Logger.getLogger(GlobalVariableNode.class);
	
    /**
     * This property contains the RDM repository on which the
     * Global Variables are stored.
     */	
	protected RDMRepositoryInterface m_repository;

    /**
     * This property contains the console used for accessing the RDM repository.
     */      
	protected ConsoleInterface m_console;
	
	/**
	 *	This property contains the Vector of leaf-level GlobalVariableItemNodes
	 */
	private Vector m_treegvariableItemNodesList;
	
	/**
	 * This property contains the list of GlobalVariableItems used to fill the tree
	 * node.
	 */
	private Vector m_gvitemsList;
	
	/**
	 *	This property contains the table model used to display the Global Variable items.
	 */
	private GlobalVariableModel m_gvtableModel;
	
	/**
	 *	This property contains the CustomView used to display the Global Variable table.
	 */
	private CustomViewInterface m_view;
	
	/**
	 * This property contains the RepositoryItemList of GlobalVariableDefinition items.
	 */
	private RDMRepositoryItemList m_variables = new RDMRepositoryItemList();
	
	/**
	 * Indexes for columns of the Global Variable view table.
	 */
    public static final int    NAME_COLUMN             = 0;
    /**
     * These indexes must follow the order of PROPERTY_COL_NAMES and GLOBALVARIABLE_COL_SIZE;
     * getValueAt switches on them.
     */
    public static final int    DNAME_COLUMN            = 1;
    public static final int    DESCRIPTION_COLUMN      = 2;
    public static final int    TYPE_COLUMN             = 3;
    public static final int    VALUE_COLUMN            = 4;
    public static final int    OWNER_COLUMN       		= 5;
    public static final int    LASTMODIFIED_COLUMN     = 6;
    
    /**
    * Resource keys for the headers of the table view columns.
    */
    private static final String[] PROPERTY_COL_NAMES =
    { 
    	"GlobalVariableTableModel.Column.Name.txt",
        "GlobalVariableTableModel.Column.DisplayName.txt",
    	"GlobalVariableTableModel.Column.Description.txt",
        "GlobalVariableTableModel.Column.Type.txt",
        "GlobalVariableTableModel.Column.Value.txt",
        "GlobalVariableTableModel.Column.Owner.txt",
        "GlobalVariableTableModel.Column.Lastmodified.txt"
    };

    //the initial sizes of the columns
    private static final int[] GLOBALVARIABLE_COL_SIZE =
    { 
    	150, //Name
    	150, //Display Name
        100, //Description
        100, //Type
        100,  //Value
        100, //Owner
        100 //Last Modified
    };

    private Object m_type;
 	private String newName = null;
 	
 	private boolean m_ListeningToFactory = false;

	private boolean m_isServerView = false;


  	
	/**
	 *	Creates the node.
	 *	
	 *	@param plugin The PluginNavigationInterface that will listen for GlobalVariable changes
	 *
	 *	@param rmm A valid RDMRepositoryInterface reference that is used to
	 *		obtain the GlobalVariable definitions.
	 */
    public GlobalVariableNode(PluginNavigationInterface plugin, RDMRepositoryInterface rmm)
    {
    	super( plugin, RDMPluginResource.getLocalizedMessage("GlobalVariable.Plugin.Name.txt") );
    	
    	m_console = plugin.getConsole();
     	m_treegvariableItemNodesList = new Vector(0);
     	m_gvitemsList = new Vector(0);
    	this.m_repository = rmm;
    	// The node registers itself as a console listener at construction.
    	m_console.addConsoleListener(this);
    }
    
    
	/**
	 *	The RDMRepositoryInterface on which the GlobalVariables
	 *	for this plugin are stored.
	 *	
	 *	@return The RDMRepositoryInterface reference used for obtaining a list of GlobalVariable
	 *		definitions.
	 */    
	public RDMRepositoryInterface getRepository() {
		return this.m_repository;
	}

	public void setNewName(String name) {
		this.newName = name;
	}

	/**
	 * Called to fill out the tree structure for the GlobalVariable node.
	 */	
	protected void _populateNode()
	{	
		// When the console is not connected nothing is read, so after refresh() both lists stay
		// empty.
		if (m_plugin.getConsole().isConnected()) { // make sure the console is connected
			
			try {
				RetrieveRunnable req = new RetrieveRunnable();
				// run() executes on the calling thread, not a new one, so retrieval blocks the
				// caller until done, and any RuntimeException from reading or building nodes
				// reaches the catch below.
				req.run();
			} catch (RuntimeException ex) {
				String message = ex.toString();
				String lmessage = ex.getLocalizedMessage();
				// A null localized message is replaced by the generic retrieval error text from
				// the resources; otherwise the exception's own localized text is shown.
				if ( lmessage == null && message.length() != 0) {
					MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
							"GlobalVariableNode.RetrieveGlobalVariableInformationProgressIndicator.error.txt"), RDMPluginResource
							.getLocalizedMessage(
							"GlobalVariableNode.RetrieveGlobalVariableInformationProgressIndicator.errortitle.txt"),
							JOptionPane.ERROR_MESSAGE,
							JOptionPane.DEFAULT_OPTION);
				} else {
					MessageUtil.displayMessage(lmessage, RDMPluginResource
							.getLocalizedMessage(
							"GlobalVariableNode.RetrieveGlobalVariableInformationProgressIndicator.errortitle.txt"),
							JOptionPane.ERROR_MESSAGE,
							JOptionPane.DEFAULT_OPTION);
				}
			}
		}
	}
	
	
	/**
	 *	Given a tree node, this method returns the index of the given node within this
	 *	node's children.
	 *
	 *	@param treenode A tree node to check for in this node's children.
	 *	@return One of:
	 *		<ul>
	 *		<li>The nonnegative index of node in this node's children.</li>
	 *		<li>-1 if child is not a child of this node (includes if node is a null argument).</li>
	 *		</ul>
	 */
	public int getIndex(TreeNode treeNode) 
	{
		return m_treegvariableItemNodesList.indexOf(treeNode);
	}
	
	
	/**
	 *	Returns the index of a GlobalVariable item in the node
	 */
	public int getItemIndex(GlobalVariableItem gvitem)
	{
		return m_gvitemsList.indexOf(gvitem);
	}
		
		
	/**
	 *	Returns true if this tree node allows sub-nodes. This node does not.
	 */
	public boolean getAllowsChildren() 
	{ 
		// Items are shown in the custom view table, not as tree children.
		return false; 
	}
	
	/**
	 *	Returns true if this tree node does not have sub-nodes in the tree; this node
	 *	always returns true.
	 */
	public boolean isLeaf() 
	{ 
		return true; 
	}
	
	
	/**
	 *	Returns the subnodes of this node.
	 */
	public Enumeration children() 
	{
		return m_treegvariableItemNodesList.elements();
	}
	
	
	/**
	 *	Returns the number of GlobalVariables in this repository
	 */    
	public int getChildCount() 
	{
		
		// Without a default repository the count is 0 and no refresh is attempted.
		if (m_console.getDefaultRepository() == null ) {
			return 0;
		}
		
		refreshChildLists();
		
		return m_treegvariableItemNodesList.size();
	}
	
    /**
     * Returns the child at the specified index.
     *
     * @param index the index of the node to retrieve
     * @return the GlobalVariableItemNode at that index
     */	
	public TreeNode getChildAt(int index)
	{
	    return (GlobalVariableItemNode)m_treegvariableItemNodesList.get(index);
	}
	
	
	/**
	 *	Creates the tree node list and refreshes it if it does not exist yet.
	 */    
	public void refreshChildLists()
	{
		if(m_treegvariableItemNodesList == null) {
		    m_treegvariableItemNodesList = new Vector();		    
			refresh();
		}
	}

	
	/**
	 *	Refresh the subnodes of this node.
	 */
	public void refresh()
	{
		// Both lists are cleared before repopulating so a reload replaces items rather than
		// appending duplicates, and the two lists start aligned at index 0.
		m_gvitemsList.clear();
		m_treegvariableItemNodesList.clear();
		_populateNode();
		// The table model exists only once getCustomView() has run; until then there is no view to
		// notify.
		if (m_gvtableModel != null) {
			m_gvtableModel.fireTableDataChanged();	
		}
		if(m_gvitemsList != null) {
			// The status line reports the loaded item count, e.g. "3" after three definitions are
			// read.
			Workspace.getWorkspace().setStatusText( RDMPluginResource.getLocalizedMessage(
				"Common.foundDefinitions.fmt.txt", 
				Integer.toString(m_gvitemsList.size())));
		}
	}
	
	
	/**
	 *	Reads the list of GlobalVariables in the current repository into m_variables
	 */
	protected void readGlobalVariables()
	{
		try {
			// Cleared first so the list holds only this read's result; if getVariables fails, the
			// error is only logged and node building continues with whatever the list contains.
			m_variables.clear();
			m_repository.getVariables(m_variables);
		} catch(Exception re) {
			re.printStackTrace();
			_logger.error( re.getMessage() );
		}
	}
	
	
	/**
	 *	Creates the GlobalVariable items and item nodes from the list of
	 *	GlobalVariable definitions and notifies the plugin of the new children.
	 */	
	protected void addNodeInformation()  throws SocketException 
	{ 
		ArrayList<IntObjPair> pairs = new ArrayList<IntObjPair>();
		m_isServerView = ((RepositoryNode)getParent()).isServerView();
		for(int i = 0; i < m_variables.size(); i++) {
			GlobalVariableDefinition gvdef = (GlobalVariableDefinition)m_variables.get(i);
			
			GlobalVariableItem item = new GlobalVariableItem(gvdef);
			try {
				// The item id is the definition name; MdObjectsDeleted matches incoming ids
				// against it. A failure here is logged and the item is still added.
				String id = gvdef.getName();
				item.setId(id);
			} catch (Exception e) {
				_logger.error(e.getMessage(),e);
			}
			// Items and nodes are appended in the same order, so an item's index in m_gvitemsList
			// equals its node's child index; getChildAt(getItemIndex(item)) in the custom view
			// depends on this.
			m_gvitemsList.add(item);
            GlobalVariableItemNode node =
                new GlobalVariableItemNode(m_plugin, m_repository, gvdef, m_isServerView);
            m_treegvariableItemNodesList.add(node);
            node.setParent(this);
			// The definition whose name matches newName, ignoring case, is announced on its own
			// with change code 1; all others are collected for a single batched notification.
			if(newName != null && newName.equalsIgnoreCase(gvdef.getName())) {
				ArrayList<IntObjPair> newpairs = new ArrayList<IntObjPair>();
				IntObjPair pair = new IntObjPair(i, node);
				newpairs.add(pair);
				getPlugin().firePluginChange(1, this, newpairs);
			} else {
				IntObjPair pair = new IntObjPair(i, node);
				pairs.add(pair);
			}
		}
		
		// Registration happens only once; the flag is set only after it succeeds, so a
		// RemoteException leaves it false and the next population tries again.
		if(!m_ListeningToFactory)
		{
			try
			{
				// register with the metadata factory for Transformation changes.
				String [] aryTypes = {"Transformation"};
				Workspace.getMdFactory().addMdFactoryListener(this, aryTypes);				
				m_ListeningToFactory = true;
			}
			catch ( RemoteException exc )
			{
				Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
			}
		}            

		if (pairs.size() > 0 & !isLeaf()) {
			try {
				getPlugin().firePluginChange(2, this, pairs);
			} catch (Exception e) {
				MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("GlobalVariableNode.NewData.txt"),
											RDMPluginResource.getLocalizedMessage("GlobalVariableNode.NewData.title.txt"),
											JOptionPane.WARNING_MESSAGE, 
											JOptionPane.DEFAULT_OPTION);
			}
		} 
	}
	
	
	/**
	 * Returns the list of pulldown menu actions to display when this node is 
	 * right-clicked.
	 */    
	public List getContextMenuActions()
	{
		List contextmenuactionList = new Vector();
		contextmenuactionList.add(new NewGlobalVariableAction(this));
		return contextmenuactionList;
	}

	
	/**
	 *	Returns no list view data; the items are shown in the custom view.
	 */
	public TableModelInterface getListViewData()
	{		
		return null;
	}
	
	
	/**
	 *	Returns the CustomViewInterface that will display the table of global variables
	 */
	public CustomViewInterface getCustomView()
	{
		// View and table model are created once, on first request, and reused afterwards.
		if (m_view == null) {	
        	refreshChildLists();
        	       	
         	m_gvtableModel = new GlobalVariableModel();
        	m_view = new CustomView(this, m_gvtableModel, new GVariableTableColumnModel()); 
		}
		return m_view;
	}



	/**
	 * Returns the list of toolbar actions for this node.
	 */    
	public List getToolBarActions()
	{
		List toolbarActions = new Vector();
		toolbarActions.add(new NewGlobalVariableAction(this));
		return toolbarActions;
	}
	
	
	/**
	 * Defines a custom view for the Global Variable table. This overrides 
	 * showProperties() to override the standard double-clicking behavior
	 * on Global Variable items. It also overrides getToolBarActions() and
	 * getContextMenuActions() to offer only the global variable actions.
	 */
	private class CustomView extends SortableTableCustomView
	{
	    public CustomView(GlobalVariableNode node, TableModel tableModel, TableColumnModel colModel)
	    {
	        super(node, tableModel, colModel);
	    	
	    }

	    protected void showProperties()
	    {
			//do nothing
	    }
	    
	    /**
	     * Returns the toolbar actions for the selected global variable items:
	     * set value (when permitted) or delete.
	     */
	    public List getToolBarActions() 
	    {
	    	List contextMenuActionsList = new Vector();
	            
	        // Selected rows are resolved against m_gvitemsList, so the table row order must match
	        // that list.
	        List selectedItems = getSelectedItems(m_gvitemsList);
	        if (selectedItems.size() == 1) {
	        	GlobalVariableItem item = (GlobalVariableItem) selectedItems.get(0);
	        	GlobalVariableItemNode node = (GlobalVariableItemNode)GlobalVariableNode.this.getChildAt(GlobalVariableNode.this.getItemIndex(item));
	            
	            // Outside the server view a single selection offers only set-value, and only when
	            // the user holds the DSVCSetGlobalValue capability; if the capability check
	            // throws, no action is offered.
	            if(!m_isServerView)
	            {
		            boolean canEdit = false;
	  
		            try {
						canEdit = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME,"DSVCSetGlobalValue");
					} catch (Exception e) {
						 e.printStackTrace();
					}

					if(canEdit)
					    contextMenuActionsList.add(new SetValueGlobalVariableAction(node));
					
	            }
	            else
	            {
	            	contextMenuActionsList.add(new DeleteGlobalVariableAction(node));
	            }
	          
	            
	        } else 
	        	if (selectedItems.size() > 1) {
	            	// With several rows selected, the delete action is built from the node of the
	            	// first selected item only.
	            	GlobalVariableItem item = (GlobalVariableItem) selectedItems.get(0);
	            	GlobalVariableItemNode node = (GlobalVariableItemNode)GlobalVariableNode.this.getChildAt(GlobalVariableNode.this.getItemIndex(item));
					contextMenuActionsList.add(new DeleteGlobalVariableAction(node));
	        }
	        	

	        return contextMenuActionsList;
	    }


	    /**
	     * Returns the context menu actions for the selected global variable items:
	     * set value (when permitted) or delete.
	     */
	    public List getContextMenuActions() 
	    {
	    	List contextMenuActionsList = new Vector();
	          
           List selectedItems = getSelectedItems(m_gvitemsList);
           
           if (selectedItems.size() == 1) {
        	   
        	   GlobalVariableItem item = (GlobalVariableItem) selectedItems.get(0);
        	   GlobalVariableItemNode node = (GlobalVariableItemNode)GlobalVariableNode.this.getChildAt(GlobalVariableNode.this.getItemIndex(item));
	           
        	   // Same rules as the toolbar: set-value needs the capability outside the server
        	   // view, and the server view offers delete.
        	   if(!m_isServerView)
        	   {
        		   boolean canEdit = false;
        		   
        		   try {
        			   canEdit = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME,"DSVCSetGlobalValue");
        		   } catch (Exception e) {
        			   e.printStackTrace();
        		   }
	                
        		   if(canEdit)
        			   contextMenuActionsList.add(new SetValueGlobalVariableAction(node));
        	   }
        	   else
        	   {
        		   contextMenuActionsList.add(new DeleteGlobalVariableAction(node));
        	   }
           }
           else if (selectedItems.size() > 1) {
        	   // For a multiple selection only the first selected item's node is passed to the
        	   // delete action.
        	   GlobalVariableItem item = (GlobalVariableItem) selectedItems.get(0);
        	   GlobalVariableItemNode node = (GlobalVariableItemNode)GlobalVariableNode.this.getChildAt(GlobalVariableNode.this.getItemIndex(item));
        	   contextMenuActionsList.add(new DeleteGlobalVariableAction(node));
           }


	          
	        return contextMenuActionsList;
	    }
	}


	/**
	 *	TableColumnModel used by the Global Variable Custom View.
	 */
	private static class GVariableTableColumnModel extends DefaultTableColumnModel
	{
	    public GVariableTableColumnModel()
	    {
	        // The column count comes from PROPERTY_COL_NAMES, so GLOBALVARIABLE_COL_SIZE must be
	        // at least as long or setting widths fails.
	        for(int i = 0; i < PROPERTY_COL_NAMES.length; i++) {
	            TableColumn col = new TableColumn(i);

	            col.setHeaderValue( RDMPluginResource.getLocalizedMessage(PROPERTY_COL_NAMES[i]));
	            col.setPreferredWidth(GLOBALVARIABLE_COL_SIZE[i]);
	            addColumn(col);
	        }
	    }
	}


	/**
	 *	Extends AbstractTableModel to create a model of the table view used
	 *	to display the global variable items of this node.
	 */
	private class GlobalVariableModel extends AbstractTableModel
	{

	    public int getRowCount()
	    {
			if( m_gvitemsList != null ) {
				return m_gvitemsList.size();
			}
			return 0;
	    }
	    
	    public Object getValueAt(int rowIndex, int columnIndex)
	    {
			// Any cell of an empty list reads as an empty string.
			if( m_gvitemsList == null || m_gvitemsList.size() == 0 ) {
				return "";
			}

			GlobalVariableItem gvitem = (GlobalVariableItem)m_gvitemsList.get(rowIndex);
  
			switch (columnIndex)
			{
			case NAME_COLUMN:
				return gvitem.getName();                
			case DNAME_COLUMN:
				return gvitem.getDisplayName();                
			case DESCRIPTION_COLUMN:
				return gvitem.getDescription();
			case TYPE_COLUMN:
				   // Array variables show their type followed by a localized array suffix.
				   if(!gvitem.getGlobalVariable().isArray()) {
					 return gvitem.getType();				   
				   }
				   else
				   {
					   return gvitem.getType() + RDMPluginResource.getLocalizedMessage("GlobalVariableNode.Array.txt");
				   }
			case VALUE_COLUMN :
				   return gvitem.getValues();			
			case OWNER_COLUMN:
				return gvitem.getOwner();                  
			case LASTMODIFIED_COLUMN:
				// A date that cannot be read shows as an empty cell rather than failing the table
				// render.
				try {
					return gvitem.getDateModified();
				} catch (Exception e) {
					return "";
				}
			}        
			// Column indexes outside the defined constants render as empty strings.
			return "";
		}
		public int getColumnCount()
		{
		    return PROPERTY_COL_NAMES.length;
		} 
	}
	
	
	/**
	 *	Returns the icon used to represent this node in the tree view.
	 */
	public Icon getIcon(int size) 
    {
		return RDMPluginResource.getImageIcon("GlobalVariable.TreeIcon.16.image");
    }
	
	    
	/**
	 *	Encapsulates the behavior to read the global variable definitions and their 
	 *	associated nodes for the plugin tree.
	 */
    private class RetrieveRunnable implements Runnable {
    	
    	RetrieveRunnable(){
       	}
    	
    	/**
 		 * Reads the list of GlobalVariables currently defined in the
 		 * repository and creates subnodes.
 		 */
    	public void run() {
    		try {
    			readGlobalVariables();
            
    			addNodeInformation();
    		} catch (SocketException se) {
    			// Socket failures are logged at debug level only; the node keeps whatever was
    			// built before the failure.
    			_logger.debug( getClass().getName() + ":" + se.getMessage());	
    		}
    	}
	}
	

	/**
	 * Called just before a node is expanded.  If the number of nodes in the tree
	 * model are zero, then refresh() is used to add the nodes to the tree.
	 * If nodes are already present in the tree, then they are used as normal.
	 * 
	 * @param event An event representing the node expansion
	 */
	public void willExpand(TreeExpansionEvent event)
			throws ExpandVetoException {
		_logger.debug( getClass().getName() + ":" + "The number of global variable item nodes is " + m_treegvariableItemNodesList.size() );
		// An empty node list triggers a full reload, so a repository with no global variables is
		// re-read on every expansion.
		if(m_treegvariableItemNodesList.size() == 0)
		{
			refresh();
		}
	}

	/*
	 *  The remaining methods in the class implement MdFactoryListener.
	 */
		
	/**
	 * Receives an event when metadata objects are created.
	 * 
	 * @param e the event information for the plugin
	 */
	public void MdObjectsCreated(MdFactoryEvent e) throws RemoteException
	{
		// no work needed
	}
	
	/**
	 * Receives an event when metadata objects are deleted.
	 * Removes the first global variable item whose id matches a deleted
	 * object from the table, the item list and the node list.
	 * 
	 * @param e the event information for the plugin
	 */	
	public void MdObjectsDeleted(MdFactoryEvent e) throws RemoteException
	{
		Map mapObject = e.getObjectMap();
		if (mapObject == null) {
			return;
		}
		// Each deleted id is compared against item ids; the method returns after the first match,
		// so at most one item is removed per event.
		Object[] aryID = mapObject.keySet().toArray();
		for (int index = 0; index < aryID.length; index++)
		{
			String strID = (String) aryID[index];
			String strType = (String) mapObject.get(strID);
			
			for(int gvIndex = 0; gvIndex < m_gvitemsList.size(); gvIndex++) {
				GlobalVariableItem item = (GlobalVariableItem)m_gvitemsList.get(gvIndex);
				if(item.getId().equals(strID)) {
					// getCustomView() creates the view and its model if they do not exist yet.
					SortableTableCustomView customView = (SortableTableCustomView)getCustomView();
					// The view row is removed before the list entries, so gvIndex still points at
					// the same row in all three.
					customView.removeRow(gvIndex);
					customView.updateUI();
					m_gvitemsList.remove(gvIndex);
					m_treegvariableItemNodesList.remove(gvIndex);
					return;
				}
			}
			
		}
	}
	
	/**
	 * Receives an event when metadata objects are modified.
	 * 
	 * @param e the event information for the plugin
	 */	
	public void MdObjectsModified(MdFactoryEvent e) throws RemoteException
	{
		// no work needed
	}    
}
