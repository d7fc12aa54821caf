package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * Same SSH connection data as SVC, reported under its own connection type.
 */
public class StorwizeDirectConnection extends SVCDirectConnection {
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructs a Storwize connection with the default port, which is 22
     * @param hostname the fully qualified hostname of the endpoint to connect to
     * @param auth The user credentials for the connection
     */
    public StorwizeDirectConnection(String hostname, PasswordAuthentication auth) throws IllegalArgumentException {
        // Calls the address constructor directly with the inherited SSH port 22; the null checks
        // run there.
        super(new InetSocketAddress(hostname,DEFAULT_PORT),auth);
    }
    
    /**
     *  
     * @param address the socket address for the endpoint to connect to
     * @param auth The user credentials for the connection
     * @throws IllegalArgumentException if the {@link InetSocketAddress}, or 
     *         {@link PasswordAuthentication} are found to be <code>null</code>
     */
    public StorwizeDirectConnection(InetSocketAddress address, PasswordAuthentication auth) throws IllegalArgumentException {
        super(address, auth);
    }


    @Override
    public ConnectionType getType() {
        // This type is the only difference from the parent, and it also changes the toString and
        // hashCode results.
        return ConnectionType.STORWIZE_V7000_STORAGE;
    }
    
}
