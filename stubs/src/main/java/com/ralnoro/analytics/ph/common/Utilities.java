// Stand-in for the engine library's general helpers: name tests and the property list of a definition.
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.util.List;

public class Utilities {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean nameEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static void addProperty(String name, String value, List<PropertyType> properties) {
		PropertyType p = new PropertyType();
		p.setName(name);
		p.setValue(value);
		properties.add(p);
	}

	/** Sets the value of the property named key, adding the property when there is none. */
	public static void modifyProperty(String key, String value, List<PropertyType> properties) {
		for (PropertyType p : properties) {
			if (key.equals(p.getName())) {
				p.setValue(value);
				return;
			}
		}
		addProperty(key, value, properties);
	}
}
