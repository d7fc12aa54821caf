package com.ibm.csm.common;

/** 
 * This interface contains a collection of constants used by high-availability 
 * classes.
 */
public interface HAConstants {

	/**
	 * The current revision number.
	 */
	public static final int VERSION_CURRENT                 = 69271552;   // 4210 0000 rev
	
	/**
	 * The text to be used to identify the server as having an 
	 * ACTIVE or STANDBY role
	 */
	public static final String SERVER_ROLE_UNKNOWN          	= "UNKNOWN";
	/**
	 * The int codes are indexes into SERVER_ROLE_STRING_ARRAY, so codes and array order must stay
	 * in step.
	 */
	public static final short SERVER_ROLE_INT_UNKNOWN          	= 0;
	public static final String SERVER_ROLE_ACTIVE            	= "ACTIVE"; 
	public static final short SERVER_ROLE_INT_ACTIVE	        = 1;
    public static final String SERVER_ROLE_STANDBY             	= "STANDBY"; 
    public static final short SERVER_ROLE_INT_STANDBY          	= 2;
	
    /**
     * Int to String map for SERVER_ROLE
     */
    public static final String[] SERVER_ROLE_STRING_ARRAY = 
    { SERVER_ROLE_UNKNOWN, SERVER_ROLE_ACTIVE, SERVER_ROLE_STANDBY };

	/**
	 * The HA status for the CSM system is any of the constants listed.
	 */
	public static final String HA_STATUS_UNKNOWN            	= "Unknown";
	public static final String HA_STATUS_NO_STANDBY             = "No Standby";
    public static final String HA_STATUS_SYNC_PENDING           = "Synchronization Pending"; 
    public static final String HA_STATUS_SYNCHRONIZED           = "Synchronized"; 
    public static final String HA_STATUS_DISCONNECTED           = "Disconnected";
    public static final String HA_STATUS_DISCONNECTED_CONSISTENT = "Disconnected Consistent";
    public static final String HA_STATUS_CONNECTED              = "Connected";
    
    /**
     * State values used to indicate connectivity and synchronization status.
     */
    public static final int HA_STATE_OFFLINE                = 0x00;
    public static final int HA_STATE_SYNCHRONIZED           = 0x01;
    public static final int HA_STATE_CONSISTENT_OFFLINE     = 0x02;
    public static final int HA_STATE_SYNC_CONFIGURING       = 0x03;
    public static final int HA_STATE_SYNC_INITIALIZING      = 0x04;
    public static final int HA_STATE_SYNC_PENDING           = 0x05;
    public static final int HA_STATE_SYNCING_FAILURE        = 0x06;
    public static final int HA_STATE_CONNECTED              = 0x08;

    
	/**
	 * Display names for the high-availability commands; callers may compare against them, so
	 * changing the text changes matching.
	 */
	public static final String COMMAND_RECONNECT               	= "Reconnect";
	public static final String COMMAND_DEFINE_STANDBY      	    = "Define Standby";
	public static final String COMMAND_REMOVE_STANDBY       	= "Remove Standby";
	public static final String COMMAND_REMOVE_ACTIVE        	= "Remove Active";
	public static final String COMMAND_SET_SERVER_AS_STANDBY	= "Set this Server as Standby";
	public static final String COMMAND_TAKEOVER             	= "Takeover";
}
