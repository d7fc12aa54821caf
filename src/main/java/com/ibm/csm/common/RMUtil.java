package com.ibm.csm.common;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Utility methods for RM module
 */
public final class RMUtil {

	public final static String rmDateFormat = "yyyy-MM-dd HH:mm:ss.SSSZ";

	/** Return the current date/time in a String format
	 */
	public static String getFormattedDate() {
		return new SimpleDateFormat(rmDateFormat).format(new Date());
	}

	/** Return the date in a String format
	 * 
	 * @param date date to convert
	 */
	public static String getFormattedDate(final Date date) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(rmDateFormat).format(date);
	}
	
	/** Return the date in the String format without milliseconds, with the time zone
	 * 
	 * @param date date to convert
	 */
	public static String getFormattedDateNoMsWithTZ(final Date date) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").format(date);
	}

	/**
	 * Get the date in the default medium style, for the current default locale.
	 * @param date   date to covert
	 * @return String value of input date
	 */
	public static String getShortDate(final Date date) {
		if (date == null) {
			return null;
		}
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault())
		.format(date, new StringBuffer(), new FieldPosition(0)).toString();
	}
	
	/** Parse a formatted string date back into a Date object
	 * 
	 * @param date formatted date String
	 * @return Date object
	 */
	public static Date parseFormattedDate(final String date) {
		final ParsePosition pos = new ParsePosition(0);
		return new SimpleDateFormat(rmDateFormat).parse(date, pos);
	}
	
	/** Get a date with a medium date style and a long time style
	 * 
	 * @param date
	 * @return the date in the format of the given locale
	 */
	public static String getFormattedDateNoMs(final Date date, final Locale locale) {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, locale).format(date);
	}
	
	/** Insert the given date (or the current date if null) at the front of a list of dates
	 * 
	 * @param dates
	 */
	public static String[] insertDate(final String[] dates, Date timestamp) {
		if (timestamp == null) {
			timestamp = new Date();
		}
		String[] newdates;
		if (dates == null) {
			newdates = new String[]{getShortDate(timestamp)};
		} else {
			newdates = new String[dates.length+1];
			newdates[0] = RMUtil.getShortDate(timestamp);
			// shift the existing dates down one slot and make room in the [0] index for new one
			System.arraycopy(dates, 0, newdates, 1, dates.length);
		}
		return newdates;
	}

}
