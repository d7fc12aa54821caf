package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIPPRCPathChangedEventImpl.
 */
public interface NIPPRCPathChangedEvent extends NIPPRCPathEvent {
}
