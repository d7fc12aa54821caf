package com.ibm.csm.server.db.objects;

import com.ibm.csm.server.session.driver.DriverControl;

/**
 * This class hold the driver info locally.
 */
public class DriverLocal
{
    private DriverControl cgInfo;
    private String controlClass;
    private String driverName;
    private String hwConsistencyGroupName;
    private boolean inUse;
    private boolean isDefined;
    private boolean isNew;
    private boolean isShadowing;
    /**
     * Taken as given; nothing here keeps it in step with the pairs actually stored for the driver.
     */
    private int numberOfPairs;
    private String sequenceName;
    private String sessionName;
    /**
     * Kept as a string, so any ordering or comparison of timestamps depends on the format the
     * caller supplies.
     */
    private String timestamp;
    private String type;

    /**
     * Constructor
     *
     * @param driverName
     * @param type
     * @param isShadowing
     * @param controlClass
     * @param numberOfPairs
     * @param cgInfo
     * @param sequenceName
     * @param sessionName
     * @param isDefined
     * @param timestamp
     * @param inUse
     * @param hwConsistencyGroupName
     * @param isNew
     */
    public DriverLocal( String driverName, String type, boolean isShadowing, String controlClass, int numberOfPairs, DriverControl cgInfo,
                       String sequenceName, String sessionName, boolean isDefined,
                       String timestamp, boolean inUse,
                       String hwConsistencyGroupName, boolean isNew )
    {
        this.driverName = driverName;
        this.type = type;
        this.isShadowing = isShadowing;
        this.controlClass = controlClass;
        this.numberOfPairs = numberOfPairs;
        this.cgInfo = cgInfo;
        this.sequenceName = sequenceName;
        this.sessionName = sessionName;
        this.isDefined = isDefined;
        this.timestamp = timestamp;
        this.inUse = inUse;
        this.hwConsistencyGroupName = hwConsistencyGroupName;
        this.isNew = isNew;
    }

    /**
     * Return the cgInfo
     *
     * @return the driver control information
     */
    public DriverControl getCgInfo()
    {
        return cgInfo;
    }

    /**
     * Return the controlClass
     *
     * @return the driver class
     */
    public String getControlClass()
    {
        return controlClass;
    }

    /**
     * Return the drivername
     *
     * @return the driver name
     */
    public String getDriverName()
    {
        return driverName;
    }

    /**
     * Return the hardware consistency group name
     *
     * @return the hardware consistency group name
     */
    public String getHwConsistencyGroupName()
    {
        return hwConsistencyGroupName;
    }

    /**
     * Return inuse
     *
     * @return true if it is used
     */
    public boolean isInUse()
    {
        return inUse;
    }

    /**
     * Return if the driver is defined
     *
     * @return true if the driver is defined
     */
    public boolean isDefined()
    {
        return isDefined;
    }    

    /**
     * Return if the Driver is new
     *
     * @return true if the driver is new
     */
    public boolean isNew()
    {
        return isNew;
    } 

    /**
     * Return if the Driver is shadowing
     *
     * @return true if the driver had shadowing enabled
     */
    public boolean isShadowing()
    {
        return isShadowing;
    } 

       
    /**
     * Return numberOfPairs
     *
     * @return numberOfPairs
     */
    public int getNumberOfPairs()
    {
        return numberOfPairs;
    }

    /**
     * Retreive the sequence name
     *
     * @return returns sequenceName
     */
    public String getSequenceName()
    {
        return sequenceName;
    }

    /**
     * Retreive the session name
     *
     * @return retrieve session name
     */
    public String getSessionName()
    {
        return sessionName;
    }

    /**
     * Return timestamp
     *
     * @return returns timestamp
     */
    public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * Return type
     *
     * @return returns type
     */
    public String getType()
    {
        return type;
    }

}
