// Stand-in for the remote metadata API's factory: query helper, object stores and change listeners over MdStore.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MdFactory {
	private static final MdFactory INSTANCE = new MdFactory();
	private final MdOMIUtil omiUtil = new MdOMIUtil();
	private final Map<MdFactoryListener, List<String>> listeners = new LinkedHashMap<>();

	public static MdFactory getInstance() {
		return INSTANCE;
	}

	public MdOMIUtil getOMIUtil() {
		return omiUtil;
	}

	public MdObjectStore createObjectStore() {
		return new MdObjectStore();
	}

	public synchronized void addMdFactoryListener(MdFactoryListener l, String[] types) throws RemoteException {
		listeners.put(l, Arrays.asList(types));
	}

	/** Tells the listeners of the object's type that it was modified. */
	void fireModified(Root r) {
		Map<MdFactoryListener, List<String>> ls;
		synchronized (this) {
			ls = new LinkedHashMap<>(listeners);
		}
		for (Map.Entry<MdFactoryListener, List<String>> e : ls.entrySet())
			if (e.getValue().contains(r.type))
				try {
					e.getKey().MdObjectsModified(new MdFactoryEvent(Collections.singletonMap(r.id, r.type)));
				} catch (RemoteException x) {
					x.printStackTrace();
				}
	}
}
