// Stand-in for the engine common library's definition beans: one assignment (expression into a process variable).
package com.ralnoro.analytics.ph.common.jaxb;

public class AssignmentNodeEntryType {
	private String expr;
	private String processVariableName;

	public String getExpr() {
		return expr;
	}

	public String getProcessVariableName() {
		return processVariableName;
	}
}
