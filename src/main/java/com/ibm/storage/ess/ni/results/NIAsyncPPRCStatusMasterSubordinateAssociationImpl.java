package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCStatusMasterSubordinateAssociation;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NISequenceNumberParser;

/**
* Contains information about active PPRC (or Async PPRC) Masters and Subordinates which 
* participate in pprcMasterSessionIDSubordinates 
*/
public class NIAsyncPPRCStatusMasterSubordinateAssociationImpl extends NIResultImpl 
	implements NIAsyncPPRCStatusMasterSubordinateAssociation
{
	private static final long serialVersionUID = 1L;
	
	private final static Logger logger = 
		NILoggerFactory.getLogger(NIAsyncPPRCStatusMasterSubordinateAssociationImpl.class);

	private boolean inaccessibleData;
	private NISessionID sessionID;
	private String masterSequence;
	private String plantOfManufacturing;
	private String controlUnitType;
	
	/** 
	 * @param code the result code, 0 on success
	 * @param inaccessibleData true if the data was inaccessible
	 * @param sessionID the session identifier
	 * @param sequenceNumberAndMasterOwner plant of manufacture, control unit type and sequence number of
	 * Master.
	 */
	public NIAsyncPPRCStatusMasterSubordinateAssociationImpl(long code, boolean inaccessibleData, 
		NISessionID sessionID, String sequenceNumberAndMasterOwner)
	{
		// The result counts as successful only when the code is 0.
		super((code == 0) ? true : false, code);
		this.inaccessibleData = inaccessibleData;
		this.sessionID = sessionID;
		// The combined sequence string is split once here into serial, plant and control-unit
		// type, and each part is stored separately.
		masterSequence = 	
			NISequenceNumberParser.extractSerialFromSequence(sequenceNumberAndMasterOwner);
		plantOfManufacturing =
			NISequenceNumberParser.extractPlantFromSequence(sequenceNumberAndMasterOwner);
		controlUnitType =
			NISequenceNumberParser.extractCUTypeFromSequence(sequenceNumberAndMasterOwner);
	}

	public boolean inaccessibleData()
	{
		return inaccessibleData;
	}
	

	public NISessionID getSessionID()
	{
		return sessionID;
	}
	
	
	/**
	 * An unknown sequence is returned unchanged. A known one has its leading zeros trimmed through
	 * the parser with a width of 5.
	 */
	public String getOwningAXDCMasterSequence()
	{
		if(!masterSequence.equalsIgnoreCase(NIESSID.SEQUENCE_UNKNOWN))
		{
			return NISequenceNumberParser.trimLeadingZerosFromString(masterSequence, 5);
		}
		return masterSequence; 
	}

	public String getPlantOfManufacture()
	{
		return plantOfManufacturing;
	}
	
	public String getControlUnitType()
	{
		return controlUnitType;
	}
	
	/** 
	   * Gets the string representation of NIAsyncPPRCStatusMasterSubordinateAssociation
	   *
	   * @return  the string representation of NIAsyncPPRCStatusMasterSubordinateAssociation
	 */
	 public java.lang.String toString()
	 {
		try
	  	{
			StringBuffer result=new StringBuffer();
			result.append("Master/Subordinate Association Data Valid: " + !inaccessibleData + "\n");
			// When the data is flagged inaccessible, only the validity line is shown, without the
			// session or owner details.
			if(!inaccessibleData)
			{
				result.append(sessionID);
				result.append("\nOwning Master CU Sequence Number: " + this.getOwningAXDCMasterSequence());
				result.append("\nOwning Master Plant of Manfacture: " + this.plantOfManufacturing);
				result.append("\nOwning Master Control Unit Type: " + this.controlUnitType);
			}	
			return result.toString();
		}
		catch (Exception e)
		{
			logger.throwable(e);
			return "ERROR";
		}
	}
}
