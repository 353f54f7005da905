// Stand-in for the console host: the wizard's last tab; lists the summaries of the tabs visited.
package com.ralnoro.workspace.visuals;

import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAWizardDialog;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WizardFinishTab extends WAPropertyTab {
	private final JTextArea m_summary = new JTextArea(12, 40);

	public WizardFinishTab() {
		setLayout(new BorderLayout());
		m_summary.setEditable(false);
		add(new JScrollPane(m_summary));
	}

	public boolean doDataExchange(boolean save) {
		if (!save) {
			StringBuilder text = new StringBuilder();
			for (WAPropertyTab tab : ((WAWizardDialog) getTopLevelAncestor()).getVisitedTabs())
				if (tab != this)
					text.append(tab.createFinishString());
			m_summary.setText(text.toString());
		}
		return true;
	}
}
