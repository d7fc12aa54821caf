package com.ibm.ess.api.tools;

/**
 * Simple helper to prevent clients from having to 
 * build and maintain this information.
 */
public final class HeartbeatHelper
{
    /**
     * The default freeze timeout used by commands that 
     * do not specify one.
     */
    public static final int DEFAULT_FREEZE_TIMEOUT_SECS = 120;
    
    /**
     * The minimum freeze timeout that is supported. 
     */
    public static final int MIN_SUPPORTED_FREEZE_TIMEOUT_SECS = 60;
    /**
     * Runtime in seconds required by the client to initiate 
     * the FREEZE command.
     */
    public static final int FREEZE_COMMAND_RUNTIME_SECS = 15;
    /**
     * Modifier for deriving the client heartbeat from the
     * freeze timeout; currently unused.
     */
    private static final double CLIENT_MODIFIER = .6;
    /**
     * The fixed heart beat to set for the client, in ms.
     */
    private static final int CLIENT_HEARTBEAT_MS = 8000;
    
    /***
     * Client heartbeat may have no more than this many seconds.
     * 
     * @param freezeTimeoutSecs the freezeTimeout specified on the 
     * freeze operation, in secs.
     * @return the new client heartbeat, in seconds.
     */
    public static final int calcClientHeartbeatSecs(int freezeTimeoutSecs)
    {
    	int mostClientMsec = HeartbeatHelper.calcClientHeartbeatMs(freezeTimeoutSecs);
        // Integer division drops any part of a second, so 8000 ms gives 8.
        int convertToSecs = mostClientMsec / 1000;

        return(convertToSecs);
    }
    
    /***
     * Server heartbeat may have no more than this many seconds.
     * 
     * @param freezeTimeoutSecs the freezeTimeout specified on the 
     * freeze operation in secs
     * @return the new server heartbeat, in seconds.
     */
    public static final int calcServerHeartbeatSecs(int freezeTimeoutSecs)
    {
        int mostClientMsec = HeartbeatHelper.calcServerHeartbeatMs(freezeTimeoutSecs);
        // For the default timeout, 97000 ms gives 97 s.
        int convertToSecs = mostClientMsec / 1000;

        return(convertToSecs);
    }
    
    /***
     * Client heartbeat may have no more than this many millisecs.
     * The freeze timeout is currently not used.
     * 
     * @param freezeTimeoutSecs the freezeTimeout specified on the 
     * freeze operation, in secs.
     * @return the new client heartbeat, in ms.
     */
    public static final int calcClientHeartbeatMs(int freezeTimeoutSecs)
    {
    	// The argument is ignored, so the result is always 8000 ms whatever the timeout.
    	int mostClientMsec = CLIENT_HEARTBEAT_MS;    	
        return(mostClientMsec);
    }
    
    /***
     * Server heartbeat may have no more than this many millisecs:
     * the freeze timeout less the freeze command runtime and the
     * client heartbeat.
     * 
     * @param freezeTimeoutSecs the freezeTimeout specified on the 
     * freeze operation in secs.
     * @return the new server heartbeat, in ms.
     */
    public static final int calcServerHeartbeatMs(int freezeTimeoutSecs)
    {
    	// CLIENT_HEARTBEAT_MS / 1000 is 8, so the default of 120 s gives (120 - 15 - 8) * 1000 =
    	// 97000 ms and the minimum of 60 s gives 37000 ms. A timeout of 23 s or less gives zero or
    	// a negative value. No bounds are checked.
    	int mostServerMsec = (freezeTimeoutSecs - FREEZE_COMMAND_RUNTIME_SECS - (CLIENT_HEARTBEAT_MS/1000) ) * 1000;    	
    	return(mostServerMsec);
    }
}
