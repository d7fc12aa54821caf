package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIConfigurationEventImpl.
 */
public interface NIConfigurationEvent extends NIEvent {
}
