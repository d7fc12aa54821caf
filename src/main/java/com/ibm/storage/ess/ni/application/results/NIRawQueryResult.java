package com.ibm.storage.ess.ni.application.results;

/**
 * Common base of NIAsyncPPRCStatus, NIXDCIncrementStatus, NIXDCOutOfSyncStatus, NIXDCSessionStatus.
 * Implemented by NIRawQueryResultImpl.
 */
public interface NIRawQueryResult {
}
