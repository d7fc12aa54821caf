package com.ibm.replication.hw;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.replication.hw.conn.ConnectionType;

public class StorwizeV7000 extends SANVolumeController {

    private static final long serialVersionUID = 1L;

    /** Its own, so that a V7000 leaves what SANVolumeController reports unchanged. */
    protected static ConnectionType[] connectionTypes =
        new ConnectionType[]{ConnectionType.STORWIZE_V7000_STORAGE};

    public StorwizeV7000(String cluster) {
        super(cluster);
        initAttributes();
    }

    public StorwizeV7000(String aliasId, String cluster) {
        super(aliasId, cluster);
        initAttributes();
    }

    private void initAttributes() {
        // This writes the static field of this class, not the one of SANVolumeController.
        connectionTypes = new ConnectionType[]{ConnectionType.STORWIZE_V7000_STORAGE};
        clusterTypeIDString = SVCECConstants.deviceTypeConstantStorwizeV7000();
        // The type is reassigned after super() has run. Nothing in the parent constructor reads
        // this field, so identifiers pick up the Storwize prefix.
        storageSystemType = StorageSystemType.STORWIZE_V7000;
    }

    public static ConnectionType[] getAvailableConnectionTypes() {
        return connectionTypes;
    }
}
