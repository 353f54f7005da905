// Stand-in for the engine library's validation message: a sub-flow node calls an event that does not exist.
package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

public class EventDefinitionReferencedBySubFlowNodeNotFound extends ValidationResult {
	private final String eventName;

	public EventDefinitionReferencedBySubFlowNodeNotFound(String flowName, String nodeName, String eventName) {
		super(RDMSmartType.FLOW, flowName, RDMSmartType.EVENT, eventName, "sub-flow node " + nodeName + " calls missing event " + eventName);
		this.eventName = eventName;
	}

	public String getEventName() {
		return eventName;
	}
}
