package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStorageUnitOnlineEventImpl.
 */
public interface NIStorageUnitOnlineEvent extends NIConnectionEvent {
}
