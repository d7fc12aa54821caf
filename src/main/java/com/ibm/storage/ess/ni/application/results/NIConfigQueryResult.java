package com.ibm.storage.ess.ni.application.results;

import java.util.List;

/**
 * Implemented by NIConfigQueryResultImpl.
 */
public interface NIConfigQueryResult extends NIResult {
    /**
     * Raw List; element types are not checked at compile time.
     */
    public abstract List getResourceList();
}
