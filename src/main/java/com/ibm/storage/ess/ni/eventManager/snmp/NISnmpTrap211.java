/*
 * Builds the text of an SNMP trap with code 211 which reports that an asynchronous PPRC session
 * reached a fatal state. The constructor records the current time, the unit identifier wrapped in
 * an NIESSID and the session number, and toString lays them out under a dated header.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap211 extends NISnmpTrap {

	private static short CODE = 211;

	private static String TRAP_NAME = "Trap211";

	private final static String DESCR = "Asynchronous PPRC Session is in a Fatal State";

	private String formattedDate = null;

	private NIESSID essID = null;

	private String mtms = null;

	private int sessionNumber;

	private static final long serialVersionUID = 0x001;

	public NISnmpTrap211(String mtms, int sessionNumber) {
		super();

		formattedDate = formatDate(new Date());

		// A null identifier becomes the text "null" through the empty-string join.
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

		// The session number is shown in upper-case hex, so 255 reads FF.
		return formattedDate + "\n" + DESCR + "\n" + "UNIT: Mnf Type-Mod SerialNm"
				+ "\n" + essLine + "Session ID: "
				+ Integer.toHexString(sessionNumber).toUpperCase();
	}

}
