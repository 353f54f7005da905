/*
 * Base for error handlers: subclasses build the text and call showMessage, which shows it in an
 * ErrorDialog on the Swing event thread. Off that thread the caller waits until the dialog call
 * has returned.
 */
package com.ralnoro.rdm.plugins.rtdmgr.error;

import com.ralnoro.rdm.plugins.rtdmgr.ErrorDialog;
import com.ralnoro.workspace.Workspace;

import javax.swing.SwingUtilities;

public abstract class RDMAdminErrorHandler {
    /**
     * Set by MessageRunnable once the dialog call returns; volatile so the waiting thread sees the
     * write.
     */
    private volatile boolean _messageFinished = false;

    public RDMAdminErrorHandler() {
    }

    public abstract void handleException(Exception e, Object params);

    protected void showMessage( String msg, String title, Exception e ) {
        final Runnable r = new MessageRunnable(msg, title, e);
        
        // On the event thread the dialog runs directly, since waiting there would block the queue
        // that must run it.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
        	// Elsewhere the dialog is queued and the caller polls the flag every 100 ms;
        	// interrupts do not end the wait.
        	SwingUtilities.invokeLater( r );
            
            // Wait until message finishes
            while (!_messageFinished)
            	try { Thread.sleep(100L); }  catch(InterruptedException ie) {}
        }   	
    }

    /**
     * A <code>Runnable</code> that shows the message and marks it as finished.
     */
    private class MessageRunnable implements Runnable {
        String _msg;
        String _title;
        int    _msgType;
        int    _maxCharsPerLine;
        Exception _exception;

        public MessageRunnable(String msg, String title, Exception e) {
        	
             _msg       = msg;
             _title     = title;
             _exception = e;
        }

        public void run() {
        	ErrorDialog.showErrorDialog(_msg, Workspace.getWorkspace(), _title);
            _messageFinished = true;
        }
    }
}
