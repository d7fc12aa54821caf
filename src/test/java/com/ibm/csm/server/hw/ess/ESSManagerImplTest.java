package com.ibm.csm.server.hw.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMTestServer;
import com.ibm.ess.api.server.ess800.Ess800CcwServerJobTest;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ESSManagerImpl on a storage system behind the older controller's CCW server, in a JVM inside a
 * loopback-only network namespace as in StorageSystemJobTest.
 */
public class ESSManagerImplTest {

	@Test(timeout = 600000)
	public void jobsInLoopbackOnlyNamespace() throws Exception {
		String out = CSMTestServer.runInLoopbackNamespace(Jobs.class);
		assertTrue(out, out.contains("\nOK (1 test)"));
	}

	/** The jobs; run by the test above inside the namespace. */
	public static class Jobs {
		private static CSMClient client;

		@BeforeClass
		public static void start() throws Exception {
			CSMTestServer.startWithCcwServer();
			client = new CSMClient("127.0.0.1", CSMTestServer.port, CSMTestServer.USER, CSMTestServer.PASSWORD);
		}

		@AfterClass
		public static void stop() {
			client.shutdown();
			CSM.getCSM().shutdown();
			Ess800CcwServerJobTest.stopServer();
		}

		/** The password of a connected storage system changes; the new one is tested on the stored ports. */
		@Test(timeout = 300000)
		public void passwordOfConnectedStorageSystemChanges() throws Exception {
			ESSMgrInterface ess = client.getESSMgr();
			assertEquals("IWNH1612I", ess.addHardwareMapping(StorageSystemJobTest.Jobs.mapping("127.0.0.1", "127.0.0.2",
					Ess800CcwServerJobTest.port)).getMsgKey());
			for (int i = 0; !established(ess); i++) {
				assertTrue("not established", i < 120);
				Thread.sleep(500);
			}
			File users = new File(Ess800CcwServerJobTest.dir, "users");
			CSMTestServer.write(users, "admin=secret2\n");
			ServerMappingResult changed = ess.updateHardwareMapping(new String[] {"127.0.0.1", null, null, "secret2",
					"127.0.0.2", null, null, "secret2"});
			assertEquals(String.valueOf(changed), "IWNH1613I", changed.getMsgKey());
		}

		private static boolean established(ESSMgrInterface ess) throws Exception {
			for (ESSServerConfig config : ess.queryHardwareMapping(true).getSpecificServerConfig()) {
				if (config.getCluster0_state() == ServerConfig.STATE_ESTABLISHED
						&& config.getCluster1_state() == ServerConfig.STATE_ESTABLISHED) {
					return true;
				}
			}
			return false;
		}
	}
}
