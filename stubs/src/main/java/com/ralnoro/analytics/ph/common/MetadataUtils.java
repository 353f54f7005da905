// Stand-in for the engine library's flow helpers: the nodes of a flow that transitions lead to.
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MetadataUtils {
	/** The flow's nodes (never the start node) that some transition leads to, once each, in the flow's order. */
	public static List<NamedObjectType> getDestinationNodes(FlowDefinition flow) {
		List<NamedObjectType> all = new ArrayList<NamedObjectType>(flow.getNodes());
		all.add(flow.getStartNode());
		Set<String> destinations = new HashSet<String>();
		for (NamedObjectType n : all)
			if (n instanceof ForwardingNodeType)
				for (TransitionType t : ((ForwardingNodeType) n).getTransitions())
					destinations.add(t.getDestinationNodeName());
		List<NamedObjectType> result = new ArrayList<NamedObjectType>();
		for (NamedObjectType n : flow.getNodes())
			if (destinations.contains(n.getName()))
				result.add(n);
		return result;
	}
}
