package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIRankChangedEventImpl.
 */
public interface NIRankChangedEvent extends NIRankEvent {
}
