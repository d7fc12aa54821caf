package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NISNMPSettingsImpl.
 */
public interface NISNMPSettings {
    public abstract String getSNMPCommunityName();

    /**
     * Returns an array, so several address and port targets can be held.
     */
    public abstract NIPortInetAddress[] getSNMPPortIP();
}
