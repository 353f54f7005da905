// Stand-in for the engine common library's definition beans: the base of the variable mappings (caller side to callee side).
package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class MapType {
	private String caller;
	private String callee;

	public String getCaller() {
		return caller;
	}

	public String getCallee() {
		return callee;
	}
}
