package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCGenericRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.svc.QueryConsistencyGroupsResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.csm.server.hw.DeviceNotFoundException;
import com.ibm.csm.server.hw.HardwareException;
import com.ibm.csm.server.hw.IVersionChecker;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.hw.cim.CIMCommandException;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.svc.ISVCHardwareClient;
import com.ibm.csm.server.hw.svc.SVCHardwareLayer;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionTools;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionToolsFactory;
import com.ibm.csm.server.hw.svc.cim.tools.ProfileTimeoutException;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.hw.svc.service.DeleteSyncSetResult;
import com.ibm.csm.server.hw.svc.service.ModifySyncSetResult;
import com.ibm.csm.server.hw.svc.service.RemoteClusteringService;
import com.ibm.csm.server.hw.svc.service.StorageConfigurationService;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.PropertyException;
import com.ibm.csm.util.thread.SchedulerService;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.WorkerThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.UnsignedInt16;

/**
 * The SVCHardwareClient provides a vendor specific implementation of the CIMHardwareClient.  This provides all necessary
 * work for hardware commands for SVC.
 */
public final class SVCHardwareClient extends CIMHardwareClient implements ISVCHardwareClient {
    /**
     * Default maximum time-out used on heartbeat operations, in
     * seconds - two hours.
     */
    private static final int DEFAULT_MAX_HEARTBEAT_TIMEOUT_SECS = 2 * 60 * 60;

    /**
     * State monitor to use.
     */
    private final SVCStateMonitor stateMonitor;

    /**
     * The relationship state processor, for obtaining relationship state
     * information
     */
    private final SVCStateProcessor relationshipStateProcessor;

    /**
     * The SVC path state processor, for obtaining path state information.
     */
    private final SVCPathStateProcessor pathStateProcessor;

    /**
     * The name space prefix.
     */
    public final static String SVC_NAMESPACE = "root/ibm";

    /**
     * The CIM class name of the SVC cluster instances.
     */
    public final static String SVC_SYSTEM_REFERENCE = "IBMTSSVC_Cluster";

    /**
     * Pair query threshold to use if the query threshold configuration property is
     * not set.
     */
    private static final int DEFAULT_PAIR_QUERY_THRESHOLD = 10;

    /**
     * Query threshold configurable name.
     */
    private static final String PAIR_QUERY_THRESHOLD_KEY =
        "hw.svc.cim.query.PairQueryThreshold";

    /**
     * Value for the Flash Copy relationships for the query type param.
     */
    private static final int PAIR_QUERY_FLASH_COPY_RELATIONSHIPS = 0;

    /**
     * Value for the Global Mirror relationships for the query type param.
     */
    private static final int PAIR_QUERY_GLOBAL_MIRROR_RELATIONSHIPS = 1;

    /**
     * Value for the Metro Mirror relationships for the query type param.
     */
    private static final int PAIR_QUERY_METRO_MIRROR_RELATIONSHIPS = 2;

    /**
     * Value for the Remote Copy relationships for the query type param.
     */
    private static final int PAIR_QUERY_REMOTE_COPY_RELATIONSHIPS = 3;
    
    private SVCConsistencyGroupPoller consistencyGroupPoller = null;

    /**
     * Constructor for a hardware client.
     *
     * @param layer The device layer with which this client is associated.
     * @param hostName The host's DNS name/IP address.
     * @param userName The user name
     * @param password The password
     * @param location The host location
     * @param port The port to use for communication
     * @param schedulerLoad The effective maximum number of operations to
     *          allow to be scheduled at any given time
     * @throws ClientStartupException If an error occurs starting any of the
     *          required client layer components.
     */
    public SVCHardwareClient(final SVCHardwareLayer layer,
                             final String hostName,
                             final String userName,
                             final String password,
                             final String location,
                             final int port,
                             final int schedulerLoad)
        throws ClientStartupException {
        super(layer, hostName, userName, password, location, port,
            SVC_NAMESPACE, schedulerLoad);

        // The poller is created and scheduled while the constructor is still running. It is
        // cancelled only by deviceStopClient.
        consistencyGroupPoller = new SVCConsistencyGroupPoller(this);
        SchedulerService scheduler = SchedulerService.getScheduler("SVCTHR");
        // The first poll runs one polling interval after construction, and the poll then repeats
        // at that same interval on the SVCTHR scheduler.
        long l = System.currentTimeMillis() + SVCConfigurables.DefaultConsistencyGroupPollingInterval;
        scheduler.schedule(consistencyGroupPoller, l, SVCConfigurables.DefaultConsistencyGroupPollingInterval);
        
        relationshipStateProcessor = new SVCStateProcessor(this);
        pathStateProcessor = new SVCPathStateProcessor(this);

        stateMonitor = new SVCStateMonitor(this, port);
    }

    /**
     * Get the conversion tools for the location of this client.
     *
     * @return The conversion tools, or null if the lookup timed out.
     */
    private CIMConversionTools getConversionTools() {
        CIMConversionTools ct = null;

        try {
            ct = CIMConversionToolsFactory.getConversionTools(getHardwareLocation());
        } catch (ProfileTimeoutException pte) {
            HWLog.log.exception(this,
                "getConversionTools() - " + getHardwareLocation(), pte);
        }

        return ct;
    }

    /**
     * @return the specific number of threads to be used
     */
    protected int calculateMaxServerAccessThreads() {
        // A fixed count of 32 server access threads is used for SVC.
        return 32;
    }

    /**
     * Function to perform the update of the element table for
     * the site location of all devices in the memory map.
     *
     * @param siteLocationID The site location ID to set.
     * @return false if the update failed for any device, true otherwise.
     */
    protected final boolean updateSiteLocationElements(final int siteLocationID) {
        // The result stays true unless some device update fails. A missing map or an empty device
        // list logs a warning but still returns true.
        boolean rc = true;

        // get a copy of the memory map to work with and update the
        // site location of every device in the element catalog.
        StateMonitor sm = getStateMonitor();
        DeviceMemoryMap dmm = sm.getMemoryMap();

        if (dmm != null && dmm.getAllDevices() != null) {
            String[] devices = dmm.getAllDevices();
            int numDevices = devices.length;
            boolean result = false;

            for (int iCurrentDevice = 0; iCurrentDevice < numDevices; ++iCurrentDevice) {
                // A failure on one device does not stop updates of the remaining devices.
                result = ECDBCmdHandler.updateSiteLocationForSuperElement(SVCElementCatalogPopulator.getElementID(devices[iCurrentDevice]), siteLocationID);
                if (result == false) {
                    HWLog.log.warning(this, "updateSiteLocationElements()",
                                      "(" + getHardwareLocation() + ") The device element " + SVCElementCatalogPopulator.getElementID(devices[iCurrentDevice]) +
                                      " failed to update the site location ID to " + siteLocationID);
                    rc = false;
                }
            }

            if (numDevices == 0) {
                HWLog.log.warning(this, "updateSiteLocationElements()",
                                  "(" + getHardwareLocation() + ") There was no devices in this memeory map to set the site location ID " + siteLocationID);
            }
        } else {
            HWLog.log.warning(this, "updateSiteLocationElements()",
                              "(" + getHardwareLocation() + ") There was no memory map currently set for this update to the site location ID " + siteLocationID);
        }
        
        return rc;
    }

    /**
     * Stop the client, disassociate from the device and remove from device and consistency group memory maps.
     *
     * @param removeFromDB true - remove the HGD information of the device from the database
     */
    public void deviceStopClient(final boolean removeFromDB) {
        HWLog.log.entry(this, "deviceStopClient(boolean)",
            "Stopping Hardware Client for location " + getHardwareLocation() + "; destroy the client information from the db: " + removeFromDB);

        //  Post the device box status of every device before the
        //  client information is removed.
        if (removeFromDB) {
            // Device box events are posted only when removeFromDB is set, and before the cluster
            // server mappings are removed.
            SVCMemoryMap dmm = (SVCMemoryMap)stateMonitor.getMemoryMap();

            if (dmm != null && dmm.getAllDevices() != null) {
                String[] devices = dmm.getAllDevices();
                int numDevices = devices.length;

                //  Inserting one DEVICE BOX BULK EVENT with all
                //  items so they can be processed "together".
                DeviceBoxEvent[] deviceBoxEvents = new DeviceBoxEvent[numDevices];

                for (int i = 0; i < numDevices; i++) {
                    // Devices that the hardware layer reports as available are posted with status
                    // 7, and all others with status 1.
                    int deviceStatus = 1;

                    if (getHardwareLayer().isDeviceAvailable(devices[i])) {
                        deviceStatus = 7;
                    }

                    deviceBoxEvents[i] = new DeviceBoxEvent(deviceStatus,
                            SVCECConstants.deviceTypeConstant(),
                            SVCElementCatalogPopulator.getElementID(devices[i]));
                }

                // All device events go out as one bulk event, so they are processed together.
                EventService.postEvent(new DeviceBoxBulkEvent(deviceBoxEvents));
            }

            // Server mappings are removed even when there is no memory map to post events from.
            ServerMappingHelper.removeAllClusterServerMappings(getHardwareLocation());
        }
        
        // cancel consistency group polling
        SchedulerService scheduler = SchedulerService.getScheduler("SVCTHR");
        // Cancelling the poller happens whether or not removeFromDB is set, so every stop ends the
        // periodic consistency group polling.
        scheduler.cancel(consistencyGroupPoller);

        HWLog.log.exit(this,
                       "deviceStopClient(boolean)",
                       "Hardware Client for location " +
                       getHardwareLocation() +
                       " has been stopped; destroy the client information from the db: " +
                       removeFromDB);
    }

    /**
     * Get the Relationship State Processor used by the Client.
     *
     * @return The Relationship State Processor
     */
    protected final SVCStateProcessor getRelationshipStateProcessor() {
        return relationshipStateProcessor;
    }

    /**
     * Get the External Service Monitor implementation that should
     * be used as this clients status monitor.
     *
     * @return The External Service Monitor to use.
     */
    public StateMonitor getStateMonitor() {
        return stateMonitor;
    }

    /**
     * Return the maximum time-out to use on normal (heartbeat) operations.
     *
     * @return The maximum time-out to use for normal heartbeat
     *         operations, as a number of seconds
     */
    protected int getMaxHeartbeatTimeoutValue() {
        // The two-hour default is passed to the superclass, which decides the timeout actually
        // used.
        return getMaxHeartbeatTimeoutValue(DEFAULT_MAX_HEARTBEAT_TIMEOUT_SECS);
    }

    /**
     * Create a vendor specific device element from the given device name.
     *
     * @param deviceName The device/system name
     * @return The corresponding element descriptor
     */
    protected Element createElement(final String deviceName) {
        Element e = null;

        try {
            // Any Throwable from the populator falls back to a bare Element that carries only the
            // element ID, so a heartbeat never fails on element creation.
            e = SVCElementCatalogPopulator.createElement(this, deviceName);
        } catch (Throwable t) {
            e = new Element(SVCElementCatalogPopulator.getElementID(deviceName));
        }

        return e;
    }

    /**
     * Get the specific system reference for this device type.
     *
     * @return The specific system reference string
     */
    protected String getSpecificSystemReference() {
        return SVC_SYSTEM_REFERENCE;
    }

	/**
	 * Perform the device specific heartbeat functionality.
	 *
	 * @exception CIMCommandException
	 *                Thrown if the cluster instances could not be enumerated.
	 *                The CIM Exception of the failure is included in the
	 *                thrown CIMCommandException.
	 */
	protected void specificHeartbeatCheck() throws CIMCommandException {
		HWLog.log.trace(this, "specificHeartbeatCheck()",
				"(" + getHardwareLocation() + ") Performing specific heartbeat function");
		
		SVCMemoryMap dmm;
		Vector vData;
		Enumeration e = null;
		int maxTimeout = getMaxHeartbeatTimeoutValue();
		CIMObjectPath systemRef;
		boolean isALive;
		String[] devices;
		int devicesLen;
		Element e1;
		List deviceCemetary;
		List deviceLazarus;
		int operationalStatus;
		String deviceName;
		
		systemRef = null;
		vData = null;

		// Enumerate the cluster instances for the device in question.
		try {
			systemRef = new CIMObjectPath(getSpecificSystemReference(), getNameSpace());
			e = enumInstances(systemRef, true, false, maxTimeout);
		} catch (CIMHardwareException clce) {
			HWLog.log.trace(
					this,
					"specificHeartbeatCheck()",
					"(" + getHardwareLocation() + ") Exception issuing heartbeat: " + clce.getMessage() + "; "
							+ (clce.getCimException()!=null?clce.getCimException().getID():""));
			HWLog.log.exception(this, "specificHeartbeatCheck()", clce);

			// The CIM failure is rewrapped as a CIMCommandException that carries the same message
			// key, inserts and CIM exception, so that callers see one exception type.
			CIMCommandException ccle = new CIMCommandException(clce.hwMessage(), clce.messageInserts(), clce
					.getMessage());

			ccle.setCimException(clce.getCimException());

			throw ccle;
		}

		// If the client has stopped running we'll just return.
		if (!isRunning()) {
			HWLog.log.trace(this, "specificHeartbeatCheck()",
					"(" + getHardwareLocation() + ") HW Client is no longer running; return");

			return;
		}

		if (e == null) {
			// A null enumeration is replaced by an empty StringTokenizer, which is an Enumeration
			// with no elements. The loop below then runs zero times, systemNames stays empty, and
			// every device in the memory map counts as unreachable for this heartbeat.
			e = new StringTokenizer("");
		}

		// Get the system name and the operational status for all available systems.
		// The systemNames will contain a list of systems that we can communicate with.
		List systemNames = new ArrayList();

		while (e.hasMoreElements()) {
			CIMInstance theInstance = (CIMInstance) e.nextElement();
			// The first entry of OtherIdentifyingInfo is used as the device name. It must match
			// the names held in the memory map for the alive check below to succeed.
			vData = ((Vector) theInstance.getProperty("OtherIdentifyingInfo").getValue().getValue());
			deviceName = (String) vData.get(0);
			operationalStatus = getOperationalStatusFromInstance(theInstance);

			// Only status 2 counts as reachable. Other statuses are logged and the device is left
			// out of systemNames.
			if (operationalStatus == 2) {
				systemNames.add(deviceName);
				
				// use this opporunity to set the updated cluster name
				String clusterName = getClusterNameFromInstance(theInstance);
				
				debugMessage("specificHeartbeatCheck()", "SVC Cluster Name: clusterName=" + clusterName + ", System=" + deviceName);
				
				// The cluster name is refreshed on every heartbeat for each reachable system.
				SVCMemoryMap.addName(deviceName, clusterName);
			} else {
				HWLog.log.warning(this, "specificHeartbeatCheck()",
								  "(" + getHardwareLocation() + ") SVC Connection is down for the cluster: status=" + operationalStatus);
				
				HWLog.log.message(this, "specificHeartbeatCheck", "IWNH1450E", new String[]{SVCElementCatalogPopulator.getElementID(deviceName), Integer.toString(operationalStatus)});
			}
		}

		dmm = (SVCMemoryMap) getStateMonitor().getMemoryMap();

		// Now that we have contacted the cluster, get a list of all clusters known to us and check if
		// the heartbeat pass/failed.
		devices = dmm.getAllDevices();
		devicesLen = devices.length;
		// The lists are sized for the worst case, in which every known device changes state.
		deviceCemetary = new ArrayList(devicesLen);
		deviceLazarus = new ArrayList(devicesLen);
		
		for (int iDeviceIndex = 0; iDeviceIndex < devicesLen; iDeviceIndex++) {
			// Check to see if we've contacted the cluster.
			isALive = systemNames.contains(devices[iDeviceIndex]);

			// A device not found in the memory map is treated as not alive.
			boolean wasAlive = false;
			String elementToDeath = devices[iDeviceIndex];
			
			try {
				// If the memory map does not know the device, wasAlive stays false. A reachable
				// but unknown device then takes the revive branch and is reported as alive.
				wasAlive = dmm.isDeviceAlive(elementToDeath);
			} catch (DeviceNotFoundException dnfe) {}
			
			e1 = createElement(elementToDeath);

			// Now kill, revive or ignore the device
			if (!isALive && wasAlive) {
				dmm.killDevice(elementToDeath);
				HWLog.log.trace(this, "specificHeartbeatCheck()",
						"(" + getHardwareLocation() + ") Device " + elementToDeath + " is now dead, sending device event");
				sendDeviceEvent(1, elementToDeath);
				deviceCemetary.add(e1);
				HWLog.log.message(this, "specificHeartbeatCheck", new CmdResult("IWNH1037E", new String[]{e1.getElementID(), getHardwareLocation()}));
			}
			else if (isALive && !wasAlive) {
				// Remove the element from the cemetary list (if it is in there).
				getStateMonitor().removeElementFromCemetary(e1);
				dmm.reviveDevice(elementToDeath);
				HWLog.log.trace(this, "specificHeartbeatCheck()",
						"(" + getHardwareLocation() + ") Device " + elementToDeath + " is now alive, sending device event");
				sendDeviceEvent(2, elementToDeath);
				deviceLazarus.add(e1);
				HWLog.log.message(this, "specificHeartbeatCheck", new CmdResult("IWNH1038I", new String[]{e1.getElementID(), getHardwareLocation()}));
			}
			else if (!isALive) {
				HWLog.log.trace(this, "specificHeartbeatCheck()",
						"(" + getHardwareLocation() + ") Device " + elementToDeath + " is still dead");
			}
		}

		// One call hands over every transition found in this pass. The first and last lists are
		// always empty here.
		getStateMonitor().sendElementsToEC(new ArrayList(), deviceLazarus, deviceCemetary, new ArrayList());

		HWLog.log.trace(this, "specificHeartbeatCheck()",
				"(" + getHardwareLocation() + ") Specific heartbeat function complete");
	} // end specificHeartbeatCheck()
	
	
    /**
     * Function to retrieve the operational status value from the IBMTSSVC_Cluster
     * instance.
     *
     * @param instance The CIM instance to get the operational status from.
     * @return The operational status value, or 0 if it could not be read.
     */
    public final static int getOperationalStatusFromInstance(final CIMInstance instance) {
        try {
        	// Only the first OperationalStatus entry is read. Any failure here (missing property,
        	// empty vector, wrong type) gives 0. The callers treat every value other than 2 as not
        	// online, so an unreadable instance counts as down.
        	return ((UnsignedInt16)((Vector)instance.getProperty("OperationalStatus").getValue().getValue()).get(0)).intValue();
        } catch (Throwable t) {
        	HWLog.log.exception("SVCHardwareClient", "getOperationalStatusFromInstance(CIMInstance)", t);
        }
        
        return 0;
    }

    
    /**
     * Return the clusterName from the IBMTSSVC_Cluster instance.
     * 
     * @param instance The CIM instance to retrieve the name from.
     * @return The cluster name associated with the cluster.
     */
    protected final static String getClusterNameFromInstance(final CIMInstance instance) {
        try {
        	String fullName = ((String)instance.getProperty("Name").getValue().getValue());
        	int clusterNameIndex = fullName.indexOf(':');
        	
        	// The cluster name is everything after the first ':' in Name. For "abc:xyz" indexOf
        	// gives 3 and the result is "xyz". With no ':' indexOf gives -1, so substring(0)
        	// returns the whole Name.
        	return fullName.substring(clusterNameIndex + 1);
        } catch (Throwable t) {
        	HWLog.log.exception("SVCHardwareClient", "getClusterNameFromInstance(CIMInstance)", t);
        }
        
        return "UNKNOWN";
    }

    /**
     * Return whether or not we are to perform heartbeat checking.
     *
     * @return true if heartbeat checking should be performed, false
     *         otherwise
     */
    protected final boolean performSpecificHeartbeatCheck() {
        return true;
    }

    /**
     * Execute a FlashCopy command defined by the specified flags on the
     * volume pair represented by the specified source and target volume
     * identifications.
     *
     * @param theOptions The parameters defining the command to be
     *            executed.
     * @param sourceVolume The identification of the source volume.
     * @param targetVolume The identification of the target volume.
     * @return The return code and associated return message,
     *         where string inserts have been applied to the message
     *         text.
     */
    public CommandResult fcCommand(final FCFlags theOptions,
                                   final SVCVolumeIdentification sourceVolume,
                                   final SVCVolumeIdentification targetVolume) {
        CIMConversionTools ct = getConversionTools();
        if (ct == null) {
            return new CommandResult("IWNH1204E", new String[] { getHardwareLocation() } );
        }
        StorageConfigurationService ss = ct.getStorageConfigurationService();

        switch (theOptions.getCommand()) {
            case -1:
                return ss.modifySynchronization(this,
                    theOptions,
                    new SVCPITRelationship(sourceVolume, targetVolume));

            case 2:
                return ss.modifySynchronization(this,
                    new SVCPITRelationship(sourceVolume, targetVolume),
                    theOptions);

            case 4:
                return ss.modifySynchronization(this,
                    new SVCPITRelationship(sourceVolume, targetVolume),
                    theOptions);

            case 6:
                return ss.modifySynchronization(this,
                    new SVCPITRelationship(sourceVolume, targetVolume),
                    theOptions);

            // Command 101 attaches a replica, passing 4 as the copy type. The consistency group is
            // parsed only when the flags name one, and is null otherwise.
            case 101:
                SVCFCConsistencyGroup cGroup = null;

                if (theOptions.getConsistencyGroup() != null) {
                    cGroup = SVCFCConsistencyGroup.parseConsistencyGroup(theOptions.getConsistencyGroup());
                }

                return ss.attachReplica(this,
                    sourceVolume,
                    targetVolume,
                    4,
                    cGroup,
                    theOptions);

            case 32769:
                return ss.modifySynchronization(this,
                    new SVCPITRelationship(sourceVolume, targetVolume),
                    theOptions);

            default:
                return new CommandResult("IWNH1217E",
                    new String[] { Integer.toString(theOptions.getCommand()) });
        }
    }

    /**
     * Executes the same commands as fcCommand, operating on a list of
     * source and target identifications.
     *
     * @param theOptions The parameters defining the command to be
     *            executed.
     * @param sourceVolumes The collection of source volume identification.
     * @param targetVolumes The collection of target volume identification.
     * @return The return codes and associated return messages,
     *         where string inserts have been applied to the message
     *         text.
     */
    public CommandResult fcCommand(final FCFlags theOptions,
                                   final SVCVolumeIdentification[] sourceVolumes,
                                   final SVCVolumeIdentification[] targetVolumes) {
        CIMConversionTools ct = getConversionTools();
        if (ct == null) {
            return new CommandResult("IWNH1204E", new String[] { getHardwareLocation() } );
        }
        StorageConfigurationService ss = ct.getStorageConfigurationService();

        switch (theOptions.getCommand()) {
            case -1:
            	CommandResult result = new CommandResult();
            	// The source and target arrays are paired by index, so targetVolumes must be at
            	// least as long as sourceVolumes.
            	result.setTheResults(new CommandResult[sourceVolumes.length]);
            	for (int i=0; i < sourceVolumes.length; i++) {
	            	SVCPITRelationship relationship = new SVCPITRelationship(sourceVolumes[i], targetVolumes[i]);
	            	result.getTheResults()[i] = ss.modifySynchronization(this, theOptions, relationship);
	            	
	            	// Each pair is sent on its own and the loop continues after a failure. Any
	            	// non-zero result type sets the top-level key to IWNH1001E and its type to 2,
	            	// while the per-pair results stay available in getTheResults.
	            	if (result.getTheResults()[i].getResultType() != CmdResult.INFO_RESULT) {
	            		result.setMsgKey("IWNH1001E");
	            		result.setResultType(CmdResult.ERROR_RESULT);
	            	}
            	}
            	
            	return result;

            // Commands 2, 4 and 6 share the relationship-first argument order of
            // modifySynchronization. Command -1 passes the options first.
            case 2:
            case 4:
            case 6:
            	result = new CommandResult();
            	result.setTheResults(new CommandResult[sourceVolumes.length]);
            	for (int i=0; i < sourceVolumes.length; i++) {
	            	SVCPITRelationship relationship = new SVCPITRelationship(sourceVolumes[i], targetVolumes[i]);
	            	result.getTheResults()[i] = ss.modifySynchronization(this, relationship, theOptions);
	            	
	            	if (result.getTheResults()[i].getResultType() != CmdResult.INFO_RESULT) {
	            		result.setMsgKey("IWNH1001E");
	            		result.setResultType(CmdResult.ERROR_RESULT);
	            	}
            	}
            	
            	return result;

            case 101:
            	SVCFCConsistencyGroup cGroup = null;

            	if (theOptions.getConsistencyGroup() != null) {
            		cGroup = SVCFCConsistencyGroup.parseConsistencyGroup(theOptions.getConsistencyGroup());
            	}

            	// The array form hands every pair to one attachReplicas call instead of looping.
            	return ss.attachReplicas(this,
            			sourceVolumes,
            			targetVolumes,
            			4,
            			cGroup,
            			theOptions);

            case 32769:
            	result = new CommandResult();
            	result.setTheResults(new CommandResult[sourceVolumes.length]);
            	for (int i=0; i < sourceVolumes.length; i++) {
	            	SVCPITRelationship relationship = new SVCPITRelationship(sourceVolumes[i], targetVolumes[i]);
	            	result.getTheResults()[i] = ss.modifySynchronization(this, relationship, theOptions);
	            	
	            	if (result.getTheResults()[i].getResultType() != CmdResult.INFO_RESULT) {
	            		result.setMsgKey("IWNH1001E");
	            		result.setResultType(CmdResult.ERROR_RESULT);
	            	}
            	}
            	
            	return result;

            default:
                return new CommandResult("IWNH1217E",
                    new String[] { Integer.toString(theOptions.getCommand()) });
        }
    }

    /**
     * Execute a FlashCopy Consistency Group command on the device with which
     * this client is associated: create or delete the Consistency Group, or
     * modify it, optionally with a FlashCopy volume pair.
     *
     * @param theOptions Options for the FlashCopy consistency group command.
     * @param theGroup Specifies the FlashCopy Consistency Group.
     * @param thePair FlashCopy pair for the Consistency Group.
     * @return CommandResult for the Consistency Group. Indicates success or
     *         error.
     */
    public CommandResult fcCGroupCommand(final FCCGFlags theOptions,
                                         final SVCFCConsistencyGroup theGroup,
                                         final SVCPITRelationship thePair) {
        CIMConversionTools ct = getConversionTools();

        // Without conversion tools, no service can be reached and IWNH1204E is returned for this
        // location.
        if (ct != null) {
            StorageConfigurationService ss = ct.getStorageConfigurationService();
            ModifySyncSetResult mssResult = null;

            switch(theOptions.getCommand()) {
                case 100:
                    return ss.createSynchronizedSet(this, theGroup);

                case 101:
                	DeleteSyncSetResult result = ss.deleteSynchronizedSet(this, theGroup.getSystemName(), theGroup, theOptions);
                	
                	// The group leaves the poller map only after a delete that returned result
                	// type 0. A failed delete leaves it polled.
                	if (result.getResultType() == CmdResult.INFO_RESULT)
                	{
                		consistencyGroupPoller.removeConsistencyGroupFromMap(theGroup);
                	}
                	
                	return result;

                case 0:
                case 1:
	                // Commands 0 and 1 need a complete pair with both source and target. Commands
	                // 2, 4, 6 and 32769 below reach modifySynchronizedSet with thePair as given,
	                // which can be null.
	                if (thePair == null) {
	                        return new CommandResult("IWNH1210E",
	                            new String[] { "SVCPITRelationship" });
	                } else {
	                    SVCVolumeIdentification source = thePair.getSource();
	                    if (source == null)
	                    {
	                    	return new CommandResult("IWNH1210E",
		                            new String[] { "SVCPITRelationship" });
	                    }
	                    
	                    SVCVolumeIdentification target = thePair.getTarget();
	                    if (target == null)
	                    {
	                    	return new CommandResult("IWNH1210E",
		                            new String[] { "SVCPITRelationship" });
	                    }
	                }

	                // A valid pair falls through to modify the set.

	            case 2:
	            case 4:
	            case 6:
	            case 32769:
	                mssResult = ss.modifySynchronizedSet(this,
	                    theGroup.getSystemName(), theGroup, thePair, theOptions);

	                return mssResult;

	            default:
	                return new CommandResult("IWNH1217E",
	                    new String[] { Integer.toString(theOptions.getCommand()) });
            }
        }

        // This is reached only when getConversionTools returned null.
        return new CommandResult("IWNH1204E", new String[] { getHardwareLocation() } );
    }

    /**
     * Execute a SyncCopy command defined by the specified flags on the
     * volume pair represented by the specified source and target volume
     * identifications, by way of the Remote Copy command.
     *
     * @param theOptions The parameters defining the command to be
     *            executed.
     * @param sourceVolume The identification of the source volume.
     * @param targetVolume The identification of the target volume.
     * @return The return code and associated return message,
     *         where string inserts have been applied to the message
     *         text.
     */
    public CommandResult syncCopyCommand(final SyncFlags theOptions,
                                         final SVCVolumeIdentification sourceVolume,
                                         final SVCVolumeIdentification targetVolume) {
        // SyncFlags is passed to the Remote Copy path, so sync copy shares the same command
        // numbers and handling.
        return remoteCopyCommand(theOptions,
            sourceVolume,
            targetVolume);
    }

    /**
     * Execute a Remote Copy command defined by the specified flags on the
     * volume pair represented by the specified source and target volume
     * identifications. The copy type of the relationship is taken from
     * the command flags.
     *
     * @param theOptions The parameters defining the command to be
     *            executed.
     * @param sourceVolume The identification of the source volume.
     * @param targetVolume The identification of the target volume.
     * @return The return code and associated return message,
     *         where string inserts have been applied to the message
     *         text.
     */
    public CommandResult remoteCopyCommand(final RemoteCopyFlags theOptions,
                                           final SVCVolumeIdentification sourceVolume,
                                           final SVCVolumeIdentification targetVolume) {
        CIMConversionTools ct = getConversionTools();
        if (ct == null) {
            return new CommandResult("IWNH1204E", new String[] { getHardwareLocation() } );
        }
        StorageConfigurationService ss = ct.getStorageConfigurationService();

        switch (theOptions.getCommand()) {
            case RemoteCopyFlags.COMMAND_DETACH:
            case RemoteCopyFlags.COMMAND_FRACTURE:
            case RemoteCopyFlags.COMMAND_RESYNC:
                // The relationship copy type comes from the flags, not from the volumes.
                return ss.modifySynchronization(this,
                    new SVCContinuousRelationship(sourceVolume, targetVolume,
                        theOptions.getCopyType()), theOptions);

            case RemoteCopyFlags.COMMAND_CREATE:
                SVCRemoteCopyConsistencyGroup cGroup = null;

                if (theOptions.getConsistencyGroup() != null) {
                    HWLog.log.debug(this, "remoteCopyCommand",
                        "flags.getCopyType() = " + theOptions.getCopyType());
                    // The group is parsed with the flags' copy type, so the group and the
                    // relationship agree on it.
                    cGroup = SVCRemoteCopyConsistencyGroup.parseConsistencyGroup(theOptions.getConsistencyGroup(),
                            theOptions.getCopyType());
                    HWLog.log.debug(this, "remoteCopyCommand",
                        "cGroup.getCopyType() = " + cGroup.getCopyType());
                }

                return ss.attachReplica(this,
                    sourceVolume,
                    targetVolume,
                    theOptions.getCopyType(),
                    cGroup,
                    theOptions);

            case RemoteCopyFlags.COMMAND_SWITCH:
                return ss.modifySynchronization(this,
                    new SVCContinuousRelationship(sourceVolume, targetVolume,
                        theOptions.getCopyType()), theOptions);

            default:
                return new CommandResult("IWNH1217E",
                    new String[] { Integer.toString(theOptions.getCommand()) });
        }
    }

    /**
     * Executes the same commands as remoteCopyCommand, operating on a list of
     * source and target identifications.
     *
     * @param theOptions The parameters defining the command to be
     *            executed.
     * @param sourceVolumes The list of source volume identification.
     * @param targetVolumes The list of target volume identification.
     * @return The return codes and associated return messages,
     *         where string inserts have been applied to the message
     *         text.
     */
    public CommandResult remoteCopyCommand(final RemoteCopyFlags theOptions,
                                           final SVCVolumeIdentification[] sourceVolumes,
                                           final SVCVolumeIdentification[] targetVolumes) {
        CIMConversionTools ct = getConversionTools();
        if (ct == null) {
            return new CommandResult("IWNH1204E", new String[] { getHardwareLocation() } );
        }
        StorageConfigurationService ss = ct.getStorageConfigurationService();

        switch (theOptions.getCommand()) {
            case RemoteCopyFlags.COMMAND_DETACH:
            case RemoteCopyFlags.COMMAND_FRACTURE:
            case RemoteCopyFlags.COMMAND_RESYNC:
            	CommandResult result = new CommandResult();
            	result.setTheResults(new CommandResult[sourceVolumes.length]);
            	for (int i=0; i < sourceVolumes.length; i++) {
	            	SVCContinuousRelationship relationship = new SVCContinuousRelationship(sourceVolumes[i], targetVolumes[i], theOptions.getCopyType());
	            	result.getTheResults()[i] = ss.modifySynchronization(this, relationship, theOptions);
	            	
	            	if (result.getTheResults()[i].getResultType() != CmdResult.INFO_RESULT) {
	            		result.setMsgKey("IWNH1001E");
	            		result.setResultType(CmdResult.ERROR_RESULT);
	            	}
            	}
            	
            	return result;

            case RemoteCopyFlags.COMMAND_CREATE:
            	SVCRemoteCopyConsistencyGroup cGroup = null;

            	if (theOptions.getConsistencyGroup() != null) {
            		cGroup = SVCRemoteCopyConsistencyGroup.parseConsistencyGroup(theOptions.getConsistencyGroup(),
            				theOptions.getCopyType());
            	}

            	return ss.attachReplicas(this,
            			sourceVolumes,
            			targetVolumes,
            			theOptions.getCopyType(),
            			cGroup,
            			theOptions);

            case RemoteCopyFlags.COMMAND_SWITCH:
            	result = new CommandResult();
            	result.setTheResults(new CommandResult[sourceVolumes.length]);
            	for (int i=0; i < sourceVolumes.length; i++) {
	            	SVCContinuousRelationship relationship = new SVCContinuousRelationship(sourceVolumes[i], targetVolumes[i], theOptions.getCopyType());
	            	result.getTheResults()[i] = ss.modifySynchronization(this, relationship, theOptions);
	            	
	            	if (result.getTheResults()[i].getResultType() != CmdResult.INFO_RESULT) {
	            		result.setMsgKey("IWNH1001E");
	            		result.setResultType(CmdResult.ERROR_RESULT);
	            	}
            	}
            	
            	return result;

            default:
                return new CommandResult("IWNH1217E",
                    new String[] { Integer.toString(theOptions.getCommand()) });
        }
    }

    /**
     * Execute a SyncCopy Consistency Group command on the device with which
     * this client is associated, by way of the RemoteCopy Consistency Group
     * command.
     *
     * @param theOptions Options for the SyncCopy consistency group command.
     * @param theGroup Specifies the SyncCopy Consistency Group.
     * @param thePair SyncCopy pair for the Consistency Group.
     * @return CommandResult for the Consistency Group. Indicates success or
     *         error.
     */
    public CommandResult syncCopyCGroupCommand(final SyncCGFlags theOptions,
                                               final SVCSyncConsistencyGroup theGroup,
                                               final SVCContinuousRelationship thePair) {
        // Sync copy groups are handled as Remote Copy consistency groups.
        return remoteCopyConsistencyGroupCommand(theOptions, theGroup, thePair);
    }

    /**
     * Execute a RemoteCopy Consistency Group command on the device with which
     * this client is associated: create or delete the Consistency Group, or
     * modify it, optionally with a RemoteCopy volume pair.
     *
     * @param theOptions Options for the RemoteCopy consistency group
     *            command.
     * @param theGroup Specifies the RemoteCopy Consistency Group.
     * @param thePair RemoteCopy pair for the Consistency Group.
     * @return CommandResult for the Consistency Group. Indicates success or
     *         error.
     */
    public CommandResult remoteCopyConsistencyGroupCommand(final RemoteCopyCGFlags theOptions,
                                                           final SVCRemoteCopyConsistencyGroup theGroup,
                                                           final SVCContinuousRelationship thePair) {
        CIMConversionTools ct = getConversionTools();
        if (ct == null) {
            return new CommandResult("IWNH1204E", new String[] { getHardwareLocation() } );
        }
        StorageConfigurationService ss = ct.getStorageConfigurationService();

        switch (theOptions.getCommand()) {
            case 100:
                return ss.createSynchronizedSet(this, theGroup);

            case 101:
            	DeleteSyncSetResult result = ss.deleteSynchronizedSet(this, theGroup.getSystemName(), theGroup, theOptions);
            	
            	if (result.getResultType() == CmdResult.INFO_RESULT)
            	{
            		consistencyGroupPoller.removeConsistencyGroupFromMap(theGroup);
            	}
            	
            	return result;

            // Commands 0 and 1 check the pair before falling through. The error inserts name the
            // missing part (pair, source or target).
            case 0:
            case 1:
                if (thePair == null) {
                    return new CommandResult("IWNH1210E",
                        new String[] { "SVCContinuousRelationship" });
                } else {
                    SVCVolumeIdentification source = thePair.getSource();
                    if (source == null)
                    {
                    	return new CommandResult("IWNH1210E",
                                new String[] { "SVCContinuousRelationship.getSource()" });
                    }
                    
                    SVCVolumeIdentification target = thePair.getTarget();
                    if (target == null)
                    {
                    	return new CommandResult("IWNH1210E",
                                new String[] { "SVCContinuousRelationship.getTarget()" });
                    }
                }

                // A valid pair falls through to modify the set.

            case 2:
            case 3:
            case 4:
            case 32768:
                ModifySyncSetResult mssResult = ss.modifySynchronizedSet(this,
                    theGroup.getSystemName(), theGroup, thePair, theOptions);

                // After a successful modify, the group is dropped from the poller map so the next
                // poll reads it fresh.
                if (mssResult.getResultType() == CmdResult.INFO_RESULT)
                {
                	// Trigger an update to the consistency group.	                    
                	consistencyGroupPoller.removeConsistencyGroupFromMap(theGroup);	                    
                }

                return mssResult;

            default:
                return new CommandResult("IWNH1217E",
                    new String[] { Integer.toString(theOptions.getCommand()) });
        }
    }

    /**
     * Create or delete a remote cluster partnership on the device with which
     * this client is associated.
     *
     * @param theOptions Options for the path command.
     * @param aPath Specifies the path to operate on.
     * @return CommandResult for the path.
     */
    public CommandResult pathCommand(final PathFlags theOptions,
                                     final SVCPathIdentification aPath) {
        // Only commands 101 (create) and 102 (delete) of a remote cluster partnership are
        // supported. Any other command gives IWNH1217E.
        CIMConversionTools ct = getConversionTools();
        if (ct == null) {
            return new CommandResult("IWNH1204E", new String[] { getHardwareLocation() } );
        }
        RemoteClusteringService rcs = ct.getRemoteClusteringService();

        switch (theOptions.getCommand()) {
            case 101:
                return rcs.createRemoteClusterPartnership(this, aPath);

            case 102:
                return rcs.deleteRemoteClusterPartnership(this, aPath);

            default:
                return new CommandResult("IWNH1217E",
                    new String[] { Integer.toString(theOptions.getCommand()) });
        }
    }

    /**
     * Query the state of multiple FlashCopy, and if existing, Remote
     * Copy relationships, based on the specified source and target volume
     * descriptors. The source and target volume arrays must have the
     * same length. Elements at the same index in each volume array are
     * used to query on a specific source/target volume pair.
     *
     * @param sourceVolumes The source volume identifications.
     * @param targetVolumes The target volume identifications.
     * @return The results from querying the pairs. The results indicate
     *         success for each identification query, where the Relationship
     *         returned for the query indicates the matching relationship
     *         that was found between the volumes, if any. Queries for
     *         volume pairs that have no relationship result in Relationship
     *         instances that indicate a 'Defined' state. This indicates no
     *         relationship exists between the volumes. If an error occurred
     *         performing the query, the top-level message indicates as much,
     *         and the individual results hold the error of each pair.
     */
    public RelationshipResult queryRelationships(final SVCVolumeIdentification[] sourceVolumes,
                                                 final SVCVolumeIdentification[] targetVolumes) {
        HWLog.log.entry(this, "queryRelationships",
            "Querying for " + (sourceVolumes == null ? -1 : sourceVolumes.length) + " pairs...");

        // The checks run in this order: null sources, null targets, length mismatch, then empty
        // arrays. Each returns an error result with no per-pair entries.
        if (sourceVolumes == null) {
            HWLog.log.exit(this, "queryRelationships", "Source Volumes are null");
            return new RelationshipResult("IWNH1210E", new String[] { "sourceVolumes" });
        }

        if (targetVolumes == null) {
            HWLog.log.exit(this, "queryRelationships", "Target Volumes are null");
            return new RelationshipResult("IWNH1210E", new String[] { "targetVolumes" });
        }

        if (sourceVolumes.length != targetVolumes.length) {
            HWLog.log.exit(this, "queryRelationships", "Mismatched parameters - not the same number of sources as targets");
            return new RelationshipResult("IWNH1211E",
                new String[] { "sourceVolumes", "targetVolumes" });
        }

        if (sourceVolumes.length == 0) {
            HWLog.log.exit(this, "queryRelationships", "No pairs to process");
            return new RelationshipResult("IWNH1212E",
                new String[] { "sourceVolumes" });
        }
        
        int pairQueryThreshold = DEFAULT_PAIR_QUERY_THRESHOLD;

        try {
            CSMConfiguration.getUpdatedCSMProperties();
            pairQueryThreshold = CSMConfiguration.get(PAIR_QUERY_THRESHOLD_KEY, DEFAULT_PAIR_QUERY_THRESHOLD);

            // Values below 1 are raised to 1 so that the bulk path is taken for any request of two
            // or more pairs. With the default of 10, a request of 11 pairs runs the bulk query and
            // a request of 10 pairs runs one worker per pair. If the property cannot be read, the
            // default stays in effect.
            if (pairQueryThreshold < 1) {
                pairQueryThreshold = 1;
            }
        } catch (PropertyException pe) {
            HWLog.log.exception(this, "queryRelationships", pe);
        }

        HWLog.log.trace(this, "queryRelationships",
            "Pair query threshold set to: " + pairQueryThreshold);

        RelationshipResult rr = new RelationshipResult("IWNH1000I",
            new String[0]);

        // The per-pair arrays are sized to the input before either query path runs, so both paths
        // fill them by index.
        rr.setTheResults(new RelationshipResult[sourceVolumes.length]);
        rr.setTheRelationships(new Relationship[sourceVolumes.length]);

        if (sourceVolumes.length > pairQueryThreshold) {
            HWLog.log.trace(this, "queryRelationships",
                sourceVolumes.length + " exceeds " +
                "the threshold of " + pairQueryThreshold + ". Performing bulk " +
                "query and filtering out the relationships.");

            try {
                Map existingRelationships = new HashMap(sourceVolumes.length);

                //  Query for all the remote copy relationships.
                HWLog.log.trace(this, "queryRelationships",
                    "(" + getHardwareLocation() + ")" +
                    " Querying for all the remote copy relationships...");

                //  Returning those existing in a map so we do not
                //  have to iterate through this collection multiple times.
                Collection relations = this.relationshipStateProcessor.getRemoteCopyRelationships();

                //  Inserting all elements found into a mapped
                //  structure for quick look up and retrieval.
                Iterator relationsIterator = relations.iterator();

                Relationship currentRelation = null;

                while (relationsIterator.hasNext()) {
                    currentRelation = (Relationship)relationsIterator.next();

                    // Building a map turns each pair lookup into a single get, instead of a scan
                    // of the whole collection per pair.
                    existingRelationships.put(
                        currentRelation.getSource().getElementID() + "->" +
                        currentRelation.getTarget().getElementID(),
                        currentRelation);
                }

                //  Query for all Flash Copy Relationships found on SVC.
                HWLog.log.trace(this, "queryRelationships",
                    "(" + getHardwareLocation() + ")" +
                    " Querying for all flash copy relationships...");

                relations = this.relationshipStateProcessor.getFlashCopyRelationships();
                relationsIterator = relations.iterator();

                while (relationsIterator.hasNext()) {
                    currentRelation = (Relationship)relationsIterator.next();

                    // The key is "sourceID->targetID", the same form used for the lookup below.
                    // FlashCopy relationships are put after the remote copy ones, so a pair that
                    // has both keeps only the FlashCopy entry.
                    existingRelationships.put(
                        currentRelation.getSource().getElementID() + "->" +
                        currentRelation.getTarget().getElementID(),
                        currentRelation);

                }

                //  Going through all pairs we want to look for and seeing if
                //  one was found on the hardware.
                HWLog.log.trace(this, "queryRelationships",
                    "Determining if all pairs were found on the hardware at " +
                    getHardwareLocation());

                Relationship relationship = null;
                String currentKey = null;

                for (int i = 0; i < sourceVolumes.length; i++) {
                    currentKey = sourceVolumes[i].getElementID() + "->" + targetVolumes[i].getElementID();
                    relationship = (Relationship)existingRelationships.get(
                            currentKey);

                    if (relationship == null) {
                        HWLog.log.trace(this, "queryRelationships",
                            "(" + getHardwareLocation() + ") " +
                            "Relationship " + currentKey + " was not found - " +
                            "creating GenericRelationship with a Pair State of " + "NONE");

                        // A pair with no relationship on the hardware is reported as a successful
                        // result with a 'Defined' SVCGenericRelationship, never as null.
                        relationship = new SVCGenericRelationship(
                                sourceVolumes[i],
                                targetVolumes[i],
                                "Defined");
                    }

                    rr.getTheResults()[i] = new RelationshipResult("IWNH1000I",
                        new String[0]);

                    rr.getTheRelationships()[i] = relationship;
                }

                HWLog.log.trace(this, "queryRelationships",
                    "(" + getHardwareLocation() + ") " +
                    "Done querying for the relationships using the bulk " +
                    "query methodology.");
            } catch (HardwareException hwe) {
                HWLog.log.trace(this, "queryRelationships",
                    hwe.getMessage());
                HWLog.log.exception(this, "queryRelationships", hwe);

                // A failed bulk query assigns the same hardware error to every pair, and no
                // relationships are set.
                for (int i = 0; i < sourceVolumes.length; i++) {
                    rr.getTheResults()[i] = new RelationshipResult(
                            hwe.hwMessage(), hwe.messageInserts());
                }

                rr.setMsgKey("IWNH1001E");
            }
        } else {
        	
            HWLog.log.trace(this, "queryRelationships",
                sourceVolumes.length + " is less than " +
                "the threshold of " + pairQueryThreshold + ". Querying for " +
                "each individual relationship.");
        	
            QueryRelationshipWork[] queryRelationshipWork = new QueryRelationshipWork[sourceVolumes.length];

            //  Creating work for all the items we need to query for on this device.
            for (int i = 0; i < sourceVolumes.length; i++) {
            	// In the per-pair path, each pair is queued as separate work on the shared SVCTHR
            	// thread service, so the queries run concurrently.
            	queryRelationshipWork[i] = new QueryRelationshipWork(sourceVolumes[i], targetVolumes[i]);
            	ThreadService.getThreadService("SVCTHR", HWLog.log).addWork(queryRelationshipWork[i]);
            }

            //  Waiting for work to complete and gathering all results.
            RelationshipResult workResult = null;

            for (int i = 0; i < queryRelationshipWork.length; i++) {
            	// Results are collected in submission order, so index i of the returned arrays
            	// always matches index i of the input arrays, whatever order the workers finish
            	// in.
            	queryRelationshipWork[i].waitForComplete();
            	workResult = queryRelationshipWork[i].result;

                    rr.getTheResults()[i] = workResult.getTheResults()[0];
                    rr.getTheRelationships()[i] = workResult.getTheRelationships()[0];

                    // Any pair whose message is not IWNH1000I marks the whole result IWNH1001E.
                    // The remaining pairs are still collected and their own results are kept.
                    if (!rr.getTheResults()[i].getMsgKey().equals(
                            "IWNH1000I")) {
                        rr.setMsgKey("IWNH1001E");
                    }
            }

            HWLog.log.trace(this, "queryRelationships",
                "Done querying for individual relationship " + "results: " + rr);
        }

        HWLog.log.exit(this, "queryRelationships");

        return rr;
    }

    /**
     * Query the State of an individual relationship between the
     * source and target volumes.
     *
     * @param sourceVolume The source volume identification.
     * @param targetVolume The target volume identificaiton.
     * @return A RelationshipResult instance indicating success. The result
     *         indicates the matching relationship, if any, that was
     *         found between the volumes. If no relationship exists, then the
     *         value is a Relationship indicating a 'Defined' state. This
     *         is an alias for no relationship. This must be checked
     *         explicitly on the part of the client.<br/>
     *<br/>
     *
     *         If an unexpected error occurred with the query, the top-level
     *         message indicates as much.
     */
    public RelationshipResult queryRelationship(final SVCVolumeIdentification sourceVolume,
                                                final SVCVolumeIdentification targetVolume) {
        HWLog.log.entry(this,
                        "queryRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                        "Entering parameters: sourceVolume=" +
                        sourceVolume + ", targetVolume=" + targetVolume);

        // A single pair goes through the array query. With a threshold of at least 1 it always
        // takes the per-pair worker path.
        RelationshipResult rr = queryRelationships(new SVCVolumeIdentification[] {
                    sourceVolume
                },
                new SVCVolumeIdentification[] {
                    targetVolume
                });

        HWLog.log.exit(this,
                       "queryRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                       "Exiting parameters: sourceVolume=" +
                       sourceVolume + ", targetVolume=" + targetVolume +
                       ": " + rr.toString());

        return rr;
    }

    /**
     * Query the state of multiple relationships of the given query type,
     * based on the specified source and target volume
     * descriptors. The source and target volume arrays must have the
     * same length. Elements at the same index in each volume array are
     * used to query on a specific source/target volume pair.
     *
     * @param sourceVolumes The source volume identifications.
     * @param targetVolumes The target volume identifications.
     * @param queryType The type of relationships that the query should
     *          filter the results by.
     * @return The results from querying the pairs. The results indicate
     *         success for each identification query, where the Relationship
     *         returned for the query indicates the matching relationship
     *         that was found between the volumes, if any. Queries for
     *         volume pairs that have no relationship of the queried type
     *         result in Relationship instances that indicate a 'Defined'
     *         state. If an error occurred performing the query, the
     *         top-level message indicates as much, and the individual
     *         results hold the error of each pair.
     */
    private RelationshipResult queryRelationships(final SVCVolumeIdentification[] sourceVolumes,
                                                  final SVCVolumeIdentification[] targetVolumes,
                                                  final int queryType) {
        //  Caching this here to save us some time preparing this method signature.
        final String methodSignature = "queryRelationships(SVCVolumeIdentification[]," + "SVCVolumeIdentification[],int) - (" + getHardwareLocation() + ")";

        HWLog.log.entry(this, methodSignature,
            "Querying for " + (sourceVolumes == null ? -1 : sourceVolumes.length) +
            " relationships with queryType " + queryType);

        if (sourceVolumes == null) {
            HWLog.log.exit(this, methodSignature, "Source Volumes are null");
            return new RelationshipResult("IWNH1210E", new String[] { "sourceVolumes" });
        }

        if (targetVolumes == null) {
            HWLog.log.exit(this, methodSignature, "Target Volumes are null");
            return new RelationshipResult("IWNH1210E", new String[] { "targetVolumes" });
        }

        if (sourceVolumes.length != targetVolumes.length) {
            HWLog.log.exit(this, methodSignature, "Mismatched parameters - not the same number of sources as targets");
            return new RelationshipResult("IWNH1211E",
                new String[] { "sourceVolumes", "targetVolumes" });
        }

        if (sourceVolumes.length == 0) {
            HWLog.log.exit(this, methodSignature, "No pairs to process");
            return new RelationshipResult("IWNH1212E",
                new String[] { "sourceVolumes" });
        }

        int pairQueryThreshold = DEFAULT_PAIR_QUERY_THRESHOLD;

        try {
            CSMConfiguration.getUpdatedCSMProperties();
            pairQueryThreshold = CSMConfiguration.get(PAIR_QUERY_THRESHOLD_KEY, DEFAULT_PAIR_QUERY_THRESHOLD);

            if (pairQueryThreshold < 1) {
                pairQueryThreshold = 1;
            }
        } catch (PropertyException pe) {
            HWLog.log.exception(this, methodSignature, pe);
        }

        HWLog.log.trace(this, methodSignature,
            "Pair query threshold set to: " + pairQueryThreshold);

        RelationshipResult rr = new RelationshipResult("IWNH1000I",
            new String[0]);

        rr.setTheResults(new RelationshipResult[sourceVolumes.length]);
        rr.setTheRelationships(new Relationship[sourceVolumes.length]);

        if (sourceVolumes.length > pairQueryThreshold) {
            HWLog.log.trace(this, methodSignature,
                sourceVolumes.length + " exceeds " +
                "the threshold of " + pairQueryThreshold + ". " +
                "Performing bulk query and filtering out the relationships.");

            try {
                Map existingRelationships = new HashMap(sourceVolumes.length);

                Collection relations = null;

                switch (queryType) {
                    case PAIR_QUERY_FLASH_COPY_RELATIONSHIPS:
                        //  Query all Flash Copy Relationships found on SVC.
                        HWLog.log.trace(this, methodSignature,
                            "Querying for all FlashCopy relationships...");

                        relations = this.relationshipStateProcessor.getFlashCopyRelationships();
                        break;

                    case PAIR_QUERY_GLOBAL_MIRROR_RELATIONSHIPS:
                    case PAIR_QUERY_METRO_MIRROR_RELATIONSHIPS:
                    // Global Mirror, Metro Mirror and general remote copy queries share the same
                    // bulk fetch. Filtering by copy type happens per pair below.
                    case PAIR_QUERY_REMOTE_COPY_RELATIONSHIPS:
                        HWLog.log.trace(this, methodSignature,
                            "Querying for all global mirror relationships...");

                        //  Query for all remote copy relationships.
                        relations = this.relationshipStateProcessor.getRemoteCopyRelationships();
                        break;

                    default:
                        HWLog.log.error(this, methodSignature, "The queryType " +
                            "specified '" + queryType + "' is not a valid " +
                            "parameter.");
                        // An unknown query type ends the call here with an IWNH1217E result,
                        // before any per-pair result is filled in.
                        return new RelationshipResult("IWNH1217E",
                            new String[] { Integer.toString(queryType) });

                }

                //  Inserting all elements found into a mapped
                //  structure for quick look up and retrieval.
                Iterator relationsIterator = relations.iterator();
                Relationship currentRelation = null;

                while (relationsIterator.hasNext()) {
                    currentRelation = (Relationship)relationsIterator.next();

                    existingRelationships.put(
                        currentRelation.getSource().getElementID() + "->" +
                        currentRelation.getTarget().getElementID(),
                        currentRelation);
                }

                //  Going through all pairs we want to look for and seeing if
                //  one was found on the hardware.
                HWLog.log.trace(this, methodSignature,
                    "Determining if all pairs were found on the hardware at " +
                    getHardwareLocation());

                Relationship relationship = null;
                String currentKey = null;

                for (int i = 0; i < sourceVolumes.length; i++) {
                    currentKey = sourceVolumes[i].getElementID() + "->" + targetVolumes[i].getElementID();
                    relationship = (Relationship)existingRelationships.get(currentKey);

                    if (relationship == null) {
                        HWLog.log.trace(this, methodSignature,
                            "Relationship " + currentKey + " was not found - creating GenericRelationship with a " + "Pair State of NONE");
                        relationship = new SVCGenericRelationship(
                                sourceVolumes[i],
                                targetVolumes[i],
                                "Defined");
                    } else {
                        //  filter out the relationships based on the query type
                        switch (queryType) {
                            case PAIR_QUERY_GLOBAL_MIRROR_RELATIONSHIPS:

                                //  Check to see if this relationship is a GlobalMirror
                                //  relationship - if not, we are returning a PAIR_STATE_NONE
                                if (relationship.getCopyType() != 2) {
                                    HWLog.log.trace(this, methodSignature,
                                        "Relationship " + currentKey + " was not a GlobalMirror relationship - return PAIR_STATE_NONE");
                                    relationship = new SVCGenericRelationship(
                                            sourceVolumes[i],
                                            targetVolumes[i],
                                            "Defined");
                                }

                                break;

                            case PAIR_QUERY_METRO_MIRROR_RELATIONSHIPS:

                                //  Check to see if this relationship is a MetroMirror
                                //  relationship - if not, we are returning a PAIR_STATE_NONE
                                if (relationship.getCopyType() != 3) {
                                    HWLog.log.trace(this, methodSignature,
                                        "Relationship " + currentKey + " was not a MetroMirror relationship - returning PAIR_STATE_NONE");
                                    relationship = new SVCGenericRelationship(
                                            sourceVolumes[i],
                                            targetVolumes[i],
                                            "Defined");
                                }

                                break;

                            // FlashCopy and general remote copy queries keep whatever relationship
                            // was found, unfiltered.
                            default:
                                //  We do nothing on the default here.
                                break;

                        }
                    }

                    rr.getTheResults()[i] = new RelationshipResult("IWNH1000I",
                        new String[0]);

                    rr.getTheRelationships()[i] = relationship;
                }

                HWLog.log.trace(this, methodSignature,
                    "Done querying for the relationships using the bulk " +
                    "query methodology.");
            } catch (HardwareException hwe) {
                HWLog.log.trace(this, methodSignature, hwe.getMessage());
                HWLog.log.exception(this, methodSignature, hwe);

                for (int i = 0; i < sourceVolumes.length; i++) {
                    rr.getTheResults()[i] = new RelationshipResult(
                            hwe.hwMessage(), hwe.messageInserts());
                }

                rr.setMsgKey("IWNH1001E");
            }
        } else {
            HWLog.log.trace(this, methodSignature,
                sourceVolumes.length + " is less than " +
                "the threshold of " + pairQueryThreshold + ". Querying for " +
                "each individual relationship.");

            RelationshipQueryWorker[] queryRelationshipWork = new RelationshipQueryWorker[sourceVolumes.length];

            //  Creating work for all the items we need to query for on
            //  this device.
            for (int i = 0; i < sourceVolumes.length; i++) {
            	queryRelationshipWork[i] = new RelationshipQueryWorker(sourceVolumes[i], targetVolumes[i], queryType);
            	ThreadService.getThreadService("SVCTHR", HWLog.log).addWork(queryRelationshipWork[i]);
            }

            //  Waiting for work to complete and gathering all results.
            RelationshipResult workResult = null;

            for (int i = 0; i < queryRelationshipWork.length; i++) {
            	queryRelationshipWork[i].waitForComplete();
            	workResult = queryRelationshipWork[i].result;

                    rr.getTheResults()[i] = workResult.getTheResults()[0];
                    rr.getTheRelationships()[i] = workResult.getTheRelationships()[0];

                    if (!rr.getTheResults()[i].getMsgKey().equals(
                            "IWNH1000I")) {
                        rr.setMsgKey("IWNH1001E");
                    }
            }

            HWLog.log.trace(this, methodSignature,
                "Done querying for individual relationship " + "results: " + rr);
        }

        HWLog.log.exit(this, methodSignature, rr);

        return rr;
    }

    /**
     * Query the state of the FlashCopy relationship between
     * the source and target volumes.
     *
     * @param sourceVolume The source volume identification.
     * @param targetVolume The target volume identificaiton.
     * @return A RelationshipResult instance indicating success. The result
     *         indicates the matching relationship, if any, that was
     *         found between the volumes.<br/>
     *<br/>
     *
     *         If an error occurred with the query, the
     *         top-level message indicates as much, and the individual
     *         result holds the error.
     */
    public RelationshipResult queryFCRelationship(final SVCVolumeIdentification sourceVolume,
                                                  final SVCVolumeIdentification targetVolume) {
        HWLog.log.entry(this,
                        "queryFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                        "Entering parameters: sourceVolume=" +
                        sourceVolume + ", targetVolume=" + targetVolume);

        RelationshipResult rr = new RelationshipResult("IWNH1000I", new String[0]);
        rr.setTheResults(new RelationshipResult[] { new RelationshipResult() });
        rr.setTheRelationships(new Relationship[] { null });

        SVCPITRelationship theRelation = null;

        try {
            theRelation = this.relationshipStateProcessor.getFCRelationship(sourceVolume,
                    targetVolume);
        } catch (HardwareException hwe) {
            HWLog.log.trace(this,
                "queryFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                hwe.getMessage());
            HWLog.log.exception(this,
                "queryFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                hwe);

            // On failure the error goes into the single per-pair result, the top-level key becomes
            // IWNH1001E, and the relationship stays null.
            rr.getTheResults()[0].setMsgKey(hwe.hwMessage());
            rr.getTheResults()[0].setInserts(hwe.messageInserts());
            rr.setMsgKey("IWNH1001E");

            HWLog.log.exit(this,
                           "queryFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                           "Exiting parameters: sourceVolume=" +
                           sourceVolume + ", targetVolume=" + targetVolume +
                           ": " + rr.getTheResults()[0].toString());

            return rr;
        }

        rr.getTheRelationships()[0] = theRelation;

        if (theRelation == null) {
            HWLog.log.trace(this,
                "queryFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                "Relation for source " + sourceVolume + " and target " + targetVolume + " is null");
        }

        rr.getTheResults()[0].setMsgKey("IWNH1000I");
        rr.getTheResults()[0].setInserts(new String[0]);

        HWLog.log.exit(this,
                       "queryFCRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                       "Exiting parameters: sourceVolume=" +
                       sourceVolume + ", targetVolume=" + targetVolume +
                       ": " + rr.toString());

        return rr;
    }

    /**
     * This function queries the state of multiple FlashCopy relationships,
     * based on the specified source and target volume lists.
     * The source and target volume arrays must have the same length.
     * Elements at the same index in each volume array are used to query on a
     * specific source/target volume pair.
     *
     * @param sourceVolumes The source volume lists.
     * @param targetVolumes The target volume lists.
     * @return The results from querying the pairs. Queries for volume pairs
     *         that have no Flash Copy relationship result in Relationship
     *         instances that indicate a 'Defined' state. If an unexpected
     *         error occurs, the result is an error result.
     */
    public RelationshipResult queryFlashCopyRelationships(final SVCVolumeIdentification[] sourceVolumes,
                                                          final SVCVolumeIdentification[] targetVolumes) {
        //  Caching this here to save us some time preparing this method signature.
        final String methodSignature = "queryFlashCopyRelationships(SVCVolumeIdentification[]," + "SVCVolumeIdentification[]) - (" + getHardwareLocation() + ")";

        HWLog.log.entry(this, methodSignature);

        RelationshipResult rr = null;

        try {
            // Any Throwable, including unchecked ones, is turned into an IWNH1215E result, so
            // callers always get a result object.
            rr = queryRelationships(sourceVolumes,
                    targetVolumes,
                    PAIR_QUERY_FLASH_COPY_RELATIONSHIPS);
        } catch (Throwable t) {
            HWLog.log.exception(this, methodSignature, t);
            rr = new RelationshipResult("IWNH1215E", new String[0]);
        }

        HWLog.log.exit(this, methodSignature, rr);

        return rr;
    }

    /**
     * This function queries the state of a SVC based Remote Copy relationship.
     *
     * @param sourceVolume The source volume identification.
     * @param targetVolume The target volume identificaiton.
     * @param copyType The copy type of the relationship.
     * @return A RelationshipResult instance indicating success. The result
     *         indicates the matching relationship, if any, that was
     *         found between the volumes.<br/>
     *<br/>
     *
     *         If an error occurred with the query, the top-level
     *         message indicates as much, and the individual result holds
     *         the error.
     */
    public RelationshipResult queryRemoteCopyRelationship(final SVCVolumeIdentification sourceVolume,
                                                           final SVCVolumeIdentification targetVolume,
                                                           final int copyType) {
        HWLog.log.entry(this,
                        "queryRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
                        "Entering parameters: sourceVolume=" +
                        sourceVolume + ", targetVolume=" + targetVolume +
                        ", copyType = " + copyType);

        RelationshipResult rr = new RelationshipResult("IWNH1000I", new String[0]);
        rr.setTheResults(new RelationshipResult[] { new RelationshipResult() });
        rr.setTheRelationships(new Relationship[] { null });

        SVCContinuousRelationship theRelation = null;

        try {
            // As with FlashCopy, a null relationship is reported as success with a null slot.
            theRelation = this.relationshipStateProcessor.getRemoteCopyRelationship(sourceVolume,
                    targetVolume,
                    copyType);
        } catch (HardwareException hwe) {
            HWLog.log.trace(this,
                "queryRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
                hwe.getMessage());
            HWLog.log.exception(this,
                "queryRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
                hwe);

            rr.getTheResults()[0].setMsgKey(hwe.hwMessage());
            rr.getTheResults()[0].setInserts(hwe.messageInserts());
            rr.setMsgKey("IWNH1001E");

            HWLog.log.exit(this,
                           "queryRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
                           "Exiting parameters: sourceVolume=" +
                           sourceVolume + ", targetVolume=" + targetVolume +
                           ": " + rr.getTheResults()[0].toString());

            return rr;
        }

        rr.getTheRelationships()[0] = theRelation;

        if (theRelation == null) {
            HWLog.log.trace(this,
                "queryRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
                "Relation for source " + sourceVolume + " and target " + targetVolume + " is null");
        }

        rr.getTheResults()[0].setMsgKey("IWNH1000I");
        rr.getTheResults()[0].setInserts(new String[0]);

        HWLog.log.exit(this,
                       "queryRemoteCopyRelationship(SVCVolumeIdentification,SVCVolumeIdentification,int)",
                       "Exiting parameters: sourceVolume=" +
                       sourceVolume + ", targetVolume=" + targetVolume +
                       ": " + rr.toString() + ", copyType = " + copyType);

        return rr;
    }

    /**
     * Query the state of multiple Remote Copy relationships. A copy type of
     * 3 queries Metro Mirror relationships, any other copy type queries
     * Global Mirror relationships.
     *
     * @param sourceVolumes The source volume identifications.
     * @param targetVolumes The target volume identifications.
     * @param copyType The copy type of the relationships.
     * @return The results from querying the pairs.
     */
    public RelationshipResult queryRemoteCopyRelationships(final SVCVolumeIdentification[] sourceVolumes,
                                                           final SVCVolumeIdentification[] targetVolumes,
                                                           final int copyType) {
        //  Caching this here to save us some time preparing this method signature.
        final String methodSignature = "queryRemoteCopyRelationships(SVCVolumeIdentification[]," + "SVCVolumeIdentification[],int) - (" + getHardwareLocation() + ")";

        HWLog.log.entry(this,
                        methodSignature,
                        "copytype = " + copyType);

        RelationshipResult rr = null;

        try {
            // Copy type 3 maps to the Metro Mirror query. Every other value, including invalid
            // ones, maps to the Global Mirror query.
            if (copyType == 3) {
                rr = queryRelationships(sourceVolumes,
                        targetVolumes,
                        PAIR_QUERY_METRO_MIRROR_RELATIONSHIPS);
            } else {
                rr = queryRelationships(sourceVolumes,
                        targetVolumes,
                        PAIR_QUERY_GLOBAL_MIRROR_RELATIONSHIPS);
            }
        } catch (Throwable t) {
            HWLog.log.exception(this, methodSignature, t);
            rr = new RelationshipResult("IWNH1215E", new String[0]);
        }

        HWLog.log.exit(this, methodSignature, rr);

        return rr;
    }

    /**
     * Queries a Consistency Group.
     *
     * @param cg The CG to be queried
     *
     * @return The result of the query.
     */
    public QueryConsistencyGroupResult queryConsistencyGroup(final ConsistencyGroup cg) {
    	// The single-argument form always queries with RemoteCopyCGFlags(-2), whatever kind of
    	// group is passed in.
    	return queryConsistencyGroup(new RemoteCopyCGFlags(-2), (SVCConsistencyGroup) cg);
    }

    /**
     * Queries a Consistency Group.
     *
     * @param theOptions Commands for the consistency group.
     * @param theCGroup The CG to be queried.
     *
     * @return The result of the query.
     */
    public QueryConsistencyGroupResult queryConsistencyGroup(final CGFlags theOptions, final ConsistencyGroup theCGroup) {

        HWLog.log.entry(this, "queryConsistencyGroup(ConsistencyGroup)",
			"Entering parameters: " + "cg=" +
			theCGroup + "|copyType=" + theCGroup.getCopyType());

        QueryConsistencyGroupResult result = null;

        try {
            result = this.relationshipStateProcessor.queryConsistencyGroup(theOptions, (SVCConsistencyGroup)theCGroup);
        } catch (HardwareException e) {
            HWLog.log.exception(this, "queryConsistencyGroup(ConsistencyGroup)",
				e);
            // On failure a result for the same group is built with the hardware error key and
            // inserts, so the exit trace and the caller never get null.
            result = new QueryConsistencyGroupResult(theCGroup);
			result.setMsgKey(e.hwMessage());
			result.setInserts(e.messageInserts());
        }

		HWLog.log.exit(this, "queryConsistencyGroup(ConsistencyGroup)",
			"Exiting parameters: " + "cg=" +
			theCGroup + ": " + result.toString());

        return result;
    }

    /**
     * Queries all Consistency Groups managed by this device.
     *
     * @return The result of the query.
     */
    public QueryConsistencyGroupsResult queryConsistencyGroups() {
        HWLog.log.entry(this, "queryConsistencyGroups()");

        CIMConversionTools ct = getConversionTools();
        if (ct == null) {
            return new QueryConsistencyGroupsResult("IWNH1204E", new String[] { getHardwareLocation() } );
        }
        StorageConfigurationService scs = ct.getStorageConfigurationService();

        QueryConsistencyGroupsResult result = scs.queryConsistencyGroups(this);

        HWLog.log.exit(this, "queryConsistencyGroup()");

        return result;
    }

    /**
     * This function queries the state of an individual path between
     * clusters.
     *
     * @param svcp The SVCPathIdentification instance describing the path.
     *
     * @return A SVCPathQueryResult instance indicating success.
     *         The result indicates the SVCPathIdentification instance
     *         representing the path state, if any, that was
     *         found between the clusters. If no path state was found, the
     *         given path instance is returned.<br/>
     *<br/>
     *
     *         If an error occurred with the query, the top-level message
     *         indicates as much, and the individual result holds the error.
     */
    public SVCPathQueryResult queryPath(final SVCPathIdentification svcp) {

        HWLog.log.entry(this,
                        "queryPath(SVCPathIdentification)",
                        "Entering parameters: thePath=" + svcp);

        SVCPathQueryResult pr = new SVCPathQueryResult("IWNH1000I", new String[0]);
        pr.setTheResults(new SVCPathQueryResult[] { new SVCPathQueryResult() });
        // The given path is preset as the answer and replaced only when the processor returns a
        // non-null path.
        pr.setThePaths(new SVCPathIdentification[] { svcp });

        SVCPathIdentification theNewPath = null;

        try {
            theNewPath = (SVCPathIdentification)this.pathStateProcessor.getPathState(svcp);
        } catch (HardwareException hwe) {
            HWLog.log.trace(this, "queryPath(SVCPathIdentification)",
                hwe.getMessage());
            HWLog.log.exception(this, "queryPath(SVCPathIdentification)", hwe);

            pr.getTheResults()[0].setMsgKey(hwe.hwMessage());
            pr.getTheResults()[0].setInserts(hwe.messageInserts());
            pr.setMsgKey("IWNH1001E");

            // The error return sets the per-pair and top-level keys but, unlike the success path,
            // writes no exit trace.
            return pr;
        }

        if (theNewPath != null) {
            pr.getThePaths()[0] = theNewPath;
        }

        pr.getTheResults()[0].setMsgKey("IWNH1000I");
        pr.getTheResults()[0].setInserts(new String[0]);

        HWLog.log.exit(this,
                       "queryPath(SVCPathIdentification)",
                       "Exiting parameters: thePath=" + theNewPath);

        return pr;
    }

    /**
     * This function queries the state of existing paths between
     * clusters.
     *
     * @return A GenericPathStateResult instance indicating success.
     *         The result indicates the GenericPathIdentification instances
     *         representing the currently defined path states, if any, that were
     *         found between the clusters.
     */
    public GenericPathStateResult queryAllGenericPaths() {

        HWLog.log.entry(this, "queryAllGenericPaths()", "Entering Method...");

        GenericPathStateResult result = new GenericPathStateResult("IWNH1000I", new String[0]);

        GenericPathIdentification[] currentPaths = null;

        try {
            currentPaths = this.pathStateProcessor.queryAllGenericPaths();
        } catch (HardwareException hwe) {
            HWLog.log.trace(this,
                "queryAllGenericPaths()",
                "(" + getHardwareLocation() + "): " + hwe.getMessage());
            HWLog.log.exception(this, "queryAllGenericPaths()", hwe);

            // On failure the paths are left unset and the top-level key carries the hardware
            // error.
            result.setMsgKey(hwe.hwMessage());
            result.setInserts(hwe.messageInserts());

            return result;
        }

        result.setThePaths(currentPaths);

        HWLog.log.exit(this, "queryAllGenericPaths()");

        return result;
    }

    /**
     * Write a trace message for the given method.
     */
    private void debugMessage(final String methodName, final String message) {
        // Trace output goes through the shared hardware log under the given method name.
        HWLog.log.trace(this, methodName, message);
    }

    /**
     * SVC specific Firmware version checker.
     *
     * @return The SVC specific firmware version checker.
     */
    protected IVersionChecker getVersionChecker() {
        // One shared SVC version checker instance is returned for every client.
        return SVCVersionChecker.getInstance();
    }

    /**
     * Checks the operational state of the clusters.  If any are not ONLINE,
     * or none are found, this method will return false.  If all cluster are
     * ONLINE, this method will return true.
     *
     * @return true if all clusters are ONLINE,
     *         false otherwise.
     */
    public boolean areAllClustersOnline() {
        HWLog.log.debug(this, "areAllClustersOnline()",
            "(" + getHardwareLocation() + ") Checking for offline clusters...");

        try {
        	// This check passes the two-hour default timeout directly, not the value from
        	// getMaxHeartbeatTimeoutValue.
        	Enumeration clusters = enumInstances(new CIMObjectPath(SVC_SYSTEM_REFERENCE, getNameSpace()), true, false, DEFAULT_MAX_HEARTBEAT_TIMEOUT_SECS);

            // An empty enumeration means no clusters are known, which is reported as not all
            // online.
            if (!clusters.hasMoreElements()) {
        	    HWLog.log.debug(this, "areAllClustersOnline()",
                    "(" + getHardwareLocation() + ") The query did not return any clusters.  Returning false.");

                return false;
            }

            boolean allOnline = true;
            int operationalStatus;

            while (clusters.hasMoreElements()) {
                CIMInstance theInstance = (CIMInstance) clusters.nextElement();
                operationalStatus = SVCHardwareClient.getOperationalStatusFromInstance(theInstance);

                // The loop does not stop at the first offline cluster, so every offline cluster is
                // logged before false is returned.
                if (operationalStatus != 2) {
                    String clusterName = SVCHardwareClient.getClusterNameFromInstance(theInstance);

                    HWLog.log.debug(this, "areAllClustersOnline()",
                        "(" + getHardwareLocation() + ") Cluster " + clusterName + " is NOT OK - status = " + operationalStatus + ".  Returning false.");

                    allOnline = false;
                }
            }

            return allOnline;
        } catch (Throwable t) {
            HWLog.log.error(this, "areAllClustersOnline()",
                            "(" + getHardwareLocation() + ") error occurred querying for cluster status");
            HWLog.log.exception(this, "areAllClustersOnline()", t);

            return false;
        }
    }

    /**
     * Class to spawn multiple threads for querying a relationship
     * of a given query type via the SVCStateProcessor class.
     *
     */
    private class RelationshipQueryWorker extends WorkerThread {
        /**
         * Source volume for the current relationship/pair.
         */
        private final SVCVolumeIdentification source;

        /**
         * Target volume for the current relationship/pair.
         */
        private final SVCVolumeIdentification target;

        private final int queryType;

        /**
         * RelationshipResult instance with the result for the querying of
         * relationships for specific source/target volumes.
         */
        protected RelationshipResult result = new RelationshipResult("IWNH1000I", new String[0]);

        /**
         * Cosntructor of the class for setting values
         * and preparing result.
         *
         * @param source The source volume of the relationship/pair.
         * @param target The target volume of the relationship/pair.
         * @param queryType The type of query being performed.
         */
        RelationshipQueryWorker(final SVCVolumeIdentification source,
				final SVCVolumeIdentification target,
				int queryType) {
        	this.source = source;
        	this.target = target;
        	this.queryType = queryType;
        	// Single-element arrays are preset so the collecting loop can always read index 0,
        	// even when the work failed.
        	result.setTheResults(new RelationshipResult[] { new RelationshipResult() });
        	result.setTheRelationships(new Relationship[] { null });
        }

        /**
         * This method runs when the work is executed.
         */
        protected final void performWork() {
        	Relationship theRelation = null;
        	
            try {
                // The relationship reported is the outcome of the type-specific lookup.
                switch (queryType) {
                    case PAIR_QUERY_FLASH_COPY_RELATIONSHIPS:
                        theRelation = relationshipStateProcessor.getFCRelationship(source, target);
                        break;

                    case PAIR_QUERY_GLOBAL_MIRROR_RELATIONSHIPS:
                        theRelation = relationshipStateProcessor.getRemoteCopyRelationship(source, target, RemoteCopyFlags.COPY_TYPE_ASYNC_COPY);
                        break;

                    case PAIR_QUERY_METRO_MIRROR_RELATIONSHIPS:
                        theRelation = relationshipStateProcessor.getRemoteCopyRelationship(source, target, RemoteCopyFlags.COPY_TYPE_SYNC_COPY);
                        break;

                    case PAIR_QUERY_REMOTE_COPY_RELATIONSHIPS:
                        Relationship relation = relationshipStateProcessor.getRemoteCopyRelationship(source, target, RemoteCopyFlags.COPY_TYPE_ASYNC_COPY);

                        //  If we find a generic relationship, we need to reset the return.
                        if (relation == null || (relation instanceof SVCGenericRelationship)) {
                            relation = relationshipStateProcessor.getRemoteCopyRelationship(source, target, RemoteCopyFlags.COPY_TYPE_SYNC_COPY);
                        }

                        theRelation = relation;
                        break;

                    default:
                        HWLog.log.error(this, "performWork() - " + getHardwareLocation(),
                            "Invalid queryType passed in '" + queryType + "'");
                        throw new HardwareException("IWNH1215E", new String[0]);
                }
            } catch (HardwareException hwe) {
                HWLog.log.trace(this, "performWork()",
                    hwe.getMessage());
                HWLog.log.exception(this, "performWork()", hwe);

                // On failure only the error is recorded and the relationship slot stays null.
                result.getTheResults()[0].setMsgKey(hwe.hwMessage());
                result.getTheResults()[0].setInserts(hwe.messageInserts());
                result.setMsgKey("IWNH1001E");

                HWLog.log.exit(this, "performWork()",
                    "Exiting parameters: source=" +
                    source + ", target=" + target +
                    ": " + result.getTheResults()[0].toString());

                return;
            }

            result.getTheRelationships()[0] = theRelation;

            if (theRelation == null) {
                HWLog.log.trace(this, "performWork()",
                    "Relation for source " + source + " and target " +
                    target + " is null");
            }

            result.getTheResults()[0].setMsgKey("IWNH1000I");
            result.getTheResults()[0].setInserts(new String[0]);

            HWLog.log.exit(this, "performWork()",
                "Exiting parameters: source=" + source + ", target=" +
                 target + ": " + result.toString());
        }
    }

    /**
     * Class to spawn multiple threads for querying a relationship
     * via the SVCStateProcessor class.
     *
     */
    private class QueryRelationshipWork extends WorkerThread {
        /**
         * Source volume for the current relationship/pair.
         */
        private final SVCVolumeIdentification source;

        /**
         * Target volume for the current relationship/pair.
         */
        private final SVCVolumeIdentification target;

        /**
         * RelationshipResult instance with the result for the querying of
         * relationships for specific source/target volumes.
         */
        protected RelationshipResult result = new RelationshipResult("IWNH1000I", new String[0]);

        /**
         * Cosntructor of the class for setting values
         * and preparing result.
         *
         * @param source The source volume of the relationship/pair.
         * @param target The target volume of the relationship/pair.
         */
        QueryRelationshipWork(final SVCVolumeIdentification source,
				final SVCVolumeIdentification target) {
        	this.source = source;
        	this.target = target;
        	// One-element result arrays are created here so that index 0 is valid before
        	// performWork runs.
        	result.setTheResults(new RelationshipResult[] { new RelationshipResult() });
        	result.setTheRelationships(new Relationship[] { null });
        }

        /**
         * This method runs when the work is executed.
         */
        protected final void performWork() {
        	Relationship theRelation = null;
        	
            try {
            	// This worker does not filter by type. Whatever relationship exists between the
            	// two volumes is returned, and null when there is none.
            	theRelation = relationshipStateProcessor.getRelationship(source, target);
            } catch (HardwareException hwe) {
                HWLog.log.trace(this, "performWork()",
                    hwe.getMessage());
                HWLog.log.exception(this, "performWork()", hwe);

                // On failure the hardware error goes into the single per-pair result and the
                // worker's top-level key becomes IWNH1001E.
                result.getTheResults()[0].setMsgKey(hwe.hwMessage());
                result.getTheResults()[0].setInserts(hwe.messageInserts());
                result.setMsgKey("IWNH1001E");

                HWLog.log.exit(this, "performWork()",
                    "Exiting parameters: source=" +
                    source + ", target=" + target +
                    ": " + result.getTheResults()[0].toString());

                return;
            }

            result.getTheRelationships()[0] = theRelation;

            if (theRelation == null) {
                HWLog.log.trace(this, "performWork()",
                    "Relation for source " + source + " and target " +
                    target + " is null");
            }

            result.getTheResults()[0].setMsgKey("IWNH1000I");
            result.getTheResults()[0].setInserts(new String[0]);

            HWLog.log.exit(this, "performWork()",
                "Exiting parameters: source=" + source + ", target=" +
                 target + ": " + result.toString());
        }
    }
}
