/*
 * Base for direct connections to systems with two clusters, storing an address, user name and
 * password for each cluster. The constructor runs all four arguments through the setters, each of
 * which rejects null with IllegalArgumentException, then clears the modified flag so a new
 * connection starts unmodified. Later credential changes set the flag; address changes do not. The
 * stored values feed a fixed ten-slot parameter array, an identifier made from the two host names,
 * and a toString built from getType, so subclasses need only supply their type.
 */
package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>
 * Direct connection to a dual cluster system.  This requires IP addresses
 * and user names and passwords of each of the two clusters of this system.
 */
public abstract class DualClusterDirectConnection extends DirectConnection
{
	private static final long serialVersionUID = 1L;
	protected InetSocketAddress c0SocketAddress = null;
    protected String c0User = null;
    protected char[] c0Pass = null;
    protected InetSocketAddress c1SocketAddress = null;
    protected String c1User = null;
    protected char[] c1Pass = null;
    /**
     * Set by the credential setters and cleared at the end of construction; isModified reports it.
     */
    protected boolean modified = false;


    public DualClusterDirectConnection(InetSocketAddress cluster0SocketAddress,
    								   PasswordAuthentication cluster0Auth,
                                       InetSocketAddress cluster1SocketAddress,
                                       PasswordAuthentication cluster1Auth)
        throws IllegalArgumentException
    {
        setCluster0SocketAddress( cluster0SocketAddress );
        setCluster0Authentication( cluster0Auth );
        setCluster1SocketAddress( cluster1SocketAddress );
        setCluster1Authentication( cluster1Auth );
        // This must run after the setters, because the authentication setters set modified to
        // true; without it every new connection would report modified.
        modified = false;
    }
    
    
    public InetSocketAddress getCluster0SocketAddress()
    {
        return this.c0SocketAddress;
    }
    
    public void setCluster0SocketAddress( InetSocketAddress c0SocketAddress ) 
    	throws IllegalArgumentException
    {
    	if ( c0SocketAddress == null )
    		throw new IllegalArgumentException("InetSocketAddress specified for cluster 0 is null");
        this.c0SocketAddress = c0SocketAddress;
    }
    
    public PasswordAuthentication getCluster0Authentication()
    {
        // Returns a new object on each call, built from the stored user and password.
        return new PasswordAuthentication( this.c0User, this.c0Pass );
    }
    
    public void setCluster0Authentication( PasswordAuthentication auth ) 
    	throws IllegalArgumentException
    {
    	if ( auth == null )
    		throw new IllegalArgumentException(
    				"PasswordAuthentication specified for cluster 0 is null");
        this.c0User = auth.getUserName();
        this.c0Pass = auth.getPassword();
        // Credential changes mark the connection modified; the address setters leave the flag
        // alone.
        modified = true;
    }
    
    public InetSocketAddress getCluster1SocketAddress()
    {
        return this.c1SocketAddress;
    }
    
    public void setCluster1SocketAddress( InetSocketAddress c1SocketAddress ) 
    	throws IllegalArgumentException
    {
    	if ( c1SocketAddress == null )
    		throw new IllegalArgumentException("InetSocketAddress specified for cluster 1 is null");
        this.c1SocketAddress = c1SocketAddress;
    }
    
    public PasswordAuthentication getCluster1Authentication()
    {
        return new PasswordAuthentication( this.c1User, this.c1Pass );
    }
    
    public void setCluster1Authentication( PasswordAuthentication auth ) 
    	throws IllegalArgumentException
    {
    	if ( auth == null )
    		throw new IllegalArgumentException("PasswordAuthentication specified for cluster 1 is null");
    	this.c1User = auth.getUserName();
    	this.c1Pass = auth.getPassword();
        modified = true;
    }

    @Override
    public String[] getConnectionParameters()
    {
    	// Each cluster takes four slots (host, port, user, password): cluster 0 uses 0-3 and
    	// cluster 1 uses 4-7. For example, an address created with port 2433 puts "2433" in slot
    	// 1.
    	String[] params = new String[10];  // last two slots are left empty
    	params[0] = c0SocketAddress.getHostName();
    	params[1] = Integer.toString( c0SocketAddress.getPort());
    	params[2] = c0User;
    	// The password becomes a String only here; a null array stays null.
    	params[3] = ( c0Pass == null ? null : new String( c0Pass ) );
    	params[4] = c1SocketAddress.getHostName();
    	params[5] = Integer.toString( c1SocketAddress.getPort());
    	params[6] = c1User;
    	params[7] = ( c1Pass == null ? null : new String( c1Pass ) );
    	params[8] = null;
    	params[9] = null;
    	
    	return params;
    }
    
    /**
     * Joins the two host names with a colon, so ports and credentials do not affect the
     * identifier; getHostName may perform a reverse lookup.
     */
    @Override
    public String getIdentifier()
    {
        // built from the cluster host names only
        return c0SocketAddress.getHostName() + ":" + c1SocketAddress.getHostName(); 
    }
	
	@Override
	public boolean isModified()
	{
		return this.modified;
	}
    
    @Override
    public String toString()
    {
        // Begins with the subclass's ConnectionType text, for example "DS8000 Direct Connection:
        // [Cluster 0: Address = ...".
        StringBuffer sb = new StringBuffer(getType().toString());
        sb.append(": [");
        sb.append("Cluster 0: ");
        sb.append("Address = ").append(getCluster0SocketAddress()).append(", ");
        sb.append("Username = ");
        if( getCluster0Authentication() != null )
            sb.append(getCluster0Authentication().getUserName());
        else
            sb.append("null");
        sb.append(" | ");
        
        sb.append("Cluster 1: ");
        sb.append("Address = ").append(getCluster1SocketAddress()).append(", ");
        sb.append("Username = ");
        if( getCluster1Authentication() != null )
            sb.append(getCluster1Authentication().getUserName());
        else
            sb.append("null");
        
        sb.append("]");
        return sb.toString();        
    }
    
    @Override
    public int hashCode()
    {
    	// The hash is derived from toString, so it covers the type, both addresses and both user
    	// names but not the passwords.
    	return toString().hashCode();
    }
}
