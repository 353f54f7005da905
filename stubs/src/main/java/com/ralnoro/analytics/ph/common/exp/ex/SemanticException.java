// Stand-in for the expression compiler's error: the text is not a literal of the asked type.
package com.ralnoro.analytics.ph.common.exp.ex;

public class SemanticException extends Exception {
	private static final long serialVersionUID = 1L;

	public SemanticException(String message) {
		super(message);
	}
}
