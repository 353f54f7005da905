// Stand-in for the engine common library's definition beans: the base of the system resources (each kind reports its type).
package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class SystemResourceDefinitionType extends ManagedObjectType {
	public abstract SystemResourceTypes getType();
}
