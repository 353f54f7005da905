// Stand-in for the engine common library's definition beans: a decision flow (its event, start node, other nodes, process variables; active flag set by the repository).
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FlowDefinition extends ManagedObjectType {
	private String eventName;
	private boolean activated;
	private long timeout;
	private boolean timeoutEnabled;
	private List<VariableDefinitionType> processVariables = new ArrayList<>();
	private List<EventVariableToProcessVariableMapType> requestMappings = new ArrayList<>();
	private StartNode startNode;
	@XmlElements({ @XmlElement(name = "activityNode", type = ActivityMethodCallNodeType.class),
			@XmlElement(name = "assignmentNode", type = AssignmentNodeType.class),
			@XmlElement(name = "subFlowNode", type = SubFlowCallNodeType.class),
			@XmlElement(name = "replyNode", type = ReplyNodeType.class) })
	private List<NamedObjectType> nodes = new ArrayList<>();

	public String getEventName() {
		return eventName;
	}

	public boolean isSetActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public boolean isTimeoutEnabled() {
		return timeoutEnabled;
	}

	public void setTimeoutEnabled(boolean timeoutEnabled) {
		this.timeoutEnabled = timeoutEnabled;
	}

	public List<VariableDefinitionType> getProcessVariables() {
		return processVariables;
	}

	public List<EventVariableToProcessVariableMapType> getRequestMappings() {
		return requestMappings;
	}

	public StartNode getStartNode() {
		return startNode;
	}

	public List<NamedObjectType> getNodes() {
		return nodes;
	}
}
