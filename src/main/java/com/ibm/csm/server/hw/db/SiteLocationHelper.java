package com.ibm.csm.server.hw.db;

import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Provides helper functionality to assist in determining how many servers, and devices are using a given site location
 * id.
 */
public abstract class SiteLocationHelper
{

    /**
     * Counts the number of entries in the device mapping table where they are assigned to the given
     * <code>siteLocationId</code>. "<i>This will not match <code>DEFAULT_SITE_LOCATION_ID</code></i>"
     * 
     * @param cmdHandler the command handler to do the work against.
     * @param siteLocationId the site location id to be located in the device mapping table.
     * @return the number of entries in the device mapping table are using this location id.
     */
    public final int getSiteLocationCount( DBCmdHandler cmdHandler, int siteLocationId )
    {
        // Ids below 1, including DEFAULT_SITE_LOCATION_ID (0), are treated as unassigned, so no
        // query is issued and the count is 0.
        if ( siteLocationId < 1 )
            return 0;

        ResultSet rs = null;

        // Build the statement that will be executed; once completed it looks like:
        // SELECT COUNT(SITELOCATIONID) AS LOCATION_COUNT FROM <mapping table> WHERE SITELOCATIONID = ?

        StringBuffer execStr = new StringBuffer( "SELECT COUNT(" ).append( "SITELOCATIONID" ).append( ") AS LOCATION_COUNT FROM " );
        // The table name comes from the subclass and is concatenated into the SQL text, while the
        // location id is passed as a bound parameter.
        execStr.append( getHardwareMappingTableName() );
        execStr.append( " WHERE " ).append( "SITELOCATIONID" ).append( " = ?" );

        try
        {
            // The single argument binds to the one "?" placeholder in the WHERE clause.
            Object[] args = new Object[] { new Integer( siteLocationId ) };
            rs = cmdHandler.query( execStr.toString(), args );
            // COUNT yields one row; the column is read by the LOCATION_COUNT alias given in the
            // SELECT.
            if ( rs.next() ) { return rs.getInt( "LOCATION_COUNT" ); }

            return 0;
        }
        catch ( SQLException sqle )
        {
            // SQL and database failures are logged and not rethrown; the method then falls through
            // and reports a count of 0.
            ECLog.log.exception( "ECDBCmdHandler", "getSiteLocationCount():SQLException", sqle );
        }
        catch ( CSMDBException csme )
        {
            RMLog.log.exception( "ECDBCmdHandler", "getSiteLocationCount():CSMDBException", csme );
        }
        finally
        {
            if ( rs != null )
            {
                try
                {
                    // Closed in finally so the result set is released whether the count was
                    // returned or an exception was logged.
                    rs.close();
                }
                catch ( SQLException sqle )
                {
                    ECLog.log.exception( "ECDBCmdHandler", "getSiteLocationCount():rs.close()", sqle );
                }
            }
        }

        return 0;
    }

    /**
     * @return should return the name of the table where the hardware information is mapped.
     */
    protected abstract String getHardwareMappingTableName();

    /*
     * @see java.lang.Object#hashCode()
     */
    public final int hashCode()
    {
        // Equality and hashing depend only on the mapping table name, so two helpers over the same
        // table are interchangeable as map keys.
        return getHardwareMappingTableName().hashCode();
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public final boolean equals( Object obj )
    {
        if ( !( obj instanceof SiteLocationHelper ) ) return false;
        return getHardwareMappingTableName().equals( ( ( SiteLocationHelper ) obj ).getHardwareMappingTableName() );
    }
}
