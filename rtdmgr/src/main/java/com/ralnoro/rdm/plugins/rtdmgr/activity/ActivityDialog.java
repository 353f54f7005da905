/*
 * Shows an activity's name, description and two of its properties in one ActivityPropertyPanel,
 * and moves values both ways between that panel's text fields and the definition held by
 * DefinitionDialog. initialize places the panel in the center of the main panel. doDataExchange
 * fills the fields when save is false and writes them back when it is true.
 */
package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.analytics.ph.common.Utilities;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.rdm.plugins.rtdmgr.common.ActivityBean;
import com.ralnoro.rdm.plugins.rtdmgr.common.HelpKeys;
import com.ralnoro.rdm.plugins.rtdmgr.sysresource.ActivityPropertyPanel;
import com.ralnoro.rdm.plugins.rtdmgr.util.DefinitionDialog;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * New or edited activity on the activity definition form: name, description, jar file and version
 * (the last two kept as the activity's properties JarLocation and Version).
 */
public class ActivityDialog extends DefinitionDialog {
	/**
	 * Order matters: entry i is shown in text field i + 2, after the name and description fields,
	 * so JarLocation is field 2 and Version is field 3.
	 */
	private static final String[] PROPERTIES = { "JarLocation", "Version" };
	private final ActivityPropertyPanel m_panel = new ActivityPropertyPanel();

	/**
	 * The activity must come from the bean's newObject() or getObject().
	 */
	public ActivityDialog(String titleKey, ActivityBean bean, ActivityDefinition activity) {
		super(titleKey, HelpKeys.TOPIC_DIGITALMARKETING_DESC, bean, activity);
	}

	@Override
	protected void initialize() {
		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(m_panel, BorderLayout.CENTER);
		setMainPanel(mainPanel);
	}

	@Override
	protected boolean doDataExchange(boolean save) {
		JTextComponent[] fields = m_panel.getFields();
		List<PropertyType> properties = m_object.getProperties();
		for (int i = 0; i < PROPERTIES.length; i++) {
			// On load, a property missing from the list leaves its field unchanged, and when names
			// repeat the last match wins.
			if (save)
				Utilities.modifyProperty(PROPERTIES[i], fields[i + 2].getText(), properties);
			else
				for (PropertyType property : properties)
					if (PROPERTIES[i].equals(property.getName()))
						fields[i + 2].setText(property.getValue());
		}
		if (save)
			setNames(fields[0].getText(), fields[1].getText());
		else {
			fields[0].setText(m_object.getName());
			fields[1].setText(m_object.getDescription());
		}
		// Always true, since nothing here rejects the input.
		return true;
	}
}
