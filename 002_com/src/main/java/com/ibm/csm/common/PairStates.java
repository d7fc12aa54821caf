/*
 * Holds the state names that Pair stores interned, grouped by copy type; since Java interns string
 * literals and Pair.setState calls intern, a stored state can be matched to these constants with
 * ==.
 */
package com.ibm.csm.common;

/**
 * Constants for all of the pair states.
 */
public final class PairStates {
    // MM states
    public static final String MM_DEFINED = "Defined";
    /**
     * Constants with equal text across groups, such as MM_DEFINED, FC_DEFINED and GM_DEFINED, are
     * one interned object, so == cannot tell which group a state came from.
     */
    public static final String MM_TGT_DEFINED = "Tgt_Defined";
    public static final String MM_PREPARING = "Preparing";
    public static final String MM_PREPARED = "Prepared";
    public static final String MM_SUSPENDED = "Suspended";
    public static final String MM_TARGET_AVAIL = "Target Available";
    // FC states
    public static final String FC_DEFINED = "Defined";
    public static final String FC_TERMINATING = "Terminating";
    public static final String FC_PREPARING = "Preparing";
    public static final String FC_PREPARED = "Prepared";
    public static final String FC_TARGET_AVAILABLE = "Target Available";
    public static final String FC_FAILED = "Failed";
    // GM states
    public static final String GM_DEFINED = "Defined";
    public static final String GM_PREPARING = "Preparing";
    public static final String GM_PREPARED = "Prepared";
    public static final String GM_SUSPENDED = "Suspended";
    public static final String GM_RECOVERING = "Recovering";
    public static final String GM_TARGET_AVAILABLE = "Target Available";
    public static final String GM_RESTORED = "Restored";
    public static final String GM_RESTORING = "Restoring";
    /**
     * UNKNOWN has no group prefix.
     */
    public static final String UNKNOWN = "Unknown";
}
