// Stand-in for the datetime literal of the expression language: parses 'yyyy-MM-ddTHH:mm:ss[.fff]'dt as GMT.
package com.ralnoro.analytics.ph.common.exp;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiteralDate {
	private static final Pattern LITERAL = Pattern.compile("'(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d)(\\.\\d{1,3})?'dt");

	/** Returns the moment of a datetime literal in GMT, or null when the text is not one. */
	public static Calendar parseDateLiteral(Object context, String text) {
		Matcher m = text == null ? null : LITERAL.matcher(text.trim());
		if (m == null || !m.matches())
			return null;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		f.setLenient(false);
		TimeZone gmt = TimeZone.getTimeZone("GMT");
		f.setTimeZone(gmt);
		ParsePosition pos = new ParsePosition(0);
		Date d = f.parse(m.group(1), pos);
		if (d == null || pos.getIndex() != m.group(1).length())
			return null;
		Calendar c = new GregorianCalendar(gmt);
		c.setTime(d);
		if (m.group(2) != null)
			c.set(Calendar.MILLISECOND, Integer.parseInt((m.group(2).substring(1) + "00").substring(0, 3)));
		return c;
	}
}
