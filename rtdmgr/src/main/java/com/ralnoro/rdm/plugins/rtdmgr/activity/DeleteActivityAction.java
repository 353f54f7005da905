/*
 * Backs the delete command for a single activity item node. The constructor fills the Swing
 * action's name, icon, tooltip and mnemonic from resource keys and keeps the item node and its
 * parent ActivityNode. On activation, the user must confirm first. The activity is then deleted by
 * name through an ActivityBean bound to the parent's repository. Only when the returned error
 * collection is empty is the node removed from the tree and the parent list reread.
 */
package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.ActivityBean;
import com.ralnoro.rdm.plugins.rtdmgr.util.DefinitionDialog;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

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
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("DeleteActivityAction.Name.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("DeleteActivityAction.Delete.image"));
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("DeleteActivityAction.ShortDescription.txt"));
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("DeleteActivityAction.Name.txt"));

		m_itemNode = node;
		// The cast needs the item node's parent to be an ActivityNode already; ActivityItemNode's
		// constructor sets it with setParent.
		m_node = (ActivityNode) m_itemNode.getParent();
	}

	/**
	 * After confirmation deletes the activity, unless the validation reports active flows that use it.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String name = m_itemNode.getName();
		if (MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DeleteActivityAction.Delete.prompt.fmt.txt", name),
				(String) getValue(NAME), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		Collection errors = new ActivityBean(m_node.getRepository()).delete(name);
		if (errors.isEmpty())
		{
			ArrayList pairs = new ArrayList();
			// The index must be read before refresh, because refresh clears the parent's child
			// list and getIndex would then return -1.
			pairs.add(new IntObjPair(m_node.getIndex(m_itemNode), m_itemNode));
			// Change code 0 carries the removed node, unlike codes 1 and 2 that readActivities
			// uses to select and add nodes.
			m_node.getPlugin().firePluginChange(0, m_node, pairs);
			m_node.refresh();
		}
		// Called on both outcomes, passing whatever errors the bean returned.
		DefinitionDialog.showErrors(RDMPluginResource.getLocalizedMessage("DeleteActivityAction.Delete.validation.fmt.txt", name),
				(String) getValue(NAME), errors);
	}
}
