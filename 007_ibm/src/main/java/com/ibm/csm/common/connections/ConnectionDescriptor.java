package com.ibm.csm.common.connections;

import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;
import java.net.InetSocketAddress;

/** Class to describe a physical connection between a client and a server
 */
public abstract class ConnectionDescriptor implements Serializable {

	private static final long serialVersionUID = 2L;
	private PasswordAuthentication auth;
	private InetSocketAddress socketAddress;

	private String displayName;
	/**
	 * Never null, because setSystemID maps null to an empty string.
	 */
	private String systemID = new String();
	private int node;

	/**
	 * Id of a descriptor that has not been applied or saved.
	 */
	public final static int NOT_SET = -1;
	private int id; // determine if this descriptor is an "installed" connection
	private ConnectionStatus status;
	private ConnectionStatus remoteStatus;
	private String disconnectReason;
	private String[] inserts;


	/**
	 * Starts with no address. equals and equalsDestination dereference the address, so it must be
	 * set before descriptors are compared.
	 */
	protected ConnectionDescriptor() {
		super();
		id = NOT_SET; // not an installed connection
		status = ConnectionStatus.Disconnected;
		remoteStatus = ConnectionStatus.Unknown;
		disconnectReason = null;
		inserts = null;
	}

	public ConnectionDescriptor(InetSocketAddress addr) {
		this();
		setSocketAddress(addr);
	}
	
	public ConnectionDescriptor(final InetSocketAddress addr,
			final PasswordAuthentication auth, final String displayName) {
		this();
		setSocketAddress(addr);
		setAuthentication(auth);
		setDisplayName(displayName);
	}

	// Copies id, address, credentials, display name and status of another descriptor.
	public ConnectionDescriptor(ConnectionDescriptor cd) {
		// Node, system ID, remote status and reason are not copied. They keep the defaults from
		// this(): node 0, empty ID, Unknown, null.
		this();
		this.id = cd.id;
		this.socketAddress = cd.socketAddress;
		this.auth = cd.auth;
		this.displayName = cd.displayName;
		this.status = cd.status;
	}
	
	public void setSystemID(String systemID) {
		if (systemID == null) {
			this.systemID = new String();
		} else {
			this.systemID = systemID;
		}
	}

	public String getSystemID() {
		return systemID;
	}

	public void setNode(int node) {
		this.node = node;
	}

	public int getNode() {
		return this.node;
	}

	
	/** Set the string (reason code) and inserts associated with a connection error;
	 * 
	 * @param code    reason code
	 * @param inserts inserts
	 */
	public void setReason(final String code, final String[] inserts) {
		this.disconnectReason = code;
		this.inserts = inserts;
	}
	
	/** Return the reason code and inserts set on the last call to
	 * setReason as a CmdResult.
	 * 
	 * @return the last reason
	 */
	public CmdResult getLastReason() {
		// Built anew on each call. Both parts are null until setReason is called.
		return new CmdResult(disconnectReason, inserts);
	}
	
	/**
	 * Gets the authentication credentials associated with this connection.
	 * @return null if no credentials have been set.
	 */
	public PasswordAuthentication getAuthentication() {
		return this.auth;
	}

	public void setAuthentication(PasswordAuthentication auth) {
		this.auth = auth;
	}

	/**
	 * Gets the string that identifies this connection to the UI.
	 */
	public String getDisplayName() {
		return this.displayName;
	}
	
	/**
	 * Sets the string that identifies this connection to the UI. 
	 * @param name
	 */
	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public InetSocketAddress getSocketAddress() {
		return socketAddress;
	}

	public void setSocketAddress(InetSocketAddress socketAddress) {
		// Null is rejected, so the constructors that take an address always leave one set.
		if(socketAddress == null)
			throw new IllegalArgumentException("Address cannot be null");
		this.socketAddress = socketAddress;
	}

	public ConnectionStatus getConnectionStatus() {
		return status;
	}

	/**
	 * Takes the other descriptor's local status as this side's remote status. Returns true only if
	 * it changed, so callers can skip unchanged updates.
	 */
	public boolean updateRemoteConnectionStatus(final ConnectionDescriptor cd) {
		final ConnectionStatus tstatus = cd.getConnectionStatus();
		if (tstatus != this.remoteStatus) {
			this.remoteStatus = tstatus;
			return (true);
		}
		return (false);
	}
	
	/**
	 * Returns false when the status is already Unknown, so callers can tell whether anything
	 * changed.
	 */
	public boolean resetRemoteConnectionStatus() {
		if (this.remoteStatus == ConnectionStatus.Unknown) {
			return(false);
		}
		this.remoteStatus = ConnectionStatus.Unknown;
		return true;
	}
	
	public ConnectionStatus getRemoteConnectionStatus() {
		return this.remoteStatus;
	}

	public void setConnectionStatus(ConnectionStatus val) {
		status = val;
	}
	
	/** Get the id applied to this connection
	 * 
	 * @return id, NOT_SET if none has been applied
	 */
	public int getID() {
		return this.id;
	}
	
	/** Set the id applied (saved) to this connection
	 * 
	 * @param theID
	 */
	public void setID(final int theID) {
		this.id = theID;
	}


	/**
	 * Gets the type/family of hardware base that the descriptor refers to (or will 
	 * refer to once initialized).  See subclasses for particular types.
	 */
	public abstract String getTypeName();


	@Override
	public String toString() {
		return ("ConnectionDescriptor(type: " + this.getClass().getName() + ", "
				+ "id: " + this.id + ", at: " + this.socketAddress + 
				"; Connection status: " + this.status +
				" | " + this.remoteStatus + ")");
	}

	// WARNING: Java Hashtables' key equality evaluation depends on the
	// equals() methods provided for objects.
	@Override
	public boolean equals(Object obj) {

		if (obj instanceof ConnectionDescriptor == false)
			return false;
		ConnectionDescriptor fcd = (ConnectionDescriptor) obj;
		// Requires the same id and the same destination. Credentials, display name and status are
		// not compared.
		if ( (fcd.id == this.id) && equalsDestination(fcd))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// hash on the same fields that equals() compares
		int h = 31 * this.id + this.getClass().hashCode();
		// The null guard lets hashCode run before an address is set.
		if (this.socketAddress != null)
			h = 31 * (31 * h + this.socketAddress.getHostName().hashCode()) + this.socketAddress.getPort();
		return h;
	}

	/**
	 * Compares connection descriptors based on type, host name and port--not ID, not by credentials.
	 */
	public boolean equalsDestination(ConnectionDescriptor cd) {
		// Not just "instanceof" of passed object: need to make sure they're
		// exactly the same type. In theory, these operations may not be symmetric some
		// other way.
		return ((cd.getClass() == this.getClass()) &&
				(cd.socketAddress.getHostName().equals(this.socketAddress.getHostName())) &&
				(cd.socketAddress.getPort() == this.socketAddress.getPort()));
	}
}
