/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * giving the overview of a session: name, copy type (short name), state, status, description and
 * counts. A SessionOverview without a session name carries only the message of an error. mock2real() gives
 * the client's SessionOverview, with the copy rules of the copy type.
 */
package com.ibm.replication.rest.results;

import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.replication.rest.transforms.TCopyRules;

public class SessionOverview extends Result {
	public String sessionName;
	public String copyType;
	public String state;
	public int status;
	public String description;
	public boolean recoverable;
	public boolean shadowing;
	public boolean exceptionFound;
	public int numCopysets;
	public String[] hwTypes;
	public String productionRole;
	public int practice;
	public String[] disconnectedBoxes = new String[0];
	public String productionRoleWithMode;
	public boolean transitioning;

	public com.ibm.csm.common.results.query.SessionOverview mock2real() {
		if (sessionName == null) {
			return new com.ibm.csm.common.results.query.SessionOverview(messageID, inserts, timestamp);
		}
		return new com.ibm.csm.common.results.query.SessionOverview(sessionName, TCopyRules.get(copyType), state,
				status, description, recoverable, shadowing, exceptionFound, numCopysets, hwTypes, productionRole,
				practice, disconnectedBoxes, new SessionSite[0], productionRoleWithMode, transitioning, new AvailableCmds());
	}
}
