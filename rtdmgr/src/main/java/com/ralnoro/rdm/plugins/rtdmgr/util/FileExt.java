package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.io.File;

/**
 * File name extensions used by the file dialog filters.
 */
public class FileExt {
	public final static String jar = "jar";
	public final static String xml = "xml";

	/**
	 * Returns the lower-cased text after the last '.' of the file name, or null if there is none.
	 */
	public static String getExtension(File f) {
		String ext = null;
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1) {
			ext = name.substring(i + 1).toLowerCase();
		}
		return ext;
	}
}
