package com.ibm.csm.server.db.objects;

/**
 * Links one site to one session by name. No setters, so values stay as given to the constructor;
 * nothing checks for nulls.
 */
public class SessionSiteLocation
{
    private int sitelocationID;
    private String siteName;
    private String sessionName;

    /**
     * Constructor
     *
     * @param sitelocationID the identifier of the site
     * @param siteName the name of the site
     * @param sessionName the name of the session
     */
    public SessionSiteLocation( int sitelocationID, String siteName, String sessionName )
    {
        this.sitelocationID = sitelocationID;
        this.siteName = siteName;
        this.sessionName = sessionName;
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

    public String getSessionName()
    {
        return sessionName;
    }

}
