// Stand-in for the services layer's exception: a failed service request.
package com.ralnoro.services;

public class ServiceException extends Exception {
	public ServiceException(String message) {
		super(message);
	}
}
