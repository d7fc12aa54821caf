package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

/**
 * This trap is sent when a Space Efficient repository or an Over-provisioned
 * volume has reached a warning watermark. The text message shows the volume
 * type, the reason code, the extent pool and the percentage full.
 */
public class NISnmpTrap221 extends NISnmpTrap
{

	// Define trap code and trap name
	private static short CODE = 221;

	private static final String DESCR = "Space Efficient Repository or Over-provisioned Volume has reached a warning watermark";

	private static String TRAP_NAME = "Trap221";

	
	private String mtms ="";
	
	private NIESSID essID;		// Used to provide the sourceID for the trap
	
	/**
	 * The date is fixed when the trap object is built, so every toString call shows the same
	 * creation time.
	 */
	private String formattedDate = formatDate(new Date());
	
	private int volumeType = 0;
	
	private int extPoolID = 0;
	
	private int watermark = 0;
	
	private int exhausted = 0;

	private static final long serialVersionUID = 1L;

	/**
	 * Construct a new formatted trap 221 message suitable to be
	 * encoded into an SNMP trap pdu.
	 * 
	 * @param mtms - a String describing the mtms
	 * @param volType - an int value identifying the volume type
	 * @param extPool - an int value identifying the extent pool
	 * @param mark - an int value identifying the watermark (percentage full)
	 * @param manage - a int value identifying the reason code
	 */
	
	public NISnmpTrap221(String mtms, int volType, int extPool, int mark, int manage)
	{
		// The empty-string prefix turns a null mtms into the text "null" before NIESSID sees it.
		essID = new NIESSID("" + mtms);
		this.mtms = mtms;
		this.volumeType = volType;
		this.extPoolID = extPool;
		this.watermark = mark;
		this.exhausted = manage;
		
	}

	// There is only one trap code supported by this trap
	// class.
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
		
		// The extent pool is printed in lower-case hex with a "0x" prefix, so pool 26 shows as
		// "0x1a", while the other numbers print in decimal.
		return 	formattedDate + "\n" +
				DESCR + "\n" +
				"UNIT: Mnf Type-Mod SerialNm\n" +
				unitInfo +
				"Volume Type: " + volumeType + "\n" +
				"Reason code: " + exhausted + "\n" +
				"Extent Pool ID: 0x" + Integer.toHexString(extPoolID) + "\n" +
				"Percentage Full: " + watermark + "%";
	}

}
