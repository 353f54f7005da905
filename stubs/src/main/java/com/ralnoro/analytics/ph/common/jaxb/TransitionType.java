// Stand-in for the engine common library's definition beans: a transition to a named node under a rule ("1" or "true" = always).
package com.ralnoro.analytics.ph.common.jaxb;

public class TransitionType {
	private String destinationNodeName;
	private String rule = "true";

	public String getDestinationNodeName() {
		return destinationNodeName;
	}

	public String getRule() {
		return rule;
	}
}
