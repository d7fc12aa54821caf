package com.ibm.csm.server.db;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DeadlockException;
import com.ibm.csm.server.db.exception.DuplicateKeyException;
import com.ibm.csm.server.db.exception.DuplicateObjectException;
import com.ibm.csm.server.db.exception.NoDBConnectionException;
import com.ibm.csm.server.db.exception.UndefinedObjectException;
import com.ibm.csm.server.db.exception.UnsupportedDatabaseException;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.ha.db.DbTransaction;
import com.ibm.csm.server.ha.db.DbUpdateMsg;
import com.ibm.csm.server.ha.db.SqlStatement;
import com.ibm.csm.server.log.RMLog;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * DBCmdHandler runs SQL requests against the CSM database and passes
 * updates on to the HA manager.
 * <P>
 */
public class DBCmdHandler {

    /**
     * The maximum number of massive query rows at one time.
     */
    public static final int MAX_MASSIVE_QUERY_ROWS = 512;

    /**
     * The connection
     */
    private Connection conn;
    
    /**
     * Any SQL statements for which we need to 
     * notify another CSM Server (HA)
     */
    private final Vector tranSqlStatementList;
    
    /**
     * True if the db connection is in auto-commit mode
     */
    private boolean autoCommit = true;

    /**
     * Last statement opened by query(); it stays open so the caller can read the ResultSet, and
     * close() or finalize() closes it.
     */
    private Statement statement = null;

    /**
     * Initializes the DBCmdHandler.
     * <P>
     */
	public DBCmdHandler() {
		tranSqlStatementList = new Vector(16);
		
        try {
			// Only the first connection is used; if it fails, conn stays null and every later call
			// throws NoDBConnectionException.
			conn = DBService.getConnections()[0];
		} catch (SQLException e) {
			RMLog.log.exception(this, "DBCmdHandler", e);
		}

        try
        {
            // Dirty reads are accepted for this handler; a failure here is logged and does not
            // stop construction.
            setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (Throwable e)
        {
            RMLog.log.exception(this, "DBCmdHandler():setTransactionIsolation", e);
        }
	}
	
	/**
	 * setTransactionIsolation() - sets transaction isolation of the
	 * CSMDB DBCmdHandler
	 * <P>
	 *
	 * @param nIsolationLevel the database isolation mode in which the system wants to run its transactions
	 * @throws CSMDBException on error
	 */
	public final void setTransactionIsolation(int nIsolationLevel) throws CSMDBException
	{
		if (conn == null)
		{
			throw new NoDBConnectionException("There is no connection with the db");
		}

		try {
			conn.setTransactionIsolation(nIsolationLevel);
		} catch (SQLException sqlE) {
			throw handleSQLException(sqlE);
		}
	} // End setTransactionIsolation() 

	/**
	 * Set the auto commit mode of the csm connection
	 * @param autoCommit
	 * @throws CSMDBException
	 */
	public final synchronized void setAutoCommit( boolean autoCommit ) throws CSMDBException
	{
		setConnectionsAutoCommit( autoCommit );
		this.autoCommit = autoCommit;
	}

	/**
	 * Get the auto commit mode of the csm connection
	 * @return the auto commit mode
	 */
	public final synchronized boolean isAutoCommit()
	{
		return (this.autoCommit);
	}
	
	/**
	 * Commits the csm connection
	 */
	public final void commit() throws CSMDBException
	{
		commitConnections();
	}
	
	
	/**
	 * Rolls back the csm connection
	 */
	public final void rollback() throws CSMDBException
	{
		rollbackConnections();
	}
	
	/**
	 * Runs the specified insert, update or delete statement.
	 * <P>
	 *
	 * @param sqlUpdate The SQL statement to run
	 * @return The number of rows affected
	 * @throws com.ibm.csm.server.db.exception.CSMDBException
	 */
	public final int update( String sqlUpdate ) throws CSMDBException
	{
		return update(sqlUpdate, null, true);
	}

	public final int update( String sqlUpdate, Object[] objValues ) throws
		CSMDBException
	{
		return update( sqlUpdate, objValues, true );
	}
	
	/**
	 * With replicate false the statement runs only locally and is never sent to the HA peer.
	 */
	protected final int update( String sqlUpdate, Object[] objValues, boolean replicate ) throws CSMDBException
	{
		if (conn == null)
		{
			throw new NoDBConnectionException("There is no connection with the db");
		}

		HaManager haManager = null;
		if( replicate && ((haManager = CSM.getHaManager()) != null) )
		{
			// When HA has updates disabled, the statement is skipped and 0 is returned as if no
			// rows changed.
			if( !haManager.canLocalProcessUpdates() )
			{
				RMLog.log.warning(this, "update()", "Unable to run SQL update since updates are disabled due to HA: " + sqlUpdate);
				return 0;
			}

			// Only statements that start with lowercase "insert" or "delete" wait for the sync;
			// "INSERT", "UPDATE" and other statements do not.
			if((sqlUpdate.trim().startsWith("insert") || sqlUpdate.trim().startsWith("delete")) && haManager.isSyncing() )
			{
				RMLog.log.info(this, "update():wait", "Waiting for HA sync to complete: " + sqlUpdate);
				haManager.waitForSyncComplete();
				RMLog.log.info(this, "update():done", "HA sync is now complete; process updates: " + sqlUpdate);
			}
		}

		PreparedStatement prpdStmt = null;
		int upcount = -1; // The number of rows updated or deleted

		try {
			prpdStmt = conn.prepareStatement(sqlUpdate);
			setupPreparedStatementInserts(prpdStmt, objValues);
			
			RMLog.log.debug(this, "update()", "Issuing SQL statement: " + sqlUpdate);
			upcount = prpdStmt.executeUpdate();
		} catch (SQLException sqlE) {
			RMLog.log.debug(this, "update()", "SQL exception with SQL statement: " + sqlUpdate);
			throw handleSQLException(sqlE);
		} finally {
			try {
				if (prpdStmt != null) {
					prpdStmt.close();
				}
			} catch (SQLException sqlE) {
			}
		}
		
		// Replication happens only after the local statement succeeds, because a failure throws
		// before this point.
		if( replicate && (haManager != null) && haManager.isActive() )
		{
			// The bound values go with the SQL so the peer can run the identical prepared
			// statement.
			final SqlStatement sqlStatement = new SqlStatement( sqlUpdate, objValues );
			
			// Check if in a transaction
			if( isAutoCommit() )
			{
				// Not in a transaction so instantly send statement
				haManager.sendUpdateDbCmd(new DbUpdateMsg(new SqlStatement[]{ sqlStatement }));
			}
			else
			{
				// Add to cache.  The entire set of statements within a transaction
				// will be sent when the connection.commit() is performed.
				tranSqlStatementList.add(sqlStatement);
			}
		}
		
		return upcount;
	}// End update() 

	/**
	 * Executes the specified statement (ddl, non-query, non-update, etc.)
	 * <P>
	 *
	 * @param sqlStmt the statement to execute
	 * @param objValues the optional values to populate the prepared statement
	 * @return true if the first result is a ResultSet
	 * @throws com.ibm.csm.server.db.exception.CSMDBException
	 */
	protected final boolean execute( String sqlStmt, Object[] objValues ) throws
		CSMDBException
	{
		if (conn == null)
		{
			throw new NoDBConnectionException("There is no connection with the db");
		}

		PreparedStatement prpdStmt = null;

		try {
			prpdStmt = conn.prepareStatement(sqlStmt);
			setupPreparedStatementInserts(prpdStmt, objValues);
			return ( prpdStmt.execute() );
		} catch (SQLException sqlE) {
			RMLog.log.debug(this, "execute()", "SQL exception with SQL statement: " + sqlStmt);
			throw handleSQLException(sqlE);
		} finally {
			try {
				if (prpdStmt != null) {
					prpdStmt.close();
				}
			} catch (SQLException sqlE) {
			}
		}
	}// End execute
	
	/**
	 * Runs the given query.
	 * <BR>The caller has to handle any exceptions that are thrown from this
	 * method.
	 * <P>
	 * 
	 * @param sqlQuery
	 *            The query to run
	 * @return The ResultSet of the query
	 * @throws com.ibm.csm.server.db.exception.CSMDBException
	 */
	public final ResultSet query( String sqlQuery ) throws CSMDBException
	{
		return query( sqlQuery, null );
	}

	/**
	 * Runs the given query with the given values.
	 * <BR>The caller has to handle any exceptions that are thrown from this
	 * method.
	 * <P>
	 *
	 * @param sqlQuery The query to run
	 * @param initializers the array of objects needed by the query
	 * @return The ResultSet of the query
	 * @throws com.ibm.csm.server.db.exception.CSMDBException
	 */
	public final ResultSet query( String sqlQuery, Object[] initializers ) throws
		CSMDBException
	{
		if (conn == null)
		{
			throw new NoDBConnectionException("There is no connection with the db");
		}

		ResultSet rs = null;
		String query;
		PreparedStatement prpdStmt = null;

		try
		{
			query = sqlQuery;
			// The statement is not closed here, since closing it would close the returned
			// ResultSet; only the latest one is kept for close().
			prpdStmt = conn.prepareStatement(query);
			setupPreparedStatementInserts(prpdStmt, initializers);
			rs = prpdStmt.executeQuery();
			statement = prpdStmt;
		}
		catch (SQLException sqlE)
		{
			if (prpdStmt != null) {
				try {
					prpdStmt.close();
				} catch (SQLException closeE) {
				}
			}
			if (RMLog.log.isDebug())
			{
				RMLog.log.debug(this, "query(String,Object[])", (new StringBuffer(
					"SQL Query: ").append(sqlQuery).append(", obj.length=").append(
					(initializers != null ? Integer.toString(initializers.length) :
					 "null"))).toString());
			}
			throw handleSQLException(sqlE);
		}

		return rs;
	}// End query() 

	/**
	 * Performs a massive query.
	 * 
	 * A massive query is a method of database access that is completed with multiple queries to
	 * keep the amount of data per query to a reasonable size.  Basically the massive query breaks
	 * up a large query into pieces based on a pre-set number of rows (512 by default).
	 * 
	 * The massive query is implemented as a wrapper around the sqlQuery passed in.
	 * 
	 * @param sqlQuery - the original query to wrap & perform
	 * @param buildHelper - helper who knows how to build an object out of a ResultSet
	 * @return List of Objects returned from performing- may be empty
	 * @throws CSMDBException on a database error
	 */
	public final List massiveQuery(String sqlQuery, IMassiveQueryHelper buildHelper)
	  throws CSMDBException
	{
		return massiveQuery(sqlQuery, buildHelper, null);
	}
	
	/**
	 * Removes the row_number column from the sql query
	 * @param sqlQuery
	 * @return the query without the row_number column
	 */
	public static String removeRowNumberFromSQL(String sqlQuery)
	{
		// Removes the first comma up to the last "rn" preceded by whitespace on that line, meaning
		// the row_number() column and its alias.
		return sqlQuery.replaceFirst(",\\s*row_number().*\\s+rn", "");
	}
	
	/**
	 * Performs a massive query.
	 * 
	 * A massive query is a method of database access that is completed with multiple queries to
	 * keep the amount of data per query to a reasonable size.  Basically the massive query breaks
	 * up a large query into pieces based on a pre-set number of rows (512 by default).
	 * 
	 * The massive query is implemented as a wrapper around the sqlQuery passed in.
	 * 
	 * @param sqlQuery - the original query to wrap & perform
	 * @param buildHelper - helper who knows how to build an object out of a ResultSet
	 * @param initializers - optional values passed in with the prepared statement
	 * @return List of Objects returned from performing- may be empty
	 * @throws CSMDBException on a database error
	 */
	public final List massiveQuery(String sqlQuery, IMassiveQueryHelper buildHelper, Object[] initializers)
	  throws CSMDBException
	{
		final String METHOD_NAME = "massiveQuery()";
		final String THREW_SQLEXAMPLE = "SQL exception with SQL statement: ";
		final String SQLEXC_MSG = "massiveQuery() - SQLException";
		final String RESULTSET_CLOSE_EXEC = "massiveQuery() - ResultSet.close()";
		final String RESULTSET_CLOSE_EXEC2 = "massiveQuery() - finally - ResultSet.close()";

		if( RMLog.log.isDebug() )
		{
			RMLog.log.entry(this, METHOD_NAME, "Entering with sqlQuery: " + sqlQuery);
		}

		List list = new ArrayList();

		// Rows are numbered from 1, so the first window is rows 1 to 512.
		int rowStart = 1;
		int rowEnd = rowStart + MAX_MASSIVE_QUERY_ROWS - 1;
		int nRowsReturned = 1;
		StringBuffer wrappedSqlQuery = null;
		ResultSet rs = null;
		Object obj = null;
		
		try {
			// Databases other than DB2 are read in one pass with the row number column removed, so
			// the query must still be valid without it.
			if (!DBService.isDB2() ) {
				String newQuery = removeRowNumberFromSQL(sqlQuery);
				rs = query( newQuery, initializers );
				while( rs.next() )
				{
					obj = buildHelper.buildObject(rs);
					if( obj != null )
					{
						list.add(obj);
					}
				}
				if (rs != null) {
					try {
						Statement rsStmt = rs.getStatement();
						rs.close();
						if (rsStmt != null) {
							rsStmt.close();
						}
					} catch (SQLException sqle) {
						RMLog.log.exception(this, RESULTSET_CLOSE_EXEC, sqle);
					}
				}
			} else { 
				// Keep going until all calls return 0 rows
				while (nRowsReturned != 0) {
					wrappedSqlQuery = new StringBuffer("with objs as (");
					wrappedSqlQuery.append(sqlQuery);
					// The caller's query must expose a row number column named rn; the outer
					// select pages on it.
					wrappedSqlQuery.append(") select * from objs where rn between ").
					append(rowStart).append(" and ").append(rowEnd).append(" order by rn");
					String realQuery = wrappedSqlQuery.toString();
					if ( DBService.isZOS() ) {
						realQuery = ZDB2Parser.parseForSqlRN(realQuery);
					}
					rs = query( realQuery, initializers );
					// Counts rows read, not objects built, so a window whose rows all build to
					// null still continues the loop.
					nRowsReturned = 0;
					if( rs == null ) {
						return list;
					}
					while( rs.next() ) {
						nRowsReturned++;
						obj = buildHelper.buildObject(rs);
						if( obj != null ) {
							list.add(obj);
						}
					}
					// The next window starts after the previous end, but the end grows by 513:
					// rows 1 to 512, then 513 to 1025, then 1026 to 1538.
					rowStart = rowEnd + 1;
					rowEnd = rowEnd + MAX_MASSIVE_QUERY_ROWS + 1;
					if (rs != null) {
						try {
							Statement rsStmt = rs.getStatement();
							rs.close();
							if (rsStmt != null) {
								rsStmt.close();
							}
						} catch (SQLException sqle) {
							RMLog.log.exception(this, RESULTSET_CLOSE_EXEC, sqle);
						}
					}
				}
			}
		} catch( SQLException sqlE ) {
			RMLog.log.debug(this, METHOD_NAME, THREW_SQLEXAMPLE + sqlQuery);
			RMLog.log.exception( this, SQLEXC_MSG, sqlE );
			throw handleSQLException(sqlE);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqle) {
					RMLog.log.exception(this, RESULTSET_CLOSE_EXEC2, sqle);
				}
			}
		}
		
		if( RMLog.log.isDebug() )
		{
			RMLog.log.exit(this, METHOD_NAME, "Exiting with " + list.size() + " objects");
		}
		
		return list;
	}

	/**
	 * Puts the objects in the specified object array into the prepared statement.
	 * <P>
	 *
	 * @param pStmt The placeholder into which the objects should be inserted
	 * @param obj The objects to insert into the object placeholder
	 * @throws SQLException
	 */
	private final void setupPreparedStatementInserts(PreparedStatement pStmt, Object[] obj) throws
		SQLException
	{
		// Parameter indexes are 1-based, so obj[0] binds to the first "?".
		if (obj != null)
		{
			for (int i = 0; i < obj.length; i++)
			{
				// Order matters: String, Integer, Long and Timestamp are all Serializable and
				// would otherwise be stored as bytes.
				if (obj[i] instanceof Integer) {
					pStmt.setInt(i + 1, ( (Integer) (obj[i])).intValue());
				}
				else if (obj[i] instanceof String) {
					pStmt.setString(i + 1, (String) (obj[i]));
				}
				else if (obj[i] instanceof Timestamp) {
					pStmt.setTimestamp(i + 1, (Timestamp) (obj[i]));
				}
				else if (obj[i] instanceof java.sql.Date) {
					pStmt.setDate(i + 1, (java.sql.Date) (obj[i]));
				}
				else if (obj[i] instanceof Long) {
					pStmt.setLong(i + 1, ( (Long) (obj[i])).longValue());
				}
				else if (obj[i] instanceof Serializable) {
					// Any other Serializable value is bound as its serialized byte form.
					pStmt.setBytes(i + 1, DBUtility.objectToByteArray(obj[i]));
				}
				else if (obj[i] == null) {
					throw new NullPointerException("obj[" + i + "] is null");
				}
				else {
					throw new UnsupportedOperationException("obj[" + i + "] is an invalid class type of " +
						obj[i].getClass().getName());
				}
			}
		}
	}

	/**
	 * Closes the connection to the csm database
	 * <P>
	 */
	public final void close() throws CSMDBException
	{
		// Statements also have to be closed
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException sqle) {
			}
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException sqle) {
				throw handleSQLException(sqle);
			}
		}
		
		// Statements not yet committed are dropped and never reach the HA peer.
		if( !tranSqlStatementList.isEmpty() )
		{
			tranSqlStatementList.clear();
		}
	}// End close() 


	/**
	 * Tidy up anything not done before destruction. This "paranoia" might be
	 * useful because the object could have been created long ago, used many
	 * times (connection not reclaimed), and during other calls to service calls
	 * there could have been exceptions that caused connections to be skipped
	 * and not closed.
	 * <P>
	 *
	 * @throws Throwable
	 */
	protected final void finalize() throws Throwable
	{
		super.finalize();

		if (statement != null) {
			try {
				statement.close();
			} catch (Exception ex) {
			}
		}
		try {
			if (conn != null) {
				if (!conn.isClosed())
				{
					RMLog.log.warning(this, "finalize", "Connection was not closed.");
				}
				conn.close();
			}
		} catch (Exception ex) {
		}

	} // End finalize()


	/* ==========================================================
	 * BEGIN: PRIVATE METHODS
	 */

	/**
	 * Sets the specified auto commit value on the connection
	 * <P>
	 *
	 * @param isAutoCommit The autoCommit value
	 * @throws CSMDBException if some error occurs
	 */
	private final void setConnectionsAutoCommit(boolean isAutoCommit)
		throws CSMDBException
	{
		if (this.conn == null)
		{
			throw new NoDBConnectionException("There is no connection with the db");
		}
		
		try {
			this.conn.setAutoCommit(isAutoCommit);	
		} catch (SQLException sqlE) {
			throw handleSQLException(sqlE);
		}
    }// End setConnectionsAutoCommit() 	
    
	/**
	 * commitConnections() Commits the changes done on the connection and, when not in
	 * 	auto-commit mode, sends the cached statements to the HA manager.
	 */
	private final void commitConnections() throws CSMDBException
	{		
		if (this.conn == null)
		{
			throw new NoDBConnectionException("There is no connection with the db");
		}
		
		try {
			this.conn.commit();	
		} catch (SQLException sqlE) {
			throw handleSQLException(sqlE);
		}
		
		// In auto-commit mode each statement was already sent by update(), so there is nothing
		// cached to send.
		if( !isAutoCommit() )
		{
			// If not in autocommit mode then send the statements 
			// to the other CSM Servers.  HA.
			SqlStatement[] sqlStatements = null;
			
			// The list is copied and cleared under its own lock, so a statement added while
			// sending goes into the next transaction.
			synchronized( tranSqlStatementList )
			{
				final int size = tranSqlStatementList.size();
				if( size == 0 )
				{
					return;
				}
				
				sqlStatements = (SqlStatement[])tranSqlStatementList.toArray( new SqlStatement[ size ] );
				tranSqlStatementList.clear();
			}
			
			// With no HA manager the cached statements have already been cleared, so they are
			// dropped.
			HaManager haManager = CSM.getHaManager();
			if( haManager != null )
			{
				DbUpdateMsg dbUpMsg = new DbUpdateMsg(sqlStatements);
				
				DbTransaction dbTransaction = new DbTransaction(new DbUpdateMsg[]{ dbUpMsg });
				
				haManager.sendUpdateDbCmd(dbTransaction);
			}
		}
    }
    
	/**
	 * rollbackConnections() Aborts the operations done on a connection and releases 
	 * 	any lock allowing other transactions to access the data.
	 */
	private final void rollbackConnections() throws CSMDBException
	{		
		if (this.conn == null)
		{
			throw new NoDBConnectionException("There is no connection with the db");
		}
		
		try {
			this.conn.rollback();	
		} catch (SQLException sqlE) {
			throw handleSQLException(sqlE);
		}
		
		// In auto-commit mode the statements were already sent and cannot be recalled.
		if( !isAutoCommit() )
		{
			// If not in autocommit mode then discard the statements
			// cached for the other CSM Servers.  HA.
			tranSqlStatementList.clear();
		}
    }
	
    /**
     * Translates a SQLException into the associated CSMDBException.
     * <P>
     * 
     * @param e
     *            The SQLException to be translated
     * @return The CSMDBException translated from the SQLException
     */
    protected final static CSMDBException handleSQLException(SQLException e)
    {
        // Always returns an exception and never throws it, so callers write "throw
        // handleSQLException(e)".
        if (e == null)
        {
            return (new UnsupportedDatabaseException("The SQLException was null"));
        }

        if (e.getSQLState() != null) 
        {
            RMLog.log.debug("handleSQLException", "handleSQLException", "SQLState = " + e.getSQLState());
            
            if (e.getSQLState().equalsIgnoreCase("23505")) // PK Unique Constraint
                                                    // violation
            {
                return (new DuplicateKeyException(e.getMessage(), e));
            } 
            else if (e.getSQLState().equalsIgnoreCase("42710")) // Duplicate
                                                          // object
            {
                return (new DuplicateObjectException(e.getMessage(), e));
            } 
            else if (e.getSQLState().equalsIgnoreCase("42704") || e.getSQLState().equalsIgnoreCase("42S02")
                    || e.getSQLState().equalsIgnoreCase("42X05")) // Table
                                                                                      // doesn't
                                                                                      // exist
            {
                RMLog.log.exception("handleSQLException", "handleSQLException", e);
                return (new UndefinedObjectException(e.getMessage(), e));
            }
            // The following SQL states are reported as deadlocks
            else if (e.getSQLState().equalsIgnoreCase("40001"))
            {
                RMLog.log.exception("handleSQLException", "handleSQLException", e);
                return (new DeadlockException(e.getMessage(), e));
            }
            // SQLState Class 57: Resource Not Available or Operator Intervention
            else if (e.getSQLState().equalsIgnoreCase("57033"))
            {
                RMLog.log.exception("handleSQLException", "handleSQLException", e);
                return (new DeadlockException(e.getMessage(), e));
            }
            // SQLState 40XL1: Could be a cursor lock or lock timeout.
            else if (e.getSQLState().equalsIgnoreCase("40XL1"))
            {
                RMLog.log.exception("handleSQLException", "handleSQLException", e);
                return (new DeadlockException(e.getMessage(), e));
            }
            else
            {
                RMLog.log.debug("handleSQLException", "handleSQLException", "Unsupported SQL State: " + e.getSQLState() );
            }
        }
        
        RMLog.log.exception("handleSQLException", "handleSQLException", e);
        
        return (new UnsupportedDatabaseException(e));
    }// End handleSQLException()
}
