package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIPPRCEstablishEventImpl.
 */
public interface NIPPRCEstablishEvent extends NIPPRCEvent {
}
