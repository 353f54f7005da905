// Stand-in for the remote metadata API's TCP/IP connection (also the services API's): protocol, host and port.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.metadata.OMRTCPIPConnection;

import java.rmi.RemoteException;

public class TCPIPConnection extends Root implements OMRTCPIPConnection {
	public AssociationList getProperties() throws MdException, RemoteException {
		return assoc("Properties");
	}

	public int getPort() throws RemoteException {
		return Integer.parseInt(attr("Port"));
	}

	public String getHostName() throws MdException, RemoteException {
		return attr("HostName");
	}

	public String getHost() throws RemoteException {
		return attr("HostName");
	}

	public String getDomain() throws MdException, RemoteException {
		return attr("Domain");
	}

	public String getCommunicationProtocol() throws RemoteException {
		return attr("CommunicationProtocol");
	}
}
