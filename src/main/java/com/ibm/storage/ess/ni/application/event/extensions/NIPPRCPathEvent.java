package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIPPRCPathEventImpl.
 */
public interface NIPPRCPathEvent extends NICopyServicesEvent {
}
