/*
 * Flags for path create and delete commands, carrying a bandwidth value that starts at 50.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

public final class PathFlags extends CopyTypeFlags {

	private static final long serialVersionUID = 13668471331700001L;
	
	public static final int COMMAND_CREATE = 101;
	public static final int COMMAND_DELETE = 102;

	private int bandwidth = 50;
	
	public PathFlags() {
		super(COMMAND_CREATE);
	}

	public PathFlags(int command) {
		super(command);
	}

	public PathFlags(int command, int options[]) {
		super(command, options);
	}
	
	public int getBandwidth() {
		return this.bandwidth;
	}
	
	/**
	 * Negative values become 0, and there is no upper bound.
	 */
	public void setBandwidth(int value) {
		if (value < 0) 
			this.bandwidth = 0;
		else 
			this.bandwidth = value;
	}

}
