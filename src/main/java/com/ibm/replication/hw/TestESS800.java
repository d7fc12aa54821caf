/*
 * Checks that an ESS800 built from a bare or type-prefixed serial reports its type, its connection
 * type and the identifier ESS:BOX:2105.ABC12, and that a dash-separated serial throws.
 */
package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

import org.junit.Assert;
import org.junit.Test;

public class TestESS800 {
    
    protected ConnectionType[] essConnTypes = new ConnectionType[] {
        ConnectionType.ESS800
    };

    @Test
    public void test() throws Exception {
        this.validateObject(new ESS800("ABC12"));
    }
    
    @Test
    public void testHandleTypeInSerial() throws Exception {
        // The 2107 prefix differs from the ESS800 model, but it is discarded, and the identifier
        // still shows 2105 from the constructor.
        this.validateObject(new ESS800("2107.ABC12"));
    }   

    @Test(expected=IllegalArgumentException.class)
    public void testHandleBadSerial() throws Exception {
        this.validateObject(new ESS800("2107-ABC12"));
    }

    private void validateObject(ESS800 ess) {      
        Assert.assertEquals(StorageSystemType.ESS800, ess.getStorageSystemType());
        Assert.assertEquals(1, ess.getAvailableConnectionTypes().length);
        Assert.assertEquals(essConnTypes[0], ess.getAvailableConnectionTypes()[0]);
        // The type part reads "ESS", the ESS800 type string, and not "ESS800".
        Assert.assertEquals("ESS:BOX:2105.ABC12", ess.getUniqueIdentifier());
    }

}
