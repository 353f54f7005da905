/*
 * A console action that runs RefreshCachedTableCommand through executeProgress on the node and
 * opens the refresh cached tables dialog only when the command reports that the environment is
 * available.
 */
package com.ralnoro.rdm.plugins.rtdmgr.control;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.command.RefreshCachedTableCommand;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Reload Cached Tables Action
 */
public class RefreshCachedTableAction extends AbstractAction
{
	private RTDClusterNode m_node;

	public RefreshCachedTableAction(ConsoleInterface console, RTDClusterNode node)
	{
		// The label drops the mnemonic marker; the same resource key supplies the mnemonic key set
		// below.
		putValue(AbstractAction.NAME, RDMPluginResource
				.getStringWithoutMnemonic("RefreshCachedTable.Action.txt"));
		putValue(AbstractAction.SMALL_ICON, RDMPluginResource
				.getImageIcon("RefreshCachedTable.TreeIcon.16.image"));
		putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource
				.getLocalizedMessage("RefreshCachedTable.Tooltip.txt"));
		m_node = node;
		putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource
				.getMnemonic("RefreshCachedTable.Action.txt"));

	}

	public void actionPerformed(ActionEvent e)
	{

		// A fresh command is built on each invocation, so availability is checked again every
		// time.
		RefreshCachedTableCommand cmd = new RefreshCachedTableCommand(m_node);
		cmd.executeProgress(m_node);
		if(cmd.isEnvironmentAvailable())
		{
			// readOnly is passed as false; the console argument from the constructor is not kept.
			RefreshCachedTableDialog dlg = new RefreshCachedTableDialog(
					Workspace.getWorkspace(), false, m_node);
			dlg.show();
		}
	}


}
