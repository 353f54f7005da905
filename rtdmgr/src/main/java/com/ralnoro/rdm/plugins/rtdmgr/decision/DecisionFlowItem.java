package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.TextFormatter;

import java.util.List;

import javax.swing.Icon;

/**
 * This class implements the ElementInterface for the Decision Flow items
 */
public class DecisionFlowItem implements ElementInterface
{
	protected NodeInterface _parentNode;
    private final FlowDefinition _flow;
    private String _id;
    private final boolean _isActive;

    /**
     * The active flag is fixed at construction. Later changes to the flow's activation are not
     * reflected in isActive or getState. Name, description and dates are read live from the flow.
     */
    public DecisionFlowItem(NodeInterface node, FlowDefinition flow, boolean isActive)
    {
        _parentNode = node;
        _flow = flow;
        _isActive = isActive;
    }


	/**
	 * Retrieves a list of property sheet tabs.
	 * 
	 * @return null, as this item has no property tabs.
	 * @see com.ralnoro.console.plugins.ElementInterface#getPropertyTabs()
	 */
	public List getPropertyTabs()
	{
		return null;
	}

	/**
	 * Returns an icon for this object.
	 * 
	 * @param i -
	 *            the size of the icon
	 * 
	 * @return an icon for this object.
	 * @see com.ralnoro.console.plugins.ElementInterface#getIcon(int)
	 */
	public Icon getIcon(int i)
	{
		
        return RDMPluginResource.getImageIcon("Flow.TreeIcon.16.image");
	}

	/**
	 * This Element's NodeInterface.
	 * 
	 * @return this Element's NodeInterface.
	 * @see com.ralnoro.console.plugins.ElementInterface#getNode()
	 */
	public NodeInterface getNode()
	{
		
		return _parentNode;
	}

	/**
	 * The name of this object.
	 * 
	 * @return the name of this object.
	 * @see com.ralnoro.console.plugins.ElementInterface#getName()
	 */
	public String getName()
	{
        return _flow.getName();
	}

	/**
	 * Set the name of this object.
	 * 
	 * @see com.ralnoro.console.plugins.ElementInterface#setName(String)
	 */
	public void setName(String aName)
	{
		
        // This writes through to the shared FlowDefinition, so every holder of that object sees
        // the new name. persist does nothing, so nothing is saved here.
        _flow.setName(aName);
	}

	/**
	 * Does nothing for decision flow items.
	 * 
	 * @see com.ralnoro.console.plugins.ElementInterface#delete()
	 */
	public void delete()
	{
	}

	/**
	 * Does nothing for decision flow items.
	 * 
	 * @see com.ralnoro.console.plugins.ElementInterface#persist()
	 */
	public void persist()
	{	
	}

	/**
	 * Return the MetadataObject this item is associated to
	 * 
	 * @return null as the current node is not associated with any MetadataObject
	 * @see com.ralnoro.console.plugins.ElementInterface#getMetadataObject()
	 */
	public Root getMetadataObject()
	{
		return null;
	}

	public String getDisplayName() {
        return _flow.getDisplayName();
	}

    public String getEventName() {
        return _flow.getEventName();
    }

    public String getDescription() {
        return _flow.getDescription();
    }
    
    public FlowDefinition getFlow() {
        return _flow;
    }

    /**
     * Derived from the flag captured at construction, not from the flow's current state.
     */
    public String getState() {
        return Utilities.getStringFromFlowState(_isActive);
    }

    public boolean isActive() {
        return _isActive;
    }

    public String getOwner() {
        // The owner shown is whoever last modified the flow.
        return _flow.getLastModifiedBy();
    }

    public String getDateModified() {
        return TextFormatter.formatTimestamp(_flow.getModified());
    }

    /**
     * The id is kept apart from the flow and stays null until set.
     */
    protected void setId(String id)
    {
    	_id = id;
    }
    
    protected String getId()
    {
    	return _id;
    }

	
}
