package com.ibm.storage.ess.ni.agent.common.convert.physical;

import static org.junit.Assert.assertNotNull;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcp;
import com.ibm.storage.ess.ni.resource.NIFibreChannelPortImpl;

import org.junit.Test;

/**
 * A modify of a fibre channel port sends the attribute set built here: every slot must hold an
 * attribute, as the request takes each one as given.
 */
public class NIIOPortConverterTest {

    @Test
    public void fibreChannelModifySendsNoEmptyAttribute() throws Exception {
        NIFibreChannelPortImpl port = new NIFibreChannelPortImpl();
        // Only port type and topology are set. Every other field stays at its default and must
        // still yield an attribute.
        port.setPortType(20);
        port.setTopology(NIFabricTopologyScsiFcp.Option);

        McAttribute[] attributes = new NIIOPortConverter().toMcAttributes_forModify(port);

        for (int i = 0; i < attributes.length; i++) {
            // The index in the message names the empty slot.
            assertNotNull("attribute " + i, attributes[i]);
        }
    }
}
