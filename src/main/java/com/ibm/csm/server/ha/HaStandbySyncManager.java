package com.ibm.csm.server.ha;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.DBCmdFileParser;
import com.ibm.csm.server.db.HaDBCmdHandler;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DuplicateObjectException;
import com.ibm.csm.server.db.exception.UndefinedObjectException;
import com.ibm.csm.server.ha.db.SqlStatement;
import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;
import com.ibm.csm.server.log.RMLog;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that handles the synchronization between the active and standby RM server on the standby side.
 * <br>The database tables in the HA database will be backed up and the following actions will be done:
 * <br>   1- Rename the current tables into appended table names (ex. table ELEMENTS will be renamed to ELEMENTS_bak),
 * or move their data into the existing backup tables
 * <br>   2- Create the new table structures
 * <br>   3- Initiate the database synchronization; (progress is recorded in a property setting)
 * <br>   4- Synchronization is started and the active RM server is notified that the updates can start; (progress is recorded
 * in a property setting)
 * <br>   5- Synchronization updates are completed; (progress is recorded in a property setting)
 * <br>
 * <br>If a failure occurs during synchronization or the active side tells the standby side to stop synchronization then the 
 * standby sync manager will either restore the original tables or drop the newly created tables and
 * rename the original ones depending on the recorded progress.
 */
final class HaStandbySyncManager extends HaSyncManager
{
	//DDL command files used to create the new table structures:
	public final String[] DBCmdFiles = { "database/ECTables.ddl", "database/RMTables.ddl", "database/HWTables.ddl",
			"database/SVCHWTables.ddl" };
	
	//---------------------------+
	// Private Static Constants |
	//---------------------------+
	
	private static final String RENAME_STATEMENT		= "RENAME TABLE ? TO ?";
	private static final String DROP_STATEMENT			= "DROP TABLE ?";
	private static final String TABLE_BACKUP_SUFFIX		= "_bak";
	private static final String TABLE_ERROR_SUFFIX		= "_err";
	
	private static final String MOVE_DELETE_STATEMENT	= "DELETE FROM ?";
	private static final String MOVE_INSERT_STATEMENT	= "INSERT INTO ? SELECT * FROM ?";
	
	private static final String CSM_PROPERTY_STANDBY_SYNC_STATUS= "HaStandbySyncStatus";
	
	private static final int SYNC_NOTSTARTED			= 0;
	private static final int SYNC_STARTING				= 1;
	private static final int SYNC_RENAME_DONE			= 2;
	private static final int SYNC_CMDFILES_DONE			= 3;
	private static final int SYNC_RECEIVING_UPDATES		= 4;
	private static final int SYNC_UPDATES_DONE			= 5;
	
	//--------------------+
	// Private Variables |
	//--------------------+
	
	private final boolean performMoveData			= checkPerformDataMoveType();
	private final List movedDataTableList			= new ArrayList( 16 );
	
	/**
	 * Probes one backup table to choose the backup method. If it is undefined, the backups are
	 * made by renaming tables. Any other error still chooses moving data into existing _bak
	 * tables. This runs while the fields are initialised, before the constructor body.
	 */
	private static final boolean checkPerformDataMoveType()
	{
		HaDBCmdHandler haDB = new HaDBCmdHandler();
		
		try
		{
			haDB.query( new StringBuffer( "select * from " ).append( "ESSHWL" ).append( "." )
					.append( "SERVERLOCATIONMAPPING" ).append( TABLE_BACKUP_SUFFIX ).toString() );
			return true;
		}
		catch ( UndefinedObjectException e )
		{
			// Only an undefined table switches to rename mode. A query that fails for any other
			// reason leaves move mode chosen.
			RMLog.log.warning( "HaStandbySyncManager", "checkPerformDataMoveType",
					new StringBuffer( "HA backup tables are undefined; will perform table rename method" ).toString() );
			return false;
		}
		catch ( Throwable t )
		{
			RMLog.log.exception( "HaStandbySyncManager", "checkPerformDataMoveType:check_query", t );
			return true;
		}
		finally
		{
			try
			{
				haDB.close();
			}
			catch ( Exception e )
			{
				RMLog.log.exception( "HaStandbySyncManager", "checkPerformDataMoveType:haDB.close()", e );
			}
		}
	}
	
	HaStandbySyncManager( HaManager haManager )
	{
		super( haManager );
		
		// The status is inserted only when absent, so a value left by an interrupted run survives
		// a restart and failSynchronization can still undo that run's work.
		if ( SessionDBCmdHandler.findPropertySetting( CSM_PROPERTY_STANDBY_SYNC_STATUS ) == null )
		{
			//Sync has not been completed yet; set value
			SessionDBCmdHandler rmDB = null;
			
			try
			{
				rmDB = new SessionDBCmdHandler();
				rmDB.insertPropertySetting( CSM_PROPERTY_STANDBY_SYNC_STATUS, Integer.toString( SYNC_NOTSTARTED ) );
			}
			catch ( Exception e )
			{
				RMLog.log.exception( this, "<init>:db error", e );
			}
			finally
			{
				if ( rmDB != null )
				{
					try
					{
						rmDB.close();
					}
					catch ( Exception e )
					{
						RMLog.log.exception( this, "error closing db connection", e );
					}
				}
			}
		}
	}
	
	//Replaces the destination table's data with the source table's data and empties the source table
	private final void moveDataBetweenTables( HaDBCmdHandler haDB, String srcTableName, String destTableName )
		throws CSMDBException
	{
		// The order matters: the destination is cleared first, then filled, and only then is the
		// source emptied. If the copy throws, the source still holds its rows.
		runTableStatement( haDB, MOVE_DELETE_STATEMENT, new Object[] { destTableName } );
		runTableStatement( haDB, MOVE_INSERT_STATEMENT, new Object[] { destTableName, srcTableName } );
		runTableStatement( haDB, MOVE_DELETE_STATEMENT, new Object[] { srcTableName } );
	}
	
	//Runs a statement on tables: a table name is no statement parameter, so each ? is replaced by
	//the next name, taken from dbTables
	private static final void runTableStatement( HaDBCmdHandler haDB, String statement, Object[] tableNames )
		throws CSMDBException
	{
		StringBuffer sql = new StringBuffer( statement );
		for ( int index = 0; index < tableNames.length; index++ )
		{
			int mark = sql.indexOf( "?" );
			sql.replace( mark, mark + 1, tableNames[index].toString() );
		}
		haDB.runSqlUpdate( sql.toString() );
	}
	
	public final void startSynchronization()
	{
		RMLog.log.entry( this, "startSynchronization" );
		
		// Re-arms failSynchronization for this run. Flags shared with failSynchronization are read
		// and written under this object's monitor.
		synchronized ( this )
		{
			failSyncCalledAlready = false;
			stopSync = false;
		}
		
		// syncOnThis serializes start, fail and completion, so a rollback never runs while the
		// tables are being backed up or rebuilt.
		synchronized ( syncOnThis )
		{
			movedDataTableList.clear();
			
			//Record current progress state in case of failure:
			if ( !updateSyncStatus( SYNC_STARTING ) )
			{
				RMLog.log.warning( this, "startSynchronization", new StringBuffer( "Could not update property: " ).
						append( CSM_PROPERTY_STANDBY_SYNC_STATUS ).append( " in database" ).toString() );
				haManager.haSyncFailed( new HaSyncFailureMsg( false, 21 ) );
				return;
			}
			
			CSM.haStartStandbySync();
			
			//Signal the active side that it can now begin to send the database and any changes to the standby side
			haManager.haSyncPending();
			
			final HaDBCmdHandler haDB = new HaDBCmdHandler();
			
			try
			{
				//Back up the current tables in the HA database:
				for( int index = 0; index < dbTables.length; index++ )
				{
					//Check if this thread is ready to stop this synchronization:
					synchronized ( this )
					{
						// Checked once per table so a stop request takes effect between tables,
						// never in the middle of a move or rename.
						if ( stopSync )
						{
							RMLog.log.debug( this, "startSynchronization", new StringBuffer( "Told to stop sync, returning; (1) at index " ).append( index ).toString() );
							return;
						}
					}
					
					if ( performMoveData )
					{
						moveDataBetweenTables( haDB, dbTables[index].fullTableName, new StringBuffer( dbTables[index].fullTableName ).append( TABLE_BACKUP_SUFFIX ).toString() );
						// A table is listed only after its move fully succeeded.
						// failSynchronization restores data only for listed tables, so a
						// half-moved table is never copied back over.
						movedDataTableList.add( dbTables[index].fullTableName );
					}
					else
					{
						// Only the unqualified name plus _bak is given as the new name. For
						// example, ESSHWL.ESSPATH becomes ESSPATH_bak, while later statements
						// refer to it as ESSHWL.ESSPATH_bak.
						runTableStatement( haDB, RENAME_STATEMENT, new Object[] { dbTables[index].fullTableName, new StringBuffer().append( dbTables[index].tableNameNoSchema ).append( TABLE_BACKUP_SUFFIX ).toString() } );
					}
				}
				
				//HA tables have now been backed up
				
				//Check if the data was moved; if so then no need to run DDL cmdfiles
				if ( !performMoveData )
				{
					//Set the sync progress state:
					if ( !updateSyncStatus( SYNC_RENAME_DONE ) )
					{
						RMLog.log.warning( this, "startSynchronization", new StringBuffer( "Could not update property: " ).
								append( CSM_PROPERTY_STANDBY_SYNC_STATUS ).append( " in database" ).toString() );
						haManager.haSyncFailed( new HaSyncFailureMsg( false, 21 ) );
						return;
					}
					
					//Create the new tables:
					SqlStatement[] dbStmts		= null;
					String sqlString			= null;
					
					for ( int index = 0; index < DBCmdFiles.length; index++ )
					{
						synchronized ( this )
						{
							if ( stopSync )
							{
								RMLog.log.debug( this, "startSynchronization", new StringBuffer( "Told to stop sync, returning; (2) at index " ).append( index ).toString() );
								return;
							}
						}
						
						//Parse the file for table DDL statements:
						dbStmts = DBCmdFileParser.parseCmdFile( new FileReader( DBCmdFiles[index] ) );
						if ( dbStmts == null )
						{
							RMLog.log.error( this, "startSynchronization", "Parsing DB command files returned null" );
							haManager.haSyncFailed( new HaSyncFailureMsg( false, 18 ) );
							return;
						}
						
						//Create the new table structures in the HA database:
						for( int sIndex = 0; sIndex < dbStmts.length; sIndex++ )
						{
							sqlString = dbStmts[sIndex].getSqlString();
							
							//Verify whether the statement is for a HA supported table or not
							if ( !isDDLSQLSupported( sqlString ) )
							{
								RMLog.log.info( this, "startSynchronization", new StringBuffer( "SQL statement is not supported in HA from the DDL file: " ).append( sqlString ).toString() );
								continue;
							}
							
							//Run the statement for this table:
							try
							{
								haDB.runSqlUpdate( sqlString );
							}
							catch ( DuplicateObjectException e )
							{
								RMLog.log.warning( this, "startSynchronization", new StringBuffer( "Object already existed for: " ).append( sqlString ).toString() );
							}
							catch ( UndefinedObjectException e )
							{
								RMLog.log.warning( this, "startSynchronization", new StringBuffer( "Object already completed for: " ).append( sqlString ).toString() );
							}
						}
					}
				}
				
				// This status is also written in move mode, which never passes SYNC_RENAME_DONE.
				if ( !updateSyncStatus( SYNC_CMDFILES_DONE ) )
				{
					RMLog.log.warning( this, "startSynchronization", new StringBuffer( "Could not update property: " ).
							append( CSM_PROPERTY_STANDBY_SYNC_STATUS ).append( " in database" ).toString() );
					haManager.haSyncFailed( new HaSyncFailureMsg( false, 21 ) );
					return;
				}
				
				// The active side is told to start sending only after the empty tables are ready
				// and recorded.
				haManager.haSyncStart();
				
				//Update the progress state:
				if ( !updateSyncStatus( SYNC_RECEIVING_UPDATES ) )
				{
					RMLog.log.warning( this, "startSynchronization", new StringBuffer( "Could not update property: " ).
							append( CSM_PROPERTY_STANDBY_SYNC_STATUS ).append( " in database" ).toString() );
					haManager.haSyncFailed( new HaSyncFailureMsg( false, 21 ) );
					return;
				}
			}
			catch ( CSMDBException e )
			{
				RMLog.log.exception( this, "startSynchronization", e );
				haManager.haSyncFailed( new HaSyncFailureMsg( false, 20 ) );
			}
			catch ( FileNotFoundException e )
			{
				RMLog.log.exception( this, "startSynchronization", e );
				haManager.haSyncFailed( new HaSyncFailureMsg( false, 19 ) );
			}
			catch ( Throwable t )
			{
				RMLog.log.exception( this, "startSynchronization", t );
				haManager.haSyncFailed( new HaSyncFailureMsg( false, 23 ) );
			}
			finally
			{
				try
				{
					haDB.close();
				}
				catch ( Exception e )
				{
					RMLog.log.exception( this, "startSynchronization", e );
				}
				RMLog.log.exit( this, "startSynchronization" );
			}
		}
	}
	
	public final void failSynchronization( HaSyncFailureMsg reason )
	{
		RMLog.log.entry( this, "failSynchronization", reason.toString() );
		HaDBCmdHandler haDB = null;
		
		synchronized ( this )
		{
			// Runs at most once per sync run. Setting stopSync makes the start and completion
			// paths return at their next check.
			if ( failSyncCalledAlready )
			{
				return;
			}
			failSyncCalledAlready = true;
			stopSync = true;
		}
		
		try
		{
			synchronized ( syncOnThis )
			{
				//Notify the active side of the failure if we have to
				if ( reason.getReasonCode() != 22 )
				{
					haManager.haSyncFailed( reason );
				}
				
				//Get the current progress state in case of failure:
				String propValue = SessionDBCmdHandler.findPropertySetting( CSM_PROPERTY_STANDBY_SYNC_STATUS );
				// Without a readable recorded status it cannot be known what to undo, so the
				// tables are left as they are.
				if ( propValue == null )
				{
					RMLog.log.warning( this, "failSynchronization", new StringBuffer( "Could not find property: " ).
							append( CSM_PROPERTY_STANDBY_SYNC_STATUS ).append( " in database" ).toString() );
					return;
				}
				
				//Undo the work done so far based on the recorded progress:
				int propValueInt;
				try
				{
					propValueInt = Integer.parseInt( propValue );
				}
				catch ( NumberFormatException e )
				{
					RMLog.log.warning( this, "failSynchronization", new StringBuffer( "Invalid property value found for " ).
							append( CSM_PROPERTY_STANDBY_SYNC_STATUS ).append( " = " ).append( propValue ).toString() );
					return;
				}
				
				// The cases fall through. States 2 to 4 first drop the new tables (rename mode
				// only), then share the restore step with SYNC_STARTING.
				switch ( propValueInt )
				{
				//No break statements (see comments below)
				case SYNC_CMDFILES_DONE:
				case SYNC_RECEIVING_UPDATES:
				case SYNC_RENAME_DONE:
					haDB = new HaDBCmdHandler();
					
					//Failed during obtaining updates from the active:
					//Data has been changed; need to drop the new tables and rename the tables back to their original name:
					if ( !performMoveData )
					{
						for ( int index = 0; index < dbTables.length; index++ )
						{
							try
							{
								// The recreated tables must be dropped first, otherwise renaming
								// the _bak tables back would collide with their names. A table
								// that was never created is only logged.
								runTableStatement( haDB, DROP_STATEMENT, new Object[] { dbTables[index].fullTableName } );
							}
							catch ( UndefinedObjectException e )
							{
								RMLog.log.warning( this, "failSynchronization", new StringBuffer( "Table was not created yet: " ).append( dbTables[index].fullTableName ).toString() );
							}
							catch ( CSMDBException e )
							{
								RMLog.log.exception( this, "failSynchronization", e );
							}
						}
					}
				//No break statements (see comments below)
				case SYNC_STARTING:
					//Data hasn't been changed; only need to restore the original tables
					if ( haDB == null )
					{
						haDB = new HaDBCmdHandler();
					}
					
					//Just need to restore the original tables:
					for ( int index = 0; index < dbTables.length; index++ )
					{
						// In move mode nothing is dropped. The backup rows are moved back into the
						// original tables, which also clears those tables of any rows received so
						// far.
						if ( performMoveData )
						{
							if ( movedDataTableList.contains( dbTables[index].fullTableName ) )
							{
								moveDataBetweenTables( haDB, new StringBuffer( dbTables[index].fullTableName ).append( TABLE_BACKUP_SUFFIX ).toString(), dbTables[index].fullTableName );
							}
							else
							{
								RMLog.log.warning( this, "failSynchronization", new StringBuffer( "Table was not fully copied into the backup table: " ).append( dbTables[index].tableNameNoSchema ).append( TABLE_BACKUP_SUFFIX ).toString() );
							}
						}
						else
						{
							try
							{
								// A missing _bak table means that table was never renamed, which
								// happens after a failure partway through the backup loop.
								runTableStatement( haDB, RENAME_STATEMENT, new Object[] { new StringBuffer().append( dbTables[index].fullTableName ).append( TABLE_BACKUP_SUFFIX ).toString(), dbTables[index].tableNameNoSchema } );
							}
							catch ( UndefinedObjectException e )
							{
								RMLog.log.warning( this, "failSynchronization", new StringBuffer( "Table does not exist to be renamed: " ).append( dbTables[index].tableNameNoSchema ).append( TABLE_BACKUP_SUFFIX ).toString() );
							}
							catch ( CSMDBException e )
							{
								RMLog.log.exception( this, "failSynchronization", e );
							}
						}
					}
					
					// The status is reset only after the restore step. If this update fails, the
					// old status stays and a later call would try the undo again.
					if ( !updateSyncStatus( SYNC_NOTSTARTED ) )
					{
						RMLog.log.warning( this, "failSynchronization", new StringBuffer( "Could not update property: " ).
								append( CSM_PROPERTY_STANDBY_SYNC_STATUS ).append( " in database" ).toString() );
						return;
					}
					
					break;
					
				// Before the start nothing has changed, and after SYNC_UPDATES_DONE the new data
				// is kept, so there is nothing to undo.
				case SYNC_NOTSTARTED:
				case SYNC_UPDATES_DONE:
				default:
				}
			}
		}
		catch ( Throwable t )
		{
			RMLog.log.exception( this, "failSynchronization:default", t );
		}
		finally
		{
			if ( haDB != null )
			{
				try
				{
					haDB.close();
				}
				catch ( Exception e )
				{
					RMLog.log.exception( this, "failSynchronization:haDB.close()", e );
				}
			}
		}
		RMLog.log.exit( this, "failSynchronization", reason.toString() );
	}
	
	public final void synchronizationCompleted()
	{
		RMLog.log.entry( this, "synchronizationCompleted" );
		
		synchronized ( this )
		{
			// After a stop or failure the backups may already be restored, so completing must not
			// proceed.
			if ( stopSync )
			{
				RMLog.log.debug( this, "synchronizationCompleted", "Told to stop sync, returning." );
				return;
			}
		}
		
		synchronized ( syncOnThis )
		{
			// SYNC_UPDATES_DONE is recorded before the backups are discarded, so a later
			// failSynchronization leaves the synchronized tables alone.
			if ( !updateSyncStatus( SYNC_UPDATES_DONE ) )
			{
				RMLog.log.warning( this, "startSynchronization", new StringBuffer( "Could not update property: " ).
						append( CSM_PROPERTY_STANDBY_SYNC_STATUS ).append( " in database" ).toString() );
				haManager.haSyncFailed( new HaSyncFailureMsg( false, 21 ) );
				return;
			}
			
			//Let the active side know sync is complete on the standby side:
			haManager.haSyncComplete();
			
			final HaDBCmdHandler haDB = new HaDBCmdHandler();
			
			try
			{
				//Sync is complete; clean up the backup tables in the Standby HaDB:
				for ( int index = 0; index < dbTables.length; index++ )
				{
					if ( performMoveData )
					{
						try
						{
							// In move mode the _bak tables stay defined and are only emptied;
							// their existence is what later selects move mode again.
							runTableStatement( haDB, MOVE_DELETE_STATEMENT, new Object[] { new StringBuffer( dbTables[index].fullTableName ).append( TABLE_BACKUP_SUFFIX ).toString() } );
						}
						catch ( CSMDBException e )
						{
							RMLog.log.warning( this, "synchronizationCompleted", new StringBuffer( "Failed to delete the data from the backup table: " ).append( dbTables[index].fullTableName ).append( TABLE_BACKUP_SUFFIX ).toString() );
							RMLog.log.exception( this, "synchronizationCompleted", e );
						}
					}
					else
					{
						try
						{
							runTableStatement( haDB, DROP_STATEMENT, new Object[] { new StringBuffer().append( dbTables[index].fullTableName ).append( TABLE_BACKUP_SUFFIX ).toString() } );
						}
						catch ( CSMDBException e )
						{
							RMLog.log.exception( this, "synchronizationCompleted", e );
							//Should not get an exception, but if it does then just log the issue and move on
							//Write the error to the log:
							RMLog.log.message( this,
									"synchronizationCompleted",
									"IWNR3000W",
									new String[] { new StringBuffer().append( dbTables[index].fullTableName ).append(
									TABLE_BACKUP_SUFFIX ).toString() } );
							
							// A _bak table that cannot be dropped is renamed to _err so that the
							// _bak name is free for the next rename-mode sync. Either outcome is
							// logged.
							try
							{
								runTableStatement( haDB, RENAME_STATEMENT, new Object[] { new StringBuffer().append( dbTables[index].fullTableName ).append( TABLE_BACKUP_SUFFIX ).toString(),
																					new StringBuffer().append( dbTables[index].fullTableName ).append( TABLE_ERROR_SUFFIX ).toString() } );
								//If successful write the rename to the log:
								RMLog.log.message( this,
										"synchronizationCompleted",
										"IWNR3001W",
									new String[] { new StringBuffer().append( dbTables[index].fullTableName ).append(
										TABLE_BACKUP_SUFFIX ).toString(),
										new StringBuffer().append( dbTables[index].fullTableName ).append(
										TABLE_ERROR_SUFFIX ).toString() } );
							}
							catch ( CSMDBException ce )
							{
								RMLog.log.message( this,
										"synchronizationCompleted",
										"IWNR3002W",
									new String[] { new StringBuffer().append( dbTables[index].fullTableName ).append(
										TABLE_BACKUP_SUFFIX ).toString() } );
							}
						}
					}
				}
				
				//Reset the sync progress property value since sync is complete:
				if ( !updateSyncStatus( SYNC_NOTSTARTED ) )
				{
					RMLog.log.warning( this, "startSynchronization", new StringBuffer( "Could not update property: " ).
							append( CSM_PROPERTY_STANDBY_SYNC_STATUS ).append( " in database" ).toString() );
				}
			}
			catch ( Throwable t )
			{
				RMLog.log.exception( this, "synchronizationCompleted:default", t );
			}
			finally
			{
				try
				{
					haDB.close();
				}
				catch ( Exception e )
				{
					RMLog.log.exception( this, "synchronizationCompleted:haDB.close()", e );
				}
			}
		}
		
		// Called after leaving syncOnThis, even if the cleanup of backup tables failed.
		CSM.haStandbySyncCompleted();
		RMLog.log.exit( this, "synchronizationCompleted" );
	}
	
	private boolean updateSyncStatus( int newStatus )
	{
		// Returns false when the property could not be written. Callers then report failure code
		// 21 instead of going on without a recorded state.
		SessionDBCmdHandler rmDB = null;
		try
		{
			rmDB = new SessionDBCmdHandler();
			rmDB.updatePropertySetting( CSM_PROPERTY_STANDBY_SYNC_STATUS, Integer.toString( newStatus ) );
		}
		catch ( Exception e )
		{
			RMLog.log.exception( this, "updateSyncStatus db error", e );
			return false;
		}
		finally
		{
			if ( rmDB != null )
			{
				try
				{
					rmDB.close();
				}
				catch ( Exception e )
				{
					RMLog.log.exception( this, "updateSyncStatus: error closing connection", e );
				}
			}
		}
		return true;
	}
}
