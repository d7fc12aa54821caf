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

/* This class runs a massive data query for HA synchronisation,
 * returning the results in blocks of rows
 */ 
public class HaSyncMassiveQuery_NonDB2 extends DBCmdHandler implements IHaSyncMassiveQuery {
   

    /* max number of rows retrieved by one call to getNextResults
     */
    public static final int MAX_HA_MASSIVE_QUERY_ROWS = 256;
 
    // general fields
    private boolean isValid = true;        // is query valid
    /**
     * Set by the query run in the constructor and read block by block in getNextResults; it stays
     * positioned on the first unread row between calls.
     */
    private ResultSet resultSet = null;    // holds result set
    // internal state
    private String[] columnNames = null;   // column names
    /**
     * Filled in parallel with columnNames, one type name per column, and used to pick a default
     * value when a column is NULL.
     */
    private String[] columnTypeNames = null; //column type names
    /**
     * True only after the first row is read; it goes false once resultSet.next() returns false.
     */
    private boolean moreResults = false;  // are there more results
    private int numColumns = 0;            // number of columns returned

    /*
     * constructs the query and runs it
     * 
     * @param  selectQuery what to select from - appended to "select * from "
     * @param  from        not used
     * @throws CSMDBException if there is an error running the query
     */
    public HaSyncMassiveQuery_NonDB2(String selectQuery, String from) throws CSMDBException {
        try {
            // Any failure here has already closed the result set and the transaction before the
            // exception reaches the caller.
            setSqlQuery(selectQuery, from);
        } catch (CSMDBException e) {
            throw e;
        }
    }

    /*
     * set up sql query and return first results: 
     *          "select * from " + query
     * Remember to call close() method if you don't get to the end - 
     *    this will mean calling getNextResults() till no more results
     *    are required
     *
     * @param query   what to select from - eg: "table where col1=val"
     * @param from    not used
     * @throws CSMDBException
     */
    private void setSqlQuery(String query, String from) throws CSMDBException {
       
        // create sql query
        StringBuffer sql = new StringBuffer("select * from ").append(query);

        // set ISOLATION to read uncommitted
        try {
            // Changing the isolation level has to happen before the query runs so that the select
            // reads uncommitted rows.
            setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException e) {
            RMLog.log.exception(this, "setSqlQuery - error changing isolation level", e);
            throw e;
        }

        try {
        
            // query
            resultSet = query(sql.toString());
            
            // get first result if any from rows - if one is retrieved set moreResults and 
            // create the column name array
            if(resultSet.next()) {
               // Metadata is read only when at least one row exists, so on an empty result
               // columnNames stays null and numColumns stays 0.
               buildColumnNameArray(resultSet);                
               moreResults = true;
            } else {
               // An empty result makes the query invalid, so getNextResults returns null rather
               // than an empty list.
               isValid = false;
               try {
                  resultSet.close();
               } catch (SQLException ex) {
                  RMLog.log.exception(this, "setSqlQuery - closing ResultSet", ex);
               }
               try {
                  close();
               } catch (CSMDBException ex) {
                  RMLog.log.exception(this, "setSqlQuery - closing connection", ex);
               }
            }

        } catch (SQLException e) {
            RMLog.log.exception(this, "setSqlQuery - sqlexception", e);
            isValid = false;
            // trap db2 level error
            if(resultSet != null) {
                try {
                   resultSet.close();
                } catch (SQLException ex) {
                  RMLog.log.exception(this, "setSqlQuery - closing ResultSet", ex);
                }
            }
            // close transaction
            try {
              // The transaction is closed here because the caller gets no object to close when the
              // constructor throws.
              close();
            } catch (CSMDBException ex) {
              RMLog.log.exception(this, "setSqlQuery - closing connection", ex);
            }
            // The raw SQLException is converted before being rethrown, so callers only see
            // CSMDBException types.
            throw handleSQLException(e);
        } catch (CSMDBException e) {
            RMLog.log.exception(this, "setSqlQuery - csmdbexception", e);
            isValid = false;
            // trap RM level error
            if(resultSet != null) {
                try {
                   resultSet.close();
                } catch (SQLException ex) {
                  RMLog.log.exception(this, "setSqlQuery - closing ResultSet", ex);
                }
            }
            // close transaction
            try {
              close();
            } catch (CSMDBException ex) {
              RMLog.log.exception(this, "setSqlQuery - closing connection", ex);
            }
            throw e;
        }
        
    }

    /*
     * return column names of the retrieved information
     *
     * @return String[] list of result column names
     */
   public String[] getColumnNames() {
      return columnNames;
   }

   /*
    * return whether blocks of results remain in the database
    *
    * @return boolean true if more blocks exist
    */
   public boolean hasMoreResults() {
      return moreResults;
   }

   /* 
    * return the next block of results; the result set and transaction
    * are closed once no more results remain or on error
    *
    * @return List  list of Object[], or null if the query is not valid
    */
   public List getNextResults() {
      // Once the query has ended or failed, every later call returns null.
      if (resultSet == null || !isValid) {
         return null;
      } else {
         List list = new ArrayList();

	 // go from row to row for MAX_HA_MASSIVE_QUERY_ROWS rows
	 try {
	     // The loop starts on a row that is already current: the first row fetched in setSqlQuery,
	     // or the row fetched by next() at the end of the previous block.
	     boolean resultsRemaining = true;  /* false once the result set is exhausted */
	     int counter = 0;                 /* number of results - limit
						 of MAX_HA_MASSIVE_QUERY_ROWS */
	     int maxRows = 255;             /* last counter value allowed, giving
				       	       MAX_HA_MASSIVE_QUERY_ROWS rows */
	     /* while results are available */
	     while(resultsRemaining && counter <= maxRows) {
       	         // retrieve columns from the table 
	         Object[] obj = buildObjectArray(resultSet);
	         list.add(obj);
	         // Advancing after the row is copied leaves the cursor on the first row of the next
	         // block. If this call returns false, that block is empty.
	         resultsRemaining = resultSet.next();
	         counter++;
	     }
	     
	     // A block that ends exactly at 256 rows leaves moreResults true when the last next()
	     // returned true.
	     if (!resultsRemaining) {
	        moreResults = false;
	     }
	 } catch (SQLException e) {
	        RMLog.log.exception(this, "setSqlQuery - sqlexception", e);
       	        // After a failure, the rows already collected are still returned, and the cleanup
       	        // in finally then runs.
       	        isValid = false;
	 } finally {
	    // The result set and transaction are released as soon as the data runs out, so callers
	    // that read to the end do not need to call close().
	    if (!isValid || !moreResults) {
	       // close runtime result set
            if(resultSet != null) {
                try {
                   resultSet.close();
                } catch (SQLException ex) {
                  RMLog.log.exception(this, "setSqlQuery - closing ResultSet", ex);
                }
            }
            // close transaction only if there are no more results
            try {
              close();
            } catch (CSMDBException ex) {
              RMLog.log.exception(this, "setSqlQuery - closing connection", ex);
            }
	    }
	 }

         return list;
      }
   }

   /**
    * return number of columns in each result
    *
    * @return int number of columns
    */
  public int getNumColumns() {
     return numColumns;
  }

  /**
   * builds column name array
   *
   * @param resultSet - result set
   */
  private final void buildColumnNameArray(ResultSet resultSet)  throws SQLException {
     ResultSetMetaData rsmd = null;

     try {
        // retrieve meta data
        rsmd = resultSet.getMetaData();

        // store column names and column type names 
        numColumns = rsmd.getColumnCount();
        columnNames = new String[numColumns];
	columnTypeNames = new String[numColumns];

        for(int count=0;count < numColumns;count++) {
            // JDBC column indexes start at 1, so array slot i holds column i+1.
            columnNames[count] = rsmd.getColumnName(count+1);
	    columnTypeNames[count] = rsmd.getColumnTypeName(count+1);
        }
     } catch (SQLException e) {
        // Only columnNames is reset. numColumns and columnTypeNames may already have been assigned
        // at this point.
        columnNames = null;
        throw e;
     }
  }


  /**
   * builds object array
   *
   * @param resultSet - result set
   * @return Object[] - object array
   */
  private final Object[] buildObjectArray(ResultSet resultSet)  throws SQLException {
     Object[] row = null;

     try {
       row = new Object[numColumns];
       for(int count=0;count < numColumns;count++) {
            row[count] = resultSet.getObject(count+1);
	    // A NULL in a VARCHAR column becomes "", and a NULL in any of the integer types becomes
	    // Integer 0. NULLs of any other type are logged and stay null.
	    if(row[count] == null) {
	      if(columnTypeNames[count].equals("VARCHAR")) {
		row[count] = "";
	      } else if(columnTypeNames[count].equals("SMALLINT")) {
		 row[count] = new Integer(0);
	      } else if(columnTypeNames[count].equals("INTEGER")) {
		 row[count] = new Integer(0);
	      } else if(columnTypeNames[count].equals("BIGINT")) {
		 // BIGINT NULLs also get an Integer, not a Long, so non-null values of the same column may
		 // have a different type.
		 row[count] = new Integer(0);
	      } else {
		 RMLog.log.error(this, "buildObjectArray", "Column entry is NULL for " + columnNames[count] +
				 ": type=" + columnTypeNames[count]);
	      }
	    } else if(row[count] instanceof Blob) {
	      // Blob values are converted while the row is current, because a Blob can depend on the
	      // open cursor.
	      row[count] = DBUtility.blobToObject((Blob) row[count]);
	    }
	
       }
     } catch (SQLException e) {
        throw e;
     }
     return row;
  }
}
