// Stand-in for the information services' public object search: the MdStore objects whose PublicType is one of the filters' types.
package com.ralnoro.services.information.search;

import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.publicobject.BasePublicObject;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class Search {
	private final List<PublicTypeFilter> filters = new ArrayList<>();

	public void addFilter(PublicTypeFilter filter) {
		filters.add(filter);
	}

	public List<BasePublicObject> search() throws RemoteException {
		List<BasePublicObject> found = new ArrayList<>();
		for (PublicTypeFilter f : filters)
			for (Object t : f.types)
				for (Root r : MdStore.get().find(null, "PublicType", (String) t))
					found.add(new BasePublicObject(r.getFQID(), r.getCMetadataType()));
		return found;
	}
}
