// Stand-in for the engine common library's definition beans: maps an event variable (caller) to a process variable (callee).
package com.ralnoro.analytics.ph.common.jaxb;

public class EventVariableToProcessVariableMapType extends MapType {
}
