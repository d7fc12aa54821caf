package com.ibm.replication.hw;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.replication.hw.conn.ConnectionType;

public class StorwizeV7000Unified extends SANVolumeController {

    private static final long serialVersionUID = 1L;

    public StorwizeV7000Unified(String cluster) {
        super(cluster);
        initAttributes();
    }

    public StorwizeV7000Unified(String aliasId, String cluster) {
        super(aliasId, cluster);
        initAttributes();
    }

    private void initAttributes() {
        // This overwrites the same static array used by SANVolumeController and StorwizeV7000.
        // Whichever class was constructed last decides the result for all of them.
        connectionTypes = new ConnectionType[]{ConnectionType.STORWIZE_V7000_STORAGE_UNIFIED};
        clusterTypeIDString = SVCECConstants.deviceTypeConstantStorwizeV7000Unified();
        // The identifier prefix becomes the Unified type string. The Unified type is also what
        // MODELS returns for the shared model.
        storageSystemType = StorageSystemType.STORWIZE_V7000_UNIFIED;
    }
}
