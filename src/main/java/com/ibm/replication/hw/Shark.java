package com.ibm.replication.hw;

import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;

/**
 * This is the parent of the DS8000, DS6000 and ESS800 implementations of a
 * Shark (Enterprise Storage Server).
 */
public abstract class Shark extends StorageSystem {

    private static final long serialVersionUID = 1L;

    private String machineType;

    //--------------------------------------------------------------------------
    // "Constructors"
    //--------------------------------------------------------------------------

    public Shark(String serialNumber, String machineType) {
        // The base constructor stores the raw serial. It is rewritten below if it contains a
        // machine type.
        super(serialNumber);
        this.machineType = machineType;
        // Accept both a bare serial number and the type.serial form; in the
        // latter case only the serial part is kept.
        if (this.serial.length() == 10 || this.serial.length() == 12) {
            // The split is on a literal dot. Exactly two fields are required, and the part after
            // the dot becomes the serial.
            String[] fields = serial.split("[.]");
            if (fields.length != 2) {
                throw new IllegalArgumentException(
                    "Invalid Serial Number specified: " + serialNumber);
            }
            this.serial = fields[1];
        }
    }

    //--------------------------------------------------------------------------
    // Get Shark-specific attributes.
    //--------------------------------------------------------------------------

    @Override
    public String getSerial() {
        // A null or empty serial is returned as it is.
        if (this.serial == null || "".equals(this.serial)) {
            return this.serial;
        }
        // A 7-character serial has its first two characters dropped, so "75BX451" is reported as
        // "BX451".
        if (this.serial.length() == 7) {
            // drop the two leading characters of a 7 character serial
            return this.serial.substring(2);
        }
        return this.serial;
    }

    public String getMachineType() {
        return machineType;
    }

    //--------------------------------------------------------------------------
    // Override the superclass getUniqueIdentifier() to return a string that
    // can be used to identify a unique instance of an ESS800/DS
    //--------------------------------------------------------------------------
    @Override
    public String getUniqueIdentifier() {
        //   ESS BOX: <type>:BOX:<machineType>.<serial>
        StorageSystemType storageSystemType = this.getStorageSystemType();
        StringBuffer result = new StringBuffer();
        // The prefix is taken from the subclass's type, which gives, for example,
        // "DS6000:BOX:1750.ABC12".
        result.append(storageSystemType.getType()).append(ECConstants.stringSeparator());
        result.append(ESSECConstants.deviceBoxConstant()).append(ECConstants.stringSeparator());
        result.append(this.getMachineType()).append(".").append(this.getSerial());
        return result.toString();
    }
}
