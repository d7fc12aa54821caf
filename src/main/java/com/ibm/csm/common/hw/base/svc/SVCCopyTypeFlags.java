/*
 * Abstract base for SVC copy command flags. It adds an optional consistency group name, which
 * every constructor sets to null, to CopyTypeFlags.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

public abstract class SVCCopyTypeFlags extends CopyTypeFlags {
	public static final int OPTION_FORCE_COMMAND = 503;
	
	private String consistencyGroup;
	
	public SVCCopyTypeFlags(int command) {
		super(command);
		consistencyGroup=null;
	}

	public SVCCopyTypeFlags(int command, int options[]) {
		super(command,options);
		consistencyGroup=null;
	}

	/**
	 * Final, so subclasses such as FCFlags and RemoteCopyFlags share this accessor unchanged.
	 */
	public final String getConsistencyGroup() {
		return this.consistencyGroup;
	}

	public final void setConsistencyGroup(String consistencyGroup) {
		this.consistencyGroup = consistencyGroup;
	}
}
