// Stand-in for the remote metadata API's query helper: the objects of a type in the repository, filtered by the template's XMLSELECT.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdOMIUtil {
	private static final Pattern SELECT = Pattern.compile("<XMLSELECT search=\"\\w+\\[@(\\w+)='([^']*)'\\]\"");

	/**
	 * Copies of the matching objects with all their associations (a superset of the template's), loaded
	 * into the store. The flags are not read.
	 */
	public List<Root> getMetadataObjectsSubset(MdObjectStore store, String reposFQID, String type, int flags, String template)
			throws MdException, RemoteException {
		MdStore md = MdStore.get();
		if (!md.getDefaultRepository().getFQID().equals(reposFQID))
			throw new MdException("No repository with the id " + reposFQID);
		Matcher m = SELECT.matcher(template);
		List<Root> found = m.find() ? md.find(type, m.group(1), m.group(2)) : md.find(type, null, null);
		for (Root r : found)
			store.add(r);
		return found;
	}
}
