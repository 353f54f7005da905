/*
 * Builds the label/value rows that describe one activity item and hands them to a property viewer.
 * The constructor fills the two column headings and all rows once, in a fixed order: general item
 * fields, then methods and their parameters for one specific activity class, then the activity's
 * custom properties. Item events the panel receives, or raises through fireItemStateChanged, go to
 * every registered listener with this panel as the source, the most recently added listener first.
 */
package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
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
 * The PropertyPanel is the panel that displays the activity properties.
 */
public class PropertyPanel extends JPanel implements PropertySelectableInterface, ItemListener {

	/**
	 * The list of columns.
	 */
	private Vector  labels = new  Vector();

	/**
	 * The list of properties.
	 */
	private Vector  properties = new  Vector();

	/**
	 * The list of listeners.
	 */
	private List _listeners = new ArrayList();
	/**
	 * Label returned by getSelectionLabel.
	 */
	private String _name;

	/**
	 * Create the PropertyPanel.
	 * 
	 * @param item
	 *            The ActivityItem that this panel is associated with.
	 */
	public PropertyPanel(ActivityItem item) {
		super();
		// Read once here, so the label keeps this value even if the item is later renamed.
		_name = item.getName();

		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);

		// Add the labels.
		labels.add(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.Col1.txt"));
		labels.add(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.Col2.txt"));

		// Add the properties.
		DefaultProperty prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.Name.txt"),
				item.getName());
		properties.add(prop);
		prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.DisplayName.txt"), item.getDisplayName());
		properties.add(prop);
		prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.Description.txt"), item.getDescription());
		properties.add(prop);
		prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.Owner.txt"), item.getLastModifiedBy());
		properties.add(prop);
		prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.Date.txt"), item.getDateModified());
		properties.add(prop);

		// The activity and its Java class name must be non-null, because the check below calls
		// equals on the class name.
		ActivityDefinition activity = item.getActivity();

		// Show the activity methods.
		if (activity.getJavaClassName().equals("com.ralnoro.analytics.ph.rt.act.SASActivity")) {
			// Each method adds a name row, then three rows per input parameter, then three per
			// output parameter; a method with two inputs and one output adds 1 + 6 + 3 = 10 rows.
			List methods = activity.getMethods();
			for (int i = 0; i < methods.size(); i++) {
				ActivityMethodDefinitionType method = (ActivityMethodDefinitionType) methods.get(i);

				prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.MethodName.txt"), method.getName());
				properties.add(prop);

				// Show the input parameters.
				List inputs = method.getInputParameters();
				for (int j = 0; j < inputs.size(); j++) {
					ParameterDefinitionType parameter = (ParameterDefinitionType) inputs.get(j);

					// Parameter-name rows pass 2 and the type and array rows that follow pass 3 as
					// the third DefaultProperty argument, unlike the two-argument general rows.
					prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.InputParameterName.txt"), parameter
							.getName(), 2);
					properties.add(prop);
					prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.ParameterType.txt"), Utilities.getStringFromDataType(parameter.getType()), 3);
					properties.add(prop);
					prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.ParameterArray.txt"), Utilities.getStringFromBooleanValue(parameter.isArray()), 3);
					properties.add(prop);
				}

				// Show the output parameters.
				List outputs = method.getOutputParameters();
				for (int j = 0; j < outputs.size(); j++) {
					ParameterDefinitionType parameter = (ParameterDefinitionType) outputs.get(j);

					prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.OutputParameterName.txt"), parameter
							.getName(), 2);
					properties.add(prop);
					prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.ParameterType.txt"), Utilities.getStringFromDataType(parameter.getType()), 3);
					properties.add(prop);
					prop = new DefaultProperty(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.ParameterArray.txt"), Utilities.getStringFromBooleanValue(parameter.isArray()), 3);
					properties.add(prop);
				}
			}
		}

		// Add the custom properties.
		List list = activity.getProperties();
		// Custom properties come last and use their own names as labels, so these labels are not
		// localized.
		for (int i = 0; i < list.size(); i++) {
			PropertyType propType = (PropertyType) list.get(i);
			prop = new DefaultProperty(propType.getName(), propType.getValue());
			properties.add(prop);
		}
	}

	/** {@inheritDoc} */
	public List getSelectedProperties() {
		// Returns the panel's own vector rather than a copy, so changes a caller makes to it also
		// change the panel's rows.
		return properties;
	}

	/** {@inheritDoc} */
	public void clearSelections() {
		// Only the constructor fills this vector, so once it is cleared the panel has no rows
		// until a new panel is built.
		properties.removeAllElements();
	}

	/** {@inheritDoc} */
	public String getSelectionLabel() {
		return _name;
	}

	/** {@inheritDoc} */
	public void addItemListener(ItemListener listener) {
		_listeners.add(listener);
	}

	/** {@inheritDoc} */
	public Object[] getSelectedObjects() {
		return null;
	}

	/** {@inheritDoc} */
	public void removeItemListener(ItemListener listener) {
		_listeners.remove(listener);
	}

	/** {@inheritDoc} */
	public void itemStateChanged(ItemEvent e) {
		forwardItemEvent(e);
	}

	/**
	 * Fire an ItemStateChanged.
	 */
	public void fireItemStateChanged() {
		// The panel is both the source and the item of the event, and the state is always
		// SELECTED.
		ItemEvent itemEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED);
		// Walking from the end notifies the most recently added listener first. A listener that
		// removes itself during the call does not cause the next listener to be skipped.
		for (int i = _listeners.size() - 1; i >= 0; i--) {
			((ItemListener) _listeners.get(i)).itemStateChanged(itemEvent);
		}
	}

	/**
	 * Forward an item event to all of the item listeners.
	 * 
	 * @param event
	 */
	private void forwardItemEvent(ItemEvent event) {
		// The event is rebuilt so that listeners see this panel as its source, while the ID, item
		// and state change stay the same as in the received event.
		ItemEvent forwardedEvent = new ItemEvent(this, event.getID(), event.getItem(), event.getStateChange());
		for (int i = _listeners.size() - 1; i >= 0; i--)
			((ItemListener) _listeners.get(i)).itemStateChanged(forwardedEvent);
	}

} // End public class PropertyPanel
