// Stand-in for the console's language library: makes the text comparator of a locale.
package com.ralnoro.nls.collator;

import java.text.Collator;
import java.util.Locale;

public class SASCollatorFactory {
	public static SASStringComparator createCollator(Locale locale) {
		return new SASStringComparator(Collator.getInstance(locale));
	}
}
