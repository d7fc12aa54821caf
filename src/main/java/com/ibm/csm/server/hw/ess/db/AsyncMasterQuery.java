/*
 * Keeps the rows of the ESSHWL async master query monitor table, one per ESS name, session number
 * and LSS number, each with an SSID and a running flag. Adding inserts a row marked running, the
 * status update flips that flag, and removal deletes the row or, if the delete fails, tries to
 * mark it stopped. The query lists rows by flag value. Each method opens its own DBCmdHandler and
 * closes it in finally. All methods are static synchronized on the class, so calls never overlap,
 * and failures are logged and reported through the return value, not thrown.
 */
package com.ibm.csm.server.hw.ess.db;

import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResultDetailed;
import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.log.HWLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AsyncMasterQuery implements DBConstants {
	
	/**
	 * The QUERYISRUNNING column stores these values, and every boolean running flag in this class
	 * is mapped to 1 or 0 through them.
	 */
	private static final short QUERY_RUNNING_TRUE = 1;
	private static final short QUERY_RUNNING_FALSE = 0;
	
	// Public Operations
	
	public static synchronized boolean addAsyncMonitor(
			int lparNumber,
			String sourceESSName,
			int sourceLSSNum,
			int targetWWNN) {
		// lparNumber is written to SESSIONNUMBER and targetWWNN to SSID; the array order must
		// match the five placeholders in the column list.
		DBCmdHandler db = new DBCmdHandler();
		try {
			db.update(
				new StringBuffer("INSERT INTO ")
					.append(SCHEMA_ESS_HWL).append(".").append(TABLE_ASYNCMASTERQUERYMONITOR)
					.append(" (ESSNAME, SESSIONNUMBER, LSSNUMBER, SSID, QUERYISRUNNING) ")
					.append(" VALUES (?, ?, ?, ?, ?)")
					.toString(),
				new Object[] {
					sourceESSName, 
					Integer.valueOf(lparNumber), 
					Integer.valueOf(sourceLSSNum),
					Integer.valueOf(targetWWNN),
					Integer.valueOf(QUERY_RUNNING_TRUE)
				});
		} catch(CSMDBException ex) {
			// On failure the caller gets false and no monitor row exists for these inputs.
			HWLog.log.error("AsyncMasterQuery", "addAsyncMonitor(int,String,int,int)", "Exception creating a new Async Monitor; will be unable to track Master statistics for the following inputs: " +
					"sessionNumber=" + lparNumber + ", essName=" + sourceESSName + ", lssNumber=" + sourceLSSNum + ", ssid=" + targetWWNN + ": " + ex.toString());
			HWLog.log.exception("AsyncMasterQuery", "addAsyncMonitor(int,String,int,int)", ex);
			return false;	
		} finally {
			try {
				// A close failure is only logged; the method still returns true because the insert
				// itself succeeded.
				db.close();
			} catch(CSMDBException ex) {
				HWLog.log.exception("AsyncMasterQuery", "addAsyncMonitor(int,String,int,int)", ex);
			}
		}
		return true;
	}
	
	public static synchronized boolean removeAsyncMonitor(
			int lparNumber,
			String sourceESSName,
			int lssNumber) {
		DBCmdHandler db = new DBCmdHandler();
		// Stays false unless the delete completes, even when the fallback status update below
		// succeeds.
		boolean rc = false;
		try {
			db.update(
				new StringBuffer("DELETE FROM ")
					.append(SCHEMA_ESS_HWL).append(".").append(TABLE_ASYNCMASTERQUERYMONITOR)
					.append(" WHERE ESSNAME = ? AND SESSIONNUMBER = ? AND LSSNUMBER = ?")
					.toString(),
				new Object[] {
					sourceESSName, 
					Integer.valueOf(lparNumber), 
					Integer.valueOf(lssNumber)
				});
			rc = true;
		} catch(CSMDBException ex) {
			HWLog.log.error("AsyncMasterQuery", "removeAsyncMonitor(int,String,int)", "Exception removing the Async Monitor for the following inputs: " +
					"sessionNumber=" + lparNumber + ", essName=" + sourceESSName + ", lssNumber=" + lssNumber + ": " + ex.toString());
			HWLog.log.exception("AsyncMasterQuery", "removeAsyncMonitor(int,String,int)", ex);
			// Marks the row stopped so getAllMasterQueriesWithIsRunning(true) no longer returns
			// it. The nested synchronized call is fine because Java monitors are reentrant.
			if(!updateAsyncMonitorStatus(lparNumber, sourceESSName, lssNumber, false)) {
				HWLog.log.fatal("AsyncMasterQuery", "removeAsyncMonitor(int,String,int)", "Unable to update the async monitor setting to stop running after failed to remove: " +
						"sessionNumber=" + lparNumber + ", essName=" + sourceESSName + ", lssNumber=" + lssNumber);
			}
		} finally {
			try {
				db.close();
			} catch(CSMDBException ex) {
				HWLog.log.exception("AsyncMasterQuery", "removeAsyncMonitor(int,String,int)", ex);
			}
		}
		return rc;
	}
	
	public static synchronized boolean updateAsyncMonitorStatus(
			int lparNumber,
			String sourceESSName,
			int sourceLSSNum,
			boolean isRunningStatus) {
		DBCmdHandler db = new DBCmdHandler();
		try {
			// The result only reflects whether db.update threw, not how many rows matched the key.
			db.update(
				new StringBuffer("UPDATE ")
					.append(SCHEMA_ESS_HWL).append(".").append(TABLE_ASYNCMASTERQUERYMONITOR)
					.append(" SET QUERYISRUNNING = ? ")
					.append(" WHERE ESSNAME = ? AND SESSIONNUMBER = ? AND LSSNUMBER = ?")
					.toString(),
				new Object[] { 
					Integer.valueOf((isRunningStatus) ? QUERY_RUNNING_TRUE : QUERY_RUNNING_FALSE),
					sourceESSName, 
					Integer.valueOf(lparNumber), 
					Integer.valueOf(sourceLSSNum)
				});
		} catch(CSMDBException ex) {
			HWLog.log.error("AsyncMasterQuery", "updateAsyncMonitorStatus(int,String,int,boolean)", "Async Monitor information returned was null; will be unable to update the master information in the db with the inputs: " +
					"sessionNumber=" + lparNumber + ", essName=" + sourceESSName + ", lssNumber=" + sourceLSSNum + ", isRunningStatus=" + isRunningStatus + "; " + ex.getMessage());
			HWLog.log.exception("AsyncMasterQuery", "updateAsyncMonitorStatus(int,String,int,boolean)", ex);
			return false;
		} finally {
			try {
				db.close();
			} catch(CSMDBException ex) {
				HWLog.log.exception("AsyncMasterQuery", "updateAsyncMonitorStatus(int,String,int,boolean)", ex);
			}
		}
		return true;
	}
	
	public static synchronized QueryAsyncMasterStatusResult[] getAllMasterQueriesWithIsRunning(boolean isRunningValue) {
		List<QueryAsyncMasterStatusResult> list = new ArrayList<QueryAsyncMasterStatusResult>(16);
		DBCmdHandler db = new DBCmdHandler();
		ResultSet rs = null;
		try {
			// The flag is appended as a literal 1 or 0 rather than bound, since it can only be one
			// of the two constants.
			rs = db.query(
				new StringBuffer("SELECT * FROM ")
					.append(SCHEMA_ESS_HWL).append(".").append(TABLE_ASYNCMASTERQUERYMONITOR)
					.append(" WHERE QUERYISRUNNING = ").append((isRunningValue) ? QUERY_RUNNING_TRUE : QUERY_RUNNING_FALSE)
					.toString());
			while(rs.next()) {
				// Arguments follow the column order session, ESS name, LSS, SSID, mirroring what
				// addAsyncMonitor stored.
				list.add(
					new QueryAsyncMasterStatusResultDetailed(
						rs.getInt("SESSIONNUMBER"), 
						rs.getString("ESSNAME"),
						rs.getInt("LSSNUMBER"),
						rs.getInt("SSID")
						));
			}
		} catch(Exception ex) {
			// Catching Exception also covers SQLException from rs.next() and the getters; rows
			// read before the error are dropped and an empty array is returned, never null.
			HWLog.log.error("AsyncMasterQuery", "getAllMasterQueriesWithIsRunning(boolean)", "Exception occured finding all the master queries; none will be returned to the caller: " + ex.toString());
			HWLog.log.exception("AsyncMasterQuery", "getAllMasterQueriesWithIsRunning(boolean)", ex);
			return new QueryAsyncMasterStatusResult[0];
		} finally {
			try {
				// rs is still null when db.query itself threw.
				if(rs != null) {
					rs.close();
				}
			} catch(SQLException ex) {
				HWLog.log.exception("AsyncMasterQuery", "getAllMasterQueriesWithIsRunning(boolean)", ex);
			}
			
			try {
				db.close();
			} catch(CSMDBException ex) {
				HWLog.log.exception("AsyncMasterQuery", "getAllMasterQueriesWithIsRunning(boolean)", ex);
			}
		}
		
		return list.toArray(new QueryAsyncMasterStatusResult[list.size()]);
	}
}
