/*
 * Builds the text of an SNMP trap with code 218 which reports that consistency-group failures in
 * an asynchronous PPRC session went past a threshold. The constructor keeps the current time, an
 * NIESSID for the unit and the session number, and toString formats them with the description.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap218 extends NISnmpTrap {

	private static short CODE = 218;

	private static String TRAP_NAME = "Trap218";

	private static final String DESCR = "Asynchronous PPRC Number of Consistency Group failures exceed threshold";

	private String formattedDate = null;

	private NIESSID essID = null;

	private String mtms = null;

	private int sessionNumber;

	private static final long serialVersionUID = 0x001;

	public NISnmpTrap218(String mtms, int sessionNumber) {
		super();

		// The time is taken when the trap object is made, not when its text is built.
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

		// The session is written in upper-case hex with no padding, so 200 reads C8.
		return formattedDate + "\n" + DESCR + "\n" + "UNIT: Mnf Type-Mod SerialNm"
				+ "\n" + essLine + "Session ID: "
				+ Integer.toHexString(sessionNumber).toUpperCase();
	}
}
