package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NISIMSettingsImpl.
 */
public interface NISIMSettings {
}
