package com.ibm.csm.server.db.objects;

/**
 * This class is used to hold a point.
 */
public class PointLocal
{
    private String pointID;
    private String pointKey;
    private int pointNumber;
    private String sessionID;
    private String copysetID;

    /**
     * Constructor
     * @param pointID
     * @param pointKey
     * @param pointNumber
     * @param sessionID
     * @param copysetID
     */
    public PointLocal( String pointID, String pointKey, int pointNumber, String sessionID, String copysetID )
    {
        this.pointID = pointID;
        this.pointNumber = pointNumber;
        this.sessionID = sessionID;
        this.copysetID = copysetID;
        this.pointKey = pointKey;
    }
    
    /**
     * Constructor
     * @param pointID
     * @param pointNumber
     * @param sessionID
     * @param copysetID
     */
    public PointLocal( String pointID, int pointNumber, String sessionID, String copysetID )
    {
        this.pointID = pointID;
        this.pointNumber = pointNumber;
        this.sessionID = sessionID;
        this.copysetID = copysetID;        
    }

    /**
     * Return the copyset id
     * @return the copyset id
     */
    public String getCopysetID()
    {
        return copysetID;
    }

    /**
     * Return the pointid
     * @return the pointid
     */
    public String getPointID()
    {
        return pointID;
    }

    /**
     * Return the point number
     * @return the point number
     */
    public int getPointNumber()
    {
        return pointNumber;
    }

    /**
     * Return sessionID
     * @return session id
     */
    public String getSessionID()
    {
        return sessionID;
    }

    /**
     * Return pointKey
     * @return pointKey
     */
    public String getPointKey()
    {
        return pointKey;
    }

}
