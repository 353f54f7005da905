// Stand-in for the engine common library's definition beans: the bean factory the plug-in uses for a new global variable.
package com.ralnoro.analytics.ph.common.jaxb;

public class ObjectFactory {
	public GlobalVariableDefinition createGlobalVariableDefinition() {
		return new GlobalVariableDefinition();
	}
}
