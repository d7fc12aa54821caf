package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIPPRCTerminateEventImpl.
 */
public interface NIPPRCTerminateEvent extends NIPPRCEvent {
}
