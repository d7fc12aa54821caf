package com.ibm.csm.server.db;

import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

/**
 * DAO functionality for the pair table (PairLocal).
 */
public final class SessionDBCmdHandler extends DBCmdHandler
{

    /**
     * Find a pair by its target and sequence name
     * @param targetId
     * @param sessionName
     * @param sequence_name
     * @return Pair
     */
    public static PairLocal findPairByTargetAndSequence(String targetId, String sessionName, String sequence_name)
    {
        // The entry trace records the target and session only; the sequence name is not part of
        // this message.
        RMLog.log.entry("SessionDBCmdHandler", "findPairByTargetAndSequence", new StringBuffer().append(targetId).append(" ").append(sessionName).toString());

        // Stays null when no row matches or when any database error occurs, so callers cannot tell
        // "not found" from "failed".
        PairLocal pairobj = null;
        ResultSet rs = null;
        // Each call opens its own handler and closes it in the finally block, so no connection is
        // shared between finder calls.
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            // to allow dirty reads
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException ex)
        {
            // A failure to change the isolation level is only logged. The query below still runs
            // at whatever level the connection already had.
            RMLog.log.exception("SessionDBCmdHandler", "findPairByTargetAndSequence - error changing isolation level", ex);
        }

        try
        {
            StringBuffer sb = new StringBuffer();
            // Each nickname is a scalar subquery on EC.ELEMENTS. If an element ID has no matching
            // row, its nickname is NULL while the pair row is still returned. If an element ID
            // matches more than one row, the SQL statement fails.
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            // The columns are fixed literals and every value is bound through a placeholder. The
            // three placeholders are filled in order: targetId, sessionName, sequence_name.
            sb.append("TARGETID").append(" = ? ");
            sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
            sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");

            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairByTargetAndSequence", sqlstring);
            // In SQL, a null argument compared with "=" matches no row, so passing null for any
            // key gives a null result rather than an error.
            rs = cmd.query(sqlstring, new Object[]
                    {
                        targetId, sessionName, sequence_name
                    });
            // Only the first row is used; any further rows matching the same target, session and
            // sequence are ignored.
            if (rs.next())
            {
                pairobj = buildPairLocalWithNickname(rs);
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairByTargetAndSequence", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairByTargetAndSequence", ex);
        } finally
        {
            // The result set is closed before the handler, and in its own try block, so a close
            // failure still lets cmd.close() run.
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPair:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairByTargetAndSequence", ex);
            }
        }
        return pairobj;
    }

    /**
     * Find pairs by copyset
     * @param copysetId
     * @param sessionName
     * @return Collection
     */
    public static Collection findPairsByCopyset(String copysetId, String sessionName)
    {
        RMLog.log.entry("SessionDBCmdHandler", "findPairsByCopyset", new StringBuffer().append(copysetId).append(" ").append(sessionName).toString());

        // Empty when nothing matches or when the query fails; null is never returned.
        Vector list = new Vector();
        ResultSet rs = null;
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", ex);
        }
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            // The placeholders are bound in the order copysetId, sessionName, which must match the
            // array passed to query().
            sb.append("COPYSETID").append(" = ? ");
            sb.append(" AND ").append("SESSIONNAME").append(" = ? ");

            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairsByCopyset", sqlstring);
            rs = cmd.query(sqlstring, new Object[]
                    {
                        copysetId, sessionName
                    });
            while (rs.next())
            {
                PairLocal obj = buildPairLocalWithNickname(rs);
                // Rows the builder returns as null are skipped, so the collection can hold fewer
                // pairs than the rows that matched.
                if (obj != null)
                {
                    list.add(obj);
                }
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByCopyset", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByCopyset", ex);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPairsByCopyset:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairsByCopyset", ex);
            }
        }

        // Errors are logged and swallowed, so a partly filled list can be returned if the failure
        // happens mid-iteration.
        return list;
    }

    /**
     * Find pairs by session name, driver id, and state name
     * @param sessionName
     * @param driverId
     * @param stateName
     * @param sequence_name
     * @return Collection
     */
    public static Collection findPairsByDriverAndState(String sessionName, String driverId, String stateName, String sequence_name)
    {
        RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriverAndState", new StringBuffer().append(sessionName).append(" ").append(driverId).append(" ").append(stateName).toString());

        // Empty when nothing matches or when the query fails; null is never returned.
        Vector list = new Vector();
        ResultSet rs = null;
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState", ex);
        }
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            // The placeholder order is session, driver, sequence, state. The binding array below
            // follows this order, not the method's parameter order, where stateName comes before
            // sequence_name.
            sb.append("SESSIONNAME").append(" = ? ");
            sb.append(" AND ").append("DRIVERID").append(" = ? ");
            sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
            sb.append(" AND ").append("STATE1").append(" = ? ");

            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairsByDriverAndState", sqlstring);
            // The sequence name is bound before the state name to match the WHERE clause. Swapping
            // them would compare STATE1 against the sequence name.
            rs = cmd.query(sqlstring, new Object[]
                    {
                        sessionName, driverId, sequence_name, stateName
                    });
            while (rs.next())
            {
                PairLocal obj = buildPairLocalWithNickname(rs);
                if (obj != null)
                {
                    list.add(obj);
                }
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState", ex);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState", ex);
            }
        }
        // The exit count covers only the pairs that were built and added, not the raw rows
        // returned.
        RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriverAndState", "num pairs found = " + list.size());
        return list;
    }
    
    
    /**
     * Find pairs by session name, driver id, and state name; the nickname
     * columns hold the elements' internal names
     * @param sessionName
     * @param driverId
     * @param stateName
     * @param sequence_name
     * @return Collection
     */
    public static Collection findPairsByDriverAndStateNicknameAsKey(String sessionName, String driverId, String stateName, String sequence_name)
    {
        RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", new StringBuffer().append(sessionName).append(" ").append(driverId).append(" ").append(stateName).toString());
        
        // Same contract as findPairsByDriverAndState: empty on no match or on failure, never null.
        Vector list = new Vector();
        ResultSet rs = null;
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException dbex)
        {
           RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", dbex);
        }
        try
        {
            StringBuffer sb = new StringBuffer();
            // INTERNALNAME is aliased to SOURCENICKNAME and TARGETNICKNAME so the same row builder
            // can be reused. On the returned pairs, the nickname fields therefore hold internal
            // names, not display nicknames.
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.INTERNALNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.INTERNALNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            // The placeholder order is session, driver, sequence, state, matching the binding
            // array below rather than the parameter list.
            sb.append("SESSIONNAME").append(" = ? ");
            sb.append(" AND ").append("DRIVERID").append(" = ? ");
            sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
            sb.append(" AND ").append("STATE1").append(" = ? ");
            
            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", sqlstring);
            rs = cmd.query(sqlstring, new Object[]
                    {
                        sessionName, driverId, sequence_name, stateName
                    });
            while (rs.next())
            {
                PairLocal obj = buildPairLocalWithNickname(rs);
                if (obj != null)
                {
                    list.add(obj);
                }
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", ex);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", ex);
            }
        }
        // The exit count covers only the pairs that were built and added.
        RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", "num pairs found = " + list.size());
        return list;
    }


    /**
     * Find Pairs by session name, driver id, and not in state name
     * @param sessionName
     * @param driverId
     * @param stateName
     * @param sequence_name
     * @return Collection
     */
    public static Collection findPairsByDriverAndNotInState(String sessionName, String driverId, String stateName, String sequence_name)
    {
        RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriverAndNotInState", new StringBuffer().append(sessionName).append(" ").append(driverId).append(" ").append(stateName).toString());

        // Empty on no match or on failure, never null.
        Vector list = new Vector();
        ResultSet rs = null;
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState", ex);
        }
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            sb.append("SESSIONNAME").append(" = ? ");
            sb.append(" AND ").append("DRIVERID").append(" = ? ");
            sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
            // Under SQL comparison rules, rows whose STATE1 is NULL are never returned by "<>". A
            // null stateName also makes this condition unknown for every row, so nothing is
            // returned.
            sb.append(" AND ").append("STATE1").append(" <> ? ");

            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairsByDriverAndNotInState", sqlstring);
            // The state is bound last to match the "<>" placeholder. The sequence comes third,
            // before the state, unlike the parameter list.
            rs = cmd.query(sqlstring, new Object[]
                    {
                        sessionName, driverId, sequence_name, stateName
                    });
            while (rs.next())
            {
                PairLocal obj = buildPairLocalWithNickname(rs);
                if (obj != null)
                {
                    list.add(obj);
                }
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState", ex);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState", ex);
            }
        }
        // The exit count covers only the pairs that were built and added.
        RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriverAndNotInState", "num pairs found = " + list.size());
        return list;
    }
}
