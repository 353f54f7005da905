// Stand-in for the engine common library's definition beans: the kinds of events.
package com.ralnoro.analytics.ph.common.jaxb;

public enum EventTypes {
	REQUESTREPLY, ASYNCHRONOUS
}
