package com.ibm.csm.common.hw.base.svc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A FlashCopy session stores its group name and parses it back before each group command.
 */
public class SVCFCConsistencyGroupTest {

    @Test
    public void version1NameKeepsItsCluster() {
        // The text before the colon is the system name, and the ID keeps the whole string.
        SVCFCConsistencyGroup group = SVCFCConsistencyGroup.parseConsistencyGroup("clusterA:3");
        assertEquals("clusterA", group.getSystemName());
        assertEquals("clusterA:3", group.getSystemConsistencyGroupID());

        // Without a colon the system name is UNKNOWN and the ID is the string as given.
        group = SVCFCConsistencyGroup.parseConsistencyGroup("7");
        assertEquals("UNKNOWN", group.getSystemName());
        assertEquals("7", group.getSystemConsistencyGroupID());
    }
}
