/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * describing a pair of a session: source and target volume, state, flags and the result of its last
 * command. mock2real() gives the client's Pair.
 */
package com.ibm.replication.rest.results;

public class Pair {
	public String sourceID;
	public String targetID;
	public String state;
	public boolean isNew;
	public boolean recoverable;
	public boolean shadowing;
	public boolean consistent;
	public String timestamp;
	public String copyset;
	public String pair;
	public String sourceNickname;
	public String targetNickname;
	public Result lastResult;

	public com.ibm.csm.common.Pair mock2real() {
		com.ibm.csm.common.Pair real = new com.ibm.csm.common.Pair(sourceID, targetID, state, isNew, recoverable,
				shadowing, timestamp, lastResult == null ? null : lastResult.toCmdResult(), copyset, pair, sourceNickname,
				targetNickname);
		real.setConsistent(consistent);
		return real;
	}
}
