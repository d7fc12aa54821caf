/*
 * Builds the text of an SNMP trap with code 214 which reports that the asynchronous PPRC master
 * terminated. The constructor stamps the current time and wraps the unit identifier in an NIESSID,
 * and toString lists the unit under the legend followed by the session number.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap214 extends NISnmpTrap {

	private static short CODE = 214;

	private static String TRAP_NAME = "Trap214";

	private static final String DESCR = "Asynchronous PPRC Master Terminated";

	private String formattedDate = null;

	private NIESSID essID = null;

	private String mtms = null;

	private int sessionNumber;

	private static final long serialVersionUID = 0x001;

	public NISnmpTrap214(String mtms, int sessionNumber) {
		super();

		formattedDate = formatDate(new Date());

		// The empty-string join turns a null identifier into "null" before NIESSID sees it.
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

		// Session 16 prints as 10, because the number is written in hex.
		return formattedDate + "\n" + DESCR + "\n" + "UNIT: Mnf Type-Mod SerialNm"
				+ "\n" + essLine + "Session ID: "
				+ Integer.toHexString(sessionNumber).toUpperCase();
	}

}
