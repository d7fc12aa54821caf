/*
 * Abstract base for consistency-group command flags. It names the command and option codes and
 * passes the command and options array straight to CopyTypeFlags.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

public abstract class CGFlags extends CopyTypeFlags {

	public static final int COMMAND_CREATE_CG = 100;
	public static final int COMMAND_DELETE_CG = 101;
	
	public static final int COMMAND_ADD_PAIR = 0;
	public static final int COMMAND_REMOVE_PAIR = 1;
	public static final int COMMAND_DETACH_ALL_PAIRS = 2;
	/**
	 * This is the only negative command code in this class.
	 */
	public static final int COMMAND_QUERY_CG = -2;
	
	public static final int OPTION_FORCE_DELETE_CG = 502;
	public static final int OPTION_ISSUE_SECONDARY = 507;
	public static final int OPTION_FORCE_COMMAND = 508;
	
	public CGFlags(int command) {
		super(command);
	}

	public CGFlags(int command, int options[]) {
		super(command, options);
	}
}
