/*
 * Consistency-group flags for remote copy commands, adding fracture, resync and switch codes to
 * the codes inherited from CGFlags.
 */
package com.ibm.csm.common.hw.base.svc;

public class RemoteCopyCGFlags extends CGFlags {

	private static final long serialVersionUID = -6993205324965318063L;
	
	public static final int COMMAND_FRACTURE_ALL = 3;
	public static final int COMMAND_RESYNC_ALL = 4;
	public static final int COMMAND_SWITCH_ALL= 32768;

	/**
	 * These option codes have the same values as the matching options in RemoteCopyFlags.
	 */
	public static final int OPTION_AUXILIARY_PRIMARY = 502;
	public static final int OPTION_CLEAN_SECONDARY = 504;
	public static final int OPTION_ACCESS_SECONDARY = 505;
	public static final int OPTION_COPY_IS_SYNCHRONIZED = 506;
	
	public RemoteCopyCGFlags(int command) {
		super(command);
	}

	public RemoteCopyCGFlags(int command, int options[]) {
		super(command, options);
	}
}
