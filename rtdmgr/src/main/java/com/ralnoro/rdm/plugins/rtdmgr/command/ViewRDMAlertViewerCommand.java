/*
 * Checks whether a cluster node is connected before the system health monitor is shown. If the
 * node is not connected it warns the user with the same localized message the environment command
 * uses, and it keeps the result for isSystemHealthMonitorAvailable. The progress message is also
 * shared with that command.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.RDMAdminException;
import com.ralnoro.workspace.MessageUtil;

import javax.swing.JOptionPane;

public class ViewRDMAlertViewerCommand extends ProgressCommand {

    private boolean okPressed = false;

    private boolean setSystemHealthMonitorAvailable = false;
    private RTDClusterNode m_node = null;

    /** Constructor */
    public ViewRDMAlertViewerCommand(RTDClusterNode node) {
        m_node = node;
    }

    public void executeProgress(Object args) throws RDMAdminException {
        boolean readOnly = false;
        // The argument overrides the constructor's node and must be an RTDClusterNode. A null
        // argument causes a NullPointerException on the next line.
        m_node = (RTDClusterNode) args;
        setSystemHealthMonitorAvailable = m_node.isConnected();

        if (!setSystemHealthMonitorAvailable) {
            // IF we can't connect, give user message.
            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("AdministerServer.setEnvironmentFailed.txt"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Method isSystemHealthMonitorAvailable.
     * 
     * @return Boolean true if the system health monitor is available
     */
    public boolean isSystemHealthMonitorAvailable() {
        // Returns false until executeProgress has run.
        return setSystemHealthMonitorAvailable;
    }

    /** Override to customize the progress bar message */
    public String getProgressMessage() {
        return RDMPluginResource.getLocalizedMessage("AdministerServer.retrievingEnvironment.txt");
    }

    public boolean okPressed() {
        return okPressed;
    }
}
