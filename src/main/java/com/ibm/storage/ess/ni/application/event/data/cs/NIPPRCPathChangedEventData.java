package com.ibm.storage.ess.ni.application.event.data.cs;

/**
 * Implemented by NIPPRCPathChangedEventDataImpl.
 */
public interface NIPPRCPathChangedEventData {
}
