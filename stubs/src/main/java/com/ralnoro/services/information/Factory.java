// Stand-in for the information services factory: hands out the plug-in class loader.
package com.ralnoro.services.information;

public final class Factory {
	private static final Factory INSTANCE = new Factory();
	private final PluginLoader loader = new PluginLoader();

	public static Factory getInstance() {
		return INSTANCE;
	}

	public PluginLoader getPluginLoader() {
		return loader;
	}
}
