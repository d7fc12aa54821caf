package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEvent;

/**
 * Implemented by NIProblemLogEventImpl.
 */
public interface NIProblemLogEvent extends NIEvent {
}
