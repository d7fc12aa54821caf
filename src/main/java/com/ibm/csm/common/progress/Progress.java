package com.ibm.csm.common.progress;

import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;

/**
 * Base representation of the progress of an operation: percentage complete, time estimate
 * and an optional message.
 */
public abstract class Progress implements Serializable
{
	/**
	 * Both sentinels are negative, so a check for percentage < 0 treats them as "no progress".
	 */
	public static final int NOT_APPLICABLE	= Integer.MIN_VALUE;
	public static final int UNKNOWN			= Integer.MIN_VALUE + 1;	
		
	/**
	 * Serialized form version for this base class.
	 */
	private static final long serialVersionUID = 1L;
	private static final int MIN_VALUE = 0; // Lowest acceptable percentage-completed value
	private static final int MAX_VALUE = 100; // Highest acceptable percentage-completed value

	/******************************************************************************************************
	 * Instance variables
	 ******************************************************************************************************/
	// Time estimate information
	protected TimeEstimate timeEstimate 	= null;

	// Percentage completion
	protected int		percentComplete 	= 0;
	
	// Message regarding the operation
	protected CmdResult message				= null;
	
	/**
	 * Constructor 
	 */
	public Progress()
	{
	}

	/**
	 * Constructor for use with subclasses 
	 */
	public Progress(TimeEstimate timeEstimate)
	{
		setTimeEstimate(timeEstimate);
	}
	
	/**
	 * Get the -current- time estimate for completing the enclosing operation (time when it will end)
	 * <br><br>
	 * Note that this returns null once the operation is 100% complete, or if no estimate is set.
	 */
	public TimeEstimate getTimeEstimate()
	{
		// At 100% any stored estimate is hidden, but it is still kept in the field.
		if (this.getPercentComplete() == 100)
		{
			return null;
		}
		else
		{
			return this.timeEstimate;
		}
	}

	/**
	 * Sets the current time estimate on this progress object.
	 * <br><br>
	 * An estimate that will never complete (no completion time and not calculating) is stored as null.
	 */
	public void setTimeEstimate(TimeEstimate timeEstimate)
	{
		// An estimate with no completion time that is not calculating would never finish
		// (willComplete() is false), so it is stored as null.
		if (timeEstimate != null && timeEstimate.getEstimatedTimeOfCompletion() == Long.MAX_VALUE && timeEstimate.isCalculating() == false)
		{
			this.timeEstimate = null;
		}
		else
		{
			this.timeEstimate = timeEstimate;
		}
	}

	/**
	 * Get the percentage complete (0%-100%), or NOT_APPLICABLE / UNKNOWN
	 */
	public int getPercentComplete()
	{
		return this.percentComplete;
	}

	/**
	 * Sets the current percent complete for this associated task.  Task progress should go from 0-100, however
	 * NOT_APPLICABLE and UNKNOWN are accepted as special values.
	 * <br><br>
	 * Note that setting this only sets the -attempted- value of the percent-complete value; further updates that are done with
	 * regard to the copied/total track values can cause this update to be wiped away and a new value set.
	 */
	public void setPercentComplete(int progress)
		throws IllegalArgumentException
	{
		/**
		 * Special undetermined values are acceptable by this class but are treated as special values versus
		 * progress values. Outside of this specific circumstance, the progress value must be [0..100].
		 */
		if (progress > MAX_VALUE || (!(progress >= 0 || progress == NOT_APPLICABLE || progress == UNKNOWN)))
		{
			throw new IllegalArgumentException(progress + " is not within bounds - must be ["+MIN_VALUE+".."+MAX_VALUE+"] or Progress.NOT_APPLICABLE or Progress.UNKNOWN");
		}

		this.percentComplete = progress;
	}

	/**
	 * Get the task message (if one exists for this copy task presently).
	 */
	public CmdResult getMessage()
	{
		return this.message;
	}

	/**
	 * Set the task message (if one exists for this copy task presently).
	 */
	public void setMessage(CmdResult message)
	{
		this.message = message;
	}
		
	/**
	 * equals is overridden without hashCode; subclasses other than DataExposure inherit the
	 * identity hash from Object.
	 */
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		
		if (o instanceof Progress == false)
		{
			return false;
		}
		
		Progress nowProgressEligible = (Progress)o;
		
		if (getPercentComplete() != nowProgressEligible.getPercentComplete())
		{
			return false;
		}
		
		// Goes through getTimeEstimate, so at 100% stored estimates are not compared, and subclass
		// overrides apply.
		if (getTimeEstimate() == null && nowProgressEligible.getTimeEstimate() != null ||
		    getTimeEstimate() != null && nowProgressEligible.getTimeEstimate() == null ||
		    getTimeEstimate() != null && getTimeEstimate().equals(nowProgressEligible.getTimeEstimate()) == false)
		{
			return false;
		}
		
		if (getMessage() == null && nowProgressEligible.getMessage() != null ||
			getMessage() != null && nowProgressEligible.getMessage() == null ||
			getMessage() != null && getMessage().equals(nowProgressEligible.getMessage()) == false)
		{
			return false;
		}
		
		return true;
	}
}
