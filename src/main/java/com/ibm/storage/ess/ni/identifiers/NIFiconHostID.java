/*
 * Names a FICON host on an ESS by ESS id and host number, ordered by ESS then number and hashed
 * from the same values plus the class hash.
 */
package com.ibm.storage.ess.ni.identifiers;

public class NIFiconHostID extends NIResourceID
{
    private static final long serialVersionUID = 1L;
    
    private NIESSID essID;
    private int ficonHost;
    
    public NIFiconHostID(NIESSID essID, int ficonHost)
    {
        this.essID = essID;
        this.ficonHost = ficonHost;
    }
    
    public NIESSID getESS()
    {
        return essID;
    }
    
    public int getFiconHost()
    {
        return ficonHost;
    }
    
    public int compareTo(Object o)
    {
        int cc = -1;

        if (o != null && this.getClass() == o.getClass())
        {
            NIFiconHostID p = (NIFiconHostID)o;

            cc = essID.compareTo(p.getESS());
            if (cc == 0)
            {
                // Hosts on the same ESS order by the difference of their numbers, e.g. 2 against 5
                // gives -3.
                cc = ficonHost - p.getFiconHost();
            }
        }

        return cc;
    }
    
    public String toString()
    {
        // Renders as the ESS text followed by "/F" and the decimal host number.
        return new StringBuffer().append(essID.toString())
            .append("/F").append(ficonHost).toString();
    }

    public int hashCode()
    {
        return essID.hashCode() + ficonHost + this.getClass().hashCode();
    }
}
