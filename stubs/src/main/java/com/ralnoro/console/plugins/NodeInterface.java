// Stand-in for the console host: a node of a plug-in's navigation tree.
package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleChangeListener;

import java.util.List;

import javax.swing.Icon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

public interface NodeInterface extends TreeNode, ConsoleChangeListener {
	String getName();

	Icon getIcon(int kind);

	PluginNavigationInterface getPlugin();

	CustomViewInterface getCustomView();

	TableModelInterface getListViewData();

	List getContextMenuActions();

	List getToolBarActions();

	List getPropertyTabs();

	String getStatusLineText();

	void refresh();

	void willExpand(TreeExpansionEvent event) throws ExpandVetoException;

	void expanded(TreeExpansionEvent event);

	void collapsed(TreeExpansionEvent event);
}
