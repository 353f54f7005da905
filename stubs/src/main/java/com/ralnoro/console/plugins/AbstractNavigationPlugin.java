// Stand-in for the console host: base of a navigation plug-in; holds its name, icon and root node and passes tree changes to the console.
package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.List;

import javax.swing.Icon;

public abstract class AbstractNavigationPlugin implements PluginNavigationInterface {
	private final ConsoleInterface m_console;
	private Icon m_icon;
	private String m_name;
	private NodeInterface m_root;

	public AbstractNavigationPlugin(ConsoleInterface console) {
		m_console = console;
	}

	public void setIcon(Icon icon) {
		m_icon = icon;
	}

	public Icon getIcon(int kind) {
		return m_icon;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	/** This console loads one plug-in, so it shows neither its description nor its category. */
	public void setDescription(String description) {
	}

	protected void _setCategoryID(String id) {
	}

	public void setRootNode(NodeInterface root) {
		m_root = root;
	}

	public NodeInterface getRootNode() {
		return m_root;
	}

	public ConsoleInterface getConsole() {
		return m_console;
	}

	public AboutInterface getAbout() {
		return null;
	}

	public void firePluginChange(int type, NodeInterface parent, List<IntObjPair> children) {
		if (m_console instanceof MainConsole)
			((MainConsole) m_console).pluginChange(type, parent, children);
	}
}
