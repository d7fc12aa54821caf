package com.ibm.storage.ess.ni.application.results;

import java.util.List;

/**
 * Implemented by NIESSDomainResultImpl.
 */
public interface NIESSDomainResult extends NIResult {
    /**
     * Raw List, so element type is unchecked at compile time.
     */
    public abstract List getResourceList();
}
