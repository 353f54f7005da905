// Stand-in for the information services' metadata property set: its properties.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import java.util.List;

public interface PropertySetInterface extends MetadataInterface {
	List<?> getSetProperties() throws RemoteException;
}
