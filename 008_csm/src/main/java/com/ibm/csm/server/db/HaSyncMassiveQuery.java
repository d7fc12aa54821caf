/*
 * Pages through a whole table in ordered windows by wrapping the table in a row_number() query and
 * reading successive rn ranges. The constructor builds the base query, switches the handler's
 * connection to read-uncommitted isolation and runs a one-row probe that fixes the column names
 * and types. getNextResults then reads the range held in startRow and endRow and converts each row
 * with buildObjectArray. Once a read finds nothing or fails, the connection is closed and later
 * calls return null.
 */
package com.ibm.csm.server.db;

import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.log.RMLog;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HaSyncMassiveQuery extends DBCmdHandler implements IHaSyncMassiveQuery {

	/**
	 * Window size; each read asks for one row beyond it to learn whether more rows follow.
	 */
	public static final int MAX_HA_MASSIVE_QUERY_ROWS = 256;

	/**
	 * Cleared when the probe or a batch finds no rows or fails; once false, getNextResults returns
	 * null without querying.
	 */
	private boolean isValid = true;
	/**
	 * Together with endRow, the inclusive rn range of the next batch; both advance after each read
	 * that does not fail.
	 */
	private int startRow = 1; // starting row for rownum query
    private int endRow = HaSyncMassiveQuery.MAX_HA_MASSIVE_QUERY_ROWS;   // ending row for rownum query
    private String sqlString = null;  // sql string to query
    private String[] columnNames = null;
    private String[] columnTypeNames = null;  // type names for columns
    /**
     * Set by the probe when the table has a row, and by a read only when a row past endRow came
     * back.
     */
    private boolean moreResults = false;
    /**
     * Column count without the trailing rn column; buildObjectArray reads exactly this many
     * columns per row.
     */
    private int numColumns = 0;

    public HaSyncMassiveQuery( String tableName, String orderBy ) throws CSMDBException {
        super();
		try {
			setSqlQuery(tableName, orderBy);
		} catch (CSMDBException e) {
			throw e;
		}
    }

    /**
     * The base query selects every table column plus rn, the row's position in orderBy order, so
     * rn is always the last column.
     */
    private void setSqlQuery(String tableName, String orderBy) throws CSMDBException {
    	StringBuffer sql = new StringBuffer();
    	sql.append("select t.*, row_number() over (order by t.");
    	sql.append(orderBy);
    	sql.append(") as rn from ");
    	sql.append(tableName);
    	sql.append(" as t");

        sqlString = sql.toString();
        
		ResultSet results = null;
		try {
			setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception(this, "setSqlQuery - error changing isolation level", e);
			throw e;
		}
		
		try {
            sql = new StringBuffer();
            sql.append("with objs as (");
            sql.append(sqlString);
            sql.append(") ");
            // A probe for rn 1 only: it yields the column metadata, and an empty table marks the
            // object invalid instead of failing.
            sql.append("select * from objs where rn between 1 and ");
            sql.append(1).append(" order by rn");
            String sqlStr = sql.toString();
            // On z/OS the statement is rewritten by ZDB2Parser before it runs, here and in
            // getNextResults.
            if (DBService.isZOS()) {
            	sqlStr = ZDB2Parser.parseForSqlRN(sqlStr);
        	}

            results = query(sqlStr);
            if (results.next()) {
                buildColumnNameArray( results );
                moreResults = true;
            } else {
            	isValid = false;
            }
        }
        catch (SQLException e) {
        	RMLog.log.exception(this, "setSqlQuery - sqlexception", e);
        	isValid = false;
            throw handleSQLException(e);
        }
		catch (CSMDBException e) {
			RMLog.log.exception(this, "setSqlQuery - csmdbexception", e);
        	isValid = false;
			throw e;
		}
        finally {
			if (results!=null) {
				try { results.close(); } catch (SQLException e) {
					RMLog.log.exception(this, "setSqlQuery - closing ResultSet", e); }
			}

			// The connection stays open only while further batches can still be read.
			if (!isValid) {
				try { close(); } catch (CSMDBException e) {
					RMLog.log.exception(this, "setSqlQuery - closing connection", e); }
			}
        }
    }


    public String[] getColumnNames() {
        return columnNames;
    }

    public boolean hasMoreResults() {
        return moreResults;
    }

    /**
     * Retrieves the next batch of rows.
     * 
     * @return null if no rows were selected, otherwise returns the results of
     *         the query
     */
    public List getNextResults() {
        if ( sqlString==null || !isValid) {
            return null;
        }
            
        ResultSet rs = null;
        List list = new ArrayList();
        moreResults = false;

        try {
        	StringBuffer sql = new StringBuffer();
        	sql.append("with objs as (");
        	sql.append(sqlString);
        	sql.append(") ");
        	sql.append("select * from objs where rn between ");
        	// Example: on the first call startRow is 1 and endRow is 256, so rn 1 to 257 is read;
        	// rows 1 to 256 are returned and row 257 only sets moreResults.
        	sql.append(startRow).append(" and ").append(endRow+1).append(" order by rn");
        	String sqlStr = sql.toString();
        	if (DBService.isZOS()) {
        		sqlStr = ZDB2Parser.parseForSqlRN(sqlStr);
        	}

        	rs = query(sqlStr);

            // numRows tracks the rn of the current row, which assumes rn values arrive
            // contiguously from startRow in ascending order.
            int numRows = startRow-1;
            while (rs.next()) {
                numRows++;
                Object[] obj = buildObjectArray(rs);
                if ( obj != null ) {
                    if (numRows >= endRow+1) {
                        // the extra row past endRow is not returned; it only
                        // signals that more results exist
                        moreResults = true;
                    } else {
                        list.add(obj);
                    }
                }
            }

           // An empty batch ends the paging: the result is null rather than an empty list, and the
           // finally block closes the connection.
           if (list.size() == 0) {
           	moreResults = false;
           	isValid = false;
           	list = null;
           }

           // After the first call startRow becomes 257 and endRow 513.
           startRow = (endRow+1);
           endRow = startRow + HaSyncMassiveQuery.MAX_HA_MASSIVE_QUERY_ROWS;
        }
        catch (SQLException e) {
			RMLog.log.exception(this, "setSqlQuery - sqlexception", e);
			isValid = false;
			list = null;
        }
        catch (CSMDBException e) {
			RMLog.log.exception(this, "setSqlQuery - csmdbexception", e);
			isValid = false;
			list = null;
        }
        finally {
			if (rs!=null) {
				try { rs.close(); } catch (SQLException e) {
					RMLog.log.exception(this, "setSqlQuery - closing ResultSet", e); }
			}

			if (!isValid) {
				try { close(); } catch (CSMDBException e) {
					RMLog.log.exception(this, "setSqlQuery - closing connection", e); }
			}
        }

        return list;
    }

    public int getNumColumns() {
        return numColumns;
    }
    
    private final void buildColumnNameArray(ResultSet rs) throws SQLException {
    	// the last column is the row number added by the query and is skipped
        ResultSetMetaData meta = null;
        try {
        	meta = rs.getMetaData();
            // Subtracting one drops rn, which the base query places after all table columns.
            numColumns = meta.getColumnCount()-1;
            columnNames = new String[numColumns];
            columnTypeNames = new String[numColumns];


            for (int i=0; i < numColumns; i++) {
            	columnNames[i] = meta.getColumnName(i+1);
            	columnTypeNames[i] = meta.getColumnTypeName(i+1);
            }
        } catch (SQLException e) {
            columnNames = null;
            throw e;
        }
    }


    private final Object [] buildObjectArray(ResultSet rs) throws SQLException {
        Object [] obj = null;
        try {
            obj = new Object[numColumns];

            for (int i=0; i < numColumns; i++) {
                obj[i] = rs.getObject(i+1);
                // VARCHAR nulls become an empty string and SMALLINT, INTEGER and BIGINT nulls
                // become Integer 0; other types are logged and stay null.
                if (obj[i] == null){
                    if (columnTypeNames[i].equals("VARCHAR")){
                        obj[i]="";
                    } else if (columnTypeNames[i].equals("SMALLINT")){
                        obj[i]=new Integer(0);
                    } else if (columnTypeNames[i].equals("INTEGER")){
                        obj[i]= new Integer(0);
                    } else if (columnTypeNames[i].equals("BIGINT")){
                        obj[i]= new Integer(0);
                    }
                    else {
            			RMLog.log.error(this, "buildObjectArray", "Column entry is NULL for "+columnTypeNames[i]+": type="+columnTypeNames[i]);
                    }
                } else if (obj[i] instanceof Blob ) {
                	obj[i] = DBUtility.blobToObject( (Blob)obj[i] );
                }
            }
        }
        catch (SQLException e) {
            throw e;
        }

        return obj;
    }

}
