package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the Establish Path command.
 */
public interface PathEstablishOptions {

	/**
	 * <i>true</i> if the consistency group will be in the suspended state when established.
	 */
	public static final int PPRC_CONSISTENCY_GROUP_STATE = 1;
	/**
	 * When present, type of paths to be established is ESCON.
	 */
	public static final int PPRC_ESCON_PATH = 2;
	/**
	 * When present, type of paths to be established is FIBRE.
	 */
	public static final int PPRC_FIBRE_PATH = 3;
}
