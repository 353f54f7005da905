// Stand-in for the engine library's base exception: unchecked error of the engine and its repository.
package com.ralnoro.analytics.ph;

public class RTDMException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RTDMException(String message) {
		super(message);
	}

	public RTDMException(String message, Throwable cause) {
		super(message, cause);
	}
}
