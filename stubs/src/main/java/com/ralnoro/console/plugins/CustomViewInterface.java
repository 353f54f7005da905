// Stand-in for the console host: a node's own right-pane view.
package com.ralnoro.console.plugins;

import java.awt.Component;
import java.util.List;

public interface CustomViewInterface {
	NodeInterface getNode();

	Component getComponent();

	void pluginChange(PluginChangeEvent event);

	List getToolBarActions();

	List getContextMenuActions();
}
