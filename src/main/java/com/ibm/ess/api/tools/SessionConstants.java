package com.ibm.ess.api.tools;

/**
 * Constant Values for Session Representation.
 */
public interface SessionConstants{
 
    // Session specific ids
    public static final int SESSION_TYPE_XDC = 64;
    /**
     * These types are multiples of 16, in the order 16, 32, 48, 64.
     */
    public static final int SESSION_TYPE_XRC = 16;
    
    public static final int SESSION_TYPE_PPRC = 32;
    
    public static final int SESSION_TYPE_FLC = 48;
}
