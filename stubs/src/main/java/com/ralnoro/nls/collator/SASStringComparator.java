// Stand-in for the console's language library: compares texts by the collation of a locale.
package com.ralnoro.nls.collator;

import java.text.Collator;
import java.util.Comparator;

public class SASStringComparator implements Comparator<Object> {
	private final Collator m_collator;

	SASStringComparator(Collator collator) {
		m_collator = collator;
	}

	public int compare(Object a, Object b) {
		return m_collator.compare(String.valueOf(a), String.valueOf(b));
	}
}
