package com.ibm.csm.common.progress;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Given a copy operation, this object represents the time that the operation should finish (or when the operation
 * could potentially be expected to finish).  An estimate can also be marked as still being calculated.
 */
public class TimeEstimate implements Serializable
{	
	/**
	 * Serialized form version for this class.
	 */
	private static final long serialVersionUID = 1L;
	
	// Constants for estimate display
	public static final SimpleDateFormat TIME_OPERATION_WILL_COMPLETE_FORMAT = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
	
	/**
	 * Long.MAX_VALUE means no completion time.
	 */
	private long estimatedTimeOfCompletion = Long.MAX_VALUE;
	private boolean calculating = false;
	
	public TimeEstimate(long estimatedTimeOfCompletion)
	{
		setCalculating(false);
		setEstimatedTimeOfCompletion(estimatedTimeOfCompletion);
	}
	
	public TimeEstimate(boolean calculating)
	{
		setCalculating(calculating);
		// A pending estimate has no completion time yet.
		setEstimatedTimeOfCompletion(Long.MAX_VALUE);
	}
	
	/**
	 * If this TimeEstimate is calculating an estimated time of completion, this is true.  If this
	 * estimate is "set" via a specific value (i.e. already calculated before instantiation of this
	 * object), this is false.
	 */
	public void setCalculating(boolean calculating)
	{
		this.calculating = calculating;
	}
		
	/**
	 * Return true if currently calculating (the estimate that
	 * this object represents is pending determination).
	 */
	public boolean isCalculating()
	{
		return calculating;
	}

	/**
	 * Indicates whether or not the calculated/specified estimate represents a time at which
	 * the operation will be done: false only if there is no completion time and the estimate
	 * is not being calculated.
	 * <br><br>
	 * @return		True if the estimated time of completion has some logical bearing; false otherwise
	 */
	public boolean willComplete()
	{
		if (getEstimatedTimeOfCompletion() == Long.MAX_VALUE && isCalculating() == false)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
		
	public long getEstimatedTimeOfCompletion()
	{
		return estimatedTimeOfCompletion;
	}

	public void setEstimatedTimeOfCompletion(long estimatedTimeOfCompletion)
	{
		this.estimatedTimeOfCompletion = estimatedTimeOfCompletion;
	}

	/**
	 * Get the time remaining till the estimate -if- the operation completes when it is expected to (estimated to).
	 */
	public long getTimeUntilEstimatedCompletion()
	{
		/*
		 * No such estimate available at this time...
		 */
		if (estimatedTimeOfCompletion == Long.MAX_VALUE)
		{
			return Long.MAX_VALUE;
		}
				
		long currentTime = System.currentTimeMillis();
		// An estimate already in the past gives 0 instead of a negative duration.
		if (currentTime > estimatedTimeOfCompletion)
		{
			return 0;
		}
		else
		{
			return (estimatedTimeOfCompletion - currentTime);
		}
	}

	/**
	 * Get the time remaining till the estimate as "HH:mm:ss". <br><br>
	 */
	public String getTimeUntilEstimatedCompletionAsString()
	{
		long timeUntilCompleted = getTimeUntilEstimatedCompletion();
		
		// Milliseconds are split into whole hours, minutes and seconds, and leftover milliseconds
		// are dropped; 3723999 gives 1, 2, 3, shown as "01:02:03".
		long hours = (timeUntilCompleted / 3600000);
		long hoursRemainder = (timeUntilCompleted - (hours * 3600000));
		long minutes = (hoursRemainder / 60000);
		long minutesRemainder = (hoursRemainder - (minutes * 60000));
		long seconds = (minutesRemainder / 1000);

		String timeUntilCompletedString = "";
		// Hours are not capped, so 100 or more prints in full; when there is no estimate,
		// Long.MAX_VALUE gives a very large hour count.
		if (hours < 10)
		{
			timeUntilCompletedString = timeUntilCompletedString + "0" + hours;
		}
		else
		{
			timeUntilCompletedString = timeUntilCompletedString + "" + hours;
		}
		timeUntilCompletedString = timeUntilCompletedString + ":";
		if (minutes < 10)
		{
			timeUntilCompletedString = timeUntilCompletedString + "0" + minutes;
		}
		else
		{
			timeUntilCompletedString = timeUntilCompletedString + minutes;
		}
		timeUntilCompletedString = timeUntilCompletedString + ":";
		if (seconds < 10)
		{
			timeUntilCompletedString = timeUntilCompletedString + "0" + seconds;
		}
		else
		{
			timeUntilCompletedString = timeUntilCompletedString + seconds;
		}
		
		return timeUntilCompletedString;		
	}
	
	/**
	 * String  representation  of  the  object
	 * <br><br>
	 * @return		String representation of the object's value
	 */
	public String toString()
	{
		if (isCalculating())
		{
			return "Currently calculating the time until complete";
		}
		
		if (willComplete() == false)
		{
			return "Estimating that the operation will never complete";
		}
		
		Date date = new Date(getEstimatedTimeOfCompletion());
		String dateString = TIME_OPERATION_WILL_COMPLETE_FORMAT.format(date);
		
		return "Operation will complete at " + dateString + " (" + getTimeUntilEstimatedCompletionAsString() + ")";
	}

	/**
	 * Determines whether or not the time estimates are equivalent
	 */
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		
		if (o instanceof TimeEstimate == false)
		{
			return false;
		}
		
		TimeEstimate otherTimeEstimate = (TimeEstimate) o;		
		// The calculating flag is not compared, so a pending estimate equals a "never" estimate
		// because both hold Long.MAX_VALUE.
		return (getEstimatedTimeOfCompletion() == otherTimeEstimate.getEstimatedTimeOfCompletion());
	}

	/**
	* Computes a hash value of the time estimate. The hash code value is a function of the estimated time
	* of completion.
	* @see java.lang.Object.hashCode()
	*/
	public int hashCode()
	{
		// Depends only on the completion time, which matches equals.
		return Long.toString(getEstimatedTimeOfCompletion()).hashCode();
	}
}
