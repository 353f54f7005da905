package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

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
	    // The mnemonic uses the same key as the name, so the label and its mnemonic stay in step.
	    putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource.getMnemonic("DeleteSystemResourceAction.Delete.txt"));
	}

	/**
	 * Delete system resource Action
	 */
	public DeleteSystemResourceAction(SystemResourceItemNode node)
	{
		// The no-argument constructor runs first so the name, icon, tooltip and mnemonic are set
		// before the node is stored.
		this();
		m_item = node;
		// The node must not be null and its parent must be a SystemResourceNode. Otherwise this
		// line throws NullPointerException or ClassCastException.
		_parent = (SystemResourceNode) m_item.getParent();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
	   
	}
}
