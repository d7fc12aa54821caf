package com.ibm.storage.ess.ni.application.event.data.cs;

/**
 * Implemented by NIPPRCStateChangeEventDataImpl.
 */
public interface NIPPRCStateChangeEventData {
}
