package com.ibm.csm.common.hw.base.pst;

import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * Value object describing one PST copier source system, its target counts and the per-target
 * transfer results; equals and hashCode compare by content.
 */
public class PSTCopierSource implements Serializable
{
	private static final long serialVersionUID = 1L;
	String boxName = null;
	String status = null;
	int targetSystems = 0;
	int systemsLastFailed = 0;
	Collection<PSTCopierXferResult> xferResults = null;
	CmdResult cmdResult = null;

	public PSTCopierSource()
	{
		// Starts with an empty list so addResult and equals never see a null collection.
		xferResults = new ArrayList<PSTCopierXferResult>();
	}

	/**
	 * Set the name of the source system.
	 * 
	 * @param name the name of the source system
	 */
	public void setBoxName(String name)
	{
		boxName = name;
	}
	
	/**
	 * Get the name of the source system
	 * 
	 * @return String containing the PST source system name
	 */	
	public String getBoxName()
	{
		return boxName;
	}
	
	/**
	 * Set the status of this source system
	 * 
	 * @param status of the source system
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	/**
	 * Get the status of this source system
	 * 
	 * @return status of the source system
	 */
	public String getStatus()
	{
		return status;
	}	
	
	/**
	 * Set the number of target systems
	 *
	 * @param targetSystems number of target systems
	 */
	public void setTargetSystems(int targetSystems)
	{
		this.targetSystems = targetSystems;
	}
	
	/**
	 * Get the number of target systems.
	 * 
	 * @return int containing the number of target systems
	 */
	public int getTargetSystems()
	{
		return targetSystems;
	}

	/**
	 * Set the number of systems that last failed
	 * 
	 * @param systemsLastFailed number of systems that most recently failed
	 */
	public void setSystemsLastFailed(int systemsLastFailed)
	{
		this.systemsLastFailed = systemsLastFailed;
	}
	
	/**
	 * Get the number of systems that last failed
	 * 
	 * @return number of systems that most recently failed
	 */
	public int getSystemsLastFailed()
	{
		return systemsLastFailed;
	}
	
	/**
	 * Add a PSTCopierXferResult to the collection of PSTCopierXferResults
	 * for this PSTCopierSource
	 * 
	 * @param result a PSTCopierXferResult to be added to the list
	 */
	public void addResult(PSTCopierXferResult result)
	{
		// Results keep insertion order, which equals relies on when comparing element by element.
		xferResults.add(result);
	}
	
	/**
	 * Get all of the transfer results (PSTCopierXferResults) for this 
	 * PSTCopierSource
	 * 
	 * @return a Collection of PSTCopierXferResults retrieved for this
	 * PSTCopierSource
	 */
	public Collection<PSTCopierXferResult> getXferResults()
	{
		// Returns the live list, so callers that modify it change this object and its hash code.
		return xferResults;
	}
	
    /**
     * Sets the command result for an individual PST source.
     * 
     * @param cmdResult the command result for an individual PST source
     */
    public void setCmdResult(CmdResult cmdResult)
    {
        this.cmdResult = cmdResult;
    }

    /**
     * Gets the command result for an individual PST source.
     * 
     * @return the command result for an individual PST source
     */
    public CmdResult getCmdResult()
    {
        return cmdResult;
    }

	@Override
	public boolean equals(Object o)
	{
		// Check for quick equality
	    if (this == o)
	    	return true;

	    // Check if the object parameter is of the same type as this instance
	    if(!(o instanceof PSTCopierSource))
	    	return false;

	    PSTCopierSource test = (PSTCopierSource)o;
	    
	    // Check for the boxName
	    if(boxName == null)
	    {
	    	if(test.boxName != null)
	    		return false;
	    }
	    else
	    {
	    	// Null boxName is equal only to null boxName; otherwise plain case-sensitive string
	    	// equality.
	    	if(!boxName.equals(test.boxName))
	    		return false;
	    }
	    
	    // Check for the status
	    if(status == null)
	    {
	    	if(test.status != null)
	    		return false;
	    }
	    else
	    {
	    	if(!status.equals(test.status))
	    		return false;
	    }
	    
	    // Check other members of the class
	    if((targetSystems != test.targetSystems) ||
	    		(systemsLastFailed != test.systemsLastFailed) ||
	    		!sameMsgKey(cmdResult, test.cmdResult))
	    	return false;
	    
	    // Compare the XferResults
	    if(xferResults.size() != test.xferResults.size())
	    	return false;
	    
	    // Results are compared position by position, so two sources holding the same results in a
	    // different order are not equal.
	    Object[] resultOne = xferResults.toArray();
	    Object[] resultTwo = test.xferResults.toArray();
	    
	    for(int i=0; i < resultOne.length; i++)
	    {
	    	PSTCopierXferResult one = (PSTCopierXferResult)resultOne[i];
	    	PSTCopierXferResult two = (PSTCopierXferResult)resultTwo[i];
	    	
	    	if(!one.equals(two))
	    		return false;
	    }
	    
	    return true;
	}
	
	@Override
	public int hashCode()
	{
		int hash = 0;
		
		// Like equals, unset boxName, status and cmdResult are tolerated and contribute nothing.
		hash += boxName == null ? 0 : boxName.hashCode();
		hash += status == null ? 0 : status.hashCode();
		hash += new Integer(targetSystems).hashCode();
		hash += new Integer(systemsLastFailed).hashCode();
		Object key = cmdResult == null ? null : cmdResult.getMsgKey();
		hash += key == null ? 0 : key.hashCode();
		
		// Plain summation makes the hash independent of result order, so sources equal by equals
		// still hash the same.
		for(PSTCopierXferResult r : xferResults)
			hash += r.hashCode();
		
		return hash;
	}

	private static boolean sameMsgKey(CmdResult a, CmdResult b)
	{
		Object ka = a == null ? null : a.getMsgKey();
		Object kb = b == null ? null : b.getMsgKey();
		return Objects.equals(ka, kb);
	}
}
