package com.ibm.csm.server.db.objects;

import com.ibm.csm.common.policy.CopyRules;

/**
 * This is a database object
 *
 */
public class SessionLocal
{
    private CopyRules copyRules;
    private String description;
    private String sessionName;
    private String state;
    
    private int numActiveDrivers = 0; //DEFAULT MAYBE OVERRIDDEN
    private boolean inuse = false; //DEFAULT MAYBE OVERRIDDEN
    private boolean ingenerate = false; //DEFAULT MAYBE OVERRIDDEN
    /**
     * Null may be passed here and is returned as given by the getter; callers must check for null
     * before use.
     */
    private String cmdBeingProcessed = null;  //DEFAULT MAYBE OVERRIDDEN
    /**
     * Null may be passed here and is returned as given by the getter; callers must check for null
     * before use.
     */
    private String productionRole = null;  //DEFAULT MAYBE OVERRIDDEN

    /**
     * Constructor
     *
     * @param sessionName
     * @param description
     * @param copyRules
     * @param state
     * @param numActiveDrivers
     * @param inuse
     * @param ingenerate
     * @param cmdBeingProcessed
     * @param productionRole
     */
    public SessionLocal( String sessionName, String description, CopyRules copyRules, String state, int numActiveDrivers, boolean inuse, boolean ingenerate, String cmdBeingProcessed, String productionRole )
    {
        this.sessionName = sessionName;
        this.description = description;
        this.copyRules = copyRules;
        this.state = state;
        // Stored unchecked; nothing here stops a negative count.
        this.numActiveDrivers = numActiveDrivers;
        this.inuse = inuse;
        this.ingenerate = ingenerate;
        this.cmdBeingProcessed = cmdBeingProcessed;
        this.productionRole = productionRole;
    }

    /**
     * Retrieve copyrule
     *
     * @return get copyrules
     */
    public CopyRules getCopyRules()
    {
        return copyRules;
    }

    /**
     * Return description
     *
     * @return return description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Return the session name
     *
     * @return retreive sessionName
     */
    public String getSessionName()
    {
        return sessionName;
    }

    /**
     * Check if ingenerate
     * @return true if ingenerate
     */
    public boolean isIngenerate()
    {
        return ingenerate;
    }

    /**
     * Check if this session is in use
     * @return true if in use
     */
    public boolean isInuse()
    {
        return inuse;
    }

    /**
     * Retrieve the active number of drivers
     * @return the active number of drivers
     */
    public int getNumActiveDrivers()
    {
        return numActiveDrivers;
    }

    /**
     * Retrieve current state
     * @return the current state
     */
    public String getState()
    {
        return state;
    }

    /**
     * Retrieve command being processed
     * @return the command being processed
     */
    public String getCmdBeingProcessed()
    {
        return cmdBeingProcessed;
    }
    
    /**
     * Retrieve the production role of this session
     * @return the production role
     */
    public String getProductionRole()
    {
        return productionRole;
    }
    
}
