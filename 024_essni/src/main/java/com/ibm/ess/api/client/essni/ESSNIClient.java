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
 * Public interface to manage ESS connection(s).
 */
public final class ESSNIClient {
	/** Server location header prepended to the connection string */
	public static final String ESSNI_SERVER_LOCATION_HEADER = "ESSNI";
	
	/** Cluster 0 reference */
    public static final int CLUSTER_0 = 0;
    
    /** Cluster 0 identifier */
    public static final String CLUSTER_0_STRING = Integer.toString(CLUSTER_0);
    
    /** Cluster 1 reference */
    public static final int CLUSTER_1 = 1; 
    
    /** Cluster 1 identifier */
    public static final String CLUSTER_1_STRING = Integer.toString(CLUSTER_1);
    
	/**
	 * Identifier for the ESSNI client/server port.
	 */
    public static final int ESSNI_CLIENT_SERVER_PORT_IDENTIFIER = 0xdeadbeef;
    
    /**
     * Keyed by connection location. Hashtable makes each call synchronized on its own, but a
     * containsKey followed by get or remove is two separate calls, not one atomic step.
     */
    private static final Map<String, ESSNIConnection> essniClientMap = new Hashtable<String, ESSNIConnection>();
    /**
     * Listeners are notified in registration order. Nothing here removes them, and this list has
     * no synchronization of its own.
     */
    private static ArrayList<IEventListener> essniListenerList = new ArrayList<IEventListener>();
    
    private ESSNIClient() {
    	// Do not allow to instantiate - suppress call of Default Constructor.
    }
    
    /**
     * Add an ESSNI single connection: one ESS controller.
     * 
     * @param hmcAddressMain main HMC address
     * @param username for the HMC authenticated user for this connection 
     * @param password for the HMC authenticated user for this connection 
     * @return the connection specific location
     */
    public static final String addEssniSingleConfig(final String hmcAddressMain, final String username,
            final String password) {
        return ESSNIClient.addEssniInternalConfig(hmcAddressMain, null, username, password);
    }

    /**
     * Add an ESSNI dual connection: two ESS controllers.
     * 
     * @param hmcAddressMain main HMC address
     * @param hmcAddressSecondary secondary HMC address
     * @param username for the HMC authenticated user for this connection 
     * @param password for the HMC authenticated user for this connection 
     * @return the connection specific location
     */
    public static final String addEssniDualConfig(final String hmcAddressMain, final String hmcAddressSecondary,
        final String username, final String password) {
        
        // Dual connections must have a secondary connection address
        if (hmcAddressSecondary == null || hmcAddressSecondary.length() == 0) {
            // Only the dual form requires a secondary address; the single form passes null for it.
            throw new IllegalArgumentException("hmcAddressSecondary parameter is null or zero length");
        }

        return ESSNIClient.addEssniInternalConfig(hmcAddressMain, hmcAddressSecondary, username, password);
    }

    /**
     * Add an ESSNI connection: single or dual ESS controller connection. The hmcAddressSecondary will be used
     * for Dual ESS controller configurations.
     * 
     * @param hmcAddressMain main HMC address
     * @param hmcAddressSecondary secondary HMC address, may be null
     * @param username for the HMC authenticated user for this connection 
     * @param password for the HMC authenticated user for this connection 
     * @return the connection specific location
     */
    private static final String addEssniInternalConfig(final String hmcAddressMain, final String hmcAddressSecondary,
            final String username, final String password) {

        // The same argument checks are repeated in testEssniConnection, so both paths reject the
        // same inputs.
        if (hmcAddressMain == null || hmcAddressMain.length() == 0) {
            throw new IllegalArgumentException("hmcAddressMain parameter is null or zero length");
        }

        if (username == null || username.length() == 0) {
            throw new IllegalArgumentException("username parameter is null or zero length");
        }
        
        if (password == null || password.length() == 0) {
            throw new IllegalArgumentException("password parameter is null or zero length");
        }

        final ESSNIConnection connection = new ESSNIConnection(hmcAddressMain, hmcAddressSecondary, username, password);
        Logger.info("ESSNIClient", "addEssniInternalConfig()",
                "ESSNI connection is being added: " + connection.getConnectionLocation());
    
        // A duplicate is detected by location alone. The existing entry is kept and the new
        // connection object is dropped without connecting, so credentials passed with a duplicate
        // are ignored.
        if (essniClientMap.containsKey(connection.getConnectionLocation())) {
            Logger.warn("ESSNIClient", "addEssniInternalConfig()",
                    "ESSNI connection has already been added to the configuration: " + connection.getConnectionLocation());
            // The same location string is returned whether or not the entry already existed, so
            // callers cannot tell a new add from a repeat.
            return connection.getConnectionLocation();
        }
        
        // Keep track of this connection
        essniClientMap.put(connection.getConnectionLocation(), connection);
        
        // Connect to ESSNI server HMC(s)
        connection.connect();
        
        Logger.info("ESSNIClient", "addEssniInternalConfig()",
                "ESSNI connection was added successfully: " + connection.getConnectionLocation());
        
        return connection.getConnectionLocation();
    }

    /**
     * Test an ESSNI connection: single or dual ESS controller connection.
     * 
     * We see if authentication succeeds using the provided parameters, query connection states
     * before returning the connection error code(s) generated by a failed connection test.
     * 
     * @param hmcAddressMain main HMC address
     * @param hmcAddressSecondary secondary HMC address, may be null
     * @param username for the HMC authenticated user for this connection 
     * @param password for the HMC authenticated user for this connection 
     * @return 0 on success, otherwise the state code of the first connection
     */
    public static final int testEssniConnection(final String hmcAddressMain, final String hmcAddressSecondary,
            final String username, final String password) {

        if (hmcAddressMain == null || hmcAddressMain.length() == 0) {
            throw new IllegalArgumentException("hmcAddressMain parameter is null or zero length");
        }

        if (username == null || username.length() == 0) {
            throw new IllegalArgumentException("username parameter is null or zero length");
        }
        
        if (password == null || password.length() == 0) {
            throw new IllegalArgumentException("password parameter is null or zero length");
        }

        // Test the connection
        final ESSNIConnection connection = new ESSNIConnection(hmcAddressMain, hmcAddressSecondary, username, password);
        // This throwaway connection is never put in essniClientMap, so testing leaves the
        // registered set unchanged.
        final boolean connected = connection.connect();
        // Disconnect runs on both the success and the failure path before the outcome is examined.
        connection.disconnect();
        // Is this a success?
        if (connected) {
            Logger.info("ESSNIClient", "testEssniConnection()",
                    "ESSNI connection was tested successfully: " + connection.getConnectionLocation());
            // Yes - indicate non-error status
            return 0;
        // No - see why
        } else {
            // States are read after disconnect(). The log below reads indexes 0 and 1, so the
            // returned array must hold at least two entries.
            int[] codes = connection.queryConnectionStates();
            Logger.warn("ESSNIClient", "testEssniConnection()",
                    "ESSNI connection failed the connection test: " + connection.getConnectionLocation() +
                    " codes: " + codes[0] + "|" + codes[1]);
            // Return the state code of the first connection
            return codes[0];
        }
    }

    /**
     * Update an existing ESSNI connection authentication parameters.
     * 
     * @param connectionLocation the connection location
     * @param username for the HMC authenticated user for this connection 
     * @param password for the HMC authenticated user for this connection 
     * @return Indicate success on the update - true if all connection(s) were authenticated - false otherwise.
     */
    public static final boolean updateEssniConfig(final String connectionLocation, final String username,
            final String password) {

        // Credentials are validated before the location, so a bad username or password throws even
        // when the location is unknown.
        if (username == null || username.length() == 0) {
            throw new IllegalArgumentException("username parameter is null or zero length");
        }
        
        if (password == null || password.length() == 0) {
            throw new IllegalArgumentException("password parameter is null or zero length");
        }

        // Be sure we have a valid connection location
        if (connectionLocation == null) {
            // An unknown or null location is reported by returning false rather than throwing,
            // unlike the credential checks above.
            Logger.error("ESSNIClient", "updateEssniConfig()", "connectionLocation is null");
            return false;
        } else if (!essniClientMap.containsKey(connectionLocation)) {
            Logger.error("ESSNIClient", "updateEssniConfig()",
                    "connectionLocation not found in essniClientMap: " + connectionLocation);
            return false;
        }
        
        // Make these changes in the ESSNIConnection Object
        final boolean updated = essniClientMap.get(connectionLocation).updateAuthentication(username, password);
        Logger.info("ESSNIClient", "updateEssniConfig(String,String)",
                "ESSNI connection authentication was updated: connection=" +  connectionLocation +
                ", user=" + username +
                ", updated=" + updated);

        return updated;
    }

    /**
     * Remove an existing ESSNI connection.
     * 
     * @param connectionLocation the connection location
     * @return true if the connection was found and removed - false otherwise.
     */
    public static final boolean removeEssniConfig(final String connectionLocation) {
        
        // Be sure we have a valid connection location
        if (connectionLocation == null) {
            Logger.error("ESSNIClient", "removeEssniConfig()", "connectionLocation is null");
            return false;
        } else if (!essniClientMap.containsKey(connectionLocation)) {
            Logger.error("ESSNIClient", "removeEssniConfig()",
                    "connectionLocation not found in essniClientMap: " + connectionLocation);
            return false;
        }
        
        // Disconnect from the server(s)
        essniClientMap.remove(connectionLocation).disconnect();
        Logger.info("ESSNIClient", "removeEssniConfig(String)",
                "ESSNI connection was shutdown and removed: " + connectionLocation);
        
        return true;
    }
   
    /**
     * Query the connection status for a given connection location.
     * 
     * @param connectionLocation the connection location
     * @return the array of connection status for a requested connection location; {-1, -1} otherwise
     */
    public static final int[] queryConnectionStates(final String connectionLocation) {
        
        if (connectionLocation == null) {
            Logger.info("ESSNIClient", "queryConnectionStates(String)", "Connection location was null");
            // {-1, -1} is the sentinel for an unknown location, one slot per connection, matching
            // the two-element shape of real results.
            return new int[] {-1, -1};
        }
        
        // Is this a valid request
        if (!essniClientMap.containsKey(connectionLocation)) {
            Logger.info("ESSNIClient", "queryConnectionStates(String)", "Connection location was not found: " + connectionLocation);
            return new int[] {-1, -1};
        }
        
        return essniClientMap.get(connectionLocation).queryConnectionStates();
    }

    /**
     * Query the connection status for a given connection location.
     * 
     * @param connectionLocation the connection location
     * @return true if the connection reports itself connected; false otherwise
     */
    public static final boolean isEssniConnected(final String connectionLocation) {
        
        // Be sure we have a valid connection location
        if (connectionLocation == null) {
            Logger.error("ESSNIClient", "isEssniConnected()", "connectionLocation is null");
            return false;
        } else if (!essniClientMap.containsKey(connectionLocation)) {
            Logger.error("ESSNIClient", "isEssniConnected()",
                    "connectionLocation not found in essniClientMap: " + connectionLocation);
            return false;
        }

        return essniClientMap.get(connectionLocation).isConnected();
    }

    /**
     * Query the visible ESS List for a given connection location.
     * 
     * @param connectionLocation the connection location
     * @return an array of visible, managed ESSs
     */
    public static final ESSConfig[] queryEssList(final String connectionLocation) {
        
        // Be sure we have a valid connection location, otherwise return a non-null array
        // containing no elements indicating no ESSs are being managed
        if (connectionLocation == null) {
            Logger.info("ESSNIClient", "queryEssList()", "connectionLocation=null");
            // An empty array, never null, so callers can iterate without a null check.
            return new ESSConfig[0];
        }
        
        // Is this a valid request
        if (!essniClientMap.containsKey(connectionLocation)) {
            Logger.info("ESSNIClient", "queryEssList()",
                    "connectionLocation not found in essniClientMap: " + connectionLocation);
            return new ESSConfig[0];
        }
        
        // Query the ESS List
        return essniClientMap.get(connectionLocation).getEssList();
    }

    /**
     * Get the ESSNI FastCCW IO stream for a given ESSNI connection location, ESS name, and cluster.
     * 
     * @param connectionLocation the connection location
     * @param essName the ESS name
     * @param cluster the cluster
     * @return the ESSNI FastCCW IO Stream object giving access to the ESS, or null if the location is unknown
     * @throws ServerUnsupportedException passed on from the connection
     * @throws ServerAuthenticationException passed on from the connection
     */
    public static final NIFastCCWIOStream getEssniFccwIOStream(final String connectionLocation, final String essName,
            final int cluster) throws ServerUnsupportedException, ServerAuthenticationException {
        
        // Be sure we have a valid connection location
        if (connectionLocation == null) {
            Logger.error("ESSNIClient", "getEssniFccwIOStream()", "connectionLocation is null");
            return null;
        } else if (!essniClientMap.containsKey(connectionLocation)) {
            // This logs under the name "queryEssList()" although the call comes from
            // getEssniFccwIOStream.
            Logger.error("ESSNIClient", "queryEssList()",
                    "connectionLocation not found in essniClientMap: " + connectionLocation);
            // Returns null here instead of throwing; the declared exceptions come only from the
            // connection's own call.
            return null;
        }

        return essniClientMap.get(connectionLocation).getEssniFccwIOStream(essName, cluster);
    }

    /**
     * Build a connection location using default information. 
     * 
     * @param primaryConnection primary connection address
     * @param secondaryConnection secondary connection address, may be null
     * @return constructed connection location for primaryConnection and secondary connection
     */
    public static final String buildConnectionLocation(final String primaryConnection,
            final String secondaryConnection) {
        // The separator is always appended. For example, "hmcA" and null give "hmcA:", while
        // "hmcA" and "hmcB" give "hmcA:hmcB". A null primaryConnection makes the StringBuffer
        // constructor throw NullPointerException.
        return new StringBuffer(primaryConnection).append(":")
                .append(secondaryConnection == null ? "" : secondaryConnection).toString();
    }

    /**
     * Build a server location for the {@link ESSConfig}. 
     * 
     * @param connectionLocation the connection location
     * @param essConfig the ESS configuration
     * @return constructed server location for the connection location and ESS endpoint
     */
    public static final String buildServerLocation(final String connectionLocation, final ESSConfig essConfig) {
        // The literal matches ESSNI_SERVER_LOCATION_HEADER. For example, location "hmcA:" and ESS
        // name "ess1" give "ESSNI:hmcA::ess1", with a double colon when there is no secondary
        // address.
        return new StringBuffer("ESSNI").append(":").append(connectionLocation)
                .append(":").append(essConfig.getEssName()).toString();
    }
    
    /**
     * Build a server location for an ESSNI ESS Endpoint. 
     * 
     * @param connectionLocation the connection location
     * @param essName the ESS name
     * @return constructed server location for the connection location and ESS endpoint
     */
    public static final String buildServerLocation(final String connectionLocation, final String essName) {
        // Must build the same string as the ESSConfig overload so that both forms name the same
        // endpoint.
        return new StringBuffer("ESSNI").append(":").append(connectionLocation)
                .append(":").append(essName).toString();
    }
    
    /**
     * This is the registered endpoint for interested parties.
     * 
     * @param event reflecting the state change of interest to interested parties
     */
    public static final void processEvent(final Event event) {
        // A null event throws NullPointerException here, before any listener runs.
        Logger.info("ESSNIClient", "processEvent()", event.toString());
        
        // Process the event for interested parties
		int listSize = essniListenerList.size();
		// The size is read once before the loop, so a listener added while events are being
		// dispatched is not called for this event. An exception thrown by one listener stops
		// delivery to the rest.
		for (int index = 0; index < listSize; index++) {
			((IEventListener)essniListenerList.get(index)).eventOccured(event);
		}
    }
    
    /**
     * Provide method for Event Register of IEventListener.
     * @param listener added to the ESSNIClient interested parties
     */
	public static final void addListener(IEventListener listener) {
        Logger.info("ESSNIClient", "addListener()", "IEventListener registering for events: " + listener);
		// The same listener can be added more than once and will then be notified once per
		// registration.
		essniListenerList.add(listener);
	}
}
