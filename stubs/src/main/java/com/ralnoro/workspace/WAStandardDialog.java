// Stand-in for the console host: standard dialog; widgets built once at first pack/show, OK/Cancel/Help call the hooks, closing = Cancel.
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class WAStandardDialog extends JDialog implements ActionListener {
	protected JButton m_btnOk = new JButton("OK");
	protected JButton m_btnCancel = new JButton("Cancel");
	protected JButton m_btnHelp = new JButton("Help");
	private WAPanel m_mainPanel;
	private String m_helpProduct;
	private String m_helpTopic;
	private boolean m_laidOut;

	public WAStandardDialog(Frame owner, boolean modal) {
		super(owner, modal);
		init();
	}

	public WAStandardDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		init();
	}

	private void init() {
		m_btnOk.addActionListener(this);
		m_btnCancel.addActionListener(this);
		m_btnHelp.addActionListener(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (onCancel())
					dispose();
			}
		});
	}

	/** Runs initialize() and layoutWidgets() once; subclass fields are set by then. */
	private void layOut() {
		if (m_laidOut)
			return;
		m_laidOut = true;
		initialize();
		layoutWidgets();
	}

	public void pack() {
		layOut();
		super.pack();
	}

	@SuppressWarnings("deprecation")
	public void show() {
		layOut();
		if (!isVisible()) {
			doDataExchange(false);
			onShow();
		}
		super.show();
	}

	protected void initialize() {
	}

	/** Subclasses fill the content pane, then call this: main panel in the centre, buttons below. */
	protected void layoutWidgets() {
		if (m_mainPanel != null)
			getContentPane().add(m_mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonBar(m_btnOk, m_btnCancel, m_btnHelp), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	protected static JPanel buttonBar(JButton... buttons) {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton b : buttons)
			bar.add(b);
		return bar;
	}

	public void setMainPanel(WAPanel panel) {
		m_mainPanel = panel;
	}

	/** This stand-in has no Apply button. */
	public void setApplyButtonVisible(boolean visible) {
	}

	public void setHelpProduct(String product) {
		m_helpProduct = product;
	}

	public void setHelpTopic(String topic) {
		m_helpTopic = topic;
	}

	public ClassLoader getHelpClassLoader() {
		return HelpClassLoader.getInstance(getClass());
	}

	protected boolean doDataExchange(boolean save) {
		return true;
	}

	protected boolean validateData() {
		return true;
	}

	protected void onShow() {
	}

	protected boolean onOK() {
		return true;
	}

	protected boolean onCancel() {
		return true;
	}

	protected void onHelp() {
		Workspace.getWorkspace().showHelp(m_helpProduct, m_helpTopic, this, getHelpClassLoader());
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == m_btnOk) {
			if (validateData()) {
				doDataExchange(true);
				if (onOK())
					dispose();
			}
		} else if (source == m_btnCancel) {
			if (onCancel())
				dispose();
		} else if (source == m_btnHelp) {
			onHelp();
		}
	}
}
