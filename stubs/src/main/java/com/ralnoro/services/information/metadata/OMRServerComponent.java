// Stand-in for the information services' metadata server component: its properties.
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.List;

public interface OMRServerComponent extends MetadataInterface {
	List<?> getProperties() throws MdException, RemoteException;
}
