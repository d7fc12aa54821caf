package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIESSDomainElementModifiedEventImpl.
 */
public interface NIESSDomainElementModifiedEvent extends NIInitialConfigurationEvent {
}
