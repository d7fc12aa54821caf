package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEvent;

/**
 * Implemented by NIESSEventImpl.
 */
public interface NIESSEvent extends NIEvent {
}
