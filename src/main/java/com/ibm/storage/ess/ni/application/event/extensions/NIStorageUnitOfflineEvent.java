package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIStorageUnitOfflineEventImpl.
 */
public interface NIStorageUnitOfflineEvent extends NIConnectionEvent {
}
