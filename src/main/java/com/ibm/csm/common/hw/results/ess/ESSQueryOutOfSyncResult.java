/*
 * Holds the per-pair counts returned by an out-of-sync query, as a long array, together with an
 * int command return code that starts at 0. The constructors differ only in whether they take the
 * default message key IWNH1000I, a caller's key and inserts, or a return code.
 */
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.results.HWCmdResult;

/**
 * Specific <code>HWCmdResult</code> object holding the out-of-sync results
 * of a query, together with the command's return code.
 */
public final class ESSQueryOutOfSyncResult extends HWCmdResult {

	private static final long serialVersionUID = 17883487564540001L;

	/**
	 * A constant of -1, kept apart from real counts, which cannot be negative.
	 */
	public static final long INVALID_OUT_OF_SYNC_PAIR = -1;

	public static final int NO_RETURN_CODE = 0;
	/**
	 * Starts as an empty array so the getter returns non-null by default. A constructor or the
	 * setter given null replaces it with null, and the getter then returns that null.
	 */
	private long[] outOfSyncResults = new long[0];
	private int commandReturnCode = NO_RETURN_CODE;

	public ESSQueryOutOfSyncResult() {
		super("IWNH1000I", new String[0]);		
	}

	public ESSQueryOutOfSyncResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);		
	}

	/**
	 * Delegates to the key-and-inserts constructor with the default key, then overwrites the
	 * return code that the delegated constructor left at 0.
	 */
	public ESSQueryOutOfSyncResult(int commandReturnCode) {
		this("IWNH1000I", new String[0]);		
		this.commandReturnCode = commandReturnCode;
	}

	public ESSQueryOutOfSyncResult(long[] outOfSyncResults,
			Relationship[] relationships, String msgKey, String[] inserts) {
		super(msgKey, inserts);
		this.outOfSyncResults = outOfSyncResults;
	}

	public ESSQueryOutOfSyncResult(long[] outOfSyncResults,
			Relationship[] relationships) {
		super("IWNH1000I", new String[0]);
		this.outOfSyncResults = outOfSyncResults;
	}

	public long[] getOutOfSyncResults() {
		return outOfSyncResults;
	}

	public void setOutOfSyncResults(long[] outOfSyncResults) {
		this.outOfSyncResults = outOfSyncResults;
	}

	public int getCommandReturnCode() {
		return commandReturnCode;
	}

	public void setCommandReturnCode(int commandReturnCode) {
		this.commandReturnCode = commandReturnCode;
	}
}
