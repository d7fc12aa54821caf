/*
 * Keeps a master table of enterprises. Each row holds the stored NIEnterprise object, an id
 * numbered by the database and the name of the enterprise's database. generateSchema drops and
 * recreates the table. The row methods run through seven prepared statements held in static
 * fields, so prepareAllStatements must have run on some instance before any of them is used, and
 * all instances share and rebind the same statements. Each method logs SQL errors through
 * NIOlcLogger.sql and reports failure as false, null or a partial list instead of throwing.
 */
package com.ibm.storage.ess.ni.olc;

import com.ibm.storage.ess.ni.application.resource.NIEnterprise;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/*
 * Class for sql helper to manipulate Enterprises table
 */
public final class NIOlcDatabaseMasterHelper extends NIOlcDatabaseHelper {
	private static final String MASTER_TABLE = "Enterprises";
	/**
	 * The object column is typed by the NIEnterprise class name, so the table stores and returns
	 * whole Java objects; the SMALLINT key is filled by the database, never by insertEnterprise.
	 */
	private static final String MASTER_TABLE_CREATE_DDL = "CREATE TABLE "
			+ MASTER_TABLE + " (" + "enterprise_id "
			+ "SMALLINT DEFAULT AUTOINCREMENT,"
			+ "object" + " "
			+ NIEnterprise.class.getName() + " NOT NULL,"
			+ "database_name VARCHAR(64) NOT NULL,"
			+ "CONSTRAINT ENTERPRISES_PK PRIMARY KEY (ENTERPRISE_ID))";
	private static final String MASTER_TABLE_DROP_DDL = "DROP TABLE "
			+ MASTER_TABLE;
	private static final String SELECT_DATABASE_NAMES = "SELECT CAST("
			+ "object" + ".getID() AS "
			+ NIEnterpriseID.class.getName() + ").getDatabase() FROM "
			+ MASTER_TABLE;
	private static final String SELECT_DATABASE_NAMES_A = "SELECT database_name FROM Enterprises";

	private static String INSERT_ENTRY_DML = "INSERT INTO "
			+ MASTER_TABLE
			+ " ("
			+ "object"
			+ ","
			+ "database_name"
			+ ") VALUES(?,?)";
	/**
	 * Matches on the database carried inside the stored object's ID, while DELETE_ENTRY_B_DML
	 * matches the database_name column, so the two can remove different rows if those values ever
	 * differ.
	 */
	private static String DELETE_ENTRY_A_DML = "DELETE FROM " + MASTER_TABLE
			+ " WHERE " + "CAST(" + "object"
			+ ".getID() AS " + NIEnterpriseID.class.getName()
			+ ").getDatabase()=?";
	private static String DELETE_ENTRY_B_DML = "DELETE FROM " + MASTER_TABLE
			+ " WHERE " + "database_name=?";
	private static String UPDATE_ENTRY_DML = "UPDATE " + MASTER_TABLE + " SET "
			+ "object" + "=?" + " WHERE "
			+ "database_name" + "=?";
	/**
	 * Rows whose database_name starts with a dollar sign are left out, so for example a row named
	 * "$tmp" is skipped while "sales" is returned.
	 */
	private static String SELECT_ENTRY_A_DML = "SELECT "
			+ "object" + " FROM "
			+ MASTER_TABLE + " WHERE "
			+ "object" + ".getUserID()=?"
			+ " AND " + "database_name NOT LIKE '$%'";
	private static String SELECT_ENTRY_B_DML = "SELECT "
			+ "object" + " FROM "
			+ MASTER_TABLE + " WHERE " + "enterprise_id=?";
	private static String SELECT_ENTRY_C_DML = "SELECT "
			+ "object" + " FROM "
			+ MASTER_TABLE + " WHERE " + "database_name=?";

	/**
	 * Static, so each call to prepareAllStatements replaces these statements for every helper, and
	 * they stay null until the first such call.
	 */
	private static PreparedStatement PS_INSERT_ENTRY;
	private static PreparedStatement PS_UPDATE_ENTRY;
	private static PreparedStatement PS_DELETE_ENTRY_A;
	private static PreparedStatement PS_DELETE_ENTRY_B;
	private static PreparedStatement PS_SELECT_ENTRY_A;
	private static PreparedStatement PS_SELECT_ENTRY_B;
	private static PreparedStatement PS_SELECT_ENTRY_C;

	public NIOlcDatabaseMasterHelper(Connection conn, String driver) {
		super(conn, driver);
	}

	protected void prepareAllStatements() {
		PS_INSERT_ENTRY = prepareStatement(INSERT_ENTRY_DML);
		PS_UPDATE_ENTRY = prepareStatement(UPDATE_ENTRY_DML);
		PS_DELETE_ENTRY_A = prepareStatement(DELETE_ENTRY_A_DML);
		PS_DELETE_ENTRY_B = prepareStatement(DELETE_ENTRY_B_DML);
		PS_SELECT_ENTRY_A = prepareStatement(SELECT_ENTRY_A_DML);
		PS_SELECT_ENTRY_B = prepareStatement(SELECT_ENTRY_B_DML);
		PS_SELECT_ENTRY_C = prepareStatement(SELECT_ENTRY_C_DML);
	}

	protected boolean generateSchema() {
		NIOlcLogger.info("in master generate");
		// The drop's result is not checked, so a missing table on a first run does not stop the
		// create.
		dropMasterTable();

		// Returns true whenever executeUpdate on the create reports a value above -1.
		return (executeUpdate(stmt, MASTER_TABLE_CREATE_DDL) > -1);
	}

	protected void dropMasterTable() {
		executeUpdate(stmt, MASTER_TABLE_DROP_DDL);
	}

	protected ArrayList getDatabaseNames() {
		ArrayList results = new ArrayList();
		// Reads the plain database_name column instead of decoding each stored object.
		ResultSet rs = executeQuery(stmt, SELECT_DATABASE_NAMES_A);
		try {
			while (rs.next())
				results.add(rs.getString(1));
			// On an SQLException the names read so far are still returned, so a failure midway
			// yields a partial list.
			rs.close();
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
		}
		return results;
	}

	public boolean insertEnterprise(NIEnterprise enterprise, String database) {
		PreparedStatement ps = PS_INSERT_ENTRY;
		try {
			// A failure while binding is logged and the insert is not run.
			ps.setObject(1, enterprise);
			ps.setString(2, database);
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
			return false;
		}
		// Success means exactly one row inserted; setKey runs on the statement whether or not the
		// insert succeeded.
		boolean success = (executeUpdate(ps) == 1);
		setKey(ps);
		return success;
	}

	public boolean modifyEnterprise(NIEnterprise enterprise) {
		NIEnterpriseID enterpriseID = (NIEnterpriseID) enterprise.getID();
		// The row is matched by the name from getRealDatabaseName, not the raw name in the ID, so
		// that converted name must equal the database_name stored at insert time.
		String databaseName = NIOlcCommon.getRealDatabaseName(enterpriseID
				.getDatabase());
		PreparedStatement ps = PS_UPDATE_ENTRY;
		try {
			ps.setObject(1, enterprise);
			ps.setString(2, databaseName);
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
			return false;
		}
		// True only when exactly one row changed; no matching row, or two rows sharing the name,
		// both give false.
		boolean success = (executeUpdate(ps) == 1);
		return success;
	}

	public boolean deleteEnterprise(NIEnterpriseID enterpriseID) {
		PreparedStatement ps = PS_DELETE_ENTRY_A;
		try {
			ps.setString(1, enterpriseID.getDatabase());
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
		}
		// True only when exactly one row was deleted; no match gives false.
		return (executeUpdate(ps) == 1);
	}

	public boolean deleteEnterpriseByDatabase(String database) {
		PreparedStatement ps = PS_DELETE_ENTRY_B;
		try {
			ps.setString(1, database);
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
		}
		return (executeUpdate(ps) == 1);
	}

	/**
	 * Returns an empty list when nothing matches or the query fails; a stored object that is not
	 * an NIEnterprise throws ClassCastException out of the method, since only SQLException is
	 * caught.
	 */
	public ArrayList getEnterprises(String userID) {
		PreparedStatement ps = PS_SELECT_ENTRY_A;
		try {
			ps.setString(1, userID);
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
		}
		ArrayList entries = new ArrayList();
		ResultSet rs = executeQuery(ps);
		try {
			while (rs.next())
				entries.add((NIEnterprise) rs.getObject(1));
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
		}
		return entries;
	}

	public NIEnterprise getEnterprise(NIEnterpriseID enterpriseID) {
		PreparedStatement ps = PS_SELECT_ENTRY_B;
		try {
			ps.setInt(1, enterpriseID.getPrimaryKey());
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
		}
		NIEnterprise result = null;
		ResultSet rs = executeQuery(ps);
		try {
			// enterprise_id is the primary key, so at most one row comes back; null is returned
			// when none matches.
			while (rs.next())
				result = (NIEnterprise) rs.getObject(1);
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
		}
		return result;
	}

	public NIEnterprise getEnterpriseByDatabase(String database) {
		PreparedStatement ps = PS_SELECT_ENTRY_C;
		try {
			ps.setString(1, database);
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
		}
		NIEnterprise result = null;
		ResultSet rs = executeQuery(ps);
		try {
			// database_name has no unique constraint, so if several rows share the name the last
			// one read wins; null when none matches.
			while (rs.next())
				result = (NIEnterprise) rs.getObject(1);
		} catch (SQLException ex) {
			NIOlcLogger.sql("", ex);
		}
		return result;
	}
}
