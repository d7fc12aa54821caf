package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIPersistentDataStatisticsImpl.
 */
public interface NIPersistentDataStatistics extends NIResult {
}
