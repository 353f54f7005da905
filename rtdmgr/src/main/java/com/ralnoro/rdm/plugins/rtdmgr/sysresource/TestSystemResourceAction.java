/*
 * Offers a context-menu action that checks whether a stored system resource can actually be
 * reached and reports the outcome in a dialog. The action looks up the current definition by the
 * node's name in its parent's repository and passes it to the static test. That method opens a
 * database connection or a web-service WSDL stream and turns any exception into a localized
 * failure text.
 */
package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.analytics.ph.common.Utilities;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.WSConnection;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.sql.DriverManager;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class TestSystemResourceAction extends AbstractAction
{
	private final static Logger _logger = Logger.getLogger(TestSystemResourceAction.class); 
	
    private SystemResourceItemNode m_item;
    private SystemResourceNode        _parent;
	
    /**
     * Sets the label, icon, tooltip and mnemonic shared by every instance; the public constructor
     * chains here.
     */
    private TestSystemResourceAction()
    {
		putValue(Action.NAME, RDMPluginResource.getStringWithoutMnemonic("TestSystemResourceAction.Test.txt"));
		putValue(Action.SMALL_ICON, RDMPluginResource.getImageIcon("TestSystemResourceAction.Test.image"));
		putValue(Action.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("TestSystemResourceAction.Test.tooltip.txt"));
		putValue(Action.MNEMONIC_KEY, RDMPluginResource.getMnemonic("TestSystemResourceAction.Test.txt"));
    }
	
    public TestSystemResourceAction(SystemResourceItemNode node)
    {
		this();
	
		m_item = node;
		// The node's parent must be a SystemResourceNode, because the action later uses its
		// repository.
		_parent  = (SystemResourceNode)m_item.getParent();
    }
	
    /**
     * Tests the stored resource and shows the result.
     */
    public void actionPerformed(ActionEvent e)
    {
		// The definition is fetched again by name, so the test uses the repository's current data
		// rather than what the tree holds.
		String failure = test(_parent.m_repository.getResource(m_item.getName()));
		// A null result shows the localized pass text naming the resource as information;
		// otherwise the failure text is shown as an error.
		MessageUtil.displayMessage(failure == null ? RDMPluginResource.getLocalizedMessage("TestSystemResourceAction.passed.fmt.txt", m_item.getName()) : failure,
				RDMPluginResource.getLocalizedMessage("TestSystemResourceAction.title.txt"),
				failure == null ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Opens what the resource connects to: a JDBC connection resource's database, a web-service
     * connection's WSDL URI (through its proxy, if it names one). Other types have nothing to open.
     *
     * @return why the test failed, or null when it passed.
     */
    public static String test(SystemResourceDefinitionType resource)
    {
		try {
			if (resource instanceof JDBCConnectionResource) {
				JDBCConnectionResource jdbc = (JDBCConnectionResource) resource;
				// The connection is closed straight away, so the test only proves that a
				// connection can be opened with the stored URL, user and password.
				DriverManager.getConnection(jdbc.getUrl(), jdbc.getUser(), jdbc.getPassword()).close();
			} else if (resource instanceof WSConnectionResource) {
				WSConnection ws = ((WSConnectionResource) resource).getWSConnection();
				// An empty proxy host means a direct connection; otherwise an HTTP proxy is built
				// from the stored host and port.
				Proxy proxy = Utilities.isEmpty(ws.getProxyHost()) ? Proxy.NO_PROXY
						: new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ws.getProxyHost(), ws.getProxyPort().intValue()));
				// The stream is opened and closed again without being read, which proves that the
				// WSDL URI can be reached.
				new URL(ws.getWsdlURI()).openConnection(proxy).getInputStream().close();
			}
			return null;
		} catch (Exception ex) {
			_logger.debug("Test of " + resource.getName() + " failed", ex);
			// String.valueOf turns a missing exception message into the text "null", so the format
			// always receives a string.
			return RDMPluginResource.getLocalizedMessage("TestSystemResourceAction.failed.fmt.txt", resource.getName(), String.valueOf(ex.getLocalizedMessage()));
		}
    }
}
