package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIAddressGroupChangedEventImpl.
 */
public interface NIAddressGroupChangedEvent extends NIAddressGroupEvent {
}
