package com.ibm.storage.ess.ni.application.resource;

import java.net.InetAddress;

/**
 * Implemented by NIPortInetAddressImpl.
 */
public interface NIPortInetAddress {
    public abstract java.net.InetAddress getIP();

    public abstract int getPort();

    /**
     * Address and port are mutable through setters; copy before sharing an instance.
     */
    public abstract void setIP(java.net.InetAddress ip);

    public abstract void setPort(int port);
}
