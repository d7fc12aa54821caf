package com.ibm.csm.server.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.rules.FCRules;
import com.ibm.csm.common.policy.rules.GMRules;
import com.ibm.csm.common.policy.rules.MMRules;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMTestServer;
import com.ibm.csm.server.hw.ess.StorageSystemJobTest;
import com.ibm.ess.api.server.ess800.Ess800CcwServerJobTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sessions run their commands on the older controller's CCW server and its controller stand-in,
 * driven through CSMClient. No licence file is installed, so the sessions are stored as
 * SessionMgr.createSession stores them after its licence check, and the session manager loads
 * them as it does when the server starts. Runs inside a loopback-only network namespace.
 */
public class SessionJobTest {

	/**
	 * The 900 s limit covers the three jobs at up to 300 s each.
	 */
	@Test(timeout = 900000)
	public void sessionsRunInLoopbackOnlyNamespace() throws Exception {
		// Only when all three Jobs tests pass does JUnit print this summary. Adding a job means
		// changing the count.
		String out = CSMTestServer.runInLoopbackNamespace(Jobs.class);
		assertTrue(out, out.contains("\nOK (3 tests)"));
	}

	/** The jobs; run by the test above inside the namespace. */
	public static class Jobs {
		private static CSMClient client;
		private static SessionMgrInterface sessions;

		@BeforeClass
		public static void start() throws Exception {
			CSMTestServer.startWithCcwServer();
			CSMTestServer.storeSession("fcsess", new FCRules());
			CSMTestServer.storeSession("mmsess", new MMRules());
			CSMTestServer.storeSession("gmsess", new GMRules());
			client = new CSMClient("127.0.0.1", CSMTestServer.port, CSMTestServer.USER, CSMTestServer.PASSWORD);
			sessions = client.getSessionMgr();
			// The CCW server's mapping must be added before any copy set can name its volumes.
			assertEquals("IWNH1612I", client.getESSMgr().addHardwareMapping(
					StorageSystemJobTest.Jobs.mapping("127.0.0.1", "127.0.0.2", Ess800CcwServerJobTest.port)).getMsgKey());
		}

		@AfterClass
		public static void stop() {
			client.shutdown();
			CSM.getCSM().shutdown();
			Ess800CcwServerJobTest.stopServer();
		}

		/** Adds a copy set, retried while the storage system's volumes are not yet known. */
		private static void addCopySet(String session, String... volumes) throws Exception {
			CopySet copySet = new CopySet();
			for (String volume : volumes) {
				copySet.addElement(new Element("ESS:2105.12345:VOL:" + volume));
			}
			// A copy set is retried once a second, up to 60 times, while the storage system's
			// volumes are still being found.
			for (int i = 0; !sessions.createCopyset(session, new CopySet[] {copySet}).isSuccessful(); i++) {
				assertTrue("copy set not added", i < 60);
				Thread.sleep(1000);
			}
		}

		private static SessionInfo run(String session, String command, String state) throws Exception {
			assertTrue(command, sessions.runCommand(session, command).isSuccessful());
			// The state is polled once a second. After 60 tries the test fails with the last state
			// seen.
			for (int i = 0;; i++) {
				SessionInfo info = sessions.getSessionInfo(session);
				if (state.equals(info.getState())) {
					return info;
				}
				assertTrue(command + ": " + info.getState(), i < 60);
				Thread.sleep(1000);
			}
		}

		@Test(timeout = 300000)
		public void flashCopyIsFlashedAndTerminated() throws Exception {
			addCopySet("fcsess", "0002", "0003");
			addCopySet("fcsess", "0102", "0103");
			run("fcsess", "Flash", "Target Available");
			run("fcsess", "Terminate", "Defined");
		}

		@Test(timeout = 300000)
		public void metroMirrorIsRecoveredAndStartedBackwards() throws Exception {
			addCopySet("mmsess", "0000", "0100");
			run("mmsess", "Start H1->H2", "Prepared");
			boolean pathFound = false;
			for (ESSPathIdentification path : client.getESSMgr().queryAllPaths("2105.12345", 0).getThePaths()) {
				// A path to LSS 01 counts only when its state is 1.
				pathFound |= path.getTargetLSS() == 1 && path.getState() == 1;
			}
			assertTrue("start made the path from LSS 00 to LSS 01", pathFound);
			run("mmsess", "Suspend", "Suspended");
			assertEquals("H2", run("mmsess", "Recover", "Target Available").getProductionRole());
			// This runs between Recover and the backward start; only its command result is
			// checked, as no state is waited for.
			assertTrue(sessions.runCommand("mmsess", "Enable Copy to Site 1").isSuccessful());
			SessionInfo prepared = run("mmsess", "Start H2->H1", "Prepared");
			assertEquals("H2", prepared.getProductionRole());
			// A false direction means H2 copies to H1.
			assertFalse("H1-H2 runs backwards", prepared.getSequences()[0].getSeqDirection());
		}

		@Test(timeout = 300000)
		public void globalMirrorIsStartedAndSuspended() throws Exception {
			addCopySet("gmsess", "0004", "0104", "0105");
			assertEquals(SessionOverview.NORMAL_STATUS, run("gmsess", "Start H1->H2", "Prepared").getStatus());
			// Timed from before Suspend: reaching Suspended must take under 30 s, well within the
			// minute the message names.
			long suspend = System.currentTimeMillis();
			run("gmsess", "Suspend", "Suspended");
			assertTrue("the master paused, no fallback after a minute", System.currentTimeMillis() - suspend < 30000);
		}
	}
}
