package com.ibm.storage.ess.ni.messageRouter.common;

import java.io.Serializable;
import java.security.PublicKey;

/**
 * Version of Network Interface Code.  A network interface code version is really a collection of boolean values
 * that has effect on network feature support.  If the bit is set, the network feature is supported.
 */
public class NICodeVersion implements Serializable
{

	private static final long serialVersionUID = 1L;

    /**
     * Feature bits of the Network Interface Code version.
     */
    public interface TYPE
    {
        public static final long NI_ORIGINAL = 0x0000000000000000L;            // No security added to the code
        public static final long NI_SECURITY = 0x0000000000000001L;            // Security Version (secure communications)
        public static final long NI_BULK_EVENTS = 0x0000000000000002L;		// Bulk event tranmissions
    }

    private PublicKey publicKey = null;                                     // My public key (used to encrypt symmetric key)
    private long lVersion = TYPE.NI_ORIGINAL;														// API version number


    /**
     * Creates a new instance of NICodeVersion
     *
     * @param lVersion	version code
     * @param smKey	my public key
     */
    public NICodeVersion( long lVersion, PublicKey smKey)
    {
        this.lVersion = lVersion;
        this.publicKey = smKey;
    }

    public long getVersion()
    {
        return lVersion;
    }

    /**
     * Set the public key.
     *
     * @param key		public key
     */
    public void setKey( PublicKey key)
    {
        publicKey = key;
    }

    /**
     * Get the public key.
     *
     * @return		public key
     */
    public PublicKey getKey()
    {
        return publicKey;
    }

    /**
     * Is this version the original version?  This assumes version 0 is the original version.
     *
     * @return			whether the version is the original version
     */
    public boolean isOriginalVersion()
    {
        // Any set feature bit makes this false, so it holds only for the value 0.
        return (lVersion == TYPE.NI_ORIGINAL);
    }
    /**
     * Is this version the security version?  Only the TYPE.NI_SECURITY bit is compared.
     *
     * @return			whether the version is the security version
     */
    public boolean isSecurityVersion()
    {
        // Other feature bits are ignored, so 3 counts as a security version.
        return ((lVersion & TYPE.NI_SECURITY) == TYPE.NI_SECURITY);
    }
    
    /**
     * Does this version support the given feature?
     * @param feature - the feature to check evaluate
     * @return			whether this feature is supported by this version
     */
    public boolean supports( long feature )
    {
    	// Every bit set in feature must also be set in the version, so a feature of 0 is always
    	// supported and a combined mask such as 3 needs both bits.
    	return ((lVersion & feature) ==  feature);
    }
    
    /**
     * Returns the negotiated version.  If ot is the original version, has the same version as this,
     * or supports only features this version supports, ot is returned.
     * 
     * @param ot  the parameter to negotiate with
     * @return the negotiated NICodeVersion
     */
  public NICodeVersion negotiate( NICodeVersion ot ){
    	// An original peer, or one with an identical version, is returned as is without any AND.
    	if( ot.isOriginalVersion() || ot.getVersion() == this.getVersion())
    		return ot;
    	
    	// Keeps only the features both sides support, e.g. 3 & 1 gives 1.
    	long sharedVersion = getVersion() & ot.getVersion();  //logical AND
    	// When ot asks for nothing beyond what this supports, ot itself is returned with its own
    	// key.
    	if( sharedVersion == ot.getVersion() )
    		return ot;
    	
    	// Otherwise a new version with the shared bits is built, carrying ot's key rather than
    	// this one.
    	return new NICodeVersion( sharedVersion, ot.getKey() );
    	
    }
    public String toString( )
    {
        return new StringBuffer().append( "v" ).append( lVersion ).toString();
    }

}
