/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * naming the role a storage system plays in a session.
 */
package com.ibm.replication.rest.results;

/**
 * Plain fields with getters; they stay null or 0 until bound.
 */
public class SystemRole {
	public String role;
	public int roleNumber;
	public String systemName;

	public String getRole() {
		return role;
	}

	public int getRoleNumber() {
		return roleNumber;
	}

	public String getSystemName() {
		return systemName;
	}
}
