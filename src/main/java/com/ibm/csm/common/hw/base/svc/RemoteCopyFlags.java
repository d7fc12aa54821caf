/*
 * Flags for one remote copy relationship command. They add a copy type that selects synchronous
 * (3) or asynchronous (2) copying. Constructors without a copyType argument default to
 * COPY_TYPE_SYNC_COPY. The no-argument constructor also defaults the command to COMMAND_CREATE.
 */
package com.ibm.csm.common.hw.base.svc;

public class RemoteCopyFlags extends SVCCopyTypeFlags {
	
	private static final long serialVersionUID = 1333181865400001L;
	/**
	 * These are the same values as SVCContinuousRelationship's COPY_TYPE_SYNC_COPY_SYNC and
	 * COPY_TYPE_SYNC_COPY_ASYNC.
	 */
	public static final int COPY_TYPE_SYNC_COPY = 3;
	public static final int COPY_TYPE_ASYNC_COPY = 2;

	public static final int COMMAND_CREATE = 101;
	public static final int COMMAND_DETACH = 2;
	public static final int COMMAND_FRACTURE = 3;
	public static final int COMMAND_RESYNC = 4;
	public static final int COMMAND_SWITCH = 32768;

	public static final int OPTION_AUXILLARY_PRIMARY = 502;
	public static final int OPTION_CLEAN_SECONDARY = 504;
	public static final int OPTION_ACCESS_SECONDARY = 505;
	public static final int OPTION_COPY_IS_SYNCHRONIZED = 506;
	public static final int OPTION_ISSUE_SECONDARY = 507;

	private int copyType;

	public RemoteCopyFlags() {
		super(COMMAND_CREATE);
		this.copyType = COPY_TYPE_SYNC_COPY;
	}

	public RemoteCopyFlags(int command) {
		super(command);
		this.copyType = COPY_TYPE_SYNC_COPY;
	}

	public RemoteCopyFlags(int command, int[] options) {
		super(command, options);
		this.copyType = COPY_TYPE_SYNC_COPY;
	}

	public RemoteCopyFlags(int command, int copyType) {
		super(command);
		this.setCopyType(copyType);
	}
	
	public RemoteCopyFlags(int command, int copyType, int[] options) {
		super(command, options);
		this.setCopyType(copyType);		
	}

	public int getCopyType() {
		return this.copyType;
	}

	/**
	 * Accepts any int, since nothing checks it against the two COPY_TYPE constants.
	 */
	public void setCopyType(int type) {
		this.copyType = type;
	}
}
