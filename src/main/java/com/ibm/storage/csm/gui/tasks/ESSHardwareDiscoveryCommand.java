/*
 * Discovers ESS storage hardware through the client's ESS manager and builds one device object per
 * server entry, with HMC-attached units nested under their HMC. doWork lets only one discovery run
 * at a time across all instances, using two static flags. A request that arrives during a run is
 * folded into a single follow-up command queued on the task manager. discoverHardware returns an
 * array parallel to the queried server configurations. updateDeviceMappings publishes the results
 * to the CSMSystem singleton.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcEssServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.results.ess.ESSDetailsResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.hw.ESSStorageDevice;
import com.ibm.storage.csm.gui.hw.EthernetESSStorageDevice;
import com.ibm.storage.csm.gui.hw.HMCESSStorageDevice;
import com.ibm.storage.csm.gui.hw.HMCServer;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.CSMSystem;

import java.util.Hashtable;

/**
 * Discover ESS Hardware
 */
public class ESSHardwareDiscoveryCommand extends HardwareDiscoveryCommand {

    /**
     * Shared by every instance and set for the duration of a discovery run.
     */
    protected static boolean alreadyRunning = false;

    /**
     * Set when doWork is called during a run. Any number of such calls collapse into one re-issued
     * query.
     */
    protected static boolean outstandingRequests = false;

    /**
     * Run query every <code>delay</code> milliseconds.
     * 
     * @param delay -
     *            time in millis(eg 5000 = 5 sec) to sleep after each query.
     */
    public ESSHardwareDiscoveryCommand(long delay) {
        super(delay);
    }

    public ESSHardwareDiscoveryCommand() {
        super();
    }

    @Override
    public void doWork() {
        logger.entry("doWork - ESS");

        // A concurrent call does no discovery of its own. It only marks that another pass is
        // wanted once the current run ends.
        if (alreadyRunning) {
            outstandingRequests = true;

            logger.exit("doWork - ESS query already running.");
            return;
        }
        alreadyRunning = true;

        try {
            super.doWork();
        } catch (Throwable t) {
            logger.error("doWork", "Error occurred: ", t);
        } finally {
            // Reset in finally so that an error thrown by the discovery cannot block all later
            // runs.
            alreadyRunning = false;
        }

        // One new command is queued for all requests that arrived during the run. The flag is then
        // cleared, so three overlapping calls still produce a single follow-up.
        if (outstandingRequests) {
            logger.debug("doWork - ESS",
                "Reissuing query for outstanding requests.");
            CSMSystem.getTaskManager().addThreadToPool(
                new ESSHardwareDiscoveryCommand());
        }
        outstandingRequests = false;

        logger.exit("doWork - ESS, done discovering hardware");
    }

    /**
     * Function to discover the hardware, using the passed in client
     * 
     * @param client
     * @return the storage devices found
     */
    @Override
    protected StorageDevice[] discoverHardware(CSMClient client) {
        logger.entry("discoverHardware", "client = " + client);

        // A null client records an IllegalArgumentException and returns an empty array without
        // querying.
        if (client == null) {
            addException(new IllegalArgumentException("client is null"));
            return new StorageDevice[0];
        }

        StorageDevice[] foundDevices = new StorageDevice[0];

        try {
            ServerConfig[] servers = client.getESSMgr().queryHardwareMapping().getServerConfig();
            logger.debug("discoverHardware", "Found "
                + (servers == null ? 0 : servers.length) + " ESS devices...");

            // The result array is indexed exactly like servers. An entry of an unexpected type
            // leaves a null slot. A null server list throws here, and the generic handler returns
            // the empty array created above.
            foundDevices = new StorageDevice[servers.length];

            for (int i = 0; i < servers.length; i++) {
                if (servers[i] instanceof ESSServerConfig) {
                    // Direct Ethernet devices are kept even when the details query fails or
                    // returns a non-informational result. They just lack ESS information.
                    foundDevices[i] = new EthernetESSStorageDevice(
                        (ESSServerConfig) servers[i]);
                    // get the details of the stuff and store it
                    try {
                        ESSDetailsResult result = client.getESSMgr()
                            .queryEssDetails(
                                ElementIdUtils
                                    .getBoxName(foundDevices[i]
                                        .getElementID()));
                        if (result.getResultType() != CmdResult.INFO_RESULT) {
                            logger.error("discoverHardware",
                                "Unable to get ESSDetailsResult for "
                                    + foundDevices[i]
                                        .getElementID());
                        } else {
                            ((ESSStorageDevice) foundDevices[i])
                                .setESSInformation(result.getEssDetails());
                        }
                    } catch (Exception e) {
                        logger.error("discoverHardware", e.getMessage(), e);
                        addException(e);
                    }
                } else if (servers[i] instanceof HmcServerConfig) {
                    // An HMC is stored as its own device. Each unit behind it is queried in turn,
                    // and one failing unit does not stop the others.
                    HMCServer discoveredServer = new HMCServer(
                        (HmcServerConfig) servers[i]);
                    logger.info("discoverHardware", "Found a new HMC"
                        + servers[i].toString());
                    foundDevices[i] = discoveredServer;

                    HmcEssServerConfig[] behindDevices = ((HmcServerConfig) servers[i])
                        .getHmcEssServerConfigs();
                    logger.info("discoverHardware", "Found "
                        + behindDevices.length + " devices behind HMC "
                        + servers[i].getDeviceName());
                    for (int j = 0; j < behindDevices.length; j++) {
                        HMCESSStorageDevice foundBehindDevice = new HMCESSStorageDevice(
                            behindDevices[j]);
                        logger.info("discoverHardware", "Found device "
                            + behindDevices[j].getDeviceName()
                            + " behind HMC " + servers[i].getDeviceName());
                        // get the details of the stuff and store it
                        try {
                            ESSDetailsResult result = client
                                .getESSMgr()
                                .queryEssDetails(
                                    ElementIdUtils.getBoxName(behindDevices[j]
                                        .getDeviceElementID()));
                            if (result.getResultType() != CmdResult.INFO_RESULT) {
                                logger
                                    .error(
                                        "discoverHardware",
                                        "Unable to get ESSDetailsResult for "
                                            + behindDevices[j].getDeviceName());
                            } else {
                                // A unit behind an HMC is attached only after its details query
                                // succeeds. Units whose query fails are logged and left out of the
                                // HMC.
                                foundBehindDevice.setESSInformation(result
                                    .getEssDetails());
                                logger.info("discoverHardware",
                                    "Query for details succeeded for device "
                                        + behindDevices[j].getDeviceName());
                                ((HMCServer) foundDevices[i])
                                    .addDevice(foundBehindDevice);
                            }
                        } catch (Exception e) {
                            logger.error("discoverHardware", e.getMessage(), e);
                            addException(e);
                        }

                    }

                } else {
                    logger
                        .error("discoverHardware",
                            "Found unexpected device type for ESS Server Query: "
                                + servers[i]);
                }
            }
            // The completion message is recorded only when the whole loop runs without an
            // exception escaping to the outer handlers.
            addResult(new GUIXMLResult("IWNG4000I", new String[0])); 
        } catch (CSMException csme) {
            logger.error("discoverHardware", "CSM Client error occurred.",
                csme);
            addException(csme);

        } catch (Exception e) {
            logger.error("discoverHardware",
                "An error occurred while discovering ESS devices", e);
            addException(e);
        }
        logger.exit("discoverHardware", "ESS Storage Devices found: ",
            foundDevices);
        return foundDevices;
    }

    @Override
    protected void updateDeviceMappings(Hashtable foundDevices,
        Hashtable deviceToClient) {
        // Replaces the ESS device table and the device-to-client mapping held by the CSMSystem
        // singleton with the given tables.
        CSMSystem.getInstance().setESSStorageDevices(foundDevices);
        CSMSystem.getInstance().getLocalCSMServer().setESSStorageSystems(
            deviceToClient);
    }
}
