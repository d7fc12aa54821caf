package com.ibm.replication.hw.conn;

import com.ibm.csm.common.connections.ConnectionStatus;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * Connection data for an XIV system on port 7778. It also carries local and remote status and an
 * HA flag, which the modified flag ignores.
 */
public class XIVDirectConnection extends DirectConnection {
	private static final long serialVersionUID = 1L;

	/**
	 * The default port for XIV connections
	 */
	public static final int DEFAULT_PORT = 7778;
	
	private InetSocketAddress ipAddress = null;
	private String username = null;
	private char[] password = null;
	private boolean modified = false;
	private ConnectionStatus connectionStatus =  ConnectionStatus.Uninitialized;
	private ConnectionStatus remoteConnectionStatus = ConnectionStatus.Uninitialized;
	private boolean isServerInHA = false;
	
	/**
	 * Construct a new XIV connection using the hostname/ip address and default port
	 * defined by {@link XIVDirectConnection#DEFAULT_PORT }
	 * 
	 * @param ipOrHostname The fully qualified hostname or ip address of the xiv
	 * @param auth The user credentials for the xiv
	 * @throws IllegalArgumentException if the {@link InetSocketAddress}, or 
	 * {@link PasswordAuthentication} are found to be <code>null</code>
	 */
	public XIVDirectConnection(String ipOrHostname, PasswordAuthentication auth) throws IllegalArgumentException {
		// The hostname is trimmed before use, so " host " gives the address "host". A null
		// hostname throws NullPointerException here instead of IllegalArgumentException.
		this(new InetSocketAddress(ipOrHostname.trim(),DEFAULT_PORT),auth);
	}
	
	/**
	 * Construct an XIV connection object using the provided {@link InetSocketAddress} and
	 * {@link PasswordAuthentication} objects
	 * 
	 * @param addr The XIV address, which <b>must not</b> be <code>null</code>
	 * @param auth The user credentials for the XIV.  These <b>must not</b> be <code>null</code>
	 * @throws IllegalArgumentException if the {@link InetSocketAddress}, or 
	 * {@link PasswordAuthentication} are found to be <code>null</code>
	 */
	public XIVDirectConnection(InetSocketAddress addr, PasswordAuthentication auth) throws IllegalArgumentException {
		setSocketAddress(addr);
		setAuthentication(auth);
		// Setting the initial credentials marked the connection as modified; clearing the flag
		// makes a new instance report it as unmodified.
		modified = false;
	}
	
	public void setConnectionStatus(ConnectionStatus status){
		// Status changes do not set the modified flag. Only toString, and through it hashCode,
		// reflect the local status.
		this.connectionStatus = status;
	}
	
	public void setRemoteConnectionStatus(ConnectionStatus status){
		this.remoteConnectionStatus = status;
	}
	
	public ConnectionStatus getConnectionStatus(){
		return this.connectionStatus;
	}
	
	public ConnectionStatus getRemoteConnectionStatus(){
		return this.remoteConnectionStatus;
	}
	
	public void setIsServerInHA(boolean inHA){
		this.isServerInHA = inHA;
	}
	
	public boolean hasHAServer(){
		return this.isServerInHA;
	}
	
	public InetSocketAddress getSocketAddress() {
		return ipAddress;
	}

	public void setSocketAddress(InetSocketAddress addr)
			throws IllegalArgumentException {
		if (addr == null) {
			throw new IllegalArgumentException("InetSocketAddress specified cannot be null");
		}
		ipAddress = addr;
	}

	public PasswordAuthentication getAuthentication() {
		// Never returns null, so toString always takes the user name branch.
		return new PasswordAuthentication(username,password);
	}

	public void setAuthentication(PasswordAuthentication auth)
			throws IllegalArgumentException {
		if (auth == null) {
			throw new IllegalArgumentException("PasswordAuthentication specified cannot be null");
		}
		username = auth.getUserName();
		password = auth.getPassword();
		// Only a credentials change sets the flag; changing the address or the status does not.
		modified = true;
	}

	@Override
	public ConnectionType getType() {
		return ConnectionType.XIV;
	}
	
	//
    // If we add additional parameters to this connection in the future
    // they must all be added to all method calls in the connection hierarchy
    // so they can be handled correctly by all ConnectionBuilder objects
    //
	@Override
	public String[] getConnectionParameters() {
		// Positional order is host, user, password, matching the SVC layout so builders can treat
		// both alike.
		String[] params = new String[3];
		params[0] = ipAddress.getHostName();
		params[1] = username;
		if (password == null) {
			params[2] = null;
		} else {
			params[2] = new String(password);
		}
		return params;
	}

	@Override
	public String getIdentifier() {
		// for this connection type, the identifier is just the hostname
        // or ip address of the xiv server
		return ipAddress.getHostName();
	}

	@Override
	public boolean isModified() {
		return modified;
	}
	
	@Override
	public String toString() {
	    StringBuffer sb = new StringBuffer(getType().toString());
        sb.append(" [");
        sb.append("Address: ").append(getSocketAddress());
        sb.append(", Username: ");
        if (getAuthentication() != null) {
            sb.append(getAuthentication().getUserName());
        } else {
            sb.append("null");
        }
        
        // The status is part of the string, so hashCode changes when setConnectionStatus is
        // called. Do not use this as a key in a hash set while its status can still change.
        sb.append(", Status: ").append(connectionStatus);
        sb.append("]");
        return sb.toString();
	}
	
    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
