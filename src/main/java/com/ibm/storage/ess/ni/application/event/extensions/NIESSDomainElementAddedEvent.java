package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIESSDomainElementAddedEventImpl.
 */
public interface NIESSDomainElementAddedEvent extends NIInitialConfigurationEvent {
}
