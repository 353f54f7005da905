// Stand-in for the engine library's time helpers: XML dateTime text in GMT, both ways.
package com.ralnoro.analytics.ph.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtilities {
	private static SimpleDateFormat format() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f;
	}

	/** yyyy-MM-ddTHH:mm:ssZ, the moment in GMT; the last character is the zone marker. */
	public static String formatXMLTimeGMT(GregorianCalendar cal) {
		return format().format(cal.getTime()) + "Z";
	}

	/** Reads yyyy-MM-ddTHH:mm:ss (anything after it, such as fractions or a zone marker, is ignored) as GMT. */
	public static Calendar getTimeFromString(String text) throws ParseException {
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c.setTime(format().parse(text.trim()));
		return c;
	}
}
