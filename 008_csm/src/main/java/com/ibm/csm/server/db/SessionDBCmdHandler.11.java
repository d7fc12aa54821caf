package com.ibm.csm.server.db;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Static finders over REPMGR.DRIVER. Each call opens its own DBCmdHandler and reads uncommitted
 * data. SQL and database errors are logged and not rethrown, so callers get an empty or partial
 * result, or null, instead of an exception.
 */
public final class SessionDBCmdHandler extends DBCmdHandler {

	/**
	 * Find all drivers for given controlClass
	 * 
	 * @param controlClass
	 * @return Collection of DriverLocal objects.
	 */
	public static Collection findAllDriversByControlClass(String controlClass) {
		String methodName = "findAllDriversByControlClass";
		ResultSet rs = null;
		Collection result = new ArrayList();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			// Dirty reads are accepted here. If the isolation level cannot be changed, the error
			// is only logged and the query still runs at the handler's default level.
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM REPMGR");
			sql.append(".DRIVER WHERE ");
			sql.append("CONTROLCLASS").append(" = ? ");

			RMLog.log.trace("SessionDBCmdHandler", methodName, sql.toString());

			// The control class is bound as a parameter and never concatenated into the SQL.
			rs = cmdDB.query(sql.toString(), new Object[] { controlClass });
			while (rs.next()) {
				DriverLocal driverLocal = buildDriverLocal(rs);
				// Rows for which buildDriverLocal returns null are skipped, so the result can hold
				// fewer entries than matching rows.
				if (driverLocal != null)
					result.add(driverLocal);
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e);
		} finally {
			// rs stays null when query fails, so closing is skipped. cmdDB is still closed in
			// either case.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}
		// On any caught failure, this is whatever was collected before the error, possibly empty,
		// and never null.
		return result;
	}

	/**
	 * Find every driver that exists on the server
	 * 
	 * @return Collection of DriverLocal objects.
	 */
	public static Collection findEveryDriverOnServer() {
		String methodName = "findEveryDriverOnServer";
		ResultSet rs = null;
		Collection result = new ArrayList();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM REPMGR");
			sql.append(".DRIVER ");

			// No WHERE clause, so every driver row in the table is read into memory.
			rs = cmdDB.query(sql.toString());
			while (rs.next()) {
				DriverLocal driverLocal = buildDriverLocal(rs);
				if (driverLocal != null)
					result.add(driverLocal);
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}
		return result;
	}

	/**
	 * Find the hardware consistency group name of a driver by driver id, sessionName and sequenceName
	 * 
	 * @param contextualFieldName
	 * @param sessionName
	 * @param sequenceName
	 * @return hardware consistency group name or null if not found
	 */
	public static String findDriverCGName(String contextualFieldName, String sessionName, String sequenceName) {
		// The method name and isolation log text do not match this method, so look for
		// "findDriver" and "findSession" in the logs.
		String methodName = "findDriver";
		ResultSet rs = null;
		String result = null;

		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ").append("HWCONSISTENCYGROUPNAME").append(" FROM REPMGR");
			sql.append(".DRIVER WHERE ");
			sql.append("DRIVERID").append("= ? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// The trace logs only the first two of the three parameters, so sequenceName is not
			// shown.
			RMLog.log.trace("SessionDBCmdHandler", methodName, new StringBuffer(sql.toString()).append(": parms=")
					.append(contextualFieldName).append(":").append(sessionName).toString());

			rs = cmdDB.query(sql.toString(), new Object[] { contextualFieldName, sessionName, sequenceName });
			// Only the first matching row is read. If more than one row matches, which one is
			// returned depends on the database order.
			if (rs.next()) {
				result = rs.getString("HWCONSISTENCYGROUPNAME");
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e); // log error
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e); // log error
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e); // log error
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e); // log error
			}
		}
		// Null when no row matches or the query fails, and also when the column itself is null.
		return result;
	}

	/**
	 * findDriversBySequence
	 * 
	 * @param sequenceName
	 * @param sessionName
	 * @return Collection
	 */
	public static Collection findDriversBySequence(String sequenceName, String sessionName) {
		String methodName = "findDriversBySequence";
		ResultSet rs = null;
		// This method and the ones below return a Vector, while the first two return an ArrayList.
		// Callers should rely only on Collection.
		Collection result = new Vector();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM REPMGR");
			sql.append(".DRIVER WHERE ");
			sql.append("SEQUENCENAME").append(" = ? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ? ");

			RMLog.log.trace("SessionDBCmdHandler", methodName, new StringBuffer(sql.toString()).append(": parms=")
					.append(sequenceName).append(":").append(sessionName).toString());

			rs = cmdDB.query(sql.toString(), new Object[] { sequenceName, sessionName });
			while (rs.next()) {
				DriverLocal driverLocal = buildDriverLocal(rs);
				if (driverLocal != null)
					result.add(driverLocal);
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " SQLException", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " csmdbexception", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}
		return result;
	}

	/**
	 * findDriverNamesBySequence
	 * 
	 * @param sequenceName
	 * @param sessionName
	 * @return Collection
	 */
	public static Collection findDriverNamesBySequence(String sequenceName, String sessionName) {
		String methodName = "findDriverNamesBySequence";
		ResultSet rs = null;
		Collection result = new Vector();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR").append(".DRIVER.DRIVERID FROM REPMGR.DRIVER WHERE ");
			sql.append("SEQUENCENAME").append(" = ? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ? ");
			RMLog.log.trace("SessionDBCmdHandler", methodName, new StringBuffer(sql.toString()).append(": parms=")
					.append(sequenceName).append(":").append(sessionName).toString());

			rs = cmdDB.query(sql.toString(), new Object[] { sequenceName, sessionName });
			while (rs.next()) {
				// Only the id column is selected, so the result holds DRIVERID strings rather than
				// DriverLocal objects.
				result.add(rs.getString("DRIVERID"));
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " SQLException", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " CSMDBException", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					// The close error is logged under the name findDriversBySequence, not this
					// method's name.
					RMLog.log.exception("SessionDBCmdHandler", "findDriversBySequence:rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}

		return result;
	}

	/**
	 * Returns the distinct sequence names, within the session, of drivers whose ids contain any
	 * role taken from the composition entries. Entries must be Strings of the form "x:ROLE:y". An
	 * empty composition returns an empty Vector without querying.
	 */
	public static Collection findDriverRolePairsByBox(Collection composition, String sessionName) {

		// The log name is copied from findDriverNamesBySequence, so errors from this method appear
		// under that name.
		String methodName = "findDriverNamesBySequence";
		ResultSet rs = null;
		Vector result = new Vector();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {

			// if nothing in the collection
			if (composition.size() == 0)
				return result;

			StringBuffer sql = new StringBuffer();
			Collection parms = new ArrayList();

			sql.append("SELECT ");
			// DISTINCT is used because several roles can match drivers in the same sequence, and
			// each sequence name should appear once.
			sql.append("DISTINCT REPMGR").append(".DRIVER.SEQUENCENAME FROM REPMGR")
					.append(".DRIVER WHERE ");

			Iterator i = composition.iterator();
			String role = "";
			int count = 0;

			sql.append("(");
			while (i.hasNext()) {
				if (count > 0)
					sql.append(" OR ");
				String driverRole = (String) i.next();
				// the role sits between the first and second ':'; for "BOX" the part after the second ':' is used
				role = driverRole.substring(driverRole.indexOf(":") + 1, driverRole.indexOf(":", driverRole.indexOf(":") + 1));
				if (role.equals("BOX"))
					role = driverRole.substring(driverRole.indexOf(":", driverRole.indexOf(":") + 1) + 1, driverRole.length());
				// Each composition entry adds one LIKE placeholder, OR'ed inside the parentheses
				// so that the SESSIONNAME filter applies to the whole group. The order of parms
				// must match the order of the placeholders, and the session name is always added
				// last.
				sql.append("DRIVERID").append(" LIKE ?");
				// The role is matched as a substring anywhere in DRIVERID, so a short role can
				// match drivers whose ids merely contain it.
				parms.add("%" + role + "%");
				count = count + 1;
			}
			sql.append(")");

			sql.append(" AND ").append("SESSIONNAME").append(" = ? ");
			parms.add(sessionName);

			// Only the SQL is traced and the bound patterns are left out, so the log does not show
			// which roles were searched.
			RMLog.log.trace("SessionDBCmdHandler", methodName, sql.toString());

			rs = cmdDB.query(sql.toString(), parms.toArray());
			while (rs.next()) {
				result.add(rs.getString("SEQUENCENAME"));
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " SQLException", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " CSMDBException", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findDriversBySequence:rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}

		return result;
	}

	/**
	 * Returns the DRIVERID strings of every driver in the session. The result is empty if none
	 * match or if the query fails.
	 */
	public static Collection findDriversBySession(String sessionName) {

		String methodName = "findDriversBySession";
		ResultSet rs = null;
		Vector result = new Vector();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR").append(".DRIVER.DRIVERID FROM REPMGR").append(".DRIVER WHERE ");
			sql.append("SESSIONNAME").append(" = ? ");
			RMLog.log.trace("SessionDBCmdHandler", methodName, new StringBuffer(sql.toString()).append(": parms=").append(sessionName).toString());

			rs = cmdDB.query(sql.toString(), new Object[] { sessionName });
			while (rs.next()) {
				result.add(rs.getString("DRIVERID"));
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " SQLException", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " CSMDBException", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}

		return result;
	}
}
