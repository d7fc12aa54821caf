/*
 * Checks that a StorwizeV7000 built with or without an alias reports the V7000 type, its own
 * single connection type, a CLUSTER identifier with the uppercased name, and a toString that
 * starts with the V7000 label.
 */
package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

import org.junit.Assert;
import org.junit.Test;

public class TestStorwize {
    
    protected ConnectionType[] ezConnTypes = new ConnectionType[] {
            ConnectionType.STORWIZE_V7000_STORAGE
    };

    @Test
    public void test() throws Exception {
        this.validateObject(new StorwizeV7000("cluster1"));
        // Both objects give the same identifier, because it comes from the cluster name and not
        // from the alias.
        this.validateObject(new StorwizeV7000("alias1", "cluster1"));
    }

    private void validateObject(StorwizeV7000 v) {
        Assert.assertEquals(StorageSystemType.STORWIZE_V7000, v.getStorageSystemType());
        // The method is called on the class, since it is static and each class reads its own
        // array.
        Assert.assertEquals(1, StorwizeV7000.getAvailableConnectionTypes().length);
        Assert.assertEquals(ezConnTypes[0], StorwizeV7000.getAvailableConnectionTypes()[0]);
        Assert.assertEquals(StorageSystemType.STORWIZE_V7000.getType() + ":CLUSTER:CLUSTER1", v.getUniqueIdentifier());
        // The V7000 label set in initAttributes replaces the SVC one, so toString starts with
        // STORWIZE-V7000.
        Assert.assertTrue(v.toString().startsWith("STORWIZE-V7000"));
    }

    
}
