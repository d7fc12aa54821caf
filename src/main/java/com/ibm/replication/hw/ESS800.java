/*
 * A Shark for the ESS800 kind: it fixes the machine type to the ESS800 model string, reports one
 * connection type, and builds its own unique identifier instead of Shark's.
 */
package com.ibm.replication.hw;

import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.replication.hw.conn.ConnectionType;

/**
 * This is the ESS800 implementation of a Shark (Enterprise Storage Server).
 */
public class ESS800 extends Shark {

    private static final long serialVersionUID = 1L;

    //--------------------------------------------------------------------------
    // "Constructors"
    //--------------------------------------------------------------------------
    public ESS800(String serial) {
        // Model "2105" becomes the machine type, whatever type prefix appears in the serial.
        super(serial, StorageSystemType.ESS800.getModel());
    }
    
    //--------------------------------------------------------------------------
    // Get storage system type.
    //--------------------------------------------------------------------------
    @Override
    public StorageSystemType getStorageSystemType() {
        return StorageSystemType.ESS800;
    }

    //--------------------------------------------------------------------------
    // Get all available connection types.
    //--------------------------------------------------------------------------
    public ConnectionType[] getAvailableConnectionTypes() {
        return new ConnectionType[] {
                ConnectionType.ESS800
        };
    }

    //--------------------------------------------------------------------------
    // Get a unique string to identify the storage system instance.
    //--------------------------------------------------------------------------
    @Override
    public String getUniqueIdentifier() {
        // Starts with the literal "ESS", which equals the ESS800 type string, so the result
        // matches what Shark's version would produce.
        StringBuffer result = new StringBuffer("ESS");
        result.append(ECConstants.stringSeparator()).append(ESSECConstants.deviceBoxConstant());
        // With serial ABC12 this yields ESS:BOX:2105.ABC12, as TestESS800 expects.
        result.append(ECConstants.stringSeparator()).append(getMachineType()).append(".").append(getSerial());
        return result.toString();
    }
}
