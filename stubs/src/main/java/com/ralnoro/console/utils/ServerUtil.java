// Stand-in for the console's server utility: a connection to the metadata server (the MdStore stand-in).
package com.ralnoro.console.utils;

import com.ralnoro.services.information.ServerInterface;

public final class ServerUtil {
	public static ServerInterface getServerInterface() {
		return new ServerInterface();
	}
}
