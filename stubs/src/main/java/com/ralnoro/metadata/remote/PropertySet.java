// Stand-in for the metadata property set: the properties of a component's set.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.metadata.PropertySetInterface;

import java.rmi.RemoteException;

public class PropertySet extends Root implements PropertySetInterface {
	public AssociationList getSetProperties() throws RemoteException {
		return assoc("SetProperties");
	}
}
