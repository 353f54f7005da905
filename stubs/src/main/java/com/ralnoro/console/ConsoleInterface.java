// Stand-in for the console host: the console as the plug-in sees it (connection, session, listeners).
package com.ralnoro.console;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.session.SessionContextInterface;

public interface ConsoleInterface {
	boolean isConnected();

	void addConsoleListener(ConsoleChangeListener listener);

	void removeConsoleListener(ConsoleChangeListener listener);

	Root getDefaultRepository();

	SessionContextInterface getSessionContext();

	String getServerUserId();

	String getServerName();
}
