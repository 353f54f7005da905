package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.SortUtil;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/** 
 * Looks up the RDM servers registered within the metadata.
 * We look for server components of a specific type (see
 * classidentifier) and return the Server Components themselves,
 * sorted.  Also reads their using components, properties and
 * connections.
 */
public class RDMSelectCriteria {
	
	/**
	 * Static, so each new instance replaces the console for every instance and for
	 * getRepositoryID; the last one constructed wins.
	 */
	private static ConsoleInterface _console;
	private static final Logger _logger = Logger.getLogger(RDMSelectCriteria.class);
		
    public RDMSelectCriteria( ConsoleInterface console) {
    	_console = console;
    }	
 
	@SuppressWarnings("unchecked")
    public List getRDMServers() throws RemoteException {
		
	    // Push the cursor into the Wait Cursor state...
	    Workspace.getWorkspace().setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.WAIT_CURSOR ) );
	    // The template asks for each ServerComponent to come back with its UsingComponents,
	    // SourceConnections and Properties filled in, which getUsingComponent and getProperties
	    // then read. The search keeps only components whose ClassIdentifier matches the given
	    // value.
	    String strTemplate = "<TEMPLATES>"
        	+ "<ServerComponent><UsingComponents/><SourceConnections/><Properties/></ServerComponent>"
        	+ "</TEMPLATES>"+  "<XMLSELECT search=\"ServerComponent[@ClassIdentifier='"
        	   +"5C498B69-E34F-4e89-9B6A-C4744DF115EC"
        	   +"']\"/>";

    String strOptions = strTemplate;
    // option flags for the metadata query
    int flags = 0x80 | 0x100 | 8 | 4 | 0x10;

	// Stays null if the metadata query throws MdException, so callers must handle null as well as
	// an empty list.
	List sasrdmserverList = null;
	 	
	try {
		MdOMIUtil omiUtil = Workspace.getMdFactory().getOMIUtil();
		MdObjectStore store = Workspace.getMdFactory().createObjectStore();
		
	    // The query is scoped to the console's default repository. RTDClusterCategory.refresh
	    // checks that one exists before this runs.
	    String fqid = _console.getDefaultRepository().getFQID();

	    sasrdmserverList = omiUtil.getMetadataObjectsSubset(store, fqid, 
					  "ServerComponent", flags, strTemplate);

	    List sortedList = null;
	    // An empty result is not sorted, and the empty list itself is returned rather than null.
	    if ( sasrdmserverList.size() > 0 ) {
	    	// then we have rdm servers to sort.
	    	sortedList = SortUtil.sortAccending(sasrdmserverList);
	    }
	    
	    if ( sortedList != null ) {
	        sasrdmserverList  = sortedList;
	    }    
        
  	} catch (MdException e) {
		e.printStackTrace();
         if ( e.getMessage() != null ) {
             _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.MetadataError.txt")+ e);	        	 
         } else {
             _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.MetadataError.txt"));
         }
	    Workspace.getWorkspace().setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.DEFAULT_CURSOR ) );		
	} finally {
		// A RemoteException passes to the caller, with the cursor reset here.
		Workspace.getWorkspace().setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.DEFAULT_CURSOR ) );
	}
    // This runs on success and after a logged MdException, so the catch block and this line both
    // reset the cursor on the error path.
    Workspace.getWorkspace().setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.DEFAULT_CURSOR ) );
    return sasrdmserverList;	
	} // end getRDMServers

	/**
	 * Return the web app server that uses this rdm server.
	 * <br><br>
	 * To determine the app server, return the first defined using component,
	 * if it is a ServerComponent.
	 * 
	 * @param rdmserver
	 * @return ServerComponent
	 * @throws RemoteException
	 */	
    public ServerComponent getUsingComponent(ServerComponent rdmserver) throws RemoteException {
    	// Returns null when the lookup throws MdException, when there are no using components, or
    	// when the first one is not a ServerComponent. Only the first entry is ever looked at.
    	AssociationList httpserverlist =null;
    	
    	try {
    		httpserverlist = rdmserver.getUsingComponents();
    	} catch (MdException e) {
             if ( e.getMessage() != null ) {
                 _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.MetadataError.txt")+ e);	        	 
             } else {
                 _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.MetadataError.txt"));
             }
   		
    	}
    	if ( httpserverlist != null && !httpserverlist.isEmpty() ) {
    		
    		if ( httpserverlist.get(0) instanceof ServerComponent ) {
    		    return (ServerComponent)httpserverlist.get(0);
    		} else {
    		   return null;	
    		}
    	  
    	}
    	return null;
    }	

    
    /**
     * Return the properties tied to this specific rdm server.  We will use the source connections
     * and the properties specific to this server.
     * 
     * @param serverComponent  -   an rdm server object
     * @return  Properties the property names and values
     * @throws RemoteException
     */
    public Properties getProperties(ServerComponent serverComponent) throws RemoteException { 
        // Values are written in order: server properties, then each TCPIP connection's properties,
        // then that connection's port. A later write with the same name overwrites an earlier one,
        // so connection values win over server values and the last connection wins.
        AssociationList attributeList = null;
        Property property;
        Properties rdmproperties = new Properties();

        // An MdException at any step ends the loop, and whatever was collected so far is returned.
        // The result is never null.
        try {
        	// get the properties for the server
        	attributeList = serverComponent.getProperties(false);
            _logger.debug( RDMPluginResource.getMessage("RDMSelectCriteria.debug.PropertiesFor.txt")
            	+ serverComponent.getName()
            	+ ", " 
            	+ serverComponent.getFQID()
            	);
            
            // Only Property entries are copied; any other association type in the list is skipped.
            for (int i = 0; i < attributeList.size(); i++) {
            	if ( attributeList.get(i) instanceof Property ) {
  		        property = (Property) attributeList.get(i);
           	    rdmproperties.setProperty(property.getPropertyName(), property.getDefaultValue() );
  		        _logger.debug( RDMPluginResource.getMessage("RDMSelectCriteria.debug.TabProperty.txt")
        	    + property.getPropertyName()
        	    + ", " 
        	    + property.getDefaultValue()
        	    + ", "
        	    + property.getFQID()
        	    );
            	}	            

            }
            
        	attributeList = serverComponent.getSourceConnections();
            _logger.debug( RDMPluginResource.getMessage("RDMSelectCriteria.debug.PropertiesFor.txt")
            	+ serverComponent.getName()
            	+ ", " 
            	+ serverComponent.getFQID()
            	);
            TCPIPConnection connection;
            
            for (int i = 0; i < attributeList.size(); i++) {
            	if ( attributeList.get(i) instanceof TCPIPConnection ) {
            		
            		connection = (TCPIPConnection)attributeList.get(i);
            		AssociationList properties = connection.getProperties();
            		for (int j=0; j < properties.size(); j++ ) {
            			if ( properties.get(j) instanceof Property ) {
  		                    property = (Property) properties.get(j);
           	                rdmproperties.setProperty(property.getPropertyName(), property.getDefaultValue());
           	                _logger.debug( RDMPluginResource.getMessage("RDMSelectCriteria.debug.TabProperty.txt")
        	                + property.getPropertyName()
        	                + ", " 
        	                + property.getDefaultValue()
        	                + ", "
        	                + property.getFQID()
        	                );
            			} // end if get(j)
            		} // end for
            		// the alerting port comes from the tcpip connection.
            		String portValue = String.valueOf(connection.getPort());
           	        // Set after the connection's own properties, so the port always overrides an
           	        // AlertingPort property with the same name. With several connections, the last
           	        // one's port is kept.
           	        rdmproperties.setProperty(RDMServerProperty.ALERTINGPORT.toString(), 
           	        		portValue ); 

            	} // end if connection
            	
            } // end for i
                   
        } catch (MdException e) {
            if ( e.getMessage() != null ) {
                _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.MetadataError.txt")+ e);	        	 
            } else {
                _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.MetadataError.txt"));
            }
        } // end catch
                
        return rdmproperties;
        
    } // end method
    
	/**
	 * Return the underlying connection object associated with this component:
	 * the first source connection.
	 * 
	 * @param sserver
	 * @return TCPIPConnection connection
	 * @throws RemoteException
	 * @throws com.ralnoro.metadata.MdException 
	 */
	public TCPIPConnection getUsedComponentConnection( ServerComponent sserver) throws RemoteException, com.ralnoro.metadata.MdException {

		// The cast throws ClassCastException if the first source connection is not a
		// TCPIPConnection. The port, domain and host are only read for logging. Returns null only
		// if MdException is thrown before the assignment.
		TCPIPConnection connection	= null;
		
		try {
	        connection = (TCPIPConnection)sserver.getSourceConnections().get(0);
            _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.PropertyFound.txt") + sserver.getName() );
            _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.PropertyFound.txt") + Integer.toString(connection.getPort()));
            _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.PropertyFound.txt") + connection.getDomain().toString());
            _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.PropertyFound.txt") + connection.getHostName());
		} catch (MdException e) {
            if ( e.getMessage() != null ) {
                _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.MetadataError.txt")+ e);	        	 
            } else {
                _logger.debug(RDMPluginResource.getMessage("RDMSelectCriteria.debug.MetadataError.txt"));
            }
		}
		
		return( connection);
		
	} // end method
		
	/**
	 *  Return the Repository ID of the default repository instead of the name.
	 */
	private static String getRepositoryID() throws RemoteException {
		
		// Uses the static console, which is the one from the most recently constructed instance.
		return _console.getDefaultRepository().getFQID();
	}

}
