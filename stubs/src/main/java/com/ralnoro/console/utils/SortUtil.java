// Stand-in for the console host: sorts metadata objects by name.
package com.ralnoro.console.utils;

import com.ralnoro.metadata.remote.Root;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SortUtil {
	public static List sortAccending(List list) {
		List sorted = new ArrayList(list);
		sorted.sort(Comparator.comparing(SortUtil::name, String.CASE_INSENSITIVE_ORDER));
		return sorted;
	}

	private static String name(Object o) {
		try {
			return o instanceof Root ? String.valueOf(((Root) o).getName()) : String.valueOf(o);
		} catch (Exception e) {
			return "";
		}
	}
}
