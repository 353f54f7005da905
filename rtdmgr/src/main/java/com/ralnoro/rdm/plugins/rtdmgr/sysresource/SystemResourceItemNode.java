package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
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

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class represents the tree node of a single system resource definition
 */
public class SystemResourceItemNode extends AbstractRDMTreeNode

{
	/**
	 * Header keys are indexed by table column. Their order must match the column constants and the
	 * switch in getValueAt.
	 */
	private static final String[] RESOURCE_COL_NAMES = { "Resource.ListView.ColumnHeader.Name.txt",
	    "Resource.ListView.ColumnHeader.Type.txt", "Resource.ListView.ColumnHeader.Version.txt",
	    "Resource.ListView.ColumnHeader.DateModified.txt" };

	/**
	 * Widths are in pixels and matched by index to RESOURCE_COL_NAMES. This array must be at least
	 * as long, or the column loop throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] RESOURCE_COL_SIZE = { 200, 200, 100, 100 };

	private static final int NAME_COL = 0;

	private static final int TYPE_COL = 1;

	private static final int MODIFIED_COL = 3;

	/**
	 * Each populateNode call adds exactly one item, and refresh clears first, so index 0 is always
	 * the current item.
	 */
	protected List m_listData;

	protected SystemResourceModel m_model;

	protected CustomView m_view;

	private RDMRepositoryInterface m_repository;

	private SystemResourceDefinitionType m_resource;
	
	/**
	 * The first population uses the definition passed in. Later refreshes fetch it from the
	 * repository.
	 */
	private boolean startUp = true;
	
	/**
	 * Create a system resource item node.
	 */

	public SystemResourceItemNode(PluginNavigationInterface plugin, RDMRepositoryInterface repository,
	    SystemResourceDefinitionType resource)
	{
		// The resource must not be null, because its name labels the tree node.
		super(plugin, resource.getName());
		m_repository = repository;
		m_resource = resource;
		m_listData = new Vector(0);
		// This first call uses up the startUp flag, so the constructor never queries the
		// repository.
		populateNode();
	}

	
	/**
	 * @return true only on the first call, false afterwards
	 */
	public boolean isStart(){
		// This consumes the flag. Later calls return false without changing anything.
		if(startUp){
			startUp = false;
			return true;
		}
		return startUp;
	}
	
	/**
	 * This method should refresh all the properties of this node and all of the children of this node and re-render them in the navigation
	 * tree
	 */

	public void refresh()
	{
		if ((m_listData != null))
		{
			// Clearing before repopulating keeps the list at one entry instead of growing on each
			// refresh.
			m_listData.clear();
			populateNode();
			if (m_model != null)
			{
				// The model exists only after getCustomView has run. Before that, there is no
				// table to notify.
				m_model.fireTableDataChanged();
			}

			// Set the status bar to indicate the number
			// of system resource definitions found.
			//
			if (m_listData != null)
			{
				// The status text reports the row count, which is 1 after a refresh.
				Workspace.getWorkspace().setStatusText(
				    RDMPluginResource.getLocalizedMessage("Common.foundDefinitions.fmt.txt", Integer.toString(m_listData.size())));
			}
		}
	}

	public SystemResourceDefinitionType getSystemResourceDefinition()
		{
		
		// This is always the constructor's definition. Refresh updates only the list item, not
		// this field.
		return m_resource;
		}
	
	/**
	 * Retrieve the current definition of this system resource from the repository. 
	 * @return   the system resource definition, or null if it could not be retrieved
	 */
	private SystemResourceDefinitionType retrieveResourceDefinition()
	{
		try
		{	
			// The lookup uses the name held at construction.
			return m_repository.getResource(m_resource.getName());
			
		}
		catch (Exception ex)
		{
			String lmessage = ex.getLocalizedMessage();
			// Errors are shown in a dialog instead of being thrown, and the caller then receives
			// null.
			MessageUtil.displayMessage(lmessage, RDMPluginResource.getLocalizedMessage("Event.MappedDecisionFlowInformationProgressIndicator.errortitle.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);			
		}
       return null;
	}
	
	public void refreshChildLists() 
	{
		// The constructor always creates the list, so this refreshes only if the list was later
		// set to null.
		if (m_listData == null) 
		{
			m_listData = new Vector();
			refresh();
		}
    }
	
    /**
     * @return A list of WAPropertyTabs
     */
    public List getPropertyTabs() 
    {
    	WAPropertyTab propTab = new WAPropertyTab();
    	propTab.setName(RDMPluginResource.getLocalizedMessage("Resource.Property.Tab.txt"));
    	// The help product and topic set what the dialog's help button opens.
    	propTab.setHelpProduct("rtdmgr");
    	propTab.setHelpTopic("smc_sysresourceprops_dlg");
    	
    	if(getSystemResourceDefinition() != null)
    	{		
    		// This reads index 0, which holds the most recently loaded definition.
    		PropertyPanel propertyPanel = new PropertyPanel( (SystemResourceItem)m_listData.get(0));
	    	
    		PropertyViewerPanel propertiesPanel = new PropertyViewerPanel();
    		propertiesPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
	    	propertiesPanel.addPropertySelectable(propertyPanel);
	    	propertiesPanel.setPreferredSize(new Dimension(500,400));
	    	propTab.add(propertiesPanel);
	    	  	
	    	// The event fires only after the panel is given to the viewer, so any listener the
	    	// viewer registered receives it.
	    	propertyPanel.fireItemStateChanged();
	    }
    	ArrayList tabsList = new ArrayList(1);
    	tabsList.add(propTab);
    	
    	return tabsList;
    }	
	
	/**
	 * Populate the node with system resource items.
	 */
	protected void populateNode()
	{
		SystemResourceDefinitionType resource;
		
		if(isStart())
			resource = m_resource;
		else
			resource = retrieveResourceDefinition();
		// The resource is null after a failed retrieval, and an item is added anyway.
		addSystemResourceItem(resource);	
	}

	protected SystemResourceItem addSystemResourceItem(SystemResourceDefinitionType resource)
	{
		SystemResourceItem item = new SystemResourceItem(this, resource);
		m_listData.add(item);
		return item;
	}

	/**
	 * {@inheritDoc}
	 */
	public Icon getIcon(int size)
		{
		return RDMPluginResource.getImageIcon("Resource.TreeIcon.16.image");
		}

	/**
	 * {@inheritDoc}
	 */
	public List getToolBarActions()
	{
		// Node-level actions are offered whatever the table selection, unlike those in CustomView.
		List toolbaractionsList = new Vector();
		toolbaractionsList.add(new EditSystemResourceAction(this));
		toolbaractionsList.add(new DeleteSystemResourceAction(this));
		toolbaractionsList.add(new TestSystemResourceAction(this));
		return toolbaractionsList;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public CustomViewInterface getCustomView()
	{
	    // The view and model are built once and reused on later calls.
	    if (m_view == null)
	    {
			// This runs before the model is created so the model sees a populated list.
			refreshChildLists();
			m_model = new SystemResourceModel();
			m_view = new CustomView(this, m_model, new SystemResourceTableColumnModel());
	    }
	    return m_view; 
	}

	/**
	 * Define a custom view representation of this node.
	 * <p>
	 */
	private class CustomView extends SortableTableCustomView
	{
		/**
		 * Create a <code>CustomView</code> instance.
		 * 
		 * @param node
		 *            The node for which the view is being rendered.
		 * @param tableModel
		 *            The <code>TableModel</code> to be used when rendering the table.
		 * @param colModel
		 *            The <code>TableColumnModel</code> to be used when rendering the table.
		 */
		public CustomView(AbstractRDMTreeNode node, TableModel tableModel, TableColumnModel colModel)
		{
			super(node, tableModel, colModel);
		}

		/**
		 * {@inheritDoc}
		 */
		public List getToolBarActions()
			{
			List toolbarActions = new Vector();
			// Actions are offered only when exactly one row is selected. No selection or several
			// rows give an empty list.
			List selectedItems = getSelectedItems(m_listData);

			// Enable the tool bar options if a single item is selected.
			//
			if (selectedItems.size() == 1)
			{
				toolbarActions.add(new EditSystemResourceAction(SystemResourceItemNode.this));
				toolbarActions.add(new DeleteSystemResourceAction(SystemResourceItemNode.this));
				toolbarActions.add(new TestSystemResourceAction(SystemResourceItemNode.this));
			}
			return toolbarActions;
			}

		/**
		 * {@inheritDoc}
		 */
		public List getContextMenuActions()
		{
			List contextActions = new Vector();
			// Menu entries are offered only when exactly one row is selected. Otherwise the menu
			// is empty.
			List selectedItems = getSelectedItems(m_listData);

			// Enable the context menu options if a single item is selected.
			//
			if (selectedItems.size() == 1)
			{
				contextActions.add(new EditSystemResourceAction(SystemResourceItemNode.this));
				contextActions.add(new DeleteSystemResourceAction(SystemResourceItemNode.this));
				contextActions.add(new TestSystemResourceAction(SystemResourceItemNode.this));
			}
			return contextActions;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public List getContextMenuActions()
	{
		List contextmenuactionsList = new Vector();
		contextmenuactionsList.add(new EditSystemResourceAction(this));
		contextmenuactionsList.add(new DeleteSystemResourceAction(this));
		contextmenuactionsList.add(new TestSystemResourceAction(this));
		return contextmenuactionsList;
	}
	

	/**
	 * Tabular column model for System Resource definitions.
	 */
	private static class SystemResourceTableColumnModel extends DefaultTableColumnModel
	{
		/**
		 * Create column model for System Resource definitions.
		 */
		public SystemResourceTableColumnModel()
		{
			// Model column i gets header i and width i.
			for (int i = 0; i < RESOURCE_COL_NAMES.length; ++i)
			{
				TableColumn col = new TableColumn(i);
				col.setHeaderValue(RDMPluginResource.getLocalizedMessage(RESOURCE_COL_NAMES[i]));
				col.setPreferredWidth(RESOURCE_COL_SIZE[i]);
				addColumn(col);
			}
		}
	}


	/**
	 * This class extends {@link AbstractTableModel} to provide an implementation of a data source for a table which allows for the
	 * viewing of system resource items in a table.
	 */
	private class SystemResourceModel extends AbstractTableModel
		{
		/**
		 * {@inheritDoc}
		 */
		public int getColumnCount()
			{
			return RESOURCE_COL_NAMES.length;
			}

		/**
		 * {@inheritDoc}
		 */
		public int getRowCount()
			{
			return m_listData.size();
			}

		/**
		 * {@inheritDoc}
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// An empty list yields empty text. getRowCount is then 0, so this is rarely asked.
			if ((m_listData == null) || (m_listData.size() == 0))
			{
				return "";
			}
			SystemResourceItem item = (SystemResourceItem) m_listData.get(rowIndex);

			switch (columnIndex)
			{
				case NAME_COL:
					return item.getName();
				case TYPE_COL:
					return item.getType();
				case MODIFIED_COL:
					return item.getDateModified();
				// Any column index without a case shows an empty cell.
				default:
					return "";			
			}
		}
	}
}
