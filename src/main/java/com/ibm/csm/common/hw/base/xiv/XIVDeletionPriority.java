/*
 * Deletion priorities one to four, each tied to its int value. PRIORITY_UNKNOWN, with value -1, is
 * returned for any number or text that matches none of them.
 */
package com.ibm.csm.common.hw.base.xiv;

public enum XIVDeletionPriority {
	PRIORITY_UNKNOWN(-1),
	PRIORITY_ONE(1),
	PRIORITY_TWO(2),
	PRIORITY_THREE(3),
	PRIORITY_FOUR(4);

	private int intval;

	XIVDeletionPriority(int v) { this.intval = v; }

	public int toInt() { return intval; }
	public static XIVDeletionPriority fromInt(int v) {
		for (XIVDeletionPriority val : XIVDeletionPriority.values()) {
			if (val.toInt() == v) {
				return val;
			}
		}
		return PRIORITY_UNKNOWN;
	}
	/**
	 * A non-numeric string such as "high" gives PRIORITY_UNKNOWN instead of an exception, and "-1"
	 * maps to it through fromInt.
	 */
	public static XIVDeletionPriority fromString(String v) {
		try {
			return fromInt(Integer.parseInt(v));
		} catch (NumberFormatException nfe) {
			return PRIORITY_UNKNOWN;
		}
	}
}
