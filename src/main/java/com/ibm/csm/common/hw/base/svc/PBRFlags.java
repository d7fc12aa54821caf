/*
 * Copy-type flags for volume group replication management, which the no-argument and mode
 * constructors pass to the parent as the command, with a mode text and a policy ID kept alongside.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.CopyTypeFlags;

public final class PBRFlags extends CopyTypeFlags {
	
	private static final long serialVersionUID = 13668471331700001L;
	
	public static final int COMMAND_MANAGE_VGR = 0x65;
	public static final String PRODUCTION_MODE = "production";
	public static final String INDEPENDENT_MODE = "independent";
	
	private String mode;
	private int policyID;
	
	public PBRFlags () {
		super(COMMAND_MANAGE_VGR);
	}
	public PBRFlags(String mode) {
		super(COMMAND_MANAGE_VGR);
		setMode(mode);
	}
	/**
	 * Takes any command and options; the mode stays null and the policy ID zero until set.
	 */
	public PBRFlags(int command, int[] options) {
		super(command, options);
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public int getPolicyID() {
		return policyID;
	}
	public void setPolicyID(int policyID) {
		this.policyID = policyID;
	}
	
}
