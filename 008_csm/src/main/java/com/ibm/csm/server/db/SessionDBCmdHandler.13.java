package com.ibm.csm.server.db;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.AsyncSourceInfo;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.SiteLocation;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.snmp.SnmpManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * SessionDBCmdHandler creates SQL calls to the underlying database.
 */
public final class SessionDBCmdHandler extends DBCmdHandler
{

    /**
     * Find all of the drivers owned by a consistency group from the REPMGR.DRIVER table.
     * 
     * @param consistencyGroupName  consistency group name
     * 
     * @return collection of DriverLocal objects
     */
    public static Collection findDriversByCG(String consistencyGroupName)  
    {
        ResultSet rs = null;
        // This collection stays non-null, so callers receive an empty collection on no match or on
        // error.
        Collection driversCollection = new Vector();
        
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();

        // change the transaction isolation level to prevent locking!
        try
        {
            // Reads run at read-uncommitted to avoid waiting on locks held by writers, so results
            // may include uncommitted rows. A failure to change the level is only logged, and the
            // query still runs at the default level.
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG - error changing isolation level", e1);
        }
        
        try
        {
            StringBuffer buf = new StringBuffer();

            buf.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            buf.append("HWCONSISTENCYGROUPNAME")
                .append(" = ?");

            final String sql = buf.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findDriversByCG", sql + ": parms=" + consistencyGroupName);
            
            // The group name is bound as a parameter, not concatenated into the SQL.
            rs = dbHandler.query(sql, new Object[] {consistencyGroupName});
            
            while (rs.next() == true)
            {
                DriverLocal driver = buildDriverLocal(rs);
                // Rows for which buildDriverLocal returns null are skipped.
                if (driver != null)
                {
                    driversCollection.add(driver);
                }
            }
        }
        catch (SQLException e)
        {
            // Both SQL and handler failures are logged and swallowed, so callers get a partial or
            // empty collection rather than an exception.
            RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG SQLException", e);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG csmdbexception", e);
        }
        finally
        {
            // The result set is closed before the handler, and each close has its own catch so a
            // failure in one does not skip the other.
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG:rs.close", e);
                }
            }
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG", e);
            }
        }
        return driversCollection;
    }

    /**
     * Retrieve the name of all the systems that are part of a particular session.
     * 
     * @param sessionName
     *            The name of the session to traverse.
     * 
     * @return An array of system names that are part of the session.
     */
    public static final String[] findSessionSystems(final String sessionName) throws CSMDBException
    {
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSessionSystems - error changing isolation level", e1);
        }
        
        ResultSet rs = null;
        List systems = new ArrayList();
        try
        {
            // Elements are joined to copysets on elementID = copysetID, and distinct removes
            // duplicate systems shared by several copysets.
            final String sql = new StringBuffer("select distinct")
            .append(" elem.").append("superParentID")
            .append(" from")
            .append(" repmgr.copyset as cs, ec.elements as elem")
            .append(" where")
            .append(" elem.").append("elementID").append(" = cs.").append("copysetID")
            .append(" and")
            .append(" cs.").append("sessionName").append(" = ?")
            .toString();
            RMLog.log.trace("SessionDBCmdHandler", "findSessionSystems", sql + ": parms=" + sessionName);

            rs = dbHandler.query(sql, new Object[] {sessionName});
            while (rs.next())
            {
                String superParentID = rs.getString("superParentID");
                // Rows with a null superParentID are dropped, so the array never contains null
                // entries.
                if (superParentID != null)
                    systems.add(superParentID);
            }
        }
        catch (SQLException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSessionSystems - SQLException", e);
            // Unlike the find methods that return collections, SQL failures here are rethrown as
            // CSMDBException after logging.
            throw new CSMDBException("sqlexception: "+e.getMessage(),e);
        }
        finally
        {
            if (rs!=null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findSessionSystems - ResultSet.close()", e);
                }
            }
            try
            {
            	dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findSessionSystems - DBCmdHandler.close()", e);
            }
        }
        
        final int len = systems.size();
        RMLog.log.exit("SessionDBCmdHandler", "findSessionSystems", sessionName+" with "+len+" systems");
        // The array is sized to the list, so an empty session yields a zero-length array, never
        // null.
        return (String[])systems.toArray(new String[len]);
    }

    /**
     * Retrieve the name of all the sub-systems that are part of a particular system in a particular session.
     * 
     * @param sessionName
     *            The name of the session to traverse.
     * @param superParentName
     *            The name of the system to traverse.
     * 
     * @return An array of sub-system names that are part of the session.
     */
    public static final String[] findSessionSubSystems(final String sessionName, final String superParentName) throws CSMDBException
    {
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - error changing isolation level", e1);
        }
        
        ResultSet rs = null;
        List subsystems = new ArrayList();
        try
        {
            // The result is limited to both the given system and the session, and distinct
            // collapses copysets under the same parent.
            final String sql = new StringBuffer("select distinct")
            .append(" elem.").append("parentID")
            .append(" from")
            .append(" repmgr.copyset as cs, ec.elements as elem")
            .append(" where")
            .append(" elem.").append("elementID").append(" = cs.").append("copysetID")
            .append(" and")
            .append(" elem.").append("superParentID").append(" = ?")
            .append(" and")
            .append(" cs.").append("sessionName").append(" = ?")
            .toString();
            RMLog.log.trace("SessionDBCmdHandler", "findSessionSubSystems", sql + ": parms=" + sessionName);

            // The bind order matches the placeholders: superParentName first, then sessionName.
            rs = dbHandler.query(sql, new Object[] {superParentName, sessionName});
            while (rs.next())
            {
                String subsystem = rs.getString("parentID");
                // Null parent IDs are skipped, so the returned array holds only non-null names.
                if (subsystem != null)
                    subsystems.add(subsystem);
            }
        }
        catch (SQLException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - SQLException", e);
            throw new CSMDBException("sqlexception: "+e.getMessage(),e);
        }
        finally
        {
            if (rs!=null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - ResultSet.close()", e);
                }
            }
            try
            {
            	dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - DBCmdHandler.close()", e);
            }
        }
        final int len = subsystems.size();
        RMLog.log.exit("SessionDBCmdHandler", "findSessionSubSystems", sessionName+" with "+len+" sub-systems");
        return (String[])subsystems.toArray(new String[len]);
    }
    
    /**
     * Retrieve all the copysets of a device, optional subsystem.
     * 
     * @param sessionName
     *      The name of the session.
     * @param deviceName
     *      The name of the device.
     * @param subSystemName
     *      The name of the subSystem.   May be null.
     * 
     * @return CopySet array of all the copysets of the device.
     * @throws CSMDBException 
     */
    public static CopySet[] findSessionCopysetsByDevice(String sessionName, String deviceName, String subSystemName) throws CSMDBException
    {
        final String methodName = "findSessionCopysetsByDevice";
        final String logParms = new StringBuffer("session=")
            .append(sessionName)
            .append(",device=").append(deviceName)
            .append(",subSystemName=").append(subSystemName)
            .toString();
        RMLog.log.entry("SessionDBCmdHandler", methodName, logParms);

        List copysets = new ArrayList();
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
        }
        
       try
        {
            //-------
            // run the query
            //-------
           final StringBuffer select = new StringBuffer("select cs.*")
            .append(", row_number() over (order by cs.copysetID) as rn")
            .append(" from")
            .append(" repmgr.copyset as cs, ec.elements as elem")
            .append(" where")
            .append(" elem.elementID = cs.copysetID")
            .append(" and")
            .append(" cs.").append("sessionName").append(" = ?")
            .append(" and")
            .append(" elem.superParentID = ?");
           Object[] parameters;
           // When subSystemName is null the parent filter is left out, so all copysets of the
           // device in the session are returned. The parameter array must grow with the extra
           // placeholder.
           if (subSystemName != null)
           {
               select.append(" and elem.parentID = ?");
               parameters = new Object[] {sessionName, deviceName, subSystemName};
           }
           else
           {
               parameters = new Object[] {sessionName, deviceName};
           }
            
            class QueryHelper implements IMassiveQueryHelper
            {
                public Object buildObject(ResultSet rs) throws SQLException
                {
                    // Only elements, validity and last result are copied from the database object
                    // into the returned CopySet.
                    final CopysetLocal local = buildCopysetLocal(rs);
                    final CopySet copyset = new CopySet();
                    copyset.setElements(local.getElements());
                    copyset.setIsValid(local.isValid());
                    copyset.setLastResult(local.getLastResult());
                    return copyset;
                }
            }
            // massiveQuery receives the row-numbered select, and each row is turned into a CopySet
            // by the local helper.
            copysets = dbHandler.massiveQuery(select.toString(), (IMassiveQueryHelper)new QueryHelper(), parameters);    
        }
        catch (CSMDBException e)
        {
            ECLog.log.exception("SessionDBCmdHandler", methodName + " - CSMDBException", e);
            // fillInStackTrace resets the trace of the same exception object to this point before
            // it is rethrown, so the logged trace and the thrown trace differ.
            throw (CSMDBException)e.fillInStackTrace();
        }
        finally
        {
            // The handler is closed even when the query throws; a failure while closing is logged
            // and does not hide the original exception.
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                ECLog.log.exception("SessionDBCmdHandler", methodName + " - DBCmdHandler.close()", e);
            }
        }
        
        final int len = copysets.size();
        RMLog.log.exit("SessionDBCmdHandler", methodName, logParms+" with "+len+" copysets");
        return (CopySet[])copysets.toArray(new CopySet[len]);
    }

    /**
     * Find the last command result messages for all copysets for a particular session and result type.
     * 
     * @param sessionName the name of the session
     * @param types the types of result to retrieve
     * @return an array of CmdResult(s)
     * @throws CSMDBException
     */
    public static final CmdResult[] findLastCommandResults(final String sessionName, final int[] types) throws CSMDBException
    {
        final String methodName = "findLastCommandResults";
        final String logParms = new StringBuffer("session=")
            .append(sessionName)
            .toString();
        RMLog.log.entry("SessionDBCmdHandler", methodName, logParms);

        // An empty types array returns at once, because the loop below would leave an empty "( )"
        // in the where clause; this early return skips the exit trace.
        if (types.length == 0)
            return new CmdResult[0];
        
        List results = new ArrayList();
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
        }
        
       try
        {
            final StringBuffer select = new StringBuffer("select ")
            .append("lastResultMsgKey").append(", ")
            .append("lastResultInserts").append(", ")
            .append("lastResultTime")
            .append(", row_number() over (order by sourceID) as rn")
            .append(" from repmgr.pair")
            .append(" where")
            .append(" sessionName = ? and (");
            
            // Each type is an int, so it goes into the SQL as a literal rather than a bound
            // parameter; the terms are joined with "or". For types {3, 7} this builds "(
            // lastResultType = 3 or  lastResultType = 7)".
            for (int i=0; i<types.length; i++)
            {
                // Only sessionName is bound, so the parameter array passed to massiveQuery holds
                // exactly one value whatever the length of types.
                select.append(" ").append("lastResultType").append(" = ").append(types[i]);
                if (i+1<types.length)
                    select.append(" or ");
            }
            select.append(")");
            
            class QueryHelper implements IMassiveQueryHelper
            {
                public Object buildObject(ResultSet rs) throws SQLException
                {
                    CmdResult r = new CmdResult();
                    r.setMsgKey(rs.getString("LASTRESULTMSGKEY"));
                    // A null blob or a null deserialized value gives an empty inserts array, so
                    // callers never receive null inserts.
                    String[] inserts = (String[])DBUtility.blobToObject(rs.getBlob("LASTRESULTINSERTS"));
                    if (inserts==null)
                    	inserts = new String[0];
					r.setInserts(inserts);
                    // A null timestamp leaves the base date unset on the result; only a non-null
                    // value is converted, through its millisecond value.
                    Timestamp ts = rs.getTimestamp("LASTRESULTTIME");
                    if (ts!=null)
					{
						try
						{
							r.setBaseDate(new Date(ts.getTime()));
						}
						catch (NumberFormatException e)
						{
							RMLog.log.exception("SessionDBCmdHandler", "buildObject - error converting timestamp", e);
						}
					}
                    return r;
                }
            }
            results = dbHandler.massiveQuery(select.toString(), (IMassiveQueryHelper)new QueryHelper(), new Object[] {sessionName});    
        }
        catch (CSMDBException e)
        {
            ECLog.log.exception("SessionDBCmdHandler", methodName + " - CSMDBException", e);
            // fillInStackTrace resets the trace of the same exception object to this point before
            // it is rethrown.
            throw (CSMDBException)e.fillInStackTrace();
        }
        finally
        {
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                ECLog.log.exception("SessionDBCmdHandler", methodName + " - DBCmdHandler.close()", e);
            }
        }
        
        final int len = results.size();
        RMLog.log.exit("SessionDBCmdHandler", methodName, logParms+" with "+len+" results");
        return (CmdResult[])results.toArray(new CmdResult[len]);
    }
 
    /**
     * Find all source volumes running async copies for a session and sequence.
     *  
     * @param sessions  session names
     * @param sequences sequence names
     * 
     * @return collection of AsyncSourceInfo objects
     */
    public static List findSourceVolumes(String[] sessions, String[] sequences)
    {
        StringBuffer parms1 = new StringBuffer();
        StringBuffer parms2 = new StringBuffer();
        // The loop length comes from sessions, so sequences must hold at least as many entries as
        // sessions, or indexing and the arraycopy below fail. For two sessions, parms1 becomes
        // "?,?" and parms2 becomes "'a','b'".
        int len = sessions.length;
        for (int i=0; i<len; i++)
        {
            parms1.append("?");
            // parms2 quotes the sequence names for the log line only; the SQL never uses it.
            parms2.append("'").append(sequences[i]).append("'");
            if (i+1<len)
            {
                parms1.append(",");
                parms2.append(",");
            }
        }
        
        final String methodName = "findSourceVolumes";
        final String logParms = new StringBuffer("sessions=(")
            .append(parms1.toString()).append("), sequences=(")
            .append(parms2.toString()).append(")")
            .toString();
        RMLog.log.entry("SessionDBCmdHandler", methodName, logParms);

        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
        }
        
        // This list starts empty, so callers always get a non-null list even when the query fails.
        List volumes = new ArrayList(1);
        try
        {
            class QueryHelper implements IMassiveQueryHelper
            {
                public Object buildObject(ResultSet rs) throws SQLException
                {
                    String volIntName = rs.getString("INTERNALNAME");
                    ESSVolumeIdentification v;
                    try
                    {
                        v = new ESSVolumeIdentification(volIntName);
                    }
                    catch (VolumeBuildException e)
                    {
                    	RMLog.log.exception("SessionDBCmdHandler", new StringBuffer()
                            .append(methodName).append(" - ")
                            .append("VolumeBuildException: ").append(volIntName)
                            .toString(), e);
                        // A row whose internal name cannot be parsed is logged and mapped to null
                        // instead of failing the whole query.
                        return null;
                    }
                    AsyncSourceInfo info = new AsyncSourceInfo(rs.getString("SESSIONNAME"),
                            rs.getString("SEQUENCENAME"), v);
                    return info;
                }
            }
            
            // session names are bound first, then the sequence names
            Object[] parameters = new Object[len * 2];
            // Both IN lists use the "?" list from parms1, so the first len parameters bind the
            // session names and the next len bind the sequence names, in that order.
            System.arraycopy(sessions, 0, parameters, 0, len);
            System.arraycopy(sequences, 0, parameters, len, len);

            // get the values
            StringBuffer sql = new StringBuffer("select ");
            sql.append("ec.elements.internalName").append(",");
            sql.append("repmgr.pair.sessionName").append(",");
            sql.append("repmgr.pair.sequenceName").append(",");
            // The row number is ordered by internal name, so numbering is stable for the same
            // data.
            sql.append("row_number() over (order by ").append("ec.elements.internalName").append(") as rn ");
            sql.append("from repmgr.pair, ec.elements ");
            sql.append("where repmgr.pair.sourceID = ec.elements.elementID ");
            // Only source elements whose ID begins with "ESS:2105" are returned, which matches the
            // ESSVolumeIdentification built from each internal name.
            sql.append("and repmgr.pair.sourceID like 'ESS:2105%' ");
            sql.append("and repmgr.pair.sessionName in ( ");
            sql.append(parms1.toString()).append(") ");
            sql.append("and repmgr.pair.sequenceName in (");
            sql.append(parms1.toString()).append(")");
            volumes = dbHandler.massiveQuery(sql.toString(), (IMassiveQueryHelper)new QueryHelper(), parameters);
        }
        catch (CSMDBException e)
        {
           // A database failure here is logged, not thrown, and the method returns the empty list
           // it started with.
           ECLog.log.exception("SessionDBCmdHandler", methodName + " - CSMDBException", e);
        }
        finally
        {
        	try
			{
				dbHandler.close();
			}
			catch (CSMDBException e)
			{
				ECLog.log.exception("SessionDBCmdHandler", methodName + " - DBCmdHandler.close()", e);
			}
        }

        RMLog.log.exit("SessionDBCmdHandler", methodName, logParms+" with "+volumes.size()+" volumes");
        return volumes;
    }

    /**
     * Find all snmp managers from the REPMGR.SNMP_MGRS table.
     * 
     * @return collection of SnmpManager objects
     */
    public static Collection findSnmpManagers()  
    {
        ResultSet rs = null;
        Collection snmpMgrCollection = new Vector();
        
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();

        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers - error changing isolation level", e1);
        }
        
        try
        {
            StringBuffer buf = new StringBuffer();

            buf.append("SELECT * FROM REPMGR.SNMP_MGRS");

            final String sql = buf.toString();
            
            // This query takes no parameters, so it uses the query overload without a parameter
            // array.
            rs = dbHandler.query(sql);
            
            while (rs.next() == true)
            {
                String mgr = rs.getString("MGRNAME");
                int port = rs.getInt("PORT");
                SnmpManager snmpMgr  = new SnmpManager(mgr, port);
                if (snmpMgr != null)
                {
                    snmpMgrCollection.add(snmpMgr);
                }
            }
        }
        catch (SQLException e)
        {
            // Failures are logged and swallowed, and the collection collected so far is returned.
            RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers SQLException", e);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers csmdbexception", e);
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers:rs.close", e);
                }
            }
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers", e);
            }
        }
        return snmpMgrCollection;
    }
    
    /**
     * Find all of the locations by session name and site in the REPMGR.SITELOCATIONS table.
     * 
     * @param sessionName
     * @param siteName source or target
     * 
     * @return Locations for this session/site passed in
     */
    public static Collection findLocationsForSessionSite(String sessionName, String siteName)  
    {
        RMLog.log.entry("SessionDBCmdHandler", "findLocationsForSessionSite", sessionName + " " + siteName);

        ResultSet rs = null;
        List locationCollection = new ArrayList();
        
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();

        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite - error changing isolation level", e1);
        }
        
        try
        {
            StringBuffer buf = new StringBuffer();

            buf.append("SELECT");
            buf.append(" REPMGR.SITELOCATIONS.*, ");
            // A scalar subquery adds the site name from EC.SITELOCATION under the alias
            // LOCATIONNAME; a row with no match there gets a null LOCATIONNAME rather than being
            // dropped.
            buf.append("(select EC.SITELOCATION.").append("SITENAME")
               .append(" from EC.SITELOCATION where ").append("EC.SITELOCATION.").append("SITELOCATIONID")
               .append(" = ").append("REPMGR.SITELOCATIONS.").append("SITELOCATIONID")     
               .append(") as ").append("LOCATIONNAME").append(" ");
            buf.append(" FROM REPMGR.SITELOCATIONS WHERE ");

            buf.append("SESSIONNAME").append(" = ? ").append(" AND ").append("SITENAME").append(" = ?");

            final String sql = buf.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findLocationsForSessionSite", sql);

            // The parameter order must match the placeholders: session name, then site name.
            Object[] parameters = new Object[2];
            parameters[0] = sessionName;
            parameters[1] = siteName;
            
            rs = dbHandler.query(sql, parameters);
            
            while (rs.next() == true)
            {
                SiteLocation siteLocation = buildLocation(rs);
                // Rows that buildLocation maps to null are left out of the result.
                if (siteLocation != null)
                {
                	locationCollection.add(siteLocation);
                }
            }
        }
        catch (SQLException e)
        {
            // Errors are logged and swallowed, and the locations collected so far are returned.
            RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite", e);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite - CSMDBException", e);
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite - ResultSet.close()", e);
                }
            }
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite - DBCmdHandler.close()", e);
            }
        }
        RMLog.log.exit("SessionDBCmdHandler", "findLocationsForSessionSite");
        return locationCollection;
    }
}
