/*
 * Asks the server behind a cluster node to refresh the given tables and reports the outcome to the
 * user in a dialog. The constructor takes the node's admin client support and keeps both lists,
 * and executeThreaded then uses them. ThreadedCommand calls executeThreaded on a worker thread
 * when the command is started from the event dispatch thread. The command does nothing when the
 * node has no SOAP address.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.workspace.MessageUtil;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * Command for refreshing the given tables on the server
 */
public class StartRefreshTableCommand extends ThreadedCommand {
    /** the RTDCLusterNode that represents the server environment */
    private RTDClusterNode servernode = null;
    private AdminClientSupport acSupport = null;
    private List libs = null;
    private List tables = null;

    /** Constructor */
    public StartRefreshTableCommand(RTDClusterNode node, final List ls, final List ts) {
        servernode = node;
        // The support is read once, here, so the node must be non-null when the command is built
        // or a NullPointerException is thrown at once.
        acSupport = servernode.getAdminClientSupport();
        // The lists are kept by reference, so changes the caller makes before execution reach the
        // refresh request.
        libs = ls;
        tables = ts;
    }

    public void executeThreaded(Object args) throws Exception {
        // With a null SOAP address the command sends no request and shows no dialog.
        if (servernode.getSoapAddress() != null) {
            startRefreshTable();
        }
    }

    private void startRefreshTable() throws AdminOperationException {
        // A true result selects the plain success dialog and false the error dialog. An
        // AdminOperationException skips both dialogs and passes up to ThreadedCommand's error
        // handling.
        boolean finish = acSupport.refreshTable(libs, tables);

        if (finish) {
            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("StartRefreshTableCommand.success.txt"), RDMPluginResource.getLocalizedMessage("StartRefreshTableCommand.title.txt"), JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
        }
        else {
            // Both outcomes share one title key and differ only in message text and icon type.
            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("StartRefreshTableCommand.Error.txt"), RDMPluginResource.getLocalizedMessage("StartRefreshTableCommand.title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);

        }
    }
}
