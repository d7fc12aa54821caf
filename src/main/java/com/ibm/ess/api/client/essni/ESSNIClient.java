package com.ibm.ess.api.client.essni;

import com.ibm.ess.api.client.ServerAuthenticationException;
import com.ibm.ess.api.client.ServerUnsupportedException;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.events.Event;
import com.ibm.ess.api.events.IEventListener;
import com.ibm.ess.api.tools.Logger;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * ESSNI Legacy Support
 *
 * The main entry point for Legacy ESSNI Support.  Maintains the ESSNI connections to the HMCs, keyed by connection location,
 * and relays events to the registered listeners.
 */
public final class ESSNIClient
{
    /** Header for ESSNI related data.  Preceeds the server location data */
    public static final String ESSNI_SERVER_LOCATION_HEADER = "ESSNI";
    
    /** CLUSTER_0.  Indicates that cluster 0 is the target */
    public static final int CLUSTER_0        = 0;
    /** CLUSTER_1.  Indicates that cluster 1 is the target */
    public static final int CLUSTER_1        = 1;
    /** CLUSTER_0_STRING.  As a String for APIs that prefer String */
    public static final String CLUSTER_0_STRING = Integer.toString(0);
    /** CLUSTER_1_STRING.  As a String for APIs that prefer String */
    public static final String CLUSTER_1_STRING = Integer.toString(1);
    
    /** 
     * ESSNI_CLIENT_SERVER_PORT_IDENTIFIER.
     * Constant port identifier of this client.
     */
    public static final int ESSNI_CLIENT_SERVER_PORT_IDENTIFIER = 0xDEADBEEF;
    
    /** essniClientMap.  A map containing the essniClient entries */
    private static final Map essniClientMap = new Hashtable();
    
    /** List of registered IEventListener objects */
    private static ArrayList essniListenerList = new ArrayList();
    
    /**
     * Prevent instantiation
     */
    private ESSNIClient() {}

    /**
     * Add an ESSNI client connection.
     * This will create a client connection object and establish a connection to the HMC.
     * 
     * This is single because there is only one HMC address that is provided
     * 
     * @param hmcAddressMain  The address/hostname of the HMC.  This is the only HMC address to be used
     * @param username  The username to respoend to an authentication challenge by the HMC
     * @param password  The password to respoend to an authentication challenge by the HMC
     * @return  Connection location of the added connection, or of the existing connection if it was already added
     * @exception  IllegalArgumentException  Thrown if hmcAddressMain, username, or password is null or zero length.
     */
    public static final String addEssniSingleConfig(String hmcAddressMain, String username, String password)
    {
        return addEssniInternalConfig(hmcAddressMain, null, username, password);
    }

    /**
     * Add an ESSNI client connection.
     * This will create a client connection object and establish a connection to the HMC.
     * 
     * This is dual because both HMC addresses are provided in case a failover is experienced and the connection needs to be reestablished thru the peer address
     * 
     * @param hmcAddressMain  The address/hostname for the HMC
     * @param hmcAddressSecondary  The address/hostname for the Secondary HMC
     * @param username  The username to respoend to an authentication challenge by the HMC
     * @param password  The password to respoend to an authentication challenge by the HMC
     * @return  Connection location of the added connection, or of the existing connection if it was already added
     * @exception  IllegalArgumentException  Thrown if hmcAddressMain, hmcAddressSecondary, username, 
     *         or password is null or zero length.
     */
    public static final String addEssniDualConfig(String hmcAddressMain, String hmcAddressSecondary, String username, String password)
    {
        String rc = null;
        // The secondary address is checked here because addEssniInternalConfig accepts a null
        // secondary for single configs and would otherwise treat an empty one as a single
        // connection.
        if( hmcAddressSecondary == null || hmcAddressSecondary.length() == 0 ) throw new IllegalArgumentException("hmcAddressSecondary parameter is null or zero length");

        rc = addEssniInternalConfig(hmcAddressMain, hmcAddressSecondary, username, password);
        return rc;
    }
    
    /**
     * Add an ESSNI client connection.
     * This will create a client connection object and establish a connection to the HMC.
     * 
     * @param hmcAddressMain  The address/hostname for the HMC
     * @param hmcAddressSecondary  The address/hostname for the Secondary HMC, if present
     * @param username  The username to respoend to an authentication challenge by the HMC
     * @param password  The password to respoend to an authentication challenge by the HMC
     * @return  Connection location String for current connection if newly created or currently exists in map
     */
    private static final String addEssniInternalConfig(String hmcAddressMain, String hmcAddressSecondary, String username, String password)
    {
        String rc = null;
        if( hmcAddressMain == null || hmcAddressMain.length() == 0 ) throw new IllegalArgumentException("hmcAddressMain parameter is null or zero length");
        if( username == null || username.length() == 0 ) throw new IllegalArgumentException("username parameter is null or zero length");
        if( password == null || password.length() == 0 ) throw new IllegalArgumentException("password parameter is null or zero length");

        // Two keys are built because a single config is stored as "main:" and a dual config as
        // "main:secondary"; for "hmcA" and "hmcB" these are "hmcA:" and "hmcA:hmcB", and the
        // single key is needed to find a connection that can be upgraded with a peer.
        String connectionLocation       = buildConnectionLocation(hmcAddressMain, hmcAddressSecondary);
        String mainConnectionLocation   = buildConnectionLocation(hmcAddressMain, null);
        Logger.info("ESSNIClient", "addEssniInternalConfig()", "ESSNI connection is being added: "+connectionLocation);

        boolean connected = false;

        // check to see if the map already contains the connection location.  If so do not add again
        if( essniClientMap.containsKey(connectionLocation) == true )
        {
            Logger.warn("ESSNIClient", "addEssniInternalConfig()", "ESSNI connection has already been added to the configuration: "+connectionLocation);
            // The early return happens before any connect attempt, so a repeated add with
            // different credentials leaves the stored connection and its credentials unchanged.
            return connectionLocation;
        }

        ESSNIConnection essniClient;

        // If updated with another HMC then first try to only add the second HMC to an existing connection that is using the first.
        if( ( hmcAddressSecondary != null && hmcAddressSecondary.length() != 0 ) &&
            essniClientMap.containsKey(mainConnectionLocation) )
        {
            // Add failover to existing connection
            essniClient = getESSNIConnection(mainConnectionLocation);
            // The existing connection keeps its credentials and session; the username and password
            // passed here are not applied to it, so a changed password on a dual upgrade has no
            // effect until updateEssniConfig is called.
            connected   = essniClient.addPeer(hmcAddressSecondary);
            
            // The main-only entry must be dropped because the upgraded connection is re-keyed
            // under its new location at the put below; leaving it would let two keys share one
            // connection object, and a later remove of either key would disconnect the other as
            // well.
            essniClientMap.remove(mainConnectionLocation);
        }
        
        // Create connection from input parameters
        else
        {
            // Create a new connection object
            essniClient = new ESSNIConnection(hmcAddressMain, hmcAddressSecondary, username, password);
            
            // connect to the server
            connected = essniClient.connect();
        }
        
        // The key is taken from the connection itself rather than from connectionLocation, so the
        // map stays keyed by whatever location the connection reports after addPeer or
        // construction.
        essniClientMap.put(essniClient.getConnectionLocation(), essniClient);

        // The connection is stored and its location returned even when connect() returned false,
        // so callers must check isEssniConnected or queryConnectionStates rather than rely on the
        // return value.
        Logger.info("ESSNIClient", "addEssniInternalConfig()", "ESSNI connection was added successfully: "+essniClient.getConnectionLocation()+"  connect() returned: "+connected);
        rc = essniClient.getConnectionLocation();
        return rc;
    }
    
    /**
     * Method to be used by a UI to test a connection prior to completion of a connection request update dialog
     * This will create a new and temporary ESSNIConnection object, connect it to the HMC(s) and disconnect it again.
     * If the connection failed then the connection states are queried and the state code is returned to the caller.
     * 
     * @param hmcAddressMain  The address of the HMC.  This is required for all connections
     * @param hmcAddressSecondary  The address of the Second HMC, if present
     * @param username  The username that will used to establish a connection to the HMC
     * @param password  The password that will used to establish a connection to the HMC
     * @return  Zero if the connection succeeded, otherwise the first connection state code
     */
    public static final int testEssniConnection(String hmcAddressMain, String hmcAddressSecondary, String username, String password)
    {
        int rc = 0;
        if( hmcAddressMain == null || hmcAddressMain.length() == 0 ) throw new IllegalArgumentException("hmcAddressMain parameter is null or zero length");
        if( username == null || username.length() == 0 ) throw new IllegalArgumentException("username parameter is null or zero length");
        if( password == null || password.length() == 0 ) throw new IllegalArgumentException("password parameter is null or zero length");

        // Create a new connection object
        ESSNIConnection essniClient = new ESSNIConnection(hmcAddressMain, hmcAddressSecondary, username, password);
        
        // connect to the server
        boolean connected = essniClient.connect();

        // disconnect as it was just a test connection and really not going to be managed
        essniClient.disconnect();
        
        // If not connected then get the error information and return it back to the caller
        if( connected )
        {
            Logger.info("ESSNIClient", "testEssniConnection()", "ESSNI connection was tested successfully: "+essniClient.getConnectionLocation());
        }
        else
        {
            // get the error code
            int[] codes = essniClient.queryConnectionStates();
            // The codes are indexed directly, so this relies on queryConnectionStates returning at
            // least two entries.
            Logger.warn("ESSNIClient", "testEssniConnection()", "ESSNI connection failed the connection test: "+essniClient.getConnectionLocation()+" codes: "+codes[0]+"|"+codes[1]);
            // Only the first field, the connection state, is returned; the error code in the
            // second field is only logged. A zero state is indistinguishable from success for the
            // caller.
            rc = codes[0];
        }
        return rc;
    }
    
    /**
     * Update the authentication for an existing ESSNI client connection
     * 
     * @param connectionLocation  The connection location String that has a maintained map entry
     * @param username  The new username
     * @param password  The new password
     * @return  True if the connection was found and successfully updated, false if the connection was not found or unable to update
     */
    public static final boolean updateEssniConfig(String connectionLocation, String username, String password)
    {
        boolean updated = false;
        if( username == null || username.length() == 0 ) throw new IllegalArgumentException("username parameter is null or zero length");
        if( password == null || password.length() == 0 ) throw new IllegalArgumentException("password parameter is null or zero length");

        if( connectionLocation == null )
        {
            Logger.error("ESSNIClient", "updateEssniConfig()", "connectionLocation is null");
        }
        else if( essniClientMap.containsKey(connectionLocation) == false )
        {
            Logger.error("ESSNIClient", "updateEssniConfig()", "connectionLocation not found in essniClientMap: "+connectionLocation);
        }
        else
        {
            // Get the connection from the map
            ESSNIConnection essniClient = (ESSNIConnection)essniClientMap.get(connectionLocation);

            // Set the new authentication
            updated = essniClient.updateAuthentication(username, password);
            // The password is deliberately left out of the log line; only the user name is
            // recorded.
            Logger.info("ESSNIClient", "updateEssniConfig(String,String)", "ESSNI connection authentication was updated: connection="+connectionLocation+", user="+username+", updated="+updated);
        }
        return updated;
    }

    /**
     * Remove an ESSNI client connection
     * 
     * @param connectionLocation  The connection location String to identify the connection to remove
     * @return  True if the connection was found and removed, false if the connection was not found
     */
    public static final boolean removeEssniConfig(String connectionLocation)
    {
        boolean removed = false;
        if( connectionLocation == null )
        {
            Logger.error("ESSNIClient", "removeEssniConfig()", "connectionLocation is null");
        }
        else if( essniClientMap.containsKey(connectionLocation) == false )
        {
            Logger.error("ESSNIClient", "removeEssniConfig()", "connectionLocation not found in essniClientMap: "+connectionLocation);
        }
        else
        {
            // Remove the connection from the map
            ESSNIConnection essniClient = (ESSNIConnection)essniClientMap.remove(connectionLocation);

            // tell connection to disconnect
            essniClient.disconnect();

            removed = true;
            Logger.info("ESSNIClient", "removeEssniConfig(String)", "ESSNI connection was shutdown and removed: "+connectionLocation);
        }
        return removed;
    }

    /**
     * Query the connection status for the ESSNI client connections
     * 
     * @param connectionLocation  Connection location to be queried
     * @return  int array containing 2 fields: 
     *  returnCode[0] = connection state or -1 on error
     *  returnCode[1] = connection error code or -1 on error with connection location being queried
     */
    public static final int[] queryConnectionStates(String connectionLocation)
    {
        // The default of two -1 fields is what callers get for a null or unknown location, so -1
        // must not be a valid state or error code.
        int[] errorCodes = new int[] { -1, -1 };

        if( connectionLocation == null )
        {
            Logger.info("ESSNIClient", "queryConnectionStates(String)", "Connection location was null");
        }
        else if( essniClientMap.containsKey(connectionLocation) == false )
        {
            Logger.info("ESSNIClient", "queryConnectionStates(String)", "Connection location was not found: "+connectionLocation);
        }
        else
        {
            // Get the connection from the map
            ESSNIConnection essniClient = (ESSNIConnection)essniClientMap.get(connectionLocation);

            // get the 2 field int array containing the connection state and connection error results
            errorCodes = essniClient.queryConnectionStates();
        }
        return errorCodes;
    }
    
    /**
     * Query if there is an established connection thru ESSNI for the specified connection
     * 
     * @param connectionLocation  Connection location to be checked for connection
     * @return  true if the specified connectionLocation has an established connection to the HMC
     */
    public static final boolean isEssniConnected(String connectionLocation)
    {
        boolean isConnected = false;

        if( connectionLocation == null )
        {
            Logger.error("ESSNIClient", "isEssniConnected()", "connectionLocation is null");
        }
        else if( essniClientMap.containsKey(connectionLocation) == false )
        {
            Logger.error("ESSNIClient", "isEssniConnected()", "connectionLocation not found in essniClientMap: "+connectionLocation);
        }
        else
        {
            // Get the connection from the map
            ESSNIConnection essniClient = (ESSNIConnection)essniClientMap.get(connectionLocation);

            // Check whether the connection is established
            isConnected = essniClient.isConnected();
        }
        return isConnected;
    }

    /**
     * Query the list of ESS/Server configurations that have been queried from the HMC(s)
     * 
     * @param connectionLocation  Connection location to get ESS list for
     * @return  ESSConfig array containing a single object per ESS/Server, empty if the connection location is null or unknown
     */
    public static final ESSConfig[] queryEssList(String connectionLocation)
    {
        // An empty array rather than null is returned for a null or unknown location, so callers
        // can iterate without a null check.
        ESSConfig[] essConfigs = new ESSConfig[0];

        if( connectionLocation == null )
        {
            Logger.info("ESSNIClient", "queryEssList()", "connectionLocation=null");
        }
        else if( essniClientMap.containsKey(connectionLocation) == false )
        {
            Logger.info("ESSNIClient", "queryEssList()", "connectionLocation not found in essniClientMap: "+connectionLocation);
        }
        else
        {
            // Get the connection from the map
            ESSNIConnection essniClient = (ESSNIConnection)essniClientMap.get(connectionLocation);

            // Get the array of configs
            essConfigs = essniClient.getEssList();
        }
        return essConfigs;
    }

    /**
     * Get the FCCW I/O stream for a destination thru the specified ESSNI connection.
     * 
     * @param connectionLocation The connection location of the ESSNI connection to use
     * @param dest The destination ESS name for which to get a stream
     * @param port The port ID where the request originated
     * @return NIFastCCWIOStream for the destination, or null if the connection location is null or unknown
     * @throws ServerUnsupportedException if the server does not support the operation
     * @throws ServerAuthenticationException if there is a problem with the authentication
     * @see NIFastCCWIOStream
     */
    public static final NIFastCCWIOStream getEssniFccwIOStream(String connectionLocation, String dest, int port) throws ServerUnsupportedException, ServerAuthenticationException
    {
        NIFastCCWIOStream rc = null;
        // Null or unknown locations are logged inside getESSNIConnection, so this method returns
        // null without logging again.
        ESSNIConnection essniClient = getESSNIConnection(connectionLocation);

        // tell connection to get the FCCW I/O Stream
        if( null == essniClient )
        {
            return rc;
        }
        rc = essniClient.getEssniFccwIOStream(dest, port);
        return rc;
    }

    /**
     * Get the ESSNI connection for the given location
     * 
     * @param connectionLocation  The connection location to identify the connection
     * @return  ESSNIConnection object that is currently being maintained in the Map, or null if not found
     */
    private static final ESSNIConnection getESSNIConnection(String connectionLocation)
    {
        ESSNIConnection essniClient = null;
        if( connectionLocation == null )
        {
            Logger.error("ESSNIClient", "getESSNIConnection()", "connectionLocation is null");
        }
        else if( essniClientMap.containsKey(connectionLocation) == false )
        {
            Logger.error("ESSNIClient", "getESSNIConnection()", "connectionLocation not found in essniClientMap: "+connectionLocation);
        }
        else
        {
            // Get the connection from the map
            essniClient = (ESSNIConnection)essniClientMap.get(connectionLocation);
        }
        return essniClient;
    }
    
    /**
     * Build a connection location String from the hmcAddress and hmcAddress Secondary
     * 
     * @param hmcAddress        The address or hostname of the HMC
     * @param hmcAddressSecond  The address or hostname of the secondary HMC
     * @return  String containing the connection location
     */
    public static final String buildConnectionLocation(String hmcAddress, String hmcAddressSecond)
    {
        // A null hmcAddress makes the StringBuffer constructor throw NullPointerException, so
        // callers must pass a non-null main address.
        StringBuffer buff = new StringBuffer(hmcAddress);
        // A null secondary yields an empty trailing part, so the result always contains exactly
        // one separator, for example "hmcA:" for a single HMC; an empty secondary string produces
        // the same key as null.
        buff.append(":").append(hmcAddressSecond==null?"":hmcAddressSecond);
        return buff.toString();
    }
    
    /**
     * Build a server location String from the connection location String and ESSConfig
     * 
     * @param connectionLocation  The connection location String that identifies the connection that the ESS/Server is found at
     * @param essConfig  ESSConfig object containing the ESS/Server 
     * @return  String containing the server location that identifies the connection location and ESS name
     */
    public static final String buildServerLocation(String connectionLocation, ESSConfig essConfig)
    {
        StringBuffer buff = new StringBuffer(ESSNI_SERVER_LOCATION_HEADER);
        // The result has the form "ESSNI:main:secondary:name", for example "ESSNI:hmcA::ess1" for
        // a single-HMC connection, since the connection location already ends with its own
        // separator.
        buff.append(":").append(connectionLocation).append(":").append(essConfig.getEssName());
        return buff.toString();
    }
    
    /**
     * Build a server location String from the connection location String and ESS name
     * 
     * @param connectionLocation  The connection location String that identifies the connection that the ESS/Server is found at
     * @param essName  Name of the ESS to target
     * @return  String containing the server location that identifies the connection location and ESS
     */
    public static final String buildServerLocation(String connectionLocation, String essName)
    {
        StringBuffer buff = new StringBuffer(ESSNI_SERVER_LOCATION_HEADER);
        buff.append(":").append(connectionLocation).append(":").append(essName);
        return buff.toString();
    }

    /**
     * Process the event.  This will pass the event to all registered IEventListener objects
     * 
     * @param event  The Event containing the information
     */
    public static final void processEvent(Event event)
    {
        Logger.info("ESSNIClient", "processEvent()", event.toString());
        // The size is read once before the loop, so a listener added during dispatch is not
        // notified of the current event; the list is not synchronized, so concurrent registration
        // during dispatch is not guarded.
        int size = essniListenerList.size();
        for( int i = 0; i < size; i++ )
        {
            IEventListener eventListener = (IEventListener)essniListenerList.get(i); 
            // A listener that throws stops delivery to every listener registered after it.
            eventListener.eventOccured(event);
        }
    }

    /**
     * Add a listener to the event notification
     * 
     * @param listener  The IEventListener to be added for event notification
     */
    public static final void addListener(IEventListener listener)
    {
        Logger.info("ESSNIClient", "addListener()", "IEventListener registering for events: "+listener);
        // Duplicates are not filtered, so a listener registered twice receives each event twice;
        // there is no way to unregister.
        essniListenerList.add(listener);
    }
}
