// Stand-in for the remote metadata API's object store: holds the copies a query or an edit loaded.
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.List;

public class MdObjectStore {
	private final List<Root> objects = new ArrayList<>();

	public synchronized void add(Root r) {
		r.store = this;
		objects.add(r);
	}

	public synchronized void dispose() {
		for (Root r : objects)
			r.store = null;
		objects.clear();
	}
}
