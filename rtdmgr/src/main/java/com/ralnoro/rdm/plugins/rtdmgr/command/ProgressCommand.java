package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.RDMAdminException;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;
import com.ralnoro.workspace.OpRequestUI;

public abstract class ProgressCommand extends AbstractCommand
{
    /**
     * Final, so subclasses put their work in executeProgress, which runs through OpRequestUI with
     * this command's progress message and title.
     */
    @Override
    final public void executeImpl(Object args) throws RDMAdminException
    {
        // The message and title are read here, before executeProgress runs. Overrides must not
        // depend on state that executeProgress sets.
        OpRequestUI opRequestUI = new OpRequestUI(MainConsole.getWorkspace(), getProgressMessage(), getProgressTitle());
        opRequestUI.setDelayBeforeProgressCancelDialog(50);
        opRequestUI.execute(new ExecuteProgress(args));
    }

    /**
     * Gets the progress title.  This implementation returns a default value.  If 
     * a title other than the default needs to be specified, then override this method
     * and return the custom value.
     * 
     * @return The title for the progress.
     */
    public String getProgressTitle()
    {
        return RDMPluginResource.getLocalizedMessage("Common.ProgressMessage.title.txt");
        
    }

    /**
     * Gets the message to be displayed to the user on the progress dialogue's face.  
     * This implementation returns an empty string.  If an alternate value is desired
     * override the method and return that value.
     * 
     * @return The message for the progress dialogue.
     */
    public String getProgressMessage()
    {
        // Empty by default, so the dialog shows no message unless a subclass overrides this.
        return ""; //$NON-NLS-1$
    }

    /**
     * The method that will be invoked to execute the command while the progress
     * dialogue is in use.
     * @param args - The arguments needed to execute the command.
     * @throws RDMAdminException - If there is a failure executing the command.
     */
    protected abstract void executeProgress(Object args) throws RDMAdminException;

    /**
     * Executes the progress for the command.
     * 
     */
    private class ExecuteProgress implements Runnable
    {
        private Object _args = null;

        public ExecuteProgress(Object args)
        {
            // The arguments are captured once and passed unchanged to executeProgress.
            _args = args;
        }

        public void run()
        {

            try
            {
                // Every Exception goes to the handler that the factory picks for that exception,
                // not only RDMAdminException. Errors still propagate.
                executeProgress(_args);
            }
            catch (Exception e)
            {
                ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
            }
        }
    }
}
