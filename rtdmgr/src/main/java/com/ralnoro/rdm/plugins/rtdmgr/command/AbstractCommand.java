package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.RDMAdminException;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;

import javax.swing.SwingUtilities;

/**
 * Provides the basic mechanisms for executing commands.  In order to execute the
 * command, the client calls the execute() method.
 *
 */
public abstract class AbstractCommand
{
	/**
	 * Executes the command on the Event Dispatch Thread (EDT), scheduling it there
	 * when called from another thread.
	 */
	public void execute(final Object args)
	{
		// Execute the command the EDT
		if(SwingUtilities.isEventDispatchThread())
		{
			// Already on the EDT, so it runs synchronously before execute returns.
			doExecuteImpl(args);
		}else
		{
			Runnable r = new Runnable(){
				public void run()
				{
					doExecuteImpl(args);
				}
			};
			// invokeLater returns at once, so callers cannot rely on the command's effects when
			// execute returns.
			SwingUtilities.invokeLater(r);

		}		
	}

	/**
	 * Final, so the no-argument form always goes through execute(Object) with null arguments.
	 */
	final public void execute()
	{	
		execute(null);
	}

	public Object clone() throws CloneNotSupportedException
	{
		// Commands can never be cloned.
		throw new CloneNotSupportedException();
	}	
	
	protected abstract void executeImpl(final Object args) throws RDMAdminException;
	
	/**
	 * Internal implementation of do execute.  This encapsulates any code that needs to be executed
	 * on the EDT; exceptions go to the error handler.
	 * @param args - The arguments for the command.
	 */
	private void doExecuteImpl(Object args)
	{
		try
		{
			executeImpl(args);
		}
		catch (Exception e)
		{
			ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
		}
	}
	
}
