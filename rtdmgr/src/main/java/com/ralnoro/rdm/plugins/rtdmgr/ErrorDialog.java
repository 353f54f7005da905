package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.util.ChainedException;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * ErrorDialog --- class for displaying error dialogs
 * 
 */
public class ErrorDialog {
	/*
	 * No instantiation of this class
	 */
	private ErrorDialog() {
	}

	/**
	 * Displays an error dialog for the given localizable exception. The error
	 * dialog will contain the error message of the ChainedException
	 * concatenated with the message of its root exception.
	 * 
	 * @param e The localizable exception to display.
	 * @param parent The parent component. Used to determine which window this
	 *        message dialog belongs to, and where to center it.
	 * @param title Title for the error dialog.
	 */
	public static void showErrorDialog(ChainedException e, Component parent, String title) {
		String errorMessage = e.getLocalizedMessage();
		Throwable root = e.getRootException();
		if (root != null) {
			String rootMessage = root.getLocalizedMessage();
			// The root message is added on its own line only when it differs from the outer
			// message, ignoring case, so a repeated cause is shown once. The outer message must
			// not be null, because toLowerCase is called on it.
			if (rootMessage != null && !errorMessage.toLowerCase().equals(rootMessage.toLowerCase())) {
				errorMessage += "\n" + rootMessage;
			}
		}
		showErrorDialog(errorMessage, parent, title);

	}

	/**
	 * Displays an error dialog for the given exception. The error dialog will
	 * contain the error message of the exception.
	 * 
	 * @param e The exception to display.
	 * @param parent The parent component. Used to determine which window this
	 *        message dialog belongs to, and where to center it.
	 * @param title Title for the error dialog.
	 */
	public static void showErrorDialog(Exception e, Component parent, String title) {
		String errorMessage = e.getLocalizedMessage();
		// A null or empty message falls back to the class's toString, e.g. "class
		// java.io.IOException", so the dialog text is never blank.
		if ((errorMessage == null) || (errorMessage.length() == 0)) {
			errorMessage = e.getClass().toString();
		}
		showErrorDialog(errorMessage, parent, title);
	}

	/**
	 * Displays an error dialog with the given message.
	 * 
	 * @param errorMessage The error message.
	 * @param parent The parent component. Used to determine which window this
	 *        message dialog belongs to, and where to center it.
	 * @param title Title for the error dialog.
	 */
	public static void showErrorDialog(String errorMessage, Component parent, String title) {
		// JOptionPane.showMessageDialog is modal and returns only after the user closes the
		// dialog.
		JOptionPane.showMessageDialog(parent, errorMessage, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Displays a warning dialog with the given message.
	 * 
	 * @param errorMessage The error message.
	 * @param parent The parent component. Used to determine which window this
	 *        message dialog belongs to, and where to center it.
	 * @param title Title for the error dialog.
	 */
	public static void showWarningDialog(String errorMessage, Component parent, String title) {
		// Same modal behaviour as the error dialog, with the warning icon.
		JOptionPane.showMessageDialog(parent, errorMessage, title, JOptionPane.WARNING_MESSAGE);
	}

}
