/*
 * Checks that SAN Volume Controller objects report the SVC storage type, exactly one SVC
 * connection type, an upper-cased cluster identifier and an SVC label, and that building Storwize
 * objects first leaves those class-level results unchanged.
 */
package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

import org.junit.Assert;
import org.junit.Test;

public class TestSANVolumeController {
    
    protected ConnectionType[] svcConnTypes = new ConnectionType[] {
        ConnectionType.SVC
    };
    protected ConnectionType[] ezConnTypes = new ConnectionType[] {
            ConnectionType.STORWIZE_V7000_STORAGE
    };

    @Test
    public void test() throws Exception {
        this.validateObject(new SANVolumeController("cluster1"));
        // The alias has no effect on the identifier. Only the cluster name is used.
        this.validateObject(new SANVolumeController("alias1", "cluster1"));
    }

    @Test
    public void keepsConnectionTypesAfterStorwize() throws Exception {
        // Each Storwize constructor runs initAttributes, which reassigns that subclass's own
        // static connectionTypes, so the SVC checks that follow show the parent's static array
        // still holds only ConnectionType.SVC.
        new StorwizeV7000("cluster2");
        new StorwizeV7000Unified("cluster3");
        this.validateObject(new SANVolumeController("cluster1"));
        Assert.assertEquals(ezConnTypes[0], StorwizeV7000.getAvailableConnectionTypes()[0]);
    }

    /**
     * Callers must pass cluster "cluster1", since the expected identifier is fixed.
     */
    private void validateObject(SANVolumeController svc) {
        Assert.assertEquals(StorageSystemType.SVC, svc.getStorageSystemType());
        Assert.assertEquals(1, SANVolumeController.getAvailableConnectionTypes().length);
        Assert.assertEquals(svcConnTypes[0], SANVolumeController.getAvailableConnectionTypes()[0]);
        // The lower-case cluster name appears upper-cased in the identifier.
        Assert.assertEquals("SVC:CLUSTER:CLUSTER1", svc.getUniqueIdentifier());
        Assert.assertTrue(svc.toString().startsWith("SAN Volume Controller"));
    }

    
}
