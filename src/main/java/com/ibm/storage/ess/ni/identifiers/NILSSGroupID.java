/*
 * Identifies an LSS group on an ESS by ESS id and group number; ordering is by ESS first and then
 * group number, and the hash sums the same values with the class hash.
 */
package com.ibm.storage.ess.ni.identifiers;

public class NILSSGroupID extends NIResourceID
{
    private static final long serialVersionUID = 1L;
    
    /**
     * @uml.property name="essImage"
     */
    private NIESSID essImage;
    private int lssGroupNumber;
    
    public NILSSGroupID(NIESSID essImage, int lssGroupNumber)
    {
        this.essImage = essImage;
        this.lssGroupNumber = lssGroupNumber;
    }
    
    /**
     * @uml.property name="essImage"
     */
    public NIESSID getESS()
    {
        return essImage;
    }
    
    public int getLSSGroupNumber()
    {
        return lssGroupNumber;
    }
    
    public String toString()
    {
        // Renders as the ESS text, a slash and the decimal group number, e.g. group 1 ends in
        // "/1".
        return new StringBuffer().append(essImage.toString())
            .append("/").append(lssGroupNumber).toString();
    }

    public int compareTo(Object o)
    {
        int cc = -1;
        
        if (o != null && this.getClass() == o.getClass())
        {
            NILSSGroupID p = (NILSSGroupID)o;
            
            cc = essImage.compareTo(p.essImage);
            if (cc == 0)
            {
                // Groups on the same ESS order by their difference, e.g. 1 against 0 gives 1.
                cc = lssGroupNumber - p.lssGroupNumber;
            }
        }
        
        return cc;
    }

    public int hashCode()
    {
        return essImage.hashCode() + lssGroupNumber + this.getClass().hashCode();
    }
}
