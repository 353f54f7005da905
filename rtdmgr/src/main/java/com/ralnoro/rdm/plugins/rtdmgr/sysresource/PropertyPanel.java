package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.jaxb.WSConnection;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.DefaultProperty;
import com.ralnoro.rdm.plugins.rtdmgr.util.PropertySelectableInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Realize the PropertySelectableInterface interface that is used to generate the name-value pair table on the Properties dialog
 */
public class PropertyPanel extends JPanel implements PropertySelectableInterface, ItemListener 
    {
	private String _name;
	private Vector labels = new Vector();
	/**
	 * Rows appear in the order added: the six item fields, then the four connection fields for
	 * web-service resources, then the resource's own properties.
	 */
	private Vector properties = new Vector();	
	/**
	 * Both fire methods call listeners last-registered first.
	 */
	private List _listeners = new ArrayList();
    
	/**
	 * The constructor for the PropertyPanel class
	 */	
	public PropertyPanel(SystemResourceItem item)
	{
		_name = item.getName();
        this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
        
		// Header order fixes the column order: label column first, value column second.
		labels.add(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.Col1.txt"));
		labels.add(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.Col2.txt"));
		
		DefaultProperty propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.Name.txt"), item.getName());
		properties.add(propertyPair);
		
		propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.DisplayName.txt"), item.getDisplayName());
		properties.add(propertyPair);
		
		propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.Description.txt"), item.getDescription());
		properties.add(propertyPair);
		
		propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.Owner.txt"), item.getOwner());
		properties.add(propertyPair);
		
		propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.Type.txt"), item.getType());
		properties.add(propertyPair);
		
		propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.Date.txt"), item.getDateModified());
		properties.add(propertyPair);
		
		// The resource must not be null, because getType() and getProperties() are called on it
		// without a check.
		SystemResourceDefinitionType resource = item.getResource();
		
		// Only web-service connection resources get the WSDL, provider and proxy rows.
		if(resource.getType() == SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE)
		{
			// At run time the resource must be a WSConnectionResource, or ClassCastException is
			// thrown.
			WSConnectionResource conn = (WSConnectionResource)resource;
			WSConnection ws = conn.getWSConnection();
			// Without a connection object the four connection rows are left out rather than shown
			// empty.
			if(ws != null)
			{
				propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.WSDL.txt"), ws.getWsdlURI());
				properties.add(propertyPair);
				
				propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.ClientProvider.txt"), Utilities.getStringFromWSProviderType(ws.getClientProvider()));
				properties.add(propertyPair);
				
				propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.ProxyHost.txt"), ws.getProxyHost());
				properties.add(propertyPair);
				
				// A connection without a proxy has no proxy port; the row is then empty.
				propertyPair = new DefaultProperty(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.ProxyPort.txt"), ws.getProxyPort() != null ? Integer.toString(ws.getProxyPort().intValue()) : "");
				properties.add(propertyPair);
			}
		}
		
		// Every element must be a PropertyType. An empty list adds no rows.
		List list = resource.getProperties();
		for(int i=0;i<list.size(); i++)
		{
			PropertyType property = (PropertyType)list.get(i);
			
			propertyPair = new DefaultProperty(property.getName(), property.getValue());
			properties.add(propertyPair);
		}
			
	}
	
    /**
     * Obtain the list of property values to render.
     * @return a list of name-value property pairs
     */
    public List getSelectedProperties() 
    {
		// This returns the live vector, not a copy, so clearSelections also empties the list a
		// caller already holds.
		return properties;
    }
    
    /**
     * When this method is invoked the list of property values that get rendered should be updated. Rendering typically occurs after
     * the "itemStateChanged" method is invoked.
     */
    public void clearSelections() 
    {
		// Empty the property vector
		properties.removeAllElements();
    }
    
    /**
     * Supply the label to be displayed to the user in the property viewer 
     * @return the String to display for the selection.
     */
    public String getSelectionLabel() 
    {
		return _name;
    }
    
    /****************************************************************
     *  Methods used to implement the ItemSelectable Interface...   *
     ****************************************************************/ 
    
    /**
     * Add a listener for ItemEvents
     * @param listener
     */
    public void addItemListener(ItemListener listener) 
    {
		// The same listener can be added twice and is then called twice per event. Removing it
		// drops one occurrence.
		_listeners.add(listener);
    }
    
    /**
     * Unused method that is required by the ItemSelectable interface.
     */
    public Object[] getSelectedObjects() {
		// Callers get null here, not an empty array.
		return null;
    }
    
    /**
     * Remove a listener for ItemEvents
     */
    public void removeItemListener(ItemListener listener) 
    {
		_listeners.remove(listener);
    }
    
    /**
     * Pass along any item events received by this panel
     * @param e The ItemEvent
     */
    public void itemStateChanged(ItemEvent e)
    {
		forwardItemEvent(e);
    }
    
    /**
     * Notify the ItemEvent listeners that may have registered with this panel by sending them a new ItemEvent.
     */
    public void fireItemStateChanged()
    {
    	// The panel is both source and item, and the state change is SELECTED.
    	ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED);
		
	   // Invoke each registered listener in reverse order.
		for(int i = _listeners.size(); --i >= 0;) 
		{
			((ItemListener)_listeners.get(i)).itemStateChanged(event);
		}
    }
    
    /**
     * Used to propagate the ItemEvent back down the chain.
     * @param event
     */
    private void forwardItemEvent(ItemEvent event) 
    {
		// Listeners receive a copy whose source is this panel, while the ID, item and state change
		// come from the original event.
		ItemEvent eventCopy = new ItemEvent(this, event.getID(), event.getItem(), event.getStateChange());
		
		// Invoke each registered listener in reverse order.
		for(int i = _listeners.size(); --i >= 0;) {
			((ItemListener)_listeners.get(i)).itemStateChanged(eventCopy);
		}
    }
}
