/*
 * Checks whether a cluster node is connected, shows a localized warning if it is not, and records
 * the result for isEnvironmentAvailable. Callers should read that flag only after executeProgress
 * has run.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.workspace.MessageUtil;

import javax.swing.JOptionPane;

public class SyncRepositoryCommand extends ProgressCommand {

    private boolean okPressed = false;

    private boolean setEnvironmentAvailable = false;
    private RTDClusterNode m_node = null;

    /** Constructor */
    public SyncRepositoryCommand(RTDClusterNode node) {
        m_node = node;
    }

    public void executeProgress(Object args) {

        // The execution argument replaces the node given to the constructor. It must be an
        // RTDClusterNode, or a ClassCastException is thrown; a null argument fails with a
        // NullPointerException on the next line.
        m_node = (RTDClusterNode) args;
        setEnvironmentAvailable = m_node.isConnected();
        if (!setEnvironmentAvailable) {
            // IF we can't connect, give user message.
            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("AdministerServer.setEnvironmentFailed.txt"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Method isEnvironmentAvailable.
     * 
     * @return Boolean true if envorinment is available
     */
    public boolean isEnvironmentAvailable() {
        // Returns false until executeProgress has run, and after a failed connection check.
        return setEnvironmentAvailable;
    }

    /** Override to customize the progress bar message */
    public String getProgressMessage() {
        return RDMPluginResource.getLocalizedMessage("AdministerServer.retrievingEnvironment.txt");
    }

    public boolean okPressed() {
        return okPressed;
    }
}
