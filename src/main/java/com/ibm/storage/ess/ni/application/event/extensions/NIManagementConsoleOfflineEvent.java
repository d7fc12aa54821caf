package com.ibm.storage.ess.ni.application.event.extensions;

/**
 * Implemented by NIManagementConsoleOfflineEventImpl.
 */
public interface NIManagementConsoleOfflineEvent extends NIConnectionEvent {
}
