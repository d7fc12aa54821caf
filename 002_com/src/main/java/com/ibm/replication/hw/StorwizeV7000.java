package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

/**
 * Represents the Storwize V7000
 */
public class StorwizeV7000 extends SANVolumeController {

    /**
     * Constructor
     * 
     * @param clusterName
     */
    public StorwizeV7000(String clusterName) {
        // The superclass field initializers have already run, so initAttributes overwrites them
        // rather than being overwritten.
        super(clusterName);
        initAttributes();
    }
    
    /**
     * Constructor that takes the aliasID and the clusterName
     * 
     * @param clusterName
     * @param aliasID
     */
    public StorwizeV7000(String aliasID, String clusterName) {
        // The alias becomes the serial, as in the superclass.
        super(aliasID, clusterName);
        initAttributes();
    }
    
    /**
     * Initializes Attributes that are specific to this object
     */
    private void initAttributes() {
    	// This assigns the static field that SANVolumeController.getAvailableConnectionTypes
    	// returns, so the value is the same for every instance of either class.
    	SANVolumeController.connectionTypes = new ConnectionType[] { ConnectionType.STORWIZE_V7000_STORAGE };
    	// Replaces the label shown by the inherited toString.
    	this.clusterTypeIDString = "STORWIZE-V7000";
    	// Replaces the type returned by getStorageSystemType, which Volume uses to pick the SVC
    	// model and prefix.
    	this.storageSystemType = StorageSystemType.STORWIZE_V7000;
    }
    
}
