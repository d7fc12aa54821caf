package com.ibm.storage.csm.gui.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ibm.storage.csm.gui.hw.ESSStorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.Session;

import java.util.Hashtable;

import org.junit.Test;

/**
 * The devices offered for a role of a copy set come from the devices the GUI knows, also when the
 * session does not ask for the site rule.
 */
public class FilterTest {

    @Test
    public void aSessionWithoutSiteRuleIsOfferedItsCompatibleDevices() {
        ESSStorageDevice device = mock(ESSStorageDevice.class);
        when(device.getName()).thenReturn("DS8000:BOX:2107.FLT01");
        when(device.getElementID()).thenReturn("DS8000:BOX:2107.FLT01");
        // The device goes into the shared CSMSystem instance that the filter reads the known
        // devices from.
        CSMSystem.getInstance().addStorageDevice(device);
        Session session = mock(Session.class);
        // Nothing else is stubbed, so any site-rule query on the session gets Mockito's default:
        // false, null or 0.
        when(session.getCompatibleHardwareTypes()).thenReturn(new String[] { "DS8000" });
        Hashtable params = new Hashtable();
        params.put(Filter.SESSION_KEY, session);
        params.put(Filter.ROLE_KEY, Filter.HOST1);

        // HOST1 with a DS8000-only session must offer exactly the one device added above.
        StorageDevice[] devices = new FCFilter().getStorageDevices(params);

        assertArrayEquals(new StorageDevice[] { device }, devices);
    }
}
