package com.ibm.csm.server.db.objects;

/**
 * Immutable pair of a site identifier and its name. Both fields are final, and the name is stored
 * without a null check.
 */
public final class SiteLocation
{
    private final int sitelocationID;
    private final String siteName;

    /**
     * Constructor
     *
     * @param sitelocationID the identifier of the site
     * @param siteName the name of the site
     */
    public SiteLocation( int sitelocationID, String siteName )
    {
        super();
        this.sitelocationID = sitelocationID;
        this.siteName = siteName;
    }

    /*Getters*/

    public int getSitelocationID()
    {
        return sitelocationID;
    }

    public String getSiteName()
    {
        return siteName;
    }
}
