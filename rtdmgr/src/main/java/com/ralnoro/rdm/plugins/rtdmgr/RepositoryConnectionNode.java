/*
 * A console tree node whose children are the repositories, held as RepositoryNode objects in
 * m_repositoryNodesList. Children load lazily: willExpand calls refresh while that list is empty,
 * and refresh clears it and runs _populateNode. _populateNode runs _getRDMRepositories under a
 * progress request, and that method connects to each named repository and sorts the resulting
 * nodes. The same vector backs the tree methods and the table model built in getCustomView, so
 * both see each change. The constructor that takes a server component also opens an admin
 * repository, and console change events close that repository and report the current children to
 * the plugin.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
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
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.rdm.plugins.rtdmgr.repository.CreateRepositoryAction;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.rdm.plugins.rtdmgr.util.GeneralPropertyTab;
import com.ralnoro.rdm.plugins.rtdmgr.util.RepositoryNodeComparator;
import com.ralnoro.rdm.plugins.rtdmgr.util.RepositoryUtil;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTableCustomView;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.wadmin.visuals.WANotesPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class RepositoryConnectionNode  extends AbstractNode implements ElementInterface{
	private static final Logger _logger = Logger.getLogger(RepositoryConnectionNode.class);
	/**
	 * Sortable table view over the repository list; its toolbar and context-menu actions both come
	 * from the table model for the selected rows.
	 */
	private class CustomView extends SortableTableCustomView
	{

		public CustomView(RepositoryConnectionNode node, TableModel tableModel, TableColumnModel colModel) {
			super(node, tableModel, colModel);
		}

  @Override
  protected void showProperties() {
  }

		/**
		 * The table model reads model rows, so the selected view rows are mapped through the sorter.
		 */
		private List getActions()
		{
			DefaultListSelectionModel selection = new DefaultListSelectionModel();
			for (int row : m_table.getSelectedRows())
			{
				// Example: with the table sorted by name descending, view row 0 may be model row
				// 4, so index 4 is the one added to the selection.
				int index = ((SortableTableModelAdapter) m_table.getModel()).convertRowIndexToModel(row);
				selection.addSelectionInterval(index, index);
			}
			// The selection holds model indexes only, so the model resolves actions against its
			// own row order.
			return m_tableModel.getContextMenuActions(selection);
		}

		public List getToolBarActions()
		{
			return getActions();
		}

		public List getContextMenuActions()
		{
			return getActions();
		}
	}
	/**
	 * Builds two columns whose model indexes are 0 and 1; the one equal to
	 * ContentRepositoryNodeTableModel.NAME_COLUMN gets the Name header and the other gets the Type
	 * header.
	 */
	private static class RepositoryTableColumnModel extends DefaultTableColumnModel
	{

		public RepositoryTableColumnModel()
		{
			for(int i = 0; i < 2; i++)
			{
				TableColumn col = new TableColumn(i);
				if(i == ContentRepositoryNodeTableModel.NAME_COLUMN)
				{
					col.setHeaderValue(RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Name.txt"));
				} else
				{
					col.setHeaderValue(RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Type.txt"));
				}
				addColumn(col);
			}

		}
	}
	
	/**
	 * Created once, on the first call to getCustomView.
	 */
	private CustomView m_view;
	protected ConsoleInterface m_console; 
	/**
	 * Assigned only by connectDAVRepository, so it stays null for a node built with the
	 * single-argument constructor; it is passed as is to CreateRepositoryAction.
	 */
	protected RDMRepositoryInterface m_repository = null;
	protected MetadataServer	 m_server;
	protected boolean m_isDav;
	protected String m_reposName;
	protected String m_metaRoot;
	protected static WAdminResource  bundle = new WAdminResource(RepositoryConnectionNode.class);
	protected ServerComponent m_servercomponent;
	protected Vector m_critemList = new Vector();
	/**
	 * Holds the RepositoryNode children in comparator order; the table model built in
	 * getCustomView receives this same vector.
	 */
	protected Vector m_repositoryNodesList = new Vector();
	protected ContentRepositoryNodeTableModel m_tableModel;
	/**
	 * Becomes true only after getAdminInterface succeeds, and it guards every close call in
	 * consoleChange.
	 */
	protected boolean m_connected = false;
	protected boolean m_active = false;
	protected List m_sourceconnections = null;
	private ServerComponent m_httpserver;
	private Root m_editablehttpServer;
	private TCPIPConnection m_connection;
	/**
	 * Passed to OpRequestUI.execute so that the retrieval runs under the progress indicator.
	 */
	private class RetrieveRunnable implements Runnable {
		 RetrieveRunnable()
		{
		}
		public void run() {
			_getRDMRepositories();
		}
	};


	/**
	 * Any exception ends the loop and is logged; nodes added before the failure stay in the list,
	 * but the sort step is skipped for them.
	 */
	protected void _getRDMRepositories() {
	 try {
				SessionContextInterface sci = m_console.getSessionContext();
				List<String> repositoryNames;
				repositoryNames = RDMRepositoryFactory.getRepositoryNames(sci);
				for(String curName:repositoryNames){
					RDMRepositoryInterface repository =  RDMRepositoryFactory.connect(curName, sci);
					RDMRepositoryType type = repository.getType();
					// Each node receives its repository's type and name, and this node becomes its
					// parent.
					RepositoryNode reposNode = new RepositoryNode(getPlugin(), repository, type, curName);
					reposNode.setParent(this);
					m_repositoryNodesList.add(reposNode); 
				}  
				Collections.sort(m_repositoryNodesList, new RepositoryNodeComparator());
			} catch (Exception re) {
				String ERROROCCURRED = RDMPluginResource.getLocalizedMessage("RepositoryConnectionNode.InvalidRepository.fmt.txt", getName());
				_logger.error(ERROROCCURRED, re);
	 }
	}
	
	  public void expanded(TreeExpansionEvent event) {
	  }

	  public RepositoryConnectionNode( PluginNavigationInterface plugin ) throws RemoteException
	  {
		  
		    // The node name is the plugin name followed by the current version string. No
		    // repository is opened here, so m_connected stays false.
		    super( plugin , plugin.getName() + " " + SASDSVersion.CURRENT_VERSION_STRING );
			m_plugin = plugin;
			m_console = plugin.getConsole();
			m_console.addConsoleListener(this);

	  }

	  public RepositoryConnectionNode( PluginNavigationInterface plugin , ServerComponent davserver) throws RemoteException
	  {
		    super( plugin , davserver.getName());
			m_plugin = plugin;
			// connectDAVRepository below reads the session context from the console.
			m_console = plugin.getConsole();
			try {
				 // Only the first source connection is used, and it is cast to TCPIPConnection.
				 m_connection = (TCPIPConnection) davserver.getSourceConnections().get(0);
				 // When the connection or its domain is null, the failure is only logged:
				 // m_httpserver stays unset and no repository is opened.
				 if (m_connection == null || m_connection.getDomain() ==null){
					String TCPIPError = RDMPluginResource.getMessage("RepositoryConnectionNode.UnableToGettheTCPIPConnection.fmt.txt", davserver.getName());
					 _logger.error(TCPIPError);
				 }else{
					m_httpserver = davserver;
					m_servercomponent = m_httpserver;
					if (davserver!=null){
						m_metaRoot = davserver.getName();
					}
					m_reposName = "Foundation";
					connectDAVRepository();
				 }
			}catch(MdException me) {
				String MetadataError = RDMPluginResource.getMessage("RepositoryConnectionNode.UnableToGetHTTPServerMetadata.fmt.txt", me.getMessage());
				 _logger.error(MetadataError);
			}
			// The listener is registered whatever the outcome above, including after an
			// MdException.
			m_console.addConsoleListener(this);

	 }

	 
	  public boolean isConnected()
	  {
		  return m_connected;
	  }


	  /**
	   * Reports a leaf whenever no repository children are loaded.
	   */
	  public boolean isLeaf(){
		  
		  if(m_repositoryNodesList.size()>0)
			  return false;
		  else 
			  return true;
	  }


	 protected void connectDAVRepository() throws RemoteException 
	 {
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Both names are needed. A failed connection is logged, leaving m_connected false and
			// m_repository unchanged.
			if (m_reposName !=null && m_metaRoot!=null){
				try {
					m_repository = RepositoryUtil.getAdminInterface(m_console.getSessionContext(), m_reposName);
					m_connected = true;
				}catch(Exception e) {
					    String UNABLETOCONNECT = RDMPluginResource.getMessage("RepositoryConnectionNode.status.UnabletoConnect.fmt.txt", getName(), m_reposName, m_metaRoot);
					    _logger.error(UNABLETOCONNECT, e);
					}
			}else{
				String MissingInfo = RDMPluginResource.getMessage("RepositoryConnectionNode.status.UnabletoConnectmissinginfo.fmt.txt", m_httpserver.getName());
				_logger.error(MissingInfo);
			}
	 }

/**
 * Does nothing when the console has no connection. Otherwise the repositories are retrieved
 * through RetrieveRunnable under a progress dialog.
 */
private void _populateNode() {
	if (m_console.isConnected()) {
		try {
			OpRequestUI request = new OpRequestUI(MainConsole
					.getWorkspace(), MessageFormat
					.format(
							bundle.getString("RepositoryConnection.RetrieveContentInformationProgressIndicator.message.fmt.txt"),
							getName()), bundle
					.getString("RepositoryConnection.RetrieveContentInformationProgressIndicator.title.txt"));
			// RetrieveRunnable.run calls _getRDMRepositories to fill m_repositoryNodesList.
			request.execute(new RetrieveRunnable());
		} catch (Exception ex) {
			String message = ex.toString();
			String lmessage = ex.getLocalizedMessage();
			// An exception without a localized message but with non-empty text gets the generic
			// bundle error text; every other case shows the localized message itself.
			if (lmessage == null && message.length() != 0) {
				MessageUtil
						.displayMessage(
								bundle
										.getString("RepositoryConnection.RetrieveContentInformationProgressIndicator.error.txt"),
								bundle
										.getString("RepositoryConnection.RetrieveContentInformationProgressIndicator.errortitle.txt"),
								JOptionPane.ERROR_MESSAGE,
								JOptionPane.DEFAULT_OPTION);
			} else {
				MessageUtil
						.displayMessage(
								lmessage,
								bundle
										.getString("RepositoryConnection.RetrieveContentInformationProgressIndicator.errortitle.txt"),
								JOptionPane.ERROR_MESSAGE,
								JOptionPane.DEFAULT_OPTION);
			}
		}
	}
}
	 
		public List getContextMenuActions() {
			  Vector contextActions = new Vector();
			  boolean canEdit = false; 
			  try {
				  // A failed capability check is printed and treated as no capability, so the
				  // returned list is empty.
				  canEdit = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCManageRepository");

			  }catch (Exception e){
				  e.printStackTrace();
			  }
			  if (canEdit){
				  contextActions.add(new CreateRepositoryAction(m_console, this, m_repository));
			  }
			  return contextActions;
		}

		public TableModelInterface getListViewData() {
			  return null;
		}

		/**
		 * The model holds the live children vector, so later refreshes only need
		 * fireTableDataChanged to appear in the view.
		 */
		public CustomViewInterface getCustomView() {
			if(m_view == null) {
				 m_tableModel = new ContentRepositoryNodeTableModel(this, m_repositoryNodesList);
				 m_view = new CustomView(this, m_tableModel, new RepositoryTableColumnModel());
			}
			return m_view;
		}

		public List getToolBarActions() {
			  return new Vector();
		}


		
	  /**
	   * When the console is not connected, _populateNode does nothing and the list stays empty
	   * after this clear. The model is notified after the populate step returns.
	   */
	  public void refresh() {
	  
		m_repositoryNodesList.clear();  
	
			_populateNode();
			if (m_tableModel != null) m_tableModel.fireTableDataChanged();
	  }
	  
	  public boolean getAllowsChildren(){
		  return true;
	  }

	public Enumeration children() {
		return m_repositoryNodesList.elements();
	}

	@Override
	  public int getChildCount(){
		    // Returns zero while the console has no default repository, even if the list holds
		    // nodes; children and getIndex do not make this check.
		    if (m_console.getDefaultRepository()== null) return 0; 
	          
			return m_repositoryNodesList.size();
	  }


	  public TreeNode getChildAt(int index){
		
			// An index outside the list makes Vector throw.
			return (RepositoryNode)m_repositoryNodesList.get(index);
	  }


	  public Icon getIcon(int size){
		  return bundle.getImageIcon("RepositoryConnectionNode.icon.image");
	  }


	public ServerComponent getservercomponent() {
	   return m_servercomponent;
	}


	public void setservercomponent(ServerComponent servercomponent) {
		this.m_servercomponent = servercomponent;
		
	}


	public List getPropertyTabs() {
		// All three tabs are built on m_httpserver, which is set only when the server-component
		// constructor finds a usable connection.
		GeneralPropertyTab gpropView = new GeneralPropertyTab(m_httpserver);
		WANotesPropertyTab notesView = new WANotesPropertyTab(m_httpserver);
		WAExtAttrPropertyTab extAttrView = new WAExtAttrPropertyTab(m_httpserver);
		gpropView.setName(RDMPluginResource.getLocalizedMessage("GeneralProperties.Label.General.txt"));
		notesView.setName(RDMPluginResource.getLocalizedMessage("Common.NotesTab.txt"));
		extAttrView.setName(RDMPluginResource.getLocalizedMessage("Common.ExtAttrTab.txt"));
		ArrayList list = new ArrayList();
		list.add(gpropView);
		list.add(notesView);
		list.add(extAttrView);
		return list;
	}


	public int getIndex(TreeNode treeNode) {
	
		return m_repositoryNodesList.indexOf(treeNode);
	}


	public void consoleChange(ConsoleChangeEvent event){
		
		  Vector childList;
		
		  // Case 3 falls through into case 5, so both event types run the same steps; every other
		  // type except 4 is ignored.
		  switch(event.getEventType()) {
			case 3:
				
			case 5:
				if (m_connected==true){
					try {
						m_repository.close();
					}catch(Exception e)
					{
						_logger.error(e.getMessage());
					}
				}
	 		    if (m_tableModel != null) m_tableModel.fireTableDataChanged();
				childList = new Vector(0);
				// The loop is bounded by getChildCount, so no pairs are built and no plugin change
				// is fired when the console has no default repository.
				for (int i = 0 ; i < getChildCount() ; i++) {
					NodeInterface childNode = (NodeInterface)getChildAt(i);
					IntObjPair childPair = new IntObjPair(i,childNode);
					childList.add(childPair);
				}
				if (childList.size() > 0) {
					// Each child is reported as its index paired with the node, under plugin event
					// type 3.
					m_plugin.firePluginChange(3,this,childList);
				}
				break;
		    case 4:
		        if (m_connected==true){
					try {
						m_repository.close();
					}catch(Exception e)
					{
						_logger.error(e.getMessage());
					}
				}
				childList = new Vector(0);
				// The bound here is the list size itself, so the children are reported whether or
				// not a default repository is set.
				for (int i = 0 ; i < m_repositoryNodesList.size() ; i++) {
					NodeInterface childNode = (NodeInterface)getChildAt(i);
					IntObjPair childPair = new IntObjPair(i,childNode);
					childList.add(childPair);
				}
				if (m_tableModel != null) m_tableModel.fireTableDataChanged();
				if (childList.size() > 0) {
					m_plugin.firePluginChange(3,this,childList);
				}
		    	break;
		    default: 
		    	break;
	}
	}


	public void collapsed(TreeExpansionEvent event){
		// Do Nothing
	}


	public void willExpand(TreeExpansionEvent event){
	     
		// Children load only while the list is empty, so a second expansion does not reload them;
		// refresh does reload them.
		if(m_repositoryNodesList.size()== 0)
			refresh();
		
	}


	/**
	 * Returns null when no editable server object is set or when its object store is null. A
	 * RemoteException during the check is printed, and the object is then returned.
	 */
	public Root getMetadataObject(){
	    
		try {
			if (m_editablehttpServer==null){
						return null;
			}
			else if (m_editablehttpServer.getObjectStore()== null){
						return null;
			}
			
		}catch (RemoteException e) {
					e.printStackTrace();
		}
		
		return m_editablehttpServer;
		
	}


	/**
	 * Collects the child names in list order.
	 */
	public List getchildList() {
		ArrayList repositoryNamesList = new ArrayList();
		for (int i =0; i< m_repositoryNodesList.size(); i++){
			RepositoryNode node = (RepositoryNode)getChildAt(i);
			repositoryNamesList.add(node.getName());
		}
		return repositoryNamesList;
	}


	/**
	 * Null when the single-argument constructor was used or when the server had no first source
	 * connection.
	 */
	public TCPIPConnection getTCPIPConnection() {
		return m_connection;
	}


	public void delete() {
		
	}


	public NodeInterface getNode() {
		return this;
	}


	public void persist() {
		
	}




}
