// Stand-in for the console host: the view shown for a node while the console is not connected.
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class NoConnectCustomView extends JPanel implements CustomViewInterface {
	private final NodeInterface m_node;

	public NoConnectCustomView(NodeInterface node, int kind) {
		super(new BorderLayout());
		m_node = node;
		add(new JLabel("Not connected to the metadata server.", SwingConstants.CENTER));
	}

	public NodeInterface getNode() {
		return m_node;
	}

	public Component getComponent() {
		return this;
	}

	public void pluginChange(PluginChangeEvent event) {
	}

	public List getToolBarActions() {
		return null;
	}

	public List getContextMenuActions() {
		return null;
	}
}
