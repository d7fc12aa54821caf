package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEvent;

/**
 * Implemented by NIAuxVolumeEventImpl.
 */
public interface NIAuxVolumeEvent extends NIEvent {
}
