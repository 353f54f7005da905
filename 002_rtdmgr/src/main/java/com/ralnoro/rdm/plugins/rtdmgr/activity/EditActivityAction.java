package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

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
		// Name and mnemonic come from the same resource key, so the mnemonic belongs to the
		// displayed name.
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("EditActivityAction.Edit.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("EditActivityAction.Edit.image"));
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("EditActivityAction.Edit.tooltip.txt"));
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("EditActivityAction.Edit.txt"));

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
