package com.ibm.csm.common.hw.ec.xiv;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ibm.csm.common.Entity;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.query.ElementCatalogResult;

import org.junit.Test;

public class XIVElementHelperTest {

    @Test
    public void aPoolNotOnTheBoxHasNoVolumes() throws Exception {
        ECMgrInterface ec = mock(ECMgrInterface.class);
        when(ec.getElement(any())).thenReturn(new ElementCatalogResult("IWNE9152I", new Entity[0]));
        assertTrue(new XIVElementHelper(ec, "1300123").getVolumeElementsByPoolName("nosuchpool").isEmpty());
    }
}
