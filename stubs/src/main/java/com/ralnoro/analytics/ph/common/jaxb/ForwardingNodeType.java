// Stand-in for the engine common library's definition beans: a flow node that goes on to other nodes through transitions.
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ForwardingNodeType extends NamedObjectType {
	private List<TransitionType> transitions = new ArrayList<>();

	public List<TransitionType> getTransitions() {
		return transitions;
	}
}
