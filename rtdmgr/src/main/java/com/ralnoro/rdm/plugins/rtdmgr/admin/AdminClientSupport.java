package com.ralnoro.rdm.plugins.rtdmgr.admin;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.DataCacheCmd;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionTarget;
import com.ralnoro.analytics.ph.common.jaxb.RefreshJDBCConnections;
import com.ralnoro.analytics.ph.common.jaxb.SyncDataCache;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterCategory;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.NullRepositoryMgrException;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.RDMAdminException;
import com.ralnoro.rtdm.EngineConnector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.j2ee.Management;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class AdminClientSupport
{

	private static final String STRING_TYPE = String.class.getName();
	private static final String BOOLEAN_TYPE = Boolean.class.getName();
	
	private RDMRepositoryInterface _reposMgr = null;

    private JMXConnector _jmxc = null;
    private MBeanServerConnection _mbsc = null;    
    private Management _mejb = null;
    private ObjectName _objectName = null;

    private String _url = null;
    private String _mBeanNameForQuery = null;
    private boolean _useJSR77 = true;
    
    private boolean _usingAdminClient = false;
    private String _connectorHost = null;
    private String _connectorPort = null;
    
    private EngineConnector  _ec = null;
    
    
    /**
     * Establish a connection to a web service.
     *
     * @param url
     * @param port
     * @throws AdminOperationException
     */
    public void connectToWebService(String url, String port)
    	throws AdminOperationException
	{
    	_url = url;
    	// This shares the port field with setSOAPConnector; whichever call runs last wins.
    	_connectorPort = port;
        try	{
        	_ec = new EngineConnector(url, port);
        } catch(MalformedURLException e) {
        	throw new AdminOperationException(e);
        }
	}

    /**
     * Establish a connection to a repository using an RDMRepositoryInterface.
     *
     * @param repository
     */
    public void connectToRepository(RDMRepositoryInterface repository)
    {
    	_reposMgr = repository;
    }
    
    /**
     * Establish a connection to a repository using a file-based repository.
     *
     * @param reposRootFilename
     */
    public void connectToFileRepository(String reposRootFilename)
    {    	
    }
    
	/**
	 * Set the SOAP connector host and port.
	 *
	 * @param host
	 * @param port
	 */
	public void setSOAPConnector(String host, String port)
	{
		_connectorHost = host;
		_connectorPort = port;
		
		// Admin client use needs both host and port. If either is null, it is turned off.
		if ( (host == null) || (port == null) )
			_usingAdminClient = false;
		else
			_usingAdminClient = true;
	}
	
	/**
	 * Close the connection to the repository.
	 *
	 * @throws AdminOperationException
	 */
	public void disconnectFromRepository()
		throws AdminOperationException
	{
        if ( null != _reposMgr )
		{
        	try{
        		_reposMgr.close();
        	} catch(Exception e) {
        		throw new AdminOperationException(e);
        	} finally {
        		// The reference is cleared even when close fails, so a second call does nothing.
        		_reposMgr = null;
        	}
		}
	}
	
	/**
	 *  Disconnect from the MBeanServer.
	 *
	 * @throws AdminOperationException
	 */
	public void disconnectFromMBeanServer()
		throws AdminOperationException
	{
		if (null != _jmxc)
		{
			try{
				//disconnect from MBeanServer
				_jmxc.close();
			} catch (IOException e) {
				throw new AdminOperationException(e);
			} finally {
				_jmxc = null;
				_mbsc = null;
			}
		}
		// This is cleared whether or not a JMX connector was open.
		_mejb = null;
	}	
	
	/**
	 * @return The MBeanServer address for this servlet address.
	 * 
	 * @param servletAddress
	 * @throws AdminOperationException
	 */
	private String getMBeanServerAddress(String servletAddress)	throws AdminOperationException
	{
		String mbeanServerAddress = null;
		URL myURL;
		try	{
			myURL = new URL(servletAddress);
		} catch(MalformedURLException e) {
			throw new AdminOperationException(e);
		}
		
		try	{
			HttpURLConnection conn = 
				(HttpURLConnection)myURL.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			InputStream in = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(isr);
			
			// the connector address is the last line of the response
			String lineRead = null;		    
			// Only the last line is kept, and an empty response returns null.
			while ((lineRead = br.readLine()) != null) {
				mbeanServerAddress = lineRead;
			}

			conn.disconnect();
			
		} catch (IOException e) {
			throw new AdminOperationException(e);
		}

		return mbeanServerAddress;
		
	}
	
	/**
	 * Initialize the admin operations.
	 *
	 * @throws AdminOperationException
	 */
	public void initialize()	throws AdminOperationException
	{
		try	{
			// the connector host defaults to the host of the web service address
			String host = (_connectorHost != null) ? _connectorHost : new URL(_url).getHost();
			_jmxc = JMXConnectorFactory.connect(new JMXServiceURL(
					getMBeanServerAddress("http://" + host + ":" + _connectorPort + "/RTDM/JMXConnector")));
			_mbsc = _jmxc.getMBeanServerConnection();
			_objectName = new ObjectName(RTDClusterCategory.JMX_OBJECTNAME);
		} catch(IOException e) {
			throw new AdminOperationException(e);
		} catch(JMException e) {
			throw new AdminOperationException(e);
		}
	}	

	/**
	 * Invoke an operation of the admin MBean, connecting first if needed.
	 *
	 * @throws AdminOperationException
	 */
	private Object invoke(String operation, Object[] params, String[] signature)
		throws AdminOperationException
	{
		if (_mbsc == null)
			initialize();
		try	{
			return _mbsc.invoke(_objectName, operation, params, signature);
		} catch(IOException e) {
			throw dropConnection(e);
		} catch(JMException e) {
			throw new AdminOperationException(e);
		}
	}
	
	/**
	 * @return A list of all of the loggers.
	 * @throws AdminOperationException
	 */
	public String[] getLoggers() throws AdminOperationException
	{	
		return getLoggers(false, false);
	}
	
	/**
	 * @param includeHost
	 * @param includeLevel
	 * @return A list of all of the loggers.
	 * @throws AdminOperationException
	 */
	public String[] getLoggers(boolean includeHost, boolean includeLevel)
		throws AdminOperationException
	{	
		return (String[]) invoke("getLoggers", new Object[] { includeHost, includeLevel },
				new String[] { BOOLEAN_TYPE, BOOLEAN_TYPE });
	}
	
	/**
	 * Change a specific logger.
	 *
	 * @param name
	 * @param level
	 * @throws AdminOperationException
	 */
	public boolean changeLogger(String name, String level)
	throws AdminOperationException
	{	
		return (Boolean) invoke("changeLogger", new Object[] { name, level },
				new String[] { STRING_TYPE, STRING_TYPE });
	}	

	/**
	 * Start the alert system test.
	 * 
	 * @throws AdminOperationException
	 */
	public void startAlertSystemTest() throws AdminOperationException {
		invoke("startAlertSystemTest", null, null);
	}

	/**
	 * Stop the alert system test.
	 * 
	 * @throws AdminOperationException
	 */
	public void stopAlertSystemTest() throws AdminOperationException {
		invoke("stopAlertSystemTest", null, null);
	}

	/**
	 * Drops the connection a call failed on, so that the next call connects again.
	 *
	 * @return The failure to throw.
	 */
	private AdminOperationException dropConnection(IOException e)
	{
		try	{
			disconnectFromMBeanServer();
		} catch(AdminOperationException closeFailure) {
			// the connection is cleared even when it cannot be closed
		}
		return new AdminOperationException(e);
	}

	/**
	 * Register a listener for the alerts of the server.
	 * 
	 * @throws AdminOperationException
	 */
	public void addAlertListener(NotificationListener listener) throws AdminOperationException {
		if (_mbsc == null)
			initialize();
		try	{
			_mbsc.addNotificationListener(_objectName, listener, null, null);
		} catch(IOException e) {
			throw dropConnection(e);
		} catch(JMException e) {
			throw new AdminOperationException(e);
		}
	}

	/**
	 * Unregister a listener for the alerts of the server.
	 * 
	 * @throws AdminOperationException
	 */
	public void removeAlertListener(NotificationListener listener) throws AdminOperationException {
		try	{
			if (_mbsc != null)
				_mbsc.removeNotificationListener(_objectName, listener);
		} catch(IOException e) {
			throw new AdminOperationException(e);
		} catch(JMException e) {
			throw new AdminOperationException(e);
		}
	}
	
	/**
	 * @return If performance monitoring is enabled.
	 * 
	 * @throws AdminOperationException
	 */
	public boolean isPerformanceMonitoringOn() throws AdminOperationException
	{
		
		// connectToWebService must have succeeded first; until then _ec is null.
		return _ec.getObject().isUserLogOn();

	}
	
	/**
	 * Set performance monitoring.
	 * 
	 * @param bState
	 * @throws AdminOperationException
	 */
	public void setPerformanceMonitoring(boolean bState)
	throws AdminOperationException
	{
		_ec.getObject().setUserLogOn(bState);
	}	

	/**
	 * Update a global variable.
	 * 
	 * @param variableName
	 * @param newValues
	 * @throws RDMAdminException
	 */
	public void updateGlobalVariable(String variableName, List newValues)
		throws RDMAdminException
	{		
		// Without a repository this throws. With one, the only work done is the engine cache sync.
		if ( _reposMgr == null )
			handleNullReposMgr(RDMPluginResource.getLocalizedMessage("AdminClientSupport.UpdataGlobalVariable.operation.txt"));

		// Sync to force update
		this.sync();
	}

	/**
	 * Handle the condition where the repository manager is null.
	 * 
	 * @param operation
	 * @throws RDMAdminException
	 */
	private void handleNullReposMgr(String operation)
		throws RDMAdminException
	{
		// This always throws, so callers never continue past it.
		throw new NullRepositoryMgrException(operation);
	}
	
	
	/**
	 * Force a cache sync on the engine.
	 * 
	 * @throws AdminOperationException
	 */
	public void sync() throws AdminOperationException {
		try {
			_ec.getObject().synchronizeCache();
		} catch (RTDMException  e) {
			 throw new AdminOperationException(e);
		}		
	}
	
	/**
	 * Test connectivity to the engine.
	 * 
	 * @throws AdminOperationException
	 */
	public boolean isConnect() throws AdminOperationException {
		
		// The returned flag is ignored; the call only probes the engine. So this returns true or
		// throws, never false.
		try {
			    _ec.getObject().isUserLogOn();
				return true;
			} catch (RTDMException  e) {
				throw new AdminOperationException(e);
			}
	}	
	
	/**
	 * Refresh the federation server JDBC connections.
	 * 
	 * @return true if the refresh succeeded.
	 */
	public boolean resetFedServerConnection() {
		  
         RefreshJDBCConnections conns = new RefreshJDBCConnections();	         
         conns.setType(JDBCConnectionTarget.FED_SERVER_CONNECTION);	         
         try {
					_ec.getObject().refreshJDBCConnections(conns);
				return true;
				
			} catch (RTDMException e) {
				// Engine failures are reported as false rather than thrown.
				return false;
			} 
	    }	
	
	
	public boolean refreshTable(List lnames, List tnames) {
		
		   SyncDataCache sync = new SyncDataCache();
		   
		   List commands = sync.getCommands ();
		   
		   // Libraries and tables pair up by index. tnames needs at least lnames.size() entries,
		   // and any extra entries are ignored. Empty lists still send a sync with no commands.
		   for(int i=0; i < lnames.size(); i++)
		   {
	  		     DataCacheCmd command = new DataCacheCmd();
	   			 command.setLibName( (String)lnames.get(i) );
	   			 command.setTableName((String)tnames.get(i));
	   			
	   			commands.add(command);   		    	
		   }
		   
	   try{
		    _ec.getObject().synchronizeDataCache(sync);
			return true;
	     } catch (RTDMException e) {
			return false;
			}
	}
	  
    public static int publishModel(String url, String catalog, String directory, String mdirectory) 
        throws AdminOperationException 
    {     
        HttpURLConnection connection = null;            
        try 
        {                   
            // A failed open throws, and the catch below wraps that.
            connection = openConnection(url);            
			processInput(getPublishXML(catalog, directory, mdirectory), connection);
            SoapResponse response = new SoapResponse(connection);
			
			if(response.getErrMsg() != null && response.getErrMsg().length() > 0)
			{
				throw new Exception(response.getErrMsg());
			}
			// A non-numeric value throws NumberFormatException, which is wrapped like every other
			// failure here.
			return new Integer(response.getValueByKey("current_number_of_models"));
        } 
        catch (Exception e) 
        {      
            throw new AdminOperationException(e);
        }
        finally
        {
            if (connection != null)
                connection.disconnect();
        }
    }	
	
  public static StringBuffer getPublishXML(String catalog, String directory, String mdirectory) {
    StringBuffer request = new StringBuffer();
    request.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " + "xmlns:biw=\"http://www.ralnoro.com/xml/namespace/biwebservices\">\n");
    request.append("<soapenv:Header/>\n"); 
    request.append("<soapenv:Body>\n");
    request.append("<biw:model_update>\n"); 
    request.append("<biw:parameters>\n");
    // A null argument passes through escapeXml as null and appears as the text "null" in the
    // element.
    request.append("<biw:catalog_name>" + escapeXml(catalog) + "</biw:catalog_name>\n");
    request.append("<biw:published_directory>" + escapeXml(directory) + "</biw:published_directory>\n");
    request.append("<biw:metadata_directory>" + escapeXml(mdirectory) + "</biw:metadata_directory>\n");
    request.append("</biw:parameters>\n");
    request.append("</biw:model_update>\n");
    request.append("</soapenv:Body>\n");
    request.append("</soapenv:Envelope>\n");
    return request;
  } 

  // Escape XML markup characters so values cannot alter the request structure.
  private static String escapeXml(String value) {
    if (value == null)
        return null;
    StringBuffer escaped = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
        char c = value.charAt(i);
        switch (c) {
            case '&': escaped.append("&amp;"); break;
            case '<': escaped.append("&lt;"); break;
            case '>': escaped.append("&gt;"); break;
            case '"': escaped.append("&quot;"); break;
            case '\'': escaped.append("&apos;"); break;
            default: escaped.append(c);
        }
    }
    return escaped.toString();
  }

  protected HttpURLConnection openConnection() {
  		URL url;
  		MalformedURLException e1 = null;
  		HttpURLConnection connection = null;
  		java.net.ProtocolException e2 = null;
  		IOException e3 = null;
  		try {
			// This uses the address stored by connectToWebService. While _url is still null, new
			// URL fails, and the method returns null.
			url = new URL(_url);
   			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");            
			connection.setDoOutput(true);           
			connection.setDoInput(true);            
			connection.setAllowUserInteraction(true);           
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			connection.setRequestProperty("HTTP-Version", "HTTP/1.1");
			connection.setRequestProperty("Connection", "Close");
			connection.setRequestProperty("SOAPAction", ""); 			
  		}
  		catch (MalformedURLException e) {
  			e1 = e; 
		} 		
  		catch (java.net.ProtocolException e) {
			e2 = e;
		} 
  		catch (IOException e) {
			e3 = e;			
		} 
  		finally {
  			// The catches are exclusive, so only one of these can be set. On any failure the trace
  			// is printed and null is returned; nothing is thrown.
  			if(e1 != null || e2 != null || e3 != null) {
  				if(e1 != null)
  					e1.printStackTrace();
  				else if (e2 !=null)
  					e2.printStackTrace();
  				else if (e3 != null)
  					e3.printStackTrace();
  				if(connection != null) {
  					connection.disconnect();
  					connection = null;
  				}
  			}
  		}
  		return connection;
	}   
 /**
  * Same setup as the instance version, but for a given address. When opening fails, the trace is
  * printed and the failure is thrown to the caller.
  */
 protected static HttpURLConnection openConnection(String address) throws IOException { 		
  		URL url;
  		MalformedURLException e1 = null;
  		HttpURLConnection connection = null;
  		java.net.ProtocolException e2 = null;
  		IOException e3 = null;
  		try {
			url = new URL(address);
   			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");            
			connection.setDoOutput(true);           
			connection.setDoInput(true);            
			connection.setAllowUserInteraction(true);           
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			connection.setRequestProperty("HTTP-Version", "HTTP/1.1");
			connection.setRequestProperty("Connection", "Close");
			connection.setRequestProperty("SOAPAction", ""); 			
  		}
  		catch (MalformedURLException e) {
  			e1 = e; 
		} 		
  		catch (java.net.ProtocolException e) {
			e2 = e;
		} 
  		catch (IOException e) {
			e3 = e;			
		} 
  		finally {
  			if(e1 != null || e2 != null || e3 != null) {
  				if(e1 != null)
  					e1.printStackTrace();
  				else if (e2 !=null)
  					e2.printStackTrace();
  				else if (e3 != null)
  					e3.printStackTrace();
  				if(connection != null) {
  					connection.disconnect();
  					connection = null;
  				}
  			}
  		}
  		if (e1 != null) throw e1;
  		if (e2 != null) throw e2;
  		if (e3 != null) throw e3;
  		return connection;
	}

  protected static void processInput(StringBuffer request, HttpURLConnection connection)  
                                 throws IOException  
  {   
    int numCharsRead = 0;   
    StringReader requestReader = new StringReader(request.toString());   
    // The request is copied in chunks of at most 50000 chars, so its length is not limited by this
    // buffer.
    char[] chars = new char[50000];   
    // The request is encoded as UTF-8 to match the charset in the Content-Type header.
    OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(),                                            "UTF8");   
    while((numCharsRead = requestReader.read(chars)) != -1) {    
          writer.write(chars, 0, numCharsRead);   
    }   
    // Flushing pushes any buffered request text to the connection before the response is read.
    writer.flush();  
 } 
 
  public static SoapResponse submitEvent(StringBuffer request, HttpURLConnection connection) {
        SoapResponse response = null; 	
  	
        try {
            processInput(request, connection);
            response = new SoapResponse(connection);
            
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The connection is disconnected on every path, so callers must not reuse it. An
            // IOException leaves the response null.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
        return response;
    }  
 
}
