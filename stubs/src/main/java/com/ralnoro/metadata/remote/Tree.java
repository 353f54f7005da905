// Stand-in for the remote metadata API's tree (folder): its parent and groups.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class Tree extends Root {
	public AssociationList getParentTrees() throws MdException, RemoteException {
		return assoc("ParentTree");
	}

	public Tree getParentTree() throws MdException, RemoteException {
		AssociationList l = assoc("ParentTree");
		return l.isEmpty() ? null : (Tree) l.get(0);
	}

	public AssociationList getGroups() throws MdException, RemoteException {
		return assoc("Groups");
	}
}
