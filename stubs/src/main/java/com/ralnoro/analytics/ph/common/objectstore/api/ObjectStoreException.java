// Stand-in for the engine common library's repository error: an unchecked failure of the content repository.
package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.analytics.ph.ResourceKey;

import java.util.Arrays;

public class ObjectStoreException extends RuntimeException {
	public ObjectStoreException(String message, Throwable cause) {
		super(message, cause);
	}

	public ObjectStoreException(ResourceKey key, Object[] args, Throwable cause) {
		super(key + " " + Arrays.toString(args), cause);
	}
}
