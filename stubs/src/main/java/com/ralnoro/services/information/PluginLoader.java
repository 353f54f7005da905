// Stand-in for the services plug-in loader: finds classes through the stand-ins' loader and the plug-ins' loaders, with a cache.
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginLoader {
	private final List<ClassLoader> loaders = new ArrayList<>();
	private final Map<String, Class<?>> cache = new HashMap<>();

	public synchronized void addAlternateClassLoader(ClassLoader loader) {
		loaders.add(loader);
	}

	public synchronized void clearClassCache() {
		cache.clear();
	}

	public synchronized Class<?> loadClass(String name) throws ClassNotFoundException {
		Class<?> c = cache.get(name);
		if (c == null) {
			try {
				c = Class.forName(name);
			} catch (ClassNotFoundException e) {
				for (ClassLoader l : loaders)
					try {
						c = l.loadClass(name);
						break;
					} catch (ClassNotFoundException x) {
						// try the next loader
					}
				if (c == null)
					throw e;
			}
			cache.put(name, c);
		}
		return c;
	}
}
