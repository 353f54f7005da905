// Stand-in for the remote metadata API's property (also the services API's): a named value; the stand-in keeps one name per property.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.metadata.OMRProperty;

import java.rmi.RemoteException;

public class Property extends Root implements OMRProperty {
	public String getPropertyName() throws RemoteException {
		return getName();
	}

	public String getKey() throws RemoteException {
		return getName();
	}

	public String getDefaultValue() throws RemoteException {
		return attr("DefaultValue");
	}

	public String getValue() throws RemoteException {
		return attr("DefaultValue");
	}

	public void setValue(String value) throws RemoteException {
		set("DefaultValue", value);
	}
}
