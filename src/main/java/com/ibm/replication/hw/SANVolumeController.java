/*
 * Represents an SVC cluster, identified by an uppercased cluster name and an alias; the base
 * StorageSystem receives the alias as its serial and the cluster as its name. Subclasses overwrite
 * the protected label and storage system type after this constructor runs. Those two fields feed
 * getUniqueIdentifier and toString, and through the identifier the equals and hashCode inherited
 * from StorageSystem. Connection types live in a static array behind a static method, so each
 * class answers through its own field when called by class name.
 */
package com.ibm.replication.hw;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.replication.hw.conn.ConnectionType;

public class SANVolumeController extends StorageSystem {

    private static final long serialVersionUID = 1L;

    private String clusterName, aliasId;
    
    /**
     * This field is static and shared by every instance. The Storwize subclasses keep their own.
     */
    protected static ConnectionType[] connectionTypes = 
        new ConnectionType[]{ConnectionType.SVC};
    /**
     * This label begins toString, and the Storwize subclasses replace it in their constructors.
     */
    protected String clusterTypeIDString = "SAN Volume Controller";
    /**
     * getUniqueIdentifier reads this field, so until a subclass constructor finishes, identifiers
     * use the SVC type.
     */
    protected StorageSystemType storageSystemType = StorageSystemType.SVC;

    //--------------------------------------------------------------------------
    // "Constructors"
    //--------------------------------------------------------------------------

    public SANVolumeController(String cluster) {
        // With one argument, the cluster name also serves as the alias.
        this(cluster, cluster);
    }

    public SANVolumeController(String aliasId, String cluster) {
        super(aliasId, cluster);
        // A null cluster leaves clusterName null, and getName then returns null rather than
        // falling back to the serial as StorageSystem.getName does.
        if (cluster != null) {
            this.clusterName = cluster.toUpperCase();
        }
        this.aliasId = aliasId;
    }
        
    @Override
    public StorageSystemType getStorageSystemType() {
        return this.storageSystemType;
    }     
    //--------------------------------------------------------------------------
    // Get SVC or Storwize V7000-specific attributes.
    //--------------------------------------------------------------------------

    @Override
    public String getName() {
        return clusterName;
    }

    public String getAliasID() {
        return aliasId;
    }
        
    //--------------------------------------------------------------------------
    // Override the superclass getUniqueIdentifier() to return a string that
    // can be used to identify a unique instance of an SANVolumeController
    //--------------------------------------------------------------------------
    @Override
    public String getUniqueIdentifier() {
        // SVC cluster: <type>:CLUSTER:<name>
        StringBuffer result = new StringBuffer();
        result.append(this.storageSystemType.getType()).append(SVCECConstants.stringSeparator());
        result.append(SVCECConstants.clusterConstant()).append(SVCECConstants.stringSeparator());
        // The name is the uppercased one, so cluster "cluster1" gives <type>:CLUSTER:CLUSTER1.
        result.append(clusterName);
        return result.toString();
    }

    //--------------------------------------------------------------------------
    // Get all available connection types.
    //--------------------------------------------------------------------------
    public static ConnectionType[] getAvailableConnectionTypes() {
        // Being static, this is hidden, not overridden, by the Storwize classes; which array comes
        // back depends on the class named in the call, not on the instance.
        return connectionTypes;
    }

    @Override
    public String toString() {             
        // For example "SAN Volume Controller: Name = CLUSTER1, AliasID = alias1".
        return new StringBuffer(clusterTypeIDString)
                .append(": Name = ").append(getName())
                .append(", AliasID = ").append(getAliasID())
                .toString();
    }

}
