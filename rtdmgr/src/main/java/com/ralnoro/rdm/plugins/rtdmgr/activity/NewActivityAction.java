package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.ActivityBean;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action for creating a new activity.
 * 
 * 
 */

public class NewActivityAction extends AbstractAction
{
	private static final Logger _logger = Logger.getLogger(NewActivityAction.class);
	protected ConsoleInterface m_console;
	private ActivityNode m_node;

	/**
	 * Constructor.
	 * 
	 * @param node Activity node that is associated with the action.
	 * 
	 */
	public NewActivityAction(ActivityNode node)
	{

		// Name and mnemonic come from the same resource key, so the mnemonic belongs to the
		// displayed name.
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("NewActivityAction.Name.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("NewActivityAction.New.image"));
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("NewActivityAction.ShortDescription.txt"));
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("NewActivityAction.Name.txt"));
		// The node is kept so the action can act on the activity list it was created from.
		m_node = node;
	}

	/**
	 * Edits a new activity made from the template; once stored it is selected in the list.
	 */
	public void actionPerformed(ActionEvent e)
	{
		ActivityBean bean = new ActivityBean(m_node.getRepository());
		ActivityDefinition activity = (ActivityDefinition) bean.newObject();
		ActivityDialog dialog = new ActivityDialog("ActivityDialog.title.new.txt", bean, activity);
		dialog.setVisible(true);
		if (dialog.isOk())
		{
			m_node.setNewName(activity.getName());
			m_node.refresh();
			m_node.setNewName(null);
		}
	}

}
