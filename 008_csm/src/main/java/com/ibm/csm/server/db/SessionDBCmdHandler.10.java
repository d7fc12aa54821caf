package com.ibm.csm.server.db;

import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PointLocal;
import com.ibm.csm.server.log.RMLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static finders over the REPMGR.POINT and REPMGR.DRIVER tables. Each method opens its own
 * DBCmdHandler, logs every SQL or CSMDBException instead of throwing it, and so returns an empty
 * collection or null both when nothing matches and when the database call fails.
 */
public final class SessionDBCmdHandler extends DBCmdHandler {

    /**
     * finds the points with the given Point unique identifier
     * 
     * @param pointId - name of the Point to retrieve
     * @return Collection of PointLocal objects, empty if not found 
     */
    public static Collection findPoint(String pointId) {
        List pointObjs = new ArrayList();
        
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            // Isolation level 1 is requested before querying. If the change fails, the error is
            // only logged and the query still runs at whatever level the handler already had.
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findPoint - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.POINT WHERE ");
            query.append("POINTID");
            query.append(" = ? ");
            
            String queryString = query.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPoint", queryString);
            
            rs = dbCmdHandler.query(queryString, new Object[] {pointId});
            while(rs.next()) {
                // Rows for which buildPointLocal returns null are skipped, so the result can be
                // shorter than the row count.
                PointLocal pvo = buildPointLocal(rs);
                if(pvo != null) {
                    pointObjs.add(pvo);
                }
            }
        }
        catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findPoint", sql);
        }
        catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPoint - CSMDBException", csm);
        } finally {
            // The result set is closed before the handler, so its cursor is released while its
            // connection is still open. A close failure is only logged, so the handler close below
            // still runs.
            if (rs != null) {
                try {rs.close();}
                catch (SQLException sql) {
                    RMLog.log.exception("SessionDBCmdHandler", "findPoint - ResultSet.close()", sql);
                }
            }
            // close the connection
            try {
                // Runs in finally, so the connection opened by this method is released on success,
                // on a caught exception and on any unchecked exception alike.
                dbCmdHandler.close();
            }
            catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findPoint - DBCmdHandler.close()", sql);
            }
        }
    
        // Returned even after an exception, so it may hold only the rows read before the failure.
        return pointObjs;
    }
    
    /**
     * finds points that belongs to a session by copyset
     * 
     * @param copysetId - copysetId to fetch points of
     * @param sessionName - session that the point belongs to
     * @return Collection of PointLocal objects of points that belongs
     * to copyset 'copysetId', ordered by point number, empty if no point found
     */
    public static Collection findPointsByCopyset(String copysetId, String sessionName) {
        List pointObjs = new ArrayList();
        
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.POINT WHERE ");
            query.append("COPYSETID");
            query.append(" = ? "); 
            query.append(" AND ");
            // The session name is compared against the SESSIONID column.
            query.append("SESSIONID");
            query.append(" = ? ");            
            // Ordering by POINTNUMBER gives callers points in copyset position order. Dropping it
            // leaves the order up to the database.
            query.append(" ORDER BY POINTNUMBER ASC");
            
            // Parameter order must match the placeholders: copysetId first, then sessionName.
            rs = dbCmdHandler.query(query.toString(), 
                    new Object[] {copysetId, sessionName});
            while(rs.next()) {
                PointLocal pvo = buildPointLocal(rs);
                if(pvo != null) {
                    pointObjs.add(pvo);
                }
            }
        }
        catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset", sql);
        }
        catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset - CSMDBException", csm);
        } finally {
            if (rs != null) {
                try {rs.close();}
                catch (SQLException sql) {
                    RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - ResultSet.close()", sql);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            }
            catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset - DBCmdHandler.close()", sql);
            }
        }
    
        //return the colleciton
        return pointObjs;
    }

    /**
     * finds the elements of the points of a copyset in a session, ordered by point number
     */
    public static List findPointsByCopysetAsElement(String copysetId, String sessionName) {
        List elements = new ArrayList();

        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // Joins POINT to EC.ELEMENTS on POINTID = ELEMENTID, so a point with no matching
            // element row is silently left out. The result holds element objects, not PointLocal
            // objects.
            rs = dbCmdHandler.query(new StringBuffer()
                                                    .append("SELECT EC.ELEMENTS.*, ").append(ECDBCmdHandler.QUERY_ELEMENT_SITE_NAME).append(" FROM REPMGR.POINT,EC.ELEMENTS WHERE REPMGR.POINT.")
                                                    .append("POINTID")
                                                    .append(" = EC.ELEMENTS.ELEMENTID and REPMGR.POINT.")
                                                    .append("COPYSETID")
                                                    .append(" = ? ")
                                                    .append(" AND REPMGR.POINT.")
                                                    .append("SESSIONID")
                                                    .append(" = ? ")
                                                    .append(" ORDER BY POINTNUMBER ASC").toString(), new Object[] { copysetId, sessionName });
            while(rs.next()) {
                // Unlike the PointLocal finders, the built object is added without a null check,
                // so a null from buildElementObj would end up in the list.
                elements.add(ECDBCmdHandler.buildElementObj(rs));
            }
        }
        catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset", sql);
        }
        catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset - CSMDBException", csm);
        } finally {
            if (rs != null) {
                try {rs.close();}
                catch (SQLException sql) {
                    RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - ResultSet.close()", sql);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            }
            catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset - DBCmdHandler.close()", sql);
            }
        }
    
        //return the colleciton
        return elements;
    }
    
    /**
     * finds points that belongs to a session whose elements have the given parent
     * 
     * @param parentId - parent id of the elements of the points to fetch
     * @param sessionName - session that the point belongs to
     * @return Collection of PointLocal objects, ordered by point id
     */
    public static Collection findPointsByParentID(String parentId, String sessionName) {
        List pointObjs = new ArrayList();

        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID - error changing isolation level", csm);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.POINT WHERE ");
            query.append("SESSIONID");
            query.append(" = ? AND ");
            query.append("POINTID");
            // The subquery restricts points to those whose element has the given parent. A
            // parentId of null matches no rows, because PARENTID = NULL is never true in SQL.
            query.append(" IN (SELECT ");
            query.append("ELEMENTID");
            query.append(" FROM EC.ELEMENTS WHERE PARENTID = ?)");
            query.append(" ORDER BY ");
            // Ordered by POINTID, not POINTNUMBER as in the copyset finders, so callers must not
            // expect copyset order here.
            query.append("POINTID");
            query.append(" ASC");
            String queryString = query.toString();

            RMLog.log.trace("SessionDBCmdHandler", "findPointsByParentID", queryString);

            // Parameter order matches the placeholders: sessionName for SESSIONID comes first,
            // parentId for the subquery second.
            rs = dbCmdHandler.query(queryString, new Object[] { sessionName, parentId });
            while (rs.next()) {
                PointLocal pvo = buildPointLocal(rs);
                if (pvo != null) {
                    pointObjs.add(pvo);
                }
            }
        } catch (SQLException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID", sql);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID - CSMDBException", csm);
        } finally {
            if (rs != null) {
                try {rs.close();} catch (SQLException sql) {
                    RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID - ResultSet.close()", sql);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            } catch (CSMDBException csm) {
                RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID - DBCmdHandler.close()", csm);
            }
        }
    
        //return the colleciton
        return pointObjs;
    }
    
    /**
     * finds a driver with the given Driver unique identifier relative to a session
     * 
     * @param driverName - name of the Driver to retrieve
     * @param sessionName - name of the session name
     * @param sequenceName - name of the sequence name
     * @return DriverLocal or null if none found 
     */
    public static DriverLocal findDriver(String driverName, String sessionName, String sequenceName) {
        DriverLocal driverLocal = null;
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            query.append("DRIVERID")
                                                    .append("= ? ");
            query.append(" AND ");
            query.append("SESSIONNAME");
            query.append(" = ? ");
            query.append(" AND ");
            query.append("SEQUENCENAME");
            query.append(" = ? ");
            
            String queryString = query.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findDriver", queryString);
            
            // Parameter order must match the three placeholders in the order they were appended:
            // driver, session, sequence.
            rs = dbCmdHandler.query(queryString, new Object[] {driverName, sessionName, sequenceName});
            // Only the first row is used. If several drivers share the same id, session and
            // sequence, the rest are ignored, and without an ORDER BY the one chosen is not fixed.
            if(rs.next()) {
                driverLocal = buildDriverLocal(rs);
            }
        } catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findDriver", sql);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findDriver", csm);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    RMLog.log.exception("SessionDBCmdHandler", "findDriver:rs.close", e);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            } catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findDriver", sql);
            }
        }
        // Null means either no matching row or a logged database failure. The two cases cannot be
        // told apart by the caller.
        return driverLocal;
    }
    
    /**
     * Find all drivers whose id matches the given LIKE pattern.
     * @param criteria - pattern for the driver id
     * @return list of DRIVER objects
     */
    public static Collection findAllDrivers(String criteria) {
        Collection drivers = new ArrayList();
        
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        } catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            // The criteria string is passed as a LIKE pattern, so callers supply any % or _
            // wildcards themselves. A plain id matches only exactly, and an id containing _
            // matches more than itself.
            query.append("DRIVERID")
                               .append(" LIKE ?");
            String queryString = query.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findAllDrivers", queryString);
            
            rs = dbCmdHandler.query(queryString, new Object[] {criteria});
            while(rs.next()) {
                DriverLocal driverLocal = buildDriverLocal(rs);
                if(driverLocal != null) {
                    drivers.add(driverLocal);
                }
            }
        } catch (SQLException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", sql);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", csm);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers:rs.close", e);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            } catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", sql);
            }
        }
        // Empty on no match or on a logged failure. It may be partial if a failure happened during
        // iteration.
        return drivers;
    }

    /**
     * Find all drivers whose id matches either of the given LIKE patterns.
     * @param criteria1 - first pattern for the driver id
     * @param criteria2 - second pattern for the driver id
     * @return list of DRIVER objects
     */
    public static Collection findAllDrivers(String criteria1, String criteria2){
        Collection drivers = new ArrayList();
        
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            query.append("DRIVERID")
                               .append(" LIKE ?");
            // The two patterns are joined with OR. A driver matching both is returned once,
            // because it is a single row.
            query.append(" OR ");
            query.append("DRIVERID")
                               .append(" LIKE ?");
            String queryString = query.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findAllDrivers", queryString);
            
            rs = dbCmdHandler.query(queryString, new Object[] {criteria1, criteria2});
            while(rs.next()) {
                DriverLocal driverLocal = buildDriverLocal(rs);
                if(driverLocal != null) {
                    drivers.add(driverLocal);
                }
            }
        } catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", sql);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", csm);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers:rs.close", e);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            } catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", sql);
            }
        }
        return drivers;
    }

}
