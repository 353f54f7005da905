// Stand-in for the engine common library's definition beans: a web-service connection resource.
package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class WSConnectionResource extends SystemResourceDefinitionType {
	private WSConnection wsConnection = new WSConnection();

	public SystemResourceTypes getType() {
		return SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE;
	}

	public WSConnection getWSConnection() {
		return wsConnection;
	}
}
