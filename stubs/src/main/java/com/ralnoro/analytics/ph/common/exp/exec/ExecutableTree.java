// Stand-in for the expression compiler's output: holds the typed value of a compiled literal.
package com.ralnoro.analytics.ph.common.exp.exec;

public class ExecutableTree {
	private final Object value;

	public ExecutableTree(Object value) {
		this.value = value;
	}
}
