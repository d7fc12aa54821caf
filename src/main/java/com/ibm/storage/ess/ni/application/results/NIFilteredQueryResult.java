package com.ibm.storage.ess.ni.application.results;

import java.util.List;

/**
 * Implemented by NIFilteredQueryResultImpl.
 */
public interface NIFilteredQueryResult extends NIResult {
    public abstract List getResourceIDs();
}
