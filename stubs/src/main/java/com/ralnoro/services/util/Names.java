// Stand-in for the services name rules: a metadata object name is not blank, at most 60 characters, without / \ : * ? " < > |.
package com.ralnoro.services.util;

import com.ralnoro.services.ServiceException;

public final class Names {
	public static boolean validateOMRObjectName(String name, boolean throwIfInvalid) throws ServiceException {
		String error = name == null || name.trim().isEmpty() ? "A name is required."
				: name.length() > 60 ? "The name \"" + name + "\" is longer than 60 characters."
				: name.matches(".*[/\\\\:*?\"<>|].*") ? "The name \"" + name + "\" contains one of / \\ : * ? \" < > |." : null;
		if (error != null && throwIfInvalid)
			throw new ServiceException(error);
		return error == null;
	}
}
