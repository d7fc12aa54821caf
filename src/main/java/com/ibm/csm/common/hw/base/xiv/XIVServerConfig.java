package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.replication.hw.XIV;
import com.ibm.replication.hw.conn.XIVDirectConnection;

/**
 * 
 * XIV Server configuration stores all the XIV connections
 * 
 */
public class XIVServerConfig extends ServerConfig {
    // Generated serial version UID
    private static final long serialVersionUID = 1L;
    /**
     * Creates a XIV server configuration object to represent the 
     * primary XIV connection passed in
     * 
     * @param xiv
     *            The "representative" connection to the XIV entity
     */
    public static XIVServerConfig constructXIVServerConfig(XIV xiv) {
        // The unique identifier becomes the managed object ID, so two XIV objects with the same
        // identifier map to the same configuration.
        String managedObjectID = xiv.getUniqueIdentifier();
        // Server type is always 0 and the vendor is always "IBM" for every configuration built by
        // this factory.
        return new XIVServerConfig(managedObjectID, xiv.getName(), 0, "IBM", xiv.getLocation(), xiv); //$NON-NLS-1$
    }

    private final XIVDirectConnection primaryConnection;
    private final XIV xiv;

    /**
     * Creates a configuration object to transmit to the CSM Client about this
     * entity
     * 
     * @param identifier
     *            The XIV install ID used to uniquely identify the entity
     * @param serverName
     *            Default name for access by the user
     * @param serverType
     *            Configuration, peer, etc--see ServerConfig for more info
     * @param vendorName
     *            Vendor information
     * @param location
     *            The location where the entity lives
     * @param xiv
     *            The "representative" connection to the XIV entity
     */
    private XIVServerConfig(String identifier, String serverName, int serverType, String vendorName, SiteLocation location, XIV xiv) {
        super(identifier, serverName, serverType, vendorName, location);
        this.xiv = xiv;
        // Only the first connection is kept. This throws if the array is empty, and the cast fails
        // if that first element is not an XIVDirectConnection.
        this.primaryConnection = (XIVDirectConnection) xiv.getConnections()[0];
    }
    
    public XIVDirectConnection getPrimaryNodeConnection(){
        return primaryConnection;
    }
    
    public XIV getStorageSystem(){
        return xiv;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getStatus() {
        // Both status and state come only from the primary connection; the other connections are
        // never consulted.
        return primaryConnection.getConnectionStatus().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getState() {
        return primaryConnection.getConnectionStatus().getState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getExtraToStringInfo() {
        // No extra details are added, so this always returns an empty string.
        StringBuilder extra = new StringBuilder();
        return extra.toString();
    }
}
