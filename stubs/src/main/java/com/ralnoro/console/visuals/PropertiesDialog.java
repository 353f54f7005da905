// Stand-in for the console host: a node's Properties dialog; OK validates and saves every tab, then commits the node's metadata object.
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

class PropertiesDialog extends WAStandardDialog {
	private final Root m_metadata;
	private final List m_tabs;

	PropertiesDialog(Frame owner, NodeInterface node, List tabs) {
		super(owner, true);
		// the object these tabs edit: a later getPropertyTabs() call may hand the node a new copy
		m_metadata = node instanceof AbstractNode ? ((AbstractNode) node).getMetadataObject() : null;
		m_tabs = tabs;
		setTitle(node.getName() + " Properties");
	}

	protected void layoutWidgets() {
		JTabbedPane pane = new JTabbedPane();
		for (Object tab : m_tabs)
			pane.addTab(((Component) tab).getName(), (Component) tab);
		pane.addChangeListener(e -> helpOf(pane.getSelectedComponent()));
		helpOf(pane.getSelectedComponent());
		getContentPane().add(pane, BorderLayout.CENTER);
		super.layoutWidgets();
	}

	private void helpOf(Component tab) {
		if (tab instanceof WAPanel) {
			setHelpProduct(((WAPanel) tab).getHelpProduct());
			setHelpTopic(((WAPanel) tab).getHelpTopic());
		}
	}

	protected boolean doDataExchange(boolean save) {
		try {
			for (Object tab : m_tabs)
				if (tab instanceof WAPropertyTab)
					((WAPropertyTab) tab).doDataExchange(save);
			return true;
		} catch (Exception e) {
			MessageUtil.displayMessage(String.valueOf(e.getLocalizedMessage()), getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	protected boolean validateData() {
		for (Object tab : m_tabs)
			if (tab instanceof WAPropertyTab && !((WAPropertyTab) tab).validateData())
				return false;
		return true;
	}

	protected boolean onOK() {
		if (m_metadata != null)
			MdStore.get().commit(m_metadata);
		return true;
	}
}
