// Stand-in for the console host: what a node sees of its navigation plug-in.
package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleInterface;

import java.util.List;

import javax.swing.Icon;

public interface PluginNavigationInterface {
	ConsoleInterface getConsole();

	String getName();

	Icon getIcon(int kind);

	/** type 0 = children removed, 1 = child added and selected, 2 = children added, 3 = children changed. */
	void firePluginChange(int type, NodeInterface parent, List<IntObjPair> children);
}
