/*
 * Converts dates, times, numbers and currency to and from strings, using the default locale's
 * java.text formats plus one fixed timestamp pattern. Each getter asks the factory again on every
 * call, so no format object is held between calls. formatValue picks the formatter by runtime
 * type, and table renderers can use it for display text.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Helper to format objects to a string.
 */
public class TextFormatter {
    /**
     * A null Date yields an empty string instead of an exception; otherwise the default locale's
     * SHORT date style is used, so no time of day appears.
     */
    public static String formatDate(Date value) {
        String rval = "";

        if (value != null) {
            DateFormat format = getDateFormat();
            rval = format.format(value);
        }

        return rval;
    }

    public static String formatTime(Date value) {
        String rval = "";

        if (value != null) {
            DateFormat format = getTimeFormat();
            rval = format.format(value);
        }

        return rval;
    }

    /**
     * Uses the same SHORT format as formatDate, so its output parses back. Unlike parseTime, this
     * format keeps the library's default leniency. Text that doesn't match throws ParseException.
     */
    public static Date parseDate(String value) throws java.text.ParseException {
        DateFormat format = getDateFormat();

        return format.parse(value);
    }

    /**
     * The format is non-lenient, so out-of-range fields such as an hour of 25 are rejected with a
     * ParseException rather than rolled over.
     */
    public static Date parseTime(String value) throws java.text.ParseException {
        DateFormat format = getTimeFormat();

        return format.parse(value);
    }
    /**
     * These overloads narrow to a Date by calling a method on their argument, so only the Date
     * overload accepts null.
     */
    public static String formatTimestamp(XMLGregorianCalendar value) {
    	return formatTimestamp(value.toGregorianCalendar());
    }
    public static String formatTimestamp(Calendar value) {
    	return formatTimestamp(value.getTime());
    }
    public static String formatTimestamp(Date value) {
        String rval = "";

        if (value != null) {
        	// Field order is fixed whatever the locale. hh is a 12-hour clock with an AM/PM
        	// marker, so 15:04:05 prints as 03:04:05 followed by the locale's PM text.
        	DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
            rval = format.format(value);
        }

        return rval;
    }

    
    public static DateFormat getDateFormat() {
        return DateFormat.getDateInstance(DateFormat.SHORT);
    }

    /**
     * DateFormat for local short date + short time.
     * 
     * @return the date and time format.
     */
    public static DateFormat getDateTimeFormat() {
        return DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT);
    }

    /**
     * Obtain a DateFormat to handle localized short time. The format is
     * non-lenient.
     * 
     * @return the time format.
     */
    public static DateFormat getTimeFormat() {
        DateFormat f = DateFormat.getTimeInstance(DateFormat.SHORT);
        f.setLenient(false);
        return f;
    }

    public static NumberFormat getCurrencyFormat() {
        return NumberFormat.getCurrencyInstance();
    }

    public static String formatCurrency(long value) {
        return getCurrencyFormat().format(value);
    }

    public static String formatCurrency(double value) {
        return getCurrencyFormat().format(value);
    }

    public static NumberFormat getNumberFormat() {
        return NumberFormat.getNumberInstance();
    }

    public static String formatNumber(double value) {
        return getNumberFormat().format(value);
    }

    public static String formatNumber(long value) {
        return getNumberFormat().format(value);
    }

    public static String formatNumber(int value) {
        return getNumberFormat().format(value);
    }

    public static String formatNumber(Number value) {
        return getNumberFormat().format(value);
    }

    /**
     * NumberFormat.parse reads the leading number and ignores trailing text, so "12abc" yields 12.
     * The result may be a Long or a Double.
     */
    public static Number parseNumber(String value)
            throws java.text.ParseException {
        return getNumberFormat().parse(value);
    }

    public static Double parseDouble(String value)
            throws java.text.ParseException {
        return new Double(parseNumber(value).doubleValue());
    }

    public static Integer parseInteger(String value)
            throws java.text.ParseException {
        // intValue drops any fraction, so parsing "3.9" gives 3.
        return new Integer(parseNumber(value).intValue());
    }

    public static Long parseLong(String value) throws java.text.ParseException {
        return new Long(parseNumber(value).longValue());
    }

    /**
     * Formats the given value to its string representation.
     * 
     * @param value
     *            the value to format.
     * @return the string representation.
     */
    public static String formatValue(Object value) {
        String rval;

        // A null value fails every instanceof test and falls through to the empty string.
        if (value instanceof Number)
            rval = formatNumber((Number) value);
        else if (value instanceof Date)
            rval = formatDate((Date) value);
        else
            rval = (value != null) ? value.toString() : "";

        return rval;
    }

}
