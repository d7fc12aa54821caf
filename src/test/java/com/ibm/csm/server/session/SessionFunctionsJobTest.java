package com.ibm.csm.server.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.withSettings;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.ess.ESSSession;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResultMocked;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.UserCommand.CmdConditional;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.rules.FCRules;
import com.ibm.csm.common.policy.rules.GMRules;
import com.ibm.csm.common.policy.rules.MMRules;
import com.ibm.csm.common.policy.rules.MT_MM_GMRules;
import com.ibm.csm.common.policy.rules.SGCRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.csm.common.results.query.GMESSSequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.common.schedule.CommandScheduledActionOption;
import com.ibm.csm.common.schedule.NoTaskSchedule;
import com.ibm.csm.common.schedule.ScheduledTaskInfo;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMTestServer;
import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.DBService;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.driver.ESSFCDriver;
import com.ibm.csm.server.session.driver.ESSGMDriver;
import com.ibm.csm.server.session.driver.SVCMMDriver;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockMakers;
import org.mockito.MockedStatic;

/**
 * The session functions the command-line client reaches (chsess -name / -groupname,
 * setrolepaircg with lsrolepairs, exportgmdata, lsvolcounts, runtask) through CSMClient on the
 * server in this JVM. No licence file is installed: the sessions are stored as
 * SessionMgr.createSession stores them after its licence check, then the session manager
 * restarts and loads them.
 */
public class SessionFunctionsJobTest {

	private static final String TIME = "yyyy-MM-dd'T'HH:mm";

	/** A FlashCopy driver's name: the source and the target logical subsystem (type, box, SSID, LSS). */
	private static final String FC_DRIVER = "ESS:2107.AB123:65280:16:ESS:2107.AB123:65280:17";

	private static CSMClient client;

	private static SessionMgrInterface sm;

	@BeforeClass
	public static void startServerWithSessions() throws Exception {
		CSMTestServer.start();
		// its role pairs H1-B1 and H1-R1 share an order: the sessions stored after it must still load
		CSMTestServer.storeSession("backup", new SGCRules());
		CSMTestServer.storeSession("renameMe", new FCRules());
		CSMTestServer.storeSession("taken", new FCRules());
		CSMTestServer.storeSession("gmsess", new GMRules());
		CSMTestServer.storeSession("fcvols", new FCRules());
		CSMTestServer.storeSession("gmvols", new GMRules());
		CSMTestServer.storeSession("tasksess", new FCRules());
		client = new CSMClient("127.0.0.1", CSMTestServer.port, CSMTestServer.USER, CSMTestServer.PASSWORD);
		sm = client.getSessionMgr();
	}

	@AfterClass
	public static void stopServer() {
		client.shutdown();
		CSM.getCSM().shutdown();
	}

	private static SessionOverview overview(String name) throws Exception {
		for (SessionOverview overview : sm.getSessionOverviews().getOverviews()) {
			if (overview.getSessionName().equals(name)) {
				return overview;
			}
		}
		return null;
	}

	private static SequenceInfo rolePair(String session, String name) throws Exception {
		for (SequenceInfo sequence : sm.getSessionInfo(session).getSequences()) {
			if (sequence.getSequenceName().equals(name)) {
				return sequence;
			}
		}
		return null;
	}

	@Test
	public void renamedSessionListsUnderItsNewNameWithItsGroup() throws Exception {
		SessionDBCmdHandler db = new SessionDBCmdHandler();
		db.insertDriver(new DriverLocal(FC_DRIVER, "FC", false, "ESSFC", 0, new ESSFCDriver(FC_DRIVER, "renameMe", "H1-T1"),
				"H1-T1", "renameMe", true, null, false, null, true));
		db.close();
		assertEquals("IWNR1934I", sm.setSessionGroup(Arrays.asList("renameMe"), "groupA").getMsgKey());
		assertEquals("IWNR1930I", sm.changeSessionName("renameMe", "renamed").getMsgKey());
		assertNull(overview("renameMe"));
		assertEquals("groupA", overview("renamed").getGroup());
		assertTrue(SessionDBCmdHandler.findDriver(FC_DRIVER, "renamed", "H1-T1").getCgInfo() instanceof ESSFCDriver);
		assertTrue(SessionDBCmdHandler.findDriverLocalsBySession("renameMe").isEmpty());
		CSM.getSessionMgr().restartSessionMgr();
		assertEquals("groupA", sm.getSessionInfo("renamed").getGroup());
		assertNull(overview("renameMe"));

		assertEquals("IWNR1947E", sm.changeSessionName("renamed", "").getMsgKey());
		assertEquals("IWNR1932E", sm.changeSessionName("renamed", "taken").getMsgKey());
		assertEquals("IWNR1931E", sm.changeSessionName("renameMe", "other").getMsgKey());
		assertEquals("IWNR1931E", sm.setSessionGroup(Arrays.asList("taken", "renameMe"), "groupB").getMsgKey());
		assertNull("no session changes when one is unknown", overview("taken").getGroup());
		assertEquals("IWNR1935I", sm.setSessionGroup(Arrays.asList("renamed"), "").getMsgKey());
		assertNull(overview("renamed").getGroup());
	}

	@Test
	public void unknownSessionIsNamedInItsMessage() throws Exception {
		String text = String.valueOf(sm.getSessionInfo("nosuchsess"));
		assertTrue(text, text.contains("Session nosuchsess does not exist."));
	}

	/**
	 * A freeze runs on the drivers of every session sharing hardware with its own: when those
	 * sessions cannot be read, the lookup fails rather than answer the session alone.
	 */
	@Test(expected = RMException.class)
	public void affectedSessionsThatCannotBeReadAreAnError() throws Exception {
		try (MockedStatic<DBService> db = mockStatic(DBService.class, withSettings().mockMaker(MockMakers.INLINE))) {
			db.when(DBService::getConnections).thenThrow(new SQLException("no connection"));
			QuerySessionsEffectedByDriverName.getSessionsEffectedBySession("gmsess");
		}
	}

	@Test
	public void rolePairExistsInGcOnlyMode() throws Exception {
		CSMTestServer.storeSession("mtmmgm", new MT_MM_GMRules());
		StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr("mtmmgm");
		stateMgr.changeSequenceMode(new SequenceAction("H1-H3", SequenceAction.GC_ONLY_MODE_ENABLE));
		assertTrue(stateMgr.conditionsHold(new CmdConditional[] {CmdConditional.H1H3_GCONLYMODE_IS_ENABLED, CmdConditional.H1H3_EXISTS}));
	}

	@Test
	public void consistencyGroupNameShowsWithItsRolePair() throws Exception {
		assertEquals("IWNR1936I", sm.setSessionRolePairCGName("gmsess", "H1-J2", "gmcg7").getMsgKey());
		assertEquals("gmcg7", rolePair("gmsess", "H1-J2").getUserDefinedCGName());
		assertNull(rolePair("gmsess", "H1-H2").getUserDefinedCGName());
		CSM.getSessionMgr().restartSessionMgr();
		assertEquals("gmcg7", rolePair("gmsess", "H1-J2").getUserDefinedCGName());
		assertEquals("IWNR1938E", sm.setSessionRolePairCGName("gmsess", "H1-T1", "x").getMsgKey());
		assertEquals("IWNR1937I", sm.setSessionRolePairCGName("gmsess", "H1-J2", null).getMsgKey());
		assertNull(rolePair("gmsess", "H1-J2").getUserDefinedCGName());

		assertEquals("IWNR1941I", sm.requeryStates("gmsess").getMsgKey());
		assertEquals("IWNR1931E", sm.requeryStates("nosuch").getMsgKey());
	}

	@Test
	public void consistencyGroupEventForAGlobalMirrorDriverWithoutMasterIsIgnored() throws Exception {
		CSMTestServer.storeSession("gmevents", new GMRules());
		ESSGMDriver driver = new ESSGMDriver("gmevents", "gmevents", "H1-J2");
		SessionDBCmdHandler db = new SessionDBCmdHandler();
		db.insertDriver(new DriverLocal("gmevents", "GM", false, "ESSGM", 0, driver, "H1-J2", "gmevents", true, null, false, "7", true));
		db.close();
		assertNull(driver.changeConsistencyGroupState(new ESSSession(64, "ESS:BOX:2105.12345", -1L, 7, 1, 0, null, -1L)));
	}

	/** Stands in for the Global Mirror driver of a role pair: the status of its master holds RPO samples. */
	public static class GMMasterDriver extends DriverControl {
		private static final long serialVersionUID = 1L;

		final QueryAsyncMasterStatusResultMocked master = new QueryAsyncMasterStatusResultMocked(1, "ESS:BOX:2107.AB123", 0x10, 0xFF10);

		public GMMasterDriver(String driverName, String sessionName, String sequenceName) {
			super(driverName, sessionName, sequenceName);
		}

		public SequenceSpecifics getSequenceSpecifics() {
			return new GMESSSequenceSpecifics(master);
		}

		public CmdResult[] createPair(PairLocal pair, CmdFlags flags, String options) {
			return new CmdResult[0];
		}

		public CmdResult[] deletePair(PairLocal pair, CmdFlags flags, String options) {
			return new CmdResult[0];
		}

		public StateChangeEvent changePairState(PairLocal pair, Relationship relationship) {
			return null;
		}

		public StateChangeEvent changeConsistencyGroupState(ConsistencyGroup group) {
			return null;
		}

		public void stateCheck() {
		}

		public CmdResult[] setOptions() {
			return new CmdResult[0];
		}

		public boolean checkIfAlreadyStarted() {
			return false;
		}
	}

	@Test
	public void exportgmdataWritesTheRpoHistoryTheServerHolds() throws Exception {
		long start = new SimpleDateFormat(TIME).parse("2024-03-05T10:00").getTime();
		GMMasterDriver driver = new GMMasterDriver("gmdriver", "gmsess", "H1-J2");
		driver.master.getRPOHistory().addDataPoint(start + 30000, 2500, 5);
		driver.master.getRPOHistory().addDataBreak();
		driver.master.getRPOHistory().addDataPoint(start + 90000, 4000, 5);
		driver.master.getRPOHistory().addDataPoint(start + 330000, 9000, 5);
		SessionDBCmdHandler db = new SessionDBCmdHandler();
		db.insertDriver(new DriverLocal("gmdriver", "GM", false, "GMMaster", 0, driver, "H1-J2", "gmsess", true, null, false, null, true));
		db.close();

		FileDataCmdResult csv = sm.getRPOHistoryCSVData("gmsess", "H1-J2", "2024-03-05T10:00", "2024-03-05T10:01");
		assertEquals("IWNR1942I", csv.getMsgKey());
		assertEquals("2", csv.getInserts()[2]);
		String shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start + 30000));
		String[] lines = new String(csv.getData(), csv.getEncoding()).split("\n");
		assertEquals(3, lines.length);
		assertEquals("ESS:BOX:2107.AB123," + shown + ",2500,5", lines[1]);
		assertTrue(lines[2].endsWith(",4000,5"));
		assertEquals("3", sm.exportRPOConstraints("gmsess").getInserts()[1]);

		assertEquals("IWNR1943E", sm.getRPOHistoryCSVData("gmsess", "H1-J2", "yesterday", "2024-03-05T10:01").getMsgKey());
		assertEquals("IWNR1938E", sm.getRPOHistoryCSVData("gmsess", "H9-J9", "2024-03-05T10:00", "2024-03-05T10:01").getMsgKey());
		assertEquals("IWNR1931E", sm.getRPOHistoryCSVData("nosuch", "H1-J2", "2024-03-05T10:00", "2024-03-05T10:01").getMsgKey());
	}

	@Test
	public void volumeCountsFollowTheKindOfCopy() throws Exception {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		DBCmdHandler db = new DBCmdHandler();
		String pairSql = "INSERT INTO REPMGR.PAIR (SOURCEID, TARGETID, STATE1, SESSIONNAME, SEQUENCENAME, ISNEW, ISSHADOWING, ISCONSISTENT,"
				+ " LASTRESULTTYPE, LASTRESULTMSGKEY, LASTRESULTINSERTS, LASTRESULTTIME, ISINHWCONSISTENCYGROUP, DIRECTION, COPYSETID)"
				+ " VALUES (?, ?, 'Defined', ?, ?, 0, 0, 0, 0, 'IWNR1000I', ?, ?, 0, 1, ?)";
		String[][] pairs = { { "V:F1", "V:F2", "fcvols", "H1-T1" }, { "V:G1", "V:G2", "gmvols", "H1-H2" },
				{ "V:G2", "V:G3", "gmvols", "H2-J2" }, { "V:G1", "V:G3", "gmvols", "H1-J2" } };
		for (String[] pair : pairs) {
			db.update(pairSql, new Object[] { pair[0], pair[1], pair[2], pair[3], new String[0], now, pair[0] });
		}
		db.close();

		java.util.Map<String, Object> counts = sm.getVolumeRelationshipSummary().buildJSONMap();
		// the FlashCopy of a Global Mirror copies a target, which is no production volume
		assertEquals(Integer.valueOf(1), counts.get("fcprodvols"));
		assertEquals(Integer.valueOf(1), counts.get("rcprodvols"));
		assertEquals(Integer.valueOf(0), counts.get("sgcprodvols"));
		assertEquals(Integer.valueOf(3), counts.get("tgtvols"));
	}

	@Test
	public void taskRunsAtItsTime() throws Exception {
		CommandScheduledActionOption flash = new CommandScheduledActionOption("tasksess");
		flash.setCommand(FCRules.FLASH_USERCMD);
		ScheduledTaskInfo task = sm.createTask("flashTask", "", new NoTaskSchedule(), false, 0, 0, 0, flash);
		ScheduledTaskInfo paused = sm.createTask("pausedTask", "", new NoTaskSchedule(), false, 0, 0, 0, flash);
		Date at = new Date(System.currentTimeMillis() + 2000);
		assertEquals(at, sm.runTaskAtTime(task.getId(), at).getNextRun());
		sm.runTaskAtTime(paused.getId(), at);
		sm.pauseTask(paused.getId());
		assertNull("not run before its time", sm.getTask(task.getId()).getLastRan());

		long deadline = System.currentTimeMillis() + 30000;
		while (sm.getTask(task.getId()).getLastRan() == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
		}
		ScheduledTaskInfo ran = sm.getTask(task.getId());
		assertNotNull("ran at its time", ran.getLastRan());
		assertTrue(!ran.getLastRan().before(at));
		assertEquals(1, ran.getMessages().size());
		assertNull("a task that is not enabled has no next run", ran.getNextRun());
		assertArrayEquals(new Object[] { null, Integer.valueOf(0) },
				new Object[] { sm.getTask(paused.getId()).getLastRan(), Integer.valueOf(sm.getTask(paused.getId()).getMessages().size()) });
	}

	/** Recover detaches the Metro Mirror pairs outside the group one by one: those pairs, and no others, become Target Available. */
	@Test
	public void recoverMarksTheDetachedPairsOutsideTheGroupTargetAvailable() throws Exception {
		CSMTestServer.storeSession("svcrecover", new MMRules());
		DBCmdHandler db = new DBCmdHandler();
		String pairSql = "INSERT INTO REPMGR.PAIR (SOURCEID, TARGETID, STATE1, DRIVERID, SESSIONNAME, SEQUENCENAME, ISNEW, ISSHADOWING,"
				+ " ISCONSISTENT, LASTRESULTTYPE, LASTRESULTMSGKEY, LASTRESULTINSERTS, LASTRESULTTIME, ISINHWCONSISTENCYGROUP, DIRECTION,"
				+ " COPYSETID) VALUES (?, ?, ?, 'SVC:C1:SVC:C2', 'svcrecover', 'H1-H2', 0, 1, 1, 0, 'IWNR1000I', ?, ?, 0, 1, ?)";
		db.update(pairSql, new Object[] { "SVC:VOL:C1:0:1", "SVC:VOL:C2:0:1", "Prepared", new String[0], new Timestamp(0), "SVC:VOL:C1:0:1" });
		db.update(pairSql, new Object[] { "SVC:VOL:C1:0:2", "SVC:VOL:C2:0:2", "Defined", new String[0], new Timestamp(0), "SVC:VOL:C1:0:2" });
		db.close();
		ECDBCmdHandler ec = new ECDBCmdHandler();
		for (String cluster : new String[] { "C1", "C2" }) {
			ec.insertElement("SVC:CLUSTER:" + cluster, "SVC:CLUSTER:" + cluster, "cluster", null, null, cluster, "BOX", "SVC", "0", "bytes", true, 0, false);
		}
		ec.close();
		SVCMMDriver driver = new SVCMMDriver("SVC:C1:SVC:C2", "svcrecover", "H1-H2") {
			protected CommandResult hwRemoteCopyCmd(RemoteCopyFlags flags, SVCVolumeIdentification[] sources, SVCVolumeIdentification[] targets, String command) {
				return new CommandResult();
			}
		};
		driver.recover(new CmdFlags(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(new Date()));
		Collection pairs = SessionDBCmdHandler.findPairsByDriver("SVC:C1:SVC:C2", "svcrecover", "H1-H2");
		// the volume counts of the other case take in every pair
		db = new DBCmdHandler();
		db.update("DELETE FROM REPMGR.PAIR WHERE SESSIONNAME = ?", new Object[] { "svcrecover" });
		db.close();
		for (Object pair : pairs) {
			boolean detached = ((PairLocal) pair).getSourceID().endsWith(":1");
			assertEquals(detached ? "Target Available" : "Defined", ((PairLocal) pair).getState());
			assertEquals(detached ? "IWNR2026I" : "IWNR1000I", ((PairLocal) pair).getLastResult().getMsgKey());
		}
		assertEquals(2, pairs.size());
	}
}
