package com.ibm.storage.csm.gui.comm;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.util.PropertyException;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.util.ConfigurationManager;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Hashtable;

/**
 * Singleton holding the connection preferences, the shared default agent, and one agent per
 * username.
 */
public final class ConnectionFactory {
    
    /** Logging facilities */
    private static final Logger logs = LoggerFactory.getLogger("ServletLogger", ConnectionFactory.class);
    /** Directory where the properties file is located */
    private static final String DEFAULT_PROPERTIES_DIR = "properties";
    /** Default name of the file where the preferences are stored */
    private static final String DEFAULT_PROPERTIES_FILE = "csmConnections";
    /** Constant representing the system's file separtor */
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");

    // preference keys    
    /** Key used to get CSM preferences*/
    private static final String CSM_SERVER = "csm.server";
    /** Key used to get IP Address */
    private static final String ADDRESS_KEY = CSM_SERVER + ".address";
    /** Key name for port */
    private static final String PORT_KEY = CSM_SERVER + ".port";
    /** Key name for authentication type */
    private static final String AUTH_TYPE_KEY = CSM_SERVER + ".authtype";
    /** Key name for keystore */
    private static final String KEYSTORE_KEY = CSM_SERVER + ".keystore";
    /** Key name for certificate to be found in keystore */
    private static final String CERTIFICATE_KEY = CSM_SERVER + ".certificate";
    /** Key name for username */
    private static final String USERNAME_KEY = CSM_SERVER + ".username";
    /** Key name for password */
    private static final String PASSWORD_KEY = CSM_SERVER + ".password";
    /** Key name for the standby server port */
    private static final String STANDBY_SERVER_PORT = CSM_SERVER + ".standbyPort";
    
    private static final String AUTH_TYPE_PASSWORD = "password";
    private static final String AUTH_TYPE_CERTIFICATE = "certificate";
    
    // default preference values
    /** Default server address */
    private static final String DEFAULT_ADDRESS = "localhost";
    /** Default value of the byte port number to use when communicating with CSM Server */
    private static final int DEFAULT_PORT = 5110;
    /** Default name of the keystore */
    private static final String DEFAULT_KEYSTORE = "etc" + FILE_SEPARATOR + "csmGuiTrust.jks";
    /** Default name of the certificate */
    private static final String DEFAULT_CERTIFICATE = "csmgui";
    /** Default authentication type */
    private static final String DEFAULT_AUTH_TYPE = AUTH_TYPE_CERTIFICATE;
    /** Default standby server port */
    private static final String DEFAULT_STANDBY_SERVER_PORT = "none";
    
    /** reference to default connection object */
    private CSMConnectionAgent defaultConnection = null;
    /** map containing all Connection Agent mappings */
    private Hashtable agentMappings = new Hashtable();
    /** stores the name of the CSM connections file */
    private String connectionFile = DEFAULT_PROPERTIES_FILE;
    /** Property container class that holds all data that was read or put into the properties file */
    private ConfigurationManager connectionPreferences = null;
    
    /** singleton instance used by the static accessor methods */
    private static final ConnectionFactory instance = new ConnectionFactory();
    
    /**
     * Default constructor - sets the default preferences and then loads the
     * connection file over them.
     *
     */
    private ConnectionFactory() {
        // Defaults are set first and the file is loaded over them, so keys missing from the file
        // keep their defaults. If loading fails, the defaults remain in place.
        try {
            connectionPreferences = new ConfigurationManager();
            defineDefaultPreferences();
            connectionPreferences.load(connectionFile);
        } catch (PropertyException e) {
            logs.error("<init>()", e.getMessage(),e);
        } 
    }
    
    /**
     * populates the Properties object with default preferences.
     */
    private void defineDefaultPreferences() {
        logs.entry("defineDefaultPreferences");
        connectionPreferences.setPropertyValue(ADDRESS_KEY, DEFAULT_ADDRESS);
        connectionPreferences.setPropertyValue(PORT_KEY, String.valueOf(DEFAULT_PORT));
        connectionPreferences.setPropertyValue(AUTH_TYPE_KEY, DEFAULT_AUTH_TYPE);
        connectionPreferences.setPropertyValue(KEYSTORE_KEY, DEFAULT_KEYSTORE);
        connectionPreferences.setPropertyValue(CERTIFICATE_KEY, DEFAULT_CERTIFICATE);
        connectionPreferences.setPropertyValue(STANDBY_SERVER_PORT, DEFAULT_STANDBY_SERVER_PORT);
        logs.exit("defineDefaultPreferences");
    }

    /**
     * Returns null when the address cannot be resolved. That null is then passed to the
     * CSMConnectionAgent constructor and fails there.
     */
    private static InetAddress getServerInetAddress() {
        InetAddress addr = null;
        String address = instance.connectionPreferences.getPropertyValue(ADDRESS_KEY, DEFAULT_ADDRESS);
        try {
            addr = InetAddress.getByName(address);
        } catch (Exception e) {
            logs.error("getDefaultConnection", e.getMessage(),e);
        }        
        return addr;
    }
    
    private static int getPort() {
        // Example: "5110x" cannot be parsed, so an error is logged and 5110 is used.
        String pValue = instance.connectionPreferences.getPropertyValue(PORT_KEY, String.valueOf(DEFAULT_PORT));
        int port = DEFAULT_PORT;
        try {
            port = Integer.parseInt(pValue);
        } catch (NumberFormatException nfe) { 
            logs.error("getPort()", "Port specified '" + pValue + "' was not formatted properly.");
        }        
        return port;
    }
    
    /** 
     * The getInstance method lazy initializes the singleton object 
     * variable, if necessary, and returns it.  This method assumes
     * the existence of a stored key and username.  If they are not 
     * found, then the default CSMClient (not default CSMConnectionAgent
     * thread!) cannot be created.
     * @return CSMConnectionAgent - default connection
     */
    public static ConnectionAgent getDefaultConnection() {
        
        // first check to see whether the instance connection exists already
        if (instance.defaultConnection != null)
            return instance.defaultConnection;
        
        // the connection may not be valid at this point in time, but it is possible that the ConnectionAgent
        // will be able to retrieve one later (and do so).        
        synchronized(DEFAULT_PROPERTIES_DIR) {
            // we made sure that the object has still not be assigned yet in another thread
            if (instance.defaultConnection != null)
                return instance.defaultConnection;
            
            // Username and password have no defaults, so password mode needs both of them in the
            // file.
            String authType = instance.connectionPreferences.getPropertyValue(AUTH_TYPE_KEY, DEFAULT_AUTH_TYPE);
            String address = instance.connectionPreferences.getPropertyValue(ADDRESS_KEY, DEFAULT_ADDRESS);
            String pValue = instance.connectionPreferences.getPropertyValue(PORT_KEY, String.valueOf(DEFAULT_PORT));
            logs.debug("getDefaultConnection", "address:port is " + address + ":" + pValue);
            
            int port = DEFAULT_PORT;
            try {
                port = Integer.parseInt(pValue);
            } catch (NumberFormatException nfe) {
                logs.error("getDefaultConnection", 
                        "Port value in connection preferences is not a valid number: " + pValue, nfe);
            }

            logs.debug("getDefaultConnection", "hostname = " + address);
                        
            AuthenticationParcel parcel = null;
            
            // The auth type is matched without regard to case. Any value other than certificate or
            // password aborts with null.
            if (authType.equalsIgnoreCase(AUTH_TYPE_CERTIFICATE)) {
                logs.debug("getDefaultConnection", "Attempting certificate authentication");
                // certificate stuff
                try {
                    // The keystore is loaded with a null password, which skips the integrity
                    // check. A missing alias gives a null certificate rather than an exception.
                    KeyStore ks = KeyStore.getInstance("JKS");
                    String keystore  = instance.connectionPreferences.getPropertyValue(KEYSTORE_KEY, DEFAULT_KEYSTORE);
                    ks.load(new FileInputStream(keystore), null);
                    String alias = instance.connectionPreferences.getPropertyValue(CERTIFICATE_KEY, 
                                                DEFAULT_CERTIFICATE);
                
                    Certificate cert = ks.getCertificate(alias);
                    parcel = new AuthenticationParcel(cert);
                } catch (Exception e) {
                    logs.error("getDefaultConnectoin", "Unable to load in certificate for authentication");
                    logs.error("getDefaultConnection", e.getMessage(), e);
                    // Null is returned without caching, so the next call tries the whole setup
                    // again.
                    return null;
                }
            } else if (authType.equalsIgnoreCase(AUTH_TYPE_PASSWORD)) {
                // username and password file
                logs.debug("getDefaultConnection", "Attempting password authentication");
                String user = instance.connectionPreferences.getPropertyValue(USERNAME_KEY);
                if (user == null) {
                    logs.error("getDefaultConnection", 
                            "Authentication type is specified to be password, but username is not specified");
                    return null;
                }
                String pwd = instance.connectionPreferences.getPropertyValue(PASSWORD_KEY);
                if (pwd == null) {
                    logs.error("getDefaultConnection", 
                            "Authentication type is specified to be password, but password is null!");
                    return null;
                }
                logs.debug("getDefaultConnection", "user = " + user);

                parcel = new AuthenticationParcel(user, pwd);
            } else {
                logs.error("getDefaultConnection", 
                        "Unknown authentication type of " + authType + ".  Aborting connection attempt");                
                return null;
            }
            
            try {
                InetAddress addr = InetAddress.getByName(address);
                // The field is assigned before connecting. If performConnect throws below, the
                // field is cleared and null is returned, so later calls try the setup again.
                instance.defaultConnection = new CSMConnectionAgent(addr, port, parcel);
                // Locks the new agent's monitor, so the agent's own notifyAll calls cannot
                // interleave with this first connect and start.
                synchronized (instance.defaultConnection) {
                    instance.defaultConnection.performConnect();
                    // start the thread if it is not alive (not started)
                    if (!instance.defaultConnection.isAlive()) {
                        // A failed first connect still starts the thread, which then retries every
                        // check interval.
                        instance.defaultConnection.start();
                    }
                }
            } catch (IllegalThreadStateException e) {
                logs.error("getDefaultConnection", e.getMessage(), e);
            } catch (Exception e) {
                logs.error("getDefaultConnection", e.getMessage(), e);
                // there was an error trying to establish a connection
                instance.defaultConnection = null;
                return null;
            }
        
            return instance.defaultConnection;            
            
        }
    }
    
    /**
     * Will create a new connection.  If the connection identifier already existed with the same password,
     * then the old connection will be reused versus creating a new one.
     * @param username - identifier that associates this connection with the user
     * @param password - password of the user
     * @return CSMClient connection 
     */
    public static final CSMClient createConnection(String username, String password) throws CSMException {
        CSMConnectionAgent agent = null;
        try {
            // Agents are keyed by username. A later call with a different password does not reuse the
            // existing agent: it builds an agent of its own below.
            agent = (CSMConnectionAgent) instance.agentMappings.get(username);
            if (agent != null && agent.usesPassword(password)) {
                // make certain that this connection is still alive.
                if (!agent.isConnected()) {
                    // force a connection - thread should be started up which is good
                    agent.performConnect();                    
                }
                
                // now check to make sure that the thread is alive
                if (!agent.isAlive()) {
                    // An agent whose thread has already ended cannot be restarted. This throws,
                    // the error is caught below, and null is returned.
                    agent.start();
                }

                return agent.getCSMClient();
            } else {
                AuthenticationParcel parcel = new AuthenticationParcel(username, password);                            
                // The resolved address is discarded. This call only makes an unresolvable address
                // throw before any agent is built.
                InetAddress.getByName(instance.connectionPreferences.getPropertyValue(ADDRESS_KEY,
                            DEFAULT_ADDRESS));                
                agent = new CSMConnectionAgent(getServerInetAddress(), getPort(), parcel);
                // The agent is stored even if this connect attempt failed, and its thread keeps
                // retrying. The client returned may be null. An agent for a username already
                // cached (another password) replaces the cached one only once it has connected.
                if (!agent.performConnect() && instance.agentMappings.containsKey(username)) {
                    return null;
                }
                agent.start();
                // Hashtable put replaces any agent for the same username, and the replaced one is
                // stopped. Two concurrent first logins can each create an agent, and only the
                // later one is kept.
                ConnectionAgent replaced = (ConnectionAgent) instance.agentMappings.put(username, agent);
                if (replaced != null) {
                    replaced.disconnect();
                }
                return agent.getCSMClient();                                
			}
        } catch (Exception e) {
            logs.error("createConnection", e.getMessage(), e);
        }        
        
        // an error occurred while trying to create a new connection
        return null;
    }

    /**
     * 
     * @param username - Connecton identifier assigned to the connection
     * @return CSMClient reference or null if there is non existant
     */
    public static final CSMClient getClient(String username) {
        // Returns null for an unknown username and for an agent whose client is not yet created.
        CSMConnectionAgent agent = (CSMConnectionAgent)instance.agentMappings.get(username);
        if (agent != null) {
            return agent.getCSMClient();
        }
        return null;
    }
    
    public static final ConnectionAgent getAgent(String username) {
        return (CSMConnectionAgent)instance.agentMappings.get(username);
    }
    
    public static String getStandbyServerPort() {
        // Unlike the other getters this one has no fallback, but it still returns "none" unless
        // the file overrides it, because the constructor set that default.
        return instance.connectionPreferences.getPropertyValue(STANDBY_SERVER_PORT);
    }

}
