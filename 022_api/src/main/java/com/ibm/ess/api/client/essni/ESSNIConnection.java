package com.ibm.ess.api.client.essni;

import com.ibm.ess.api.client.ServerAuthenticationException;
import com.ibm.ess.api.client.ServerUnsupportedException;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.events.EventConnection;
import com.ibm.ess.api.tools.Logger;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIHMCConnectionStatusChangedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIHMCConnectionStatusChangedEventListener;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NIESSNIService;
import com.ibm.storage.ess.ni.services.NIEventService;
import com.ibm.storage.ess.ni.services.NIFastCCWService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Contains logic of interfacing with the ESSNI connection.
 *
 */
final class ESSNIConnection implements NIHMCConnectionStatusChangedEventListener {

    private final String hmcAddressMain;
    private String hmcAddressSecondary;

    private String username = null;
    private String password = null;

    private final String traceStr;
    
    private NIServicesInfo essniServicesInfo = null;
    private NIESSNIService hmcService = null ;
    
    private NIAuthenticationInfo essniAuthenticationInfo = null;
    private NIServices essniServices = null;
    private final Map essniEssIdMap;

    private int connectionCodeMain = 11;
    private int connectionCodeSecondary = 11;

    /**
     * Creates a instance of this class.
     *
     * @param hmcAddressMain The DNS name or IP address of the main HMC.
     * @param hmcAddressSecondary The DNS name or IP address of the secondary HMC.  May be null.
     * @param username The username used to authenticate with the HMC.
     * @param password The password used to authenticate with the HMC.
     */
    ESSNIConnection(String hmcAddressMain, String hmcAddressSecondary, String username, String password) {
        if (hmcAddressMain == null || hmcAddressMain.length() == 0)
            throw new IllegalArgumentException("EssniConfig(): hmcAddressMain parameter is null or zero length");
        if (username == null || username.length() == 0)
            throw new IllegalArgumentException("EssniConfig(): username parameter is null or zero length");
        if (password == null || password.length() == 0)
            throw new IllegalArgumentException("EssniConfig(): password parameter is null or zero length");

        this.hmcAddressMain = hmcAddressMain;
        this.hmcAddressSecondary = hmcAddressSecondary;

        this.username = username;
        this.password = password;

        this.essniEssIdMap = new Hashtable();
        
        // Computed once, so the trace prefix keeps the secondary address given here even after
        // addPeer changes it.
        this.traceStr = new StringBuffer("(ESSNI:").append(getConnectionLocation()).append(") ").toString();
    }

    public final String getConnectionLocation() {
        return ESSNIClient.buildConnectionLocation(hmcAddressMain, hmcAddressSecondary);
    }

    /**
     * Updates the authentication info for ESSNI object and attempts to reconnect.
     *
     * @param username The username used to authenticate with the HMC.
     * @param password The password used to authenticate with the HMC.
     */
    public final synchronized boolean updateAuthentication(String username, String password) {
        if (username == null || username.length() == 0)
            throw new IllegalArgumentException("EssniConfig(): username parameter is null or zero length");
        if (password == null || password.length() == 0)
            throw new IllegalArgumentException("EssniConfig(): password parameter is null or zero length");

        this.username = username;
        this.password = password;

        // Attempts to reconnect now with the new username and password
        disconnect();
        essniServices = null;
        hmcService = null;
        if (!connect()) {
            Logger.warn(this, "updateAuthentication()", new StringBuffer(traceStr).append("Unable to reconnect to the ESSNI server").toString());
        }

        // Always returns true, even when the reconnect failed; only the warning log shows the
        // failure.
        return true;
    }

    /**
     * Sets the connection state of the main HMC.
     */
    private final void setConnectionStateMain(int connectionCodeMain) {
        // The main address string doubles as the lock for the main state code; it is final and
        // never null, so the lock object never changes.
        synchronized (hmcAddressMain) {
            this.connectionCodeMain = connectionCodeMain;
        }
    }

    /**
     * Sets the connection state of the secondary HMC, if there is one.
     */
    private final void setConnectionStateSecondary(int connectionCodeSecondary) {
        if (hmcAddressSecondary == null)
            return;

        // The secondary address string is the lock here, and addPeer can replace it, so a reader
        // locking the old string and a writer locking the new one are not mutually excluded.
        // Returning early on null also keeps synchronized from throwing on a null lock.
        synchronized (hmcAddressSecondary) {
            this.connectionCodeSecondary = connectionCodeSecondary;
        }
    }

    /**
     * Sets the connection state for both main HMC and secondary.
     */
    private final void setConnectionState(int connectionCode) {
        setConnectionStateMain(connectionCode);
        setConnectionStateSecondary(connectionCode);
    }

    /**
     * Gets the connection states for both main, and secondary fields.
     */
    private final int[] getConnectionStates() {
        int[] connectionStates = new int[2];

        connectionStates[0] = getConnectionStateMain();
        connectionStates[1] = getConnectionStateSecondary();

        return connectionStates;
    }

    /**
     * Gets the main connection state.
     */
    private final int getConnectionStateMain() {
        synchronized (hmcAddressMain) {
            return connectionCodeMain;
        }
    }

    /**
     * Gets the secondary connection state.
     */
    private final int getConnectionStateSecondary() {
        // Unlike the setter this has no null check, so calling it while hmcAddressSecondary is
        // null throws NullPointerException; callers reach it only after checking that a secondary
        // address exists.
        synchronized (hmcAddressSecondary) {
            return connectionCodeSecondary;
        }
    }

    /**
     * Not synchronized, yet it may call the synchronized isConnected(), and it lazily caches
     * hmcService, as process() does.
     */
    public final int[] queryConnectionStates() {
        boolean serviceAvailable = true;
        
        // obtain the server service for this connection, if possible
        if (hmcService == null) {
            if (essniServices != null)
                hmcService = essniServices.getEssniService() ;
            else
                serviceAvailable = false ;
        }

        // query the ESSNI status 
           
        boolean isMainConnected = false;
        boolean isAltConnected = false;
        if ( hmcService != null ) {
            try {
                // query the ESSNI API to see if the main connection is valid
                isMainConnected = hmcService.getStatusOfConnectionToHMC(0) == 0 ;
                // query the ESSNI API to see if the secondary connection is valid
                if (hmcAddressSecondary != null) {
                    isAltConnected = hmcService.getStatusOfConnectionToHMC(1) == 0 ;
                }
            } catch ( Throwable e ) {
                // Any Throwable from the per-HMC status call, not just an unsupported-operation
                // error, switches to the fallback path.
                Logger.info(this, "queryConnectionStates())", "getStatusofConnectionToHMC() called on 2105, using default method");
                // getStatusOfConnectionToHMC() not supported, set flag to use alternate method
                serviceAvailable = false ;
            }
        }
        
        // Fallback when the per-HMC status call is missing or threw: the single overall
        // checkConnection() answer is copied to both HMCs, so both slots can never differ on this
        // path.
        if ( !serviceAvailable || hmcService == null ) {
            // if the service is not available
            if (isConnected() ) {
                isMainConnected = true;
                isAltConnected = true;
            } else {
                isMainConnected = false;
                isAltConnected = false;
            }
        }

        int connectionStateMain;
        if (isMainConnected) {
            connectionStateMain = 0;
        } else {
            connectionStateMain = getConnectionStateMain();
            // A live status query wins over the stored code. When the query says "not connected",
            // a stored 0 or the initial 11 is replaced by 2, while codes set by connect(), such as
            // 3 after an authentication failure or -1 after an unexpected error, are kept so the
            // caller still sees the more specific reason.
            if (connectionStateMain == 0 || connectionStateMain == 11) {
                connectionStateMain = 2;
                setConnectionStateMain(connectionStateMain);
            }
        }

        // With no secondary HMC the second slot keeps 11, the same value both state fields start
        // with.
        int connectionStateAlt = 11;
        
        if (hmcAddressSecondary != null) {
            if (isAltConnected) {
                connectionStateAlt = 0;
            } else {
                connectionStateAlt = getConnectionStateSecondary();
                if (connectionStateAlt == 0 || connectionStateAlt == 11) {
                    connectionStateAlt = 2;
                    setConnectionStateSecondary(connectionStateAlt);
                }
            }
        }

        return new int[] { connectionStateMain, connectionStateAlt };
    }

    /**
     * Checks whether the connection to the ESSNI servers is established.
     *
     * @return True if the clients are connected to the ESSNI servers, false otherwise.
     */
    public final synchronized boolean isConnected() {
        if (essniServices != null) {
            try {
                boolean status = essniServices.checkConnection();
                return status;
            } catch (Throwable t) {
                Logger.exception(this, "isConnected():Throwable:" + getConnectionLocation(), t);
                return false;
            }
        }

        return false;
    }

    /**
     * Starts connecting the ESSNI client to ESS servers.  If the services already report a connection
     * of type 3, this call will do nothing.
     *
     * @return True on success, false otherwise.
     */
    public final synchronized boolean connect() {
        Logger.info(this, "connect()", new StringBuffer(traceStr).append("Starting connection").toString());

        if (essniServices != null) {
            // Type 3 means the services object is already connected, so a second connect() call
            // returns true without reconnecting or adding the event listener again.
            if (essniServices.getConnectionType() == 3) {
                // we are already connected successfully to the hmcs
                return true;
            }

        } else {
            InetAddress inetMain = null;
            InetAddress inetSecondary = null;

            // setup the inet structures
            try {
                inetMain = InetAddress.getByName(hmcAddressMain);
            } catch (UnknownHostException uhe) {
                Logger.exception(this, "connect():UnknownHostException:Main:" + getConnectionLocation(), uhe);
                setConnectionStateMain(2);
            }

            if (hmcAddressSecondary != null) {
                try {
                    inetSecondary = InetAddress.getByName(hmcAddressSecondary);
                } catch (UnknownHostException uhe) {
                    Logger.exception(this, "connect():UnknownHostException:Secondary:" + getConnectionLocation(), uhe);
                    setConnectionStateSecondary(2);
                }

                // When a secondary address is set, both HMCs must resolve, otherwise nothing is
                // built and the next call tries again.
                if (inetSecondary == null) {
                    return false;
                }
            }

            if (inetMain == null) {
                return false;
            }

            try {
                if (hmcAddressSecondary == null)
                    essniServicesInfo = new NIServicesInfo(inetMain);
                else
                    essniServicesInfo = new NIServicesInfo(inetMain, inetSecondary);
            } catch (Throwable t) {
                Logger.exception(this, "connect():Throwable:" + getConnectionLocation(), t);
                setConnectionState(-1);
                return false;
            }

            // configure the authentication object
            essniAuthenticationInfo = new NIAuthenticationInfo(username, password);

            // configure the service object
            essniServices = new NIServices(essniServicesInfo, essniAuthenticationInfo, true);
        }

        // Starting at 3 keeps the "failed" branch below as the default if connect() returned
        // without setting result.
        int result = 3;
        try {
            // attempt to connect
            result = essniServices.connect();
        } catch (NIUnavailableServerException niue) {
            Logger.exception(this, "connect():NIUnavailableServerException:" + getConnectionLocation(), niue);
            setConnectionState(2);
            return false;
        } catch (NIAuthenticationFailureException niafe) {
            Logger.exception(this, "connect():NIAuthenticationFailureException:" + getConnectionLocation(), niafe);
            setConnectionState(3);
            return false;
        } catch (Throwable t) {
            Logger.exception(this, "connect():Throwable:" + getConnectionLocation(), t);
            setConnectionState(-1);
            return false;
        }

        // evaluate the results of connect attempt
        switch(result) {
            // A result of 3 or 4 from NIServices.connect() is treated as a failed attempt; every
            // other value counts as success.
            case 3:
            case 4:
                Logger.warn(this, "connect()", new StringBuffer(traceStr).append("Client has failed to connect").toString());
                setConnectionState(2);
                return false;
        }

        // add an event listener to the services
        NIEventService es = essniServices.getEventService();

        // Failing to register for events is only logged, so connect() still reports success
        // without HMC status events arriving.
        try {
            if (es != null)
                es.addListener(this);
        } catch (NIUnsupportedException niue) {
            Logger.exception(this, "connect():addListener:Throwable:" + getConnectionLocation(), niue);
        } catch (NIUnauthorizedServerException niuse) {
            Logger.exception(this, "connect():addListener:Throwable:" + getConnectionLocation(), niuse);
        } catch (NIUnavailableServerException niuae) {
            Logger.exception(this, "connect():addListener:Throwable:" + getConnectionLocation(), niuae);
        } catch (NIServerException nise) {
            Logger.exception(this, "connect():addListener:Throwable:" + getConnectionLocation(), nise);
        }

        Logger.info(this, "connect()", new StringBuffer(traceStr).append("Connection has been successfully started").toString());
        return true;
    }

    /**
     * Disconnects from the ESSNI server.
     */
    public final synchronized void disconnect() {
        Logger.info(this, "disconnect()", new StringBuffer(traceStr).append("Disconnecting from server").toString());

        if (essniServices != null) {
            try {
                NIEventService es = essniServices.getEventService();
                // The listener is removed before disconnecting so no status events are delivered
                // during or after teardown; essniServices itself is kept for a later connect().
                if (es != null)
                    es.removeListener(this);
                
                essniServices.disconnect();
            } catch (Throwable t) {
                Logger.exception(this, "disconnect():Throwable:" + getConnectionLocation(), t);
            }
        }

        Logger.info(this, "disconnect()", new StringBuffer(traceStr).append("Connection has been disconnected").toString());
    }

    /**
     * Retrieves a list of ESSConfig objects.
     *
     * @return An array of ESSConfig objects, if no objects found, an array of zero-length is returned.
     */
    public final ESSConfig[] getEssList() {
        if (!isConnected()) {
            if (!connect()) {
                Logger.warn(this, "getEssList()", new StringBuffer(traceStr).append("Unable to connect").toString());
                return new ESSConfig[0];
            }
        }

        Logger.info(this, "getEssList()", new StringBuffer(traceStr).append("Querying for the ESS list").toString());

        NIConfigQueryResult queryResult = null;
        int size = 0;

        try {
            // Every ESS found is cached by name here; getEssniFccwIOStream() relies on this map
            // and calls this method to refill it on a miss. Entries are only added or overwritten,
            // never removed.
            queryResult = essniServices.getDomainService().getESSs();
            size = queryResult.getResourceList().size();
        } catch (NIUnavailableServerException niue) {
            Logger.exception(this, "connect():NIUnavailableServerException:" + getConnectionLocation(), niue);
            return new ESSConfig[0];
        } catch (NIServerException nise) {
            Logger.exception(this, "connect():NIServerException:" + getConnectionLocation(), nise);
            return new ESSConfig[0];
        } catch (Throwable t) {
            Logger.exception(this, "connect():Throwable:" + getConnectionLocation(), t);
            return new ESSConfig[0];
        }

        StringBuffer logsb = new StringBuffer("ESS List[").append(size).append("] ");
        ESSConfig[] essList = new ESSConfig[size];
        for (int i = 0; i < size; i++) {
            NIESS ess = (NIESS) queryResult.getResourceList().get(i);
            // The ID is cast through Object first because the declared return type of getID()
            // cannot be cast to NIESSID directly.
            NIESSID essID = (NIESSID) (Object) ess.getID();
            
            essList[i] = new ESSConfig(essID.getSequence(),
                                       essID.getWWNN(),
                                       essID.getType(),
                                       ess.getModel(),
                                       3);
            logsb.append(essList[i].toString()).append(", ");

            essniEssIdMap.put(essList[i].getEssName(), essID);
        }

        Logger.info(this, "getEssList()", new StringBuffer(traceStr).append("ESS Query Completed: ").append(logsb.toString()).toString());

        return essList;
    }

    /**
     * <p>
     * Add a second active HMC connection to this ESSNIConnection. This new peer
     * will be an attempt to add a secondary HMC for this connection and will need
     * to be validated and successfully connected.</p>
     *
     * @param hmcAddress The DNS name or IP address of the secondary HMC.
     * @return True if the peer connection was added, false otherwise.
     */
    public final boolean addPeer(final String hmcAddress) {
        Logger.info(this, "addPeer", "Adding new peer: " + hmcAddress);

        // store the new hmc address
        this.hmcAddressSecondary = hmcAddress;
        InetAddress inetSecondary = null;

        // setup the new inet structures
        if (hmcAddressSecondary != null) {
            try {
                Logger.info(this, "addPeer", "calling InetAddress.getByName");
                inetSecondary = InetAddress.getByName(hmcAddressSecondary);
            } catch (UnknownHostException uhe) {
                Logger.exception(this, "connect():UnknownHostException:Secondary:" + getConnectionLocation(), uhe);
                setConnectionStateSecondary(2);
            }

            if (inetSecondary == null) {
                return false;
            }
        } else {
            return false;
        }

        // rc stays -1 if NIServices throws, so this returns true only when addPeerHMCConnection
        // returned 0.
        int rc = -1;

        try {
            Logger.info(this, "addPeer", "calling NIServices.addPeerHMCConnection");
            // essniServices must already exist, meaning connect() ran successfully at least once;
            // before that this call throws NullPointerException.
            rc = essniServices.addPeerHMCConnection(inetSecondary);
            Logger.info(this, "addPeer", "called NIServices.addPeerHMCConnection and returned with: " + rc);
        } catch (NIUnavailableServerException nuse) {
            Logger.exception(this, "addPeer:NIUnavailableServerException:Secondary:" + getConnectionLocation(), nuse);
            setConnectionStateSecondary(2);
        } catch (NIAuthenticationFailureException nafe) {
            Logger.exception(this, "addPeer:NIAuthenticationFailureException:Secondary:" + getConnectionLocation(), nafe);
            setConnectionStateSecondary(3);
        }

        Logger.info(this, "addPeer", "Connection added with rc: " + rc);

        return (rc == 0);
    }

    /**
     * Retrieve the NIFastCCWIOStream object using the ESSNIConnection object.
     *
     * @param essName The ESS name.
     * @param cluster The zero-based cluster number.
     * @return The ESSNI FastCCWIOStream object.
     */
    public final NIFastCCWIOStream getEssniFccwIOStream(String essName, int cluster) throws ServerUnsupportedException, ServerAuthenticationException {
        Logger.info(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("Connecting to the FCCW server: essName=").append(essName).append(", cluster=").append(cluster).toString());

        if (!isConnected()) {
            Logger.warn(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("ESSNI is not connected to the server: essName=").append(essName).append(", cluster=").append(cluster).toString());
            if (!connect()) {
                Logger.warn(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("Unable to connect").toString());
                return null;
            }
        }

        if (!essniEssIdMap.containsKey(essName)) {
            Logger.error(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("ESS cache does not contain ESS name: essName=").append(essName).append(", cluster=").append(cluster).toString());
            // A missing name triggers one re-query of the ESS list before giving up, so ESSs added
            // after the last query can still be found.
            getEssList();

            if (!essniEssIdMap.containsKey(essName)) {
                Logger.error(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("ESS cache does not contain ESS name after requery: essName=").append(essName).append(", cluster=").append(cluster).toString());
                return null;
            }
        }

        NIESSID essId = (NIESSID) essniEssIdMap.get(essName);
        if (essId == null) {
            Logger.error(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("NIESSID was null in the cache: essName=").append(essName).append(", cluster=").append(cluster).toString());
            return null;
        }

        NIFastCCWService service = essniServices.getFastCCWService();
        if (service == null) {
            Logger.warn(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("NIFastCCWService reference was null; ESSNI client is no longer connected: essName=").append(essName).append(", cluster=").append(cluster).toString());

            if (!connect()) {
                Logger.warn(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("Unable to connect").toString());
            }
            return null;
        }

        NIFastCCWIOStream ioStream;
        try {
            // connect to the server and retrieve I/O stream
            ioStream = service.connect(essId, ((cluster == 0) ? 0 : 1));
        } catch (NIUnavailableServerException niue) {
            Logger.exception(this, "getEssniFccwIOStream():NIUnavailableServerException:" + getConnectionLocation(), niue);
            return null;
        } catch (NIUnsupportedException niue) {
            Logger.exception(this, "getEssniFccwIOStream():NIUnsupportedException:" + getConnectionLocation(), niue);
            // Only unsupported and unauthorized failures are passed to the caller as exceptions;
            // other server failures return null, like a failed connect.
            throw new ServerUnsupportedException(new StringBuffer("(").append(getConnectionLocation()).append(") HMC or FCCW server does not support connections through ESSNI for the ESS ").append(essName).append(" on cluster ").append(cluster).append(": ").append(niue.getMessage()).toString(), niue);
        } catch (NIUnauthorizedServerException niue) {
            Logger.exception(this, "getEssniFccwIOStream():NIUnauthorizedServerException:" + getConnectionLocation(), niue);
            throw new ServerAuthenticationException(new StringBuffer("(").append(getConnectionLocation()).append(") HMC authentication failed for the ESS ").append(essName).append(" on cluster ").append(cluster).append(": ").append(niue.getMessage()).toString(), niue);
        } catch (NIServerException nise) {
            Logger.exception(this, "getEssniFccwIOStream():NIServerException:" + getConnectionLocation(), nise);
            return null;
        } catch (Throwable t) {
            Logger.exception(this, "getEssniFccwIOStream():Throwable:" + getConnectionLocation(), t);
            return null;
        }

        Logger.info(this, "getEssniFccwIOStream()", new StringBuffer(traceStr).append("Successfully connected to the FCCW server: essName=").append(essName).append(", cluster=").append(cluster).toString());
        return ioStream;
    }

    /**
     * Compares two <code>String</code> objects and returns <code>true</code> if the base object is equal to the passed in <code>String</code> object.
     *
     * @param base The base object.
     * @param compare The <code>String</code> to compare.
     * @return true if the <code>base</code> equals <code>compare</code>, false otherwise.
     */
    private final boolean compareStrings(String base, String compare) {
        return (base == null && compare == null)
                || (base != null && base.equals(compare));
    }

    /**
     * Returns true if the obj is an ESSNIConnection object with all the sames values as <code>this</code> object.
     *
     * @param obj The Object to compare this object to.
     * @return True if obj is equal to this object, false otherwise.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof ESSNIConnection))
            return false;

        ESSNIConnection otherESSNI = (ESSNIConnection) obj;

        // Equality covers the addresses and both credentials, so two connections with the same
        // HMCs but different passwords are different keys; hashCode() adds up the same four fields
        // to match.
        return hmcAddressMain.equals(otherESSNI.hmcAddressMain) &&
               (compareStrings(hmcAddressSecondary, otherESSNI.hmcAddressSecondary)) &&
               username.equals(otherESSNI.username) &&
               password.equals(otherESSNI.password);
    }

    /**
     * Returns a hash code for this object.
     *
     * @return This object's hash code.
     */
    public final int hashCode() {
        return hmcAddressMain.hashCode() +
               ((hmcAddressSecondary == null) ? 0 : hmcAddressSecondary.hashCode()) +
               username.hashCode() +
               password.hashCode();
    }

    /**
     * Process an ESSNI event that is generated from a state change on an ESSNI
     * device.  This event is delivered as a synchronous callback.
     *
     * @param event Information about the callback.
     */
    public void process(NIEvent event) {
        Logger.info(this, "process()", new StringBuffer().append("ESSNI event received: ").append(event.toString()).toString());

        if (event instanceof NIHMCConnectionStatusChangedEvent) {
            Logger.info(this, "process()", "NIHMCConnectionStatusChangedEvent");
            // process HMC connection status changed event
            NIHMCConnectionStatusChangedEvent myEvent = (NIHMCConnectionStatusChangedEvent) event;

            // store the hmc addres of the affected connection
            String hmc = hmcAddressMain;
            // HMC number 1 refers to the secondary; with no secondary configured hmc becomes null
            // and hmc.getBytes() below throws, which the catch blocks only log.
            if (myEvent.getHMCNumber() == 1) {
                hmc = hmcAddressSecondary; ;
            }

            Logger.info(this, "process()", new StringBuffer().append("hmc = ").append(hmc).toString());
            

            // obtain the service for this connection
            if (hmcService == null && essniServices != null) {
                hmcService = essniServices.getEssniService() ;
            }
            
            if (hmcService == null) {
                Logger.warn(this, "process()","NIESSNIService is null - can not continue processing event");
                return;
            }

            // determine the health of each HMC          
            if (hmcAddressSecondary == null) {
                try {
                    // Single-HMC case: the stored main state becomes 0 or 2, and event code 120
                    // (connected) or 121 (not connected) is sent to ESSNIClient.
                    int hmcStatus = hmcService.getStatusOfConnectionToHMC(0);
                    Logger.info(this, "process()", new StringBuffer().append("hmc status: ").append(hmcStatus).toString());

                    // convert the connection status from ESSNI to the expected connection state for EssCClient
                    setConnectionStateMain(hmcStatus == 0 ? 0 : 2);

                    // classic (single connected) ESS Network Interface cases
                    int ec = ((hmcStatus == 0) ? 120 : 121);
                    ESSNIClient.processEvent(new EventConnection(ec, hmc.getBytes()));
                } catch ( Throwable e ) {
                    // A failed status query leaves the stored states unchanged and sends no event.
                    Logger.info(this, "process()", "getStatusofConnectionToHMC() called on 2105, ignoring exception");
                }
            } else {
                try {
                    int hmcMainStatus = hmcService.getStatusOfConnectionToHMC(0);
                    int hmcAltStatus = hmcService.getStatusOfConnectionToHMC(1);

                    // convert the connection status from ESSNI to the expected connection state for EssClient
                    setConnectionStateMain((hmcMainStatus == 0) ? 0 : 2);
                    setConnectionStateSecondary((hmcAltStatus == 0) ? 0 : 2);

                    // Both HMCs in the same state give 122 when both are connected and 123 when
                    // both are not. A mixed state is decided by this event's own status instead:
                    // 125 when the reporting HMC came back and 124 when it was lost.
                    if (hmcMainStatus == hmcAltStatus) {
                        if (hmcMainStatus == 0) {
                            // dual HMC - A/A
                            Logger.info(this, "process()", "Dual ESSNI connection - A/A");
                            ESSNIClient.processEvent(new EventConnection(122, hmc.getBytes()));
                        } else {
                            // dual HMC - M/M
                            Logger.info(this, "process()", "No ESSNI connection - M/M");
                            ESSNIClient.processEvent(new EventConnection(123, hmc.getBytes()));
                        }
                    } else {
                        // Dual HMC - M/A
                        if (myEvent.getConnectionStatus() == 0) {
                            Logger.info(this, "process()", "One ESSNI connection just came back - M/A");
                            ESSNIClient.processEvent(new EventConnection(125, hmc.getBytes()));
                        } else {
                            Logger.info(this, "process()", "One ESSNI connection was just lost - M/A");
                            ESSNIClient.processEvent(new EventConnection(124, hmc.getBytes()));
                        }
                    }
                } catch ( Throwable e ) {
                    Logger.info(this, "process()", "getStatusofConnectionToHMC() called on 2105, ignoring exception");
                }                

            }
        }
    }
}
