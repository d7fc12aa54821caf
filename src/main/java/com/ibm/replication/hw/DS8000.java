/*
 * A Shark for the DS8000 kind: it fixes the machine type to the DS8000 model string, reports two
 * connection types, and prints itself with its Shark-normalized serial. The unique identifier
 * comes from Shark.
 */
package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

/**
 * This is the DS8000 implementation of a Shark (Enterprise Storage Server).
 */
public class DS8000 extends Shark {

    private static final long serialVersionUID = 1L;

    //--------------------------------------------------------------------------
    // "Constructors"
    //--------------------------------------------------------------------------

    public DS8000(String serial) {
        // Model "2107" becomes the machine type, giving identifiers such as DS8000:BOX:2107.ABC12.
        super(serial, StorageSystemType.DS8000.getModel());
    }
    
    //--------------------------------------------------------------------------
    // Get storage system type.
    //--------------------------------------------------------------------------
    @Override
    public StorageSystemType getStorageSystemType() {
        return StorageSystemType.DS8000;
    }

    //--------------------------------------------------------------------------
    // Get all available connection types.
    //--------------------------------------------------------------------------
    public ConnectionType[] getAvailableConnectionTypes() {
        // The order matters: TestDS8000 checks the direct connection first and the HMC connection
        // second, by index.
        return new ConnectionType[] {
                ConnectionType.DS8000,
                ConnectionType.DS8000_HMC
        };
    }

    //--------------------------------------------------------------------------
    // ToString().
    //--------------------------------------------------------------------------
    @Override
    public String toString() {             
        // Uses Shark.getSerial, so a seven-character serial such as 75BX451 prints as "DS8000:
        // Serial = BX451".
        return new StringBuffer("DS8000: ")
                .append("Serial = ").append(getSerial())
                .toString();
    }
}
