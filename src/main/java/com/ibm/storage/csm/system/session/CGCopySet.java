/*
 * Collects the volume names of one copy set in a Vector that is created on first use, with a
 * chainable add and a text form that shows the count.
 */
package com.ibm.storage.csm.system.session;

import java.util.Vector;

public class CGCopySet {
    
    private Vector volumes = null;
    
    public CGCopySet() {
    }
    
    /**
     * Add a volume to this set
     * @param volName
     */
    public CGCopySet addVolume(String volName) {
        if (volumes==null)
            volumes = new Vector();
        // Null and empty names are skipped, but the Vector is still created; returning this lets
        // calls be chained.
        if ((volName!=null) && (!volName.equals("")))
        volumes.add(volName);
        return this;
    }

    /**
     * get all volumes in this set
     */
    public Vector getVolumes() {
        // Never returns null and hands back the live Vector, so changes made by the caller change
        // this set.
        if (volumes==null)
            volumes = new Vector();
        return volumes;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // For example, volumes v1 and v2 print as "CGCopySet: count=2 v1 v2 " and a set never
        // added to prints "CGCopySet: count=0".
        StringBuffer sb = 
            new StringBuffer("CGCopySet: count=");
        if (volumes!=null) {
            sb.append(volumes.size()).append(" ");
            for (Object volume : volumes) {
                sb.append(volume).append(" ");
            }
        } else sb.append("0");
        return sb.toString();
    }
}
