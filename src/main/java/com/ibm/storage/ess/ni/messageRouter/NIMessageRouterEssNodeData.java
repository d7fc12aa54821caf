/*
 * Holds the identity of one ESS server node: a server name, a primary and secondary IP, a port for
 * each, and a domain group ID. The fields are set only in the constructors and read through
 * getters, so an instance does not change after it is built. It implements Serializable so
 * standard Java serialization can write it out and read it back.
 */
package com.ibm.storage.ess.ni.messageRouter;

import java.io.Serializable;
import java.net.InetAddress;

public class NIMessageRouterEssNodeData implements Serializable
{
    private String essServerName;
    private InetAddress primaryIP;
    private InetAddress secondaryIP;
    private String domainGroupID;
    private int primaryPort;
    private int secondaryPort;

    /**
     * Fixed so that serialized instances stay readable while the field layout does not change.
     */
    private static final long serialVersionUID = 1L;    
    
    private NIMessageRouterEssNodeData()
    {  
    }
    
    
    public NIMessageRouterEssNodeData( String inEssServerName,
                                    InetAddress inPrimaryIP,
                                    InetAddress inSecondaryIP,
                                    int primaryPort,
                                    int secondaryPort,
                                    String inDomainGroupID )
    {
        // store the information that was passed in to us.
        this.essServerName = inEssServerName;
        this.primaryIP = inPrimaryIP;
        this.secondaryIP = inSecondaryIP;
        this.domainGroupID = inDomainGroupID;
        this.primaryPort = primaryPort;
        this.secondaryPort = secondaryPort;
    }
    
    
   /**
    * Short form for a node with one known address. The secondary IP repeats the primary, and both
    * ports are copied from NIMessageRouterMetaData when the object is built, so later changes
    * there do not reach this object.
    */
   public NIMessageRouterEssNodeData( String inEssServerName,
                                   InetAddress inPrimaryIP,
                                   String inDomainGroupID )
   {
       // store the information that was passed in to us.
       essServerName = inEssServerName;
       primaryIP = inPrimaryIP;
       secondaryIP = inPrimaryIP;
       domainGroupID = inDomainGroupID;
       primaryPort = NIMessageRouterMetaData.getEssServerPort();
       secondaryPort = NIMessageRouterMetaData.getEssBackupServerPort();
   }
   
    
    public String getEssServerName()
    {
        return essServerName;
    }
    
    
    public InetAddress getPrimaryIP()
    {
        return primaryIP;
    }
    
    
    public InetAddress getSecondaryIP()
    {
        return secondaryIP;
    }
    
    
    public String getDomainGroupID()
    {
        return domainGroupID;
    }
    
    
    /**
     * The primary port is what this getter calls the ESS server port; the backup port is read
     * through getSecondaryEssServerPort.
     */
    public int getEssServerPort()
    {
        return primaryPort;
    }
    

    public int getSecondaryEssServerPort()
    {
        return secondaryPort;
    }
    

    /**
     * Builds a multi-line dump headed as a routing table entry. Only the primary port is printed,
     * and a null primary or secondary IP throws a NullPointerException at its toString call.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("\tRouting Table Entry = ");
        sb.append("\n");
        
        sb.append("  ESS Server Name = ");
        sb.append(getEssServerName());
        sb.append("\n");
        
        sb.append("  ESS Server Port = ");
        sb.append(getEssServerPort());
        sb.append("\n");

        
        sb.append("  ESS Server Primary IP = ");
        sb.append(getPrimaryIP().toString());
        sb.append("\n");

        sb.append("  ESS Server Secondary IP = ");
        sb.append(getSecondaryIP().toString());
        sb.append("\n");

        sb.append("  ESS Server Domain Group = ");
        sb.append(getDomainGroupID());
        sb.append("\n");

        return sb.toString();
    }

}
