package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

/**
 * ESS800 storage system
 */
public class ESS800 extends Shark {

    /**
     * Constructor
     * 
     * @param serial serial number of the storage system
     */
    public ESS800(String serial) {
        // The serial is stored unchanged; any 7-to-5 shortening happens in Shark.getSerial.
        super(serial);
    }

    /*
     * @see com.ibm.replication.hw.StorageSystem#getStorageSystemType()
     */
    public StorageSystemType getStorageSystemType() {
        // This type supplies "ESS800" as the type and "2105" as the model in Volume identifiers.
        return StorageSystemType.ESS800;
    }

    /*
     * @see com.ibm.replication.hw.StorageSystem#getUniqueIdentifier()
     */
    public String getUniqueIdentifier() {
        // Null means no cross-system identifier exists, as the base contract allows.
        return null;
    }

    /**
     * @return the connection types supported; ESS800
     */
    public ConnectionType[] getAvailableConnectionTypes() {
        // A fresh array is returned on each call.
        return new ConnectionType[] { ConnectionType.ESS800 };
    }
}
