package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIAddressGroupCreatedEventImpl.
 */
public interface NIAddressGroupCreatedEvent extends NIAddressGroupEvent {
}
