/*
 * Identifies a rank on an ESS by ESS id and rank number, ordered by ESS then rank and hashed from
 * those values plus the class hash.
 */
package com.ibm.storage.ess.ni.identifiers;

public class NIRankID extends NIResourceID
{
    private static final long serialVersionUID = 1L;
    
    /**
     * @uml.property name="essImage"
     */
    private NIESSID essImage;
    private int rankNumber;
    
    public NIRankID(NIESSID essImage, int rankNumber)
    {
        this.essImage = essImage;
        this.rankNumber = rankNumber;
    }
    
    /**
     * @uml.property name="essImage"
     */
    public NIESSID getESS()
    {
        return essImage;
    }
    
    public int getRankNumber()
    {
        return rankNumber;
    }
    
    public String toString()
    {
        // Renders as the ESS text followed by "/R" and the decimal rank, e.g. rank 12 ends in
        // "/R12".
        return new StringBuffer().append(essImage.toString())
            .append("/R").append(rankNumber).toString();
    }

    public int compareTo(Object o)
    {
        int cc = -1;
        
        if (o != null && this.getClass() == o.getClass())
        {
            NIRankID p = (NIRankID)o;
            
            cc = essImage.compareTo(p.essImage);
            if (cc == 0)
            {
                // Ranks on the same ESS order by their difference, e.g. 12 against 4 gives 8.
                cc = rankNumber - p.rankNumber;
            }
        }
        
        return cc;
    }
 
    public int hashCode()
    {
        return essImage.hashCode() + rankNumber + this.getClass().hashCode();
    }
}
