package com.ibm.csm.common.license;

import com.ibm.csm.common.results.CmdResult;

/**
 * The result of checking a licence key: whether the key is valid, and the message saying why not.
 */
public class LicenseCheckResult extends CmdResult {

	private static final long serialVersionUID = 1L;

	private final boolean valid;

	/**
	 * valid comes first because the varargs inserts must be the last parameter.
	 */
	public LicenseCheckResult(boolean valid, String msgKey, String... inserts) {
		super(msgKey, inserts);
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}
}
