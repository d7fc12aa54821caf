/*
 * Describes one server connection: its socket address, login, display name, numeric id, its own
 * status and the status last reported by the remote side, plus the reason for the last disconnect.
 * Subclasses supply only the type name. Two descriptors are equal when they share an id, concrete
 * class, host name and port, and the hash is built from id and port to match. The remote status
 * changes only through the update and reset methods, which return whether anything changed so a
 * caller can act only on real changes.
 */
package com.ibm.csm.common.connections;

import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;
import java.net.InetSocketAddress;

/**
 * ConnectionDescriptor holds all the information about a connection including host server, port and authentication information. 
 */
public abstract class ConnectionDescriptor implements Serializable {
    private static final long serialVersionUID = 2;

    private PasswordAuthentication auth;
    private InetSocketAddress socketAddress;
    private String displayName;

    public static final int NOT_SET = -1;

    /**
     * Stays NOT_SET (-1) until setID assigns a real id, and equals compares it, so two otherwise
     * identical descriptors differ if only one has an id.
     */
    private int id = NOT_SET;

    private ConnectionStatus status = ConnectionStatus.Disconnected;

    private ConnectionStatus remoteStatus = ConnectionStatus.Unknown;

    /**
     * The reason key and its inserts are set together by setReason and read back together by
     * getLastReason.
     */
    private String disconnectReason = null;
    private String[] inserts = null;

    protected ConnectionDescriptor() {
    }

    public ConnectionDescriptor( InetSocketAddress address ) {
        setSocketAddress( address );
    }

    public ConnectionDescriptor( InetSocketAddress address, PasswordAuthentication auth, String displayName ) {
        setSocketAddress( address );
        setAuthentication( auth );
        setDisplayName( displayName );
    }

    /**
     * Copies id, address, login, display name and local status by reference; the remote status
     * starts again at Unknown and the disconnect reason and inserts start as null.
     */
    public ConnectionDescriptor( ConnectionDescriptor cp ) {
        this.id = cp.id;
        this.socketAddress = cp.socketAddress;
        this.auth = cp.auth;
        this.displayName = cp.displayName;
        this.status = cp.status;
    }
    
    public void setReason( String reason, String[] inserts ) {
        disconnectReason = reason;
        this.inserts = inserts;
    }

    public CmdResult getLastReason() {
        // Builds a new result on each call; before any setReason both the reason and the inserts
        // are null.
        return new CmdResult( disconnectReason, inserts );
    }

    public PasswordAuthentication getAuthentication() {
        return auth;
    }

    public void setAuthentication( PasswordAuthentication auth ) {
        this.auth = auth;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName( String config ) {
        this.displayName = config;
    }

    public InetSocketAddress getSocketAddress() {
        return socketAddress;
    }

    public void setSocketAddress( InetSocketAddress address ) {
        // Rejecting null here means every descriptor made through the public constructors has an
        // address, which equalsDestination and hashCode then use.
        if ( address == null ) throw new IllegalArgumentException( "Address cannot be null" );
        socketAddress = address;
    }

    public ConnectionStatus getConnectionStatus() {
        return status;
    }

    /** Update the connection status for this connection given the provided connection descriptor 
     * @param newinfo The remote side connection information
     * @return True if the Status was updated from the previous value
     */
    public boolean updateRemoteConnectionStatus( ConnectionDescriptor newinfo ) {
        // Only the other descriptor's local status is read. For example, if the stored remote
        // status is Unknown and newinfo is Connected, this stores Connected and returns true; the
        // same call again returns false.
        ConnectionStatus newStatus = newinfo.getConnectionStatus();
        if ( newStatus != remoteStatus ) {
            remoteStatus = newStatus;
            return true;
        }
        
        return false;
    }
    
    /** Resets the remote connection status to Unknown
     * @return True if the reset was needed to change the status
     */
    public boolean resetRemoteConnectionStatus() {
        // Returns false when the status is already Unknown, so a caller can tell whether anything
        // changed.
        if ( remoteStatus == ConnectionStatus.Unknown ) return false;
        
        remoteStatus = ConnectionStatus.Unknown;
        return true;
    }

    public ConnectionStatus getRemoteConnectionStatus() {
        return remoteStatus;
    }
    
    public void setConnectionStatus( ConnectionStatus status ) {
        this.status = status;
    }

    public int getID() {
        return id;
    }

    public void setID( int id ) {
        this.id = id;
    }

    public abstract String getTypeName();

    public String toString() {
        return "ConnectionDescriptor(type: " + getClass().getName() + ", id: " + id + ", at: " + socketAddress + "; Connection status: " + status + " | " + remoteStatus + ")";
    }

    public boolean equals( Object o ) {
        if ( !( o instanceof ConnectionDescriptor ) ) { return false; }

        ConnectionDescriptor compare = (ConnectionDescriptor) o;

        // Both the id and the destination must match; equalsDestination needs a socket address on
        // both descriptors.
        if ( compare.id == this.id && equalsDestination( compare ) ) { return true; }

        return false;
    }

    /** @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Built from id and port, both of which equals compares, so equal descriptors hash alike.
        return 31 * id + ( socketAddress == null ? 0 : socketAddress.getPort() );
    }

    public boolean equalsDestination( ConnectionDescriptor compare ) {
        // The exact runtime class must match, so a subclass descriptor never equals a descriptor
        // of a different subclass at the same host and port.
        return compare.getClass() == this.getClass() && compare.socketAddress.getHostName().equals( socketAddress.getHostName() ) && compare.socketAddress.getPort() == socketAddress.getPort();
    }
}
