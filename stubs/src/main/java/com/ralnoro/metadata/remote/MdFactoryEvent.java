// Stand-in for the remote metadata API's factory event: the objects concerned, id to type.
package com.ralnoro.metadata.remote;

import java.util.Map;

public class MdFactoryEvent {
	private final Map<String, String> objects;

	public MdFactoryEvent(Map<String, String> objects) {
		this.objects = objects;
	}

	public Map<String, String> getObjectMap() {
		return objects;
	}
}
