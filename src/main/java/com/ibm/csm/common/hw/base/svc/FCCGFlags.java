/*
 * Consistency-group flags for FlashCopy; the no-argument constructor defaults to
 * COMMAND_CREATE_CG.
 */
package com.ibm.csm.common.hw.base.svc;

public final class FCCGFlags extends CGFlags {

	private static final long serialVersionUID = 19042576544550001L;

	public static final int COMMAND_RESYNC_ALL = 4;
	public static final int COMMAND_PREPARE_ALL = 6;
	public static final int COMMAND_STOP_ALL = 32769;
	
	/**
	 * Hides CGFlags.OPTION_FORCE_COMMAND (508), so references made through FCCGFlags get 503.
	 */
	public static final int OPTION_FORCE_COMMAND = 503;
	
	public FCCGFlags() {
		super(COMMAND_CREATE_CG);
	}

	public FCCGFlags(int command) {
		super(command);
	}

	public FCCGFlags(int command, int options[]) {
		super(command, options);
	}
}
