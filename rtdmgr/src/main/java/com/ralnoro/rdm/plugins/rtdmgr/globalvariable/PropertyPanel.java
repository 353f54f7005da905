/*
 * Turns one global variable item into a list of name/value rows for a property view, and relays
 * item events to its own listeners. The constructor fills properties with eight fixed rows, each
 * labelled by a localized resource string, then adds one row for each custom property of the
 * item's definition. labels holds the two column headings. getSelectedProperties hands out that
 * same list, and clearSelections empties it. Events received through itemStateChanged, or raised
 * by fireItemStateChanged, are re-sent to the registered listeners with this panel as the source.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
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

public class PropertyPanel extends JPanel implements
    PropertySelectableInterface, ItemListener{


    /**
     * The item's name, captured once at construction and returned unchanged by getSelectionLabel.
     */
    private String _name;
    /**
     * Two localized column headings, added in the constructor.
     */
    private Vector labels=new Vector();
    /**
     * DefaultProperty rows in display order: the eight fixed rows first, then the custom
     * properties in the order the definition lists them.
     */
    private Vector properties=new Vector();
    /**
     * ItemListener objects registered through addItemListener. Duplicates are kept, so a listener
     * added twice is called twice, and removeItemListener drops only one copy.
     */
    private List _listeners = new ArrayList();
    /**
     * Creates new PropertyPanel
     */
    public PropertyPanel(GlobalVariableItem item) {
        _name = item.getName();
        this.setLayout(new BorderLayout());
        this.setBackground(Color.white);

        labels.add(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Col1.txt"));
        labels.add(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Col2.txt"));

        // Name
        DefaultProperty property=new DefaultProperty(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Name.txt"),item.getName());
        properties.add(property);
        property=new DefaultProperty(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.DisplayName.txt"),item.getDisplayName());
        properties.add(property);

        property=new DefaultProperty(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Description.txt"),item.getDescription());
        properties.add(property);
        property=new DefaultProperty(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Owner.txt"),item.getOwner());
        properties.add(property);
        property=new DefaultProperty(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Type.txt"),item.getType());
        properties.add(property);

        property=new DefaultProperty(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Date.txt"),item.getDateModified());
        properties.add(property);
        property=new DefaultProperty(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Array.txt"),item.isArray());
        properties.add(property);
        property=new DefaultProperty(RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Value.txt"),item.getValues());
        properties.add(property);

        // Custom properties follow the fixed rows. An empty list adds none, and each entry must be
        // a PropertyType or the cast fails.
        GlobalVariableDefinition variable =item.getGlobalVariable();
        List list=variable.getProperties();
        for (int i=0;i<list.size();i++)
        {
            PropertyType customProperty=(PropertyType)list.get(i);
            property=new DefaultProperty(customProperty.getName(),customProperty.getValue());
            properties.add(property);
        }


    }

    public List getSelectedProperties()
    {
        // Returns the field itself, not a copy, so callers see later changes and clearSelections
        // empties the list they hold.
        return properties;
    }

    public void clearSelections() {
        // Removes every row, the fixed ones included; nothing rebuilds them, since only the
        // constructor adds rows.
        properties.removeAllElements();
    }

    public String getSelectionLabel() {
        return _name;
    }


    public void addItemListener(ItemListener l) {
        _listeners.add(l);
    }

    public Object[] getSelectedObjects() {
        return null;
    }

    public void removeItemListener(ItemListener l) {
        _listeners.remove(l);
    }


    /**
     * Incoming events from a watched component are handed on, so listeners of this panel see them
     * as coming from the panel.
     */
    public void itemStateChanged(ItemEvent e) {
        forwardItemEvent(e);
    }


    /**
     * Fires with ITEM_FIRST as the id, this panel as the item, and SELECTED as the state.
     */
    public void fireItemStateChanged() {
        ItemEvent ie = new ItemEvent(
                        this,
                        ItemEvent.ITEM_FIRST,
                        this,
                        ItemEvent.SELECTED);

        ItemListener l;
        // Walks from the last listener to the first, so the most recently added one hears the
        // event first. A listener that removes itself during the call shifts only entries already
        // visited, so none is skipped.
        for (int i = _listeners.size()-1; i >= 0; i--)
        {
            l = (ItemListener) _listeners.get(i);
            l.itemStateChanged(ie);
        }
    }

    /**
     * Forwards the event with modified source to the component's listeners.
     * @param e Source event.
     */
    private void forwardItemEvent(ItemEvent e)
    {
        // Keeps the id, item and state change of the original event and replaces only the source
        // with this panel.
        ItemEvent ie = new ItemEvent(
            this,
            e.getID(),
            e.getItem(),
            e.getStateChange());

        ItemListener l;
        for (int i = _listeners.size()-1; i >= 0; i--) {
            l = (ItemListener) _listeners.get(i);
            l.itemStateChanged(ie);
        }
    }




}
