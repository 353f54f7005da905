// Stand-in for the engine's resource factory: opens the JDBC connection a JDBC connection resource describes.
package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ResourceFactory {
	public Connection getConnection(JDBCConnectionResource resource) throws SQLException {
		return DriverManager.getConnection(resource.getUrl(), resource.getUser(), resource.getPassword());
	}
}
