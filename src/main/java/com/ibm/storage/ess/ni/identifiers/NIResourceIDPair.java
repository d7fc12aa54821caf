/*
 * Pairs a source and a target resource id, either of which may be null. Ordering puts a null side
 * before a non-null one and then compares the sources, then the targets. equals follows compareTo
 * and hashCode sums the non-null sides, so equal pairs hash alike.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIResourceIDPair implements Serializable
{
    private static final Logger logger = NILoggerFactory.getLogger( NIResourceIDPair.class );
    private static final long serialVersionUID = 1L;
    
    private NIResourceID source;
    private NIResourceID target;
    
    public NIResourceIDPair(NIResourceID source, NIResourceID target)
    {
        this.source = source;
        this.target = target;
    }
    
    public NIResourceID getSource()
    {
        return source;
    }
    
    public NIResourceID getTarget()
    {
        return target;
    }
    
    public int compareTo(Object obj)
    {
        if (obj == null)
            return -1;
        // Any non-null argument must be a pair, because other types fail this cast.
        NIResourceIDPair o = (NIResourceIDPair)obj;

        // A side that is null in the other pair but set here places this pair after it.
        if ((o.getSource() == null && this.getSource() != null || o.getTarget() == null  && this.getTarget() != null))
            return 1;	
        if ((this.getSource() == null && o.getSource() != null) || (this.getTarget() == null && o.getTarget() != null))
            return -1;	

        // This line is reached only when both sources are null or both are set, so the compare
        // never runs on a null receiver.
        int c1 = (this.getSource() == null && o.getSource() == null) ? 0 : source.compareTo(o.getSource());

        if (c1 != 0)
            return c1;

        int c2 = (this.getTarget() == null && o.getTarget() == null) ? 0 : target.compareTo(o.getTarget());			
        return c2;
    }
    
    public int hashCode()
    {
        int h = 0;

        // With both sides null the hash stays 0; with one side null it is the other side's hash
        // alone.
        if (source == null && target == null)
        {
            ;
        }
        else
        {
            if (target == null)
                h = source.hashCode(); 
            else if (source == null)
                h = target.hashCode();
            else
                h = source.hashCode()+target.hashCode();
        }
        
        return h;
    }    
    
    public boolean equals(Object o)
    {
        return (this.compareTo(o) == 0);
    }
    
    public boolean isValid()
    {
        // a missing source or target counts as valid
        boolean valid = ((source == null || source.isValid()) && 
                (target == null || target.isValid()));
        
        return valid;
    }
    
    public String toString()
    {
        String s = new StringBuffer().append(
            "source = ").append(source).append(", target = ").append(target).toString();
        
        return s;
    }
}
