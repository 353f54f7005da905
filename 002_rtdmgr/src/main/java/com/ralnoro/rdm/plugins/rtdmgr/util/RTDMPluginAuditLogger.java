package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rtdm.implementation.AuditLogger;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.audit.AuditLoggerImpl;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.provider.SimpleBackingCache;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;
import com.ralnoro.rtdm.implementation.resource.ResourceFactory;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Adapter that forwards every AuditLogger call unchanged to an AuditLoggerImpl built over a
 * standalone cache.
 */
public class RTDMPluginAuditLogger implements AuditLogger {

	private static final Logger _logger = Logger
			.getLogger(RTDMPluginAuditLogger.class);

	private final AuditLogger _internal;

	public RTDMPluginAuditLogger(String auditLogResourceName,
			String auditLogSchemaName, RDMRepositoryInterface repository) {
		// Because AuditLoggerImpl needs to be provided in an RTDMObjectFactory,
		// we have to create that factory with a fake cache
		// However, we do add the JDBCConnection object for the audit log if
		// possible
		Cache cache = new Cache(new SimpleBackingCache(), new ResourceFactory(),
				null, new StatisticsManager());
		try {
			// If the named resource is some other type, this cast throws ClassCastException. The
			// catch below absorbs that along with lookup failures, so construction still succeeds
			// with no connection in the cache.
			JDBCConnectionResource connectionResource = (JDBCConnectionResource) repository
					.getResource(auditLogResourceName);
			// A resource that is not found (null) is skipped without a warning.
			if (connectionResource != null) {
				cache.putResource(connectionResource);
			}
		} catch (Throwable t) {
			_logger.warn(RDMPluginResource
					.getMessage("AuditLog.resourceUnavailable.fmt.txt",
							auditLogResourceName), t);
		}

		// This is built even when the connection could not be cached.
		this._internal = new AuditLoggerImpl(auditLogResourceName,
				new RTDMObjectFactory(cache, 10L), auditLogSchemaName);
	}

	public void auditCachedEngines(Collection<FlowExecutionInterface> flowEngines) {
		_internal.auditCachedEngines(flowEngines);
	}

	public void auditCachedGlobalVariables(Collection<GlobalVariable> globalVariables) {
		_internal.auditCachedGlobalVariables(globalVariables);
	}

	public void auditEngineShutdown() {
		_internal.auditEngineShutdown();
	}

	public void auditFlowActivate(String flowItemName) {
		_internal.auditFlowActivate(flowItemName);
	}

	public void auditFlowDeactivate(String flowItemName) {
		_internal.auditFlowDeactivate(flowItemName);
	}

	public void auditGlobalVariableChangeValue(GlobalVariableDefinition var) {
		_internal.auditGlobalVariableChangeValue(var);
	}

}
