package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIPPRCPathDeletedEventImpl.
 */
public interface NIPPRCPathDeletedEvent extends NIPPRCPathEvent {
}
