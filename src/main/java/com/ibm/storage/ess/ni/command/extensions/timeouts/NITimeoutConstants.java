package com.ibm.storage.ess.ni.command.extensions.timeouts;

/**
 * This interface holds all the upper level timeouts
 * used for the determining how long the commands
 * can run before they have timed out.
 *
 */
public interface NITimeoutConstants {
    /**
     * All timeouts are in milliseconds; ONE_MINUTE is 60000.
     */
    public static final long ONE_MINUTE = 1000L * 60;
    public static final long ONE_SECOND = 1000L;
    
    public static final long SET_SUBSCRIBER_TIMEOUT = 5 * ONE_MINUTE;
    public static final long SECURITY_SERVICE_TIMEOUT = 5 * ONE_MINUTE;
    public static final long INITIAL_CONFIG_SERVICE_TIMEOUT = 5 * ONE_MINUTE;
    public static final long ESSNI_SERVICE_TIMEOUT = 5 * ONE_MINUTE;
    public static final long DOMAIN_SERVICE_GETS_TIMEOUT = 5 * ONE_MINUTE;
    public static final long DEFAULT_COMMAND_TIMEOUT = 15 * ONE_MINUTE;
    public static final long GET_PEER_HMC_TIMEOUT = 20 * ONE_SECOND;    
    public static final long GET_STORAGE_PLEX_TIMEOUT = 20 * ONE_SECOND;
    public static final long FASTCCW_TIMEOUT = 30 * ONE_SECOND;
    /**
     * The 130-minute ceiling is 7800000 ms and is referenced as the repository creation maximum.
     */
    public static final long MAX_COMMAND_TIMEOUT = 130 * ONE_MINUTE;
    public static final long NULL_METHOD_COMMAND_TIMEOUT = 5 * ONE_MINUTE;
}
