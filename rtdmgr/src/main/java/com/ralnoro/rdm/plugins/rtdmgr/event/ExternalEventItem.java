/*
 * Adapts an EventDefinition to the console's ElementInterface for tree display. Name, display
 * name, description, type, timeout and modification details are read from the wrapped definition
 * on each call, and setName writes to it. Property tabs, node and metadata object are null, and
 * delete and persist do nothing.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.TextFormatter;

import java.util.List;

import javax.swing.Icon;

public class ExternalEventItem implements ElementInterface {

    private String _id;

    /**
     * The definition is held by reference, so getEvent returns that same object and setName
     * changes it for every holder.
     */
    private final EventDefinition _event;

    public ExternalEventItem(EventDefinition event) {
        _event = event;
    }

    public EventDefinition getEvent() {
        return _event;
    }

    public List getPropertyTabs() {
        return null;
    }

    public Icon getIcon(int size) {
        return RDMPluginResource.getImageIcon("Event.TreeIcon.16.image");
    }

    public NodeInterface getNode() {
        return null;
    }

    public String getName() {
        return _event.getName();
    }

    public String getDisplayName() {
        return _event.getDisplayName();
    }

    public String getDescription() {
        return _event.getDescription();
    }

    public String getTimeoutValue() {
        // Timeout as a decimal string, e.g. 30000 gives "30000".
        return Long.toString(_event.getTimeout( ));
    }

    public boolean getTimeoutEnable() {
        return _event.isTimeoutEnabled( );
    }

    public String getType() {
        return Utilities.getStringFromEventType(_event.getType( ));
    }

    public void setName(String name) {
        _event.setName( name );
    }

    public void delete() {}

    public void persist() {}

    public Root getMetadataObject() {
        return null;
    }

    public String getLastModifiedBy() {
        return _event.getLastModifiedBy( );
    }

    public String getDateModified() {
        return TextFormatter.formatTimestamp( _event.getModified( ));
    }

    /**
     * _id is only stored and returned here; nothing else in this class reads it.
     */
    protected void setId(String id) {
        _id = id;
    }

    protected String getId() {
        return _id;
    }
}
