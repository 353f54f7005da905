// Stand-in for the engine common library's working set: keeps the definitions in lists, one item per kind and name, in the order added.
package com.ralnoro.analytics.ph.common.util;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class InMemoryWorkingSet implements WorkingSet {
	private final List<ActivityDefinition> activities = new ArrayList<>();
	private final List<EventDefinition> events = new ArrayList<>();
	private final List<FlowDefinition> flows = new ArrayList<>();
	private final List<GlobalVariableDefinition> variables = new ArrayList<>();
	private final List<SystemResourceDefinitionType> resources = new ArrayList<>();

	public InMemoryWorkingSet(String name) {
	}

	private static <T extends ManagedObjectType> void put(List<T> list, T item) {
		for (int i = 0; i < list.size(); i++) {
			if (Objects.equals(list.get(i).getName(), item.getName())) {
				list.set(i, item);
				return;
			}
		}
		list.add(item);
	}

	private static <T extends ManagedObjectType> Collection<T> find(List<T> list, String name) {
		List<T> found = new ArrayList<>();
		for (T item : list) {
			if (Objects.equals(item.getName(), name))
				found.add(item);
		}
		return found;
	}

	public void add(ActivityDefinition activity) {
		put(activities, activity);
	}

	public void add(EventDefinition event) {
		put(events, event);
	}

	public void add(FlowDefinition flow) {
		put(flows, flow);
	}

	public void add(GlobalVariableDefinition variable) {
		put(variables, variable);
	}

	public void addSystemResource(SystemResourceDefinitionType resource) {
		put(resources, resource);
	}

	public Collection<ActivityDefinition> getActivities() {
		return activities;
	}

	public Collection<FlowDefinition> getFlows() {
		return flows;
	}

	public Collection<SystemResourceDefinitionType> getSystemResources() {
		return resources;
	}

	public Collection<ActivityDefinition> findActivityByName(String name) {
		return find(activities, name);
	}

	public Collection<EventDefinition> findEventByName(String name) {
		return find(events, name);
	}

	public Collection<FlowDefinition> findFlowByName(String name) {
		return find(flows, name);
	}

	public Collection<GlobalVariableDefinition> findGlobalVariableByName(String name) {
		return find(variables, name);
	}

	public Collection<SystemResourceDefinitionType> findSystemResourceByName(String name) {
		return find(resources, name);
	}

	public Collection<FlowDefinition> findFlowByCallingEventName(String eventName) {
		List<FlowDefinition> found = new ArrayList<>();
		for (FlowDefinition f : flows) {
			if (Objects.equals(f.getEventName(), eventName))
				found.add(f);
		}
		return found;
	}

	public void removeActivity(ActivityDefinition activity) {
		activities.remove(activity);
	}

	public void removeEvent(EventDefinition event) {
		events.remove(event);
	}

	public void removeFlow(FlowDefinition flow) {
		flows.remove(flow);
	}

	public void removeGlobalVariable(GlobalVariableDefinition variable) {
		variables.remove(variable);
	}

	public void removeSystemResource(SystemResourceDefinitionType resource) {
		resources.remove(resource);
	}

	public void removeSystemResources() {
		resources.clear();
	}
}
