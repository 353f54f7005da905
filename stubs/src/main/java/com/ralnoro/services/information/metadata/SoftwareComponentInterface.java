// Stand-in for the information services' metadata software component: where it is deployed.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import java.util.List;

public interface SoftwareComponentInterface extends MetadataInterface {
	List<?> getDeployedComponents() throws RemoteException;
}
