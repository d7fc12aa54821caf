/*
 * Abstract base for ESCON candidate connections. It passes the source port up to
 * NIPPRCCandidateConnectionImpl and keeps one extra byte, the attached logical address, which
 * subclasses supply through the constructor and read back through the protected getter.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIESCONCandidateConnection;
import com.ibm.storage.ess.ni.identifiers.NIESCONPortID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public abstract class NIESCONCandidateConnectionImpl 
        extends NIPPRCCandidateConnectionImpl
        implements NIESCONCandidateConnection,Serializable 
{
	private final static long serialVersionUID = 0x1L;
	private final static Logger logger =  NILoggerFactory.getLogger(NIESCONCandidateConnectionImpl.class);

	/**
	 * Set once in the constructor and never changed here.
	 */
	private byte attachedLogicalAddress;
	
    protected NIESCONCandidateConnectionImpl(NIESCONPortID sourcePort, 
    		                                 byte attachedLogicalAddress ) 
    {
        super(sourcePort);
        this.attachedLogicalAddress = attachedLogicalAddress;
    }
    
    /**
     * Protected, so only subclasses and classes in this package can read the address.
     */
    protected byte getAttachedLogicalAddress() 
    {
    	return attachedLogicalAddress;
    }

}
