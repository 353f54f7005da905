// Stand-in for the console host: runs a request with a wait cursor and status text; returns only when the work is done.
package com.ralnoro.workspace;

import java.awt.Component;
import java.awt.Cursor;

public class OpRequestUI {
	private final Component m_owner;
	private final String m_message;

	public OpRequestUI(Component owner, String message, String title) {
		m_owner = owner;
		m_message = message;
	}

	public OpRequestUI(Component owner, String message, String title, String progressMessage) {
		this(owner, message, title);
	}

	/** The work runs on the calling thread, so no progress box is shown and the delay has no effect. */
	public void setDelayBeforeProgressCancelDialog(int millis) {
	}

	public void execute(Runnable work) {
		Workspace ws = Workspace.getWorkspace();
		m_owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ws.setStatusText(m_message);
		try {
			work.run();
		} finally {
			ws.setStatusText(null);
			m_owner.setCursor(Cursor.getDefaultCursor());
		}
	}

	public void executeWithCancel(Runnable work) {
		execute(work);
	}
}
