package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.application.results.NIPeerConfigurationResult;

/**
 * Specifies the peer machines that were either established as a paired relationship with the current host, or the peer machines 
 * that a network relationship may be able to be established.
 */
public class NIPeerConfigurationResultImpl
    extends NIResultImpl
    implements NIPeerConfigurationResult
{
    /**
     * The payload may be null, and toString prints it as "null".
     */
    private static final long serialVersionUID = 1;

    /**
     * Payload information of the result.  Contains information about the peer 
     * relationship between the erp machines
     */
    NIPeerConfigurationElement config;
    
    /**
     * Constructor. Instantiates an NIPeerConfigurationResult object.
     */
    public NIPeerConfigurationResultImpl(NIPeerConfigurationElement config, boolean theSuccess, long theErrorCode)
    {
        super(theSuccess, theErrorCode);
        this.config = config;
    }

    /**
     * Return info about the peer relationship between the machines
     * @return the peer configuration
     */
    public NIPeerConfigurationElement getPeerConfiguration()
    { return config; }
    
    
    /**
     * The result followed by the peer configuration.
     */
    public String toString() 
    {
        StringBuffer buff = new StringBuffer(super.toString());
        buff.append(" [");
        // Guarded so that printing a result without a configuration does not throw.
        buff.append(config != null ? config.toString() : "null");
        buff.append("]");
        return buff.toString();
    }

}
