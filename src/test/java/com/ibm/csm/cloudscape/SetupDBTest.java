package com.ibm.csm.cloudscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SetupDB is run against a new Derby database in a temporary folder, built from the DDL under
 * src/main/resources/database.
 */
public class SetupDBTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These are the tables that must exist. Other tables may exist too, because each name is only
     * checked with contains.
     */
    private static final String[] SERVER_TABLES = {
        "EC.ELEMENTS", "EC.SITELOCATION",
        "ESSHWL.ASYNCMASTERQUERYMONITOR", "ESSHWL.ESSPATH", "ESSHWL.ESSSERVERMAPPING", "ESSHWL.SERVERLOCATIONMAPPING",
        "REPMGR.COPYSET", "REPMGR.CSMPROPERTIES", "REPMGR.CSMUSER", "REPMGR.DRIVER", "REPMGR.HA_STATUS", "REPMGR.PAIR",
        "REPMGR.POINT", "REPMGR.SEQUENCE", "REPMGR.SESSION1", "REPMGR.SITELOCATIONS", "REPMGR.SNMP_MGRS",
        "SVCHWL.CLUSTERSERVERMAPPING", "SVCHWL.LSSERVERLOCATIONMAPPING" };

    @BeforeClass
    public static void keepDerbyLogInTarget() {
        new File("target").mkdirs();
        // Derby reads this property when it boots, so it is set before any connection in this JVM.
        System.setProperty("derby.stream.error.file", "target/derby.log");
    }

    private String[] args(String location) {
        return new String[] { "-dblocation", location, "-adminuser", "csmadmin",
            "-ddldir", new File("src/main/resources/database").getAbsolutePath() };
    }

    private static List<String> users(Connection conn) throws SQLException {
        List<String> names = new ArrayList<String>();
        Statement st = conn.createStatement();
        // ORDER BY makes the result comparable with a fixed string. Each entry is NAME:TYPE, e.g.
        // "csmadmin:0".
        ResultSet rs = st.executeQuery("SELECT NAME, TYPE FROM REPMGR.CSMUSER ORDER BY NAME");
        while (rs.next()) {
            names.add(rs.getString(1) + ":" + rs.getInt(2));
        }
        st.close();
        return names;
    }

    @Test
    public void createsTheServerTablesAndTheAdminUserOnceFromTheShippedDDL() throws Exception {
        String location = new File(tmp.getRoot(), "csmdb").getPath();
        new SetupDB(new SetupDB.CommandLineArguments(args(location))).setup();

        Connection conn = DriverManager.getConnection("jdbc:derby:" + location);
        try {
            List<String> tables = new ArrayList<String>();
            ResultSet rs = conn.createStatement().executeQuery(
                "SELECT S.SCHEMANAME || '.' || T.TABLENAME FROM SYS.SYSTABLES T JOIN SYS.SYSSCHEMAS S"
                + " ON T.SCHEMAID = S.SCHEMAID WHERE T.TABLETYPE = 'T'");
            while (rs.next()) {
                tables.add(rs.getString(1));
            }
            for (String table : SERVER_TABLES) {
                assertTrue(table + " missing from " + tables, tables.contains(table));
            }
            // There are exactly two users: the one named by -adminuser with type 0, and csmgui
            // with type 2.
            assertEquals("[csmadmin:0, csmgui:2]", users(conn).toString());
        } finally {
            conn.close();
        }
        try {
            // Shutting the database down releases it, so the second setup opens it as an existing
            // database.
            DriverManager.getConnection("jdbc:derby:" + location + ";shutdown=true");
        } catch (SQLException expected) {
            // Derby reports a completed shutdown as an exception
        }

        // a second run on the existing database applies no DDL and adds no users
        new SetupDB(new SetupDB.CommandLineArguments(args(location))).setup();
        conn = DriverManager.getConnection("jdbc:derby:" + location);
        try {
            // The list is unchanged after the second run, so no user was added twice.
            assertEquals("[csmadmin:0, csmgui:2]", users(conn).toString());
        } finally {
            conn.close();
        }
    }

    @Test
    public void refusesArgumentsWithoutTheDDLDirectory() throws Exception {
        try {
            // Without -ddldir the arguments are rejected at construction, before setup() could
            // run.
            new SetupDB(new SetupDB.CommandLineArguments(new String[] { "-dblocation", "x", "-adminuser", "a" }));
            fail("setup must not start without the DDL directory");
        } catch (SetupDB.InvalidArgumentsException expected) {
            assertTrue(expected.getMessage().contains("ddldir"));
        }
    }
}
