// Stand-in for the information services' metadata application: a software component with property sets.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import java.util.List;

public interface Application extends SoftwareComponentInterface {
	List<?> getPropertySets() throws RemoteException;
}
