package com.ibm.replication.hw;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.replication.hw.conn.ConnectionType;

public class StorwizeV7000Unified extends SANVolumeController {

    private static final long serialVersionUID = 1L;

    /** Its own, so that a V7000 Unified leaves what SANVolumeController reports unchanged. */
    protected static ConnectionType[] connectionTypes =
        new ConnectionType[]{ConnectionType.STORWIZE_V7000_STORAGE_UNIFIED};

    public StorwizeV7000Unified(String cluster) {
        super(cluster);
        initAttributes();
    }

    public StorwizeV7000Unified(String aliasId, String cluster) {
        super(aliasId, cluster);
        initAttributes();
    }

    private void initAttributes() {
        // This writes the static field of this class, not the one of SANVolumeController.
        connectionTypes = new ConnectionType[]{ConnectionType.STORWIZE_V7000_STORAGE_UNIFIED};
        clusterTypeIDString = SVCECConstants.deviceTypeConstantStorwizeV7000Unified();
        // The identifier prefix becomes the Unified type string. The Unified type is also what
        // MODELS returns for the shared model.
        storageSystemType = StorageSystemType.STORWIZE_V7000_UNIFIED;
    }

    public static ConnectionType[] getAvailableConnectionTypes() {
        return connectionTypes;
    }
}
