// Stand-in for the engine common library's definition beans: the kinds of system resources.
package com.ralnoro.analytics.ph.common.jaxb;

public enum SystemResourceTypes {
	JDBC_CONNECTION_RESOURCE, WEBSERVICE_CONNECTION_RESOURCE, LIBRARY_RESOURCE
}
