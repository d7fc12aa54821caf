package com.ibm.storage.ess.ni.event.data.cs;

import com.ibm.storage.ess.ni.application.event.data.cs.NIPPRCPairChangedEventData;
import com.ibm.storage.ess.ni.application.results.NIPPRCAttribute;
import com.ibm.storage.ess.ni.application.results.NIRelationship;

import java.io.Serializable;

// Implementation of NI event data for pair attribute change
public class NIPPRCPairChangedEventDataImpl
        implements NIPPRCPairChangedEventData, Serializable {
    /**
     * Fixed at 1 so serialized forms stay compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private NIRelationship relationship;
    private NIPPRCAttribute oldAttribute;

    /**
     * Construct NIPPRCPairChangedEventDataImpl
     *
     * @param rel the pprc relationship which is affected
     * @param old the old attribute before the change
     */
    public NIPPRCPairChangedEventDataImpl(NIRelationship rel, NIPPRCAttribute old) {
        // Both arguments are stored as given; either may be null, and getters return them
        // unchanged.
        oldAttribute = old;
        relationship = rel;
    }

    public NIRelationship getRelationship() {
        return relationship;
    }

    public NIPPRCAttribute getOldAttribute() {
        return oldAttribute;
    }


    /**
     * Renders the current relationship first, then the old attribute; nulls print as "null".
     */
    public String toString() {

        StringBuffer buff
                = new StringBuffer("NIPPRCPairChangedEventDataImpl[");
        buff.append("CurrentRelationship=").
                append(relationship).append(", ");
        buff.append("OldAttributes=").
                append(oldAttribute).append("]");
        return buff.toString();
    }
}
