package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.analytics.ph.common.Utilities;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.BasicOperationsBean;
import com.ralnoro.rdm.plugins.rtdmgr.common.HelpKeys;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog that edits a new or loaded definition of a bean (from its newObject() or getObject(); it is
 * changed in place). OK stores it through the bean; a taken name or validation messages keep the
 * dialog open.
 */
public abstract class DefinitionDialog extends WAStandardDialog {
	protected final BasicOperationsBean m_bean;
	protected final ManagedObjectType m_object;
	private boolean m_ok = false;

	protected DefinitionDialog(String titleKey, String helpTopic, BasicOperationsBean bean, ManagedObjectType object) {
		super(Workspace.getWorkspace(), true);
		m_bean = bean;
		m_object = object;
		setTitle(RDMPluginResource.getLocalizedMessage(titleKey, object.getName()));
		setHelpProduct(HelpKeys.HELP_PRODUCT);
		setHelpTopic(helpTopic);
	}

	/**
	 * Sets name and description; the display name follows the name while they are the same.
	 */
	protected void setNames(String name, String description) {
		if (m_object.getDisplayName() == null || m_object.getDisplayName().equals(m_object.getName()))
			m_object.setDisplayName(name.trim());
		m_object.setName(name.trim());
		m_object.setDescription(description);
		Utilities.modifyProperty("DisplayDescription", description, m_object.getProperties());
	}

	@Override
	protected boolean onOK() {
		if (m_bean.objectExists()) {
			MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DefinitionDialog.exists.fmt.txt", m_object.getName()), getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Collection errors = m_bean.update();
		showErrors(RDMPluginResource.getLocalizedMessage("DefinitionDialog.invalid.fmt.txt", m_object.getName()), getTitle(), errors);
		return m_ok = errors.isEmpty();
	}

	/**
	 * True only after OK stored the definition.
	 */
	public boolean isOk() {
		return m_ok;
	}

	/**
	 * Shows validation messages as details below the message; nothing when there are none.
	 */
	public static void showErrors(String message, String title, Collection errors) {
		if (errors.isEmpty())
			return;
		StringBuffer text = new StringBuffer();
		ValidationResultsHolder.toLocalizedString(text, errors);
		JTextArea details = new JTextArea(text.toString(), 6, 50);
		details.setEditable(false);
		details.setLineWrap(true);
		details.setWrapStyleWord(true);
		MessageUtil.displayDetailsMessage(message, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, new JScrollPane(details));
	}
}
