// Stand-in for the engine's cache: holds system resources by name and opens their JDBC connections.
package com.ralnoro.rtdm.implementation.cache;

import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.rtdm.implementation.cache.provider.SimpleBackingCache;
import com.ralnoro.rtdm.implementation.resource.ResourceFactory;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;

import java.sql.Connection;
import java.sql.SQLException;

public class Cache {
	private final SimpleBackingCache _backing;
	private final ResourceFactory _resources;

	public Cache(SimpleBackingCache backing, ResourceFactory resources, Object loader, StatisticsManager statistics) {
		_backing = backing;
		_resources = resources;
	}

	public void putResource(SystemResourceDefinitionType resource) {
		_backing.put(resource.getName(), resource);
	}

	public Connection getConnection(String resourceName) throws SQLException {
		Object resource = _backing.get(resourceName);
		if (!(resource instanceof JDBCConnectionResource))
			throw new SQLException("No JDBC connection resource named " + resourceName + " in the cache");
		return _resources.getConnection((JDBCConnectionResource) resource);
	}
}
