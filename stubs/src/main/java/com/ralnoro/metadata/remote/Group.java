// Stand-in for the remote metadata API's group: its software components.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class Group extends Root {
	public AssociationList getSoftwareComponents() throws MdException, RemoteException {
		return assoc("SoftwareComponents");
	}
}
