// Stand-in for the engine common library's definition beans: a flow node calling the sub-flow started by an event.
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

public class SubFlowCallNodeType extends ForwardingNodeType {
	private String eventName;
	private List<ProcessVariableToEventVariableMapType> requestMappings = new ArrayList<>();
	private List<ProcessVariableToEventVariableMapType> replyMappings = new ArrayList<>();

	public String getEventName() {
		return eventName;
	}

	public List<ProcessVariableToEventVariableMapType> getRequestMappings() {
		return requestMappings;
	}

	public List<ProcessVariableToEventVariableMapType> getReplyMappings() {
		return replyMappings;
	}
}
