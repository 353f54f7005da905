/*
 * A Swing action that asks for confirmation and then synchronizes a cluster node's repository with
 * its engine server. Before anything else, SyncRepositoryCommand checks the node's environment
 * while showing progress. actionPerformed then stores the node's AdminClientSupport in the acs
 * field and runs syncServer, which passes that same field to SyncRunnable inside an OpRequestUI.
 * Because of this, syncServer relies on actionPerformed having set acs first.
 */
package com.ralnoro.rdm.plugins.rtdmgr.control;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rdm.plugins.rtdmgr.command.SyncRepositoryCommand;
import com.ralnoro.rdm.plugins.rtdmgr.util.SyncRunnable;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class SyncRepositoryAction extends AbstractAction 
{
	/**
	 * Node whose repository is synchronized; set once in the constructor and used for the
	 * environment check, the admin client and every message.
	 */
	private RTDClusterNode m_node;
	/**
	 * Refreshed from the node on each action run, just before syncServer reads it.
	 */
	private AdminClientSupport acs;
	
	private static final Logger _logger = Logger.getLogger(SyncRepositoryAction.class);

	public SyncRepositoryAction(ConsoleInterface console, RTDClusterNode node)
	{
		// Name, icon, tooltip and mnemonic all come from resource keys; the name and the mnemonic
		// are both derived from the same key.
		putValue(Action.NAME, RDMPluginResource.getStringWithoutMnemonic("SyncRepository.Action.txt"));
		putValue(Action.SMALL_ICON, RDMPluginResource.getImageIcon("SyncRepository.TreeIcon.16.image"));
		putValue(Action.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("SyncRepository.Tooltip.txt"));
		m_node = node;
		putValue(Action.MNEMONIC_KEY, RDMPluginResource.getMnemonic("SyncRepository.Action.txt"));
		
	}

	public void actionPerformed(ActionEvent e){
		
		SyncRepositoryCommand cmd = new SyncRepositoryCommand(m_node);
		// The command runs its check against the node with a progress display; nothing further
		// happens unless it then reports the environment as available.
		cmd.executeProgress(m_node);
		if(cmd.isEnvironmentAvailable())
		{
			acs = m_node.getAdminClientSupport();
			// Without admin client support the action ends silently, with no dialog.
			if(acs != null)
			{
				try{
					// isConnect can throw AdminOperationException, which the catch below turns
					// into an error dialog.
					if(acs.isConnect())
					{
						String title = RDMPluginResource.getLocalizedMessage("SyncRepository.Action.title.txt");
						JButton[] list = new JButton[3];
						int option = MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("SyncRepository.Action.message.txt"), title, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

						// Any answer other than OK leaves the server untouched.
						if(option == JOptionPane.OK_OPTION)
						{
							// The wait cursor covers syncServer, which hands the work to
							// OpRequestUI.execute; the cursor is restored once execute returns.
							MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

							syncServer();

							MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
					}
					else
					{
						MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("SyncRepository.Action.noconnection.error.txt", m_node.getName()), 
								RDMPluginResource.getLocalizedMessage("SyncRepository.Action.title.txt"), JOptionPane.ERROR_MESSAGE);
					}
				}catch(AdminOperationException e1)
				{
					_logger.error(RDMPluginResource.getMessage("SyncRepository.Action.error.txt", m_node.getName()), e1);
					MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("SyncRepository.Action.error.txt", m_node.getName()), 
							RDMPluginResource.getLocalizedMessage("SyncRepository.Action.title.txt"), JOptionPane.ERROR_MESSAGE);
					// Restores the cursor here because the exception can come from the sync path
					// after the wait cursor was set.
					MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}
	
	public void syncServer(){
		String synctitle = RDMPluginResource.getLocalizedMessage("SyncRepository.Action.title.txt");
	
		// Success text is formatted with the node name and is shown by SyncRunnable when the sync
		// completes.
		String syncsuccessserver = RDMPluginResource.getLocalizedMessage("SyncRepository.Action.success.fmt.txt", m_node.getName());
		String syncserver = RDMPluginResource.getLocalizedMessage("SyncRepository.Action.fmt.txt", m_node.getName());
		
		Workspace.getWorkspace().setStatusText(RDMPluginResource.getLocalizedMessage("SyncRepository.Action.status.txt"));
		_logger.info(syncserver);
		
		// The progress message applies MessageFormat to the raw pattern with the node name,
		// producing the same text as syncserver above.
		OpRequestUI request = new OpRequestUI(MainConsole.getWorkspace(), 
				MessageFormat.format(RDMPluginResource.getLocalizedMessage("SyncRepository.Action.fmt.txt"),m_node.getName()), 
				RDMPluginResource.getLocalizedMessage("SyncRepository.Action.title.txt"));
		
		request.execute(new SyncRunnable(acs, syncsuccessserver, synctitle));
	}

}
