package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIESSDomainElementRemovedEventImpl.
 */
public interface NIESSDomainElementRemovedEvent extends NIInitialConfigurationEvent {
}
