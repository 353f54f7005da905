// Stand-in for the remote metadata API's factory listener: told of modified objects.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdFactoryListener {
	void MdObjectsModified(MdFactoryEvent e) throws RemoteException;
}
