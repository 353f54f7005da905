// Stand-in for the engine's database audit logger: one row per call in <schema>.RTDM_AUDIT through the named JDBC resource.
package com.ralnoro.rtdm.implementation.audit;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.rtdm.implementation.AuditLogger;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collection;

public class AuditLoggerImpl implements AuditLogger {
	private final String _resourceName;
	private final RTDMObjectFactory _factory;
	private final String _table;
	private final String _schema;

	public AuditLoggerImpl(String resourceName, RTDMObjectFactory factory, String schema) {
		_resourceName = resourceName;
		_factory = factory;
		_schema = schema;
		_table = (schema == null || schema.isEmpty() ? "" : schema + ".") + "RTDM_AUDIT";
	}

	public void auditEngineUpdate(Collection<FlowExecutionInterface> flowEngines, Collection<GlobalVariable> globalVariables) {
		auditCachedEngines(flowEngines);
		auditCachedGlobalVariables(globalVariables);
	}

	public void auditCachedEngines(Collection<FlowExecutionInterface> flowEngines) {
		write("CACHED_ENGINES", String.valueOf(flowEngines.size()));
	}

	public void auditCachedGlobalVariables(Collection<GlobalVariable> globalVariables) {
		write("CACHED_GLOBAL_VARIABLES", String.valueOf(globalVariables.size()));
	}

	public void auditEngineShutdown() {
		write("ENGINE_SHUTDOWN", null);
	}

	public void auditFlowActivate(String flowName) {
		write("FLOW_ACTIVATE", flowName);
	}

	public void auditFlowDeactivate(String flowName) {
		write("FLOW_DEACTIVATE", flowName);
	}

	public void auditGlobalVariableChangeValue(GlobalVariableDefinition definition) {
		write("GLOBAL_VARIABLE_CHANGE", definition.getName());
	}

	private void write(String action, String item) {
		try (Connection c = _factory.getCache().getConnection(_resourceName)) {
			try (Statement s = c.createStatement()) {
				s.setQueryTimeout((int) _factory.getTimeout());
				if (_table.contains("."))
					s.execute("CREATE SCHEMA IF NOT EXISTS " + _schema);
				s.execute("CREATE TABLE IF NOT EXISTS " + _table
						+ " (LOGGED TIMESTAMP, ACTION VARCHAR(40), ITEM VARCHAR(256))");
			}
			try (PreparedStatement p = c.prepareStatement("INSERT INTO " + _table + " VALUES (?, ?, ?)")) {
				p.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
				p.setString(2, action);
				p.setString(3, item);
				p.executeUpdate();
			}
		} catch (SQLException e) {
			throw new RTDMException("Audit record " + action + " " + item + " not written through " + _resourceName + ": " + e.getMessage(), e);
		}
	}
}
