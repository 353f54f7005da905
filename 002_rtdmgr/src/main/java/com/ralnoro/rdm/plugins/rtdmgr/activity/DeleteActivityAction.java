package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action for deleting an activity.
 * 
 * 
 */
public class DeleteActivityAction extends AbstractAction
{
	private static final Logger _logger = Logger.getLogger(DeleteActivityAction.class);
	private ActivityItemNode m_itemNode;
	private ActivityNode m_node;

	/**
	 * Constructor.
	 * 
	 * @param node Activity node associated with the action.
	 *            
	 */
	public DeleteActivityAction(ActivityItemNode node)
	{
		// Name and mnemonic come from the same resource key, so the mnemonic belongs to the
		// displayed name.
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("DeleteActivityAction.Name.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("DeleteActivityAction.Delete.image"));
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("DeleteActivityAction.ShortDescription.txt"));
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("DeleteActivityAction.Name.txt"));

		m_itemNode = node;
		// The parent must be an ActivityNode. ActivityItemNode's constructor sets one, so the cast
		// holds for nodes built there.
		m_node = (ActivityNode) m_itemNode.getParent();
	}

	/**
	 * Currently performs no action.
	 */
	public void actionPerformed(ActionEvent e)
	{
	}
}
