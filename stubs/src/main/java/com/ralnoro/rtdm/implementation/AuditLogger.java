// Stand-in for the engine's audit interface: the audit calls of both plug-in parts (REST form and database form).
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;

import java.util.Collection;

public interface AuditLogger {
	void auditEngineShutdown();

	void auditFlowActivate(String flowName);

	void auditFlowDeactivate(String flowName);

	void auditGlobalVariableChangeValue(GlobalVariableDefinition definition);

	void auditEngineUpdate(Collection<FlowExecutionInterface> flowEngines, Collection<GlobalVariable> globalVariables);

	void auditCachedEngines(Collection<FlowExecutionInterface> flowEngines);

	void auditCachedGlobalVariables(Collection<GlobalVariable> globalVariables);
}
