package com.ibm.csm.common.progress;

import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.replication.util.ElementIDUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The DataExposure class encapsulates exposure/consistency information related to a GlobalMirror copy session.
 * The values are taken from a QueryAsyncMasterStatusResult; when no result is available the instance is
 * invalid and the accessors report MIN_VALUE (or null / "N/A").
 * <ul>
 * <li>exposureTime - the current RPO reported by the query result
 * <li>consistency group counts - the number of successfully and unsuccessfully formed consistency groups
 * <li>query time interval - the time in seconds between consistency group queries
 * <li>requested exposure time - the requested consistency group interval time
 * <li>session ID and master LSS of the session
 * </ul>
 */
public class DataExposure extends Progress
{		
	/**
	 * Serialized form version for this class.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * Constants
	 */	
	public final static long NOT_APPLICABLE = Long.MIN_VALUE;
	
	/* Time formatting for the exposure time */
	private static final SimpleDateFormat EXPOSURE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SS");
    static
    {
    	// GMT keeps an RPO in milliseconds from showing as a local time-of-day offset, so 3723450
    	// formats as "01:02:03.450"; durations of 24 hours or more wrap around.
    	EXPOSURE_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
	
    /*
     * Backing details for the reported data exposure.
     */
    private QueryAsyncMasterStatusResult gmStatus = null;
    
	/**
	 * Constructor - given the status result of the Global Mirror session (may be null)
	 * @param gmStatus
	 */
	public DataExposure(QueryAsyncMasterStatusResult gmStatus)
	{
		super(null);
		// Exposure has no percentage; NOT_APPLICABLE keeps getTimeEstimate returning the null
		// estimate.
		setPercentComplete(Progress.NOT_APPLICABLE);
		setTimeEstimate(null);
		this.gmStatus = gmStatus;	}

	/**
	 * All DataExposure instances are either valid or invalid depending upon the basis
	 * provided for construction.
	 * @return	True if valid, false otherwise
	 */
	public boolean isValid()
	{
		return (gmStatus != null);
	}

	/**
	 * @see QueryAsyncMasterStatusResult.getCurrentRPO()
	 */
	public long exposureTimeInMillis()
	{
		// Long.MIN_VALUE means no status; this is not a real RPO.
		return ((gmStatus == null) ? Long.MIN_VALUE : gmStatus.getCurrentRPO());
	}
			
	/**
	 * @see QueryAsyncMasterStatusResult.getCurrentRPO()
	 */
	public String exposureTimeAsString()
	{
		synchronized (EXPOSURE_TIME_FORMAT)
		{
			return ((gmStatus == null) ? null : EXPOSURE_TIME_FORMAT.format(new Date(gmStatus.getCurrentRPO())));
		}
	}

	/**
	 * @see QueryAsyncMasterStatusResult.getQueryTimeIntervalSecs()
	 */
	public int getQueryTimeInterval()
	{
		return ((gmStatus == null) ? Integer.MIN_VALUE :gmStatus.getQueryTimeIntervalSecs());
	}

	/**
	 * @see QueryAsyncMasterStatusResult.getNumberOfSuccessfulCGs()
	 */
	public int getNumberOfSuccessfulConsistencyGroups()
	{
		return ((!isValid()) ? Integer.MIN_VALUE : gmStatus.getNumberOfSuccessfulCGs());
	}

	/**
	 * @see QueryAsyncMasterStatusResult.getNumberOfUnsuccessfulCGs()
	 */
	public int getNumberOfUnsuccessfulConsistencyGroups()
	{
		return ((!isValid()) ? Integer.MIN_VALUE : gmStatus.getNumberOfUnsuccessfulCGs());
	}
		
	/**
	 * @see QueryAsyncMasterStatusResult.getConsistencyGroupIntervalTime
	 */
	public int getRequestedExposureTime()
	{
		return ((!isValid()) ? Integer.MIN_VALUE : gmStatus.getConsistencyGroupIntervalTime());
	}
	
	/**
	 * String representation of the exposure state
	 */
	public String toString()
	{
		// getSessionId gives Integer.MIN_VALUE when invalid, which prints as hex 80000000.
		return "DataExposure: " +
				"valid = " 					+ (isValid() ? "Yes" : "No")						+ ", " +
				"# Successful CGs = "  		+ getNumberOfSuccessfulConsistencyGroups() 			+ ", " +
				"# Unsuccessful CGs = " 	+ getNumberOfUnsuccessfulConsistencyGroups()		+ ", " +
				"Query Time Interval = "	+ getQueryTimeInterval()							+ ", " +
				"Requested RPO = "			+ getRequestedExposureTime()						+ ", " + 
				"Exposure Time = "			+ exposureTimeInMillis() + " ("+exposureTimeAsString()+")"		+
				"SessionID: 0x"				+ Integer.toHexString(getSessionId()) + " ("+getMasterLSS()+")" ;
	}
	
	/**
	 * Two data exposures are equal when their backing Global Mirror status results are equal.
	 */
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		
		if (o instanceof DataExposure == false)
		{
			return false;
		}
		
		DataExposure otherDataExposure = (DataExposure) o;
		if (gmStatus == null)
		{
			return (otherDataExposure.gmStatus == null);
		}
		// Percentage, estimate and message from Progress are not compared.
		return (gmStatus.equals(otherDataExposure.gmStatus));
	}
	
	/**
	 * Computes a hash value of this object from the backing Global Mirror status result.
	 */
	public int hashCode()
	{
		return ((gmStatus == null) ? 0 : gmStatus.hashCode());
	}

	/**
	 * Returns the GM Session ID over which  this state applies.
	 * <br><br>
	 * Returns MIN_VALUE if this instance is not valid.
	 * <br><br>
	 * @return		The Session ID over which this state represents
	 */
	public int getSessionId()
	{
		return ((!isValid()) ? Integer.MIN_VALUE : gmStatus.getSessionNumber());
	}

	/**
	 * Returns the GM master ESS/LSS over/for which this state applies.
	 * <br><br>
	 * Returns "N/A" if this instance is not valid.
	 * <br><br>
	 * @return		The ESS/LSS element ID over which this state represents
	 */
	public String getMasterLSS()
	{
		return ((!isValid()) ? "N/A" : ElementIDUtils.buildLSSElementId(gmStatus.getMasterEssName(), gmStatus.getMasterLss()));
	}
}
