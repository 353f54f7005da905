// Stand-in for the engine common library's definition beans: the node that replies to the flow's event.
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ReplyNodeType extends NamedObjectType {
	private List<EventVariableToProcessVariableMapType> replyMappings = new ArrayList<>();

	public List<EventVariableToProcessVariableMapType> getReplyMappings() {
		return replyMappings;
	}
}
