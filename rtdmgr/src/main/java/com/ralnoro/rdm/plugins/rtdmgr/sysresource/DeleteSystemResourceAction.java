/*
 * Deletes one system resource definition chosen in the navigation tree, after a yes/no prompt. The
 * one-argument constructor binds the action to an item node and its parent list node.
 * actionPerformed asks a repository bean to delete by name. Only when the bean reports no errors
 * does it tell the plugin about the removed child and refresh the parent; the returned errors are
 * then handed to the error dialog.
 */
package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.SystemResourceBean;
import com.ralnoro.rdm.plugins.rtdmgr.util.DefinitionDialog;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Action for deleting the selected system resource definition.
 */
public class DeleteSystemResourceAction extends AbstractAction
{
	private static final Logger _logger = Logger.getLogger(DeleteSystemResourceAction.class);

	private NodeInterface _node;

	private SystemResourceItemNode m_item;

	private SystemResourceNode _parent;

	/**
	 * Delete system resource Action
	 */
	public DeleteSystemResourceAction()
	{
		super();
		putValue(AbstractAction.NAME, RDMPluginResource.getStringWithoutMnemonic("DeleteSystemResourceAction.Delete.txt"));
		putValue(AbstractAction.SMALL_ICON, RDMPluginResource.getImageIcon("DeleteSystemResourceAction.Delete.image"));
        putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("DeleteSystemResourceAction.Delete.tooltip.txt"));
	    putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource.getMnemonic("DeleteSystemResourceAction.Delete.txt"));
	}

	/**
	 * Delete system resource Action
	 */
	public DeleteSystemResourceAction(SystemResourceItemNode node)
	{
		// Only this constructor sets m_item and _parent, which actionPerformed reads; the cast
		// throws ClassCastException if the node's parent is not a SystemResourceNode.
		this();
		m_item = node;
		_parent = (SystemResourceNode) m_item.getParent();
	}

	/**
	 * After confirmation deletes the resource, unless the validation reports activities that use it.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String name = m_item.getName();
		// Any answer but Yes, including closing the prompt, leaves the definition in place; the
		// action's own label serves as the prompt title.
		if (MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DeleteSystemResourceAction.Delete.prompt.fmt.txt", name),
				(String) getValue(NAME), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		// An empty collection means the delete went through; otherwise it holds the validation
		// messages and nothing in the tree changes.
		Collection errors = new SystemResourceBean(_parent.m_repository).delete(name);
		if (errors.isEmpty())
		{
			ArrayList pairs = new ArrayList();
			// The pair carries the item's index under the parent together with the item itself,
			// read before the parent is refreshed.
			pairs.add(new IntObjPair(_parent.getIndex(m_item), m_item));
			_parent.getPlugin().firePluginChange(0, _parent, pairs);
			_parent.refresh();
		}
		DefinitionDialog.showErrors(RDMPluginResource.getLocalizedMessage("DeleteSystemResourceAction.Delete.validation.fmt.txt", name),
				(String) getValue(NAME), errors);
	}
}
