package com.ibm.csm.server.hw.svc.cli;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.svc.SVCCluster;
import com.ibm.csm.common.hw.base.svc.SVCIOGroup;
import com.ibm.csm.common.hw.base.svc.SVCVDisk;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.hw.DeviceMemoryMapException;
import com.ibm.csm.server.hw.DeviceNotFoundException;
import com.ibm.csm.server.hw.ElementCatalogPopulator;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.hw.svc.SVCElementCreator;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.cim.SVCElementCatalogPopulator;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.driver.SVCBaseDriver;
import com.ibm.svc.cli.api.config.Cluster;
import com.ibm.svc.cli.api.config.IOGroup;
import com.ibm.svc.cli.api.config.VDisk;
import com.ibm.svc.cli.api.query.ClusterQuery;
import com.ibm.svc.cli.api.query.IOGroupQuery;
import com.ibm.svc.cli.api.query.VDiskQuery;
import com.ibm.svc.cli.api.query.result.ClusterQueryResult;
import com.ibm.svc.cli.api.query.result.IOGroupQueryResult;
import com.ibm.svc.cli.api.query.result.VDiskQueryResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ElementCatalogPopulator for SVC devices connected via CLI
 */
public class SVCCLIElementCatalogPopulator extends ElementCatalogPopulator {

    /**
     * Starting capacity for both per-cycle and long-lived volume maps, sized so a typical SVC
     * volume count fits without rehashing.
     */
    private static final int INITIAL_VOLUME_CONTAINER_SIZE = 1024;

    /**
     * Long-lived across refresh cycles and keyed by element ID. An entry is only ever added here,
     * never removed.
     */
    private final Map ioGroupElementMap = new Hashtable(5);

    /**
     * Long-lived record of every volume element seen, keyed by element ID. It is compared against
     * each cycle's vdiskElements to find volumes that disappeared.
     */
    private final Map volumeElementMap = new Hashtable(INITIAL_VOLUME_CONTAINER_SIZE);

    /**
     * Nothing in this class sets this to true, so checkInitialization reports false until the
     * parent class changes it.
     */
    private boolean hasInitialized = false;

    /**
     * Class Constructor
     * @param hwClient Parent HardwareClient
     */
    public SVCCLIElementCatalogPopulator(final HardwareClient hwClient) {
        super( hwClient );
    }

    /*--------------------------------------------------------------------------
     * Abstract Methods Implementation
     *--------------------------------------------------------------------------*/

    /**
     * @see com.ibm.csm.server.hw.ElementCatalogPopulator#checkInitialization()
     */
    protected boolean checkInitialization() {
        return hasInitialized;
    }

    /**
     * @see com.ibm.csm.server.hw.ElementCatalogPopulator#getAllElementsFromEC()
     */
    protected Map getAllElementsFromEC() {
        final String methodName = "getAllElementsFromEC()";

        HWLog.log.entry( this, methodName,
                                     "("+getHardwareLocation() + ") Entering..." );

        //---
        //--- Create a map of the existing elements in the EC.
        //--- First retrieve all clusters currently associated the current server from
        //--- the DB and based on that, retrieve all the device box elements
        //--- associated with each.
        //---
        final Map elementCatalogElements = new HashMap( 8 );
        // Each mapping's cluster name is upper-cased before the ID is built, so the IDs match
        // stored elements only if those were created from upper-case names.
        final List svcClusterMappingList = ServerMappingHelper.getClustersFromServerLocation(
                                                                            getHardwareLocation() );
        final int size = svcClusterMappingList.size();
        for ( int i = 0; i < size; i++ ) {
            final ClusterServerMapping mapping = ( ClusterServerMapping )svcClusterMappingList.get( i );
            if ( mapping == null ) {
                HWLog.log.error( this, methodName, "("+getHardwareLocation() + ") "
                                                 + "The ClusterServerMapping reference was null for index " + i );
                continue;
            }

            final String clusterName = mapping.getClusterName().toUpperCase();
            // Built as deviceType + SEPARATOR + deviceBox + SEPARATOR + clusterName. A null
            // mapping or a cluster with no stored element is logged and skipped, not fatal.
            final String deviceBoxElementID = getElementID(clusterName);
            final Element ecClusterElement = ECDBCmdHandler.findElementByElementID( deviceBoxElementID );

            if ( ecClusterElement == null ) {
                HWLog.log.warning( this, methodName, "(" + getHardwareLocation() + ")"
                                                   + " The SVC Cluster element was not found for " + deviceBoxElementID );
                continue;
            }

            // Add the device box element and its ID
            elementCatalogElements.put( deviceBoxElementID, ecClusterElement );
        }

        HWLog.log.exit( this, methodName, "(" + getHardwareLocation() + ") " +
                                                        "Exiting with " + elementCatalogElements.size() + " elements");

        return elementCatalogElements;
    }

    /**
     * Get the Element ID for this class
     * @param keyIn
     * @return
     */
    public static String getElementID( final String keyIn ) {
        // Device box element ID layout: type constant, separator, device box constant, separator,
        // key. For a key of C1 this is type, box and C1 joined by SEPARATOR.
        final StringBuffer elementID = new StringBuffer( SVCECConstants.deviceTypeConstant() );
        elementID.append(SEPARATOR).append( SVCECConstants.deviceBoxConstant() )
                .append(SEPARATOR).append( keyIn );
        return elementID.toString();
    }

    /**
     * Get the memory map
     * @return
     */
    private SVCMemoryMap getMemoryMap() {
        final StateMonitor sm = getHardwareClient().getStateMonitor();
        if (sm == null) {
           return null;
        }
        return (SVCMemoryMap) sm.getMemoryMap();
    }

    /**
     * @see com.ibm.csm.server.hw.ElementCatalogPopulator#populateElementCatalog(java.util.List,
     *                                                                               java.util.List, java.util.List)
     */
    protected boolean populateElementCatalog( final List createdElements,
                                           final List revivedElements,
                                           final List killedElements ) {

        // One refresh cycle. It returns false without touching the lists when the thread is
        // stopped, the memory map is not yet available, the host is unreachable, or the cluster
        // address does not resolve.
        if ( !isRunning() ) {
            return false;
        }

        //---
        //--- Check to see that we are connected to the server
        //---
        final SVCCLIHardwareClient client = (SVCCLIHardwareClient)getHardwareClient();
        final  SVCMemoryMap memoryMap = getMemoryMap();

        if (memoryMap == null) {
            HWLog.log.error( this, "populateElementCatalog() - " + getHardwareLocation(),
                       "Memory Map is null; will try again..." );
            return false;
        }

        final int[] states = client.getConnectionStates();
        // A nonzero first connection state means no link. Every live device is marked dead and
        // reported as killed before returning.
        if ( states[0] != 0 ) {

            HWLog.log.error( this, "populateElementCatalog() - " + getHardwareLocation(),
                             "Not connected to the server; unable to populate the EC (cc = " +
                              states[0] + ")" );

            killDevices(memoryMap, killedElements);
            return false;
        }

        //---
        //--- We are ready to query the devices attached so that we can add those as elements
        //---
        HWLog.log.trace( this, "populateElementCatalog() - " + getHardwareLocation(),
                        "Querying all elements from the SVC..." );

        //---
        //--- We have a valid connection to the server. Check all of the
        //--- volumes in the server and compare then with the ones in
        //--- the EC.
        //---

        //---
        //--- Clear out the ec refresh before we start
        //---
        clearRefreshCache();
        // Only one cluster element is ever put in this local map, and nothing reads it afterward.
        final Map clusterElements = new Hashtable();

        Collection clusters = null;

        // Cluster Lookup
        final SVCCluster chCluster;

        HWLog.log.trace( this, "populateElementCatalog() [" + getHardwareLocation() + "]",
                        "Querying cluster details from the SVC..." );


        ClusterQuery query = new ClusterQuery();
        ClusterQueryResult qResult = (ClusterQueryResult)client.executeCommand(query, ClusterQueryResult.class);
        // Only the local cluster is handled. Its IP address doubles as the cluster ID used to
        // rename drivers below.
        Cluster cluster = qResult.getLocalCluster();

        final String clusterID = cluster.getIpAddress();
        final String clusterName = cluster.getName();

        /// Get IP Address
        InetAddress clusterAddress = null;
        try {
            // A cluster address that cannot be resolved aborts the whole cycle, before any IO
            // group or volume is examined.
            clusterAddress = InetAddress.getByName(cluster.getIpAddress());
        } catch (final UnknownHostException exc) {
            HWLog.log.exception( this, "populateElementCatalog() [" + getHardwareLocation() + "]", exc );
            return false;
        }

        chCluster = new SVCCluster( cluster.getName(), cluster.getAlias(), clusterAddress);

        // Create Element for the cluster
        final Element clusterElement =
            SVCElementCreator.getDefault().createClusterElement( getHardwareClient(), chCluster );
        if (!clusterElements.containsKey(clusterElement.getElementID())) {
            clusterElements.put( clusterElement.getElementID(), clusterElement );
        }

        HWLog.log.trace( this, "populateElementCatalog() [" + getHardwareLocation() + "]",
                "cluster element: " + clusterElement.toString());

        // Registered statically in SVCMemoryMap on every cycle, whether or not the cluster is new.
        SVCMemoryMap.addCluster(chCluster);

        // The memory map is shared with other threads. The check-then-add and revive steps must
        // run under its lock so a device is counted as created or revived only once.
        synchronized(memoryMap) {
            if (!memoryMap.containsDevice(chCluster)) {
                memoryMap.addDevice(chCluster);

              //---
              //--- Update the drivers that have names with the IP address of the cluster with the
              //--- the value of the cluster alias
              //---
                if ((clusterID != null) && (!("".equals(clusterID)))) {
                    updateDriversWithClusterID(cluster);
                }

                createdElements.add(clusterElement);

                //---
                //--- Add the cluster instance to the DB, message and send event
                //---
                addClusterSystemToDB(chCluster.getName());
                // Status 2 is sent both when the cluster is added and when it is revived. Status 1
                // is used when it is killed or removed.
                sendDeviceBoxEvent(2, chCluster.getName());
                HWLog.log.message( this, "populateElementCatalog() - " + getHardwareLocation(),
                        new CmdResult("IWNH1038I", new String[] {SVCElementCreator.getDefault().createDeviceElementID(chCluster.getName()),
                                                                 getHardwareLocation()}));
            } else {
                try {
                    //---
                    //--- Revive the device if its dead
                    //---
                    if (!memoryMap.isDeviceAlive(chCluster.getName())) {
                        // The cluster is revived only if it was previously killed. An already-live
                        // cluster is added to neither list.
                        memoryMap.reviveDevice(chCluster.getName());

                        //---
                        //--- Send the cluster event that its online
                        //---
                        sendDeviceBoxEvent(2, chCluster.getName());
                        revivedElements.add(clusterElement);
                        HWLog.log.message( this, "populateElementCatalog() - " + getHardwareLocation(),
                                new CmdResult("IWNH1038I", new String[] {SVCElementCreator.getDefault().createDeviceElementID(chCluster.getName()),
                                                                         getHardwareLocation()}));
                    }
                } catch (final DeviceNotFoundException exc){
                    HWLog.log.exception(this, "populateElementCatalog() - " + getHardwareLocation(),
                                     exc );
                }
            }
        }

        HWLog.log.trace( this, "populateElementCatalog() - " + getHardwareLocation(),
                "Querying for io group information from the SVC..." );

        IOGroupQuery ioGroupQuery = new IOGroupQuery();
        IOGroupQueryResult ioGroupResult = (IOGroupQueryResult)client.executeCommand(ioGroupQuery, IOGroupQueryResult.class);
        final Collection ioGroups = ioGroupResult.getIOGroups();

        // Maps io group names to io groups
        final Map ioGroupNameMap = new HashMap(ioGroups.size());

        SVCIOGroup ioGroup;
        for (final Iterator ii = ioGroups.iterator(); ii.hasNext();) {
            // Create Element for the IO Group and add to the populators map
            IOGroup ig = (IOGroup) ii.next();
            ioGroup = new SVCIOGroup(ig.getID(), ig.getName(), ig.getNodeCount(),
                ig.getVDiskCount(), ig.getHostCount());

            // The recovery IO group and its volumes are never put into the catalog. The name
            // comparison ignores case.
            if ( "recovery_io_grp".equalsIgnoreCase(ioGroup.getName())) {

                HWLog.log.trace( this,
                        "populateElementCatalog() [" + getHardwareLocation() + "]",
                        "Found recovery IO Group - not populating"
                );
                continue;
            }

            // Add to Name Map
            ioGroupNameMap.put(ioGroup.getName(), ioGroup);

            final Element ioGroupElement =
                    SVCElementCreator.getDefault().createIOGroupElement( getHardwareClient(),
                            chCluster, ioGroup);
            // Keeps the first element created for an ID. Later cycles do not replace it.
            if (!ioGroupElementMap.containsKey(ioGroupElement.getElementID())) {
                ioGroupElementMap.put(ioGroupElement.getElementID(), ioGroupElement );
            }

            //---
            //--- Add the ioGroup to the memory map, if its not already there.
            //--- Also set the list of created versus revived
            //---
            synchronized(memoryMap) {
                boolean ioGroupAlreadyExists = false;
                try {
                    // If the lookup throws, the group is treated as new and is added again, and
                    // the error is only traced.
                    ioGroupAlreadyExists = memoryMap.containsIOGroup(chCluster, ioGroup);
                } catch (DeviceMemoryMapException expt) {
                    HWLog.log.trace( this, "populateElementCatalog() - " + getHardwareLocation(),
                            "Exception with containsIOGroup check for " + ioGroup.getName() +
                            " in " + chCluster.getName() + ": " + expt.getMessage() );
                }

                if (!ioGroupAlreadyExists) {
                    try {
                        memoryMap.addIOGroup(chCluster, ioGroup);
                    } catch (DeviceMemoryMapException e) {
                        HWLog.log.exception(this, "populateElementCatalog() - " + getHardwareLocation(),
                                       e);
                    }
                    // The element is reported as created even if addIOGroup failed and only logged
                    // an exception.
                    createdElements.add(ioGroupElement);
                } else if (killedElements.contains(ioGroupElement)) {
                    //---
                    //--- If the io group is in the killed list of elements, move it over
                    //--- to the revived list of elements
                    //---
                    killedElements.remove(ioGroupElement);
                    revivedElements.add(ioGroupElement);
                }
            }
        }


        //---
        //--- Query all vdisks from the server.
        //---
        final Map vdiskElements = new HashMap(INITIAL_VOLUME_CONTAINER_SIZE);
        HWLog.log.trace( this, "populateElementCatalog() - " + getHardwareLocation(),
                       "Querying for vdisk information from the SVC..." );

        VDiskQuery vdiskQuery = new VDiskQuery();
        VDiskQueryResult vdiskResult = (VDiskQueryResult)client.executeCommand(vdiskQuery, VDiskQueryResult.class);
        final Collection vdisks = vdiskResult.getVDisks();

        HWLog.log.trace( this, "populateElementCatalog() - " + getHardwareLocation(),
                       "Found " + vdisks.size() + " vdisks..." );

        SVCVDisk vdisk;
        for (Iterator ii = vdisks.iterator(); ii.hasNext(); ) {
            // Create Element for the VDisk and add to the populators map
            VDisk vd = (VDisk) ii.next();
            vdisk = new SVCVDisk(vd.getId(), vd.getName(), vd.getCapacity());

            // Skip volumes on the recovery IO Group
            if ("recovery_io_grp".equalsIgnoreCase(vd.getIoGroupName())) {

                HWLog.log.trace( this,
                        "populateElementCatalog() [" + getHardwareLocation() + "]",
                        "Found volume on recovery IO Group - not populating"
                );
                continue;
            }

            // Get IO Group by name
            ioGroup = (SVCIOGroup) ioGroupNameMap.get(vd.getIoGroupName());


            final Element volumeElement =SVCElementCreator.getDefault().createVDiskElement(getHardwareClient(), chCluster, ioGroup, vdisk);
            // Only records the element if its ID is absent, so the equals check below compares
            // against whatever was stored first.
            if (!volumeElementMap.containsKey(volumeElement.getElementID())) {
                volumeElementMap.put(volumeElement.getElementID(), volumeElement);
            }
            // Every volume reported by this query, used as the live set when looking for removed
            // volumes.
            vdiskElements.put(volumeElement.getElementID(), volumeElement);

            //---
            //--- Add the volume to the memory map, if its not already there.
            //--- Also set the list of created versus revived
            //---
            synchronized(memoryMap) {
                boolean volumeAlreadyExists = false;
                try {
                    volumeAlreadyExists = memoryMap.containsVolume(chCluster, ioGroup, vdisk);
                } catch (DeviceMemoryMapException e) {
                    HWLog.log.exception(this, "populateElementCatalog() - " + getHardwareLocation(),
                                   e);
                }


                if (!volumeAlreadyExists) {
                    try {
                        memoryMap.addVolume(chCluster, ioGroup, vdisk);
                    } catch (DeviceMemoryMapException e) {
                        HWLog.log.exception(this, "populateElementCatalog() - " + getHardwareLocation(),
                                       e);
                    }
                    // A volume new to the memory map is reported as created even if addVolume
                    // failed.
                    createdElements.add(volumeElement);
                }

                //---
                //--- Have we already added the volume to the EC ? If so dont set it on
                //--- the list of volumes to add.
                //---
                final Element checkedElement = (Element)volumeElementMap.get(volumeElement.getElementID());
                // A differing stored element, for example after a capacity change, is replaced.
                // The volume is then listed as created once, with the contains check preventing a
                // duplicate.
                if (!volumeElement.equals(checkedElement)) {
                    volumeElementMap.put(volumeElement.getElementID(), volumeElement);

                    if (!createdElements.contains(volumeElement)) {
                        createdElements.add(volumeElement);
                    }
                }
            }
        }

        //---
        //--- Now lets see if any volumes might have been removed
        //---
        for (Iterator iter = Arrays.asList(checkForRemovedElements(volumeElementMap, vdiskElements)).iterator(); iter.hasNext(); ) {
            killedElements.add(iter.next());
        }

        //---
        //--- Counter so we can see what is going on
        //---
        HWLog.log.debug( this, "populateElementCatalog() [" + getHardwareLocation() + "]",
                         "Found " + killedElements.size() + " elements to remove");

        return true;
    }

    /**
     * @see com.ibm.csm.server.hw.ElementCatalogPopulator#removeFromBitmap(com.ibm.csm.common.Element)
     */
    protected void removeFromBitmap( final Element elementToRemove ) {

        final String deviceNickName = elementToRemove.getNickname();
        // Only device box elements affect the memory map. Removing IO group or volume elements
        // leaves it unchanged.
        if (elementToRemove.getBaseType().equals(SVCECConstants.deviceBoxConstant())) {
            SVCMemoryMap memoryMap = getMemoryMap();
            if (memoryMap != null) {
                if (deviceNickName != null) {
                    // A device with a null nickname is silently left in the map and no event is
                    // sent.
                    memoryMap.removeDevice(deviceNickName);

                    //---
                    //--- Send the cluster event that its offline
                    //---
                    sendDeviceBoxEvent(1, deviceNickName);


                    //---
                    //--- For logging, make sure that this entry matches the ID in the storage config panels
                    //---
                    Element deviceToLogElement = createElement(getHardwareClient(), deviceNickName);

                    HWLog.log.message( this, "removeFromBitmap(Element)", "IWNH1037E",
                                     new String[] {deviceToLogElement.getElementID(),
                                                   getHardwareLocation()});

                }
            }
        }
    }

   /**
    * @see com.ibm.csm.server.hw.ElementCatalogPopulator#resetInitialization()
    */
   protected void resetInitialization() {

       hasInitialized = false;
   }

    /*--------------------------------------------------------------------------
     * End of Abstract Methods Implementation
     *--------------------------------------------------------------------------*/

    protected void specificElementCatalogEvent() {

    }

    /**
     * @see com.ibm.csm.server.hw.ElementCatalogPopulator#specificRefresh()
     */
    protected void specificRefresh() {

    }

    /**
     * @see com.ibm.csm.server.hw.ElementCatalogPopulator#specificReinitialize()
     */
    protected void specificReinitialize() {

        resetInitialization();
    }

    /**
     * @see com.ibm.csm.server.hw.ElementCatalogPopulator#specificStopThread()
     */
    protected void specificStopThread() {

    }

    /**
     * @see com.ibm.csm.server.hw.ElementCatalogPopulator#threadName()
     */
    protected String threadName() {
        return "SVCCLIElementCatalogPopulator";
    }

    /**
     * Kill all devices that are not already dead
     * @param memoryMap
     * @param killedElements
     */
    private final void killDevices(final SVCMemoryMap memoryMap, final List killedElements) {

        // Holds the memory map lock for the whole sweep so no device is revived while others are
        // being killed.
        synchronized(memoryMap) {
            final String[] deviceBoxElements = memoryMap.getAllDevices();

            //---
            //--- The connectivity are now down. Disable all devices that
            //--- are not already disabled
            //---
            int size = deviceBoxElements.length;
            for (int i = 0; i < size; i++) {
                try {
                    // Devices that are already dead are skipped, so repeated outages do not resend
                    // events or add duplicate killed entries.
                    if (memoryMap.isDeviceAlive(deviceBoxElements[i])) {

                        // The offline event (status 1) is sent before the device is marked dead in
                        // the map.
                        sendDeviceBoxEvent(1, deviceBoxElements[i]);
                        memoryMap.killDevice(deviceBoxElements[i]);

                        //---
                        //--- For logging, make sure that this entry matches the ID in the storage config panels
                        //---
                        Element deviceToLogElement = createElement(getHardwareClient(), deviceBoxElements[i]);
                        HWLog.log.message( this, "killDevices()", "IWNH1037E",
                                         new String[] {deviceToLogElement.getElementID(),
                                                       getHardwareLocation()});
                        killedElements.add(deviceToLogElement);
                    }
                } catch (final DeviceNotFoundException exc) {
                    HWLog.log.exception(this, "killDevices()", exc );
                }
            }
        }
    }

    /**
     * Sends a DeviceBoxEvent for the given deviceBoxName
     * @param deviceBoxStatus int status of device box
     * @param deviceBoxName name of device box
     */
     private void sendDeviceBoxEvent(int deviceBoxStatus, String deviceBoxName) {

         HWLog.log.entry( this, "sendDeviceBoxEvent(int, String)", "deviceBoxName: " + deviceBoxName);
         final String deviceID = SVCElementCreator.getDefault().createDeviceElementID(deviceBoxName);
         HWLog.log.trace( this, "sendDeviceBoxEvent", "deviceID: " + deviceID);


         // The cluster element is looked up by device ID, and getInternalName is called on it with
         // no null check.
         Element clusterElement = SVCElementCreator.getClusterElement(deviceID);
         HWLog.log.trace( this, "sendDeviceBoxEvent", "deviceInteralname: " + clusterElement.getInternalName());
         HWLog.log.trace( this, "sendDeviceBoxEvent", "deviceBoxStatus: " + deviceBoxStatus );
         final DeviceBoxEvent dbe = new DeviceBoxEvent( deviceBoxStatus,
                                                       SVCECConstants.deviceTypeConstant(),
                                                       deviceID, clusterElement.getInternalName());


         // Events go through the client's StateMonitor, so this must not run before the monitor
         // exists.
         getHardwareClient().getStateMonitor().sendEvent(dbe);
     }

   /**
    * Create a Device Box Element with an empty nickname
    * @param hwClient
    * @param deviceBoxName
    * @return
    */
   protected static Element createElement( final HardwareClient hwClient,
                                           final String deviceBoxName) {
       // Nickname is the empty string and the parent ID is empty, so this is a top-level device
       // box.
       final Element element = new Element( getElementID(deviceBoxName),
                                            getParentElementID(),
                                            "",
                                            SVCECConstants.deviceBoxConstant(),
                                            SVCECConstants.deviceTypeConstant(),
                                            true, //-- isDeployed
                                            -1L,
                                            null );

       element.setSiteLocationID( hwClient.getSiteLocationID() );
       return element;
   }

    /**
     * Create a Device Box Element
     * @param deviceBoxName
     * @param deviceNickname
     * @return
     */
    protected Element createElement(String deviceBoxName, String deviceNickname) {
        return createElement( getHardwareClient(), deviceBoxName, deviceNickname );
    }

    protected static Element createElement(
        final HardwareClient hwClient, final String deviceBoxName, String nickname) {

        // A null nickname falls back to the element ID itself.
        if (nickname == null) {
            nickname = getElementID(deviceBoxName);
        }

        final Element element = new Element( getElementID(deviceBoxName),
                                           getParentElementID(),
                                           nickname,
                                           SVCECConstants.deviceBoxConstant(),
                                           SVCECConstants.deviceTypeConstant(),
                                           true, //-- isDeployed
                                           -1L,
                                           null );

        element.setSiteLocationID( hwClient.getSiteLocationID() );
        return element;
    }

    /**
    * Create an IO Group element for SVC cluster deviceBoxName and ioGroupName
    * @param deviceBoxName
    * @param ioGroupName
    * @param nickname
    * @return
    */
   protected Element createElement(final String deviceBoxName, final String ioGroupName, String nickname) {

       if (nickname == null) {
           // The IO group ID has the layout type, ioGroup constant, box name, group name, each
           // joined by SEPARATOR. A null nickname falls back to it.
           nickname = getElementID(deviceBoxName, ioGroupName);
       }
       String elementID = getElementID(deviceBoxName, ioGroupName);
       // The parent is the device box ID for this cluster. The same string also goes in the parent
       // box slot via the CIM populator's getElementID.
       final Element element = new Element(
               elementID,
               getParentElementID(deviceBoxName),
               nickname,
               SVCECConstants.ioGroupConstant(),
               SVCECConstants.deviceTypeConstant(),
               true, // isDeployed
               -1L,
               null,
               null,
               SVCElementCatalogPopulator.getElementID( deviceBoxName ),
               null,
               elementID // internal name
       );


       element.setSiteLocationID( getHardwareClient().getSiteLocationID() );
       return element;
   }

   /**
    * Get the IO Group Element ID for the given deviceBoxName and ioGroupName
    * @param deviceBoxName
    * @param ioGroupName
    * @return
    */
   protected String getElementID(String deviceBoxName, String ioGroupName) {
      StringBuffer sb = new StringBuffer();
      sb.append(SVCECConstants.deviceTypeConstant()).append(SEPARATOR);
      sb.append(SVCECConstants.ioGroupConstant()).append(SEPARATOR);
      sb.append(deviceBoxName).append(SEPARATOR);
      sb.append(ioGroupName);

      return sb.toString();
   }

   /**
    * Get the parent element id
    * @return
    */
   protected static String getParentElementID() {

       // Device boxes have no parent. An empty string marks the top level.
       return "";
   }

    /**
     * Get the device Region Parent ID
     * @param deviceName Cluster Name
     * @return Parent ID
     */
    protected String getParentElementID(String deviceName) {

        StringBuffer sb = new StringBuffer();
        sb.append(SVCECConstants.deviceTypeConstant()).append(SEPARATOR);
        sb.append(SVCECConstants.deviceBoxConstant()).append(SEPARATOR);
        sb.append(deviceName);

        return sb.toString();
    }

   /**
   * Creates a SAN Volume Controller volume element for the supplied volume identification.
   * @param identification id
   * @param vdiskElementName element name
   * @return new element
   */
   protected final Element createElement( final SVCVolumeIdentification identification,
                                          final String vdiskElementName  ) {

      // The element ID and the internal name are both identification.toString(). The parent is the
      // owning IO group, and the box is the system's device box.
      final Element element = new Element(
                    // Element ID
            identification.toString(),
                    // Parent Element ID
            getParentElementID(identification),
                    // name
            vdiskElementName,
                    // element type
            SVCECConstants.volumeConstant(),
                    // base type
            SVCECConstants.deviceTypeConstant(),
                    // is deployed
            true,
            identification.getCapacity(),
            identification.getCapacityUnit(),
            null,
			        // parent box id
            SVCElementCatalogPopulator.getElementID( identification.getSystemName() ),
			        // lss
            "FIXEDBLK",
			        // internal name
            identification.toString()
        );

      element.setSiteLocationID( getHardwareClient().getSiteLocationID() );
      return element;
   }

   /**
     * Get the device Region Parent ID
     * @param sysID
     * @return
     */
    protected final String getParentElementID( final SVCVolumeIdentification sysID ) {
        // This must match the IO group ID layout in getElementID(String, String), so a volume
        // points at its IO group element.
        final StringBuffer sb = new StringBuffer();
        sb.append( SVCECConstants.deviceTypeConstant() ).append( SEPARATOR );
        sb.append( SVCECConstants.ioGroupConstant() ).append( SEPARATOR );
        sb.append( sysID.getSystemName() ).append( SEPARATOR );
        sb.append( sysID.getIOGroup() );

        return sb.toString();
    }

    /**
     * Add a Cluster Instance to the database
     * @param clusterName Cluster Name
     */
    private void addClusterSystemToDB(final String clusterName) {

        ServerMappingHelper.addClusterToLocation(clusterName, getHardwareClient().getHardwareLocation());
    }

    /**
     * Return the scheduling interval in seconds (3600 = hourly)
     * @return seconds
     */
    protected int getSchedulingIntervalSecs() {
        // Refresh runs once an hour.
        return 3600;
    }

    /**
     * Iterates over the drivers and updates any that have the name set as the IP address of the cluster
     * with the cluster alias provided.
     * @param cluster
     */
    private void updateDriversWithClusterID(final Cluster cluster) {

        final Collection drivers = SessionDBCmdHandler.findAllDrivers( "%" + cluster.getIpAddress() + "%" );
        if (!(drivers.isEmpty())) {

          HWLog.log.trace( this, "updateDriversWithClusterID() [" + getHardwareLocation() + "]",
                           "Found drivers that need their driver id updated...");

          final DBCmdHandler handler = new DBCmdHandler();
          try {
            // All renames share one transaction. Any failure, including runtime errors, rolls back
            // every driver.
            handler.setAutoCommit(false);

            //---
            //--- Iterate over the drivers and update the consistencygroup string
            //---
              for (final Iterator iter = drivers.iterator(); iter.hasNext(); ) {
                final DriverLocal local = (DriverLocal)iter.next();
                // Replaces every occurrence of the IP in the driver name with the alias.
                final String driverName = local.getDriverName().replace(cluster.getIpAddress(),
                                                                       cluster.getAlias());


                String cgStringValue = "";

                if (local.getHwConsistencyGroupName() != null) {
                    // Strips the "ip:" prefix. A null consistency group name becomes the empty
                    // string.
                    cgStringValue = local.getHwConsistencyGroupName().replace(cluster.getIpAddress() + ":", "");
                }

                // Update Control Info
                final DriverControl info = local.getCgInfo();
                if (info != null) {
                    info.setDrivername(driverName);

                    if (info instanceof SVCBaseDriver) {
                        final SVCBaseDriver svcBaseDriver = (SVCBaseDriver)info;
                        // Each side that equals this IP is renamed, so a driver within one
                        // system has both source and target changed.
                        if (svcBaseDriver.getSourceSystemName().equals(cluster.getIpAddress())) {
                            ((SVCBaseDriver)info).setSourceSystemName(cluster.getAlias());
                        }
                        if (svcBaseDriver.getTargetSystemName().equals(cluster.getIpAddress())) {
                            ((SVCBaseDriver)info).setTargetSystemName(cluster.getAlias());
                        }
                    }
                }

                // Looks up the driver by its old name and writes the new one.
                SessionDBCmdHandler.changeDriver(handler, local.getDriverName(),
                                                          driverName, cgStringValue, info, local.getSessionName(),
                                                          local.getSequenceName());
              }

              handler.commit();
          } catch (final Throwable e) {
              HWLog.log.exception( this, "updateDriversWithClusterID() [" + getHardwareLocation() + "]", e );
              try {
                  handler.rollback();
              } catch (final CSMDBException ce) {
                  HWLog.log.exception( this, "updateDriversWithClusterID() [" + getHardwareLocation() + "]", ce );
              }
          } finally {
              try {
                  // The handler is always closed, even after a rollback.
                  handler.close();
              } catch (final CSMDBException e) {
                  HWLog.log.exception( this, "updateDriversWithClusterID() [" + getHardwareLocation() + "]", e );
              }
		  }
        }
    }

}
