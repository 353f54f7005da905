/*
 * Builds the event form in the constructor from the event's current values, then writes every
 * field back into that same event when OK is pressed. addRow lays out rows in a two-column
 * GridBagLayout whose shared constraints move down one row per call. The request and reply tables
 * hold the event's own ParameterDefinitionType objects, and onOK rebuilds both variable lists in
 * table order. The timeout controls come from SetTimeoutDialog, which must accept its input before
 * the base onOK runs.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.EventBean;
import com.ralnoro.rdm.plugins.rtdmgr.common.HelpKeys;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.ComboCellEditor;
import com.ralnoro.rdm.plugins.rtdmgr.util.DefinitionDialog;
import com.ralnoro.rdm.plugins.rtdmgr.util.MutableTableModel;
import com.ralnoro.rdm.plugins.rtdmgr.util.MutableTablePanel;
import com.ralnoro.workspace.WAPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Dialog that edits a new or loaded event of an EventBean: name, display name, description, type,
 * the timeout controls of SetTimeoutDialog and the request and reply variables.
 */
public class EventDialog extends DefinitionDialog {

	/**
	 * The column order fixes the model: index 1 gets the data type combo editor and index 2 is the
	 * Boolean array column.
	 */
	private static final String[] VARIABLE_COL_NAMES = {
		"EventDialog.Column.Name.txt",
		"EventDialog.Column.Type.txt",
		"EventDialog.Column.Array.txt"};

	private final EventDefinition _event;
	private final SetTimeoutDialog _timeout;
	private final JTextField _name = new JTextField(30);
	private final JTextField _displayName = new JTextField(30);
	private final JTextField _description = new JTextField(30);
	private final JComboBox _type = new JComboBox(Utilities.getEventTypeStrings());
	private final VariablePanel _request;
	private final VariablePanel _reply;

	/**
	 * The event must come from the bean's newObject() or getObject(); it is changed in place.
	 */
	public EventDialog(EventBean bean, EventDefinition event) {
		// A new bean gets the new-event title and help topic, and any other bean gets the edit
		// ones.
		super(bean.isNew() ? "EventDialog.title.new.txt" : "EventDialog.title.fmt.txt",
				bean.isNew() ? HelpKeys.TOPIC_WEBSERVICE_NEW : HelpKeys.TOPIC_WEBSERVICE_EDIT, bean, event);
		_event = event;

		_name.setText(event.getName());
		_displayName.setText(event.getDisplayName());
		_description.setText(event.getDescription());
		_type.setSelectedItem(Utilities.getStringFromEventType(event.getType()));
		// Created before the layout because getPanel below builds the timeout row from it.
		_timeout = new SetTimeoutDialog(this, bean.getRepository(), event);
		_request = new VariablePanel(event.getRequestMessage().getVariables());
		_reply = new VariablePanel(event.getReplyMessage().getVariables());

		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		// cons.gridy starts at GridBagConstraints.RELATIVE (-1), so the first addRow raises it to
		// row 0.
		cons.insets = new Insets(2, 5, 2, 5);
		addRow(mainPanel, cons, "EventDialog.name.txt", _name);
		addRow(mainPanel, cons, "EventDialog.displayName.txt", _displayName);
		addRow(mainPanel, cons, "EventDialog.description.txt", _description);
		addRow(mainPanel, cons, "EventDialog.type.txt", _type);
		addRow(mainPanel, cons, null, _timeout.getPanel(event));
		addRow(mainPanel, cons, "EventDialog.request.txt", _request);
		addRow(mainPanel, cons, "EventDialog.reply.txt", _reply);
		_timeout.dispose();
		setMainPanel(mainPanel);
	}

	/**
	 * Adds a label and its component as the next row; without a label the component spans both
	 * columns.
	 */
	private void addRow(WAPanel panel, GridBagConstraints cons, String key, Component component) {
		// Example: the fifth call, with a null key, puts the timeout panel at gridy 4, spanning
		// columns 0 and 1.
		cons.gridy++;
		cons.gridx = 0;
		// Reset on each call so that the width 2 of a row without a label does not carry into the
		// next row.
		cons.gridwidth = 1;
		if (key != null) {
			panel.add(new JLabel(RDMPluginResource.getLocalizedMessage(key)), cons);
			cons.gridx = 1;
		} else {
			cons.gridwidth = 2;
		}
		panel.add(component, cons);
	}

	@Override
	protected boolean onOK() {
		// Ends any open cell edit first, so a value still in the editor reaches its row before the
		// lists are copied.
		_request.stopEditing();
		_reply.stopEditing();
		// Only the name is trimmed; the display name and description are kept as typed.
		_event.setName(_name.getText().trim());
		_event.setDisplayName(_displayName.getText());
		_event.setDescription(_description.getText());
		_event.setType(Utilities.getEventTypeFromString((String) _type.getSelectedItem()));
		_request.copyTo(_event.getRequestMessage().getVariables());
		_reply.copyTo(_event.getReplyMessage().getVariables());
		// When the timeout input is rejected, returning false skips the base onOK, but the name,
		// type and variables set above are already in the event.
		if (!_timeout.copyInputToEvent()) {
			return false;
		}
		return super.onOK();
	}

	/**
	 * Table of message variables with add and remove buttons. It edits the variables of the event
	 * directly; copyTo puts the rows back in table order.
	 */
	private static class VariablePanel extends MutableTablePanel {
		VariablePanel(List variables) {
			super(new VariableModel(), false, true);
			// Adds the same variable objects rather than copies, so setValueAt edits the event's
			// parameters in place.
			theModel.getModelData().addAll(variables);
			theModel.fireTableDataChanged();
		}

		public void createTableColumns() {
			for (int i = 0; i < VARIABLE_COL_NAMES.length; ++i) {
				TableColumn col = new TableColumn(i);
				col.setHeaderValue(RDMPluginResource.getLocalizedMessage(VARIABLE_COL_NAMES[i]));
				if (i == 1) {
					col.setCellEditor(new ComboCellEditor(Utilities.getDataTypeStrings()));
				}
				theTable.addColumn(col);
			}
		}

		protected Icon getAddRowIcon() {
			return RDMPluginResource.getImageIcon("GlobalVariablePanel.Add.image");
		}

		protected Icon getRemoveRowIcon() {
			return RDMPluginResource.getImageIcon("GlobalVariablePanel.Remove.image");
		}

		void stopEditing() {
			if (theTable.isEditing()) theTable.getCellEditor().stopCellEditing();
		}

		/**
		 * Clears and refills the event's list, so rows removed in the table leave the event and
		 * new rows join it, in table order.
		 */
		void copyTo(List variables) {
			variables.clear();
			variables.addAll(theModel.getModelData());
		}
	}

	/**
	 * Columns name, type and array of ParameterDefinitionType rows.
	 */
	private static class VariableModel extends MutableTableModel {
		VariableModel() {
			super(ParameterDefinitionType.class);
		}

		public int getColumnCount() {
			return VARIABLE_COL_NAMES.length;
		}

		public Class getColumnClass(int columnIndex) {
			// Column 2 is Boolean, which JTable shows as a check box; the other columns are
			// strings.
			return columnIndex == 2 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			ParameterDefinitionType variable = (ParameterDefinitionType) getElementAt(rowIndex);
			switch (columnIndex) {
				case 0:
					return variable.getName();
				case 1:
					return Utilities.getStringFromDataType(variable.getType());
				default:
					// Any column index other than 0 or 1 reads the array flag.
					return Boolean.valueOf(variable.isArray());
			}
		}

		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			ParameterDefinitionType variable = (ParameterDefinitionType) getElementAt(rowIndex);
			switch (columnIndex) {
				case 0:
					variable.setName((String) value);
					break;
				case 1:
					// Turns the combo's text back into a type, the reverse of
					// getStringFromDataType in getValueAt.
					variable.setType(Utilities.getDataTypeFromString((String) value));
					break;
				default:
					variable.setArray(((Boolean) value).booleanValue());
			}
		}
	}
}
