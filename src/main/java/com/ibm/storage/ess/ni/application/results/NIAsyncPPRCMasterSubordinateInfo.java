package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIAsyncPPRCMasterSubordinateInfoImpl.
 */
public interface NIAsyncPPRCMasterSubordinateInfo extends NIResult {
}
