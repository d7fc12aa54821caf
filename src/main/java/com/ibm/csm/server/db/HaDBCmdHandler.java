/*
 * Reads and writes the REPMGR.HA_STATUS table, which holds rows keyed by host name and IP address
 * with a role, a state and a last-update time, and also offers helpers to dump any table or run
 * arbitrary SQL. Each static method opens its own DBCmdHandler, tries to switch it to
 * read-uncommitted isolation and carries on if that fails, runs one statement, and closes the
 * handler in a finally block. CSMDBException is logged and rethrown, and any other Throwable is
 * wrapped in UnsupportedDatabaseException. buildHAServerInfo turns an HA_STATUS row back into an
 * HAServerInfo, while the instance methods runSqlUpdate and haUpdate use this handler's own
 * connection.
 */
package com.ibm.csm.server.db;

import com.ibm.csm.common.HAConstants;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.UnsupportedDatabaseException;
import com.ibm.csm.server.log.RMLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class HaDBCmdHandler extends DBCmdHandler {

	public final static String HA_SCHEMA_NAME = "REPMGR";

	/**
	 * Schema-qualified table name used by every HA_STATUS statement below.
	 */
	public final static String HA_TABLE_HA_STATUS = HA_SCHEMA_NAME + '.' + "HA_STATUS";

	public final static String HA_FIELD_HA_STATUS_HOSTNAME = "HOSTNAME";
	public final static String HA_FIELD_HA_STATUS_IPADDRESS = "IPADDRESS";
	public final static String HA_FIELD_HA_STATUS_ROLE = "ROLE";
	public final static String HA_FIELD_HA_STATUS_STATE = "STATE";
	public final static String HA_FIELD_HA_STATUS_TIME_STAMP = "TIME_STAMP";
	/**
	 * Parameter order for the insert: host name, IP address, role, state, timestamp.
	 */
	private final static String SQL_HA_STATUS_INSERT = new StringBuffer("INSERT INTO ").append(HA_TABLE_HA_STATUS).append(" (").append(HA_FIELD_HA_STATUS_HOSTNAME).append(",").append(HA_FIELD_HA_STATUS_IPADDRESS).append(",").append(HA_FIELD_HA_STATUS_ROLE).append(",").append(HA_FIELD_HA_STATUS_STATE).append(",").append(HA_FIELD_HA_STATUS_TIME_STAMP).append(") VALUES (?, ?, ?, ?, ?)").toString();
	/**
	 * Parameter order: role, state, timestamp, then host name and IP address to select the row, so
	 * every row matching both keys is changed.
	 */
	private final static String SQL_HA_STATUS_UPDATE = new StringBuffer("update ").append(HA_TABLE_HA_STATUS).append(" set ").append(HA_FIELD_HA_STATUS_ROLE).append(" = ?, ").append(HA_FIELD_HA_STATUS_STATE).append(" = ?, ").append(HA_FIELD_HA_STATUS_TIME_STAMP).append(" = ? where ").append(HA_FIELD_HA_STATUS_HOSTNAME).append(" = ? and ").append(HA_FIELD_HA_STATUS_IPADDRESS).append(" = ?").toString();
	private final static String SQL_HA_STATUS_DELETE = new StringBuffer("delete from ").append(HA_TABLE_HA_STATUS).append(" where ").append(HA_FIELD_HA_STATUS_HOSTNAME).append(" = ? and ").append(HA_FIELD_HA_STATUS_IPADDRESS).append(" = ?").toString();
	private final static String SQL_HA_STATUS_QUERY = new StringBuffer("select * from ").append(HA_TABLE_HA_STATUS).append(" where ").append(HA_FIELD_HA_STATUS_HOSTNAME).append(" = ? and ").append(HA_FIELD_HA_STATUS_IPADDRESS).append(" = ?").toString();
	/**
	 * Takes no parameters; queryAllHaConfig passes an empty array.
	 */
	private final static String SQL_HA_STATUS_QUERY_ALL = new StringBuffer("select * from ").append(HA_TABLE_HA_STATUS).toString();

	/**
	 * Returns a Vector whose element 0 is the column-name array, followed by one Object array per
	 * row in the order the database returns them; an empty table yields a Vector holding only the
	 * names. Any SQL or database error gives null, and the private handler is closed in every
	 * case.
	 */
	public final static Vector findAllRowsAsObjectArraysWithColumnNames(String tableName) {

		DBCmdHandler db2 = new DBCmdHandler();
		try {
			// A failure to change isolation is only logged; the query still runs at the
			// connection's existing level.
			db2.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - error changing isolation level", e);
		}

		boolean error = false;
		Vector rows = new Vector();
		ResultSet results = null;

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ");
			sql.append(tableName);

			String sqlStr = sql.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findAllRowsAsObjectArrays - query", sqlStr);

			results = db2.query(sqlStr);
			while (results.next()) {
				rows.add(buildObjectArray(results));
			}

			// Names come from the result set metadata after the rows are read and are then
			// inserted at the front, shifting the rows down by one.
			String[] fieldNames = buildColumnNameArray(results);
			rows.insertElementAt(fieldNames, 0); // make field names the first
			// element in the Vector

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - sqlexception", e);
			error = true;
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - csmdbexception", e);
			error = true;
		} finally {

			if (results != null) {
				try {
					results.close();
				} catch (SQLException e) {
					RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - closing ResultSet", e);
				}
			}

			try {
				db2.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - closing connection", e);
			}

		}

		return (error ? null : rows);
	}

	
	/**
	 * Passes false as the third argument of DBCmdHandler.update and returns its result.
	 */
	public final int haUpdate(String sql, Object[] params) throws CSMDBException {
		return update(sql, params, false);
	}

	public final void runSqlUpdate(String sql) throws CSMDBException {
		runSqlUpdate(sql, null);
	}

	/**
	 * With parameters the statement goes through update; with null it goes through execute, so a
	 * null array and an empty one take different paths.
	 */
	public final void runSqlUpdate(String sql, Object[] params) throws CSMDBException {
		outputSql(sql, params);

		RMLog.log.debug(this, "runSqlUpdate()", sql);
		if (params != null) {
			update(sql, params, false);
		} else {
			super.execute(sql, null);
		}
	}

	/**
	 * Unlike the paged query's version, values are copied as returned, with nulls and Blobs left
	 * untouched.
	 */
	private final static Object[] buildObjectArray(ResultSet rs) throws SQLException {
		Object[] obj = null;

		try {
			ResultSetMetaData meta = rs.getMetaData();
			int cols = meta.getColumnCount();
			obj = new Object[cols];

			for (int i = 0; i < cols; i++) {
				obj[i] = rs.getObject(i + 1);
			}
		} catch (SQLException e) {
			throw e;
		}

		return obj;
	}

	private final static String[] buildColumnNameArray(ResultSet rs) throws SQLException {
		String[] obj = null;
		ResultSetMetaData meta = null;

		try {
			meta = rs.getMetaData();
			int cols = meta.getColumnCount();
			obj = new String[cols];

			for (int i = 0; i < cols; i++) {
				obj[i] = meta.getColumnName(i + 1);
			}
		} catch (SQLException e) {
			throw e;
		}

		return obj;
	}

	/**
	 * Just log the sql statement and parameters.
	 */
	public void outputSql(String sql, Object[] params) {

		RMLog.log.debug(this, "outputSql", sql);
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				// Each parameter is logged with String.valueOf, so a null element is
				// logged as "null".
				RMLog.log.debug(this, "outputSql", String.valueOf(params[i]));
			}
		}
	}

	/**
	 * @param lockinfo
	 * @throws CSMDBException
	 */
	public final static void createHaConfig(HAServerInfo lockinfo) throws CSMDBException {
		// The new row gets the current time as TIME_STAMP, and role and state are stored as
		// Integer values.
		DBCmdHandler db2 = new DBCmdHandler();
		try {
			db2.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - error changing isolation level", e);
		}
		try {
			db2.update(SQL_HA_STATUS_INSERT,
					new Object[] { lockinfo.getServerHostName(), lockinfo.getServerIpAddress(), new Integer(lockinfo.getServerRoleInteger()), new Integer(lockinfo.getHaState()), new Timestamp(System.currentTimeMillis()) }, false);
		} catch (CSMDBException e) {
			RMLog.log.exception("HaDBCmdHandler", "createHaConfig(HAServerInfo):CSMDBException", e);
			// fillInStackTrace resets the exception's trace to this point before the same object
			// is rethrown.
			throw (CSMDBException) e.fillInStackTrace();
		} catch (Throwable e) {
			RMLog.log.exception("HaDBCmdHandler", "createHaConfig(HAServerInfo):Unsupported Exception", e);
			throw new UnsupportedDatabaseException(e.getMessage(), e);
		} finally {
			try {
				// Close failures are only logged, so they never replace the result or an exception
				// already being thrown.
				db2.close();
			} catch (Throwable e) {
				RMLog.log.exception("HaDBCmdHandler", "createHaConfig(HAServerInfo):close()", e);
			}
		}
	}

	/**
	 * @param objInfo
	 * @throws CSMDBException
	 */
	public final static void updateHaConfig(HAServerInfo objInfo) throws CSMDBException {
		DBCmdHandler db2 = new DBCmdHandler();
		try {
			db2.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - error changing isolation level", e);
		}
		try {
			// The timestamp is refreshed on every update, and the count returned by update is
			// ignored.
			db2.update(SQL_HA_STATUS_UPDATE, new Object[] { new Integer(objInfo.getServerRoleInteger()), new Integer(objInfo.getHaState()), new Timestamp(System.currentTimeMillis()), objInfo.getServerHostName(), objInfo.getServerIpAddress() },
					false);
		} catch (CSMDBException e) {
			RMLog.log.exception("HaDBCmdHandler", "updateHaConfig(HAServerInfo):CSMDBException", e);
			throw (CSMDBException) e.fillInStackTrace();
		} catch (Throwable e) {
			RMLog.log.exception("HaDBCmdHandler", "updateHaConfig(HAServerInfo):Unsupported Exception", e);
			throw new UnsupportedDatabaseException(e.getMessage(), e);
		} finally {
			try {
				db2.close();
			} catch (Throwable e) {
				RMLog.log.exception("HaDBCmdHandler", "updateHaConfig(HAServerInfo):close()", e);
			}
		}
	}

	/**
	 * @param lockDetails
	 * @throws CSMDBException
	 */
	public final static void deleteHaConfig(HAServerInfo lockDetails) throws CSMDBException {
		DBCmdHandler db2 = new DBCmdHandler();
		try {
			db2.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - error changing isolation level", e);
		}
		try {
			// Deletes by host name and IP address together; the affected count is ignored.
			db2.update(SQL_HA_STATUS_DELETE, new Object[] { lockDetails.getServerHostName(), lockDetails.getServerIpAddress() }, false);
		} catch (CSMDBException e) {
			RMLog.log.exception("HaDBCmdHandler", "deleteHaConfig(HAServerInfo):CSMDBException", e);
			throw (CSMDBException) e.fillInStackTrace();
		} catch (Throwable e) {
			RMLog.log.exception("HaDBCmdHandler", "deleteHaConfig(HAServerInfo):Unsupported Exception", e);
			throw new UnsupportedDatabaseException(e.getMessage(), e);
		} finally {
			try {
				db2.close();
			} catch (Throwable e) {
				RMLog.log.exception("HaDBCmdHandler", "deleteHaConfig(HAServerInfo):close()", e);
			}
		}
	}

	/**
	 * @param hostname
	 * @param ipaddress
	 * @return
	 * @throws CSMDBException
	 */
	public final static HAServerInfo queryHaConfig(String hostname, String ipaddress) throws CSMDBException {
		DBCmdHandler db2 = new DBCmdHandler();
		try {
			db2.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - error changing isolation level", e);
		}
		ResultSet rs = null;
		try {
			rs = db2.query(SQL_HA_STATUS_QUERY, new Object[] { hostname, ipaddress });
			// Only the first matching row is used; null means no row exists for this host and
			// address.
			if (rs.next()) {
				return buildHAServerInfo(rs);
			} else {
				return null;
			}
		} catch (CSMDBException e) {
			RMLog.log.exception("HaDBCmdHandler", "queryHaConfig(String,String):CSMDBException", e);
			throw (CSMDBException) e.fillInStackTrace();
		} catch (Throwable e) {
			RMLog.log.exception("HaDBCmdHandler", "queryHaConfig(String,String):Unsupported Exception", e);
			// An out-of-range role value read by buildHAServerInfo arrives here as an
			// ArrayIndexOutOfBoundsException and is wrapped like any other failure.
			throw new UnsupportedDatabaseException(e.getMessage(), e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable e) {
					RMLog.log.exception("HaDBCmdHandler", "queryHaConfig(String,String):ResultSet.close()", e);
				}
			}
			try {
				db2.close();
			} catch (Throwable e) {
				RMLog.log.exception("HaDBCmdHandler", "queryHaConfig(String,String):DBCmdHandler.close()", e);
			}
		}
	}

	/**
	 * @return
	 * @throws CSMDBException
	 */
	public final static List queryAllHaConfig() throws CSMDBException {
		DBCmdHandler db2 = new DBCmdHandler();
		try {
			db2.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findAllRowsAsObjectArrays - error changing isolation level", e);
		}
		ResultSet rs = null;
		try {
			rs = db2.query(SQL_HA_STATUS_QUERY_ALL, new Object[] { });
			List lists = new ArrayList();
			while (rs.next()) {
				lists.add(buildHAServerInfo(rs));
			}
			// A table with no rows yields an empty list, not null.
			return lists;
		} catch (CSMDBException e) {
			RMLog.log.exception("HaDBCmdHandler", "queryAllHaConfig():CSMDBException", e);
			throw (CSMDBException) e.fillInStackTrace();
		} catch (Throwable e) {
			RMLog.log.exception("HaDBCmdHandler", "queryAllHaConfig():Unsupported Exception", e);
			throw new UnsupportedDatabaseException(e.getMessage(), e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable e) {
					RMLog.log.exception("HaDBCmdHandler", "queryAllHaConfig():ResultSet.close()", e);
				}
			}
			try {
				db2.close();
			} catch (Throwable e) {
				RMLog.log.exception("HaDBCmdHandler", "queryAllHaConfig():DBCmdHandler.close()", e);
			}
		}
	}

	/**
	 * Columns are read by name, so the column order returned by select * does not matter.
	 */
	private final static HAServerInfo buildHAServerInfo(ResultSet rs) throws SQLException {
		// ROLE is stored as an integer and used as an index into
		// HAConstants.SERVER_ROLE_STRING_ARRAY, so it must lie within that array's bounds; the
		// state is then set separately from STATE.
		HAServerInfo objInfo = new HAServerInfo(rs.getString(HA_FIELD_HA_STATUS_HOSTNAME), rs.getString(HA_FIELD_HA_STATUS_IPADDRESS), HAConstants.SERVER_ROLE_STRING_ARRAY[rs.getInt(HA_FIELD_HA_STATUS_ROLE)]);
		objInfo.setHaState(rs.getInt(HA_FIELD_HA_STATUS_STATE));
		return objInfo;
	}

}
