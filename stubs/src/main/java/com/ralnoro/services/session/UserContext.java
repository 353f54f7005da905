// Stand-in for the services user context: the user's capabilities (from the metadata) and metadata servers.
package com.ralnoro.services.session;

import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.services.information.ServerInterface;

import java.util.Collections;
import java.util.List;

public class UserContext {
	private final String user;

	UserContext(String user) {
		this.user = user;
	}

	public boolean hasCapability(String product, String capability) {
		return MdStore.get().hasCapability(user, product, capability);
	}

	public List<ServerInterface> getServers() {
		return Collections.singletonList(new ServerInterface());
	}
}
