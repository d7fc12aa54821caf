package com.ibm.csm.common.progress;

import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.replication.util.ElementIDUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * This class communicates data exposure information for an asynchronous copy.
 */
public class DataExposure extends Progress
{
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Used when the value of a data exposure result is not applicable.
     */
    public static final long NOT_APPLICABLE = Long.MIN_VALUE;

    /**
     * SimpleDateFormat is not thread-safe. This shared static instance is used only while
     * synchronized on it.
     */
    private static final SimpleDateFormat EXPOSURE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SS");
    static  {
        // GMT keeps a millisecond duration from shifting by the local offset. For example, an RPO
        // of 3723450 ms formats as 01:02:03.450.
        EXPOSURE_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    
    private QueryAsyncMasterStatusResult gmStatus = null;
    
    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------

    /**
     * Creates a data exposure from the status of the asynchronous master.
     * 
     * @param gmStatus the master status result, or null if none is available
     */
    public DataExposure(QueryAsyncMasterStatusResult gmStatus)
    {
    	// The percent is set to Integer.MIN_VALUE and the time estimate is cleared, because
    	// exposure has no percent or time estimate.
    	super(null);
    	this.setPercentComplete(Integer.MIN_VALUE);
    	this.setTimeEstimate(null);
    	this.gmStatus = gmStatus;
    }
    
    /**
     * Every getter depends on this. With no master status, numeric getters return sentinels and
     * the string getters return null or "N/A".
     */
    public boolean isValid() {
    	return this.gmStatus != null;
    }


    /**
     * Gets the data exposure in milliseconds.
     * 
     * @return the number of milliseconds by which the remote volumes are behind
     *         the local volume. Returns NOT_APPLICABLE if the value is not
     *         applicable.
     */
    public long exposureTimeInMillis()
    {
    	if (this.gmStatus == null) {
    		return NOT_APPLICABLE;
    	}
    	
        // The RPO from the master status is taken to be in milliseconds, matching the conversion
        // in exposureTime.
        return this.gmStatus.getCurrentRPO();
    }

    /**
     * Gets the data exposure expressed in the given time units.
     * 
     * @param units the unit in which to represent the exposure
     * @return the data exposure value expressed in the given units.
     */
    public long exposureTime(TimeUnit units)
    {
    	if (this.gmStatus == null) {
    		return NOT_APPLICABLE;
    	}
    	
        // TimeUnit.convert truncates. For example, 1999 ms in SECONDS gives 1.
        return units.convert(this.gmStatus.getCurrentRPO(), TimeUnit.MILLISECONDS);
    }

    /**
     * Gets the data exposure as a string.
     * 
     * @return the data exposure as a string formatted as HH:mm:ss.SS.
     */
    public String exposureTimeAsString()
    {
        String exposureAsString = null;

    	if (this.gmStatus == null) {
    		return exposureAsString;
    	}

        // Durations of 24 hours or more wrap, because HH shows the hour of day only.
        synchronized (EXPOSURE_TIME_FORMAT) {
            exposureAsString = EXPOSURE_TIME_FORMAT.format(new Date(this.gmStatus.getCurrentRPO()));
        }

        return exposureAsString;
    }

    /**
     * Gets the query time interval.
     * 
     * @return the query time interval in seconds. Returns
     *         Integer.MIN_VALUE if the time interval is not applicable.
     */
    public int getQueryTimeInterval()
    {
    	if (this.gmStatus == null) {
    		return Integer.MIN_VALUE;
    	}
    	
    	return this.gmStatus.getQueryTimeIntervalSecs();
    }

    /**
     * Gets the number of successful consistency groups.
     * 
     * @return the number of consistency groups that have formed successfully
     *         since the last query.
     */
    public int getNumberOfSuccessfulConsistencyGroups()
    {
    	if (!this.isValid()) {
    		return Integer.MIN_VALUE;
    	}

    	return this.gmStatus.getNumberOfSuccessfulCGs();
    }

    /**
     * Gets the number of unsuccessful consistency groups.
     * 
     * @return the number of consistency groups that have not formed
     *         successfully since the last query.
     */
    public int getNumberOfUnsuccessfulConsistencyGroups()
    {
    	if (!this.isValid()) {
    		return Integer.MIN_VALUE;
    	}

    	return this.gmStatus.getNumberOfUnsuccessfulCGs();
    }

    /**
     * Requested Exposure Time -- Maps to the consistency group interval time of the master
     *
     */
    public int getRequestedExposureTime()
    {
    	if (!this.isValid()) {
    		return Integer.MIN_VALUE;
    	}

    	return this.gmStatus.getConsistencyGroupIntervalTime();
    }

    //-----------------------------------------------------------------
    // Overridden Object Methods
    //-----------------------------------------------------------------
    
    /**
     * Provides the contents of this object as a string.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("DataExposure: ");
        builder.append("valid = " + (isValid() ? "Yes" : "No")).append(", ");
        builder.append("# Successful CGs = " + getNumberOfSuccessfulConsistencyGroups()).append(", "); 
        builder.append("# Unsuccessful CGs = " + getNumberOfUnsuccessfulConsistencyGroups()).append(", "); 
        builder.append("Query Time Interval = " + getQueryTimeInterval()).append(", "); 
        builder.append("Requested RPO = " + getRequestedExposureTime()).append(", "); 
        builder.append("Exposure Time = " + exposureTimeInMillis()).append(" (" + exposureTimeAsString() + ")");
        // No separator precedes SessionID, so it runs straight on from the closing parenthesis.
        // Invalid status prints 0x80000000.
        builder.append("SessionID: 0x" + Integer.toHexString(this.getSessionId())).append(" (" + this.getMasterLSS() + ")");

        return builder.toString();
    }

    /**
     * Compares one data exposure object to another. The objects are considered
     * equal if their master status results are equal.
     * 
     * @param obj a data exposure object to compare to
     * @return true if the contents of the two data exposure objects represent
     *         the same data exposure progress values.
     */
    @Override
    public boolean equals(Object obj)
    {
        // initial test
        if (obj == null)
        {
            return false;
        }

        // make sure the other object is a DataExposure object
        if (!(obj instanceof DataExposure)) 
        {
            return false; 
        }
        
        DataExposure other = (DataExposure) obj;
        
        // Two DataExposure objects without master status are equal to each other. This stays
        // consistent with hashCode returning 0 in that case.
        return this.gmStatus == null ? other.gmStatus == null : this.gmStatus.equals(other.gmStatus);
    }

    /**
     * Gets the hash code.
     * 
     * @return the hash code.
     */
    @Override
    public int hashCode()
    {
        return this.gmStatus == null ? 0 : this.gmStatus.hashCode();
    }

    public int getSessionId()
    {
    	int rc = Integer.MIN_VALUE;
    	
    	if (!this.isValid()) {
    		return rc;
    	}
    	
    	return this.gmStatus.getSessionNumber();
    }

    public String getMasterLSS()
    {
    	String rc = "N/A";
    	
    	if (!this.isValid()) {
    		return rc;
    	}
    	
    	// Builds the element ID from the master storage name and LSS. When the status is invalid,
    	// "N/A" is returned instead.
    	return ElementIDUtils.buildLSSElementId(
    			this.gmStatus.getMasterEssName(), this.gmStatus.getMasterLss());
    }

}
