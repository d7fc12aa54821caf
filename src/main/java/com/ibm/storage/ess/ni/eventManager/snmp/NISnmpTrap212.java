/*
 * Builds the text of an SNMP trap with code 212 for a failed asynchronous PPRC consistency group
 * that will be retried. The constructor records the current time, wraps the unit identifier in an
 * NIESSID and keeps the session number, and toString adds the unit line and the session in hex.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap212 extends NISnmpTrap {

	private static short CODE = 212;

	private static String TRAP_NAME = "Trap212";

	private static final String DESCR = "Asynchronous PPRC Consistency Group Failure - Retry will be attempted";

	private String formattedDate = null;

	private NIESSID essID = null;

	private String mtms = null;

	private int sessionNumber;

	private static final long serialVersionUID = 0x001;

	public NISnmpTrap212(String mtms, int sessionNumber) {
		super();

		// The time is fixed at construction, so a delay before toString does not change it.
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

		// The model is taken from the raw identifier string, while the other parts come from the
		// NIESSID.
		String essLine = "      IBM " + essID.getType() + "-"
				+ extractModelNumber(mtms) + " "
				+ essID.getManufacturePlant() + "-" + essID.getSequence() + "\n";

		return formattedDate + "\n" + DESCR + "\n" + "UNIT: Mnf Type-Mod SerialNm"
				+ "\n" + essLine + "Session ID: "
				+ Integer.toHexString(sessionNumber).toUpperCase();
	}
}
