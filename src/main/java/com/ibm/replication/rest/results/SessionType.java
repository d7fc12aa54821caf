/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * naming a session (copy) type by its short name.
 */
package com.ibm.replication.rest.results;

public class SessionType {
	/**
	 * TCopyRules.get turns this into the client's copy rules.
	 */
	public String shortName;

	public String getShortName() {
		return shortName;
	}
}
