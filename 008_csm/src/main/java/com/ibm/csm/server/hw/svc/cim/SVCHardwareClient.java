package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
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
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.csm.server.hw.DeviceNotFoundException;
import com.ibm.csm.server.hw.HardwareException;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.hw.cim.CIMCommandException;
import com.ibm.csm.server.hw.cim.CIMCommandProcessorStartupException;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.svc.ISVCHardwareClient;
import com.ibm.csm.server.hw.svc.SVCHardwareLayer;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.UnsignedInt16;

/**
 * This class is the CIM hardware client for SVC clusters and performs the SVC specific CIM operations.
 */
public final class SVCHardwareClient extends CIMHardwareClient implements ISVCHardwareClient
{

    /** Default max time in seconds to check that the CIM Heartbeat has been
     * updated ie the connection is still active. Default is 7200 secs = 2 hrs
     */
    private static final int DEFAULT_MAX_HEARTBEAT_TIMEOUT_SECS = 7200;

    private final SVCFlashCopyCommand fcCommandProcessor;

    /** The hardware Command object */
    private final SVCSyncCopyCommand syncCommandProcessor;

    private final SVCStateMonitor stateMonitor;

    private final SVCStateProcessor relationshipStateProcessor;

    private final SVCPathStateProcessor pathStateProcessor;

    public static final String SVC_NAMESPACE = "root/ibm";

    public static final String SVC_SYSTEM_REFERENCE = "IBMTSSVC_Cluster";

    /**
     *Creates a new instance of SVCHardwareClient
     * @param hardwareLayer The layer that is instantiating this object.
     * @param cimHost The host name of the CIM server.
     * @param cimUser The userid of the CIM server.
     * @param cimPass The password of the CIM server.
     * @param cimName The Hardware Name (IP+port) of the Hardware
     * @param pollIntervalSecs The poll interval in seconds the state monitor uses to determine elements that have been created.
     * @param cimPort The port of the CIM server.
     * @throws ClientStartupException An error occured starting up this CIM hardware object.
     */
    public SVCHardwareClient(SVCHardwareLayer hardwareLayer, String cimHost, String cimUser, String cimPass,
        String cimName, int pollIntervalSecs, int cimPort)
        throws ClientStartupException
    {
        // Must call the super's constructor first to complete the initialization.
        super(hardwareLayer, cimHost, cimUser, cimPass, cimName, pollIntervalSecs, SVC_NAMESPACE, cimPort);

        // Create the flash copy command processor object.
        try
        {
            fcCommandProcessor = new SVCFlashCopyCommand(this);
        }
        catch (CIMCommandProcessorStartupException e)
        {
            String errorMessage = "(" + getHardwareLocation()
                + ") Error occured starting up the SVC Flash Copy Command Processor: " + e.getMessage();
            HWLog.log.trace(this, "SVCHardwareClient()", errorMessage);
            // Throwing here aborts construction, so the sync processor and the state processors
            // are never created when the FlashCopy processor fails.
            throw new ClientStartupException(e.getMessage(), errorMessage);
        }

        // Create the synchronous copy command processor object.
        try
        {
            syncCommandProcessor = new SVCSyncCopyCommand(this);
        }
        catch (CIMCommandProcessorStartupException e)
        {
            String errorMessage = "(" + getHardwareLocation()
                + ") Error occured starting up the SVC Synchronous Copy Command Processor: " + e.getMessage();
            HWLog.log.trace(this, "SVCHardwareClient()", errorMessage);
            throw new ClientStartupException(e.getMessage(), errorMessage);
        }

        // Create the Relationship State Processor Object.
        relationshipStateProcessor = new SVCStateProcessor(this);

        pathStateProcessor = new SVCPathStateProcessor(this);

        // Create the State object with this very object
        stateMonitor = new SVCStateMonitor(this, pollIntervalSecs);
    }

    /**
     * @see com.ibm.csm.server.hw.cim.CIMHardwareClient#calculateMaxServerAccessThreads()
     */
    protected int calculateMaxServerAccessThreads()
    {
        // A fixed cap for this client type, independent of the cluster count.
        return 32;
    }

    /**
     * Returns false if any device's update fails, but every device is still tried. A missing or
     * empty memory map only logs a warning and still returns true.
     */
    protected final boolean updateSiteLocationElements(int siteId)
    {
        boolean result = true;

        DeviceMemoryMap devMemoryMap = getStateMonitor().getMemoryMap();
        if (devMemoryMap != null && devMemoryMap.getAllDevices() != null)
        {
            String[] devices = devMemoryMap.getAllDevices();
            int devCount = devices.length;
            for (int i = 0; i < devCount; i++)
            {
                if (!ECDBCmdHandler.updateSiteLocationForSuperElement(SVCElementCatalogPopulator
                    .getElementID(devices[i]), siteId))
                {
                    HWLog.log.warning(this, "updateSiteLocationElements()", "(" + getHardwareLocation() + ") The device element "
                        + SVCElementCatalogPopulator.getElementID(devices[i]) + " failed to update the site location ID to " + siteId);
                    result = false;
                }
            }

            if (devCount == 0)
            {
                HWLog.log.warning(this, "updateSiteLocationElements()", "(" + getHardwareLocation() + ") There was no devices in this memeory map to set the site location ID " + siteId);
            }
        }
        else
        {
            HWLog.log.warning(this, "updateSiteLocationElements()", "(" + getHardwareLocation() + ") There was no memory map currently set for this update to the site location ID " + siteId);
        }

        return result;
    }

    /**
     * @see com.ibm.csm.server.hw.cim.CIMHardwareClient#deviceStopClient(boolean)
     */
    public void deviceStopClient(boolean destroy)
    {
        HWLog.log.entry(this, "deviceStopClient(boolean)", "Stopping Hardware Client for location "
            + getHardwareLocation() + "; destroy the client information from the db: " + destroy);

        // Send a bulk remove event for all devices to the EC
        if (destroy)
        {
            SVCMemoryMap devMemoryMap = (SVCMemoryMap) stateMonitor.getMemoryMap();
            if (devMemoryMap != null && devMemoryMap.getAllDevices() != null)
            {
                String[] devices = devMemoryMap.getAllDevices();
                int devCount = devices.length;
                // One removal event per device, all sent as a single bulk event. An empty map
                // sends an empty bulk event.
                DeviceBoxEvent events[] = new DeviceBoxEvent[devCount];
                for (int i = 0; i < devCount; i++)
                {
                    events[i] = new DeviceBoxEvent(1, SVCECConstants.deviceTypeConstant(), SVCElementCatalogPopulator
                        .getElementID(devices[i]));
                }
                EventService.postEvent(new DeviceBoxBulkEvent(events));
            }

            // Server mappings for this location are removed on destroy even when there was no
            // memory map to post events for.
            ServerMappingHelper.removeAllClusterServerMappings(getHardwareLocation());
        }

        HWLog.log.exit(this, "deviceStopClient(boolean)", "Hardware Client for location "
            + getHardwareLocation() + " has been stopped; destroy the client information from the db: " + destroy);
    }

    /**
     * Returns the RelationState State Processor.
     * @return The RelationState State Processor.
     */
    protected final SVCStateProcessor getRelationshipStateProcessor()
    {
        return relationshipStateProcessor;
    }

    public StateMonitor getStateMonitor()
    {
        return stateMonitor;
    }

    /**
     * @see com.ibm.csm.server.hw.cim.CIMHardwareClient#getMaxHeartbeatTimeoutValue()
     */
    protected int getMaxHeartbeatTimeoutValue()
    {
        // The SVC default of 7200 seconds is passed to the base class lookup, which decides the
        // value actually used.
        return getMaxHeartbeatTimeoutValue(DEFAULT_MAX_HEARTBEAT_TIMEOUT_SECS);
    }

    /**
     * @see com.ibm.csm.server.hw.cim.CIMHardwareClient#createElement(java.lang.String)
     */
    protected Element createElement(String elementName)
    {
        try
        {
            return SVCElementCatalogPopulator.createElement(this, elementName);
        }
        catch (Throwable t)
        {
            // If the catalog cannot build a full element, a bare element with only the ID is
            // returned, so callers always get a non-null element.
            return new Element(SVCElementCatalogPopulator.getElementID(elementName));
        }
    }

    /**
     * @see com.ibm.csm.server.hw.cim.CIMHardwareClient#getSpecificSystemReference()
     */
    protected String getSpecificSystemReference()
    {
        return SVC_SYSTEM_REFERENCE;
    }

    /**
     * @see com.ibm.csm.server.hw.cim.CIMHardwareClient#specificHeartbeatCheck()
     */
    protected void specificHeartbeatCheck() throws CIMCommandException
    {
        HWLog.log.trace(this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") Performing specific heartbeat function");

        int maxHeartbeatTimeout = getMaxHeartbeatTimeoutValue();
        // Traverse the CIM results
        Enumeration clusterNames = null;

        try
        {
            // Pull back the complete list of cluster names in the system and check their status if that fails then really bomb!
            clusterNames = enumInstances(new CIMObjectPath(getSpecificSystemReference(), getNameSpace()), true, false,
                maxHeartbeatTimeout);
        }
        catch (CIMHardwareException e)
        {
            HWLog.log.trace(this, "specificHeartbeatCheck()", "(" + getHardwareLocation()
                + ") Exception issuing heartbeat: " + e.getMessage() + "; "
                + (e.getCimException() != null ? e.getCimException().getID() : ""));
            HWLog.log.exception(this, "specificHeartbeatCheck()", e);
            CIMCommandException thisError = new CIMCommandException(e.hwMessage(), e.messageInserts(), e.getMessage());
            thisError.setCimException(e.getCimException());
            throw thisError;
        }

        // The enumeration can take up to the heartbeat timeout. If the client was stopped
        // meanwhile, return before touching the memory map, so no device events are sent for a
        // stopped client.
        if (!isRunning())
        {
            HWLog
                .log
                .trace(this, "specificHeartbeatCheck()", "(" + getHardwareLocation()
                    + ") HW Client is no longer running; return");
            return;
        }

        // Create a new enumeration from scratch if the clusterNames are null
        if (clusterNames == null)
        {
            // An empty StringTokenizer stands in as an empty Enumeration, so the loop below runs
            // zero times. Every device in the memory map then counts as not alive.
            clusterNames = new StringTokenizer("");
        }

        List currentAlivePaths = new ArrayList();
        while (clusterNames.hasMoreElements())
        {
            CIMInstance thisNamedInstance = (CIMInstance) clusterNames.nextElement();

            // Pull the system name from this named cluster
            Vector systemNames = (Vector) thisNamedInstance.getProperty("OtherIdentifyingInfo")
                .getValue().getValue();
            // The first entry of OtherIdentifyingInfo is taken as the system name and matched
            // against the memory map device names. This lookup is not inside a try, so a missing
            // property or an empty vector throws out of the heartbeat.
            String systemName = (String) systemNames.get(0);

            // An unreadable status comes back as 0, which never equals 2. Such a cluster is
            // therefore reported as down rather than skipped.
            int operationalStatus = getOperationalStatusFromInstance(thisNamedInstance);
            // An operational status of 2 means OK
            if (operationalStatus == 2)
            {
                // Add on the online paths
                currentAlivePaths.add(systemName);

                // Update the cluster to name mapping
                String clusterName = getClusterNameFromInstance(thisNamedInstance);
                debugMessage("specificHeartbeatCheck()", "SVC Cluster Name: clusterName=" + clusterName + ", System="
                    + systemName);
                // Only clusters whose status is OK refresh the shared system-to-cluster name
                // mapping. A down cluster keeps whatever name it had before.
                SVCMemoryMap.addName(systemName, clusterName);
            }
            else
            {
                HWLog
                    .log
                    .warning(this, "specificHeartbeatCheck()", "(" + getHardwareLocation()
                        + ") SVC Connection is down for the cluster: status=" + operationalStatus);
                HWLog.log.message(this, "specificHeartbeatCheck", "IWNH1450E", new String[]{
                    SVCElementCatalogPopulator.getElementID(systemName), Integer.toString(operationalStatus)});
            }
        }

        // Compare the current versus new memory map
        SVCMemoryMap thisMemoryMap = (SVCMemoryMap) getStateMonitor().getMemoryMap();

        // Unlike updateSiteLocationElements and deviceStopClient, this path assumes the memory map
        // and its device list are non-null.
        String[] currentDevices = thisMemoryMap.getAllDevices();
        int currentDevicesSize = currentDevices.length;
        List returnedFromDeviceList = new ArrayList(currentDevicesSize);
        List disabledDeviceList = new ArrayList(currentDevicesSize);

        // For all devices in the current memory map
        String currentDevice;
        for (int i = 0; i < currentDevicesSize; i++)
        {
            currentDevice = currentDevices[i];

            // Now created the element for this device that may be modified
            boolean isAlive = currentAlivePaths.contains(currentDevice);
            boolean isDeviceAlive = false;
            try
            {
                // A device the map no longer knows is treated as dead here. If its cluster is
                // alive, the branch below revives it.
                isDeviceAlive = thisMemoryMap.isDeviceAlive(currentDevice);
            }
            catch (DeviceNotFoundException e)
            {
            }
            // The element is built for every device, even those with no transition. createElement
            // never throws, because it falls back to a bare element.
            Element deviceElement = createElement(currentDevice);

            // Device alive => dead
            if (!isAlive && isDeviceAlive)
            {
                // Kill it in the memory map
                thisMemoryMap.killDevice(currentDevice);
                HWLog.log.trace(this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") Device "
                    + currentDevice + " is now dead, sending device event");
                // Send the event to the CSM server
                sendDeviceEvent(1, currentDevice);
                disabledDeviceList.add(deviceElement);

                HWLog.log.message(this, "specificHeartbeatCheck", "IWNH1037E", new String[]{deviceElement.getElementID(),
                    getHardwareLocation()});
            }

            // Device dead => alive
            else if (isAlive && !isDeviceAlive)
            {
                // Revive it in the memory map
                thisMemoryMap.reviveDevice(currentDevice);
                HWLog.log.trace(this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") Device "
                    + currentDevice + " is now alive, sending device event");
                // Send the event to the CSM server
                sendDeviceEvent(2, currentDevice);
                returnedFromDeviceList.add(deviceElement);

                HWLog.log.message(this, "specificHeartbeatCheck", new CmdResult("IWNH1038I", new String[]{
                    deviceElement.getElementID(), getHardwareLocation()}));
            }
            // Keep dead
            else if (!isAlive)
            {
                HWLog.log.trace(this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") Device "
                    + currentDevice + " is still dead");
            }
        }

        // Send all of the alive or dead elements if they have been added or removed to the state monitor
        getStateMonitor().sendElementsToEC(new ArrayList(), returnedFromDeviceList, disabledDeviceList, new ArrayList());

        HWLog.log.trace(this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") Specific heartbeat function complete");
    }

    /**
     * Returns the first operational status value of the instance passed in.
     * @param theInstance - The cluster instance.
     * @return - the operational status value, or 0 if it could not be read.
     */
    public final static int getOperationalStatusFromInstance(CIMInstance theInstance)
    {
        try
        {
            CIMProperty operStatusProp = theInstance.getProperty("OperationalStatus");
            Vector operStatuses = (Vector) operStatusProp.getValue().getValue();
            // Only the first status in the array is read. Any further values are ignored.
            UnsignedInt16 operStatusVal = (UnsignedInt16) operStatuses.get(0);
            return operStatusVal.intValue();
        }
        catch (Throwable e)
        {
            HWLog.log.exception("SVCHardwareClient", "getOperationalStatusFromInstance(CIMInstance)", e);
            return 0;
        }
    }

    /**
     * Returns the cluster name of the instance passed in, taken from its Name property after the first ':'.
     * @param theInstance - The cluster instance.
     * @return - the cluster name, or "UNKNOWN" if it could not be read.
     */
    protected final static String getClusterNameFromInstance(CIMInstance theInstance)
    {
        try
        {
            CIMProperty operStatusProp = theInstance.getProperty("Name");
            String clusterNameVal = (String) operStatusProp.getValue().getValue();
            // indexOf returns -1 when there is no ':', so +1 gives 0 and the whole name is
            // returned. For example, "0000020060C0:clusterA" gives "clusterA", and "clusterA"
            // stays "clusterA".
            return clusterNameVal.substring(clusterNameVal.indexOf(':') + 1);
        }
        catch (Throwable e)
        {
            HWLog.log.exception("SVCHardwareClient", "getClusterNameFromInstance(CIMInstance)", e);
            // Any failure, including a null property or a non-String value, maps to "UNKNOWN".
            // This value is then stored in the name mapping by the heartbeat.
            return "UNKNOWN";
        }
    }

    /**
     * @see com.ibm.csm.server.hw.cim.CIMHardwareClient#performSpecificHeartbeatCheck()
     */
    protected final boolean performSpecificHeartbeatCheck()
    {
        return true;
    }

    /**
     * This method is used to perform FlashCopy operations on the system.
     * @param theCommand The fc command object containing all the information necessary to perform the command.
     * @return The hardware command result indicating the result of performing the FC command.
     */
    public CommandResult fcCommand(FCFlags theCommand, SVCVolumeIdentification srcVolId, SVCVolumeIdentification tgtVolId)
    {
        // Command codes are routed by value. Any code not listed here returns IWNH1217E with the
        // code as its insert, and the command processor is not called.
        if (theCommand.getCommand() == 101)
        {
            // Call the create FC operation on the command processor.
            return fcCommandProcessor.createFlashCopy(theCommand.getConsistencyGroup(),
                theCommand.getBackgroundCopyRate(), srcVolId, tgtVolId);

        }
        else if ((theCommand.getCommand() == 32769) ||
            (theCommand.getCommand() == 6) ||
            (theCommand.getCommand() == 4) ||
            (theCommand.getCommand() == 2))
        {
            // Call the modifyFlashCopy operation on the command processor.
            return fcCommandProcessor.modifyFlashCopy(theCommand.getCommand(), theCommand
                .hasOption(503), srcVolId, tgtVolId);

        }
        else
        {
            // There is no valid operation to perform with flash copy.
            return new CommandResult("IWNH1217E", new String[]{Integer.toString(theCommand.getCommand())});
        }
    }

    /**
     * This method is used to perform FlashCopy Group operations on the system.
     * @param theCommand The fc command object containing all the information necessary to perform the command.
     * @return The hardware command result indicating the result of performing the FC command.
     */
    public CommandResult fcCGroupCommand(FCCGFlags theCommand, SVCFCConsistencyGroup cg, SVCPITRelationship possibleMemberRelation)
    {
        // Codes are matched against the FCCGFlags command value. The same number can mean a
        // different operation here than in fcCommand.
        if (theCommand.getCommand() == 100)
        {
            // Call the create FC Group operation on the command processor.
            return fcCommandProcessor.createFlashCopyGroup(cg.getSystemName(), cg.getCGroupName());

        }
        else if (theCommand.getCommand() == 101)
        {
            // Call the delete FC Group operation on the command processor.
            return fcCommandProcessor.deleteFlashCopyGroup(cg.getSystemName(), theCommand
                .hasOption(502), cg.getCGroupName());

        }
        else if (theCommand.getCommand() == 2)
        {
            // Call the modify FC Group operation on the command processor.
            return fcCommandProcessor.modifyFlashCopyGroup(cg.getSystemName(), theCommand.getCommand(), cg
                .getCGroupName(), theCommand.hasOption(503), null, null);

        }
        else if ((theCommand.getCommand() == 0) ||
            (theCommand.getCommand() == 1))
        {
            // Only codes 0 and 1 need a member relationship. Its absence, or a missing source or
            // target, returns IWNH1210E naming the missing piece instead of calling the processor.
            if (possibleMemberRelation == null)
            {
                // Return a failure, there was no possible member relation defined.
                return new CommandResult("IWNH1210E", new String[]{"SVCPITRelationship"});

            }
            else if (possibleMemberRelation.getSource() == null)
            {
                // Return a failure, the source volume id was not defined.
                return new CommandResult("IWNH1210E", new String[]{"SVCPITRelationship.getSource()"});

            }
            else if (possibleMemberRelation.getTarget() == null)
            {
                // Return a failure, the target volume id was not defined.
                return new CommandResult("IWNH1210E", new String[]{"SVCPITRelationship.getTarget()"});

            }
            else
            {
                // Call the modify FC Group operation on the command processor.
                return fcCommandProcessor.modifyFlashCopyGroup(cg.getSystemName(), theCommand.getCommand(), cg
                    .getCGroupName(), theCommand.hasOption(503),
                    (SVCVolumeIdentification) possibleMemberRelation.getSource(),
                    (SVCVolumeIdentification) possibleMemberRelation.getTarget());

            }
        }
        else if ((theCommand.getCommand() == 32769) ||
            (theCommand.getCommand() == 6) ||
            (theCommand.getCommand() == 4))
        {
            // Call the modify FC Group operation on the command processor.
            return fcCommandProcessor.modifyFlashCopyGroup(cg.getSystemName(), theCommand.getCommand(), cg
                .getCGroupName(), theCommand.hasOption(503), null, null);

        }
        else
        {
            // There is no valid operation to perform with flash copy.
            return new CommandResult("IWNH1217E", new String[]{Integer.toString(theCommand.getCommand())});
        }
    }

    /**
     * This method is used to perform Synchronous Copy operations on the system.
     * @param theCommand The sync command object containing all the information necessary to perform the command.
     * @return The command result indicating the result of performing the synchronous copy command.
     */
    public CommandResult syncCopyCommand(SyncFlags theCommand, SVCVolumeIdentification srcVolId, SVCVolumeIdentification tgtVolId)
    {
        // Depending on the command perform the correct action.
        if (theCommand.getCommand() == 101)
        {
            // Create the sync copy operation via the command processor.
            return syncCommandProcessor.createSyncCopy(theCommand.getConsistencyGroup(), theCommand
                .getBackgroundCopyRate(), theCommand.hasOption(506), srcVolId, tgtVolId);

        }
        else if ((theCommand.getCommand() == 3) ||
            (theCommand.getCommand() == 4) ||
            (theCommand.getCommand() == 32768) ||
            (theCommand.getCommand() == 2))
        {
            // Modify the Synchronous Copy Relationship via the command processor.
            return syncCommandProcessor.modifySyncCopy(theCommand.getCommand(), !theCommand
                .hasOption(502), theCommand.hasOption(503),
                theCommand.hasOption(504), theCommand
                    .hasOption(505), srcVolId,
                tgtVolId);

        }
        else
        {
            // An invalid operation was specified.
            return new CommandResult("IWNH1217E", new String[]{Integer.toString(theCommand.getCommand())});
        }
    }

    /**
     * This method is used to perform Synchronous Copy Group operations on the system.
     * @param theCommand The sync command object containing all the information necessary to perform the command.
     * @return The command result indicating the result of performing the synchronous copy command.
     */
    public CommandResult syncCopyCGroupCommand(SyncCGFlags theCommand, SVCSyncConsistencyGroup cg,
        SVCContinuousRelationship possibleMemberRelation)
    {
        // Depending on the command perform the correct action.
        if (theCommand.getCommand() == 100)
        {
            // Create the sync copy operation via the command processor.
            return syncCommandProcessor.createSyncCopyGroup(cg.getSystemName(), cg.getRemoteClusterName(),
                cg.getCGroupName());

        }
        else if ((theCommand.getCommand() == 101))
        {
            // Delete the Synchronous Copy Group via the command processor.
            return syncCommandProcessor.deleteSyncCopyGroup(cg.getSystemName(), theCommand
                .hasOption(502), cg.getCGroupName());

        }
        else if ((theCommand.getCommand() == 2))
        {
            // Modify the Synchronous Copy Group via the command processor.
            return syncCommandProcessor.modifySyncCopyGroup(cg.getSystemName(), theCommand.getCommand(), cg
                .getCGroupName(), null, null, !theCommand.hasOption(502), theCommand
                .hasOption(503),
                theCommand.hasOption(504), theCommand
                    .hasOption(505));

        }
        else if ((theCommand.getCommand() == 0) ||
            (theCommand.getCommand() == 1))
        {
            // Same member checks as the FlashCopy group path, with the relationship type named in
            // the insert.
            if (possibleMemberRelation == null)
            {
                // Return a failure, there was no possible member relation defined.
                return new CommandResult("IWNH1210E", new String[]{"SVCContinuousRelationship"});

            }
            else if (possibleMemberRelation.getSource() == null)
            {
                // Return a failure, the source volume id was not defined.
                return new CommandResult("IWNH1210E", new String[]{"SVCContinuousRelationship.getSource()"});

            }
            else if (possibleMemberRelation.getTarget() == null)
            {
                // Return a failure, the target volume id was not defined.
                return new CommandResult("IWNH1210E", new String[]{"SVCContinuousRelationship.getTarget()"});

            }
            else
            {
                // Modify the Synchronous Copy Group via the command processor.
                return syncCommandProcessor.modifySyncCopyGroup(cg.getSystemName(), theCommand.getCommand(), cg
                    .getCGroupName(), (SVCVolumeIdentification) possibleMemberRelation
                    .getSource(),
                    (SVCVolumeIdentification) possibleMemberRelation.getTarget(), !theCommand
                        .hasOption(502), theCommand
                        .hasOption(503), theCommand
                        .hasOption(504), theCommand
                        .hasOption(505));

            }
        }
        else if ((theCommand.getCommand() == 3) ||
            (theCommand.getCommand() == 4) ||
            (theCommand.getCommand() == 32768))
        {
            // Modify the Synchronous Copy Group via the command processor.
            return syncCommandProcessor.modifySyncCopyGroup(cg.getSystemName(), theCommand.getCommand(), cg
                .getCGroupName(), null, null, !theCommand.hasOption(502), theCommand
                .hasOption(503),
                theCommand.hasOption(504), theCommand
                    .hasOption(505));

        }
        else
        {
            // An invalid operation was specified.
            return new CommandResult("IWNH1217E", new String[]{Integer.toString(theCommand.getCommand())});

        }
    }

    /**
     * This method is used to perform Path operations on the system.
     * @param theCommand The path command object containing all the information necessary to perform the command.
     * @return The path command result indicating the result of performing the path command.
     */
    public CommandResult pathCommand(PathFlags theCommand, SVCPathIdentification thePath)
    {
        // Only 101 and 102 are handled. Bandwidth is sent only on the create path.
        if (theCommand.getCommand() == 101)
        {
            return syncCommandProcessor.createRemoteClusterPartnership(thePath.getSourceLocalCluster(),
                thePath.getTargetRemoteCluster(), thePath.getBandwidth());

        }
        else if (theCommand.getCommand() == 102)
        {
            return syncCommandProcessor.deleteRemoteClusterPartnership(thePath.getSourceLocalCluster(),
                thePath.getTargetRemoteCluster());

        }
        else
        {
            // There is no valid operation to perform on the path.
            return new CommandResult("IWNH1217E", new String[]{Integer.toString(theCommand.getCommand())});

        }
    }

    private void debugMessage(String methodName, String inMessage)
    {
        HWLog.log.trace(this, methodName, inMessage);
    }

    /**
     * The purpose of this method is to return information about any relationship defined between the source and target
     * volume identifications passed in.
     * @param theSourceId The the source volume identification to check for a relationship.
     * @param theTargetId The target volume identification to check for a relationship.
     * @return Information about any relationship defined between the source and target volume identifications passed in.
     */
    public RelationshipResult queryRelationship(SVCVolumeIdentification theSourceId,
        SVCVolumeIdentification theTargetId)
    {
        HWLog.log.entry(this, "queryRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
            "Entering parameters: sourceVolume=" + theSourceId + ", targetVolume=" + theTargetId);

        // Assign a general OK return value. We only need to return one result.
        RelationshipResult theResult = new RelationshipResult("IWNH1000I", new String[0]);
        // Single-slot arrays are set up now. The slot is filled on success, and on failure the
        // detail key goes into the inner result.
        theResult.setTheResults(new RelationshipResult[]{new RelationshipResult()});
        theResult.setTheRelationships(new Relationship[]{null});

        // Query the state of the volume identifications passed in. We are given the source and target volume
        // identifications and thus expect a source and target volume identification in the response.
        Relationship result;
        try
        {
            result = relationshipStateProcessor.getRelationship(theSourceId, theTargetId);

        }
        catch (HardwareException e)
        {
            HWLog.log.trace(this, "queryRelationship(SVCVolumeIdentification,SVCVolumeIdentification)", e
                .getMessage());
            HWLog.log.exception(this, "queryRelationship(SVCVolumeIdentification,SVCVolumeIdentification)", e);

            theResult.getTheResults()[0].setMsgKey(e.hwMessage());
            theResult.getTheResults()[0].setInserts(e.messageInserts());
            // On failure the outer key is the generic IWNH1001E, and the hardware-specific message
            // and inserts sit in the inner result.
            theResult.setMsgKey("IWNH1001E");
            HWLog.log.exit(this, "queryRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                "Exiting parameters: sourceVolume=" + theSourceId + ", targetVolume=" + theTargetId + ": "
                    + theResult.getTheResults()[0].toString());
            return theResult;
        }

        // A null relationship is still an IWNH1000I success. It only means that no relationship
        // was found between the two volumes.
        theResult.getTheRelationships()[0] = result;
        if (result == null)
        {
            HWLog.log.trace(this, "queryRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
                "Relation for source " + theSourceId + " and target " + theTargetId + " is null");
        }

        theResult.getTheResults()[0].setMsgKey("IWNH1000I");
        theResult.getTheResults()[0].setInserts(new String[0]);

        HWLog.log.exit(this, "queryRelationship(SVCVolumeIdentification,SVCVolumeIdentification)",
            "Exiting parameters: sourceVolume=" + theSourceId + ", targetVolume=" + theTargetId + ": "
                + theResult.toString());
        return theResult;
    }

    public QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup cg)
    {
        HWLog.log.entry(this, "queryConsistencyGroup(ConsistencyGroup)", "Entering parameters: " + "cg=" + cg);

        // Query the state of the consistency group passed in.
        QueryConsistencyGroupResult result;
        try
        {
            result = relationshipStateProcessor.queryConsistencyGroup(cg);

        }
        catch (HardwareException e)
        {
            HWLog.log.exception(this, "queryConsistencyGroup(ConsistencyGroup)", e);
            // On failure a result is built around the requested group, so callers always get a
            // non-null result that carries the hardware message.
            result = new QueryConsistencyGroupResult(cg);
            result.setMsgKey(e.hwMessage());
            result.setInserts(e.messageInserts());
        }

        HWLog.log.exit(this, "queryConsistencyGroup(ConsistencyGroup)", "Exiting parameters: " + "cg=" + cg
            + ": " + result.toString());
        return result;
    }

    /**
     * This method is used to query the state of an existing path on the system.
     * @param thePath The path identification defined for the path partnership.
     * @return The path result indicating the current state of the path defined.
     */
    public SVCPathQueryResult queryPath(SVCPathIdentification thePath)
    {
        HWLog.log.entry(this, "queryPath(SVCPathIdentification)", "Entering parameters: " + "thePath="
            + thePath);

        // Assign a general OK return value. We only need to return one result.
        SVCPathQueryResult theResult = new SVCPathQueryResult("IWNH1000I", new String[0]);
        theResult.setTheResults(new SVCPathQueryResult[]{new SVCPathQueryResult()});
        // The caller's path is preset, so it is returned unchanged when the processor yields null.
        theResult.setThePaths(new SVCPathIdentification[]{thePath});

        // Query the state of the path passed in.
        SVCPathIdentification pathId;
        try
        {
            pathId = (SVCPathIdentification) pathStateProcessor.getPathState(thePath);
        }
        catch (HardwareException e)
        {
            HWLog.log.trace(this, "queryPath(SVCPathIdentification)", e.getMessage());
            HWLog.log.exception(this, "queryPath(SVCPathIdentification)", e);

            theResult.getTheResults()[0].setMsgKey(e.hwMessage());
            theResult.getTheResults()[0].setInserts(e.messageInserts());
            theResult.setMsgKey("IWNH1001E");
            // This failure return skips the exit log that queryRelationship writes on its error
            // path.
            return theResult;
        }

        if (pathId != null)
        {
            theResult.getThePaths()[0] = pathId;
        }

        theResult.getTheResults()[0].setMsgKey("IWNH1000I");
        theResult.getTheResults()[0].setInserts(new String[0]);

        HWLog.log.exit(this, "queryPath(SVCPathIdentification)", "Exiting parameters: " + "thePath="
            + pathId);
        return theResult;
    }

    /**
     * This method is used to query all generic paths on the system.
     * @return The path result containing all generic paths found.
     */
    public GenericPathStateResult queryAllGenericPaths()
    {
        HWLog.log.entry(this, "queryAllGenericPaths()", "Entering Method...");

        GenericPathStateResult theResult = new GenericPathStateResult("IWNH1000I", new String[0]);

        // Query all generic paths currently running on the cluster.
        GenericPathIdentification[] theGenericIds;
        try
        {
            theGenericIds = pathStateProcessor.queryAllGenericPaths();
        }
        catch (HardwareException e)
        {
            HWLog.log.trace(this, "queryAllGenericPaths()", "(" + getHardwareLocation() + "): "
                + e.getMessage());
            HWLog.log.exception(this, "queryAllGenericPaths()", e);

            // On failure no paths are set on the result. Only the message key and inserts change.
            theResult.setMsgKey(e.hwMessage());
            theResult.setInserts(e.messageInserts());
            return theResult;
        }
        theResult.setThePaths(theGenericIds);

        HWLog.log.exit(this, "queryAllGenericPaths()");
        return theResult;
    }

}
