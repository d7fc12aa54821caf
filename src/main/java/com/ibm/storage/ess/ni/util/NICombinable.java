package com.ibm.storage.ess.ni.util;

/**
 * Implemented by NIResultImpl.
 */
public interface NICombinable {
    /**
     * Both the results and the combination are typed as Object, so the compiler checks neither.
     */
    public abstract Object combine(Object[] results);
}
