/*
 * A Shark for the DS6000 kind: it fixes the machine type to the DS6000 model string and reports
 * the DS6000 storage system type and one connection type. Serial parsing and the unique identifier
 * come from Shark.
 */
package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

/**
 * This is the DS6000 implementation of a Shark (Enterprise Storage Server).
 */
public class DS6000 extends Shark {

    private static final long serialVersionUID = 1L;

    //--------------------------------------------------------------------------
    // "Constructors"
    //--------------------------------------------------------------------------

    public DS6000(String serial) {
        // Model "1750" becomes Shark's machine type, so the identifier reads
        // DS6000:BOX:1750.<serial>.
        super(serial, StorageSystemType.DS6000.getModel());
    }

    //--------------------------------------------------------------------------
    // Get storage system type.
    //--------------------------------------------------------------------------
    @Override
    public StorageSystemType getStorageSystemType() {
        return StorageSystemType.DS6000;
    }

    //--------------------------------------------------------------------------
    // Get all available connection types.
    //--------------------------------------------------------------------------
    public ConnectionType[] getAvailableConnectionTypes() {
        // A new array is built on each call, so callers get their own copy of the single-entry
        // list.
        return new ConnectionType[] {
                ConnectionType.DS6000,
        };
    }
}
