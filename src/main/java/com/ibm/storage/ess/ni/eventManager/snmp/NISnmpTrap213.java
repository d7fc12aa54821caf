/*
 * Builds the text of an SNMP trap with code 213 which reports that an asynchronous PPRC
 * consistency group recovered. The constructor keeps the current time, an NIESSID for the unit and
 * the session number, and toString joins them under the description and a column legend.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap213 extends NISnmpTrap {

	private static short CODE = 213;

	private static String TRAP_NAME = "Trap213";

	private static final String DESCR = "Asynchronous PPRC Consistency Group Successful Recovery";

	private String formattedDate = null;

	private NIESSID essID = null;

	private String mtms = null;

	private int sessionNumber;

	private static final long serialVersionUID = 0x001;

	public NISnmpTrap213(String mtms, int sessionNumber) {
		super();

		// The time is taken here rather than in toString, so repeated calls give the same date.
		formattedDate = formatDate(new Date());

		essID = new NIESSID("" + mtms);

		this.mtms = mtms;

		this.sessionNumber = sessionNumber;
	}

	public String getTrapName() {
		return TRAP_NAME;
	}

	public short getTrapCode() {
		return CODE;
	}

	public String toString() {
		String essLine = "      IBM " + essID.getType() + "-"
				+ extractModelNumber(mtms) + " "
				+ essID.getManufacturePlant() + "-" + essID.getSequence() + "\n";

		// The session prints as unpadded upper-case hex; 10 reads A.
		return formattedDate + "\n" + DESCR + "\n" + "UNIT: Mnf Type-Mod SerialNm"
				+ "\n" + essLine + "Session ID: "
				+ Integer.toHexString(sessionNumber).toUpperCase();
	}

}
