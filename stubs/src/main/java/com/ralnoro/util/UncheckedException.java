// Stand-in for the console's utility library: an unchecked error with a message.
package com.ralnoro.util;

public class UncheckedException extends RuntimeException {
	public UncheckedException(String message) {
		super(message);
	}
}
