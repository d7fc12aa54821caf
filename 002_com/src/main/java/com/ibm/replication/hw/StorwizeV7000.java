package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

/**
 * Represents the Storwize V7000
 */
public class StorwizeV7000 extends SANVolumeController {

    /**
     * Its own, so that a V7000 leaves what SANVolumeController reports unchanged.
     */
    protected static ConnectionType[] connectionTypes = { ConnectionType.STORWIZE_V7000_STORAGE };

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
    	// This assigns the static field of this class, not the one of SANVolumeController.
    	StorwizeV7000.connectionTypes = new ConnectionType[] { ConnectionType.STORWIZE_V7000_STORAGE };
    	// Replaces the label shown by the inherited toString.
    	this.clusterTypeIDString = "STORWIZE-V7000";
    	// Replaces the type returned by getStorageSystemType, which Volume uses to pick the SVC
    	// model and prefix.
    	this.storageSystemType = StorageSystemType.STORWIZE_V7000;
    }
    
    /**
     * @return the connection types supported: Storwize V7000
     */
    public static ConnectionType[] getAvailableConnectionTypes() {
        return connectionTypes;
    }
}
