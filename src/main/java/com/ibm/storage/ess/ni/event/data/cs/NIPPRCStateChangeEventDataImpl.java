package com.ibm.storage.ess.ni.event.data.cs;

import com.ibm.storage.ess.ni.application.event.data.cs.NIPPRCStateChangeEventData;
import com.ibm.storage.ess.ni.application.results.NIPPRCState;
import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Implementation for NI pprc pair state change event data
 */
public class NIPPRCStateChangeEventDataImpl
        implements NIPPRCStateChangeEventData {
    private NIRelationship relationship;
    private NIPPRCState oldPPRCStates;

    /**
     * Construct a NIPPRCStateChangeEventDataImpl
     *
     * @param rel       The pprc relationship which is affected
     * @param oldStates The old states for the pair
     */
    public NIPPRCStateChangeEventDataImpl(NIRelationship rel
            , NIPPRCState oldStates) {
        // Arguments are kept by reference; either may be null.
        oldPPRCStates = oldStates;
        relationship = rel;
    }

    public NIRelationship getRelationship() {
        return relationship;
    }

    public NIPPRCState getOldPPRCStates() {
        return oldPPRCStates;
    }

}
