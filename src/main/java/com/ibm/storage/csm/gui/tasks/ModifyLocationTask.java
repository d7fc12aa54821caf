/*
 * Sends a storage device's addresses together with a new location name to the CSM server as a
 * hardware mapping update, then swaps the local device for one built from the server configuration
 * that comes back. doWork finds the device by its cluster addresses. getHardwareDefinitionArray
 * builds the definition array for that device type and also sets updateCommand to a discovery
 * command of the matching kind. ESS, HMC and SVC devices are handled, and any other type is only
 * logged. Devices are replaced only on an info result, while any result received is recorded
 * either way.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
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
import com.ibm.storage.csm.system.CSMSystem;

/**
 * This task runs when the location of a StorageDevice is modified.
 * <p>
 * The hardware definition of the device, including the new location
 * name, is sent to the CSM server to update its hardware mapping.
 * On success the local device is replaced by one built from the
 * server configuration that is returned.
 */
public class ModifyLocationTask extends Command {
    
    
    private CSMSystem mSystem;
    private String mDeviceName;
    private String mLocationName;
    private String mCommandLocationName;
    private static final long DISCOVERY_COMMAND_DELAY = 45000;  //45 sec
    /**
     * Set as a side effect of getHardwareDefinitionArray; doWork queues it with the task manager
     * only when an exception is caught.
     */
    private HardwareDiscoveryCommand updateCommand = null;
    /**
     * Constructor for a ModifyLocationTask object.
     *
     * @param system the CSM system holding the device
     * @param deviceName the cluster addresses identifying the device
     * @param locationName the new location name, or "null" to clear it
     */
    public ModifyLocationTask(final CSMSystem system, final String deviceName,
    		final String locationName) {
    	
    	mSystem   		= system;
    	mDeviceName		= deviceName;
    	mLocationName 	= locationName;
    	mCommandLocationName= locationName;
    	// The literal string "null" means clearing the location. For example, locationName "null"
    	// leaves mLocationName null and sends an empty string to the server, while "Lab2" is kept
    	// in both fields.
    	if (mLocationName.equals("null")) {
    	    mLocationName = null;
    	    mCommandLocationName= "";
    	}
    }
	
    public void doWork() {

        logger.entry("doWork");

        final CSMClient client = getClient();
        if(client == null) {
        	logger.error("doWork", "Unable to get a valid connection to the CSM Server." );
        	return;
        }
		
		ServerMappingResult lifeCycleServerResult = null;
		
		// If the lookup yields null, every instanceof test below is false, so only the unknown
		// device type error is logged and no result is added.
		StorageDevice device = mSystem.getLocalCSMServer().getStorageDeviceByClusterAddresses(mDeviceName);
		
		try {
			if (device instanceof ESSStorageDevice) {
				logger.debug("doWork", "Issuing update ess command: ", getHardwareDefinitionArray(device));
				lifeCycleServerResult = client.getESSMgr().updateHardwareMapping(getHardwareDefinitionArray(device));

				if (lifeCycleServerResult.getResultType() == CmdResult.INFO_RESULT) {

					ESSServerConfig ess = (ESSServerConfig) lifeCycleServerResult
							.getServerConfig();
					// The returned configuration is rebuilt as an EthernetESSStorageDevice,
					// whatever ESS subclass the old device was.
					EthernetESSStorageDevice newDevice = new EthernetESSStorageDevice(ess);
					// same box: its details stay until the next discovery reads them again
					newDevice.setESSInformation(((ESSStorageDevice) device).getESSInformation());
					// The replacement is applied both to the local server's storage systems and to
					// the system through replaceStorageDevice_Internal.
					csmSystem.getLocalCSMServer().replaceStorageSystem(device, newDevice);
					csmSystem.replaceStorageDevice_Internal(device, newDevice);
				}
			} else if (device instanceof HMCServer) {
				String[] hardwareDef = getHardwareDefinitionArray(device);
				logger.debug("doWork", "Issuing update hmc command: ",	hardwareDef);
				lifeCycleServerResult = client.getESSMgr().updateHardwareMapping(hardwareDef);

				if (lifeCycleServerResult.getResultType() == CmdResult.INFO_RESULT) {
					HmcServerConfig serverConfig = (HmcServerConfig) lifeCycleServerResult.getServerConfig();
					HMCServer serverDevice = new HMCServer(serverConfig);
					// The HMC's ESS boxes are rebuilt from the configs inside the returned HMC
					// configuration and attached before the new server replaces the old one.
					// Unlike the other two branches, only the local server's replaceStorageSystem
					// is called here.
					HmcEssServerConfig[] config = serverConfig.getHmcEssServerConfigs();
					for (int i = 0; i < config.length; i++) {
						serverDevice.addDevice(new HMCESSStorageDevice(config[i]));
					}
					csmSystem.getLocalCSMServer().replaceStorageSystem(device, serverDevice);

				}
			} else if (device instanceof SVCStorageDevice) {
				logger.debug("doWork", "Issuing update svc command", 
						getHardwareDefinitionArray(device));
				lifeCycleServerResult =
				    client.getSVCMgr().updateHardwareMapping(getHardwareDefinitionArray(device));

				if (lifeCycleServerResult.getResultType() == CmdResult.INFO_RESULT) {

					SVCServerConfig ess = (SVCServerConfig) lifeCycleServerResult
							.getServerConfig();
					SVCStorageDevice newDevice = new SVCStorageDevice(ess);
					csmSystem.getLocalCSMServer().replaceStorageSystem(device, newDevice);
					csmSystem.replaceStorageDevice_Internal(device, newDevice);
				}
			} else
				logger.error("doWork", "unknown device type");

			// A non-info result is still added, so the caller sees the server's message even
			// though no device was replaced.
			if (lifeCycleServerResult != null) {
				addResult(lifeCycleServerResult);
			}

		} catch (Exception e) {

			// This also catches a ClassCastException if the server config is not of the expected
			// type; a result already received is still recorded below.
			logger.error("doWork", "Exception: ", e);
			addException(e);

			if (lifeCycleServerResult != null) {
				addResult(lifeCycleServerResult);
			}

			// Queues the discovery command created with DISCOVERY_COMMAND_DELAY; it is null only
			// if the device type matched no branch.
			if (updateCommand != null)
				CSMSystem.getTaskManager().addTask(updateCommand);

			logger.exit("doWork");
			return;
		}

    }
    
    /**
     * Builds the positional argument array for updateHardwareMapping, passing null in slots it
     * does not fill. ESS devices must have at least two clusters and SVC devices at least one,
     * since they are indexed directly.
     */
    private String[] getHardwareDefinitionArray(StorageDevice device) {

    	String[] hardwareDef = null;
    	if(device instanceof ESSStorageDevice){
			Cluster clusterArray[] = device.getClusters();
			// Ten slots: four for each HMC with only the hostname of cluster 0 or cluster 1
			// filled, a null address slot, and the location at index 9.
			hardwareDef = new String[] {
				clusterArray[0].getHostname(), null, null, null, //hmc1 info
				clusterArray[1].getHostname(), null, null, null, //hmc2 info
				null,	// hmc ip addresses
				mCommandLocationName
			};
			updateCommand = new ESSHardwareDiscoveryCommand(DISCOVERY_COMMAND_DELAY);
    	} else if (device instanceof HMCServer) {
			// Six slots in a different layout: primary address, two nulls, secondary address, the
			// location at index 4, and the device addresses last at index 5.
			hardwareDef = new String[] {
					((HMCServer)device).getPrimaryHMCAddress(), null, null, //hmc1 info
					((HMCServer)device).getSecondaryHMCAddress(), 			//hmc2 info
					mCommandLocationName,
					device.getAddresses()	//hmc ip addresses
			};
			updateCommand = new ESSHardwareDiscoveryCommand(DISCOVERY_COMMAND_DELAY);
    	} else if (device instanceof SVCStorageDevice) {
			Cluster clusterArray[] = device.getClusters();
			// Four slots: the SVC address, the first cluster's user name and password, and the
			// location at index 3.
			hardwareDef = new String[] {
					((SVCStorageDevice)device).getAddress(),
					clusterArray[0].getUsername(),
					clusterArray[0].getPassword(),
					mCommandLocationName
			};
			updateCommand = new SVCHardwareDiscoveryCommand(DISCOVERY_COMMAND_DELAY);
    	} else
    		hardwareDef = new String[0];

		logger.info("getHardwareDefinitionArray", "Sending hardware definition: " + hardwareDef);

    	return hardwareDef;
    }

	@Override
	public void shutDown() {
		
	}
    
    
}
