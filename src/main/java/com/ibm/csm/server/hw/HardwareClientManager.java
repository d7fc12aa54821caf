package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.ha.hw.HaHwAddMapping;
import com.ibm.csm.server.ha.hw.HaHwRemoveMapping;
import com.ibm.csm.server.ha.hw.HaHwUpdateMapping;
import com.ibm.csm.server.log.HWLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The HardwareClientManager is responsible for instantiating/starting hardware clients, managing their
 * lifecycles, and mapping devices to hardware clients.
 *
 * This class is abstract as it should only be extended by the specific HWL implementation.
 */
public abstract class HardwareClientManager
    implements IHardwareMapping, IElementDeviceManager, IElementCatalogListener {

    // Variables
    private        Map                       hardwareClients = new Hashtable(); // Contains <String-loc, client>
    /**
     * Stays null after the no-argument constructor until setHardwareLayer is called; the add,
     * update and remove paths dereference it whenever HA is active.
     */
    private        HardwareLayer             hardwareLayer   = null;
    /**
     * Keyed by hardware location; every read and write of this table is made inside a synchronized
     * block on the table itself, separate from the instance lock held by the mapping methods.
     */
    private        Map                       ecCommunicator  = new Hashtable();
    
    /** Default Constructor - Must use setHardwareLayer(HardwareLayer) to set instance variable */
    public HardwareClientManager() { }
    
    /**
     * Creates a new HardwareClientManager
     * @param hardwareLayer the HardwareLayer.
     */
    public HardwareClientManager(HardwareLayer hardwareLayer) {
        // Assigned as given with no null check.
        this.hardwareLayer = hardwareLayer;
    } // End HardwareClientManager(HardwareLayer)
    
    /**
     * Parses a string representation of a site/location ID into an integer value.
     * If the parse fails or the input value is null, it will return 0.
     * @param value the string representation of the ID
     * @return      the parsed ID
     */
    public static final int parseSiteLocationID(String value) {
        // Zero doubles as the result for null or unparsable input, so callers cannot tell "0" from
        // a failed parse.
        int siteId = 0;
        if ( value != null ) {
            try {
                siteId = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // The format error is logged and swallowed so the method never throws; for example
                // "12a" returns 0.
                HWLog.log.exception("HardwareClientManager", "parseSiteLocationID(String)", e);
            }
        }
        
        return siteId;
    } // End parseSiteLocationID(String)
    
    /**
     * Creates a new Hardware Client at the specified location, if the HWC at that
     * location does not already exist.  If it does already exist, an error will occur.
     * When creating a new Hardware Client, this method calls the abstract method
     * startHardwareClient.  Any exception that occurs from that call will be
     * the result of this method.
     *
     * NOTE: This method also handles HAM distribution.
     * 
     * @param     deviceParms
     *            an array of parms that are needed to configure and create a Hardware Client. The
     *            first index of the array should ALWAYS be the device location. 
     *            Acceptable locations will be determined by each implementation.
     *            
     * @return    a Server Mapping Result contianing the results of the add.
     */
    public final synchronized ServerMappingResult addHardwareMapping(String[] deviceParms) {
        // Storage Variable
        ServerMappingResult result = null;
        
        // Rejected before index 0 is read, so an empty array gets a parameter error rather than an
        // ArrayIndexOutOfBoundsException.
        if (deviceParms == null || deviceParms.length == 0) {
            return new ServerMappingResult("IWNH1210E", new String[] { "deviceParms" });
        } // End if
        
        // Check to make sure that the hardware client does not already exist
        if (hardwareClients.containsKey(deviceParms[0])) {
            // If here, the hardware client already exists.
            return new ServerMappingResult("IWNH1201E", new String[] { deviceParms[0] });
        } // End if
        
        // The client is stored only if startHardwareClient returns normally; on any failure
        // nothing is added and no HA message goes to the peer.
        try {
            // Start new Hardware Client
            hardwareClients.put(deviceParms[0], startHardwareClient(deviceParms));
        } catch (ClientStartupException e1) {
            // The startup exception's own message key and inserts become the result, so the caller
            // sees the subclass's specific reason.
            result = new ServerMappingResult(e1.hwMessage(), e1.messageInserts());
            
            return result;
        } catch (Throwable e) {
            // The logged method name differs from this method's name; any other failure, including
            // Errors, is reduced to a generic result code with no inserts.
            HWLog.log.exception(this, "createHardwareClient(String[])", e);
            result = new ServerMappingResult("IWNH9999E", new String[0]);
            
            return result;    
        } // End try
        
        HWLog.log.trace(this, "addHardwareMapping(String[])", "Hardware client started for " + deviceParms[0]);
        
        // Send hwMapping cmd to peer
        HaManager ham = CSM.getHaManager();
        // The peer is told only after the local start succeeded, so it never replays an add that
        // failed here.
        if (ham.isActive()) {
            // The full parameter array is forwarded, so the peer can rebuild the same client from
            // it.
            ham.sendHwMappingCmd(new HaHwAddMapping(this.hardwareLayer.getHardwareLayerDeviceType(),
                    deviceParms));
        }
        
        return new ServerMappingResult("IWNH1612I", new String[] { deviceParms[0] });
    } // End addHardwareMapping(String[])
    
    /**
     * <p>Syncronized implementation of updateHardwareMapping.</p>
     *
     * <p>Handles the backside logic of moving the client to a potentially supplied new location,
     * calling the actual update, and handling the HaHwMapping message.</p> 
     *
     * <p>NOTE: When subclassing to create a new HardwareClientManager, override
     * checkForNewServerLocation(String[]) to return a new location if needed
     * or null if one was not supplied.</p>
     *
     * @param locationToUpdate the key to the existing client to find that needs its settings updated
     * @param inputParms       the array of update parameters
     *
     * @return ServerMappingResult :
     *          <ul>
     *          <li><code>IWNH1205E</code> Hardware client does not exist</li>
     *          <li>otherwise the result of the client's settings update</li>
     *          </ul>
     */
    public final synchronized ServerMappingResult updateHardwareMapping
        (String                      locationToUpdate,
         String[]                    inputParms) {
        // Storage Variable
        ServerMappingResult result = null;
        // The lookup and any re-keying run under the instance lock, so concurrent add and remove
        // calls cannot interleave with the move.
        HardwareClient      hwC    = (HardwareClient) hardwareClients.get(locationToUpdate);
        
        // If the hardware client doesnt already exist, return an error
        if (hwC == null) {
            return new ServerMappingResult("IWNH1205E", new String[] { locationToUpdate });
        } // End if
        
        /**
         * If we reach here, then the location uniquely identifies a hardware client.  Now
         * we just need to check and see if a new location was passed in.  If so, then the
         * client is moved to the new location key.
         */
        // NOTE: The subclass needs to decide what server location is, hence the overriden method to allow different implmentaions
        String  newLocation     = checkForNewServerLocation(inputParms);
        
        // The new key is not checked against existing entries, so a client already stored under
        // newLocation is replaced in the map.
        if (newLocation != null) {
            // Removing before putting keeps the client under a single key even when the old and
            // new locations differ.
            hardwareClients.remove(locationToUpdate);
            hardwareClients.put(newLocation, hwC);
            // Now that the client has been put, make the change to the 
            // location of the client itself.
            hwC.setHardwareLocation(newLocation);
            
            // Two messages are logged, first with the old location and then with the new one.
            HWLog.log.message(this, "updateHardwareMapping", "IWNH0007I", new String[] { locationToUpdate });
            HWLog.log.message(this, "updateHardwareMapping", "IWNH0002I", new String[] { newLocation });
        }
        
        // Now update the settings
        result = hwC.updateHardwareClientSettings(inputParms);
            
        // HA replication depends on the result type being non-zero; a zero result is returned
        // without notifying the peer, even if the key was already moved above.
        if (result.getResultType() != CmdResult.INFO_RESULT) {
           // Send hwMapping cmd to peer
           HaManager ham = CSM.getHaManager();
           if (ham.isActive()) {
               // The peer receives only inputParms, not locationToUpdate, so the update parameters
               // must carry whatever the peer needs to find the client.
               ham.sendHwMappingCmd(new HaHwUpdateMapping(this.hardwareLayer.getHardwareLayerDeviceType(),
                       inputParms));
           }
        }
        
        return result;
    } // End updateHardwareMapping(String, String[])
    
    /**
     * Determines whether the incoming inputParms has a "new" ServerLocation, and
     * if so, returns that new location.
     *
     * @param inputParms the update parms sent into the update command
     *
     * @return a new location that needs to replace the old ServerLocation,
     *         or null if one was not supplied
     */
    protected abstract String checkForNewServerLocation(String[] inputParms);
    
    /**
     * <p><b>NOT USED IN THIS IMPLEMENTATION</b></p>
     *
     * Always returns an error result; use updateHardwareMapping(String, String[]) instead.
     *
     * @param parms the update parameters
     */
    public ServerMappingResult updateHardwareMapping(String[] parms) {
        // This overload always fails; it is not synchronized and never touches the map.
        return new ServerMappingResult("IWNH1006E", new String[] { "HardwareClientManager.updateHardwareMapping" });
    }
    
    /**
     * Removes a Hardware Client at the specified location.  You should only call
     * this method after you are sure that all devices mapped to the 
     * specified location are permanently mapped to another location or they
     * no longer exist.
     *
     * NOTE: This method also handles HAM distribution.
     * 
     * @param     location 
     *            the location of the Hardware Client to remove.
     *            
     * @return    a Server Mapping Result that indicates the results of the removal.
     */
    public final synchronized ServerMappingResult removeHardwareMapping(String location) {
        // Removing before stopping means lookups no longer see the client while it shuts down.
        HardwareClient hwc = (HardwareClient)hardwareClients.remove(location);
        if (hwc != null) {
            // The client is stopped with true here, while shutDown passes false.
            hwc.stopClient(true);
            
            // Lock order here is the instance lock then ecCommunicator; elementUpdate takes only
            // the ecCommunicator lock, so the two cannot deadlock against each other.
            synchronized (ecCommunicator) {
                // The communicator is looked up by the client's own location, which matches the
                // removed key after a move in updateHardwareMapping.
                ElementCatalogCommunicator ecc = (ElementCatalogCommunicator)ecCommunicator.remove(hwc.getHardwareLocation());
                if (ecc != null) {
                    ecc.gracefulShutdown();
                }
            }    
        }
        
        // Send hwMapping cmd to peer
        HaManager ham = CSM.getHaManager();
        // The peer is notified even when no client existed at the location, so removal is
        // replicated regardless of the outcome here.
        if (ham.isActive()) {
            ham.sendHwMappingCmd(new HaHwRemoveMapping(this.hardwareLayer.getHardwareLayerDeviceType(),
                    location));
        }
        
        // A success result is returned even when the location was never mapped.
        return new ServerMappingResult("IWNH1614I", new String[] { location });
    } // End removeHardwareMapping(String)
    
    /**
     * Simply creates and starts a new HardwareClient instance at the requested location,
     * validating all of the incoming parms and throwing a "report-able" exception if any
     * of them fail
     *
     * @param parms a new client's (location + all necessary params) installation string data
     * 
     * @return a newly created client instance
     * 
     * @throws ClientStartupException containing any messages from the various failure points
     */
    protected abstract HardwareClient startHardwareClient
        (String[]          parms)
        throws ClientStartupException;
    
    /**
     * Returns the hardware client that manages the specified server
     *
     * @param     location
     *            the server/location for which to retrieve the Hardware Client.
     *
     * @return    the Hardware Client that was created to manage the given location.
     *                                        
     *            If there is no Hardware Client mapped to the given location, null will be returned.
     */
    public final HardwareClient getHardwareClient(String location) {
        // This method is not synchronized and relies on the Hashtable's own locking for the single
        // get.
        HardwareClient hwClient = null;
        
        // A Hashtable throws NullPointerException on a null key, so this check runs before the
        // lookup.
        if(location == null) return null;
        
        // Check to make sure that the Hardware Client exists
        try {
            // With the null check above, this catch is not reached through the key; it only guards
            // against exceptions raised inside get.
            hwClient = ((HardwareClient)hardwareClients.get(location));
        } catch (NullPointerException e) {
            HWLog.log.error(this, "getHardwareClient(String)", "NullPointerException occured trying to get the HW client for " + location + ": " + e.getMessage());
            HWLog.log.exception(this, "getHardwareClient(String)", e);
        }
        
        // A missing client is logged as an error on every miss, not only in exceptional cases.
        if (hwClient == null && location != null) {    
            // If here, no Hardware Client was found to be mapped to the given server.
            HWLog.log.error(this, "getHardwareClient(String)", "The hardware client returned for the server location " + location + " is null");
            return null;
        } // End if
        
        return hwClient;
    } // End getHardwareClient(String)
    
    /**
     * Return the Hardware Client that is currently managing the given device.
     * If no mapped client is running and managing the device, the first existing
     * client among the mapped locations is returned.
     *
     * @param  location
     *         the location for which to retrieve the Hardware Client.
     *
     * @return the Hardware Client for the given location, or null
     *         if no Hardware Client exists at any of its server locations.
     */
    public final HardwareClient getHardwareClient (DeviceServerMapping location) {
        // This holds the first existing client and serves as the fallback when none is both
        // running and managing the device.
        HardwareClient hwC = null;
    
        // Check for null device
        if (location == null) {
            HWLog.log.fatal(this, "getHardwareClient(DeviceServerMapping)", "Location param was null");
            return null;
        } else if (location.getServerLocation() == null) {
            HWLog.log.fatal(this, "getHardwareClient(DeviceServerMapping)", "Server location array was null");
            return null;
        }
        
        // Loop through all possible server mappings, looking for one that is running and
        // owns this device
        int length = location.getServerLocation().length;
        // Order matters: the earliest listed location wins both the live match and the fallback.
        for ( int i = 0; i < length; i++) {
            // Null entries are skipped because a Hashtable lookup with a null key would throw.
            if (location.getServerLocation()[i] == null)                  
                continue;
            
            HardwareClient curClient;
            try {
                curClient = (HardwareClient)hardwareClients.get(location.getServerLocation()[i]);
            } catch (NullPointerException e) {
                HWLog.log.error(this, "getHardwareClient(DeviceServerMapping)", "NullPointerException occured trying to get the HW client for " + location.getServerLocation()[i] + ": " + e.getMessage());
                HWLog.log.exception(this, "getHardwareClient(DeviceServerMapping)", e);
                continue;
            }
            
            if (curClient == null) {    
                // If here, no Hardware Client was found to be mapped to the given server.
                HWLog.log.error(this, "getHardwareClient(DeviceServerMapping)", "The hardware client returned for the server location " + location.getServerLocation()[i] + " is null");
            } else {
                // Remember the first existing client as a fallback
                if (hwC == null) {
                    hwC = curClient;
                }
                // Take first hardware client that is alive
                if (curClient.isRunning() && curClient.isManagingDevice(location.getDeviceName())) {
                    return curClient;
                }
            }
        }
        
        // The result is null only when no listed location has any client at all.
        if ( hwC == null ) {
            HWLog.log.error(this, "getHardwareClient(DeviceServerMapping)", "No hardware client was found in the HWL for location " + location.toString());
        }
        
        return hwC;
    }
    
    /**
     * Returns a DeviceServerMapping that maps the device given by
     * the input name to a list of possible locations on which the
     * name could be enumerated
     *
     * @return a newly created mapping as detailed above
     */
    public final DeviceServerMapping getClientMapping (String deviceName) {
        
        // A blank name returns an empty mapping that keeps the original name, which may be null.
        if ( deviceName == null || deviceName.trim().length() == 0 ) {
            return new DeviceServerMapping(new String[0], deviceName);
        }
        
        // Capacity is the client count, the most locations that can match.
        List location = new ArrayList(hardwareClients.size());
        
        // The values view is iterated without the instance lock; a Hashtable view iterator is
        // fail-fast if the map changes during the loop.
        Iterator iter = getHardwareClientIterator();
        while ( iter.hasNext() ) {
            HardwareClient hwC = (HardwareClient)iter.next();
            // Only running clients that manage the device are listed, which is stricter than the
            // fallback in getHardwareClient.
            if ( hwC.isRunning() && hwC.isManagingDevice(deviceName) ) {
                location.add(hwC.getHardwareLocation());
            }
        }
        
        return new DeviceServerMapping((String[])location.toArray(
                new String[location.size()]), deviceName);
    }
    
    /**
     * Handles new devices found during enumeration
     *
     * @param hardwareLocation the hardware component that
     *                    updated the device catalog
     * @param adds contains devices that were added
     * @param revives contains devices that were revived
     * @param kills contians devices were marked as dead
     * @param destroys contains device that were removed
     */
    public final void elementUpdate (String hardwareLocation, List adds, List revives, List kills, List destroys) {        
        // Skip the updates when HA does not allow this side to process them
        HaManager ham = CSM.getHaManager();
        
        // A null HaManager is treated as permission to process. The list sizes are read here, so
        // all four lists must be non-null.
        if (ham != null && !ham.canLocalProcessUpdates()) {
            HWLog.log.warning(this, "elementUpdate()", 
                    new StringBuffer("Unable to run EC updates since updates are disabled due to HA: ")
                    .append("elements=(add=").append(adds.size()).append(", ")
                    .append("revive=").append(revives.size()).append(", ")
                    .append("kill=").append(kills.size()).append(", ")
                    .append("destroy=").append(destroys.size())
                    .append(")")
                    .toString());
            return;
        }
    
        // Queue the updates on the communicator for this location, creating it if needed
        synchronized (ecCommunicator) {
            ElementCatalogCommunicator ecc = (ElementCatalogCommunicator)ecCommunicator.get(hardwareLocation);
            if (ecc == null) {
                // Communicators are created lazily on the first update and live until their client
                // is removed or shutDown runs.
                ecc = new ElementCatalogCommunicator(hardwareLayer, hardwareLocation);
                ecCommunicator.put(hardwareLocation, ecc);
                HWLog.log.debug(this, "elementUpdate(String,List,List,List,List)", "New EC Communicator created for hardwareLocation " + hardwareLocation);
            }
            
            HWLog.log.info(this, "elementUpdate(String,List,List,List,List)", 
                        "(" + hardwareLocation + ") Sending EC Updates:  " +
                        "elements=(add=" + adds.size() + ", " +
                        "revive=" + revives.size() + ", " +
                        "kill=" + kills.size() + ", " +
                        "destroy=" + destroys.size() + ")");
            
            ecc.addToQueue(adds, revives, kills, destroys);
        }    
    } // End elementUpdate(String, List, List, List, List)
    
    /**
     * Shuts down the hardware clients.
     */
    protected final void shutDown() {
        // Shutdown is neither synchronized nor locked on ecCommunicator, so concurrent add or
        // remove calls can break these iterations.
        Iterator iParent = hardwareClients.values().iterator();
        
        while (iParent.hasNext()) {
            HardwareClient curClient = (HardwareClient)iParent.next();
            // Each client is stopped in its own try, so one failure does not stop the rest from
            // shutting down.
            if (curClient == null) continue;
            try {
                // Clients are stopped with false, unlike removeHardwareMapping which passes true,
                // and the maps are not cleared afterwards.
                curClient.stopClient(false);
            } catch (Exception e1) {
                HWLog.log.error(this, "shutDown()", "UNEXPECTED EXCEPTION: " +
                                "Unable to shut down a Hardware Client at " +
                                curClient.getHardwareLocation() + 
                                ": " + e1.getMessage());
                HWLog.log.exception(this, "shutDown()", e1);
            }
        }
        
        // Communicators are stopped only after all clients, with stopThread rather than the
        // gracefulShutdown used on removal.
        Iterator iter = ecCommunicator.values().iterator();
        while (iter.hasNext()) {
            ElementCatalogCommunicator ecc = (ElementCatalogCommunicator)iter.next();
            try {
                ecc.stopThread();
            } catch (Exception e1) {
                HWLog.log.error(this, "shutDown()", "UNEXPECTED EXCEPTION: " +
                                "Unable to shut down the EC Communicator at " +
                                ecc.toString() + 
                                ": " + e1.getMessage());
                // The exception is logged under the elementCatalogEvent() method name.
                HWLog.log.exception(this, "elementCatalogEvent()", e1);
            }
        }
    } // End shutDown()
    
    /**
     * Handles the Element Catalog Event to access any user defined
     * update action.
     */
    public final synchronized void elementCatalogEvent() {
        // Runs under the instance lock, so mapping changes cannot alter the client map during the
        // walk; communicator iteration does not hold the ecCommunicator lock.
        Iterator iParent = hardwareClients.values().iterator();
        
        while (iParent.hasNext()) {
            // Unlike shutDown there is no null check here; a Hashtable cannot hold null values, so
            // none is needed.
            HardwareClient curClient = (HardwareClient)iParent.next();
            try {
                curClient.elementCatalogRefresh();
            } catch (Exception e1) {
                HWLog.log.error(this, "elementCatalogEvent()", "UNEXPECTED EXCEPTION: " +
                                "Unable to invoke Element Catalog refresh for the Hardware Client at " +
                                curClient.getHardwareLocation() + 
                                ": " + e1.getMessage());
                HWLog.log.exception(this, "elementCatalogEvent()", e1);
            }
        }
        
        Iterator iter = ecCommunicator.values().iterator();
        while (iter.hasNext()) {
            ElementCatalogCommunicator ecc = (ElementCatalogCommunicator)iter.next();
            try {
                ecc.elementCatalogEvent();
            } catch (Exception e1) {
                HWLog.log.error(this, "elementCatalogEvent()", "UNEXPECTED EXCEPTION: " +
                                "Unable to invoke Element Catalog refresh for the EC Communicator at " +
                                ecc.toString() + 
                                ": " + e1.getMessage());
                HWLog.log.exception(this, "elementCatalogEvent()", e1);
            }
        }
    } // End elementCatalogEvent()
    
    /**
     * Gets the iterator for the hardware clients.
     * @return the iterator
     */
    protected final Iterator getHardwareClientIterator() {
        return hardwareClients.values().iterator();
    } // End getHardwareClientIterator()
    
    /**
     * Gets the HardwareLayer.
     * @return the hardware layer
     */
    protected final HardwareLayer getHardwareLayer() {
        return hardwareLayer;
    } // End getHardwareLayer()
    
    /**
     * Sets the HardwareLayer
     * @param hardwareLayer the hardware layer to be set
     */
    protected final void setHardwareLayer(HardwareLayer hardwareLayer) {
        this.hardwareLayer = hardwareLayer;
    } // End setHardwareLayer(HardwareLayer)
} // End HardwareClientManager
