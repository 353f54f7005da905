// Stand-in for the information services' search factory: makes a public object search.
package com.ralnoro.services.information.search;

import com.ralnoro.services.information.ServerInterface;

public final class SearchFactory {
	public static Search createSearch(ServerInterface server) {
		return new Search();
	}
}
