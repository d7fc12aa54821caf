package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

/**
 * This trap is sent when the number of FlashCopy commit failures of an
 * asynchronous PPRC session exceeds a threshold. The text message shows
 * the time, the unit and the session number.
 */
public class NISnmpTrap220 extends NISnmpTrap
{

	// Define trap code and trap name
	private static short CODE = 220;

	private static final String DESCR = "Asynchronous PPRC Number of FlashCopy commit failures exceed threshold";

	private static String TRAP_NAME = "Trap220";

	
	private String mtms="";
	
	private NIESSID essID;		// Used to provide the sourceID for the trap
	
	/**
	 * The date is fixed when the trap object is built, not when it is rendered, so toString always
	 * shows the creation time.
	 */
	private String formattedDate = formatDate(new Date());
	
	private int sessionNumber = 0;

	private static final long serialVersionUID = 1L;

	/**
	 * Construct a new formatted trap 220 message suitable to be
	 * encoded into an SNMP trap pdu.
	 * 
	 * @param mtms - a String describing the mtms
	 * @param sessionID - an int attribute identifying the session number
	 */

	public NISnmpTrap220( String mtms, int sessionID )
	{
		// The empty-string prefix turns a null mtms into the text "null" before NIESSID sees it.
		essID = new NIESSID("" + mtms);
		this.mtms = mtms;
		this.sessionNumber = sessionID;
    		
	}

	// There is only one trap code supported by this trap
	// class, code 220.
	public String getTrapName()
	{
		return TRAP_NAME;
	}

	public short getTrapCode()
	{
		return CODE;
	}

	public String toString()
	{
		String unitInfo = "      IBM " + essID.getType() + "-" + extractModelNumber(mtms) + " "
				+ essID.getManufacturePlant() + "-" + essID.getSequence() + "\n";
		
		// The session number is shown in upper-case hex with no prefix; for example session 26
		// prints as "1A".
		return 	formattedDate + "\n" +
				DESCR + "\n" +
				"UNIT: Mnf Type-Mod SerialNm\n" +
				unitInfo +
				"Session ID: " + Integer.toHexString(sessionNumber).toUpperCase();
	}

}
