package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTableCustomView;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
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
 * ActivityNode is the Parent Node of ActivityItemNode in Navigation Tree.
 * 
 * 
 */
public class ActivityNode extends AbstractNode
{
	private static final Logger _logger = Logger.getLogger(ActivityNode.class);

	// Properties
	private final ConsoleInterface m_console;
	private final RDMRepositoryInterface m_repository;
	/**
	 * Child ActivityItemNodes in read order; tree child indices and list view rows both follow
	 * this order.
	 */
	private final Vector m_itemNodes = new Vector();
	private ActivityModel m_model;
	private CustomView m_view;

	// Model info.
	private static final String[] ACTIVITY_COL_NAMES = { "Activity.ListView.ColumnHeader.Name.txt", //
			"Activity.ListView.ColumnHeader.Displayname.txt", //
			"Activity.ListView.ColumnHeader.Description.txt", //
			"Activity.ListView.ColumnHeader.Type.txt",
			"Activity.ListView.ColumnHeader.Owner.txt", //
			"Activity.ListView.ColumnHeader.DateModified.txt" };

	/**
	 * Widths are read by column index, one per header; entries past the last header are not read.
	 */
	private static final int[] ACTIVITY_COL_SIZE = { 150, 150, 100, 100, 100, 100, 100 };

	/**
	 * These indices must follow the header order in ACTIVITY_COL_NAMES, because getValueAt
	 * switches on them.
	 */
	private static final int ACTIVITY_NAME_COL = 0;
	private static final int ACTIVITY_DNAME_COL = 1;
	private static final int ACTIVITY_DESCRIPTION_COL = 2;
	private static final int ACTIVITY_TYPE_COL = 3;
	private static final int ACTIVITY_OWNER_COL = 4;
	private static final int ACTIVITY_DATEMODIFIED_COL = 5;


	/**
	 * Compared case-insensitively with each activity name in readActivities; null means nothing is
	 * selected. The value stays set after a read.
	 */
	private String m_newName = null;

	/**
	 * Constructor.
	 * 
	 * @param plugin The owning plugin.
	 * @param parent The parent node (RepositoryNode).
	 * @param repository The RDM repository interface.
	 */
	public ActivityNode(PluginNavigationInterface plugin, RepositoryNode parent, RDMRepositoryInterface repository)
	{
		super(plugin, RDMPluginResource.getLocalizedMessage("ActivityNode.Name.txt"));

		setParent(parent);
		m_console = plugin.getConsole();
		m_repository = repository;

		m_console.addConsoleListener(this);
	}
	
	public RDMRepositoryInterface getRepository()
	{
		return m_repository;
	}

	/**
	 * Sets a new name for the activity. The activity with this name is selected when the activities are read.
	 * 
	 * @param name new activity name.
	 */
	public void setNewName(String name)
	{
		m_newName = name;
	}

	/**
	 * Method for retrieving the list of Activities Nodes.
	 */
	protected void _populateNode()
	{
		// First check to make sure the console is connected.
		if (m_plugin.getConsole().isConnected() == true)
		{
			try
			{
				// Request the repository information from the server and display a progress bar - here.
				OpRequestUI request = new OpRequestUI(
						MainConsole.getWorkspace(),
						RDMPluginResource.getLocalizedMessage("Activity.RetrieveActivityInformationProgressIndicator.message.fmt.txt"),
						RDMPluginResource.getLocalizedMessage("Activity.RetrieveActivityInformationProgressIndicator.title.txt"));

				// RetrieveRunnable calls readActivities while the request shows the progress
				// indicator.
				request.execute(new RetrieveRunnable());
			}
			catch (RuntimeException ex)
			{
				String lmessage = ex.getLocalizedMessage();
				
				// A null or empty exception message falls back to the generic localized error
				// text.
				if (lmessage == null || lmessage.length() == 0)
					MessageUtil.displayMessage(
							RDMPluginResource.getLocalizedMessage("Activity.RetrieveActivityInformationProgressIndicator.error.txt"),
							RDMPluginResource.getLocalizedMessage("Activity.RetrieveActivityInformationProgressIndicator.errortitle.txt"),
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				else
					MessageUtil.displayMessage(
							lmessage,
							RDMPluginResource.getLocalizedMessage("Activity.RetrieveActivityInformationProgressIndicator.errortitle.txt"),
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}
		}
	}

	public int getIndex(TreeNode treeNode)
	{
		return m_itemNodes.indexOf(treeNode);
	}

	public boolean getAllowsChildren()
	{
		return true;
	}

	public boolean isLeaf()
	{
		return false;
	}

	public Enumeration children()
	{
		return m_itemNodes.elements();
	}

	public int getChildCount()
	{
		// With no default repository the node reports no children, even if m_itemNodes still holds
		// nodes.
		if (m_console.getDefaultRepository() == null)
		{
			return 0;
		}

		return m_itemNodes.size();
	}

	public TreeNode getChildAt(int index)
	{
		return (TreeNode) m_itemNodes.get(index);
	}

	/**
	 * Refreshes the listview when Refresh action is pressed.
	 */
	public void refresh()
	{
		// Clear off the model and update the entire view.
		m_itemNodes.clear();
		// Does nothing when the console is not connected, which leaves the list empty.
		_populateNode();
		
		// m_model stays null until getCustomView is first called.
		if (m_model != null)
		{
			m_model.fireTableDataChanged();
		}

		// An empty result sets no status text, so the previous status stays.
		if (!m_itemNodes.isEmpty())
		{
			Workspace.getWorkspace()
					.setStatusText(
							RDMPluginResource.getLocalizedMessage("Common.foundDefinitions.fmt.txt", Integer
									.toString(m_itemNodes.size())));
		}

	}

	/**
	 * Method to retrieve all of the activities from the repository and to display them in the list view.
	 */
	private void readActivities()
	{
		try
		{
			ArrayList pairs = new ArrayList();
			RDMRepositoryItemList activities = new RDMRepositoryItemList();

			m_repository.getActivities(activities);

			// An empty repository fires no plugin change and leaves m_itemNodes empty.
			if (activities.isEmpty() == true)
				return;

			// Create the Activity structures.
			int i = 0;

			// i is the node's position in m_itemNodes and is used as the child index in each
			// IntObjPair.
			for (Iterator<ManagedObjectType> it = activities.iterator(); it.hasNext();)
			{
				ActivityDefinition activity = (ActivityDefinition) it.next();
				ActivityItem item = new ActivityItem(activity);

				ActivityItemNode itemNode = new ActivityItemNode(m_plugin, this, m_repository, item);

				// The node is added before any change naming it is fired, so index i already
				// refers to it.
				m_itemNodes.add(itemNode);

				// Check to see if this is the new activity that should be selected.
				if ((m_newName != null) && (m_newName.equalsIgnoreCase(activity.getName())))
				{
					// Select the new node
					ArrayList newpairs = new ArrayList();
					IntObjPair pair = new IntObjPair(i, itemNode);
					newpairs.add(pair);
					// The matching activity is fired on its own with code 1 and is left out of the
					// batch fired after the loop.
					getPlugin().firePluginChange(1, this, newpairs);
				}
				else
				{
					IntObjPair pair = new IntObjPair(i, itemNode);
					pairs.add(pair);
				}

				i++;
			}

			// isLeaf always returns false, so this fires whenever at least one non-matching
			// activity was read.
			if (pairs.size() > 0 & !isLeaf())
			{
				// Add the remaining nodes as children
				getPlugin().firePluginChange(2, this, pairs);
			}
		}
		catch (Exception e)
		{
			// Failures are only logged; nodes added before the failure stay in the list.
			_logger.error(e.getMessage(), e);
		}

	}

	/**
	 * ContextMenuAction for ActivityNode for creating a new Activity.
	 */
	public List getContextMenuActions()
	{
		List actions = new Vector();
		actions.add(new NewActivityAction(this));
		return actions;
	}

	/**
	 * ToolbarAction for ActivityNode for creating a new activity.
	 */

	public List getToolBarActions()
	{
		List actions = new Vector();
		actions.add(new NewActivityAction(this));
		return actions;
	}

	/**
	 * List View Data.
	 */
	public TableModelInterface getListViewData()
	{
		return null;
	}

	/**
	 * List View of Activity Nodes.
	 * 
	 * @return The CustomViewInterface.
	 */

	public CustomViewInterface getCustomView()
	{
		if (m_view == null)
		{
			m_model = new ActivityModel();

			m_view = new CustomView(m_model, new ActivityTableColumnModel());
		}

		return m_view;
	}

	private class CustomView extends SortableTableCustomView
	{
		/**
		 * Constructor.
		 * 
		 * @param tableModel the table model for the listview.
		 * @param colModel the column model for the listview.
		 */
		public CustomView(TableModel tableModel, TableColumnModel colModel)
		{
			super(ActivityNode.this, tableModel, colModel);
		}

		/**
		 * Generates the list of valid actions for the current selection.
		 * 
		 * @return List of AbstractAction objects.
		 */
		private List getActions()
		{
			// Get the list of items so the selected ones can be found.
			List items = new Vector();

			for (Iterator it = m_itemNodes.iterator(); it.hasNext();)
			{
				ActivityItemNode itemNode = (ActivityItemNode) it.next();
				ActivityItem item = itemNode.getActivityItem();

				items.add(item);
			}

			List selectedItems = getSelectedItems(items);

			// If only one node is selected, return the appropriate context menu actions for the node.
			if (selectedItems.size() == 1)
			{
				ActivityItem item = (ActivityItem) selectedItems.get(0);
				// items is built in m_itemNodes order, so the index found here picks the matching
				// node.
				int index = items.indexOf(item);

				ActivityItemNode itemNode = (ActivityItemNode) m_itemNodes.get(index);

				// Get the actions for the node.
				return itemNode.getActions();
			}

			// When nothing is selected, or more than one item is, null is returned instead of an
			// empty list.
			return null;
		}

		/**
		 * Retrieves the toolbar actions associated with a given ListView selection set.
		 * 
		 * @return List of AbstractAction objects.
		 */
		public List getToolBarActions()
		{
			return getActions();
		}

		/**
		 * Retrieves the context-menu actions associated with a given selection set.
		 * 
		 * @return List of AbstractAction objects
		 */
		public List getContextMenuActions()
		{
			return getActions();
		}

		@Override
		protected void showProperties()
		{
			return;
		}
	}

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

	private class ActivityModel extends AbstractTableModel
	{
		public int getColumnCount()
		{
			return ACTIVITY_COL_NAMES.length;
		}

		public int getRowCount()
		{
			return m_itemNodes.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// An empty list yields a blank cell instead of indexing into m_itemNodes.
			if (m_itemNodes == null || m_itemNodes.size() == 0)
				return "";

			ActivityItemNode nodeItem = (ActivityItemNode) m_itemNodes.get(rowIndex);
			ActivityItem item = nodeItem.getActivityItem();

			switch (columnIndex)
			{
			case ACTIVITY_NAME_COL:
				return item.getName();

			case ACTIVITY_DNAME_COL:
				return item.getDisplayName();

			case ACTIVITY_DESCRIPTION_COL:
				return item.getDescription();

			case ACTIVITY_TYPE_COL:
				return item.getType();

			case ACTIVITY_OWNER_COL:
				return item.getLastModifiedBy();

			case ACTIVITY_DATEMODIFIED_COL:
				return item.getDateModified();

			default:
				return "";
			}
		}
	}


	// === Interface methods ===

	public Icon getIcon(int size)
	{
		return RDMPluginResource.getImageIcon("Common.folder.image");
	}

	/**
	 * Runnable for refresh of the node.
	 * 
	 * 
	 */
	private class RetrieveRunnable implements Runnable
	{
		public void run()
		{
			readActivities();
		}
	}

	/**
	 * Reads only when the list is empty, so a repository with no activities is queried again on
	 * every expand.
	 */
	public void willExpand(TreeExpansionEvent event) throws ExpandVetoException
	{
		// read the activities only if not read earlier
		if (m_itemNodes.size() == 0)
			refresh();
	}

}
