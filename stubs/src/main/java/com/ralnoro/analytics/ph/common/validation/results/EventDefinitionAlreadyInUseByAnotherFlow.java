// Stand-in for the engine library's validation message: a flow's event is also taken by another flow that is or would be active.
package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

public class EventDefinitionAlreadyInUseByAnotherFlow extends ValidationResult {
	private final String flowName;
	private final String eventName;

	public EventDefinitionAlreadyInUseByAnotherFlow(String flowName, String eventName) {
		super(RDMSmartType.FLOW, flowName, RDMSmartType.EVENT, eventName, "shares event " + eventName + " with another flow, one of them active");
		this.flowName = flowName;
		this.eventName = eventName;
	}

	public String getFlowName() {
		return flowName;
	}

	public String getEventName() {
		return eventName;
	}
}
