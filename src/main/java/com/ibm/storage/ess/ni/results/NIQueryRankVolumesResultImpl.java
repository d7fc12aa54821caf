/*
 * Pairs one rank ID with a list of volume IDs, on top of the success flag and code kept by
 * NIResultImpl; both are stored as given and returned by the getters.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIQueryRankVolumesResult;
import com.ibm.storage.ess.ni.identifiers.NIRankID;

import java.util.List;

public class NIQueryRankVolumesResultImpl extends NIResultImpl implements NIQueryRankVolumesResult {
    private static final long serialVersionUID = -6857112824429691954L;
    private NIRankID id;
    private List volumeIDs;

    public NIQueryRankVolumesResultImpl(NIRankID id, List volumeIDs, boolean successful, long code) {
        super(successful, code);
        this.id = id;
        this.volumeIDs = volumeIDs;
    }

    public NIRankID getRankID() {
        return this.id;
    }

    public List getVolumeIDs() {
        return this.volumeIDs;
    }
}
