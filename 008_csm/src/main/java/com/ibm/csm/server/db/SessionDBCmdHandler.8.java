package com.ibm.csm.server.db;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * SessionDBCmdHandler provides DBCmdHandler services for native SQL.
 * 
 * @see   DBCmdHandler
 */
public final class SessionDBCmdHandler extends DBCmdHandler {

	/**
	 * Retrieve all the local pairs of a sequence in a session with a state
	 * 
	 * @param sessionName
	 *            The session name that the pairs are associated
	 * @param sequenceName
	 *            The sequence name that the pairs are associated
	 * @param state
	 *            The state of the pairs to be found
	 * @return Collection of PairLocal that match the session, sequence and state. If no
	 *         matches are found, a collection of size zero is returned.
	 */
	public static Collection findPairsBySequenceAndState(String sessionName, String sequenceName, String state) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsBySequenceAndState", sessionName + " " + sequenceName + " " + state);
		Vector pairs = new Vector();


		// Must set transactionIsolation = READ UNCOMMITTED for reading
		DBCmdHandler dbCmdH = new DBCmdHandler();
		// A failure to set the isolation level is only logged, and the query still runs at the
		// connection's current level.
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState", e2);
		}

		ResultSet rs = null;
		// An SQL or database error is logged and swallowed, so callers get whatever pairs were
		// collected before the failure, possibly none, and cannot tell a failure from an empty
		// result.
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*, ");
			// The two scalar subqueries add SOURCENICKNAME and TARGETNICKNAME to every pair row,
			// and they yield null when no element has that ID. buildPairLocalWithNickname reads
			// the row with these column names.
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
				append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
				append("TARGETNICKNAME").append(" ");
			sql.append(" FROM REPMGR.PAIR").
				append(" WHERE ");
			sql.append("SESSIONNAME").append(" = ? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// The state is compared against column STATE1.
			sql.append(" AND ").append("STATE1").append(" = ?");
			
			String select = sql.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPairsBySequenceAndState", select);
			// The three values bind to the placeholders in order: session, sequence, then STATE1.
			// String.valueOf turns a null state into the text "null", so such a call matches rows
			// whose STATE1 is that literal text rather than failing.
			rs = dbCmdH.query(select, new Object[] {sessionName, sequenceName, String.valueOf(state)});
			
			// Rows for which buildPairLocalWithNickname returns null are skipped, so the returned
			// count can be lower than the number of matching rows.
			while (rs.next()) {
				PairLocal p = buildPairLocalWithNickname(rs);
				if (p != null) {
					pairs.add(p);
				}
			}
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState", sqle);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState", e);
		} finally {
			// The result set is closed before the handler, and each close has its own try so that
			// a failure closing one still lets the other close.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState:rs.close", e);
				}
			}

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsBySequenceAndState", "num pairs found = " + pairs.size());
		return pairs;

	}


	/**
	 * Retrieve all the local pairs of a sequence in a session with a state and a pending state
	 * 
	 * @param sessionName
	 *            The session name that the pairs are associated
	 * @param sequenceName
	 *            The sequence name that the pairs are associated
	 * @param state
	 *            The state of the pairs to be found
	 * @param pendingState 
	 * 			  The pending state of the pairs to be found
	 * @return Collection of PairLocal that match the session, sequence, state and pending state. If no
	 *         matches are found, a collection of size zero is returned.
	 */
	public static Collection findPairsBySequenceStateAndPendingState(String sessionName, String sequenceName, String state, String pendingState) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", sessionName + " " + sequenceName + " " + state + " " + pendingState);
		Vector pairs = new Vector();


		// Must set transactionIsolation = READ UNCOMMITTED for reading
		DBCmdHandler dbCmdH = new DBCmdHandler();
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", e2);
		}

		ResultSet rs = null;
		// Failures are logged and swallowed, so an error returns the pairs gathered so far, which
		// may be an empty collection.
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*, ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
				append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
				append("TARGETNICKNAME").append(" ");
			sql.append(" FROM REPMGR.PAIR").
				append(" WHERE ");
			sql.append("SESSIONNAME").append(" = ? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			sql.append(" AND ").append("STATE1").append(" = ?");
			sql.append(" AND ").append("PENDINGSTATE").append(" = ?");
			
			String select = sql.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", select);
			// The four values bind to the placeholders in order: session, sequence, STATE1, then
			// PENDINGSTATE. A null state or pendingState becomes the text "null" through
			// String.valueOf.
			rs = dbCmdH.query(select, new Object[] {sessionName, sequenceName, String.valueOf(state), String.valueOf(pendingState)});
			
			while (rs.next()) {
				PairLocal p = buildPairLocalWithNickname(rs);
				if (p != null) {
					pairs.add(p);
				}
			}
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", sqle);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState:rs.close", e);
				}
			}

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", "exiting with " + pairs.size() + " pairs");
		return pairs;

	}
	/**
	 * Get all LocalPairs of a driver for a given session and a given sequence
	 * 
	 * @param driverID
	 * @param sessionName
	 * @param sequenceName
	 * @exception IllegalArgumentException
	 *                if the driverID or sessionName are null
	 */
	public static Collection findPairsByDriver(final String driverID, String sessionName,String sequenceName) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriver", driverID + " " + sessionName );

		// Only driverID and sessionName are checked. A null sequenceName is bound as a null
		// parameter, and "SEQUENCENAME = NULL" matches no rows, so the result is empty.
		if (driverID == null) {
			throw new IllegalArgumentException("driverID cannot be null.");
		}
		if (sessionName == null) {
			throw new IllegalArgumentException("sessionName cannot be null.");
		}

		List pairs = new ArrayList();
		DBCmdHandler dbCmdH = new DBCmdHandler();
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriver - error changing isolation level", e2);
		}
		// Errors from the query or from building a row are logged and not rethrown, so a failed
		// lookup returns an empty list, the same as no matches.
		try {
			// This local helper turns each row of the massive query into a pair with nicknames. It
			// is declared inside the try so that its scope stays within this call.
			class QueryHelper implements IMassiveQueryHelper {
				public Object buildObject(ResultSet rs) throws SQLException {
					return buildPairLocalWithNickname(rs);
				}
			}

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*, ");
			// Add the row number
			sql.append("row_number() over (order by REPMGR.PAIR.SOURCEID) as rn, ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
			append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
			append("TARGETNICKNAME").append(" ");
			sql.append("FROM REPMGR.PAIR").append(" WHERE ");
			sql.append("DRIVERID").append(" = ").append("? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ").append("? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ").append("? ");
					
			// If massiveQuery throws, pairs keeps the empty list made above, so the method returns
			// an empty list rather than null.
			pairs = dbCmdH.massiveQuery(sql.toString(), new QueryHelper(), new Object[]{driverID,sessionName,sequenceName});
		} catch (CSMDBException e) {
			// Errors in this method are logged to ECLog, while entry and exit go to RMLog.
			ECLog.log.exception("SessionDBCmdHandler", "findPairsByDriver - CSMDBException", e);
		} finally {

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				ECLog.log.exception("SessionDBCmdHandler", "findPairsByDriver - DBCmdHandler.close()", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriver", driverID + " with " + pairs.size() + " pairs");
		return pairs;

	}


	/**
	 * Get all LocalPairs of a driver for a given session and a given sequence
	 * that are not in a hardware consistency group
	 * 
	 * @param driverID
	 * @param sessionName
	 * @param sequenceName
	 */
	public static Collection findPairsByDriverNotInCG(final String driverID, String sessionName,String sequenceName) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriverNotInCG", driverID + " " + sessionName );

		// Unlike findPairsByDriver, there is no null check here. Null arguments go straight into
		// the bound parameters and match nothing.
		List pairs = new ArrayList();
		DBCmdHandler dbCmdH = new DBCmdHandler();
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverNotInCG - error changing isolation level", e2);
		}
		try {
			class QueryHelper implements IMassiveQueryHelper {
				public Object buildObject(ResultSet rs) throws SQLException {
					return buildPairLocalWithNickname(rs);
				}
			}

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*,");
			// Add the row Number
			sql.append("row_number() over (order by REPMGR.PAIR.SOURCEID) as rn, ");

			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
			append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
			append("TARGETNICKNAME").append(" ");

			sql.append("FROM REPMGR.PAIR").append(" WHERE ");
			sql.append("DRIVERID").append(" = ").append("? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ").append("? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ").append("? ");
			// Only pairs with ISINHWCONSISTENCYGROUP set to 0 are returned. This literal is part
			// of the SQL text, not a bound parameter.
			sql.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = 0") ;

			pairs = dbCmdH.massiveQuery(sql.toString(), new QueryHelper(), new Object[]{driverID,sessionName,sequenceName});
		} catch (CSMDBException e) {
			ECLog.log.exception("SessionDBCmdHandler", "findPairsByDriverNotInCG - CSMDBException", e);
		} finally {

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				ECLog.log.exception("SessionDBCmdHandler", "findPairsByDriverNotInCG - DBCmdHandler.close()", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriverNotInCG", driverID + " with " + pairs.size() + " pairs");
		return pairs;

	}
	
	/**
	 * Get all LocalPairs corresponding to a given sequence in a session
	 * 
	 * @param sequenceName
	 * @param sessionName
	 */
	public static Collection findPairsBySequence(String sequenceName,String sessionName) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsBySequence", sequenceName + " " + sessionName );

		List pairs = new ArrayList();
		DBCmdHandler dbCmdH = new DBCmdHandler();
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequence - error changing isolation level", e2);
		}
		try {
			class QueryHelper implements IMassiveQueryHelper {
				public Object buildObject(ResultSet rs) throws SQLException {
					return buildPairLocalWithNickname(rs);
				}
			}

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*,");
			// Add the row Number
			sql.append("row_number() over (order by REPMGR.PAIR.SOURCEID) as rn, ");

			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
			append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
			append("TARGETNICKNAME").append(" ");

			sql.append("FROM REPMGR.PAIR").append(" WHERE ");
			sql.append("SEQUENCENAME").append(" = ").append("?");
			sql.append(" AND ").append("SESSIONNAME").append(" = ").append("? ");

			// Parameters bind in the order sequence, then session, which matches the WHERE clause.
			// A null sequenceName becomes the text "null" through String.valueOf.
			pairs = dbCmdH.massiveQuery(sql.toString(), new QueryHelper(), new Object[]{String.valueOf(sequenceName), sessionName});
		} catch (CSMDBException e) {
			ECLog.log.exception("SessionDBCmdHandler", "findPairsBySequence - CSMDBException", e);
		} finally {

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				ECLog.log.exception("SessionDBCmdHandler", "findPairsBySequence - DBCmdHandler.close()", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsBySequence", sequenceName + " with " + pairs.size() + " pairs");
		return pairs;

	}

    /**
     * Tells whether any pair of the given sequence in a session is shadowing
     * 
     * @param sequenceName
     * @param sessionName
     */
	public static boolean findPairsAreAnyInSequenceShadowing(String sequenceName, String sessionName) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", sequenceName + " " + sessionName );

		int numberOfPairs = 0;
		// No isolation level is set here, unlike the finder methods, so this count runs at the
		// handler's default level.
		DBCmdHandler dbCmdHandler = new DBCmdHandler();

		StringBuffer sql = new StringBuffer();
		// COUNT always returns exactly one row, even when nothing matches, so calling next() once
		// is enough before reading column 1.
		sql.append("SELECT count (").append("REPMGR.PAIR").append(".").append("SOURCEID").append(")");
		sql.append(" FROM ").append("REPMGR.PAIR").append(" WHERE ");
		sql.append("SEQUENCENAME").append(" = ").append("?");
		sql.append(" AND ").append("SESSIONNAME").append(" = ").append("? ");
		// Only rows with ISSHADOWING equal to 1 are counted.
		sql.append(" AND ").append("ISSHADOWING").append(" = 1");
		
		
		String select = sql.toString();
		RMLog.log.trace("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", select);
	
		ResultSet rs = null;
		try {

			// The sequence binds first and the session second, matching the order of the
			// placeholders.
			rs = dbCmdHandler.query(select, new Object[] { String.valueOf(sequenceName), sessionName });
			rs.next();
			
			numberOfPairs = rs.getInt(1);
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", sqle);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing:rs.close", e);
				}
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", e1);
			}
		}
        
		RMLog.log.exit("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", new String("Pairs shadowing in sequence: "+numberOfPairs));
		// The result is true when at least one matching pair is shadowing. For example, a count of
		// 3 gives true and a count of 0 gives false.
		return (numberOfPairs > 0);

	}
	
}
