// Stand-in for the engine common library's definition beans: the settings of a web-service connection.
package com.ralnoro.analytics.ph.common.jaxb;

public class WSConnection {
	private String wsdlURI;
	private WSProviderTypes clientProvider;
	private String proxyHost;
	private Integer proxyPort = 0;

	public String getWsdlURI() {
		return wsdlURI;
	}

	public WSProviderTypes getClientProvider() {
		return clientProvider;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public Integer getProxyPort() {
		return proxyPort;
	}

	public void setWsdlURI(String wsdlURI) {
		this.wsdlURI = wsdlURI;
	}

	public void setClientProvider(WSProviderTypes clientProvider) {
		this.clientProvider = clientProvider;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public void setProxyPort(Integer proxyPort) {
		this.proxyPort = proxyPort;
	}
}
