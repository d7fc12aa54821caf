package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEvent;

/**
 * Implemented by NIExtentPoolEventImpl.
 */
public interface NIExtentPoolEvent extends NIEvent {
}
