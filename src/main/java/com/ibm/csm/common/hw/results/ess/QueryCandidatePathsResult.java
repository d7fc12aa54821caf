/*
 * Holds the result of a candidate paths query. It carries the candidate paths found for path
 * establishment, an int command return code starting at 0, and optional string and byte return
 * data. Every constructor that takes a code or paths passes them on to the four-argument
 * constructor. When the key is not given, that constructor receives the default key IWNH1000I with
 * empty inserts. The paths getter replaces a null array with a stored empty one.
 */
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.base.ess.ESSPPRCCandidatePath;
import com.ibm.csm.common.hw.results.HWCmdResult;

/**
 * <code>HWCmdResult</code> object for a candidate paths query.
 * <p>
 * Identifies any candidate paths identified for use while establishing paths.
 */
public final class QueryCandidatePathsResult extends HWCmdResult {

	private static final long serialVersionUID = 1798989237450001L;

	public static final int NO_RETURN_CODE = 0;
	private int commandReturnCode = NO_RETURN_CODE;
	private String stringReturnCode = null;
	private byte[] byteArrayReturnInfo = null;
	private ESSPPRCCandidatePath[] candidatePaths = null;

	public QueryCandidatePathsResult() {
		super("IWNH1000I", new String[0]);
	}

	/**
	 * Passes null for the paths, so the getter later substitutes an empty array.
	 */
	public QueryCandidatePathsResult(int commandReturnCode) {
		this(commandReturnCode, null, "IWNH1000I", new String[0]);
	}

	public QueryCandidatePathsResult(int commandReturnCode,
			ESSPPRCCandidatePath[] paths) {
		this(commandReturnCode, paths, "IWNH1000I", new String[0]);
	}

	/**
	 * Uses NO_RETURN_CODE, so a result built from paths alone reports code 0.
	 */
	public QueryCandidatePathsResult(ESSPPRCCandidatePath[] paths) {
		this(NO_RETURN_CODE, paths);
	}

	/**
	 * Bypasses the four-argument constructor, so the code stays 0 and the paths stay null.
	 */
	public QueryCandidatePathsResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public QueryCandidatePathsResult(int commandReturnCode, String msgKey,
			String[] inserts) {
		this(commandReturnCode, null, msgKey, inserts);
	}

	/**
	 * Final step of the constructor chain: it sets the message through the superclass first, then
	 * the code and paths as given.
	 */
	public QueryCandidatePathsResult(int commandReturnCode,
			ESSPPRCCandidatePath[] candidatePaths, String msgKey,
			String[] inserts) {
		super(msgKey, inserts);
		this.commandReturnCode = commandReturnCode;
		this.candidatePaths = candidatePaths;
	}

	public int getCommandReturnCode() {
		return commandReturnCode;
	}

	public void setCommandReturnCode(int commandReturnCode) {
		this.commandReturnCode = commandReturnCode;
	}

	public ESSPPRCCandidatePath[] getCandidatePaths() {
		// Stores the empty array on the first call with null paths, so later calls return the same
		// instance until the setter replaces it.
		if (null == candidatePaths) {
			candidatePaths = new ESSPPRCCandidatePath[0];
		}
		return candidatePaths;
	}

	public void setCandidatePaths(ESSPPRCCandidatePath[] candidatePaths) {
		this.candidatePaths = candidatePaths;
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
