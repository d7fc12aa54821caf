package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIPPRCPathEventImpl.
 */
public interface NIPPRCPathEvent extends NICopyServicesEvent {
}
