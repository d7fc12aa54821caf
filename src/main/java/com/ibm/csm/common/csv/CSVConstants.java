/*
 * Holds the CSV delimiter characters and line endings. NEWLINE uses the JVM line.separator
 * property, or "\n" when that property is absent.
 */
package com.ibm.csm.common.csv;

public class CSVConstants {
	public static final char CSV_COLUMN_DELIMETER = ',';
	public static final char CSV_COMMENT_DELIMETER = '#';
	
	public static final String NEWLINE = System.getProperty("line.separator", "\n");
	public static final String WINDOWS_NEWLINE = "\r\n";
	public static final String UNIX_NEWLINE = "\n";
	
}
