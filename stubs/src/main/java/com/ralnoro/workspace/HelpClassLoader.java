// Stand-in for the console host: the class loader that help for a class is read through (the class's own).
package com.ralnoro.workspace;

public class HelpClassLoader {
	public static ClassLoader getInstance(Class cls) {
		return cls.getClassLoader();
	}
}
