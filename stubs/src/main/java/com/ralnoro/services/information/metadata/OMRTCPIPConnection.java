// Stand-in for the information services' metadata TCP/IP connection: protocol, host and port.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

public interface OMRTCPIPConnection extends MetadataInterface {
	String getCommunicationProtocol() throws RemoteException;

	String getHost() throws RemoteException;

	int getPort() throws RemoteException;
}
