package com.ibm.csm.server.ha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.withSettings;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.CSMTestServer;
import com.ibm.csm.server.db.HaDBCmdHandler;
import com.ibm.csm.server.db.exception.UndefinedObjectException;
import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;
import com.ibm.csm.server.license.LicenseChecker;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockMakers;
import org.mockito.MockedStatic;

/**
 * High availability on one server: the HA commands begin behind the HA licence check, which only
 * this test's thread passes (a static mock of LicenseChecker.licenseCheck for the advanced
 * feature); then the standby's table backup that a sync runs before the active sends its tables.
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

	@Test
	public void aStandbysRefusalInPlaceOfAListReachesTheClientWithItsText() throws Exception {
		// lstasks on a standby: the server answers getTasks with IWNR1902E where a list is expected
		try {
			CSMClient.resultAs(ArrayList.class, new CmdResult("IWNR1902E", new String[] { "getTasks" }));
			fail("a refusal is no list");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("IWNR1902E The command getTasks "));
		}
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

	private static int count(HaDBCmdHandler db, String table) throws Exception {
		ResultSet rows = db.query("SELECT COUNT(*) FROM " + table);
		rows.next();
		int count = rows.getInt(1);
		rows.close();
		return count;
	}
}
