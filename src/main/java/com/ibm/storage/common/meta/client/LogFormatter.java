/*
 * Formats a java.util.logging record as one line: the formatted timestamp, the short class name in
 * brackets, the method name in brackets, the message and a newline.
 */
package com.ibm.storage.common.meta.client;

import com.ibm.storage.Constants;

import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {
	public String format(LogRecord record) {
		String msg = "";
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(record.getMillis());
		msg += Constants.buildFormattedDateStr(record.getMillis());
		String className = record.getSourceClassName();
		int lix;
		if (className != null) {
			// Keeps only the part after the last dot, e.g. "a.b.Foo" gives "Foo"; a name ending in
			// a dot stays whole, and a null name prints as "null".
			if ((lix = className.lastIndexOf('.')) != -1) {
				if (lix < (className.length() - 1)) {
					className = className.substring(lix + 1);
				}
			}
		}
		msg += "[" + className + "] ";
		msg += "[" + record.getSourceMethodName() + "] ";
		msg += record.getMessage();
		msg += "\n";
		return msg;
	}
}
