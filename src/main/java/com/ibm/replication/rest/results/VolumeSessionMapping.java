/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * naming the sessions a volume is in.
 */
package com.ibm.replication.rest.results;

import java.util.List;

public class VolumeSessionMapping {
	public String volumeId;
	public List<String> sessionNames;

	public String getVolumeId() {
		return volumeId;
	}

	/**
	 * Returns the list itself, which is null when no names were bound.
	 */
	public List<String> getSessionNames() {
		return sessionNames;
	}
}
