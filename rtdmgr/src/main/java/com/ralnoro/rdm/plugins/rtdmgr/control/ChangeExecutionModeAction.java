/*
 * Menu action that opens the execution mode dialog for one cluster node, following the same steps
 * as the administer action. The constructor takes the label, icon, tooltip and mnemonic from the
 * ChangeExecutionMode resource keys and keeps the node. When the action fires, a
 * ChangeExecutionModeCommand runs against that node with progress shown. The dialog is opened only
 * if that command then reports the environment available.
 */
package com.ralnoro.rdm.plugins.rtdmgr.control;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.command.ChangeExecutionModeCommand;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ChangeExecutionModeAction extends AbstractAction
{
  private RTDClusterNode m_node;
  
  public ChangeExecutionModeAction(ConsoleInterface console, RTDClusterNode node)
  {
    putValue(NAME, RDMPluginResource
        .getStringWithoutMnemonic("ChangeExecutionMode.Action.txt"));
    putValue(SMALL_ICON, RDMPluginResource
        .getImageIcon("ChangeExecutionMode.TreeIcon.16.image"));
    putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage(
        "ChangeExecutionMode.Tooltip.txt"));
    m_node = node;
    // The mnemonic is read from the same key as NAME, so the letter matches the displayed label.
    putValue(MNEMONIC_KEY, RDMPluginResource
        .getMnemonic("ChangeExecutionMode.Action.txt"));
  }
  
  public void actionPerformed(ActionEvent e)
  {
    ChangeExecutionModeCommand cmd = new ChangeExecutionModeCommand(m_node);
    // This must run first, because isEnvironmentAvailable reads the result this run produces.
    cmd.executeProgress(m_node);
    if (cmd.isEnvironmentAvailable())
    {
      // A new dialog is built for each firing and gets this action's node.
      ChangeExecutionModeDialog dlg = new ChangeExecutionModeDialog(Workspace
          .getWorkspace(), false, m_node);
      dlg.show();
    }
  }
}
