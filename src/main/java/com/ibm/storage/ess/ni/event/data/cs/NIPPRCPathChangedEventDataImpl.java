/*
 * Carries the data of a path change event: the resource ID pair that was affected and an array of
 * per-path change records. The constructor stores both as given, the getters return those same
 * references, and toString summarizes them, shortening long arrays to a count.
 */
package com.ibm.storage.ess.ni.event.data.cs;

import com.ibm.storage.ess.ni.application.event.data.cs.NIPPRCPathChangedEventData;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathChangedData;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;

import java.io.Serializable;

// Implementation of NI event data for pprc path change
public class NIPPRCPathChangedEventDataImpl
        implements NIPPRCPathChangedEventData, Serializable {
    private static final long serialVersionUID = 1L;
    private NIResourceIDPair resourceIDPair = null;
    /**
     * Starts as an empty array, but the constructor replaces it with whatever array it is given.
     */
    private NILogicalPPRCPathChangedData[] logicalPPRCChangedData
            = new NILogicalPPRCPathChangedData[0];

    /**
     * Construct NIPPRCPathChangedEventDataImpl
     *
     * @param pair            the ResourceIDPair which is affected
     * @param pathChangedData the changed data of the logical pprc paths
     */
    public NIPPRCPathChangedEventDataImpl
    (NIResourceIDPair pair, NILogicalPPRCPathChangedData[] pathChangedData) {
        resourceIDPair = pair;
        logicalPPRCChangedData = pathChangedData;
    }

    public NIResourceIDPair getResourcePair() {
        return resourceIDPair;
    }

    public NILogicalPPRCPathChangedData[] getPathChangedData() {
        return logicalPPRCChangedData;
    }


    public String toString() {
        StringBuffer buff = new StringBuffer("NIPPRCPathChangedEventDataImpl[");
        buff.append("ResourcePair").append(resourceIDPair).append(", ");
        buff.append("ChangedStatus: ");
        // handle long paths arrays
        if (logicalPPRCChangedData.length > 8) {
            buff.append(logicalPPRCChangedData.length).append(" paths");
        } else {
            for (int i = 0; i < logicalPPRCChangedData.length; i++) {
                buff.append(i).append(" ").append(logicalPPRCChangedData[i]).append(" ");
            }
        }

        buff.append("]");
        return buff.toString();
    }
}
