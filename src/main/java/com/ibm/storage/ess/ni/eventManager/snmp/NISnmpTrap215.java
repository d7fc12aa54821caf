/*
 * Builds the text of an SNMP trap with code 215 which reports an unsuccessful FlashCopy at the
 * remote site for an asynchronous PPRC session. The constructor stores the current formatted time,
 * an NIESSID for the unit and the session number, and toString formats them.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap215 extends NISnmpTrap {

	private static short CODE = 215;

	private static String TRAP_NAME = "Trap215";

	private static final String DESCR = "Asynchronous PPRC FlashCopy at Remote Site Unsuccessful";

	private String formattedDate = null;

	private NIESSID essID = null;

	private String mtms = null;

	private int sessionNumber;

	private static final long serialVersionUID = 0x001;

	public NISnmpTrap215(String mtms, int sessionNumber) {
		super();

		// The time is fixed when the object is created, not when it is printed.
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

		// The session is shown in upper-case hex with no padding, so 26 reads 1A.
		return formattedDate + "\n" + DESCR + "\n" + "UNIT: Mnf Type-Mod SerialNm"
				+ "\n" + essLine + "Session ID: "
				+ Integer.toHexString(sessionNumber).toUpperCase();
	}
}
