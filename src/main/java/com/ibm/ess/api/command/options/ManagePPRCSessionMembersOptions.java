package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the PPRC Manage PPRC Session Members command.
 */
public interface ManagePPRCSessionMembersOptions {

	/**
	 * Instance is a member of the PPRC session.
	 */
	public static final int MANAGE_SESSION_MEMBERS_JOIN = 0;
	/**
	 * Instance is not a member of the PPRC session.
	 */
	public static final int MANAGE_SESSION_MEMBERS_REMOVE = 1;
	/**
	 * Device is of CKD type.
	 */
	public static final int MANAGE_SESSION_DEVICE_TYPE_CKD = 2;
	/**
	 * Device is of FB type.
	 */
	public static final int MANAGE_SESSION_DEVICE_TYPE_FB = 3;

}
