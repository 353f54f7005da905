// Stand-in for the console host: an action that opens a submenu of further actions.
package com.ralnoro.console.visuals;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

public abstract class SubmenuAction extends AbstractAction {
	public abstract List getActions();

	public void actionPerformed(ActionEvent e) {
	}

	public static JMenu generateSubmenu(SubmenuAction action) {
		JMenu menu = new JMenu(action);
		MainConsole.fillMenu(menu.getPopupMenu(), action.getActions());
		return menu;
	}
}
