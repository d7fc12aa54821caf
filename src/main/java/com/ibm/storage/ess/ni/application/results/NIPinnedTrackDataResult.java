package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIPinnedTrackDataResultImpl.
 */
public interface NIPinnedTrackDataResult extends NIResult {
}
