/*
 * Holds the result of a path state command. It carries the queried path identifiers, an optional
 * nested array of per-path results of this same type, and the return data as an int code, a string
 * and raw bytes. Everything starts null except the int code, which starts at 0.
 */
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.results.HWCmdResult;

public final class ESSPathStateResult extends HWCmdResult {

	private static final long serialVersionUID = 17878783465340001L;

	private ESSPathIdentification[] thePaths = null;
	/**
	 * Unlike thePaths, this array is returned by its getter exactly as stored, so callers must
	 * handle null.
	 */
	private ESSPathStateResult[] theResults = null;

	/**
	 * Here the value is 0, unlike the -1 used for timeout results, so a result built without a
	 * code reports 0.
	 */
	public static final int NO_RETURN_CODE = 0;
	private int commandReturnCode = NO_RETURN_CODE;
	private String stringReturnCode = null;
	private byte[] byteArrayReturnInfo = null;

	public ESSPathStateResult() {
		super("IWNH1000I", new String[0]);
	}

	public ESSPathStateResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public ESSPathStateResult(ESSPathIdentification[] thePaths, String msgKey,
			String[] inserts) {
		super(msgKey, inserts);
		this.thePaths = thePaths;
	}

	public ESSPathStateResult(ESSPathIdentification[] thePaths) {
		super("IWNH1000I", new String[0]);
		this.thePaths = thePaths;
	}

	public ESSPathIdentification[] getThePaths() {
		// Returns a new empty array on each call while no paths are stored, and leaves the field
		// null. Callers can loop over the result without a null check.
		if (null == thePaths) {
			return new ESSPathIdentification[0];
		}
		return thePaths;
	}

	public ESSPathStateResult[] getTheResults() {
		return theResults;
	}

	public void setThePaths(ESSPathIdentification[] thePaths) {
		this.thePaths = thePaths;
	}

	public void setTheResults(ESSPathStateResult[] theResults) {
		this.theResults = theResults;
	}

	public int getCommandReturnCode() {
		return commandReturnCode;
	}

	public void setCommandReturnCode(int commandReturnCode) {
		this.commandReturnCode = commandReturnCode;
	}

	public String getStringReturnCode() {
		return stringReturnCode;
	}

	public void setStringReturnCode(String stringReturnCode) {
		this.stringReturnCode = stringReturnCode;
	}

	public byte[] getByteArrayReturnInfo() {
		return byteArrayReturnInfo;
	}

	public void setByteArrayReturnInfo(byte[] byteArrayReturnInfo) {
		this.byteArrayReturnInfo = byteArrayReturnInfo;
	}
}
