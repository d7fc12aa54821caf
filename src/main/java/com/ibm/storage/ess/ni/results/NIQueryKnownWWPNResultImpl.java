package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NILoginDescriptor;
import com.ibm.storage.ess.ni.application.results.NIQueryKnownWWPNResult;

import java.io.Serializable;

/**
 * This class represents the result of a query known WWPN command.
 */
public class NIQueryKnownWWPNResultImpl extends NIResultImpl implements NIQueryKnownWWPNResult, Serializable
{
    /**
     * Fixed serial version for this serializable result.
     */
    private static final long serialVersionUID                  = 1L;
    /*
     * +----------------------------------------------------------------------------+ 
     * 							Instance members
     * +----------------------------------------------------------------------------+
     */
    /**
     *  Login descriptors
     */
    private NILoginDescriptor[] loginDescriptors;     
    /*
     * Start index in the list according to the user's request
     */
    private int startIndex;
    /*
     * Number of entries the user requested for
     */
    private int count;
    /*
     * Indicates if there are no more entries in the known logins list
     */
    private boolean noMoreEnteries;
    /*
     * Number of logins for this storage subsystem.
     */
    private int	    activeNPortLogins;
    /*
     * Indicates the number of SCSI N Port logins. 
     */
    private int	    activeSCSINPortLogins;
    /*
     * Indicates the number of FICON N Port logins. 
     */    
    private int	    activeFICONNPortLogins;
    /**
     * Constructor of a result of a query known WWPN command.
     * 
     * @param successful			  								Successful
     * @param retCode				  								Return code.
     */
    public NIQueryKnownWWPNResultImpl(int startIndex,int count,boolean noMoreEnteries,
    		NILoginDescriptor[] loginDescriptors,int activeNPortLogins,int activeSCSINPortLogins,
    		int activeFICONNPortLogins,boolean successful, int retCode)
    {
    	// Arrays and counts are stored without checking, so count and the length of
    	// loginDescriptors may differ.
    	super(successful, retCode);
        this.startIndex = startIndex;
        this.count = count;
        this.noMoreEnteries = noMoreEnteries;
        // The caller's array is kept by reference, not copied.
        this.loginDescriptors = loginDescriptors;
        this.activeNPortLogins = activeNPortLogins; 
        this.activeSCSINPortLogins = activeSCSINPortLogins;
        this.activeFICONNPortLogins = activeFICONNPortLogins;
    }
    
    /*
     * +----------------------------------------------------------------------------+ 
     *                          NIQueryKnownWWPNResult methods
     * +----------------------------------------------------------------------------+
     */
    public NILoginDescriptor[] getLoginDescriptors()
    {
        // Returns the stored array itself, which may be null.
        return this.loginDescriptors;
    }    
    
    public int getStartIndex()
    {
    	return this.startIndex;
    }
    
    public int getCount()
    {
    	return this.count;
    }
    
    /**
     * True when the list has no entries past the requested range, so the caller can stop paging.
     */
    public boolean noMoreEnteries()
    {
    	return this.noMoreEnteries;
    }
    
    public int getActiveNPortLogins()
    {
    	return this.activeNPortLogins;
    }
    
    public int getActiveSCSINPortLogins()
    {
    	return this.activeSCSINPortLogins;
    }
    
    public int getActiveFICONNPortLogins()
    {
    	return this.activeFICONNPortLogins;
    }
    /*
     * +----------------------------------------------------------------------------+ 
     *                              Standard object methods
     * +----------------------------------------------------------------------------+
     */    	
    public String toString()
    {
    	// Stays null when there are no descriptors, so a null array prints as "null" and an empty
    	// one as "[]".
    	String descriptorsStr = null;
        if (loginDescriptors != null)
        {
            String toStr = "[";
            // Joins all entries but the last with ", "; the last is added separately so no
            // trailing separator appears.
            for (int i = 0; i < loginDescriptors.length - 1; ++i)
            {
                toStr += loginDescriptors[i] + ", ";
            }
            // Guards the last-element access, because an empty array would otherwise index -1.
            if (loginDescriptors.length != 0)
            {
                toStr += loginDescriptors[loginDescriptors.length - 1];
            }
            descriptorsStr = toStr + "]";
        }

        return (super.toString() 
        	+ "; Start index: "		+ this.startIndex 
        	+ "; Count: " 			+ this.count 
        	+ "; No more entries: " + this.noMoreEnteries 
        	+ "; active N-port logins: " 		+ this.activeNPortLogins
        	+ "; active FICON N-port logins: " + this.activeFICONNPortLogins
        	+ "; active SCSI N-port logins: " 	+ this.activeSCSINPortLogins
            + "; Descriptors: " 		+ descriptorsStr);
    }

}
