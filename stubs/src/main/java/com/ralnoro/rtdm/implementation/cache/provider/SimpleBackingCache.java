// Stand-in for the engine's in-memory backing cache: a map of cached objects by name.
package com.ralnoro.rtdm.implementation.cache.provider;

import java.util.HashMap;

public class SimpleBackingCache extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
