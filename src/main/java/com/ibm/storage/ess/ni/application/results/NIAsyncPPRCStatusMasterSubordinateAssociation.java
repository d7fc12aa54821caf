package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIAsyncPPRCStatusMasterSubordinateAssociationImpl.
 */
public interface NIAsyncPPRCStatusMasterSubordinateAssociation extends NIResult {
}
