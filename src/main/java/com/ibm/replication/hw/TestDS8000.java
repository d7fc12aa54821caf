/*
 * Checks that a DS8000 built from a bare or type-prefixed serial reports its type, its two
 * connection types in order, and the identifier DS8000:BOX:2107.ABC12, and that a dash-separated
 * serial throws.
 */
package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

import org.junit.Assert;
import org.junit.Test;

public class TestDS8000 {
    
    protected ConnectionType[] ds8000ConnTypes = new ConnectionType[] {
        ConnectionType.DS8000, ConnectionType.DS8000_HMC
    };

    @Test
    public void test() throws Exception {
        this.validateObject(new DS8000("ABC12"));
    }
    
    @Test
    public void testHandleTypeInSerial() throws Exception {
        // The 10-character form is split on the dot, so only ABC12 reaches the identifier.
        this.validateObject(new DS8000("2107.ABC12"));
    }

    @Test(expected=IllegalArgumentException.class)
    public void testHandleBadSerial() throws Exception {
        // There is no dot to split on, so the single resulting field makes Shark throw
        // IllegalArgumentException.
        this.validateObject(new DS8000("2107-ABC12"));
    }

    private void validateObject(DS8000 ds) {        
        Assert.assertEquals(StorageSystemType.DS8000, ds.getStorageSystemType());
        Assert.assertEquals(2, ds.getAvailableConnectionTypes().length);
        Assert.assertEquals(ds8000ConnTypes[0], ds.getAvailableConnectionTypes()[0]);
        Assert.assertEquals(ds8000ConnTypes[1], ds.getAvailableConnectionTypes()[1]);
        // This is Shark's format: type, BOX, machine type 2107, a dot, and the serial.
        Assert.assertEquals("DS8000:BOX:2107.ABC12", ds.getUniqueIdentifier());
    }

}
