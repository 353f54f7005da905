package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.rdm.plugins.rtdmgr.AbstractRDMTreeNode;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.util.PropertyViewerPanel;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTableCustomView;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This Class represents a single Global Variable node
 */
public class GlobalVariableItemNode extends AbstractRDMTreeNode             
{
	/** The names of the columns in the table */
	private static final String[] PROPERTY_COL_NAMES = new String[]
	{
		"GlobalVariable.ListView.ColumnHeader.Name.txt",	
		"GlobalVariable.ListView.ColumnHeader.Type.txt",
		"GlobalVariable.ListView.ColumnHeader.Array.txt",	
		"GlobalVariable.ListView.ColumnHeader.Description.txt",
		"GlobalVariable.ListView.ColumnHeader.Value.txt",
		"GlobalVariable.ListView.ColumnHeader.Owner.txt",
		"GlobalVariable.ListView.ColumnHeader.DateModified.txt"
	};

	/** The initial widths of the grid columns */
	private static final int[] GLOBALVARIABLE_COL_SIZE = new int[]
	{
		200, 100, 100, 200, 100, 100, 100
	};
	
	/** The column indexes of the table */
	private static final int GLOBALVARIABLE_NAME_COL = 0;
	/**
	 * These indexes must match the order of PROPERTY_COL_NAMES and GLOBALVARIABLE_COL_SIZE. For
	 * example, index 4 is the Value header with width 100.
	 */
	private static final int GLOBALVARIABLE_TYPE_COL = 1;
	private static final int GLOBALVARIABLE_ARRAY_COL = 2;
	private static final int GLOBALVARIABLE_DESCRIPTION_COL = 3;
	private static final int GLOBALVARIABLE_VALUE_COL = 4;
	private static final int GLOBALVARIABLE_OWNER_COL = 5;
	private static final int GLOBALVARIABLE_DATEMODIFIED_COL = 6;
	
    /** The items shown in the table. */
    protected List m_listData;
    
    protected GlobalVariableModel m_model;
    
    protected CustomView m_view;
    
    /** True until the node has been populated the first time. */
    private boolean startUp = true;

    private RDMRepositoryInterface m_rmm;

    private GlobalVariableDefinition m_global;
    
	private final boolean m_isServerView;

    /**
     * @param plugin 
     * @param rmm - the repository manager object.
     * @param global - the global variable definition
     * @param isServerView - true under an engine server's repository
     */
    public GlobalVariableItemNode(PluginNavigationInterface plugin, RDMRepositoryInterface rmm,
        GlobalVariableDefinition global, boolean isServerView)
    {
        // The definition must be non-null, since its name becomes the node label. The populateNode
        // call below takes the first-call path, so it adds an item built from this definition
        // without asking the repository.
        super(plugin, global.getName());
        m_rmm = rmm;
        m_global = global;
        m_isServerView = isServerView;
        m_listData = new Vector(0);
        populateNode();
    }
    
    /**
     * Returns true only on the first call.
     */
    public boolean isStart() {
		// This call changes state: only the first call returns true. populateNode depends on that,
		// so calling isStart from anywhere else would use up the first-call path.
		if (startUp) {
			startUp = false;
			return true;	
		} 
		else
			return startUp;
	}
    
    public void refresh()
    {
    	// Clearing before repopulating keeps the list at a single item. Without it, each refresh
    	// would append another row.
    	m_listData.clear();
    	populateNode();
     	// The model exists only after getCustomView has run. Before then there is no table to
     	// notify.
     	if (m_model != null)
    		m_model.fireTableDataChanged();
    	// The count shown in the status text is the list size after repopulating, which is 1.
    	if (m_listData != null)
    		Workspace.getWorkspace().setStatusText(RDMPluginResource.getLocalizedMessage(
				"Common.foundDefinitions.fmt.txt", Integer.toString(m_listData.size())));

    }

    public GlobalVariableDefinition getGlobalVariableDefinition() {
    	return m_global;
    }
    
    /**
     * Retrieves the global variable definition from the repository.
     *
     * @return - the global variable definition, or null on error
     */
    private GlobalVariableDefinition retrieveGlobalVariableDefinition()
    {
    	GlobalVariableDefinition gv = null;
    	try
    	{
    		gv = m_rmm.getVariable(m_global.getName());
    	}
    	catch (Exception ex)
    	{
    		// On failure the error goes to a dialog and null is returned instead of rethrowing.
    		String lmessage = ex.getLocalizedMessage();
    		MessageUtil.displayMessage(lmessage,
					RDMPluginResource.getLocalizedMessage("GlobalVariableNode.RetrieveGlobalVariableInformationProgressIndicator.errortitle.txt"),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    	}
    	return gv;
    }

    public void refreshChildLists()
    {
    	// The list is only rebuilt when it has been set to null. Otherwise the data filled in by
    	// the constructor is reused.
    	if (m_listData == null)
        {
            m_listData = new Vector();
            refresh();
        }
    }
    


    /**
     * Returns a list of <code>{@link com.ralnoro.workspace.PropertyTabInterface}</code> objects.
     *
     * @return a List containing the <code>{@link com.ralnoro.workspace.PropertyTabInterface}</code> objects 
     */
    public List getPropertyTabs()
    {
        // Add the Property tab with the appropriate information
        WAPropertyTab propTab = new WAPropertyTab();
        propTab.setHelpProduct("rtdmgr");
        propTab.setHelpTopic( "globalvar_r_name_dlg"); //$NON-NLS-1$
        propTab.setName(RDMPluginResource.getLocalizedMessage("GlobalVariable.Property.Tab.txt"));

        // Add the property panel within the tab panel
            
        if (getGlobalVariableDefinition() != null) {
            // This relies on m_listData holding at least one item. populateNode always adds one,
            // even when the definition is null.
            PropertyPanel propertyPanel = new PropertyPanel((GlobalVariableItem) m_listData.get(0));
            PropertyViewerPanel propertiesPanel = new PropertyViewerPanel();
            propertiesPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            propertiesPanel.addPropertySelectable(propertyPanel);
            propertiesPanel.setPreferredSize(new Dimension(500, 400));
            propTab.add(propertiesPanel);
            propertyPanel.fireItemStateChanged();
        }
        // The list always holds exactly one tab. The tab has no panel when there is no definition.
        List tabsList = new ArrayList(1);
        tabsList.add(propTab);
        return tabsList;
    }

	/**
     * Adds the item for the global variable definition, using the initial
     * definition the first time and the repository afterwards.
     */
    protected void populateNode()                                 
    {
        GlobalVariableDefinition gvdef = null;
    	// The first population reuses the definition passed to the constructor. Later populations
    	// fetch a fresh copy by the original name, which may be null if the lookup failed.
    	if (isStart())
    		gvdef = m_global;
    	else 
    		gvdef = retrieveGlobalVariableDefinition();
    	// An item is added even for a null definition, so after each populate the list holds
    	// exactly one entry.
    	addGlobalVariableItem(gvdef);
    }
  
    /**
     * Adds a <code>GlobalVariableItem</code> object . Subclasses may override this
     * method to create a different type of item if necessary.
     *
     * @see GlobalVariableItem 
     * @param gvdef
     * @return the added <code>GlobalVariableItem</code> object
     */
    protected GlobalVariableItem addGlobalVariableItem(GlobalVariableDefinition gvdef)
    {
        GlobalVariableItem item = new GlobalVariableItem(gvdef);
        m_listData.add(item);
        return item;
    }

    
    /**
     * Gets the icon for the global variable node.
     *
     * @param size - the height and width of the desired image in pixels
     */
    public Icon getIcon(int size)
    {
        // The size argument is ignored, and the 16-pixel image is always returned.
        return RDMPluginResource.getImageIcon("GlobalVariable.TreeIcon.16.image");
    }
    
    /**
     * @return List of toolbar actions
     */
    public List getToolBarActions()
    {
        List toolbaractionsList = new Vector();
        // The server view offers set-value and view-values. Otherwise only delete is offered.
        if (m_isServerView) {
        	toolbaractionsList.add(new SetValueGlobalVariableAction(this));
        	toolbaractionsList.add(new ViewGlobalVariableValuesAction(this));
        } else {
        	toolbaractionsList.add(new DeleteGlobalVariableAction(this));
        }

        return toolbaractionsList;
    }
    /**
     * The table model for the global variable items.
     */
    private class GlobalVariableModel extends AbstractTableModel
    {
    	/**
         * Gets the number of columns.
         *
         * @return the number of columns
         */
        public int getColumnCount()
        {
            return  PROPERTY_COL_NAMES.length;
        }
    
        /**
         * Gets the number of rows in the table model.
         *
         * @return the number of rows
         */
        public int getRowCount()
        {
            return m_listData.size();
        }
    
        /**
         * @param rowIndex
         * @param columnIndex
         * @return the value object for the property at a given row/column.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // An empty list gives blank cells instead of an index error.
            if (m_listData == null || m_listData.size() == 0)
                return ""; //$NON-NLS-1$
            
            // rowIndex must be less than the list size.
            GlobalVariableItem gvariableItem = (GlobalVariableItem) m_listData.get(rowIndex);
            
            switch(columnIndex) 
            {
		
                case GLOBALVARIABLE_NAME_COL: return gvariableItem.getName();

                case GLOBALVARIABLE_TYPE_COL: return gvariableItem.getType();

                case GLOBALVARIABLE_ARRAY_COL:return gvariableItem.isArray();

                case GLOBALVARIABLE_DESCRIPTION_COL:return gvariableItem.getDescription();


                case GLOBALVARIABLE_OWNER_COL:return gvariableItem.getOwner();

                // Any exception while reading the date becomes an empty cell rather than reaching
                // the table.
                case GLOBALVARIABLE_DATEMODIFIED_COL:
                	try	{
                		return gvariableItem.getDateModified();
                	}
                	catch (Exception ex) {
                		return "";
                	}
                // The cases are matched by constant, so their order in the switch has no effect.
                case GLOBALVARIABLE_VALUE_COL:
                	return gvariableItem.getValues();
                default :return "";
            }
        }
        /**
         * Gets the toolbar actions for the table.
         *
         * @param selectionModel the table selection model
         * @return the toolbar actions list
         */
        public List getToolBarActions(ListSelectionModel selectionModel)
        {		
            List toolbaractionsList = new Vector();
 
            // In the model, Delete is added in both modes. The node and view lists offer Delete
            // only outside the server view.
            if(m_isServerView) {
            	toolbaractionsList.add(new SetValueGlobalVariableAction(GlobalVariableItemNode.this));
            	toolbaractionsList.add(new ViewGlobalVariableValuesAction(GlobalVariableItemNode.this));
            }
            toolbaractionsList.add(new DeleteGlobalVariableAction(GlobalVariableItemNode.this));
           
            return toolbaractionsList;
        }
        

        /**
         * Gets the context menu actions for the table.
         *
         * @param selectionModel the table selection model
         * @return the context menu actions list
         */
        public List getContextMenuActions(ListSelectionModel selectionModel)
        {		
            List contextmenuactionsList = new Vector();
		
            if(m_isServerView) {
            	contextmenuactionsList.add(new SetValueGlobalVariableAction(GlobalVariableItemNode.this));
            	contextmenuactionsList.add(new ViewGlobalVariableValuesAction(GlobalVariableItemNode.this));
            }
            contextmenuactionsList.add(new DeleteGlobalVariableAction(GlobalVariableItemNode.this));
                        
            return contextmenuactionsList;
        }

        /**
         * @param rowIndex
         *          the row index.
         * @return always null.
         */
        public Object getObjectAt(int rowIndex)
        {
            // These model lookups all return null, so callers get no node, element or default
            // action from the model.
            return null;
        }
        
        public NodeInterface getNode()
        {
            return null;
        }
        
        public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel)
        {
            return null;
        }	
                
        public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel)
        {
            return null;
        }
    }


    /**
     * The custom view for this node.
     */
    private class CustomView extends SortableTableCustomView
    {
        /**
         * Creates a new CustomView object.
         * 
         * @param node
         *          the node with which this view instance is associated.
         * @param tableModel
         *          the table model for this custom view.
         * @param colModel
         *          the table column model for this custom view.
         */
        public CustomView(AbstractRDMTreeNode node, TableModel tableModel, TableColumnModel colModel)
        {
            super(node,tableModel, colModel);
        }
        
        /**
         * Gets the toolbar actions for the selected item.
         */
        public List getToolBarActions()
        {
            List toolbarActions = new Vector();
            List selectedItems = getSelectedItems(m_listData);
            // Actions are offered only when exactly one row is selected. Zero or several selected
            // rows give an empty list.
            if (selectedItems.size() == 1)
            {
                if(m_isServerView) {
                	toolbarActions.add(new SetValueGlobalVariableAction(GlobalVariableItemNode.this));
                	toolbarActions.add(new ViewGlobalVariableValuesAction(GlobalVariableItemNode.this));
                } else {
                	toolbarActions.add(new DeleteGlobalVariableAction(GlobalVariableItemNode.this));
                }

            }           
            return toolbarActions;
        }

        /**
         * Gets the context menu actions for the selected item.
         */
        public List getContextMenuActions()
        {
            List contextActions = new Vector();
            List selectedItems = getSelectedItems(m_listData);
            // Same single-selection rule as the toolbar actions.
            if (selectedItems.size() == 1)
            {
                if(m_isServerView) {
                	contextActions.add(new SetValueGlobalVariableAction(GlobalVariableItemNode.this));
                	contextActions.add(new ViewGlobalVariableValuesAction(GlobalVariableItemNode.this));
                } else {
                	contextActions.add(new DeleteGlobalVariableAction(GlobalVariableItemNode.this));
                }

            }
            return contextActions;
        }
        
        protected void showProperties()
        {
            List selectedItems = getSelectedItems(m_listData);
            if (selectedItems.size() == 1)
            {
                GlobalVariableItem item = (GlobalVariableItem) selectedItems.get(0);
            }
        }
        
	
    }
    
    

    /**
     * @see CustomViewInterface
     */
    public CustomViewInterface getCustomView()
    {
		// The model and view are built once and then cached. The list is made ready before the
		// model that reads it is created.
		if (m_view == null)
		{
		    refreshChildLists();
	    	m_model = new GlobalVariableModel();
	    	m_view = new CustomView(this, m_model, new GVariableTableColumnModel());
		}
		
	   return m_view;
    }


    /**
     * Gets the context menu actions.
     *
     * @return the list of context menu actions
     */
    public List getContextMenuActions()
    {
        List contextmenuactionsList = new Vector();
        
        if(m_isServerView) {
        	contextmenuactionsList.add(new SetValueGlobalVariableAction(this));
        	contextmenuactionsList.add(new ViewGlobalVariableValuesAction(this));
        } else {
        	contextmenuactionsList.add(new DeleteGlobalVariableAction(this));
        }
   		
        return contextmenuactionsList;
    }
    
    /**
     * The column model for the global variable table.
     * This sets the names of the columns and their sizes.
     */
    private static class GVariableTableColumnModel extends DefaultTableColumnModel
    {
        /**
         * Creates a new GVariableTableColumnModel object with the names
         * and sizes set in the constants.
         */
        public GVariableTableColumnModel()
        {
            super();
            for(int i = 0; i < PROPERTY_COL_NAMES.length; i++)
            {
            	// The column is bound to model index i. The header at position i therefore shows
            	// whatever getValueAt returns for that index.
            	TableColumn col = new TableColumn(i);
            	col.setHeaderValue(RDMPluginResource.getLocalizedMessage(PROPERTY_COL_NAMES[i]));
            	// GLOBALVARIABLE_COL_SIZE must have at least as many entries as
            	// PROPERTY_COL_NAMES, or this throws.
            	col.setPreferredWidth(GLOBALVARIABLE_COL_SIZE[i]);
                addColumn(col);
            }
        }
    }


	
}
