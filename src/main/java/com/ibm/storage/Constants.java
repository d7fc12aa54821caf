package com.ibm.storage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared formats of the log and trace files.
 */
public class Constants {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS Z";

	/** The time stamp that starts a log line, e.g. "2024-05-01 13:45:10.123 +0200 ". */
	public static String buildFormattedDateStr(long millis) {
		// SimpleDateFormat keeps state while formatting, so a new one is made for each call rather
		// than shared. Z prints the local offset.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date(millis)) + " ";
	}
}
