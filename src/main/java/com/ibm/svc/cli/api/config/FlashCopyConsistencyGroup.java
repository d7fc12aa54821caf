/*
 * Holds one FlashCopy consistency group's id, name and status, keeping the status both as an int
 * code and as a string. Each constructor fills in whichever status form it is not given by calling
 * one of the two static converters, which map the same seven states back and forth. Once built,
 * the object does not change.
 */
package com.ibm.svc.cli.api.config;

import java.util.Map;

/**
 * A FlashCopy consistency group
 */
public class FlashCopyConsistencyGroup {
	/**
	 * A status of -1 means unrecognised; the other codes are not contiguous, so compare against
	 * the named constants rather than relying on their order.
	 */
	public static final int STATUS_UNKNOWN = -1;
	public static final String STR_STATUS_UNKNOWN = "unknown";

	public static final int STATUS_IDLE_OR_COPIED = 11;
	public static final String STR_STATUS_IDLE_OR_COPIED = "idle_or_copied";
	
	public static final int STATUS_PREPARING = 3;
	public static final String STR_STATUS_PREPARING = "preparing";
	
	public static final int STATUS_PREPARED = 4;
	public static final String STR_STATUS_PREPARED = "prepared";
	
	public static final int STATUS_COPYING = 5;
	public static final String STR_STATUS_COPYING = "copying";
	
	public static final int STATUS_STOPPED = 0x8001;
	public static final String STR_STATUS_STOPPED = "stopped";
	
	public static final int STATUS_SUSPENDED = 12;
	public static final String STR_STATUS_SUSPENDED = "suspended";
	
	public static final int STATUS_STOPPING = 0x8002;
	public static final String STR_STATUS_STOPPING = "stopping";
	
	private static final String ID =
					"id".toLowerCase();
	private static final String NAME =
					"name".toLowerCase();
	private static final String STATUS =
					"status".toLowerCase();
	private static final String AUTODELETE =
					"autodelete".toLowerCase();
	
	/**
	 * Defaults of -1 and "unknown" remain when the map constructor cannot parse the id.
	 */
	private int id = -1;
	private String name = null;
	private int status = -1;
	private String statusString = STR_STATUS_UNKNOWN;
	
	/**
	 * statusString keeps the caller's spelling while status is normalised, so "COPYING" gives a
	 * status of 5 but getStatusString still returns "COPYING". The string must be non-null.
	 */
	public FlashCopyConsistencyGroup(int id, String name, String status) {
		this.id = id;
		this.name = name;
		this.status = statusStringToInt(status);
		this.statusString = status;
	}
	
	/**
	 * An unrecognised code such as 99 gives statusString "unknown", but getStatus still returns
	 * 99.
	 */
	public FlashCopyConsistencyGroup(int id, String name, int status) {
		this.id = id;
		this.name = name;
		this.status = status;
		this.statusString = statusIntToString(status);
	}
	
	/**
	 * A missing or non-numeric id leaves id at -1. The map must contain a status entry, because
	 * statusStringToInt calls equalsIgnoreCase on that value.
	 */
	public FlashCopyConsistencyGroup(Map<String, String> map) {
		try {
			this.id = Integer.parseInt(map.get(ID));
		} catch (Throwable t) {
			// Empty
		}
		this.name = map.get(NAME);
		this.statusString = map.get(STATUS);
		this.status = statusStringToInt(this.statusString);
	}
	
	public int getId() {
		return this.id;
	}
	
	public String getName() {
		return this.name;
	}
	
	public int getStatus() {
		return this.status;
	}
	
	public String getStatusString() {
		return this.statusString;
	}
	
	/**
	 * Matching ignores case and stops at the first match; any other non-null text returns
	 * STATUS_UNKNOWN (-1).
	 */
	public static final int statusStringToInt(String strStatus) {
		if (strStatus.equalsIgnoreCase(STR_STATUS_IDLE_OR_COPIED)) {
			return STATUS_IDLE_OR_COPIED;
		} else if (strStatus.equalsIgnoreCase(STR_STATUS_PREPARING)) {
			return STATUS_PREPARING;
		} else if (strStatus.equalsIgnoreCase(STR_STATUS_PREPARED)) {
			return STATUS_PREPARED;
		} else if (strStatus.equalsIgnoreCase(STR_STATUS_COPYING)) {
			return STATUS_COPYING;
		} else if (strStatus.equalsIgnoreCase(STR_STATUS_STOPPED)) {
			return STATUS_STOPPED;
		} else if (strStatus.equalsIgnoreCase(STR_STATUS_SUSPENDED)) {
			return STATUS_SUSPENDED;
		} else if (strStatus.equalsIgnoreCase(STR_STATUS_STOPPING)) {
			return STATUS_STOPPING;
		}
		return STATUS_UNKNOWN;
	}
	
	/**
	 * The inverse of statusStringToInt for the seven known codes; any other code, including -1,
	 * yields "unknown".
	 */
	public static final String statusIntToString(int status) {
		String strStatus = STR_STATUS_UNKNOWN;
		switch (status) {
			case STATUS_IDLE_OR_COPIED:
				strStatus = STR_STATUS_IDLE_OR_COPIED;
				break;
			case STATUS_PREPARING:
				strStatus = STR_STATUS_PREPARING;
				break;
			case STATUS_PREPARED:
				strStatus = STR_STATUS_PREPARED;
				break;
			case STATUS_COPYING:
				strStatus = STR_STATUS_COPYING;
				break;
			case STATUS_STOPPED:
				strStatus = STR_STATUS_STOPPED;
				break;
			case STATUS_SUSPENDED:
				strStatus = STR_STATUS_SUSPENDED;
				break;
			case STATUS_STOPPING:
				strStatus = STR_STATUS_STOPPING;
				break;
			default:
				strStatus = STR_STATUS_UNKNOWN;
				break;
		}
		return strStatus;
	}
}
