/*
 * Opens a repository connection by name for a session and closes it again; callers pair
 * getAdminInterface with releaseAdminInterface.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.services.session.SessionContextInterface;

/**
 * Connects to and releases the repository administration interface.
 */

public class RepositoryUtil {
	public static RDMRepositoryInterface getAdminInterface(
			SessionContextInterface sessionContext, String reposName)
			throws ObjectStoreException {
		// A null session fails at once with an IllegalStateException carrying a localized message,
		// before any connection attempt.
		if (sessionContext == null) {
			throw new IllegalStateException(RDMPluginResource
					.getMessage("RepositoryUtility.unknown.state.txt"));
		}
		return RDMRepositoryFactory.connect(reposName, sessionContext);
	}

	public static void releaseAdminInterface(RDMRepositoryInterface ri)
			throws Exception {

		// Any exception from close reaches the caller unchanged.
		ri.close();

	}

}
