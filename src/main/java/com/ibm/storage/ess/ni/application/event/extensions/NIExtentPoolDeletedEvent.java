package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIExtentPoolDeletedEventImpl.
 */
public interface NIExtentPoolDeletedEvent extends NIExtentPoolEvent {
}
