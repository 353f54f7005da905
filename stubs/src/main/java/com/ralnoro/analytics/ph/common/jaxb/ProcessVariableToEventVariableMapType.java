// Stand-in for the engine common library's definition beans: maps a process variable (caller) to a sub-flow event variable (callee).
package com.ralnoro.analytics.ph.common.jaxb;

public class ProcessVariableToEventVariableMapType extends MapType {
}
