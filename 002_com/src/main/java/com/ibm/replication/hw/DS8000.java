package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

/**
 * DS8000 Shark storage system
 */
public class DS8000 extends Shark {

    /**
     * Constructor
     * 
     * @param serial the serial of the storage system
     */
    public DS8000(String serial) {
        // The serial is kept as given; getSerial returns the 5-character form when the stored
        // value is 7 characters long.
        super(serial);
    }

    /*
     * @see com.ibm.replication.hw.StorageSystem#getStorageSystemType()
     */
    public StorageSystemType getStorageSystemType() {
        // This type supplies the "DS8000" type and "2107" model parts of Volume identifiers.
        return StorageSystemType.DS8000;
    }

    /*
     * @see com.ibm.replication.hw.StorageSystem#getUniqueIdentifier()
     */
    public String getUniqueIdentifier() {
        // Null here means no cross-system identifier exists, as the base contract allows.
        return null;
    }

    /**
     * @return the connection types supported; DS8000 and DS8000 HMC
     */
    public ConnectionType[] getAvailableConnectionTypes() {
        // Both a direct connection and an HMC connection are offered, in that order, in a new
        // array on each call.
        return new ConnectionType[] { ConnectionType.DS8000, ConnectionType.DS8000_HMC };
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // getSerial is used rather than the field, so a 7-character serial prints in its
        // 5-character form.
        StringBuffer buffer = new StringBuffer();
        buffer.append("DS8000: ");
        buffer.append("Serial = ").append(getSerial());
        return buffer.toString();
    }
}
