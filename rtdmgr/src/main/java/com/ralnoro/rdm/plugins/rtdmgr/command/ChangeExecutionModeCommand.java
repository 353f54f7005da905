/*
 * Runs as a progress command that tests the node given in the arguments for a connection and shows
 * a warning when it is down. isEnvironmentAvailable reports the outcome and stays false until a
 * run has found the node connected.
 */
package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.workspace.MessageUtil;
import javax.swing.JOptionPane;

/**
 * Checks whether the server environment of a cluster node is available.
 * 
 *  
 */
public class ChangeExecutionModeCommand extends ProgressCommand
{
	public ChangeExecutionModeCommand(RTDClusterNode node)
	{
		super();
		m_node = node;		
	}
		
	@Override
	public void executeProgress(Object args)
	{
		// args must be an RTDClusterNode, and it overwrites the constructor's node; a null or
		// wrong type throws into the error handler used by ProgressCommand.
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
