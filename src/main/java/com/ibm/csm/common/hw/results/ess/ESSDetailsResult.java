/*
 * Wraps one ESSInformation object as a command result. The details stay null unless they are
 * passed to a constructor or the setter, and the getter returns them as stored, including null.
 * The details constructor pairs them with the default key IWNH1000I and empty inserts.
 */
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.base.ess.ESSInformation;
import com.ibm.csm.common.hw.results.HWCmdResult;

public final class ESSDetailsResult extends HWCmdResult {

	private static final long serialVersionUID = 177823789564340001L;

	private ESSInformation essDetails = null;

	public ESSDetailsResult() {
		super("IWNH1000I", new String[0]);
	}

	public ESSDetailsResult(ESSInformation essDetails) {
		super("IWNH1000I", new String[0]);
		this.essDetails = essDetails;
	}

	public ESSDetailsResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public ESSInformation getEssDetails() {
		return essDetails;
	}

	public void setEssDetails(ESSInformation essDetails) {
		this.essDetails = essDetails;
	}
}
