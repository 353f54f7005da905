/*
 * Switches on performance monitoring through the admin client support taken from the node at
 * construction, but only if the node has a SOAP address; otherwise the command does nothing.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;

public class StartPerformanceTracingCommand extends ThreadedCommand
{
    public StartPerformanceTracingCommand(RTDClusterNode node) {
        servernode = node;
        acSupport = node.getAdminClientSupport();
    }

    @Override
    public void executeThreaded(Object args) throws Exception {
        if (servernode.getSoapAddress() != null)
        {
        	startPerformanceMonitor();
        }
    }
    
    private void startPerformanceMonitor() throws AdminOperationException
    {
  		// An exception from this call propagates out of executeThreaded.
  		acSupport.setPerformanceMonitoring(true);
    }



    private RTDClusterNode servernode;
    private AdminClientSupport acSupport;

}
