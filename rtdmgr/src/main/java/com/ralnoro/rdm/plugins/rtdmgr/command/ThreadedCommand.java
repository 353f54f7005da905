package com.ralnoro.rdm.plugins.rtdmgr.command;

import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;
import com.ralnoro.workspace.OpRequestUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * <p>
 * A Command that's subclasses execute thier logic in a non-EDT (Event Dispatch Thread) thread.
 * By default the {@link #executeThreaded(Object)} methods called inside a new Thread.
 * If invoked from the EDT a new worker thread is created and started.
 * Else if the execute methods are being invoked from a non-EDT thread, the methods are executed in that
 * same thread (no new thread is created).
 * 
 * </p>
 */
public abstract class ThreadedCommand extends AbstractCommand {

    /**
     * Listeners are kept in registration order but notified in reverse.
     */
    private List _listeners = new ArrayList();
    /**
     * When false, preExecute, the work and postExecute all run on the calling thread, even if that
     * is the EDT.
     */
    private boolean _threaded = true; // by default we execute on worker thread
    private static final String CMD_FINISHED = "finished";

    /**
     * A Command that's subclasses execute there logic in a new thread.
     */
    public final void executeImpl(Object args) {
        // The same object is either started as a new thread or run in place. Calling run()
        // directly executes the whole sequence synchronously on the caller's thread.
        Thread t = new ExecuteThread(args);
        // A new thread is only needed when the caller is the EDT. A non-EDT caller already keeps
        // the UI free, so running inline blocks only that caller.
        if (_threaded && SwingUtilities.isEventDispatchThread()) {
            t.start();
        } else {
            t.run();
        }
    }

    public void setThreaded(boolean threaded) {
        this._threaded = threaded;
    }

    /**
     * Registers an ActionListener to listen to the outcome of the threaded execution.
     * 
     * @param l The listerner, typically a Command being executed after this one.
     */
    public void addActionListener(ActionListener l) {
        // No duplicate check is made; a listener added twice is notified twice.
        _listeners.add(l);
    }

    /**
     * Unregisters an ActionListener.
     * 
     * @param l The Listener to remove.
     */
    public void removeActionListener(ActionListener l) {
        // List.remove drops only the first occurrence of the listener.
        _listeners.remove(l);
    }

    /**
     * Determine if the entire plugin should be frozen when the thread executes. Defaults to true.
     * Override to change the behavior.
     */
    protected boolean changeAppWorkingState() {
        return true;
    }

    /**
     * Determine if a iteration progress bar should be displayed when the thread executes. Defaults
     * to false. Override to change the behavior.
     * 
     * @return true if the progrss bar should be shown, false otherwise
     */
    protected boolean showProgressBar() {
        return false;
    }

    /**
     * Get the message associated with the progess bar.
     * 
     * @return The message. Defaults to "".
     */
    protected String getProgressBarMessage() {
        return ""; //$NON-NLS-1$
    }

    /**
     * Override to recrod any arguments images or other data while in the EDT. The default
     * implementaiton does nothing.
     * 
     * @param args The arguments passed in the original execute call.
     * @throws Exception Thrown when a critical exception occurs.
     */
    protected void preExecute(Object args) throws Exception {
    }

    /**
     * Override this method to do the work that must not run on the EDT.
     * 
     * @param args The arguments passed in the original execute call.
     * @throws Exception Thrown when a critical exception occurs.
     */
    protected abstract void executeThreaded(Object args) throws Exception;

    /**
     * Override to update the UI based on the outcome of the logic. The default implementaiton does
     * nothing.
     * 
     * @param args The arguments passed in the original execute call.
     * @throws Exception Thrown when a critical exception occurs.
     */
    protected void postExecute(Object args) throws Exception {
    }

    /**
     * Override to remove any local states after it's executed.
     * 
     * @param args The arguments passed in the original execute call.
     */
    protected void cleanup(Object args) {
    }

    /*
     * Notifies listeners that this has finished its work. This methods MUST be called in the EDT.
     */
    private void fireActionEvent(String cmd) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
        // Iterating backwards means a listener that removes itself during notification does not
        // shift entries that have not been visited yet.
        for (int i = _listeners.size() - 1; i >= 0; i--) {
            ((ActionListener) _listeners.get(i)).actionPerformed(event);
        }
    }

    private class ExecuteThread extends Thread {

        private Object _args;
        private boolean _preExecuteError;
        private boolean _executeError;

        public ExecuteThread(Object args) {
            _args = args;
        }

        public void run() {

            setEventsBlocked(true);

            // Reset so the flags describe only this run.
            _preExecuteError = false;
            _executeError = false;

            // Invoke to EDT.
            Runnable preRunnable = new Runnable() {
                public void run() {
                    try {
                        preExecute(_args);
                    } catch (Exception e) {
                        _preExecuteError = true;
                        ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
                    }
                }
            };
            // SwingUtilities.invokeAndWait throws an Error when called from the EDT, so EDT
            // callers run the step directly.
            if (SwingUtilities.isEventDispatchThread()) {
                preRunnable.run();
            } else {
                try {
                    // This blocks until preExecute has finished, so anything it records is in
                    // place before executeThreaded starts. Interrupts and wrapped exceptions are
                    // ignored and the run continues; preExecute's own exceptions were already
                    // caught inside the runnable.
                    SwingUtilities.invokeAndWait(preRunnable);
                } catch (InterruptedException e) {
                    // Ignore
                } catch (InvocationTargetException e) {
                    // Ignore
                }
            }

            // If preExecute failed, the work and postExecute are skipped, but cleanup and the
            // finished event still run.
            if (!_preExecuteError) {
                try {
                    // With a progress bar the work runs through OpRequestUI. Its exception is
                    // captured by ThreadedProgress and rethrown here so it reaches the same
                    // handler as in the plain path.
                    if (showProgressBar()) {
                        ThreadedProgress progress = new ThreadedProgress(_args);
                        getProgressIndicator().execute(progress);
                        if (progress.getException() != null) {
                            throw progress.getException();
                        }
                    } else {
                        executeThreaded(_args);
                    }
                } catch (Exception e) {
                    _executeError = true;
                    ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
                }
            }

            // postExecute runs only when both earlier stages succeeded.
            if (!_preExecuteError && !_executeError) {
                // Invoke back to EDT.
                Runnable postRunnable = new Runnable() {
                    public void run() {
                        try {
                            postExecute(_args);
                        } catch (Exception e) {
                            ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
                        }
                    }
                };
                if (SwingUtilities.isEventDispatchThread()) {
                    postRunnable.run();
                } else {
                    try {
                        SwingUtilities.invokeAndWait(postRunnable);
                    } catch (InterruptedException e) {
                        // Ignore : no post actions will be executed.
                    } catch (InvocationTargetException e) {
                        // Ignore : no post actions will be executed.
                    }
                }
            }

            // Cleanup and the finished event run on every path, success or failure. The event
            // always carries "finished", so listeners cannot tell which outcome occurred.
            Runnable cleanupRunnable = new Runnable() {
                public void run() {
                    cleanup(_args);
                    // Runs on the EDT, which fireActionEvent requires.
                    fireActionEvent(CMD_FINISHED);
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                cleanupRunnable.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(cleanupRunnable);
                } catch (InterruptedException e) {
                    // Ignore : can not update the GUI.
                } catch (InvocationTargetException e) {
                    // Ignore : can not update the GUI.
                }
            }

            setEventsBlocked(false);
        }
    }

    /**
     * Hook for blocking GUI events while the command runs. Currently does nothing.
     */
    private void setEventsBlocked(boolean block) {
        if (!SwingUtilities.isEventDispatchThread()) {
        }
    }

    private class ThreadedProgress implements Runnable {
        private Object _args;
        private Exception _exception;

        public ThreadedProgress(Object args) {
            _args = args;
        }

        public void run() {
            try {
                executeThreaded(_args);
            } catch (Exception e) {
                // Stored rather than thrown because Runnable.run cannot throw checked exceptions;
                // the caller rethrows it after the progress UI returns.
                _exception = e;
            }
        }

        public Exception getException() {
            return _exception;
        }
    }

    private OpRequestUI getProgressIndicator() {

        // A new indicator is built on each call. Its message comes from getProgressBarMessage,
        // which is empty by default.
        OpRequestUI opRequestUI = new OpRequestUI(MainConsole.getWorkspace(), getProgressBarMessage(), RDMPluginResource.getLocalizedMessage("Common.ProgressMessage.title.txt"));
        // The cancel dialog appears only after the work has run for 500 ms.
        opRequestUI.setDelayBeforeProgressCancelDialog(500);

        return opRequestUI;
    }
}
