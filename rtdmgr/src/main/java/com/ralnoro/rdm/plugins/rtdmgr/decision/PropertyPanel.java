/*
 * White panel that holds a flow's properties as name/value pairs and relays item events to
 * registered listeners. The flow constructor copies each PropertyType into a DefaultProperty, and
 * getSelectedProperties and clearSelections then work on that same Vector. Listeners are reached
 * through fireItemStateChanged, or through itemStateChanged, which re-sends an incoming event with
 * the panel as its source.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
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

public class PropertyPanel extends JPanel implements PropertySelectableInterface, ItemListener {

	private FlowDefinition _flow;
	protected String _name;
	private Vector labels = new Vector();	
	protected Vector properties = new Vector();
	private List _listeners = new ArrayList();
		
	public PropertyPanel() {
		this.setBackground(Color.white);
	}
	
	
	/**
	 * flow must not be null because its property list is read at once; the no-argument constructor
	 * leaves properties empty and sets no layout.
	 */
	public PropertyPanel(FlowDefinition flow) {
		_flow = flow;
		
		setLayout(new BorderLayout());
		this.setBackground(Color.white);
		
		labels.add("Property");
		labels.add("Value");
		PropertyType property;
		
		_flow.getProperties();
		List flowPropertiesList = _flow.getProperties();
		for (int j = 0; j < flowPropertiesList.size(); ++j) {
			property = (PropertyType)flowPropertiesList.get(j);
			properties.add(new DefaultProperty(property.getName(), property.getValue()));
		}
		
	}
	

	//Methods implemented for PropertySelectableInterface
	
	public List getSelectedProperties()
	{
		// Returns the field itself, so clearSelections() also empties a list a caller already
		// holds.
		return properties;
	}
	
	public void clearSelections()
	{
		properties.removeAllElements();
	}
	
	public String getSelectionLabel() {
		// _name is not assigned in this class, so this returns null unless a subclass sets it.
		return _name;
	}
	

	
	public void addItemListener(ItemListener listener) {
	   // An ArrayList allows duplicates, so a listener added twice is called twice; remove drops
	   // only the first copy.
	   _listeners.add(listener);
	}
	
	
	public Object[] getSelectedObjects()
	{
		return null;
	}
	   
	
	
	
	public void removeItemListener(ItemListener listener) {
	   _listeners.remove(listener);
	}

	public void itemStateChanged(ItemEvent e) {
		forwardItemEvent( e);
	}

	public void fireItemStateChanged() {
	   ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED);
	   // Walks from the last listener down, so the newest is called first and a listener can
	   // remove itself during the call without another being skipped.
	   for (int i = (_listeners.size() - 1); i >= 0; --i) {
	      ((ItemListener) _listeners.get(i)).itemStateChanged(event);
	   }
	}

	private void forwardItemEvent(ItemEvent event) {
	   ItemEvent evt = new ItemEvent(this, event.getID(), event.getItem(), event.getStateChange());
	   for (int i = (_listeners.size() - 1); i >= 0; --i) {
	      ((ItemListener) _listeners.get(i)).itemStateChanged(evt);
	   }
	}

	
	
}
