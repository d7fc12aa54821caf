package com.ibm.csm.common;

/**
 * This class contains the representation of the RM site location.
 */
public final class SiteLocation extends Entity
{
	private static final long serialVersionUID = 1716817279475620001L;
	final int siteLocationID;
    final String siteLocationName;

    /**
     * Constructor using fields.
     */
    public SiteLocation(int siteLocationID, String siteLocationName)
    {
        // The name must not be null because componentString appends it, and equality depends on
        // that string.
        if(siteLocationName == null)
            throw new NullPointerException("siteLocationName parameter is null");
        this.siteLocationID = siteLocationID;
        this.siteLocationName = siteLocationName;
    }

    /**
     * Get the value of siteLocationID.
     * @return value of siteLocationID.
     */
    public final int getSiteLocationID()
    {
        return siteLocationID;
    }

    /**
     * Get the value of siteLocationName.
     * @return value of siteLocationName.
     */
    public final String getSiteLocationName()
    {
        return siteLocationName;
    }

    /**
     * Returns a String representation of the site location. The String has the format:
     * "siteLocationID:siteLocationName".
     * @return a String representation of the site location in the form <i>siteLocationID:siteLocationName</i>
     */
    protected String componentString()
    {
        // For example, an ID of 3 with the name East gives "3:East". Equality uses both parts,
        // while ordering uses only the ID.
        return new StringBuffer().append(siteLocationID).append(SEPARATOR).append(siteLocationName).toString();
    }

    /**
     * Returns a String representation of the site location's primary key. The String has the format:
     * "siteLocationID".
     * @return a String representation of the primary key in the form <i>siteLocationID</i>
     */
    protected String primaryKeyString()
    {
        // The key is compared as text, so ID 10 sorts before ID 9.
        return Integer.toString(siteLocationID);
    }
}
