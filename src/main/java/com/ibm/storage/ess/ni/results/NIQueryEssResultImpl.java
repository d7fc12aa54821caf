package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.reef.NIQueryEssResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * This class represents a result of a query ESS command 
 */

public class NIQueryEssResultImpl extends NIResultImpl implements NIQueryEssResult
{
    /*
    ==============================================================================
     Class attributes
    ==============================================================================
    */
    private static final long serialVersionUID = 1L;

    /**
     * Not referenced anywhere in this class.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIQueryEssResultImpl.class);


    /*
    ==============================================================================
     Member Variables
    ==============================================================================
    */

    /**
     * Size of this ESS's cache memory in megabytes
     */
    private int cacheMemory = 0;

    /**
     * Size of this ESS's NVS memory in megabytes
     */
    private int nvsMemory = 0;

    /*
    ==============================================================================
     Constructors
    ==============================================================================
    */

    public NIQueryEssResultImpl(boolean successful, long retCode)
    {
	super(successful, retCode);
	// These assignments repeat the field initializers; a failed query reports 0 for both memory
	// sizes.
	cacheMemory = 0;
	nvsMemory = 0;
    }

    /**
     * Sizes are in megabytes; a value of 0 cannot be told apart from a failed or unset query.
     */
    public NIQueryEssResultImpl(boolean successful, long retCode, int cacheMemory, int nvsMemory)
    {
	// Goes through the two-argument constructor first, so the zero defaults are set before being
	// replaced.
	this(successful, retCode);
	this.cacheMemory = cacheMemory;
	this.nvsMemory = nvsMemory;
    }

    /*
    ==============================================================================
     Routines - Public & Private, Native & Non-Native, etc.
    ==============================================================================
    */

    /*
    ------------------------------------------------------------------------------
     Get Routines
    ------------------------------------------------------------------------------
    */
    /**
     * Return the size of cache memory for this ESS
     */
    public int getCacheMemory()
    {
	return(cacheMemory);
    }

    /**
     * Return the size of NVS memory for this ESS 
     */
    public int getNvsMemory()
    {
	return(nvsMemory);
    }
    /*
    ------------------------------------------------------------------------------
     Standard Object Methods
    ------------------------------------------------------------------------------
    */

    /*
     * toString()
     */
    public String toString()
    {
	StringBuffer sb = new StringBuffer("NIQueryEssResult: [ ");
	if (isSuccessful())
	    sb.append("Succeeded, ");
	else
	    sb.append("Failed, ");
	// No separator follows the return code, so the cache memory text runs straight on after it.
	sb.append("Return code: " + getCode());
	sb.append("Cache memory = " + getCacheMemory() + " megabytes, ");
	sb.append("NVS memory = " + getNvsMemory() + " megabytes, ");
	sb.append(" ]");
	return(sb.toString());
    }

}
