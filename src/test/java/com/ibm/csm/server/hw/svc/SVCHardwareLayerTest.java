package com.ibm.csm.server.hw.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.EmbeddedTestDatabase;
import com.ibm.csm.server.ec.ECMgr;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.hw.DeviceServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerLocationMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.security.CSMAccessController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockMakers;
import org.mockito.MockedStatic;

/**
 * A copy or query batch names, per pair, the hardware location that serves it; a connection is
 * removed from the table only when the hardware layer removes it too.
 */
public class SVCHardwareLayerTest {

	@BeforeClass
	public static void database() throws Exception {
		assertTrue(EmbeddedTestDatabase.start());
	}

	@Test
	public void pairsOfAnUnknownLocationAreReportedAsSuchInsteadOfFailingTheBatch() {
		try (MockedStatic<CSM> csm = mockStatic(CSM.class, withSettings().mockMaker(MockMakers.INLINE))) {
			csm.when(CSM::getECMgr).thenReturn(mock(ECMgr.class));
			SVCHardwareLayer layer = new SVCHardwareLayer();
			DeviceServerMapping unknown = new DeviceServerMapping(new String[] {"svc.invalid:5989"}, "CLUSTER1");
			DeviceServerMapping[] clients = {unknown, unknown};
			SVCVolumeIdentification[] sources = {new SVCVolumeIdentification("CLUSTER1", "0", 1), new SVCVolumeIdentification("CLUSTER1", "0", 2)};
			SVCVolumeIdentification[] targets = {new SVCVolumeIdentification("CLUSTER1", "0", 11), new SVCVolumeIdentification("CLUSTER1", "0", 12)};

			CommandResult copy = layer.fcCommand(clients, new FCFlags(), sources, targets);
			assertEquals("IWNH1001E", copy.getMsgKey());
			assertEquals("IWNH1204E", copy.getTheResults()[0].getMsgKey());
			assertEquals("IWNH1204E", copy.getTheResults()[1].getMsgKey());

			RelationshipResult query = layer.queryFCRelationships(clients, sources, targets);
			assertEquals("IWNH1001E", query.getMsgKey());
			assertEquals("IWNH1204E", query.getTheResults()[1].getMsgKey());
		}
	}

	@Test
	public void aConnectionTheLayerFailsToRemoveStaysInTheTable() throws Exception {
		ServerLocationMapping svc = new ServerLocationMapping("svc2.example:5989");
		svc.setUsername("admin");
		svc.setPassword("secret");
		svc.setUniqueName("CL2");
		DBCmdHandler db = new DBCmdHandler();
		assertTrue(ServerMappingHelper.createServerLocation(db, svc));
		db.close();
		try (MockedStatic<CSM> csm = mockStatic(CSM.class, withSettings().mockMaker(MockMakers.INLINE));
				MockedStatic<CSMAccessController> access = mockStatic(CSMAccessController.class,
						withSettings().mockMaker(MockMakers.INLINE))) {
			csm.when(CSM::getECMgr).thenReturn(mock(ECMgr.class));
			// the layer's removal is sent on to the standby, which fails
			HaManager ha = mock(HaManager.class, withSettings().mockMaker(MockMakers.INLINE));
			when(ha.canLocalProcessUpdates()).thenReturn(true);
			when(ha.isActive()).thenReturn(true);
			doThrow(new IllegalStateException("the standby is gone")).when(ha).sendHwMappingCmd(any());
			csm.when(CSM::getHaManager).thenReturn(ha);
			assertEquals("IWNH1215E", new SvcManager().removeHardwareMapping("svc2.example").getMsgKey());
		}
		assertNotNull(ServerMappingHelper.getServerLocation("svc2.example:5989"));
	}
}
