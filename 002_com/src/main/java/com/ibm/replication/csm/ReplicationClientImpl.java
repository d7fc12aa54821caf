package com.ibm.replication.csm;

import com.ibm.csm.client.CLog;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.replication.ClientException;
import com.ibm.replication.IReplicationClient;
import com.ibm.replication.SessionService;
import com.ibm.replication.StorageSystemService;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.security.cert.Certificate;

/**
 * This class exposes IBM Replication API implementation using CSM as the
 * back-end server code. This is really just a 'shim' that implements the public
 * interface functionality of the IBM Replication API client.
 * 
 */
public class ReplicationClientImpl implements IReplicationClient {

    /**
     * The address of the CSM server that will be used to make this implementation
     * class act as a 'shim' onto a CSM server instance.
     */
    private InetSocketAddress serverAddress = null;

    /**
     * StorageSystemService reference used for the implementation of this interface.
     */
    private StorageSystemService storageSystemService;
    /**
     * Created lazily by getSessionService under the instance lock, so each client has one
     * instance.
     */
    private SessionService sessionService;
    /**
     * Kept so connect can hand the same credentials or certificate to the CSM client.
     */
    private AuthenticationParcel authParcel = null;

    /**
     * The CSM Client API representation as the back-end reference. This is done
     * in order to allow for quick calls such as getting a manager interface
     * from CSM.
     * <p>
     * Consider this to be a base class implementation interface or a shim class
     * to CSM.
     * </p>
     */
    CSMClient csmclient = null;
    
    public ReplicationClientImpl(String serverAddress,
            PasswordAuthentication authentication) throws ClientException {
        // A plain host string is paired with port 5110 and left unresolved, so name lookup is left
        // to the CSM client.
        this(InetSocketAddress.createUnresolved(serverAddress, 5110),
                new AuthenticationParcel(authentication.getUserName(),
                        new String(authentication.getPassword())));
    }

    public ReplicationClientImpl(InetSocketAddress serverAddress,
            PasswordAuthentication authentication) throws ClientException {
        this(serverAddress, new AuthenticationParcel(authentication.getUserName(),
                new String(authentication.getPassword())));
    }

    public ReplicationClientImpl(InetSocketAddress serverAddress,
            Certificate certificate) throws ClientException {
        this(serverAddress, new AuthenticationParcel(certificate));
    }

    /**
     * All public constructors meet here; the connection is opened at construction, so a failed
     * logon shows up as a ClientException from the constructor.
     */
    private ReplicationClientImpl(InetSocketAddress serverAddress,
            AuthenticationParcel authParcel) throws ClientException {
        this.authParcel = authParcel;
        this.serverAddress = serverAddress;
        connect();
    }

    /**
     * Handles the connection by instantiating the specific Connection object
     * that will be used for all communication with the CSM server. This is a
     * blocking method and will return only when the connection to CSM has been
     * established or has failed.
     * 
     * @throws ClientException throws this exception if there is a problem with
     *         connecting.
     */
    private void connect() throws ClientException {
        CLog.entry(this, "connect()");
        try {
            // If the CSM client constructor throws, csmclient stays null, and checkConnection then
            // reports NOT_CONNECTED.
            csmclient = new CSMClient(serverAddress.getHostName(),
                    serverAddress.getPort(), authParcel);
        } catch (CSMClientException e) {
            CLog.exception(this, "connect()", e);
            throw new ClientException(e);
        }
        CLog.exit(this, "connect()");
    }

    public void disconnect() {
        CLog.entry(this, "disconnect()");
        // the client is the one that maintains the active connection, so
        // without one there is nothing to shut down
        if (csmclient == null) {
            CLog.exit(this, "disconnect()", "client is null");
            return;
        }

        // Any failure during shutdown is logged and swallowed, so disconnect never throws.
        try {
            csmclient.shutdown();
        } catch (Throwable t) {
            CLog.exception(this, "disconnect()", t);
        }
        CLog.exit(this, "disconnect()");
    }

    /**
     * Synchronized so that concurrent first calls still share a single service instance.
     */
    public synchronized StorageSystemService getStorageSystemService() {
        if (storageSystemService == null) {
            storageSystemService = new StorageSystemServiceImpl(this);
        }

        return storageSystemService;
    }
    
    public synchronized SessionService getSessionService() {
        if (sessionService == null) {
            sessionService = new SessionServiceImpl(this);
        }
        return sessionService;
    }
    
    public void checkConnection() throws ClientException {
        CLog.entry(this, "checkConnection()");
        if (this.csmclient == null) {
            CLog.exit(this, "checkConnection()", "csmclient reference is null, throwing Exception");
            throw new ClientException(ClientException.NOT_CONNECTED);
        }
        // A client object can exist while its link to the server has dropped, so the live state is
        // checked as well.
        if (!csmclient.isConnEstablished()) {
            CLog.exit(this, "checkConnection()", "csmclient is not connected, throwing Exception");
            throw new ClientException(ClientException.NOT_CONNECTED);
        }
        CLog.exit(this, "checkConnection()");
    }
}
