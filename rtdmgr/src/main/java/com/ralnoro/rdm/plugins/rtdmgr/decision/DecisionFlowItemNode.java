package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.rdm.plugins.rtdmgr.AbstractRDMTreeNode;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.PropertyViewerPanel;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTableCustomView;
import com.ralnoro.rdm.plugins.rtdmgr.util.TextFormatter;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Tree node for a single decision flow. Its custom view is a one-row table of that flow. The
 * offered actions depend on whether this is the server view and on the flow's activation.
 */
public class DecisionFlowItemNode extends AbstractRDMTreeNode
{

    /**
     * Resource keys for the column headers. The position in this array is the model column index
     * that getValueAt switches on.
     */
    private static final String[]         FLOW_COL_NAMES           = {
                                                                     "Flow.ListView.ColumnHeader.Name.txt",
                                                                     "Flow.ListView.ColumnHeader.DisplayName.txt",
                                                                     "Flow.ListView.ColumnHeader.EventName.txt",
                                                                     "Flow.ListView.ColumnHeader.Description.txt",
                                                                     "Flow.ListView.ColumnHeader.Version.txt",
                                                                     "Flow.ListView.ColumnHeader.Status.txt",
                                                                     "Flow.ListView.ColumnHeader.Owner.txt",
                                                                     "Flow.ListView.ColumnHeader.DateModified.txt"   };

    /**
     * Preferred widths, parallel to FLOW_COL_NAMES. Both arrays must keep the same length and
     * order: 8 entries, with Version (index 4) at 50.
     */
    private static final int[]            FLOW_COL_SIZE            = { 100, 100, 100, 100, 50, 100, 100, 100 };

    /**
     * These indexes must match positions in FLOW_COL_NAMES. Version (index 4) has no constant, so
     * getValueAt returns "" for it.
     */
    private static final int              FLOW_NAME_COL            = 0;
    private static final int              FLOW_DNAME_COL           = 1;
    private static final int              FLOW_ENAME_COL           = 2;

    private static final int              FLOW_DESCRIPTION_COL     = 3;
    private static final int              FLOW_STATUS_COL          = 5;
    private static final int              FLOW_OWNER_COL           = 6;
    private static final int              FLOW_DATEMODIFIED_COL    = 7;

    private ProcessFlowModel              m_model;

    private CustomView                    m_view;
    private final RDMRepositoryInterface  m_repository;
    private final boolean                 m_isServerView;
    private final AdminClientSupport      m_acsupport;
    /**
     * Cached activation flag. getIcon and getActions read this cache, while the table's status
     * column reads the flow live. The cache is updated only in the constructor and in
     * setAnyActive.
     */
    private boolean                       _isAnyActive             = false;
    
    private FlowDefinition                m_flow;

    private final List                    m_flowItems              = new ArrayList();
	
	private String _id;

    
    public DecisionFlowItemNode(PluginNavigationInterface plugin, DecisionFlowNode parent,
            RDMRepositoryInterface repository, String name, AdminClientSupport acsupport,
            FlowDefinition flow, boolean isServerView)
    {
        super(plugin, name);
        setParent(parent);

        m_repository = repository;
        m_acsupport = acsupport;
        m_flow = flow;
        m_isServerView = isServerView;
        // The flow must be non-null, because it is dereferenced here.
        _isAnyActive = m_flow.isSetActivated();

    }

    public RDMRepositoryInterface getRepository()
    {
        return m_repository;
    }

    public AdminClientSupport getACSupport()
    {
        return m_acsupport;
    }

    /**
     * Overrides to updates to model.
     * 
     * @see com.ralnoro.rdm.plugins.rtdmgr.AbstractRDMTreeNode#refresh()
     */
    @Override
    public void refresh()
    {
        // Re-reads the flow, then repaints the table once getCustomView has built the model.
        populateNode();
        if (m_model != null)
        {
            m_model.fireTableDataChanged();
        }
    }

    /**
     * Refreshes this node.
     */
    @Override
    public void refreshChildLists()
    {
        refresh();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.ElementInterface#getPropertyTabs()
     */
    public List getPropertyTabs()
    {
        // Builds two tabs: the layout tab and the attributes tab, which holds a property viewer
        // over the flow.
        FlowDefinition flow = m_flow;

        DecisionLayoutTab propTab = new DecisionLayoutTab(m_repository, flow);
        propTab.setName(RDMPluginResource.getLocalizedMessage("DecisionFlow.Property.Tab1.txt"));
        propTab.setHelpProduct("rtdmgr");
        propTab.setHelpTopic("smc_flowprops_layout_tab");
        
        WAPropertyTab propTab1 = new WAPropertyTab();
        propTab1.setName(RDMPluginResource.getLocalizedMessage("DecisionFlow.Property.Tab2.txt"));
        propTab1.setHelpProduct("rtdmgr");
        propTab1.setHelpTopic("smc_flowprops_attributes_tab");

        PropertyPanel propertyPanel = new PropertyPanel(flow);
        PropertyViewerPanel propertiesPanel = new PropertyViewerPanel();
        propertiesPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        propertiesPanel.addPropertySelectable(propertyPanel);
        propertiesPanel.setPreferredSize(new Dimension(500, 400));

        // Fire the change to load the DefaultTableModel.
        propertyPanel.fireItemStateChanged();

        propTab1.add(propertiesPanel);

        ArrayList tabsList = new ArrayList(1);
        tabsList.add(propTab);
        tabsList.add(propTab1); 
        flow.getProperties();
        
        return tabsList;

    }

    /**
     * @see com.ralnoro.rdm.plugins.rtdmgr.AbstractRDMTreeNode#populateNode()
     */
    @Override
    protected void populateNode()
    {
        m_flow = m_repository.getFlow(getName());
        setAnyActive();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.ElementInterface#getIcon()
     */
    @Override
    public Icon getIcon(int size)
    {
		
		// The icon follows the cached flag, so it can lag until getStatus calls setAnyActive.
		if (_isAnyActive)
		{
            return RDMPluginResource.getImageIcon("ActiveFlow.TreeIcon.16.image");
		}

        return RDMPluginResource.getImageIcon("Flow.TreeIcon.16.image");
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.NodeInterface#getToolBarActions()
     */
    @Override
    public List getToolBarActions()
    {
        return null;
    }

    /**
     * Gets this object's custom view. The table closely resembles a data table so it uses a
     * SortableTableCustomView.
     * 
     * @return the custom view
     */
    public CustomViewInterface getCustomView()
    {
        // The model and view are built once, on first request, and reused after that.
        if (m_view == null)
        {
            m_model = new ProcessFlowModel(this);
            m_view = new CustomView(this, m_model, new FlowTableColumnModel());
        }
        return m_view;
    }

    private class CustomView extends SortableTableCustomView
    {
        /**
         * Creates a custom view with the supplied table model and table column model.
         * 
         * @param node the node shown by this view
         * @param tableModel the table model for this view
         * @param colModel the table column model
         */
        public CustomView(AbstractRDMTreeNode node, TableModel tableModel, TableColumnModel colModel)
        {
            super(node, tableModel, colModel);
        }

        /**
         * In the server view, an active flow offers Deactivate only. An inactive flow offers
         * Activate only while the cached flag is also false. If the flow is inactive but the cache
         * still says active, neither is offered. Set Timeout and Delete are always offered. New
         * action objects are created on each call.
         */
        private List getActions()
        {
            List actions = new Vector();
            if (m_isServerView)
            {
                // Hide Activate if active, show deactivate
				
				if (m_flow.isSetActivated())
				{
					// Actions for active flow
            		actions.add(new DeactivateDecisionFlowAction(m_flow, DecisionFlowItemNode.this));
				}
				// no active for selected flow, so show activate
				else if (!_isAnyActive)
				{
					// Actions for inactive flow
            		actions.add(new ActivateDecisionFlowAction(m_flow, DecisionFlowItemNode.this));
				}
            }

            actions.add(new SetTimeoutDecisionFlowAction(m_flow, DecisionFlowItemNode.this));
            actions.add(new DeleteDecisionFlowAction(getFlowItems(), DecisionFlowItemNode.this));

            return actions;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ralnoro.console.plugins.CustomViewInterface#getToolBarActions()
         */
        @Override
        public List getToolBarActions()
        {
            return getActions();

        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ralnoro.console.plugins.CustomViewInterface#getContextMenuActions()
         */
        @Override
        public List getContextMenuActions()
        {
            return getActions();

        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ralnoro.rdm.plugins.rtdmgr.util.SortableTableCustomView#showProperties()
         */
        @Override
        protected void showProperties()
        {
            // Nothing to show for this view
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.NodeInterface#getContextMenuActions()
     */
    @Override
    public List getContextMenuActions()
    {
        return null;
    }

    /**
     * A column model for the process flow table.
     */
    private static class FlowTableColumnModel extends DefaultTableColumnModel
    {

        /**
         * Default constructor. This creates the set of columns.
         */
        public FlowTableColumnModel()
        {
            // The model index x ties each column to the switch in getValueAt. FLOW_COL_SIZE must
            // be at least as long as FLOW_COL_NAMES.
            for (int x = 0; x < FLOW_COL_NAMES.length; x++)
            {
                TableColumn col = new TableColumn(x);
                col.setHeaderValue(RDMPluginResource.getLocalizedMessage(FLOW_COL_NAMES[x]));
                col.setPreferredWidth(FLOW_COL_SIZE[x]);
                this.addColumn(col);
            }
        }
    }

    /**
     * A table model that shows the flow of this node as its single row.
     */
    private class ProcessFlowModel extends AbstractTableModel
    {

        private final NodeInterface m_node;

        /**
         * Creates a table model.
         * 
         * @param node the node associated with this model.
         */
        public ProcessFlowModel(NodeInterface node)
        {
            m_node = node;
        }

        /**
         * Gets the node associated with this model.
         * 
         * @return the node
         */
        public NodeInterface getNode()
        {
            return m_node;
        }

        /**
         * Gets the number of columns in this model.
         * 
         * @return the number of columns.
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
        public int getColumnCount()
        {
            return FLOW_COL_NAMES.length;
        }

        /**
         * Gets the number of rows in this model.
         * 
         * @return the number of rows
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount()
        {
			// There is always exactly one row, this node's flow. The row index is ignored in
			// getValueAt and getObjectAt.
			return 1;
        }

        /**
         * Gets the process flow stored at the specified index.
         * 
         * @param index the index
         * @return the process flow of this node
         */
        public Object getObjectAt(int index)
        {
            return m_flow;
        }

        /**
         * Gets the value for the specified cell.
         * 
         * @param rowIndex the row index
         * @param columnIndex the column index
         * @return the value for the cell
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            switch (columnIndex)
            {
                case FLOW_NAME_COL:
                    return m_flow.getName();

                case FLOW_DNAME_COL:
                    return  m_flow.getDisplayName();

                case FLOW_ENAME_COL:
                    return m_flow.getEventName();

                case FLOW_DESCRIPTION_COL:
                    return m_flow.getDescription();

                case FLOW_STATUS_COL:
                    // Status is read from the flow on every paint, unlike the cached flag used for
                    // the icon.
                    return Utilities.getStringFromFlowState(m_flow.isSetActivated());

                case FLOW_OWNER_COL:
                    return m_flow.getLastModifiedBy();

                case FLOW_DATEMODIFIED_COL:
                    {
                        // A flow with no modified timestamp shows an empty cell instead of being
                        // formatted.
                        if (m_flow.getModified() == null)
                        {
                            return "";
                        }
                        return TextFormatter.formatTimestamp(m_flow.getModified());
                    }

            }
            // Reached for Version (index 4) and for any index without a case.
            return "";
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ralnoro.console.plugins.NodeInterface#getToolBarActions()
         */
        public List getToolBarActions()
        {
            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.ralnoro.console.plugins.NodeInterface#getContextMenuActions(javax.swing.ListSelectionModel)
         */
        public List getContextMenuActions(ListSelectionModel selectionModel)
        {
            return null;
        }

        /**
         * Does nothing for this model.
         */
        protected void showProperties()
        {
        }
    }

    public String getDateModified()
    {
		// Same rule as the table cell: a missing timestamp gives an empty string.
		if (m_flow.getModified() == null)
		{
			return "";
		}
		else
		{
			return TextFormatter.formatTimestamp(m_flow.getModified());
		}
    }

    public String getDescription()
    {
		if (m_flow == null)
		{
			return "";
		}
		return m_flow.getDescription();
    }

    public String getDisplayName()
    {
		if (m_flow == null)
		{
			return "";
		}
		return m_flow.getDisplayName();
    }

    public String getEventName()
    {
		if (m_flow == null)
		{
			return "";
		}
		return m_flow.getEventName();
    }

    /**
     * Refreshes the cached flag first, which also changes the icon and the offered actions. Any
     * exception while reading the flow returns the localized "deleted" text instead of a state.
     */
    public String getStatus()
    {
        try
        {
            setAnyActive();
            return Utilities.getStringFromFlowState(_isAnyActive);
        }
        catch (Exception e)
        {
            return RDMPluginResource.getLocalizedMessage("DecisionFlowItemNode.deleted.txt");
        }

    }

    protected void setAnyActive()
    {
        _isAnyActive = m_flow.isSetActivated();
    }

    protected String getTimeoutValue()
    {
        // Decimal text of the flow's timeout; for example, 500 gives "500".
        return Long.toString(m_flow.getTimeout());
    }

    protected boolean getTimeoutEnable()
    {
        return m_flow.isTimeoutEnabled();
    }


    public boolean getActive()
    {
        return _isAnyActive;
    }
    
    public FlowDefinition getFlow()
    {
        return m_flow;
    }

    public int getNumItems()
    {
		return m_flowItems.size();
    }

    protected List getFlowItems()
    {
        return m_flowItems;
    }

		
	/**
	 * The id is kept apart from the flow and stays null until set.
	 */
	protected void setId(String id)
	{
		_id = id;
	}
	
	protected String getId()
	{
		return _id;
	}
}
