package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps one background establishing thread per connection key, retrying until the socket is up,
 * the connection is fenced, or it is stopped.
 */
public class NIMessageRouterEstablishConnectionMonitor 
{
    private Map table = null;
    private static NIMessageRouterEstablishConnectionMonitor connectionTable = null;
    private static NISecurityTable securityTable = NISecurityTable.getSecurityTable();
    
    /**
     * 240000 ms, so wakeup blocks the caller for at most 4 minutes, polling every 250 ms.
     */
    private static final int WAKEUP_TOTAL_WAIT_TIME = 240000;

    
    private static final Logger logger = NILoggerFactory.getLogger( NIMessageRouterSocketConnection.class );
    
    
    /**
     * Default constructor
     */
    private NIMessageRouterEstablishConnectionMonitor()
    {   
        // create a thread safe hash map using a Map 
        table = Collections.synchronizedMap(new HashMap());
        logger.debug_general("Message Router Establish Connection Monitor started");
    }
    

    /**
     * Gets the singleton that represents the connection table.
     * 
     * @return static Singleton object for the connection table
     */
    public synchronized static NIMessageRouterEstablishConnectionMonitor getConnectionTable()
    {
        if( connectionTable == null )
        {
            connectionTable = new NIMessageRouterEstablishConnectionMonitor();
        }

        return connectionTable;
    }

    
    /**
     * Adds a new connection to the table and starts a thread establishing it
     * 
     * @param conn connection to be established     
     */
    public void add( NIMessageRouterSocketConnection conn )
    {    
        // Marked as connecting before the thread is stored and started.
        conn.setConnecting( true );
       
        Thread thread = new NIMessageRouterEstablishSocketThread(conn);
        // Replaces any previous thread for this key without stopping it.
        table.put( conn.getKey(), thread );
        
        thread.start();
    }

    
    public void remove( String key )
    {                  
        // Only forgets the thread; it does not stop it, unlike stop.
        table.remove( key );
        logger.debug_general("Connection to " + key + " removed." );
    }
    
    
    public int size()
    {
        return table.size();
    }
    
    
    /**
     * This method returns an iterator over the elements in 
     * the table. 
     * 
     * @return an iterator over the elements in this table. 
     */
    public Iterator iterator()
    {
        return table.values().iterator();
    }
    
    
    public boolean contains( String key )
    {
        return table.containsKey( key );
    }
    
    
    public void wakeup( String key )
    {
        // first check to see if we have a thread for this connection
        NIMessageRouterEstablishSocketThread t = (NIMessageRouterEstablishSocketThread)table.get(key);
        if( t != null )
        {        
            NIMessageRouterSocketConnection conn = null;        
                        
            // we found a thread for the key, now check to see if there is a 
            // connection in the table for this key that does not have an 
            // established connection to the ESS
            conn = get( key );
            // Nothing to do when there is no connection or the primary socket is already
            // established.
            if( conn == null || conn.getPrimarySocket() != null )
            {
                return;
             
            }     
            
            NISecurityTableNodeEntry securityTableEntry = 
                securityTable.getSecurityTableEntry( key );
            
            if ( securityTableEntry != null )
            {
                // reset the node connection status
                securityTableEntry.setConnectionStatus( 0 );
                securityTable.commit(); 
                
                // going to create a new NIMessageRouterEstablishSocketThread
                // so getting rid of 't'
                if( !t.isAlive() )
                {
                    // A finished thread cannot be restarted, so a fresh thread is created for the
                    // same connection.
                    table.remove( key );
                    add(conn);
                }
            }
            
            // Interrupts the old thread, cutting short its retry sleep; a replaced thread that is
            // already dead is unaffected.
            t.interrupt();
         
              
            int totalWaitTime = 0;
            try
            {
                while ( totalWaitTime < WAKEUP_TOTAL_WAIT_TIME &&
                        conn.getPrimarySocket() == null)
                {
                    Thread.sleep( 250 );
                    totalWaitTime += 250;
                }
                logger.warning("Wakeup " + key + " found socket connected ? = " + (conn.getPrimarySocket() != null));
            }
            catch(InterruptedException ie)
            {
               
            }
            
           
        }           
    }
    
    
    public NIMessageRouterSocketConnection get( String key )
    {
        NIMessageRouterEstablishSocketThread thread = (NIMessageRouterEstablishSocketThread)table.get( key );
        if ( thread != null )
        {
            return thread.getConnection();
        }
        
        return null;
    }
    
    
    public void stop( String key )
    {
        NIMessageRouterEstablishSocketThread thread = (NIMessageRouterEstablishSocketThread)table.get( key );
        if ( thread != null )
        {
            logger.debug_general( "Establisher stopping " + key );
            thread.stopRunning();
            remove( key );
        }
    }
    
    
    private class NIMessageRouterEstablishSocketThread extends Thread   
    {        
        NIMessageRouterSocketConnection conn;
        private boolean running = true;
        
        public NIMessageRouterEstablishSocketThread( NIMessageRouterSocketConnection conn )       
        {                
            super("Connect: " + conn.getName() );                                
            this.conn = conn; 
            
            logger.debug_general("Starting background thread [" + getName() + "]");
        }


        /**
         * Status 1 is set when attempts begin; status 2 read from the security table stops the
         * loop.
         */
        @Override
        public void run()
        {
            // mark the thread as running and update the connection status
            // since we are just starting the thread
            running = true;   
                                    
            conn.changeConnectionStatus(1);
            
            Socket esssocket;
            for(;;)
            {                                   
                long time = System.currentTimeMillis();
                    
                logger.debug_general( "Attempting connection [" + getName() + conn.getLocalPort() + "]");
                
                esssocket = conn.getEssServerSocket();
                // On failure the half-open socket is discarded, so esssocket is null only when
                // this attempt failed.
                if( !conn.getLastStatus().isSuccessful() )
                {                                        
                    if( esssocket != null )
                    {
                        try
                        {
                            esssocket.close();
                            esssocket = null;
                        }
                        catch(IOException ioe)
                        {
                            esssocket = null;
                        }
                    }
                    
                    // pick up any update to the fence bit before trying the connection again
                    NISecurityTableNodeEntry securityTableEntry = 
                        securityTable.getSecurityTableEntry( conn.getKey() );  
                    if( securityTableEntry != null )
                    {
                        if ( securityTableEntry.getConnectionStatus() == 2 )
                        {
                            // the connection is fenced, stop trying to connect
                            logger.warning("Found fenced connection " + getName());
                            break;
                        }
                    }
                    
                    try
                    {
                        logger.debug_general( "Sleeping " + getName() );
                        Thread.sleep( 1000 );
                    }
                    catch(InterruptedException ie)
                    {
                        // do nothing, we are just going to reconnect.
                    }
                }
                
                // we pause for 5 seconds after trying to connect
                try
                {
                    if( esssocket == null )
                    {
                        long delta = System.currentTimeMillis() - time;
                        // Attempts therefore start at least about 5 to 6 seconds apart; for
                        // example a failure taking 1 second still sleeps a full 5 seconds.
                        if( delta < 5000 )
                        {
                            Thread.sleep(5000);
                        }
                    }
                }
                catch( InterruptedException ie )
                {
                    // we have been interrupted, so we will notify the fact!
                    logger.warning("Connection thread interrupted - " + getName() + " " + running);
                }
                
                // check to see if it is time to stop
                if( esssocket != null || !running)
                {
                    break;                               
                }
            }
                        
            logger.debug_general("Connection thread done [" + getName() + "]");
            running = false;
        }
        
        
        public void stopRunning()
        {
            running = false;
            this.interrupt();
            // running is not volatile, so the thread may observe the change late; the interrupt
            // wakes it up from its sleep.
            conn.setConnecting( false );
            logger.debug_general("Stopping background thread [" + getName() + "]");
        }
        
        
        public NIMessageRouterSocketConnection getConnection()
        {
            return conn;
        }
    }  
}
