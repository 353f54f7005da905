/*
 * An action on an ExternalEventItemNode opens SetTimeoutDialog on the latest stored copy of the
 * event. If the user saved, it refreshes the node and its parent. When the repository reports the
 * event as active, it then pushes the change to the server by running a SyncRunnable, built with
 * the node's admin client support, through an OpRequestUI. The action keeps the event between
 * calls and replaces it with the reloaded copy each time it runs.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.util.SyncRunnable;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action to allow setting an event timeout.
 */
public class SetTimeoutEventAction extends AbstractAction {

  private static final Logger _logger = Logger.getLogger(SetTimeoutEventAction.class);

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 5257487649051580122L;

  private ExternalEventItemNode _node;

  private EventDefinition m_event;

  private AdminClientSupport acs;

  public SetTimeoutEventAction(EventDefinition event, ExternalEventItemNode node) {
    m_event = event;
    _node = node;
    // Taken from the node once and reused by every later syncServer call.
    acs = node.getAcsSupport();
    putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("Event.Action.Timeout.txt"));
    putValue(SMALL_ICON, RDMPluginResource.getImageIcon("Event.Action.Timeout.image"));
    putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("Event.Action.Timeout.tooltip.txt"));
    putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("Event.Action.Timeout.txt"));
  }

  public void actionPerformed(ActionEvent event) {
    SetTimeoutDialog dialog = new SetTimeoutDialog(MainConsole.getWorkspace().getFocusOwner(), _node.getRepository(),
            m_event);
    // The dialog is built with the held event, but edit gets this copy reloaded by name, so a save
    // writes over current repository data.
    m_event = _node.getRepository().getEvent(m_event.getName());
    dialog.edit(m_event);
    dialog.setLocationRelativeTo(null);
    // Blocks until the modal dialog hides; getIsOk is true only if the event was stored.
    dialog.setVisible(true);
    if (dialog.getIsOk()) {
      _node.refresh();
      ((ExternalEventNode) _node.getParent()).refresh();
      // Only events the repository reports as active are pushed to the server.
      if (_node.getRepository().isActive(RDMSmartType.EVENT, m_event.getName())) syncServer();
    }
  }

  public void syncServer() {
    String activatetitle = RDMPluginResource.getLocalizedMessage("Event.Action.Timeout.title.fmt.txt",
            m_event.getName());
    String activatesuccessserver = RDMPluginResource.getLocalizedMessage(
            "Event.Action.Timeout.activatesuccessserver.fmt.txt", m_event.getName()); //$NON-NLS-1$
    String activatingonserver = RDMPluginResource.getLocalizedMessage("Event.Timeout.activatingontheserver.fmt.txt",
            m_event.getName());
    Workspace.getWorkspace().setStatusText(
            RDMPluginResource.getLocalizedMessage("Event.Timeout.activatingontheserver.fmt.txt", m_event.getName()));
    _logger.info(activatingonserver);
    // The status text and log get the progress message first, then OpRequestUI executes the
    // SyncRunnable with the success message and title.
    OpRequestUI request = new OpRequestUI(MainConsole.getWorkspace(), MessageFormat.format(
            RDMPluginResource.getLocalizedMessage("Event.Timeout.activatingontheserver.fmt.txt"), m_event.getName()), //$NON-NLS-1$
            RDMPluginResource.getLocalizedMessage("Event.ProgressIndicator.title.txt")); //$NON-NLS-1$
    request.execute(new SyncRunnable(acs, activatesuccessserver, activatetitle));
  }

}
