/*
 * Fills the inherited property list for one external event. It first adds eight fixed rows at
 * level 0. Then each request variable and each reply variable gets a name row at level 2, followed
 * by its type and array rows at level 3. Booleans and data types are turned into text through
 * Utilities.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.DefaultProperty;

import java.awt.BorderLayout;
import java.util.List;

/**
 * The PropertyPanel is the panel that displays the event properties: the item rows, then one row
 * per request and reply variable with its type and array rows below it. The selection and
 * listener handling is the flow panel's.
 */
public class PropertyPanel extends com.ralnoro.rdm.plugins.rtdmgr.decision.PropertyPanel {

	public PropertyPanel(ExternalEventItem item) {
		this.setLayout(new BorderLayout());
		_name = item.getName();

		addRow("EventTableModel.Column.Name.txt", item.getName(), 0);
		addRow("EventTableModel.Column.DisplayName.txt", item.getDisplayName(), 0);
		addRow("EventTableModel.Column.Description.txt", item.getDescription(), 0);
		addRow("ExternalEventtItemNode.Property.Owner.txt", item.getLastModifiedBy(), 0);
		addRow("ExternalEventtItemNode.Property.Date.txt", item.getDateModified(), 0);
		addRow("EventTableModel.Column.Type.txt", item.getType(), 0);
		addRow("EventTableModel.Column.TimeoutValue.txt", item.getTimeoutValue(), 0);
		addRow("EventTableModel.Column.TimeoutEnable.txt", Utilities.getStringFromBooleanValue(item.getTimeoutEnable()), 0);
		// Request variables always come before reply variables. Both messages must be present, or
		// these calls fail.
		addVariables("ExternalEventtItemNode.Property.RequestVariable.txt", item.getEvent().getRequestMessage().getVariables());
		addVariables("ExternalEventtItemNode.Property.ReplyVariable.txt", item.getEvent().getReplyMessage().getVariables());
	}

	/**
	 * Only the key is localized; the value is stored as given.
	 */
	private void addRow(String key, String value, int level) {
		properties.add(new DefaultProperty(RDMPluginResource.getLocalizedMessage(key), value, level));
	}

	/**
	 * Each variable adds three rows, so two variables add six rows.
	 */
	private void addVariables(String key, List variables) {
		for (int i = 0; i < variables.size(); i++) {
			ParameterDefinitionType variable = (ParameterDefinitionType) variables.get(i);
			addRow(key, variable.getName(), 2);
			addRow("ExternalEventtItemNode.Property.VariableType.txt", Utilities.getStringFromDataType(variable.getType()), 3);
			addRow("ExternalEventtItemNode.Property.VariableArray.txt", Utilities.getStringFromBooleanValue(variable.isArray()), 3);
		}
	}
}
