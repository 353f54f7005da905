// Stand-in for the console host: a tree change, passed on to the custom view that shows the changed node.
package com.ralnoro.console.plugins;

import java.util.EventObject;
import java.util.List;

public class PluginChangeEvent extends EventObject {
	public final int type;
	public final NodeInterface node;
	public final List<IntObjPair> children;

	public PluginChangeEvent(Object source, int type, NodeInterface node, List<IntObjPair> children) {
		super(source);
		this.type = type;
		this.node = node;
		this.children = children;
	}
}
