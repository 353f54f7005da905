package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.TextFormatter;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;

import javax.swing.Icon;

/**
 * This class represents a single System Resource Definition.
 * 
 */

public class SystemResourceItem implements ElementInterface 
{

	/**
	 * A single bundle is shared by all items and resolves keys relative to this class.
	 */
	protected static WAdminResource bundle = new WAdminResource(SystemResourceItem.class);

	private NodeInterface _parent;

	/**
	 * setName writes into this definition, and getResource returns it directly, so every holder of
	 * the definition sees changes.
	 */
	private final SystemResourceDefinitionType _resource;

	/**
	 * Creates a new SystemResourceItem
	 * 
	 * @param node
	 *            The parent node for this object.
	 * @param resource
	 *            The SystemResourceDefinition represented by this object.
	 */
	public SystemResourceItem(NodeInterface node, SystemResourceDefinitionType resource)
	{
		_parent = node;
		_resource = resource;
	}

	/**
	 * {@inheritDoc}
	 */
	public List getPropertyTabs()
		{
		// Items contribute no property tabs of their own.
		return null;
		}

	/**
	 * {@inheritDoc}
	 */
	public Icon getIcon(int size)
		{
		// The same 16-pixel icon is returned whatever size is requested.
		return bundle.getImageIcon("Resource.TreeIcon.16.image");
		}

	/**
	 * {@inheritDoc}
	 */
	public NodeInterface getNode()
		{
		return _parent;
		}

	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
		return _resource.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDisplayName()
	{
		return _resource.getDisplayName();
	}
	
	/**
	 * @return the description of the system resource definition
	 */
	public String getDescription()
	{
		return _resource.getDescription();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getType()
	{
		// The stored type is converted to a display string for the table and the property rows.
		return Utilities.getStringFromResourceType(_resource.getType());
	}
	
	/**
	 * Set the Name of the System Resource 
	 * @param name
	 */
	public void setName(String name)
	{	
		_resource.setName(name);
	}

	/**
	 * {@inheritDoc}
	 */
	public void delete()
		{
		}

	
	/**
	 * {@inheritDoc}
	 */
	public void persist()
	{
	}
	
	/**
	 * @return null System Resource does not have a metadata object
	 */
	public Root getMetadataObject()
{
    return null;
}
	
	/**
	 * {@inheritDoc}
	 */
	public String getOwner()
	{
		// The owner shown is whoever last modified the definition.
		return _resource.getLastModifiedBy();
	}
	
	/**
	 * Obtain the modification date of the System Resource item.
	 * 
	 * @return - formatted modified date
	 */
	public String getDateModified()
	{
		// The timestamp is formatted here, so the table and the properties show the same text.
		return TextFormatter.formatTimestamp(_resource.getModified());
	}
	
	/**
	 * Obtain the system resource item.
	 * 
	 * @return - system resource item
	 */	
	public SystemResourceDefinitionType getResource()
	{
		return _resource;
	}
}
