// Stand-in for the console host: the DEL key; runs the Delete action offered for the current selection.
package com.ralnoro.console.visuals;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DeleteAction extends AbstractAction {
	private final MainConsole m_console;

	public DeleteAction(MainConsole console) {
		super("Delete");
		m_console = console;
	}

	public void actionPerformed(ActionEvent e) {
		List actions = m_console.getViewActions();
		if (actions == null)
			return;
		for (Object a : actions) {
			if (a != null && a.getClass().getSimpleName().startsWith("Delete")) {
				new ConsoleAction((Action) a).actionPerformed(new ActionEvent(m_console, ActionEvent.ACTION_PERFORMED, "delete"));
				return;
			}
		}
	}
}
