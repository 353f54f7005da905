/*
 * Deletes a repository given as a RepositoryNode. It first empties the contents through the node's
 * manager, then drops the repository through RDMRepositoryFactory with the console's session
 * context. Each step is logged with the server user id, and the progress text comes from the
 * resource bundle.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.RDMAdminException;
import com.ralnoro.rdm.plugins.rtdmgr.command.ProgressCommand;
import com.ralnoro.services.session.SessionContextInterface;

import org.apache.log4j.Logger;

/** Class to delete a Repository
 * 
 *
 */
public class DeleteRepositoryCommand extends ProgressCommand
{
  /** Logger */
  private static final Logger _logger = Logger.getLogger(DeleteRepositoryCommand.class);
  
  /**
   * This constructor creates an instance of DeleteRepositoryCommand.
   */
  public DeleteRepositoryCommand()
  {
  }

  
  @Override
  protected void executeProgress(Object args) throws RDMAdminException
  {
    // This cast is outside the try block, so a wrong argument type is thrown unwrapped.
    RepositoryNode rn = (RepositoryNode)args;
    try {
      String nodeName = rn.getName();
      try {
        rn.getRMManager().deleteAll();
        _logger.info(nodeName + " purged by " + rn.m_console.getServerUserId());
      }
      catch (Exception e) {
        // If emptying fails, this is logged as an empty repository and deletion goes on.
        _logger.info(nodeName + " is empty");
      }
      SessionContextInterface sci = rn.getPlugin().getConsole().getSessionContext();
      RDMRepositoryFactory.deleteRepository(nodeName, sci);
      _logger.info(nodeName + " deleted by " + rn.m_console.getServerUserId());
    }
    catch (Exception e1) {
      // Every other failure is wrapped, so callers such as DeleteRepositoryAction see a single
      // exception type.
      throw new RDMAdminException(e1);
    }
  }

  
  @Override
  public String getProgressMessage()
  {
    return RDMPluginResource.getLocalizedMessage("Common.deleteProgress.txt");
  }

}
