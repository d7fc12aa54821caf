package com.ibm.svc.cli.api.config;

/**
 * A collection of relevant strings and int values
 * 
 *
 */
public abstract class SVCConstants {

	// Types for primary
	public static final String STR_PRIMARY_NA = "n/a";
	/**
	 * Each string is matched case-insensitively by primaryStringToInt and maps to the PRIMARY_
	 * value in the same position below.
	 */
	public static final String STR_PRIMARY_MASTER = "master";
	public static final String STR_PRIMARY_AUX = "aux";
	
	/**
	 * Indices for the primary strings above. -1 is left free for "unknown" in primaryStringToInt,
	 * so none of these may take it.
	 */
	public static final int PRIMARY_NA = 0;
	public static final int PRIMARY_MASTER = 1;
	public static final int PRIMARY_AUX = 2;
	
	// TYPES
	public static final String STR_COPY_TYPE_EMPTY_GROUP = "empty_group";
	/**
	 * Matched case-insensitively by copyTypeStringToInt and produced by copyTypeToString, so each
	 * string and its COPY_TYPE_ value must stay paired.
	 */
	public static final String STR_COPY_TYPE_METRO_MIRROR = "metro";
	public static final String STR_COPY_TYPE_GLOBAL_MIRROR = "global";
	
	/**
	 * The copy type values are not a contiguous range, so code must compare against these
	 * constants rather than loop over indices. Integer.MIN_VALUE is kept free as the "unknown"
	 * result.
	 */
	public static final int COPY_TYPE_EMPTY_GROUP = 32768;
	public static final int COPY_TYPE_METRO_MIRROR = 3;
	public static final int COPY_TYPE_GLOBAL_MIRROR = 2;
	
	/**
	 * Each state string pairs with the STATE_ value of the same name. stateStringToInt and
	 * stateToString must both change when one is added.
	 */
	public static final String STR_STATE_INCONSISTENT_STOPPED = "inconsistent_stopped";
	public static final String STR_STATE_INCONSISTENT_COPYING = "inconsistent_copying";
	public static final String STR_STATE_CONSISTENT_STOPPED = "consistent_stopped";
	public static final String STR_STATE_CONSISTENT_SYNCHRONIZED = "consistent_synchronized";
	public static final String STR_STATE_IDLING = "idling";
	public static final String STR_STATE_IDLING_DISCONNECTED = "idling_disconnected";
	public static final String STR_STATE_INCONSISTENT_DISCONNECTED = "inconsistent_disconnected";
	public static final String STR_STATE_CONSISTENT_DISCONNECTED = "consistent_disconnected";
	public static final String STR_STATE_EMPTY = "empty";
	
	
	/**
	 * STATE_NONE is the unknown result of stateStringToInt and is the only value here that
	 * stateToString maps to null.
	 */
	public static final int STATE_NONE = -1;
	public static final int STATE_IDLING = 0;
	public static final int STATE_IDLING_DISCONNECTED = 1;
	public static final int STATE_CONSISTENT_SYNCHRONIZED = 2;
	public static final int STATE_CONSISTENT_DISCONNECTED = 3;
	public static final int STATE_CONSISTENT_STOPPED = 4;
	public static final int STATE_INCONSISTENT_COPYING = 5;
	public static final int STATE_INCONSISTENT_DISCONNECTED = 6;
	public static final int STATE_INCONSISTENT_STOPPED = 7;
	public static final int STATE_EMPTY = 8;
	
	// Status
	public static final String STR_STATUS_UNKNOWN = "";
	public static final String STR_STATUS_ONLINE = "online";
	public static final String STR_STATUS_PRIMARY_OFFLINE = "primary_offline";
	public static final String STR_STATUS_SECONDARY_OFFLINE = "secondary_offline";

	/**
	 * The unknown status is -1, so the real statuses must stay at 0 and above.
	 */
	public static final int STATUS_UNKNOWN = -1;
	public static final int STATUS_ONLINE = 0;
	public static final int STATUS_PRIMARY_OFFLINE = 1;
	public static final int STATUS_SECONDARY_OFFLINE = 2;

	// Sync
	public static final String STR_SYNC_NOT_DEFINED 	= "";
	public static final String STR_SYNC_NA 		= "n/a";
	public static final String STR_SYNC_IN_SYNC 		= "in_sync";
	public static final String STR_SYNC_OUT_OF_SYNC 	= "out_of_sync";

	/**
	 * The sync values keep -1 for "not defined" and 0 for the "n/a" string, so these two outcomes
	 * stay distinct.
	 */
	public static final int SYNC_NOT_DEFINED = -1;
	public static final int SYNC_NA = 0;
	public static final int SYNC_IN_SYNC = 1;
	public static final int SYNC_OUT_OF_SYNC = 2;
	

	/**
	 * Map the string representing the primary to enumerated value
	 * @param primary
	 * @return the primary value, or -1 if unknown
	 */
	public static int primaryStringToInt(String primary) {
		
		// Starts as -1 so that null or unmatched input falls through to it. equalsIgnoreCase on a
		// constant returns false for null, so no null check is needed.
		int rc = -1;
		if (STR_PRIMARY_NA.equalsIgnoreCase(primary)) {
			rc = SVCConstants.PRIMARY_NA;
		} else
		if (STR_PRIMARY_MASTER.equalsIgnoreCase(primary)) {
			rc = SVCConstants.PRIMARY_MASTER;
		} else
		if (STR_PRIMARY_AUX.equalsIgnoreCase(primary)) {
			rc = SVCConstants.PRIMARY_AUX;
		}
		
		return rc;

	}

	/**
	 * Map the string representing the state to enumerated value
	 * @param state
	 * @return the state value, or STATE_NONE if unknown
	 */
	public static int stateStringToInt(String state) {
		
		// The first match wins. Every state string is distinct, so the order of the tests does not
		// change the result.
		int rc = STATE_NONE;
		if (STR_STATE_CONSISTENT_DISCONNECTED.equalsIgnoreCase(state)) {
			rc = SVCConstants.STATE_CONSISTENT_DISCONNECTED;
		} else
		if (STR_STATE_CONSISTENT_STOPPED.equalsIgnoreCase(state)) {
			rc = SVCConstants.STATE_CONSISTENT_STOPPED;
		} else
		if (STR_STATE_CONSISTENT_SYNCHRONIZED.equalsIgnoreCase(state)) {
			rc = SVCConstants.STATE_CONSISTENT_SYNCHRONIZED;
		} else
		if (STR_STATE_IDLING.equalsIgnoreCase(state)) {
			rc = SVCConstants.STATE_IDLING;
		} else
		if (STR_STATE_IDLING_DISCONNECTED.equalsIgnoreCase(state)) {
			rc = SVCConstants.STATE_IDLING_DISCONNECTED;
		} else
		if (STR_STATE_INCONSISTENT_COPYING.equalsIgnoreCase(state)) {
			rc = SVCConstants.STATE_INCONSISTENT_COPYING;
		} else
		if (STR_STATE_INCONSISTENT_DISCONNECTED.equalsIgnoreCase(state)) {
			rc = SVCConstants.STATE_INCONSISTENT_DISCONNECTED;
		} else
		if (STR_STATE_INCONSISTENT_STOPPED.equalsIgnoreCase(state)) {
			rc = SVCConstants.STATE_INCONSISTENT_STOPPED;
		} else 
		if (STR_STATE_EMPTY.equalsIgnoreCase(state)) {
			rc = SVCConstants.STATE_EMPTY;
		} else 
			rc = STATE_NONE;
		
		return rc;

	}


	/**
	 * Map the string representing the sync to enumerated value
	 * @param state
	 * @return the sync value, or SYNC_NOT_DEFINED if unknown
	 */
	public static int syncStringToInt(String state) {
		
		// Null or an unmatched string gives SYNC_NOT_DEFINED. A literal "n/a" gives SYNC_NA, which
		// is a different value.
		int rc = SYNC_NOT_DEFINED;
		if (STR_SYNC_NA.equalsIgnoreCase(state)){
			rc = SYNC_NA;
		} else
		if (STR_SYNC_IN_SYNC.equalsIgnoreCase(state)){
			rc = SYNC_IN_SYNC;
		} else
		if (STR_SYNC_OUT_OF_SYNC.equalsIgnoreCase(state)){
			rc = SYNC_OUT_OF_SYNC;
		} else rc = SYNC_NOT_DEFINED;
		
		return rc;

	}
	

	/**
	 * Map the string representing the status to enumerated value
	 * @param state
	 * @return the status value, or STATUS_UNKNOWN if unknown
	 */
	public static int statusStringToInt(String state) {
		
		// Null or any text other than the three known statuses gives STATUS_UNKNOWN.
		int rc = STATUS_UNKNOWN;
		if (STR_STATUS_ONLINE.equalsIgnoreCase(state)){
			rc = STATUS_ONLINE;
		} else
		if (STR_STATUS_PRIMARY_OFFLINE.equalsIgnoreCase(state)){
			rc = STATUS_PRIMARY_OFFLINE;
		} else
		if (STR_STATUS_SECONDARY_OFFLINE.equalsIgnoreCase(state)){
			rc = STATUS_SECONDARY_OFFLINE;
		} else rc = STATUS_UNKNOWN;
		
		return rc;
	}

	/**
	 * Map the string representing the copy type to an int value
	 * @param type
	 * @return the copy type value, or Integer.MIN_VALUE if unknown
	 */
	public static int copyTypeStringToInt(String type) {
		
		// Integer.MIN_VALUE marks an unknown type because it matches none of the COPY_TYPE_
		// values.
		int rc = Integer.MIN_VALUE;
		if (SVCConstants.STR_COPY_TYPE_GLOBAL_MIRROR.equalsIgnoreCase(type)) {
			rc = SVCConstants.COPY_TYPE_GLOBAL_MIRROR;
		} else
		if (SVCConstants.STR_COPY_TYPE_METRO_MIRROR.equalsIgnoreCase(type)) {
			rc = SVCConstants.COPY_TYPE_METRO_MIRROR;
		} else
		if (SVCConstants.STR_COPY_TYPE_EMPTY_GROUP.equalsIgnoreCase(type)) {
			rc = SVCConstants.COPY_TYPE_EMPTY_GROUP;
		}
		
		return rc;
	}

	/**
	 * Map int value to String for copy type
	 * @param type
	 * @return the copy type string, or null if unknown
	 */
	public static String copyTypeToString(int type) {
		
		// Callers must handle null for any int that is not one of the three COPY_TYPE_ constants.
		String rc = null;
		if (SVCConstants.COPY_TYPE_GLOBAL_MIRROR == type) {
			rc = STR_COPY_TYPE_GLOBAL_MIRROR;
		} else
		if (SVCConstants.COPY_TYPE_METRO_MIRROR == type) {
			rc = STR_COPY_TYPE_METRO_MIRROR;
		} else
		if (SVCConstants.COPY_TYPE_EMPTY_GROUP == type) {
			rc = STR_COPY_TYPE_EMPTY_GROUP;
		} 

		return rc;
	}

	/**
	 * Map the enumerated state value to its string representation
	 * @param state
	 * @return the state string, or null if unknown
	 */
	public static String stateToString(int state) {
		
		
		// Inverse of stateStringToInt. For example, 4 gives "consistent_stopped". STATE_NONE and
		// any value outside 0..8 give null.
		String rc = null;
		if (SVCConstants.STATE_CONSISTENT_DISCONNECTED == state) {
			rc = STR_STATE_CONSISTENT_DISCONNECTED;
		} else
		if (SVCConstants.STATE_CONSISTENT_STOPPED == state) {
			rc = STR_STATE_CONSISTENT_STOPPED;
		} else
		if (SVCConstants.STATE_CONSISTENT_SYNCHRONIZED ==  state) {
			rc = STR_STATE_CONSISTENT_SYNCHRONIZED;
		} else
		if (SVCConstants.STATE_IDLING == state) {
			rc = STR_STATE_IDLING;
		} else
		if (SVCConstants.STATE_IDLING_DISCONNECTED == state) {
			rc = STR_STATE_IDLING_DISCONNECTED;
		} else
		if (SVCConstants.STATE_INCONSISTENT_COPYING == state) {
			rc = STR_STATE_INCONSISTENT_COPYING;
		} else
		if (SVCConstants.STATE_INCONSISTENT_DISCONNECTED == state) {
			rc = STR_STATE_INCONSISTENT_DISCONNECTED;
		} else
		if (SVCConstants.STATE_INCONSISTENT_STOPPED == state) {
			rc = STR_STATE_INCONSISTENT_STOPPED;
		} else
		if (SVCConstants.STATE_EMPTY == state) {
			rc = STR_STATE_EMPTY;
		}
		
		return rc;

	}

	

}
