// Stand-in for the engine common library's definition beans: an activity (implementing class, methods, names of the resources it needs).
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ActivityDefinition extends ManagedObjectType {
	private String javaClassName;
	private long timeout;
	private List<String> activityResourceRequirements = new ArrayList<>();
	private List<ActivityMethodDefinitionType> methods = new ArrayList<>();
	private DynamicActivityMetadataType dynamicMetadata;

	public String getJavaClassName() {
		return javaClassName;
	}

	public void setJavaClassName(String javaClassName) {
		this.javaClassName = javaClassName;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public List<String> getActivityResourceRequirements() {
		return activityResourceRequirements;
	}

	public List<ActivityMethodDefinitionType> getMethods() {
		return methods;
	}

	public DynamicActivityMetadataType getDynamicMetadata() {
		return dynamicMetadata;
	}

	public void setDynamicMetadata(DynamicActivityMetadataType dynamicMetadata) {
		this.dynamicMetadata = dynamicMetadata;
	}
}
