/*
 * Holds a snapshot of an asynchronous PPRC master's state, built from raw values in a single
 * constructor call. The constructor gives the base class a success flag that is true only for
 * return code 0. It turns the two millisecond times into both a Date and a Calendar, and it splits
 * the master sequence string into serial, plant and control-unit type with NISequenceNumberParser.
 * Most getters return a stored field as it is; a few derive their answer, such as the four
 * consistency-state tests, the trimmed master serial and the subordinate counts. toString writes a
 * multi-line report that includes each subordinate association and the three failure reports, and
 * it falls back to the string ERROR if building it throws.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCMasterInfo;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCMasterSubordinateInfo;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NISequenceNumberParser;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

//-----------------------------------------------------------------------------
//
// Source File: NIAsyncPPRCMasterInfoImpl.java
//
//-----------------------------------------------------------------------------

public class NIAsyncPPRCMasterInfoImpl 
	extends NIResultImpl
	implements NIAsyncPPRCMasterInfo, Serializable
{
	
	/************************************************************************/
    /*                                                                      */
	/* Class and Object Variables                                           */
    /*                                                                      */
	/************************************************************************/
	private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCMasterInfoImpl.class);

	private static final long serialVersionUID = 1L;

    private NISessionID sessionID;
    private int cgIntervalTime;
    private int xdcMaxCoordInterval;
    private int maxCGDrainTime;
    /**
     * Raw state code. The four is-predicates test it for 1 through 4, so any other value makes all
     * four false.
     */
    private int AXDCConsistencyState;
    /**
     * Set from dataInaccessible; when true, masterDataNotValid returns true and toString prints
     * only the validity line.
     */
    private boolean inaccessibleData;
    private int fatalReason;
    private Date lastSuccessfulCGFormTime;
    private long flcSequenceNumber;
    /**
     * Built from lastSuccessfulCGFormTime in the constructor, so the Date and the Calendar start
     * out describing the same instant.
     */
    private Calendar lastSuccessfulCGFormTimestamp;
    private int unsuccessfulCGFormAttemptsSinceLastSuccess;
    private int percentageCGFormSuccess;
    private int numSuccessfulCGs;
    private int numUnsuccessfulCGs;
    private String firstCGFailureSequence;
    private NIAsyncPPRCCGFailureInfo firstCGFailure;
    private NIAsyncPPRCCGFailureInfo previousCGFailure;
    private NIAsyncPPRCCGFailureInfo mostRecentCGFailure;
    private String masterSequence;
    /**
     * Raw Vector stored as passed; toString casts its elements to
     * NIAsyncPPRCMasterSubordinateInfo.
     */
    private Vector subordinateAssociationsVector;
    private Date currentTime;
    private Calendar currentTimestamp;
    private int masterLSS;
    private String controlUnitType;
    private String plantOfManufacturing;
    
    /************************************************************************/
	/*                                                                      */
	/*                       Class Constructors                             */
	/*                                                                      */
	/************************************************************************/
    public NIAsyncPPRCMasterInfoImpl( 
									long returnCode,
									NISessionID sessionID,
									int cgIntervalTime,
									int xdcMaxCoordInterval,
									int maxCGDrainTime,
									long currentTime,
									int consistencyState,
									boolean dataInaccessible,
									int fatalReasonCode,
									long previousCGFormTime,
									long flcSeqNum,
									int unseccessfulAttemptsSinceLastSuccess,
									int percentCGFormSuccessful,
									int numberOfSuccessfulCGs,
									int numberOfUnSuccessfulCGs,
									NIAsyncPPRCCGFailureInfo firstCGFailure,
									NIAsyncPPRCCGFailureInfo previousCGFailure,
									NIAsyncPPRCCGFailureInfo mostRecentCGFailure,
									String masterSequenceNumber,
									Vector subordinateInfo,
									int masterLSS)
	{
		//----------------
		// Call the base class constructor
		//----------------
		super(	(returnCode == 0L),
				returnCode);
		//----------------
		// Save input data structures
		//----------------
		this.sessionID = sessionID;
		// The base class has already received returnCode == 0 as its success flag, so a return
		// code of 8 yields an unsuccessful result that still carries every value assigned here.
		this.cgIntervalTime = cgIntervalTime;
		this.xdcMaxCoordInterval = xdcMaxCoordInterval;
		this.maxCGDrainTime = maxCGDrainTime;
		//----------------
		// Make current time timestamp
		//----------------
		this.currentTime = new Date(currentTime);
		// Calendar.getInstance starts at the present moment in the default time zone and locale;
		// setTime then moves it to the instant given by currentTime.
		this.currentTimestamp = Calendar.getInstance();
		this.currentTimestamp.setTime(this.currentTime);
		
		this.AXDCConsistencyState = consistencyState;
		this.inaccessibleData = dataInaccessible;
		this.fatalReason = fatalReasonCode;
		//----------------
		// Process last successful CG Form time, converting
		// milliseconds to Timestamp.
		//----------------
		this.lastSuccessfulCGFormTime = new Date(previousCGFormTime);
		//----------------
		// Save the SEQ number.
		//----------------
		this.flcSequenceNumber = flcSeqNum;
		
		//----------------
		// Create a timestamp from last Successful CG Time
		//----------------
		this.lastSuccessfulCGFormTimestamp = Calendar.getInstance();
		// Same pattern as the current-time pair: a previousCGFormTime of 0 yields the epoch in
		// both the Date and the Calendar.
		this.lastSuccessfulCGFormTimestamp.setTime(this.lastSuccessfulCGFormTime);
		// The counters are stored without any checks, so for example percentCGFormSuccessful is
		// not forced into the range 0 to 100.
		this.unsuccessfulCGFormAttemptsSinceLastSuccess = unseccessfulAttemptsSinceLastSuccess;
		this.percentageCGFormSuccess = percentCGFormSuccessful;
		this.numSuccessfulCGs = numberOfSuccessfulCGs;
		this.numUnsuccessfulCGs = numberOfUnSuccessfulCGs;
		// The three failure reports are stored as passed. Next, the raw masterSequenceNumber is
		// parsed three times and then dropped, so only the extracted serial, plant and
		// control-unit type are kept.
		this.firstCGFailure = firstCGFailure;
		this.previousCGFailure = previousCGFailure;
		this.mostRecentCGFailure = mostRecentCGFailure;
		//----------------
		// Parse the sequence data
		//----------------
		//----------------
		// Extract ESS seq number
		//----------------
		this.masterSequence = NISequenceNumberParser.extractSerialFromSequence(
				masterSequenceNumber);
		//----------------
		// Get Plant of Manufacturing from sequence.
		//----------------
		this.plantOfManufacturing = NISequenceNumberParser.
					extractPlantFromSequence(masterSequenceNumber);
		//----------------
		// Get Control Unit type
		//----------------
		this.controlUnitType = NISequenceNumberParser.
				 extractCUTypeFromSequence(masterSequenceNumber);

		//----------------
		// Store ss information.
		//----------------
		this.subordinateAssociationsVector = subordinateInfo;
		//----------------
		// master LSS.
		//----------------
		this.masterLSS = masterLSS;
	}

    /**
     * @see com.ibm.storage.ess.ni.application.results.NIAsyncPPRCMasterInfo#getSessionID()
     *                                            
     */
    public NISessionID getSessionID()
    {
    	return this.sessionID;
    }
	
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getAXDCConsistencyState()
	 */
	public int getAXDCConsistencyState() 
	{
	    return this.AXDCConsistencyState;
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#isAXDCRunning()
	 */
	public boolean isAXDCRunning() 
	{
	    // State 1 gives true here, and the paused, fatal and pause-in-progress tests check 2, 3
	    // and 4, so at most one of the four predicates is true for any state.
	    return (this.AXDCConsistencyState == 1);	    
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#isAXDCPaused()
	 */
	public boolean isAXDCPaused() 
	{
	    return (this.AXDCConsistencyState == 2);
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#isAXDCFatal()
	 */
	public boolean isAXDCFatal() 
	{
	    return (this.AXDCConsistencyState == 3);
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#isAXDCPauseInProgress()
	 */
	public boolean isAXDCPauseInProgress() 
	{
	    return (this.AXDCConsistencyState == 4);
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getCGIntervalTime()
	 */
	public int getCGIntervalTime() {
	    return this.cgIntervalTime;
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getXDCMaxCoordInterval()
	 */
	public int getXDCMaxCoordInterval() {
	    return this.xdcMaxCoordInterval;
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getMaxCGDrainTime()
	 */
	public int getMaxCGDrainTime() {
	    return this.maxCGDrainTime;
	}

    /**
     * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getCurrentTime()
     */
    public Date getCurrentTime()
    {
    	return this.currentTime;
    }

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#masterDataNotValid()
	 */
	public boolean masterDataNotValid() {
	    // Returns true when the constructor was told the data is inaccessible; the same flag makes
	    // toString skip every detail line.
	    return this.inaccessibleData;
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getAXDCFatalReason()
	 */
	public int getAXDCFatalReason() {
	    return this.fatalReason;
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getLastSuccessfulCGFormTime()
	 */
	public Date getLastSuccessfulCGFormTime() {
	    return this.lastSuccessfulCGFormTime;
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getUnsuccessfulCGFormAttemptsSinceLastSuccess()
	 */
	public int getUnsuccessfulCGFormAttemptsSinceLastSuccess() {
	    return this.unsuccessfulCGFormAttemptsSinceLastSuccess;
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getPercentageCGFormAttemptsSuccess()
	 */
	public int getPercentageCGFormAttemptsSuccess() {
	    return this.percentageCGFormSuccess;
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getNumSuccessfulCGs()
	 */
	public int getNumSuccessfulCGs() {
	    return this.numSuccessfulCGs;
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getNumUnsuccessfulCGs()
	 */
	public int getNumUnsuccessfulCGs() {
	    return this.numUnsuccessfulCGs;
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getMasterCUSequenceNum()
	 */
	public String getMasterCUSequenceNum() {
		//-------------
		// Return sequence number trimmed of leading zeros if is not
		// unknown.
		//-------------
		if(!this.masterSequence.equalsIgnoreCase(NIESSID.SEQUENCE_UNKNOWN))
		{
			// Same rule as the other sequence getters: the unknown marker, matched
			// case-insensitively, comes back unchanged, while any other serial goes through the
			// parser's trim helper with 5.
			return NISequenceNumberParser.
					trimLeadingZerosFromString(this.masterSequence, 5);
		}
		else
		{
			//------------
			// return unknown.
			//--------------
			return this.masterSequence;
		}
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getNumSubordinateAssociatons()
	 */
	public int getNumSubordinateAssociatons() {
	    // Counts the entries of the stored Vector; unlike getSize, it calls size on the field with
	    // no null check.
	    return this.subordinateAssociationsVector.size();
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getMasterLSS()
	 */
	public int getMasterLSS() {
	    return this.masterLSS;
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getSubordinateAssociations()
	 */
	public Enumeration getSubordinateAssociations() {
	    // The Enumeration walks the stored Vector itself, not a snapshot of it.
	    return this.subordinateAssociationsVector.elements();
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getFirstCGFailureInfo()
	 */
	public NIAsyncPPRCCGFailureInfo getFirstCGFailureInfo() {
	    return this.firstCGFailure;
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getPreviousCGFailureInfo()
	 */
	public NIAsyncPPRCCGFailureInfo getPreviousCGFailureInfo() {
	    return this.previousCGFailure;
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getMostRecentCGFailureInfo()
	 */
	public NIAsyncPPRCCGFailureInfo getMostRecentCGFailureInfo() {
	    return this.mostRecentCGFailure;
	}
	
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getCurrentTimestamp()
	 */
	public Calendar getCurrentTimestamp()
	{
		return this.currentTimestamp;
	}
	
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterInfo#getLastSuccessfulCGFormTimestamp()
	 */
	public Calendar getLastSuccessfulCGFormTimestamp()
	{
		return this.lastSuccessfulCGFormTimestamp;
	}
    /**
     * @see com.ibm.storage.ess.ni.application.results.
     *              NIAsyncPPRCMasterInfo#getPlantOfManufacture()
     *              
     */
    public String getPlantOfManufacture()
    {
        return this.plantOfManufacturing;
    }
    /**
     * @see com.ibm.storage.ess.ni.application.results.
     *              NIAsyncPPRCMasterInfo#getControlUnitType()
     *              
     */
    public String getControlUnitType()
    {
        return this.controlUnitType;
    }
    /**
     * @see com.ibm.storage.ess.ni.application.results.
     *              NIAsyncPPRCMasterInfo#getFLCSequenceNumber()
     *              
     */
    public long getFLCSequenceNumber()
    {
        return this.flcSequenceNumber;
    }

	/*************************************************************************/
	/*                                                                       */
	/* Public methods from Object                                            */
	/*                                                                       */
	/*************************************************************************/
  
  
	public String toString()
	{
		// Any exception while building the text, such as a null sessionID or a Vector element of
		// another type, is logged and turned into the string ERROR instead of being passed to the
		// caller.
		try
		{
		    StringBuffer text = new StringBuffer();

		    text.append("\nMaster ESS Information: \n");
		    
		    // The validity line is always written; the detail block below appears only when
		    // inaccessibleData is false.
		    text.append("Master ESS Data Valid: " + !this.inaccessibleData);
		    
		    if (!inaccessibleData)
		    {
		        text.append("\n" + this.sessionID.toString() + "\n");
		        
		        // The state is printed in hex without a prefix, so state 3 prints as 3 and state
		        // 10 prints as a.
		        text.append("Consistency State: " +
		                        Integer.toHexString(this.AXDCConsistencyState) + "\n");
		        
		        text.append("CG Interval Time(sec.): " +
		                        this.cgIntervalTime + "\n");
		        
		        text.append("Maximum Coordination Interval Time(msec.): " +
		                        this.xdcMaxCoordInterval + "\n");
		        
		        text.append("Maximum CG Drain Time(sec.): " +
		                        this.maxCGDrainTime + "\n");
		        
		        text.append("Current Time: " + this.currentTime + "\n");
		        
		        text.append("Fatal Reason Code: " + 
		        				Integer.toHexString(this.fatalReason) + "\n");
		        
		        text.append("Last CGFormTIme: " + this.lastSuccessfulCGFormTime + "\n");
		        
		        // The label ends in 0x: and the value follows in hex without leading zeros, so 255
		        // prints as ff.
		        text.append("Flash Copy Sequence Number: 0x:" + 
		        				Long.toHexString(this.flcSequenceNumber) + "\n");
		        
		        text.append("Unsuccessful CG form attempts since last success: " + 
		        				this.unsuccessfulCGFormAttemptsSinceLastSuccess + "\n");
		        
		        text.append("Percent CG Forms that were successful: " + 
		        				this.percentageCGFormSuccess + "\n");
		        
		        text.append("Number of successful CGs: " + this.numSuccessfulCGs + "\n");
		        
		        // Uses the getter, so the serial appears trimmed, while plant and control-unit
		        // type are read straight from the fields.
		        text.append("Master CU Sequence Number: " + this.getMasterCUSequenceNum());
		        
		        text.append(" Master Plant of Manfacture: " + this.plantOfManufacturing);
		        
		        text.append(" Master Control Unit Type: " + this.controlUnitType + "\n");
		        
		        text.append("Master LSS number: " + this.masterLSS + "\n\n");
		        
		        text.append("Number of Subordinate Associations: " + 
		        				this.subordinateAssociationsVector.size() + "\n");
		        
		       
		        Enumeration subs = this.subordinateAssociationsVector.elements();
		       
		      
		        // x only numbers the entries in the output, starting at 0; the loop ends when the
		        // Enumeration has no more elements.
		        for (int x = 0; subs.hasMoreElements(); x++)
		        {
		            // The cast requires every element to be an NIAsyncPPRCMasterSubordinateInfo;
		            // any other type throws ClassCastException, which is caught below.
		            NIAsyncPPRCMasterSubordinateInfo sub = 
		            		(NIAsyncPPRCMasterSubordinateInfo)subs.nextElement();
		            
		            // String concatenation calls the element's own toString, which for
		            // NIAsyncPPRCMasterSubordinateInfoImpl is a multi-line block of SSIDs, LSSs
		            // and sequence data.
		            text.append("Master Subordinate Association:[" + x + "] \n" + sub);
		            
		        }
		       
		        // A null failure report prints as the word null here instead of throwing; a
		        // non-null one contributes its own toString, such as the bracketed field list of
		        // NIAsyncPPRCCGFailureInfoImpl.
		        text.append("\nFirst CG Failure Info: " + this.firstCGFailure);
		        
		        text.append("\nPrevious CG Failure Info: " + this.previousCGFailure);
		        
		        text.append("\nMost Recent CG Failure Info: " + this.mostRecentCGFailure + "\n");
		    }	
		    
		    return text.toString();
		}
		catch (Exception e)
		{
		
			// The exception is only logged; callers get ERROR and never see the exception.
			logger.throwable(e);
		}
		// Reached only when the catch block has run.
		return "ERROR";
    }
	
	public int getSize() 
	{
		// A null Vector gives 0 here, whereas getNumSubordinateAssociatons calls size on the field
		// directly.
		return subordinateAssociationsVector==null?0:subordinateAssociationsVector.size();
	}
}
