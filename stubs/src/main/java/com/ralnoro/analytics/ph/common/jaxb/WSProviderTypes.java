// Stand-in for the engine common library's definition beans: the web-service client providers.
package com.ralnoro.analytics.ph.common.jaxb;

public enum WSProviderTypes {
	HTTPCLIENT, AXIS2
}
