package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.util.List;

import javax.swing.Icon;

/**
 * List item describing a repository connection: host, port, base path,
 * connection type and default authentication domain.
 */

public class RepositoryConnectionTypeItem implements ElementInterface

{

	private String m_host;

	private String m_port;
	private String m_basepath;
	private String m_conntype;
	private String m_defaultAuth;
	private String m_strname;
	private NodeInterface m_parentnode;

	/**
	 * The name is not a constructor argument; getName returns null until setName is called.
	 */
	public RepositoryConnectionTypeItem(NodeInterface node, String host, String port, String basepath, String conntype,
			String domain) {

		m_parentnode = node;
		m_host = host;
		m_port = port;
		m_basepath = basepath;
		m_conntype = conntype;
		m_defaultAuth = domain;
	}

	public List getPropertyTabs() {

		// No property tabs are offered for this item.
		return null;
	}

	public Icon getIcon(int size) {
		// Only a connection type equal to DAV, ignoring case, gets the DAV icon; any other value
		// gets the file icon. m_conntype must be non-null here.
		if (m_conntype.equalsIgnoreCase("DAV"))
			return RDMPluginResource.getImageIcon("PHRepositoryConnection.DAV.Icon.16.image");
		else
			return RDMPluginResource.getImageIcon("PHRepositoryConnection.File.Icon.16.image");
	}

	public String get_host() {
		return m_host;
	}

	public void set_host(String m_host) {
		this.m_host = m_host;
	}

	public String get_basepath() {
		return m_basepath;
	}

	public String get_conntype() {
		return m_conntype;
	}

	public String get_defaultAuth() {
		return m_defaultAuth;
	}

	public String get_port() {
		return m_port;
	}

	/*-------------------------------------*
	 * Begin Implementation of ElementInterface
	 *-------------------------------------*/

	public NodeInterface getNode() {
		return m_parentnode;
	}

	/**
	 * @return The name of the object. This is what will be shown in label view
	 *         of a tree plugin, and in a list view TableModel
	 */
	public String getName() {

		return this.m_strname;

	}

	public void setName(String name) {
		this.m_strname = name;
	}

	public void delete() {
	}

	public void persist() {

	}

	/**
	 * @return null, no metadata object
	 */
	public Root getetadataObject() {
		return null;
	}

	/**
	 * Get the metadata object that represents this element.
	 * 
	 * @return null, no direct mapping to SAS objects
	 */
	public Root getMetadataObject() {
		return null;
	}

}
