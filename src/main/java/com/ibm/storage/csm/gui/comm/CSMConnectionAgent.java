package com.ibm.storage.csm.gui.comm;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.storage.csm.gui.exception.ConnectionException;
import com.ibm.storage.csm.gui.messages.MessageProvider;

import java.net.InetAddress;

/**
 * Connection agent that owns a single CSMClient for one host, port and credential parcel.
 */
public class CSMConnectionAgent extends ConnectionAgent {

    /** used to handle communication with CSM Server*/
    private CSMClient client = null;
        
    private final int port;
    private final String hostname;
    private final AuthenticationParcel authParcel;


    /**
     * The host must be non-null, because its name is resolved here. The agent is never given an
     * Authentication object, which is why null is passed to the superclass.
     */
    public CSMConnectionAgent(InetAddress host, int port, AuthenticationParcel authent) {
        super("csmConnAgent", host, null);
        this.hostname = host.getHostName();
        this.port = port;
        this.authParcel = authent;
    }
    
    /**
     * Creates a new client only when there is none or the current one is not connected. A failed
     * attempt is logged and reported as false rather than thrown.
     */
    @Override
    public boolean performConnect() throws ConnectionException {
        boolean connectSuccess = false;
        
        // let's only allow one thread at a time to tamper with out object to try and make the 
        // client connection.
        synchronized(hostname) {
            // are we connected?
            if (client == null || !client.isConnEstablished()) {                
                try {
                    logs.info("performConnect", "Attempting to connect to " + getHostname());
                    // If construction throws, the previous client reference, which may be stale,
                    // is kept. The result is then taken from that old client's state.
                    client = new CSMClient(hostname, port, authParcel);
                    logs.info("performConnect", 
                            MessageProvider.getMessage("IWNG2000I", 
                                    new String [] { getHostname() }));
                } catch (CSMClientException csme) {
                    logs.error("performConnect","Failed to connect to CSM Server\n", csme);
                }
            }

            connectSuccess = (client != null) ? client.isConnEstablished() : false;            
        }        
        return connectSuccess;
    }

    @Override
    public boolean performDisconnect() throws ConnectionException {
        // Uses the same lock as performConnect, so a client is never shut down while another
        // thread is creating one.
        synchronized(hostname) {
            if(client != null) {
               client.shutdown();
               client = null;
           }
        }
        return true;
    }

    @Override
    public boolean checkConnection() {
        // the trick here is to determine if the connection is still valid
        boolean checkResult = false;
        // Reads the client under the lock so that a reference being replaced mid-connect is not
        // observed.
        synchronized(hostname) {
            checkResult = client != null ? client.isConnEstablished() : false;
        }
        return checkResult;
    }

    /**
     * Whether this agent logs in with the given password.
     */
    public boolean usesPassword(String password) {
        return password != null && password.equals(authParcel.getPassword());
    }

    /**
     * Retrieve the CSMClient associated with the server.
     * @return - CSMClient connection
     */
    public CSMClient getCSMClient() {
        synchronized(hostname) {
            return client;
        }
    }
}
