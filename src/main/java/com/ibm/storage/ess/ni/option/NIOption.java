/*
 * Serializable base that makes equality and hashing depend only on runtime class, so a
 * deserialized copy equals the original.
 */
package com.ibm.storage.ess.ni.option;

import java.io.Serializable;

public abstract class NIOption implements Serializable {

    // -------------------------------------------------------------------------

    private static final long serialVersionUID = 1L;

    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        return (getClass().equals(obj.getClass()));
    }

    public int hashCode() {
        return (getClass().hashCode());
    }

    public String toString() {
        String str = getClass().getName();
        // Cuts from the last NI: com.ibm.storage.ess.ni.option.NIKonaLead becomes NIKonaLead.
        return (str.substring(str.lastIndexOf("NI")));
    }
}
