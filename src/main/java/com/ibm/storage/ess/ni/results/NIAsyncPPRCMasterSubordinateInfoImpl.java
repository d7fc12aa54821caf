/*
 * Holds one master-subordinate association of an asynchronous PPRC session: the two SSIDs, the two
 * LSS numbers and the subordinate's sequence data. The constructor passes a success flag of
 * returnCode == 0 to the base class and splits the raw subordinate sequence string into serial,
 * plant and control-unit type with NISequenceNumberParser, keeping only those parts. Getters
 * return the stored values and trim the serial on read. toString renders the block that
 * NIAsyncPPRCMasterInfoImpl embeds for each association.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCMasterSubordinateInfo;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NISequenceNumberParser;

//-----------------------------------------------------------------------------
//
// Source File: NIAsyncPPRCMasterSubordinateInfoImpl.java
//
//-----------------------------------------------------------------------------

public class NIAsyncPPRCMasterSubordinateInfoImpl
	extends NIResultImpl
	implements NIAsyncPPRCMasterSubordinateInfo
{
	/************************************************************************/
    /*                                                                      */
	/* Class and Object Variables                                           */
    /*                                                                      */
	/************************************************************************/
	
	private static final long serialVersionUID = 1L;

	/**
	 * Used only by toString, to record an exception before it returns ERROR.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCMasterSubordinateInfoImpl.class);
 
	private int  masterSSID;
	private int  subordinateSSID;
	private int  masterLSS;
	private int  subordinateLSS;
	/**
	 * Holds the serial extracted from the raw sequence string, untrimmed;
	 * getSubordinateSequenceNumber trims it on each read.
	 */
	private String subordinateSequenceNumber;
	private String controlUnitType;
	private String plantOfManufacturing;
	
	/************************************************************************/
	/*                                                                      */
	/*                       Class Constructors                             */
	/*                                                                      */
	/************************************************************************/
	
	public NIAsyncPPRCMasterSubordinateInfoImpl( 
												long returnCode,
												int masterSSID,
												int subordinateSSID,
												int masterLSS,
												int subordinatePathAssocLSS,
												String subordinateSequenceNumber)
	{
		//----------------
		// Call the base class constructor
		//----------------
		super(	(returnCode == 0L),
				returnCode);
		//----------------
		// Save input data structures
		//----------------
		this.masterSSID = masterSSID;
		// The SSIDs and LSS numbers are stored as given, with no range checks.
		this.subordinateSSID = subordinateSSID;
		this.masterLSS = masterLSS;
		// The argument named subordinatePathAssocLSS ends up in subordinateLSS, which
		// getSubordinatePathAssociationLSSNumber returns.
		this.subordinateLSS = subordinatePathAssocLSS;
		// The parameter shadows the field, so here and in the two calls below the raw string
		// argument is parsed, not the serial already extracted into the field.
		this.subordinateSequenceNumber = NISequenceNumberParser.extractSerialFromSequence(
				subordinateSequenceNumber);
		//----------------
		// Get Plant of Manufacturing from sequence.
		//----------------
		this.plantOfManufacturing = NISequenceNumberParser.
					extractPlantFromSequence(subordinateSequenceNumber);
		//----------------
		// Get Control Unit type
		//----------------
		this.controlUnitType = NISequenceNumberParser.
				 extractCUTypeFromSequence(subordinateSequenceNumber);
	
	}

	/************************************************************************/
	/*                                                                      */
	/* Public Methods                                                       */
	/*                                                                      */
	/************************************************************************/

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterSubordinateInfo#getMasterSSID()
	 */
	public int getMasterSSID() {
	    return this.masterSSID;
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterSubordinateInfo#getSubordinateSSID()
	 */
	public int getSubordinateSSID() {
		return this.subordinateSSID;
	}
	
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterSubordinateInfo#getMasterPathAssociationLSSNumber()
	 */
	public int getMasterPathAssociationLSSNumber() {
	    return this.masterLSS;
	}

	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterSubordinateInfo#getSubordinatePathAssociationLSSNumber()
	 */
	public int getSubordinatePathAssociationLSSNumber() {
	    return this.subordinateLSS;
	}
    
	/**
	 * @see com.ibm.storage.ess.ni.application.results.
     * 				NIAsyncPPRCMasterSubordinateInfo#getSubordinateSequenceNumber()
	 */
	public String getSubordinateSequenceNumber() {
		//-------------
		// Return sequence number trimmed of leading zeros if is not
		// unknown.
		//-------------
		if(!this.subordinateSequenceNumber.equalsIgnoreCase(NIESSID.SEQUENCE_UNKNOWN))
		{
			// The unknown marker is compared case-insensitively and returned unchanged; any other
			// serial goes through the parser's trim helper with 5.
			return NISequenceNumberParser.
					trimLeadingZerosFromString(this.subordinateSequenceNumber, 5);
		}
		else
		{
			//------------
			// return unknown.
			//--------------
			return this.subordinateSequenceNumber;
		}
	}
    /**
     * @see com.ibm.storage.ess.ni.application.results.
     * 			NIAsyncPPRCMasterSubordinateInfo#getPlantOfManufacture()
     *              
     */
    public String getPlantOfManufacture()
    {
        return this.plantOfManufacturing;
    }
    /**
     * @see com.ibm.storage.ess.ni.application.results.
     *          NIAsyncPPRCMasterSubordinateInfo#getControlUnitType()
     *              
     */
    public String getControlUnitType()
    {
        return this.controlUnitType;
    }
	/*************************************************************************/
	/*                                                                       */
	/* Public methods from Object                                            */
	/*                                                                       */
	/*************************************************************************/
  
 
  	public String toString()
	{
		try
		{
			StringBuffer text = new StringBuffer();
			// SSIDs print in hex while the LSS numbers on the next lines print in decimal, so SSID
			// 4660 appears as 1234 and LSS 18 appears as 18.
			text.append("Master SSID: " + Integer.toHexString(this.masterSSID) + "\n");
			text.append("Subordinate SSID: " + Integer.toHexString(this.subordinateSSID) + "\n");
			text.append("Master LSS: " + this.masterLSS + "\n");
			text.append("Subordinate LSS: " + this.subordinateLSS + "\n");
			// Uses the getter, so the serial is shown trimmed; serial, plant and control-unit type
			// share one line before the closing newline.
			text.append("Subordinate CU Sequence Number: " + this.getSubordinateSequenceNumber());
			text.append(" Subordinate Plant of Manufacture: " + this.plantOfManufacturing);
			text.append(" Subordinate Control Unit Type: " + this.controlUnitType + "\n");
			return text.toString();
		}
		catch (Exception e)
		{
			// Any exception, such as a null serial making equalsIgnoreCase in the getter throw, is
			// logged and replaced by the string ERROR.
			logger.throwable(e);
		}
		return "ERROR";
    }
}
