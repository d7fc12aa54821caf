package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIExtentPoolChangedEventImpl.
 */
public interface NIExtentPoolChangedEvent extends NIExtentPoolEvent {
}
