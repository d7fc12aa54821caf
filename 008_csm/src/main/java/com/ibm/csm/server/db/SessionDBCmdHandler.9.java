package com.ibm.csm.server.db;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static count and lookup queries over REPMGR.PAIR. Each call opens its own DBCmdHandler and
 * closes it before returning.
 */
public final class SessionDBCmdHandler extends DBCmdHandler {

	public static Collection findPairsByCopyType(String copytype) {

		RMLog.log.entry("SessionDBCmdHandler", "findPairsByCopyType", copytype);

		Collection pairs = new ArrayList();
		DBCmdHandler handler = new DBCmdHandler();
		try {
			// Dirty reads are accepted so these lookups do not wait on locks held by other
			// transactions. Counts may include uncommitted rows. If the switch fails, it is only
			// logged and the query still runs at the handler's current isolation level.
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findPairsByCopyType - error changing isolation level", e);
		}

		try {
			// Local adapter that lets massiveQuery turn each row into an object through
			// buildPairLocalWithNickname.
			class QueryHelper implements IMassiveQueryHelper {
				public Object buildObject(ResultSet rs) throws SQLException {
					return SessionDBCmdHandler.buildPairLocalWithNickname(rs);
				}
			}

			StringBuffer buffer = new StringBuffer();
			// Each row gets an rn column numbered in SOURCEID order, alongside all PAIR columns.
			buffer.append("SELECT PAIR.*,row_number() over (order by PAIR.SOURCEID) as rn, ");
			// Scalar subquery. A source with no ELEMENTS row yields a null SOURCENICKNAME rather
			// than dropping the pair.
			buffer.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = PAIR.SOURCEID) as ").
				append("SOURCENICKNAME").append(", ");
			buffer.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = PAIR.TARGETID) as ").
				append("TARGETNICKNAME").append(" ");
			// Inner join through DRIVERID, so pairs whose driver row is missing are never
			// returned.
			buffer.append("FROM REPMGR.PAIR AS PAIR, REPMGR.DRIVER AS DRIVER WHERE ");
			// single quotes are doubled so the copy type stays inside the SQL string literal
			buffer.append(" DRIVER.TYPE1 = \'").append(String.valueOf(copytype).replace("'", "''")).append("\' ");
			buffer.append(" AND PAIR.DRIVERID = DRIVER.DRIVERID");
			String query = buffer.toString();

			// If this throws, pairs keeps the empty list created above, so callers get an empty
			// collection, never null.
			pairs = handler.massiveQuery(query, new QueryHelper());

		} catch (CSMDBException csme) {
			ECLog.log.exception("SessionDBCmdHandler",
					"findPairsByCopyType - CSMDBException", csme);

		} finally {
			try {
				// Runs on success and failure alike so the handler's connection is released. A
				// close failure is logged and does not hide the result.
				handler.close();
			} catch (CSMDBException e) {
				ECLog.log.exception("SessionDBCmdHandler",
						"findPairsByCopyType - DBCmdHandler.close()", e);
			}
		}

		// Exit trace reads, for example, "XYZ with 3 pairs".
		StringBuffer output = new StringBuffer(copytype);
		output.append(" with ");
		output.append(pairs.size());
		output.append(" pairs");
		RMLog.log.exit("SessionDBCmdHandler", "findPairsByCopyType", output.toString());
		return pairs;
	}

	/**
	 * Counts pairs matching session, driver and sequence. Unlike the sibling counters, database
	 * errors propagate as CSMDBException instead of yielding 0.
	 */
	public static int findNumPairsInDriver(String sessionname, String driverid, String sequenceName) throws CSMDBException {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInDriver", new StringBuffer().append(sessionname).append(" ").append(driverid).toString());
		int pairCount = 0;
		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInDriver - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			// COUNT(SOURCEID) skips rows whose SOURCEID is null.
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("DRIVERID").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriver", SQL);

			// Order must match the three placeholders: session, driver, sequence.
			Object[] values = {sessionname, driverid , sequenceName};
			rs = handler.query(SQL, values);

			// An aggregate without GROUP BY always returns one row, so the else branch only guards
			// an unexpected empty result.
			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			} else {
				throw new CSMDBException("Invalid ResultSet", new Exception("Invalid ResultSet"));
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriver", sqle);
			// Wrapped so callers deal with a single exception type; the original is kept as the
			// cause.
			throw new CSMDBException(new StringBuffer().append("sqlexception: ").append(sqle.getMessage()).toString(), sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriver", csme);
			throw csme;
		} finally {
			// The result set is closed before the handler that produced it.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriver:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriver", e1);
			}
		}

		return pairCount;

	}


	/**
	 * Same count further filtered on STATE1. All errors are logged and swallowed, so 0 means
	 * either no matching pairs or a failed query.
	 */
	public static int findNumPairsInDriverByState(
		String sessionname, String driverid, String sequenceName, String state) {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInDriverByState",
			new StringBuffer().append(sessionname).append(" ").append(driverid).append(" ").append(state).toString());
		int pairCount = 0;
		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInDriverByState - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("DRIVERID").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// single quotes are doubled so the state stays inside the SQL string literal
			buffer.append(" AND ").append("STATE1").append(" = \'").append(String.valueOf(state).replace("'", "''")).append("\'");
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverByState", SQL);

			// Only three bound values; the state is written into the SQL text above.
			Object[] values = {sessionname, driverid , sequenceName };
			rs = handler.query(SQL, values);

			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", csme);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", e1);
			}
		}

		return pairCount;
	}

	/**
	 * Same count filtered on ISSHADOWING. Errors are logged and 0 is returned.
	 */
	public static int findNumPairsInDriverByShadowing(
		String sessionname, String driverid, String sequenceName, boolean isshadowing) {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInDriverByState",
			new StringBuffer().append(sessionname).append(" ").append(driverid).append(" ").append(isshadowing).toString());
		int pairCount = 0;
		// The flag is stored as a number: true becomes 1, false becomes 0.
		int shadowing = isshadowing ? 1 : 0;
		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInDriverByState - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("DRIVERID").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// Appended as a bare integer, so no quoting is needed; the clause reads, for example,
			// "ISSHADOWING = 1".
			buffer.append(" AND ").append("ISSHADOWING").append(" = ").append(shadowing);
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverByState", SQL);

			Object[] values = {sessionname, driverid , sequenceName };
			rs = handler.query(SQL, values);

			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", csme);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", e1);
			}
		}

		return pairCount;
	}

	/**
	 * Counts across the whole sequence with no driver filter, matched on ISCONSISTENT. Errors are
	 * logged and 0 is returned.
	 */
	public static int findNumPairsInSequenceByConsistency(
		String sessionname, String sequenceName, boolean iscon) {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency",
			new StringBuffer().append(sessionname).append(" ").append(sequenceName).append(" ").append(iscon).toString());
		int pairCount = 0;
		// true becomes 1 and false becomes 0, matching the numeric ISCONSISTENT column.
		int consistent = iscon ? 1 : 0;

		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInDriverByState - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			buffer.append(" AND ").append("ISCONSISTENT").append(" = ").append(consistent);
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverByState", SQL);

			// Two bound values, in the order session then sequence.
			Object[] values = {sessionname, sequenceName};
			rs = handler.query(SQL, values);

			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency", sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency", csme);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency", e1);
			}
		}

		return pairCount;
	}

	/**
	 * Sequence-wide count of pairs with the given shadowing flag, with no driver filter. Errors
	 * are logged and 0 is returned.
	 */
	public static int findNumPairsInSequenceByShadowing(
		String sessionname, String sequenceName, boolean isshadowing) {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing",
				new StringBuffer().append(sessionname).append(" ").append(sequenceName).append(" ").append(isshadowing).toString());
		int pairCount = 0;
		int shadowing = isshadowing ? 1 : 0;

		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInSequenceByShadowing - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// The flag is embedded as 1 or 0 rather than bound, so only two placeholders remain.
			buffer.append(" AND ").append("ISSHADOWING").append(" = ").append(shadowing);
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing", SQL);

			Object[] values = {sessionname, sequenceName};
			rs = handler.query(SQL, values);

			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing", sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing", csme);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing", e1);
			}
		}

		return pairCount;
	}


}
