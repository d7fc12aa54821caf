/*
 * Holds the management console addresses and the plex nickname for a plex-initiated notification,
 * exposes them through getters and shows them in toString. Both values come only from the
 * two-argument constructor; the no-argument constructor leaves them null. Listener types are built
 * on the first getListenerTypes call into a static array that all instances share. That array
 * holds this event's own listener interface first, followed by every type from the superclass.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexInitiatedEvent;

import java.net.InetAddress;

public class NIStoragePlexInitiatedEventImpl extends NIInitialConfigurationEventImpl implements NIStoragePlexInitiatedEvent {

    private final static long serialVersionUID = 1L;

    // management console IP addresses
    private InetAddress[] ips = null;
    private String plex = null; // plex or cluster nick name

    public NIStoragePlexInitiatedEventImpl() {
    }

    /**
     * Constructor taking the management console IPs and the plex nick name.
     */
    public NIStoragePlexInitiatedEventImpl(InetAddress[] ips, String plex) {
        this.ips = ips;
        this.plex = plex;
    }

    public InetAddress[] getManagementConsoles() {
        return this.ips;
    }

    public String getNickName() {
        return this.plex;
    }

    public Class[] getListenerTypes() {
        // Null means the array has not been built yet. After the first call, every instance gets
        // back the same array.
        if(listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    private static Class plexInitiatedListenerClass;
    /**
     * The field is static, so every instance shares one array, which each subclass keeps
     * separately.
     */
    private static Class[] listenerTypes = null;

    private void buildListenerTypes() {
        Class[] tmp = super.getListenerTypes();
        listenerTypes = new Class[tmp.length + 1];

        // This event's listener interface takes index 0, ahead of the inherited ones. The loaded
        // Class is cached so that a later rebuild skips the lookup.
        listenerTypes[0] = plexInitiatedListenerClass != null ? plexInitiatedListenerClass : (plexInitiatedListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexInitiatedEventListener"));

        // For example, if the superclass returns 2 types, the array has 3, and the inherited ones
        // sit at indexes 1 and 2.
        System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
    }

    /**
     * Return string representation of event.
     *
     * @return String representation of event containing data
     */   
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString() + " [ ");

        // At most the first two addresses are shown. With one address, IP2 prints as null, and
        // with three, the third is left out.
        if (this.ips == null || this.ips.length == 0) {
            sb.append("IP1: null, ");
            sb.append("IP2: null, ");
            sb.append("Plex Name: " + this.plex + " ]");
        } else if (this.ips.length == 1) {
            sb.append("IP1: " + ips[0] + ", ");
            sb.append("IP2: " + null + ", ");
            sb.append("Plex Name: " + this.plex + " ]");                
        } else {
            sb.append("IP1: " + ips[0] + ", ");
            sb.append("IP2: " + ips[1] + ", ");
            sb.append("Plex Name: " + this.plex + " ]");
        }

        return (sb.toString());
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // The ClassNotFoundException is kept as the cause. Because the result is an Error,
            // callers need no throws clause.
            Error e = new NoClassDefFoundError();
            e.initCause(cnfe);
            throw e;
        }
    }

}
