package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Listens for multicast broadcasts on one local interface and feeds them into the routing, domain
 * group and connection tables; it runs until a socket error ends it.
 */
public class NIMessageRouterDiscoveryThread extends Thread
{
    private static final Logger logger = NILoggerFactory.getLogger( NIMessageRouterDiscoveryThread.class );
    private static final Logger routingTableEntryLogger = NILoggerFactory.getLogger( NIRoutingTableEntry.class );
    private InetAddress group;
    private int port;
    private MulticastSocket socket;
    private InetAddress ip;
    private boolean primaryIP = false;
    
    /**
     * Discovery Thread Constructor. 
     * @param ip local interface used to receive the broadcasts.
     */
    public NIMessageRouterDiscoveryThread(InetAddress ip, int port, boolean isPrimary) throws UnknownHostException
    {
        super("NIMessageRouterDiscoveryThread - " + port);
        
        // initialize our local data      
        group = NIMessageRouterMetaData.getBroadcastInetAddress();
        
        this.port = port;
        
        this.ip = ip;
        
        primaryIP = isPrimary;
    }
    
    
    public void run()
    {
        try
        {            
            // Set by the timeout handler so that a timed-out receive is not processed as a
            // message.
            boolean wasTimeout = false;
            
            // initialize the multicast socket. 
            setupMulticastSocket();
              
            // go into a loop, reading from the socket, only exiting when an
            // exception is encountered 
            for(;;)
            {
                DatagramPacket packet;    
                // Broadcasts longer than 1024 bytes are silently truncated by receive.
                byte[] data = new byte[1024];
                
                packet = new DatagramPacket(data, data.length);
            
                try
                {
                    socket.receive(packet);
                }
                catch(SocketTimeoutException stoe)
                {
                    // check whether the interface IP has changed when we time out
                    checkIP();
                    wasTimeout = true;
                }
                
                if( !wasTimeout )
                {                
                    // The whole 1024-byte buffer is passed, not just packet.getLength() bytes, so
                    // the parser sees trailing zeros or stale data.
                    processMessage( packet.getData() );   
                }
                else
                {                
                    logger.warning(" have a timeout when receive the broadcast message, no valid data received ");
                    wasTimeout = false;
                }
                
                packet = null;
                data = null;
            }
        }
        catch(SocketException soe)
        {
            // shutdown closes the socket, which makes receive throw SocketException and ends the
            // loop here.
            logger.debug_general( "[" + getName() + "] Socket Exception " + " " + soe.getMessage() 
                               + "  Thread is terminating" );
        }
        catch(IOException ioe)
        {
            logger.debug_general( "[" + getName() + "] IO Exception " + " " + ioe.getMessage() 
                               + "  Thread is terminating" );
        }
    }
    
    
    /**
     * Initializes the Multicast Socket on the interface IP.
     * @throws IOException if the socket cannot be set up.
     */
    private void setupMulticastSocket()
    throws IOException
    {
        // initialize the multicast socket. 
        socket = new MulticastSocket( port );        
        // Binds the group membership to the given interface before joining.
        socket.setInterface( ip );     
        socket.joinGroup( group );    
        // A 12 second timeout lets the loop wake up periodically to detect an interface IP change
        // even when no broadcasts arrive.
        socket.setSoTimeout( 12000 );                    
    }
    
    
    /**
     * Checks to see if the IP has changed since last time we checked.
     * @throws IOException 
     */
    private void checkIP()
    throws IOException
    {
        InetAddress newIP;        
        // The address is re-read from metadata for this thread's role, primary or secondary.
        newIP = ( primaryIP ? NIMessageRouterMetaData.getPrimaryInetAddress() : NIMessageRouterMetaData.getSecondaryInetAddress() );
            
        if( !ip.equals( newIP ) )
        {
            try
            {
                // Failure to leave is only logged so the thread can still move to the new
                // interface.
                socket.leaveGroup( group );
            }
            catch(IOException ioe)
            {
                logger.warning( "Leaving broadcast group encountered problem: " + ioe.getMessage() );
            }
                
            ip = newIP;
            // A new socket is opened without closing the old one.
            setupMulticastSocket();
                                    
            logger.warning( "[" + getName() + "] changing interface to " + newIP ); 
        }
    }
        
    
    public void shutdown()
    {
        // Interrupting alone does not unblock receive; closing the socket is what stops the
        // thread.
        this.interrupt();
        if( this.socket != null )
        {
            try
            {
                socket.close();
            }
            catch(Exception e)
            {
                logger.throwable(e);
            }
        }
    }
    
    
    /**
     * Returns false for a foreign storage plex or a parse failure; every exception is caught so
     * that one bad packet cannot end the thread.
     */
    private boolean processMessage( byte[] msg )
    {
        NIBroadcastMessage bmsg = null;
        boolean success = true;
        
        try
        {
            // process the Broadcast message that we received
            bmsg = new NIBroadcastMessage( msg );
            
            // check the storage plex name of the message
            if( isValidStoragePlex( bmsg.getStoragePlexName()) == false )
            {
                // this is the case where it is an invalid broadcast message
                success = false;
            }
            else
            {
                NIRoutingTableEntry entry = new NIRoutingTableEntry( bmsg );
    
                // get the entry in the table
                NIRoutingTableEntry entryInTable = NIRoutingTable.getRoutingTable().get( entry.getKey() );
                
                // check to see if we need to add the routing table entry
                if( entryInTable == null )
                {
                    // never saw this routing table entry, add it to the routing table
                    routingTableEntryLogger.debug_general( entry.toString() );
                    
                    NIRoutingTable.getRoutingTable().add( entry );
                    
                    // update the hash table used to map Domains used in DGE.
                    NIDomainGroupTable.getDomainGroupTable().add( entry.getDomainGroupID(), bmsg.getServerName() );
                }
                else
                {               
                    boolean needDrop = false;
                    // A change of either address makes the existing connection stale.
                    if( !entry.getPrimaryIP().equals( entryInTable.getPrimaryIP() )
                         || !entry.getSecondaryIP().equals( entryInTable.getSecondaryIP() ) )
                    {
                        routingTableEntryLogger.warning( "Entry changed IPs, updating connection table. new = [" +
                                             entry.getPrimaryIP().getHostAddress() + ", " +
                                             entry.getSecondaryIP().getHostAddress() + "] old = [" +
                                             entryInTable.getPrimaryIP().getHostAddress() + ", " +
                                             entryInTable.getSecondaryIP().getHostAddress() + "]" );
                        needDrop = true;
                    }
                    
                    // otherwise we already have this entry in the routing table
                    entryInTable.update( entry, isPrimaryIP() );
                    
                    if( needDrop )
                    {
                        // The drop happens after update so the routing entry already holds the new
                        // addresses when reconnection starts.
                        NIMessageRouterConnectionMonitor.getConnectionMonitor().remove( entryInTable.getKey() );
                        logger.warning("Removing old connection for " + entryInTable.getKey() );
                    }
                }
            }
        }
        catch(UnknownHostException uhe)
        {
            logger.throwable( uhe );
            logger.warning( "Can not create InetAddress from string in NIBroadcastMessage." );
            success = false;
        }
        catch(Exception e)
        {
            logger.throwable( e );
            success = false;
        }
        
        return success;
    }
    
    
    /**
     * Accepts a broadcast when the configured name is empty, equal to the message's name, or "*".
     */
    private boolean isValidStoragePlex( String inStoragePlexName )
    {
        boolean valid = false;
        
        if( NIMessageRouterMetaData.getStoragePlexName().length() == 0 )
        {
            // if the storage Complex name was not set, we will accept
            // any broadcast
            valid = true;
        }
        else if( NIMessageRouterMetaData.getStoragePlexName().equals( inStoragePlexName ) )
        {
            // case where the storage Plex name matched
            valid = true;
        }
        else if( NIMessageRouterMetaData.getStoragePlexName().equals( "*" ) ) 
        {
            // case where we will take any storage plex name
            valid = true;
        }
        
        return valid;
    }    
    
    
    
    //returnes true if this thread is used to receive primary broadcast
    private boolean isPrimaryIP()
    {
        return primaryIP;
    }
}
