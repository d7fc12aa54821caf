package com.ibm.storage.ess.ni.application.results;

import java.util.Vector;

/**
 * Implemented by NICopyServicesQueryResultImpl.
 */
public interface NICopyServicesQueryResult extends NIResult {
    /**
     * Raw Vector; elements are not typed, so each needs a cast.
     */
    public abstract Vector getRelationshipList();
}
