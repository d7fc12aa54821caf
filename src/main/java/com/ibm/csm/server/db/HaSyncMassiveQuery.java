package com.ibm.csm.server.db;

import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.log.RMLog;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries a large number of records from a table page by page. Each row is
 * numbered with row_number() over the given order column; this row number
 * is the last column of the result set and is not returned to the caller.
 */
public class HaSyncMassiveQuery extends DBCmdHandler implements
									IHaSyncMassiveQuery {

	// Maximum number of rows to return in a single recordset
	public static final int MAX_HA_MASSIVE_QUERY_ROWS = 256;

	// Validity indice of object
	private boolean isValid = true;

	// Start and end row of recordset
	private int startRow = 1;
	/**
	 * The row window is inclusive, 1..256. Each page query asks for one extra row to detect
	 * whether more data follows.
	 */
	private int endRow = MAX_HA_MASSIVE_QUERY_ROWS;

	// SQL string to execute, built from massiveTable and
	// massiveTableColName.
	private String sqlString = null;

	// Array that stored the names of all the columns in result set
	private String[] columnNames = null;

	// Array that stores the type names of all the columns in result set
	private String[] columnTypeNames = null;

	// Boolean is set to true if there are more records to return
	private boolean moreResults = false;

	// Number of columns in the result set
	private int numColumns = 0;

	/**
	 * Class constructor
	 * 
	 * @param massiveTable
	 *            Table to query
	 * @param massiveTableColName
	 *            Column to number the rows by
	 */
	public HaSyncMassiveQuery(String massiveTable,
			String massiveTableColName) throws CSMDBException {
		// The query is built and probed here. An empty or unreadable table surfaces as an
		// exception, or as isValid being false.
		try {

			// Build the SQL string to execute
			setSqlQuery(massiveTable, massiveTableColName);
		} catch (CSMDBException cdbex) {
			throw cdbex;
		}
	}

	/**
	 * Sets up the table and column to be used in the query, this also does a
	 * test query, with rn between 1 and 1, to verify the table and column exist
	 * and to determine how many columns are in the table.
	 * 
	 * @param massiveTable
	 *            Table name to use in query
	 * @param massiveTableColName
	 *            SQL string for the key to use in the query
	 */
	private void setSqlQuery(String massiveTable,
							String massiveTableColName) throws CSMDBException {
		// massiveTable and massiveTableColName are concatenated into the SQL text as they are, so
		// they must be plain identifiers.
		this.sqlString = new StringBuffer().append("select t.*, ")
				.append("row_number() over (order by t.").append(
						massiveTableColName).append(
						") as rn from ").append(massiveTable)
				.append(" as t")
				.toString();

		// Read uncommitted while paging through the table
		java.sql.ResultSet rsTmp = null;
		try {
			// Dirty reads avoid lock waits while paging, but the pages may include uncommitted
			// rows or miss rows that change between pages.
			this.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException cdbex) {
			RMLog.log.exception(this, "setSqlQuery - error changing isolation level", cdbex);
			throw cdbex;
		}

		try {
			// Do a test query on one row to see how many columns we have
			rsTmp = this.query(new StringBuffer().
					append("with objs as (").append(this.sqlString).append(") ").
					append("select * from objs where rn between 1 and 1 order by rn").
					toString());
		
			// An empty table leaves the object invalid, and the finally block below closes the
			// connection.
			if (rsTmp.next()) {
				// Build an array of column names
				this.buildColumnNameArray(rsTmp);
				this.moreResults = true;
			}	else {
				this.isValid = false;
			}
		} catch (SQLException se) {
			RMLog.log.exception(this, "setSqlQuery - sqlexception", se);
			this.isValid = false;
			throw handleSQLException(se);
		} catch (CSMDBException cdbex) {
			RMLog.log.exception(this, "setSqlQuery - csmdbexception", cdbex);
			this.isValid = false;
			throw cdbex;
		} finally {
			if (rsTmp != null) {
				try {
					rsTmp.close();
				} catch (SQLException sqlex) {
					RMLog.log.exception(this, "setSqlQuery - closing ResultSet", sqlex);
				}
			}
			
			// An invalid handler releases its connection here, so getNextResults() returns null
			// from then on.
			if (!this.isValid) {
				try {
					this.close();
				} catch (CSMDBException cmex) {
					RMLog.log.exception(this, "setSqlQuery - closing connection", cmex);
				}
			}
		}
	}

	/**
	 * Returns a list of column names
	 * 
	 * @return List of all the column names in the result set
	 */
	public String[] getColumnNames() {
		return this.columnNames;
	}

	/**
	 * Returns the moreResults indicator
	 * 
	 * @return boolean indice, if equal to true then there are more rows to
	 *         retrieve
	 */
	public boolean hasMoreResults() {
		return moreResults;
	}

	/**
	 * Gets a list of objects for the next recordset
	 * 
	 * @return List of object arrays for the next recordset, or null if there
	 *         are no more rows
	 */
	public List getNextResults() {
		// Make sure the other set function has been called
		if ((this.sqlString == null) || !this.isValid) {
			return null;
		}

		// Try to get the next list of records
		ResultSet rs = null;
		List retList = new ArrayList();
		// The flag is reset and only set again if the extra look-ahead row comes back.
		this.moreResults = false;
		try {
			// Do the query with the range of rows we would like
			rs = this.query(new StringBuffer().
					append("with objs as (").append(this.sqlString).append(") ").
					append("select * from objs where rn between ").
					append(this.startRow).append(" and ").
					append(this.endRow+1).append(" order by rn").
					toString());
			
		// Loop while there are still rows to process to clear the list
			int rnPos = this.startRow - 1;
			// rnPos assumes rows come back numbered contiguously from startRow. Example: startRow
			// 1 and endRow 256 query rn 1..257; rows 1-256 are returned, and a 257th row only
			// marks moreResults.
			while (rs.next()) {
				// Increment the row number
				rnPos++;

				Object[] objArray = buildObjectArray(rs);

				if (objArray != null) {
					// If row number is greater than the max we asked for,
					// set moreResults to true
					if (rnPos >= (this.endRow+1)) {
						this.moreResults = true;
					} else {
						// Add entry to list
						retList.add(objArray);
					}
				}
			}

			// If no results were returned, then set indice to false
			if (retList.size() == 0) {
				// An empty page ends the iteration: the object becomes invalid, its connection is
				// closed, and null is returned.
				this.moreResults = false;
				this.isValid = false;
				retList = null;
			}

			// Set up the next recordset
			this.startRow = this.endRow + 1;
			// Example: the first window 1..256 becomes 257..513. The next page starts at the old
			// look-ahead row, so no row is skipped, and every window after the first covers 257
			// rows.
			this.endRow += (MAX_HA_MASSIVE_QUERY_ROWS + 1);
		} catch (SQLException se) {
			RMLog.log.exception(this, "setSqlQuery - sqlexception", se);
			this.isValid = false;
			this.moreResults = false;
			retList = null;
		} catch (CSMDBException cdbex) {
			RMLog.log.exception(this, "setSqlQuery - csmdbexception", cdbex);
			this.isValid = false;
			this.moreResults = false;
			retList = null;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					RMLog.log.exception(this, "setSqlQuery - closing ResultSet", sqlex);
				}
			}
			
			if (!this.isValid) {
				try {
					this.close();
				} catch (CSMDBException cmex) {
					RMLog.log.exception(this, "setSqlQuery - closing connection", cmex);
				}
			}
		}

		return retList;
	}

	/**
	 * Returns the number of columns in the result set.
	 * 
	 * @return Number of columns in result set
	 */
	public int getNumColumns() {
		return this.numColumns;
	}

	/**
	 * Builds the arrays of column names and column type names for the
	 * resultset, leaving out the trailing row number column
	 * 
	 * @param rs
	 *            The result set
	 */
	private final void buildColumnNameArray(ResultSet rs)
			throws SQLException {
		ResultSetMetaData tmprsmd = null;
		try {
			tmprsmd = rs.getMetaData();
			// The row_number() column rn is always last, so it is excluded from the names, the
			// types and the later row arrays.
			this.numColumns = tmprsmd.getColumnCount() - 1;
			this.columnNames = new String[this.numColumns];
			this.columnTypeNames = new String[this.numColumns];
			for (int i = 0; i < this.numColumns; i++) {
				this.columnNames[i] = tmprsmd.getColumnName(i + 1);
				this.columnTypeNames[i] = tmprsmd.getColumnTypeName( i + 1 ); 
			}
		} catch (SQLException sqe) {
			// Clear the column names on failure
			this.columnNames = null;
			throw sqe;
		}
	}

	/**
	 * Returns an array of Objects from the current record in the result set.
	 * 
	 * @param rs
	 *            The result set
	 * @return Array of objects
	 */
	private final Object[] buildObjectArray(ResultSet rs)
			throws SQLException {
		Object obj[] = null;
		try {
			obj = new Object[this.numColumns];

			for (int i = 0; i < this.numColumns; i++) {
				obj[i] = rs.getObject(i + 1);
				// SQL NULL in VARCHAR and integer columns is replaced with "" or Integer 0, so
				// callers cannot tell NULL apart from those values. NULL in other types is logged
				// and left as null.
				if( obj[i] == null )
				{
					if( columnTypeNames[i].equals("VARCHAR") ) 
						obj[i] = "";
					else if( columnTypeNames[i].equals("SMALLINT") )
						obj[i] = new Integer(0);
					else if( columnTypeNames[i].equals("INTEGER") )
						obj[i] = new Integer(0);
					else if( columnTypeNames[i].equals("BIGINT") )
						obj[i] = new Integer(0);
					else
						RMLog.log.error( this, "buildObjectArray", "Column entry is NULL for " + columnNames[i] + ": type=" + columnTypeNames[i]);
				}
				else
					if (obj[i] instanceof Blob) {
						// Blob columns are converted through DBUtility while the result set is
						// still open.
						obj[i] = DBUtility.blobToObject((Blob) obj[i]);
					}
			}
		} catch (SQLException sqe) {
			throw sqe;
		}

		return obj;
	}
}
