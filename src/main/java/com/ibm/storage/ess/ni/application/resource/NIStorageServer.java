package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * This interface represents a Storage Server.
*/
public interface NIStorageServer extends NIResource {
    /** <code>int STATE_ONLINE</code> the server is on-line */
    public static final int STATE_ONLINE = 0;
    /** <code>int STATE_OFFLINE</code> The server is off-line, or the Storage Facility image is off-line if the
     server is in a failed state. */
    public static final int STATE_OFFLINE = 1;
    /** <code>int STATE_RESUMING</code> The server is being added back to Cluster Management; it is not available to
     run host I/O */
    public static final int STATE_RESUMING = 2;
    /** <code>int STATE_QUIESCING</code> The server is being removed from Cluster Management; it is not available
     to run host I/O. */
    public static final int STATE_QUIESCING = 3;
    /** <code>int STATE_FENCED</code> The server is not available for host I/O; it must be restarted after determining
     whether to replace either hardware or software in the first server. */
    public static final int STATE_FENCED = 4;

    /**
     * @return the id for the server
     */
    public NIResourceID getID();

    /**
     * @return the state of the server
     */
    public int getServerState();

    /**
     * @return the name of the Logical Partition for the server
     */
    public String getLparName();

    /**
     * Returned as an int, apart from getServer and the NIStorageFacility power codes.
     */
    public int getPowerControlSFI();

    /**
     * Returned as an int; getLparId, by contrast, returns the partition id as a String.
     */
    public int getServer();

    /**
     * A String, not an int like getServer, so callers compare it as text.
     */
    public String getLparId();

    public String getBundleVersion();

    /**
     * Each version is returned as an NIVersion object, while getBundleVersion returns a plain
     * String.
     */
    public NIVersion getLICVersion();

    public NIVersion getMCPVersion();
}
