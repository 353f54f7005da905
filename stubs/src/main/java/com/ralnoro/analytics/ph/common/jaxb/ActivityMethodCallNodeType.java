// Stand-in for the engine common library's definition beans: a flow node calling an activity method.
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ActivityMethodCallNodeType extends ForwardingNodeType {
	private String activityName;
	private String activityMethodName;
	private List<ProcessVariableToActivityMethodVariableMapType> inputParameterMappings = new ArrayList<>();
	private List<ProcessVariableToActivityMethodVariableMapType> outputParameterMappings = new ArrayList<>();

	public String getActivityName() {
		return activityName;
	}

	public String getActivityMethodName() {
		return activityMethodName;
	}

	public List<ProcessVariableToActivityMethodVariableMapType> getInputParameterMappings() {
		return inputParameterMappings;
	}

	public List<ProcessVariableToActivityMethodVariableMapType> getOutputParameterMappings() {
		return outputParameterMappings;
	}
}
