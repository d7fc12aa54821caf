package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEventListener;

/**
 * Implemented by NIReliableCommunicationsClientImpl.
 */
public interface NIPeerDeletedEventListener extends NIEventListener {
}
