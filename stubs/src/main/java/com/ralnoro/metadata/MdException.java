// Stand-in for the metadata client's general exception: a failed metadata request.
package com.ralnoro.metadata;

public class MdException extends Exception {
	public MdException(String message) {
		super(message);
	}
}
