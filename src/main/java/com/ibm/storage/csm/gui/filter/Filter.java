package com.ibm.storage.csm.gui.filter;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.storage.csm.gui.hw.SVCStorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDeviceHandler;
import com.ibm.storage.csm.gui.hw.Volume;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;
import com.ibm.storage.csm.gui.hw.results.HWRawQueryResult;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.table.AddCopySetTable;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 *  The Filter class filters our unavailable/incompatible volumes,
 *  devices, etc. based on the information in the information hashtable
 *  included with the Filter instance
 *  and available HW. The filter is used by other classes implementing illegal
 *  target prevention.
 */
public abstract class Filter {
    
    protected Logger log = LoggerFactory.getLogger("ServletLogger", this.getClass());
    
    // Constants used to identify the incoming hash table key
    public static final String HOST1            = "H1";
    public static final String HOST2            = "H2";
    public static final String HOST3            = "H3";

    public static final String TARGET1          = "T1";
    public static final String TARGET2          = "T2";
    public static final String TARGET3          = "T3";

    public static final String JOURNAL1         = "J1";
    public static final String JOURNAL2         = "J2";
    public static final String JOURNAL3         = "J3";
    
    public static final String INTERMEDIATE1    = "I1";
    public static final String INTERMEDIATE2    = "I2";
    public static final String INTERMEDIATE3    = "I3";

    // Constants used to identify values stored in the information hashtable
    public static final String ROLE_KEY         = "role";
    public static final String DEVICE_TYPE_KEY  = "devicetype";
    public static final String SESSION_KEY      = "session";

    public static final String DEVICE_ID_KEY    = "deviceid";
    public static final String SUBSYSTEM_ID_KEY = "subsystemid";

    public static final String CAPACITY_KEY     = "capacity";
    public static final String CAPACITY_TYPE_KEY= "capacity_type";
    public static final String VOLUME_TYPE      = "volume_type";

    public static final String SEQUENCE_KEY     = "sequence_info";
    public static final String LOCATION_KEY     = "location";

    /**
     * Information set on the Filter, used by the Filter
     * to filter StorageDevice and Volume objects.
     */
    protected Hashtable information = new Hashtable();

    /**
     * Set the current parameters of the Filter. The keys and values expected to be in the Hashtable are
     * specified as constants in the Filter class
     *
     * @param info
     */
    public void setParameters(Hashtable info) {
        // Keeps the caller's table itself, not a copy. getVolumes later writes device, subsystem
        // and capacity keys into it, so those writes show up in the caller's table as well.
        information = info;
    }

    /**
     * Get the StorageDevices available to the user for the requested target role
     * They are filtered based on the role of the request along with the role information
     * already specified in the parameters (use @see #setParameters()) to further refine the list
     *
     * @return The storage devices that pass the filter.
     */
    public StorageDevice[] getStorageDevices() {
        // Works on the table set through setParameters, so setParameters must be called first or
        // the default empty table is used.
        return getStorageDevices(information);
    }

    /**
     * The storage devices of {@link #getStorageDevices()} as XML.
     *
     * @return A GUIXMLResult object containing the output for the overall device description or errors.
     */
    public GUIXMLResult getStorageDevicesAsXML() {
        Session session = (Session) information.get(SESSION_KEY);
        GUIXMLResult response = new GUIXMLResult("IWNG3000I",
                                                 new String[] { session.getSessionName() });
        StorageDevice[] possibleDevices = getStorageDevices();

        // now build up an xml representation of the devices
        // for each device
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < possibleDevices.length; i++) {
            log.debug("getStorageDevicesAsXML()",
                      " devices[i] = " + possibleDevices[i].toString());

            // get xml data for device and add it to the buffer

            buf.append(possibleDevices[i].getOverviewAsXML())
               .append("\n");
        }

        response.setXMLData(buf.toString());

        log.exit("getStorageDevicesAsXML()");
        
        return response;
    }


    /**
     * Get the StorageDevices available to the user for the target role.
     * They are filtered based on the role provided as well as the other parameters
     *
     * @param params
     *
     * @return The storage devices that pass the filter.
     */
    public StorageDevice[] getStorageDevices(Hashtable params) {

        log.entry("getStorageDevices(Hashtable)");

        // SESSION_KEY must hold a Session; it is dereferenced below with no null check.
        Session session = (Session) params.get(SESSION_KEY);
        String currentRole = (String) params.get(HOST1);

        // Get current location of session only for the target role/ last role.
        String sessionLocation = null;
        // DEVICE_TYPE_KEY narrows the hardware types. "SVC" gives SVC only, any other value gives
        // every compatible type except SVC, and absent gives all compatible types.
        String targetRole = (String) params.get(DEVICE_TYPE_KEY);

        // The site rule applies only when LOCATION_KEY holds Boolean.TRUE and ROLE_KEY is present.
        // Otherwise sessionLocation stays null.
        if (params.get(LOCATION_KEY) != null &&
            params.get(LOCATION_KEY).equals(Boolean.TRUE)) {
            // If the user requests enforceability of site rule,
            // we need to get site of session based on the target's location
            if (params.get(ROLE_KEY) != null) {
                // want to get the storage devices for a specific role therefore role must be specified
                sessionLocation = session.getLocationOfRole(((String) params.get(ROLE_KEY))
                                                                   .trim());
            }
        }
        // A missing device type is treated like an explicit "Unknown", which selects every
        // compatible hardware type.
        if (targetRole == null) {
            targetRole = "Unknown";
        }

        String[] compatibleHWTypes = session.getCompatibleHardwareTypes();
        ArrayList neededHWTypes = new ArrayList();

        // remove SVC form list of compatible hw types if svc is not the type of storage to show
        if (targetRole.equals("SVC")) { // specified svc
            neededHWTypes.add("SVC");
        } else if (!targetRole.equals("Unknown")) { // all compatible types except SVC
            for (int i = 0; i < compatibleHWTypes.length; i++) {
                if (!compatibleHWTypes[i].equals("SVC")) {
                    neededHWTypes.add(compatibleHWTypes[i]);
                }
            }
        } else { // everything
            for (int i = 0; i < compatibleHWTypes.length; i++) {
                neededHWTypes.add(compatibleHWTypes[i]);
            } 
        }
        
        // retrieve devices from CSMSystem and add them to a list of "possible" devices (to be filtered later)
        ArrayList possibleDeviceList = new ArrayList();
        StorageDevice[] possibleDevices;
        // Each needed type name is compared ignoring case with a fixed set of known families. A
        // name that matches none of them leaves possibleDevices null for that pass.
        for (int i = 0; i < neededHWTypes.size(); i++) {
            possibleDevices = null;
            if (((String) neededHWTypes.get(i)).equalsIgnoreCase("DS6000")) {
                possibleDevices = CSMSystem.getInstance().getDS6KStorageDevices();
            } else if (((String) neededHWTypes.get(i)).equalsIgnoreCase("DS8000")) {
                possibleDevices = CSMSystem.getInstance().getDS8KStorageDevices();
            } else if (((String) neededHWTypes.get(i)).equalsIgnoreCase("ESS")) {
                possibleDevices = CSMSystem.getInstance().getESSTypeStorageDevices();
            } else if (((String) neededHWTypes.get(i)).equalsIgnoreCase(SVCECConstants.deviceTypeConstant())) {
                possibleDevices = CSMSystem.getInstance().getSVCStorageDevices();
            }
            // add devices that match location rule 
            // if user wants sites to be enforced (ensures all copy set members are at the same site)
            if (possibleDevices != null) {
                for (int x = 0; x < possibleDevices.length; x++) {
                    // Only devices that pass isCompatableLocation against the session's site are
                    // collected here.
                    if (isCompatableLocation(sessionLocation, possibleDevices[x])) {
                        possibleDeviceList.add(possibleDevices[x]);
                    }
                }
            }
        }
        
        //sort the list of possible devices and turn it into an array
        Collections.sort(possibleDeviceList); 
        // Collections.sort uses natural ordering, so every collected StorageDevice must be
        // mutually Comparable.
        possibleDevices = (StorageDevice[]) possibleDeviceList.toArray(new StorageDevice[possibleDeviceList.size()]);
        
        return possibleDevices;
    }

    /**
     * Get the subsystems of the selected storage devivce.
     * The parameters are used to further filter out unavailable subsystems using the role filtering technology
     *
     * @return A GUIXMLResult object containing a composed XML structure.
     */
    public GUIXMLResult getSubsystems() {
        return getSubsystems(information);
    }

    /**
     * Get the subsystems of the StorageDevice whose id is specified in the parameters.
     * The parameters are used to further filter out unavailable subsystems
     *
     * @param params
     *
     * @return A GUIXMLResult object containing a composed XML structure.
     */
    public GUIXMLResult getSubsystems(Hashtable params) {
        log.entry("getSubsystems(Hashtable)");
        log.debug("getSubsystems(Hashtable)", paramsToString(params));
        String xml = null;
        GUIXMLResult response = null;

        Session session = (Session) params.get(SESSION_KEY);
        String roleKey = (String) params.get(ROLE_KEY);
        // ROLE_KEY names another key in the same table, and the value under that key is the
        // selected device or subsystem id. For example, role "T1" leads to the value stored under
        // "T1".
        String deviceID = (String) params.get(roleKey);

        if (deviceID != null) {
            response = new GUIXMLResult("IWNG3000I",
                                        new String[] { session.getSessionName() });

            // HOST1 as the role means the id is a storage device id, so the device's own
            // subsystems are listed.
            if (roleKey.equalsIgnoreCase(HOST1)) {
                // Host 1 covers the role of storage device - i.e.
                // it specifies that we're looking for subsystems for a storage device
                // with the following id.
                StorageDevice s = CSMSystem.getInstance()
                                                   .getStorageDevice(deviceID);
                log.debug("getSubsystems(Hashtable)", "For " + deviceID
                                                             + ", we found " + s);
                if (s != null) {
                    xml = s.getLogicalSubsystemsAsXML();
                    response.setXMLData(xml);
                } else {
                    log.error("getSubsystems(Hashtable)",
                                    "Unable to locate device " + deviceID);
                    response = new GUIXMLResult("IWNG9998E",
                                                null);
                }
            } else if (ElementIdUtils.isSubsystemId((String) params.get(HOST1))) {
                // Otherwise, the current role is a subsystem and we're just
                // looking for subsystems for storage that hasn't been used yet.
                String id = ElementIdUtils.getDeviceId(deviceID); // retrieve the device from the sys id
                StorageDevice s = CSMSystem.getInstance().getStorageDevice(id);
                // Queries the hardware and refreshes the device's subsystem list before the ids
                // are read.
                HWQueryResult result = StorageDeviceHandler.getSubsystems(s); // queries HW and forms relationship (updates subsystem list)
                // A result type of 0 is the only one treated as usable. Any other type is returned
                // to the caller as its message key and inserts.
                if (result.getResultType() == CmdResult.INFO_RESULT) {
                    String[] subsystemIds = result.getElementIDs();
                    String[] availableSS;
                    ArrayList availableSSList = new ArrayList();

                    int numSS = subsystemIds.length;
                    if (s instanceof SVCStorageDevice) {
                        numSS -= 1;     // XXX this should be dependent on what the source was...
                    }

                    String[] roles = session.getRoles();

                    // A subsystem is left out when any session role already holds its id. The
                    // comparison ignores case.
                    for (int i = 0; i < numSS; i++) {
                        boolean use = false;
                        for (int j = 0; j < roles.length; j++) {
                            String rolevalue = (String) params.get(roles[j]);

                            if ((rolevalue != null) &&
                                    (subsystemIds[i].equalsIgnoreCase(rolevalue))) {
                                use = true;
                            }
                        }
                        // Here use set to true means the subsystem is excluded, not selected.
                        if (use == false) {
                            availableSSList.add(subsystemIds[i]);
                        }
                    }
                    availableSS = (String[]) availableSSList.toArray(new String[availableSSList
                            .size()]);
                    xml = s.subsystemsToXML(availableSS);
                    response.setXMLData(xml);
                } else
                // result is an issue we can tell the user about
                {
                    response = new GUIXMLResult(result.getMsgKey(),
                                                result.getInserts());
                }
            } else {
                // we're looking for subsystems (and maybe volumes as well) for a
                // particular storage device
                String targetRoleKey = deviceID;
                String id = ElementIdUtils.getDeviceId(targetRoleKey);
                StorageDevice s = CSMSystem.getInstance().getStorageDevice(id);

                if (s != null) {
                    xml = s.getLogicalSubsystemsAsXML();
                    response.setXMLData(xml);
                } else {
                    log.error("getSubsystems(Hashtable)",
                                    "Unable to locate StorageDevice for id "
                                            + id);
                    response = new GUIXMLResult("IWNG9998E",
                                                null);
                }
            }
        } else {
            // panic; something isn't right - the role we're looking for wasn't set?
            log.error("getSubsystems(Hashtable)",
                      "PANIC: Device id was not specified in params.");
            response = new GUIXMLResult("IWNG9998E",
                                        null);
        }

        log.exit("getSubsystems(Hashtable)");
        
        return response;
    }
    
    /**
     * Get the volumes available on the specified subsystem, filtering out volumes that are currently in copy sets
     *
     * @param params
     *
     * @return A GUIXMLResult containing the XML representing the volumes not in copy sets
     */
    private GUIXMLResult getVolumesNotInCopysets(Hashtable params, String id) {
        log.entry("getVolumesNotInCopysets");
        log.debug("getVolumesNotInCopysets", paramsToString(params));
        Session session = (Session) params.get(SESSION_KEY);
        String currentRole = (String) params.get(HOST1);
        String deviceType  = (String) params.get(DEVICE_TYPE_KEY);
        String deviceId    = (String) params.get(DEVICE_ID_KEY);
        String ssId        = (String) params.get(SUBSYSTEM_ID_KEY);
        String capacity    = (String) params.get(CAPACITY_KEY);
        String capacityType= (String) params.get(CAPACITY_TYPE_KEY);
        String volumeType  = (String) params.get(VOLUME_TYPE);
        String roleKey     = (String) params.get(ROLE_KEY);
        
        GUIXMLResult response = new GUIXMLResult("IWNG3000I",
                                                new String[] { session.getSessionName() });
        
        log.debug("getVolumesNotInCopysets", paramsToString(params));
        
        // create query parameters
        Hashtable queryParams = new Hashtable();
        queryParams.put("baseType", ECConstants.volumeConstant());
        if (deviceType != null) {
            queryParams.put("specificType", deviceType);
        }
        queryParams.put("parentID", ssId);

        // only add the capacity parameters if they exist and are not intentionally blank
        if ((capacity != null) && (!capacity.equalsIgnoreCase("")) && (!capacity.equalsIgnoreCase("-1"))) {
            queryParams.put("capacity", capacity);
        }
        // The literal string "null" is treated as unset, the same as a real null.
        if ((capacityType != null) && (!capacityType.equalsIgnoreCase("")) && (!capacityType.equalsIgnoreCase("null"))) {
            queryParams.put("capacityType", capacityType);
        }
        if ((volumeType != null) && (!volumeType.equalsIgnoreCase("")) && (!volumeType.equalsIgnoreCase("null"))) {
            queryParams.put("ELEMENTTYPE", volumeType);
        }
        
        log.debug("getVolumesNotInCopysets",
                  "query Constraints are: " + paramsToString(queryParams));

        HWRawQueryResult result = StorageDeviceHandler.rawQueryElementCatalog(queryParams);
        
        // get hardware id of host1
        String host1deviceID = ElementIdUtils.getDeviceId(currentRole);
        log.debug("getVolumesNotInCopysets", "host1DeviceId = " + host1deviceID);
        
        CopysetInfo copysets = StorageDeviceHandler.getCopySets(session.getSessionName(), deviceId, ssId);
        // A failed copy set lookup ends the call and returns that failure, before any volume is
        // filtered.
        if (copysets.getResultType() != CmdResult.INFO_RESULT) {
            return new GUIXMLResult(copysets);
        }
        
        StringBuffer buf = new StringBuffer();
        
        log.debug("getVolumesNotInCopysets", MessageProvider.getMessageAsXML(result, Locale.getDefault()));
        log.debug("getVolumesNotIncopysets", "Found " + ((result.getElements() != null) ? result.getElements().length : -1)
                                             + " candidate volumes and " 
                                             +  ((copysets.getCopysets() != null) ? copysets.getCopysets().length: -1) 
                                             + " copy sets");
        String[] roles = session.getRoles();
        
        Vector v = new Vector();
        
        //
        // For each element found in the catalog
        // see if it is included in a copy set (if it is, filter it out)
        // and if it isn't protected or it is and it is also in a copy set (then filter it out)
        //
        for (int elementIdx = 0; elementIdx < result.getElements().length; elementIdx++) {
            boolean use = false;
            
            Element currentElement = result.getElements()[elementIdx];
            // filter out any elements that are in copy sets
            // and also any elements that are themselves protected
            
            if (currentElement.isProtected() == true) {
                log.debug("getVolumesNotInCopysets",
                          currentElement.getElementID() +
                          " is not a viable candidate due to protection");
                use = true;
            }
            if (currentElement.isSpaceEfficient() == true) {
                log.debug("getVolumesNotInCopysets",
                          currentElement.getElementID() +
                          " is a space efficient volume --> sesstype = " +
                          session.getSessionType() + "  --> roleKey = " +
                          roleKey);

                // Space efficient logic:
                // if the sessionType is FC and we are on the target role,
                // we allow the select of the space efficient volume
                // otherwise, we don't.
                if (session.getSessionType().equalsIgnoreCase("FC")) {
                    // Space efficient volumes are offered only for role T1 in an FC session. Every
                    // other session type or role rejects them.
                    if (roleKey.equalsIgnoreCase("T1")) {
                        // DO NOTHING - this volume is in fact a viable candidate
                    } else {
                        use = true;
                    }
                } else {
                    use = true;
                }
            }
            
            String[] unsupportedTypes = session.getUnsupportedVolumeTypes();
            if (unsupportedTypes != null) {
                for (int j = 0; j < unsupportedTypes.length; j++) {
                    // Type comparison is exact and case sensitive, unlike the id comparisons
                    // below.
                    if (currentElement.getElementType().equals(unsupportedTypes[j])) {
                        log.debug("getVolumesNotInCopysets", currentElement.getElementID() +
                                  " is not a viable candidate due to volume type");
                        use = true;
                    }
                } 
            }
            
            if (use == false) {
                //find out if we're a part of an existing pair...
                for (int j = 0; j < copysets.getCopysets().length; j++) {
                    Iterator it = copysets.getCopysets()[j].getElements().iterator();
                    while ((it.hasNext() == true) && (use == false)) {
                        Element copy = (Element) it.next();
                        if (copy.getElementID().equalsIgnoreCase(currentElement.getElementID())) {
                            log.debug("getVolumesNotInCopysets", currentElement.getElementID() +
                                      " is not a viable candidate");
                            use = true;
                        }
                    }
                }
            }
            
            if (use == false) {
                // filter out volumes already selected for another role
                for (int j = 0; j < roles.length; j++) {
                    String val = (String) params.get(roles[j]);
                    if ((val != null) &&
                        (val.equalsIgnoreCase(currentElement.getElementID()))) {
                        use = true;
                    } 
                }
            }
            
            if (use == false) {
                v.add(currentElement);
            }
        }
        
        Volume[] vols = Volume.getVolumesFromElements((Element[]) v.toArray(new Element[v.size()]));
        
        String endl = System.getProperty("line.separator");
        
        AddCopySetTable actableobject = null;
        CachedTableManager manager = CachedTableManager.getInstance();
        if ((id != null) && (id != "")) {
            // When a cached AddCopySetTable exists, volumes it already holds are still listed but
            // marked grayed out instead of being dropped.
            actableobject = (AddCopySetTable) manager.getCachedTable(id);
        }
         
        //  for each volume
        for (int i = 0; i < vols.length; i++) {
             // With no cached table, every filtered volume is emitted as normal XML.
             if (actableobject == null)  {
                   // add the xml representation to the buffer
                   buf.append(vols[i].getAsXML())
                   .append(endl);               
             } else if (actableobject.isVolumeInTable(vols[i].getIdentifier())) {
                 log.debug("getVolumesNotInCopysets(Hashtable)", "Volume " + vols[i].getIdentifier() + " is in the AddCopySetTable");
                 buf.append(vols[i].getAsXMLGrayedOut())
                 .append(endl);
             } else {
               buf.append(vols[i].getAsXML())
               .append(endl);
             }
        }
        
        String xmlToSend = buf.toString();
        response.setXMLData(xmlToSend);
        
        
        log.exit("getVolumesNotInCopysets(Hashtable)");
        
        return response;
    }
    
    /**
     * Get the Volumes available from the source storage subsystem/device filtering out volumes currently in copy sets
     *
     * @return A GUIXMLResult containing the XML representing the volumes available
     */
    public GUIXMLResult getVolumes(String id) {
        // Uses the table from setParameters and writes the derived query keys back into it.
        return getVolumes(information, id);
    }
    
    /**
     * Get the Volumes available from the source storage subsystem/device filtering out volumes currently in copy sets
     *
     * @param params
     *
     * @return A GUIXMLResult containing the XML representing the volumes available
     */
    public GUIXMLResult getVolumes(Hashtable params, String id) {

        log.entry("getVolumes(Hashtable)");

        log.debug("getVolumes(Hashtable)", paramsToString(params));

        // ROLE_KEY and HOST1 must both be present. currentRole is dereferenced at once, and host1
        // feeds the device id lookup.
        String currentRole = (String) params.get(ROLE_KEY);
        String host1       = (String) params.get(HOST1);
        String deviceType  = (String) params.get(DEVICE_TYPE_KEY);
        
        // create query parameters
        if (currentRole.equalsIgnoreCase(HOST1)) {
            // we are looking for volumes on the source
            params.put(DEVICE_ID_KEY, ElementIdUtils.getDeviceId(host1));
            params.put(SUBSYSTEM_ID_KEY, host1);
        } else {
            // looking for volumes on the target, so we need to 
            // select volumes on the subsystem of the source that have the same capacity
            // as the volume selected as the source

            // Get the capacity, capacitytype and volumetype of the host1/source volume 
            Hashtable query = new Hashtable();
            query.put("elementID", host1);
            HWRawQueryResult result = StorageDeviceHandler.rawQueryElementCatalog(query);
            // Takes the first catalog match for the host1 id, so the query must return at least
            // one element.
            Element currentElement = result.getElements()[0];

            // For a target role, the value under that role key is the subsystem to search. The
            // device id is derived from it.
            String target = (String) params.get(currentRole);

            log.debug("getvolumes", "target = " + target + ", targetDevice = " +
                      ElementIdUtils.getDeviceId(target) +
                      ", targetSubsystem = " + target);

            params.put(SUBSYSTEM_ID_KEY, target);
            params.put(DEVICE_ID_KEY, ElementIdUtils.getDeviceId(target));
            // Target candidates must match the source's capacity, capacity type and element type.
            // The long capacity is stored as its decimal string form, for example 1073741824
            // becomes "1073741824".
            params.put(CAPACITY_KEY, Long.toString(currentElement.getCapacity()));
            params.put(CAPACITY_TYPE_KEY, currentElement.getCapacityType());
            params.put(VOLUME_TYPE,currentElement.getElementType());
        }
        return getVolumesNotInCopysets(params, id);
        
    }
    
    protected String paramsToString(Hashtable params) {
        StringBuffer buf = new StringBuffer("Params { ");
        // Each entry prints as key=value, so a table holding role=T1 gives "Params { role=T1}".
        Object[] entries = params.entrySet().toArray(new Object[params.size()]);
        for (int i = 0; i < entries.length; i++) {
            if (i != 0) {
                buf.append(", ");
            }
            buf.append(entries[i].toString());
        }
        buf.append("}");
        return buf.toString();
    }
    
    /**
     * Returns the role listed just before the current one in the session's order. It returns null
     * when the current role is first or not listed at all.
     */
    protected String getPreviousRole() {
        // walk through the the sequence of the roles until we find a match, then we can return it
        Session session = (Session) information.get(SESSION_KEY);
        String currentRole = (String) information.get(ROLE_KEY);
        String[] roles = session.getRoles();
        String currentItem = null;
        String previousRole = null;
        // Starting at index 1 gives the first role no predecessor. If the role occurs more than
        // once, the last match wins.
        for (int i = 1; i < roles.length; i++) {
            log.debug("getPreviousRole()", "Role[" + i + "] = " + roles[i - 1] + ", role = " + currentRole);
            currentItem = roles[i];
            if (currentItem.equalsIgnoreCase(currentRole)) {
                previousRole = roles[i - 1];
            }
        }
        return previousRole;
    }

    /**
     * Routine which helps ensure that all copy sets of a 
     * session would all be at the same location 
     * Currently used to enforce storage get-xml  
    */
    protected boolean isCompatableLocation(String location, StorageDevice sd) {
        // if the session location is not null
        if (location != null) {
            // if the storageDevice location is null or "" -> it is compatible
            if (sd.getLocation()== null || sd.getLocation().equals("null") || sd.getLocation().equals("")) {
                return true;
            } else if (location.matches("^Site \\d+$")) { // OR if the session has not yet selected a location
                return true;
            } else if (location.equals(sd.getLocation())){ // or if that location matches the storage device location
                return true;
            }
        } else { // or if the session does not care about location -> it is compatible
            // A null session location means no site rule applies, so every device is compatible.
            return true;
        }
        return false;
    }
}
