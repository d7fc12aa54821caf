package com.ibm.storage.csm.gui.hw;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A data class intended to hold all of the CSMServer information
 */
public class CSMServer {
    public static final  String  UNKNOWN_HOST          = "UNKNOWN";
    private static final Boolean _CONNECTION_OK_       = new Boolean(true);
    private static final Boolean _CONNECTION_FAILED_   = new Boolean(false);

    /** The hostname or IP address to the CSM server */
    private String hostname        = UNKNOWN_HOST;
    /** The active state of this server */
    private String state = "";

    /** All ESS storage systems managed by this CSM server mapped to their current connectivity */
    private Hashtable essConnectionStatus = null;

    /** All SVC/XIV storage systems managed by this CSM server mapped to their current connectivity */
    private Hashtable svcConnectionStatus = null;

    private static Logger log = LoggerFactory.getLogger("ServletLogger", CSMServer.class);

    /**
     * Construct an instance of this class.
     *
     * @param _hostname - The hostname of the CSM server that hosts this object
     */
    public CSMServer(String _hostname) {
        init(_hostname, "Unknown");
    }

    /**
     * Construct an instance of this class w/ a state
     * 
     * @param _hostname - The hostname of the CSM server that hosts this object
     * @param _state - The state for the configuration
     */
    public CSMServer(String _hostname, String _state) {
        init(_hostname, _state);
    }

    /**
     * Both constructors route here so the two connectivity tables always exist; the getters and
     * getStorageDevices dereference them without a null check.
     */
    private void init(String _hostname, String _state) {
        hostname = _hostname;
        state = _state;
        essConnectionStatus = new Hashtable();
        svcConnectionStatus = new Hashtable();
    }

    /**
     * Gets an XML representation of this component/
     *
     * @return An XML representation of this component
     */
    public String getSerializedXML() {
        // Only the name and active attributes are written; the managed storage systems never
        // appear in this XML, so the Server element is always empty.
        log.entry("getSerializedXML()");

        StringBuffer xml = new StringBuffer( "<Server" );
        // Holding this instance's monitor keeps the two attributes together, but setHostname and
        // setState do not take this monitor, so the pair is not guaranteed to match.
        synchronized (this) {
            xml.append(" name=\"" + hostname + "\"");
            xml.append(" active" + "=\"" + state + "\"");
            xml.append(">\n");
        }

        xml.append("</Server>");
        log.debug("getSerializedXML()", xml.toString());

        log.exit("getSerializedXML()");
        return xml.toString();
    }

    /**
     * Gets the hostname of this CSM server.
     *
     * @return The hostname of this CSM server
     */
    public String getHostname() {
        String name;
        // This locks on the current hostname String, so a setter that swaps the reference takes a
        // different monitor than a reader holding the old one.
        synchronized(hostname){
            name = hostname;
        }
        return name;
    }

    /**
     * Gets the active state of this element.
     * @return The active state of this element
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the hostname of this CSM server.
     * @param _hostname The hostname of this CSM server
     */
    public void setHostname(String _hostname) {
        synchronized(hostname) {
            hostname = _hostname;
        }
    }

    /** 
     * Sets the active state of this element.
     * @param _state The active state of this element
     */
    public void setState(String _state) {
        state = _state;
    }

    /**
     * The status stored for a new device is the device's own state at the time of the call.
     */
    public void addStorageSystem(StorageDevice _device) {
        setStorageSystemConnectivity(_device, _device.getState());
    }

    /**
     * Only the new device's type picks the table, so an old device of a different type is left
     * where it is; types that are neither ESS, HMC nor SVC are ignored.
     */
    public void replaceStorageSystem(StorageDevice _old, StorageDevice _new) {
        if (_new instanceof ESSStorageDevice || _new instanceof HMCServer) {
            synchronized(essConnectionStatus) {
                essConnectionStatus.remove(_old);
                essConnectionStatus.put(_new, _new.getState());
            }
        } else if (_new instanceof SVCStorageDevice) {
            synchronized(svcConnectionStatus) {
                svcConnectionStatus.remove(_old);
                svcConnectionStatus.put(_new, _new.getState());
            }
        }
    }

    /**
     * Set the connectivity status of the provided managed storage system.
     *
     * @param _device - The storage system on which to set the connectivity status
     * @param _status - The status of the connection to be set.
     *
     */
    public void setStorageSystemConnectivity(StorageDevice _device, String _status) {
        // HMCServer entries share the ESS table. A device of any other type is silently dropped.
        if (_device instanceof ESSStorageDevice || _device instanceof HMCServer) {
            synchronized(essConnectionStatus) {
                // The remove before put makes the stored key the instance passed in, not an
                // earlier equal instance whose key the Hashtable would otherwise keep.
                essConnectionStatus.remove(_device);
                essConnectionStatus.put(_device, _status);
            }
        } else if (_device instanceof SVCStorageDevice) {
            synchronized(svcConnectionStatus) {
                svcConnectionStatus.remove(_device);
                svcConnectionStatus.put(_device, _status);
            }
        }
    }

    /**
     * This replaces the table reference outright, so later locks use the new table while a thread
     * still inside a block holds the old one.
     */
    public void setESSStorageSystems(Hashtable _essSystems) {
        essConnectionStatus = _essSystems;
    }

    public void setSVCStorageSystems(Hashtable _svcSystems) {
        svcConnectionStatus = _svcSystems;
    }

    /**
     * Get the connectivity status of the provided managed storage system.
     *
     * @param _device - The storage system in question
     * @return The connectivity status as determined by the CSM server instance.
     *
     */
    public String getStorageSystemConnectivity(StorageDevice _device) {
        Object o = null;

        String status;
        // The ESS table is searched first, so a device present in both tables reports its ESS
        // status.
        synchronized (essConnectionStatus) {
            status = (String)essConnectionStatus.get( _device );
        }
        if (status == null) {
            synchronized (svcConnectionStatus) {
                status = (String)svcConnectionStatus.get( _device );
            }
        }
        log.debug("getStorageSystemConnectivity()", "Device: " + _device);

        if(status == null){
            log.error("getStorageSystemConnectivity()", "The StorageDevice [" + _device + "] in question cannot be found.  This may be indicative of an error.");
            // An unregistered device yields "Unknown" rather than null, so callers can always
            // display the result.
            status = "Unknown";
        }
        return status;
    }

    public StorageDevice getStorageDeviceByClusterAddresses( String _clusterAddresses ) {
        log.entry("getStorageDeviceByClusterAddresses - clusterAddresses = " + _clusterAddresses);
        // Comparison ignores case; the first match in sorted order wins, and a device with null
        // addresses throws NullPointerException.
        StorageDevice[] dev = getStorageDevices();

        for (int i = 0; i < dev.length; i++) {
            if (dev[ i ].getAddresses().equalsIgnoreCase(_clusterAddresses)) {
                log.exit("getStorageDeviceByClusterAddresses - found " + dev[ i ]);
                return dev[ i ];
            }
        }
        log.exit("getStorageDeviceByClusterAddresses - didn't find device requested");
        return null;
    }

    /**
     * Retrieve a StorageDevice instance by device name.
     *
     * @param _name - The name to search on
     * @return A reference to the storage device whose name matches the provided
     *         or null if no such device exists
     *
     */
    public StorageDevice getStorageDevices(String _name) {
        // A null name is rejected up front rather than matching nothing.
        if (_name == null) {throw new NullPointerException("_device is null");}
        StorageDevice[] storageDevice = getStorageDevices();

        for (int i = 0; i < storageDevice.length; i++) {
            if (_name.equals(storageDevice[i].getName())) {
                return storageDevice[i];
            }
        }
        return null;
    }

    /**
     * Retrieves a list of all managed storage systems
     *
     * @return A sorted list of all managed storage systems
     *
     */
    public StorageDevice[] getStorageDevices() {
        Vector v = new Vector();
        for (Enumeration e = essConnectionStatus.keys(); e.hasMoreElements();) {
            v.add(e.nextElement());
        }
        for (Enumeration e = svcConnectionStatus.keys(); e.hasMoreElements();) {
            v.add(e.nextElement());
        }
        // Sorting needs every StorageDevice to be Comparable; a device of another kind raises
        // ClassCastException. The key scans take no lock.
        java.util.Collections.sort(v);
        return (StorageDevice[])v.toArray(new StorageDevice[v.size()]);
    }

    /**
     * Returns true when the device was removed from the ESS or the SVC table, false when neither
     * held it.
     */
    public boolean removeStorageSubsystem( StorageDevice _device ) {
        Object o = null;

        boolean removed;
        synchronized (essConnectionStatus) {
            removed = essConnectionStatus.remove( _device ) != null;
        }
        synchronized (svcConnectionStatus) {
            removed = svcConnectionStatus.remove( _device ) != null || removed;
        }
        return removed;
    }
}
