package com.ibm.replication.util;

/**
 * Checks of names given by users.
 */
public final class Validation {

	private Validation() {
	}

	/**
	 * A session name holds letters, digits, underscores, hyphens and periods only.
	 */
	public static boolean isValidSessionNameChars(String name) {
		// Null and empty names are rejected. Character.isLetterOrDigit also accepts non-ASCII
		// letters and digits.
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.') {
				return false;
			}
		}
		return true;
	}
}
