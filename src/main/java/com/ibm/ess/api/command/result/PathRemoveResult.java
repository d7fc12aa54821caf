package com.ibm.ess.api.command.result;

import com.ibm.ess.api.client.CCWReturn;

/**
 * Concrete extension of the CCWReturn class, intended for use with the PathRemove methods of the StorageController.
 */
public final class PathRemoveResult extends CCWReturn {

	/**
	 * Constructor for the result class.
	 * 
	 * @param exitStatus
	 *            an integer status indicating whether the command was a success or an error.
	 * @param data
	 *            a byte array of port information for the primary array.
	 */
	public PathRemoveResult(int exitStatus, byte[] data) {
		// The exit status and data go unchanged to CCWReturn; this type only marks a path removal
		// result.
		super(exitStatus, data);
	}

}
