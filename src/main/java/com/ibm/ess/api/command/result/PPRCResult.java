package com.ibm.ess.api.command.result;

import com.ibm.ess.api.client.CCWReturn;

/**
 * Concrete extension of the CCWReturn class. This class represents the common return for a PPRC command.
 */
public class PPRCResult extends CCWReturn {

	/**
	 * Constructor for the concrete class.
	 * 
	 * @param exitStatus
	 *            the exit status of the command. This parameter is used to assist in determining if an error occurred.
	 * @param data
	 *            the byte array of information returned from a PPRC command order.
	 * @see CCWReturn
	 */
	public PPRCResult(int exitStatus, byte[] data) {
		// Not final, unlike the other result classes, so it can be extended; the status and data
		// go unchanged to CCWReturn.
		super(exitStatus, data);
	}
}
