// Stand-in for the engine common library's definition beans: maps a process variable (caller) to an activity method parameter (callee).
package com.ralnoro.analytics.ph.common.jaxb;

public class ProcessVariableToActivityMethodVariableMapType extends MapType {
}
