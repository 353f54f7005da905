// Stand-in for the console host: the console frame as a workspace (session, user, status line, help, loggers).
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.UserContext;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class Workspace extends JFrame {
	private static Workspace s_workspace;
	protected SessionContextInterface m_session;
	private final JLabel m_status = new JLabel(" ");

	protected Workspace(String title) {
		super(title);
		s_workspace = this;
		getContentPane().add(m_status, BorderLayout.SOUTH);
	}

	public static Workspace getWorkspace() {
		return s_workspace;
	}

	public static MdFactory getMdFactory() {
		return MdFactory.getInstance();
	}

	public static Logger getDefaultLogger() {
		return Logger.getLogger(Workspace.class);
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}

	public void setStatusText(String text) {
		m_status.setText(text == null || text.isEmpty() ? " " : text);
	}

	public SessionContextInterface getSessionContext() {
		return m_session;
	}

	public UserContext getUserContext() {
		return m_session.getUserContext();
	}

	public String getUsername() {
		return m_session.getUserName();
	}

	public void showHelp(String product, String topic, Component owner, ClassLoader loader) {
		JOptionPane.showMessageDialog(owner, "Help for product \"" + product + "\", topic \"" + topic
				+ "\".\nNo help files are installed with this console.", "Help", JOptionPane.INFORMATION_MESSAGE);
	}
}
