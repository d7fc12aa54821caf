package com.ibm.storage.ess.ni.communication.extensions.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.extensions.NILowLevelCommunication;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

/**
 * Carry information regarding the connection between a client and server.
 */
public class NIConnectionCommunication implements NILowLevelCommunication {
	
    private static final long serialVersionUID = 2L;
    private static final Logger logger = NILoggerFactory.getLogger(NIConnectionCommunication.class);
    /**
     * Holds the failure recorded by handleException so checkException can rethrow it later. Being
     * protected, subclasses may also set it directly.
     */
    protected Exception exception = null;
    protected NIClientConnectionToken connectionToken;
    private NIAuthenticationInfo securityInfo;

    /** Original protocol version */
    public static final int VERSION_ORIGINAL = 0;
    
    /** Protocol version with acknowledgement support */
    public static final int VERSION_ACKS = 1;
    
    /** Server-side support for zipped commands */
    public static final int VERSION_ZIP_SERVER = 3;

    /** Client-side support for zipped commands */
    public static final int VERSION_ZIP_CLIENT = 2;

    /** Server-side support for event and heartbeat ACKs */
    public static final int VERSION_EVT_HB_SERVER = 5;
    
    /** Client-side support for event and heartbeat ACKs */
	public static final int VERSION_EVT_HB_CLIENT = 4;

    /** Client-side support for response ACKs */
    public static final int VERSION_RESP_ACK_CLIENT = 6;

    /** Server-side support for response ACKs */
    public static final int VERSION_RESP_ACK_SERVER = 7;

    /** Server-side support for commands with destination ids */
    public static final int VERSION_PLEX_ID_SERVER = 9;

    /** Client-side support for commands with destination ids */
    public static final int VERSION_PLEX_ID_CLIENT = 8;

	/** Server-side support for acknowledging all commands */
	public static final int VERSION_ACK_ALL_CMD_SERVER = 11;

	/** Client-side support for acknowledging all commands */
	public static final int VERSION_ACK_ALL_CMD_CLIENT = 10;

    /**
     * This must be the most recently defined client version
     */
    public static final int LATEST_CLIENT_VERSION = VERSION_ACK_ALL_CMD_CLIENT;

    /** Version code to indicate what version of the protocol is to be supported. The constructor sets the latest client protocol version */
    private int versionCode = 0;

    /**
     * Constructor
     * @param token the client connection token
     * @param securityInfo the authentication information
     */
	public NIConnectionCommunication(NIClientConnectionToken token, NIAuthenticationInfo securityInfo) {
		this.connectionToken = token;
		this.securityInfo = securityInfo;
		// A new object always advertises the latest client version, currently 10. Each feature has
		// a client code and a server code one higher, e.g. zip 2/3 and ack-all-commands 10/11.
		// setVersionCode may overwrite it.
		this.versionCode = LATEST_CLIENT_VERSION;
	}

    /**
     * Only the two protocol exception types are kept as they are. Any other exception is logged
     * and replaced by a plain NIUnavailableServerException, so its cause is not rethrown.
     */
    public void handleException(Exception e) {
        if (e instanceof NIUnavailableServerException) {
            this.exception = e;
        }
        else if (e instanceof NIAuthenticationFailureException) {
            this.exception = e;
        }
        else {
            logger.throwable(e);
            this.exception = new NIUnavailableServerException();
        }
    }

    /**
     * Does nothing when no failure was recorded. The generic branch below is reached only when a
     * subclass stores some other exception type directly in the field.
     */
    public void checkException() throws NIUnavailableServerException, NIAuthenticationFailureException {
        if (exception != null) {
            if (exception instanceof NIAuthenticationFailureException) {
                throw (NIAuthenticationFailureException) exception;
            }
            else if (exception instanceof NIUnavailableServerException) {
                throw (NIUnavailableServerException) exception;
            }
            else {
                throw new NIUnavailableServerException("unexpected exception");
            }
        }
    }

    /**
     * Get the client connection token
     * @return the client connection token
     */
	public NIClientConnectionToken getClientConnectionToken() {
		return connectionToken;
	}

	public void setClientConnectionToken(NIClientConnectionToken token) {
		connectionToken = token;
	}

	public NIAuthenticationInfo getAuthenticationInfo() {
		return securityInfo;
	}

	public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Unknown codes keep their number in the text, e.g. 12 gives "UNKNOWN SERVER VERSION (12)".
     */
    public static String versionToString(int versionCode) {
        String versionText;
        switch(versionCode) {
        case VERSION_ACK_ALL_CMD_CLIENT  : versionText = "NIConnectionCommunication.VERSION_ACK_ALL_CMD_CLIENT";  break;
        case VERSION_ACK_ALL_CMD_SERVER  : versionText = "NIConnectionCommunication.VERSION_ACK_ALL_CMD_SERVER";  break;
        case VERSION_EVT_HB_CLIENT       : versionText = "NIConnectionCommunication.VERSION_EVT_HB_CLIENT";       break;
        case VERSION_EVT_HB_SERVER       : versionText = "NIConnectionCommunication.VERSION_EVT_HB_SERVER";       break;
        case VERSION_PLEX_ID_CLIENT      : versionText = "NIConnectionCommunication.VERSION_PLEX_ID_CLIENT";      break;
        case VERSION_PLEX_ID_SERVER      : versionText = "NIConnectionCommunication.VERSION_PLEX_ID_SERVER";      break;
        case VERSION_RESP_ACK_CLIENT     : versionText = "NIConnectionCommunication.VERSION_RESP_ACK_CLIENT";     break;
        case VERSION_RESP_ACK_SERVER     : versionText = "NIConnectionCommunication.VERSION_RESP_ACK_SERVER";     break;
        case VERSION_ZIP_CLIENT          : versionText = "NIConnectionCommunication.VERSION_ZIP_CLIENT";          break;
        case VERSION_ZIP_SERVER          : versionText = "NIConnectionCommunication.VERSION_ZIP_SERVER";          break;
        case VERSION_ACKS                : versionText = "NIConnectionCommunication.VERSION_ACKS";                break;
        case VERSION_ORIGINAL            : versionText = "NIConnectionCommunication.VERSION_ORIGINAL";            break;
        default                          : versionText = "UNKNOWN SERVER VERSION (" + versionCode + ")";          break;
        }
        if ((versionCode == VERSION_ACK_ALL_CMD_CLIENT) || (versionCode == VERSION_ACK_ALL_CMD_SERVER)) {
            versionText = versionText + " (LATEST_CLIENT_VERSION)";
        }
        return versionText;
    }

}
