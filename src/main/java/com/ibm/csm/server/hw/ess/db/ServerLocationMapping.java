package com.ibm.csm.server.hw.ess.db;

import com.ibm.csm.server.hw.db.BaseServerLocationMapping;

/**
 * Plain data holder for one server location row; a new instance holds only the location name and
 * site id 0, with every other field at its unset default until set.
 */
public final class ServerLocationMapping extends BaseServerLocationMapping {
    private String username = null;
    private String password = null;
    private String uniqueName = null;
    /**
     * -1 marks a port that has not been set; it is written to the database as-is, because the
     * insert and update store the int with no check.
     */
    private int notificationPort = -1;
    /**
     * -1 marks an unset type; getServerLocWithUsername matches on this value exactly, so a row
     * stored with -1 is found only by a query for -1.
     */
    private short serverType = -1;

    // First Cluster assigned to the server
    private String hostnameCluster0 = null;
    /**
     * -1 means unset; unlike the server-level strings, the cluster fields go to the database
     * unchanged, so null hostnames and credentials stay null.
     */
    private int portNumberCluster0 = -1;
    private String usernameCluster0 = null;
    private String passwordCluster0 = null;

    // Second Cluster assigned to the server
    private String hostnameCluster1 = null;
    private int portNumberCluster1 = -1;
    private String usernameCluster1 = null;
    private String passwordCluster1 = null;

    /**
     * Class constructor used to setup the server location with default data
     * 
     * @param serverLocation
     *            String
     */
    public ServerLocationMapping(String serverLocation) {
        // Call the super class constructor
        super(serverLocation, 0);
    } // end of ServerLocationMapping(String)

    /**
     * Class constructor used to setup the server location with the data specified. This constructor should only be
     * used by the Helper class
     * 
     * @param serverLocation
     *            String
     * @param username
     *            String
     * @param password
     *            String
     * @param uniqueName
     *            String
     * @param notificationPort
     *            int
     * @param serverType
     *            short
     * @param hostnameCluster0
     *            String
     * @param portNumberCluster0
     *            int
     * @param usernameCluster0
     *            String
     * @param passwordCluster0
     *            String
     * @param hostnameCluster1
     *            String
     * @param portNumberCluster1
     *            int
     * @param usernameCluster1
     *            String
     * @param passwordCluster1
     *            String
     * @param siteLocationID
     *            int
     */
    ServerLocationMapping(String serverLocation, String username, String password, String uniqueName,
            int notificationPort, short serverType, String hostnameCluster0, int portNumberCluster0,
            String usernameCluster0, String passwordCluster0, String hostnameCluster1, int portNumberCluster1,
            String usernameCluster1, String passwordCluster1, int siteLocationID) {
        // Call the super class constructor
        super(serverLocation, siteLocationID);

        // Every value is stored exactly as given, with no null or range check; getServerLocations
        // passes database columns straight in, so SQL NULLs arrive here as null strings and 0
        // ints.
        this.username = username;
        this.password = password;
        this.uniqueName = uniqueName;
        this.notificationPort = notificationPort;
        this.serverType = serverType;

        // Cluster 0 and cluster 1 are two fixed field sets rather than a list, so a third cluster
        // would need new fields, columns and query code in the helper.
        this.hostnameCluster0 = hostnameCluster0;
        this.portNumberCluster0 = portNumberCluster0;
        this.usernameCluster0 = usernameCluster0;
        this.passwordCluster0 = passwordCluster0;

        this.hostnameCluster1 = hostnameCluster1;
        this.portNumberCluster1 = portNumberCluster1;
        this.usernameCluster1 = usernameCluster1;
        this.passwordCluster1 = passwordCluster1;
    } // end of ServerLocationMapping(String, String, String, String, int, short, String, int, String, String,
    // String, int, String, String, int)

    /**
     * Method used to get the hostname for the first cluster
     * 
     * @return String
     */
    public String getHostnameCluster0() {
        return hostnameCluster0;
    } // end of getHostnameCluster0()

    /**
     * Method used to get the hostname for the second cluster
     * 
     * @return String
     */
    public String getHostnameCluster1() {
        return hostnameCluster1;
    } // end of getHostnameCluster1()

    /**
     * Method used to get the notification port of the server
     * 
     * @return int
     */
    public int getNotificationPort() {
        return notificationPort;
    } // end of getNotificationPort()

    /**
     * Method used to get the password used to authenticated to the server
     * 
     * @return String
     */
    public String getPassword() {
        // Returns the stored credential as plain text; the helper writes it to the PASSWORD column
        // exactly as returned here.
        return password;
    } // end of getPassword()

    /**
     * Method used to get the password used to authenticated to the first cluster
     * 
     * @return String
     */
    public String getPasswordCluster0() {
        return passwordCluster0;
    } // end of getPasswordCluster0()

    /**
     * Method used to get the password used to authenticated to the second cluster
     * 
     * @return String
     */
    public String getPasswordCluster1() {
        return passwordCluster1;
    } // end of getPasswordCluster1()

    /**
     * Method used to get the port number for the first cluster
     * 
     * @return int
     */
    public int getPortNumberCluster0() {
        return portNumberCluster0;
    } // getPortNumberCluster0()

    /**
     * Method used to get the port number for the second cluster
     * 
     * @return int
     */
    public int getPortNumberCluster1() {
        return portNumberCluster1;
    } // getPortNumberCluster1()

    /**
     * Method used to get the type of server stored under this location
     * 
     * @return short
     */
    public short getServerType() {
        // Stored as a short but written by the helper as an Integer and read back with getShort,
        // so values outside the short range cannot round-trip.
        return serverType;
    } // end of getServerType()

    /**
     * Method used to get the unique name used to identify this server
     * 
     * @return String
     */
    public String getUniqueName() {
        return uniqueName;
    } // end of getUniqueName()

    /**
     * Method used to get the username used to authenticated to the server
     * 
     * @return String
     */
    public String getUsername() {
        return username;
    } // end of getUsername()

    /**
     * Method used to get the username for the first cluster
     * 
     * @return String
     */
    public String getUsernameCluster0() {
        return usernameCluster0;
    } // end of getUsernameCluster0()

    /**
     * Method used to get the username for the second cluster
     * 
     * @return String
     */
    public String getUsernameCluster1() {
        return usernameCluster1;
    } // end of getUsernameCluster1()

    /**
     * Method used to update the hostname assigned to first cluster
     * 
     * @param hostnameCluster0
     *            String
     */
    public void setHostnameCluster0(String hostnameCluster0) {
        this.hostnameCluster0 = hostnameCluster0;
    } // end of setHostnameCluster0(String)

    /**
     * Method used to update the hostname assigned to the second cluster
     * 
     * @param hostnameCluster1
     *            String
     */
    public void setHostnameCluster1(String hostnameCluster1) {
        this.hostnameCluster1 = hostnameCluster1;
    } // end of setHostnameCluster1(String)

    /**
     * Method used to update the notification port for the server
     * 
     * @param notificationPort
     *            int
     */
    public void setNotificationPort(int notificationPort) {
        // No range check; a value outside 0-65535 is stored and later matched exactly by
        // getServerLocWithNotificationPort.
        this.notificationPort = notificationPort;
    }

    /**
     * Method used to update the server password
     * 
     * @param password
     *            String
     */
    public void setPassword(String password) {
        this.password = password;
    } // end of setPassword(String)

    /**
     * Method used to update the password to access the first cluster assigned to the server
     * 
     * @param passwordCluster0
     *            String
     */
    public void setPasswordCluster0(String passwordCluster0) {
        this.passwordCluster0 = passwordCluster0;
    } // end of setPasswordCluster0(String)

    /**
     * Method used to update the password to access the second cluster assigned to the server
     * 
     * @param passwordCluster1
     *            String
     */
    public void setPasswordCluster1(String passwordCluster1) {
        this.passwordCluster1 = passwordCluster1;
    } // end of setPasswordCluster1(String)

    /**
     * Method used to update the port required to connect to the first cluster assigned to the server
     * 
     * @param portNumberCluster0
     *            int
     */
    public void setPortNumberCluster0(int portNumberCluster0) {
        this.portNumberCluster0 = portNumberCluster0;
    } // setPortNumberCluster0(int)

    /**
     * Method used to update the port required to connect to the second cluster assigned to the server
     * 
     * @param portNumberCluster1
     *            int
     */
    public void setPortNumberCluster1(int portNumberCluster1) {
        this.portNumberCluster1 = portNumberCluster1;
    } // setPortNumberCluster1(int)

    /**
     * Method used to set the server type this mapping will represent
     * 
     * @param serverType
     *            short
     */
    public void setServerType(short serverType) {
        this.serverType = serverType;
    } // end of setServerType(short)

    /**
     * Method used to set the unique name used to identify the server.
     * 
     * @param uniqueName
     *            String
     */
    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    } // end of setUniqueName(String)

    /**
     * Method used to set the username used to access the server
     * 
     * @param username
     *            String
     */
    public void setUsername(String username) {
        this.username = username;
    } // end of setUsername(String)

    /**
     * Method used to update the username to access the first cluster assigned to the server
     * 
     * @param usernameCluster0
     *            String
     */
    public void setUsernameCluster0(String usernameCluster0) {
        this.usernameCluster0 = usernameCluster0;
    } // end of setUsernameCluster0(String)

    /**
     * Method used to update the username to access the second cluster assigned to the server
     * 
     * @param usernameCluster1
     *            String
     */
    public void setUsernameCluster1(String usernameCluster1) {
        this.usernameCluster1 = usernameCluster1;
    } // end of setUsernameCluster1(String)

}
