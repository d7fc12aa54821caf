package com.ibm.storage.ess.ni.application.resource;

import java.net.InetAddress;

/**
 * Implemented by NIPeerConfigurationElementImpl.
 */
public interface NIPeerConfigurationElement {
    /**
     * Primary and secondary are separate getters; neither is implied by the other.
     */
    public abstract InetAddress getPrimaryNodeIP();

    public abstract InetAddress getSecondaryNodeIP();
}
