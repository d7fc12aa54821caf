package com.ibm.storage.mdm.cli.rm.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class CLIUtils {
	/** The current time in the local time zone, as the CLI messages show it. */
	public static String getTimestamp() {
		return getTimestamp(new Date());
	}

	public static String getTimestamp(Date date) {
		// A new DateFormat is made on every call, so no formatter is ever shared between threads;
		// DateFormat instances are not thread-safe.
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(date);
	}
}
