// Stand-in for the engine common library's command beans: the list of cached tables the engine reloads.
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

public class SyncDataCache {
	private List<DataCacheCmd> commands = new ArrayList<>();

	public List<DataCacheCmd> getCommands() {
		return commands;
	}
}
