package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * Holds the address and credentials for an SVC cluster reached over SSH; the Storwize connection
 * types reuse it and change only the reported type.
 */
public class SVCDirectConnection extends DirectConnection {
    private static final long serialVersionUID = 1L;
    
    /**
     * The default port for SVC connections over SSH
     */
    public static final int DEFAULT_PORT = 22;
    
    private InetSocketAddress clusterAddress = null;
    private String user = null;
    private char[] pass = null;
    private boolean modified = false;
    
    /**
     * Construct a new SVC connection using the hostname and default port
     * defined by {@link SVCDirectConnection#DEFAULT_PORT }
     * 
     * @param clusterHostname the fully qualified hostname of the cluster
     * @param auth The user credentials for the cluster
     * @throws IllegalArgumentException if the {@link InetSocketAddress}, or 
     *         {@link PasswordAuthentication} are found to be <code>null</code>
     */
    public SVCDirectConnection(String clusterHostname, PasswordAuthentication auth) throws IllegalArgumentException {
        // A hostname that cannot be resolved still builds an unresolved address instead of
        // throwing.
        this(new InetSocketAddress(clusterHostname, DEFAULT_PORT),auth);
    }
    
    /**
     * Construct an SVC cluster connection object using the provided {@link InetSocketAddress} and
     * {@link PasswordAuthentication} objects
     * 
     * @param clusterAddr The cluster address, which <b>must not</b> be <code>null</code>
     * @param auth The user credentials for the cluster.  These <b>must not</b> be <code>null</code>
     * @throws IllegalArgumentException if the {@link InetSocketAddress}, or 
     *         {@link PasswordAuthentication} are found to be <code>null</code>
     */
    public SVCDirectConnection(InetSocketAddress clusterAddr, PasswordAuthentication auth) throws IllegalArgumentException {
        // Both setters reject null, so a constructed instance never has a null address. The
        // getters and the hostname lookups below depend on that.
        setSocketAddress(clusterAddr);
        // This setter sets the modified flag, so the flag has to be cleared after it rather than
        // before.
        setAuthentication(auth);
        // clear the modified flag for any initial values
        modified = false;
    }
       
    public InetSocketAddress getSocketAddress() {
        return clusterAddress;
    }

    /**
     * This does not set the modified flag; only a credentials change marks the connection as
     * modified.
     */
    public void setSocketAddress(InetSocketAddress addr) throws IllegalArgumentException {
        if (addr == null) {
            throw new IllegalArgumentException("InetSocketAddress specified cannot be null");
        }
        clusterAddress = addr;
    }

    public PasswordAuthentication getAuthentication() {
        // Builds a new object on each call, so this never returns null. The password array is
        // passed as it is stored.
        return new PasswordAuthentication(user,pass);
    }

    public void setAuthentication(PasswordAuthentication auth) throws IllegalArgumentException {
        if (auth == null) {
            throw new IllegalArgumentException("PasswordAuthentication specified cannot be null");
        }
        user = auth.getUserName();
        // Keeps the array the caller's PasswordAuthentication hands back rather than making a
        // fresh one here.
        pass = auth.getPassword();
        modified = true;
    }

    @Override
    public ConnectionType getType() {
        return ConnectionType.SVC;
    }
    
    //
    // If we add additional parameters to this connection in the future
    // they must all be added to all method calls in the connection hierarchy
    // so they can be handled correctly by all ConnectionBuilder objects
    //
    @Override
    public String[] getConnectionParameters() {
        // The order is fixed as host, user, password, and connection builders read it by position.
        String[] params = new String[3];
        params[0] = clusterAddress.getHostName();
        params[1] = user;
        if (pass == null) {
            params[2] = null;
        } else {
            // The password leaves this class as a plain String at this point.
            params[2] = new String(pass);
        }
        return params;
    }
    
    @Override
    public String getIdentifier() {
        // for this connection type, the identifier is just the hostname
        // of the cluster
        return clusterAddress.getHostName();
    }
    
    // the only issue here is that we cannot distinguish between
    // an uninitialized value and one which has been set to the same value as the default
    @Override
    public boolean isModified() {
        return modified;
    }
    
    @Override
    public String toString() {
        // Leaves out the password, so this text can be logged.
        StringBuffer sb = new StringBuffer(getType().toString());
        sb.append(" [");
        sb.append("Address: ").append(getSocketAddress());
        sb.append(", Username: ");
        if (getAuthentication() != null) {
            sb.append(getAuthentication().getUserName());
        } else {
            sb.append("null");
        }
        sb.append("]");
        return sb.toString();
    }
    
    @Override
    public int hashCode() {
        // Follows toString, so two connections with the same type, address and user hash the same
        // whatever their passwords.
        return toString().hashCode();
    }
}
