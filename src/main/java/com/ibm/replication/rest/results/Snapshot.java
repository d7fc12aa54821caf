/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * naming a snapshot of a session's snapshot group.
 */
package com.ibm.replication.rest.results;

public class Snapshot {
	/**
	 * The name is all this bean holds of a snapshot.
	 */
	public String name;
}
