// Stand-in for the remote metadata API's exception: a failed metadata request.
package com.ralnoro.metadata.remote;

public class MdException extends com.ralnoro.metadata.MdException {
	public MdException(String message) {
		super(message);
	}
}
