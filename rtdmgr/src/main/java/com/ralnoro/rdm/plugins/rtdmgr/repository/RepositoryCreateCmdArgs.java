/*
 * Mutable holder that carries the objects a repository-create command needs between steps: the
 * target node, its plugin, the wizard, the console and a success flag. Every field is a plain
 * get/set pair with no checks, and the no-argument constructor leaves all references null.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RepositoryConnectionNode;

public class RepositoryCreateCmdArgs {
	private RepositoryConnectionNode _node = null;
	private PluginNavigationInterface _plugin = null;
	private CreateRepositoryWizard _wizard = null;
	/**
	 * Starts true, so it reports success until set_createsuccess(false) is called.
	 */
	private boolean _createsuccess = true;
	
	private MainConsole m_console;
	
	public RepositoryCreateCmdArgs() {}
	
	/**
	 * Takes the plugin from the node, so node must be non-null; console and wizard stay null until
	 * their setters run.
	 */
	public RepositoryCreateCmdArgs(RepositoryConnectionNode node)
	{
		_node = node;
		_plugin = _node.getPlugin();
	}
	
	public boolean is_createsuccess() {
		return _createsuccess;
	}
	public void set_createsuccess(boolean _createsuccess) {
		this._createsuccess = _createsuccess;
	}
	public RepositoryConnectionNode get_node() {
		return _node;
	}
	public void set_node(RepositoryConnectionNode _node) {
		this._node = _node;
	}
	public PluginNavigationInterface get_plugin() {
		return _plugin;
	}
	public void set_plugin(PluginNavigationInterface _plugin) {
		this._plugin = _plugin;
	}
	
	public MainConsole getconsole()
	{
		return m_console;
	}
	public void setconsole(MainConsole m_console)
	{
		this.m_console = m_console;
	}
	
	
	public void set_wizard(CreateRepositoryWizard _wizard) {
		this._wizard = _wizard;
	}

	public CreateRepositoryWizard get_wizard() {
		return _wizard;
	}
	
	
}
