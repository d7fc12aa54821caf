package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIPPRCPathCreatedEventImpl.
 */
public interface NIPPRCPathCreatedEvent extends NIPPRCPathEvent {
}
