// Stand-in for the console host: runs a plug-in action from a menu or tool bar (wait cursor, custom view first, errors shown).
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class ConsoleAction extends AbstractAction {
	private final Action m_action;

	public ConsoleAction(Action action) {
		m_action = action;
		for (String key : new String[] { NAME, SMALL_ICON, SHORT_DESCRIPTION, MNEMONIC_KEY })
			putValue(key, action.getValue(key));
		setEnabled(action.isEnabled());
	}

	public void actionPerformed(ActionEvent e) {
		Workspace ws = Workspace.getWorkspace();
		ws.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			if (m_action instanceof CustomActionInterface) {
				Component view = ((CustomActionInterface) m_action).getView();
				if (view != null)
					view.setVisible(true);
			}
			m_action.actionPerformed(e);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			MessageUtil.displayMessage(String.valueOf(ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex),
					String.valueOf(getValue(NAME)), JOptionPane.ERROR_MESSAGE);
		} finally {
			ws.setCursor(Cursor.getDefaultCursor());
		}
	}
}
