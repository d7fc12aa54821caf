package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIArrayChangedEventImpl.
 */
public interface NIArrayChangedEvent extends NIArrayEvent {
}
