package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.DeviceNotFoundException;
import com.ibm.csm.server.hw.ElementCatalogPopulator;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.hw.ess.ESSHardwareLayer;
import com.ibm.csm.server.hw.ess.db.ESSServerMapping;
import com.ibm.csm.server.hw.ess.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;
import com.ibm.ess.api.config.ConfigQueryResult;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.config.LSSConfig;
import com.ibm.ess.api.config.VolumeConfig;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class used to populate the Element Catalog (EC) for a specific ESS
 * device.  This runs in a separate thread to avoid any long delay problems
 * in initial access to the ESS.
 * <p>
 * When initialization occurs (each time the ESS is attached), the following messages
 * will be issued:
 * <ul>
 * <li>IWNH1037E - When the ESS is removed from access.</li>
 * <li>IWNH1038I - When the ESS reappears or the ESS is first connected</li>
 * <li>IWNH0006I - for the number of volumes if the volume count has changed since
 * the last time initialization was issued.</li>
 * </ul>
 */
final class ESSElementCatalogPopulator extends ElementCatalogPopulator {
    private static final long CAPACITY_MULTIPLIER_FB = 512L;
    private static final long CAPACITY_MULTIPLIER_3390 = 1680L;
    private static final double CAPACITY_MULTIPLIER_3380 = 1559.748427672956;
    private static final int WAIT_BEFORE_CALL_HW_MILLISECS = 1000;
    private static final int INITIAL_LSS_CONTAINER = 16;

    private final Map essElementMap;
    private final Map lssElementMap;
    @SuppressWarnings("unchecked")
    private final Map volumeElementMap;
    private boolean hasInitialized = false;
    private ESSPathElementCatalogPopulator pathECPopulator = null;
    private int lastNumberVolumesInitialized = 0;

    /**
     * Default constructor intentionally set to package protected
     *
     * @param client The hardware client in which the thread runs within
     */
    ESSElementCatalogPopulator(ESSHardwareClient client) {
        super(client);
        // These caches outlive single passes and track every element added so far. Hashtable does
        // not accept null keys or values.
        this.essElementMap = new Hashtable(1);
        this.lssElementMap = new Hashtable(INITIAL_LSS_CONTAINER);
        this.volumeElementMap = new Hashtable(4096);
    }

    /**
     * Triggers a refresh of all paths
     */
    protected synchronized void pathRefresh() {
        if (this.pathECPopulator != null) {
            this.pathECPopulator.refresh();
        }
    }

    /**
     * Overridden to stop any paths that may have been started
     */
    protected void specificStopThread() {
        if (this.pathECPopulator != null) {
            this.pathECPopulator.stopThread();
        }
    }

    /**
     * Overridden to no-op this method
     */
    protected void specificRefresh() {
    }

    /**
     * Overridden to reset the initialization field
     */
    protected void specificReinitialize() {
        // Clearing the flag makes the next pass issue IWNH0006I again, even if the volume count
        // has not changed.
        this.hasInitialized = false;
    }

    /**
     * Overridden to no-op this method
     */
    protected void specificElementCatalogEvent() {
    }

    /**
     * Overridden to place in the appropriate thread name
     */
    protected String threadName() {
        return "ESSElementCatalogPopulator";
    }

    /**
     * Overridding this method to no-op this functionality
     *
     * @param element Ignored
     */
    protected final void removeFromBitmap(Element element) {
    }

    /**
     * Obtains all the elements from the EC that are for the particular storage
     * server.  Any ESS-specific object types created by this task should be obtained
     * from the EC.
     *
     * @return The mapping of elements from the StorageServer class (key is ElementID/String and
     *         value is an instance of Element) or an empty map
     */
    protected final Map getAllElementsFromEC() {
        HWLog.log.entry(this, "getAllElementsFromEC()", "(" + getHardwareLocation() + ") Entering...");
        Map elementMap = new HashMap(1024);
        // Elements are gathered from every ESS mapped to this hardware location. Null mappings and
        // missing ESS elements are logged and skipped, so the map may be empty.
        List databaseList = ServerMappingHelper.getAllESSServerMappings(getHardwareLocation());
        int count = databaseList.size();
        for (int i = 0; i < count; i++) {
            ESSServerMapping mapping = (ESSServerMapping)databaseList.get(i);
            if (mapping == null) {
                HWLog.log.error(this, "getAllElementsFromEC()", "(" + getHardwareLocation()
                        + ") The ESSServerMapping reference was null for index " + i);
                continue;
            }
            // Obtain the storage server
            String elementID = ESSElementCreator.getEssElementID(mapping.getEssName());
            Element storageServer = ECDBCmdHandler.findElementByElementID(elementID);
            if (storageServer == null) {
                HWLog.log.warning(this, "getAllElementsFromEC()", "(" + getHardwareLocation()
                        + ") The ESS element was not found for " + elementID);
            } else {
                elementMap.put(elementID, storageServer);
                // Descendants are looked up only for ESS elements that were found, and are keyed
                // by element ID, so a duplicate ID keeps the last one read.
                List list = ECDBCmdHandler.findElementBySuperParentID(elementID);
                int listCount = list.size();
                for (int j = 0; j < listCount; j++) {
                    Element dbElement = (Element)list.get(j);
                    if (dbElement == null) {
                        HWLog.log.error(this, "getAllElementsFromEC()", "(" + getHardwareLocation()
                                + ") The element reference was null for index " + j
                                + " for the ESS " + elementID);
                        continue;
                    }
                    elementMap.put(dbElement.getElementID(), dbElement);
                }
            }
        }
        HWLog.log.exit(this, "getAllElementsFromEC()", "(" + getHardwareLocation()
                + ") Exiting with " + elementMap.size() + " elements");
        return (elementMap);
    }

    /**
     * Method to obtain the Memory Map from the existing state monitor
     *
     * @return The Memory Map or null if it can not be obtained
     */
    private ESSMemoryMap getMemoryMap() {
        StateMonitor stateMonitor = getHardwareClient().getStateMonitor();
        // This returns null when no state monitor exists yet; callers must handle that case.
        if (stateMonitor == null) return (null);
        return ((ESSMemoryMap)stateMonitor.getMemoryMap());
    }

    /**
     * Kills the existing elements as they will no longer have any
     * communication with the DS SMC.  This method synchronizes on the
     * given memory map while doing so.
     *
     * @param memoryMap The memory map to utilize to kill devices
     */
    private final void killDevices(ESSMemoryMap memoryMap) {
        // The memory map lock is held so that the kill check and the kill itself are not
        // interleaved with a population pass that revives the device.
        synchronized (memoryMap) {
            ESSConfig bitmap = memoryMap.getEssBitmap();
            if (bitmap != null) {
                String storageServerName = bitmap.getEssName();
                try {
                    // Only a device that is alive is killed, so IWNH1037E and the life update
                    // happen once per loss of connection rather than on every failed pass.
                    if (memoryMap.isDeviceAlive(storageServerName)) {
                        memoryMap.killDevice(storageServerName);
                        // Send a box event to the state monitor to update all the other devices as well so that they will
                        // not attempt to log that they can not be accessed
                        sendDeviceBoxEvent(1, storageServerName);
                        Element essElement = ESSElementCreator.createEssElement(getHardwareClient(), storageServerName);
                        HWLog.log.message(this, "killDevices()", "IWNH1037E",
                                new String[] { essElement.getElementID(), getHardwareLocation() });
                        // Update the life of all underlying paths and children of the ESS
                        ElementCatalogResult ecResult = CSM.getECMgr().updateLifeofSuperParentAndChildren(false, essElement.getElementID());
                        if (ecResult.anyErrorMsgs())
                            HWLog.log.error(this, "killDevices()", "Failed updating life of elements for the ESS " +
                                    essElement.getElementID() + ": " + ecResult.toString());
                    }
                } catch (DeviceNotFoundException x) {
                    HWLog.log.exception(this, "killDevices()", x);
                }
            }
        }
    }

    /**
     * Will contact the DS8000 for the list of elements and check which ones need to be
     * added or revived in the database.
     *
     * @param elementsToAdd    The list of new elements to add to the EC (output)
     * @param elementsToRevive The list of elements to revive in the EC (output)
     * @param elementsToRemove The list of elements to remove from the EC (output)
     * @return True if elements have been successfully populated on this pass or false, otherwise
     */
    @SuppressWarnings("unchecked")
    protected boolean populateElementCatalog(List elementsToAdd, List elementsToRevive, List elementsToRemove) {
        if (!isRunning()) return (false);
        // Wait a short time if this has been issued too quickly in succession, would have been
        // issued automatically if ready()
        try {
            // A fixed pause of one second comes before each query, so that calls issued in quick
            // succession do not hit the hardware back to back. An interrupt only cuts the pause
            // short.
            Thread.sleep(WAIT_BEFORE_CALL_HW_MILLISECS);
        } catch (InterruptedException x) {
            // ... ignore
        }
        long startTime = System.currentTimeMillis();
        ESSHardwareClient hwClient = (ESSHardwareClient)getHardwareClient();
        ESSMemoryMap memoryMap = getMemoryMap();
        // Without a memory map there is nowhere to record device life, so the pass is abandoned
        // and retried later.
        if (memoryMap == null) {//NOPMD
            HWLog.log.error(this, "populateElementCatalog()", "(" + getHardwareLocation() + ") Memory Map is null; will try again...");
            return (false);
        }
        // First check to make sure that the hardware client has not been disconnected,
        // if that is the case, then the element catalogs should begin receiving associated errors
        int[] connectStates = hwClient.getConnectionStates();
        // Both clusters must report a non-zero connection state for the box to count as
        // disconnected; if only one cluster is down the query still goes ahead against the other.
        if (connectStates[0] != 0 && connectStates[1] != 0) {
            HWLog.log.error(this, "populateElementCatalog()", "(" + getHardwareLocation()
                    + ") Not connected to the server; unable to populate the EC: cc[0]=" + connectStates[0]
                    + ", cc[1]=" + connectStates[1]);
            killDevices(memoryMap);
            return (false);
        }
        // The path populator is created lazily on the first connected pass, which is why
        // pathRefresh and specificStopThread check for null.
        if (this.pathECPopulator == null)
            this.pathECPopulator = new ESSPathElementCatalogPopulator((ESSHardwareClient)getHardwareClient());
        HWLog.log.trace(this, "populateElementCatalog()", "(" + getHardwareLocation()
                + ") Querying all elements from the ESS...");
        // Clear the refresh cache
        clearRefreshCache();
        long runTimeStart = System.currentTimeMillis();
        ConfigQueryResult essConfigResult = hwClient.getEssConfiguration();
        long runTimeEnd = System.currentTimeMillis();
        // The thread may have been stopped during the long query; its result is then thrown away.
        if (!isRunning()) return (false);
        HWLog.log.trace(this, "populateElementCatalog()", "(" + getHardwareLocation()
                + ") Completed Configuration Query with return code: returnCode="
                + essConfigResult.getReturnCode()
                + ", returnCode_0=" + essConfigResult.getReturnCodeCluster0()
                + ", returnCode_1=" + essConfigResult.getReturnCodeCluster1()
                + ", runtime=" + (runTimeEnd - runTimeStart));
        // At the time of the return, there could have been a loss of connection, check this against the connection to determine if an error occurred...
        // While this general approach is not 100% fail-safe (cc0 or cc1 could be recovered by another thread immediately before being checked at this point),
        // it is generally accurate and it is very unlikely that this would cause a problem for general usage.
        boolean deviceAlive = true;
        boolean runValid = true;
        connectStates = hwClient.getConnectionStates();
        // The connection is checked again after the query because it may have been lost while the
        // query was running. If both clusters are down, the device is marked dead for this pass
        // and the result is invalid. If only one is down, the box is still treated as alive, but
        // the pass is reported as not valid.
        if (connectStates[0] != 0 && connectStates[1] != 0) {
            HWLog.log.error(this, "populateElementCatalog()", "(" + getHardwareLocation()
                    + ") No longer connected to the server; box not accessible: cc[0]=" + connectStates[0]
                    + ", cc[1]=" + connectStates[1]);
            deviceAlive = false;
            runValid = false;
        } else if (connectStates[0] != 0 || connectStates[1] != 0) {
            HWLog.log.warning(this, "populateElementCatalog()", "(" + getHardwareLocation()
                    + ") One cluster failed config; box is accessible: cc[0]=" + connectStates[0]
                    + ", cc[1]=" + connectStates[1]);
            runValid = false;
        }
        if (essConfigResult.getReturnCode() != 0) {
            // The devices are killed only when both clusters fail the configuration query. If just
            // one cluster fails, processing continues with the data that was returned, but the
            // pass is marked invalid so the caller does not treat it as a complete success.
            if (essConfigResult.getReturnCodeCluster0() != 0 && essConfigResult.getReturnCodeCluster1() != 0) {
                HWLog.log.error(this, "populateElementCatalog()", "(" + getHardwareLocation()
                        + ") Error querying for the configuration code");
                killDevices(memoryMap);
                return (false);
            }
            if (essConfigResult.getReturnCodeCluster0() != 0) {
                HWLog.log.warning(this, "populateElementCatalog()", "(" + getHardwareLocation()
                        + ") Error querying for the configuration code on Cluster 0");
            } else if (essConfigResult.getReturnCodeCluster1() != 0) {
                HWLog.log.warning(this, "populateElementCatalog()", "(" + getHardwareLocation()
                        + ") Error querying for the configuration code on Cluster 1");
            }
            // Any non-zero overall return code makes the pass invalid, even if neither cluster
            // code is set, while the elements that were gathered are still returned.
            runValid = false;
            // Continue on and process if 1 of the commands succeeded!
        }
        // Add all the elements found for this cycle
        Map essMap = new HashMap(1);
        Map lssMap = new HashMap(INITIAL_LSS_CONTAINER);
        @SuppressWarnings("unchecked")
        Map volumeMap = new HashMap(4096);

        // Process and populate the Element Types
        ESSConfig essConfig = essConfigResult.getEssConfig();
        String storageServerName = essConfig.getEssName();
        // Save off the actual memory map reference of the configuration, which is non-null
        memoryMap.setEssBitmap(essConfig);
        Element essElement = ESSElementCreator.createEssElement(hwClient, essConfig.getEssName());
        boolean instantiatedDevice = false;
        synchronized (memoryMap) {
            // An ESS that is not yet in the cached map is treated as newly instantiated on this
            // pass. That flag later makes existing LSS and volume elements go to the revive list
            // instead of being skipped.
            if (!essElementMap.containsKey(essElement.getElementID())) {
                essElementMap.put(essElement.getElementID(), essElement);
                elementsToAdd.add(essElement);
                // Create if necessary and attempt to revive the device at this point if just recreating yet
                memoryMap.addDevice(essConfig.getEssName());
                if (deviceAlive) {
                    memoryMap.reviveDevice(essConfig.getEssName());
                } else {
                    memoryMap.killDevice(essConfig.getEssName());
                }
                instantiatedDevice = true;
                // Only process if we have successfully obtained the configuration; otherwise, leave the path life as is
                if (runValid) {
                    ElementCatalogResult ecResult = CSM.getECMgr().updateLifeofSuperParentAndChildren(true, essElement.getElementID());
                    if (ecResult.anyErrorMsgs())
                        HWLog.log.debug(this, "populateElementCatalog()", "Did not update the life of elements for the ESS " +
                                essElement.getElementID() + " (it may not exist yet in the EC): " + ecResult.toString());
                }
                // Details of the ESS system for the database
                String[] s = new String[5];
                s[0] = essConfig.getMachineModel();
                s[1] = hwClient.getEssCodeLevel();
                s[2] = getHardwareLocation();
                s[3] = essConfig.getSequenceNumber();
                s[4] = Long.toString(essConfig.getMachineWWNN());
                essElement.setElementType(s[1]);
                essElement.setNickname(s[4]);
                // write the essName mappings to the CSMC database
                if (essConfig.getSequenceNumber() != null && essConfig.getSequenceNumber().trim().length() > 0)
                    addESSSystemToDB(storageServerName, s);
                sendDeviceBoxEvent(2, storageServerName);
            } else {
                try {
                    // This branch handles an ESS that is already known and was dead. It is revived
                    // only when the latest connection check says the box is alive; the child
                    // elements and events are then produced on the next pass.
                    if (!memoryMap.isDeviceAlive(essConfig.getEssName()) && deviceAlive) {
                        // Revive the device; on the next pass through, the underlying objects and events will be generated
                        memoryMap.reviveDevice(essConfig.getEssName());
                        sendDeviceBoxEvent(2, storageServerName);
                        // Update the life of all underlying paths and children of the ESS
                        ElementCatalogResult ecResult = CSM.getECMgr().updateLifeofSuperParentAndChildren(true, essElement.getElementID());
                        if (ecResult.anyErrorMsgs())
                            HWLog.log.error(this, "populateElementCatalog()", "Failed updating life of elements for the ESS " +
                                    essElement.getElementID() + ": " + ecResult.toString());
                        HWLog.log.message(this, "populateElementCatalog()", new CmdResult("IWNH1038I",
                                new String[] { essElement.getElementID(), getHardwareLocation() }));
                    }
                } catch (DeviceNotFoundException x) {
                    HWLog.log.exception(this, "populateElementCatalog()", x);
                }
            }
            essMap.put(essElement.getElementID(), essElement);
            // IWNH1038I is issued for a newly instantiated device only when it is alive, so a
            // first attach with both clusters down issues no connect message.
            if (instantiatedDevice && deviceAlive)
                HWLog.log.message(this, "populateElementCatalog()", new CmdResult("IWNH1038I",
                        new String[] { essElement.getElementID(), getHardwareLocation() }));
        } // End synchronized block on memory map
        // Loop through creating all elements, adding new elements and reviving old elements
        Collection essConfigLssList = essConfig.getAllLssConfigs();

        // The callback removes an alias volume from this pass's map, from the cached map and from
        // the add list, so that alias volumes never reach the EC as volumes. It scans the add list
        // backwards and stops at the first element whose ID equals the volume's string form.
        class VolumeRemover implements VolserManager.VolumeAliasNotifier {
            public void setVolumeAsAlias(ESSVolumeIdentification volume) {
                if (volume == null) {
                    HWLog.log.error(this, "populateElementCatalog():VolumeRemover.setVolumeAsAlias()",
                            "The volume was null when passed into the method");
                    return;
                }
                String volumeLocation = volume.toString();
                volumeMap.remove(volumeLocation);
                volumeElementMap.remove(volumeLocation);
                // Also drop the volume from the elements to add on this run through
                int count = elementsToAdd.size();
                boolean foundElement = false;
                for (int a = count - 1; a >= 0; a--) {
                    Element element = (Element)elementsToAdd.get(a);
                    if (element == null) {
                        HWLog.log.error(this, "populateElementCatalog():VolumeRemover.setVolumeAsAlias()", "Element was null" +
                                " from the list for index " + a + " when querying for volume " + volumeLocation);
                    } else if (volumeLocation.equals(element.getElementID())) {
                        elementsToAdd.remove(a);
                        foundElement = true;
                        break;
                    }
                }
                if (!foundElement) {
                    HWLog.log.warning(this, "populateElementCatalog():VolumeRemover.setVolumeAsAlias()", "Element was not" +
                            " removed from the list for volume " + volumeLocation);
                }
                // Update the state monitor as well
                try {
                    // An error from the state monitor is caught and logged so that one alias
                    // update cannot abort the whole population pass.
                    if (!((ESSStateMonitor)hwClient.getStateMonitor()).setVolumeAsAlias(volume)) {
                        HWLog.log.warning(this, "populateElementCatalog():VolumeRemover.setVolumeAsAlias()",
                                "Unable to update the bitmap for the alias volume " + volumeLocation);
                    }
                } catch (Throwable x) {
                    HWLog.log.exception(this, "populateElementCatalog():VolumeRemover.setVolumeAsAlias():Throwable", x);
                }
            }
        }
        VolumeRemover volumeRemover = new VolumeRemover();
        // Setup all the volume identifiers for the VOLSER query
        // Watch for invalid SSID values
        VolserManager volserManager = new VolserManager((ESSHardwareClient)getHardwareClient(), essConfig.getEssName(), volumeRemover);
        for (Iterator i = essConfigLssList.iterator(); i.hasNext(); ) {
            LSSConfig lssConfig = (LSSConfig)i.next();
            Element lssElement = ESSElementCreator.createLssElement(hwClient, essConfig.getEssName(), lssConfig.getLssNumber(), lssConfig.getSSID());
            // Validate the SSID value returned
            if (lssConfig.getSSID() <= 0) {
                HWLog.log.error(this, "populateElementCatalog()", "(" + getHardwareLocation()
                        + ") Invalid SSID value of " + lssConfig.getSSID() + " was returned for the LSS "
                        + lssElement.getElementID());
                String elementWithSsidError = new StringBuffer().append(lssElement.getElementID()).append(" (INVALID SSID)").toString();
                HWLog.log.message(this, "populateElementCatalog()", new CmdResult("IWNH1561E",
                        new String[] { elementWithSsidError, getHardwareLocation() }));
            }
            // A new LSS is cached and added. A known LSS is revived only when the ESS was
            // instantiated on this pass; otherwise it is left as is.
            if (!lssElementMap.containsKey(lssElement.getElementID())) {
                lssElementMap.put(lssElement.getElementID(), lssElement);
                elementsToAdd.add(lssElement);
            } else if (instantiatedDevice) {
                elementsToRevive.add(lssElement);
            }
            lssMap.put(lssElement.getElementID(), lssElement);
            // Loop through the volumes contained within each LSS
            Collection volumeList = lssConfig.getAllVolumeConfigs();
            for (Iterator j = volumeList.iterator(); j.hasNext(); ) {
                VolumeConfig volumeConfig = (VolumeConfig)j.next();
                // Determine the volume location info from the raw data obtained from the DS SMC
                ESSVolumeIdentification volume = new ESSVolumeIdentification(essConfig.getEssName(),
                        lssConfig.getSSID(), lssConfig.getLssNumber(), volumeConfig.getVolumeNumber());
                // Determine extended volume data
                int type = volumeConfig.getType();//NOPMD
                volume.setVolumeType(ESSElementCreator.convertVolumeType(type));
                // See if the alias is already set from storage (supports multiple methods)
                String volumeLabel;
                boolean setCylUnit = false;
                long capacity = volumeConfig.getCapacity();
                // From configuration version 2 upward, labels from storage are never used as
                // nicknames. The 30/31 types are already in cylinders. Type 32 counts 512-byte
                // blocks, so 2,097,152 blocks give 1,073,741,824 bytes. Type 33 uses 520-byte
                // blocks, so 1,000 blocks give 520,000 bytes.
                if (essConfig.getConfigurationVersion() >= 2) {
                    // Do not allow the setting of the nickname of the volume
                    volumeLabel = "";
                    switch (type) {
                        case 30:
                            volume.setCapacity(capacity);
                            volume.setCapacityUnit("Cyls");
                            setCylUnit = true;
                            break;
                        case 31:
                            volume.setCapacity(capacity);
                            volume.setCapacityUnit("Cyls");
                            setCylUnit = true;
                            break;
                        case 32:
                            volume.setCapacity(capacity * CAPACITY_MULTIPLIER_FB);
                            volume.setCapacityUnit("Bytes");
                            break;
                        case 33:
                            volume.setCapacity(capacity * (CAPACITY_MULTIPLIER_FB + 8L));
                            volume.setCapacityUnit("Bytes");
                            break;
                        default:
                            volume.setCapacity(capacity);
                            volume.setCapacityUnit("Unknown");
                            HWLog.log.warning(this, "populateElementCatalog()", "(" + getHardwareLocation()
                                    + ") Unknown DS data type from storage for volume " + volume.toString()
                                    + ", dataType=" + type);
                            break;
                    }
                } else {
                    volumeLabel = volumeConfig.getLabel();
                    switch (type) {
                        case 2:
                        case 3:
                        case 5:
                            // Older configurations give raw sizes that are divided into cylinders.
                            // These types use a fractional divisor, so 2,000,000 / 1559.748... is
                            // about 1282.26, which is truncated to 1282 cylinders.
                            volume.setCapacity((long)((double)capacity / CAPACITY_MULTIPLIER_3380));
                            volume.setCapacityUnit("Cyls");
                            setCylUnit = true;
                            break;
                        case 0:
                        case 1:
                        case 4:
                            // This is integer division, so any remainder is dropped; for example
                            // 3,360,000 / 1680 gives exactly 2000 cylinders, and 3,361,000 also
                            // gives 2000.
                            volume.setCapacity(capacity / CAPACITY_MULTIPLIER_3390);
                            volume.setCapacityUnit("Cyls");
                            setCylUnit = true;
                            break;
                        case 9:
                            volume.setCapacity(capacity * CAPACITY_MULTIPLIER_FB);
                            volume.setCapacityUnit("Bytes");
                            break;
                        default:
                            volume.setCapacity(capacity);
                            volume.setCapacityUnit("Unknown");
                            HWLog.log.warning(this, "populateElementCatalog()", "(" + getHardwareLocation()
                                    + ") Unknown ESS800 data type from storage for volume " + volume.toString()
                                    + ", dataType=" + type);
                            break;
                    } // End of switching on data type...
                }
                // Determine if the entry should continue being processed
                if (type == 0x19 && capacity <= 0L) {
                    HWLog.log.warning(this, "populateElementCatalog()", "(" + getHardwareLocation()
                            + ") Unknown data type from storage for volume " + volume.toString()
                            + " with a zero capacity");
                    continue;
                }
                // Create the element
                Element volumeElement = ESSElementCreator.createVolumeElement(hwClient, volume);
                // Only volumes measured in cylinders go into the VOLSER search, and a volume whose
                // alias flag is set from storage is held back here. It is added later only if it
                // has no usable label, so it is never added twice.
                if (setCylUnit && !volumeConfig.isAliasSetFromStorage()) {
                    volserManager.addVolume(volume.getLss(), volume.getVolumeID(), volumeElement);
                }
                // Use the volume label as the nickname if it is set
                if (volumeLabel != null && volumeLabel.trim().length() > 0 && !volumeLabel.trim().equalsIgnoreCase("undefined")) {
                    // Labels reading "undefined" are not used as nicknames
                    volumeElement.setNickname(volumeLabel.trim());
                } else {
                    // If alias is set from storage, we need to set nothing as the nickname and add to the VOLSER manager search
                    if (setCylUnit && volumeConfig.isAliasSetFromStorage())
                        volserManager.addVolume(volume.getLss(), volume.getVolumeID(), volumeElement);
                }
                // Set the additional flags that only we know about...
                volumeElement.setSpaceEfficient(volumeConfig.isSpaceEfficient());
                // Take the LSS type from its volumes if not yet set
                if (lssElement.getElementType() == null) lssElement.setElementType(volumeElement.getElementType());
                if (!volumeElementMap.containsKey(volumeElement.getElementID())) {
                    volumeElementMap.put(volumeElement.getElementID(), volumeElement);
                    elementsToAdd.add(volumeElement);
                } else if (instantiatedDevice) {
                    elementsToRevive.add(volumeElement);
                }
                volumeMap.put(volumeElement.getElementID(), volumeElement);
                // Check if the alias is already found to be true
                if (volumeConfig.isAliasSetFromStorage() && volumeConfig.isAlias()) {
                    volumeRemover.setVolumeAsAlias(volume);
                    HWLog.log.debug(this, "populateElementCatalog()", "(" + getHardwareLocation()
                            + ") Volume is an alias set from storage: " + volume.toString());
                }
            }
        }
        // Query all the Volser information now
        if (!volserManager.performVolserQuery()) {
            HWLog.log.warning(this, "populateElementCatalog()", "(" + getHardwareLocation()
                    + ") Volser query has failed to successfully run");
            runValid = false;
        }
        // Check for changed volumes (i.e. same name but a point of validation has changed as a result of VOLSER scanning)
        for (Iterator i = volumeMap.values().iterator(); i.hasNext(); ) {
            Element element = (Element)i.next();
            Element localElement = (Element)volumeElementMap.get(element.getElementID());
            if (!element.equals(localElement)) {
                HWLog.log.info(this, "populateElementCatalog()", "(" + getHardwareLocation()
                        + ") Volume has changed: " + element.toString());
                volumeElementMap.put(element.getElementID(), element);
                if (!elementsToAdd.contains(element))
                    elementsToAdd.add(element);
            }
        }
        // Have an opportunity to detect whether the program thread has been stopped
        if (!isRunning()) return (false);
        // Check for removed elements
        elementsToRemove.addAll(Arrays.asList(checkForRemovedElements(this.essElementMap, essMap)));
        elementsToRemove.addAll(Arrays.asList(checkForRemovedElements(this.lssElementMap, lssMap)));
        elementsToRemove.addAll(Arrays.asList(checkForRemovedElements(this.volumeElementMap, volumeMap)));
        // Determine if the initialization field should be set
        int volumeCount = volumeMap.size();
        // IWNH0006I is issued on the first pass after (re)initialization, and again whenever the
        // volume count changes, for example from 512 to 520.
        if (!hasInitialized || lastNumberVolumesInitialized != volumeCount) {
            this.lastNumberVolumesInitialized = volumeCount;
            this.hasInitialized = true;
            HWLog.log.info(this, "populateElementCatalog()", "(" + hwClient.getHardwareLocation()
                    + ") Hardware client has been fully initialized with " + volumeCount + " volumes.");
            HWLog.log.message(this, "populateElementCatalog()", new CommandResult("IWNH0006I",
                    new String[] { Integer.toString(volumeCount), hwClient.getHardwareLocation() }));
        }
        long endTime = System.currentTimeMillis();
        HWLog.log.info(this, "populateElementCatalog()", "(" + hwClient.getHardwareLocation()
                + ") Hardware client has completed the gathering of elements for population of the EC: "
                + "returnResult=" + runValid + ", add=" + elementsToAdd.size() + ", revive=" + elementsToRevive.size()
                + ", remove=" + elementsToRemove.size() + ": runtime=" + (endTime - startTime));
        return (runValid);
    }

    /**
     * Method to check the initialization value
     *
     * @return True if initialization has occurred or false, otherwise
     */
    protected boolean checkInitialization() {
        return (this.hasInitialized);
    }
    
    /**
     * Method to reset the initialization value
     * 
     */
    protected void resetInitialization() {
        this.hasInitialized = false;    
    }

    /**
     * Method to format and send the device box event to the state monitor
     *
     * @param deviceEvent The device event to send
     * @param essName     The string identifier of the ESS physical box
     */
    private void sendDeviceBoxEvent(int deviceEvent, String essName) {
        ((ESSStateMonitor)getHardwareClient().getStateMonitor()).sendDeviceEvent(deviceEvent, ESSElementCreator.getEssElementID(essName));
        // Associate the element name with the particular ESS as well for exception handling commands
        ((ESSHardwareLayer)getHardwareClient().getHardwareLayer()).setDeviceNameForLocation(getHardwareLocation(), essName);
    }

    /**
     * Adds an ESS system to the CSMC database to be utilized
     * upon restart.
     *
     * @param essName The name of the ESS
     * @param s       The details of the ESS system
     */
    private void addESSSystemToDB(String essName, String[] s) {
        ((ESSHardwareLayer)getHardwareClient().getHardwareLayer()).addESSSystemToDB(getHardwareClient().getHardwareLocation(), essName, s);
    }
}
