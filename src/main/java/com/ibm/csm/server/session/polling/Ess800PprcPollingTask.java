/*
 * Polls the pair states of a pprc pair type, "MM" by default or one chosen by the caller, with the
 * shadowing check off. Workers in the base class call queryRelationships here and compare each
 * returned state with the cached one through isIdenticalStates. Because extraEventCheck always
 * returns false, events come only from state mismatches.
 */
package com.ibm.csm.server.session.polling;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.server.CSM;

final class Ess800PprcPollingTask extends Ess800PairStatePollingTask
{
    // constant definitions
    private static final String  PROPERTY_NAME                  = "pprc";
    /**
     * Default polling interval of 30 seconds.
     */
    private static final int     DEAFULT_POLLING_TIMER_PPRC_SECS = 30;

    //----------------------------------------------------------------------------------------------------------------

    public Ess800PprcPollingTask()
    {
        super("PollEssPprc", DEAFULT_POLLING_TIMER_PPRC_SECS, PROPERTY_NAME, "MM", false);
    }

    /**
     * Lets a caller pick the pair type. The thread name, timer and property stay the same.
     */
    public Ess800PprcPollingTask(String pairType)
    {
        super("PollEssPprc", DEAFULT_POLLING_TIMER_PPRC_SECS, PROPERTY_NAME, pairType, false);
    }

    //----------------------------------------------------------------------------------------------------------------

    @Override
    protected final RelationshipResult queryRelationships(String boxId, ESSVolumeIdentification sources[], ESSVolumeIdentification targets[])
    {
        // One call per source box, made from a worker thread.
        return CSM.getEssHwMgr().queryPPRCRelationships(boxId, sources, targets);
    }

    //----------------------------------------------------------------------------------------------------------------

    @Override
    protected final boolean isIdenticalStates(String oldDeviceState, String newDeviceState)
    {
        // Translates hardware states to cached names. A new "SUSPENDED" matches either "Suspended"
        // or "Target Available", while "SUSPENDING" matches only "Suspended". For example, new
        // "DUPLEX" with old "Preparing" returns false, so an event is posted.
        if (newDeviceState.equals("Defined"))
            return oldDeviceState.equals("Defined");
        else
        if (newDeviceState.equals("Defined"))
            return oldDeviceState.equals("Defined");
        else
        if (newDeviceState.equals("DUPLEX"))
            return oldDeviceState.equals("Prepared");
        else
        if (newDeviceState.equals("SUSPENDED"))
            return (oldDeviceState.equals("Suspended") || oldDeviceState.equals("Target Available"));
        else
        if (newDeviceState.equals("SUSPENDING"))
            return oldDeviceState.equals("Suspended");
        else
        if (newDeviceState.equals("SYNCHRONIZING"))
            return oldDeviceState.equals("Preparing");
        else
            return false;
    }

    //----------------------------------------------------------------------------------------------------------------
    
    protected final boolean extraEventCheck(Relationship relationship)
    {
        // With no extra trigger, a pair whose states match never produces an event.
        return false;
    }
}
