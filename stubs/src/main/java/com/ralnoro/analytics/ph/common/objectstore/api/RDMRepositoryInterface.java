// Stand-in for the engine common library's content repository API: reads and writes the definitions of one repository.
package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

public interface RDMRepositoryInterface {
	RDMRepositoryType getType();

	void close();

	void getActivities(RDMRepositoryItemList list);

	ActivityDefinition getActivity(String name);

	void getEvents(RDMRepositoryItemList list);

	EventDefinition getEvent(String name);

	void getFlows(RDMRepositoryItemList list);

	FlowDefinition getFlow(String name);

	void getVariables(RDMRepositoryItemList list);

	GlobalVariableDefinition getVariable(String name);

	void getResources(RDMRepositoryItemList list);

	SystemResourceDefinitionType getResource(String name);

	ManagedObjectType get(RDMSmartType kind, String name);

	void get(WorkingSet ws, RDMSmartType kind);

	void put(ManagedObjectType item);

	void delete(RDMSmartType kind, String name);

	void deleteAll();

	boolean isFlowActive(String flowName);

	void setFlowActive(String flowName, boolean active);

	boolean isActive(RDMSmartType kind, String name);

	void getItemAndReferencedItems(WorkingSet ws, RDMSmartType kind, String name);

	void getActiveItems(WorkingSet ws);
}
