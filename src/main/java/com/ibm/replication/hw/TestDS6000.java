/*
 * Checks that a DS6000 built from a bare serial or from a type.serial form reports its type, its
 * single connection type and the identifier DS6000:BOX:1750.ABC12, and that a dash-separated
 * serial is rejected.
 */
package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

import org.junit.Assert;
import org.junit.Test;

public class TestDS6000 {
    
    protected ConnectionType[] ds6000ConnTypes = new ConnectionType[] {
        ConnectionType.DS6000
    };

    @Test
    public void test() throws Exception {
        this.validateObject(new DS6000("ABC12"));
    }
    
    @Test
    public void testHandleTypeInSerial() throws Exception {
        // "2107.ABC12" has 10 characters, so Shark splits it on the dot and keeps ABC12; the
        // machine type stays 1750 even though the prefix says 2107.
        this.validateObject(new DS6000("2107.ABC12"));
    }   

    @Test(expected=IllegalArgumentException.class)
    public void testHandleBadSerial() throws Exception {
        // This serial also has 10 characters but no dot, so the split yields one field and the
        // constructor throws before validateObject runs.
        this.validateObject(new DS6000("2107-ABC12"));
    }

    private void validateObject(DS6000 ds) {
        
        Assert.assertEquals(StorageSystemType.DS6000, ds.getStorageSystemType());
        Assert.assertEquals(1, ds.getAvailableConnectionTypes().length);
        Assert.assertEquals(ds6000ConnTypes[0], ds.getAvailableConnectionTypes()[0]);
        // ABC12 has five characters, so Shark neither splits it nor trims it.
        Assert.assertEquals("DS6000:BOX:1750.ABC12", ds.getUniqueIdentifier());
        
    }
}
