package com.ibm.storage.ess.ni.messageRouter.securityTable;

/**
 * Helpers for the security table's callers.
 */
public class NISecurityTableUtils {

    /** the result code given when the security table is held by another action */
    private static final int SECURITY_TABLE_LOCKED = 3879;

    private NISecurityTableUtils() {
    }

    /**
     * The error code for a request refused because the table is locked by the given action.
     */
    public static int getErrorCodeBasedOnActionInProgress(int action) {
        // The action argument is ignored; every action in progress maps to this one locked code.
        return SECURITY_TABLE_LOCKED;
    }

    /**
     * True for the names of the storage plex consoles, HMC1 and HMC2.
     */
    public static boolean isSMCName(String nodeName) {
        // Exact, case-sensitive match; null gives false because equals is called on the literal.
        return "HMC1".equals(nodeName) || "HMC2".equals(nodeName);
    }
}
