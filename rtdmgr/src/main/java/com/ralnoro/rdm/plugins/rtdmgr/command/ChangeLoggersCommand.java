/*
 * Sets one named logger to the given priority through the node's admin client support when the
 * command runs threaded, and keeps the reported result for isSuccess.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;

public class ChangeLoggersCommand extends ThreadedCommand
{
    public ChangeLoggersCommand(RTDClusterNode node,String loggername,String priority) {
        clusternode = node;
        _priority = priority;
        _loggername = loggername;
        // The node must be non-null, because its admin client support is fetched once here rather
        // than when the command runs.
        acSupport = node.getAdminClientSupport();
    }

    @Override
    public void executeThreaded(Object args) throws Exception {
        // Without a SOAP address nothing is done and isSuccess stays false.
        if (clusternode.getSoapAddress() != null)
            changeLoggers();
    }
    
    private void changeLoggers() throws AdminOperationException
    {
	// If changeLogger throws AdminOperationException, the exception propagates and _success keeps
	// its earlier value.
	_success = acSupport.changeLogger(_loggername, _priority);
    }

	public boolean isSuccess() {
		return _success;
	}
	private RTDClusterNode clusternode;
    private AdminClientSupport acSupport;
    private String _priority,_loggername;
    private boolean _success = false;
}
