// Stand-in for the console host: wizard dialog; Next validates the tab, calls onNext and follows the transition of its condition.
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class WAWizardDialog extends WAStandardDialog {
	private WATransitionWizardModel m_model;
	private final Map<String, WizardTabInfo> m_tabs = new LinkedHashMap<>();
	private final Map<String, Object> m_data = new HashMap<>();
	private final Deque<String> m_path = new ArrayDeque<>();
	private final CardLayout m_cards = new CardLayout();
	private final JPanel m_cardPanel = new JPanel(m_cards);
	private final JLabel m_header = new JLabel();
	private final JButton m_btnBack = new JButton("< Back");
	private final JButton m_btnNext = new JButton("Next >");
	private final JButton m_btnFinish = new JButton("Finish");
	private int m_returnValue = 2;

	public WAWizardDialog(Frame owner, boolean modal) {
		super(owner, modal);
		m_btnBack.addActionListener(this);
		m_btnNext.addActionListener(this);
		m_btnFinish.addActionListener(this);
	}

	public void setWizardModel(WATransitionWizardModel model) {
		m_model = model;
	}

	public void addTab(String title, String id, WAPropertyTab tab, String iconPath, ImageIcon icon, boolean finishTab) {
		m_tabs.put(id, new WizardTabInfo(title, id, tab, icon, finishTab));
		m_cardPanel.add(tab, id);
	}

	public void addWizardData(String key, Object value) {
		m_data.put(key, value);
	}

	public void replaceWizardData(String key, Object value) {
		m_data.put(key, value);
	}

	public Object getWizardData(String key) {
		return m_data.get(key);
	}

	/** 2 = cancelled (or closed), 0 = finished. */
	public int getReturnValue() {
		return m_returnValue;
	}

	/** The tabs visited so far, first to current. */
	public List<WAPropertyTab> getVisitedTabs() {
		List<WAPropertyTab> tabs = new ArrayList<>();
		m_path.descendingIterator().forEachRemaining(id -> tabs.add(m_tabs.get(id).tab));
		return tabs;
	}

	protected void layoutWidgets() {
		m_header.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPane().add(m_header, BorderLayout.NORTH);
		getContentPane().add(m_cardPanel, BorderLayout.CENTER);
		getContentPane().add(buttonBar(m_btnBack, m_btnNext, m_btnFinish, m_btnCancel, m_btnHelp), BorderLayout.SOUTH);
		m_path.push(m_tabs.keySet().iterator().next());
		showCurrent();
		pack();
		setLocationRelativeTo(getOwner());
	}

	private void showCurrent() {
		WizardTabInfo info = m_tabs.get(m_path.peek());
		m_cards.show(m_cardPanel, info.id);
		m_header.setText(info.title);
		m_header.setIcon(info.icon);
		m_btnBack.setEnabled(m_path.size() > 1);
		m_btnNext.setEnabled(!info.finish);
		m_btnFinish.setEnabled(info.finish);
		try {
			info.tab.doDataExchange(false);
		} catch (Exception e) {
			MessageUtil.displayMessage(String.valueOf(e.getLocalizedMessage()), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void onBack() {
		if (m_path.size() > 1) {
			m_path.pop();
			showCurrent();
		}
	}

	protected void onNext() {
		WAPropertyTab tab = m_tabs.get(m_path.peek()).tab;
		if (!tab.validateData())
			return;
		tab.onNext();
		String next = m_model.getTransition(m_path.peek(), tab.getConditionState());
		if (next != null) {
			m_path.push(next);
			showCurrent();
		}
	}

	protected boolean onFinish() {
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == m_btnNext) {
			onNext();
		} else if (source == m_btnBack) {
			onBack();
		} else if (source == m_btnFinish) {
			m_returnValue = 0;
			if (onFinish())
				dispose();
			else
				m_returnValue = 2;
		} else {
			super.actionPerformed(e);
		}
	}
}
