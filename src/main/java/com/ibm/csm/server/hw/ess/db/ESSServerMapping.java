/*
 * Immutable holder that pairs an ESS name with a server location and an array of ESS information
 * strings, all set once in the constructor.
 */
package com.ibm.csm.server.hw.ess.db;

public final class ESSServerMapping {
	private final String essName;
	private final String serverLocation;
	private final String[] essInformation;
	
	public ESSServerMapping(String essName, String serverLocation, String[] essInformation) {
		this.essName = essName;
		this.serverLocation = serverLocation;
		this.essInformation = essInformation;
	}
	
	/**
	 * Returns the same array passed to the constructor, so any change to its elements is seen by
	 * every holder of this mapping.
	 */
	public String[] getEssInformation() {
		return essInformation;
	}
	
	public String getEssName() {
		return essName;
	}
	
	public String getServerLocation() {
		return serverLocation;
	}
}
