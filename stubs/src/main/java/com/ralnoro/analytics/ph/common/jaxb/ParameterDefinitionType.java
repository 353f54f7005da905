// Stand-in for the engine common library's definition beans: a typed parameter of an activity method or an event message.
package com.ralnoro.analytics.ph.common.jaxb;

public class ParameterDefinitionType extends VariableDefinitionType {
}
