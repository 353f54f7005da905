/*
 * Pairs a global variable definition with a list of its values, and either can be replaced through
 * its setter.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;

import java.util.List;

public class GlobalVariableValueList {

	private GlobalVariableDefinition globalvariable;
	
	private List valuelist;
	
	public GlobalVariableValueList(GlobalVariableDefinition globalVariable,
		List valueList) {
		this.globalvariable = globalVariable;
		// Keeps the list reference as given, so later changes to that list show through
		// getValueList.
		this.valuelist = valueList;
	}

	public GlobalVariableValueList(GlobalVariableDefinition globalVariable) {
		// Leaves the value list null.
		this(globalVariable, null);
	}

	public GlobalVariableDefinition getGlobalVariable() {
		return globalvariable;
	}

	public List getValueList() {
		return valuelist;
	}

	public void setGlobalVariable(GlobalVariableDefinition globalVariable) {
		this.globalvariable = globalVariable;
	}

	public void setValueList(List valueList) {
		this.valuelist = valueList;
	}
	
}
