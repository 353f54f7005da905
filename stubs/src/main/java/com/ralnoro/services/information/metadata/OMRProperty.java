// Stand-in for the information services' metadata property: name, key and value.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

public interface OMRProperty extends MetadataInterface {
	String getName() throws RemoteException;

	String getKey() throws RemoteException;

	String getValue() throws RemoteException;

	void setValue(String value) throws RemoteException;
}
