/*
 * Orders RepositoryNode objects by name, ignoring case.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;

import java.util.Comparator;

public class RepositoryNodeComparator implements Comparator {
	/**
	 * A comparator object for RepositoryNode objects.
	 */
	public int compare(Object o1, Object o2) {
		int compare = 0;
		// Any pair that is not two RepositoryNodes compares as equal and returns 0.
		if (o1 instanceof RepositoryNode && o2 instanceof RepositoryNode) {
			RepositoryNode n1 = (RepositoryNode) o1;
			RepositoryNode n2 = (RepositoryNode) o2;
			// ignore case
			compare = (n1.getName().toLowerCase()).compareTo(n2.getName()
					.toLowerCase());
		}
		return compare;
	}
}
