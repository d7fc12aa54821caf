/*
 * Names a SCSI host port by ESS id and port number, storing the ESS in the inherited essImage;
 * ordering, hashing and equality all rest on those two values.
 */
package com.ibm.storage.ess.ni.identifiers;

/**
 * Defines unique identifiers for ESS ports to be used by the NI in
 * constructing NIs naming.
 *
 */
public class NISCSIHostPortID extends NIHostPortID
{
    private static final long serialVersionUID = 1L;
    
    private int portID;
    
    public static final int UNKNOWN_PORTID = -1;

    public NISCSIHostPortID(NIESSID essImage, int portID)
    {
        // Sets the inherited essImage, which getESS here returns.
        this.essImage = essImage;
        this.portID = portID;
    }
    
    /**
     * @uml.property name="essImage"
     */
    public NIESSID getESS()
    {
        return essImage;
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
            NISCSIHostPortID p = (NISCSIHostPortID)o;
            
            cc = essImage.compareTo(p.essImage);
            if (cc == 0)
            {
                // Ports on the same ESS order by their difference, e.g. 8 against 2 gives 6.
                cc = portID - p.portID;
            }
        }

        return cc;
    }

    public int hashCode()
    {
        return essImage.hashCode() + portID + this.getClass().hashCode();
    }

    public String toString()
    {
        // Renders as "NISCSIHostPortID: ", the ESS, a slash and the decimal port number.
        return new StringBuffer().append("NISCSIHostPortID: ")
            .append(essImage).append("/").append(portID).toString();
    }
}
