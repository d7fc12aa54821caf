package com.ibm.csm.server.ha;

import com.ibm.csm.server.ha.db.HaDb;

/**
 * Manager for when the JVM of the CSM instance is in Standby mode.
 */
final class HaStandbyMgr
    extends Thread
{
    /**
     * The parent manager for this manager.
     */
    private final HaManager haManager;


    /**
     * Creates a new HA Standby Manager Object.
     */
    public HaStandbyMgr(HaManager aHaManager)
    {
        // The parent is stored without a null check, and constructing this Thread does not start
        // it.
        haManager = aHaManager;
    }


    /**
     * Handles an HaDb command on the standby; does nothing.
     */
    public final void dbUpdate(HaDb aHaDbCmd)
    {
        // The standby does not run update commands itself.
    }
}
