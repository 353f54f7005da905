/*
 * Opens an ActivityDialog on one activity item node's definition and, once the dialog ends with
 * OK, rereads the parent's activity list. The definition is loaded again by name from the parent's
 * repository through ActivityBean, not taken from the item node.
 */
package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.ActivityBean;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action for editing an activity.
 * 
 * 
 */
public class EditActivityAction extends AbstractAction
{
	private static final Logger _logger = Logger.getLogger(EditActivityAction.class);
	private final ActivityItemNode m_itemNode;
	private final ActivityNode m_node;

	/**
	 * Constructor.
	 * 
	 * @param node Activity item node associated with the action.
	 */
	public EditActivityAction(ActivityItemNode node)
	{
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("EditActivityAction.Edit.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("EditActivityAction.Edit.image"));
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("EditActivityAction.Edit.tooltip.txt"));
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("EditActivityAction.Edit.txt"));

		m_itemNode = node;
		// The parent is captured once at construction, so the node must already be attached to its
		// ActivityNode.
		m_node = (ActivityNode) m_itemNode.getParent();
	}

	/**
	 * Edits a copy of the stored activity; once stored the activities are read again.
	 */
	public void actionPerformed(ActionEvent e)
	{
		ActivityBean bean = new ActivityBean(m_node.getRepository());
		ActivityDefinition activity = (ActivityDefinition) bean.getObject(m_itemNode.getName());
		ActivityDialog dialog = new ActivityDialog("ActivityDialog.title.edit.fmt.txt", bean, activity);
		dialog.setVisible(true);
		if (dialog.isOk())
		{
			// refresh clears and rebuilds every item node, so the old ActivityItemNode instances
			// are dropped. No new name is set first, so no node is selected afterwards.
			m_node.refresh();
		}
	}
}
