// Stand-in for the engine's definition kinds: the kinds of items a content repository holds.
package com.ralnoro.rtdm.smartobj.serializable;

public enum RDMSmartType {
	ACTIVITY, EVENT, FLOW, VARIABLE, RESOURCE
}
