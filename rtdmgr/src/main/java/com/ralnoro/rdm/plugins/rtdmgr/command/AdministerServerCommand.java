/*
 * Runs inside the progress dialog set up by ProgressCommand and records whether a cluster node is
 * connected, warning the user when it is not. Callers read the result through
 * isEnvironmentAvailable, which stays false until a run finds the node connected.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.workspace.MessageUtil;
import javax.swing.JOptionPane;

public class AdministerServerCommand extends ProgressCommand 
{
	
	public AdministerServerCommand(RTDClusterNode node)
	{
		super();
		m_node = node;		
	}
	

	@Override
	public void executeProgress(Object args)
	{
		// The node passed to execute replaces the one given to the constructor; null or another
		// type makes this throw, and ProgressCommand hands the exception to the error handler.
		m_node = (RTDClusterNode) args;
		setEnvironmentAvailable = m_node.isConnected();
		if (!setEnvironmentAvailable) {
			MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("AdministerServer.setEnvironmentFailed.txt"),
			        JOptionPane.WARNING_MESSAGE);
		}		
	}
	
	public boolean isEnvironmentAvailable()
	{
		return setEnvironmentAvailable;	
	}

	@Override
	public String getProgressMessage() 
	{
		return RDMPluginResource.getLocalizedMessage("AdministerServer.retrievingEnvironment.txt");
	}
	
	public boolean okPressed()
	{
	    return okPressed;
	}
    
	private boolean okPressed;
	private boolean setEnvironmentAvailable =false;
	private RTDClusterNode m_node;
}
