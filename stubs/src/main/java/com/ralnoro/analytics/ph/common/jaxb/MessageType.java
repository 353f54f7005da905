// Stand-in for the engine common library's definition beans: the request or reply message of an event (its variables).
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

public class MessageType {
	private List<ParameterDefinitionType> variables = new ArrayList<>();

	public List<ParameterDefinitionType> getVariables() {
		return variables;
	}
}
