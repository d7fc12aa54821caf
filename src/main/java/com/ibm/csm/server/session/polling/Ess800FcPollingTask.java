/*
 * Polls the pair states of the "FC" pair type. The base class builds the polling map for pair type
 * "FC" with the shadowing check on and runs one worker per container. Each worker calls
 * queryRelationships here and passes every returned pair state to isIdenticalStates together with
 * the cached state. A pair gets an event when the two states differ or when extraEventCheck
 * returns true.
 */
package com.ibm.csm.server.session.polling;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.ess.ESSPITRelationship;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.server.CSM;

final class Ess800FcPollingTask extends Ess800PairStatePollingTask
{
    // constant definitions
    private static final String  PROPERTY_NAME                 = "fc";
    /**
     * Default polling interval of 120 seconds, handed to the base constructor.
     */
    private static final int     DEAFULT_POLLING_TIMER_FC_SECS = 120;

    //----------------------------------------------------------------------------------------------------------------

    public Ess800FcPollingTask()
    {
        // The thread name matches the pprc task's. The true flag reaches buildPollingPairMap as
        // checkIsShadowing.
        super("PollEssPprc", DEAFULT_POLLING_TIMER_FC_SECS, PROPERTY_NAME, "FC", true);
    }

    //----------------------------------------------------------------------------------------------------------------

    @Override
    protected final RelationshipResult queryRelationships(String boxId, ESSVolumeIdentification sources[], ESSVolumeIdentification targets[])
    {
        // Each worker calls this once for its container's source box name, off the calling thread.
        return CSM.getEssHwMgr().queryFCRelationships(boxId, sources, targets);
    }

    //----------------------------------------------------------------------------------------------------------------

    @Override
    protected boolean isIdenticalStates(String oldDeviceState, String newDeviceState)
    {
        // Maps a hardware state to the cached state name it counts as equal to. For example, new
        // "PIT_PREPARED" with old "Prepared" returns true, so no event is posted. New
        // "PIT_ESTABLISHED" with old "Prepared" returns false, so an event is posted. Any unlisted
        // new state returns false and so yields an event on every poll.
        if (newDeviceState.equals("Defined"))
            return oldDeviceState.equals("Defined");
        else
            if (newDeviceState.equals("Defined"))
                return oldDeviceState.equals("Defined");
            else
                if (newDeviceState.equals("PIT_ESTABLISHED"))
                    return oldDeviceState.equals("Target Available");
                else
                    if (newDeviceState.equals("PIT_PREPARED"))
                        return oldDeviceState.equals("Prepared");
                    else
                        if (newDeviceState.equals("PIT_PREPARING"))
                            return oldDeviceState.equals("Preparing");
                        else
                            return false;
    }

    //----------------------------------------------------------------------------------------------------------------

    protected final boolean extraEventCheck(Relationship relationship)
    {
        // A PIT relationship with zero out-of-sync gets an event even when its states match. Any
        // other relationship depends on the state comparison alone.
        if (relationship instanceof ESSPITRelationship)
            return relationship.getNumberOutOfSync() == 0;
        else
            return false;
    }
}
