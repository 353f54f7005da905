// Stand-in for the information services' search factory.
package com.ralnoro.services.information.search;

import com.ralnoro.services.information.ServerInterface;

public final class SearchFactory {
	public static Search createSearch(ServerInterface server) {
		return new Search();
	}
}
