/*
 * Runs as a progress command that checks whether the node passed in the arguments is connected,
 * warning the user when it is not. The result is kept for isEnvironmentAvailable, which stays
 * false until a run finds a connection.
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
public class RefreshCachedTableCommand extends ProgressCommand
{

	
	public RefreshCachedTableCommand(RTDClusterNode node)
	{
		super();
		m_node = node;		
	}
		
	@Override
	public void executeProgress(Object args)
	{
		// The argument must be an RTDClusterNode and replaces the node from the constructor; null
		// or another type throws, and ProgressCommand passes that exception to the error handler.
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
