package com.ibm.csm.server.ha;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.HAConstants;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.communication.HAOverviewListener;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.communication.CommControl;
import com.ibm.csm.server.ha.db.DbSyncMsg;
import com.ibm.csm.server.ha.db.HaDb;
import com.ibm.csm.server.ha.hw.HaHwMapping;
import com.ibm.csm.server.ha.msg.HaMessage;
import com.ibm.csm.server.ha.msg.HaSyncFailureMsg;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.license.LicenseChecker;
import com.ibm.csm.server.log.RMLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.dgc.VMID;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Date;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Provides access to the API for the HA services.
 */
public final class HaManager extends Thread
                            implements HAConstants, CSMComponent, HAMgrInterface {

    public static final int DEFAULT_HA_PORT = 5120;
    private static final String DEFAULT_TRUST_STORE = "etc/csmTrust.jks";
    /**
     * The classes an HA peer sends: the HA parcels and messages, and the database rows and updates
     * they carry (strings, numbers, timestamps, and the objects of the BLOB columns: the project's
     * classes in java.util collections); the listener reads no other class.
     */
    private static final ObjectInputFilter HA_FILTER = ObjectInputFilter.Config.createFilter(
        "com.ibm.**;java.lang.*;java.util.*;java.sql.Timestamp;!*"
    );
    private static SSLSocketFactory sslClientSocketFactory = null;

    /**
     * This is the GUID for this server. It is used during the HA handshake so
     * we know when we are trying to talk to ourself.
     */
    private static final String SERVER_GUID = createGUID();

    /**
     * The version used for communications between servers in the HA mode.
     * It is important to change this version when requiring backwards or
     * forwards compatibility in the connections established for HA
     * communications.
     */
    private static final int SERVER_VERSION = 17;

    /** The version of licensing. */
    private static final int LICENSE_VERSION = 3;

    /**
     * Creates a new GUID for the server. This GUID will be used for verifying
     * that we don't connect to ourselves.
     *
     * @return A newly generate GUID for this server.
     */
    public static final String createGUID() {
        return new VMID().toString().replace(':', 'S');
    }

    private final HaServerMgr serverMgr;
    private final String localHostName, localIpAddress;
    private volatile boolean isSyncing = false;
    private final SyncChangeWaiter syncChangeWaiter;

    //Member for managing the socket of the server
    private ServerSocket servSock = null;
    private boolean isManagerRunning = false;

    /**
     * Creates the HA manager.
     */
    public HaManager() {
        super("HAManager");
        this.isManagerRunning = false;
        this.syncChangeWaiter = new SyncChangeWaiter();

        InetAddress localhost = null;
        try {
            localhost = HardwareLayer.getLocalHost(
                InetAddress.getLocalHost().getCanonicalHostName()
            );

        } catch (UnknownHostException uhe) {
            RMLog.log.fatal(
                this, "HaManager()",
                "Error looking up host address for localhost; will not know " +
                "localhost net address: " + uhe.getMessage()
            );
            RMLog.log.exception(this, "HaManager()", uhe);
        }

        //Lookup localhost info if possible
        if (localhost != null) {
            this.localHostName = localhost.getCanonicalHostName();
            this.localIpAddress = localhost.getHostAddress();
        } else {
            //..else assume unknown; need to set something
            this.localHostName = "localhost";
            this.localIpAddress = "127.0.0.1";
        }

        //Create the server manager, which will be used for each connection
        this.serverMgr = new HaServerMgr(
            this, this.localHostName, this.localIpAddress
        );
    }


    /**
     * Starts the HA Manager. This will open up a server socket to
     * listen for other servers involved in the HA configurations.
     */
    public final synchronized void startup() {
        if (!this.isManagerRunning) {
            //Start the manager 
            this.isManagerRunning = true;

            ServerSocketFactory sslFact = CommControl.getSSLServerSocketFactory(
                "communications.haKeyStore",
                "communications.haKeyStorePwd"
            );
            try {
                final int haPort = CSMConfiguration.get("communications.haPort", HaManager.DEFAULT_HA_PORT);
                final String host = CSMConfiguration.get(CSMConfiguration.COMMUNICATIONS_HOSTNAME);
                this.servSock = (host == null || host.trim().length() == 0)
                    ? sslFact.createServerSocket(haPort)
                    : sslFact.createServerSocket(haPort, 50, java.net.InetAddress.getByName(host.trim()));
            } catch (IOException ioe) {
                RMLog.log.fatal(
                    this, "startup()",
                    "Error creating server socket; will not be able to start " +
                    "HA manager: " + ioe.getMessage()
                );
                RMLog.log.exception(this, "startup()", ioe);
                this.isManagerRunning = false;
                RMLog.log.message(
                    this, "startup()", "IWNR3082E",
                    new String[] {this.localHostName}
                );
                return;
            }

            //If it makes it this far, then listen for connection
            this.start();
            RMLog.log.message(
                this, "startup()", "IWNR3080I",
                new String[] {this.localHostName}
            );
            RMLog.log.info(this, "startup()", "CSM HA has been started...");
        }
    }


    /** 
     * Stops the HA Manager. This will close the connection so that no new 
     * servers will be able to connect.
     */
    public final synchronized void shutdown() {
        if (this.isManagerRunning) {
            this.isManagerRunning = false;

            //Close HA connections
            closeHaConnections();

            //Close the server port
            if (servSock != null) {
                try {
                    this.servSock.close();
                } catch (final IOException e) {
                    RMLog.log.exception(this, "shutdown()", e);
                }
                this.servSock = null;
            }

            //Notify to any waiting threads
            notifyAll();

            //Fire off messages
            RMLog.log.message(
                this, "startup()", "IWNR3081I",
                new String[] {this.localHostName}
            );
            RMLog.log.info(this, "shutdown()", "CSM HA has been shutdown");
        }
    }


    /**
     * Used for any classes that needs to determine whether the local
     * server is active or standby.
     *
     * @return
     * The object responsible for processing the messages from the
     * local CSM server.
     */
    protected HaServerMgr getServerMgr() {
        return this.serverMgr;
    }


    /**
     * Closes the HA connections by shutting down the server manager.
     */
    private synchronized void closeHaConnections() {
        this.serverMgr.shutdown();
    }


    /**
     * Reads an HA message from the input stream.
     *
     * @param is
     * The input stream opened to the server connection.
     * @param serverInfo
     * The information for the server returning an HA object.
     *
     * @return
     * The HA object.
     *
     * @throws HaConnectionException
     * If an error occurs when reading an object from the stream. The
     * exception will also include information about why the exception
     * occurred.
     */
    private final HaObject readHaObject(
        final ObjectInputStream is, final HAServerInfo serverInfo
    ) throws HaConnectionException {

        try {
            //Get the HA Message
            return (HaObject)is.readObject();

        } catch (final IOException ioe) {
            RMLog.log.exception(this, "createConnection()", ioe);
            throw new HaConnectionException(
                "Unable to read messages from " + serverInfo + ": " +
                ioe.getMessage(), new HaMessage(114), ioe
            );

        } catch (final ClassCastException cce) {
            RMLog.log.exception(this, "createConnection()", cce);
            throw new HaConnectionException(
               "ClassCastException from " + serverInfo + ": " +
               cce.getMessage(), new HaMessage(116), cce
            );

        } catch (final ClassNotFoundException cnfe) {
            RMLog.log.exception(this, "createConnection()", cnfe);
            throw new HaConnectionException(
                "ClassNotFoundException from " + serverInfo + ": " +
                cnfe.getMessage(), new HaMessage(116), cnfe
            );

        } catch (final Exception e) {
            //If we were unable to get a new connection; then log exceptions
            //and then send it off
            RMLog.log.exception(this, "createConnection()", e);
            throw new HaConnectionException(
                "Unexpected exception from " + serverInfo + ": " +
                e.getMessage(), new HaMessage(999), e
            );
        }
    }


    /**
     * Factory method for creating the HaConnectionManager.
     *
     * @param remoteServerInfo
     * The server information for the remote server.
     * @param isLocalActive
     * True if the local server is active; false otherwise.
     * @param socket
     * The socket connection for sending and receiving data.
     * @param in
     * The object used to read from the input stream.
     * @param out
     * The object used to write to the output stream.
     * @param syncMgr
     * The object that is used for managing the DB changes based on
     * changes being processed from each server.
     *
     * @return
     * An instantiated connection manager given the parameters provided.
     */
    protected final HaConnectionMgr connMgrFactory(
        final HAServerInfo remoteServerInfo, final boolean isLocalActive,
        final Socket socket, final ObjectInputStream in,
        final ObjectOutputStream out, final HaSyncManager syncMgr
    ) {
        if (isLocalActive) {
            return new HaActiveConnMgr(
                this, this.serverMgr, socket, in, out,
                new HAServerInfo( //The info for the remote connection
                    remoteServerInfo.getServerHostName(),
                    remoteServerInfo.getServerIpAddress(), "STANDBY"
                ), (HaActiveSyncManager)syncMgr
            );
        } else {
            return new HaStandbyConnMgr(
                this, this.serverMgr, socket, in, out,
                new HAServerInfo( //The info for the remote connection
                    remoteServerInfo.getServerHostName(),
                    remoteServerInfo.getServerIpAddress(), "ACTIVE"
                ), (HaStandbySyncManager)syncMgr
           );
        }
    }


    /**
     * Helper method for establish the connection with the remote server. As
     * determined the socket of where the connection needs to be established.
     * Done here this way so that each server manager doesn't have to worry
     * about establishing the connection.
     *
     * @param serverInfo
     * The server information for determining where the connection needs
     * to be established.
     * @param isLocalActive
     * True if the local server is active; false otherwise.
     * @param syncMgr
     * The object that is used for managing the DB changes based on changes
     * being processed from each server.
     *
     * @return
     * A connection manager so that the connection can be managed.
     *
     * @throws HaConnectionException
     * If we were unable to establish a valid connection for some reason
     * between the two systems. The exception will include what exception
     * was encountered.
     */
    protected final HaConnectionMgr createConnection(
        final HAServerInfo serverInfo, final boolean isLocalActive,
        final HaSyncManager syncMgr
    ) throws HaConnectionException {

        final int port = CSMConfiguration.get(
            "communications.haPort", HaManager.DEFAULT_HA_PORT
        );
        RMLog.log.info(
            this, "createConnection()",
            "Creating a connection with " + serverInfo +
            " with the target port " + port +
            "; isLocalActive=" + isLocalActive
        );

        //Establish the connection
        Socket sock = null;
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        try {
            sock = HaManager.getClientSSLSocketFactory().createSocket(
                serverInfo.getServerHostName(), port
            );
            out = new ObjectOutputStream(sock.getOutputStream());
            in = new ObjectInputStream(sock.getInputStream());
        } catch (final IOException ioe) {
            RMLog.log.exception(this, "createConnection()", ioe);
            throw new HaConnectionException(
                "Unable to connect to " + serverInfo + ": " + ioe.getMessage(),
                new HaMessage(144), ioe
            );
        }

        final int expResp;
        HaMessage responseMsg;
        HaConnEstParcel localConnParcel;

        //Send the local connection parcel
        localConnParcel = new HaConnEstParcel(
            HaManager.SERVER_GUID, HaManager.SERVER_VERSION
        );
        try {
            out.writeObject(localConnParcel);
        } catch (final IOException ioe) { 
            RMLog.log.exception(this, "createConnection()", ioe);
            throw new HaConnectionException(
                "Unable to send server UID to " + serverInfo + ": " +
                ioe.getMessage(), new HaMessage(115), ioe
            );
        }

        //Receive a ready response parcel from the remote server
        responseMsg = (HaMessage)this.readHaObject(in, serverInfo);
        if (responseMsg.getMessage() != 112) {
            RMLog.log.error(
                this, "createConnection()",
                "HA server connection failure due to: " + responseMsg.toString()
            );
            throw new HaConnectionException(
               "Server connection failure due to incompatibility: " +
               responseMsg.getMessage(), responseMsg
            );
        }

        int localRequest;

        //Based on the state of the local server, tell the remote server to
        //either be an active or standby
        if (isLocalActive) {
            localRequest = 0;
            expResp = 17;
        } else {
            localRequest = 16;
            expResp = 1;
        }
        try {
            out.writeObject(new HaMessage(localRequest));
        } catch (final IOException ioe) {
            RMLog.log.exception(this, "createConnection()", ioe);
            throw new HaConnectionException(
                "Unable to send messages to " + serverInfo + ": " +
                ioe.getMessage(), new HaMessage(115), ioe
            );
        }

        //Check that the remote server answered with the expected response
        responseMsg = (HaMessage)this.readHaObject(in, serverInfo);
        if (responseMsg.getMessage() != expResp) {
            throw new HaConnectionException(
                "Unexpected message from " + serverInfo,
                new HaMessage(responseMsg.getMessage())
            );
        }

        //Return the newly created Ha Connection Manager
        return connMgrFactory(
            serverInfo, isLocalActive, sock, in, out, syncMgr
        );
    }


    /**
     * Helper method for creating a server info value.
     * 
     * @param serverHostName
     * Create a server info based on host name.
     * @param serverState
     * The server state.
     *
     * @return
     * The server info that can be used for sending with
     * various methods.
     */
    private static final HAServerInfo createServerInfo(
        final String serverHostName, final String serverState
    ) throws UnknownHostException {
        final InetAddress remoteHost = InetAddress.getByName(serverHostName);
        return new HAServerInfo(
            remoteHost.getCanonicalHostName(), remoteHost.getHostAddress(),
            serverState
        );
    }


    /**
     * Sets the local server as a standby to an existing active server. This
     * must be entered on the local server.
     *
     * @param hostAddress
     * The host address for the active server.
     *
     * @return
     * The results object. The results should include a message key with
     * a successful message or specific error message.
     */
    public final CmdResult setServerAsStandby(final String hostAddress) {
        RMLog.log.entry(
            this, "setServerAsStandby()",
            "Entering method with " + hostAddress
        );

        //If the license isn't enabled, then catch it here and
        //send a failure message
        if (!HaManager.isHaLicenseEnabled()) {
            final CmdResult result = new CmdResult(
                "IWNR3070E", new String[] {this.localHostName}
            );
            RMLog.log.exit(
                this, "setServerAsStandby()",
                "Exiting method for " + hostAddress + ": " + result.toString()
            );
            RMLog.log.message(this, "setServerAsStandby()", result);
            return result;
        }

        CmdResult newResult = null;

        if (hostAddress == null || hostAddress.trim().length() == 0) {
            newResult = new CmdResult("IWNR3010E", new String[] {});
            RMLog.log.exit(
                this, "setServerAsStandby()",
                "Exiting method for " + hostAddress + ": " + newResult.toString()
            );
            RMLog.log.message(this, "setServerAsStandby()", newResult);
            return newResult;
        } else {
            HAServerInfo remoteServer = null;
            try { 
                //Create the object indicating that the passed in server will be made active
                remoteServer = HaManager.createServerInfo(hostAddress, "ACTIVE");

            } catch (final UnknownHostException uhe) {
                RMLog.log.error(
                    this, "setServerAsStandby()",
                    "Unknown active server host " + hostAddress
                );
                RMLog.log.exception(this, "setServerAsStandby()", uhe);
                newResult = new CmdResult(
                    "IWNR3011E", new String[] {hostAddress, this.localHostName}
                );
                RMLog.log.exit(
                    this, "setServerAsStandby()",
                    "Exiting method for " + hostAddress + ": " + newResult.toString()
                );

                RMLog.log.message(this, "setServerAsStandby()", newResult);
                return newResult;
            }


            if (this.localHostName.equals(remoteServer.getServerHostName()) ||
                    this.localIpAddress.equals(remoteServer.getServerIpAddress())
            ) {
                newResult = new CmdResult(
                    "IWNR3012E", new String[] {hostAddress, this.localHostName}
                );
                RMLog.log.exit(
                    this, "setServerAsStandby()",
                    "Exiting method with " + hostAddress + ": " + newResult.toString()
                );
                RMLog.log.message(this, "setServerAsStandby()", newResult);
                return newResult;
            
            }

            //..else, it is true and this can be set as a standby 
            newResult = this.serverMgr.makeLocalStandby(remoteServer);
        }

        RMLog.log.exit(
            this, "setServerAsStandby()",
            "Exiting method with " + hostAddress + ": " + newResult.toString()
        );
        RMLog.log.message(this, "setServerAsStandby()", newResult);
        return newResult;
    }


    /**
     * Sets the passed in server as a standby server to the local server.
     * The local server will be set to the active server for this method
     * to work correctly. The username and password will be authenticated
     * on the remote system for validation that it can be set as a standby.
     * 
     * @param standbyHost
     * The host address for the standby server.
     * @param username
     * The username used for authentication on the standby server.
     * @param password
     * The password used for authentication on the standby server.
     *
     * @return
     * The results object. The results should include a message key with
     * a specific message on whether the method was successful or failed.
     */
    public final CmdResult setStandbyServer(
        final String standbyHost, final String username, final String password
    ) {
        return setStandbyServer(standbyHost, username, password, null);
    }

    /**
     * Sets the standby server as setStandbyServer(String,String,String) does, reaching it on the
     * given client port, or on communications.port when the port is null or empty.
     */
    public final CmdResult setStandbyServer(
        final String standbyHost, final String username, final String password, final String standbyPort
    ) {
        final String logParms = "standbyServer=" + standbyHost + ", standbyUsername=" + username;
        RMLog.log.entry(
            this, "setStandbyServer()", "Entering method with parms: " + logParms
        );

        //If the license isn't enabled, then catch it here and
        //send a failure message
        if (!HaManager.isHaLicenseEnabled()) {
            final CmdResult result = new CmdResult(
                "IWNR3070E", new String[] {this.localHostName}
            );
            RMLog.log.exit(
                this, "setStandbyServer()",
                "Exiting method for " + logParms + ": " + result.toString()
            );
            RMLog.log.message(this, "setStandbyServer()", result);
            return result;
        }

        CmdResult newResult = null; 
        CSMClient remoteClient; //Object used to communicate with the remote
                                //server for the HA commands
        if (standbyHost == null || standbyHost.trim().length() == 0) {
            newResult = new CmdResult("IWNR3030E", new String[] {});
            RMLog.log.exit(
                this, "setStandbyServer()",
                "Exiting method for " + logParms + ": " + newResult.toString()
            );
            RMLog.log.message(this, "setStandbyServer()", newResult);
            return newResult;

        } else if (username == null || username.trim().length() == 0) {
            newResult = new CmdResult("IWNR3031E", new String[] {});
            RMLog.log.exit(
                this, "setStandbyServer()",
                "Exiting method for " + logParms + ": " + newResult.toString()
            );
            RMLog.log.message(this, "setStandbyServer()", newResult);
            return newResult;

        } else if (password == null || password.trim().length() == 0) {
            newResult = new CmdResult("IWNR3032E", new String[] {});
            RMLog.log.exit(
                this, "setStandbyServer()",
                "Exiting method for " + logParms + ": " + newResult.toString()
            );
            RMLog.log.message(this, "setStandbyServer()", newResult);
            return newResult;
        }

        //Make sure the passed in standby server can be resolved
        try { 
            HaManager.createServerInfo(standbyHost, "STANDBY");
        } catch (final UnknownHostException uhe) {
            RMLog.log.error(
                this, "setStandbyServer()",
                "Unknown standby server host " + standbyHost
            );
            RMLog.log.exception(this, "setStandbyServer()", uhe);
            newResult = new CmdResult(
                "IWNR3033E", new String[] {standbyHost, this.localHostName}
            );
            RMLog.log.message(this, "setStandbyServer()", newResult);
            return newResult;
        }

        //Create the client to be used for communicating with the remote server
        try {
            remoteClient = new CSMClient(
                standbyHost, (standbyPort == null || standbyPort.trim().length() == 0)
                    ? CSMConfiguration.get("communications.port", CSMClient.DEFAULT_PORT)
                    : Integer.parseInt(standbyPort.trim()), username, password
            );
        } catch (final CSMClientException cce) {
            RMLog.log.exception(this, "setStandbyServer()", cce);
            newResult = new CmdResult(
                "IWNR3034E", new String[] {
                    this.localHostName, standbyHost, Integer.toString(cce.getType())
                }
            );
            RMLog.log.exit(
                this, "setStandbyServer()",
                "Exiting method for " + logParms + ": " + newResult.toString()
            );
            RMLog.log.message(this, "setStandbyServer()", newResult);
            return newResult;
        }

        //Send the command to set this server as a standby server
        try {
            if (this.localHostName.indexOf('.') == -1) {
                RMLog.log.trace(
                    this, "setStandbyServer", "For setServerAsStandby(): " +
                    "Do not have FQDN: " + this.localHostName + " using IP instead " +
                    this.localIpAddress
                );
                newResult = remoteClient.getHAMgr().setServerAsStandby(
                    this.localIpAddress
                );
            } else {
                newResult = remoteClient.getHAMgr().setServerAsStandby(
                    this.localHostName
                );
            }
        } catch (final CSMClientException cce) {
            RMLog.log.exception(this, "setStandbyServer()", cce);
            newResult = new CmdResult(
                "IWNR3035E", new String[] {
                    this.localHostName, standbyHost, Integer.toString(cce.getType())
                }
            );
            RMLog.log.exit(
                this, "setStandbyServer()",
                "Exiting method for " + logParms + ": " + newResult.toString()
            );
            RMLog.log.message(this, "setStandbyServer()", newResult);
            return newResult;

        } catch (final Exception e) {
            RMLog.log.error(
                this, "setStandbyServer()",
                "Unknown exception occured for " + logParms + ": " + e.getMessage()
            );
            RMLog.log.exception(this, "setStandbyServer()", e);
            newResult = new CmdResult(
                "IWNR3036E", new String[] {this.localHostName, standbyHost}
            );
            RMLog.log.exit(
                this, "setStandbyServer()",
                "Exiting method for " + logParms + ": " + newResult.toString()
            );
            RMLog.log.message(this, "setStandbyServer()", newResult);
            return newResult;
        }

        //If it suceeded, then get out of this
        if (newResult.getResultType() == CmdResult.INFO_RESULT ||
            this.localHostName.indexOf('.') == -1) {
            RMLog.log.exit(
                this, "setStandbyServer()",
                "Exiting method for " + logParms + ": " + newResult.toString()
            );
            RMLog.log.message(this, "setStandbyServer()", newResult);
            return newResult;
        }

        //..else, the command failed, so let us try using the IP
        RMLog.log.info(
            this, "setStandbyServer()", "Failed to use the FQDN of " +
            this.localHostName + " for " + logParms + "; will try the IP address " +
            "(" + this.localIpAddress + "): " + newResult.toString()
        );
        CmdResult ipResult = null;
        try {
            ipResult = remoteClient.getHAMgr().setServerAsStandby(
                this.localIpAddress
            );
        } catch (final CSMClientException cce) {
            RMLog.log.exception(this, "setStandbyServer()", cce);
            ipResult = new CmdResult(
                "IWNR3035E", new String[] {
                    this.localHostName, standbyHost, Integer.toString(cce.getType())
                }
            );
            RMLog.log.warning(
                this, "setStandbyServer()", "Error setting with IP address for " +
                logParms + ": " + ipResult.toString()
            );

        } catch (final Exception e) {
            RMLog.log.error(
                this, "setStandbyServer()",
                "Unknown exception occured for " + logParms + ": " + e.getMessage()
            );
            RMLog.log.exception(this, "setStandbyServer()", e);
            ipResult = new CmdResult(
                "IWNR3036E", new String[] {this.localHostName, standbyHost}
            );
            RMLog.log.exit(
                this, "setStandbyServer()", "Error setting with IP address for " +
                logParms + ": " + ipResult.toString()
            );
        }

        //If it suceeded, then get out of this
        if (ipResult.getResultType() == CmdResult.INFO_RESULT) { 
            RMLog.log.exit(
                this, "setStandbyServer()", "Exiting method as successful for " +
                "the IP address for " + logParms + ": " + ipResult.toString()
            );
            RMLog.log.message(this, "setStandbyServer()", ipResult);
            return ipResult;
        }

        //..else, the IP attempt failed too, so report the FQDN result
        RMLog.log.warning(
            this, "setStandbyServer()",
            "Call to setServerAsStandby failed for the IP address for " +
            logParms + ": " + ipResult.toString()
        );
        RMLog.log.exit(
            this, "setStandbyServer()",
            "Exiting method for " + logParms + ": " + newResult.toString()
        );
        RMLog.log.message(this, "setStandbyServer()", newResult);
        return newResult;
    }


    /**
     * Removes the server from the HA configuration.
     *
     * Note that this method is ran locally on the server whether it be
     * the active or standby server.
     * 
     * @param serverToRemove
     * The server to be removed based from this server.
     *
     * @return
     * The results object. The results should include a message key with
     * a successful message or specific error message.
     */
    public final CmdResult removeHaServer(final HAServerInfo serverToRemove) {
        RMLog.log.entry(
            this, "removeHaServer()",
            "Entering method with server " + serverToRemove
        );

        //If the license isn't enabled, then catch it here and
        //send a failure message
        if (!HaManager.isHaLicenseEnabled()) {
            final CmdResult result = new CmdResult(
                "IWNR3070E", new String[] {this.localHostName}
            );
            RMLog.log.exit(
                this, "removeHaServer()", "Exiting method for " +
                serverToRemove + ": " + result.toString()
            );
            RMLog.log.message(this, "removeHaServer()", result);
            return result;
        }

        CmdResult newResult;
        if (serverToRemove == null) {
            newResult = new CmdResult("IWNR3040E", new String[] {});
            RMLog.log.exit(
                this, "removeHaServer()", "Exiting method for " +
                serverToRemove + ": " + newResult.toString()
            );
            RMLog.log.message(this, "removeHaServer()", newResult);
            return newResult;
        } else {
            newResult = this.serverMgr.removeHaServer(serverToRemove);
        }

        //Exit and send variables
        RMLog.log.exit(
            this, "removeHaServer()", "Exiting method for " +
            serverToRemove + ": " + newResult.toString()
        );
        RMLog.log.message(this, "removeHaServer()", newResult);
        return newResult;
    }


    /**
     * Will attempt to reconnect the server to the active server.
     *
     * @return
     * The results object. The results should include a message key with
     * a successful message or specific error message.
     */
    public final RMCmdResult reconnect() {
        RMLog.log.entry(this, "reconnect()", "Entering method...");

        //If the license isn't enabled, then catch it here and
        //send a failure message
        if (!HaManager.isHaLicenseEnabled()) {
            final RMCmdResult result = new RMCmdResult(
                "IWNR3070E", new String[] {this.localHostName}
            );
            RMLog.log.exit(
                this, "reconnect()",
                "Exiting method with result: " + result.toString()
            );
            RMLog.log.message(this, "reconnect()", result);
            return result;
        }

        final RMCmdResult result = this.serverMgr.reconnect();
        RMLog.log.exit(
            this, "reconnect()",
            "Exiting method with result: " + result.toString()
        );
        RMLog.log.message(this, "reconnect()", result);
        return result;
    }


    /**
     * Will send a message to force local standby to be promoted
     * to an active server.
     *
     * Run this command on the local standby server to take over
     * CSM services from the remote active server.
     *
     * @return
     * The results object. The results should include a message key with
     * a successful message or specific error message.
     */
    public final CmdResult haTakeover() {
        RMLog.log.entry(this, "haTakeover()", "Entering method...");

        //If the license isn't enabled, then catch it here and
        //send a failure message
        if (!HaManager.isHaLicenseEnabled()) {
            final CmdResult result = new CmdResult(
                "IWNR3070E", new String[] {this.localHostName}
            );
            RMLog.log.exit(
                this, "haTakeover()",
                "Exiting method with result: " + result.toString()
            );
            RMLog.log.message(this, "haTakeover()", result);
            return result;
        }

        //Perform the takeover
        final CmdResult result = this.serverMgr.haTakeover();
        RMLog.log.exit(
            this, "haTakeover()",
            "Exiting method with result: " + result.toString()
        );
        RMLog.log.message(this, "haTakeover()", result);
        return result;
    }


    /**
     * Returns the status of the HA connections. 
     *
     * @return
     * The status of the HA configurations.
     */
    public final HAStatusResult getHAStatus() {
        RMLog.log.entry(this, "getHAStatus()", "Entering method");

        //If the license isn't enabled, then catch it here and
        //send a failure message
        if (!HaManager.isHaLicenseEnabled()) {
            final HAStatusResult result = new HAStatusResult(
                "IWNR3070E", new String[] {this.localHostName}, true,
                new HAServerInfo[0], 0
            );
            RMLog.log.exit(
                this, "getHAStatus()",
                "Exiting method with result: " + result.toString()
            );
            return result;
        }

        //Get the status and send the results
        final HAStatusResult result = this.serverMgr.getHAStatus();
        result.setLocalHAPort(CSMConfiguration.get("communications.haPort", HaManager.DEFAULT_HA_PORT));
        RMLog.log.exit(
            this, "getHAStatus()",
            "Exiting method with result: " + result.toString()
        );
        RMLog.log.message(this, "getHAStatus()", result);
        return result;
    }


    /**
     * Checks the state of an HA command.
     *
     * @param haCommand
     * The HA command.
     *
     * @return
     * The check command result. The HA command will include the
     * prompts that can be used to process the command.
     */
    public CheckCmdResult checkCommand(final String haCommand) {
        RMLog.log.entry(
            this, "checkCommand(String)", "haCommand=" + haCommand
        );

        //If the license isn't enabled, then catch it here and
        //send a failure message
        if (!HaManager.isHaLicenseEnabled()) {
            final CheckCmdResult result = new CheckCmdResult(
                "IWNR3070E", new String[] {this.localHostName}
            );
            result.setCmdPrompts(new CmdPrompt[] {});
            RMLog.log.exit(
                this, "checkCommand(String)",
                "Exiting method with result: " + result.toString()
            );
            RMLog.log.message(this, "checkCommand(String)", result);
            return result;
        }

        final CheckCmdResult result = new CheckCmdResult(
            "IWNR3100I", new String[] {haCommand}
        );
        CmdPrompt[] prompts = new CmdPrompt[1];

        //Initialize the prompts based on the command
        if ("Define Standby".equalsIgnoreCase(haCommand)) {
            prompts[0] = new CmdPrompt(
                "IWNR3111W", new String[] {}, new Date(), 0
            );

        } else if ("Reconnect".equalsIgnoreCase(haCommand)) {
            prompts[0] = new CmdPrompt(
                "IWNR3110W", new String[] {}, new Date(), 0
            );

        } else if ("Remove Standby".equalsIgnoreCase(haCommand)) {
            prompts[0] = new CmdPrompt(
                "IWNR3112W", new String[] {}, new Date(), 0
            );

        } else if ("Set this Server as Standby".equalsIgnoreCase(haCommand)) {
            prompts[0] = new CmdPrompt(
                "IWNR3113W", new String[] {}, new Date(), 0
            );

        } else if ("Takeover".equalsIgnoreCase(haCommand)) {
            prompts[0] = new CmdPrompt(
                "IWNR3114W", new String[] {}, new Date(), 0
            );

        } else if ("Remove Active".equalsIgnoreCase(haCommand)) {
            prompts[0] = new CmdPrompt(
                "IWNR3115W", new String[] {}, new Date(), 0
            );

        } else {
            result.setMsgKey("IWNR3101E");
            prompts = new CmdPrompt[0];
        }

        //Set the prompts into the result
        result.setCmdPrompts(prompts);

        //Exit and send the result
        RMLog.log.exit(
            this, "checkCommand(String)", "haCommand=" + haCommand +
            "; Exiting method with result: " + result.toString()
        );
        RMLog.log.message(this, "checkCommand(String)", result);
        return result;
    }


    /**
     * Adds the overview listener. Does nothing.
     *
     * @param listener
     * The listener to be added.
     */
    public void addHaOverviewListener(final HAOverviewListener listener) {
    }


    /**
     * Removes the overview listener. Does nothing.
     *
     * @param listener
     * The listener to remove.
     */
    public void removeHaOverviewListener(final HAOverviewListener listener) {
    }


    /**
     * Sends a HW mapping change that has been processed locally to the
     * server manager so it can be sent to the other server.
     *
     * @param hwMappingCmd
     * The HW mapping command parameters
     */
    public final void sendHwMappingCmd(final HaHwMapping hwMappingCmd) {
        this.serverMgr.sendUpdateCmd(hwMappingCmd);
    }


    /**
     * Sends the DB change message to the server manager so it can be
     * sent to the other server.
     *
     * @param change
     * The DB change message.
     */
    public final void sendUpdateDbCmd(final HaDb change) {
        this.serverMgr.sendUpdateCmd(change);
    }


    /**
     * Sends the DB change message to the standby server during a sync.
     *
     * @param syncDbMsg
     * The DB sync message to be sent.
     */
    protected final void sendSyncDbCmd(final DbSyncMsg syncDbMsg) {
        //If not syncing, then simple return
        if (!isSyncing()) {
            return;
        }

        //..else, the standby is syncing, so send changes now
        this.serverMgr.sendSyncDbCmd(syncDbMsg);
    }


    /**
     * Sets the sync pending flag to true indicating that a sync is
     * going to start right now.
     */
    protected final synchronized void haSyncPending() {
        this.isSyncing = true;
        this.serverMgr.goSyncPending();
    }


    /**
     * Marks that the sync has started.
     */
    protected final synchronized void haSyncStart() {
        this.isSyncing = true;
        this.serverMgr.goSyncReady();
    }


    /**
     * Marks that the sync has been completed successfully.
     */
    protected final synchronized void haSyncComplete() {
        //Goto not syncing state
        this.isSyncing = false;
        this.syncChangeWaiter.notifyOfSyncCompletion();
        this.serverMgr.goSyncComplete();
    }


    /**
     * Marks the standby server to a synchronization failure stating
     * which table failed to sync.
     *
     * @param failureMsg
     * The failure message indicating what locally failed to sync.
     */
    protected final synchronized void haSyncFailed(
        final HaSyncFailureMsg failureMsg
    ) {
        //Simply make isSyncing false
        this.isSyncing = false;
        this.syncChangeWaiter.notifyOfSyncCompletion();
        if (this.serverMgr != null) {
            this.serverMgr.goSyncFailure(failureMsg);
        }
    }


    /**
     * Notifies the server manager that a table has started sending.
     *
     * @param tableName
     * The full name of the table that has started sending.
     *
     * @return
     * True if the messages can continue processing; false otherwise.
     */
    protected final boolean haSyncTableStart(final String tableName) {
        return this.serverMgr.haSyncTableStart(tableName);
    }


    /**
     * Notifies the server manager that a table has completed sending.
     *
     * @param tableName
     * The full name of the table that has completed sending.
     *
     * @return
     * True if the messages can continue processing; false otherwise.
     */
    protected final boolean haSyncTableComplete(final String tableName) {
        return this.serverMgr.haSyncTableComplete(tableName);
    }


    /**
     * <p>
     * Waits for the sync to complete in
     * order to perform a task when it completes.
     * <p>
     * Note that if no sync is occurring,
     * then return immediately.
     */
    public final void waitForSyncComplete() {
        this.syncChangeWaiter.waitForSyncCompletion();
    }


    /**
     * Returns whether the local server is active.
     *
     * @return
     * True if the server is active; false otherwise.
     */
    public final boolean isActive() {
        return this.serverMgr.isActive();
    }


    /**
     * Returns true if the local server is in a state
     * of being synchronized with the standby server.
     * 
     * @return
     * True if a sync is in progress; false otherwise.
     */
    public final synchronized boolean isSyncing() {
        return this.isSyncing;
    }


    /**
     * <p>
     * Returns the state of whether
     * updates can occur locally.
     *
     * @return
     * True if the server can process updates locally; false otherwise.
     */
    public final boolean canLocalProcessUpdates() {
        return this.serverMgr.canLocalProcessUpdates();
    }


    /**
     * Method used for not returning unless an update can locally occur
     * against the DB.
     */
    public final void waitForCanLocalProcessUpdates() {
        this.serverMgr.waitForCanLocalProcessUpdates();
    }


    /**
     * Enables the local server to process updates.
     */
    protected final void enableLocalProcessUpdates() {
        this.serverMgr.enableLocalProcessUpdates();
    }


    /**
     * Returns true if the HA manager is running; false otherwise.
     *
     * @return
     * True if the HA manager is running; false otherwise.
     */
    public synchronized boolean isManagerRunning() {
        return this.isManagerRunning;
    }


    /**
     * Listens for remote connections being established
     * and processes the connections as needed.
     */
    public final void run() {
        while (isManagerRunning()) {
            RMLog.log.trace(this, "run()", "Waiting for new HA connection...");
            Socket newConn = null;
            ObjectInputStream ois = null;
            ObjectOutputStream oos = null;

            try {
                //Wait for new data
                newConn = this.servSock.accept();

                //If the server is exited, then break out here
                if (!isManagerRunning()) {
                    break;
                }

                RMLog.log.trace(
                    this, "run()", "HA connection has been established from " +
                    newConn.getInetAddress().getHostName()
                );

                //Create the connections to read messages from
                //and send messages to
                ois = new ObjectInputStream(newConn.getInputStream());
                ois.setObjectInputFilter(HaManager.HA_FILTER);
                oos = new ObjectOutputStream(newConn.getOutputStream());

                final HAServerInfo remoteServerInfo = new HAServerInfo(
                    newConn.getInetAddress().getCanonicalHostName(),
                    newConn.getInetAddress().getHostAddress(), "UNKNOWN"
                );

                //Get the HA connection establish parcel
                HaConnEstParcel locConnEstParcel;
                try {
                    locConnEstParcel = (HaConnEstParcel)readHaObject(
                        ois, remoteServerInfo
                    );
                } catch (final HaConnectionException hce) {
                    try {
                        oos.writeObject(hce.getHaMsg());
                    } catch (final IOException ioe) {
                        RMLog.log.exception(this, "run():oos.writeObject", ioe);
                    }
                    throw hce.fillInStackTrace();
                }

                //If the local server UID equals the remote server,
                //then exit for it needs to make sure that is not
                //the same server as the local
                if (HaManager.SERVER_GUID.equals(locConnEstParcel.getServerUID())) {
                    final HaMessage newMsg = new HaMessage(118);
                    oos.writeObject(newMsg);
                    throw new HaConnectionException(
                        "The local server is the same as the one trying to " +
                        "connect with it", newMsg
                    );
                }

                //..else, this is a different server, so make sure the
                //versions are correct
                if (locConnEstParcel.getServerVersion() != HaManager.SERVER_VERSION) {
                    final HaMessage newMsg = new HaMessage(116);
                    oos.writeObject(newMsg);
                    throw new HaConnectionException(
                        "The local server is not the same version as the one " +
                        "trying to connect with it", newMsg
                    );
                }

                //Refuse the connection if HA isn't licensed
                if (!isHaLicenseEnabled()) {
                    final HaMessage newMsg = new HaMessage(700);
                    oos.writeObject(newMsg);
                    throw new HaConnectionException(
                        "The local server doesn't have a valid license to " +
                        "support HA", newMsg
                    );
                }

                //..else, the license is valid, so send the ready message
                oos.writeObject(new HaMessage(112));

                //Get the object from the remote server, which determines
                //if the local server will be active of remote will be active
                HaMessage locRemMsg;
                try {
                    locRemMsg = (HaMessage)readHaObject(ois, remoteServerInfo);
                } catch (final HaConnectionException hce) {
                    try {
                        oos.writeObject(hce.getHaMsg());
                    } catch (final IOException ioe) {
                        RMLog.log.exception(this, "run():oos.writeObject", ioe);
                    }
                    throw hce.fillInStackTrace();
                }

                //Based on the state passed in by the remote server, establish
                //this server as active or standby
                try {
                    synchronized (this) {
                        switch (locRemMsg.getMessage()) {
                            case 0:
                                this.serverMgr.connectServerAsActive(
                                    new HAServerInfo(
                                        remoteServerInfo.getServerHostName(),
                                        remoteServerInfo.getServerIpAddress(),
                                        "ACTIVE"
                                    ), newConn, ois, oos
                                );
                                break;
            
                            case 16:
                                this.serverMgr.connectServerAsStandby(
                                    new HAServerInfo(
                                        remoteServerInfo.getServerHostName(),
                                        remoteServerInfo.getServerIpAddress(),
                                        "STANDBY"
                                    ), newConn, ois, oos
                                );
                                break;

                            default:
                                final HaMessage newMsg = new HaMessage(888);
                                throw new HaConnectionException(
                                    "The message request is invalid: " +
                                    newMsg.toString(), newMsg
                                );
                        }
                    }

                } catch (final HaConnectionException hce) {
                    RMLog.log.info(
                        this, "run()",
                        "Error starting HA connection for " + remoteServerInfo + ": " +
                        hce.getMessage()
                    );
                    try {
                        oos.writeObject(hce.getHaMsg());
                    } catch (final IOException ioe) {
                        RMLog.log.exception(this, "run():oos.writeObject", ioe);
                    }
                    throw hce.fillInStackTrace();
                }

            } catch (final Throwable t) {
                //If the manager is running, then log it here
                if (isManagerRunning()) {
                    RMLog.log.exception(this, "run():Throwable", t);
                }

                //Close the streams
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (final Exception e) {
                        if (isManagerRunning()) {
                            RMLog.log.exception(this, "run():ois.close", e);
                        }
                    }
                }
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (final Exception e) {
                        if (isManagerRunning()) {
                            RMLog.log.exception(this, "run():oos.close", e);
                        }
                    }
                }

                //Close the socket connection that may have been opened
                if (newConn != null) {
                    try {
                        newConn.close();
                    } catch (final Exception e) {
                        if (isManagerRunning()) {
                            RMLog.log.exception(this, "run():newConn.close", e);
                        }
                    }
                }
            } //try creating the connection

            //If the server isn't exited, then wait and listen again
            if (isManagerRunning()) {
                try {
                    //Wait for 3 seconds before processing again
                    sleep(3000);

                } catch (final InterruptedException e) {
                    RMLog.log.exception(this, "run()", e);
                }
            }
        } //while isManagerRunning

        //If it exists let them know that this manager isn't listening anymore
        RMLog.log.trace(
            this, "run()", "HA manager is no longer listening for connections"
        );
    }


    /**
     * Returns the client-side SSL socket factory. If the factory can't be
     * created from the trust store, the default SSL socket factory will be returned.
     * 
     * @return the client-side SSL socket factory
     */
    private static SSLSocketFactory getClientSSLSocketFactory() {
        if (HaManager.sslClientSocketFactory != null) {
            return HaManager.sslClientSocketFactory;
        }
        try {
            final TrustManager[] tm = HaManager.getTrustManagers();
            final SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, tm, null);
            HaManager.sslClientSocketFactory = sc.getSocketFactory();
        } catch (final Exception e) {
            RMLog.log.exception("HaManager", "getClientSSLSocketFactory()", e);
            HaManager.sslClientSocketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
        }
        return HaManager.sslClientSocketFactory;
    }


    /**
     * Loads the trust managers from the trust store.
     * 
     * @return the trust managers
     * @throws IOException if there is a problem accessing the trust store
     * @throws GeneralSecurityException if there was an SSL error
     */
    private static TrustManager[] getTrustManagers() throws IOException, GeneralSecurityException {
        final String trustStorePath = CSMConfiguration.get(
            "communications.haTrustStore", HaManager.DEFAULT_TRUST_STORE
        );
        RMLog.log.trace(
            "HaManager", "getTrustManagers()",
            "Using trust store at location " + trustStorePath
        );

        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm()
        );
        final InputStream stream = new FileInputStream(trustStorePath);
        final KeyStore ts = KeyStore.getInstance("jks");
        ts.load(stream, null);
        stream.close();
        tmf.init(ts);

        return tmf.getTrustManagers();
    }



    /**
     * Internal class for waiting for the sync to complete.
     */
    private final class SyncChangeWaiter {
        SyncChangeWaiter() {}


        /**
         * <p>
         * Waits for the sync to complete in
         * order to perform a task when it completes.
         * <p>
         * Note that if no sync is occurring,
         * then return immediately.
         */
        public final synchronized void waitForSyncCompletion() {
            //If syncing is occuring, then wait for completion
            while (HaManager.this.isSyncing) {
                try {
                    wait();
                } catch (final InterruptedException e) {
                    RMLog.log.exception(this, "waitForChange()", e);
                }
            }
        }


        /**
         * Notifies to any waiting threads that the sync
         * has been completed. Once completed, the thread
         * will be awake and can continue processing.
         */
        public final synchronized void notifyOfSyncCompletion() {
            if (!isSyncing()) {
                notifyAll();
            }
        }
    }


    /**
     * Returns true if the HA license is enabled. The HA license is enabled if
     * 1) the advanced edition is licensed or
     * 2) the MGM features are licensed.
     * 
     * @return true if the HA license is enabled
     */
    public final static boolean isHaLicenseEnabled() {
        final boolean isAdvLicensed = LicenseChecker.licenseCheck(
            FeatureLicense.FEATURE_ADVANCED, LICENSE_VERSION
        );
        final boolean isMgmLicensed = LicenseChecker.licenseCheck(
            FeatureLicense.FEATURE_MGM, LICENSE_VERSION
        );
        return isAdvLicensed || isMgmLicensed;
    }

    /**
     * Makes this server the standby of the active server, as setServerAsStandby(String) does.
     * The HA port the caller names is not used: the HA link connects on communications.haPort.
     */
    public final CmdResult setServerAsStandby(final String activeServer, final String haPort) {
        return setServerAsStandby(activeServer);
    }
}
