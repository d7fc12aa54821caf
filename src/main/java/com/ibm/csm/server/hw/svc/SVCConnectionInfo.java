package com.ibm.csm.server.hw.svc;

import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.HardwareClientManager;

/**
 * Used to store any connection information required to access a SAN Volume Controller client
 */
public class SVCConnectionInfo {

    /**
     * The IP address or hostname of the SAN Volume Controller server
     */
    private String serverAddress = null;
    /**
     * The globally unique human-readable name that identifies this SAN Volume Controller server
     */
    private String uniqueName = null;
    /**
     * The user name to use when logging into the SAN Volume Controller server
     */
    private String userName = null;
    /**
     * The password to use when logging into the SAN Volume Controller server
     */
    private String password = null;
    /**
     * The site location ID that identifies the site that this SAN Volume Controller server is located in
     */
    private int siteLocationID = -1;

    /**
     * Creates a new instance by parsing the passed parameters
     * @param   deviceParms The device parameters that should be used to initialize this object 
     * @throws  ClientStartupException  If too many or too few parameters are passed
     */
    public SVCConnectionInfo(String[] deviceParms) throws ClientStartupException {
        // Expects exactly six positional parameters. Index 4 is never read here.
        super();
        setFieldsFromDeviceParameters(deviceParms);
    }

    /**
     * Sets the fields in this object by extracting information from the passed array
     * @param   deviceParms The array of device parameters that should be used to initialize this object
     * @throws  ClientStartupException  If too many or too few parameters are passed
     */
    protected void setFieldsFromDeviceParameters(String[] deviceParms) throws ClientStartupException {
        // Any count other than six fails before a field is set, so a rejected array never leaves a
        // half-filled object behind.
        if (deviceParms.length != 6) {
            String message =
                "Incorrect number of device parameters; expected "
                    + 6
                    + " but found "
                    + deviceParms.length;

            // The message arguments give the count found, the parameter name and the count
            // expected, in that order, for message IWNH1213E.
            final String[] messageArgs = new String[] {
                Integer.toString(deviceParms.length),
                "deviceParms",
                Integer.toString(6) };

            throw new ClientStartupException("IWNH1213E", messageArgs, message);
        }
        // The array order is address, user, password, unique name, unused, site ID. The unique
        // name sits at index 3, not next to the address, so keep these indices in step with
        // whoever builds the array.
        setServerAddress(deviceParms[0]);
        setUniqueName(deviceParms[3]);
        setUserName(deviceParms[1]);
        setPassword(deviceParms[2]);
        // Site ID parsing is left to HardwareClientManager; the field stays -1 only if this line
        // is never reached.
        setSiteLocationID(HardwareClientManager.parseSiteLocationID(deviceParms[5]));
    }

    /**
     * Gets the IP address or hostname of the server
     * @return  The server address
     */
    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * Sets the IP address or hostname of the server
     * @param   serverAddress   The new server address
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * Gets the globally unique human-readable name that identifies this SVC client
     * @return  The name of this SVC client
     */
    public String getUniqueName() {
        return uniqueName;
    }

    /**
     * Sets the globally unique human-readable name that identifies this SVC client
     * @param   uniqueName  The new SVC client name
     */
    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * Gets the user name used to log into the server
     * @return  The name of the user
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the user name used to log into the server
     * @param   userName    The new user name
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Gets the password for the user on the server
     * @return  The user's password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password for the user on the server
     * @param   password    The new user's password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Gets the site location ID for the server, which identifies the site this server is located in
     * @return  The site location ID
     */
    public int getSiteLocationID() {
        return siteLocationID;
    }

    /**
     * Sets the site location ID for the server, which identifies the site this server is located in
     * @param   siteLocationID  The new site location ID
     */
    public void setSiteLocationID(int siteLocationID) {
        this.siteLocationID = siteLocationID;
    }
}
