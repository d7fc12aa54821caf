package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIPPRCPairEventImpl.
 */
public interface NIPPRCPairEvent extends NICopyServicesEvent {
}
