package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.ServerConfig;

/*
 * The class describes the result of a ServerMapping and the status of the ServerConfig of the storage device.
 * 
 */
public final class ServerMappingResult extends HWCmdResult {
	
	private static final long serialVersionUID = 178924763635740002L;
	private int[] connectionStates;   		// Use for list of connection states
		
	/**
	 * This field is final and always set to a non-null array, so getTheResults never returns null.
	 */
	private final ServerMappingResult[] theResults;   // Use for code spitout
	
    private ServerConfig serverConfig;

	public ServerMappingResult() {
        super("IWNH1000I", new String[0]);
        theResults = new ServerMappingResult[0];
        serverConfig = null;
    }
	
	/**
     * Simple constructor, intended for use after error occurs, so
     * MSGKEY and parms must be provided.
     */
    public ServerMappingResult(String MSGNUM, String[] THISONE) {
        // A null key or null parameters are passed through without being checked.
        this(MSGNUM, THISONE, new ServerMappingResult[0]);

    }
    
    public ServerMappingResult(String MSGNUM, String[] THISONE, ServerMappingResult[] theResults) {
        super(MSGNUM, THISONE);
        // A null array becomes an empty one, so callers can loop over the results without a null
        // check.
        if (theResults == null) {
            theResults = new ServerMappingResult[0];
        }
        this.theResults = theResults;
    }
    
    /*
     * creates a ServerMappingResult with an array of connection states 
     */
    
    public ServerMappingResult(int[] connectionStates) {
		super("IWNH1000I", new String[0]);
		// The array is stored without copying; connectionStates stays null in the other
		// constructors.
		this.connectionStates = connectionStates;
		this.theResults = new ServerMappingResult[0];
    }
	
    
	/*
     * returns the array of connection states
     */    
    public int[] getConnectionStates() {
		return connectionStates;
    }
    
    /*
     * sets the array of connection states
     */
    public void setConnectionStates(int[] connectionStates) {
		this.connectionStates = connectionStates;
    }
	
    /*
     * Returns the multiple results contained within this object
     */
    public ServerMappingResult[] getTheResults() {
        // The array is shared, not copied; it is final, but its contents can still be changed.
        return this.theResults;
    }
    
	/**
     * Get the serverconfig
     * @return the serverconfig
     */
    public final ServerConfig getServerConfig() {
    	return serverConfig;
    }
    
    /**
     * Set the serverconfig
     * @param serverConfig
     */
    public final void setServerConfig(ServerConfig serverConfig) {
    	this.serverConfig = serverConfig;
    }

}
