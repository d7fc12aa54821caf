package com.ibm.csm.common.connections;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ConnectionResult;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents an individual connection to an IP socket.
 */
public abstract class ConnectionDescriptor implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 2L;

    /** The auth. */
    private PasswordAuthentication auth;

    /** The socketAddress. */
    private InetSocketAddress socketAddress;

    /** The display name. */
    private String displayName;

    /** The systemID. */
    private String systemID = new String();

    /** The node. */
    private int node;

    /** The Constant NOT_SET. */
    public static final int NOT_SET = -1;

    /** A unique ID assigned to this connection. */
    private int id = NOT_SET;

    /** The current status of this connection. */
    private ConnectionStatus status = ConnectionStatus.Disconnected;

    /** The current status of remote connection. */
    private ConnectionStatus remoteStatus = ConnectionStatus.Unknown;

    /** The reason for the last disconnect. */
    private String disconnectReason = null;

    /** The reason for the last remote disconnect. */
    private String remoteDisconnectReason = null;

    /** The inserts for the last disconnect. */
    private String[] inserts = null;

    /** The inserts from last remote disconnect. */
    private String[] remoteInserts = null;

    /** Enabled status of the connection */
    private AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * This flag is only derived in setAuthentication from the length of the password.
     */
    protected boolean usePassTicket = false;

    /**
     * A password longer than 64 characters turns on pass-ticket mode. A password of exactly 64
     * characters does not.
     */
    public static final int PASSTICKET_KEY_MIN_LENGTH = 64;

    /** This is the specified maximum length for a hostname/IP address */
    public static final int MAX_ADDRESS_LENGTH = 255;

    /**
     * The pattern needs one or more characters with no %, < or >. So an empty host name fails.
     */
    private static final String HOSTNAME_REGEX = "[^%<>]{1,}";
    private static Pattern HOSTNAME_PATTERN = Pattern.compile(HOSTNAME_REGEX);

    /** Default constructor. */
    protected ConnectionDescriptor() {

    }

    /**
     * Instantiates a new connection descriptor.
     *
     * @param address
     *            the address
     */
    public ConnectionDescriptor(InetSocketAddress address) {
        this.setSocketAddress(address);
    }

    /**
     * Instantiates a new connection descriptor.
     *
     * @param address
     *            the address
     * @param auth
     *            the auth
     * @param displayName
     *            the display name
     */
    public ConnectionDescriptor(InetSocketAddress address, PasswordAuthentication auth, String displayName) {
        this.setSocketAddress(address);
        this.setAuthentication(auth);
        this.setDisplayName(displayName);
    }

    /**
     * Instantiates a new connection descriptor.
     *
     * @param descriptor
     *            the descriptor
     */
    public ConnectionDescriptor(ConnectionDescriptor descriptor) {
        // The copy constructor copies the id, address, auth, pass-ticket flag, display name and
        // status. The system ID, node, enabled flag, remote status and disconnect reasons go back
        // to their defaults.
        this.id = descriptor.id;
        this.socketAddress = descriptor.socketAddress;
        this.auth = descriptor.auth;
        this.usePassTicket = descriptor.usePassTicket;
        this.displayName = descriptor.displayName;
        this.status = descriptor.status;
    }

    /**
     * Sets the system id.
     *
     * @param systemID
     *            the new system id
     */
    public void setSystemID(String systemID) {
        if (systemID == null) {
            // The system ID is kept non-null, so callers get an empty string instead of null.
            this.systemID = new String();
        }
        else {
            this.systemID = systemID;
        }
    }

    /**
     * Returns the ID used to represent the system information for this ConnectionDescriptor.
     *
     * @return The system ID for this descriptor, or the empty string if the system ID has not been set.
     */
    public String getSystemID() {
        return this.systemID;
    }

    /**
     * Sets the node.
     *
     * @param nodeNumber
     *            the new node
     */
    public void setNode(int nodeNumber) {
        this.node = nodeNumber;
    }

    /**
     * Returns the node number for this ConnectionDescriptor.
     *
     * @return The node number, or zero if it has not been set.
     * @category Accessor
     */
    public int getNode() {
        return node;
    }

    /**
     * Sets the reason.
     *
     * @param msgID
     *            the msg id
     * @param inserts
     *            the inserts
     */
    public void setReason(String msgID, String[] inserts) {
        this.disconnectReason = msgID;
        this.inserts = inserts;
    }

    /**
     * Returns the reason why this connection was disconnected most recently.
     *
     * @return A result holding the message key and inserts of the last disconnect reason.
     */
    public CmdResult getLastReason() {
        return new CmdResult(disconnectReason, inserts);
    }

    /**
     * Returns the last reason why the remote service disconnected from CSM.
     *
     * @return the remote last reason
     * @category Trace
     */
    public CmdResult getRemoteLastReason() {
        return new CmdResult(remoteDisconnectReason, remoteInserts);
    }

    /**
     * Gets the authentication.
     *
     * @return The credentials used to log in to this connection.
     * @category Accessor
     */
    public PasswordAuthentication getAuthentication() {
        return auth;
    }

    /**
     * Set the authentication for this descriptor.
     *
     * @param authentication
     *            the new authentication
     */
    public void setAuthentication(PasswordAuthentication authentication) {
        this.auth = authentication;

        // The password must not be null here. Pass-ticket mode is worked out again each time the
        // credentials change.
        if (auth.getPassword().length > PASSTICKET_KEY_MIN_LENGTH) {
            setUsePassTicket(true);
        }
        else {
            setUsePassTicket(false);
        }
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the name.
     *
     * @param displayName
     *            the new name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Gets the socketAddress.
     *
     * @return the socketAddress
     */
    public InetSocketAddress getSocketAddress() {
        return socketAddress;
    }

    /**
     * Sets the socketAddress.
     *
     * @param socketAddress
     *            the new socketAddress
     */
    public void setSocketAddress(InetSocketAddress socketAddress) {
        if (socketAddress == null) {
            // The address is never null once it has been set through this setter. The protected
            // constructor leaves it null until then.
            throw new IllegalArgumentException("Address cannot be null");
        }

        this.socketAddress = socketAddress;

    }

    /**
     * Returns the status for this connection.
     *
     * @return The status of this connection.
     * @category Accessor
     */
    public ConnectionStatus getConnectionStatus() {
        return status;
    }

    /**
     * Updates the remote connection status information.
     *
     * @param descriptor
     *            the descriptor
     * @return true, if successful
     */
    public boolean updateRemoteConnectionStatus(ConnectionDescriptor descriptor) {
        // The local variable status hides the field. It holds the other descriptor's local status,
        // which is stored here as the remote status.
        ConnectionStatus status = descriptor.getConnectionStatus();
        CmdResult lastResult = descriptor.getLastReason();
        CmdResult currResult = new CmdResult(this.remoteDisconnectReason, this.remoteInserts);

        // A change in either the status or the reason is reported as an update. Returning false
        // means nothing changed.
        if (status != this.remoteStatus || !currResult.equals(lastResult)) {
            this.remoteStatus = status;
            this.remoteDisconnectReason = lastResult.getMsgKey();
            this.remoteInserts = lastResult.getInserts();
            return true;
        }
        return false;
    }

    /**
     * Reset remote connection status.
     *
     * @return true, if successful
     * @category Trace
     */
    public boolean resetRemoteConnectionStatus() {
        // Returns true only when the status really changes. The remote reason and inserts are
        // kept.
        if (remoteStatus == ConnectionStatus.Unknown) {
            return false;
        }
        remoteStatus = ConnectionStatus.Unknown;
        return true;
    }

    /**
     * Returns the remote connection status upstreams to CSM.
     *
     * @return the remote connection status
     * @category Accessor
     */
    public ConnectionStatus getRemoteConnectionStatus() {
        return remoteStatus;
    }

    /**
     * Sets the status of this connection.
     *
     * @param status
     *            The new status to apply.
     */
    public void setConnectionStatus(ConnectionStatus status) {
        this.status = status;
    }

    /**
     * Returns the unique ID assigned to this connection.
     *
     * @return The ID of this connection, or NOT_SET if none has been assigned.
     * @category Accessor
     */
    public int getID() {
        return id;
    }

    /**
     * Sets the iD.
     *
     * @param id
     *            the new iD
     */
    public void setID(int id) {
        this.id = id;
    }

    /**
     * Returns the type name.
     *
     * @return the type name
     */
    public abstract String getTypeName();

    /**
     * Sets the type.
     *
     * @param type
     *            the new type
     */
    public abstract void setType(String type);

    /**
     * Returns the type of this connection.
     *
     * @return A type name.
     * @category Accessor
     */
    public String getDisplayType() {
        return getTypeName();
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        return "ConnectionDescriptor(type: " + this.getClass().getName() + ", id: " + id + ", at: " + socketAddress + "; Connection status: " + status + " | "
                + remoteStatus + ",reason:" + this.getLastReason() + " | " + this.getRemoteLastReason() + ")";
    }

    /**
     * Overrides the superclass equals method to provide customized equality depending on the type.
     *
     * @param o
     *            the object to compare with
     * @return true, if successful
     * @category Inspection
     */
    @Override
    public boolean equals(Object o) {
        // An instanceof test also rejects null.
        if (!(o instanceof ConnectionDescriptor)) {// shortcut
            return false;
        }

        ConnectionDescriptor cd = (ConnectionDescriptor) o;
        if (cd.id != this.id)
            return false;

        if (!this.equalsDestination(cd))
            return false;

        // The credentials are compared only when this side has some. When this side has none, the
        // other side's credentials are ignored.
        if (getAuthentication() != null) {
            return this.equalsAuthenticationInfo(cd);
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses the id, type, host name and port, which equals always compares. The
        // credentials are left out because equals does not always compare them.
        int result = id;
        result = 31 * result + getClass().getName().hashCode();
        if (socketAddress != null) {
            String hostname = socketAddress.getHostName();
            result = 31 * result + (hostname == null ? 0 : hostname.hashCode());
            result = 31 * result + socketAddress.getPort();
        }
        return result;
    }

    /**
     * Checks if two connections are the same.
     *
     * @param descriptor
     *            the descriptor
     * @return true, if successful
     */
    public boolean equalsDestination(ConnectionDescriptor descriptor) {
        // Type comparison
        if (descriptor.getClass() != this.getClass())
            return false;

        // Destination address comparison
        if (!descriptor.socketAddress.getHostName().equals(this.socketAddress.getHostName()) || descriptor.socketAddress.getPort() != this.socketAddress.getPort())
            return false;

        return true;
    }

    /**
     * Tests given connection or its credentials to determine whether they are functionally the same as the current connection.
     *
     * @param descriptor
     *            the descriptor
     * @return true, if equals authentication info
     */
    public boolean equalsAuthenticationInfo(ConnectionDescriptor descriptor) {
        // Credential comparison
        return this.getAuthentication().equals(descriptor.getAuthentication());
    }

    /**
     * Get Connection String representation to display in error messages.
     * 
     * @return the host name (bracketed unless it is an IPv4 address) followed by the port if positive
     */
    public String getConnectionHostnameRepresentation() {

        if (socketAddress != null) {
            String hostname = socketAddress.getHostName();
            int port = socketAddress.getPort();
            boolean isIPv4 = false;
            StringBuilder insert = new StringBuilder();
            if (hostname != null) {

                try {
                    // This can do a DNS lookup. A name only counts as IPv4 when it is already
                    // written as the dotted address.
                    InetAddress inetAddress = InetAddress.getByName(hostname);
                    isIPv4 = (inetAddress instanceof Inet4Address) && (inetAddress.getHostAddress().equals(hostname));
                }
                catch (UnknownHostException e) {
                    // Unresolvable host names are treated as non-IPv4
                }
            }

            if (!isIPv4) {
                // Any other host name, including an unresolvable one or an IPv6 address, is put in
                // brackets. For example, "host" with port 22 gives "[host]:22".
                insert.append("[").append(hostname).append("]");
            }
            else {
                insert.append(hostname);
            }

            // A port of 0 or below is left off.
            if (port > 0) {
                insert.append(":").append(port);
            }

            return insert.toString();
        }

        return "";
    }

    /**
     * Returns the name of this connection when used as a storage connection.
     *
     * @return the connection host name representation
     */
    public String getNameAsStorageConnection() {
        return this.getConnectionHostnameRepresentation();
    }

    /**
     * Maximum number the connections of this type that can be supported by CSM.
     *
     * @return A number in the range {1,Int.MAX}.
     */
    public int maxNumberofConnections() {
        // Subclasses can lower this limit.
        return Integer.MAX_VALUE;
    }

    /**
     * Indicates whether updates to this connection are permitted by internal CSM functionality.
     *
     * @return True if updates will be accepted by default, false if updates will be rejected.
     */
    public boolean updatesAllowed() {
        return true;
    }

    /**
     * Returns true if the descriptor can be used for a connection on an open systems device.
     *
     * @return true, if is supported on open systems
     */
    public boolean isSupportedOnOpenSystems() {
        return true;
    }

    /**
     * Returns true if the descriptor can be used for a connection on a Z system device.
     *
     * @return true, if is supported on ZOS systems
     */
    public boolean isSupportedOnZSystems() {
        return true;
    }

    /**
     * Validates the port number.
     *
     * @return true, if successful
     */
    public boolean validatePort() {
        return true;
    }

    /**
     * Sets the enabled.
     *
     * @param isEnabled
     *            the new enabled
     */
    public void setEnabled(boolean isEnabled) {
        this.enabled.set(isEnabled);
    }

    /**
     * Checks if is enabled.
     *
     * @return true, if is enabled
     */
    public boolean isEnabled() {
        return this.enabled.get();
    }

    /**
     * Checks whether the connection can be deactivated or not.
     * 
     * @return true, if the connection can be deactivated
     */
    public abstract boolean supportsDeactivation();

    /**
     * Perform device specific connection validation. Default behavior is to return success.
     * 
     * @return ConnectionResult
     */
    public ConnectionResult validateAuthenticationInfo() {
        return new ConnectionResult();
    }

    /**
     * Checks that the host name is set, at most MAX_ADDRESS_LENGTH long and free of the characters % < >.
     *
     * @return true, if the host name is valid
     */
    public boolean validateHostname() {
        if (socketAddress == null)
            return false;

        String address = socketAddress.getHostName();
        // A length of 255 passes and 256 fails. A null host name fails as well.
        if (address != null && address.length() <= MAX_ADDRESS_LENGTH) {
            Matcher m = HOSTNAME_PATTERN.matcher(address);
            if (!m.matches()) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * @param usePassTicket
     *            the usePassTicket to set
     */
    public void setUsePassTicket(boolean usePassTicket) {
        this.usePassTicket = usePassTicket;
    }

    /**
     * @return the usePassTicket
     */
    public boolean isUsePassTicket() {
        return usePassTicket;
    }
}
