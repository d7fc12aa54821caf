package com.ibm.storage.ess.ni.agent;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the agent type read once from a properties file and derives the is1750/is2107/HMC/CEC
 * flags from it; every accessor is static.
 */
public class NIAgentProperties {

    ////
    //// Constants
    ////

    // constants for internal agent types
    public interface AGENT_TYPE {
        public static final int UNKNOWN = 0;
        /**
         * The values are not in declaration order, so code must compare by constant, never by
         * position or range.
         */
        public static final int ONLINE_1750_CEC = 4;    
        public static final int ONLINE_1750_SSMC = 1;    
        public static final int ONLINE_2107_CEC = 2;
        public static final int ONLINE_2107_MC = 3;
        public static final int OFFLINE_WORKSTATION = 10;
        public static final int SIMULATED_WORKSTATION = 11;
        public static final int NI_CLIENT = 12;
    }

    ////
    //// Variables
    ////

    // Logger for this class
    private static final Logger logger = NILoggerFactory.getLogger(NIAgentProperties.class);

    // facts about agent type
    private static boolean is1750 = false;
    private static boolean is2107 = false;
    private static boolean isHMC = false;
    private static boolean is1750HMC = false;
    private static boolean is1750CEC = false;
    private static boolean is2107HMC = false;
    private static boolean is2107CEC = false;

    // Encapsulate all agent properties 
    public static final String FILE_NAME = "com.ibm.storage.ess.ni.agent.properties";
    /**
     * Shared by the static initializer and getAgentType; loads after the first one add to it
     * rather than replace it.
     */
    private static Properties properties = new java.util.Properties();
    private static boolean propertiesLoaded = false;
    private static final String TYPE = "agentType";

    //
    // Load the properties
    //
    static {
        try {
            // Runs at class load, so the flags below are set before any accessor is read, unless
            // loading failed.
            loadProperties();
        } catch (Exception e) {
            // A failure is only logged; getAgentType then retries the load on each call until it
            // succeeds.
            logger.throwable(e);
        }
    }

    ////
    //// Public Methods
    ////

    //
    // Get the property indicating which agent to launch.
    //
    public static final int getAgentType() {
        // Lazy retry for the case where the static load hit an IOException and left
        // propertiesLoaded false.
        if (! propertiesLoaded) loadProperties();

        try {
            // A missing agentType key yields UNKNOWN (0); a value such as "abc" falls through to
            // the catch, which also returns UNKNOWN.
            return Integer.parseInt(properties.getProperty(TYPE, Integer.toString(AGENT_TYPE.UNKNOWN)));
        } catch (NumberFormatException e) {
            return AGENT_TYPE.UNKNOWN;
        }
    }

    ////
    //// Private Helper Methods
    ////

    //
    // Loads the properties from the file named by the NIAgentProperties.FILE_NAME system property
    //
    private static synchronized void loadProperties() {

        try {
            InputStream in = null;
            File fin = null;

            // Get the path to the properties file
            String fileName = System.getProperty(FILE_NAME);

            // With no system property, the agent acts as NI_CLIENT (12) and no file is read.
            if (fileName == null) {
                // Not defined, default to NI_CLIENT type agent
                properties.setProperty(TYPE, Integer.toString(AGENT_TYPE.NI_CLIENT));
            } else {
                // Attempt to read the file as a file first
                fin = new File(fileName);

                // A path that exists on disk wins; otherwise the name is looked up relative to
                // this class on the classpath.
                if (fin.exists()) {
                    // We found the file
                    in = new FileInputStream(fin); 
                } else {
                    // Try loading the property file as a resource
                    in = NIAgentProperties.class.getResourceAsStream(fileName); 
                }

                // Load the properties into memory
                if (in == null) throw new IOException("Properties file not found: " + fileName);
                properties.load(in); 
            }
            // Must be set before setupFacts, since setupFacts calls getAgentType, which would
            // otherwise call loadProperties again and reload the file.
            propertiesLoaded = true;

            // Initialize the constants
            setupFacts();

        } catch (IOException e) {
            // On IOException propertiesLoaded stays false and the flags keep their false defaults.
            logger.throwable(e);
        }
    } // End of loadProperties

    /**
     * Set up the facts used by the rest of the object
     */
    private static void setupFacts() {
        // 1750 covers both CEC (4) and SSMC (1); for example, agentType=1 sets is1750, isHMC and
        // is1750HMC.
        is1750 = (getAgentType() == AGENT_TYPE.ONLINE_1750_CEC ||
                  getAgentType() == AGENT_TYPE.ONLINE_1750_SSMC);
        is2107 = (getAgentType() == AGENT_TYPE.ONLINE_2107_CEC ||
                  getAgentType() == AGENT_TYPE.ONLINE_2107_MC);
        // "HMC" here means either management console type: 1750 SSMC or 2107 MC.
        isHMC = (getAgentType() == AGENT_TYPE.ONLINE_1750_SSMC ||
                 getAgentType() == AGENT_TYPE.ONLINE_2107_MC);
        is1750HMC = (getAgentType() == AGENT_TYPE.ONLINE_1750_SSMC);
        is1750CEC = (getAgentType() == AGENT_TYPE.ONLINE_1750_CEC);
        is2107HMC = (getAgentType() == AGENT_TYPE.ONLINE_2107_MC);
        is2107CEC = (getAgentType() == AGENT_TYPE.ONLINE_2107_CEC);
    } // End of setupFacts

    /**
     * Return true if we're running on a 1750 devices
     */
    public static boolean is1750() {
        return is1750;
    }

    /**
     * Return true if we're running on a 2107 device
     */
    public static boolean is2107() {
        return is2107;
    }

    /**
     * Return true if we're running on either of the HMC management consoles
     */
    public static boolean isMC() {
        return isHMC;
    }

    /**
     * Return true if we're running on a 1750 HMC
     */
    public static boolean is1750MC() {
        return is1750HMC;
    }

    /**
     * Return true if we're running on a 1750 CEC
     */
    public static boolean is1750CEC() {
        return is1750CEC;
    }

    /**
     * Return true if we're running on a 2107 HMC
     */
    public static boolean is2107MC() {
        return is2107HMC;
    }

    /**
     * Return true if we're running on a 2107 CEC
     */
    public static boolean is2107CEC() {
        return is2107CEC;
    }
    
    ///
    /// Test driver
    ///
    public static void main(String[] args) {
        System.out.println(getAgentType());
    }
}
