/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * carrying a message -- its ID, inserts and time, the session it is about and the results of the steps
 * under it. The REST interface answers with a Result where it has no other answer, and always on errors.
 */
package com.ibm.replication.rest.results;

import com.ibm.csm.common.results.CmdResult;

import java.util.Date;
import java.util.List;

public class Result {
	public String messageID;
	public String[] inserts;
	public Date timestamp;
	public String session;
	public List<Result> subResults;

	/** The message as the client's CmdResult. */
	public CmdResult toCmdResult() {
		// Neither the session nor the sub results are carried over.
		return new CmdResult(messageID, inserts, timestamp);
	}

	public String getMessageID() {
		return messageID;
	}

	public String[] getInserts() {
		return inserts;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getSession() {
		return session;
	}

	public Iterable<Result> getSubResults() {
		// Returns the list itself, or null when none were bound; callers must check before
		// iterating.
		return subResults;
	}
}
