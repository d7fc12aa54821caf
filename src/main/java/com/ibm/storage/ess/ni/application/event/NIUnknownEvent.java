package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIUnknownEventImpl.
 */
public interface NIUnknownEvent extends NIEvent {
}
