/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * describing a role pair (sequence) of a session. mock2real() gives the client's SequenceInfo.
 */
package com.ibm.replication.rest.results;

public class SequenceInfo extends Result {
	public String sequenceName;
	public int totalPairs;
	public int recoverableNum;
	public int numShadowing;
	public int exceptionNum;
	public boolean recoverable;
	public boolean shadowing;
	public String baseCopyType;
	/** The role pair's time stamp (the result's own time is Result.timestamp). */
	public String sequenceTimestamp;
	/** The consistency group name the user gave the role pair (setrolepaircg). */
	public String userDefinedCGName;

	public com.ibm.csm.common.results.query.SequenceInfo mock2real() {
		com.ibm.csm.common.results.query.SequenceInfo real =
				new com.ibm.csm.common.results.query.SequenceInfo(sequenceName);
		real.setMsgKey(messageID);
		real.setInserts(inserts);
		if (timestamp != null) {
			real.setBaseDate(timestamp);
		}
		real.setTotalNumPairs(totalPairs);
		real.setRecoverableNum(recoverableNum);
		real.setNumShadowing(numShadowing);
		real.setExceptionNum(exceptionNum);
		real.setIsRecoverable(recoverable);
		real.setIsShadowing(shadowing);
		real.setBaseCopyType(baseCopyType);
		real.setTimestamp(sequenceTimestamp);
		real.setUserDefinedCGName(userDefinedCGName);
		return real;
	}
}
