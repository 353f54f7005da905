// Stand-in for the engine common library's definition beans: a global variable (type, array flag, values as literals).
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GlobalVariableDefinition extends ManagedObjectType {
	private DataTypes type;
	private boolean array;
	private List<String> values = new ArrayList<>();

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

	public List<String> getValues() {
		return values;
	}
}
