/*
 * Holds one consistency-group failure report and decodes its raw values. The constructor sorts its
 * input into one of three cases and sets status once: all-empty input, the all-ones pattern (LSS
 * 0xff, reason 0xffff, state 0xff), or real data. Only the real-data case keeps the numbers and
 * splits the sequence string into serial, plant and control-unit type through
 * NISequenceNumberParser. The getters read that fixed state: getErrorReason maps the raw reason to
 * a reported code, and toString builds its text from the getters so it shows the decoded values.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.util.NICSErrorCodeParser;
import com.ibm.storage.ess.ni.util.NISequenceNumberParser;

import java.io.Serializable;

//-----------------------------------------------------------------------------
//
// Source File: NIAsyncPPRCCGFailureInfoImpl.java
//
//-----------------------------------------------------------------------------

public class NIAsyncPPRCCGFailureInfoImpl
		implements 
        NIAsyncPPRCCGFailureInfo,
		Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Either the serial taken from the sequence string or NIESSID.SEQUENCE_UNKNOWN; it is stored
	 * untrimmed and getESSSequence trims it on each read.
	 */
	private String ESSSequence;
    /**
     * This and the next two numeric fields stay at Java's default 0 unless the constructor takes
     * the real-data branch.
     */
    private int failingLSS;
    private int errorReason;
    private int masterState;
    private String controlUnitType;
    private String plantOfManufacturing;
    /**
     * Set exactly once by the constructor to 16, 17 or 18, one value per branch; nothing else in
     * the class changes it.
     */
    private int status; 

    /**
     * Compared against bits 8 to 15 of the reason in is0FErrorReason, so any reason of the form
     * 0x0Fxx counts as this type.
     */
    public static final int ERR_STATUS_NOT_AS_REQUIRED = 0x0F00;
      
    /**
     * sequenceNumber must not be null, because equals is called on it first. The empty test runs
     * before the all-ones test, and in the all-ones case the sequence string is ignored whatever
     * it holds.
     */
    public NIAsyncPPRCCGFailureInfoImpl(
										  String sequenceNumber,
										  int failingLSS, 
										  int errReason, 
										  int masterState){
        //---------------
        // Check if all parameters are empty or zero
        //---------------
        if (sequenceNumber.equals("") &&
        	errReason == 0 &&
        	masterState == 0 &&
        	failingLSS == 0)
        {
            //---------------
            // Status: no valid data available
            //---------------
            status = 16;
            //---------------
            // Set all the parameters to unavailable values
            //---------------
            ESSSequence = NIESSID.SEQUENCE_UNKNOWN;
            plantOfManufacturing = "Unknown";
            controlUnitType = "Unknown";
        }
        else 
        if (failingLSS == 0xff &&
        	errReason == 0xffff &&
            masterState == 0xff)
        {
            //---------------
            // Status: no failure report available
            //---------------
            status = 18;
            //---------------
            // Set all the parameters to unavailable values
            //---------------
            ESSSequence = NIESSID.SEQUENCE_UNKNOWN;
            plantOfManufacturing = "Unknown";
            controlUnitType = "Unknown";
        }
        else
        {
            //---------------
            // Status: valid data available
            //---------------
            status = 17;
            //---------------
            // This is valid data
            //---------------
            this.failingLSS = failingLSS;
            this.errorReason = errReason;
            this.masterState = masterState;
            //---------------
            // Extract ESS seq number
            //---------------
            this.ESSSequence = NISequenceNumberParser.extractSerialFromSequence(
                sequenceNumber);
            //---------------
            // Get Plant of Manufacturing from sequence.
            //---------------
            this.plantOfManufacturing = NISequenceNumberParser.
                extractPlantFromSequence(sequenceNumber);
            //---------------
            // Get Control Unit type
            //---------------
            this.controlUnitType = NISequenceNumberParser.
                extractCUTypeFromSequence(sequenceNumber);
        }
    }
    
    /**
     * @see com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo#getESSSequence()
     */
    public String getESSSequence()
    {
        //---------------
        // Return sequence number trimmed of leading zeros if is not
        // unknown.
        //---------------
        if(!this.ESSSequence.equalsIgnoreCase(NIESSID.SEQUENCE_UNKNOWN))
        {
            // The marker check is case-insensitive; any other value is handed to the parser's trim
            // helper with the argument 5, while the stored field itself stays untrimmed.
            return NISequenceNumberParser.
                    trimLeadingZerosFromString(this.ESSSequence, 5);
        }
        else
        {
            //------------
            // return unknown.
            //--------------
            return this.ESSSequence;
        }
    }
    
    /**
     * @see com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo#getFailingLSS()
     */
    public int getFailingLSS()
    {
        return this.failingLSS;
    }
    
    /**
     * @see com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo#getErrorReason()
     */
    public int getErrorReason()
    {
        // Checks run in order. A 0x7xxx reason collapses to 0x7000, so 0x7123 gives 0x7000. A
        // 0x0Fxx reason yields the parser's 0F reason code, with 1 turned into 0xffff. Otherwise
        // only the listed codes pass through and everything else becomes 0xffff.
        int errorReason;
        if ((this.errorReason & 0xf000) == 0x7000) {
        	errorReason = 0x7000;
        }
        else
        if (is0FErrorReason())
        {
            /************************************************************/
            /*                                                          */
            /* Extract the reason code from the 0F error reason type.   */
            /*                                                          */
            /************************************************************/
            errorReason = NICSErrorCodeParser.get0FReasonCode(this.errorReason);
            /************************************************************/
            /*                                                          */
            /* A reason code of 0x01 is reported as unknown.            */
            /*                                                          */
            /************************************************************/
            if(errorReason == 1)
            {
            	errorReason = 0xffff;
            }
        }
        else
        {
        	// The switch matches on the low 16 bits but returns the stored field as it is. For the
        	// two unknown statuses the field is 0, which falls to default and gives 0xffff.
        	switch(this.errorReason & 0xffff) {
        		case 1:
                case 2:  
                case 3:		  
                case 4: 
                case 0x0400:
                case 0xF005:
                case 0xF01D:
               {
                	errorReason = this.errorReason;
                	break; 
                }
                default: 
                {
                    errorReason = 0xffff;
                }
            }

        }
        return errorReason;
    }

    /**
     * @see com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo#getMasterState()
     */
    public int getMasterState()
    {
        return this.masterState;
    }
    
    /**
     * @see com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo#getPlantOfManufacture()
     */
    public String getPlantOfManufacture()
    {
        return this.plantOfManufacturing;
    }
    
    /**
     * @see com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo#getControlUnitType()
     */
    public String getControlUnitType()
    {
        return this.controlUnitType;
    }
    
    /**
     * @see com.ibm.storage.ess.ni.application.results.NIAsyncPPRCCGFailureInfo#getStatus()
     */
    public int getStatus()
    {
        return this.status;
    }
    
    /**
     *  Peform further checking, based on error reason to determine if
     *  this failure is 0FXX.
     */
    public boolean is0FErrorReason()
    {
        // Example: 0x0F23 & 0xff00 = 0x0F00 gives true, while 0x7F23 gives 0x7F00 and false.
        if((errorReason & 0xff00) == ERR_STATUS_NOT_AS_REQUIRED)
            return true;
        else
            return false;
    }
    /**
     *  Returns String that represents this object
     */
    public String toString()
    {
        // Calls the getters rather than reading the fields for sequence and reason, so the text
        // shows the trimmed serial and the mapped reason, not the raw values.
        StringBuffer str = new StringBuffer("NIAsyncPPRCCGFailureInfoImpl");
        str.append(" [");
        str.append("masterESSSequenceNum = " + 
            this.getESSSequence() +
                ", ");
        str.append("failingLSS = " +
            this.failingLSS +
                ", ");
        str.append("masterState = 0x" +
            Integer.toHexString(this.masterState) +
                ", ");
        str.append("errorReason = 0x" +
            Integer.toHexString(0xffff & this.getErrorReason()) +
                ", ");
        str.append("plantOfManufacturing = " +
                this.plantOfManufacturing + 
                    ", ");
        str.append("controlUnitType = " +
            this.controlUnitType +
                ", ");
        str.append("status = " +
                this.status +
                "]");
        return str.toString();

    }
    
}
