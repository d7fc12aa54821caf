/*
 * Identifies an interface on an ESS by ESS id and interface number; subclasses reuse the protected
 * essImage field, and the no-argument constructor leaves it null for them to fill.
 */
package com.ibm.storage.ess.ni.identifiers;

/**
 * Defines unique identifiers for ESS ports to be used by the NI in
 * constructing NIs naming.
 *
 */
public class NIIOPortID extends NIResourceID
{
    private static final long serialVersionUID = 1L;
    
    /**
     * @uml.property name="essImage"
     * @uml.associationEnd 
     */
    protected NIESSID essImage;
    private int interfaceID;

    public NIIOPortID()
    {
    }
    
    public NIIOPortID(NIESSID essImage, int interfaceID)
    {
        this.essImage = essImage;
        this.interfaceID = interfaceID;
    }
    
    /**
     * @uml.property name="essImage"
     */
    public NIESSID getESS()
    {
        return essImage;
    }
    
    public int getInterfaceIdentifier()
    {
        return interfaceID;
    }
    
    public String toString()
    {
        // The interface number prints in lowercase hex without padding, e.g. 255 gives "/Iff".
        return new StringBuffer().append(essImage.toString())
            .append("/I").append(Integer.toHexString(interfaceID)).toString();
    }

    public int compareTo(Object o)
    {
        int cc = -1;
        
        if (o != null && this.getClass() == o.getClass())
        {
            NIIOPortID p = (NIIOPortID)o;
            
            cc = essImage.compareTo(p.essImage);
            if (cc == 0)
            {
                // Interfaces on the same ESS order by their numeric difference.
                cc = interfaceID - p.interfaceID;
            }
        }
        
        return cc;
    }

    public int hashCode()
    {
        // Uses only the compared values plus the class hash, so ids that are equal under compareTo
        // hash alike.
        return essImage.hashCode() + interfaceID + this.getClass().hashCode();
    }
}
