/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * answering whether a command may run on a session now. mock2real() gives the client's CheckCmdResult.
 */
package com.ibm.replication.rest.results;

public class CheckCmdResult extends Result {
	public SessionInfo sessionInfo;

	public com.ibm.csm.common.results.CheckCmdResult mock2real() {
		com.ibm.csm.common.results.CheckCmdResult real =
				new com.ibm.csm.common.results.CheckCmdResult(messageID, inserts, timestamp);
		if (sessionInfo != null) {
			real.setSessionInfo(sessionInfo.mock2real());
		}
		return real;
	}
}
