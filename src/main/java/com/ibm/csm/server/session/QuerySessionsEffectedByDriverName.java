package com.ibm.csm.server.session;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;

/**
 * This class gets all of the sessions that are effected by a driver in the
 * primary session.
 * 
 * 
 */
public final class QuerySessionsEffectedByDriverName {

	/**
	 * Database schema holding the driver table.
	 */
	private static final String REPMGR_DATABASE_DATASOURCE = "repmgr";

	/**
	 * Control class of the drivers that link sessions together.
	 */
	private static final String REPMGR_ESS_CONTROL_CLASS = "ESSMM";

	/**
	 * This instance exists only to be passed as the logging source.
	 */
	private static final QuerySessionsEffectedByDriverName LOGGER_OBJ;
	static {
		LOGGER_OBJ = new QuerySessionsEffectedByDriverName();
	}

	/**
	 * Gets all of the sessions that are dependent on the primary session.
	 * 
	 * @param sessionName -
	 *            the primary session.
	 * @return - a String[] containing the primary sessionName and the
	 *         sessions that are dependent on it.
	 * @throws RMException
	 */
	public final static String[] getSessionsEffectedBySession(
			String sessionName) throws RMException {
		String[] ret;

		// A null or blank name returns an empty array without touching the database.
		if (sessionName == null || sessionName.trim().length() == 0) {
			ret = new String[0];
		} else {
			RMLog.log.entry(LOGGER_OBJ, 
					"getSessionsEffectedBySession()",
					"Entering method with sessionName="+sessionName);

			/**
			 * The key of the map is the sessionName.
			 */
			Map sessionNameMap = new Hashtable();

			SessionDBCmdHandler dbHandler = null;
			try {
				dbHandler = new SessionDBCmdHandler();
				//disable auto commit of each statement
				//so the queries run in one transaction
				dbHandler.setAutoCommit(false);
				
				StringBuffer sessionNames = new StringBuffer();

				// build up sessionName
				sessionNames.append("'").append(sessionName.replace("'", "''")).append("'");
				
				// need to prevent cycles: 
				//put the input sesName as an initial key into map
				sessionNameMap.put(sessionName, sessionName);
				
				
				if (RMLog.log.isLogging()) RMLog.log.trace(LOGGER_OBJ, 
						"getSessionsEffectedBySession()", 
						"SessionNames: " + sessionNames.toString());

				// get all sessions until no new ones appear.
				getAllEffectedSessionNames(dbHandler, sessionNames.toString(),
						sessionNameMap);

				dbHandler.commit();

			} catch (Exception e) {
				RMLog.log.exception(LOGGER_OBJ, 
						"getSessionsEffectedBySession()", e);
				try {
					if (dbHandler != null) {
						dbHandler.rollback();
					}
				} catch (Exception e1) {
					RMLog.log.exception(LOGGER_OBJ, 
							"getSessionsEffectedBySession() exception rolling back", 
							e1);
				}
				throw new RMException("IWNR2999E", null);
			} finally {
				try {
					if (dbHandler != null) {
						dbHandler.close();
					}
				} catch (Exception e1) {
					RMLog.log.exception(LOGGER_OBJ, 
							"getSessionsEffectedBySession() exception closing handler", 
							e1);
				}
			}

			int size = sessionNameMap.size();
			
			if (RMLog.log.isLogging()) RMLog.log.exit(LOGGER_OBJ,
					"getSessionsEffectedBySession()",
					"Exiting method with "+size+" sessions for sessionName="
					+sessionName);
			ret = (String[]) sessionNameMap.keySet().toArray(new String[size]);			
		}
		
		return ret;
	}

	private static void getAllEffectedSessionNames(
			SessionDBCmdHandler dbHandler, String sessionNames, Map seNameMap)
			throws SQLException, CSMDBException {
		String query;
		String newSessionNames;

		// Recursion ends when a round finds no new names, because an empty buffer turns into an
		// empty string.
		if (sessionNames == null || seNameMap == null || sessionNames.trim().length() == 0) {
			// exit recursion.
		} else {
			// This selects sessions owning an ESSMM driver whose driverid also belongs to one of
			// the current sessions, leaving out the current sessions themselves. Only the frontier
			// from the previous round is passed in, not every session found.
			query = "select "+ 
					REPMGR_DATABASE_DATASOURCE + ".driver.sessionName "
					+ "from "
					+ REPMGR_DATABASE_DATASOURCE + ".driver "
					+ "where "
					+ REPMGR_DATABASE_DATASOURCE + ".driver.driverid in ("
					+ "select "
					+ REPMGR_DATABASE_DATASOURCE + ".driver.driverid "
					+ "from "
					+ REPMGR_DATABASE_DATASOURCE + ".driver "
					+ "where "
					+ REPMGR_DATABASE_DATASOURCE + ".driver.controlClass " + "= '"
					+ REPMGR_ESS_CONTROL_CLASS
					+ "' "
					+ "and "
					+ REPMGR_DATABASE_DATASOURCE + ".driver.sessionName "
					+ "in "
					+ "("
					+ sessionNames
					+ ")" + ") " + "and " + REPMGR_DATABASE_DATASOURCE + ".driver.sessionName not in " + "("
					+ sessionNames + ")";

			// query the DB
			newSessionNames = addNewSessionsToContainer(dbHandler, query,
					seNameMap).toString();

			if (RMLog.log.isLogging()) RMLog.log.trace(LOGGER_OBJ, 
					"getAllEffectedSessionNames()", 
					"SessionNames: " + newSessionNames.toString());

			getAllEffectedSessionNames(dbHandler, newSessionNames, seNameMap);
		}
	}

	/**
	 * session2 is effected b/c of session 1. First place they effect may have
	 * sesName of 1. Second place they effect may have sesName of 1 or 2
	 * 
	 * @return StringBuffer - The new, unique sessionNames found in the db.
	 * @throws SQLException
	 * @throws CSMDBException
	 */
	private static StringBuffer addNewSessionsToContainer(
			SessionDBCmdHandler dbHandler, String query, Map seNameMap)
			throws SQLException, CSMDBException {
		ResultSet rs = null;

		rs = dbHandler.query(query);

		try {
			StringBuffer newSessionNames = new StringBuffer();
			String next;
			int cnt = 0;

			while (rs.next()) {
				next = rs.getString("sessionName");
				// Names already in the map are skipped, so each session is added and queried at
				// most once.
				if (!seNameMap.containsKey(next)) {
					StateMgr effectedSs = CSM.getSessionMgr().getSessionStateMgr(next);
					// is the effected session supported here to start
					// with?
					if (effectedSs != null 
							&& effectedSs.getStatus() != -1
							&& (effectedSs.getCopyRules().getName().startsWith("MM") || 
									effectedSs.getCopyRules().getName().equals("Metro Global Mirror"))) {
						// yes it is supported.

						seNameMap.put(next, next);
						// The comma goes before every name except the first, producing for example
						// 'a','b' for the next IN list.
						if (++cnt > 1)
							newSessionNames.append(',');
						newSessionNames.append("'").append(next.replace("'", "''")).append("'");
					}
				}
			}

			return newSessionNames;
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
				RMLog.log.exception("QuerySessionsEffectedByDriverName", 
						"addNewSessionsToContainer:rs.close",
						e);
			}
		}
	}
}
