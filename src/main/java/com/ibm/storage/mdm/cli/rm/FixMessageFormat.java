package com.ibm.storage.mdm.cli.rm;

/**
 * Message texts of the bundles are written with plain apostrophes; MessageFormat takes a single
 * apostrophe as a quote, so each lone apostrophe is doubled before formatting.
 */
public class FixMessageFormat {
	/**
	 * Doubles only apostrophes with no apostrophe on either side. "it's {0}" becomes "it''s {0}",
	 * and running it again changes nothing more.
	 */
	public static String fixPattern(String pattern) {
		if (pattern == null) {
			return null;
		}
		return pattern.replaceAll("(?<!')'(?!')", "''");
	}
}
