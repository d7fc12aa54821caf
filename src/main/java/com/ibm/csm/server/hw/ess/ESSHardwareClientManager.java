package com.ibm.csm.server.hw.ess;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareClientManager;
import com.ibm.csm.server.hw.ess.ccw.ESSHardwareClient;

/**
 * The ESSHardwareClientManager is responsible for parsing 
 * the parameters for creating an instance of a HardwareClient.
 * @see com.ibm.csm.server.hw.HardwareClientManager
 */
public final class ESSHardwareClientManager extends HardwareClientManager {
	
/**
 * Returns the new server location from the device parameters, if any.
 *
 * @return java.lang.String
 * @param deviceParms String[]
 */
protected final String checkForNewServerLocation(String[] deviceParms) {
	
	// Index 2 is read without a length check, so a null array or one shorter than three elements
	// throws rather than returning null.
	if (deviceParms[2] == null) {
		return null;
	} else {
		return(deviceParms[2]);
	}
			
}
/**
 * Validates the device parameters and creates the hardware client.
 *
 * @return HardwareClient
 * @param deviceParms String[]
 * @throws ClientStartupException 
 */
protected HardwareClient startHardwareClient(String deviceParms[]) throws ClientStartupException {
	
	// validate parms for this command
	if (deviceParms == null){
		throw new ClientStartupException("IWNH1210E", new String[] {"deviceParms"},
			"The parameters for the command are null.");
	} else if (deviceParms.length != 16) {
		// Every index up to 15 is read below, so a length of exactly 16 is required before any of
		// them is touched.
		throw new ClientStartupException("IWNH1213E", new String[] {
				Integer.toString(deviceParms.length), "deviceParms", Integer.toString(16) }, 
			"The device parameters for the command are the incorrect length.  Need 16, have "
			+ deviceParms.length);
	}
		
	// make sure the layer is ready to handle it
	ESSHardwareLayer layer = (ESSHardwareLayer) getHardwareLayer();
	if (layer == null){
		throw new ClientStartupException("IWNH1210E", new String[] {"getHardwareLayer()"},
			"The hardware layer reference was null in the client manager");
	}
	
	// verify requested interface
	if (! ("API".equals(deviceParms[1])))
	{
	// Only the "API" interface type is accepted; any other value, including null, is rejected here
	// before a client is built.
	throw new ClientStartupException("IWNH1215E", new String[] {}, 
			"Invalid hardware layer type");
	}
	else {
		// Create client
		ESSHardwareClient client = new ESSHardwareClient(layer, 
				deviceParms[6], Integer.parseInt(deviceParms[7]), 
				deviceParms[8], deviceParms[9], deviceParms[10], Integer.parseInt(deviceParms[11]), 
				deviceParms[12], deviceParms[13], deviceParms[4], parseSiteLocationID(deviceParms[14]),
				deviceParms[15]);
		// Check for HA
		HaManager haManager = CSM.getHaManager();
		// With an active HA manager, index 15 of the caller's array is overwritten with the
		// client's heartbeat GUID, so the caller sees the change after this returns.
		if (haManager != null) {
			if (haManager.isActive() == true) {
				deviceParms[15] = client.getClientHeartbeatGUID();			
			}
		}
		return(client);
	}	
	
}
}
