/*
 * Builds and fills the edit dialog for a system resource, whose shown fields depend on the
 * resource's runtime type: JDBC connection, web-service connection, or library. The constructor
 * passes the resource to DefinitionDialog and picks a help topic. initialize lays out one
 * label-field row per setting. doDataExchange copies values from the resource into these fields or
 * from the fields back into the same resource object. It follows the same type branches, so each
 * field it reads or writes is one that initialize placed on screen.
 */
package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.WSConnection;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.HelpKeys;
import com.ralnoro.rdm.plugins.rtdmgr.common.SystemResourceBean;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.DefinitionDialog;
import com.ralnoro.workspace.WAPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * New or edited system resource: name, description and the settings of its type (JDBC connection:
 * URL, user, password; web-service connection: WSDL URI, client provider, proxy; library: its name).
 */
public class SystemResourceDialog extends DefinitionDialog {
	private final SystemResourceDefinitionType m_resource;
	private final JTextField m_name = new JTextField(30);
	private final JTextField m_description = new JTextField(30);
	/**
	 * All resource types share these three fields. Index 0 holds the URL, WSDL URI or library
	 * name, index 1 holds the user or proxy host, and index 2, a password field, is used only for
	 * the JDBC password.
	 */
	private final JTextField[] m_settings = { new JTextField(30), new JTextField(30), new JPasswordField(30) };
	private final JComboBox m_provider = new JComboBox(Utilities.getWSProviderTypeStrings());
	/**
	 * The port spinner starts at 0 and accepts 0 to 65535 in steps of 1. Its value is an Integer,
	 * which the save path casts directly.
	 */
	private final JSpinner m_port = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));

	/**
	 * The resource must come from the bean's newObject() or getObject().
	 */
	public SystemResourceDialog(String titleKey, SystemResourceBean bean, SystemResourceDefinitionType resource) {
		// The help topic is picked from the resource's runtime class, so web-service connections
		// get their own topic and every other type shares the general one.
		super(titleKey, resource instanceof WSConnectionResource ? HelpKeys.TOPIC_SYSRESOURCE_EDIT_WS : HelpKeys.TOPIC_SYSRESOURCE_EDIT, bean, resource);
		m_resource = resource;
	}

	@Override
	protected void initialize() {
		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new GridBagLayout());
		addRow(mainPanel, "SystemResourceItemNode.Property.Name.txt", m_name);
		addRow(mainPanel, "SystemResourceItemNode.Property.Description.txt", m_description);
		if (m_resource instanceof JDBCConnectionResource) {
			addRow(mainPanel, "SystemResourceDialog.url.txt", m_settings[0]);
			addRow(mainPanel, "SystemResourceDialog.user.txt", m_settings[1]);
			addRow(mainPanel, "SystemResourceDialog.password.txt", m_settings[2]);
		} else if (m_resource instanceof WSConnectionResource) {
			addRow(mainPanel, "SystemResourceItemNode.Property.WSDL.txt", m_settings[0]);
			addRow(mainPanel, "SystemResourceItemNode.Property.ClientProvider.txt", m_provider);
			addRow(mainPanel, "SystemResourceItemNode.Property.ProxyHost.txt", m_settings[1]);
			addRow(mainPanel, "SystemResourceItemNode.Property.ProxyPort.txt", m_port);
		} else {
			addRow(mainPanel, "SystemResourceDialog.library.txt", m_settings[0]);
		}
		setMainPanel(mainPanel);
	}

	private void addRow(WAPanel panel, String key, Component component) {
		GridBagConstraints cons = new GridBagConstraints();
		// Each row adds two components, a label and its field, so half the component count is the
		// next row index. For example, the third call sees 4 components and places its row at
		// gridy 2.
		cons.gridy = panel.getComponentCount() / 2;
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = new Insets(2, 5, 2, 5);
		panel.add(new JLabel(RDMPluginResource.getLocalizedMessage(key)), cons);
		panel.add(component, cons);
	}

	@Override
	protected boolean doDataExchange(boolean save) {
		if (save) {
			// When saving, the name and description are written first, then the type-specific
			// settings.
			setNames(m_name.getText(), m_description.getText());
		} else {
			m_name.setText(m_resource.getName());
			m_description.setText(m_resource.getDescription());
		}
		if (m_resource instanceof JDBCConnectionResource) {
			JDBCConnectionResource jdbc = (JDBCConnectionResource) m_resource;
			if (save) {
				jdbc.setUrl(m_settings[0].getText());
				jdbc.setUser(m_settings[1].getText());
				jdbc.setPassword(m_settings[2].getText());
			} else {
				m_settings[0].setText(jdbc.getUrl());
				m_settings[1].setText(jdbc.getUser());
				m_settings[2].setText(jdbc.getPassword());
			}
		} else if (m_resource instanceof WSConnectionResource) {
			// The connection object is used without a null check when loading and when saving.
			WSConnection ws = ((WSConnectionResource) m_resource).getWSConnection();
			if (save) {
				ws.setWsdlURI(m_settings[0].getText());
				ws.setClientProvider(Utilities.getWSProviderTypeFromString((String) m_provider.getSelectedItem()));
				ws.setProxyHost(m_settings[1].getText());
				ws.setProxyPort((Integer) m_port.getValue());
			} else {
				m_settings[0].setText(ws.getWsdlURI());
				// With no provider stored, the combo box keeps its current selection, at first the
				// first provider string, and saving then writes that provider back.
				if (ws.getClientProvider() != null)
					m_provider.setSelectedItem(Utilities.getStringFromWSProviderType(ws.getClientProvider()));
				m_settings[1].setText(ws.getProxyHost());
				m_port.setValue(ws.getProxyPort());
			}
		} else if (save) {
			((JDBCLibraryResource) m_resource).setLibraryName(m_settings[0].getText());
		} else {
			// Any resource that is neither a JDBC nor a web-service connection is cast to
			// JDBCLibraryResource, so another type throws ClassCastException.
			m_settings[0].setText(((JDBCLibraryResource) m_resource).getLibraryName());
		}
		// Always returns true, because this method does no checking of its own.
		return true;
	}
}
