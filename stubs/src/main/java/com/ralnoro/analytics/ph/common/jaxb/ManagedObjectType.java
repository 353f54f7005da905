// Stand-in for the engine common library's definition beans: the base of every stored definition (who changed it last and when).
package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.bind.annotation.XmlTransient;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlTransient
public abstract class ManagedObjectType extends NamedObjectType {
	private String lastModifiedBy;
	private XMLGregorianCalendar modified;

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public XMLGregorianCalendar getModified() {
		return modified;
	}

	public void setModified(XMLGregorianCalendar modified) {
		this.modified = modified;
	}
}
