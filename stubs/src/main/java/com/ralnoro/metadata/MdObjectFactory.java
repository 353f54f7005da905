// Stand-in for the metadata client's object factory: makes object stores.
package com.ralnoro.metadata;

public final class MdObjectFactory {
	public static MdObjectStore createObjectStore() {
		return new MdObjectStore();
	}
}
