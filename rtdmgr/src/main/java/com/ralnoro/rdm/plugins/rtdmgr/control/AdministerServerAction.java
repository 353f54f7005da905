/*
 * Menu action that checks a cluster node before opening its administer dialog. The constructor
 * fills in the name, icon, tooltip and mnemonic from plugin resources. The node given to the
 * constructor is used each time the action fires. On firing, an AdministerServerCommand runs
 * against that node first, and its outcome decides whether the dialog is opened.
 */
package com.ralnoro.rdm.plugins.rtdmgr.control;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.command.AdministerServerCommand;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AdministerServerAction extends AbstractAction
{
  private RTDClusterNode m_node;
  
  public AdministerServerAction(ConsoleInterface console, RTDClusterNode node)
  {
    putValue(NAME, RDMPluginResource
        .getStringWithoutMnemonic("Administer.Action.txt"));
    putValue(SMALL_ICON, RDMPluginResource
        .getImageIcon("Administer.TreeIcon.16.image"));
    putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage(
        "Administer.Tooltip.txt"));
    m_node = node;
    // NAME and MNEMONIC_KEY both come from one resource key, so the label and its mnemonic stay in
    // step.
    putValue(MNEMONIC_KEY, RDMPluginResource
        .getMnemonic("Administer.Action.txt"));
  }
  
  public void actionPerformed(ActionEvent e)
  {
    AdministerServerCommand cmd = new AdministerServerCommand(m_node);
    // The command must run before the check below, because its environment result is only known
    // after it runs.
    cmd.executeProgress(m_node);
    if (cmd.isEnvironmentAvailable())
    {
      // When the environment is not available, no dialog is built and nothing else happens.
      AdministerServerDialog dlg = new AdministerServerDialog(Workspace
          .getWorkspace(), false, m_node);
      dlg.show();
    }
  }
}
