/*
 * A console action that first runs ResetFedServerConnectionCommand through executeProgress and,
 * when the environment is available, asks the user to confirm a reset. On yes it calls
 * resetFedServerConnection on the node's admin client support directly in the action handler, with
 * a wait cursor on the workspace while the call runs. A true result shows a finish message; a
 * false result or any exception shows the same error message.
 */
package com.ralnoro.rdm.plugins.rtdmgr.control;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.command.ResetFedServerConnectionCommand;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Reset Federation Server Connection Action
 */
public class ResetFedServerConnectionAction extends AbstractAction
{
  private static final Logger _logger = Logger.getLogger(ResetFedServerConnectionAction.class);
  private RTDClusterNode m_node;

  public ResetFedServerConnectionAction(ConsoleInterface console, RTDClusterNode node)
  {
    putValue(Action.NAME, RDMPluginResource
        .getStringWithoutMnemonic("ResetFedServerConnection.Action.txt"));
    putValue(Action.SMALL_ICON, RDMPluginResource
        .getImageIcon("ResetFedServerConnection.TreeIcon.16.image"));
    putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource
        .getLocalizedMessage("ResetFedServerConnection.Tooltip.txt"));
    m_node = node;
    putValue(Action.MNEMONIC_KEY, RDMPluginResource
        .getMnemonic("ResetFedServerConnection.Action.txt"));
  }

  public void actionPerformed(ActionEvent e)
  {
    ResetFedServerConnectionCommand cmd = new ResetFedServerConnectionCommand(m_node);    
    // A fresh command per invocation, so availability is checked again each time.
    cmd.executeProgress(m_node);
 
    if(cmd.isEnvironmentAvailable())
    {
       	// With a null parent the confirmation uses a default frame; closing it or choosing no does
       	// nothing.
       	int option = JOptionPane.showConfirmDialog(
    		null,
    		RDMPluginResource.getLocalizedMessage("ResetFedServerConnectionAction.reset.prompt.txt"),
    		RDMPluginResource.getLocalizedMessage("ResetFedServerConnectionAction.reset.title.txt"),
    			JOptionPane.YES_NO_OPTION);

        if (option == JOptionPane.YES_OPTION) 
        {
        	// Start up the request.
        	try
            {
            	// The wait cursor is set before the blocking reset call, which runs on the thread
            	// that delivered the action.
            	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            	AdminClientSupport acs =  m_node.getAdminClientSupport();
            	boolean success = acs.resetFedServerConnection();
            	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            	// A false result shows the same error message as an exception.
            	if (success)
            	{
               		MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
                		    "ResetFedServerConnectionAction.reset.finish.txt"),JOptionPane.INFORMATION_MESSAGE);
            	}	
              	else
               	{
            		MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
                		    "ResetFedServerConnectionAction.reset.error.txt"),JOptionPane.ERROR_MESSAGE);						
               	}
            }
            catch (Exception ex)
            {
            	MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
          		    "ResetFedServerConnectionAction.reset.error.txt"),JOptionPane.ERROR_MESSAGE);
            	// On failure the cursor is restored only after the error message has been
            	// displayed.
            	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
    	} 
    }
  }
}
