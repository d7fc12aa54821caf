/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * answering a client's version check: the message of the check and the server's version, API version and
 * build level. mock2real() gives the client's CheckCompatibilityResult.
 */
package com.ibm.replication.rest.results;

import com.ibm.csm.common.results.CheckCompatibilityResult;

public class CompatibilityResult extends Result {
	public String serverVersion;
	/**
	 * -1 stays when the answer carries no API version, so it marks an absent one.
	 */
	public int serverApiVersion = -1;
	public String buildLevel;

	public CheckCompatibilityResult mock2real() {
		CheckCompatibilityResult real = new CheckCompatibilityResult(messageID, inserts, serverVersion,
				serverApiVersion, buildLevel);
		// A missing time is not passed on; the base date is left as the constructor set it.
		if (timestamp != null) {
			real.setBaseDate(timestamp);
		}
		return real;
	}
}
