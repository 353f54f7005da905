// Stand-in for the remote metadata API's software component (also the services API's application): property sets and deployments.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.metadata.Application;

import java.rmi.RemoteException;

public class SoftwareComponent extends Root implements Application {
	public String getClassIdentifier() throws RemoteException {
		return attr("ClassIdentifier");
	}

	public AssociationList getPropertySets() throws RemoteException {
		return assoc("PropertySets");
	}

	public AssociationList getDeployedComponents() throws RemoteException {
		return assoc("DeployedComponents");
	}
}
