/*
 * Runs a server sync through the admin client support object and then tells the user how it went.
 * The workspace cursor is set back to the default on both paths, before the dialog opens. On
 * success the caller's message and title are shown as information. An AdminOperationException
 * instead shows a localized error text, with the same title, as a warning. Other exceptions are
 * not caught here.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Cursor;

import org.apache.log4j.Logger;
import javax.swing.JOptionPane;

public class SyncRunnable implements Runnable {

	private final static Logger _logger = Logger.getLogger(SyncRunnable.class);
	private AdminClientSupport _acs;
	private String _errorMessage;
	private String _msg = "";
	private String _title = "";

	public SyncRunnable(AdminClientSupport acs, String message,
			String title) {
		_acs = acs;
		_msg = message;
		_title = title;
	}

	@Override
	public void run() {
		try {
			_acs.sync();
			MainConsole.getWorkspace().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			MessageUtil.displayMessage(_msg, _title, JOptionPane.INFORMATION_MESSAGE);
		} catch (AdminOperationException e) {
			// The exception's own details are dropped; only the localized text is stored, logged
			// at info level and shown.
			_errorMessage = RDMPluginResource
					.getLocalizedMessage("SyncRunnable.error.ErrorOnServer.txt");
			_logger.info(_errorMessage);
			MainConsole.getWorkspace().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			MessageUtil.displayMessage(_errorMessage, _title, JOptionPane.WARNING_MESSAGE);
		}
	}

}
