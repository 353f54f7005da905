/*
 * Builds a console tree category whose children are RTDClusterNode objects, one for each RDM
 * server found in the default repository's metadata. refresh clears the child vector and, when the
 * console is connected with a default repository, _populateNode queries servers through
 * RDMSelectCriteria and reads each one's using component and merged properties to build its node.
 * The same vector backs the tree methods and the table model from getListViewData, so a refresh
 * changes both. Console change events trigger a refresh and then notify both the table and the
 * plugin of the affected children.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.NoConnectCustomView;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class RTDClusterCategory extends AbstractNode
  implements ElementInterface
{
  private static final Logger _logger = Logger.getLogger(RTDClusterCategory.class);

  
  protected ConsoleInterface m_console;
  /**
   * Child nodes in server-list order. The table model shares this vector by reference, so it is
   * cleared and refilled in place rather than replaced.
   */
  protected Vector m_rtdserverNodesList = new Vector(0);

  protected RTDClusterCategoryTableModel m_tableModel = null;

  public final static String JMX_OBJECTNAME = "com.ralnoro.RDM:name=RDMAdmin,type=Admin";
  public final static String JMX_DOCNAME = "RDM/RDMAdmin";
  

  public RTDClusterCategory(PluginNavigationInterface plugin, NodeInterface parent) {
    super(plugin, RDMPluginResource.getLocalizedMessage("RTDClusterCategory.Name.txt"));

    setParent(parent);
    this.m_console = this.m_plugin.getConsole();

    this.m_console.addConsoleListener(this);
  }

  public boolean isLeaf()
  {
    if (this.m_rtdserverNodesList.size() > 0) {
      return false;
    }
    return true;
  }

  public List getPropertyTabs()
  {
    return null;
  }

  public Icon getIcon(int size) {
    return RDMPluginResource.getImageIcon("Common.folder.image");
  }

  public NodeInterface getNode() {
    return (NodeInterface)getParent();
  }

  public void delete()
  {
  }

  public void persist()
  {
  }

  public Root getMetadataObject() {
    return null;
  }
  public List getContextMenuActions() {
    return null;
  }

  public TableModelInterface getListViewData()
  {
    // Only the first call refreshes. Later calls reuse the current children but still wrap them in
    // a new model, which replaces the one that consoleChange notifies.
    if (this.m_tableModel == null) {
      refresh();
    }
    this.m_tableModel = new RTDClusterCategoryTableModel(this, this.m_rtdserverNodesList);

    return this.m_tableModel;
  }

  public List getToolBarActions() {
    return null;
  }
  /**
   * Clears the children first. If the console is disconnected or has no default repository, the
   * node is left empty. An exception during population is reported and leaves whatever nodes were
   * added before it.
   */
  public void refresh() {
    if (this.m_rtdserverNodesList != null) {
      this.m_rtdserverNodesList.removeAllElements();
      if ((!(this.m_console.isConnected())) || (this.m_console.getDefaultRepository() == null)) {
        return;
      }

      try
      {
        _populateNode();
      }
      catch (RemoteException e) {
        ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
      }
      catch (MdException e) {
        ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
      }
    }
  }

  public Enumeration children() {
    return this.m_rtdserverNodesList.elements();
  }
  public boolean getAllowsChildren() {
    return true;
  }
  public TreeNode getChildAt(int childIndex) {
    return (NodeInterface)this.m_rtdserverNodesList.get(childIndex);
  }
  public int getChildCount() {
    // A disconnected console hides children even if the vector still holds nodes from an earlier
    // refresh.
    if (!(this.m_console.isConnected())) {
      return 0;
    }
    return this.m_rtdserverNodesList.size();
  }

  public CustomViewInterface getCustomView() {
    // Returning null while connected keeps the default view; otherwise a placeholder view is
    // shown.
    if (this.m_console.isConnected()) {
      return null;
    }
    return new NoConnectCustomView(this, 0);
  }

  public int getIndex(TreeNode node) {
    return this.m_rtdserverNodesList.indexOf(node);
  }

  public void consoleChange(ConsoleChangeEvent event)
  {
    // Event codes 0, 3 and 5 refresh first and then report the new children. Code 4 captures the
    // old children before refreshing, so its plugin change names the nodes that were there before.
    // Other codes are ignored.
    switch (event.getEventType()) {
    case 0:
    case 3:
    case 5:
      refresh();
      if (this.m_tableModel != null) {
        this.m_tableModel.fireTableDataChanged();
      }
      Vector itemList = new Vector(0);
      // These are declared in the switch block so case 4 can reuse them; each case assigns them
      // before use.
      int i;
      NodeInterface childNode;
      IntObjPair childPair;
      // getChildCount returns 0 while disconnected, so then no pairs are built and no plugin
      // change fires.
      for (i = 0; i < getChildCount(); i++) {
        childNode = (NodeInterface)getChildAt(i);
        childPair = new IntObjPair(i, childNode);
        itemList.add(childPair);
      }

      if (itemList.size() > 0) {
        this.m_plugin.firePluginChange(3, this, itemList);
      }

      break;
    case 4:
      Vector childList = new Vector(0);
      // This uses the vector size rather than getChildCount, so the old children are listed even
      // when the console is disconnected.
      for (i = 0; i < this.m_rtdserverNodesList.size(); i++) {
        childNode = (NodeInterface)getChildAt(i);
        childPair = new IntObjPair(i, childNode);
        childList.add(childPair);
      }

      refresh();
      if (this.m_tableModel != null) {
        this.m_tableModel.fireTableDataChanged();
      }

      if (childList.size() > 0)
        this.m_plugin.firePluginChange(3, this, childList);
      break;
    }
  }

  private void _populateNode()   throws RemoteException, MdException {
	  
	   RDMSelectCriteria rdmsc = new RDMSelectCriteria(m_console);

  	   // The result can be null when the metadata query fails with an MdException, since that is
  	   // caught inside the lookup; a RemoteException propagates up to refresh.
  	   List objectList = rdmsc.getRDMServers();
	  
       if ( objectList == null ) {
           _logger.info(RDMPluginResource.getMessage("RDMSelectCriteria.debug.NoRDMServersFound.txt"));           
           return;
       } else if ( objectList.isEmpty() ) {
           _logger.info(RDMPluginResource.getMessage("RDMSelectCriteria.debug.NoRDMServersFound.txt"));        
           return;   	   
       }

       // for each rdm server, add a server node.
       
  	   for (int i=0; i < objectList.size(); i++) {
  		 
	       ServerComponent serverComponent = (ServerComponent)objectList.get(i);
	       _logger.info(RDMPluginResource.getMessage("RDMSelectCriteria.debug.ServersFound.txt")
            		+ serverComponent.getName() ); 

	       ServerComponent httpserver = rdmsc.getUsingComponent(serverComponent);
	       // Properties from the server and from its TCP/IP connections are merged into one
	       // object, with ALERTINGPORT set from the connection's port. Any key absent here makes
	       // getProperty pass null to the node.
	       Properties rdmprops = rdmsc.getProperties(serverComponent);
	        
	       if ( httpserver != null ) {
	           httpserver.getName();
	       } else {		  
	           // A missing using component is only logged, and the node is still built with a null
	           // httpserver.
	           _logger.info(RDMPluginResource.getMessage("RDMSelectCriteria.debug.NOHTTPServerFound.txt")
	           		+ serverComponent.getName() );
	       }
	       
	        String httpservernme = "";
            
            // build the node from the name, description and properties of the rdm server.
  		   RTDClusterNode rtdserver = new RTDClusterNode( m_plugin, this,
               serverComponent, 
 	           httpserver,
	           serverComponent.getName(), 
	           serverComponent.getDesc(),
 	           rdmprops.getProperty(RDMServerProperty.TREES.toString()),
 	           rdmprops.getProperty(RDMServerProperty.SOAPADDRESS.toString()),
 	           rdmprops.getProperty(RDMServerProperty.ALERTINGHOST.toString()),
 	           rdmprops.getProperty(RDMServerProperty.ALERTINGPORT.toString()));	  			   
	       
           this.m_rtdserverNodesList.add(rtdserver);
	           
  	   } // end for		
	
  } // end _populateNode
  
  public String getDescription()
  {
	  return RDMPluginResource.getLocalizedMessage("RTDClusterCategory.Desc.txt");
  }

  public void willExpand(TreeExpansionEvent event) {
    // Expanding queries metadata only when there are no children yet; a nonempty category keeps
    // its nodes until a console change refreshes them.
    if (this.m_rtdserverNodesList.size() == 0)
      refresh();
  }
  public void expanded(TreeExpansionEvent event) {
  }
  public void collapsed(TreeExpansionEvent event) {
  }


}
