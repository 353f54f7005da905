// Stand-in for the engine library's message keys: names the message of a repository error.
package com.ralnoro.analytics.ph;

public enum ResourceKey {
	ObjectStoreErrorCopyingItemXML
}
