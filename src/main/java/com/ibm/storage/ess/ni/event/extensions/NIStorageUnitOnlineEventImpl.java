package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOnlineEvent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.net.InetAddress;

/**
 * Event raised when a storage unit comes online; carries the source address, the ESS identifier
 * and the cluster number.
 */
public class NIStorageUnitOnlineEventImpl extends NIConnectionEventImpl implements NIStorageUnitOnlineEvent {
    private static final long serialVersionUID = 1L;

    private NIESSID essID;
    private int cluster;

    /**
     * Create an NIStorageUnitOnline Event
     * Does not populate any data
     */
    public NIStorageUnitOnlineEventImpl() {
        super();
    }

    /**
     * Create an NIStorageUnitOnline event.
     * @param ip
     * @param essID
     * @param cluster
     */
    public NIStorageUnitOnlineEventImpl(InetAddress ip, NIESSID essID, int cluster) {
        super();
        this.ip = ip;
        this.essID = essID;
        this.cluster = cluster;
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOnlineEvent#getESS()
     */
    public NIESSID getESS() {
        return essID;
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOnlineEvent#getCluster()
     */
    public int getCluster() {
        return cluster;
    }

    /**
     * Returns the listener types of this event, its own type first.
     */
    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    /**
     * Internal build up the listener types.
     */
    private void buildListenerTypes() {
        // get the listener types of the super class
        Class[] tmp = super.getListenerTypes();

        // The own listener type goes first and the superclass types follow, so this array is one
        // entry longer than the inherited one.
        listenerTypes = new Class[tmp.length + 1];
        // add ourself in the list
        listenerTypes[0] = NIStorageUnitOnlineEventImpl.classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOnlineEventListener");
        // append the listener types of the super class
        System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
    }

    /**
     * Returns a human-readable form of this event.
     *
     * @return the human-readable form of this event
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString() + " [ ");
        sb.append(ip + ", ");
        sb.append("ESSID: " + essID + ", ");
        sb.append("cluster: " + cluster + " ]");
        return sb.toString();
    }

    /**
     * Cache of the listener types, filled by buildListenerTypes on the first call of
     * getListenerTypes.
     */
    private static Class[] listenerTypes = null;

    /**
     * A missing listener class surfaces as NoClassDefFoundError with the ClassNotFoundException
     * kept as its cause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
        }
    }
}
