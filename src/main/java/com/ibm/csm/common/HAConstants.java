package com.ibm.csm.common;

/**
 * Provides various constants with respect to HSG's (High Availability Group).
 * 
 */
public interface HAConstants
{

	/**
	 * This is the latest version of the HA code.
	 */
	static public final int VERSION_CURRENT = 0x05114000;

	// ***************************************************************************
	// * HA Roles
	// ***************************************************************************

	/**
	 * HA Role Unknown
	 */
	static public final String SERVER_ROLE_UNKNOWN =  "UNKNOWN";
	/**
	 * Role codes start at 0 and have no gaps so they can index SERVER_ROLE_STRING_ARRAY. A new
	 * role needs the next free code and a matching name appended at the end of that array.
	 */
	static public final short SERVER_ROLE_INT_UNKNOWN = 0;
	/**
	 * HA Role Active 
	 */
	static public final String SERVER_ROLE_ACTIVE =  "ACTIVE";
	/**
	 * Searching SERVER_ROLE_STRING_ARRAY for "ACTIVE" yields index 1, the same value as this code,
	 * so a role can be converted between its string and short forms.
	 */
	static public final short SERVER_ROLE_INT_ACTIVE = 1;

	/**
	 * HA Role Standby
	 */
	static public final String SERVER_ROLE_STANDBY =  "STANDBY";
	static public final short SERVER_ROLE_INT_STANDBY = 2;

	/**
	 * Each role's index in this array equals its SERVER_ROLE_INT_* code, so
	 * SERVER_ROLE_STRING_ARRAY[SERVER_ROLE_INT_STANDBY] is "STANDBY" at index 2. Reordering
	 * entries, or inserting one in the middle, would map existing codes to the wrong name.
	 */
	static public final String[] SERVER_ROLE_STRING_ARRAY = 
		new String[] {SERVER_ROLE_UNKNOWN, SERVER_ROLE_ACTIVE, SERVER_ROLE_STANDBY};
	
	// ***************************************************************************
	// * HA Statuses
	// ***************************************************************************

	/**
	 * HA Status Unknown
	 */
	static public final String HA_STATUS_UNKNOWN =  "Unknown";

	/**
	 * HA Status No Standby 
	 */
	static public final String HA_STATUS_NO_STANDBY =  "No Standby";

	/**
	 * HA Status Synchronization Pending 
	 */
	static public final String HA_STATUS_SYNC_PENDING =  "Synchronization Pending";

	/**
	 * HA Status Synchronized 
	 */
	static public final String HA_STATUS_SYNCHRONIZED =  "Synchronized";

	/**
	 * HA Status Disconnected
	 */
	static public final String HA_STATUS_DISCONNECTED =  "Disconnected";

	/**
	 * HA Status Disconnected Consistent
	 */
	static public final String HA_STATUS_DISCONNECTED_CONSISTENT =  "Disconnected Consistent";

	/**
	 * HA Status Connected 
	 */
	static public final String HA_STATUS_CONNECTED = "Connected";

	// ***************************************************************************
	// * HA States
	// ***************************************************************************
	/**
	 * HA State: CSM Server is offline or inaccessible.
	 */
	static public final int HA_STATE_OFFLINE = 0;

	/**
	 * HA State: HA Servers are connected and synchronized.
	 */
	static public final int HA_STATE_SYNCHRONIZED = 1;

	/**
	 * HA State: HA Servers are disconnected, but database has consistent data.
	 */
	static public final int HA_STATE_CONSISTENT_OFFLINE = 2;

	/**
	 * HA State: Servers are configuring for a transition to a state of 
	 * synchronization.
	 */
	static public final int HA_STATE_SYNC_CONFIGURING = 3;

	/**
	 * HA State: Servers are initializing for a transition to a state of 
	 * synchronization.
	 */
	static public final int HA_STATE_SYNC_INITIALIZING = 4;

	/**
	 * HA State: Servers are establishing full synchronization.
	 */
	static public final int HA_STATE_SYNC_PENDING = 5;

	/**
	 * HA State: Servers are in a failure state for synchronization.
	 */
	static public final int HA_STATE_SYNCING_FAILURE = 6;

	/**
	 * HA State: Servers are in a transitional state of connecting.
	 */
	static public final int HA_STATE_CONNECTED = 8;
	
	// ***************************************************************************
	// * HA Commands
	// ***************************************************************************
	static public final String COMMAND_RECONNECT = "Reconnect";
	static public final String COMMAND_DEFINE_STANDBY = "Define Standby";
	static public final String COMMAND_REMOVE_STANDBY = "Remove Standby";
	static public final String COMMAND_REMOVE_ACTIVE = "Remove Active";
	static public final String COMMAND_SET_SERVER_AS_STANDBY = "Set this Server as Standby";
	static public final String COMMAND_TAKEOVER = "Takeover";
}
