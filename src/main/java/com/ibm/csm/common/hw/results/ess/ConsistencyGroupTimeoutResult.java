/*
 * Holds the result of a consistency group timeout command. The message key and inserts go to
 * HWCmdResult, and the class adds a command return code and a timeout value as plain ints. Both
 * ints start at -1. Some constructors set the return code, but the timeout value changes only
 * through its setter.
 */
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.results.HWCmdResult;

public final class ConsistencyGroupTimeoutResult extends HWCmdResult {

	private static final long serialVersionUID = 177842623589340001L;

	public static final int NO_RETURN_CODE = -1;
	/**
	 * Starts at -1, the same value as NO_RETURN_CODE, so the constructors without a code argument
	 * report no return code.
	 */
	private int commandReturnCode = -1;
	private int timeoutValue = -1;

	public ConsistencyGroupTimeoutResult() {
		super("IWNH1000I", new String[0]);
	}

	public ConsistencyGroupTimeoutResult(int commandReturnCode) {
		this(commandReturnCode, "IWNH1000I", new String[0]);
	}

	public ConsistencyGroupTimeoutResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public ConsistencyGroupTimeoutResult(int commandReturnCode, String msgKey,
			String[] inserts) {
		super(msgKey, inserts);
		this.commandReturnCode = commandReturnCode;
	}

	public int getCommandReturnCode() {
		return commandReturnCode;
	}

	public void setCommandReturnCode(int commandReturnCode) {
		this.commandReturnCode = commandReturnCode;
	}

	public int getTimeoutValue() {
		return timeoutValue;
	}

	public void setTimeoutValue(int timeoutValue) {
		this.timeoutValue = timeoutValue;
	}
}
