// Stand-in for the metadata client's query helper: the same subset query as MdOMIUtil.
package com.ralnoro.metadata;

import com.ralnoro.metadata.remote.MdFactory;

import java.rmi.RemoteException;
import java.util.List;

public final class MetadataUtil {
	public static List<?> getMetadataObjectsSubset(MdObjectStore store, String reposFQID, String type, int flags, String template)
			throws MdException, RemoteException {
		return MdFactory.getInstance().getOMIUtil().getMetadataObjectsSubset(store, reposFQID, type, flags, template);
	}
}
