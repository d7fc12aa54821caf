package com.ibm.csm.server.db;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.PointLocal;
import com.ibm.csm.server.log.RMLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/** Performs database queries related to the entire configuration,
 * including sessions, sequences, sites, copysets, etc.
 */
public final class SessionDBCmdHandler extends DBCmdHandler
{
	
//	***************************delete the property from CSMPROPERTIES table************************
    
    public void deleteProperty(String propName) throws CSMDBException
	{  
		if(propName == null)
			return;
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.CSMPROPERTIES").append(" WHERE ");
		sb.append("PROP_NAME").append(" = ? ");	
		
		String sql = sb.toString();
		Object[] parms = new Object[] {
				 propName
		};
		update(sql, parms, false);
	}
//	*************************************************************************************************
    
//	***************************COPYSET FUNCTIONS*****************************************************
	     
	public void insertCopySet(CopysetLocal cs) throws CSMDBException
	{
			StringBuffer sb = new StringBuffer();
			sb.append("INSERT INTO ").append("REPMGR.COPYSET").append(" (");
			sb.append("COPYSETID").append(", ");
			sb.append("CONSISTENCYLEVEL").append(", ");
			sb.append("SESSIONNAME").append(", ");
			sb.append("INGAME").append(", ");
			sb.append("ISVALID").append(", ");
			sb.append("ISVERIFIED").append(") values(");
			sb.append(" ? , '");
			sb.append(cs.getConsistencyLevel()).append("', ");
			sb.append(" ? , ");
			sb.append(cs.isInGame() ? 1 : 0).append(",");
			sb.append(cs.isValid() ? 1 : 0).append(",");
			sb.append(cs.isVerified() ? 1 : 0).append(")");
			
			String sql = sb.toString();
			RMLog.log.debug(this, "insertCopySet", sql);
			
			Object[] parms = new Object[] {
					  String.valueOf(cs.getCopysetID()),
					  cs.getSessionName()
			};
			
			update(sql, parms);
	}
	
	
//	***************************POINT FUNCTIONS*****************************************************
	
	public void insertPoint(PointLocal p) throws CSMDBException
	{
			StringBuffer sb = new StringBuffer();
			sb.append("INSERT INTO ").append("REPMGR.POINT").append(" (");
			sb.append("POINTID").append(", ");
			sb.append("POINTNUMBER").append(", ");
			sb.append("SESSIONID").append(", ");
			sb.append("COPYSETID").append(") values(");
			sb.append(" ? , ");
			sb.append(p.getPointNumber()).append(", ");
			sb.append(" ? , ");
			sb.append(" ? ");
			sb.append(")");
			
			String sql = sb.toString();
			RMLog.log.debug(this, "insertPoint", sql);
			
			Object[] parms = new Object[] {
					  String.valueOf(p.getPointID()),
					  p.getSessionID(),
					  String.valueOf(p.getCopysetID())
			};
			update(sql, parms);
	}

	
//	************************************sequence pair function ************************************
	
	public void insertPair(PairLocal p) throws CSMDBException
	{
			StringBuffer sb = new StringBuffer();
			CmdResult lastResult = p.getLastResult();
			Timestamp result_stamp = new Timestamp(lastResult.getBaseDate().getTime());
			sb.append("INSERT INTO ").append("REPMGR.PAIR").append(" (");
			sb.append("SOURCEID").append(", ");
			sb.append("TARGETID").append(", ");
			sb.append("STATE1").append(", ");
			sb.append("DRIVERID").append(", ");
			
			sb.append("SESSIONNAME").append(", ");
			sb.append("SEQUENCENAME").append(", ");
			sb.append("ISNEW").append(", ");
			sb.append("TIMESTAMP1").append(", ");
			sb.append("ISSHADOWING").append(", ");
			sb.append("ISCONSISTENT").append(", ");
			sb.append("LASTRESULTTYPE").append(", ");
			sb.append("LASTRESULTMSGKEY").append(", ");
			sb.append("LASTRESULTINSERTS").append(", ");
			sb.append("LASTRESULTTIME").append(", ");
			sb.append("PENDINGREASONCODE").append(", ");
			sb.append("ISINHWCONSISTENCYGROUP").append(", ");
			sb.append("DIRECTION").append(", ");
			sb.append("COPYSETID").append(") values(");
			sb.append(" ? , ");
			sb.append(" ? , '");
			sb.append(p.getState()).append("', ");
			sb.append(" ?, ");
			sb.append(" ? , ");
			sb.append(" ? , ");
			sb.append(p.getIsNew() ? 1 : 0).append(", '");
			sb.append(p.getTimestamp()).append("', ");
			sb.append(p.getIsShadowing() ? 1 : 0).append(", ");
			sb.append(p.getIsConsistent() ? 1 : 0).append(", ");
			sb.append(lastResult.getResultType()).append(", '");
			sb.append(lastResult.getMsgKey()).append("',");
			sb.append("?").append(", "); //sets the last result inserts
			sb.append("?").append(", "); //sets a timestamp
			sb.append(p.getPendingReasonCode()).append(", ");
			sb.append(p.getIsInHWConsistencyGroup() ? 1 : 0).append(", ");
			sb.append(p.getDirection()? 1 : 0).append(", ");
			sb.append(" ? ");
			sb.append(")");
			
			String sql = sb.toString();
			RMLog.log.debug(this, "insertPair", sql);
			
			Object[] parms = new Object[] {
					  String.valueOf(p.getSourceID()),
					  String.valueOf(p.getTargetID()),
					  p.getDriverID(),
					  p.getSessionName(),
					  String.valueOf(p.getSequenceName()),
					  lastResult.getInserts(),
					  result_stamp,
					  String.valueOf(p.getCopysetID())
			};
			
			update(sql, parms);
	}
	
//	***************************SEQUENCE/DRIVER FUNCTIONS*****************************************************
	
	public void insertDriver(DriverLocal s) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ").append("REPMGR.DRIVER").append(" (");
		sb.append("DRIVERID").append(", ");
		sb.append("TYPE1").append(", ");
		sb.append("ISSHADOWING").append(", ");
		sb.append("CONTROLCLASS").append(", ");
		sb.append("NUMBEROFPAIRS").append(", ");
		sb.append("CGINFO").append(", ");
		sb.append("SEQUENCENAME").append(", ");
		sb.append("SESSIONNAME").append(", ");
		sb.append("ISDEFINED").append(", ");
		sb.append("TIMESTAMP1").append(", ");
		sb.append("INUSE").append(", ");
		sb.append("HWCONSISTENCYGROUPNAME").append(", ");
		sb.append("ISNEW").append(") values("); /*set driverID*/
		sb.append(" ? , '");
		sb.append(s.getType()).append("', ");
		sb.append(s.isShadowing() ? 1 : 0);
		sb.append(", '");
		sb.append(s.getControlClass()).append("', ");
		sb.append(s.getNumberOfPairs()).append(", ");
		sb.append("? , "); /*set cginfo */
		sb.append("? , "); /*set sequencename*/
		sb.append("? , "); /*set sessionname*/
		sb.append(s.isDefined() ? 1 : 0);
		sb.append(",'");
		sb.append(s.getTimestamp()).append("', ");
		sb.append(s.isInUse() ? 1 : 0);
		if(s.getHwConsistencyGroupName() == null)
			sb.append(", NULL, ");
		else
		{
			sb.append(", '");
			sb.append(s.getHwConsistencyGroupName()).append("', ");
		}
		sb.append(s.isNew() ? 1 : 0);
		sb.append(")");
		
		String sql = sb.toString();
		RMLog.log.debug(this, "insertDriver", sql);
		
		Object[] parms = new Object[] {
				 s.getDriverName(),
				 s.getCgInfo(),
				 String.valueOf(s.getSequenceName()),
				  s.getSessionName()
		};
		
		update(sql, parms);
	}
	
	
//	***************************DELETE FUNCTIONS*****************************************************
	
	public void deleteAllCopysets(String sessionName) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.COPYSET").append(" WHERE ");
		sb.append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionName
		};
		
		update(sql, parms);
	}
	
	public void deleteCopyset(String sessionName, String copysetID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.COPYSET").append(" WHERE ");
		sb.append("COPYSETID").append("= ? ");
		sb.append(" AND ").append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 copysetID,
				 sessionName
		};
		
		update(sql, parms);	
	}
	
	public void deleteAllPairs(String sessionName) throws CSMDBException 
	{	
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.PAIR").append(" WHERE ");
		sb.append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionName
		};
		
		update(sql, parms);
	}
	
	public void deletePair(String sessionName, String sourceID, String targetID) throws CSMDBException 
	{	
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.PAIR").append(" WHERE ");
		sb.append("SOURCEID").append("= ? ");
		sb.append(" AND ").append("TARGETID").append("= ? ");
		sb.append(" AND ").append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sourceID,
				 targetID,
				 sessionName
		};
		
		update(sql, parms);
	}
	
	public void deleteAllPoints(String sessionID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.POINT").append(" WHERE ");
		sb.append("SESSIONID").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID
		};
		
		update(sql, parms);
	}
	
	public void deleteAllPointsForCopset(String copySetID, String sessionID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.POINT").append(" WHERE ");
		sb.append("SESSIONID").append("= ? ");
		sb.append(" AND ").append("COPYSETID").append(" LIKE ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID,
				 copySetID
		};
		
		update(sql, parms);
	}
	
	public void deleteAllTargetPointsForCopyset(String copySetID, String sessionID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.POINT").append(" WHERE ");
		sb.append("SESSIONID").append("= ? ");
		sb.append(" AND ").append("COPYSETID").append(" LIKE ? ");
		sb.append(" AND ").append("POINTNUMBER").append(" <> 0");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID,
				 copySetID
		};
		
		update(sql, parms);
	}
	
	public void deleteAllDrivers(String sessionID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.DRIVER").append(" WHERE ");
		sb.append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID
		};
		
		update(sql, parms);
	}
	
	public void deleteDriver(String driverID, String sessionID, String sequenceName) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.DRIVER").append(" WHERE ");
		sb.append("SESSIONNAME").append("= ? ");
		sb.append(" AND ").append("DRIVERID").append("= ? ");
		sb.append(" AND ").append("SEQUENCENAME").append("= ? ");
		
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID,
				 driverID,
				 sequenceName
		};
		
		update(sql, parms);
	}
	
	public void deleteAllLocationsForSite(String sessionName, String siteName) throws CSMDBException
	{
		RMLog.log.entry("SessionDbCmdHandler", "deleteAllLocationsForSite", sessionName + "|" + siteName);
		
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.SITELOCATIONS").append(" WHERE ");
		sb.append("SESSIONNAME").append(" = ? ");
		sb.append(" AND ").append("SITENAME").append(" = ?");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {	sessionName, siteName};
		
		update(sql, parms);
		RMLog.log.exit("SessionDbCmdHandler", "deleteAllLocationsForSite", sql);
	}
	
	public void deleteLocationIDs(int replicationInfoID) throws CSMDBException
	{
		RMLog.log.entry("SessionDbCmdHandler", "deleteLocationIDs", "" + replicationInfoID);
		
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.SITELOCATIONS").append(
					" WHERE ").append("SITELOCATIONID").append(
					" = ").append(replicationInfoID);
				
		String sql = sb.toString();
			
		update(sql);
		RMLog.log.exit("SessionDbCmdHandler", "deleteLocationIDs", sql);
	}
	
	/** Returns the version of CSM found in the DB. */
	public static String findCSMServerVersion()
	{
		String cmd = null;
		DBCmdHandler cmdHandler = new DBCmdHandler();
		
		try
		{
			//change isolation level
			cmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}
		catch(CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler",
							"findCSMServerVersion" + " - " 
							+ "error changing isolation level", e);
		}
		
		ResultSet rs = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * FROM ").append("REPMGR.CSMPROPERTIES").append(" WHERE ");
			sb.append("PROP_NAME").append(" = '").append(
					"CSM_SERVER_VERSION").append("'");
			
			String sql = sb.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findCSMServerVersion", sql);
			
			rs = cmdHandler.query(sql);
			if (rs.next())
			{
				cmd = rs.getString("PROP_VALUE");
			}
		}
		catch (SQLException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findCSMServerVersion", e);
		}
		catch (CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findCSMServerVersion", e);
		}
		finally
		{
			// close result set and DB cmd handler
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					RMLog.log.exception("SessionDBCmdHandler", "findCSMServerVersion:rs.close", e);
				}
			}
			try
			{
				cmdHandler.close();
			}
			catch (CSMDBException e)
			{
				RMLog.log.exception("SessionDBCmdHandler", "findCSMServerVersion", e);
			}
		}
		return cmd;
		
	}
	
	/** Returns the heartbeat setting found in the DB. */
	public static String findHeartbeatSetting()
	{
		String cmd = null;
		DBCmdHandler cmdHandler = new DBCmdHandler();
		
		try
		{
			//change isolation level
			cmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}
		catch(CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler",
							"findHeartbeatSetting" + " - " 
							+ "error changing isolation level", e);
		}
		
		ResultSet rs = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * FROM ").append("REPMGR.CSMPROPERTIES").append(" WHERE ");
			sb.append("PROP_NAME").append(" = '").append(
					"heartbeat").append("'");
			
			String sql = sb.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findHeartbeatSetting", sql);
			
			rs = cmdHandler.query(sql);
			if (rs.next())
			{
				cmd = rs.getString("PROP_VALUE");
			}
		}
		catch (SQLException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findHeartbeatSetting", e);
		}
		catch (CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findHeartbeatSetting", e);
		}
		finally
		{
			// close result set and DB cmd handler
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					RMLog.log.exception("SessionDBCmdHandler", "findHeartbeatSetting:rs.close", e);
				}
			}
			try
			{
				cmdHandler.close();
			}
			catch (CSMDBException e)
			{
				RMLog.log.exception("SessionDBCmdHandler", "findHeartbeatSetting", e);
			}
		}
		return cmd;
	}	
	

	
	
	/** Returns the value of the given property found in the DB. */
	public static String findPropertySetting(String propName)
	{
		if(propName == null)
		{
			RMLog.log.error("SessionDBCmdHandler", "findPropertySetting", "Property name was null");
			return null;
		}
		
		String cmd = null;
		DBCmdHandler cmdHandler = new DBCmdHandler();
		
		try
		{
			//change isolation level
			cmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}
		catch(CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler",
							"findPropertySetting" + " - " 
							+ "error changing isolation level", e);
		}
		
		ResultSet rs = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * FROM ").append("REPMGR.CSMPROPERTIES").append(" WHERE ");
			sb.append("PROP_NAME").append(" = '").append(quoteLiteral(propName)
					).append("'");
			
			String sql = sb.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPropertySetting", sql);
			
			rs = cmdHandler.query(sql);
			if (rs.next())
			{
				cmd = rs.getString("PROP_VALUE");
			}
		}
		catch (SQLException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findPropertySetting", e);
		}
		catch (CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findPropertySetting", e);
		}
		finally
		{
			// close result set and DB cmd handler
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					RMLog.log.exception("SessionDBCmdHandler", "findPropertySetting:rs.close", e);
				}
			}
			try
			{
				cmdHandler.close();
			}
			catch (CSMDBException e)
			{
				RMLog.log.exception("SessionDBCmdHandler", "findPropertySetting", e);
			}
		}
		return cmd;
	}	
	
	/** Doubles single quotes so the value can be placed inside an SQL string literal. */
	private static String quoteLiteral(String value)
	{
		return value.replace("'", "''");
	}
}
