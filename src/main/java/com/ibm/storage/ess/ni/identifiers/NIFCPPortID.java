/*
 * Names one host port as an ESS id plus a port number; compareTo orders by ESS then port, and
 * hashCode sums the same two values with the class hash, so equal ids hash alike.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIFCPPortID extends NIHostPortID
{
    private static final Logger logger = NILoggerFactory.getLogger( NIFCPPortID.class );
    
    private static final long serialVersionUID = 1L;

    /**
     * @uml.property name="ess"
     * @uml.associationEnd 
     */
    private NIESSID ess;
    private int portID;
    
    public static final int UNKNOWN_PORTID = -1;

    public NIFCPPortID(NIESSID essImage, int portID)
    {
        // Sets both the local ess field and the inherited essImage, so getESS and code that reads
        // essImage see the same ESS.
        this.ess = this.essImage = essImage;
        this.portID = portID;
    }
    
    /**
     * @uml.property name="ess"
     */
    public NIESSID getESS()
    {
        return ess;
    }
    
    public int getPortID()
    {
        return portID;
    }
    
    public int compareTo(Object o)
    {
        int cc = -1;
        
        if (o != null && this.getClass() == o.getClass())
        {
            NIFCPPortID p = (NIFCPPortID)o;
            
            cc = ess.compareTo(p.getESS());
            if (cc == 0)
            {
                // Ports on the same ESS order by their difference, e.g. port 3 against port 10
                // gives -7.
                cc = portID - p.getPortID();
            }
        }

        return cc;
    }

    public int hashCode()
    {
        return ess.hashCode() + portID + this.getClass().hashCode();
    }
    
    public String toString()
    {
        return new StringBuffer().append("NIFCPPortID: ")
            .append(ess).append(":").append(portID).toString();
    }
}
