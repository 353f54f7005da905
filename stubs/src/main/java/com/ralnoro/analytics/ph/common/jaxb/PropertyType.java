// Stand-in for the engine common library's definition beans: one name/value property of a definition.
package com.ralnoro.analytics.ph.common.jaxb;

public class PropertyType {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
