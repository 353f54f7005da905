// Stand-in for the console host: a child index and the child, as passed with tree changes.
package com.ralnoro.console.plugins;

public class IntObjPair {
	public final int index;
	public final Object obj;

	public IntObjPair(int index, Object obj) {
		this.index = index;
		this.obj = obj;
	}
}
