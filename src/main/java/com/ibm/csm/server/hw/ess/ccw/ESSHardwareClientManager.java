/*
 * Starts ESS hardware clients from a 16-entry parameter array, using the hardware layer held by
 * the base manager. The array is checked for null, for its length and for a missing layer before
 * an ESSHardwareClient is built from entry 4 and entries 6 through 15. Entry 2 serves as the
 * server location.
 */
package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareClientManager;
import com.ibm.csm.server.hw.ess.ESSHardwareLayer;

/**
 * HardwareClientManager implementation for the ESS.
 *
 */
final class ESSHardwareClientManager extends HardwareClientManager {
	
	ESSHardwareClientManager() {
		super();
	}
	
	ESSHardwareClientManager(ESSHardwareLayer theHardwareLayer) {
		super(theHardwareLayer);
	}
	
	// Checks to see if the server location has changed.  Returns null if cannot
	// resolve the server location.
	protected final String checkForNewServerLocation(String[] deviceParms) {
		// Entry 2 is returned as is, so a null entry stays null.
		if ( deviceParms[2] == null ) {
			return null;
		}
		return deviceParms[2];
	}
	
	// Starts the ESS client.
	protected HardwareClient startHardwareClient(String[] deviceParms) throws ClientStartupException {
		if ( deviceParms == null ) {
			throw new ClientStartupException("IWNH1210E", new String[] {"deviceParms"}, "The parameters for the command are null.");
		}
		
		// Exactly 16 entries are required because index 15 is the highest one read below.
		if ( deviceParms.length != 16 ) {
			throw new ClientStartupException(
				"IWNH1213E", 
				new String[] {
					Integer.toString(deviceParms.length), 
					"deviceParms", 
					Integer.toString(16)
				}, "The device parameters for the command are the incorrect length.  Need 16, have "+deviceParms.length
			);
		}
		
		ESSHardwareLayer hwLayer = (ESSHardwareLayer) getHardwareLayer();
		
		if ( hwLayer == null ) {
			throw new ClientStartupException("IWNH1210E", new String[] {"getHardwareLayer()"}, "The hardware layer reference was null in the client manager");
		}
		
		// Entries 7 and 11 are parsed as decimal ints. A non-numeric value throws
		// NumberFormatException, not ClientStartupException.
		return new ESSHardwareClient(
			hwLayer,
			deviceParms[6],
			Integer.parseInt(deviceParms[7]),
			deviceParms[8],
			deviceParms[9],
			deviceParms[10],
			Integer.parseInt(deviceParms[11]),
			deviceParms[12],
			deviceParms[13],
			deviceParms[4],
			parseSiteLocationID(deviceParms[14]),
			deviceParms[15]
		);
	}
	
	/**
	 * Delegates to the base manager's shutDown.
	 */
	public void shutDownClients() {
		shutDown();
	}
	
}
