package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;

/**
 * 
 * Contains all available information for all SNMP managers.
 */
public final class SNMPManagersResult extends CmdResult
{
    /** Serial version id  */
    private static final long serialVersionUID = 17168131981100602L;

    /**
     * List of managers
     */
    String[] managers = {}; 
    
    /**
     * List of manager ports
     */
    private int[] ports = {};
    
    /**
     * Empty constructor
     */
    public SNMPManagersResult() {}
    
    /**
     * Constructor
     * 
     * @csm:paramList
     * @csm.param            managers
	 *@csm.required 
     * @csm.param            ports
     * @csm.required 
     * @csm:paramList
     */
    public SNMPManagersResult(String[] managers, int[] ports) 
    {
        // The two arrays are kept as given; nothing checks that they are non-null or of equal
        // length, so pairing by index is up to the caller.
        this.managers = managers;
        this.ports = ports;
    }
    
	/**
     * @return the managers
     */
    public String[] getManagers()
    {
        return this.managers;
    }
        
    /**
     * @return the ports
     */
    public int[] getManagerPorts()
    {
        return this.ports;
    }    
}
