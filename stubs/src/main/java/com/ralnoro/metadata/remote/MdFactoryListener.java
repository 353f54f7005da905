// Stand-in for the remote metadata API's factory listener: told of created, deleted and modified objects.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdFactoryListener {
	void MdObjectsCreated(MdFactoryEvent e) throws RemoteException;

	void MdObjectsDeleted(MdFactoryEvent e) throws RemoteException;

	void MdObjectsModified(MdFactoryEvent e) throws RemoteException;
}
