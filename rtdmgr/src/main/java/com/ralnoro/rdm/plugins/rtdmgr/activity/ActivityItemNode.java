package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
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
* When ActivityItemNode is selected in the Navigation Tree, 
* its Activity Item is displayed in the List View.
* 
*/

public class ActivityItemNode extends AbstractRDMTreeNode
{
	// Properties.
	private ActivityModel m_model;
	private CustomView m_view;
	private final RDMRepositoryInterface m_repository;
	private ActivityItem m_item;

	// Model info.
	private static final String[] ACTIVITY_COL_NAMES = { "Activity.ListView.ColumnHeader.Name.txt", //
			"Activity.ListView.ColumnHeader.Displayname.txt", //
			"Activity.ListView.ColumnHeader.Description.txt", //
			"Activity.ListView.ColumnHeader.Owner.txt", //
			"Activity.ListView.ColumnHeader.DateModified.txt" };

	/**
	 * Widths pair with ACTIVITY_COL_NAMES by index, so both arrays must keep the same order and
	 * length.
	 */
	private static final int[] ACTIVITY_COL_SIZE = { 150, 150, 200, 100, 100 };

	/**
	 * These indices must follow the header order in ACTIVITY_COL_NAMES, because getValueAt
	 * switches on them.
	 */
	private static final int ACTIVITY_NAME_COL = 0;
	private static final int ACTIVITY_DISPLAYNAME_COL = 1;
	private static final int ACTIVITY_DESCRIPTION_COL = 2;
	private static final int ACTIVITY_OWNER_COL = 3;
	private static final int ACTIVITY_DATEMODIFIED_COL = 4;
	
	
	/**
	 * Constructor from Plugin object.
	 * 
	 * @param plugin Owning plugin object.
	 */
	public ActivityItemNode(PluginNavigationInterface plugin, ActivityNode parent, RDMRepositoryInterface repository, ActivityItem item)
	{
		// The node is named after the activity and populateNode looks it up by that name. The item
		// must not be null.
		super(plugin, item.getName());
		setParent(parent);
		m_repository = repository;
		m_item = item;
	}

	public void refresh()
	{
		populateNode();
		
		if (m_model != null)
		{
			m_model.fireTableDataChanged();
		}

		// This node always shows one definition, so the count is fixed at 1, even when the reload
		// failed.
		Workspace.getWorkspace().setStatusText(
				RDMPluginResource.getLocalizedMessage("Common.foundDefinitions.fmt.txt", Integer.toString(1)));
	}
	
	public void refreshChildLists()
	{
		refresh();
	}

	/**
	 * Method for retrieving the list of tabs to show on the property viewer.
	 * 
	 * @return List of WAPropertyTab objects.
	 */
	public List getPropertyTabs()
	{
		WAPropertyTab propTab = new WAPropertyTab();

		ActivityItem item = getActivityItem();

		if (item != null)
		{
			PropertyPanel propertyPanel = new PropertyPanel(item);

			PropertyViewerPanel propertiesPanel = new PropertyViewerPanel();
			propertiesPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
			propertiesPanel.addPropertySelectable(propertyPanel);
			propertiesPanel.setPreferredSize(new Dimension(500, 400));

			propTab.setName(RDMPluginResource.getLocalizedMessage("Activity.Property.Tab.txt"));
			propTab.setHelpProduct("rtdmgr");
			propTab.setHelpTopic("smc_activityprops_dlg");
			propTab.add(propertiesPanel);

			propertyPanel.fireItemStateChanged();
		}

		// One tab is returned even when there is no item; the tab is then left empty.
		ArrayList tabsList = new ArrayList(1);
		tabsList.add(propTab);

		return tabsList;
	}

	protected void populateNode()
	{
		try
		{
			// Reloads by the node's current name; after setNewName that is the new name.
			ActivityDefinition activity = m_repository.getActivity(getName());
			m_item = new ActivityItem(activity);
		}
		catch (Exception ex)
		{
			// On failure the previous m_item is kept, so the view still shows the last loaded
			// values.
			MessageUtil.displayMessage(ex.getLocalizedMessage(),
					RDMPluginResource.getLocalizedMessage("ActivityNode.Name.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
	}

	public Icon getIcon(int size)
	{
		return RDMPluginResource.getImageIcon("Activity.TreeIcon.16.image");
	}

	/**
	 * Generates the list of valid actions for the current node.
	 * 
	 * @return List of AbstractAction objects.
	 */
	protected List getActions()
	{
		// Without a definition the list stays empty, so no edit, test or delete action is offered.
		List actions = new Vector();

		ActivityDefinition act = getActivityDefinition();

		if (act != null)
		{
			actions.add(new EditActivityAction(this));
			actions.add(new TestActivityAction(this));
			actions.add(new DeleteActivityAction(this));
		}

		return actions;
	}

	public List getToolBarActions()
	{
		return getActions();
	}

	public List getContextMenuActions()
	{
		return getActions();
	}

	public CustomViewInterface getCustomView()
	{
		if (m_view == null)
		{
			// Model and view are created together on first request; until then refresh has no
			// model to notify.
			m_model = new ActivityModel();

			m_view = new CustomView(this, m_model, new ActivityTableColumnModel());
		}

		return m_view;
	}

	/**
	 * The custom view for the ListView. Overrides methods for retrieving context-menu and toolbar items.
	 * 
	 * 
	 */
	private class CustomView extends SortableTableCustomView
	{
		
		/**
		 * Constructor.
		 * 
		 * @param node the node associated with the listview.
		 * @param tableModel the table model for the listview.
		 * @param colModel the column model for the listview.
		 */
		public CustomView(AbstractRDMTreeNode node, TableModel tableModel, TableColumnModel colModel)
		{
			super(node, tableModel, colModel);
		}

		/**
		 * Retrieves the toolbar actions of the node for the ListView.
		 * 
		 * @return List of AbstractAction objects.
		 */
		public List getToolBarActions()
		{
			return ActivityItemNode.this.getActions();
		}

		/**
		 * Retrieves the context-menu actions of the node for the ListView.
		 * 
		 * @return List of AbstractAction objects
		 */
		public List getContextMenuActions()
		{
			return ActivityItemNode.this.getActions();
		}

		@Override
		protected void showProperties()
		{
			return;
		}

	}

	/**
	 * The TableColumnModel definition for the ListView.
	 * 
	 * 
	 */
	private static class ActivityTableColumnModel extends DefaultTableColumnModel
	{
		public ActivityTableColumnModel()
		{
			// Add one column per header
			for (int i = 0; i < ACTIVITY_COL_NAMES.length; i++)
			{
				TableColumn col = new TableColumn(i);

				col.setHeaderValue(RDMPluginResource.getLocalizedMessage(ACTIVITY_COL_NAMES[i]));
				col.setPreferredWidth(ACTIVITY_COL_SIZE[i]);

				addColumn(col);
			}
		}
	}

	/**
	 * The table model for the ListView.
	 * 
	 * 
	 */
	private class ActivityModel extends AbstractTableModel
	{
		@Override
		public int getColumnCount()
		{
			return ACTIVITY_COL_NAMES.length;
		}

		@Override
		public int getRowCount()
		{
			// The view always shows this node's single activity, so getValueAt ignores rowIndex.
			return 1;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			switch (columnIndex)
			{
			case ACTIVITY_NAME_COL:
				return m_item.getName();

			case ACTIVITY_DISPLAYNAME_COL:
				return m_item.getDisplayName();

			case ACTIVITY_DESCRIPTION_COL:
				return m_item.getDescription();

			case ACTIVITY_OWNER_COL:
				return m_item.getLastModifiedBy();
				

			case ACTIVITY_DATEMODIFIED_COL:
				return m_item.getDateModified();

			default:
				return "";
			}
		}
	}
	
	/**
	 * Returns the Activity Item associated with the node.
	 * 
	 * @return The Activity Item.
	 */
	public ActivityItem getActivityItem()
	{
		return m_item;
	}

	/**
	 * Returns the Activity Definition object associated with the node.
	 * 
	 * @return The Activity Definition object.
	 */
	public ActivityDefinition getActivityDefinition()
	{
		return m_item.getActivity();
	}
	
	/**
	 * Renames the activity item and the node.
	 * 
	 * @param newName The new name of the node.
	 */
	public void setNewName(String newName)
	{
		// The item is renamed before the node so both agree; a later populateNode then queries the
		// repository with the new name.
		m_item.setName(newName);
		super.setName(newName);
	}
	
	
}
