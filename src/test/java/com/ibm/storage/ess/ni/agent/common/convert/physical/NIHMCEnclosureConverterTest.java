package com.ibm.storage.ess.ni.agent.common.convert.physical;

import static org.junit.Assert.assertEquals;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtInt32;
import com.ibm.rsct.util.CtString;
import com.ibm.storage.ess.ni.resource.NIHMCEnclosureImpl;

import org.junit.Test;

/**
 * An HMC enclosure query turns the console's attribute set into an enclosure: the firmware level
 * and the state it reports must reach the enclosure.
 */
public class NIHMCEnclosureConverterTest {

    @Test
    public void firmwareLevelAndStateReachTheEnclosure() throws Exception {
        // Only firmwareLevel and state are asserted. The other attributes give the converter a
        // complete console record.
        McAttribute[] attributes = {
            new McAttribute("hardwareManagementConsoleMTMS", 0, new CtString("2107-922*7512345")),
            new McAttribute("hardwareManagementConsoleLocationCode", 0, new CtString("U1.1-P1")),
            new McAttribute("rackNumber", 0, new CtInt32(1)),
            new McAttribute("ecLevel", 0, new CtString("EC12")),
            new McAttribute("firmwareLevel", 0, new CtString("FW 5.4.2")),
            new McAttribute("state", 0, new CtInt32(3)),
        };

        NIHMCEnclosureImpl enclosure = (NIHMCEnclosureImpl) new NIHMCEnclosureConverter().toResource(attributes);

        assertEquals("FW 5.4.2", enclosure.getFirmwareLevel());
        // The state arrives as a CtInt32 and must come out unchanged as an int.
        assertEquals(3, enclosure.getEnclosureState());
    }
}
