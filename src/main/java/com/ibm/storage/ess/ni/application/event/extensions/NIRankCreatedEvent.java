package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIRankCreatedEventImpl.
 */
public interface NIRankCreatedEvent extends NIRankEvent {
}
