/*
 * Identifies an ESCON host port by its owning ESS and port number. compareTo orders by ESS, then
 * by port. hashCode sums the same two fields with the class hash.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIESCONPortID extends NIHostPortID
{
    private static final Logger logger = NILoggerFactory.getLogger(NIESCONPortID.class);

    /**
     * Unique ID.
     */
    private static final long serialVersionUID = 1L;
    
    private NIESSID   ess;
    private int portID;
    public static final int UNKNOWN_PORTID = -1;
    
    public NIESCONPortID( NIESSID essImage, int portID )
    {
        super();
        // The image goes both into the inherited field and into the local ess, which getESS,
        // compareTo and hashCode read.
        this.essImage = essImage;
        this.ess      = essImage;
        this.portID   = portID;
    }
    
    public NIESSID getESS()
    {
        return ess;
    }
    
    public int getPortID()
    {
        return portID;
    }
    
    public int compareTo( Object object )
    {
        int result = -1;
        
        // Requires the exact class, so a subclass instance or null returns -1.
        if ( ( object == null ) || ( this.getClass() != object.getClass() ) )
        {
            return result;
        }
        
        NIESCONPortID escPort = (NIESCONPortID) object;
        
        result = ess.compareTo( escPort.getESS() );
        
        if ( result == 0 )
        {
            // Same ESS: port 2 against port 7 gives -5.
            result = portID - escPort.getPortID();
        }
        
        return result;
    }
    
    public int hashCode()
    {
        return ess.hashCode() + portID + this.getClass().hashCode();
    }
    
    public String toString()
    {
       return "NIESCONPPortID: " + ess + ":" + portID;
    }
    
}
