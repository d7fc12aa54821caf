package com.ibm.csm.server.db;

import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

/**
 * Static lookups on REPMGR.PAIR. Each call opens its own DBCmdHandler, reads with uncommitted
 * isolation, and closes the result set and then the handler in finally. SQL and database errors
 * are logged and swallowed, so callers get 0, an empty collection or null instead of an exception.
 */
public final class SessionDBCmdHandler extends DBCmdHandler {

	/**
	 * Returns how many pairs of the given session, driver and sequence are in a hardware
	 * consistency group; 0 on no match or on error.
	 */
	public static int findNumPairsInDriverInCG(String sessionName, String driverId, String sequenceName) {
		// Method variables
		int numPairs = 0;
		
		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			// Dirty reads let this count run without waiting on rows locked by other connections;
			// the count may include uncommitted changes. A failure here is only logged and the
			// query still runs at the default level.
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG - error changing isolation level", e);
		}
		
		
		ResultSet rs = null;

		try {
			// Count the pairs of the driver that are in a hardware consistency group
			StringBuffer sqlSelect = new StringBuffer();
			// COUNT always yields exactly one row, so numPairs is 0 when no pair matches; the same
			// 0 is returned when the query fails, so callers cannot tell an error from an empty
			// driver.
			sqlSelect.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			sqlSelect.append("FROM REPMGR.PAIR WHERE ");
			sqlSelect.append("SESSIONNAME").append(" = ? ");
			sqlSelect.append(" AND ").append("DRIVERID").append(" = ? ");
			sqlSelect.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// Only pairs flagged 1 are counted; findNumPairsInDriverNotInCG counts the flag 0, so
			// rows with any other value or NULL are in neither count.
			sqlSelect.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = 1");

			String sql = sqlSelect.toString();
			// The trace lists the session and driver but not the sequence name, though all three
			// are bound below.
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverInCG",
					new StringBuffer(sql).append("; parms=").append(sessionName).append(", ").append(driverId).toString());
			// Order must match the placeholders: session name, driver id, sequence name.
			Object[] parameters = {sessionName, driverId, sequenceName};
			rs = dbCmdHandler.query(sql, parameters);

			// Read the count from the first row
			while (rs.next()) {
				numPairs = rs.getInt("NUM_PAIR_COUNT");
				break;
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG", e);
		} finally {
			// Closing the result set and the handler are guarded separately so a failure closing
			// one still lets the other close.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG", e);
			}
		}

		// Return the count or 0 if none found
		return numPairs;

	}

	/**
	 * Same as findNumPairsInDriverInCG but counts pairs whose ISINHWCONSISTENCYGROUP is 0.
	 */
	public static int findNumPairsInDriverNotInCG(String sessionName, String driverId, String sequenceName) {
		// Method variables
		int numPairs = 0;
		
		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			// Dirty reads avoid blocking on rows locked by other connections; a failure to switch
			// is only logged.
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG - error changing isolation level", e);
		}
		
		
		ResultSet rs = null;

		try {
			// Count the pairs of the driver that are not in a hardware consistency group
			StringBuffer sqlSelect = new StringBuffer();
			sqlSelect.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			sqlSelect.append("FROM REPMGR.PAIR WHERE ");
			sqlSelect.append("SESSIONNAME").append(" = ? ");
			sqlSelect.append(" AND ").append("DRIVERID").append(" = ? ");
			sqlSelect.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// Counts only pairs flagged 0; together with the in-group count this covers only rows
			// flagged 0 or 1.
			sqlSelect.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = 0");

			String sql = sqlSelect.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverNotInCG",
					new StringBuffer(sql).append("; parms=").append(sessionName).append(", ").append(driverId).toString());
			Object[] parameters = {sessionName, driverId, sequenceName};
			rs = dbCmdHandler.query(sql, parameters);

			// Read the count from the first row
			while (rs.next()) {
				numPairs = rs.getInt("NUM_PAIR_COUNT");
				break;
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG", e);
			}
		}

		// Return the count or 0 if none found
		return numPairs;
	}

	/**
	 * Returns every pair that links the two elements in either direction and with either DIRECTION
	 * value, across all sessions. The collection is empty, never null, when nothing matches or the
	 * query fails.
	 */
	public static Collection findPairs(String source, String target) {
		// Method variables
		RMLog.log.entry("SessionDBCmdHandler", "findPairs", new StringBuffer().append(source).append(" ").append(target).toString());
		Collection pairs = new Vector();
		PairLocal pair = null;
		
		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairs - error changing isolation level", e);
		}
		
		
		ResultSet rs = null;

		try {
			// Query for pairs between source and target
			StringBuffer sqlSelect = new StringBuffer();
			// Each nickname subquery looks up the element row for that end of the pair; it returns
			// NULL when no element row matches.
			sqlSelect.append("SELECT ").append("REPMGR.PAIR").append(".*, ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").append("SOURCENICKNAME").append(", ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").append("TARGETNICKNAME").append(" ");
			sqlSelect.append(" FROM ").append("REPMGR.PAIR").append(" WHERE ");
			// source to target relationships
			sqlSelect.append("(").append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("DIRECTION").append(" = 1) ");
			sqlSelect.append(" OR ");
			sqlSelect.append("(").append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("DIRECTION").append(" = 0) ");
			sqlSelect.append(" OR ");
			// target to source relationships
			sqlSelect.append("(").append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("DIRECTION").append(" = 1) ");
			sqlSelect.append(" OR ");
			sqlSelect.append("(").append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("DIRECTION").append(" = 0) ");

			String sql = sqlSelect.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPairs", sql);
			// The eight values fill the eight placeholders in order: the first two groups match
			// source->target with DIRECTION 1 or 0, the last two match target->source, so a pair
			// is found whichever end was stored as SOURCEID.
			Object[] parameters = {source, target, source, target, target, source, target, source};
			rs = dbCmdHandler.query(sql, parameters);

			// Build all pairs from result set
			while (rs.next()) {
				pair = SessionDBCmdHandler.buildPairLocalWithNickname(rs);
				// A null pair from the builder is skipped, so the result holds only built pairs.
				if (pair != null)
					pairs.add(pair);
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairs", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairs", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairs:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairs", e);
			}
		}

		// Return the pairs found, possibly none
		return pairs;

	}

	/**
	 * Looks up the pair with this exact source, target and session. Direction is not reversed
	 * here, unlike findPairs. Returns null when none matches or on error.
	 */
	public static PairLocal findPair(String source, String target, String sessionName) {
		// Method variables
		RMLog.log.entry("SessionDBCmdHandler", "findPair", new StringBuffer().append(source).append(" ").append(target).append(" ").append(sessionName).toString());
		PairLocal pair = null;
		Vector params = null;

		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			// This message names findSession although it is logged from findPair.
			RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", e);
		}
		
		ResultSet rs = null;

		try {
			// Query for source and target
			StringBuffer sqlSelect = new StringBuffer();
			sqlSelect.append("SELECT ").append("REPMGR.PAIR").append(".*, ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").append("SOURCENICKNAME").append(", ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").append("TARGETNICKNAME").append(" ");
			sqlSelect.append(" FROM ").append("REPMGR.PAIR").append(" WHERE ");
			// source to target check
			sqlSelect.append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("SESSIONNAME").append(" = ? ");

			String sql = sqlSelect.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPair", sql);
			params = new Vector();
			params.addElement(source);
			params.addElement(target);
			params.addElement(sessionName);
			rs = dbCmdHandler.query(sql, params.toArray());

			// Build only one pair from result set
			while (rs.next()) {
				pair = SessionDBCmdHandler.buildPairLocalWithNickname(rs);
				break;
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPair", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPair", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPair:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPair", e);
			}
		}

		// Return pair or null if none found
		return pair;

	}

	/**
	 * Looks up the pair whose source, session and sequence match; the target is not checked.
	 * Returns null when none matches or on error.
	 */
	public static PairLocal findPairBySourceAndSequence(String sourceId, String sessionName, String sequenceName) {
		// Method variables
		RMLog.log.entry("SessionDBCmdHandler", "findPairBySourceAndSequence", new StringBuffer().append(sourceId).append(" ").append(sessionName).toString());
		PairLocal pair = null;

		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairBySourceAndSequence - error changing isolation level", e);
		}
		
		ResultSet rs = null;

		try {
			// Query for source
			StringBuffer sqlSelect = new StringBuffer();
			sqlSelect.append("SELECT ").append("REPMGR.PAIR").append(".*, ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").append("SOURCENICKNAME").append(", ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").append("TARGETNICKNAME").append(" ");
			sqlSelect.append(" FROM ").append("REPMGR.PAIR").append(" WHERE ");
			// source, session and sequence check
			sqlSelect.append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("SESSIONNAME").append(" = ? ");
			sqlSelect.append(" AND ").append("SEQUENCENAME").append(" = ?");

			String sql = sqlSelect.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPairBySourceAndSequence", sql);
			Vector params = new Vector();
			params.addElement(sourceId);
			params.addElement(sessionName);
			params.addElement(sequenceName);
			// Parameter order must match the placeholders: source id, session name, sequence name.
			rs = dbCmdHandler.query(sql, params.toArray());

			// Build only one pair from result set
			while (rs.next()) {
				pair = SessionDBCmdHandler.buildPairLocalWithNickname(rs);
				break;
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairBySourceAndSequence", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairBySourceAndSequence", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				// The log tag names findPair although it is written from
				// findPairBySourceAndSequence.
				RMLog.log.exception("SessionDBCmdHandler", "findPair:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairBySourceAndSequence", e);
			}
		}

		// Return pair or null if none found
		return pair;

	}

}
