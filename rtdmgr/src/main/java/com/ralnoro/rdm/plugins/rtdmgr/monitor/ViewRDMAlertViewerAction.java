/*
 * A console action that checks whether the system health monitor on a cluster node is available
 * and, only if it is, opens a new alert viewer dialog for that node.
 */
package com.ralnoro.rdm.plugins.rtdmgr.monitor;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.command.ViewRDMAlertViewerCommand;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that opens the RDM alert viewer. 
 */

public class ViewRDMAlertViewerAction extends AbstractAction
{
    private ConsoleInterface        console;
    private RTDClusterNode m_node;

    /**
     * The name, icon, tooltip and mnemonic come from resource keys; the mnemonic is read from the
     * same key as the name.
     */
    public ViewRDMAlertViewerAction( ConsoleInterface console, RTDClusterNode node)
    {
        putValue( NAME, RDMPluginResource.getStringWithoutMnemonic("ViewSystemHealthMonitor.Action.txt"));
        putValue( SMALL_ICON, RDMPluginResource.getImageIcon("ViewSystemHealthMonitor.TreeIcon.16.image"));
        putValue( SHORT_DESCRIPTION,
        		  RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.Tooltip.txt"));
        putValue( MNEMONIC_KEY, 
        		RDMPluginResource.getMnemonic("ViewSystemHealthMonitor.Action.txt"));
        this.console = console;
        this.m_node = node;               
    }


    public void actionPerformed( ActionEvent e )
    {
    	// A fresh command is built on each invocation, so availability is checked again every time
    	// the action runs.
    	ViewRDMAlertViewerCommand cmd = new ViewRDMAlertViewerCommand(m_node);
        // Any exception from the check is shown. Whether the dialog opens depends only on
        // isSystemHealthMonitorAvailable.
        try {
        	cmd.executeProgress(m_node);
        }
        catch (Exception ee) {
        	ErrorHandlerFactory.getInstance().getErrorHandler(ee).handleException(ee, this);
        }
        
        //launch the dialog if system health monitor is alive
        if (cmd.isSystemHealthMonitorAvailable()) {
            RDMAlertViewerDialog dlg = new RDMAlertViewerDialog(m_node, console);
            // Each run opens a separate dialog, and each dialog's table model makes its own
            // listener registration on the node's admin client.
            dlg.show();
        }
    }
}
