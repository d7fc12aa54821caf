/*
 * Identifies a problem by ESS, problem id string and node number; compareTo checks those three in
 * turn, and the inherited equals and hashCode use the same three.
 */
package com.ibm.storage.ess.ni.identifiers;

public class NIProblemID extends NIResourceID
{
    private String problemID;
    private NIESSID essID;
    private int nodeNumber;

    private static final long serialVersionUID = 1L;
    
    public NIProblemID(String problemID, NIESSID essID, int nodeNumber)
    {
        this.problemID = problemID;
        this.essID = essID;
        this.nodeNumber = nodeNumber;
    }

    public String getId()
    {
        return problemID;
    }

    public int compareTo(Object o)
    {
        int cc = -1;
        
        if (o != null && this.getClass() == o.getClass())
        {
            NIProblemID p = (NIProblemID)o;
            
            // The essID of this id must not be null.
            cc = essID.compareTo(p.essID);
            if (cc == 0)
            {
                // Problem ids compare as strings; a present id sorts before a missing one, and two
                // missing ids tie.
                if (problemID != null && p.problemID != null)
                {
                    cc = problemID.compareTo(p.problemID);
                }
                else if (problemID != null)
                {
                    cc = -1;
                }
                else if (p.problemID != null)
                {
                    cc = 1;
                }
                else
                {
                    cc = 0;
                }
            }
            
            if (cc == 0)
            {
                // The node number breaks ties, e.g. node 1 against node 2 gives -1.
                cc = nodeNumber - p.nodeNumber;
            }
        }
        
        return cc;
    }
    
    public int hashCode()
    {
        // problemID may be null, as compareTo allows
        return essID.hashCode() + (problemID == null ? 0 : problemID.hashCode()) + nodeNumber + this.getClass().hashCode();
    }
    
    public NIESSID getESS()
    {
        return essID;
    }
    
    public int getNodeNumber()
    {
        return nodeNumber;
    }
    
    public String toString()
    {
        // Renders as "Problem:", the ESS, a slash, the node number, a colon and the problem id; a
        // null id prints as "null".
        StringBuffer sb = new StringBuffer();
        
        sb.append("Problem:");
        sb.append(essID);
        sb.append('/');
        sb.append(nodeNumber);
        sb.append(':');
        sb.append(problemID);
        
        return sb.toString();
    }
}
