package com.ibm.csm.server.db;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.SiteLocation;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Database access for the EC element and site location tables.
 */
public final class ECDBCmdHandler extends DBCmdHandler {

    /**
     * This is the shared lock for every site location write and for the next-ID lookup.
     */
    public static final Object LOCK_SITE_LOCATION = new Object();
    
    public static final String SCHEMA_NAME = "EC"; //$NON-NLS-1$

    public final static String TABLE_ELEMENTS = new StringBuffer(SCHEMA_NAME).append(".").append("ELEMENTS").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    public final static String FIELD_ELEMENTS_PARENTID = "PARENTID"; //$NON-NLS-1$
    public final static String FIELD_ELEMENTS_SUPERPARENTID = "SUPERPARENTID"; //$NON-NLS-1$
    public final static String FIELD_ELEMENTS_INTERNALNAME = "INTERNALNAME"; //$NON-NLS-1$
    public final static String FIELD_ELEMENTS_ELEMENTID = "ELEMENTID"; //$NON-NLS-1$
    public final static String FIELD_ELEMENTS_ISPROTECTED = "ISPROTECTED"; //$NON-NLS-1$
    public final static String FIELD_ELEMENTS_PROTECTIONBY = "PROTECTIONBY"; //$NON-NLS-1$

    public final static String TABLE_SITE_LOCATION = new StringBuffer(SCHEMA_NAME).append(".").append("SITELOCATION").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    public final static String FIELD_SITE_LOCATION_ID = "SITELOCATIONID"; //$NON-NLS-1$
    public final static String FIELD_SITE_NAME = "SITENAME"; //$NON-NLS-1$

    public static final String FIELD_ELEMENTS_ISSPACEEFFICIENT = "ISSPACEEFFICIENT"; //$NON-NLS-1$
    
    /**
     * This is a correlated subquery that adds each element's site name as a SITENAME column. It
     * relies on the outer query selecting from EC.ELEMENTS by that table name.
     */
    public static final String QUERY_ELEMENT_SITE_NAME = new StringBuffer("(select STLOC.").append(FIELD_SITE_NAME).append(" from ").append(TABLE_SITE_LOCATION).append(" as STLOC where STLOC.").append(FIELD_SITE_LOCATION_ID).append(" = ").append(TABLE_ELEMENTS).append(".").append(FIELD_SITE_LOCATION_ID).append(") as ").append(FIELD_SITE_NAME).toString(); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$  //$NON-NLS-8$  //$NON-NLS-9$  //$NON-NLS-10$  //$NON-NLS-11$  //$NON-NLS-12$  //$NON-NLS-13$ //$NON-NLS-14$
    
    private final static Integer INT_TRUE = new Integer(1);
    private final static Integer INT_FALSE = new Integer(0);

    /**
     * Insert the Element given into the database.
     * 
     * @param element Object containing data to insert
     * @throws CSMDBException
     */
    public synchronized void insertElement(Element element) throws CSMDBException {
        insertElement(
                     element.getInternalName(), 
                     element.getElementID(), 
                     element.getElementType(), 
                     element.getParentID(), 
                     element.getSuperParentID(), 
                     element.getNickname(), 
                     element.getBaseType(), 
                     element.getSpecificType(),
                     Long.toString(element.getCapacity()), //convert long to a String
                     element.getCapacityType(), 
                     element.getIsAlive(),
                     element.getSiteLocationID(),
                     element.isSpaceEfficient());
    }

    /**
     * @param internalName
     * @param elementID
     * @param elementType
     * @param parentID
     * @param superParentID
     * @param nickname
     * @param baseType
     * @param specificType
     * @param capacity
     * @param capacityType
     * @param isAlive
     * @param siteLocationID
     * @param isSpaceEfficient 
     * @throws CSMDBException
     */
    public synchronized void insertElement(String internalName, 
                                String elementID, 
                                String elementType, 
                                String parentID, 
                                String superParentID, 
                                String nickname, 
                                String baseType, 
                                String specificType, 
                                String capacity, 
                                String capacityType, 
                                boolean isAlive,
                                int siteLocationID,
                                boolean isSpaceEfficient)
    throws CSMDBException {
        StringBuffer q = new StringBuffer();
        q.append("INSERT INTO ").append(TABLE_ELEMENTS); //$NON-NLS-1$
        q.append(" (").append(FIELD_ELEMENTS_INTERNALNAME); //$NON-NLS-1$
        q.append(", ELEMENTID, ELEMENTTYPE, PARENTID, SUPERPARENTID, NICKNAME, BASETYPE, "); //$NON-NLS-1$
        q.append("   SPECIFICTYPE1, CAPACITY, CAPACITYTYPE, ISALIVE, SITELOCATIONID, ISSPACEEFFICIENT) VALUES("); //$NON-NLS-1$
        // There are 13 placeholders, one for each listed column, in the same order as the values
        // array below.
        q.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$

        // null values are stored as the text "null"
        update(q.toString(), 
                new Object[]{
                String.valueOf(internalName),
                String.valueOf(elementID),
                String.valueOf(elementType),
                String.valueOf(parentID),
                String.valueOf(superParentID),
                String.valueOf(nickname),
                String.valueOf(baseType),
                String.valueOf(specificType),
                String.valueOf(capacity),
                String.valueOf(capacityType),
                isAlive ? INT_TRUE : INT_FALSE,
                new Integer(siteLocationID),
                isSpaceEfficient ? INT_TRUE : INT_FALSE});
    }

    /**
     * Update the Element given in the database. (typically primary key = elementID.)
     * 
     * @param element
     * @throws CSMDBException
     */
    public synchronized void updateElement(Element element) throws CSMDBException {
        updateElement(
                     element.getInternalName(), 
                     element.getElementID(), 
                     element.getElementType(), 
                     element.getParentID(), 
                     element.getSuperParentID(), 
                     element.getNickname(), 
                     element.getBaseType(), 
                     element.getSpecificType(),
                     Long.toString(element.getCapacity()), //convert long to a String
                     element.getCapacityType(), 
                     element.getIsAlive(), 
                     element.getSiteLocationID(), 
                     element.isSpaceEfficient());
    }

    /**
     * @param internalName
     * @param elementID
     * @param elementType
     * @param parentID
     * @param superParentID
     * @param nickname
     * @param baseType
     * @param specificType
     * @param capacity
     * @param capacityType
     * @param isAlive
     * @param siteLocationID 
     * @param isSpaceEfficient 
     * @throws CSMDBException
     */
    public synchronized void updateElement(String internalName, 
            String elementID, 
            String elementType, 
            String parentID, 
            String superParentID, 
            String nickname, 
            String baseType, 
            String specificType, 
            String capacity, 
            String capacityType, 
            boolean isAlive,
            int siteLocationID, boolean isSpaceEfficient)
    throws CSMDBException {
        StringBuffer q = new StringBuffer();
        q.append("UPDATE ").append(TABLE_ELEMENTS).append(" SET ").append(FIELD_ELEMENTS_INTERNALNAME).append(" = ?, "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        q.append("ELEMENTTYPE = ?, "); //$NON-NLS-1$ 
        q.append("  PARENTID = ?, SUPERPARENTID = ?, NICKNAME = ?, BASETYPE = ?, SPECIFICTYPE1 = ?, "); //$NON-NLS-1$ 
        q.append("  CAPACITY = ?, CAPACITYTYPE = ?, ISALIVE = ?, SITELOCATIONID = ?, ISSPACEEFFICIENT = ? ");   //$NON-NLS-1$ 
        q.append(" WHERE ELEMENTID = ?");  //$NON-NLS-1$
        
        Integer intAlive = isAlive ? INT_TRUE : INT_FALSE;
        // The bind order must follow the SET list, with elementID last for the WHERE clause.
        update(q.toString(), 
                new Object[]{
                (internalName != null ? internalName : "null"), //$NON-NLS-1$
                (elementType != null ? elementType : "null"), //$NON-NLS-1$
                (parentID != null ? parentID : "null"), //$NON-NLS-1$
                (superParentID != null ? superParentID : "null"), //$NON-NLS-1$
                (nickname != null ? nickname : "null"), //$NON-NLS-1$
                (baseType != null ? baseType : "null"), //$NON-NLS-1$
                (specificType != null ? specificType : "null"), //$NON-NLS-1$
                (capacity != null ? capacity : "null"), //$NON-NLS-1$
                (capacityType != null ? capacityType : "null"), //$NON-NLS-1$
                intAlive,
                new Integer(siteLocationID),
                isSpaceEfficient ? INT_TRUE : INT_FALSE,
                (elementID != null ? elementID : "null")}); //$NON-NLS-1$
    }

    /**
     * Update the parent/super parent information for any elements that currently have the
     * specified parent.
     * 
     * @param parentID The previous parent that was used - use to find and update all the elements
     *         that use that parent.
     * @param newParentID The new parent ID to use
     * @param newSuperParentID The new super parent ID to use
     * @throws CSMDBException
     */
    public synchronized void updateElementParentInfoByParent(String parentID, String newParentID, String newSuperParentID)
    throws CSMDBException {
        // A null ID is replaced with the literal text "null", which matches how the insert and
        // update methods store null values.
        if(parentID == null) parentID = "null"; //$NON-NLS-1$
        if(newParentID == null) newParentID = "null"; //$NON-NLS-1$
        if(newSuperParentID == null) newSuperParentID = "null"; //$NON-NLS-1$
        
        StringBuffer q = new StringBuffer();
        q.append("UPDATE ").append(TABLE_ELEMENTS).append(" SET ");  //$NON-NLS-1$ //$NON-NLS-2$
        q.append(FIELD_ELEMENTS_PARENTID).append(" = ?, ") //$NON-NLS-1$
        .append(FIELD_ELEMENTS_SUPERPARENTID).append(" = ? ");  //$NON-NLS-1$
        q.append(" WHERE ").append(FIELD_ELEMENTS_PARENTID) //$NON-NLS-1$
        .append(" = ?"); //$NON-NLS-1$
        
        update(q.toString(), new Object[]{newParentID, newSuperParentID, parentID});
    }

    /**
     * Update the isAlive field for the internalName given in the database. 
     * 
     * @param internalName
     * @param isAlive State to set for the element
     * @throws CSMDBException
     */
    public synchronized void updateElementLife(String internalName, boolean isAlive) throws CSMDBException {
        if(internalName == null) internalName = "null"; //$NON-NLS-1$

        StringBuffer q = new StringBuffer();
        q.append("UPDATE ").append(TABLE_ELEMENTS).append(" SET ").append("ISALIVE").append(" = ? "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        q.append(" WHERE ").append(FIELD_ELEMENTS_INTERNALNAME).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$

        Integer intAlive = isAlive ? INT_TRUE : INT_FALSE;
        update(q.toString(), new Object[]{intAlive, internalName});
    }

    /**
     * Update the Protection related fields for Element given, unless the element is a
     * point in a session.
     * 
     * @param internalName the element ID to update
     * @param isProtected
     * @param protectedBy
     * @return number of rows updated
     * @throws CSMDBException
     */
    public synchronized int updateElementProtection(String internalName, boolean isProtected, String protectedBy) throws CSMDBException {

        StringBuffer q = new StringBuffer();
        q.append("UPDATE ").append(TABLE_ELEMENTS); //$NON-NLS-1$
        q.append(" SET ").append(FIELD_ELEMENTS_ISPROTECTED).append(" = ?, "); //$NON-NLS-1$ //$NON-NLS-2$
        q.append(FIELD_ELEMENTS_PROTECTIONBY).append(" = ? "); //$NON-NLS-1$ 
        q.append(" WHERE ").append(FIELD_ELEMENTS_ELEMENTID).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$
        // The update is skipped when the element ID also appears as a POINTID in REPMGR.POINT. In
        // that case the method returns 0 rows updated.
        q.append(" AND ").append(FIELD_ELEMENTS_ELEMENTID).append(" NOT IN ("); //$NON-NLS-1$ //$NON-NLS-2$
        q.append("SELECT PNT.POINTID FROM REPMGR.POINT AS PNT"); //$NON-NLS-1$
        q.append(" WHERE PNT.POINTID = ?)"); //$NON-NLS-1$

        Integer intProtected = isProtected ? INT_TRUE : INT_FALSE;
        // internalName is bound twice: once for the ELEMENTID match and once for the POINT
        // subquery. Despite its name, the value is compared with ELEMENTID.
        return update(q.toString(), new Object[]{intProtected, protectedBy, internalName, internalName});
    }

    /**
     * Update the isAlive field for the superParentID given in the database. 
     * 
     * @param superParentID The superparentID to lookup elements by
     * @param isAlive State to set for the element
     * @throws CSMDBException
     */
    public synchronized void updateElementLifeBySuperParentID(String superParentID, boolean isAlive) throws CSMDBException {
        if(superParentID == null) superParentID = "null"; //$NON-NLS-1$

        StringBuffer q = new StringBuffer();
        q.append("UPDATE ").append(TABLE_ELEMENTS).append(" SET ").append("ISALIVE").append(" = ? "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        q.append(" WHERE ").append(FIELD_ELEMENTS_SUPERPARENTID).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$

        Integer intAlive = isAlive ? INT_TRUE : INT_FALSE;
        update(q.toString(), new Object[]{intAlive, superParentID});
    }

    /**
     * Update the isAlive field for the parentID given in the database. 
     * 
     * @param parentID
     * @param isAlive State to set for the element
     * @throws CSMDBException
     */
    public synchronized void updateElementLifeByParentID(String parentID, boolean isAlive) throws CSMDBException {
        if(parentID == null) parentID = "null"; //$NON-NLS-1$

        StringBuffer q = new StringBuffer();
        q.append("UPDATE ").append(TABLE_ELEMENTS).append(" SET ").append("ISALIVE").append(" = ? "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        q.append(" WHERE ").append(FIELD_ELEMENTS_PARENTID).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$

        Integer intAlive = isAlive ? INT_TRUE : INT_FALSE;
        update(q.toString(), new Object[]{intAlive, parentID});
    }
        /**
         * Delete the Element specified by the criteria.
         * 
         * @param internalName
         * @throws CSMDBException
         */
        public synchronized void deleteElement(String internalName) throws CSMDBException {
            StringBuffer q = new StringBuffer();
            q.append("DELETE FROM ").append(TABLE_ELEMENTS).append(" WHERE ").append(FIELD_ELEMENTS_INTERNALNAME).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            
            update(q.toString(), new Object[]{String.valueOf(internalName)});
        }
        
        /**
         * Delete the element with the given ID and all elements below it.
         * 
         * @param elementID
         * @throws CSMDBException
         */
        public synchronized void deleteElementBySuperParentID(String elementID) throws CSMDBException {
            if(elementID == null) elementID = "null"; //$NON-NLS-1$

            // This deletes the element itself together with every row whose super parent is that
            // element.
            update("DELETE FROM EC.ELEMENTS WHERE ELEMENTID = ? OR SUPERPARENTID = ?", new Object[]{elementID, elementID}); //$NON-NLS-1$
        }

    /**
     * Rewrites the row of the element stored under oldElementID with the element given, its ID
     * included, on the caller's handler so that the change joins its transaction.
     *
     * @param handler the handler whose connection runs the update
     * @param oldElementID the element ID stored now
     * @param element the element to store
     * @throws CSMDBException if the update fails
     */
    public static void changeElement(DBCmdHandler handler, String oldElementID, Element element) throws CSMDBException {
        StringBuffer q = new StringBuffer();
        q.append("UPDATE ").append(TABLE_ELEMENTS).append(" SET ").append(FIELD_ELEMENTS_ELEMENTID).append(" = ?, "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        q.append(FIELD_ELEMENTS_INTERNALNAME).append(" = ?, PARENTID = ?, SUPERPARENTID = ?, NICKNAME = ?, BASETYPE = ?, "); //$NON-NLS-1$
        q.append("SPECIFICTYPE1 = ?, CAPACITY = ?, CAPACITYTYPE = ?, ISALIVE = ?, SITELOCATIONID = ?, ISSPACEEFFICIENT = ?"); //$NON-NLS-1$
        q.append(" WHERE ").append(FIELD_ELEMENTS_ELEMENTID).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$
        ECLog.log.debug("ECDBCmdHandler", "changeElement", new StringBuffer(oldElementID).append(" -> ").append(element.getElementID()).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        handler.update(q.toString(), new Object[] {
                String.valueOf(element.getElementID()),
                String.valueOf(element.getInternalName()),
                String.valueOf(element.getParentID()),
                String.valueOf(element.getSuperParentID()),
                String.valueOf(element.getNickname()),
                String.valueOf(element.getBaseType()),
                String.valueOf(element.getSpecificType()),
                Long.toString(element.getCapacity()),
                String.valueOf(element.getCapacityType()),
                element.getIsAlive() ? INT_TRUE : INT_FALSE,
                new Integer(element.getSiteLocationID()),
                element.isSpaceEfficient() ? INT_TRUE : INT_FALSE,
                oldElementID});
    }

    /**
     * Run the given element query and build an Element for each row.
     * 
     * @param ecdb
     * @param sqlString
     * @param initializers the values of the query's parameters, if any
     * @return the elements found, empty on a database error
     */
    public static List/*<Element>*/ findElements(DBCmdHandler ecdb, String sqlString, Object... initializers) {
        ECLog.log.entry("ECDBCmdHandler","findElements", new StringBuffer("Entering with sqlString: ").append(sqlString).toString()); //$NON-NLS-1$ //$NON-NLS-2$
        List/*<Element>*/ results = new ArrayList/*<Element>*/();
        {
            try {
                // Any CSMDBException is logged and an empty list is returned, so callers cannot
                // tell an error apart from no matches.
                results = ecdb.massiveQuery(sqlString, new IMassiveQueryHelper(){
                    public Object buildObject(ResultSet rs) throws SQLException {
                        return buildElementObj(rs);
                    }}, initializers);
            } 
            catch (CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "findElements - CSMDBException", ex); //$NON-NLS-1$
            }
            ECLog.log.exit("ECDBCmdHandler", "findElements", new StringBuffer("Exiting with ").append(results.size()).append(" elements").toString());  //$NON-NLS-1$ //$NON-NLS-2$
            return results;
        }
    }
    
    /**
     * Find a server object by the internal name
     * 
     * @param ecdb
     * @param internalName
     * @return the element, or null if not found
     */
    public static Element findElementByKey(DBCmdHandler ecdb, String internalName) {
        Element element = null;
        StringBuffer query = new StringBuffer("SELECT EC.ELEMENTS.*, "); //$NON-NLS-1$
        query.append(QUERY_ELEMENT_SITE_NAME);
        query.append(" FROM EC.ELEMENTS"); //$NON-NLS-1$
        query.append(" WHERE "); //$NON-NLS-1$
        query.append(FIELD_ELEMENTS_INTERNALNAME).append(" = ?"); //$NON-NLS-1$
       
        ResultSet rs = null;
        try{
            rs = ecdb.query(query.toString(), new Object[]{String.valueOf(internalName)});
            
            if ((rs != null) && (rs.next())) {
                element = buildElementObj(rs);
            }
        }
        catch (SQLException sqlex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementByKey", sqlex); //$NON-NLS-1$
        }
        catch( CSMDBException ex ){
            ECLog.log.exception("ECDBCmdHandler", "findElementByKey", ex); //$NON-NLS-1$
        }
        finally {
            if (rs != null) {
                try{
                    rs.close();
                }
                catch( SQLException ex){
                    ECLog.log.exception("ECDBCmdHandler", "findElementByKey", ex); //$NON-NLS-1$
                }
            }
        }
        return element;
    }

    /**
     * Find a server object by the element id
     * 
     * @param elementID
     * @return the element, or null if not found
     */
    public static Element findElementByElementID(String elementID) {
        DBCmdHandler ecdb = new DBCmdHandler();
        try {
            // Level 1 is JDBC TRANSACTION_READ_UNCOMMITTED, so these reads may see uncommitted
            // rows. A failure to set it is logged and the read goes ahead anyway.
            ecdb.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (Exception ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementByElementID(String):setTransactionIsolation", ex); //$NON-NLS-1$
        }
        
        Element element = null;
        try {
            element = findElementByElementID(ecdb, elementID);
        }
        catch (Exception ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementByElementID(String):findElementByElementID", ex); //$NON-NLS-1$
        }
        finally {
            try {
                ecdb.close();
            }
            catch(CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "findElementByElementID(String)", ex); //$NON-NLS-1$
            }
        }
        return element;
    }
    
    /**
     * Find a server object by the element id
     * 
     * @param ecdb
     * @param elementID
     * @return the element, or null if not found
     */
    public static Element findElementByElementID(DBCmdHandler ecdb, String elementID) {
        Element element = null;
        StringBuffer query = new StringBuffer("SELECT EC.ELEMENTS.*, "); //$NON-NLS-1$
        query.append(QUERY_ELEMENT_SITE_NAME);
        query.append(" FROM EC.ELEMENTS"); //$NON-NLS-1$
        query.append(" WHERE ELEMENTID"); //$NON-NLS-1$
        // The ID is matched with LIKE, so % or _ in it match more than one row. Only the first row
        // returned is used.
        query.append(" LIKE ?"); //$NON-NLS-1$
       
        ResultSet rs = null;
        try{
            rs = ecdb.query(query.toString(), new Object[]{String.valueOf(elementID)});
            
            if ((rs != null) && (rs.next())) {
                element = buildElementObj(rs);
            }
        }
        catch (SQLException sqlex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementByElementID", sqlex); //$NON-NLS-1$
        }
        catch( CSMDBException ex ){
            ECLog.log.exception("ECDBCmdHandler", "findElementByElementID", ex); //$NON-NLS-1$
        }
        finally {
            if (rs != null) {
                try{
                    rs.close();
                }
                catch( SQLException ex){
                    ECLog.log.exception("ECDBCmdHandler", "findElementByElementID", ex); //$NON-NLS-1$
                }
            }
        }
        return element;
    }

    /**
     * Find the first element with the given parent.
     * 
     * @param parentID
     * @return the first child element, or null if there is none
     */
    public static Element findFirstElementByParentID(String parentID) {
        DBCmdHandler ecdb = new DBCmdHandler();
        try {
            ecdb.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (Exception ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementByElementID(String):setTransactionIsolation", ex); //$NON-NLS-1$
        }
        
        Element element = null;
        try {
            List elements = findElementByParentID(ecdb, parentID);
            if(elements.size() > 0) {
                element = (Element) elements.get(0);
            }
        }
        catch (Exception ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementByElementID(String):findElementByElementID", ex); //$NON-NLS-1$
        }
        finally {
            try {
                ecdb.close();
            }
            catch(CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "findElementByElementID(String)", ex); //$NON-NLS-1$
            }
        }
        return element;
    }    
    
    /**
     * Find all elements with the given parent. Volume parents have no children.
     * 
     * @param ecdb
     * @param parentID
     * @return the child elements
     */
    public static List/*<Element>*/ findElementByParentID(DBCmdHandler ecdb, String parentID) {
        
        // A parent ID that contains the volume marker, with a separator on each side, is taken to
        // have no children, and no query is run.
        if(parentID.indexOf(new StringBuffer(ECConstants.stringSeparator()).append(ECConstants.volumeConstant()).append(ECConstants.stringSeparator()).toString()) >= 0) return new ArrayList/*<Element>*/(1);

        StringBuffer query = new StringBuffer("SELECT EC.ELEMENTS.*, "); //$NON-NLS-1$
        query.append(QUERY_ELEMENT_SITE_NAME);
        query.append(", row_number() over (order by EC.ELEMENTS.elementID) as rn "); //$NON-NLS-1$
        // The value is embedded as an escaped literal, not bound as a parameter. The rn column is
        // only selected here; this query does not filter on it.
        query.append("FROM EC.ELEMENTS WHERE PARENTID = '").append(escapeLiteral(parentID)).append("'"); //$NON-NLS-1$ //$NON-NLS-2$
        
        return findElements(ecdb,query.toString());
    }
    
    /**
     * Find all Elements for the given Super Parent ID.
     * @param superParentID
     * @return List<Element>
     */
    public static List/*<Element>*/ findElementBySuperParentID(String superParentID) {
        DBCmdHandler ecdb = new DBCmdHandler();

        try {
            ecdb.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (Exception ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementByElementID(String):setTransactionIsolation", ex); //$NON-NLS-1$
        }
        
        StringBuffer query = new StringBuffer("SELECT EC.ELEMENTS.*, "); //$NON-NLS-1$
        query.append(QUERY_ELEMENT_SITE_NAME);
        query.append(", row_number() over (order by EC.ELEMENTS.elementID) as rn "); //$NON-NLS-1$
        query.append("FROM EC.ELEMENTS WHERE SUPERPARENTID = '").append(escapeLiteral(superParentID)).append("'"); //$NON-NLS-1$ //$NON-NLS-2$
        
        try {
            return findElements(ecdb,query.toString());
        }
        catch (Throwable ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementBySuperParentID:Throwable", ex); //$NON-NLS-1$
        }
        finally {
            try {
                ecdb.close();
            }
            catch (CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "findElementBySuperParentID:ecdb.close", ex); //$NON-NLS-1$
            }
        }
        // This is reached only when findElements throws. An empty list is returned instead.
        return new ArrayList/*<Element>*/(1);
    }

    /**
     * Find all Elements for the given Super Parent ID and base Type
     * 
     * @param superParentID
     * @param baseType
     * @return the matching elements
     */
    public static List/*<Element>*/ findElementBySuperParentIDAndBaseType(String superParentID, String baseType) {
        DBCmdHandler ecdb = new DBCmdHandler();

        try {
            ecdb.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (Exception ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementBySuperParentIDAndBaseType:setTransactionIsolation", ex); //$NON-NLS-1$
        }
        
        StringBuffer query = new StringBuffer("SELECT EC.ELEMENTS.*, "); //$NON-NLS-1$
        query.append(QUERY_ELEMENT_SITE_NAME);
        query.append(", row_number() over (order by EC.ELEMENTS.elementID) as rn "); //$NON-NLS-1$
        query.append("FROM EC.ELEMENTS WHERE SUPERPARENTID = '").append(escapeLiteral(superParentID)); //$NON-NLS-1$
        query.append("' AND BASETYPE = '").append(escapeLiteral(baseType)).append("'");  //$NON-NLS-1$//$NON-NLS-2$
        
        try {
            return findElements(ecdb,query.toString());
        }
        catch (Throwable ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementBySuperParentIDAndBaseType:Throwable", ex); //$NON-NLS-1$
        }
        finally {
            try {
                ecdb.close();
            }
            catch (CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "findElementBySuperParentIDAndBaseType:ecdb.close", ex); //$NON-NLS-1$
            }
        }
        return new ArrayList/*<Element>*/(1);
    }
    
    /**
     * Find all Elements for the given site location ID and base Type
     * 
     * @param siteLocationID
     * @param baseType
     * @return the matching elements
     */
    public static List/*<Element>*/ findElementBySiteLocationIDAndBaseType(int siteLocationID, String baseType) {
        DBCmdHandler ecdb = new DBCmdHandler();

        try {
            ecdb.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (Exception ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementBySiteLocationIDAndBaseType:setTransactionIsolation", ex); //$NON-NLS-1$
        }
        
        StringBuffer query = new StringBuffer("SELECT EC.ELEMENTS.*, "); //$NON-NLS-1$
        query.append(QUERY_ELEMENT_SITE_NAME).append(", ");
        query.append("row_number() over (order by EC.ELEMENTS.elementID) as rn "); //$NON-NLS-1$
        query.append("FROM ").append(TABLE_ELEMENTS).append(" WHERE "); //$NON-NLS-1$ //$NON-NLS-2$
        query.append(FIELD_SITE_LOCATION_ID).append(" = ").append(siteLocationID);  //$NON-NLS-1$
        query.append(" AND BASETYPE = '").append(escapeLiteral(baseType)).append("'"); //$NON-NLS-1$//$NON-NLS-2$
        
        try {
            return findElements(ecdb,query.toString());
        }
        catch (Throwable ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementBySiteLocationIDAndBaseType:Throwable", ex); //$NON-NLS-1$
        }
        finally {
            try {
                ecdb.close();
            }
            catch (CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "findElementBySiteLocationIDAndBaseType:ecdb.close", ex); //$NON-NLS-1$
            }
        }
        return new ArrayList/*<Element>*/(1);
    }
    
    /**
     * Find from the database all elements that match the parameter values passed.  All parameters except
     * basetype may be null (in which case it is ignored).
     * 
     * @param nickname
     * @param baseType
     * @param parentID
     * @param parentIDIsSuperParent
     * @return the matching elements
     */
    public /*List<Element>*/ List findElementsByNicknameMask(String nickname, String baseType, String parentID, boolean parentIDIsSuperParent) {
        
        // baseType is required, and the query always filters on it. The other filters are added
        // only when their values are not null.
        if(baseType == null) throw new NullPointerException(new StringBuffer().append("Null baseType parameter: baseType").append(baseType).toString()); //$NON-NLS-1$

        StringBuffer sqlstring = new StringBuffer("SELECT EC.ELEMENTS.*, "); //$NON-NLS-1$
        sqlstring.append(QUERY_ELEMENT_SITE_NAME);
        sqlstring.append(", row_number() over (order by EC.ELEMENTS.elementID) as rn ");
        sqlstring.append("FROM EC.ELEMENTS WHERE BASETYPE = '").append(escapeLiteral(baseType)).append("'");  //$NON-NLS-1$//$NON-NLS-2$

        if(nickname != null) {
            // The nickname is used as a LIKE pattern, so % and _ act as wildcards. The comparison
            // ignores case because both sides are lowercased.
            sqlstring.append(" AND LOWER(NICKNAME) LIKE LOWER('").append(escapeLiteral(nickname)).append("')"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        if(parentID != null) {
            // parentIDIsSuperParent decides whether parentID is matched against SUPERPARENTID or
            // PARENTID.
            String parentField = (parentIDIsSuperParent ? FIELD_ELEMENTS_SUPERPARENTID : FIELD_ELEMENTS_PARENTID);
            sqlstring.append(" AND ").append(parentField).append(" = '").append(escapeLiteral(parentID)).append("'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        
        sqlstring.append(" order by EC.ELEMENTS.elementID");
        return findElements(this, sqlstring.toString());
    }
    
    /**
     * Return the element if the element in the database has the ID and nickname specified.
     * @param elementID
     * @param elementNickname
     * @return Element, or null if there is no match
     */
    public Element checkElementNicknameMask(String elementID, String elementNickname) {
        
        if(elementID == null) throw new NullPointerException(new StringBuffer().append("Null parameter: elementID").append(elementID).append(", nicknameMask").append(elementNickname).toString()); //$NON-NLS-1$ //$NON-NLS-2$

        StringBuffer sqlstring = new StringBuffer("SELECT EC.ELEMENTS.*, ");  //$NON-NLS-1$
        sqlstring.append(QUERY_ELEMENT_SITE_NAME);
        sqlstring.append(" FROM EC.ELEMENTS WHERE elementID = '").append(escapeLiteral(elementID)).append("'");  //$NON-NLS-1$ //$NON-NLS-2$

        if(elementNickname != null) {
            sqlstring.append(" AND LOWER(NICKNAME) LIKE LOWER('").append(escapeLiteral(elementNickname)).append("')");             //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        ResultSet rs = null;
        try {
            rs = query(sqlstring.toString());
            if(rs != null && rs.next()) {
                return buildElementObj(rs);
            }
        }
        catch (SQLException ex) {
            ECLog.log.exception("ECDBCmdHandler", "findElementByElementID", ex); //$NON-NLS-1$
        }
        catch( CSMDBException ex ){
            ECLog.log.exception("ECDBCmdHandler", "findElementByElementID", ex); //$NON-NLS-1$
        }
        finally
        {
            if (rs != null) {
                try{
                    rs.close();
                }
                catch( SQLException ex ){
                    ECLog.log.exception("ECDBCmdHandler", "findElementByElementID", ex); //$NON-NLS-1$
                } 
            }
        }
        return null;
    }
    
    /**
     * Query the database to get the sessionID for the Element in repmgr.
     * 
     * @param elementID
     * @return the session ID, or null if the element is not in a session
     */
    public String checkElementInSession(String elementID) {
        
        if(elementID == null) throw new NullPointerException(new StringBuffer().append("Null parameter: elementID").append(elementID).toString()); //$NON-NLS-1$

        StringBuffer sqlstring = new StringBuffer("SELECT REPMGR.POINT.SESSIONID FROM REPMGR.POINT WHERE REPMGR.POINT.POINTID = ?");   //$NON-NLS-1$
        
        ResultSet rs = null;
        try {
            rs = query(sqlstring.toString(), new Object[]{elementID});
            if(rs != null && rs.next()) {
                return rs.getString("SESSIONID");   //$NON-NLS-1$
            }
        }
        catch (SQLException ex) {
            ECLog.log.exception("ECDBCmdHandler", "checkElementInSession:sqlex", ex); //$NON-NLS-1$
        }
        catch( CSMDBException ex ){
            ECLog.log.exception("ECDBCmdHandler", "checkElementInSession:csmdbex", ex); //$NON-NLS-1$
        }
        finally
        {
            if (rs != null) {
                try{
                    rs.close();
                }
                catch( SQLException ex ){
                    ECLog.log.exception("ECDBCmdHandler", "checkElementInSession:close()", ex); //$NON-NLS-1$
                } 
            }
        }
        return null;
    }
    
    /**
     * Retrieve ALL element objects from the database and stash them into a Map.  If useInternalNameAsKey is true, then 
     * the map will use internal name as the object key, otherwise the key will be the element ID.
     * @param ecdb 
     * @param useInternalNameAsKey true to use the internalName as the key to the map otherwise use the elementID
     * @return Map of elements by internalName or elementID depending on useInternalNameAsKey
     */
    public static Map/*<String, Element>*/ findAllElementsAsMap(DBCmdHandler ecdb, boolean useInternalNameAsKey) {
        ECLog.log.entry("ECDBCmdHandler", "findAllElementsAsMap()"); //$NON-NLS-1$
        Hashtable elements = new Hashtable();
        int batchSize = 512;

        //Retrieving this as a batch query...
        int rownum_low = 1;
        int rownum_high = batchSize;
        boolean recordsFound = true;
        ResultSet resultset = null;

        try {
            if (DBService.isDB2()) {
                while (recordsFound) {                
                    // Each pass reads rows rn between rownum_low and rownum_high; with batchSize
                    // 512 the first pass reads rows 1 to 512. The numbering is ordered by
                    // elementID, so the batches only line up if no rows are added or removed
                    // between passes.
                    String sql = new StringBuffer("with elems as (select ec.elements.*, ").append(QUERY_ELEMENT_SITE_NAME).append(", row_number() over (order by ec.elements.elementID) as rn from ec.elements) select * from elems where rn between ").append(rownum_low).append(" and ").append(rownum_high).append(" order by rn").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
                    if (DBService.isZOS()) {
                        sql = ZDB2Parser.parseForSqlRN(sql);
                    }
                    resultset = ecdb.query(sql);
                    // Cleared before each batch and set again only when a row is read. An empty
                    // batch ends the loop, so the table is read until one query returns no rows.
                    recordsFound = false;
                    // A null result set ends the read early and returns only the rows gathered so
                    // far.
                    if (resultset == null) return elements;

                    while (resultset.next()) {
                        recordsFound = true; // We got over here, hence there must be records
                        Element elem = buildElementObj(resultset);
                        
                        if (useInternalNameAsKey) {
                            // The map is a Hashtable, so a second row with the same key replaces
                            // the first. A null key or element value would throw
                            // NullPointerException.
                            elements.put(elem.getInternalName(), elem); 
                        }
                        else {
                            elements.put(elem.getElementID(), elem);
                        }
                    }
                    
                    rownum_low = rownum_high + 1;
                    // The next window starts just after the previous high and is batchSize + 1
                    // rows wide. For example, 1..512 is followed by 513..1025, then 1026..1538.
                    rownum_high = rownum_high + 1 + batchSize;
            
                    if (resultset != null) {
                        try {
                            resultset.close();
                        }
                        catch (SQLException sex) {
                            ECLog.log.exception("ECDBCmdHandler", "findAllElementsAsMap", sex); //$NON-NLS-1$
                        }
                    }
                }
            }
            else {
                // On other databases the whole table is read in one query, with no row numbering
                // or batching.
                resultset = ecdb.query(new StringBuffer("select ec.elements.*, ").append(QUERY_ELEMENT_SITE_NAME).append(" from ec.elements ").toString()); //$NON-NLS-1$ //$NON-NLS-2$
                while (resultset.next()) {
                    Element elem = buildElementObj(resultset);
                    if (useInternalNameAsKey) {
                        elements.put(elem.getInternalName(), elem); 
                    }
                    else {
                        elements.put(elem.getElementID(), elem);
                    }
                }
                
                if (resultset != null) {
                    try {
                        resultset.close();
                    }
                    catch (SQLException sex) {
                        ECLog.log.exception("ECDBCmdHandler", "findAllElementsAsMap", sex); //$NON-NLS-1$
                    }
                }
            }
        }
        catch (SQLException ex) {
            ECLog.log.exception("ECDBCmdHandler", "findAllElementsAsMap - SQLException", ex); //$NON-NLS-1$
        }
        catch( CSMDBException ex ){
            ECLog.log.exception("ECDBCmdHandler", "findAllElementsAsMap - CSMDBException", ex); //$NON-NLS-1$
        }
        finally {
            if (resultset != null) {
                try {
                    resultset.close();
                }
                catch (SQLException sex) {
                    ECLog.log.exception("ECDBCmdHandler", "findAllElementsAsMap", sex); //$NON-NLS-1$
                }
            }
        }
        ECLog.log.exit("ECDBCmdHandler", "findAllElementsAsMap()", new StringBuffer("Exiting with ").append(elements.size()).append(" elements").toString());  //$NON-NLS-1$ //$NON-NLS-2$
        return elements;
    }   
    
    /**
     * @param set
     * @return Element created from current row of resultset.
     * @throws SQLException
     */
    protected static Element buildElementObj(ResultSet set) throws SQLException {
        String elementID = set.getString("ELEMENTID"); //$NON-NLS-1$
        String parentID = set.getString("PARENTID"); //$NON-NLS-1$
        String nickname = set.getString("NICKNAME"); //$NON-NLS-1$
        String basetype = set.getString("BASETYPE"); //$NON-NLS-1$
        String specific = set.getString("SPECIFICTYPE1"); //$NON-NLS-1$
        // CAPACITY is stored as text. A value that is not numeric, such as the stored text "null",
        // makes parseLong throw NumberFormatException.
        long capacity = Long.parseLong(set.getString("CAPACITY"));  //$NON-NLS-1$
        String capacitytype = set.getString("CAPACITYTYPE"); //$NON-NLS-1$
        // Flag columns hold 1 for true. Any other value reads as false.
        boolean isalive = ((set.getInt("ISALIVE")) == INT_TRUE.intValue()); //$NON-NLS-1$
        String superparent = set.getString("SUPERPARENTID"); //$NON-NLS-1$
        String elementtype = set.getString("ELEMENTTYPE"); //$NON-NLS-1$
        String internalname = set.getString("INTERNALNAME"); //$NON-NLS-1$
        boolean isprotected = ((set.getInt(FIELD_ELEMENTS_ISPROTECTED)) == INT_TRUE.intValue());
        String protectionby = set.getString(FIELD_ELEMENTS_PROTECTIONBY);
        int siteLocationID = set.getInt(FIELD_SITE_LOCATION_ID);
        boolean isSpaceEfficient = ((set.getInt(FIELD_ELEMENTS_ISSPACEEFFICIENT)) == INT_TRUE.intValue());
        String locationName = null;
        // Some queries select only element columns and have no SITENAME column, so a failed read
        // is logged and the location name is left null.
        try {
            //This may exist in the set, may not...
            locationName = set.getString(FIELD_SITE_NAME);
        }
        catch (Throwable ex) {
            ECLog.log.exception("ECDBCmdHandler", "buildElementObj:sitename", ex); //$NON-NLS-1$
        }
        
        // Position nine is always passed as null.
        return new Element(elementID, parentID, nickname, basetype, specific, isalive, capacity, capacitytype, null, superparent, elementtype, internalname, isprotected, protectionby, siteLocationID, locationName,
                isSpaceEfficient ? Element.SpaceEfficientType.SE : Element.SpaceEfficientType.NO, false, null);
    }
    
    /**
     * Return the collection of locations with the given names.
     * 
     * @param names
     * @return Collection
     */
    public static Collection/*<SiteLocation>*/ findLocationsByName(String[] names) {
        Collection list = new ArrayList/*<SiteLocation>*/();
        
        DBCmdHandler db = new DBCmdHandler();
        try {
            db.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (CSMDBException ex) {
            ECLog.log.exception("ECDBCmdHandler", "findLocationsByName - error changing isolation level", ex); //$NON-NLS-1$
        }
        
        ResultSet rs = null;
        try {
            StringBuffer st = new StringBuffer();
            st.append("SELECT * FROM ").append(TABLE_SITE_LOCATION).append(" WHERE ");  //$NON-NLS-1$ //$NON-NLS-2$
            
            //parameter list for query
            int params = 0;
            // One OR term is added for each name. An empty array leaves a bare WHERE clause, and
            // the query then fails and is logged.
            for (int i = 0; i < names.length; i++) {
                if(params > 0) st.append(" OR "); //$NON-NLS-1$
                st.append(FIELD_SITE_NAME).append(" = ?"); //$NON-NLS-1$
                params++;
            }
            String statement = st.toString();
            ECLog.log.trace("ECDBCmdHandler", "findLocationsByName", statement); //$NON-NLS-1$
            
            rs = db.query(statement, names);
            
            while (rs.next()) {
                SiteLocation location = buildLocation(rs);
                if(location != null) list.add(location);
            }
        }
        catch (SQLException ex) {
            ECLog.log.exception("ECDBCmdHandler", "findLocationsByName:SQLException",ex); //$NON-NLS-1$
        }
        catch (CSMDBException ex) {
            RMLog.log.exception("ECDBCmdHandler", "findLocationsByName:CSMDBException",ex); //$NON-NLS-1$
        }
        finally {
            if(rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
                    ECLog.log.exception("ECDBCmdHandler", "findLocationsByName:rs.close()",ex); //$NON-NLS-1$
                }
            }
            
            try {
                db.close();
            }
            catch (CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "findLocationsByName:db.close()",ex); //$NON-NLS-1$
            }
        }
        
        return list;
    }
    
    /**
     * Query the database to get the current site location entries in the database.
     * 
     * @return List<com.ibm.csm.common.SiteLocation>
     */
    public static List/* <com.ibm.csm.common.SiteLocation> */findAllSiteLocations() {
        List list = new ArrayList/* <com.ibm.csm.common.SiteLocation> */();

        DBCmdHandler db = new DBCmdHandler();
        try {
            db.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (CSMDBException ex) {
            ECLog.log.exception("ECDBCmdHandler", "findAllSiteLocations:setTransactionIsolation", ex); //$NON-NLS-1$
        }

        ResultSet rs = null;
        try {
            StringBuffer statement = new StringBuffer();
            statement.append("SELECT * FROM ").append(TABLE_SITE_LOCATION); //$NON-NLS-1$
            rs = db.query(statement.toString());

            while (rs.next()) {
                com.ibm.csm.common.SiteLocation location = buildSiteLocation(rs);
                if(location != null) list.add(location);
            }
        }
        catch (SQLException ex) {
            ECLog.log.exception("ECDBCmdHandler", "setTransactionIsolation:SQLException", ex); //$NON-NLS-1$
        }
        catch (CSMDBException ex) {
            RMLog.log.exception("ECDBCmdHandler", "setTransactionIsolation:CSMDBException", ex); //$NON-NLS-1$
        }
        finally {
            if(rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
                    ECLog.log.exception("ECDBCmdHandler", "setTransactionIsolation:rs.close()", ex); //$NON-NLS-1$
                }
            }

            try {
                db.close();
            }
            catch (CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "setTransactionIsolation:db.close()", ex); //$NON-NLS-1$
            }
        }

        return list;
    }

    /**
     * Return the site location matching the specified name.
     * 
     * @param db
     * @param name
     * @return the site location, or null if not found
     */
    public static SiteLocation findSiteLocationByName(DBCmdHandler db, String name) {        
        ResultSet rs = null;
        try {
            StringBuffer st = new StringBuffer();
            st.append("SELECT * FROM ").append(TABLE_SITE_LOCATION).append(" WHERE ");  //$NON-NLS-1$ //$NON-NLS-2$
            st.append(FIELD_SITE_NAME).append(" = ?");  //$NON-NLS-1$
            String statement = st.toString();
            
            rs = db.query(statement, new Object[]{name});
            
            if (rs.next()) {
                SiteLocation location = buildLocation(rs);
                // Only the first matching row is used.
                if(location != null) return location;
            }
        }
        catch (SQLException ex) {
            ECLog.log.exception("ECDBCmdHandler", "findLocationsByName:SQLException",ex); //$NON-NLS-1$
        }
        catch (CSMDBException ex) {
            RMLog.log.exception("ECDBCmdHandler", "findLocationsByName:CSMDBException",ex); //$NON-NLS-1$
        }
        finally {
            if(rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
                    ECLog.log.exception("ECDBCmdHandler", "findLocationsByName:rs.close()",ex); //$NON-NLS-1$
                }
            }
            
            //Do not close the DB object that was passed in.
        }
        
        return null;
    }
    
    /**
     * Return the site location matching the specified id.
     * 
     * @param db
     * @param siteLocationID
     * @return the site location, or null if not found
     */
    public static SiteLocation findSiteLocationByID(DBCmdHandler db, int siteLocationID) {        
        ResultSet rs = null;
        try {
            StringBuffer st = new StringBuffer();
            st.append("SELECT * FROM ").append(TABLE_SITE_LOCATION).append(" WHERE ");  //$NON-NLS-1$ //$NON-NLS-2$
            st.append(FIELD_SITE_LOCATION_ID).append(" = ?");  //$NON-NLS-1$
            String statement = st.toString();
            
            rs = db.query(statement, new Object[]{new Integer(siteLocationID)});
            
            if (rs.next()) {
                SiteLocation location = buildLocation(rs);
                if(location != null) return location;
            }
        }
        catch (SQLException ex) {
            ECLog.log.exception("ECDBCmdHandler", "findSiteLocationByID:SQLException",ex); //$NON-NLS-1$
        }
        catch (CSMDBException ex) {
            RMLog.log.exception("ECDBCmdHandler", "findSiteLocationByID:CSMDBException",ex); //$NON-NLS-1$
        }
        finally {
            if(rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
                    ECLog.log.exception("ECDBCmdHandler", "findSiteLocationByID:rs.close()",ex); //$NON-NLS-1$
                }
            }
            
            //DO NOT CLOSE THE DB OBJECT THAT WAS PASSED IN.
        }
        
        return null;
    }

    /**
     * Return the site location matching the specified id.
     * 
     * @param siteLocationID
     * @return the site location, or null if not found
     */
    public static com.ibm.csm.common.SiteLocation findClientSiteLocationByID(int siteLocationID) {                
        DBCmdHandler db = new DBCmdHandler();
        try {
            db.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (CSMDBException ex) {
            ECLog.log.exception("ECDBCmdHandler", "findClientSiteLocationByID:setTransactionIsolation", ex); //$NON-NLS-1$
        }

        ResultSet rs = null;
        try {
            StringBuffer st = new StringBuffer();
            st.append("SELECT * FROM ").append(TABLE_SITE_LOCATION).append(" WHERE ");  //$NON-NLS-1$ //$NON-NLS-2$
            st.append(FIELD_SITE_LOCATION_ID).append(" = ?");  //$NON-NLS-1$
            String statement = st.toString();
            
            rs = db.query(statement, new Object[]{new Integer(siteLocationID)});
            
            if (rs.next()) {
                com.ibm.csm.common.SiteLocation location = buildSiteLocation(rs);
                if(location != null) return location;
            }
        }
        catch (SQLException ex) {
            ECLog.log.exception("ECDBCmdHandler", "findClientSiteLocationByID:SQLException",ex); //$NON-NLS-1$
        }
        catch (CSMDBException ex) {
            RMLog.log.exception("ECDBCmdHandler", "findClientSiteLocationByID:CSMDBException",ex); //$NON-NLS-1$
        }
        finally {
            if(rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
                    ECLog.log.exception("ECDBCmdHandler", "findClientSiteLocationByID:rs.close()",ex); //$NON-NLS-1$
                }
            }
            
            try {
                db.close();
            }
            catch (CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "findClientSiteLocationByID:db.close()",ex); //$NON-NLS-1$
            }
        }
        
        return null;
    }

    /**
     * Insert the site name with the next free id.  Return the ID that was created 
     * for the site.  Return -1 if an error occurs.
     * 
     * @param db
     * @param siteName
     * @return -1 if the siteName was not inserted, or error; otherwise the site location ID
     */
    public static int insertSiteLocation(ECDBCmdHandler db, String siteName) {
        
        try {
            // This changes the isolation level on the handler the caller passed in, and the
            // handler keeps that level after this method returns.
            db.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (CSMDBException ex) {
            ECLog.log.exception("ECDBCmdHandler", "insertSiteLocation - error changing isolation level", ex); //$NON-NLS-1$
        }
        
        StringBuffer st = new StringBuffer();
        st.append("INSERT INTO ").append(TABLE_SITE_LOCATION).append(" (");  //$NON-NLS-1$ //$NON-NLS-2$
        st.append(FIELD_SITE_LOCATION_ID).append(", ").append(FIELD_SITE_NAME).append(") VALUES (?, ?)");  //$NON-NLS-1$ //$NON-NLS-2$
        String statement = st.toString();
        
        // The lookup of the next free ID and the insert are held under one lock. Two callers in
        // this JVM therefore cannot take the same free ID. Other site location writers share the
        // same lock.
        synchronized (LOCK_SITE_LOCATION) {
            try {
                // If the lookup fails and returns -1, the row is still inserted with ID -1 and -1
                // is returned.
                int locationID = db.findNextSiteLocationID();
                db.update(statement, new Object[]{new Integer(locationID), siteName});
                return locationID;
            }
            catch (CSMDBException ex) {
                RMLog.log.exception("ECDBCmdHandler", "insertSiteLocation - CSMDBException",ex); //$NON-NLS-1$
            }
        }
        ECLog.log.error("ECDBCmdHandler", "insertSiteLocation:no_id",new StringBuffer("Error inserting new site location for ").append(siteName).toString());  //$NON-NLS-1$//$NON-NLS-2$
        return -1;
    }
    
    /**
     * Update the site name for the id specified.
     * 
     * @param db
     * @param siteLocationID
     * @param siteName
     * @return true if updated, false if an error occurs
     */
    public static boolean updateSiteLocationName(ECDBCmdHandler db, int siteLocationID, String siteName) {
        try {
            db.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (CSMDBException ex) {
            ECLog.log.exception("ECDBCmdHandler", "updateSiteLocationName - error changing isolation level", ex); //$NON-NLS-1$
        }
        
        StringBuffer st = new StringBuffer();
        st.append("UPDATE ").append(TABLE_SITE_LOCATION).append(" SET ");  //$NON-NLS-1$ //$NON-NLS-2$
        st.append(FIELD_SITE_NAME).append(" = ?");  //$NON-NLS-1$
        st.append(" WHERE ").append(FIELD_SITE_LOCATION_ID).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$
        String statement = st.toString();
        
        synchronized (LOCK_SITE_LOCATION) {
            try {
                db.update(statement, new Object[]{siteName, new Integer(siteLocationID)});
                return true;
            }
            catch (CSMDBException ex) {
                RMLog.log.exception("ECDBCmdHandler", "updateSiteLocationName - CSMDBException",ex); //$NON-NLS-1$
            }
        }

        ECLog.log.error("ECDBCmdHandler", "updateSiteLocationName:no_id",new StringBuffer("Error updating site location name to ").append(siteName).append(" for ID ").append(siteLocationID).toString());  //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$ 
        return false;
    }

    /**
     * Delete the given site location from the database.
     * 
     * @param db
     * @param siteLocationID
     * @return true if deleted, false if an error occurs
     */
    public static boolean removeSiteLocation(ECDBCmdHandler db, int siteLocationID)
    {
        try {
            db.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (CSMDBException ex) {
            ECLog.log.exception("ECDBCmdHandler", "removeSiteLocation - error changing isolation level", ex); //$NON-NLS-1$
        }
        
        StringBuffer st = new StringBuffer();
        st.append("DELETE FROM ").append(TABLE_SITE_LOCATION).append(" WHERE ");   //$NON-NLS-1$//$NON-NLS-2$
        st.append(FIELD_SITE_LOCATION_ID).append(" = ?");  //$NON-NLS-1$
        String statement = st.toString();
        
        synchronized (LOCK_SITE_LOCATION) {
            try {
                db.update(statement, new Object[]{new Integer(siteLocationID)});
                return true;
            }
            catch (CSMDBException ex) {
                RMLog.log.exception("ECDBCmdHandler", "removeSiteLocation - CSMDBException",ex); //$NON-NLS-1$
            }
        }
            
        ECLog.log.error("ECDBCmdHandler", "removeSiteLocation:no_id",new StringBuffer("Error deleting site location with the ID ").append(siteLocationID).toString()); //$NON-NLS-1$ //$NON-NLS-2$
        return false;
    }

    /**
     * Update the site location of the super element and its elements to be the new site location ID.
     * @param superElementID
     * @param newSiteLocationID
     * @return true if updated, false if an error occurs
     */
    public static boolean updateSiteLocationForSuperElement(String superElementID, int newSiteLocationID) {
        
        ECDBCmdHandler db = new ECDBCmdHandler();
        try {
            db.setTransactionIsolation(1); //dirty reads OK!
        }
        catch (CSMDBException ex) {
            ECLog.log.exception("ECDBCmdHandler", "updateSiteLocationForSuperElement:setTransactionIsolation", ex); //$NON-NLS-1$
        }

        StringBuffer st = new StringBuffer();
        st.append("UPDATE ").append(TABLE_ELEMENTS).append(" SET "); //$NON-NLS-1$ //$NON-NLS-2$
        st.append(FIELD_SITE_LOCATION_ID).append(" = ? WHERE "); //$NON-NLS-1$
        st.append(FIELD_ELEMENTS_ELEMENTID).append(" = ? OR "); //$NON-NLS-1$
        st.append(FIELD_ELEMENTS_SUPERPARENTID).append(" = ?"); //$NON-NLS-1$
        String statement = st.toString();
        ECLog.log.debug("ECDBCmdHandler", "updateSiteLocationForSuperElement",new StringBuffer("SQL: ").append(statement).append("; superElementID=").append(superElementID).append(", newSiteLocationID=").append(newSiteLocationID).toString());//$NON-NLS-1$ //$NON-NLS-2$
        
        try {
            // One rows-updated count covers both the super element and every row under it. ID is
            // bound twice, for the ELEMENTID test and the SUPERPARENTID test.
            int rowsUpdated = db.update(statement, new Object[]{new Integer(newSiteLocationID), superElementID, superElementID});
            ECLog.log.debug("ECDBCmdHandler", "updateSiteLocationForSuperElement",new StringBuffer("Completed updating elements: rowsUpdated=").append(rowsUpdated).append(", superElementID=").append(superElementID).append(", newSiteLocationID=").append(newSiteLocationID).toString());//$NON-NLS-1$ //$NON-NLS-2$
            return true;
        }
        catch (CSMDBException ex) {
            RMLog.log.exception("ECDBCmdHandler", "updateSiteLocationForSuperElement:CSMDBException",ex); //$NON-NLS-1$
        }
        finally {
            try {
                // This method creates its own handler, so it closes it here.
                db.close();
            }
            catch (CSMDBException ex) {
                ECLog.log.exception("ECDBCmdHandler", "updateSiteLocationForSuperElement:db.close()",ex); //$NON-NLS-1$
            }
        }
        
        ECLog.log.error("ECDBCmdHandler", "updateSiteLocationForSuperElement:error",new StringBuffer("Error updating site location ID to ").append(newSiteLocationID).append(" for the super element ").append(superElementID).toString());  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        return false;
    }
     
    /**
     * Get the next available site location ID to use.
     * 
     * @return the lowest unused ID, or -1 on a database error
     * @throws CSMDBException
     */
    private final int findNextSiteLocationID() throws CSMDBException {
        
        StringBuffer st = new StringBuffer();
        st.append("SELECT ").append(FIELD_SITE_LOCATION_ID); //$NON-NLS-1$
        st.append(" FROM ").append(TABLE_SITE_LOCATION).append(" ORDER BY ").append(FIELD_SITE_LOCATION_ID);   //$NON-NLS-1$//$NON-NLS-2$
        String statement = st.toString();
        
        synchronized (LOCK_SITE_LOCATION) {
            ResultSet rs = null;
            try {
                rs = this.query(statement);
                // IDs start at 1. The loop walks the sorted IDs and returns the first gap. For
                // example, IDs 1, 2, 4 give 3, and IDs 1, 2, 3 give 4. An empty table gives 1.
                int tmpid = 1;
                while (rs.next()) {
                    int locationID = rs.getInt(FIELD_SITE_LOCATION_ID);
                    // The rows are in ascending ID order, so the first ID that does not equal the
                    // running counter marks the lowest unused ID.
                    if((locationID - tmpid) != 0) return tmpid;
                    tmpid++;
                }
                return tmpid;
            }
            catch (SQLException ex) {
                this.handleSQLException(ex);
            }
            finally {
                if(rs != null) {
                    try {
                        rs.close();
                    }
                    catch (SQLException ex) {
                        ECLog.log.exception("ECDBCmdHandler", "findNextSiteLocationID:rs.close()",ex); //$NON-NLS-1$
                    }
                }
            }
            // This is reached only after handleSQLException has returned without throwing.
            return -1;
        }
    }
    
    //Helper for embedding a value in a quoted SQL string literal
    private static String escapeLiteral(String value) {
        // Single quotes are doubled so the value can sit inside a quoted SQL literal. For example,
        // O'Brien becomes O''Brien. A null value becomes the text "null". LIKE wildcards such as %
        // and _ are passed through unchanged.
        return String.valueOf(value).replaceAll("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    //Helper for finding site locations
    private static SiteLocation buildLocation(ResultSet rs) throws SQLException {
        String name = rs.getString(FIELD_SITE_NAME);
        int locationID = rs.getInt(FIELD_SITE_LOCATION_ID);
        
        return new SiteLocation(locationID, name);
    }
    
    //Helper for finding site locations
    private static com.ibm.csm.common.SiteLocation buildSiteLocation(ResultSet rs) throws SQLException {
        String name = rs.getString(FIELD_SITE_NAME);
        int locationID = rs.getInt(FIELD_SITE_LOCATION_ID);
        
        return new com.ibm.csm.common.SiteLocation(locationID, name);
    }
}
