// Stand-in for the engine common library's working set: the definitions gathered for one validation, by kind and name.
package com.ralnoro.analytics.ph.common.util;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;

import java.util.Collection;

public interface WorkingSet {
	void add(ActivityDefinition activity);

	void add(EventDefinition event);

	void add(FlowDefinition flow);

	void add(GlobalVariableDefinition variable);

	void addSystemResource(SystemResourceDefinitionType resource);

	Collection<ActivityDefinition> getActivities();

	Collection<FlowDefinition> getFlows();

	Collection<SystemResourceDefinitionType> getSystemResources();

	Collection<ActivityDefinition> findActivityByName(String name);

	Collection<EventDefinition> findEventByName(String name);

	Collection<FlowDefinition> findFlowByName(String name);

	Collection<GlobalVariableDefinition> findGlobalVariableByName(String name);

	Collection<SystemResourceDefinitionType> findSystemResourceByName(String name);

	Collection<FlowDefinition> findFlowByCallingEventName(String eventName);

	void removeActivity(ActivityDefinition activity);

	void removeEvent(EventDefinition event);

	void removeFlow(FlowDefinition flow);

	void removeGlobalVariable(GlobalVariableDefinition variable);

	void removeSystemResource(SystemResourceDefinitionType resource);

	void removeSystemResources();
}
