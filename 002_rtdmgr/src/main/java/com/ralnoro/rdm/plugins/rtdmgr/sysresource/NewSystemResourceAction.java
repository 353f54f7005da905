package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action for creating a new System Resource definition.
 */
public class NewSystemResourceAction extends AbstractAction
{
	private static final Logger _logger = Logger.getLogger(NewSystemResourceAction.class);

	private final SystemResourceNode _node;

	/**
	 * Create a "New System Resource" Action.
	 * 
	 */
	public NewSystemResourceAction(SystemResourceNode node)
	{
		super();
		// The field is final, so this action stays tied to the node it was built for.
		_node = node;

		putValue(AbstractAction.NAME, RDMPluginResource.getStringWithoutMnemonic("NewSystemResourceAction.New.txt"));
		putValue(AbstractAction.SMALL_ICON, RDMPluginResource.getImageIcon("NewSystemResourceAction.New.image"));
        putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("NewSystemResourceAction.New.tooltip.txt"));
	    // The mnemonic uses the same key as the name, so the label and its mnemonic stay in step.
	    putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource.getMnemonic("NewSystemResourceAction.New.txt"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
	   
	}
}
