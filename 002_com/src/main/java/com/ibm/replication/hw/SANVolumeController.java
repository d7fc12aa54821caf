package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

/**
 * Represents the SAN Volume Controller
 */
public class SANVolumeController extends StorageSystem {

    private String      clusterName;
    private String      aliasId;
    /**
     * Static, so it is shared by every instance, and getAvailableConnectionTypes returns this very
     * array.
     */
    protected static ConnectionType[] connectionTypes = { ConnectionType.SVC };
    /**
     * Protected, not final, so subclasses can replace the label used by toString.
     */
    protected String clusterTypeIDString = "SAN Volume Controller";
    /**
     * Subclasses overwrite this in their constructors; getStorageSystemType returns this field,
     * not a constant.
     */
    protected StorageSystemType storageSystemType = StorageSystemType.SVC;
    
    /**
     * Constructor
     * 
     * @param clusterName
     */
    public SANVolumeController(String clusterName) {
        // The cluster name also becomes the serial, which Volume puts into identifiers.
        super(clusterName);
        this.clusterName = clusterName;
    }
    
    
    public SANVolumeController(String aliasID, String clusterName) {
    	// The alias, not the cluster name, becomes the serial here, so Volume identifiers for this
    	// instance carry the alias.
    	super(aliasID);
    	this.clusterName = clusterName;
    	this.aliasId = aliasID;
    }

    /*
     * @see com.ibm.replication.hw.StorageSystem#getStorageSystemType()
     */
    public StorageSystemType getStorageSystemType() {
        return storageSystemType;
    }

    /**
     * @return the name of this SVC cluster
     */
    public String getName() {
        return clusterName;
    }
    
    /**
     * 
     * @return the aliasID of this SVC cluster if it has one, else it will return null
     */
    public String getAliasID() {
    	return aliasId;
    }

    /*
     * @see com.ibm.replication.hw.StorageSystem#getUniqueIdentifier()
     */
    public String getUniqueIdentifier() {
        return null;
    }



    /**
     * @return the connection types supported; by default SVC
     */
    public static ConnectionType[] getAvailableConnectionTypes() {
        // Static and returns the shared array itself, not a copy.
        return connectionTypes;
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(clusterTypeIDString).append(": ");
        buffer.append("Name = ").append(getName()).append(", ");
        // Prints "null" when built without an alias.
        buffer.append("AliasID = ").append(getAliasID());
        return buffer.toString();
    }
}
