package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIPPRCPhysicalPathEventImpl.
 */
public interface NIPPRCPhysicalPathEvent extends NIPPRCPathEvent {
}
