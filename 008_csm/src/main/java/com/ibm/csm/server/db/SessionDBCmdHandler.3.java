package com.ibm.csm.server.db;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;
import java.sql.Connection;

public final class SessionDBCmdHandler extends DBCmdHandler
{		
	/**
	 * Method updatePairInfoByDriver
	 * @param  String sessionName
	 * @param  String driverId
	 * @param  String pairState
	 * @param  String pairTimestamp
	 * @param  boolean pairIsShadowing
	 * @param  boolean pairIsConsistent
	 * @param  CmdResult result
	 * @param  String sequenceName
	 * @throws CSMDBException
	 * 
	 * 
	 * DB setup: set isolation level 1 (READ UNCOMMITTED)
	 */
	public void updatePairInfoByDriver(String sessionName, String driverId, String pairState, 
			        				   String pairTimestamp, boolean pairIsShadowing, boolean pairIsConsistent, 
			        				   CmdResult result, String sequenceName) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		// A null result leaves the LASTRESULT columns untouched, so the pair's previous result
		// survives the update rather than being cleared.
		boolean insertResult = (result != null)? true : false;
		
		int pairIsConsistentInt = 0;
		if(pairIsConsistent) pairIsConsistentInt = 1;
		
		int pairIsShadowingInt = 0;
		if(pairIsShadowing) pairIsShadowingInt = 1;
				
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ?, ");
		updateSQL.append("TIMESTAMP1").append(" = ?, ");
		// Flags are written into the SQL text as 0 or 1, so they take no entries in the parameter
		// array. Only the '?' markers count when lining up values.
		updateSQL.append("ISSHADOWING").append(" = ").append(pairIsShadowingInt).append(", ");
		updateSQL.append("ISCONSISTENT").append(" = ").append(pairIsConsistentInt);
		if(insertResult)
		{
			// LASTRESULTTYPE is appended into the SQL text, not bound, so only the msg key,
			// inserts and time take placeholders. That is why the result branch adds three values
			// to the parameter array, not four.
			updateSQL.append(", ").append("LASTRESULTTYPE").append(" = ").append(result.getResultType()).append(", ");
			updateSQL.append("LASTRESULTMSGKEY").append(" = ?,");
			updateSQL.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
			updateSQL.append("LASTRESULTTIME").append(" = ? ");
		}
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND ").append("SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND ").append("SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		// Parameter order must match the placeholders as they appear in the SQL: state, timestamp,
		// then the three result values, then the WHERE keys. Each SET placeholder added or removed
		// needs the same change in both branches here.
		if(insertResult) rowsModified = this.update(sql, new Object[]{pairState, pairTimestamp, result.getMsgKey(), result.getInserts(), new java.sql.Timestamp(result.getBaseDate().getTime()), driverId, sessionName, sequenceName});
		else rowsModified = this.update(sql, new Object[]{pairState, pairTimestamp, driverId, sessionName, sequenceName});
		RMLog.log.debug(this, "updatePairInfoByDriver", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}

	/**
	 * Method updatePairInState
	 * @param  String sessionName
	 * @param  String driverId
	 * @param  String oldState
	 * @param  String newState
	 * @param  boolean pairIsNew
	 * @param  String pairTimestamp
	 * @param  boolean pairIsConsistent
	 * @param  boolean pairIsShadowing
	 * @param  boolean pairIsInCG
	 * @param  CmdResult result
	 * @param  String sequenceName
	 * @throws CSMDBException
	 * 
	 * DB setup: set isolation level 1 (READ UNCOMMITTED)
	 */
	public void updatePairInState(String sessionName, String driverId, String oldState, String newState, boolean pairIsNew, 
								  String pairTimestamp, boolean pairIsConsistent, boolean pairIsShadowing, boolean pairIsInCG, 
								  CmdResult result, String sequenceName) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		boolean insertResult = (result != null)? true : false;
		
		int pairIsNewInt = 0;
		if(pairIsNew) pairIsNewInt = 1;
		
		int pairIsConsistentInt = 0;
		if(pairIsConsistent) pairIsConsistentInt = 1;
		
		int pairIsShadowingInt = 0;
		if(pairIsShadowing) pairIsShadowingInt = 1;
		
		int pairIsInCGInt = 0;
		if(pairIsInCG) pairIsInCGInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ?, ");
		updateSQL.append("ISNEW").append(" = ").append(pairIsNewInt).append(", ");
		updateSQL.append("TIMESTAMP1").append(" = ?, ");
		updateSQL.append("ISCONSISTENT").append(" = ").append(pairIsConsistentInt).append(", ");
		updateSQL.append("ISSHADOWING").append(" = ").append(pairIsShadowingInt).append(", ");
		// Unlike updatePairInfoByDriver, this method also writes ISNEW and ISINHWCONSISTENCYGROUP.
		// Both start as 0 and become 1 when the flag is true.
		updateSQL.append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCGInt);
		if(insertResult)
		{
			updateSQL.append(", ").append("LASTRESULTTYPE").append(" = ").append(result.getResultType()).append(", ");
			updateSQL.append("LASTRESULTMSGKEY").append(" = ?,");
			updateSQL.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
			updateSQL.append("LASTRESULTTIME").append(" = ? ");
		}
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND ").append("SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND ").append("SEQUENCENAME").append(" = ? ");
		// STATE1 appears both in SET and in WHERE. The WHERE copy tests the value before the
		// update, so this moves pairs only out of oldState.
		updateSQL.append(" AND ").append("STATE1").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		// oldState is the last value because the STATE1 filter is the last placeholder. A row
		// whose state no longer equals oldState is left alone, so a changed state makes this a
		// no-op that returns zero rows, with no exception.
		if(insertResult) rowsModified = this.update(sql, new Object[]{newState, pairTimestamp, result.getMsgKey(), result.getInserts(), new java.sql.Timestamp(result.getBaseDate().getTime()), driverId, sessionName, sequenceName, oldState});
		else rowsModified = this.update(sql, new Object[]{newState, pairTimestamp, driverId, sessionName, sequenceName, oldState});
		RMLog.log.debug(this, "updatePairInState", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Sets the hardware consistency group flag on a single pair, which source ID, target ID and
	 * session name pick out.
	 */
	public void updatePairIsInCG(PairLocal pairLocal, boolean pairIsInCg) throws CSMDBException
	{
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		int pairIsInCgInt = 0;
		if(pairIsInCg) pairIsInCgInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCgInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? ");
		updateSQL.append(" AND TARGETID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairLocal.getSourceID(), pairLocal.getTargetID(), pairLocal.getSessionName()});
		RMLog.log.debug(this, "updatePairIsInCG", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Writes ISNEW, ISCONSISTENT and ISINHWCONSISTENCYGROUP together for one pair, keyed by
	 * source, target and session. All three columns are overwritten, so a caller that means to
	 * change one must pass the current values of the other two.
	 */
	public void updatePairConsistency(PairLocal pairLocal, boolean pairIsNew, boolean pairIsConsistent, boolean pairIsInCG) throws CSMDBException
	{
		int pairIsNewInt;
		if(pairIsNew) pairIsNewInt = 1;
		else pairIsNewInt = 0;
		
		int pairIsConsistentInt;
		if(pairIsConsistent) pairIsConsistentInt = 1;
		else pairIsConsistentInt = 0;
		
		int pairIsInCGInt;
		if(pairIsInCG) pairIsInCGInt = 1;
		else pairIsInCGInt = 0;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISNEW").append(" = ").append(pairIsNewInt);
		updateSQL.append(", ").append("ISCONSISTENT").append(" = ").append(pairIsConsistentInt);
		updateSQL.append(", ").append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCGInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? ");
		updateSQL.append(" AND TARGETID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairLocal.getSourceID(), pairLocal.getTargetID(), pairLocal.getSessionName()});
		RMLog.log.debug(this, "updatePairIsInCG", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * This overload keys by source, driver, session and sequence rather than source and target.
	 * With no target in the key, it can match several pairs that share a source within the driver.
	 */
	public void updatePairConsistency(String sourceId, String driverId, String sessionName, 
			                          boolean pairIsNew, boolean pairIsConsistent, boolean pairIsInCG, String sequenceName) throws CSMDBException
	{
		int pairIsNewInt;
		if(pairIsNew) pairIsNewInt = 1;
		else pairIsNewInt = 0;
		
		int pairIsConsistentInt;
		if(pairIsConsistent) pairIsConsistentInt = 1;
		else pairIsConsistentInt = 0;
		
		int pairIsInCGInt;
		if(pairIsInCG) pairIsInCGInt = 1;
		else pairIsInCGInt = 0;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISNEW").append(" = ").append(pairIsNewInt);
		updateSQL.append(", ").append("ISCONSISTENT").append(" = ").append(pairIsConsistentInt);
		updateSQL.append(", ").append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCGInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? ");
		updateSQL.append(" AND DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{sourceId, driverId, sessionName, sequenceName});
		RMLog.log.debug(this, "updatePairIsInCG", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Sets the consistency group flag on every pair of the driver in the given session and
	 * sequence, whatever each pair's state.
	 */
	public void updateAllPairsInCGByDriver(String pairSessionName, String pairDriverId, String pairSequenceName, boolean isInCG) throws CSMDBException
	{
		int pairIsInCgInt = 0;
		if(isInCG) pairIsInCgInt = 1;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCgInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairDriverId, pairSessionName, pairSequenceName});
		RMLog.log.debug(this, "updatePairIsInCG", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Method setAllPairsIsInCG.
	 * @param sessionName String
	 * @param driverId String
	 * @throws CSMDBException
	 */
	public void setAllPairsIsInCG(String sessionName, String driverId) throws CSMDBException
	{
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");		
		updateSQL.append("ISINHWCONSISTENCYGROUP").append(" = 1 ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND ISINHWCONSISTENCYGROUP").append(" = 0");
		
		String sql = updateSQL.toString();
		RMLog.log.debug(this, "updateAllPairsIsInCG", sql);
		update(sql, new Object[]{driverId, sessionName});
	}
	
	/**
	 * Method updatePairStatesInDriver.
	 * @param sessionName String
	 * @param driverId String
	 * @param newState String
	 * @param isInCG boolean
	 * @param sequenceName String
	 * @throws CSMDBException
	 */
	public void updatePairStatesInDriver(String sessionName, String driverId, String newState, boolean isInCG, String sequenceName) throws CSMDBException
	{	
		int pairIsInCgInt = 0;
		if(isInCG) pairIsInCgInt = 1;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		// The flag is written into the SQL, so only pairs whose current consistency group value
		// equals isInCG are moved. Passing false updates only the pairs outside a group.
		updateSQL.append(" AND ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCgInt);
		
		String sql = updateSQL.toString();
		RMLog.log.debug(this, "updatePairStatesInCGByDriver", sql);
		update(sql, new Object[]{newState, driverId, sessionName, sequenceName});
	}
	
	/**
	 * Method updatePairState.
	 * @param cgPair PairLocal
	 * @param newState String
	 * @throws CSMDBException
	 * 
	 * DB setup: set isolation level 1 (READ UNCOMMITTED)
	 */
	public void updatePairState(PairLocal cgPair, String newState) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? "); 
		updateSQL.append(" AND ").append("TARGETID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		
		String sql = updateSQL.toString();
		RMLog.log.debug(this, "updatePairState", sql);
		update(sql, new Object[]{newState, cgPair.getSourceID(), cgPair.getTargetID(), cgPair.getSessionName()});
	}
	
	/**
	 * Writes the state and the consistency flag in one statement, so a reader never sees the new
	 * state paired with the old flag.
	 */
	public void updatePairStateAndConsistency(PairLocal cgPair, String newState, boolean newConsistent) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		int newConsistentInt = 0;
		if(newConsistent) newConsistentInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ? ");
		updateSQL.append(", ").append("ISCONSISTENT").append(" = ").append(newConsistentInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? "); 
		updateSQL.append(" AND ").append("TARGETID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		
		String sql = updateSQL.toString();
		RMLog.log.debug(this, "updatePairStateAndConsistency", sql);
		update(sql, new Object[]{newState, cgPair.getSourceID(), cgPair.getTargetID(), cgPair.getSessionName()});
	}
	
	public void updatePairIsShadowingByDriver(String pairSessionName, String pairDriverId, boolean pairIsShadowing, String pairSequenceName) throws CSMDBException
	{
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		int pairIsShadowingInt = 0;
		if(pairIsShadowing) pairIsShadowingInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISSHADOWING").append(" = ").append(pairIsShadowingInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairDriverId, pairSessionName, pairSequenceName});
		RMLog.log.debug(this, "updatePairIsShadowingByDriver", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	public void updatePairPendStateByDriverPairNotDefined(String pairSessionName, String pairDriverId, String pairPendState, String pairSequenceName) throws CSMDBException
	{
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("PENDINGSTATE").append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ?");
		updateSQL.append(" AND SEQUENCENAME").append(" = ?");
		// 'Defined' is a literal, so pairs in that state keep their pending state. Pairs whose
		// STATE1 is NULL fail the != test and are skipped too.
		updateSQL.append(" AND STATE1").append(" != '").append("Defined").append("'");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairPendState, pairDriverId, pairSessionName, pairSequenceName});
		RMLog.log.debug(this, "updatePairPendStateByDriverPairNotDefined", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	public void updateAllPairsInDriverAfterCmd(String sessionName, String driverId, String pairState, String pairPendState, String msgKey, String[] inserts, java.util.Date resultDate, String sequenceName) throws CSMDBException
	{
		// The result type comes from the message key and goes into the SQL as a number. Only the
		// key itself is bound as a parameter.
		int resultType = CmdResult.parseResultType(msgKey);
		// TIMESTAMP1 receives this formatted string, while LASTRESULTTIME receives the same date
		// as a java.sql.Timestamp. Both come from resultDate, which must not be null, since
		// getTime() is called on it below.
		String timeStamp = RMUtil.getFormattedDate(resultDate);
		
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){RMLog.log.exception(this, "updateAllPairsInDriverAfterCmd", e);}	
		
		String tsCol = "TIMESTAMP1";
		String msgKeyCol = "LASTRESULTMSGKEY";
		String restCol = "LASTRESULTTIME";
		String typeCol = "LASTRESULTTYPE";
		String insertCol = "LASTRESULTINSERTS";
		String stateCol = "STATE1";
		String pendCol = "PENDINGSTATE";
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append(tsCol).append(" = ?, ");
		updateSQL.append(msgKeyCol).append(" = ?, ");
		updateSQL.append(restCol).append(" = ?, ");
		updateSQL.append(typeCol).append(" = ").append(resultType).append(", ");
		updateSQL.append(insertCol).append(" = ?, ");
		updateSQL.append(stateCol).append(" = ?, ");
		updateSQL.append(pendCol).append(" = ?, ");
		// Every pair updated here has its shadowing cleared, whatever it was before.
		updateSQL.append("ISSHADOWING").append(" = 0 ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		// Pairs in 'Suspended' keep their state, pending state and last result. NULL states are
		// also skipped by the <> test.
		updateSQL.append(" AND STATE1").append(" <> '").append("Suspended").append("'");
		
		// Order follows the placeholders: timestamp, msg key, time, inserts, state, pending state,
		// then driver, session and sequence. The inserts array is passed as one object, and how it
		// is stored depends on update().
		Object[] values = {timeStamp, msgKey, new java.sql.Timestamp(resultDate.getTime()), inserts, pairState, pairPendState, driverId, sessionName, sequenceName};
		
		String sql = updateSQL.toString();
		int rowsModified = update(sql, values);
		RMLog.log.debug(this, "updateAllPairsInDriverAfterCmd", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Same as updateAllPairsInDriverAfterCmd, but it leaves PENDINGSTATE and ISSHADOWING untouched
	 * and updates Suspended pairs as well.
	 */
	public void updateAllPairStatesInDriver(String sessionName, String pairDriverId, String pairState, String msgKey, String[] inserts, java.util.Date resultDate, String sequenceName) throws CSMDBException
	{
		int resultType = CmdResult.parseResultType(msgKey);
		String timeStamp = RMUtil.getFormattedDate(resultDate);
		
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){RMLog.log.exception(this, "updateAllPairsInDriverAfterCmd", e);}	
		
		String tsCol = "TIMESTAMP1";
		String msgKeyCol = "LASTRESULTMSGKEY";
		String restCol = "LASTRESULTTIME";
		String typeCol = "LASTRESULTTYPE";
		String insertCol = "LASTRESULTINSERTS";
		String stateCol = "STATE1";
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append(tsCol).append(" = ?, ");
		updateSQL.append(msgKeyCol).append(" = ?, ");
		updateSQL.append(restCol).append(" = ?, ");
		updateSQL.append(typeCol).append(" = ").append(resultType).append(", ");
		updateSQL.append(insertCol).append(" = ?, ");
		updateSQL.append(stateCol).append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		// No pending state entry, so the driver ID directly follows pairState, in step with the
		// shorter SET list.
		Object[] values = {timeStamp, msgKey, new java.sql.Timestamp(resultDate.getTime()), inserts, pairState, pairDriverId, sessionName, sequenceName};
		
		String sql = updateSQL.toString();
		int rowsModified = update(sql, values);
		RMLog.log.debug(this, "updateAllPairsInDriverAfterCmd", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Method updateAllPairsStateInDriver.
	 * @param pairSessionName String
	 * @param pairDriverId String
	 * @param pairOldState String
	 * @param pairNewState String
	 * @param pairConsistent boolean
	 * @param pairShadowing boolean
	 * @param pairDirection boolean
	 * @param sequenceName String
	 * @throws CSMDBException
	 * 
	 * Moves all pairs of the driver that are in the old state to the new state and sets their
	 * consistency, shadowing and direction values.
	 */
	public void updateAllPairsStateInDriver(String pairSessionName, String pairDriverId, String pairOldState, String pairNewState, boolean pairConsistent, boolean pairShadowing, boolean pairDirection, String sequenceName) throws CSMDBException
	{
		int pairConsistentInt = 0;
		if(pairConsistent) pairConsistentInt = 1;
		
		int pairShadowingInt = 0;
		if(pairShadowing) pairShadowingInt = 1;
		
		int pairDirectionInt = 0;
		if(pairDirection) pairDirectionInt = 1;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		// Moves every pair of the driver in pairOldState to pairNewState and overwrites
		// consistency, shadowing and direction. Each of the three is stored as 1 when its flag is
		// true, otherwise 0.
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ?, ");
		updateSQL.append("ISCONSISTENT").append(" = ").append(pairConsistentInt).append(", ");
		updateSQL.append("ISSHADOWING").append(" = ").append(pairShadowingInt).append(", ");
		updateSQL.append("DIRECTION").append(" = ").append(pairDirectionInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		updateSQL.append(" AND STATE1").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		// The old state is bound last to match the final STATE1 placeholder in the WHERE clause.
		rowsModified = this.update(sql, new Object[]{pairNewState, pairDriverId, pairSessionName, sequenceName, pairOldState});
		RMLog.log.debug(this, "updateAllPairsStateInDriver", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	public void updateAllPairsStateInDriver(String pairSessionName, String pairDriverId, String pairOldState, String pairNewState, String sequenceName) throws CSMDBException
	{
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateAllPairsStateInDriver:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND STATE1").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		// Here STATE1 comes before SEQUENCENAME in the WHERE clause, so the old state sits fourth
		// and the sequence last. This is the reverse of the overload above, and reordering the
		// clauses means reordering this array.
		rowsModified = this.update(sql, new Object[]{pairNewState, pairDriverId, pairSessionName, pairOldState, sequenceName});
		RMLog.log.debug(this, "updateAllPairsStateInDriver", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Method updatePairIsShadowing.
	 * @param pairSessionName String
	 * @param pairSourceId String
	 * @param pairTargetId String
	 * @param pairIsShadowing boolean
	 * @throws CSMDBException
	 */
	public void updatePairIsShadowing(String pairSessionName, String pairSourceId, String pairTargetId, boolean pairIsShadowing) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		int pairIsShadowingInt = 0;
		if(pairIsShadowing) pairIsShadowingInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISSHADOWING").append(" = ").append(pairIsShadowingInt);
		updateSQL.append(" WHERE ");
		// The key columns appear in the order session, source, target, and the parameter array
		// follows that same order.
		updateSQL.append("SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SOURCEID").append(" = ? ");
		updateSQL.append(" AND TARGETID").append(" = ? ");
		
		String sql = updateSQL.toString();
		update(sql, new Object[]{pairSessionName, pairSourceId, pairTargetId});
	}
	
	/**
     * Method deleteSession.
     * @param  sessionName String
     * @throws CSMDBException
     */
	public void deleteSession(String sessionName) throws CSMDBException
	{
		StringBuffer deleteSQL = new StringBuffer();
		// Only the session row is deleted here. Rows in REPMGR.PAIR that carry this session name
		// are not touched by this statement.
		deleteSQL.append("DELETE FROM REPMGR.SESSION1");
		deleteSQL.append(" WHERE ");
		deleteSQL.append("SESSIONNAME").append("= ? ");
		
		String sql = deleteSQL.toString();
		update(sql, new Object[]{sessionName});
	}
	
	/**
	 * Method deleteSnmpManager
	 * @param mgrName String
	 * @throws CSMDBException
	 */
	public void deleteSnmpManager(String mgrName) throws CSMDBException
	{
		StringBuffer deleteSQL = new StringBuffer();
		deleteSQL.append("DELETE FROM REPMGR.SNMP_MGRS WHERE ");
		deleteSQL.append("MGRNAME").append(" = ? ");
		// This is the only call that passes the extra false argument to update(). Its effect
		// depends on the three-argument update() in DBCmdHandler.
		update(deleteSQL.toString(), new Object[]{mgrName}, false);
	}
		
}
