package com.ibm.csm.server.db;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The Session DB Object command handler for common Session DB actions.
 *
 **/
public final class SessionDBCmdHandler extends DBCmdHandler
{
    /**
     * Returns the session with the given name, or null if it isn't found.
     *
     * @param sessionName
     * @return SessionLocal
     */
    public static SessionLocal findSession( String sessionName )
    {
        // Stays null when no row matches or any lookup fails; callers cannot tell a missing
        // session from a database error.
        SessionLocal result = null;
        DBCmdHandler dch = new DBCmdHandler();
        try
        {
            // reads only, so use the low isolation level
            dch.setTransactionIsolation(1);
        }
        catch (CSMDBException cpe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", cpe);
        }
        // Declared outside the try so the finally block can close it even if the query throws part
        // way.
        ResultSet theResult = null;
        try
        {
            // Build the SQL Statement
            StringBuffer SQL = new StringBuffer();
            SQL.append("SELECT * FROM REPMGR.SESSION1 WHERE ");
            SQL.append("SESSIONNAME").append("= ? ");

            String theSql = SQL.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findSession",
                    new StringBuffer(theSql).append("; parms=").append(sessionName).toString());
            Object[] parameters = {sessionName};
            theResult = dch.query(theSql, parameters);
            // Only the first matching row is used; any further rows with the same name are
            // ignored.
            if ( theResult.next() )
            {
                String theSessionName = theResult.getString( "SESSIONNAME" );
                String description = theResult.getString( "DESCRIPTION" );
                String productionRole = theResult.getString( "PRODUCTIONROLE" );
                // The COPYRULES blob is deserialized into a CopyRules object; a blob of another
                // type fails with a ClassCastException, which neither catch block handles.
                CopyRules copyRules = (CopyRules) DBUtility.blobToObject(theResult.getBlob("COPYRULES"));
                String state = theResult.getString( "STATE" );
                int numActiveDrivers = theResult.getInt( "NUMACTIVEDRIVERS" );
                boolean inUse = theResult.getBoolean( "INUSE" );
                boolean inGenerate = theResult.getBoolean( "INGENERATE" );
                String cmdBeingProcessed = theResult.getString( "CMDBEINGPROCESSED");
                // The constructor takes productionRole last, although it is read third from the
                // row.
                result = new SessionLocal( theSessionName, description, copyRules, state, numActiveDrivers, inUse, inGenerate, cmdBeingProcessed, productionRole );
            } // end if there is a result
        }
        catch (SQLException dbe) {
            RMLog.log.exception("SessionDBCmdHandler", "findSession", dbe);
        }
        catch (CSMDBException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSession", dbe);
        }
        finally
        {
            // close the resultset and the DBCmdHandler
            if (theResult != null)
            {
                // Close failures are only logged, so a bad result set close still lets dch.close
                // run below.
                try
                {
                    theResult.close();
                }
                catch (Exception ex )
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findSession:rs.close", ex);
                }
            }
            // The handler is closed on every path, including after a failed isolation change or
            // query.
            try
            {
                dch.close();
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findSession", cpe);
            }
        }
        return result;
    }

    /**
     * Return the collection of all the sessions found in the DB
     * 
     * @return Collection of SessionLocal Objects
     */
    public static Collection findAllSessions()
    {
        // An empty collection is returned both when there are no sessions and when the query
        // fails.
        Vector vResultSet = new Vector();
        SessionLocal sessionLocal = null;
        DBCmdHandler dch = new DBCmdHandler();
        try
        {
            // reads only, so use the low isolation level
            dch.setTransactionIsolation(1);
        }
        catch (CSMDBException cpe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findAllSessions - error changing isolation level", cpe);
        }
        ResultSet theResult = null;
        try
        {
            StringBuffer SQL = new StringBuffer();
            SQL.append("SELECT * FROM REPMGR.SESSION1");
            String theSql = SQL.toString();
            
            RMLog.log.trace("SessionDBCmdHandler", "findAllSessions", theSql);
            theResult = dch.query(theSql);
            while (theResult.next())
            { 
                // Rows that buildSessionLocal turns into null are skipped rather than added.
                sessionLocal = buildSessionLocal( theResult );
                if (sessionLocal != null )
                    vResultSet.add(sessionLocal);
            }
        }
        catch (SQLException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findAllSessions", dbe);
        }
        catch (CSMDBException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findAllSessions", dbe);
        }
        finally
        {
            // close the resultset and the DBCmdHandler
            if (theResult != null)
            {
                try
                {
                    theResult.close();
                }
                catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findAllSessions:rs.close", ex);
                }
            }
            try
            {
                dch.close();
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findAllSessions", cpe);
            }
        }
        return vResultSet;
    }
      
    /**
     * Return the collection of all the copysets found in the DB for this session
     * 
     * @param sessionName
     * @return Collection of Copyset Local Objects
     */
    public static Collection findAllCopysets( String sessionName )
    {
       RMLog.log.entry("SessionDBCmdHandler", "findAllCopysets", sessionName);
       // If massiveQuery throws, this empty list is what the caller gets back.
       List vResultSet = new ArrayList();
       
       DBCmdHandler dch = new DBCmdHandler();
       try
       {
           // reads only, so use the low isolation level
           dch.setTransactionIsolation(1);
       }
       catch (CSMDBException cpe)
       {
           RMLog.log.exception("SessionDBCmdHandler", "findAllCopysets - error changing isolation level", cpe);
       } 
       try
       {
           // Adapter that massiveQuery calls once per row to turn each row into a CopysetLocal.
           IMassiveQueryHelper im = new IMassiveQueryHelper()
           {
               public Object buildObject(ResultSet resultSet) throws SQLException
               {
                   return buildCopysetLocal( resultSet );
               }
           };
           
           // The row_number column rn numbers rows in COPYSETID order, giving the result set a
           // stable ordering keyed by copyset id.
           StringBuffer sql = new StringBuffer( 
                   "SELECT REPMGR.COPYSET.*,row_number() over (order by REPMGR.COPYSET.COPYSETID) as rn ");

           sql.append( "FROM REPMGR.COPYSET WHERE ");          
           sql.append("SESSIONNAME");
           // LIKE rather than equality, so a session name holding SQL wildcards such as % matches
           // several sessions.
           sql.append(" LIKE ? ");
           vResultSet = dch.massiveQuery( sql.toString(), im, new Object[]{ sessionName } );
       }
       catch (CSMDBException dbe)
       {
           // Errors here go to ECLog, while entry and exit go to RMLog.
           ECLog.log.exception("SessionDBCmdHandler", "findAllCopysets - CSMDBException", dbe);
       }
       finally
       {
           try
           {
               dch.close();
           }
           catch (CSMDBException cpe)
           {
               ECLog.log.exception("SessionDBCmdHandler", "findAllCopysets - DBCmdHandler.close()", cpe);
           }
       }
    
       RMLog.log.exit("SessionDBCmdHandler", "findAllCopysets", sessionName);
       return vResultSet;
    }
    
    /**
     * Returns the requested copyset -> null if it isn't found
     * Will accept wildcard values (Session Name and copyset name)
     * @param copysetInternalName
     * @param sessionName
     * @return The Copyset Local object
     */
    public static CopysetLocal findCopysetUsingWildcard(
            String copysetInternalName, String sessionName)
    {
        // Stays null when nothing matches or the lookup fails.
        CopysetLocal result = null;
        DBCmdHandler dch = new DBCmdHandler();
        try
        {
            // reads only, so use the low isolation level
            dch.setTransactionIsolation(1);
        }
        catch (CSMDBException cpe)
        {
            // The log text names findSession, not this method.
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", cpe);
        }
        ResultSet theResult = null;
        try
        {
            // Build the SQL Statement
            StringBuffer SQL = new StringBuffer();
            SQL.append("SELECT * FROM REPMGR.COPYSET");
            SQL.append(" WHERE ").append("SESSIONNAME");
            // Both names are matched with LIKE, so either argument may carry SQL wildcards.
            SQL.append(" LIKE ? ");
            SQL.append(" AND ").append("COPYSETID");
            SQL.append(" LIKE ? ");
            String theSql = SQL.toString();
            RMLog
                    .log
                    .trace(
                            "SessionDBCmdHandler",
                            "findCopysetUsingWildcard",
                            new StringBuffer(theSql).append("; parms=")
                                    .append(copysetInternalName).append(" ")
                                    .append(sessionName).toString());
            // The order must follow the placeholders: session name first, then copyset id, the
            // reverse of the method's argument order. String.valueOf turns a null copyset name
            // into the text "null" instead of a SQL null.
            Object[] parameters =
            { sessionName, String.valueOf(copysetInternalName) };
            
            theResult = dch.query(theSql, parameters);
            // With wildcards several copysets can match; only the first row returned is built.
            if (theResult.next())
            {
                result = buildCopysetLocal( theResult );
            }
        }
        catch (SQLException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findCopysetUsingWildcard", dbe);
        }
        catch (CSMDBException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findCopysetUsingWildcard", dbe);
        }
        finally
        {
            // close the resultset and the DBCmdHandler
            if (theResult != null)
            {
                try
                {
                    theResult.close();
                }
                catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler",
                            "findCopysetUsingWildcard:rs.close", ex);
                }
            }
            try
            {
                dch.close();
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findCopysetUsingWildcard", cpe);
            }
        }
        return result;
    }     

    /**
     * Determines if the desired copyset can be found by the composite key of all the pairs in the session
     * Returns true if every pair's first copyset id found is the same
     * 
     * @param cs
     * @param sessionName
     * @param SequenceData
     * @return boolean
     */
    public static boolean doesCopysetByPairsExistInSession( CopySet cs, 
            String sessionName, Hashtable SequenceData )
    {
        RMLog.log.entry("SessionDBCmdHandler", 
                "doesCopysetByPairsExistInSession", 
                new StringBuffer().append(cs.getCopysetInternalName()).append(" ").append(sessionName).toString());
        
        // Holds the copyset id found for the first pair that matched; each later pair must match
        // this same id.
        String lastCopysetId = null;
        List elements = cs.getElements();

        //-- Loop through all the pairs in the copyset and see if they exist
        // together in other copysets..
        for ( Enumeration en = SequenceData.elements(); en.hasMoreElements(); )
        {
            DBCmdHandler dch = new DBCmdHandler();
            try
            {
                // reads only, so use the low isolation level
                dch.setTransactionIsolation(1);
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", 
                        "doesCopysetByPairsExistInSession - error changing isolation level", cpe);
            }
            
            boolean foundOne = false;
            Sequence sequence = (Sequence) en.nextElement();
            
            // Source and target are indexes into the copyset's element list; an index outside that
            // list throws IndexOutOfBoundsException, which is not caught here.
            int source = sequence.getSource();
            int target = sequence.getTarget();
            String sequenceName = sequence.getName();
            ResultSet theResult = null;
            try
            {
                // Grab the Elements from the Composite Key and then 
                // go grab copysets that contains this pair and if we find 
                // them then it means these 2 elements coexist in other copysets
                Element sourceElement = (Element) elements.get(source);
                Element targetElement = (Element) elements.get(target);
                
                //-- Build up the SQL to see if this pair exists in the PAIR Table
                StringBuffer SQL = new StringBuffer();
                SQL.append("SELECT ").append( "COPYSETID")
                    .append( " FROM REPMGR.PAIR");                
                SQL.append(" WHERE ");
                SQL.append("SOURCEID").append(" = ? ");
                SQL.append(" AND ").append("TARGETID")
                        .append(" = ? ");
                SQL.append(" AND ").append("SEQUENCENAME")
                        .append(" = ? ");
                SQL.append(" AND ").append("SESSIONNAME")
                    .append(" = ? ");
                
                String theSql = SQL.toString();
                RMLog.log.trace("SessionDBCmdHandler", "doesCopysetByPairsExistInSession", theSql );
                // Element ids and the sequence name are bound as strings, in the same order as the
                // four placeholders.
                Object[] parameters =
                { String.valueOf(sourceElement.getElementID()), String.valueOf(targetElement.getElementID()),
                        String.valueOf(sequenceName), sessionName };
                
                theResult = dch.query(theSql, parameters);
                // make sure that every pair has the SAME first copyset ID
                if (theResult.next())
                {
                    // A pair checked before lastCopysetId is set that had no row does not set it,
                    // so a later pair can set it instead.
                    if ( lastCopysetId == null )
                    {
                        lastCopysetId = theResult.getString( "COPYSETID"); 
                        foundOne = true;
                    }
                    else
                    {
                        // A null COPYSETID in the row makes equals false, so that pair counts as
                        // not found.
                        if (lastCopysetId.equals( theResult.getString( "COPYSETID") ) )
                        {
                            foundOne = true;
                        }
                    }
                }
            }
            catch (SQLException dbe)
            {
                RMLog.log.exception("SessionDBCmdHandler", 
                        "doesCopysetByPairsExistInSession", dbe);
                // a failed lookup does not rule the pair out
                foundOne = true;
            }
            catch (CSMDBException dbe)
            {
                RMLog.log.exception("SessionDBCmdHandler", 
                        "doesCopysetByPairsExistInSession", dbe);
                // a failed lookup does not rule the pair out
                foundOne = true;
            }
            finally
            {
                // close the resultset and the DBCmdHandler
                if (theResult != null)
                {
                    try
                    {
                        theResult.close();
                    }
                    catch (Exception ex)
                    {
                        RMLog.log.exception("SessionDBCmdHandler", 
                                "doesCopysetByPairsExistInSession:rs.close", ex);
                    }
                }
                try
                {
                    dch.close();
                }
                catch (CSMDBException cpe)
                {
                    RMLog.log.exception("SessionDBCmdHandler", 
                            "doesCopysetByPairsExistInSession", cpe);
                }
            }
            // The first pair with no row, or with a different first copyset id, ends the check
            // with false at once.
            if (!foundOne)
                return false;
        } // for loop
        // Reached when every pair matched the same copyset, or when its lookup failed.
        return true;
    }

    /**
     * Finds the # of copysets in a session
     * 
     * @param sessionName
     * @return integer
     */
    public static int findNumCopysetsInSession( String sessionName )
    {     
        // Stays 0 when the count query fails, the same as for a session with no copysets.
        int result = 0;
        DBCmdHandler dch = new DBCmdHandler();
        try
        {
            // reads only, so use the low isolation level
            dch.setTransactionIsolation(1);
        }
        catch (CSMDBException cpe)
        {
            RMLog.log.exception("SessionDBCmdHandler", 
                    "findNumCopysetsInSession - error changing isolation level", cpe);
        }

        ResultSet theResult = null;
        try
        {
            StringBuffer SQL = new StringBuffer();
           SQL.append("SELECT COUNT(").append("COPYSETID").append(") as NUM_COPYSET_COUNT ");
            SQL.append("FROM REPMGR.COPYSET").append(" WHERE ");
           // Exact match here, unlike the LIKE used by findAllCopysets, so wildcard characters are
           // taken literally.
           SQL.append("SESSIONNAME").append(" = ? ");
            String theSql = SQL.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findNumCopysetsInSession",
                        new StringBuffer(theSql).append("; parms=").append(
                                sessionName).toString());

            Object[] parameters = { sessionName };
            
            theResult = dch.query(theSql, parameters);
            // COUNT always returns one row, so this only fails to match if the query itself fails.
            if (theResult.next())
            {
               result = theResult.getInt("NUM_COPYSET_COUNT");
            }
        }
        catch (SQLException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", 
                    "findNumCopysetsInSession", dbe);
        }
        catch (CSMDBException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", 
                    "findNumCopysetsInSession", dbe);
        }
        finally
        {
            // close the resultset and the DBCmdHandler
            if (theResult != null)
            {
                try
                {
                    theResult.close();
                }
                catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", 
                            "findNumCopysetsInSession:rs.close", ex);
                }
            }
            try
            {
                dch.close();
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", 
                        "findNumCopysetsInSession", cpe);
            }
        }
        return result;
    } // findNumCopysetsInSession
 }
