package com.ibm.csm.server.hw.ess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMTestServer;
import com.ibm.csm.server.hw.ess.db.ServerMappingHelper;
import com.ibm.ess.api.server.ess800.Ess800CcwServerJobTest;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Storage systems added through CSMClient: the server's ESS hardware layer reaches the older
 * controller's CCW server (Ess800CcwServer with the controller stand-in stubs/native/copyservices.c)
 * through ESSAPIClient. The CCW server listens on all interfaces, so the jobs run in a JVM inside a
 * loopback-only network namespace (unshare -rn), where its two clusters are 127.0.0.1 and 127.0.0.2.
 */
public class StorageSystemJobTest {

	@Test(timeout = 600000)
	public void jobsInLoopbackOnlyNamespace() throws Exception {
		String out = CSMTestServer.runInLoopbackNamespace(Jobs.class);
		assertTrue(out, out.contains("\nOK (4 tests)"));
	}

	/** The jobs; run by the test above inside the namespace. */
	public static class Jobs {
		private static int ccwPort;
		private static CSMClient client;

		/** The name of the storage system the controller stand-in reports. */
		private static final String ESS_NAME = "2105.12345";

		@BeforeClass
		public static void start() throws Exception {
			CSMTestServer.startWithCcwServer();
			ccwPort = Ess800CcwServerJobTest.port;
			client = new CSMClient("127.0.0.1", CSMTestServer.port, CSMTestServer.USER, CSMTestServer.PASSWORD);
		}

		@AfterClass
		public static void stop() {
			client.shutdown();
			CSM.getCSM().shutdown();
			Ess800CcwServerJobTest.stopServer();
		}

		public static String[] mapping(String cluster0, String cluster1, int port) {
			String p = Integer.toString(port);
			return new String[] {cluster0, p, "admin", "secret", cluster1, p, "admin", "secret"};
		}

		/** The storage system lsdevice lists with its clusters at the given addresses, or null. */
		private static ESSServerConfig listed(String cluster0, String cluster1) throws Exception {
			ESSServerConfigResults results = client.getESSMgr().queryHardwareMapping(true);
			assertEquals("IWNH1610I", results.getMsgKey());
			for (ESSServerConfig config : results.getSpecificServerConfig()) {
				if (cluster0.equals(config.getCluster0_IpAddress()) && cluster1.equals(config.getCluster1_IpAddress())) {
					return config;
				}
			}
			return null;
		}

		/**
		 * Waits until the server's connections to both clusters are established and the storage
		 * system is listed under the name the controller stand-in reports.
		 */
		private static void awaitListed(String cluster0, String cluster1) throws Exception {
			for (int i = 0;; i++) {
				ESSServerConfig config = listed(cluster0, cluster1);
				assertNotNull("not listed", config);
				if (config.getCluster0_state() == ServerConfig.STATE_ESTABLISHED
						&& config.getCluster1_state() == ServerConfig.STATE_ESTABLISHED
						&& ESS_NAME.equals(config.getDeviceName())) {
					return;
				}
				assertTrue("not established and named: " + config.getCluster0_state() + "/" + config.getCluster1_state()
						+ " " + config.getDeviceName(), i < 120);
				Thread.sleep(500);
			}
		}

		@Test(timeout = 300000)
		public void storageSystemIsAddedAndListed() throws Exception {
			ServerMappingResult added = client.getESSMgr().addHardwareMapping(mapping("127.0.0.1", "127.0.0.2", ccwPort));
			assertEquals(String.valueOf(added), "IWNH1612I", added.getMsgKey());
			awaitListed("127.0.0.1", "127.0.0.2");
			assertEquals(ccwPort, listed("127.0.0.1", "127.0.0.2").getCluster1_portNumber());
			// every start of the server stores the system found at the location again: one row stays
			ServerMappingHelper.addESSToLocation(ESS_NAME, "127.0.0.1:127.0.0.2", new String[5]);
			assertEquals(1, ServerMappingHelper.getAllESSServerMappings("127.0.0.1:127.0.0.2").size());
		}

		@Test(timeout = 300000)
		public void deviceThatDoesNotAnswerIsRefused() throws Exception {
			ServerMappingResult added = client.getESSMgr().addHardwareMapping(mapping("127.0.0.3", "127.0.0.4",
					CSMTestServer.freePort()));
			assertEquals(String.valueOf(added), "IWNH1560E", added.getMsgKey());
			assertArrayEquals(new int[] {ServerConfig.STATE_CONNECTION_FAILURE, ServerConfig.STATE_CONNECTION_FAILURE},
					added.getConnectionStates());
			assertNull(listed("127.0.0.3", "127.0.0.4"));
		}

		/**
		 * The command-line client adds the storage system, each cluster at its address and port, changes
		 * its site location and protects a volume.
		 */
		@Test(timeout = 300000)
		public void cliChangesLocationAndProtection() throws Exception {
			String[] login = { "-port", Integer.toString(CSMTestServer.port), "-username", CSMTestServer.USER,
					"-password", CSMTestServer.PASSWORD };
			List<String> adddevice = new ArrayList<String>(Arrays.asList(login));
			adddevice.addAll(Arrays.asList("adddevice", "-devtype", "ess", "-ip", "127.0.0.7;127.0.0.8", "-port",
					ccwPort + ";" + ccwPort, "-username", "admin"));
			String added = CSMTestServer.rmCli(0, CSMTestServer.root.getPath(), Collections.<String, String>emptyMap(),
					"secret\n", adddevice.toArray(new String[0]));
			assertTrue(added, added.contains("IWNH1612I"));
			awaitListed("127.0.0.7", "127.0.0.8");
			String in = "chlocation -location SiteA ESS:BOX:" + ESS_NAME + "\nchvol -volume ESS:" + ESS_NAME
					+ ":VOL:0002 -protected yes\nlsvol -protect -dev ESS:BOX:" + ESS_NAME + "\nexit\n";
			String out = CSMTestServer.rmCli(0, CSMTestServer.root.getPath(), Collections.<String, String>emptyMap(), in, login);
			String volume = "ESS:" + ESS_NAME + ":VOL:0002";
			assertTrue(out, out.contains("IWNH1000I") && out.contains("IWNE9302I Volume " + volume + " is protected.")
					&& out.indexOf(volume) != out.lastIndexOf(volume));
			assertEquals("SiteA", listed("127.0.0.7", "127.0.0.8").getSiteLocation().getSiteLocationName());
			// no location clears it
			out = CSMTestServer.rmCli(0, CSMTestServer.root.getPath(), Collections.<String, String>emptyMap(),
					"chlocation ESS:BOX:" + ESS_NAME + "\nexit\n", login);
			assertTrue(out, out.contains("IWNH1000I"));
			assertNull(listed("127.0.0.7", "127.0.0.8").getSiteLocation());
		}

		/** A storage system that is removed is reported missing: the registered manager gets the trap. */
		@Test(timeout = 300000)
		public void snmpManagerReceivesTrapOfMissingStorageSystem() throws Exception {
			final LinkedBlockingQueue<PDU> traps = new LinkedBlockingQueue<PDU>();
			DefaultUdpTransportMapping udp = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), 0));
			Snmp manager = new Snmp(udp);
			manager.addCommandResponder(new CommandResponder() {
				public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
					traps.add(event.getPDU());
				}
			});
			manager.listen();
			try {
				SnmpAgentMgrInterface snmp = client.getSnmpMgr();
				assertEquals("IWNR1701I", snmp.addSNMPManager("127.0.0.1", udp.getListenAddress().getPort()).getMsgKey());
				ESSMgrInterface ess = client.getESSMgr();
				assertEquals("IWNH1612I", ess.addHardwareMapping(mapping("127.0.0.5", "127.0.0.6", ccwPort)).getMsgKey());
				awaitListed("127.0.0.5", "127.0.0.6");
				assertEquals("IWNH1614I", ess.removeHardwareMapping("127.0.0.5:127.0.0.6").getMsgKey());

				PDU trap = traps.poll(60, TimeUnit.SECONDS);
				assertNotNull("no trap", trap);
				// ibmTPCRMcfErrorSS: the server and the storage subsystem it lost
				assertEquals(new OID("1.3.6.1.4.1.2.6.208.0.11"), trap.getVariable(SnmpConstants.snmpTrapOID));
				assertEquals("ESS:BOX:" + ESS_NAME, String.valueOf(trap.getVariable(new OID("1.3.6.1.4.1.2.6.208.1.5.0"))));
			} finally {
				manager.close();
			}
		}
	}
}
