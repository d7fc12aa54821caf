package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterEssNodeData;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * This class defines an element in the ESS domain database.
 */
public class NIESSDomainElementImpl implements NIESSDomainElement, Serializable {

	/**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    
	/** This is the NIESSID associated with this NIESSDomainElement. */
    private NIESSID ess;

    /** The InetAddress for left node associated with this NIESSDomainElement. */
    private InetAddress leftNode;

    /** The InetAddress for right node associated with this NIESSDomainElement. */
    private InetAddress rightNode;

    /** The NIAuthenticationInfo for the NIESSID. */
    private NIAuthenticationInfo login;

	// MN of the HMC entry; null for ESS entries
	private String mn;
	
	/**
	 * The status and secure fields keep these defaults unless the seven-argument constructor sets
	 * them.
	 */
	private int leftConnectionStatus = 0;
	
	private int rightConnectionStatus = 0;
	
	private boolean leftSecure = false;
	
	private boolean rightSecure = false;
	
    public NIESSDomainElementImpl( NIESSID ess, InetAddress leftNode, 
                               InetAddress rightNode,
                               NIAuthenticationInfo login )
    {
        this.ess = ess;
        this.leftNode = leftNode;
        this.rightNode = rightNode;
        this.login = login;
        this.mn = null;
    }
    
    /**
     * Constructor method for NIESSDomainElementImpl
     */
    public NIESSDomainElementImpl( String mn, 
    		                       InetAddress leftNode, 
    		                       InetAddress rightNode,
    		                       int leftStatus,
    		                       int rightStatus,
    		                       boolean leftSecure,
    		                       boolean rightSecure)
	{   
	    // HMC entries keep the MN and have no ESSID
	    if(mn.equals("HMC")){
	        // Comparing with "HMC" throws NullPointerException when mn is null; HMC entries keep
	        // the name and leave ess null, while every other name becomes the ESS ID and leaves mn
	        // null.
	        this.mn = mn;
	    }
	    else{
	        this.ess = new NIESSID(mn);
	    }
	    this.leftNode = leftNode;
	    this.rightNode = rightNode;
	    this.leftSecure = leftSecure;
	    this.rightSecure = rightSecure;
	    this.leftConnectionStatus = leftStatus;
	    this.rightConnectionStatus = rightStatus;
	}
    
	/**
	 * Constructor method for NIESSDomainElementImpl
	 * 
	 * @param data the NIMessageRouterESSNodeData
	 */
	public NIESSDomainElementImpl( NIMessageRouterEssNodeData data )
	{
    	// Exactly one of ess and mn is set: ess for ESS groups, mn for the HMC group; status and
    	// secure fields keep their defaults here.
    	this.ess = null;
    	// HMC entries get a null essID
	    if(!data.getDomainGroupID().equals("HMC")){
	        this.ess = new NIESSID(data.getDomainGroupID());
	    }
	    else{
	        // capture MN for HMC
	        this.mn = data.getEssServerName();
	    }
	    this.leftNode = data.getPrimaryIP();
		this.rightNode = data.getSecondaryIP();
		// No login comes from router data; setLogin must supply one.
		this.login = null;
	}

    public NIESSDomainElementImpl( NIESSID ess )
    {
        this.ess = ess;
        this.leftNode = null;
        this.rightNode = null;
        this.login = null;
        this.mn = null;
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#getESS()
     */
    public NIESSID getESS() { return ess; }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#getLeftNode()
     */
    public InetAddress getLeftNode() { return leftNode; }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#getLogin()
     */
    public NIAuthenticationInfo getLogin() { return login; }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#getRightNode()
     */
    public InetAddress getRightNode() { return rightNode; }
    
    /* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#getMN()
	 */
	public String getMN() { return mn; }
	
    /* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#isLeftSecure()
	 */
	public boolean isLeftSecure() { return leftSecure; }
	
    /* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#isRightSecure()
	 */
	public boolean isRightSecure() { return rightSecure; }
	
	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#getRightConnectionStatus()
	 */
	public int getRightConnectionStatus() { return rightConnectionStatus; }
	
	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#getLeftConnectionStatus()
	 */
	public int getLeftConnectionStatus() { return leftConnectionStatus; }

	/**
	 * Get method for the ID.
	 */
	public NIResourceID getID() { return null; }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#setLeftNode(java.net.InetAddress)
     */
    public void setLeftNode( InetAddress newValue )
    {
        this.leftNode = newValue;
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#setLogin(com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo)
     */
    public void setLogin( NIAuthenticationInfo newValue )
    {
        this.login = newValue;
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.resource.NIESSDomainElement#setRightNode(java.net.InetAddress)
     */
    public void setRightNode( InetAddress newValue )
    {
        this.rightNode = newValue;
    }
    
    /**
     * Returns a readable representation of this object.
     *
     * @return      a String representation of this class.
     */
    public String toString()
    {
    	String output = new String("");
    	
        output +=
            "essID=" + ess +
            " node0=" + leftNode +
            " node1=" + rightNode + 
            " LSecured:" + leftSecure + 
            " RSecured:" + rightSecure + 
            " LConnectStatus:" + leftConnectionStatus +
            " RightConnectStatus:" + rightConnectionStatus;
            
        return( output );
    }

    /**
     * Compares 2 NIESSDomainElements.  They are equal if their ESSIDs, MNs and their
     * InetAddresses for nodes are the same.
     *
     * @param obj   the Object to compare with this NIESSDomainElement
     * @return      true if obj is also an NIESSDomainElement and contains the
     *              same content as this NIESSDomainElement
     */
    public boolean equals( Object obj )
    {
    	boolean ret = false;
    	// hashCode is not overridden with equals, so equal entries can land in different hash
    	// buckets.
    	if (obj != null && obj instanceof NIESSDomainElementImpl)
    	{
    		NIESSDomainElementImpl other = (NIESSDomainElementImpl) obj;
    		if ( 
    			      ((this.ess == null && other.getESS() == null) || 
        				(  ((this.ess != null) && (this.ess.equals(other.getESS())) ) ) 
        			)
        			
        			&&
    				((this.leftNode == null && other.getLeftNode() == null) || 
    				(  ((this.leftNode != null) && (this.leftNode.equals(other.getLeftNode()))))
    				)
                    
                    &&
					((this.rightNode == null && other.getRightNode() == null)|| 
    				( ((this.rightNode != null) && (this.rightNode.equals(other.getRightNode()))))
    				)
                    
                    &&
                    ((this.mn== null && other.getMN() == null)|| 
        			( ((this.mn != null) && (this.mn.equals(other.getMN()))))
        			)
        	  )ret = true;
    	}
    	return ret;
    }
    
    /**
     * Converts an NIESSDomainElement to a NIRoutingTableEntry.
     * 
     * @param isSecondary   if true, the entry is built for the left node,
     *                      otherwise for the right node
     */
	public NIRoutingTableEntry toRoutingEntry( boolean isSecondary )
	{
	    // append 0/1 to the ESSID for use by the router.
	    String nodeID = null;
	    InetAddress adr;
	    // A secondary request gives the left node with suffix "0", otherwise the right node with
	    // "1"; for ESS ID "X" the node IDs are "X0" and "X1".
	    if (isSecondary)
	    {
	    	nodeID = "0";
	    	adr = getLeftNode();
	    }
	    else
	    {
	    	nodeID = "1";
	    	adr = getRightNode();
	    }
	    int port = NIMessageRouterMetaData.getEssServerPort();
	    
	    // port offsets used only when debugging
	    int offset = 0;
	    // With the debug property set, ports are shifted so several instances can share one host;
	    // for HMC1 the left uses port + 1000 and the right port + 1100, elsewhere port + 900 and
	    // port + 1000.
	    if (System.getProperty("essni.debug.file") != null) {
	    	if (NIMessageRouterMetaData.getEssServerName().equals("HMC1")) {
	    		offset = (isSecondary == true ? 1000 : 1100);		
	    	}
	    	else {
	    		offset = (isSecondary == true ? 900 : 1000);				
	    	}
	    }
	    // Throws NullPointerException for HMC entries, whose ess is null.
	    return( new NIRoutingTableEntry( this.getESS().toString() + nodeID, adr, adr, port+offset, port+offset, this.getESS().toString() ) );
	}
	
	/**
	 * The copy keeps addresses, statuses and secure flags but drops the login, and the addresses
	 * point to the same InetAddress objects.
	 */
	public NIESSDomainElementImpl cloneMe() {
		// Clones caller to avoid original access modification
		
		// returns the HMC entry (by MN) or an entry built from the ESSID
		if(this.getESS() == null){
			NIESSDomainElementImpl copy = new NIESSDomainElementImpl(
				"HMC", 
				this.getLeftNode(), 
				this.getRightNode(), 
				this.getLeftConnectionStatus(), 
				this.getRightConnectionStatus(), 
				this.isLeftSecure(), 
				this.isRightSecure() );
			copy.mn = this.getMN();
			return(copy);
		}
		else{
			// The ESS ID is rebuilt from its text; if that text were "HMC", the copy would become
			// an HMC entry.
			return(new NIESSDomainElementImpl(
				this.getESS().toString(), 
				this.getLeftNode(), 
				this.getRightNode(), 
				this.getLeftConnectionStatus(), 
				this.getRightConnectionStatus(), 
				this.isLeftSecure(), 
				this.isRightSecure() ));			
		}
	}

}
