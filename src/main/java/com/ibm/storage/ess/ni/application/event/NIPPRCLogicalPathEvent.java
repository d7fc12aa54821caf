package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIPPRCLogicalPathEventImpl.
 */
public interface NIPPRCLogicalPathEvent extends NIPPRCPathEvent {
}
