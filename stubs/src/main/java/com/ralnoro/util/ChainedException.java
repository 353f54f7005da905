// Stand-in for the console's utility library: an exception that reports the innermost cause of its chain.
package com.ralnoro.util;

public class ChainedException extends Exception {
	public Throwable getRootException() {
		Throwable t = getCause();
		while (t != null && t.getCause() != null)
			t = t.getCause();
		return t;
	}
}
