/*
 * A progress command that creates a repository. It takes the name and type from the wizard in the
 * command arguments and uses the session context of the plugin's console.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.RDMAdminException;
import com.ralnoro.rdm.plugins.rtdmgr.command.ProgressCommand;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;

/**
 * Creates RDM repository by calling createRepository API 
 */

public class CreateRepositoryCommand extends ProgressCommand
{

	protected void executeProgress(Object args) throws RDMAdminException
	{

		RepositoryCreateCmdArgs cmdargs = (RepositoryCreateCmdArgs) args;
		// The wait cursor is put back to the default on both the success and the failure path.
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		CreateRepositoryWizard wizard = cmdargs.get_wizard();
		String reposName = (String) wizard.getWizardData("LogicalRepository");
		RDMRepositoryType reposType = (RDMRepositoryType) wizard
		.getWizardData("RepositoryType");


		try 
		{
			// Create RDM Repository
			SessionContextInterface sci = cmdargs.get_plugin().getConsole()
					.getSessionContext();
			RDMRepositoryFactory.createRepository(reposName, reposType, sci);
		} catch( Exception e ) {
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Any failure is rethrown wrapped in RDMAdminException, so callers handle one checked
			// type.
			throw new RDMAdminException(e);
		}
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public String getProgressMessage()
	{
		return RDMPluginResource
		.getLocalizedMessage("Common.createProgress.txt");
	}
}
