package com.ibm.storage.ess.ni.sa.remotevpn;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;
import java.util.Random;

/**
 * Implementation of the IBMRemoteClient interface backed by the native
 * IBMRemote library.
 */
public class IBMRemoteClientImpl implements IBMRemoteClient {

    private static final String INSERT_SEPERATOR = "::";

    private static final int NUM_DIALERS = 4;
    private static final char PREFIX_SEPERATOR = ',';

    private static final String PROPERTY_PHONE_NUMBER_ = "PROPERTY_PHONE_NUMBER_";

    private static final String EMPTY_NUMBER = "";

    public static final String MSG_UNSATISFIED_LINK = "IRC0100E";

    public static final String MSG_NO_MESSAGE = "IRC0000I";

    public static final int SEND_CALL_HOME_SUCCESS = 0;

    public static final int SEND_CALL_HOME_FAILED_NO_CFG = -1;

    public static final int SEND_CALL_HOME_FAILED_ERROR = -2;

    private static final String RS_CALL_HOME_COMMAND = "rsTCPSendPMH.exe";

    private static final String RS_CALL_HOME_SUFFIX = "E0.CH";

    public static final String RS_CALL_HOME_KEY_TYPEMODEL = "Product Machine type and model number.";
    public static final String RS_CALL_HOME_KEY_SERIAL = "Product serial number.";

    // Random Number generator. Used to make the file name unique
    private static Random random = new Random();

    // Loads the DLL. If it cannot be loaded, the public methods of this class
    // throw an IBMRemoteException.
    private static boolean LINK_ERROR = false;
    static {
        try {
            System.loadLibrary("IBMRemote"); //$NON-NLS-1$
        }
        catch (Throwable e) {
            // Firt failure, log it and try another way
            IBMRemoteUtilities.getLog().warning("Error loading IBMRemote"); //$NON-NLS-1$
            IBMRemoteUtilities.getLog().throwing("System", "loadLibrary", e); //$NON-NLS-1$ //$NON-NLS-2$

            // Second try - Use System.load()
            try {
                // Fallback to a fixed absolute path only after the library path lookup failed.
                System.load("C:\\IBMRemote.dll"); //$NON-NLS-1$
            }
            catch (Throwable e2) {
                LINK_ERROR = true;
                IBMRemoteUtilities.getLog().warning("Error loading C:\\IBMRemote.dll"); //$NON-NLS-1$
                IBMRemoteUtilities.getLog().throwing("System", "load", e2); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /*
     * PRIVATE NATIVE METHODS...
     */
    /*
     * Gets the phone number the of dialer (specified by dialerID) that exists on
     * this machine
     */
    private native String _getPhoneNumber(int dialerID);

    /*
     * Sets the phone number the of dialer (specified by dialerID) that exists on
     * this machine
     */
    private native int _setPhoneNumber(int dialerID, String phonenumber);

    /*
     * Request a test of the specified phone number
     */
    private native int _testPhoneNumber(String phonenumber);

    /*
     * Connect to IBM Remote Support
     */
    private native int _connectToIBMRemoteSupport(String user, String realm, String password,
            String ip1, String ip2);

    /*
     * Sets whether the connection is forced to use VPN
     */
    private native int _setForcedVPN(boolean forceVPN);

    /*
     * Sets the modem to dial out with according to the credentials sent to this function
     */
    private native int _setModemCredentials(String rac, String user, String password);

    /*
     * Tests is a VPN is available
     */
    private native boolean _isVPNAvailable();

    /*
     * Tests if a configured modem is available
     */
    private native boolean _isModemAvailable();

    /*
     * Disconnects any existing connection
     */
    private native int _disconnect();

    /*
     * Removes the specified dialer from the machine's list of available dialers
     */
    private native int _removeDialer(int diallerID);

    /*
     * Get's the current status of whether or not the VPN is running
     */
    private native String _getVPNStatus();

    /*
     * Get's the current status of the most recent test ran
     */
    private native String _getTestStatus(String phoneNumber);

    /*
     * Creates, keeps alive and expires a persistent modem connection
     */
    private native int _createModemConnection();

    private native int _updateModemConnection(int connectionID);

    private native int _expireModemConnection(int connectionID);

    // Explicitly adds a modem route to the given IP address
    private native int _modemAddRoute(String ipAddress);

    /**
     * Connects to IBM remote support without forcing VPN.
     * 
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public void connectToIBMRemoteSupport(String rac, String user, String password, InetAddress ip1, InetAddress ip2) throws IBMRemoteException {
        connectToIBMRemoteSupport(rac, user, password, ip1, ip2, false);
    }

    /**
     * Connects to IBM remote support, optionally forcing the use of VPN.
     * 
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public void connectToIBMRemoteSupport(String rac, String user, String password, InetAddress ip1, InetAddress ip2, boolean forceVPN) throws IBMRemoteException {
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);

        // A library without the forced-VPN entry point still connects; the missing function is
        // only logged.
        try {
            _setForcedVPN(forceVPN);
        }
        catch (UnsatisfiedLinkError e) {
            IBMRemoteUtilities.getLog().warning("UnsatisfiedLinkError caught when setting forced VPN");
        }
        // Throws NullPointerException if either address is null.
        _connectToIBMRemoteSupport(rac, user, password, ip1.getHostAddress(), ip2.getHostAddress());
    }

    /**
     * Disconnects any existing connection.
     * 
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public void disconnect() throws IBMRemoteException {
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);
        _disconnect();
    }

    /**
     * Returns a Properties instance which contains the phone numbers of all the configured modems, the dial type and the prefix dial string (if applicable).
     * Phone numbers of dialers that are not configured are set to an empty string.
     * 
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public Properties getModemProperties() throws IBMRemoteException {
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);

        Properties props = new Properties();

        // Get the phone numbers for all the configured modems
        String[] numbers = new String[NUM_DIALERS];
        String dialDescriptor = null;
        boolean mixedDialOptions = false;
        for (int i = 0; i < NUM_DIALERS; i++) {
            numbers[i] = _getPhoneNumber(i);

            // Keep track if the diallers are a mixed bag (ie, have a different
            // prefix/dial type)
            if ((numbers[i] != null) && !numbers[i].equals(EMPTY_NUMBER) && !mixedDialOptions) {
                // The descriptor is everything before the first comma; a number with no comma
                // counts as mixed, so no shared prefix is reported or stripped.
                int seperator = numbers[i].indexOf(PREFIX_SEPERATOR);
                if (seperator != -1) {
                    String dialDesc = numbers[i].substring(0, seperator);
                    if (dialDescriptor == null) {
                        dialDescriptor = dialDesc;
                    }
                    else {
                        if (!dialDescriptor.equals(dialDesc)) {
                            mixedDialOptions = true;
                        }
                    }
                }
                else {
                    mixedDialOptions = true;
                }
            }
        }

        // Set the prefix to empty for now if the diallers are a mixed bag to avoid
        // exceptions below
        if (mixedDialOptions) {
            // With mixed descriptors the numbers keep their full stored form, and dialDescriptor
            // is cleared so that no number's prefix is reported below.
            dialDescriptor = null;
            props.setProperty("PROPERTY_DIAL_PREFIX", ""); //$NON-NLS-1$
        }
        else {
            // Null string - init to empty string
            if (dialDescriptor == null) {
                dialDescriptor = ""; //$NON-NLS-1$
            }
            props.setProperty("PROPERTY_DIAL_PREFIX", dialDescriptor);
        }

        // If no phone numbers were obtained, the PROPERTY_PHONE_NUMBER_{1-4} values will
        // be set to EMPTY_NUMBER
        for (int i = 0; i < NUM_DIALERS; i++) {
            if (numbers[i] == null) {
                numbers[i] = EMPTY_NUMBER;
            }

            // The strip out the prefix
            if (!mixedDialOptions) {
                if ((numbers[i] != null) && !numbers[i].equals(EMPTY_NUMBER)) {
                    // Safe only because, when not mixed, every non-empty number began with
                    // dialDescriptor plus the comma; e.g. "T9,5551234" with descriptor "T9" leaves
                    // "5551234".
                    numbers[i] = numbers[i].substring(dialDescriptor.length() + 1);
                }
            }

            props.setProperty(PROPERTY_PHONE_NUMBER_ + (i + 1), numbers[i]);
        }

        // Figure out the dial type and dial prefix
        if ((dialDescriptor != null) && (dialDescriptor.startsWith("P"))) {
            String prefix = dialDescriptor.substring("P".length());
            props.setProperty("PROPERTY_DIAL_TYPE", "P");
            props.setProperty("PROPERTY_DIAL_PREFIX", prefix);
        }
        else if ((dialDescriptor != null) && (dialDescriptor.startsWith("T"))) {
            String prefix = dialDescriptor.substring("T".length());
            props.setProperty("PROPERTY_DIAL_TYPE", "T");
            props.setProperty("PROPERTY_DIAL_PREFIX", prefix);
        }
        else {
            // Set the dial type (there is no prefix)
            props.setProperty("PROPERTY_DIAL_TYPE", "T");
        }

        return props;
    }

    /**
     * Returns the status and message of the current state of remote support connectivity.
     * 
     * @return a ConnectionStatusResult object which contains a status and message, with insets, of the current remote connectivity status
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public ConnectionStatusResult getRemoteSupportConnectionStatus() throws IBMRemoteException{
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);

        ConnectionStatusResult result = parseStatus(_getVPNStatus());
        result.setModemAvailable(_isModemAvailable());
        result.setVpnAvailable(_isVPNAvailable());
        return result;
    }

    /**
     * Returns the status of the most recent test of the given phone number.
     * 
     * @param dialDescriptor The dial prefix
     * @param phoneNumber The phonenumber to test
     * @return the test connection status
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public ConnectionStatusResult getTestConnectionStatus(String dialDescriptor, String phoneNumber) throws IBMRemoteException{
        Properties props = new Properties();
        props.setProperty("PROPERTY_DIAL_PREFIX", dialDescriptor == null ? "" : dialDescriptor);
        props.setProperty("PROPERTY_PHONE_NUMBER_TEST", phoneNumber == null ? "" : phoneNumber);
        return getTestConnectionStatus(props);
    }

    /**
     * Sets the modem properties from the contents of dialingOptions
     * 
     * @param dialingOptions The Properties object
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public void setModemProperties(Properties dialingOptions) throws IBMRemoteException {
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);

        // Get the current dialer info
        String dialDescriptor = dialingOptions.getProperty("PROPERTY_DIAL_PREFIX");
        String dialType = dialingOptions.getProperty("PROPERTY_DIAL_TYPE");

        String[] numbers = new String[NUM_DIALERS];
        for (int i = 0; i < NUM_DIALERS; i++) {
            numbers[i] = dialingOptions.getProperty(PROPERTY_PHONE_NUMBER_ + (i + 1));
        }

        // Write the phone numbers to the dialers
        int index = 0;
        // Non-empty numbers are packed into the lowest dialer slots, so a gap in the properties
        // does not leave an empty dialer between configured ones.
        for (int i = 0; i < NUM_DIALERS; i++) {
            // If it is not null or empty, then write it out
            if ((numbers[i] != null) && !numbers[i].equals(EMPTY_NUMBER)) {
                _setPhoneNumber(index, formatNumber(dialType, dialDescriptor, numbers[i]));
                index++;
            }
        }

        // If the user deleted phone numbers on this configuration, then the setPhoneNumber
        // would not have removed those.
        for (int i = index; i < NUM_DIALERS; i++) {
            _removeDialer(i);
        }

        // Set (or reset) the modem credentials
        IBMRemoteClientDialingCredentials.updateSystemDialingCredentials();
        IBMRemoteClientDialingCredentials creds = IBMRemoteClientDialingCredentials.getSystemDialingCredentials();
        _setModemCredentials(creds.getAccountName(), creds.getUserID(), creds.getPassword());
    }

    /**
     * Initiates a test of the given phone number.
     * 
     * @param dialDescriptor the dial prefix
     * @param phoneNumber the phone number to dial
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public void testPhoneNumber(String dialDescriptor, String phoneNumber) throws IBMRemoteException {
        Properties props = new Properties();
        props.setProperty("PROPERTY_DIAL_PREFIX", dialDescriptor == null ? "" : dialDescriptor);
        props.setProperty("PROPERTY_PHONE_NUMBER_TEST", phoneNumber == null ? "" : phoneNumber);
        testPhoneNumber(props);
    }

    /**
     * Gets some settings from these properties and performs the phone number test.
     * 
     * @param props the options that specify what and how to dial
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public void testPhoneNumber(Properties props) throws IBMRemoteException {
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);
        String dialType = props.getProperty("PROPERTY_DIAL_TYPE", "T");
        String dialDesc = props.getProperty("PROPERTY_DIAL_PREFIX", "");
        String phone = props.getProperty("PROPERTY_PHONE_NUMBER_TEST", "9");

        _testPhoneNumber(formatNumber(dialType, dialDesc, phone));
    }

    /**
     * Returns the status of the most recent test of the phone number described by the given properties, together with the current modem and VPN
     * availability.
     * 
     * @param props A Properties object containing the telephone information the test dial uses
     * @return the test connection status
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public ConnectionStatusResult getTestConnectionStatus(Properties props) throws IBMRemoteException{
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);

        String dialType;
        String dialDesc;
        String phone;
        if (props == null) {
            dialType = "T";
            dialDesc = "";
            phone = "";
        }
        else {
            dialType = props.getProperty("PROPERTY_DIAL_TYPE", "T");
            dialDesc = props.getProperty("PROPERTY_DIAL_PREFIX", "");
            phone = props.getProperty("PROPERTY_PHONE_NUMBER_TEST", "");
        }

        ConnectionStatusResult result = parseStatus(_getTestStatus(formatNumber(dialType, dialDesc, phone)));

        // Now add the current modem and VPN availability
        result.setModemAvailable(_isModemAvailable());
        result.setVpnAvailable(_isVPNAvailable());

        return result;
    }

    /**
     * Returns true if modems are configured, and false if they are not.
     * 
     * @return true if modems are configured, and false if they are not.
     * @throws IBMRemoteException if the native library could not be loaded
     */
    public boolean isModemConfigured() throws IBMRemoteException{

        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);
        for (int i = 0; i < NUM_DIALERS; i++) {
            String phone = _getPhoneNumber(i);
            if (phone != null && !phone.equals("")) {
                // Even just one dialler gives a true
                return true;
            }
        }
        return false;
    }

    /**
     * Initiates a modem connection
     * 
     * @return the connectionID of the new connection; a value of 0 or less indicates failure
     */
    public long modemCreateConnection() throws IBMRemoteException{
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);
        // Call the JNI function
        int ret = _createModemConnection();
        IBMRemoteUtilities.getLog().info("modemCreateConnection returned with ret " + ret);
        return ret;
    }

    /**
     * Updates a modem connection so that it is marked as active
     * 
     * @param connectionID The connectionID returned from modemCreateConnection
     * @return the return code of the native call
     */
    public int modemUpdateConnection(long connectionID) throws IBMRemoteException{
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);

        // Call the JNI function
        int ret = _updateModemConnection((int) connectionID);
        IBMRemoteUtilities.getLog().info("modemUpdateConnection returned with ret " + ret);
        return ret;
    }

    /**
     * Terminates an active modem connection
     * 
     * @param connectionID The connectionID returned from modemCreateConnection
     * @return the return code of the native call
     */
    public int modemExpireConnection(long connectionID) throws IBMRemoteException{
        if (LINK_ERROR)
            throw new IBMRemoteException(MSG_UNSATISFIED_LINK);

        // Call the JNI function
        int ret = _expireModemConnection((int) connectionID);
        IBMRemoteUtilities.getLog().info("modemExpireConnection returned with ret " + ret);
        return ret;
    }

    /**
     * Sends call home data using the configured modem
     * 
     * @param callHomeContents the call home data or PMH
     * @return 0 indicates that the data was delivered to IBM; otherwise, some error code is returned
     */
    public int sendCallHomeModem(String callHomeContents) {
        if (LINK_ERROR) {
            IBMRemoteUtilities.getLog().warning("sendCallHome exit - Link error");
            return SEND_CALL_HOME_FAILED_ERROR;
        }
        IBMRemoteClientDialingCredentials credentials = 
            IBMRemoteClientDialingCredentials.getSystemDialingCredentials();

        CallHomeModemThread th = null;

        IBMRemoteUtilities.getLog().warning("sendCallHomeModem() enter");

        // Make sure that the modem is already configured
        try {
            // Checked before dialing, since without any stored number no connection or route can
            // be made.
            if (!isModemConfigured()) {
                IBMRemoteUtilities.getLog().warning("sendCallHome exit - modems not configured");
                return SEND_CALL_HOME_FAILED_NO_CFG;
            }
        }
        catch (Exception e1) {
            IBMRemoteUtilities.getLog().warning(
                    "sendCallHome exit - modems config threw exception\n" +
                    IBMRemoteUtilities.getExceptionStackTrace(e1));
            return SEND_CALL_HOME_FAILED_NO_CFG;
        }

        // Initiate a persistent modem connection
        try {
            long connectionID = modemCreateConnection();
            // Zero or negative means the native create failed; nothing is started and no
            // keep-alive thread runs.
            if (connectionID > 0) {
                th = new CallHomeModemThread(this, connectionID);
                th.start();
            }
            else {
                IBMRemoteUtilities.getLog().warning(
                        "sendCallHome exit - modemCreateConnection() did not connect successfully");
                return SEND_CALL_HOME_FAILED_ERROR;
            }
        }
        catch (Exception e) {
            // An exception here is only logged and sending goes on without a keep-alive thread, so
            // th stays null below.
            IBMRemoteUtilities.getLog().warning(
                    "sendCallHome exit - modemCreateConnection() threw an exception\n" +
                    IBMRemoteUtilities.getExceptionStackTrace(e));
        }

        // Create the contents in a file to pass to rsTCPSendPMH
        String fName = IBMRemoteUtilities.getBinDirectoryName() + File.separator +
        		parseValueWithAttribute(callHomeContents, RS_CALL_HOME_KEY_TYPEMODEL) +
        		parseValueWithAttribute(callHomeContents, RS_CALL_HOME_KEY_SERIAL) +
                        RS_CALL_HOME_SUFFIX + randomString();
        File record = new File(fName);

        // Write contents to the file
        try {
            IBMRemoteUtilities.getLog().finest(
                    "About to Write Record contents to file " + fName + ":\n " + callHomeContents);

            FileWriter writer = new FileWriter(record);
            writer.write(callHomeContents);
            writer.flush();
            writer.close();
        }
        catch (IOException e) {
            IBMRemoteUtilities.getLog().warning(
                    "sendCallHome exit - Writing call home contents threw an exception\n" +
                    IBMRemoteUtilities.getExceptionStackTrace(e));
            record.delete();

            if (th != null) {
                th.shutdownModem();
            }
            return SEND_CALL_HOME_FAILED_ERROR;
        }

        // Now call retain
        IBMRemoteUtilities.getLog().finest("Invoking RETAIN command");
        File retainBinDir = new File(IBMRemoteUtilities.getBinDirectoryName());

        // Get the phone number, if not in the properties, then just use 1
        String phoneNum1 = "";
        try {
            // Any failure leaves phoneNum1 as ""; a null property value from an empty Properties
            // would make trim throw.
            Properties props = getModemProperties();
            phoneNum1 = props.getProperty("PROPERTY_PHONE_NUMBER_1");
        }
        catch (IBMRemoteException ice) {
            // Throw this away
        }
        if (phoneNum1.trim().length() == 0) {
            phoneNum1 = "1";
        }

        // Need to explicitly add routs to the IP addresses before using retain
        boolean route1 = (_modemAddRoute(credentials.getIpAddress1()) == 0);
        boolean route2 = (_modemAddRoute(credentials.getIpAddress2()) == 0);

        // At least one of the two routes must succeed; the command is still given both addresses.
        if (!(route1 | route2)) {
            // Could not add any route
            IBMRemoteUtilities.getLog().warning(
                    "sendCallHome exit - Failed to add route to " + credentials.getIpAddress1() +
                    " or " + credentials.getIpAddress2());
            record.delete();
            if (th != null) {
                th.shutdownModem();
            }
            return SEND_CALL_HOME_FAILED_ERROR;
        }

        // Call retain
        int retainResult = IBMRemoteUtilities.windowsExec(new String[] { RS_CALL_HOME_COMMAND,
                "-v", "-c", record.getName(), credentials.getIpAddress1(),
                credentials.getPort1(), credentials.getIpAddress2(), credentials.getPort2(),
                phoneNum1, credentials.getAccountName(), credentials.getUserID() },
                retainBinDir);
        // The record is deleted whatever the command returns.
        record.delete();

        // Terminate the persistent modem connection
        if (th != null) {
            // Shutdown only shortens the keep-alive to four more cycles; the connection is expired
            // later by the thread, not here.
            th.shutdownModem();
        }

        // See what happened
        if (retainResult != 0) {
            IBMRemoteUtilities.getLog().warning(
                    "sendCallHome exit - Calling retain failed with return code " + retainResult);
            return SEND_CALL_HOME_FAILED_ERROR;
        }

        IBMRemoteUtilities.getLog().info("sendCallHome exit successful");
        return SEND_CALL_HOME_SUCCESS;
    }

    /*
     * Parses the statusString's '::' into an inserts array
     */
    private ConnectionStatusResult parseStatus(String statusString) {
        ConnectionStatusResult result = new ConnectionStatusResult();

        if (statusString != null) {
            // split takes a regex, but "::" has no special characters; trailing empty pieces are
            // already dropped by split, and the loops below drop inner empty ones.
            String[] strings = statusString.split(INSERT_SEPERATOR);
            // An empty status string yields one empty piece, so the message key becomes "".
            result.setMsgKey(strings[0]);

            // Any substrings after the message key are inserts
            if (strings.length > 1) {

                // Go through all the strings and remove the trivial ones (null and empty)
                int vlength = 0;
                for (int i = 1; i < strings.length; i++) {
                    if ((strings[i] != null) && (strings[i].length() > 0)) {
                        vlength++;
                    }
                }
                String[] inserts = new String[vlength];

                int findex = 0;
                for (int i = 1; i < strings.length; i++) {
                    if ((strings[i] != null) && (strings[i].length() > 0)) {
                        inserts[findex++] = strings[i];
                    }
                }
                result.setInserts(inserts);
            }
        }
        else {
            // Null result - assume no message so return MSG_NO_MESSAGE
            result.setMsgKey(MSG_NO_MESSAGE);
        }
        return result;
    }

    /*
     * Builds the dial string from the dial type, prefix and number
     */
    private String formatNumber(String dialType, String dialDesciptor, String number) {
        // Default dialType is tone
        if (dialType == null) {
            dialType = "T";
        }

        // Null prefix - set to empty
        if (dialDesciptor == null) {
            dialDesciptor = "";
        }
        // Result is type, prefix, comma, number; e.g. ("T", "9", "5551234") gives "T9,5551234",
        // the form getModemProperties splits on the first comma.
        return dialType + dialDesciptor + PREFIX_SEPERATOR + number;
    }

    /*
     * Generates a random string used to give a unique name to each call home record
     */
    private String randomString() {
        // Each digit is 0 to 8 because nextInt(9) excludes 9, giving 9^6 = 531441 names;
        // collisions are possible.
        return new String(""+ random.nextInt(9) + "" + random.nextInt(9) +
                "" + random.nextInt(9) + "" + random.nextInt(9) + "" +
                random.nextInt(9) + "" + random.nextInt(9));
    }

    /*
     * Parses the provided string and looks for a specific value matching the argument
     */
    public static String parseValueWithAttribute(String inSourceString, String inAttributeName) {
        String input = inSourceString;
        // Throws NullPointerException when the source string is null.
        String[] componentList = input.split("\n");
        String found = null;
        for (int i = 0; i < componentList.length; i++) {
            // Greater than zero, not -1: a line that starts with the attribute name is not
            // matched, only one with text before it.
            if (componentList[i].indexOf(inAttributeName) > 0) {
                found = componentList[i];
                break;
            }
        }
        if (found == null) {
            return null;
        }
        else {
            // Takes everything after the first '='; with no '=' the whole line is returned,
            // trimmed.
            found = found.substring(found.indexOf('=') + 1).trim();
            return found;
        }
    }

    /**
     * Keeps a persistent modem connection alive and expires it afterwards
     */
    private static class CallHomeModemThread extends Thread {

        // Timer interval (milliseconds) for updates the modem
        static final int TIMER_INTERVAL = 30000; // 30 Seconds

        // Number of updates to the connection during a "connection"
        private int numCycles = 20;

        // The connectionID of the persistent connection
        private long connectionID;

        // The remoteClient object
        private IBMRemoteClient remoteClient;

        /**
         * Creates a CallHomeModemThread for the given client and connection
         * 
         * @param remoteClient
         * @param connectionID
         */
        public CallHomeModemThread(IBMRemoteClient remoteClient, long connectionID) {
            this.remoteClient = remoteClient;
            this.connectionID = connectionID;
        }

        /**
         * Tells this thread to shut down the modem
         */
        private void shutdownModem() {
            // Set the number of remaining cycles to four - after those updates
            // the connection is expired
            numCycles = 4;
        }

        /**
         * Updates the connection periodically, then expires it
         */
        public void run() {
            // Update the connection for a predetermined time
            while (numCycles > 0) {
                try {
                    // Sleeps before each update, so the first keep-alive comes 30 s after the
                    // connection was created.
                    Thread.sleep(TIMER_INTERVAL);
                    remoteClient.modemUpdateConnection(connectionID);
                }
                catch (Exception e) {
                    IBMRemoteUtilities.getLog().warning(
                            "CallHomeModemThread caught Exception in loop:\n" + e);
                }
                // Cycles are counted even when the update throws, so the loop always ends and the
                // connection is always expired.
                numCycles--;
            }
            try {
                // Expiry runs once after the loop, including when updates failed.
                remoteClient.modemExpireConnection(connectionID);
            }
            catch (Exception e) {
                IBMRemoteUtilities.getLog().warning(
                        "CallHomeModemThread caught expire exception:\n" + e);
            }
        }
    }
}
