/*
 * Sends new connection details for an ESS, SVC or HMC storage device to the server and, when the
 * server answers with an informational result, builds a GUI device from the returned configuration
 * and swaps it in for the old one. The constructor refuses null clusters.
 * getHardwareDefinitionArray turns the clusters into the positional string array that each device
 * type's update call expects. doWork picks the manager by device type and issues the call, then
 * hands any exception and the mapping result to the Command base class. HMC updates go through the
 * ESS manager.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcEssServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.hw.Cluster;
import com.ibm.storage.csm.gui.hw.ESSStorageDevice;
import com.ibm.storage.csm.gui.hw.EthernetESSStorageDevice;
import com.ibm.storage.csm.gui.hw.HMCESSStorageDevice;
import com.ibm.storage.csm.gui.hw.HMCServer;
import com.ibm.storage.csm.gui.hw.SVCStorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDevice;

/**
 * Updates the hardware mapping of an ESS, SVC or HMC storage device and returns the results.
 */
public class UpdateStorageDeviceCommand extends Command {
	
	public static final String ESS = "ess";
	public static final String SVC = "svc";
	public static final String HMC = "HMC";
	private StorageDevice storageDevice = null;
	private Cluster[] clusters = null;
	/**
	 * Matched with equals, so case matters: "HMC" is upper case while the other two are lower
	 * case; any other value leaves the definition array null and makes doWork issue nothing.
	 */
	private String deviceType = ""; //should be one of the above. 
	
	public UpdateStorageDeviceCommand(StorageDevice storageDev, Cluster[] clusters, String deviceType) {
		this.deviceType = deviceType;
		this.storageDevice = storageDev;
		this.clusters = clusters;
		setName("UpdDevCmd");
		
		// This runs after the fields are set, but it throws, so no object built here keeps null
		// clusters.
		if (clusters == null) {
			throw new IllegalArgumentException("Clusters must be defined");
		}
	}

	private String[] getHardwareDefinitionArray() {
		if (clusters == null) {
			return new String[0];
		}
		
		String[] a = null;
		// ESS needs two clusters and gives eight entries, each as host, port, user, password; a
		// port of zero or less becomes null, so port 0 gives null and port 8451 gives "8451".
		if (deviceType.equals(ESS)) {
			a = new String[] {
					clusters[0].getHostname(), clusters[0].getPort() <= 0?null:(clusters[0].getPort()+""), clusters[0].getUsername(), clusters[0].getPassword(),
					clusters[1].getHostname(), clusters[1].getPort() <= 0?null:(clusters[1].getPort()+""), clusters[1].getUsername(), clusters[1].getPassword()
			};
		} else if (deviceType.equals(SVC)) {
			// For SVC the port is joined to the host, so host "svc1" with port 22 gives "svc1:22",
			// while a port of zero or less sends the bare host.
			if (clusters[0].getPort() <= 0) {
				a = new String[] {
						clusters[0].getHostname(), clusters[0].getUsername(), clusters[0].getPassword()
				};
			} else {
				a = new String[] {
						clusters[0].getHostname()+":"+clusters[0].getPort(), clusters[0].getUsername(), clusters[0].getPassword()
				};
			}
		} else if (deviceType.equals(HMC)) {
			// For HMC the fifth and sixth entries are the device's location and name; with no
			// existing device the location is null and the name is built from both hosts, so hmc1
			// and hmc2 give "HMC:hmc1:hmc2".
			if (storageDevice != null) {
				a = new String[] {
						clusters[0].getHostname(), clusters[0].getUsername(), clusters[0].getPassword(),
						clusters[1].getHostname(), storageDevice.getLocation(), storageDevice.getName()
				};
			} else {
				a = new String[] {
						clusters[0].getHostname(), clusters[0].getUsername(), clusters[0].getPassword(),
						clusters[1].getHostname(), null, "HMC:"+clusters[0].getHostname()+":"+clusters[1].getHostname()
				};
			}
		}
		return a;
	}
	/**
	 * Issues the command
	 */
	public void doWork() {
		
		logger.entry("doWork");
		
		CSMClient client = getClient();
		
		// No result or exception is recorded in this case, so the task finishes with nothing to
		// report.
		if (client == null) {
			logger.error("doWork", "Unable to get a valid connection to the CSM Server.");
			return;
		}
		
		logger.debug("doWork", "about to issue command");
		
        ServerMappingResult serverMappingResult = null;
		
		try {
			if (deviceType.equals(ESS)) {
				logger.debug("doWork", "Issuing update ess command: ");
				
				serverMappingResult = client.getESSMgr().updateHardwareMapping(getHardwareDefinitionArray());
			
				// Only an informational result replaces the device; any other result type is still
				// recorded as the result below.
				if (serverMappingResult.getResultType() == CmdResult.INFO_RESULT) {
					EthernetESSStorageDevice newDev = new EthernetESSStorageDevice((ESSServerConfig)serverMappingResult.getServerConfig());
					if (storageDevice != null) {
						logger.debug("doWork", "Replacing old ess device "+newDev.getName());
						// same box: its details stay until the next discovery reads them again
						newDev.setESSInformation(((ESSStorageDevice) storageDevice).getESSInformation());
						csmSystem.getLocalCSMServer().replaceStorageSystem(storageDevice,newDev);
						csmSystem.replaceStorageDevice_Internal(storageDevice, newDev);
					}
				}
			} else if (deviceType.equals(SVC)) {
				logger.debug("doWork", "Issuing update svc command");
				
				serverMappingResult = client.getSVCMgr().updateHardwareMapping(getHardwareDefinitionArray());
				
				if (serverMappingResult.getResultType() == CmdResult.INFO_RESULT) {
					SVCStorageDevice newDev = new SVCStorageDevice((SVCServerConfig)serverMappingResult.getServerConfig());
					if (storageDevice != null) {
						logger.debug("doWork", "Replacing old svc device "+newDev.getName());
						csmSystem.getLocalCSMServer().replaceStorageSystem(storageDevice,newDev);
						csmSystem.replaceStorageDevice_Internal(storageDevice, newDev);
					}
				}
			} else if (deviceType.equals(HMC)) {
				logger.debug("doWork", "Issuing update HMC command: ");
				serverMappingResult = client.getESSMgr().updateHardwareMapping(getHardwareDefinitionArray());
				if (serverMappingResult.getResultType() == CmdResult.INFO_RESULT) {
					HmcServerConfig config = (HmcServerConfig)serverMappingResult.getServerConfig();
					HMCServer newDev = new HMCServer(config);
					HmcEssServerConfig[] ess = config.getHmcEssServerConfigs();
					// Each ESS configuration the HMC reports becomes a child device of the new HMC
					// object.
					for (int i=0;i<ess.length;i++) {
						newDev.addDevice(new HMCESSStorageDevice(ess[i]));
					}
					logger.debug("doWork", "Replacing old hmc device "+newDev.getName());
					// The HMC object is swapped only in the local server's storage list, not
					// through replaceStorageDevice_Internal as the ESS and SVC branches do.
					if (storageDevice != null) {
						csmSystem.getLocalCSMServer().replaceStorageSystem(storageDevice,newDev);
					}
				}
			} else {
				logger.debug("doWork", "Don't know what kind of command to issue");
			}
			
		} catch (CSMException ce) {
			addException(ce);
		} catch (Exception e) {
			addException(e);
		}
		
		// If the update call threw, the mapping result is still null, so only the exception is
		// recorded.
		if (serverMappingResult != null)
		{
			addResult(serverMappingResult);
		}
	}
	
}
