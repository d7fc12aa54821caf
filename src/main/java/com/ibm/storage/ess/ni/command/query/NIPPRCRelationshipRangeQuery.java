/*
 * Relationship query bounded by a start and an end volume id, with its results array and
 * getResults inherited from NIRelationshipQuery.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCRelationshipRangeQuery extends NIRelationshipQuery
{
    private static final long serialVersionUID = 1L;

    private NIVolumeID startVolume = null;
    private NIVolumeID endVolume = null;

    public NIPPRCRelationshipRangeQuery(NIVolumeID startVolume, NIVolumeID endVolume)
    {
        this.startVolume = startVolume;
        this.endVolume = endVolume;
    }

    public void execute(NIServer server, NIClientInterface client)
    {
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return the string representation of this object.
     */
    public String toStringImpl()
    {
        // Joins the start, the end and the parent's results text with colons. For bounds S and E
        // with a null results array this gives "S:E:results: null"; a missing bound prints as
        // "null".
        return new StringBuffer().append(startVolume).append(":").append(endVolume).append(":").append(super.toStringImpl()).toString();
    }
}
