package com.ibm.csm.server.db;
import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.UnsupportedDatabaseException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * This is a SessionDBCmdHandler object that provides a mechanism to allow access to
 * the database within the implementing object via an underlying database connection
 */
public final class SessionDBCmdHandler extends DBCmdHandler {

	/* -------- Start of findDriverLocalsBySession() Method -------- */

	/**
	 * This method finds all drives associated with a given session name
	 * @param sessionName of type String
	 * @return Collection
	 */
	public static Collection findDriverLocalsBySession(String sessionName) {
		String mn = "findDriverLocalsBySession";

		// Create a new object
		Collection result     = new Vector();
		DBCmdHandler dbh      = new DBCmdHandler();

		try {
			// Reads run uncommitted so these lookups do not wait on rows locked by writers;
			// results may include data that is later rolled back. A failure here is only logged,
			// and the query still runs at the default level.
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}
		ResultSet rs          = null;

    	try {

            final StringBuffer tmpBuf = new StringBuffer();
            tmpBuf.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            tmpBuf.append("SESSIONNAME").append(" = ? ");
            final String tmpQueryString = tmpBuf.toString();

            RMLog.log.trace("SessionDBCmdHandler", mn, new StringBuffer(tmpQueryString).append(": parms=").append(sessionName).toString());

			// The session name is bound as a parameter, not concatenated, so quotes in the name
			// cannot alter the SQL.
			rs = dbh.query(tmpQueryString, new Object[] {sessionName});

			// Loop for each data entry in the results set
			for (
				; rs.next() ; ) {
				// Rows for which buildDriverLocal gives null are skipped, so the collection may be
				// shorter than the row count.
				DriverLocal dl = buildDriverLocal(rs);

				if (dl != null) {
					result.add(dl);
				}
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " SQLException", e);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " CSMDBException", cmdbe);
		} finally {
			// The ResultSet is closed before the handler, and each close has its own catch so a
			// failure closing one still lets the other run.
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					// The log label here names another method and is kept as it stands.
					RMLog.log.exception(
						"SessionDBCmdHandler", "findSessionSubSystems - ResultSet.close()", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", "findPointsByCopyset - DBCmdHandler.close()", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

        // Errors are logged and swallowed, so on failure this returns an empty or partly filled
        // collection and never null.
        return result;
    } // end of findDriverLocalsBySession() method

	/* -------- Start of findUniqueSpecificTypes() Method -------- */

	/**
	 * This method finds all of the elements which are associated with the given session and
	 * does a distinct on them to get a list of all of the unique storage devices
	 * @param sessionName of type String
	 * @return array of String objects
	 */
	public static String[] findUniqueSpecificTypes (final String sessionName) {
		final String mn = "findUniqueSpecificTypes";

		// Create a new object
		final DBCmdHandler dbh         = new DBCmdHandler();

		try {
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}

		final List myList                 = new ArrayList(8);
		ResultSet rs                      = null;

    	try {
			//
			// Now get a list of all of the unique storage device types.
			//
			final StringBuffer tmpBuf = new StringBuffer();
            tmpBuf.append("select DISTINCT ");
            // DISTINCT collapses repeated device types, so each type appears once however many
            // elements share it.
            tmpBuf.append("EC.ELEMENTS").append(".").append("SPECIFICTYPE1").append(" ");
            tmpBuf.append("from ");
            tmpBuf.append("REPMGR.POINT").append(", ").append("EC.ELEMENTS").append(" ");
            tmpBuf.append("where ").append("REPMGR.POINT").append(".");
            tmpBuf.append("POINTID").append(" = ").append("EC.ELEMENTS").append(".").append("ELEMENTID").append(" and ");
            tmpBuf.append("REPMGR.POINT").append(".").append("SESSIONID").append(" = ?");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn + " - query", tmpQueryString);

			// The value bound to SESSIONID is the sessionName argument.
			rs = dbh.query(tmpQueryString, new Object[] {sessionName});

			while (rs.next()) {
				// A null SPECIFICTYPE1 is added as a null entry in the returned array.
				myList.add(rs.getString("SPECIFICTYPE1"));
			} // end of while loop
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - SQLException", sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - csmdbexception", cmdbe);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					RMLog.log.exception(
						"SessionDBCmdHandler", mn + " - closing ResultSet", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", mn + " - closing connection", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

		// On any query error the list is empty and a zero-length array is returned, never null.
		return (String[]) myList.toArray(new String[myList.size()]);
	} // end of findUniqueSpecificTypes() method

	/* -------- Start of findSequencePairCounts() Method -------- */

	/**
	 * This method counts the total, shadowing, consistent and exception pairs
	 * of the given sequence within the given session
	 * @param sessionName of type String
	 * @param sequenceName of type String
	 * @return int array of the four pair counts
	 */
	public static int[] findSequencePairCounts (final String sessionName, final String sequenceName) {
		final String mn = "findSequencePairCounts";

		// Create a new object
		final DBCmdHandler dbh         = new DBCmdHandler();

		try {
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}

		ResultSet rs                      = null;

    	try {
			//
			// Now get the counts
			//
			final StringBuffer tmpBuf = new StringBuffer();

            // Each of the four derived tables returns exactly one count row, and listing them in
            // FROM with no join condition cross-joins them into one row of four columns, so the
            // result has one row even when no pair matches.
            tmpBuf.append("select ").append("totalPairs.totalPairCount").append(", ");
            tmpBuf.append("numShadowing.numShadowingCount").append(", ");
            tmpBuf.append("numConsistent.numConsistentCount").append(", ");
            tmpBuf.append("numException.numExceptionCount").append(" ");
            tmpBuf.append("from (select count(").append("repmgr.pair").append(".").append("sourceid").append(")");
            tmpBuf.append(" as totalPairCount from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?").append(")");
            tmpBuf.append(" as totalPairs, ");
            tmpBuf.append("(select count(").append("repmgr.pair").append(".").append("sourceid");
            tmpBuf.append(") as numShadowingCount from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("isShadowing").append(" = ").append("1").append(")");
            tmpBuf.append(" as numShadowing, ");
            tmpBuf.append("(select count(").append("repmgr.pair").append(".").append("sourceid");
            tmpBuf.append(") as numConsistentCount from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("isConsistent").append(" = ").append("1").append(")");
            tmpBuf.append(" as numConsistent, ");
            tmpBuf.append("(select count(").append("repmgr.pair").append(".").append("sourceid");
            tmpBuf.append(") as numExceptionCount from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            // A pair counts as an exception when lastResultType is above zero, so zero and
            // negative values count as no exception.
            tmpBuf.append("lastResultType").append(" > ").append("0").append(")");
            tmpBuf.append(" as numException");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn + " - query", tmpQueryString);

			// The SQL has eight ? markers, four subqueries each taking sessionName then
			// sequenceName, so the array repeats the pair four times; changing a subquery's filter
			// means changing this order too.
			rs = dbh.query(tmpQueryString, new String[] {sessionName, sequenceName, sessionName, sequenceName,
					sessionName, sequenceName, sessionName, sequenceName});

			// A failed query falls through to the error log and the zeros below, so a caller
			// cannot tell "no pairs" from "query failed".
			if (rs.next()) {
				return new int[] {rs.getInt("totalPairCount"),
								  rs.getInt("numShadowingCount"),
								  rs.getInt("numConsistentCount"),
								  rs.getInt("numExceptionCount")};
			} // end if there was a valid result
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - SQLException", sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - csmdbexception", cmdbe);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					RMLog.log.exception(
						"SessionDBCmdHandler", mn + " - closing ResultSet", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", mn + " - closing connection", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

		RMLog.log.error("SessionDBCmdHandler", mn + " - failure", new StringBuffer(
			"Unable to return valid session sequence counts ").append(
			"for the query made for the session ").append(sessionName).append(
			" and the sequence ").append(sequenceName).toString());
		// Order is total, shadowing, consistent, exception, matching the column order read above;
		// callers index into this array by position.
		return new int[] {0, 0, 0, 0};
	} // end of findSequencePairCounts() method

	/* -------- Start of findSequenceConsistencyTimestamp() Method -------- */

	/**
	 * This method finds the highest consistent timestamp value for the pairs in the sequence
	 * associated with the sessionName specified
	 * @param sessionName of type String
	 * @param sequenceName of type String
	 * @param noShadowing of type boolean
	 * @return String
	 */
	public static String findSequenceConsistencyTimestamp (final String sessionName, final String sequenceName, final boolean noShadowing) {
		final String mn = "findSequenceConsistencyTimestamp";

		// Create a new object
		final DBCmdHandler dbh         = new DBCmdHandler();

		try {
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}

		ResultSet rs                      = null;

    	try {
			//
			// Now get the highest consistent timestamp
			//
			final StringBuffer tmpBuf = new StringBuffer();

            tmpBuf.append("select ").append("repmgr.pair").append(".").append("timeStamp1").append(" from ");
            tmpBuf.append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("isConsistent").append(" = ").append("1");
            // Blank or all-space timestamps are excluded so an empty value cannot win the
            // descending sort.
            tmpBuf.append(" and length(rtrim(").append("repmgr.pair").append(".").append("timeStamp1");
            tmpBuf.append(")) > 0 ");

            // The clause ends with a trailing space, and the order by below is appended straight
            // after it, so that space must stay when editing either part.
            if (noShadowing) {
            	tmpBuf.append("and ").append("repmgr.pair").append(".").append("isShadowing");
            	tmpBuf.append(" = ").append("0").append(" ");
            } // end if not interested in pairs that aren't shadowing

            // Descending order puts the newest timestamp first, so only the first row is read
            // below; this relies on timeStamp1 strings sorting in time order.
            tmpBuf.append("order by ").append("repmgr.pair").append(".").append("timeStamp1");
            tmpBuf.append(" desc");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn + " - query", tmpQueryString);

			rs = dbh.query(tmpQueryString, new Object[] {sessionName, sequenceName});

			//if multiple timestamps are returned it will take the first member of the result set
			if (rs.next()) {
				return rs.getString("TIMESTAMP1");
			} // end if there was a valid result
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - SQLException", sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - csmdbexception", cmdbe);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					RMLog.log.exception(
						"SessionDBCmdHandler", mn + " - closing ResultSet", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", mn + " - closing connection", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

		RMLog.log.warning("SessionDBCmdHandler", mn, new StringBuffer(
			"Unable to return a valid session sequence timestamp ").append(
			"for the query made for the session ").append(sessionName).append(
			" and the sequence ").append(sequenceName).toString());
		// "n/a" is returned both when no consistent pair has a timestamp and when the query fails,
		// so callers must treat it as a displayable placeholder rather than a parsed time.
		return "n/a";
	} // end of findSequenceConsistencyTimestamp() method

	/* -------- Start of findSequenceDirection() Method -------- */

	/**
	 * Returns a boolean value for the direction of a particular sequence
	 * @param sessionName String name of session
	 * @param sequenceName String name of sequence
	 * @throws CSMDBException if the query fails or the sequence is not found
	 * @return boolean direction of the sequence
	 */
	public static boolean findSequenceDirection(final String sessionName, final String sequenceName) throws CSMDBException {
		final String mn = "findSequenceDirection";

		final DBCmdHandler dbh  = new DBCmdHandler();
		try {
			dbh.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn, cmdbe);
		}

		ResultSet rs      = null;
		try {
			final StringBuffer tmpBuf = new StringBuffer();
            tmpBuf.append("select * from repmgr.sequence where ").append("SESSIONNAME").append(" = ? ");
            tmpBuf.append(" AND ").append("SEQUENCENAME").append(" = ?");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn, tmpQueryString);

			rs = dbh.query(tmpQueryString, new Object[] {sessionName, sequenceName});
			if (rs.next()) {
				// getBoolean maps the DIRECTION column to true or false following JDBC conversion
				// rules, for example nonzero numbers become true.
				return rs.getBoolean("DIRECTION");
			} else {
				// A missing sequence is reported as an exception rather than a default direction,
				// unlike the other finders, because no boolean can mean "not found". This
				// exception is a CSMDBException, so it passes through the catch that rethrows it
				// unchanged.
				throw new UnsupportedDatabaseException("sequence direction was not found");
			} // end if there was a valid result
		} catch(SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn, sqle);
			// SQL errors are converted to CSMDBException so the method throws only that checked
			// type.
			throw DBCmdHandler.handleSQLException(sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn, cmdbe);
			throw cmdbe;
		} catch(Exception e) {
			// Any other runtime failure is wrapped as well, keeping callers to a single exception
			// type.
			RMLog.log.exception("SessionDBCmdHandler", mn, e);
			throw new UnsupportedDatabaseException(e);
		} finally {
			if(rs != null) {
				try {rs.close();} catch (SQLException sqle) {RMLog.log.exception("SessionDBCmdHandler", mn, sqle);}
			} // end if the resultset is valid
			// The handler is closed in finally even when the method returns or throws from inside
			// the try.
			try {dbh.close();} catch (CSMDBException cmdbe) {RMLog.log.exception("SessionDBCmdHandler", mn, cmdbe);}
		} // end try-catch-finally block
	} // end of findSequenceDirection() method

	/* -------- Start of findSequencePairStateCount() Method -------- */

	/**
	 * This method finds the pair state count for all pairs within a sequence
	 * @param sessionName of type String
	 * @param sequenceName of type String
	 * @return PairStateCount array
	 */
	public static PairStateCount[] findSequencePairStateCount (final String sessionName, final String sequenceName) {
		final String mn = "findSequencePairStateCount";

		// Create a new object
		final DBCmdHandler dbh         = new DBCmdHandler();

		try {
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}

		ResultSet rs                      = null;
		final List outputList             = new ArrayList(8);

    	try {
			//
			// Now get the counts
			//
			final StringBuffer tmpBuf = new StringBuffer();

            tmpBuf.append("select ").append("repmgr.pair").append(".").append("state1").append(", ");
            tmpBuf.append("count(").append("repmgr.pair").append(".").append("state1").append(") ");
            tmpBuf.append("as pairCount ");
            tmpBuf.append("from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            // Grouping by state1 gives one row per distinct state with its pair count; states with
            // no pairs do not appear. Counting state1 skips nulls, so a null-state group reports a
            // count of zero.
            tmpBuf.append(" group by ").append("repmgr.pair").append(".").append("state1");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn + " - query", tmpQueryString);

			rs = dbh.query(tmpQueryString, new Object[] {sessionName, sequenceName});

			while (rs.next()) {
				outputList.add(new PairStateCount(
					rs.getString("STATE1"),
					rs.getInt("pairCount")));
			} // end of while loop
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - SQLException", sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - csmdbexception", cmdbe);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					RMLog.log.exception(
						"SessionDBCmdHandler", mn + " - closing ResultSet", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", mn + " - closing connection", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

		// Returns an empty array when the sequence has no pairs or the query fails.
		return (PairStateCount[]) outputList.toArray(new PairStateCount[outputList.size()]);
	} // end of findSequencePairStateCount() method
} // end of SessionDBCmdHandler class
