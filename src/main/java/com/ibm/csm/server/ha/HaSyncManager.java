/*
 * Abstract base for keeping the standby's HA database in step with the active server. It holds the
 * fixed list of replicated tables, the shared stop and failure flags, and a lock object; the
 * standby subclass implements the three abstract methods. The flags are read and set under a lock
 * on this, while syncOnThis serializes the longer sync and rollback work. isDDLSQLSupported
 * filters DDL statements down to those that touch the listed tables.
 */
package com.ibm.csm.server.ha;

import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;

import java.util.regex.Pattern;

/**
 * Class that handles the synchronization between the active and standby RM server.
 */
abstract class HaSyncManager extends Thread
{
	//------------------+
	// Protected Types |
	//------------------+
	
	protected static final class HaTableInfo
	{
		public final String schemaName;
		public final String tableNameNoSchema;
		public final String fullTableName;
		public final String indexColumn;
		
		HaTableInfo( String schemaName, String noSchemaTableName, String indexColumn )
		{
			this.schemaName			= schemaName;
			this.tableNameNoSchema	= noSchemaTableName;
			// Joins schema and table with a dot, e.g. "EC" and "ELEMENTS" give "EC.ELEMENTS".
			this.fullTableName		= new StringBuffer( schemaName ).append( "." ).append( noSchemaTableName ).toString();
			this.indexColumn		= indexColumn;
		}
	}
	
	//------------------+
	// Protected Data  |
	//------------------+
	
	protected final HaManager haManager;
	/**
	 * Set by a failure and checked between steps, so a running sync returns early.
	 */
	protected boolean stopSync;
	/**
	 * A separate lock, so the flags can be set under a brief lock on this while the sync or
	 * rollback steps wait on each other.
	 */
	protected final Object syncOnThis;
	/**
	 * Lets a failure run its rollback only once until startSynchronization resets it.
	 */
	protected boolean failSyncCalledAlready;
	
	//HA database tables that need to be replicated:
	protected static final HaTableInfo[] dbTables =
	{
		//EC tables:
		new HaTableInfo( "EC", "ELEMENTS", "ELEMENTID" ),
		
		//ESS Monitor HWL tables:
		new HaTableInfo( "ESSHWL", "ASYNCMASTERQUERYMONITOR", "SESSIONNUMBER" ),
		new HaTableInfo( "ESSHWL", "ESSPATH", "PATHID" ),
		new HaTableInfo( "ESSHWL", "ESSSERVERMAPPING", "SERVERLOCATION" ),
		new HaTableInfo( "ESSHWL", "SERVERLOCATIONMAPPING", "SERVERLOCATION" ),
		
		//RM tables:
		new HaTableInfo( "REPMGR", "COPYSET", "COPYSETID" ),
		new HaTableInfo( "REPMGR", "DRIVER", "DRIVERID" ),
		new HaTableInfo( "REPMGR", "PAIR", "SOURCEID" ),
		new HaTableInfo( "REPMGR", "POINT", "POINTID" ),
		new HaTableInfo( "REPMGR", "SEQUENCE", "SEQUENCENAME" ),
		new HaTableInfo( "REPMGR", "SESSION1", "SESSIONNAME" ),
		
		//SVC Monitor HWL tables:
		new HaTableInfo( "SVCHWL", "CLUSTERSERVERMAPPING", "CLUSTERNAME" ),
		new HaTableInfo( "SVCHWL", "LSSERVERLOCATIONMAPPING", "SERVERLOCATION" ),
		
		//Site location tables:
		new HaTableInfo( "EC", "SITELOCATION", "SITELOCATIONID" ),
		new HaTableInfo( "REPMGR", "SITELOCATIONS", "SITELOCATIONID" ),
	};
	
	private static String supportedTableDDLRegex = null;
	protected static final boolean isDDLSQLSupported( String sqlString )
	{
		if ( supportedTableDDLRegex == null )
		{
			// A statement must begin with CREATE, DROP or ALTER TABLE, or with CREATE INDEX ...
			// ON, then a space and one listed full table name.
			StringBuffer regexBuf = new StringBuffer( "((((CREATE)|(DROP)|(ALTER)) TABLE)|(CREATE INDEX [A-Za-z_0-9.\\p{Punct}\\s]* ON)) (" );
			for ( int index = 0; index < dbTables.length; index++ )
			{
				if ( index > 0 )
				{
					regexBuf.append( "|" );
				}
				// Escapes the dot so that "EC.ELEMENTS" matches only a literal dot.
				regexBuf.append( "(" ).append( dbTables[index].fullTableName.replaceAll( "\\.", "\\\\." ) ).append( ")" );
			}
			regexBuf.append( ")[A-Za-z_0-9.\\p{Punct}\\s]*" );
			
			supportedTableDDLRegex = regexBuf.toString();
		}
		
		// Uppercases the input so lower-case DDL still matches. The whole string must match the
		// pattern.
		return Pattern.matches( supportedTableDDLRegex, sqlString.toUpperCase() );
	}
	
	//--------------+
	// Constructor |
	//--------------+
	
	public HaSyncManager( HaManager haManager )
	{
		this.haManager = haManager;
		
		syncOnThis = new Object();
		failSyncCalledAlready = false;
	}
	
	public abstract void startSynchronization();
	public abstract void failSynchronization( HaSyncFailureMsg reason );
	public abstract void synchronizationCompleted();
}
