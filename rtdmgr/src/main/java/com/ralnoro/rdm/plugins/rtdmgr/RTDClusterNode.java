/*
 * Represents one engine server as a console tree node whose only child is a node for the
 * repository the server's EngineRepository property names. Construction reads that property,
 * connects the admin client to the SOAP address and alerting port, reads the performance-trace
 * flag, and starts a background connect that refreshes the node once it finishes. Children are
 * filled by refresh, by the first list-view request or by the first expansion through
 * _populateNode. That method runs RetrieveRunnable under a cancellable progress dialog;
 * RetrieveRunnable calls addNodeInformation, which opens the repository via connectRepository and
 * wraps it in a RepositoryNode that shares this node's admin client. m_repositoryNodesList is
 * shared by the tree methods and every table model built here, so clearing or filling it is seen
 * by both, while m_connected drives the icon, serverStatus and the repository close on console
 * changes.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.console.visuals.NoConnectCustomView;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.control.AdministerServerAction;
import com.ralnoro.rdm.plugins.rtdmgr.control.ChangeExecutionModeAction;
import com.ralnoro.rdm.plugins.rtdmgr.control.RefreshCachedTableAction;
import com.ralnoro.rdm.plugins.rtdmgr.control.ResetFedServerConnectionAction;
import com.ralnoro.rdm.plugins.rtdmgr.control.SyncRepositoryAction;
import com.ralnoro.rdm.plugins.rtdmgr.monitor.ViewRDMAlertViewerAction;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.rdm.plugins.rtdmgr.util.GeneralPropertyTab;
import com.ralnoro.rdm.plugins.rtdmgr.util.SwingWorker;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.wadmin.visuals.WANotesPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class RTDClusterNode extends AbstractNode  {

    private final static Logger _logger = Logger.getLogger(RTDClusterNode.class);

	protected static WAdminResource bundle = new WAdminResource(RTDClusterNode.class);

	protected Server m_server ;
	/**
	 * Editable copy of m_rdmserver, created lazily by getMetadataObject and replaced on every
	 * getPropertyTabs call.
	 */
	protected Root m_editableRDMServer;
	protected ServerComponent m_servercomp;
	protected int m_childrenType;
	protected Vector m_childrenList = new Vector(0);
	private String m_name, m_desc;
	protected List m_activerepositoryitemList = new Vector(0) ;
	/**
	 * Child list holding at most one RepositoryNode, because each fill clears it before adding.
	 * The same Vector instance is handed to each RTDClusterNodeTableModel, so the list view sees
	 * its changes after fireTableDataChanged.
	 */
	protected Vector m_repositoryNodesList = new Vector(0);
	protected RTDClusterNodeTableModel m_tableModel = null;
	protected ConsoleInterface m_console;
	/**
	 * Repository handle set by connectRepository; a failed or skipped connection leaves it as it
	 * was, so it stays null until one connection succeeds.
	 */
	private RDMRepositoryInterface m_repository;
	/**
	 * Written by the constructor and by the background worker thread; read by getIcon,
	 * serverStatus, isConnected and consoleChange.
	 */
	private boolean m_connected = false;
    /**
     * One admin client per node, also handed to the RepositoryNode child so both talk to the same
     * connection.
     */
    private AdminClientSupport m_AdminClientSupport = new AdminClientSupport();
    private String m_alertingHost;
    private String m_alertingPort;
    private String m_soapaddress;

    private String[] m_loggers = null;
    private List m_loggersOnlyList;

    private ServerComponent m_httpserver;
	private ServerComponent m_rdmserver;

	/**
	 * Starts as the basepath argument and is replaced by the EngineRepository value when one is
	 * found; when null, connectRepository only logs a warning.
	 */
	private String m_reposName;
	private String m_metaRoot;
	/**
	 * Set only through setMetadata and returned by getID.
	 */
	private String m_sFQID;

	/**
	 * Set by connectRepository for the version-mismatch error pattern. Nothing clears it, so once
	 * set, every later _populateNode call shows the version dialog again.
	 */
	private boolean versionProblem = false;

	/**
	 * Package-visible; written by getPerformanceTraceSetting and setTrace, read by getTrace and
	 * isTracingOn.
	 */
	boolean m_istracingon = false;

	/**
	 * Reads the repository name from the server's EngineRepository property and falls back to
	 * basepath when it is missing or empty; that failure is only logged. It then connects
	 * synchronously and reads the trace setting, which can show an error dialog while the node is
	 * still being built, and only then tries to connect again in the background, so that one
	 * thread at a time drives the admin client.
	 */
	public RTDClusterNode (PluginNavigationInterface plugin, NodeInterface parent, ServerComponent rdmserver, ServerComponent httpserver, String name,
			String desc, String basepath, String soapaddress, String host, String port ) {

		super(plugin,name);
		setParent(parent);
		m_plugin = plugin;
		m_console = plugin.getConsole();
		m_alertingHost = host;
		m_alertingPort = port;
	    m_soapaddress = soapaddress;
	    m_httpserver = httpserver;
		m_name = name;
		m_desc = desc;
		m_reposName = basepath;
		m_rdmserver=rdmserver;
		String t_name = "";
		// With no server component the repository name stays the basepath argument.
		if(rdmserver != null) {
        	try {
        		rdmserver.getTrees();
        		AssociationList lists = rdmserver.getProperties();
    			if(lists != null && lists.size() > 0){
    				// Every property is scanned, so if several are named EngineRepository, the
    				// last one's default value wins.
    				for(int i =0;i<lists.size();i++){
    					Property property = (Property)lists.get(i);
                        String pname = property.getPropertyName();
                        if(pname.equals("EngineRepository")) {
                            t_name = property.getDefaultValue();
                        }
    				}
    			}
    			// The empty case throws only to reach the catch below, which logs the message, so
    			// m_reposName keeps the basepath value.
    			if(t_name.length()==0){
            		throw new RemoteException(RDMPluginResource.getMessage("RTDClusterNode.MissingEngineRepository.error.txt"));
    			}
    			m_reposName=t_name;
            }
            catch (RemoteException re) {_logger.error(re.getMessage());}
            catch (MdException me) {_logger.error(me.getMessage());}
        }
		// A failure here is only logged and m_connected stays false, which gives the disconnected
		// icon until the background connect below succeeds.
		try {
			m_AdminClientSupport.connectToWebService(m_soapaddress, m_alertingPort);
			m_connected = m_AdminClientSupport.isConnect();

		} catch (RTDMException e) {
            _logger.error(e);
		}
		
		// The trace read connects again on its own, so it does not depend on the result of the
		// attempt above.
		getPerformanceTraceSetting();
		tryWebServiceConnection(this);
		// Registers this node so console changes reach consoleChange.
		m_console.addConsoleListener(this);
	}

	private cMetadataListener createMetadataListener(){
		return new cMetadataListener();
	}

	/**
	 * Connects again and takes m_istracingon from the engine's performance monitoring setting. On
	 * RTDMException the flag keeps its previous value and a modal error naming the node and SOAP
	 * address is shown.
	 */
	private void getPerformanceTraceSetting() {
		try {
			m_AdminClientSupport.connectToWebService(m_soapaddress, m_alertingPort);
			m_AdminClientSupport.initialize();
			m_istracingon = m_AdminClientSupport.isPerformanceMonitoringOn();

			String TraceSetting = RDMPluginResource.getMessage("RTDClusterNode.PerformanceSetting.fmt.txt",m_name,Boolean.toString(m_istracingon) );
			_logger.info(TraceSetting);
		} catch (RTDMException e) {
			String TraceSettingNotFound = RDMPluginResource.getMessage("RTDClusterNode.PerformanceSettingNotFound.fmt.txt",m_name);
			_logger.error(TraceSettingNotFound);
			MessageUtil.displayMessage(
		    		RDMPluginResource.getMessage("RTDClusterNode.status.UnableToConnectMBean.fmt.txt", m_name,m_soapaddress),
		    		RDMPluginResource.getMessage("RTDClusterNode.Connection.error.title.txt"),
		    		JOptionPane.ERROR_MESSAGE,
		    		JOptionPane.DEFAULT_OPTION);
		}
	}

	/**
	 * Returns whether performance tracing is on.
	 */
	public boolean getTrace() {
		return m_istracingon;
	}

	public boolean isTracingOn() {
		return m_istracingon;
	}

	@Override
	public String getName() {
		return m_name;
	}
	public String getSoapAddress() {
		return m_soapaddress;
	}
	public ServerComponent getServer()
	{
		return m_servercomp;
	}

	public AdminClientSupport getAdminClientSupport() {
		return m_AdminClientSupport;
	}

	/**
	 * The size argument is ignored; the icon follows m_connected as last written, so it can change
	 * after the background connect finishes and the node is refreshed.
	 */
	public Icon getIcon(int size) {
		if(m_connected) {
			return RDMPluginResource.getImageIcon("RTDClusterNode_Connected.icon.image");
		}
		else {
		    return RDMPluginResource.getImageIcon("RTDClusterNode_Disconnected.icon.image");
		}
	}
	public void setIcon(int size) {
	}

	/**
	 * Connects inside a SwingWorker. On success it refreshes the given node on the event thread,
	 * and on failure it marks this node disconnected. The returned Boolean mirrors m_connected.
	 */
	public void tryWebServiceConnection(final RTDClusterNode node) {
		SwingWorker worker = new SwingWorker() {
	    			@Override
	    			public Object construct() {
			    		try {
			    			m_AdminClientSupport.connectToWebService(m_soapaddress, m_alertingPort);
			    			// If isConnect reports false without throwing, the node is still
			    			// refreshed below, with m_connected false.
			    			m_connected = m_AdminClientSupport.isConnect();
			        		String WebServiceConnectionfound = RDMPluginResource.getMessage("RTDClusterNode.status.MbeanConnectionSuccessful.fmt.txt",m_name);
			        		_logger.info(WebServiceConnectionfound);
			        		// refresh fires table model events, so it is posted to the event
			        		// dispatch thread instead of running on the worker thread.
			        		SwingUtilities.invokeLater(new Runnable() {
			        			public void run() {
			        				node.refresh();
			        			}
			        		});
		                } catch (RTDMException e) {
			        		String UnableToConnectWebService = RDMPluginResource.getMessage("RTDClusterNode.status.UnableToConnectMBean.fmt.txt",m_name,m_soapaddress);
			        		String CheckHostPortInformation = RDMPluginResource.getMessage("RTDClusterNode.status.Checkserverhostport.fmt.txt",m_name);
		            		_logger.error(UnableToConnectWebService);
		            		_logger.warn(CheckHostPortInformation, e);
		                	m_connected = false;
		                }
		                return new Boolean(m_connected);
	    		}
			};
		worker.start();
	}

	public List getUniqueLoggersList() {
		return m_loggersOnlyList;
	}

	public boolean isConnected() {
		return m_connected;
	}

    /**
     * Maps the connection flag to 1 for connected and 0 otherwise.
     */
    public int serverStatus() {
    	if(m_connected) {
    	    return 1;
    	}
	    else {
	    	return 0;
	    }
    }

    public String getDesc() {
    	return m_desc;
    }

    public String getAlertingHost() {
    	return m_alertingHost;
    }
    public String getAlertingPort() {
    	return m_alertingPort;
    }
    public ServerComponent getHTTPServer() {
    	return m_httpserver;
    }


    /**
     * Administer and the alert viewer are always offered. Refreshing cached tables, resetting the
     * federation server connection and changing the execution mode need the execution mode
     * capability, syncing its own; if the capability lookup fails they stay off.
     */
    public List getContextMenuActions() {

		boolean canRefresh = false;
		boolean canSync = false;
		// Both lookups share one try, so if the first throws, both stay false; if only the second
		// throws, the refresh group still appears and sync does not.
		try {
		    canRefresh = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCManageExecutionMode");
		    canSync = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCSyncRepository");
		} catch (Exception e) {
		    e.printStackTrace();
		}

    	// Entries are added in a fixed order, Administer and the alert viewer first, and the list
    	// is rebuilt on every call so capability changes take effect at once.
    	List contextmenuactionsList = new Vector() ;


    	contextmenuactionsList.add(new AdministerServerAction(m_console, this));
    	contextmenuactionsList.add(new ViewRDMAlertViewerAction(m_console, this));
    	if(canRefresh) contextmenuactionsList.add(new RefreshCachedTableAction(m_console, this));
    	if(canRefresh) contextmenuactionsList.add(new ResetFedServerConnectionAction(m_console, this));
    	if(canRefresh) contextmenuactionsList.add(new ChangeExecutionModeAction(m_console, this));
    	if(canSync) contextmenuactionsList.add(new SyncRepositoryAction(m_console, this));
    	return contextmenuactionsList;
    }


    /**
     * Only the first call reads the repository; later calls build a fresh model over the current
     * list without reloading it, and refresh then notifies whichever model was built last.
     */
    public TableModelInterface getListViewData()
    {
    	if(m_tableModel == null)
    	{
    		_populateNode();
    	}

    	m_tableModel = new RTDClusterNodeTableModel(this,m_repositoryNodesList);
        return m_tableModel;

    }

    /**
     * Uses the same capability checks as the context menu but offers a shorter set: Administer
     * always, execution mode with the execution mode capability, sync with its own.
     */
    public List getToolBarActions()
    {
		boolean canRefresh = false;
		boolean canSync = false;
		try {
		    canRefresh = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCManageExecutionMode");
		    canSync = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCSyncRepository");
		} catch (Exception e) {
		    e.printStackTrace();
		}

	    List toolbaractionsList = new Vector();
	    toolbaractionsList.add(new AdministerServerAction(m_console, this));
    	if(canRefresh) toolbaractionsList.add(new ChangeExecutionModeAction(m_console, this));
    	if(canSync) toolbaractionsList.add(new SyncRepositoryAction(m_console, this));
        return toolbaractionsList;


    }

	@Override
	public void refresh()
    {
        // The list is cleared before the connection check, so with the console disconnected the
        // node ends up with no children.
        if(m_repositoryNodesList!= null)
        	m_repositoryNodesList.removeAllElements();
        if(getPlugin().getConsole().isConnected())
    	{
    		_populateNode();
    	}

        if(m_tableModel!=null)
        {
        	m_tableModel.fireTableDataChanged();
        }

    }



	/**
	 * Does nothing while the console is disconnected, leaving the child list as the caller left
	 * it.
	 */
	private void _populateNode() {
    	if(m_console.isConnected())
    	{


		        try
		        {
		            // The task runs under a progress request whose cancel dialog appears only
		            // after the 1200 delay set below, so quick retrievals show no dialog.
		            OpRequestUI t_request = new OpRequestUI(MainConsole.getWorkspace(), MessageFormat.format(bundle.getString("RTDClusterCategory.RetrieveClusterInformationProgressIndicator.message.fmt.txt") , getName()) ,bundle.getString("RTDClusterCategory.RetrieveClusterInformationProgressIndicator.title.txt"));
		    		t_request.setDelayBeforeProgressCancelDialog(1200);
			        // RemoteException from the retrieval is already logged inside
			        // RetrieveRunnable, so the catch below sees only other failures.
			        t_request.executeWithCancel(new RetrieveRunnable());

			        // The flag is read after the retrieval returns because connectRepository sets
			        // it during that call.
			        if(versionProblem ){
			        	String lmessage = RDMPluginResource.getMessage("RepositoryConnectionNode.status.InvalidVersion.fmt.txt",SASDSVersion.CURRENT_VERSION_STRING,getName());
						MessageUtil.displayMessage(
						lmessage,
						bundle.getString("RepositoryConnection.RetrieveContentInformationProgressIndicator.errortitle.txt"),
						JOptionPane.ERROR_MESSAGE,
					    JOptionPane.DEFAULT_OPTION);
						_logger.warn(lmessage);
			        }
		        }
		        catch(Exception ex)
		        {
		               String message = ex.toString();
		               String lmessage = ex.getLocalizedMessage();
		               // An exception with no localized message but a non-empty toString gets the
		               // generic error text; otherwise its localized message is shown.
		               if(lmessage == null && message.length()!=0) {
							MessageUtil.displayMessage(
							bundle.getString("RTDClusterCategory.RetrieveClusterInformationProgressIndicator.error.txt"),
							bundle.getString("RTDClusterCategory.RetrieveClusterInformationProgressIndicator.errortitle.txt"),
							JOptionPane.ERROR_MESSAGE,
						    JOptionPane.DEFAULT_OPTION);
		               }
		               else {
							MessageUtil.displayMessage(
							lmessage,
							bundle.getString("RTDClusterCategory.RetrieveClusterInformationProgressIndicator.errortitle.txt"),
							JOptionPane.ERROR_MESSAGE,
						    JOptionPane.DEFAULT_OPTION);
		               }

		        }
    	}

	}


	private void addNodeInformation() throws RemoteException {
		// Clears again here because this also runs from the first list-view request, where refresh
		// did not clear first; each run replaces any existing child.
		m_repositoryNodesList.removeAllElements();
		connectRepository();
		// Because connectRepository leaves the old handle on failure, a handle from an earlier
		// successful connect is wrapped again here.
		if (m_repository != null) {

			try {
				RDMRepositoryType _type = m_repository.getType();
				RepositoryNode rnode = new RepositoryNode(m_plugin, this, m_repository, true, _type);
				// The child is named after m_reposName and shares the admin client, so repository
				// actions use the same connection as this node.
				rnode.setName(m_reposName);
				rnode.setAdminClientSupport(m_AdminClientSupport);
				m_repositoryNodesList.add(rnode);

				String SuccessConnecttoRepository = RDMPluginResource.getMessage("RTDClusterNode.status.SuccessConnectedtoRepository.fmt.txt",m_name);
				_logger.info(SuccessConnecttoRepository);
			} catch (Exception e) {
				String UnabletoConnecttoRepository = RDMPluginResource.getMessage("RTDClusterNode.status.UnabletoConnecttoRepository.fmt.txt",m_name);
				_logger.error(UnabletoConnecttoRepository, e);
			}
		}
	}

	@Override
	public int getIndex(TreeNode treeNode)
	{
		// Vector.indexOf gives -1 for a node that is not a child here.
		return m_repositoryNodesList.indexOf(treeNode);
	}


	/**
	 * Returns the FQID of the console's default repository, not of this server.
	 */
	public String getContext() throws RemoteException
	{
		return getPlugin().getConsole().getDefaultRepository().getFQID();
	}

    public Root getMetadataObject()
    {
    	try {

    		// Recreated when its object store is gone; on RemoteException the previous value,
    		// possibly null, is returned.
    		if(m_editableRDMServer == null || m_editableRDMServer.getObjectStore()== null)
    			m_editableRDMServer = Server.createNewEditableObject(m_rdmserver);
    	} catch (RemoteException re){_logger.error(re.getMessage());}

        return m_editableRDMServer;
    }


    public void setMetadata(Root mdoObject) throws RemoteException
    {
    	// Only the FQID is kept; passing null clears the ID returned by getID.
    	m_sFQID = (mdoObject != null) ? mdoObject.getFQID() : null;
    }



    public String getID()
    {
    	return m_sFQID;
    }

	protected void connectRepository() throws RemoteException {
		_logger.debug("connecting to : " + m_reposName);
		if (m_reposName != null) {
			try {
				// Connects with the console's session context, so it uses that session's
				// credentials.
				m_repository = RDMRepositoryFactory.connect(m_reposName, m_console.getSessionContext());

				String RepositoryConnected = RDMPluginResource.getMessage("RepositoryConnectionNode.status.Connected.fmt.txt",m_rdmserver.getName(), m_reposName, "");
				_logger.info(RepositoryConnected);
			} catch (Exception e) {
				// a folder error mentioning the product name indicates an incompatible repository version
				String errorMessage = e.getMessage();
				// Both substrings must appear: a message with only the product name or only
				// "Folder" is logged as an ordinary connection failure and does not set the flag.
				if(errorMessage != null && errorMessage.indexOf(SASDSVersion.PRODUCT_NAME) != -1 && errorMessage.indexOf("Folder") != -1){
					versionProblem = true;
				} else {
					String RepositoryNotConnected = RDMPluginResource.getMessage("RepositoryConnectionNode.status.UnabletoConnect.fmt.txt",m_rdmserver.getName());
					_logger.error(RepositoryNotConnected, e);
					String VerifyConnected = RDMPluginResource.getMessage("RepositoryConnectionNode.warning.Verifyuserdefined.txt");
					_logger.warn(VerifyConnected);
				}
			}
		}
		else {
			// With no repository name only a warning is logged and m_repository is left unchanged.
			String MissingInfo = RDMPluginResource.getMessage("RepositoryConnectionNode.status.UnabletoConnectmissinginfo.txt");
			_logger.warn(MissingInfo);
		}
	}



	@Override
	public Enumeration children() {
		// Enumerates the live Vector, so changes made while the enumeration is in use show up in
		// it.
		return m_repositoryNodesList.elements();
	}

	@Override
	public boolean isLeaf() {
		if(m_repositoryNodesList == null) m_repositoryNodesList = new Vector();

		if (m_repositoryNodesList.size() > 0) return false;
		else return true;
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}
	@Override
	public TreeNode getChildAt(int index) {
		return (NodeInterface) m_repositoryNodesList.get(index);
	}

	@Override
	public int getChildCount() {
		if(m_console.isConnected()){
			return m_repositoryNodesList.size();
		}
		else
			return 0;
	}
    public CustomViewInterface getCustomView()
    {
    	if(m_console.isConnected())
    		return null;
    	else
    		return new NoConnectCustomView(this, 0);
    }
    public NodeInterface getNode() {
    	return (NodeInterface) this.getParent() ;
        }

    protected class cMetadataListener implements MdObjectListener
	{
		public void MdObjectModified(MdEvent e) {

		}
	}

	/**
	 * Populates only on the first expansion with an empty list; once a child exists, expanding
	 * does not reload it.
	 */
	public void willExpand(TreeExpansionEvent event) {

			if ( m_repositoryNodesList.size() ==0 )
				refresh();
	}

	/**
	 * Swaps the server used by getMetadataObject, getPropertyTabs and the connect log messages,
	 * but does not read EngineRepository again, so the repository name stays as it was.
	 */
	public void setServerComponent(ServerComponent component) {

		 m_rdmserver =  component;
	}

	public void setDesc(String desc) {
		m_desc = desc;
	}


	/**
	 * Inner Runnable class for retrieving the repository node.
	 */
	private class RetrieveRunnable
	implements Runnable
	{


		RetrieveRunnable () {}

		@Override
		public void run()
		{
			// Only RemoteException is caught here; other exceptions propagate to executeWithCancel
			// and reach the error dialog in _populateNode.
			try {

				addNodeInformation();

			} catch (RemoteException re) {_logger.error(re.getMessage());}
		}

	}

	public void expanded(TreeExpansionEvent event) {

	}

	public void collapsed(TreeExpansionEvent event) {

	}
	/**
	 * Returns null while no repository connection has ever succeeded, including when the attempt
	 * made here fails.
	 */
	public RDMRepositoryInterface getRepositoryAdmin() {
		// connects on first use, before the node's children were read
		if (m_repository == null)
			try { connectRepository(); } catch (RemoteException re) {_logger.error(re.getMessage());}
		return m_repository;
	}

    public List getPropertyTabs()
    {
    	// A fresh editable copy is made on every call and stored, so getMetadataObject afterwards
    	// returns the same object these tabs edit; the copy is cast to ServerComponent. The tabs
    	// are returned in the order general, notes, extended attributes.
    	ServerComponent rdmserver =  (ServerComponent) Server.createNewEditableObject(m_rdmserver);
		m_editableRDMServer = rdmserver;
	    GeneralPropertyTab gpropView =  new GeneralPropertyTab (m_editableRDMServer);
	    WANotesPropertyTab notesView =  new WANotesPropertyTab(m_editableRDMServer);
	    WAExtAttrPropertyTab extAttrView =  new WAExtAttrPropertyTab(m_editableRDMServer);

	    gpropView.setName(RDMPluginResource.getLocalizedMessage("GeneralProperties.Label.General.txt"));
	    notesView.setName(RDMPluginResource.getLocalizedMessage("Common.NotesTab.txt"));
	    extAttrView.setName(RDMPluginResource.getLocalizedMessage("Common.ExtAttrTab.txt"));
	    ArrayList list = new ArrayList();
	    list.add(gpropView);
	    list.add(notesView);
	    list.add(extAttrView);
	    return list;

    }

	public void consoleChange(ConsoleChangeEvent event) {
	  // Only these three event types close the repository and notify the table; all other console
	  // events are ignored.
	  if(event.getEventType() == 0 ||
      event.getEventType() == 4 ||
      event.getEventType() == 3 ) {

        // close the current repository and update the table
	   	if (m_repositoryNodesList!= null) {

	   		// The close is guarded by m_connected, which tracks the admin web service connection,
	   		// not the repository handle; a close failure is only logged, and the child list is not
	   		// cleared.
	   		if(m_connected == true) {
				try {
					m_repository.close();
				} catch (Exception e) {
					_logger.error(e.getMessage());
				}
	   		}

	        if(m_tableModel!=null)
	        {
	        	m_tableModel.fireTableDataChanged();
	    	}
	   	}
	  	}

	}



	/**
	 * Changes only the local flag; no call is made to the engine, so the value can differ from
	 * what getPerformanceTraceSetting would read.
	 */
	public void setTrace(boolean b) {
		m_istracingon = b;

	}
}
