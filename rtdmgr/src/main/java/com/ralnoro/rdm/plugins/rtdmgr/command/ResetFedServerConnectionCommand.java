/*
 * Inside the progress dialog from ProgressCommand, tests whether the node given as the argument is
 * connected and shows a warning when it is not. isEnvironmentAvailable returns the stored answer,
 * which is false until a run has seen the node connected.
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
public class ResetFedServerConnectionCommand extends ProgressCommand
{
	
	
	public ResetFedServerConnectionCommand(RTDClusterNode node)
	{
		super();
		m_node = node;		
	}
		
	@Override
	public void executeProgress(Object args)
	{
		// The node from the arguments overwrites the one given at construction; a null or non-node
		// argument throws, and ProgressCommand routes it to the error handler.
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
