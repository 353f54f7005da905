// Stand-in for the services session: the logged-in user and that user's context.
package com.ralnoro.services.session;

public class SessionContextInterface {
	private final String user;
	private final UserContext userContext;

	public SessionContextInterface(String user) {
		this.user = user;
		this.userContext = new UserContext(user);
	}

	public String getUserName() {
		return user;
	}

	public UserContext getUserContext() {
		return userContext;
	}
}
