/*
 * Builds the text of an SNMP trap with code 216 which reports that terminating an asynchronous
 * PPRC subordinate failed. Besides the current time, the master identifier wrapped in an NIESSID
 * and the session number, it keeps the subordinate's sequence string. toString prints a master
 * line and a subordinate line before the session.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap216 extends NISnmpTrap {

	private static short CODE = 216;

	private static String TRAP_NAME = "Trap216";

	private static final String DESCR = "Asynchronous PPRC Slave Termination Unsuccessful";

	private String formattedDate = null;

	private NIESSID essID = null;

	private String mtms = null;

	private int sessionNumber;

	/**
	 * Only the sequence is known for the subordinate, so it is the only part of that unit shown.
	 */
	private String subordinateSeqNum;

	private static final long serialVersionUID = 0x001;

	public NISnmpTrap216(String mtms, int sessionNumber,
			String subordinateSeqNum) {
		super();

		formattedDate = formatDate(new Date());

		essID = new NIESSID("" + mtms);

		this.mtms = mtms;

		this.sessionNumber = sessionNumber;

		this.subordinateSeqNum = subordinateSeqNum;
	}

	public String getTrapName() {
		return TRAP_NAME;
	}

	public short getTrapCode() {
		return CODE;
	}

	public String toString() {

		// Type, plant and sequence come from the NIESSID, and the model comes from the raw master
		// string.
		String essLine = "Master: IBM " + essID.getType() + "-" + extractModelNumber(mtms) + " "
				+ essID.getManufacturePlant() + "-" + essID.getSequence() + "\n";

		// The type, model and plant of the subordinate are fixed placeholder text, and a null
		// sequence prints as "null".
		String subordinateLine = "Subordinate: IBM XXXX-XXX XX-"
				+ subordinateSeqNum + "\n";

		// Session 11 prints as B, in unpadded hex.
		return formattedDate + "\n" + DESCR + "\n" + "UNIT: Mnf Type-Mod SerialNm"
				+ "\n" + essLine + subordinateLine + "Session ID: "
				+ Integer.toHexString(sessionNumber).toUpperCase();
	}

}
