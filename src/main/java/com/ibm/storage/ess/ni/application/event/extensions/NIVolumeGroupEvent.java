package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEvent;

/**
 * Implemented by NIVolumeGroupEventImpl.
 */
public interface NIVolumeGroupEvent extends NIEvent {
}
