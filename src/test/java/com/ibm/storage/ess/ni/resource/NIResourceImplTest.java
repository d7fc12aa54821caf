package com.ibm.storage.ess.ni.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

import org.junit.Test;

public class NIResourceImplTest {

    /** A resource without a public no-argument constructor clones to a copy of itself. */
    @Test
    public void cloneCopiesResourceWithoutNoArgumentConstructor() {
        NIEnclosureID enclosure = new NIEnclosureID(new NIESSID("2107", "75", "ABCD1", 0L), "2107", "921", "75ABCD1");
        NIRearOpPanelFRUImpl panel = new NIRearOpPanelFRUImpl(new NIFRUID(enclosure, "SN1", "PN1", null, null),
            "U1", 1, 0, enclosure, 3, "panel", "PN1", "EC1", "SN1");
        panel.addChangedMethod("setLogicalName");

        NIRearOpPanelFRUImpl copy = (NIRearOpPanelFRUImpl) panel.clone();
        assertNotSame(panel, copy);
        assertEquals(3, copy.getEnclosureNumber());
        assertEquals("PN1", copy.getPartNumber());
        assertEquals("U1", copy.getLocation());
        copy.clearSetMethods();
        assertEquals(1, panel.setMethods.size());
    }
}
