package com.ibm.csm.server.session.driver.internal;

import com.ibm.csm.common.results.CmdResult;

/**
 * HW exception for a path, with sense data reason code and message inserts.
 */
public class PathException extends HWException
{
	/**
	 * Extra sense data from the hardware for a failed path, kept beside the inherited msgID.
	 */
	private String senseDataReasonCode;
	private String [] inserts;

	public PathException(String msgID,String senseDataReasonCode,String [] inserts) {
		super(msgID);
		this.senseDataReasonCode = senseDataReasonCode;
		this.inserts = inserts;
	}
	public CmdResult getCmdResult() {
		// Builds a result from the inherited msgID and the stored inserts; the inserts array is
		// passed without copying.
		return new CmdResult(msgID,inserts);
	}
	public String getSenseCode() {
		return senseDataReasonCode;
	}
}
