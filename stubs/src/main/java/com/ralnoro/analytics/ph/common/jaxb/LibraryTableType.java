// Stand-in for the engine common library's definition beans: a table of a JDBC library, possibly cached by the engine.
package com.ralnoro.analytics.ph.common.jaxb;

public class LibraryTableType {
	private String name;
	private boolean cached;

	public String getName() {
		return name;
	}

	public boolean isCached() {
		return cached;
	}
}
