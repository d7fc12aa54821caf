package com.ibm.replication.hw;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.replication.Resource;
import com.ibm.replication.hw.conn.Connection;

import java.io.Serializable;

/**
 * This is the base class for all storage system implementations.  Each
 * StorageSystem object has a serial number and optionally a name (which is
 * not guaranteed to be unique).  If the name is unspecified, it defaults to
 * the serial number.
 */
public abstract class StorageSystem implements Resource, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This starts as an empty array rather than null, so callers can iterate it before
     * setConnections is called.
     */
    protected Connection[] connections = new Connection[] { };
    /**
     * A name only exists if the two-argument constructor was used. Otherwise getName() falls back
     * to the serial.
     */
    protected String serial = null, name = null;
    protected String vendor = ServerConfig.getDefaultManufacturer();
    protected SiteLocation location = null;

    //--------------------------------------------------------------------------
    // "Constructor"
    //--------------------------------------------------------------------------

    protected StorageSystem(String serial) {
        this.serial = serial;
    }

    protected StorageSystem(String serial, String name) {
        this.serial = serial;
        this.name = name;
    }
    
    //--------------------------------------------------------------------------
    // Return the type of storage system.
    //--------------------------------------------------------------------------

    public abstract StorageSystemType getStorageSystemType();

    //--------------------------------------------------------------------------
    // Get the name of the storage system.  If the name has not been
    // explicitly set, it defaults to the storage system's serial number.
    //--------------------------------------------------------------------------

    public String getName() {
        return (this.name == null) ? this.serial : this.name;
    }

    //--------------------------------------------------------------------------
    // Get the vendor of the storage system.  Unless otherwise overridden, the
    // default manufacturer from ServerConfig is used.
    //--------------------------------------------------------------------------
    
    public String getVendor() {
        return this.vendor;
    }

    //--------------------------------------------------------------------------
    // Get/Set the site location of the storage system.
    //--------------------------------------------------------------------------
    
    public SiteLocation getLocation() {
        return this.location;
    }

    public void setLocation(SiteLocation location) {
        this.location = location;
    }

    //--------------------------------------------------------------------------
    // Get the serial number or cluster name of the storage system.
    //--------------------------------------------------------------------------

    public String getSerial() {
        return serial;
    }

    //--------------------------------------------------------------------------
    // Get a unique string to identify the storage system instance.
    //--------------------------------------------------------------------------
    public abstract String getUniqueIdentifier();
    
    //--------------------------------------------------------------------------
    // Get/Set the connections associated with the storage system.
    //--------------------------------------------------------------------------

    public Connection[] getConnections() {
        return this.connections;
    }

    /**
     * The array is stored by reference and is not checked. A null argument replaces the empty
     * default with null.
     */
    public void setConnections(Connection[] connections)
                throws IllegalArgumentException {
        this.connections = connections;
    }

    //--------------------------------------------------------------------------
    // Check for equality based on the unique identifier.
    //--------------------------------------------------------------------------   

    @Override
    public boolean equals(Object o) {
        // An instanceof test is used, so null and non-StorageSystem objects are never equal.
        // Subclasses are compared only through their identifiers.
        if (!(o instanceof StorageSystem)) return false;
        StorageSystem ss = (StorageSystem)o;
        
        // Equality depends only on getUniqueIdentifier(). Name, vendor, location and connections
        // are ignored, so two XIVs with the same serial but different names are equal.
        if (this.getUniqueIdentifier().equals(ss.getUniqueIdentifier()))
            return true;
        
        return false;
    }
    
    //--------------------------------------------------------------------------
    // Because equality is based on the unique identifier, we base the hashCode
    // on the unique identifier as well.
    //--------------------------------------------------------------------------
    
    @Override
    public int hashCode() {
        // This must stay in step with equals: both use the unique identifier, so equal objects
        // have equal hash codes.
        return this.getUniqueIdentifier().hashCode();
    }
}
