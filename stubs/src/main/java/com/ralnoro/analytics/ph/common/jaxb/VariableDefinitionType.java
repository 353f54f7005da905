// Stand-in for the engine common library's definition beans: a typed variable (a flow's process variable).
package com.ralnoro.analytics.ph.common.jaxb;

public class VariableDefinitionType extends NamedObjectType {
	private DataTypes type;
	private boolean array;

	public DataTypes getType() {
		return type;
	}

	public void setType(DataTypes type) {
		this.type = type;
	}

	public boolean isArray() {
		return array;
	}

	public void setArray(boolean array) {
		this.array = array;
	}
}
