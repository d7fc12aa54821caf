package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIESSID;
import java.net.InetAddress;

/**
 * Implemented by NIESSDomainElementImpl.
 */
public interface NIESSDomainElement {
    public abstract NIESSID getESS();

    /**
     * Both node addresses describe the one ESS returned by getESS.
     */
    public abstract InetAddress getLeftNode();

    public abstract InetAddress getRightNode();
}
