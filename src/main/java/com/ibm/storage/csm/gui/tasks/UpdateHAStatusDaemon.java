package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.gui.comm.ConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.hw.CSMServer;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.results.GUIXMLHAResult;

/**
 * Daemon that updates the status of both the local and remote servers
 * as well as the connections each server has to the storage devices. 
 *
 */
public class UpdateHAStatusDaemon extends Daemon {
		
	public UpdateHAStatusDaemon(long interval) {
		super(interval);
	}

	/**
	 * Updates the status of each server as well as the connections that each server has to
	 * each storage device.
	 */
	public void doWork()
	{
		String haStatus = "Unknown";
		String serverLocalStatus = "Unknown";
		String serverRemoteStatus = "Unknown";

		// The HA label is computed here but never stored; only the two server states are passed
		// on.
		final String HIGHLY_AVAILABLE = "Highly Available";
		final String NOT_HIGHLY_AVAILABLE = "Not Highly Available";
		
	    CSMServer localServer  = csmSystem.getLocalCSMServer();
	    CSMServer remoteServer = csmSystem.getRemoteCSMServer();

	    // The local server is active while the GUI is connected to it, the remote one while the HA
	    // status names it in a normal state.
	    ConnectionAgent agent = ConnectionFactory.getDefaultConnection();
	    localServer.setState(agent != null && agent.isConnected() ? "Active" : "Inactive");
	    GUIXMLHAResult ha = csmSystem.getHAStatus();
	    boolean remoteDefined = ha != null && ha.getRemoteServer() != null;
	    if (remoteDefined) {
	    	remoteServer.setHostname(ha.getRemoteServer());
	    	remoteServer.setState(GUIXMLHAResult.HA_NORMAL_STR.equals(ha.getHAStatus()) ? "Active" : "Inactive");
	    } else {
	    	remoteServer.setState("Inactive");
	    }
	    
	    boolean allLocal  = true;
	    boolean allRemote = true;
	    
	    StorageDevice[] devs = csmSystem.getAllStorageDevices();
	    for (int i=0; i < devs.length; i++) {
	    	// Any device whose connectivity is not exactly "active" marks that server as not fully
	    	// connected, as does a remote server the HA status does not name; with no devices both
	    	// flags stay true.
	    	if (!localServer.getStorageSystemConnectivity(devs[i]).equals("active")) {
	    		allLocal = false;
	    	}
	    	
	    	if (!remoteDefined || !remoteServer.getStorageSystemConnectivity(devs[i]).equals("active")) {
	    		allRemote = false;
	    	}
	    }
	    
	    csmSystem.setLocalServerConnections(allLocal);
	    csmSystem.setRemoteServerConnections(allRemote);
	    
	    serverLocalStatus  = localServer.getState();
	    serverRemoteStatus = remoteServer.getState();
	    
	    // The comparison is case sensitive and uses "Active", unlike the lowercase connectivity
	    // value above.
	    if (serverLocalStatus.equals("Active") && 
	    	serverRemoteStatus.equals("Active"))
	    {
	    	haStatus = HIGHLY_AVAILABLE;
	    	
	    } else {
	    	haStatus = NOT_HIGHLY_AVAILABLE;
	    }
	    
	    csmSystem.setLocalCSMServerStatus(serverLocalStatus);
	    csmSystem.setRemoteCSMServerStatus(serverRemoteStatus);
	    	
	}
	
}
