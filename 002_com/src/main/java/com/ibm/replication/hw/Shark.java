package com.ibm.replication.hw;

/**
 * Base class for Shark storage systems (DS8000, ESS800 and DS6000)
 */
public abstract class Shark extends StorageSystem {

    /**
     * Constructor
     * 
     * @param serial Serial number of the storage system
     */
    public Shark(String serial) {
        // The serial may be null or empty; getSerial passes those through unchanged.
        super(serial);
    }

    /**
     * Converts the serial number from 7 to 5 digits if necessary
     * 
     * @return the serial of the Shark storage system in 5 digit format
     */
    public String getSerial() {
        // Null and empty serials are returned as they are, so no substring call is made on them.
        if (serial == null || "".equals(serial)) {
            return serial;
        } else if (serial.length() == 7) {
            // Drops the first two characters, for example "1312345" becomes "12345". Any length
            // other than 7 is returned unchanged.
            return serial.substring(2);
        } else {
            return serial;
        }
    }
}
