/*
 * Fetches logger names from a cluster node's admin client support in a threaded command, but only
 * when the node has a SOAP address. Two lists are filled from two getLoggers calls, and
 * foundLoggerOptions reports whether the second call produced any entries; without a SOAP address
 * both lists stay as they were and the flag stays false.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetLoggersCommand extends ThreadedCommand
{
    public GetLoggersCommand(RTDClusterNode node) {
        clusternode = node;
        acSupport = node.getAdminClientSupport();
    }

    @Override
    public void executeThreaded(Object args) throws Exception {
        if (clusternode.getSoapAddress() != null)
        {
            // addAll appends without clearing, so running the command again adds to the entries
            // stored by earlier runs.
            m_loggers.addAll(Arrays.asList(acSupport.getLoggers(false, true)));
            m_loggerslist.addAll(Arrays.asList(acSupport.getLoggers()));
            foundloggers = !m_loggerslist.isEmpty();
        }
    }

    public List getLoggersListtoSet()
    {
    	return m_loggerslist;
    }
    
    public List getLoggers() {
        return m_loggers;
    }
    
    
    public boolean foundLoggerOptions()
    {
    	return foundloggers;
    }


    private RTDClusterNode clusternode;
    private AdminClientSupport acSupport;
    private List m_loggers = new ArrayList();
    private boolean foundloggers;
    private ArrayList m_loggerslist =new ArrayList();
}
