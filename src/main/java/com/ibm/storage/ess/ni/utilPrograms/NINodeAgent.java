/*
 * Collects this node's identity (server name, domain group, raw and effective storage plex, two IP
 * addresses) from RMC resource queries and writes it to the message router metadata file named by
 * a system property. createMessageRouterMetaDataFile picks a path by agent type: the CEC path
 * reads server, management-server and network-interface resources and then decides field or lab
 * mode from en0's address, while the MC path reads console and network-interface resources and
 * maintains a dual-console touch file. Both paths then turn the storage plex into "*" in field
 * mode, fill any missing address with loopback and write the file. The process methods pass
 * results through instance fields that the write step reads back through the private getters.
 * startIPCheckThread turns most debug logging off and starts a thread that re-reads network
 * interfaces about every 33 seconds, replacing the addresses that getLocalIPs returns.
 */
package com.ibm.storage.ess.ni.utilPrograms;

import com.ibm.rsct.rmc.McSession;
import com.ibm.rsct.rmcjni.McApi;
import com.ibm.rsct.rmcjni.McQueryRsp;
import com.ibm.rsct.util.CtDataType;
import com.ibm.rsct.util.CtString;
import com.ibm.rsct.util.CuException;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaDataFile;
import com.ibm.storage.ess.ni.util.NIMtmsParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NINodeAgent {

    private static final Logger logger = NILoggerFactory.getLogger(NINodeAgent.class);

    // Touch file on the HMC indicating that we are in lab mode
    private static final String LAB_MODE_TOUCH_FILE = "/opt/esshmc/data/mmhmcreallabmode";

    /**
     * Marks an octet that was never parsed; setFieldModeBasedOnBlackRange starts both numeric
     * octets at this value, so an address with fewer than four numeric parts still equals it
     * afterwards.
     */
    private static final int INVALID_OCTET = -1;
    /**
     * Exit and return code used both when the metadata write throws and, in main, for every
     * nonzero result of the write.
     */
    private static final int INVALID_ARGUE_VALUE_FROM_RAS = 10;

    /**
     * Cleared by startIPCheckThread so the repeating background refresh skips most debug and
     * warning output; error and throwable logging is never gated by it.
     */
    private boolean needLogging = true;

    private String fileNamePath = null;
    private String serverName = null;
    private InetAddress ip1 = null;
    private InetAddress ip2 = null;
    private String domainGroup = null;
    private String rawStoragePlex = null;
    private String storagePlex = null;
    /**
     * Starts true, so an agent type that is neither CEC nor MC never changes it and always ends
     * with a storage plex of "*".
     */
    private boolean fieldMode = true;
    /**
     * Set by processHmcQuery to the count of console response entries and read by saveNumOfHMCs;
     * it stays 0 if that method returns before counting.
     */
    private int numOfHMCs = 0;
    
    // Whether the connected HMC1 address indicates E-clips mode
    private boolean isEClipsMode;

    public NINodeAgent() {

        // A missing property is only logged here; the constructor still completes and the null
        // path is later handed to the metadata file.
        fileNamePath = System.getProperty("NodeDataFileProperty");

        if (fileNamePath == null) {
            logger.error("Node data file not specified.");
        } else {
            logger.debug_general("Metadata file = " + fileNamePath);
        }
    }

    public static void main(String[] args) {

        // Create a node agent and write the metadata file
        NINodeAgent nodeAgent = new NINodeAgent();
        // Any nonzero result, negative write code or 10, leaves the process with exit code 10;
        // only 0 exits with 0. For example, a write code of -4 outside field mode exits with 10.
        int errorConditon = nodeAgent.createMessageRouterMetaDataFile();

        if (errorConditon != 0) {
            logger.error(" System exit and the exit code is "
                    + INVALID_ARGUE_VALUE_FROM_RAS);
            System.exit(INVALID_ARGUE_VALUE_FROM_RAS);
        } else {
            logger.error(" System exit and the exit code is "
                    + errorConditon);
            System.exit(errorConditon);
        }
    }

    /**
     * Returns 0 on success, the negative code from writeData on a rejected value, or 10 if
     * opening, writing or closing throws. The query step for the agent type must finish before the
     * storage plex and address fallbacks run, because both read the fields it fills.
     */
    public int createMessageRouterMetaDataFile() {

        int errorCode = 0;

        if ( NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_CEC ) {

            getLparNodeData();

            // Runs after getLparNodeData because the black-range check reads isEClipsMode, which
            // processMsQuery sets.
            determineCECLabOrFieldMode();

        }
        else if ( NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC ) {
            getHmcNodeData();

            saveNumOfHMCs();
        }

        // Must follow the mode decision above since it reads fieldMode; it replaces only the
        // effective storage plex, so the raw value keeps the name parsed from the query.
        setStoragePlexBasedOnFieldMode();

        // With no interface response from RMC no address was set: both fall back to loopback, as
        // an interface missing from a response does.
        if ( getIPAddress1() == null ) {
            setIPAddress1(string2InetAddress(null));
        }
        if ( getIPAddress2() == null ) {
            setIPAddress2(string2InetAddress(null));
        }

        try {

            NIMessageRouterMetaDataFile metaDataFile =
                    new NIMessageRouterMetaDataFile(true, fileNamePath);

            errorCode = metaDataFile.writeData(getServerName(), getIPAddress1(), getIPAddress2(),
                    getDomainGroup(), getRawStoragePlex(),getStoragePlex());

            metaDataFile.close();

            // Negative codes come from writeData; the file has already been closed at this point
            // whatever the code.
            if ( errorCode < 0 ) {
                logger.error("Fail to get correct values from RAS, "
                    + " Error Code = [" + errorCode + "]"
                    + ", system will exit");
                
                // -4 (FAIL_STORAGE_NAME) is not treated as an error in field mode,
                // where the storage plex is set to '*'.
                if ( (errorCode == -4) && (this.isFieldMode() ) ) {
                    logger.debug_general("Ignoring error FAIL_STORAGE_NAME while in Field Mode.");
                    errorCode = 0;
                }

            }
            
        } catch ( Exception e ) {
            logger.error("Unable to create message router meta data file.");
            logger.throwable(e);
            errorCode = INVALID_ARGUE_VALUE_FROM_RAS;
        }

        return errorCode;
    }

    public void startIPCheckThread() {

        // Cleared before the thread starts so even its first cycle runs quietly.
        needLogging = false;

        logger.debug_general("Starting IP monitor thread");

        // The thread queries only network interfaces, so server name, domain group and storage
        // plex keep the values from the initial pass.
        TimedQuery query = new TimedQuery("IBM.NetworkInterface");
        query.start();
    }

    /**
     * Returns a new two-element array holding the current address fields; the background thread
     * may replace them between calls, so each call gives a fresh snapshot.
     */
    public InetAddress[] getLocalIPs(int delayTime) {

        InetAddress[] localIPs = new InetAddress[2];

        localIPs[0] = getIPAddress1();
        localIPs[1] = getIPAddress2();

        return localIPs;
    }

    private void getLparNodeData() {

        // A failed connection yields a handle of 0, and the queries below still run with it.
        long session = startSession();

        try {

            McQueryRsp[] serverSelectRes = executeQuery(session, "IBM.EssServer");

            McQueryRsp[] msSelectRes = executeQuery(session, "IBM.ManagementServer");

            McQueryRsp[] niSelectRes = executeQuery(session, "IBM.NetworkInterface");

            // If any of the three queries returns null, none are processed and the fields stay
            // null, so the loopback fallbacks in createMessageRouterMetaDataFile supply the
            // addresses.
            if ( serverSelectRes != null && msSelectRes != null && niSelectRes != null ) {

                processServerQuery(serverSelectRes);
                processMsQuery(msSelectRes);
                processNiQuery(niSelectRes);

            }

        } catch ( Exception e ) {

            logger.error("General Exception in creation of meta data file attributes.");
            logger.throwable(e);
        } finally {
            endSession(session);
        }

    }

    private void getHmcNodeData() {

        long session = startSession();

        try {

            McQueryRsp[] hmcSelectRes = executeQuery(session, "IBM.EssHMC");

            McQueryRsp[] niSelectRes = executeQuery(session, "IBM.NetworkInterface");

            if ( (hmcSelectRes != null) && (niSelectRes != null) ) {

                // Console data is processed before interfaces; processHmcNiQuery decides field or
                // lab mode itself before choosing which interface feeds address 1.
                processHmcQuery(hmcSelectRes);

                processHmcNiQuery(niSelectRes);
            }

        } catch ( Exception e ) {
            logger.error("Error processing queries for HMC.");
            logger.throwable(e);
        } finally {
            endSession(session);
        }
    }

    /**
     * Returns the full response only when no entry reports an error; any entry with an error makes
     * it return null. A not-available error makes it retry every 10 seconds with no limit, so a
     * call can block indefinitely. A CuException also ends the call with null.
     */
    private McQueryRsp[] executeQuery(long session, String resourceName) {
        if ( needLogging ) {
            logger.debug_general("Executing query for ." + resourceName );
        }

        McQueryRsp[] queryResponse = null;
        int    failCount = 0;
        boolean done = true;

        try {

            do {

                // Reset on every attempt so that only a fresh not-available error causes another
                // pass.
                done = true;

                queryResponse = McApi.queryPSelect_BP(session, resourceName, null, null);

                if ( queryResponse == null ) {

                    logger.error("Error reading from RMC.  pSelectResponse = null "
                        + resourceName);

                } else {

                    //process errors
                    for ( int k = 0; queryResponse != null && k < queryResponse.length; k++) {

                        if ( queryResponse[k].hasError() ) {

                            logger.error("Error reading from RMC.  RMC Error Msg = "
                                         + queryResponse[k].getErrorMessage()
                                         + " for RM  "
                                         + resourceName
                                         + " response number "
                                         + k );

                            //resource manager not available yet, keep retrying
                            if (queryResponse[k].getError().getErrorId() == 0x0004000A) {

                                // failCount never goes past 1, so the not-available message is
                                // logged once per call, not on every retry.
                                if ( failCount == 0)
                                {
                                    logger.debug_general(resourceName
                                            + "  not available."
                                            + "  Looping until "
                                            + resourceName
                                            + "  is available.");
                                    failCount++;
                                }

                                done = false;

                                //wait 10 seconds before trying again
                                Thread.sleep(10000);

                            }

                            queryResponse = null;
                        }
                    }
                }

            } while ( done == false );

        } catch (CuException ce) {

            logger.error("Exception reading from RMC.  RMC Error Msg = "
                + ce.getErrorData().getErrorMessage());

            logger.throwable(ce);

        } catch (InterruptedException ie) {

            logger.throwable(ie);
        }

        if ( needLogging ) {
            logger.debug_general("Query for ."
                                 + resourceName
                                 + "  has completed.");
        }

        return queryResponse;
    }

    /**
     * Scans every response entry and keeps the last storageFacilityImageMTMS and server values
     * seen. The MTMS value is cast to CtString, while the server value is read through toString.
     * Both must be present before either field is set. The server name is the parsed domain group
     * followed by the server value; for example a domain group of "ABC" and a server value of "1"
     * give "ABC1".
     */
    private void processServerQuery(McQueryRsp[] serverSelectRes) {

        logger.debug_general("Extracting info for domain group and server name from IBM.EssServer.");

        String mtms = null;

        String server = null;

        for ( int i = 0; i < serverSelectRes.length; i++ ) {

            for (int j = 0; j < serverSelectRes[i].getAttributes().length; j++) {

                if ( serverSelectRes[i].getAttributes()[j].getName()
                        .equals("storageFacilityImageMTMS") ) {

                    mtms = ( (CtString)serverSelectRes[i].getAttributes()[j]
                             .getValue()).getData();
                }
            }

            for ( int j = 0; j < serverSelectRes[i].getAttributes().length; j++) {

                if ( serverSelectRes[i].getAttributes()[j].getName()
                        .equals("server") ) {

                    server =serverSelectRes[i].getAttributes()[j]
                            .getValue().toString();

                }
            }
        }

        if ( mtms != null && server != null ) {

            NIMtmsParser mtmsParser = new NIMtmsParser(mtms);

            String domainGroupName = mtmsParser.getESSNIString();

            // A parsed name containing "Unknown" clears both fields instead of keeping a partial
            // value.
            if (domainGroupName.indexOf("Unknown") < 0) {

                setServerName(domainGroupName + server);
                setDomainGroup(domainGroupName);
            } else {

                setServerName(null);

                setDomainGroup(null);

                logger.error("Unable to parse correct server name / Domain Group name "
                    + "from RAS MTMS (" + mtms + ")");
            }

        } else {

            logger.error("Unable to find storageFacilityImageMTMS attribute "
                + "in SFI query result.");
        }
    }

    /**
     * Looks for an entry whose HMCAddIPs list holds one of the recognised console addresses and
     * parses the storage plex from that entry's HMCName. hmcName and the found address are not
     * reset between entries, so an entry missing an attribute reuses the value from an earlier
     * entry. isEClipsMode is reset first, so it ends true only if a matching address is one of the
     * e-clips set.
     */
    private void processMsQuery(McQueryRsp[] msSelectRes) {

        logger.debug_general("Extracting info for storage plex from IBM.ManagementServer.");

        String hmcName = null;
        String hmcIpReturned = null;
        // This local shadows the field; the field is set only at the end, and only when hmcName
        // and a storage plex were both found.
        String storagePlex = null;
        
        isEClipsMode = false;

        for ( int i = 0; i < msSelectRes.length; i++) {

            for ( int j = 0; j < msSelectRes[i].getAttributes().length; j++) {

                if ( msSelectRes[i].getAttributes()[j].getName().equals("HMCAddIPs")) {

                    String strHmcInfo = ((CtString)msSelectRes[i].getAttributes()[j]
                                                .getValue()).getData();

                    logger.debug_general("HMCAddIPs value = " + strHmcInfo);

                    hmcIpReturned = parseForHmcIP(strHmcInfo);
                }
            }

            for ( int j = 0; j < msSelectRes[i].getAttributes().length; j++) {

                if ( msSelectRes[i].getAttributes()[j].getName().equals("HMCName")) {

                    hmcName = ((CtString)msSelectRes[i].getAttributes()[j]
                                                .getValue()).getData();
                }
            }

            // With several matching entries, each one overwrites storagePlex and isEClipsMode, so
            // the last match decides both.
            if ( hmcIpReturned != null && isIpHMC1( hmcIpReturned ) ) {

                storagePlex = parseForStoragePlexName(hmcName);

                logger.debug_general("storageplex   " + storagePlex);

                //Determine whether we are in eclips mode based on connection to HMC1
                isEClipsMode = isEClipsMode( hmcIpReturned );
                
                logger.debug_general( "eclipsMode = " + isEClipsMode );

            }

        }

        // A missing name is reported first; an empty string from parseForStoragePlexName is not
        // null, so it passes through here and is stored.
        if ( hmcName == null ) {

            logger.error("Unable to find HMCName attribute "
                + "in Management Server query result.");

        } else if ( storagePlex == null ) {

            logger.error("Unable to find HMC IP Address 172.17.0.2 or 172.16.0.1 in Management Server query result.");

        } else {

            setStoragePlex(storagePlex);

            setRawStoragePlex(storagePlex);

        }

    }

    /**
     *
     * @param ipStringInfo - comma seperated list of ip addresses
     * @return - specific HMC IP - [172.17.0.2]
     */
    private String parseForHmcIP(String ipStringInfo) {

        // Returns the first comma-separated token that exactly equals a recognised address, or
        // null if none does. Tokens are not trimmed, so a value with a space after a comma fails
        // to match.
        String strHmcIP = null;

        StringTokenizer st = new StringTokenizer(ipStringInfo, ",");

        while( st.hasMoreElements() && strHmcIP == null ) {

            String ipAddr = (String)st.nextElement();

            if ( isIpHMC1(ipAddr) == true ) {

                strHmcIP = ipAddr;
            }
        }

        return strHmcIP;
    }

    /**
     * Exact string comparison against sixteen fixed literals. The second group of eight is the
     * same set isEClipsMode accepts, so every e-clips address also passes here.
     */
    private boolean isIpHMC1(String ipAddr) {

        return ( ipAddr.equals("172.17.0.2") || ipAddr.equals("172.16.0.1") || ipAddr.equals("10.235.158.1") || ipAddr.equals("10.236.158.2") || ipAddr.equals("192.168.162.1") || ipAddr.equals("192.168.164.2") || ipAddr.equals("203.0.113.1") || ipAddr.equals("203.0.113.2")  
                || ipAddr.equals("172.17.0.4") || ipAddr.equals("172.16.0.3") || ipAddr.equals("10.235.158.3") || ipAddr.equals("10.236.158.4") || ipAddr.equals("192.168.162.3") || ipAddr.equals("192.168.164.4") || ipAddr.equals("203.0.113.3") || ipAddr.equals("203.0.113.4") );
    }

    /**
     * Determine if we are in eclips mode based on IP
     * @param ipAddr HMC1 ip address
     * @return true if the address belongs to an eclips HMC
     */
    private boolean isEClipsMode(String ipAddr) {
        // Exact string match against eight fixed literals, each of which isIpHMC1 also accepts.
        return ( ipAddr.equals("172.17.0.4") || ipAddr.equals("172.16.0.3") || ipAddr.equals("10.235.158.3") || ipAddr.equals("10.236.158.4") || ipAddr.equals("192.168.162.3") || ipAddr.equals("192.168.164.4") || ipAddr.equals("203.0.113.3") || ipAddr.equals("203.0.113.4") );
    }
    
    /**
     * Extracts a storage plex from the console name with the regular expressions below. It returns
     * the first match with every character other than letters, digits and '*' removed, or "" when
     * nothing matches. For example "[AB12] - *CD34" matches the first pattern and becomes
     * "AB12*CD34", while "x AB * CD" matches the second pattern as "AB * CD" and becomes "AB*CD".
     */
    private String parseForStoragePlexName(String hmcName) {

        String storagePlex = "";

        String patternStr1 = "\\[[a-zA-Z0-9]+\\]\\s*\\-\\s*\\*\\s*[a-zA-Z0-9]+";
        String patternStr2 = "[a-zA-Z0-9]+\\s*\\*\\s*[a-zA-Z0-9]+";
        String patternStr3 = "[^a-zA-Z0-9\\*]";


        String searchPattern = patternStr1 + "|"+ patternStr2;
        Pattern pattern= Pattern.compile(searchPattern);
        Matcher matcher = pattern.matcher(hmcName);

        if ( matcher.find() ) {

            storagePlex = matcher.group();

            // Strips brackets, dashes and spaces but keeps '*', which is part of the stored plex.
            storagePlex = storagePlex.replaceAll(patternStr3,"");
        }

        return storagePlex;
    }

    /**
     * Reads the local console MTMS from the first output line of "getHMCVPD -a", then scans the
     * console entries. The entry numbered "1" supplies the storage plex, and the first entry whose
     * MTMS equals the local value supplies the server name. For example, entries (1, A) and (2, B)
     * with local value B give server name "HMC2" and storage plex "A".
     */
    private void processHmcQuery(McQueryRsp[] hmcSelectRes) {

        logger.debug_general("Extracting info for HMC from IBM.EssHMC.");

        String num = null;
        String hmc = null;
        String pd = null;
        String name = null;
        String local = null;

        // Get local value
        try {
            Process p=Runtime.getRuntime().exec("getHMCVPD -a");
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            local = input.readLine(); // read local hmc value

            // Returning here leaves server name, storage plex, domain group and the console count
            // unset.
            if (local == null) {
                return;
            }
            logger.debug_general("local   " + local);

        } catch (Exception e ) {
            logger.throwable(e);
        }

        boolean hmcFound = false;

        // Counts response entries whatever they contain; saveNumOfHMCs acts only when this is
        // exactly 2.
        numOfHMCs = hmcSelectRes.length;

        for ( int i = 0; i < hmcSelectRes.length; i++ ) {

            // num and hmc are not reset per entry, so an entry missing one attribute keeps the
            // previous entry's value.
            for ( int j = 0; j < hmcSelectRes[i].getAttributes().length; j++) {

                String attrName = hmcSelectRes[i].getAttributes()[j].getName();
                CtDataType attrValue = hmcSelectRes[i].getAttributes()[j].getValue();

                if ( attrName.equals("hardwareManagementConsoleNumber") ) {
                    num = attrValue.toString();
                }else if ( attrName.equals("hardwareManagementConsoleMTMS") ) {
                    hmc = attrValue.toString();
                }
            }

            if ( num.equals("1") ) {
                pd = hmc;
            }

            if ( !hmcFound && hmc.equals(local) ) {
                hmcFound = true;
                name = num;
            }
        }

        if ( hmcFound ) {
            setServerName("HMC" + name);
        } else {
            logger.error("Unable to find HMC name from query result.");
        }

        if ( pd != null ) {
            setStoragePlex(pd);
            setRawStoragePlex(pd);
        } else {
            logger.error("Unable to find peer domain for HMC.");
        }

        // Set for every call that gets past the local read, even when no name or peer domain was
        // found.
        setDomainGroup("HMC");
    }

    private InetAddress string2InetAddress(String ip1String) {

        if (ip1String == null
                || "0.0.0.0".equals(ip1String)) {

            ip1String = "127.0.0.1";

            if ( needLogging ) {
                logger.warning("Fail to get ip1 value from RAS interface, So we set it to default value["
                               + ip1String + "]");
            }
        }

         InetAddress ip1 = null;

         try {

             ip1 = InetAddress.getByName(ip1String);

         } catch (Exception e) {

             logger.warning(" the invalid ip1String is [" + ip1String + "]");
             logger.throwable(e);
        }

         if (ip1 == null) {

             ip1String = "127.0.0.1";

             ip1 = NIMessageRouterMetaData.getDefaultIPAddress();
         }

        return ip1;

    }

    /**
     * Maps interface entries to the two addresses: en0 feeds address 1 and en1 feeds address 2,
     * and the last matching entry wins for each. Other interfaces are ignored. An interface that
     * is absent falls back to loopback, so both fields are always non-null afterwards. Also called
     * every cycle by the background thread on the CEC agent.
     */
    private void processNiQuery(McQueryRsp[] niSelectRes) throws UnknownHostException {

        if ( needLogging ) {
            logger.debug_general("Extracting info for IP addresses from IBM.NetworkInterface.");
        }

        String name = null;
        String ip1String = null;
        String ip2String = null;

        for(int i=0; i < niSelectRes.length; i++) {

            for(int j=0; j < niSelectRes[i].getAttributes().length; j++) {

                if( niSelectRes[i].getAttributes()[j].getName().equals("Name")) {

                    name =((CtString)niSelectRes[i].getAttributes()[j]
                            .getValue()).getData();
                }
            }

            for(int j=0; j < niSelectRes[i].getAttributes().length; j++) {

                if( niSelectRes[i].getAttributes()[j].getName().equals("IPAddress")) {

                    CtDataType iptemp = niSelectRes[i].getAttributes()[j].getValue();

                    // name comes from this entry's Name attribute, or from an earlier entry if
                    // this one has none.
                    if(name.equals("en0")) {

                       ip1String = ((CtString)iptemp).getData();

                    } else if(name.equals("en1")) {

                       ip2String = ((CtString)iptemp).getData();
                    }
                }
            }
        }

        setIPAddress1(string2InetAddress(ip1String));

        setIPAddress2(string2InetAddress(ip2String));

    }

    /**
     * Decides field or lab mode from the touch file first, on every call, so the background thread
     * picks up a file created or removed later. eth3 always feeds address 2; address 1 comes from
     * eth0 in field mode or eth2 in lab mode. As with the CEC variant, the last matching entry
     * wins and a missing interface becomes loopback.
     */
    private void processHmcNiQuery(McQueryRsp[] niSelectRes) throws UnknownHostException {

        determineHMCFieldOrLabMode();

        if ( needLogging ) {
            logger.debug_general("Extracting HMC info for IP addresses from IBM.NetworkInterface.");
        }

        String name = null;
        String ip1String = null;
        String ip2String = null;

        for(int i=0; i < niSelectRes.length; i++) {

            for(int j=0; j < niSelectRes[i].getAttributes().length; j++) {

                if( niSelectRes[i].getAttributes()[j].getName().equals("Name")) {

                    name =((CtString)niSelectRes[i].getAttributes()[j]
                            .getValue()).getData();
                }
            }

            for(int k=0; k < niSelectRes[i].getAttributes().length; k++) {

                if ( niSelectRes[i].getAttributes()[k].getName().equals("IPAddress" )) {

                    CtDataType ipTemp = niSelectRes[i].getAttributes()[k].getValue();

                    if(name.equals("eth3")) {

                        ip2String = ((CtString)ipTemp).getData();

                    } else {

                        if ( isFieldMode() == true ) {
                            if ( name.equals("eth0") ) {
                                if ( needLogging ) { logger.debug_general("Running in Field Mode.");}

                                ip1String = ((CtString)ipTemp).getData();
                            }

                        } else {
                            if ( name.equals("eth2") ) {
                                if ( needLogging ) { logger.debug_general("Running in Lab Mode."); }
                                ip1String = ((CtString)ipTemp).getData();
                            }
                        }
                    }
                }
            }
        }

        setIPAddress1(string2InetAddress(ip1String));

        setIPAddress2(string2InetAddress(ip2String));
    }

    /**
     * Only whether the touch file exists matters; its contents are never read.
     */
    private void determineHMCFieldOrLabMode() {
        //Check for touch file to determine whether we are running in Lab mode
        if(new File(LAB_MODE_TOUCH_FILE).exists()) {
            if ( needLogging ) {
                logger.debug_general("The lab touch file exists, setting lab mode...");
            }

            setFieldModeFalse();
        } else {
            if ( needLogging ) {
                logger.debug_general("The lab touch file does not exist, setting field mode...");
            }

            setFieldModeTrue();
        }
    }

    private void determineCECLabOrFieldMode() {
        //run ifconfig en0 to determine lab or field mode
        Process p=null;
        BufferedReader input= null;
        String iptemp = null;
        String temp = null;
        String ipen0 = null;

        try{
          p=Runtime.getRuntime().exec("ifconfig en0");
          input = new BufferedReader(new InputStreamReader(p.getInputStream()));
          // read the output from the command
          while ((temp = input.readLine()) != null) {
           if(temp.indexOf("inet ")!= -1){
            iptemp=temp.substring(temp.indexOf("inet")+5,temp.indexOf(" ",temp.indexOf("inet") + 5));
            ipen0 = iptemp;
           }
          }
        }catch (IOException ioe) {

            logger.throwable(ioe);
        }catch (Exception ex) {

            logger.throwable(ex);
        }

        if ( needLogging ) { logger.debug_general("ipen0 = " + ipen0); }

        // No address, or an unassigned one, defaults to field mode without the range check.
        if( ipen0 == null || ipen0.equals("0.0.0.0")){

            if ( needLogging ) { logger.debug_general("en0 is down setting field mode to true.."); }

            setFieldModeTrue();

        } else {

            if ( needLogging ) { logger.debug_general("setting mode based on en0 and black range.."); }

            setFieldModeBasedOnBlackRange(ipen0);

            logger.debug_general("Field mode is " + isFieldMode());

        }

    }

    private void setFieldModeBasedOnBlackRange(String ipen0){

        int Thirdnum = -1;
        int Fourthnum = -1;
        // The lower bound depends on isEClipsMode, which only processMsQuery sets, so this must
        // run after the management-server query has been processed.
        int Range = ( isEClipsMode == true )? 5 : 3;
        String Firstnum ="";
        String Secondnum ="";

        if ( ipen0 == null) {

            if ( needLogging ) { logger.debug_general("BlackRange: IP is null, setting to field mode..."); }

            //Default to field mode if we can't find anything
            setFieldModeTrue();

        } else {

            StringTokenizer st = new StringTokenizer(ipen0,".");

            // No first token is possible only for an empty string or one made only of dots.
            if(st.hasMoreTokens()){

                Firstnum = st.nextToken();

            } else {
                logger.debug_general("en0 isnt even in IP format?? setting to field mode");
                setFieldModeTrue();
                return;
            }

            if(st.hasMoreTokens()){

                Secondnum = st.nextToken();
            }

            // A non-numeric third octet throws before the fourth is read, leaving both at -1; a
            // non-numeric fourth leaves only that one at -1.
            try {
                if(st.hasMoreTokens()){

                    Thirdnum = Integer.parseInt(st.nextToken());
                }

                if(st.hasMoreTokens()){

                    Fourthnum = Integer.parseInt(st.nextToken());

                }
            }catch(Exception e){
                logger.throwable(e);
            }

            // Octets from the known prefixes are compared as strings, so "0172" does not match
            // "172".
            if ( Firstnum.equals("172") && Secondnum.equals("16") ) {

                // Range 1
                if ( Thirdnum == 0 && Fourthnum >= Range && Fourthnum <= 255 ) {

                    if ( needLogging ) { logger.debug_general("en0 was in range 1 setting to field mode"); }

                    setFieldModeTrue();

                } else if ( Thirdnum == 1 && Fourthnum >= 0 && Fourthnum <= 254 ) { // Range 2

                    if ( needLogging ) { logger.debug_general("en0 was in range 2 setting to field mode"); }

                    setFieldModeTrue();

                } else {

                    if ( needLogging ) { logger.debug_general("en0 was not in range 2 setting to  lab mode"); }

                    setFieldModeFalse();
                }

            } else if ( Firstnum.equals("10") && Secondnum.equals("235") ) {

                // Range 3
                if ( Thirdnum == 158 && Fourthnum >= Range && Fourthnum <= 255 ) {

                    if ( needLogging ) { logger.debug_general("en0 was in range 3 setting to field mode"); }

                    setFieldModeTrue();

                } else if ( Thirdnum == 159 && Fourthnum >= 0 && Fourthnum <= 254) { // Range 4

                    if ( needLogging ) { logger.debug_general("en0 was in range 4 setting to field mode"); }

                    setFieldModeTrue();

                } else {

                    if ( needLogging ) { logger.debug_general("en0 was not in range 4 setting to  lab mode"); }

                    setFieldModeFalse();
                }

            } else if ( Firstnum.equals("192") && Secondnum.equals("168") ) {

                // Range 5
                if ( Thirdnum == 162 && Fourthnum >= Range && Fourthnum <= 255 ) {

                    if ( needLogging ) { logger.debug_general("en0 was in range 5 setting to field mode"); }

                    setFieldModeTrue();

                } else if ( Thirdnum == 163 && Fourthnum >= 0 && Fourthnum <= 254) { // Range 6

                    if ( needLogging ) { logger.debug_general("en0 was in range 6 setting to field mode"); }

                    setFieldModeTrue();

                } else {

                    if ( needLogging ) { logger.debug_general("en0 was not in range 6 setting to  lab mode"); }

                    setFieldModeFalse();
                }

            } else if ( Firstnum.equals("9") && Secondnum.equals("15") ) {

                // Range 7
                if ( Thirdnum == 132 && Fourthnum >= Range && Fourthnum <= 255) {

                    if ( needLogging ) { logger.debug_general("en0 was in range 7 setting to field mode"); }

                    setFieldModeTrue();

                //Range 8
                } else if ( Thirdnum == 133 && Fourthnum >= 0 && Fourthnum <= 254) {

                    if ( needLogging ) { logger.debug_general("en0 was in range 8 setting to field mode"); }

                    setFieldModeTrue();

                } else {

                    if ( needLogging ) { logger.debug_general("en0 was not in range 8 setting to  lab mode"); }

                    setFieldModeFalse();
                }

            // A complete IP outside all of these ranges means lab mode
            } else if ( ( Thirdnum != INVALID_OCTET ) && ( Fourthnum != INVALID_OCTET ) ) {

                if ( needLogging ) { logger.debug_general("en0 was not in range, setting to lab mode"); }

                setFieldModeFalse();

            // Otherwise the value is not a usable IP, default to field mode
            } else {
                if ( needLogging ) { logger.debug_general("invalid IP, defaulting to field mode.." + Thirdnum + " " + Fourthnum); }
                setFieldModeTrue();
            }
        }

    }

    /**
     * In lab mode the storage plex keeps the queried value; the raw storage plex is never changed
     * here.
     */
    private void setStoragePlexBasedOnFieldMode() {

        if ( isFieldMode() == true ) {

            setStoragePlex("*");
        }

    }

    private void setFieldModeFalse() {
        fieldMode = false;
    }

    private void setFieldModeTrue() {
        fieldMode = true;
    }

    private boolean isFieldMode() {
        return fieldMode;
    }

    private void setServerName(String serverName) {

        this.serverName = serverName;
    }

    private void setStoragePlex(String storagePlex) {

        this.storagePlex = storagePlex;
    }

    private void setRawStoragePlex(String rawStoragePlex) {

        this.rawStoragePlex = rawStoragePlex;
    }

    private void setDomainGroup(String domainGroup) {

        this.domainGroup = domainGroup;
    }

    private void setIPAddress1(InetAddress ip1) {

        this.ip1 = ip1;
    }

    private void setIPAddress2(InetAddress ip2) {

        this.ip2 = ip2;
    }

    private String getStoragePlex() {

        return storagePlex;
    }

    private String getRawStoragePlex() {

        return rawStoragePlex;
    }

    private String getServerName() {

        return serverName;
    }

    private String getDomainGroup() {

        return domainGroup;
    }

    private InetAddress getIPAddress1() {

        return ip1;
    }

    private InetAddress getIPAddress2() {

        return ip2;
    }

    /**
     * Opens an RMC session and returns its handle, or 0 if the connection fails; callers use the
     * returned value as the handle either way.
     */
    private long startSession() {

        long session = 0;

        try {
            logger.debug_general("Connecting to RMC");

            McSession msess = null;

            try {

                msess =  new McSession(null,
                                       1,
                                       null,
                                       null);

                session = msess.getHandle();

            } catch (CuException ce) {

                logger.error("Unable to connect to RMC.");
                logger.throwable(ce);
            }

        } catch (Exception e ) {

            logger.error("General Exception in creation of meta data file attributes.");
            logger.throwable(e);
        }

        return session;
    }

    private void endSession(long session) {

        try {

            McApi.endSession(session);

        } catch (Exception e) {

            logger.error("Error closing RMC session.");
            logger.throwable(e);
        }
    }

    /**
     * Keeps a touch file in step with the console count: it is created when exactly two consoles
     * were counted and deleted otherwise. File.createNewFile leaves an existing file in place, and
     * File.delete on a missing file just returns false, so repeated runs do not fail. A count left
     * at 0 because the console query was not processed also deletes the file.
     */
    private void saveNumOfHMCs() {

        logger.debug_general("Number of HMCs found is " + numOfHMCs);

        //Create a touchfile if two HMCs found
        try {
            File touchFile = new File("/opt/essni/etc/dualHMCsConfigured");
            if ( numOfHMCs == 2 ) {
                //HMCs found: 2, create touch file
                touchFile.createNewFile();
            } else {
                //Not exactly two HMCs, delete touchfile if it exists
                touchFile.delete();
            }
        } catch (Exception e) {
            logger.error("Error handling dualHMCs file");
            logger.throwable(e);
        }
    }

    /**
     * Background refresher that runs forever: it opens a session, then re-queries one resource and
     * re-processes the addresses in a loop. A null response throws out of the inner loop, which
     * closes the session and reconnects after 60 seconds. An UnknownHostException while processing
     * is logged and keeps the same session.
     */
    private class TimedQuery extends Thread {

        /**
         * Used only by this thread; the address fields it updates belong to the outer instance and
         * are read by getLocalIPs.
         */
        private McQueryRsp[]  pSelectResponse = null;
        private String        resourceName = null;
        private long          handle = 0;

        public TimedQuery(String rm) {
            resourceName = rm;
        }

        public void run() {

            while (true) {

                handle = startSession();

                long startTime;

                try {

                    while ( true ) {

                        startTime = System.currentTimeMillis();

                        pSelectResponse = executeQuery(handle, resourceName);

                        try {

                            if ( pSelectResponse == null ) {

                                logger.error("Unable to retrieve local information");

                                throw new Exception("Refresh handle");

                            } else if (  NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_CEC ) {

                                processNiQuery(pSelectResponse);
                            }
                            else if (  NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC ) {

                                processHmcNiQuery(pSelectResponse);
                            }
                        } catch (UnknownHostException e) {

                            logger.error("Error while processing response");
                            logger.throwable(e);
                        }

                        // Despite the name, this is the time the query and processing took, not
                        // the sleep.
                        long sleepTime = System.currentTimeMillis()-startTime;

                        // Pads each cycle to about 33 seconds: if the work took 2000 ms, the
                        // thread sleeps 1000 + 30000 = 31000 ms. Work that takes 32000 ms or more
                        // starts the next cycle at once.
                        if(sleepTime < 32000l){

                            try{

                                long timeout = 1000l+(32000l - sleepTime);

                                Thread.sleep(timeout);

                            } catch(InterruptedException ignore){}
                        }

                    }

                } catch (Exception e) {

                    logger.error("Error processing queries for HMC.");
                    logger.throwable(e);

                } finally {

                    logger.debug_general("Closing RMC handle : " + handle);

                    // A handle of 0 means the session never opened, so ending it is skipped.
                    if (handle != 0) {

                        endSession(handle);
                    }
                }

                try {

                    // Waits 60 seconds before opening a new session, so a lasting RMC failure
                    // retries once a minute.
                    Thread.sleep(60000);

                } catch (InterruptedException e ) {

                    logger.throwable(e);
                }
            }
        }

    }
}
