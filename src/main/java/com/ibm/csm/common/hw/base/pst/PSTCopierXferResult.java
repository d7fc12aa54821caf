package com.ibm.csm.common.hw.base.pst;

import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;
import java.util.Date;

/**
 * Transfer statistics for one target box; equals compares every field, and the dates are compared
 * null-safely.
 */
public class PSTCopierXferResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String tgtBoxName = null;
	private int attempts = 0;
	private int successfulXfers = 0;
	private int failedXfers = 0;
	private Date lastXferStartTime = null;
	private Date lastXferStopTime = null;
	private Date nextXferTime = null;
	private CmdResult cmdResult = null;
	
	/**
	 * Set the name of the storage system that data is transferred to.
	 * 
	 * @param tgtBoxName String containing name of target box
	 */
	public void setTgtBoxName(String tgtBoxName)
	{
		this.tgtBoxName = tgtBoxName;
	}
	
	/**
	 * Obtain the name of the storage system that data is transferred to.
	 * 
	 * @return target box name.
	 */
	public String getTgtBoxName()
	{
		return tgtBoxName;
	}
	
	/**
	 * Set the number of data transfers attempted 
	 * 
	 * @param attempts number of attempted data transfers
	 */
	public void setAttempts(int attempts)
	{
		this.attempts = attempts;
	}
	
	/**
	 * Get the number of attempted data transfers
	 * 
	 * @return number of attempted data transfers
	 */
	public int getAttempts()
	{
		return attempts;
	}
	
	/**
	 * Set the number of successful data transfers which can be
	 * written to a volume/LUN
	 * 
	 * @param successfulXfers number of successful data transfers
	 */
	public void setSuccessfulXfers(int successfulXfers)
	{
		this.successfulXfers = successfulXfers;
	}
	
	/**
	 * Get the number of successful data transfers which can be
	 * written to a volume/LUN
	 * 
	 * @return number of successful data transfers
	 */
	public int getSuccessfulXfers()
	{
		return successfulXfers;
	}
	
	/**
	 * Set the number of failed data transfers which failed to be 
	 * written to a volume/LUN
	 * 
	 * @param failedXfers number of failed data transfers
	 */	
	public void setFailedXfers(int failedXfers)
	{
		this.failedXfers = failedXfers;
	}
	
	/**
	 * Get the number of failed data transfers which failed to be 
	 * written to a volume/LUN
	 * 
	 * @return number of failed data transfers
	 */		
	public int getFailedXfers()
	{
		return failedXfers;
	}
	
	/**
	 * Get the percentage of successful data transfers to the number
	 * of data transfers attempted
	 * 
	 * @return percent of data transfers that were successful
	 */
	public double getPercentSuccessful()
	{
		// With zero attempts this yields NaN for 0 successes or Infinity otherwise, never an
		// exception; for example 3 of 4 attempts gives 75.0.
		return (double) successfulXfers / attempts * 100;
	}
	
	/**
	 * Get the percentage of failed data transfers to the number
	 * of data transfers attempted
	 * 
	 * @return percent of data transfers that failed
	 */	
	public double getPercentFailed()
	{
		// Same division as getPercentSuccessful; 1 failure in 4 attempts gives 25.0, and zero
		// attempts gives NaN or Infinity.
		return (double) failedXfers / attempts * 100;
	}
	
	/**
	 * Set the time that the last data transfer was started
	 * 
	 * @param lastXferStartTime
	 */
	public void setLastXferStartTime(Date lastXferStartTime)
	{
		this.lastXferStartTime = lastXferStartTime;
	}
	
	/**
	 * Get the time that the last data transfer was started
	 * 
	 * @return time that the last data transfer was started
	 */
	public Date getLastXferStartTime()
	{
		return lastXferStartTime;
	}
	
	/**
	 * Set the time that the last data transfer stopped
	 * 
	 * @param lastXferStopTime
	 */	
	public void setLastXferStopTime(Date lastXferStopTime)
	{
		this.lastXferStopTime = lastXferStopTime;
	}
	
	/**
	 * Get the time that the last data transfer stopped
	 * 
	 * @return time that the last data transfer stopped
	 */
	public Date getLastXferStopTime()
	{
		return lastXferStopTime;
	}
	
	/**
	 * Set the next time for the data transfer
	 * 
	 * @param nextXferTime
	 */
	public void setNextXferTime(Date nextXferTime)
	{
		this.nextXferTime = nextXferTime;
	}
	
	/**
	 * Get the next time for the data transfer
	 *  
	 * @return the next time for the data transfer
	 */
	public Date getNextXferTime()
	{
		return nextXferTime;
	}
    
	/**
	 * Set the command result for this transfer result
	 * 
	 * @param soapresult the command result for this transfer result
	 */
	public void setCmdResult(CmdResult soapresult)
	{
		cmdResult = soapresult;
	}
		
	/**
	 * Get the command result for this transfer result
	 * 
	 * @return the command result for this transfer result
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
	    if(!(o instanceof PSTCopierXferResult))
	    	return false;

	    PSTCopierXferResult test = (PSTCopierXferResult)o;
	    
	    // Compare the target box name
	    if(tgtBoxName == null)
	    {
	    	if(test.tgtBoxName != null)
	    		return false;
	    }
	    else
	    {
	    	if(!tgtBoxName.equals(test.tgtBoxName))
	    		return false;
	    }
	    
	    // The dates go through compareDate so unset times match each other, and two unset
	    // command results match each other too.
	    if((attempts != test.attempts) ||
	    		failedXfers != test.failedXfers ||
	    		!compareDate(lastXferStartTime, test.lastXferStartTime) ||
	    		!compareDate(lastXferStopTime, test.lastXferStopTime) ||
	    		!compareDate(nextXferTime, test.nextXferTime) ||
	    		successfulXfers != test.successfulXfers ||
	    		(cmdResult == null ? test.cmdResult != null : (test.cmdResult == null ||
	    		!cmdResult.getMsgKey().equals(test.cmdResult.getMsgKey()))))
	    	return false;
	    
	    return true;
	}
	
	/**
	 * Compare two dates; check for null values
	 * 
	 * @param one First date to compare
	 * @param two Second date to compare
	 * 
	 * @return boolean true if the dates are equal.
	 */
	private boolean compareDate(Date one, Date two)
	{
		// Two unset dates are treated as equal; exactly one unset makes them different.
		if(one == null && two == null)
			return true;
		
		if(one != null && two == null)
			return false;
		
		if(one == null && two != null)
			return false;
			
		// At this point, both values are not null
		return one.equals(two);
	}
	@Override
	public int hashCode()
	{
		int hash = 0;
		
		// Like equals, an unset target box name, date or command result is tolerated and adds nothing.
		hash += tgtBoxName == null ? 0 : tgtBoxName.hashCode();
		hash += new Integer(attempts).hashCode();
		hash += new Integer(failedXfers).hashCode();
		hash += new Integer(successfulXfers).hashCode();
		hash += lastXferStartTime == null ? 0 : lastXferStartTime.hashCode();
		hash += lastXferStopTime == null ? 0 : lastXferStopTime.hashCode();
		hash += nextXferTime == null ? 0 : nextXferTime.hashCode();
		hash += cmdResult == null ? 0 : cmdResult.getMsgKey().hashCode();
		
		return hash;
	}
}
