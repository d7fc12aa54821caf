/*
 * Builds the text of an SNMP trap with code 210 which reports that the first asynchronous PPRC
 * consistency group formed, for one storage unit and session. The constructor stamps the current
 * time and wraps the identifier in an NIESSID, and toString lists the unit and the session number
 * in upper-case hex.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap210 extends NISnmpTrap {

	private static short CODE = 210;

	private static String TRAP_NAME = "Trap210";

	private static final String DESCR = "Asynchronous PPRC Initial Consistency Group Successfully Formed";

	private String formattedDate = null;

	private NIESSID essID = null;

	private String mtms = null;

	private int sessionNumber;

	private static final long serialVersionUID = 0x001;

	public NISnmpTrap210(String mtms, int sessionNumber) {
		super();

		// The timestamp is taken when the object is created, not when the text is produced.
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

		// Session 31 prints as 1F, with no padding.
		return formattedDate + "\n" + DESCR + "\n" + "UNIT: Mnf Type-Mod SerialNm"
				+ "\n" + essLine + "Session ID: "
				+ Integer.toHexString(sessionNumber).toUpperCase();
	}
}
