package com.ibm.ess.api.command.result;

import com.ibm.ess.api.client.CCWReturn;

/**
 * Concrete implementation of the CCWReturn for the Flash Copy command.
 */
public final class FlashCopyResult extends CCWReturn {

	/**
	 * Constructor for the result class.
	 * 
	 * @param exitStatus
	 *            an integer status indicating whether the command was a success or an error.
	 * @param data
	 *            a byte array of port information for the primary array.
	 */
	public FlashCopyResult(int exitStatus, byte[] data) {
		// The exit status and data go unchanged to CCWReturn; this type only marks a FlashCopy
		// result.
		super(exitStatus, data);
	}

}
