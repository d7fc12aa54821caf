/*
 * Builds the text of an SNMP trap with code 219 for the first successful asynchronous PPRC
 * consistency group after earlier failures. The constructor stamps the current time, wraps the
 * unit identifier in an NIESSID and keeps the session number, and toString lays these out under a
 * legend.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap219 extends NISnmpTrap {

	private static short CODE = 219;

	private static String TRAP_NAME = "Trap219";

	private static final String DESCR = "Asynchronous PPRC First successful Consistency Group after prior failures";

	private String formattedDate = null;

	private NIESSID essID = null;

	private String mtms = null;

	private int sessionNumber;

	private static final long serialVersionUID = 0x001;

	public NISnmpTrap219(String mtms, int sessionNumber) {
		super();

		// Because the time is fixed here, repeated toString calls give the same date.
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

		// The session prints as unpadded upper-case hex; 15 reads F.
		return formattedDate + "\n" + DESCR + "\n" + "UNIT: Mnf Type-Mod SerialNm"
				+ "\n" + essLine + "Session ID: "
				+ Integer.toHexString(sessionNumber).toUpperCase();
	}

}
