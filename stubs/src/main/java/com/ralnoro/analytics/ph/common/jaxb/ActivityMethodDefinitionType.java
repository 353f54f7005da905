// Stand-in for the engine common library's definition beans: a method of an activity with its input and output parameters.
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ActivityMethodDefinitionType extends NamedObjectType {
	private List<ParameterDefinitionType> inputParameters = new ArrayList<>();
	private List<ParameterDefinitionType> outputParameters = new ArrayList<>();

	public List<ParameterDefinitionType> getInputParameters() {
		return inputParameters;
	}

	public List<ParameterDefinitionType> getOutputParameters() {
		return outputParameters;
	}
}
