/*
 * Client side of the replication server's REST interface: turns the copy type a REST answer
 * names by its short name into the client's CopyRules, from the copy rules the program offers
 * (CopyRules.SUPPORTED_RULES). null for a copy type without rules.
 */
package com.ibm.replication.rest.transforms;

import com.ibm.csm.common.policy.CopyRules;

public final class TCopyRules {

	private TCopyRules() {
	}

	public static CopyRules get(String shortName) {
		if (shortName == null) {
			return null;
		}
		// The map key is tried first. If it misses, each rule's own short name is compared, so
		// either one works.
		CopyRules rules = CopyRules.SUPPORTED_RULES.get(shortName);
		if (rules == null) {
			for (CopyRules r : CopyRules.SUPPORTED_RULES.values()) {
				if (shortName.equals(r.getShortName())) {
					return r;
				}
			}
		}
		// null when neither the key nor any short name matches.
		return rules;
	}
}
