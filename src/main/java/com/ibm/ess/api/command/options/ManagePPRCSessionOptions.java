package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the PPRC Manage PPRC Session command.
 */
public interface ManagePPRCSessionOptions {

	/**
	 * Session is open.
	 */
	public static final int MANAGE_SESSION_OPEN = 0;
	/**
	 * Session is closed.
	 */
	public static final int MANAGE_SESSION_CLOSE = 1;
	/**
	 * Device is of CKD type.
	 */
	public static final int MANAGE_SESSION_DEVICE_TYPE_CKD = 2;
	/**
	 * Device is of FB type.
	 */
	public static final int MANAGE_SESSION_DEVICE_TYPE_FB = 3;

}
