package com.ibm.csm.server.ha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.withSettings;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.cloudscape.SetupDB;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.rules.FCRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.CSMTestServer;
import com.ibm.csm.server.db.HaDBCmdHandler;
import com.ibm.csm.server.db.exception.UndefinedObjectException;
import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;
import com.ibm.csm.server.license.LicenseChecker;
import com.ibm.websphere.security.FileRegistryContextFactory;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.Arrays;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.dynamic.loading.ClassReloadingStrategy;
import net.bytebuddy.matcher.ElementMatchers;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockMakers;
import org.mockito.MockedStatic;

/**
 * High availability on one server: the HA commands begin behind the HA licence check, which only
 * this test's thread passes (a static mock of LicenseChecker.licenseCheck for the advanced
 * feature); then the standby's table backup that a sync runs before the active sends its tables.
 * Last the pairing job on two servers, each in its own JVM where the HA check answers yes, and the
 * active server's stop once its standby is gone.
 */
public class HaJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		CSMTestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		CSM.getCSM().shutdown();
	}

	@Test
	public void pairingCommandsReachTheOtherServerAndReportItsAbsence() throws Exception {
		try (MockedStatic<LicenseChecker> licence = mockStatic(LicenseChecker.class,
				withSettings().mockMaker(MockMakers.INLINE))) {
			licence.when(() -> LicenseChecker.licenseCheck(same(FeatureLicense.FEATURE_ADVANCED), anyInt()))
					.thenReturn(true);
			HaManager ha = CSM.getHaManager();

			// setstdby: nothing listens at the standby's client port
			CmdResult defined = ha.setStandbyServer("127.0.0.1", CSMTestServer.USER, CSMTestServer.PASSWORD,
					String.valueOf(CSMTestServer.freePort()));
			assertEquals("IWNR3034E", defined.getMsgKey());

			// setasstdby names the active server and the HA port: nothing listens at its HA port
			CmdResult standby = ha.setServerAsStandby("127.0.0.2", null);
			assertEquals("IWNR3016E", standby.getMsgKey());
			assertEquals("144", standby.getInserts()[2]);

			HAStatusResult status = ha.getHAStatus();
			assertEquals("IWNR3048I", status.getMsgKey());
			assertTrue(status.isLocalActive());
			assertEquals(0, status.getServerInfo().length);
			assertEquals(CSMConfiguration.get("communications.haPort", HaManager.DEFAULT_HA_PORT), status.getLocalHAPort());
		}
	}

	/** The HA port reads no class that the HA connections do not carry, before it knows the peer. */
	@Test
	public void haPortRefusesAnotherClass() throws Exception {
		String added = CSMTestServer.sendOverTls(CSMConfiguration.get("communications.haPort", HaManager.DEFAULT_HA_PORT), new URI("x"));
		assertTrue(added, added.contains("java.io.InvalidClassException: filter status: REJECTED"));
	}

	/** A peer of another HA version is refused, also when its version shares bits with this one's. */
	@Test
	public void haPortRefusesAPeerOfAnotherVersion() throws Exception {
		String added = CSMTestServer.sendOverTls(CSMConfiguration.get("communications.haPort", HaManager.DEFAULT_HA_PORT),
				new HaConnEstParcel("another server", 1));
		assertTrue(added, added.contains("is not the same version as the one trying to connect"));
	}

	@Test
	public void standbyBackupMovesRowsIntoTheBackupTablesAndBackWhenTheSyncFails() throws Exception {
		HaDBCmdHandler db = new HaDBCmdHandler();
		try {
			// with the _bak tables there, the backup moves each table's rows into its _bak table
			for (HaSyncManager.HaTableInfo table : HaSyncManager.dbTables) {
				db.runSqlUpdate("CREATE TABLE " + table.fullTableName + "_bak AS SELECT * FROM " + table.fullTableName
						+ " WITH NO DATA");
			}
			db.runSqlUpdate("INSERT INTO EC.SITELOCATION (SITELOCATIONID, SITENAME) VALUES (?, ?)",
					new Object[] { Integer.valueOf(7), "Site 7" });

			HaStandbySyncManager sync = new HaStandbySyncManager(CSM.getHaManager());
			sync.startSynchronization();
			assertEquals(0, count(db, "EC.SITELOCATION"));
			assertEquals(1, count(db, "EC.SITELOCATION_bak"));

			sync.failSynchronization(new HaSyncFailureMsg(22));
			assertEquals(1, count(db, "EC.SITELOCATION"));
			assertEquals(0, count(db, "EC.SITELOCATION_bak"));

			// a later sync on the same manager backs up again; when the backup of its last table
			// fails, only the tables it moved are restored
			db.runSqlUpdate("INSERT INTO REPMGR.SITELOCATIONS (SESSIONNAME, SITENAME) VALUES (?, ?)",
					new Object[] { "S7", "Site 7" });
			db.runSqlUpdate("ALTER TABLE REPMGR.SITELOCATIONS_bak ADD CONSTRAINT NOROWS CHECK (SITENAME = '')");
			sync.startSynchronization();
			assertEquals(0, count(db, "EC.SITELOCATION"));
			sync.failSynchronization(new HaSyncFailureMsg(22));
			assertEquals(1, count(db, "EC.SITELOCATION"));
			assertEquals(1, count(db, "REPMGR.SITELOCATIONS"));
		} finally {
			db.close();
		}
	}

	@Test(expected = UndefinedObjectException.class)
	public void aMissingTableIsAnUndefinedObject() throws Exception {
		// how the standby learns that no _bak tables exist and renames the tables instead
		HaDBCmdHandler db = new HaDBCmdHandler();
		try {
			db.query("SELECT * FROM ESSHWL.ESSPATH_none");
		} finally {
			db.close();
		}
	}

	@Test(timeout = 300000)
	public void twoServersPairAndTheStandbyTakesOver() throws Exception {
		String out = runAsActive(Pairing.class);
		assertTrue(out, out.contains("\nOK (1 test)"));
	}

	@Test(timeout = 300000)
	public void theActiveStopsWhenItsStandbyIsGone() throws Exception {
		String out = runAsActive(StandbyLoss.class);
		assertTrue(out, out.contains("\nOK (1 test)"));
	}

	/**
	 * Runs the active server's JUnit class in a JVM inside a loopback-only network namespace laid
	 * out as two hosts: the active on 127.0.0.1, the standby on 127.0.0.2, each JVM naming its host
	 * in its own hosts file (csm1.ha.test, csm2.ha.test). An HA server names its partner by the
	 * address the partner connects from, so TCP to either address comes from the other one, as
	 * between two hosts. Returns its output.
	 */
	private static String runAsActive(Class<?> job) throws Exception {
		File dir = Files.createTempDirectory("hahosts").toFile();
		String host = new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname"))).trim();
		CSMTestServer.write(new File(dir, "hosts1"), "127.0.0.1 csm1.ha.test " + host + " localhost\n127.0.0.2 csm2.ha.test\n");
		CSMTestServer.write(new File(dir, "hosts2"), "127.0.0.2 csm2.ha.test " + host + " localhost\n127.0.0.1 csm1.ha.test\n");
		return CSMTestServer.inNamespace(null, "ip addr add 127.0.0.2/32 dev lo && ip rule add pref 9 lookup local"
				+ " && ip rule del pref 0 || exit 1\nfor i in 1 2; do ip route add local 127.0.0.$i dev lo src 127.0.0.$((3 - i))"
				+ " table $i && ip rule add pref $i to 127.0.0.$i ipproto tcp lookup $i || exit 1; done\n"
				+ CSMTestServer.javaLine("-Djdk.net.hosts.file=" + dir + "/hosts1 org.junit.runner.JUnitCore '"
						+ job.getName() + "'"));
	}

	/** The pairing job; run by twoServersPairAndTheStandbyTakesOver as the active server's JVM. */
	public static class Pairing {

		@Test
		public void setstdbyPairsTheServersAndHatakeoverMakesTheStandbyActive() throws Exception {
			passHaCheck();
			CSMTestServer.start();
			CSMTestServer.storeSession("hasess", new FCRules());
			Process standby = startStandby();
			try {
				CSMClient active = new CSMClient("127.0.0.1", CSMTestServer.port, CSMTestServer.USER, CSMTestServer.PASSWORD);
				CSMClient standbyClient = new CSMClient("127.0.0.2", CSMTestServer.port, CSMTestServer.USER,
						CSMTestServer.PASSWORD);
				assertEquals("IWNR3020I", active.getHAMgr().setStandbyServer("csm2.ha.test", CSMTestServer.USER,
						CSMTestServer.PASSWORD).getMsgKey());
				assertEquals("csm2.ha.test:127.0.0.2:STANDBY:Synchronized", synchronizedPartner(active));
				assertEquals("csm1.ha.test:127.0.0.1:ACTIVE:Synchronized", synchronizedPartner(standbyClient));
				// lstasks on the standby: its refusal, where a list is expected, reaches the client with its text
				try {
					standbyClient.getSessionMgr().getTasksForUser();
					fail("the standby listed its tasks");
				} catch (CSMException e) {
					assertTrue(e.getMessage(), e.getMessage().startsWith("IWNR1902E The command getTasksForUser "));
				}

				assertEquals("IWNR3063I", standbyClient.getHAMgr().haTakeover().getMsgKey());
				assertTrue(standbyClient.getHAMgr().getHAStatus().isLocalActive());
				// the session the active stored came with the sync
				assertEquals("Defined", standbyClient.getSessionMgr().getSessionInfo("hasess").getState());
				active.shutdown();
				standbyClient.shutdown();
			} finally {
				standby.destroy();
				standby.waitFor();
				CSM.getCSM().shutdown();
			}
		}
	}

	/**
	 * The active server's stop once its synchronized standby is killed, the connection closing on
	 * its own meanwhile; run by theActiveStopsWhenItsStandbyIsGone as the active server's JVM.
	 */
	public static class StandbyLoss {

		@Test
		public void theActiveStopsAfterItsStandbyIsKilled() throws Exception {
			passHaCheck();
			CSMTestServer.start();
			Process standby = startStandby();
			try {
				CSMClient active = new CSMClient("127.0.0.1", CSMTestServer.port, CSMTestServer.USER, CSMTestServer.PASSWORD);
				assertEquals("IWNR3020I", active.getHAMgr().setStandbyServer("csm2.ha.test", CSMTestServer.USER,
						CSMTestServer.PASSWORD).getMsgKey());
				assertEquals("csm2.ha.test:127.0.0.2:STANDBY:Synchronized", synchronizedPartner(active));
			} finally {
				standby.destroy();
				standby.waitFor();
			}
			Thread stop = new Thread(() -> CSM.getCSM().shutdown());
			stop.start();
			stop.join(60000);
			assertFalse("the active server's stop hangs", stop.isAlive());
		}
	}

	/** Starts the standby server in its own JVM on 127.0.0.2 and returns once it listens. */
	static Process startStandby() throws Exception {
		// the active's settings, key stores and users in the standby's own folder
		File root = Files.createTempDirectory("csmstandby").toFile();
		for (String name : new String[] { "properties/rmserver.properties", "properties/csmclient.properties",
				"csmusers.properties", "csmKeyStore.jks", "csmTrust.jks" }) {
			byte[] bytes = Files.readAllBytes(new File(CSMTestServer.root, name).toPath());
			if (name.endsWith(".properties")) {
				bytes = new String(bytes).replace(CSMTestServer.root.getPath(), root.getPath())
						.replace("hostname=127.0.0.1", "hostname=127.0.0.2").getBytes();
			}
			new File(root, name).getParentFile().mkdirs();
			Files.write(new File(root, name).toPath(), bytes);
		}
		String ddl = new File("src/main/resources/database").getAbsolutePath();
		Files.createSymbolicLink(new File(root, "database").toPath(), Paths.get(ddl));
		Process standby = new ProcessBuilder(CSMTestServer.java("-Djdk.net.hosts.file="
				+ new File(System.getProperty("jdk.net.hosts.file")).getParent() + "/hosts2", "-Dserver.root=" + root,
				"-Djava.naming.factory.initial=" + FileRegistryContextFactory.class.getName(), "-D"
						+ FileRegistryContextFactory.REGISTRY_FILE_PROPERTY + "=" + root + "/csmusers.properties",
				HaJobTest.class.getName(), "-" + SetupDB.DATABASE_LOCATION_KEY, root + "/csmdb", "-"
						+ SetupDB.ADMIN_USER_KEY, CSMTestServer.USER, "-" + SetupDB.DDL_DIR_KEY, ddl))
				.directory(root).redirectErrorStream(true).redirectOutput(new File(root, "server.out")).start();
		try {
			CSMTestServer.awaitListening("127.0.0.2", CSMTestServer.port);
		} catch (Exception e) {
			standby.destroy();
			throw e;
		}
		return standby;
	}

	/** The server's partner (host:address:role:status) once Synchronized; waits up to a minute. */
	static String synchronizedPartner(CSMClient server) throws Exception {
		String partner = "";
		for (int i = 0; i < 120 && !partner.endsWith(":Synchronized"); i++) {
			Thread.sleep(500);
			HAServerInfo[] servers = server.getHAMgr().getHAStatus().getServerInfo();
			partner = servers.length == 1 ? servers[0].toString().replaceAll("(:[^:]*){3}$", "") : Arrays.toString(servers);
		}
		return partner;
	}

	/**
	 * The standby server's start (startStandby): the HA check answers yes in its JVM, then SetupDB makes
	 * its database from args and the server starts.
	 */
	public static void main(String[] args) {
		passHaCheck();
		SetupDB.main(args);
		CSM.main(new String[0]);
	}

	/** Has the HA licence check (the advanced feature) answer yes in every thread of this JVM. */
	static void passHaCheck() {
		ByteBuddyAgent.install();
		new ByteBuddy().redefine(LicenseChecker.class).visit(Advice.to(HaLicensed.class).on(ElementMatchers
				.named("licenseCheck"))).make().load(LicenseChecker.class.getClassLoader(),
						ClassReloadingStrategy.fromInstalledAgent());
	}

	/** The advice passHaCheck puts at the end of LicenseChecker.licenseCheck. */
	static class HaLicensed {
		@Advice.OnMethodExit
		static void exit(@Advice.Argument(0) FeatureLicense feature, @Advice.Return(readOnly = false) boolean valid) {
			valid = valid || feature == FeatureLicense.FEATURE_ADVANCED;
		}
	}

	private static int count(HaDBCmdHandler db, String table) throws Exception {
		ResultSet rows = db.query("SELECT COUNT(*) FROM " + table);
		rows.next();
		int count = rows.getInt(1);
		rows.close();
		return count;
	}
}
