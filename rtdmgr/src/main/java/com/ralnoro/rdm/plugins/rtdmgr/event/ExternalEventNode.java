/*
 * Shows the event definitions of a repository as one console navigation node, both as child tree
 * nodes and as rows of a sortable table. readEvents fills m_events, then addNodeInformation turns
 * each definition into a table item in m_eitemsList and a child node in m_treeeventitemsNodesList
 * at the same index. refresh clears both lists, repopulates them on the calling thread and
 * notifies the table model, while willExpand calls refresh only when there are no children yet.
 * The node also listens to the metadata factory, so a deleted object whose id matches an item's id
 * removes that row from the table. Timeout actions for a single selected event are offered only to
 * users with the timeout capability.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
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

public class ExternalEventNode extends AbstractNode implements MdFactoryListener {

	private static final Logger _logger = Logger.getLogger(ExternalEventNode.class);

	protected RDMRepositoryInterface m_repository;
	protected ConsoleInterface m_console;
	/**
	 * Child tree nodes; position i holds the node built from the same definition as the item at
	 * position i of m_eitemsList.
	 */
	private Vector m_treeeventitemsNodesList;
	/**
	 * Table rows of ExternalEventItem, read by EventTableModel and searched by id in
	 * MdObjectsDeleted.
	 */
	private List m_eitemsList;
	private EventTableModel m_model;
	private CustomView m_view;
	/**
	 * Raw definitions filled by readEvents and consumed by addNodeInformation; reused and cleared
	 * on every read.
	 */
	private RDMRepositoryItemList m_events = new RDMRepositoryItemList();
	
	private static final int EVENT_NAME_COL = 0;
	private static final int EVENT_DNAME_COL = 1;
	private static final int EVENT_DESCRIPTION_COL = 2;
	/**
	 * Indexes follow the order of EVENT_COL_NAMES, so the timeout value is column 3 and its enable
	 * flag column 4; EVENT_COL_NAMES and EVENT_COL_SIZE must keep the same length, since the
	 * column model reads both with the same index.
	 */
	private static final int EVENT_ENABLE_COL = 4;
	private static final int EVENT_VALUE_COL = 3;
	private static final int EVENT_TYPE_COL = 5;
	private static final String[] EVENT_COL_NAMES = {
			"EventTableModel.Column.Name.txt",
			"EventTableModel.Column.DisplayName.txt",
			"EventTableModel.Column.Description.txt",
			"EventTableModel.Column.TimeoutValue.txt",
			"EventTableModel.Column.TimeoutEnable.txt",
			"EventTableModel.Column.Type.txt"};
	private static final int[] EVENT_COL_SIZE = {100, 100, 100, 50, 50, 100};
	/**
	 * Becomes true only after the factory registration succeeds, so a failed registration is tried
	 * again on the next population.
	 */
	private boolean m_ListeningToFactory = false;
	/**
	 * Name of an event just created; while it is set, a case-insensitive match during population
	 * fires its own plugin change for that node.
	 */
	private String newName = null;
	
	public ExternalEventNode(PluginNavigationInterface plugin, RDMRepositoryInterface repository,  RepositoryNode node) {
		super(plugin, RDMPluginResource.getLocalizedMessage("Event.Plugin.Name.txt"));
		m_console = plugin.getConsole();
		m_treeeventitemsNodesList = new Vector(0);
		m_eitemsList = new Vector(0);
		m_repository = repository;
		m_console.addConsoleListener(this);
	}

	public RDMRepositoryInterface getRepository() {
		return m_repository;
	}

	public void setNewName(String name) {
		newName = name;
	}
	
	/**
	 * Does nothing when the console is not connected. Retrieval runs synchronously on the calling
	 * thread, and a RuntimeException is shown as an error dialog instead of propagating.
	 */
	protected void _populateNode() {
		if (m_plugin.getConsole().isConnected()) {
			try {
				RetrieveRunnable req = new RetrieveRunnable();
				req.run();				
			} catch (RuntimeException ex) {
				String message = ex.toString();
				String lmessage =ex.getLocalizedMessage();
				// A null localized message falls back to the generic retrieval error text;
				// otherwise the exception's own localized message is shown.
				if((lmessage == null) && (message.length() != 0)){
					MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("Event.RetrieveEventInformationProgressIndicator.error.txt"),
						RDMPluginResource.getLocalizedMessage("Event.RetrieveEventInformationProgressIndicator.errortitle.txt"),
						JOptionPane.ERROR_MESSAGE,
						JOptionPane.DEFAULT_OPTION);					
		
				}  else {
				    MessageUtil.displayMessage(  lmessage,
							RDMPluginResource.getLocalizedMessage("Event.RetrieveEventInformationProgressIndicator.errortitle.txt"),
							JOptionPane.ERROR_MESSAGE,
							JOptionPane.DEFAULT_OPTION);
				}				
			}
		}
	}

	/**
	 * Vector.indexOf gives -1 for a node that is not in the list.
	 */
	public int getIndex(TreeNode treeNode) {
		return m_treeeventitemsNodesList.indexOf(treeNode);
	}

	public boolean getAllowsChildren() {
		return false;
	}

	public boolean isLeaf() {
		return true;
	}

	public Enumeration children() {
		return m_treeeventitemsNodesList.elements();
	}

	/**
	 * Without a default repository the node reports no children, whatever the list holds;
	 * getNodeFromSelectedItem loops over this count too.
	 */
	public int getChildCount() {
		if (m_console.getDefaultRepository() == null) {
			return 0;
		}
		refreshChildLists();
		return m_treeeventitemsNodesList.size();
	}

	public TreeNode getChildAt(int index) {
		return (ExternalEventItemNode) m_treeeventitemsNodesList.get(index);
	}

	/**
	 * Repopulates only when the child list is null; with an existing list, even an empty one, the
	 * call leaves everything as it is.
	 */
	public void refreshChildLists() {
		if (m_treeeventitemsNodesList == null) {
			m_treeeventitemsNodesList = new Vector(0);
			refresh();
		}
	}

	/**
	 * Both lists are cleared before repopulating so that rows and child nodes stay aligned by
	 * index. The table model is notified only once getCustomView has created it, and the status
	 * bar then shows the new child count.
	 */
	public void refresh() {
		m_eitemsList.clear();
		m_treeeventitemsNodesList.clear();		
		_populateNode();
		if (m_model != null) {
			m_model.fireTableDataChanged();
		}		
		if (m_treeeventitemsNodesList != null) {
			Workspace.getWorkspace().setStatusText(RDMPluginResource.getLocalizedMessage("Common.foundDefinitions.fmt.txt", Integer.toString(m_treeeventitemsNodesList.size())));
		}		
	}

	/**
	 * A repository failure is only logged. m_events is then left empty.
	 */
	public void readEvents(){
		m_events.clear();
		try {
			m_repository.getEvents(m_events);
		} catch (Exception re) {
			_logger.debug(getClass().getName() + ":" + re.getMessage());
			_logger.error(re.getMessage());
		}
	}	
	/**
	 * Must run after readEvents, because it walks m_events. Each definition yields one item and
	 * one node appended at the same position i, and the pair (i, node) is what plugin changes
	 * carry.
	 */
	private void addNodeInformation() {
		ArrayList<IntObjPair> pairs = new ArrayList<IntObjPair>();
		for ( int i=0; i < m_events.size(); i++) {
			EventDefinition wsedef = (EventDefinition)m_events.get(i);
			ExternalEventItem item = new ExternalEventItem(wsedef);
			try {
				String id = item.getName();
				// The item id is the event name, which is what MdObjectsDeleted compares against;
				// if this fails, the error is logged and the item is still added.
				item.setId(id);
			}catch( Exception e) {
				_logger.error(e.getMessage(), e);			
			}
			m_eitemsList.add(item);			
			ExternalEventItemNode wseNode = new ExternalEventItemNode(getPlugin(), m_repository, wsedef);
			// getParent() must already be a RepositoryNode or the cast fails; its admin client
			// support is copied to every child.
			wseNode.setAcsSupport(((RepositoryNode)getParent()).getAdminClientSupport());
			wseNode.setParent(this);
			m_treeeventitemsNodesList.add(wseNode);
			// Example: newName "orderEvent" matches a definition named "ORDEREVENT" at i = 3, so
			// change type 1 is fired at once with the single pair (3, node), and that node is kept
			// out of the batch list.
			if( (newName != null) && newName.equalsIgnoreCase(wsedef.getName())) {			
				ArrayList<IntObjPair> newpairs = new ArrayList<IntObjPair>();
				newpairs.add(new IntObjPair(i, wseNode));
				getPlugin().firePluginChange(1, this,  newpairs);
			}else {
				pairs.add(new IntObjPair(i, wseNode));
			}
		}	
		// Registers for "Transformation" metadata events at most once per node; a RemoteException
		// is logged and leaves the flag false.
		if(m_ListeningToFactory == false)
		{
			try {
				String[] aryTypes = new String[1];
				aryTypes[0] = "Transformation";
				Workspace.getMdFactory().addMdFactoryListener(this, aryTypes);
				m_ListeningToFactory = true;
			} catch (RemoteException exc) {
				Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
			}
		}
		if ((pairs.size() > 0) & (!this.isLeaf() )) { 		
		     try	{
					getPlugin().firePluginChange(2, this, pairs);
				}
				catch (Exception e) {
					MessageUtil.displayMessage(
								RDMPluginResource.getLocalizedMessage("ExternalEventNode.NewData.txt"),
								RDMPluginResource.getLocalizedMessage("ExternalEventNode.NewData.title.txt"),
								JOptionPane.WARNING_MESSAGE,
								JOptionPane.DEFAULT_OPTION);
			}					
		}	
	}
	   public List getContextMenuActions() {
		   List contextmenuactionsList = new Vector();
		   contextmenuactionsList.add(new NewExternalEventAction(this));
		   return contextmenuactionsList;
	   }

	   public TableModelInterface getListViewData() {
		   return null;
	   }

	   /**
	    * Creates the model and the view lazily and only once; later calls return the same view.
	    */
	   public CustomViewInterface getCustomView() {
		   if (m_view == null) {
			   refreshChildLists();
			   m_model = new EventTableModel();
			   m_view = new CustomView(this, m_model, new EventTableColumnModel());
		   }
		   return m_view;
	   }	

	   public List getToolBarActions() {
		   List toolbaractionsList = new Vector();
		   toolbaractionsList.add(new NewExternalEventAction(this));
		   return toolbaractionsList;
	   }
	   
	   /**
	    * Table view whose row actions depend on one selected row, mapped through m_eitemsList to
	    * the child node with the same name.
	    */
	   private class CustomView
	   extends SortableTableCustomView {
		   public CustomView(ExternalEventNode node, TableModel tableModel, TableColumnModel colModel) {
			   super(node, tableModel, colModel);
		   }

		   public List getToolBarActions() {
			   List toolbaractionsList = new Vector();
			   List selectedItems = getSelectedItems(m_eitemsList);
			   // The timeout action is added only for exactly one selected row whose child node is
			   // found. A failing capability check leaves canEdit false, so the action is left
			   // out.
			   if (selectedItems.size() == 1) {
				   ExternalEventItem item = (ExternalEventItem) selectedItems.get(0);
				   ExternalEventItemNode node  = getNodeFromSelectedItem(item);
				   if( node != null) {
					   EventDefinition eventDef = node.getEventDefinition();
					   boolean canEdit = false;
					   try {
						   canEdit = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCSetTimeoutValue");
					   }
					   catch (Exception e) {
						   e.printStackTrace();
					   }

					   if(canEdit){
							   toolbaractionsList.add(new SetTimeoutEventAction(eventDef, node));
						}					   
				   }		

			   }
			   return toolbaractionsList;
		   }

		   public List getContextMenuActions() {
			   List contextmenuactionsList = new Vector();
			   List selectedItems = getSelectedItems(m_eitemsList);
			   // Same rules as the toolbar: a single selection, a matching child node and the
			   // timeout capability.
			   if (selectedItems.size() == 1) {
				   ExternalEventItem item = (ExternalEventItem) selectedItems.get(0);
				   ExternalEventItemNode node = getNodeFromSelectedItem(item);
				   if( node  != null) {
					   boolean canEdit = false;
					   try {
						   canEdit = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCSetTimeoutValue");
					   }
					   catch (Exception e) {
						   e.printStackTrace();
					   }

					   if(canEdit){
							   contextmenuactionsList.add(new SetTimeoutEventAction(node.getEventDefinition(), node));
						}
				   }

			   }
			   return contextmenuactionsList;
		   }


		   protected void showProperties() {}
	   }

	   /**
	    * Builds one column per entry of EVENT_COL_NAMES, with model index i, a localized header
	    * and preferred width EVENT_COL_SIZE[i].
	    */
	   private static class EventTableColumnModel
	   extends DefaultTableColumnModel {
		   public EventTableColumnModel() {
			   for (int i = 0; i < EVENT_COL_NAMES.length; ++i) {
				   TableColumn col = new TableColumn(i);
				   col.setHeaderValue(RDMPluginResource.getLocalizedMessage(EVENT_COL_NAMES[i]));
				   col.setPreferredWidth(EVENT_COL_SIZE[i]);
				   addColumn(col);
			   }
		   }
	   }

	   private class EventTableModel
	   extends AbstractTableModel {
		   public EventTableModel() {}

		   public int getRowCount() {
			   if (m_eitemsList != null) {
				   return m_eitemsList.size();
			   }
			   return 0;
		   }

		   public Object getValueAt(int rowIndex, int columnIndex) {
			   // An empty list yields an empty string for every cell; otherwise rowIndex must be
			   // within m_eitemsList.
			   if (m_eitemsList == null || m_eitemsList.size() == 0) {
				   return "";
			   }
			   ExternalEventItem eventDefItem = (ExternalEventItem) m_eitemsList.get(rowIndex);
			   switch (columnIndex) {
				   case EVENT_NAME_COL: {
					   return eventDefItem.getName();
				   }
				   case EVENT_DNAME_COL:{
					   return eventDefItem.getDisplayName();
				   }				   
				   case EVENT_DESCRIPTION_COL:{
				   	   return eventDefItem.getDescription();
			   	   }
				   case EVENT_VALUE_COL: {
					   // A timeout of "0" is shown as the localized "none" text, and any other
					   // value is shown as it is.
					   if(eventDefItem.getTimeoutValue().equals("0"))
					       return  RDMPluginResource.getLocalizedMessage("EventTableModel.Column.None.txt");
					   else
						   return eventDefItem.getTimeoutValue();	
				   }
				   case EVENT_ENABLE_COL: {
					   // The boolean flag is shown as localized enabled or disabled text.
					   if(eventDefItem.getTimeoutEnable())
						  return  RDMPluginResource.getLocalizedMessage("EventTableModel.Column.Enabled.txt");
					   else
						  return  RDMPluginResource.getLocalizedMessage("EventTableModel.Column.Disabled.txt");
				   }
				   case EVENT_TYPE_COL: {
					   return eventDefItem.getType();
				   }
			   }
			   // Any column index outside the six known ones gives an empty string.
			   return "";
		   }

		   public int getColumnCount() {
			   return EVENT_COL_NAMES.length;
		   }
	   }
	   /**
	    * The size argument is ignored; the same icon resource is returned every time.
	    */
	   public Icon getIcon(int size) {
			return RDMPluginResource.getImageIcon("Event.TreeIcon.16.image");
		}
		
		/**
		 * Never started on its own thread: _populateNode calls run() directly, so events are read
		 * before items and nodes are built from them.
		 */
		private class RetrieveRunnable implements Runnable {
			RetrieveRunnable() {
			}

			public void run() {
				readEvents();
				addNodeInformation();
			}
		}

		/**
		 * Only an empty child list triggers a refresh, so expanding a node that is already
		 * populated does not read the repository again.
		 */
		public void willExpand(TreeExpansionEvent event) throws ExpandVetoException {
			_logger.debug(getClass().getName() + ":" +"The number of events is "+ m_treeeventitemsNodesList.size());
			if (m_treeeventitemsNodesList.size() == 0) {
				refresh();
			}		
		}
		
		/**
		 * Linear search over the children by exact, case-sensitive name; returns null when nothing
		 * matches or when getChildCount reports 0 because there is no default repository.
		 */
		protected ExternalEventItemNode getNodeFromSelectedItem(ExternalEventItem item) {
			for(int i = 0; i < getChildCount(); i++) {
				ExternalEventItemNode cnode = (ExternalEventItemNode)getChildAt(i);
				if(item.getName().equals(cnode.getName())) return cnode;
			}
			return null;
					
		}

		/**
		 * Notices of created objects are ignored.
		 */
		public void MdObjectsCreated(MdFactoryEvent e) throws RemoteException {			
		}

		/**
		 * The event map goes from object id to type. The first item whose id matches is removed
		 * from the table view, which is created on demand, and then from m_eitemsList, and the
		 * method returns at once. The row index is taken from the list before the list shrinks,
		 * and one notice removes at most one row.
		 */
		public void MdObjectsDeleted(MdFactoryEvent e) throws RemoteException {			
			Map mapObject = e.getObjectMap();
			if (mapObject == null) {
				return;
			}
			Object[] aryID = mapObject.keySet().toArray();
			for (int index = 0; index < aryID.length; index++) {
				String strID = (String)aryID[index];
				String strType = (String)mapObject.get(strID);
				
				for(int eventIndex = 0; eventIndex < m_eitemsList.size(); eventIndex++) {
					ExternalEventItem item = (ExternalEventItem) m_eitemsList.get(eventIndex);
					if(item.getId().equals(strID)) {
						SortableTableCustomView customView = (SortableTableCustomView)getCustomView();
						customView.removeRow(eventIndex);
						customView.updateUI();					
						m_eitemsList.remove(eventIndex);	
						return;
					}
				}
				
			}				
			
		}

		/**
		 * Notices of modified objects are ignored.
		 */
		public void MdObjectsModified(MdFactoryEvent e) throws RemoteException {			
		}
	   
}
