/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * giving the details of a session: its overview and its role pairs (sequences). A SessionInfo without a
 * session name carries only the message of an error. mock2real() gives the client's SessionInfo.
 */
package com.ibm.replication.rest.results;

import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.replication.rest.transforms.TCopyRules;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SessionInfo extends SessionOverview {
	public List<SequenceInfo> sequences = new ArrayList<SequenceInfo>();
	public List<Site> sites = new ArrayList<Site>();

	/** A site of the session: its name, its roles and its location names by index. */
	public static class Site {
		public String name;
		public String[] roles;
		public Hashtable<Integer, String> locations;
	}

	@Override
	public com.ibm.csm.common.results.query.SessionInfo mock2real() {
		if (sessionName == null) {
			return new com.ibm.csm.common.results.query.SessionInfo(messageID, inserts, timestamp);
		}
		com.ibm.csm.common.results.query.SequenceInfo[] seqs =
				new com.ibm.csm.common.results.query.SequenceInfo[sequences.size()];
		for (int i = 0; i < seqs.length; i++) {
			seqs[i] = sequences.get(i).mock2real();
		}
		SessionSite[] realSites = new SessionSite[sites.size()];
		for (int i = 0; i < realSites.length; i++) {
			realSites[i] = new SessionSite(sites.get(i).name, sites.get(i).roles, sites.get(i).locations);
		}
		com.ibm.csm.common.results.query.SessionInfo real =
				new com.ibm.csm.common.results.query.SessionInfo(sessionName, TCopyRules.get(copyType), state, status,
				description, recoverable, shadowing, exceptionFound, numCopysets, seqs, hwTypes, productionRole,
				practice, state, status, description, recoverable, shadowing, exceptionFound, numCopysets, hwTypes,
				practice, disconnectedBoxes, realSites, productionRoleWithMode, transitioning, new AvailableCmds());
		real.setMsgKey(messageID);
		real.setInserts(inserts);
		return real;
	}
}
