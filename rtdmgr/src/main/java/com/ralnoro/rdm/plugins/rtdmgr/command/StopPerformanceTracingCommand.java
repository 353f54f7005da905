/*
 * Turns performance monitoring off on the server of a cluster node by passing false to its admin
 * client support. The call is skipped when the node has no SOAP address. No message is shown on
 * success, and failures leave executeThreaded as AdminOperationException.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;

/**
 * Command for stopping Performance Tracing
 */
public class StopPerformanceTracingCommand extends ThreadedCommand {
    /** the RTDCLusterNode that represents the server environment */
    private RTDClusterNode servernode = null;
    private AdminClientSupport acSupport = null;

    /** Constructor */
    public StopPerformanceTracingCommand(RTDClusterNode node) {
        servernode = node;
        acSupport = servernode.getAdminClientSupport();
    }

    public void executeThreaded(Object args) throws Exception {
        // Without a SOAP address this is a silent no-op, the same guard the refresh command uses.
        if (servernode.getSoapAddress() != null) {
            stopPerformanceMonitor();
        }
    }

    private void stopPerformanceMonitor() throws AdminOperationException {
        acSupport.setPerformanceMonitoring(false);
    }

}
