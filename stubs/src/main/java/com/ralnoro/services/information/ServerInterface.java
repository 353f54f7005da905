// Stand-in for the information services' metadata server connection: search and fetch copies from MdStore, flush writes the changed ones back.
package com.ralnoro.services.information;

import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ServerInterface {
	private final List<Root> read = new ArrayList<>();

	public synchronized List<Root> search(Filter filter) throws RemoteException, ServiceException {
		List<Root> found = MdStore.get().find(filter.type, filter.component.attribute, filter.component.value);
		read.addAll(found);
		return found;
	}

	/** path: "id/type". */
	public synchronized MetadataInterface fetch(String path, boolean load) throws RemoteException {
		String[] p = path.split("/");
		for (Root r : MdStore.get().find(p[1], null, null))
			if (r.getFQID().equals(p[0])) {
				read.add(r);
				return r;
			}
		return null;
	}

	public synchronized void flush() {
		for (Root r : read)
			if (r.changed())
				MdStore.get().commit(r);
		read.clear();
	}
}
