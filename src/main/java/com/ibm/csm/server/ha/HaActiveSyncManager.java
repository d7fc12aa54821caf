package com.ibm.csm.server.ha;

import com.ibm.csm.server.db.DBService;
import com.ibm.csm.server.db.HaSyncMassiveQuery;
import com.ibm.csm.server.db.HaSyncMassiveQuery_NonDB2;
import com.ibm.csm.server.db.IHaSyncMassiveQuery;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.ha.db.DbSyncMsg;
import com.ibm.csm.server.ha.db.SqlStatement;
import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;
import com.ibm.csm.server.log.RMLog;

import java.util.Iterator;
import java.util.List;

/**
 * The synchronization manager takes the server it is attached to and starts synchronizing all of the data.
 */
final class HaActiveSyncManager extends HaSyncManager {
	/**
	 * The constructor - just pass through to HaSyncManager
	 * @param manager The manager that this synchronization will belong to.
	 */
	public HaActiveSyncManager( HaManager manager ) {
		super( manager ) ;
	}
	
	/**
	 * Runs the full table-by-table copy to the standby. It holds syncOnThis for the whole run, so
	 * failSynchronization waits until it ends.
	 */
	public final void startSynchronization() { 
		RMLog.log.entry( this, "startSynchronization()" ) ;
		
        // for querying the db.
        IHaSyncMassiveQuery q = null ;
        DbSyncMsg dbSyncMsg = null ;
        
        // reset the interupt variables
        synchronized ( this ) {
        	failSyncCalledAlready = false ;
        	stopSync = false ;
        }
        // sync all of the data requested by this server.
        synchronized ( syncOnThis ) {        	
            try {
            	haManager.haSyncPending() ;
            	haManager.haSyncStart() ;
            	
            	for(int i = 0; i < dbTables.length; ++i) {
            		// check to see if we've been interupted
            		synchronized ( this ) {
                    	// Stop requests are checked before each table and before each batch.
                    	// Returning from here skips both haSyncComplete and haSyncFailed; the
                    	// failing side reports instead.
                    	if ( stopSync ) {
	               		   	RMLog.log.debug( this, "startSynchronization",
	               		   		"Told to stop sync, returning; (1) at index " + i ) ;
	               		   	return ;
                    	}
            		}

            		// mark the db table as sync pending
            		haManager.haSyncTableStart( dbTables[i].fullTableName ) ;
            		
            		// Which query class is used depends on the database type. Both expose the same
            		// interface.
            		if ( DBService.isDB2() ) {
            			q = new HaSyncMassiveQuery( dbTables[i].fullTableName, dbTables[i].indexColumn ) ;
            		} else {
            			q = new HaSyncMassiveQuery_NonDB2( dbTables[i].fullTableName, dbTables[i].indexColumn ) ;
            		}
            		
            		try {
             	   		// starting for a table here
            			
            			String s = formatSqlInsertString( dbTables[i].fullTableName, q.getColumnNames() ) ;	
            					
             	   		// With no column names, s stays null, and the rows are still passed to
             	   		// formatDbSyncMsg with a null statement.
             	   		if ( s == null ) {
            				RMLog.log.warning( this, "startSynchronization()", "There were no rows found for the table: "
            	        			+ dbTables[i].fullTableName ) ;
            			}
   
            			while ( q.hasMoreResults() ) {
            				
            				dbSyncMsg = formatDbSyncMsg( q.getNextResults(), dbTables[i].fullTableName, s ) ;

            				// go synchronization failure and return if trouble data'ing
            			    if ( dbSyncMsg == null ) {
                				RMLog.log.error( this, "startSynchronization()", "Error synchronizing table: "
                        			+ dbTables[i].fullTableName ) ;
                				
                				// tell manager we failed
                				haManager.haSyncFailed( new HaSyncFailureMsg( true, 17 ) ) ;
                				
                				return ;
                			}
            			    
               		   		// check to see if we've been interupted
               	         	synchronized ( this ) {
                        		if ( stopSync ) {
                		   			RMLog.log.debug( this, "startSynchronization",
                		   				"Told to stop sync, returning; (2) at index " + i ) ;
                		   			return ;
                        		}
               	         	}
            			    
            				// and send the message
            				haManager.sendSyncDbCmd( dbSyncMsg ) ;  
            			}
           				// tell the ha manager we're done for a single table
           				haManager.haSyncTableComplete( dbTables[i].fullTableName ) ;
            		} catch ( Throwable e ) {
            			// Rethrows so the outer handlers can map the error to a reason code. The
            			// finally block closes the query first.
            			throw( e.fillInStackTrace() ) ;
            		} finally {
            			// close the query when done with the table
            			if ( ( q != null ) ) {
            				try {
            					q.close() ;
            				} catch ( CSMDBException dhe ) {
                              	   RMLog.log.exception( this, "startSynchronization:close:1", dhe ) ;
                    		}
            			}
            		}		
            	}
            	
            	// send the heartbeat setting to the standby
            	if ( ! SessionDBCmdHandler.redoHeartbeatSetting() ) {
               	   	RMLog.log.error( this, "startSynchronization()", 
               	   		"Error sending the heartbeat setting to the standby" ) ;
            		haManager.haSyncFailed( new HaSyncFailureMsg( true, 24 ) ) ;
            	   	return ;
            	}
            	
            	// success - tell the ha manager the data is ready
            	haManager.haSyncComplete() ;
            } catch ( CSMDBException dhe ) {
            	// Database errors map to reason 17; any other error maps to reason 23.
            	haManager.haSyncFailed( new HaSyncFailureMsg( true, 17 ) ) ;
        	} catch ( Throwable e ) {
               	RMLog.log.exception( this, "startSynchronization", e ) ;
            	haManager.haSyncFailed( new HaSyncFailureMsg( true, 23 ) ) ;
            } finally {
            	// close the query
        		if ( ( q != null ) ) {
        			try {
        				q.close() ;
        			} catch ( CSMDBException dhe ) {
                      	RMLog.log.exception( this, "startSynchronization:close:2", dhe ) ;
            		}
        		}
            }
        }
            	
        RMLog.log.exit( this, "startSynchronization()" ) ;
	}

	public final void synchronizationCompleted() {
		// do nothing - the active is always ready
	}

	/**
	 * Formats the sql query into sql insert statement
	 * @param fullTableName
	 * @param columnNames
	 * @return the insert statement, or null if there are no column names
	 */
	private final String formatSqlInsertString( String fullTableName, String [] columnNames ) {
		if ( columnNames == null ) {
			return null ;
		}
		
		// Builds INSERT INTO T (a,b,c)  VALUES( ?, ?, ?). There is one placeholder per column, and
		// the last one closes the parenthesis.
		StringBuffer sqlSb = new StringBuffer( 256 ) ;
		StringBuffer sqlValues = new StringBuffer( " VALUES(" ) ;

		sqlSb.append( "INSERT INTO " )
			 .append( fullTableName )
			 .append( " (" ) ;
		
		// The last column is appended separately, without a trailing comma. An empty array would
		// index -1 and throw.
		for( int i = 0 ; i < columnNames.length - 1 ; ++i ) {
			sqlSb.append( columnNames[i] ).append( "," ) ;
			sqlValues.append( " ?," ) ;
		}
		sqlValues.append( " ?)" ) ;
		sqlSb.append( columnNames[ columnNames.length - 1 ] ).append( ") " )
			 .append( sqlValues ) ;

        RMLog.log.debug( this, "synchronizeTable", sqlSb.toString() ) ;

		return sqlSb.toString() ;
	}

	private final DbSyncMsg formatDbSyncMsg( List data, String fullTableName, String sql ) {
		// check for no data
		if ( data == null ) {
			return null ;
		} 	

		// create sql statements array
		SqlStatement [] sqles = new SqlStatement[ data.size() ] ;
		
		Iterator it = data.listIterator() ;
		
		// now create all the sql statements, one per row
		int i = 0 ;
		while( it.hasNext() ) {
			sqles[ i++ ] = new SqlStatement( sql, (Object[])it.next() ) ;
		}

		return new DbSyncMsg( fullTableName, sqles ) ;
	}

	/**
	 * The synchronization failed so the synchronization manager will send the failure command to
	 * the manager. Only the first call after a synchronization start has an effect; it also stops
	 * a running synchronization.
	 * @param syncFailureMsg The failure message.
	 */
 	public final void failSynchronization( HaSyncFailureMsg syncFailureMsg ) {
   		RMLog.log.entry( this, "failSynchronization()" ) ;	

		// exit if failure already called
		synchronized ( this ) {
			// Only the first failure is reported until the next start resets the flag.
			if ( failSyncCalledAlready ) {
				return ;
			}
			failSyncCalledAlready = true ;
			// also tell sync process to stop
			stopSync = true ;
		}
		
		// wait for a running synchronization to finish before reporting the failure
        RMLog.log.debug( this, "failSynchronization", "synchronizing on syncOnThis" ) ;
		// Blocks until a running sync gives up syncOnThis, so the failure is reported after the
		// sync loop has exited.
		synchronized ( syncOnThis ) {
	        RMLog.log.debug( this, "failSynchronization", "calling haSyncFailed()" ) ;
			haManager.haSyncFailed( syncFailureMsg ) ;								
		}
		
		RMLog.log.exit( this, "startSynchronization()" ) ;
	}
}
