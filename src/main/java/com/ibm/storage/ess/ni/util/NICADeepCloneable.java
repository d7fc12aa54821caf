package com.ibm.storage.ess.ni.util;

/**
 * Implemented by NICAVector, NIHostType.
 */
public interface NICADeepCloneable {
    /**
     * clone() is redeclared public so it can be called through this interface, unlike Object's
     * protected clone().
     */
    public abstract Object clone();
}
