package com.ibm.csm.common;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Provides date formatting utility functions.
 */
public final class RMUtil {
    //
    // CLASS DATA
    //
    private static final String rmDateFormat = "yyyy/MM/dd HH:mm:ss.SSS z";

    /**
     * Gets the formatted date.
     * 
     * @return the current date, in the format yyyy/MM/dd HH:mm:ss.SSS z
     */
    public static String getFormattedDate() {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe and
        // this class keeps no shared instance.
        SimpleDateFormat formatter = new SimpleDateFormat(rmDateFormat);
        Date d = new Date();
        return formatter.format(d);
    }

    /**
     * Gets the formatted date.
     * 
     * @return Date, in the format yyyy/MM/dd HH:mm:ss.SSS z, or null for a null date
     */
    public static String getFormattedDate(Date date) {
        if (date == null) {
            return null;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat(rmDateFormat);
            return formatter.format(date);
        }
    }

    /**
     * Parse formatted date.
     * 
     * @param dt in the format yyyy/MM/dd HH:mm:ss.SSS z
     * @return date object for the passed date string, or null if it cannot be parsed
     */
    public static Date parseFormattedDate(String dt) {
        SimpleDateFormat formatter = new SimpleDateFormat(rmDateFormat);
        // The two-argument parse returns null on failure instead of throwing, but it can still
        // succeed when only a leading part of the string matches.
        return formatter.parse(dt, new ParsePosition(0));
    }
    
	public static String getFormattedDateNoMs(Date date, Locale locale) {
		// Uses the locale's medium date and long time style, which can include the zone and,
		// unlike rmDateFormat, leaves out milliseconds.
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, locale).format(date);
	}

    /**
     * Prepends the formatted date to the given inserts.
     */
    public static String[] insertDate(String[] inserts, Date date) {
        String[] updatedInserts;
        // A null date falls back to the current time, so the first insert is never null.
        if( date == null ) {
            date = new Date(); // use now
        }
        if( inserts == null ) {
            updatedInserts = new String[1];
            updatedInserts[0] = RMUtil.getFormattedDate(date);
        } else {
            // The formatted date goes at index 0 and shifts the existing inserts up by one; for
            // example {"a","b"} becomes {date,"a","b"}.
            updatedInserts = new String[inserts.length+1];
            updatedInserts[0] = RMUtil.getFormattedDate(date);
            System.arraycopy(inserts, 0, updatedInserts, 1, inserts.length);
        }
        return updatedInserts;
    }
}
