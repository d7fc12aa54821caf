/*
 * Describes a direct ESCON candidate connection from a source port to a target port. The attached
 * ESS is derived from the target port, and the link destination address is fixed. toString
 * assembles a multi-line description from the source port held by the superclass and from the
 * target.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIESCONDirectCandidateConnection;
import com.ibm.storage.ess.ni.identifiers.NIESCONPortID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIESCONDirectCandidateConnectionImpl 
       extends NIESCONCandidateConnectionImpl
       implements NIESCONDirectCandidateConnection,Serializable 
{
	private final static long serialVersionUID = 0x1L;
	private final static Logger logger =  NILoggerFactory.getLogger(NIESCONDirectCandidateConnectionImpl.class);
	
	private NIESCONPortID target;

    public NIESCONDirectCandidateConnectionImpl(NIESCONPortID sourcePort, 
    		                                    NIESCONPortID target,
    		                                    byte attachedLogicalAddress ) 
    {
        super(sourcePort,attachedLogicalAddress);
        this.target=target;
    }

    /**
     * Always returns "0000", whatever the ports are.
     */
    public String getLinkDestinationAddress() 
    {
    	return "0000";
    }

    public NIESCONPortID getAttachedPort() 
    {
    	return target;
    }

    /**
     * Yields null when no target was given; otherwise delegates to the target port's getESS.
     */
    public NIESSID getAttachedESS() 
    {
    	NIESSID retESS = null;
    	if (target != null)
    	{
    		retESS = target.getESS();
    	}
    	return retESS;
    }

	/**
	* @return NIESCONDirectCandidateConnectionImpl in String format
	*         for display or logging purposes
	*/
	public String toString() 
	{
		// Any exception while building the text, such as getSourcePort returning null, is logged,
		// and the string ERROR is returned instead.
		try 
		{
			StringBuffer sb = new StringBuffer();

			sb.append("ESCON Direct Candidate Connection: \n");
			// The interface identifier is printed in hex, so 255 shows as ff.
			sb.append("Source Interface Identifier: ").
				append(Integer.toHexString(getSourcePort().getInterfaceIdentifier())).
				append("\n");
			sb.append("Source Port: ").
				append(getSourcePort()).
				append("\n");
	
			sb.append("Link Destination Address: ").
				append(getLinkDestinationAddress()).
				append("\n");
											
	
			// A null target appends the text null rather than throwing.
			sb.append("Target Port: ").
			   append(target).
			   append("\n");
			   
			return sb.toString();
		} 
		catch(Exception e) 
		{
			logger.throwable(e);
			return "ERROR";
		}

	}

}
