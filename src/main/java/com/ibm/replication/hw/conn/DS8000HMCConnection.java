/*
 * Holds the addresses of one or two DS8000 HMCs and a single shared credential, and exposes them
 * as a parameter array, an identifier and a log string. The primary HMC and the credential must be
 * non-null, while the secondary HMC may be null and every method here checks for that.
 * Construction and each credential change set the modified flag; the address setters do not touch
 * it.
 */
package com.ibm.replication.hw.conn;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;

/**
 * <p>
 * Connection to a DS8000 through an HMC (Hardware Management Console).  There can be
 * one or two HMCs provided at any given time.  Connecting to an HMC requires
 * only a user name and password to that HMC.
 */
public class DS8000HMCConnection extends ProxyConnection
{
	private static final long serialVersionUID = 1L;
	public static final int DEFAULT_PORT = 9999;
    private InetSocketAddress primaryHMC = null;
    private InetSocketAddress secondaryHMC = null;
    private String user = null;
    private char[] pass = null;
    private boolean modified = false;

    public DS8000HMCConnection( InetSocketAddress primaryHMC, PasswordAuthentication auth )
    {
        // Delegates with no secondary HMC, so the identifier and parameters omit it.
        this( primaryHMC, null, auth );
    }

    public DS8000HMCConnection( InetSocketAddress primaryHMC, 
                                InetSocketAddress secondaryHMC, 
                                PasswordAuthentication auth )
    {
    	setPrimaryHMCSocketAddress(primaryHMC);
        setSecondaryHMCSocketAddress(secondaryHMC);
        setAuthentication( auth );
        // A newly built connection always reports itself as modified.
        modified = true;
    }
    
    public InetSocketAddress getPrimaryHMCSocketAddress()
    {
        return this.primaryHMC;
    }
    
    public void setPrimaryHMCSocketAddress(InetSocketAddress primaryHMC) throws IllegalArgumentException
    {
        if(primaryHMC == null)
        	throw new IllegalArgumentException("InetSocketAddress of primary HMC cannot be null");
        this.primaryHMC = primaryHMC;
    }
    
    public InetSocketAddress getSecondaryHMCSocketAddress()
    {
        return this.secondaryHMC;
    }
    
    /**
     * Sets the InetSocketAddress of the secondary HMC.  This can be null.
     * 
     * @param secondaryHMC
     */
    public void setSecondaryHMCSocketAddress( InetSocketAddress secondaryHMC )
    {
        this.secondaryHMC = secondaryHMC;
    }
    
    public PasswordAuthentication getAuthentication()
    {
        // Builds a new PasswordAuthentication on each call from the stored user and password.
        return new PasswordAuthentication(this.user, this.pass);
    }
    
    public void setAuthentication( PasswordAuthentication auth ) throws IllegalArgumentException
    {
    	if ( auth == null )
    		throw new IllegalArgumentException("PasswordAuthentication specified cannot be null");
        this.user = auth.getUserName();
        // User and password are kept apart; getAuthentication and getConnectionParameters rebuild
        // them on demand.
        this.pass = auth.getPassword();
        this.modified = true;
    }    
    
    @Override
    public ConnectionType getType()
    {
        return ConnectionType.DS8000_HMC;
    }
    
    @Override
    public String[] getConnectionParameters()
    {
    	// Layout is primary host, user, password, secondary host or null, then an empty slot; with
    	// no secondary HMC, slots 3 and 4 are both null.
    	String[] params = new String[5];  // last slot is left empty
    	// InetSocketAddress.getHostName may perform a reverse name lookup when the address was
    	// created from an IP.
    	params[0] = primaryHMC.getHostName();
    	params[1] = user;
    	params[2] = ( pass == null ? null : new String( pass ));
    	params[3] = ( secondaryHMC == null ? null : secondaryHMC.getHostName() );
    	params[4] = null;
    	
    	return params;
    }
    
    @Override
    public String getIdentifier()
    {
        // built from the HMC addresses only
    	StringBuffer strBuf = new StringBuffer("HMC:");
    	// Appends the InetAddress string form ("host/ip" or "/ip") rather than the host name, so
    	// the identifier depends on how the address was created.
    	strBuf.append(primaryHMC.getAddress());
    	if( secondaryHMC != null )
    		strBuf.append(":").append(secondaryHMC.getAddress());
        return strBuf.toString();
    }
    
	@Override
	public boolean isModified()
	{
		return this.modified;
	}

    @Override
    public String toString()
    {
        StringBuffer strBuf = new StringBuffer("DS8000HMCConnection: [");
        strBuf.append("Primary HMC = ").append(getPrimaryHMCSocketAddress()).append(", ")
              .append("Secondary HMC = ").append(getSecondaryHMCSocketAddress()).append(", ")
              .append("Username = ");
        if( getAuthentication() == null )
        	strBuf.append("null");
        else
        	strBuf.append(getAuthentication().getUserName());
        strBuf.append("]");
        return strBuf.toString();
    }
    
    @Override
    public int hashCode()
    {
    	// The hash is derived from toString, so it covers both addresses and the user name but not
    	// the password.
    	return this.toString().hashCode();
    }
}
