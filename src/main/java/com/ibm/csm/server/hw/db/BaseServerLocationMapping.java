package com.ibm.csm.server.hw.db;

/**
 * Contains server identification and location information.
 */
public abstract class BaseServerLocationMapping
{

    /**
     * Constant used to define the default location id for a server. This is set to a id which is considered invalid,
     * and must explicitly set a unique location id to associate with this device.
     */
    public static final int DEFAULT_SITE_LOCATION_ID = 0;

    private final String serverLocation;
    /**
     * Starts at DEFAULT_SITE_LOCATION_ID, but the constructor always overwrites it with the
     * supplied id, so the initializer only documents the unassigned value.
     */
    private int siteLocationID = DEFAULT_SITE_LOCATION_ID;

    /**
     * Sole constructor.
     * 
     * @param serverLocation the server identifier derived from a network configuration.
     * @param locationID the site location id to associate with this device.
     */
    public BaseServerLocationMapping( String serverLocation, int locationID )
    {
        // The server identifier is fixed for the object's lifetime; only the site location id can
        // change afterwards.
        this.serverLocation = serverLocation;
        this.siteLocationID = locationID;
    }

    /**
     * @return the site location id associated with this device.
     */
    public final int getSiteLocationID()
    {
        return siteLocationID;
    }

    /**
     * Sets the site loation id associated with this device.
     * 
     * @param locationID the site location id to associate with this device.
     */
    public final void setSiteLocationID( int locationID )
    {
        siteLocationID = locationID;
    }

    /**
     * @return the server identifier.
     */
    public final String getServerLocation()
    {
        return serverLocation;
    }
}
