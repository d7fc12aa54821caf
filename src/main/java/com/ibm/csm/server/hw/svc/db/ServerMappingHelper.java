package com.ibm.csm.server.hw.svc.db;

import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DuplicateKeyException;
import com.ibm.csm.server.hw.db.SiteLocationHelper;
import com.ibm.csm.server.log.HWLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Storage Server location mappings
 */

public final class ServerMappingHelper extends SiteLocationHelper implements DBConstants
{
	
	//==========================================================================
	// Protected Methods
	//==========================================================================
	
	protected final String getHardwareMappingTableName()
	{
		// Yields the qualified name "SVCHWL.LSSERVERLOCATIONMAPPING" used by the base helper.
		StringBuffer name = new StringBuffer( SCHEMA_SVC_HWL );
		name.append( "." );
		name.append( TABLE_SERVERLOCATIONMAPPING );
		return name.toString();
	}
	
	/**
	 * Escapes single quotes in a value that is placed inside a quoted SQL literal
	 * @param value The value to escape, may be null
	 * @return The escaped value or null
	 */
	private static String escape( String value )
	{
		// Doubling each quote keeps a value such as O'Brien inside its literal: it becomes
		// O''Brien.
		return value == null ? null : value.replace( "'", "''" );
	}
	
	
	//==========================================================================
	// Server Location Methods
	//==========================================================================
	
	/**
	 * Add a storage server location mapping to SVCHWL.LSSERVERLOCATIONMAPPING
	 * @param mapping The storage server location mapping to be added.
	 * @return True if successful
	 */
    public static synchronized boolean createServerLocation( DBCmdHandler dbHandlers, ServerLocationMapping mapping )
    {
    	// This list is never used; values are passed as the array below.
    	List sqlParms = new ArrayList();
    	
    	boolean success = false;

    	try
    	{
	    	StringBuffer update = new StringBuffer( "INSERT INTO " );
			update.append( SCHEMA_SVC_HWL );
			update.append( "." );
			update.append( TABLE_SERVERLOCATIONMAPPING );
			update.append( " (SERVERLOCATION, USERNAME, PASSWORD, UNIQUENAME, NOTIFICATIONPORT, SITELOCATIONID) " );
			update.append( " VALUES (?, ?, ?, ?, ?, ?)" );
			
			// Nulls are passed as they are, unlike in updateServerLocation, and the two ints are
			// boxed for the handler.
			Object[] values = { mapping.getServerLocation(),
								mapping.getUsername(),
								mapping.getPassword(),
								mapping.getUniqueName(),
								new Integer( mapping.getNotificationPort() ),
								new Integer( mapping.getSiteLocationID() ) };
			
			// The caller owns this handler; it is not closed here.
			dbHandlers.update( update.toString(), values );
	
			success = true;
    	}
    	catch ( CSMDBException dbe )
    	{
    		// Only database errors are caught and logged; the method then returns false.
    		HWLog.log.exception( "ServerMappingHelper", "createServerLocation(ServerLocationMapping)", dbe );
    	}
    	
    	return success;
    }
    
    /**
     * Update a storage server location mapping in SVCHWL.LSSERVERLOCATIONMAPPING
     * @param dbHandler The database handler
     * @param mapping The storage server location mapping to be updated.
     * @return True if successful
     */
    public static synchronized boolean updateServerLocation( DBCmdHandler dbHandler, ServerLocationMapping mapping )
    {    			
    	boolean success = false;
    	StringBuffer query = null;
    	
    	try
    	{	    	    
	    	query = new StringBuffer( "UPDATE " );
			query.append( SCHEMA_SVC_HWL );
			query.append( "." );
			query.append( TABLE_SERVERLOCATIONMAPPING );
			query.append( " SET USERNAME = ?, PASSWORD = ?, UNIQUENAME = ?, NOTIFICATIONPORT = ?, SITELOCATIONID = ? " );
			// The server location is inlined as an escaped literal rather than bound, and matched
			// case-insensitively.
			query.append( " WHERE lower(SERVERLOCATION) = lower('" );
			query.append( escape( mapping.getServerLocation() ) );
			query.append( "')" );
			
			//The attributes that can be null but still will be updated
			Object[] values = { (mapping.getUsername() != null ? mapping.getUsername() : "null"),
								(mapping.getPassword() != null ? mapping.getPassword() : "null"),
								(mapping.getUniqueName() != null ? mapping.getUniqueName() : "null"),
								new Integer( mapping.getNotificationPort() ),
								new Integer( mapping.getSiteLocationID() ) };
			
			// The caller owns this handler; it is not closed here.
			dbHandler.update( query.toString(), values );
	
			success = true;
    	}
    	catch ( CSMDBException dbe )
    	{
    		HWLog.log.exception( "ServerMappingHelper", "updateServerLocation(ServerLocationMapping)", dbe );
    	}
    	
    	return success;
    }

    /**
     * The clause is appended as it stands, so callers must supply valid SQL and escape any
     * literals in it.
     */
    private static synchronized List getServerLocations(String whereLikeClause)
    {
    	List mappings = new ArrayList();
    	    	
		// Each call opens its own handler, which is closed in the finally block.
		DBCmdHandler dbHandlers = new DBCmdHandler();
		
		ResultSet rs = null;

		try
		{
			StringBuffer query = new StringBuffer( "SELECT * FROM " );
			query.append( SCHEMA_SVC_HWL );
			query.append( "." );
			query.append( TABLE_SERVERLOCATIONMAPPING );
			query.append( " " );
			query.append( whereLikeClause );
			
			rs = dbHandlers.query( query.toString() );
			
			// Any failure while reading is logged and the rows read so far are still returned, so
			// an error and an empty table look alike.
			while ( rs.next() )
			{
				mappings.add( new ServerLocationMapping( rs.getString( "SERVERLOCATION" ),
														 rs.getString( "USERNAME" ),
														 rs.getString( "PASSWORD" ),
														 rs.getString( "UNIQUENAME" ),
														 rs.getInt( "NOTIFICATIONPORT" ),
														 rs.getInt( "SITELOCATIONID" ) ));
			}
		}
		catch ( Exception e )
		{
			HWLog.log.exception( "ServerMappingHelper", "getServerLocations(String)", e );
		}
		finally
		{
			// The result set is closed before the handler it came from.
			try
			{
				if ( rs != null )
				{
					rs.close();
				}
			}
			catch (SQLException e)
			{
				HWLog.log.exception( "ServerMappingHelper", "getServerLocations(String)", e );
			}
			
			try
			{
				dbHandlers.close();
			}
			catch ( CSMDBException e )
			{
				HWLog.log.exception( "ServerMappingHelper", "getServerLocations(String)", e );
			}
		}
    	
    	return mappings;
    }

    /**
     * Gets a list of all storage server location mappings that are stored in the mapping table
     * @return Returns a list of all storage server location mappings that are stored in the mapping table.
     */
    public static synchronized Collection getAllServerLocations()
    {
    	// An empty clause selects every row in the table.
    	return getServerLocations("");
    }
    
    

    /**
     * Gets the storage server location mappings that use the specified notification port
     * @param notificationPort The notification port
     * @return Returns the list of matching server location mappings
     */
    public static synchronized List getServerLocWithNotificationPort(int notificationPort)
    {
    	// The port is an int, so it can be appended without quoting or escaping.
    	return getServerLocations(new StringBuffer("WHERE NOTIFICATIONPORT = ").append(notificationPort).toString());
    }
    
    /**
     * Gets a storage server location mapping entry from the mapping table
     * @param serverLocation The server locations hostname or IP address
     * @return Returns the storage server location mapping from the mapping table or null if the mapping does not exists.
     */
    public static synchronized ServerLocationMapping getServerLocation(String serverLocation)
    {
    	// The match ignores case; if several rows match, only the first one returned is used.
    	List locations = getServerLocations(new StringBuffer("WHERE lower(SERVERLOCATION) = lower('").append(escape(serverLocation)).append("')").toString());
    	if (locations.size() == 0)
    	{
    		return null;
    	}
    	else
    	{
    		return (ServerLocationMapping)locations.get(0);
    	}
    }

    /**
     * Removes a storage server location mapping entry from the mapping table
     * @param dbHandler The database handler
     * @param serverLocation The server locations hostname or IP address
     * @return Returns true if the entry is successfully removed from the mapping table
     */
    public static synchronized boolean removeServerLocation( DBCmdHandler dbHandler, String serverLocation)
    {
    	try
    	{
	    	StringBuffer query = new StringBuffer( "DELETE FROM " );
			query.append( SCHEMA_SVC_HWL );
			query.append( "." );
			query.append( TABLE_SERVERLOCATIONMAPPING );
			query.append( " WHERE lower(SERVERLOCATION) = lower('" );
			query.append( escape( serverLocation ) );
			query.append( "')" );
	
			// Success means only that no exception was raised; deleting zero rows still returns
			// true.
			// The caller owns this handler; it is not closed here.
			dbHandler.update( query.toString() );
	
			return true;
    	}
    	catch ( Exception e )
    	{
    		HWLog.log.exception( "ServerMappingHelper", "removeServerLocation(DBCmdHandler,String)", e );
    	}
    	    	
    	return false;
    }

	/**
	 * Update a storage server location uniquename in SVCHWL.LSSERVERLOCATIONMAPPING
	 * @param serverLocation The storage server location for which to update the unique name.
	 * @param uniqueName The unique name of the subsystem on which the server location resides.
	 * @return True if successful
	 */
	public static synchronized boolean updateUniqueNameForLocation(String serverLocation, String uniqueName)
	{
		DBCmdHandler dbHandlers = new DBCmdHandler();
		
		try
		{
			StringBuffer update = new StringBuffer( "UPDATE " );
			update.append( SCHEMA_SVC_HWL );
			update.append( "." );
			update.append( TABLE_SERVERLOCATIONMAPPING );
			// A null uniqueName is appended as the text null between quotes, giving the stored
			// string 'null'.
			update.append( " SET UNIQUENAME = '" );
			update.append( escape( uniqueName ) );
			update.append( "'" );
			update.append( " WHERE lower(SERVERLOCATION) = lower('" );
			update.append( escape( serverLocation ) );
			update.append( "')" );
			
			// True is returned even when no row matches the server location.
			dbHandlers.update( update.toString() );
			
			return true;
		}
		catch ( Exception e )
		{
			HWLog.log.exception( "ServerMappingHelper", "updateUniqueNameForLocation(String,String)", e );
		}
		finally
		{
			try
			{
				dbHandlers.close();
			}
			catch (CSMDBException e)
			{
				HWLog.log.exception( "ServerMappingHelper", "updateUniqueNameForLocation(String,String)", e );
			}
		}

		return false;
	}


	//==========================================================================
	// Cluster/Server location methods
	//==========================================================================
	
	public static synchronized List getLocationFromClusterName( String clusterName )
	{
		// Cluster names are matched exactly, with case, unlike server locations.
		return getClusterServerMappings( new StringBuffer( "WHERE CLUSTERNAME = '" ).append( escape( clusterName ) ).append( "'" ).toString() );
	}
	
	
	public static synchronized List getClustersFromServerLocation( String serverLocation )
	{
		return getClusterServerMappings( new StringBuffer( "WHERE lower(SERVERLOCATION) = lower('" ).append( escape( serverLocation ) ).append( "')" ).toString() );
	}
		
	/**
	 * Same pattern as getServerLocations: errors are logged and a partial or empty list is
	 * returned.
	 */
	private static synchronized List getClusterServerMappings(String whereLikeClause)
    {
    	List mappings = new ArrayList();
    	    	
		DBCmdHandler dbHandlers = new DBCmdHandler();
		
		ResultSet rs = null;

		try
		{
			StringBuffer query = new StringBuffer( "SELECT * FROM " );
			query.append( SCHEMA_SVC_HWL );
			query.append( "." );
			query.append( TABLE_CLUSTERSERVERMAPPING );
			query.append( " " );
			query.append( whereLikeClause );
			
			rs = dbHandlers.query( query.toString() );
			
			while ( rs.next() )
			{
				mappings.add( new ClusterServerMapping( rs.getString( "CLUSTERNAME" ),
														rs.getString( "SERVERLOCATION" )));
			}
		}
		catch ( Exception e )
		{
			HWLog.log.exception( "ServerMappingHelper", "getClusterServerMappings(String)", e );
		}
		finally
		{
			try
			{
				if ( rs != null )
				{
					rs.close();
				}
			}
			catch (SQLException e)
			{
				HWLog.log.exception( "ServerMappingHelper", "getClusterServerMappings(String)", e );
			}
			
			try
			{
				dbHandlers.close();
			}
			catch ( CSMDBException e )
			{
				HWLog.log.exception( "ServerMappingHelper", "getClusterServerMappings(String)", e );
			}
		}
    	
    	return mappings;
    }
	
	/**
	 * Removes all csm cluster/server location mappings for the specified server location
	 * @param serverLocation The server location for which to remove all the mappings
	 * @return True if all mappings were removed.
	 */
	public static synchronized boolean removeAllClusterServerMappings( String serverLocation )
	{
		// A null location is rejected so that it is never turned into a clause.
		if ( serverLocation == null )
		{
			return false;
		}
		
		// Deletes every cluster mapping for the location, matching it case-insensitively.
		return _removeAllClusterServerMappings( new StringBuffer( " WHERE lower(SERVERLOCATION) = lower('" ).append( escape( serverLocation ) ).append( "')" ).toString() );
	}
	
	/**
	 * Removes a set of ClusterServerMappings based on the input where like clause
	 * @param whereLikeClause The where like clause to plug in
	 * @return True if deletes were successful
	 */
	private static synchronized boolean _removeAllClusterServerMappings( String whereLikeClause )
	{
		DBCmdHandler dbHandlers = new DBCmdHandler();

		try
		{
	    	StringBuffer query = new StringBuffer( "DELETE FROM " );
			query.append( SCHEMA_SVC_HWL );
			query.append( "." );
			query.append( TABLE_CLUSTERSERVERMAPPING );
			query.append( " " );
			query.append( whereLikeClause );

			dbHandlers.update( query.toString() );
		}
		catch ( CSMDBException e )
		{
			HWLog.log.exception( "ServerMappingHelper", "_removeAllClusterServerMappings(String)", e );
			return false;
		}
		finally
		{
			try
			{
				dbHandlers.close();
			}
			catch ( CSMDBException e )
			{
				HWLog.log.exception( "ServerMappingHelper", "_removeAllClusterServerMappings(String)", e );
			}   
		}
    	
    	// Reached when the delete succeeds, including when no rows matched.
    	return true;
	}
	
	
	/**
	 * Adds the specified cluster to the specified server location
	 * @param clusterName The name of the service cluster
	 * @param serverLocation The server location hostname or ip address
	 * @return True if successful
	 */
	public static synchronized boolean addClusterToLocation(String clusterName, String serverLocation)
	{
		// Starts as true, so only a non-duplicate database error makes the result false.
		boolean success = true;
	
		DBCmdHandler dbHandlers = new DBCmdHandler();

		try
		{
			StringBuffer update = new StringBuffer( "INSERT INTO " );
			update.append( SCHEMA_SVC_HWL );
			update.append( "." );
			update.append( TABLE_CLUSTERSERVERMAPPING );
			update.append( " (CLUSTERNAME, SERVERLOCATION) VALUES (?, ?)" );

			// Values are bound as parameters and stored as given, so the case of the location is
			// kept in the table.
			dbHandlers.update( update.toString(), new Object[] { clusterName, serverLocation } );				
		}
		catch ( CSMDBException dbe )
		{
			// A duplicate key means the pair is already stored, which is treated as success.
			if ( dbe instanceof DuplicateKeyException )
			{
				//The mapping already exists, which counts as success
				success = true;
			}
			else
			{
				HWLog.log.exception( "ServerMappingHelper", "addClusterToLocation(String,String)", dbe );
				success = false;
			}
		}		
		finally 
		{
			try
			{
				dbHandlers.close();
			}
			catch ( CSMDBException dbe )
			{
				HWLog.log.exception( "ServerMappingHelper", "addClusterToLocation(String,String)", dbe );
			}
		}

		return success;
	}
		
	/**
	 * Removes the specified cluster mapping from the specified server location
	 * @param clusterName The name of the service cluster
	 * @param serverLocation The server location hostname or ip address
	 * @return True if successful
	 */
	public static synchronized boolean removeClusterFromLocation( String clusterName, String serverLocation )
	{
		// Both names must be present; null for either returns false before any SQL is built.
		if ( serverLocation == null || clusterName == null )
		{
			return false;
		}
		
		// The location is matched ignoring case and the cluster name exactly, so only that one
		// pair is deleted.
		return _removeAllClusterServerMappings( new StringBuffer( " WHERE lower(SERVERLOCATION) = lower('" ).append( escape( serverLocation ) ).append( "')" ).append( " AND CLUSTERNAME = '" ).append( escape( clusterName ) ).append( "'" ).toString() );
	}

	
}
