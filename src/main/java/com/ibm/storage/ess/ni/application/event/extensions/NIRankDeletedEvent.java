package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIRankDeletedEventImpl.
 */
public interface NIRankDeletedEvent extends NIRankEvent {
}
