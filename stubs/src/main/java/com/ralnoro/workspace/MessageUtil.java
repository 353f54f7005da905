// Stand-in for the console host: message and question boxes (JOptionPane codes, YES/OK = 0), callable from any thread.
package com.ralnoro.workspace;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class MessageUtil {
	public static void displayMessage(String msg) {
		displayMessage(msg, null, JOptionPane.INFORMATION_MESSAGE, -1);
	}

	public static void displayMessage(String msg, int type) {
		displayMessage(msg, null, type, -1);
	}

	public static void displayMessage(String msg, String title, int type) {
		displayMessage(msg, title, type, -1);
	}

	public static int displayMessage(String msg, int type, int option) {
		return displayMessage(msg, null, type, option);
	}

	/** option -1 shows a message with OK; other values are JOptionPane option types. Returns the option chosen, -1 when closed. */
	public static int displayMessage(String msg, String title, int type, int option) {
		return show(msg, title, type, option);
	}

	public static boolean OkToContinue(String msg, String title) {
		return show(msg, title, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	public static int displayDetailsMessage(String msg, String title, int type, int option, Component details) {
		return show(new Object[] { msg, details }, title, type, option);
	}

	public static void displayListMessage(String msg, List list, int type) {
		show(new Object[] { msg, new JScrollPane(new JList(list.toArray())) }, null, type, -1);
	}

	public static void displayMetadataExceptionMessage(Exception e, String operation) {
		show(operation + " metadata failed: " + e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE, -1);
	}

	private static int show(Object msg, String title, int type, int option) {
		if (!EventQueue.isDispatchThread()) {
			int[] result = { -1 };
			try {
				EventQueue.invokeAndWait(() -> result[0] = show(msg, title, type, option));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return result[0];
		}
		JOptionPane pane = new JOptionPane(msg, type, option);
		JDialog dialog = pane.createDialog(Workspace.getWorkspace(), title != null ? title : "Message");
		dialog.setVisible(true);
		dialog.dispose();
		Object value = pane.getValue();
		return value instanceof Integer ? (Integer) value : -1;
	}
}
