// Stand-in for the remote metadata API's server component (also the services API's server): properties and connections.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.metadata.OMRServer;
import com.ralnoro.services.information.metadata.OMRServerComponent;

import java.rmi.RemoteException;

public class ServerComponent extends Root implements OMRServer, OMRServerComponent {
	public AssociationList getProperties() throws MdException, RemoteException {
		return assoc("Properties");
	}

	public AssociationList getProperties(boolean inherited) throws MdException, RemoteException {
		return assoc("Properties");
	}

	public AssociationList getSourceConnections() throws RemoteException {
		return assoc("SourceConnections");
	}

	public AssociationList getUsingComponents() throws MdException, RemoteException {
		return assoc("UsingComponents");
	}
}
