package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIEventImpl.
 */
public interface NIEvent {
}
