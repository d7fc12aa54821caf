package com.ibm.csm.server.db;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

final public class SessionDBCmdHandler extends DBCmdHandler
{

  /**
   * Every "?" is filled positionally from the Object array passed to update(). Any SET or WHERE
   * column added as a placeholder needs its value inserted at the matching index. Booleans are
   * written into the SQL text as 1/0 literals and take no slot.
   */
  public void updatePairInformation(PairLocal pair, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dbIsConsistent, boolean dbIsShadowing, boolean theDirection) throws CSMDBException {
    // A failure to switch to READ_UNCOMMITTED is logged and swallowed. The update then runs under
    // whatever isolation the connection already has.
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dbIsInCGInt = dbIsInHwCG?1:0;
    int dBisConsistentInt = dbIsConsistent?1:0;
    int dBisShadowingInt = dbIsShadowing?1:0;
    int dBdirectionInt = theDirection?1:0;

    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISNEW").append(" = ").append(dbIsInCGInt).append(", ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt).append(", ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBdirectionInt);
    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("TARGETID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    String sql = sb.toString();
    // String.valueOf turns a null dbCGName or theTimestamp into the four-character text "null"
    // rather than SQL NULL, so a null argument is stored as that text.
    int rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});
    RMLog.log.debug(this, "updatePairInformation1", "Number of rows updated = "+rowCount+"; SQL="+sql);
  }

  public void updatePairInformation(String dbSourceID, String dbDriverID, String sessionName, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dbIsConsistent, boolean dbIsShadowing, boolean dbIsDirection, String sequenceName) throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dbIsInCGInt = dbIsInHwCG?1:0;
    int dbIsConsistentInt = dbIsConsistent?1:0;
    int dbIsShadowingInt = dbIsShadowing?1:0;
    int dBisDirectionInt = dbIsDirection?1:0;

    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISNEW").append(" = ").append(dbIsInCGInt).append(", ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dbIsConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dbIsShadowingInt).append(", ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBisDirectionInt);
    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("DRIVERID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    String sql = sb.toString();
    int rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(dbSourceID), dbDriverID, sessionName, sequenceName});
    RMLog.log.debug(this, "updatePairInformation1", "Number of rows updated = "+rowCount+"; SQL="+sql);
 }

  /**
   * Only rows whose STATE1 still equals expectedState are changed, so this works as a
   * compare-and-set on the pair state. If another writer has already moved the pair on, zero rows
   * match. The count is only logged, never returned, so the caller cannot tell that nothing was
   * written.
   */
  public void updatePairInformation(String dbSourceID, String dbDriverID, String expectedState, String sessionName, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dbIsConsistent, boolean dbIsShadowing, boolean dbIsDirection, String sequenceName) throws CSMDBException {
    RMLog.log.trace(this, "updatePairInformation", "only update if in state "+expectedState);
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dbIsInCGInt = dbIsInHwCG?1:0;
    int dbIsConsistentInt = dbIsConsistent?1:0;
    int dbIsShadowingInt = dbIsShadowing?1:0;
    int dBisDirectionInt = dbIsDirection?1:0;

    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISNEW").append(" = ").append(dbIsInCGInt).append(", ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dbIsConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dbIsShadowingInt).append(", ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBisDirectionInt);
    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("DRIVERID").append(" = ? ");
    // only pairs still in the expected state are updated
    sb.append(" AND ").append("STATE1").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    String sql = sb.toString();
    // Binding order follows the placeholders: STATE1, TIMESTAMP1, SOURCEID, DRIVERID, STATE1
    // (expected), SESSIONNAME, SEQUENCENAME. That is seven values for seven '?'.
    int rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(dbSourceID), dbDriverID, expectedState, sessionName, sequenceName});
    RMLog.log.debug(this, "updatePairInformation1", "Number of rows updated = "+rowCount+"; SQL="+sql);
 }

  public void updatePairInformation(PairLocal pair, String dbCGName, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing) throws CSMDBException {
	    try {
	      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
	    } catch(CSMDBException dbe) {
	      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
	    }
	    int dBisConsistentInt = dBisConsistent?1:0;
	    int dBisShadowingInt = dBisShadowing?1:0;
	    StringBuffer sb = new StringBuffer();
	    sb.append("UPDATE REPMGR.PAIR SET ");
	    sb.append("STATE1").append(" = ?, ");
	    sb.append("TIMESTAMP1").append(" = ?, ");
	    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
	    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt);
	    sb.append(" WHERE ");
	    sb.append("SOURCEID").append(" = ? ");
	    sb.append(" AND ").append("TARGETID").append(" = ? ");
	    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
	    String sql = sb.toString();
	    int rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});
	    RMLog.log.debug(this, "updatePairInformation2", "Number of rows updated = "+rowCount+"; SQL="+sql);
  }

  /**
   * cdr is required here. Its type goes into the SQL text, and its key, inserts and base date are
   * bound.
   */
  public void updatePairInformation(PairLocal pair, String dbCGName, boolean dbIsNew, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing, CmdResult cdr)  throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dBisConsistentInt = dBisConsistent?1:0;
    int dBIsShadowingInt = dBisShadowing?1:0;
    int dbIsNewInt = dbIsNew?1:0;

    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBIsShadowingInt).append(", ");
    sb.append("ISNEW").append(" = ").append(dbIsNewInt).append(", ");
    sb.append("LASTRESULTMSGKEY").append(" = ?, ");
    sb.append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
    sb.append("LASTRESULTTIME").append(" = ? ");

    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("TARGETID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    String sql = sb.toString();
    RMLog.log.debug(this, "updatePairInformation", sql);
    // The update count is neither logged nor returned.
    update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});

  }

  public void updatePairInformation(PairLocal pair, String dbCGName, String dbPendingState, boolean dbIsNew, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing, CmdResult cdr) throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dBisConsistentInt = dBisConsistent?1:0;
    int dBisShadowingInt = dBisShadowing?1:0;
    int dBisNewInt = dbIsNew?1:0;
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("PENDINGSTATE").append(" = ?, ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt).append(", ");
    sb.append("ISNEW").append(" = ").append(dBisNewInt).append(", ");
    sb.append("LASTRESULTMSGKEY").append(" = ?, ");
    sb.append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
    sb.append("LASTRESULTTIME").append(" = ? ");

    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("TARGETID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    String sql = sb.toString();
    RMLog.log.debug(this, "updatePairInformation", sql);
    update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(dbPendingState), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});
   }

  /**
   * Here the shadowing flag comes before the consistent flag, the reverse of the sibling
   * overloads. Callers passing positional booleans must follow this order.
   */
  public void updatePairInformation(PairLocal pair, String dbCGName, String dbPendingState, boolean dbIsNew, String theTimestamp, boolean dBisShadowing, boolean dBisConsistent, CmdResult cdr, int pendingReason, boolean dbIsInHwConsistencyGroup, boolean dbIsDirection) throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dBisConsistentInt = dBisConsistent?1:0;
    int dBisShadowingInt = dBisShadowing?1:0;
    int dBisNewInt = dbIsNew?1:0;
    int dBisInHwConsistencyGroupInt = dbIsInHwConsistencyGroup?1:0;
    int dBdirectionInt = dbIsDirection?1:0;
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("PENDINGSTATE").append(" = ?, ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt).append(", ");
    sb.append("ISNEW").append(" = ").append(dBisNewInt).append(", ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBisInHwConsistencyGroupInt).append(", ");
    sb.append("DIRECTION").append(" = ").append(dBdirectionInt).append(", ");
    // pendingReason is an int and is written into the SQL as a literal, so it takes no parameter
    // slot.
    sb.append("PENDINGREASONCODE").append(" = ").append(pendingReason).append(", ");
    sb.append("LASTRESULTMSGKEY").append(" = ?, ");
    // The result type is inlined into the SQL text. Only the message key, inserts and time are
    // bound.
    sb.append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
    sb.append("LASTRESULTTIME").append(" = ? ");
    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("TARGETID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    String sql = sb.toString();
    RMLog.log.debug(this, "updatePairInformation", sql);
    // cdr and cdr.getBaseDate() are dereferenced unconditionally, so this overload requires a
    // non-null result with a base date. Nine placeholders take nine values, in the order the SET
    // and WHERE clauses list them.
    update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(dbPendingState), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});

  }

  /**
   * This delegates with isndirection = true, so only pairs whose ISINHWCONSISTENCYGROUP is
   * currently 1 are touched.
   */
  public void updatePairInfoByDriver(String dbSessionName, String dBdriverID, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing, boolean dBdirection, CmdResult cdr, String sequenceName) throws CSMDBException {
    updatePairInfoByDriver(dbSessionName, dBdriverID, dbCGName, dbIsInHwCG, theTimestamp, dBisConsistent, dBisShadowing, dBdirection, cdr, true, sequenceName);
  }

  /**
   * isndirection does not change a column. It filters rows by the current ISINHWCONSISTENCYGROUP
   * value (true = 1, false = 0).
   */
  public void updatePairInfoByDriver(String dbSessionName, String dBdriverID, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing, boolean dBdirection, CmdResult cdr, boolean isndirection, String sequenceName) throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }

    // A null cdr is allowed here. The LASTRESULT columns are then left out of both the SQL and the
    // bound values, and keep their stored values.
    boolean mdCdrInfo = false;
    if( null != cdr) {
    	mdCdrInfo = true;
    }
    int dbIsInHwCGInt = dbIsInHwCG?1:0;
    int dBisConsistentInt = dBisConsistent?1:0;
    int dBisShadowingInt = dBisShadowing?1:0;
    int dBdirectionInt = dBdirection?1:0;
    int isdirection = isndirection?1:0;
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISNEW").append(" = ").append(dbIsInHwCGInt).append(", ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt).append(", ");
    // The same column is also tested in the WHERE clause below. If the new value differs from the
    // filter value, the updated rows no longer match, and a repeat call with the same filter
    // updates none of them.
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBdirectionInt);
    
    // The leading ", " continues the SET list after the last fixed column. The clause order here
    // is key, inserts, time, which must match the array built at the cdr branch below.
    if(mdCdrInfo) {
    	sb.append(", ").append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    	sb.append("LASTRESULTMSGKEY").append(" = ?,");
        sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
        sb.append("LASTRESULTTIME").append(" = ? ");
    }
    
    sb.append(" WHERE ");
    sb.append("DRIVERID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    sb.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = ").append(isdirection);
    String sql = sb.toString();
    int rowCount = 0;
    // Two argument layouts, one with five values and one with eight, mirror the two SQL shapes
    // built above. Changing one shape without the other misaligns the bindings.
    if(mdCdrInfo) {
    	rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), dBdriverID, dbSessionName, sequenceName});
    } else {
    	rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), dBdriverID, dbSessionName, sequenceName});
    }
    RMLog.log.debug(this, "updatePairInfoByDriver", "number of rows updated = "+rowCount+"; SQL="+sql);
 }

  /**
   * The parameter list is built alongside the SQL, so optional columns keep their values in step
   * with their placeholders.
   */
  public void updatePairInfoByDriver(String dbSessionName, String dBdriverID, String dbCGName, String theTimestamp, boolean dbIsInHwCG, boolean dBisConsistent, boolean dBisShadowing, boolean dBisDirection, CmdResult cdr, String sequenceName) throws CSMDBException {
	  try {
	      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
	    } catch(CSMDBException dbe) {
	      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
	    }

	    int dbIsInHwCGInt = dbIsInHwCG?1:0;
	    int dbIsConsistentInt = dBisConsistent?1:0;
	    int dbIsShadowingInt = dBisShadowing?1:0;
	    int dbIsInHwConsistencyGroupInt = dBisDirection?1:0;

	    StringBuffer sb = new StringBuffer();
	    List<Object> params = new ArrayList<Object>();
	    sb.append("UPDATE REPMGR.PAIR SET ");
	    sb.append("STATE1").append(" = ?, ");
	    params.add(String.valueOf(dbCGName));

	    // A null timestamp leaves TIMESTAMP1 out of the statement, so the stored value stays
	    // unchanged. This differs from the overloads that would store the text "null".
	    if (theTimestamp != null)
	    {
	        sb.append("TIMESTAMP1").append(" = ?, ");
	        params.add(theTimestamp);
	    }

	    sb.append("ISNEW").append(" = ").append(dbIsInHwCGInt).append(", ");
	    sb.append("ISCONSISTENT").append(" = ").append(dbIsConsistentInt).append(", ");
	    sb.append("ISSHADOWING").append(" = ").append(dbIsShadowingInt).append(", ");
	    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dbIsInHwConsistencyGroupInt);
	    // The placeholders are written in the order inserts, message key, time. The values added
	    // further down must follow that same order.
	    if (cdr != null) {
	        sb.append(", ");
	        sb.append("LASTRESULTINSERTS").append(" = ?, ");
	        sb.append("LASTRESULTMSGKEY").append(" = ?, ");
	        sb.append("LASTRESULTTIME").append(" = ?, ");
	        sb.append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType());
	    }

	    sb.append(" WHERE ");
	    sb.append("DRIVERID").append(" = ? ");
	    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
	    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
	    String sql = sb.toString();
	    int rowCount = 0;
	    if (cdr != null) {
	        // The cdr values are added only after the SQL is finished, but before the WHERE
	        // values, because the SET placeholders come first in the statement.
	        Timestamp ts = new java.sql.Timestamp(cdr.getBaseDate().getTime());
	        params.add(cdr.getInserts());
	        params.add(String.valueOf(cdr.getMsgKey()));
	        params.add(ts);
	    }
	    params.add(dBdriverID);
	    params.add(dbSessionName);
	    params.add(sequenceName);
	    // Example: with both a timestamp and a cdr, the array holds eight values in this order:
	    // state, timestamp, inserts, message key, time, driver, session, sequence. Without either,
	    // it holds four.
	    rowCount = update(sql, params.toArray());
	    RMLog.log.debug(this, "updatePairInfoByDriver", "Number of rows updated = "+rowCount+"; SQL="+sql);
  }

/**
 * Updates the state and IsInHwConsistencyGroup flag of all pairs of a driver
 * that are currently in a hardware consistency group.
 */
public void updatePairInfoByDriver(String theSession, String dbDriverID, String cgName, boolean dBIsInHwCG, String theSequence) throws CSMDBException {
    int dbIsInHwCGInt = dBIsInHwCG?1:0;
    try {
        setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
        ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dbIsInHwCGInt).append(" ");
    sb.append(" WHERE ");
    sb.append("DRIVERID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    // The flag value 1 is a fixed literal, independent of dBIsInHwCG.
    sb.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = 1");
    String sql = sb.toString();
    int rowCount = 0;
    // cgName is bound to STATE1. The remaining values follow the WHERE order: driver, session,
    // sequence.
    rowCount = update(sql, new Object[]{String.valueOf(cgName), dbDriverID, theSession, theSequence});
    RMLog.log.debug(this, "updatePairInfoByDriver", "Number of rows updated = "+rowCount+"; SQL="+sql);
}

/**
 * dbIsDirection is written as a 1/0 literal into ISSHADOWING. cdr may be null, in which case the
 * last-result columns are not touched.
 */
public void updatePairInfoByDriver(String SessionName, String dBdriverID, String PairState, String theTimestamp, boolean dbIsDirection, CmdResult cdr, String sequenceName) throws CSMDBException {

    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    boolean mdCdrInfo = false;
    if( null != cdr) {
    	mdCdrInfo = true;
    }
    int dbDirectionInt = dbIsDirection?1:0;
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    // Without a cdr this is the last SET column. The cdr branch prefixes its own comma.
    sb.append("ISSHADOWING").append(" = ").append(dbDirectionInt);
    
    if(mdCdrInfo) {
    	sb.append(", ").append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    	sb.append("LASTRESULTMSGKEY").append(" = ?,");
        sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
        sb.append("LASTRESULTTIME").append(" = ? ");
    }
    
    sb.append(" WHERE ");
    sb.append("DRIVERID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    String sql = sb.toString();
    int rowCount = 0;
    // The argument arrays must match the SQL shape chosen by mdCdrInfo: eight values with a cdr,
    // five without.
    if(mdCdrInfo) {
    	rowCount = update(sql, new Object[]{String.valueOf(PairState), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), dBdriverID, SessionName, sequenceName});
    }
    else{
    	rowCount = update(sql, new Object[]{String.valueOf(PairState), String.valueOf(theTimestamp), dBdriverID, SessionName, sequenceName});
    }
    RMLog.log.debug(this, "updatePairInfoByDriver", "Number of rows updated = "+rowCount+"; SQL="+sql);
 }

}
