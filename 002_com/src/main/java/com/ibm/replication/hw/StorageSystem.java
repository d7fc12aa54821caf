package com.ibm.replication.hw;

import com.ibm.replication.Resource;
import com.ibm.replication.hw.conn.Connection;

/**
 * This is an abstract class That represents a storage system that can contain resources like
 * disk volumes
 */
public abstract class StorageSystem implements Resource {
    /**
     * Starts as an empty array, so getConnections returns an empty array and not null until
     * setConnections is called.
     */
    protected Connection[] connections = new Connection[0];
    /**
     * Shark overrides getSerial to change the stored form, so subclasses should read the serial
     * through getSerial.
     */
    protected String serial    = null;

    
    /**
     * Constructor
     * 
     * @param serial the storage system's serial number
     */
    protected StorageSystem(String serial) {
        // Null is accepted and stored; Shark.getSerial handles null, while Volume calls
        // toUpperCase on the serial.
        this.serial = serial;
    }

    /**
     * @return the storage system type of this instance
     */
    public abstract StorageSystemType getStorageSystemType();

    /**
     * @return the storage system's serial number
     */
    public String getSerial() {
        return serial;
    }

    /**
     * Determines the unique identifier that is unique across any storage system
     * For example, for a volume, this may be the UTS volume identifier
     * 
     * @return the unique identifier for the storage system; null if none exists
     */
    public abstract String getUniqueIdentifier();

    /**
     * @return the connections
     */
    public Connection[] getConnections() {
        // Returns the stored array itself, so changes to its elements are visible to this object.
        return connections;
    }

    /**
     * Sets the connections associated with this storage system
     * 
     * @param connections the connections to set
     */
    public void setConnections(Connection[] connections) throws IllegalArgumentException {
        // Stores the array as given, including null; nothing here throws the declared exception.
        this.connections = connections;
    }
}
