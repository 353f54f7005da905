// Stand-in for the engine's object factory: gives engine parts their cache and the JDBC timeout (seconds).
package com.ralnoro.rtdm.implementation;

import com.ralnoro.rtdm.implementation.cache.Cache;

public class RTDMObjectFactory {
	private final Cache _cache;
	private final long _timeout;

	public RTDMObjectFactory(Cache cache, long timeout) {
		_cache = cache;
		_timeout = timeout;
	}

	public Cache getCache() {
		return _cache;
	}

	public long getTimeout() {
		return _timeout;
	}
}
