package com.ibm.storage.ess.ni.application.results;

/**
 * Result of a pinned extent query on a logical subsystem.
 */
public interface NIPinnedDataQueryResult extends NIResult {
}
