package com.ibm.storage.ess.ni.application.resource;

import java.net.InetAddress;

/**
 * Implemented by NISMTPSettingsImpl.
 */
public interface NISMTPSettings {
    /**
     * Port is kept apart from the server address, as a plain int.
     */
    public abstract int getSMTPPort();

    public abstract InetAddress getSMTPServer();
}
