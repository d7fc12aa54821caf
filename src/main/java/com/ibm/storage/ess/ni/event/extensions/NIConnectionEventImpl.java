/*
 * Reports a connection event tied to one IP address, which is given at construction or left null
 * by the no-argument constructor. The listener list is built once into a static array, with the
 * connection listener first and the inherited listener types after it.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIConnectionEvent;
import com.ibm.storage.ess.ni.event.NIEventImpl;

import java.net.InetAddress;

public class NIConnectionEventImpl extends NIEventImpl implements NIConnectionEvent{

    private static final long serialVersionUID = 1L;

    private static Class[] listenerTypes = null;
    
    /**
     * Protected so that subclasses can set or read the address directly.
     */
    protected InetAddress ip;
    
    public NIConnectionEventImpl() {
    }
    
    public NIConnectionEventImpl(InetAddress ip) {
        this.ip = ip;
    }
    
    public InetAddress getIP() {
        return ip;
    }
    
    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }
    
    private void buildListenerTypes() {
        Class[] superListeners = super.getListenerTypes();
        listenerTypes = new Class[superListeners.length + 1];
        listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIConnectionEventListener.class;
        System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
    }

    public String toString() {
        StringBuffer content = new StringBuffer(super.toString() + " [ ");
        // A null address prints as the text null.
        content.append(ip + " ]");
        return content.toString();
    }

}
