package com.ibm.csm.server.hw.svc;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.withSettings;

import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.ec.ECMgr;
import com.ibm.csm.server.hw.DeviceServerMapping;

import org.junit.Test;
import org.mockito.MockMakers;
import org.mockito.MockedStatic;

/**
 * A copy or query batch names, per pair, the hardware location that serves it.
 */
public class SVCHardwareLayerTest {

	@Test
	public void pairsOfAnUnknownLocationAreReportedAsSuchInsteadOfFailingTheBatch() {
		// Static mocking needs the inline mock maker. CSM.getECMgr answers with a mock only inside
		// this try, and the real CSM comes back when the scope closes.
		try (MockedStatic<CSM> csm = mockStatic(CSM.class, withSettings().mockMaker(MockMakers.INLINE))) {
			csm.when(CSM::getECMgr).thenReturn(mock(ECMgr.class));
			SVCHardwareLayer layer = new SVCHardwareLayer();
			// The .invalid top-level domain never resolves, so no pair in the batch has a
			// reachable location.
			DeviceServerMapping unknown = new DeviceServerMapping(new String[] {"svc.invalid:5989"}, "CLUSTER1");
			DeviceServerMapping[] clients = {unknown, unknown};
			SVCVolumeIdentification[] sources = {new SVCVolumeIdentification("CLUSTER1", "0", 1), new SVCVolumeIdentification("CLUSTER1", "0", 2)};
			SVCVolumeIdentification[] targets = {new SVCVolumeIdentification("CLUSTER1", "0", 11), new SVCVolumeIdentification("CLUSTER1", "0", 12)};

			// An unknown location must not throw. The batch fails as a whole with IWNH1001E, and
			// each pair still gets its own result, IWNH1204E.
			CommandResult copy = layer.fcCommand(clients, new FCFlags(), sources, targets);
			assertEquals("IWNH1001E", copy.getMsgKey());
			assertEquals("IWNH1204E", copy.getTheResults()[0].getMsgKey());
			assertEquals("IWNH1204E", copy.getTheResults()[1].getMsgKey());

			// The query reports the same way as the copy. Checking the second pair shows every
			// pair gets a result, not only the first.
			RelationshipResult query = layer.queryFCRelationships(clients, sources, targets);
			assertEquals("IWNH1001E", query.getMsgKey());
			assertEquals("IWNH1204E", query.getTheResults()[1].getMsgKey());
		}
	}
}
