package com.ibm.csm.common.results;

/**
 * Result of a command to the storage system copier.
 */
public class PSTCopierCmdResult extends CmdResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Used by the no-argument constructor of PSTCopierStatusResult.
	 */
	public PSTCopierCmdResult() {
		super();
	}

	public PSTCopierCmdResult(String msgKey, String... inserts) {
		super(msgKey, inserts);
	}
}
