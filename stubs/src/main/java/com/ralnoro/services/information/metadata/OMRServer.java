// Stand-in for the information services' metadata server: its name and connections.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import java.util.List;

public interface OMRServer extends MetadataInterface {
	String getName() throws RemoteException;

	List<?> getSourceConnections() throws RemoteException;
}
