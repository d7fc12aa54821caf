package com.ibm.storage.ess.ni.messageRouter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide table of router connections keyed by connection key; the map is synchronized per
 * call, but check-then-act sequences such as remove and changeName are not atomic.
 */
public class NIMessageRouterConnectionTable
{
    
    private Map table = null;
    private static NIMessageRouterConnectionTable connectionTable = null;
    
    
    /**
     * Default constructor
     */
    private NIMessageRouterConnectionTable()
    {   
        // create a thread safe connection table using a Map 
        table = Collections.synchronizedMap(new HashMap());
    }
    

    /**
     * Gets the singleton that represents the connection table.
     * 
     * @return static Singleton object for the connection table
     */
    protected synchronized static NIMessageRouterConnectionTable getConnectionTable()
    {
        if( connectionTable == null )
        {
            connectionTable = new NIMessageRouterConnectionTable();
        }

        return connectionTable;
    }

    
    /**
     * Adds a new connection to the table
     * 
     * @param entry Connection Table entry to be added     
     */
    public void add( NIMessageRouterConnection entry )
    {
        // Replaces any entry already stored under the same key without closing it.
        table.put( entry.getKey(), entry );
    }

    
    /**
     * Gets an entry that matches the the key specified
     * 
     * @param key for the table entry
     * @return Connection Table entry if the key is found, null otherwise.
     */
    public NIMessageRouterConnection get( String key )
    {
        return (NIMessageRouterConnection)table.get( key );
    }
    
    
    /**
     * Removes a connection from the table.
     * 
     * @param key to be removed from the table.
     * @return connection reference that was removed from the table.
     */
    public NIMessageRouterConnection remove( String key )
    {
        NIMessageRouterConnection ret = null;
        // Only an entry present in the table is closed; an unknown key returns null and closes
        // nothing.
        NIMessageRouterConnection conn = (NIMessageRouterConnection)table.get( key );
        
        if( conn != null )
        {
            // The connection is closed before it leaves the table, so a concurrent get can still
            // see it while it is closing.
            conn.close();
            ret = (NIMessageRouterConnection)table.remove( key );
        }
        
        return ret;
    }
    
    
    public int size()
    {
        return table.size();
    }
    
    
    /**
     * This method returns an iterator over the elements in 
     * the connection table. 
     * 
     * @return an iterator over the elements in this table. 
     */
    public Iterator iterator()
    {
        // The iterator is not synchronized; callers iterating while other threads add or remove
        // must lock the map or risk ConcurrentModificationException.
        return table.values().iterator();
    }
    
    public boolean contains( String key )
    {
        return table.containsKey( key );
    }
    
    
    public void changeName( String key )
    {
        // get the name up to @@@@
        int index = key.indexOf( "@@@@" );
        // An index of 0 or no marker leaves the table unchanged; for example "srv@@@@tmp" is
        // re-keyed as "srv".
        if( index > 0 )
        {            
            NIMessageRouterSocketConnection conn = (NIMessageRouterSocketConnection)table.remove( key );
            if( conn != null )
            {
                String newName = key.substring( 0, index );
                conn.setEssServerName( newName );
              
                // remove the old connection stored under the new name
                NIMessageRouterSocketConnection old = (NIMessageRouterSocketConnection)table.remove( newName );
                
                // need to close old connection here
                if( old != null )
                {
                    old.close();
                }
                
                // Re-added under its key after setEssServerName, which is expected to yield the
                // shortened name.
                add( conn );                      
            }
        }
    }
    
    
    /**
     * The entry stays under oldName as well; only the copy stored by add carries the new key, and
     * nothing is closed.
     */
    public void changeName( String oldName, String newName )
    {
        NIMessageRouterSocketConnection conn = (NIMessageRouterSocketConnection)table.get( oldName );

        if( conn != null )
        {
            conn.setEssServerName( newName );
            add( conn );
        }
    }

}
