/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * answering which copy sets match a session's recovery site hosts. mock2real() gives the client's
 * CopySetMatches.
 */
package com.ibm.replication.rest.results;

import com.ibm.csm.common.CopySet;

import java.util.ArrayList;
import java.util.List;

public class CopySetMatches extends Result {
	public List<Copyset> copysets = new ArrayList<Copyset>();

	public com.ibm.csm.common.results.query.CopySetMatches mock2real() {
		CopySet[] real = new CopySet[copysets.size()];
		for (int i = 0; i < real.length; i++) {
			real[i] = copysets.get(i).mock2real();
		}
		return new com.ibm.csm.common.results.query.CopySetMatches(real, messageID, inserts);
	}
}
