/*
 * Equality comes from compareTo, so each subclass decides what equal means for it; validity
 * defaults to true, and offline status comes from the ESS.
 */
package com.ibm.storage.ess.ni.identifiers;

import java.io.Serializable;

/**
 * Base class of NI resource identifiers; equality follows compareTo.
 *
 */
public abstract class NIResourceID implements Serializable, Comparable
{
    private static final long serialVersionUID = 1L;

    public boolean equals(Object o)
    {
        return (this.compareTo(o) == 0);
    }
    
    public abstract NIESSID getESS();
    
    public boolean isValid()
    {
        return true;
    }
    
    public boolean isOffline()
    {
        boolean offline = false;

        NIESSID essID = getESS();
        // An id with no ESS counts as online.
        if (essID != null)
        {
            offline = essID.isOffline();
        }    
        return offline; 
    }
}
