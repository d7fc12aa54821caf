package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

/**
 * DS6000 storage system
 */
public class DS6000 extends Shark {

    /**
     * Constructor
     * 
     * @param serial serial number of the storage system
     */
    public DS6000(String serial) {
        // The serial is stored as given; Shark.getSerial shortens a 7-character serial to 5 only
        // when it is read.
        super(serial);
    }

    /*
     * @see com.ibm.replication.hw.StorageSystem#getStorageSystemType()
     */
    public StorageSystemType getStorageSystemType() {
        // This type's model value "1750" is what Volume puts into identifiers for volumes on this
        // system.
        return StorageSystemType.DS6000;
    }

    /*
     * @see com.ibm.replication.hw.StorageSystem#getUniqueIdentifier()
     */
    public String getUniqueIdentifier() {
        // No cross-system identifier exists for this system, which the base contract marks with
        // null.
        return null;
    }

    /**
     * @return the connection types supported; DS6000
     */
    public ConnectionType[] getAvailableConnectionTypes() {
        // A new array is built on each call, so callers may change it without affecting other
        // callers.
        return new ConnectionType[] { ConnectionType.DS6000 };
    }
}
