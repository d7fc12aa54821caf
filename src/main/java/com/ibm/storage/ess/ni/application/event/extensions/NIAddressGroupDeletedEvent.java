package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIAddressGroupDeletedEventImpl.
 */
public interface NIAddressGroupDeletedEvent extends NIAddressGroupEvent {
}
