package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * Same SSH connection data as SVC, reported as the unified Storwize type.
 */
public class StorwizeV7000UnifiedDirectConnection extends SVCDirectConnection {
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructs a Storwize V7000 Unified connection with the default port, which is 22
     * @param hostname the fully qualified hostname of the endpoint to connect to
     * @param auth The user credentials for the connection
     */
    public StorwizeV7000UnifiedDirectConnection(String hostname, PasswordAuthentication auth) throws IllegalArgumentException {
        // Uses the inherited SSH port 22; an unresolvable hostname still gives an unresolved
        // address.
        super(new InetSocketAddress(hostname,DEFAULT_PORT),auth);
    }
    
    /**
     *  
     * @param address the socket address for the endpoint to connect to
     * @param auth The user credentials for the connection
     * @throws IllegalArgumentException if the {@link InetSocketAddress}, or 
     *         {@link PasswordAuthentication} are found to be <code>null</code>
     */
    public StorwizeV7000UnifiedDirectConnection(InetSocketAddress address, PasswordAuthentication auth) throws IllegalArgumentException {
        super(address, auth);
    }


    @Override
    public ConnectionType getType() {
        // Overriding the type is the only change, and it also feeds into toString and hashCode.
        return ConnectionType.STORWIZE_V7000_STORAGE_UNIFIED;
    }
}
