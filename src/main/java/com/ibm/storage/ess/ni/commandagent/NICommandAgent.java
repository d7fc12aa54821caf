/*
 * Configures, starts and stops a command agent built from a services container, a bounded queue, a
 * message-router communicator, a processor monitor and a receiver. Settings come from a properties
 * file named by a system property, through loadConfigurationFile and then loadConfiguration, or
 * from setters that refuse changes while running. startup fills unset values with defaults, builds
 * and wires the components, connects, and then starts the processors and the receiver. shutdown
 * stops them and drops the references. sendToPeer readdresses a command to the partner node, whose
 * name differs only in its last character.
 */
package com.ibm.storage.ess.ni.commandagent;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.cache.NIAgentCache;
import com.ibm.storage.ess.ni.agent.cache.NIPeerMonitor;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICommandAddress;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.commandagent.infrastructure.NICommandCommunicator;
import com.ibm.storage.ess.ni.commandagent.infrastructure.NICommandProcessorMonitor;
import com.ibm.storage.ess.ni.commandagent.infrastructure.NICommandReceiver;
import com.ibm.storage.ess.ni.commandagent.infrastructure.NIMRCommandCommunicator;
import com.ibm.storage.ess.ni.commandagent.infrastructure.NIServicesContainer;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.util.NIQueue;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * NICommandAgent is the main implementation class for the NI Command Agent.
 * 
 */
public class NICommandAgent
{

    private static final Logger logger = NILoggerFactory.getLogger(NICommandAgent.class);

    /**
     * Sentinels that mark a setting as unconfigured. parseInt and parseDouble return them for
     * absent or malformed text, and startup swaps them for the defaults below.
     */
    private static final int INVALID_INT = -1;
    private static final double INVALID_DOUBLE = -1;

    private static final int DEFAULT_MIN_THREADS = 16;
    private static final int DEFAULT_MAX_THREADS = 256;
    private static final int DEFAULT_MAX_QUEUE_SIZE = 1024;
    private static final double DEFAULT_QUEUE_REDUCTION_PERCENT = 0.25;

    private static final String KEY_MAX_QUEUE_SIZE = "maxQueueSize";
    private static final String KEY_QUEUE_REDUCTION_PERCENT = "queueReductionPercent";
    private static final String KEY_NODE_ADDRESS = "nodeAddress";
    private static final String KEY_PROCESS_ID = "processID";
    private static final String KEY_SERVICE_CLASSES = "serviceClasses";
    private static final String KEY_MAX_THREADS = "maximumThreadPoolSize";
    private static final String KEY_MIN_THREADS = "minimumThreadPoolSize";

    /**
     * Gates every setter: while true, the setters log a warning and leave their field unchanged.
     * It is set only at the end of a successful startup and cleared by shutdown.
     */
    private boolean running = false;

    private NICommandCommunicator communicator = null;
    private NICommandProcessorMonitor processorMonitor = null;
    private NIQueue queue = null;
    private NIServicesInterface services = null;
    private NIResponseInterface response = null;
    private NICommandReceiver receiver = null;

    private int maxQueueSize = INVALID_INT;
    private double queueReductionPercent = INVALID_DOUBLE;
    /**
     * Holds service instances, not Class objects, either built by parseClasses or given to
     * setServiceClasses. The array is passed unchanged to the services container at startup.
     */
    private Object[] serviceClasses = null;
    private NIMessageRouterAddress localNodeAddress = null;
    private String nodeAddress = null;
    private int processID = INVALID_INT;

    private int maximumThreadPoolSize = INVALID_INT;
    private int minimumThreadPoolSize = INVALID_INT;

    /**
     * Name of the system property whose value is the path of the configuration file read by
     * loadConfigurationFile.
     */
    public static final String FILE_PROPERTY = "com.ibm.storage.ess.ni.agent";

    public NICommandAgent() {

    }

    /**
     * Returns null instead of throwing when the property is unset, the file cannot be opened or
     * loading fails. The exception is logged, and try-with-resources closes the stream.
     */
    public static Properties loadConfigurationFile() {
        Properties props = null;

        try (FileInputStream in = new FileInputStream(System.getProperty(FILE_PROPERTY))) {
            props = new Properties();
            props.load(in);

        } catch (Exception e) {
            props = null;
            logger.throwable(e);
        }

        return props;
    }

    /**
     * Overwrites each setting from props. Keys that are absent or not numeric become the
     * sentinels, so a later startup uses the defaults for them. props must not be null, which
     * loadConfigurationFile can return.
     */
    public void loadConfiguration(Properties props) {

        maxQueueSize = parseInt(props.getProperty(KEY_MAX_QUEUE_SIZE));
        queueReductionPercent = parseDouble(props.getProperty(KEY_QUEUE_REDUCTION_PERCENT));
        nodeAddress = props.getProperty(KEY_NODE_ADDRESS);
        processID = parseInt(props.getProperty(KEY_PROCESS_ID));

        // The router address is built only when both node name and process ID are present. If
        // either key is missing, localNodeAddress keeps its previous value, possibly null, which
        // makes startup fail.
        if (nodeAddress != null && processID != INVALID_INT) {
            localNodeAddress = new NIMessageRouterAddress(processID, nodeAddress);
        }

        serviceClasses = parseClasses(props.getProperty(KEY_SERVICE_CLASSES));

        maximumThreadPoolSize = parseInt(props.getProperty(KEY_MAX_THREADS));
        minimumThreadPoolSize = parseInt(props.getProperty(KEY_MIN_THREADS));
    }

    /**
     * Splits the list on commas, trims each name and creates an instance through its no-argument
     * constructor. Names that fail to load, instantiate or be accessed are logged and skipped, so
     * the result keeps only successful instances, in list order. A null list gives an empty array.
     * For example, "a.B, c.D" with c.D absent yields one element.
     */
    private Object[] parseClasses(String classList) {
        Vector serviceObj = new Vector();

        if (classList != null) {
            StringTokenizer tokenizer = new StringTokenizer(classList, ",");

            // Declared outside the loop so the catch blocks can report the name that failed.
            String classS = "";

            while (tokenizer.hasMoreTokens()) {
                try {
                    classS = tokenizer.nextToken().trim();

                    serviceObj.add(Class.forName(classS).newInstance());

                } catch (ClassNotFoundException e) {
                    logger.warning("invalid class specified " + classS, "NICommandAgent", "parseClasses", null);
                    logger.throwable(e);
                } catch (InstantiationException e) {
                    logger.warning("problem loading class " + classS, "NICommandAgent", "parseClasses", null);
                    logger.throwable(e);
                } catch (IllegalAccessException e) {
                    logger.warning("problem accessing class " + classS, "NICommandAgent", "parseClasses", null);
                    logger.throwable(e);
                }
            }
        }

        return serviceObj.toArray();
    }

    /**
     * Returns INVALID_INT for null and for text Integer.parseInt rejects, so "16" gives 16 and
     * "16x" gives -1. An explicit -1 in the file cannot be told apart from an unset value.
     */
    private int parseInt(String s) {
        int returnInt = INVALID_INT;

        if (s != null) {
            try {
                returnInt = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                System.err.println("log here --> NICommandAgent.parseInt --> invalid int specified");
                e.printStackTrace();
            }
        }

        return returnInt;
    }

    /**
     * Works like parseInt: null or unparsable text gives -1.0. A configured value of -1 also
     * equals the sentinel and is later replaced by the default 0.25.
     */
    private double parseDouble(String s) {
        double returnDouble = INVALID_DOUBLE;

        if (s != null) {
            try {
                returnDouble = Double.parseDouble(s);
            } catch (NumberFormatException e) {
                System.err.println("log here --> NICommandAgent.parseDouble --> invalid double specified");
                e.printStackTrace();
            }
        }

        return returnDouble;
    }

    public synchronized void startup() throws NICommandAgentStartupException {
        // Without a router address nothing is built. Code 1 marks this case, and code 2 below
        // marks a failed connection.
        if (localNodeAddress == null) {
            logger.error("localNodeAddress not defined.  Command agent cannot start up", "NICommandAgent", "startup",
                    null);

            throw new NICommandAgentStartupException(1);
        }

        // use the defaults for any setting that hasn't been defined
        if (maxQueueSize == INVALID_INT) {
            // Reached for a missing key, malformed text or an explicit setter value of -1, each of
            // which becomes 1024. The same rule gives 16 and 256 threads and a 0.25 reduction.
            maxQueueSize = DEFAULT_MAX_QUEUE_SIZE;
        }
        if (minimumThreadPoolSize == INVALID_INT) {
            minimumThreadPoolSize = DEFAULT_MIN_THREADS;
        }
        if (maximumThreadPoolSize == INVALID_INT) {
            maximumThreadPoolSize = DEFAULT_MAX_THREADS;
        }
        if (queueReductionPercent == INVALID_DOUBLE) {
            queueReductionPercent = DEFAULT_QUEUE_REDUCTION_PERCENT;
        }

        // initialize the peer monitor and cache
        NIPeerMonitor monitor = NIPeerMonitor.PEER_MONITOR;
        // These singletons are only read into locals here; neither local is used further in this
        // method.
        NIAgentCache cache = NIAgentCache.CACHE;

        // Receives whatever serviceClasses holds, which is null if neither loadConfiguration nor
        // setServiceClasses has run.
        services = new NIServicesContainer(serviceClasses);

        queue = new NIQueue(maxQueueSize, queueReductionPercent);

        // One NIMRCommandCommunicator serves both as the response sender handed to the processors
        // and, through the cast below, as the communicator used by the receiver and by connect and
        // disconnect.
        response = new NIMRCommandCommunicator(localNodeAddress);

        processorMonitor = new NICommandProcessorMonitor(minimumThreadPoolSize, maximumThreadPoolSize, queue, services,
                response);

        communicator = (NICommandCommunicator)response;

        // The receiver gets the same queue instance that was given to the processor monitor.
        receiver = new NICommandReceiver(queue, communicator);

        // The connection is made before any thread starts, so a failure throws code 2 with no
        // processors or receiver running. The objects already built stay in the fields and running
        // stays false.
        try {
            communicator.connect();
        } catch (Exception e) {
            logger.error("exception caught while trying to connect to MR", "NICommandAgent", "startup", null);
            logger.throwable(e);

            throw new NICommandAgentStartupException(2);
        }

        processorMonitor.startProcessors();
        receiver.start();

        // running becomes true only after every step has succeeded, and from here on the setters
        // are blocked.
        running = true;
        logger.debug_general("Command Agent started", "NICommandAgent", "startup", null);
    }

    /**
     * Stops each component only if it exists, so this also works after a partial startup or with
     * no startup at all. The order is receiver, then processors, then the connection. A disconnect
     * failure is logged and teardown continues.
     */
    public synchronized void shutdown() {
        if (receiver != null) {
            receiver.shutdown();
        }
        if (processorMonitor != null) {
            processorMonitor.stopProcessors();
        }
        if (communicator != null) {
            try {
                communicator.disconnect();
            } catch (Exception e) {
                logger.throwable(e);
            }
        }

        // Clearing the component references lets a later startup build fresh ones from the current
        // settings. The settings themselves are kept.
        processorMonitor = null;
        services = null;
        queue = null;
        response = null;
        communicator = null;
        receiver = null;

        running = false;

        logger.debug_general("Command Agent shutdown", "NICommandAgent", "shutdown", null);
    }

    /**
     * Returns whether the Command Agent is running or not
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Returns the MessageRouter address under which the Command Agent is listening for commands
     */
    public NIMessageRouterAddress getLocalNodeAddress() {
        return localNodeAddress;
    }

    public int getMaxQueueSize() {
        return maxQueueSize;
    }

    public double getQueueReductionPercent() {
        return queueReductionPercent;
    }

    public Object[] getServiceClasses() {
        return serviceClasses;
    }

    /**
     * The MessageRouter address under which the Command Agent is to listen for commands CANNOT be set if the Command
     * Agent is running
     */
    public void setLocalNodeAddress(NIMessageRouterAddress newLocalNodeAddress) {
        // Takes effect only while stopped. While running, the call just logs a warning, so
        // changing the address needs shutdown, then the setter, then startup.
        if (!running) {
            localNodeAddress = newLocalNodeAddress;
        } else {
            logger.warning("local node address NOT set because command agent running", "NICommandAgent",
                    "setLocalNodeAddress", null);
        }
    }

    /**
     * No range check is made: any value is stored, and only -1 is replaced by the default at
     * startup.
     */
    public void setMaxQueueSize(int size) {
        if (!running) {
            maxQueueSize = size;
        } else {
            logger.warning("max queue size NOT server because command agent running", "NICommandAgent",
                    "setMaxQueueSize", null);
        }
    }

    public void setQueueReductionPercent(double percent) {
        if (!running) {
            queueReductionPercent = percent;
        } else {
            logger.warning("queue reduction percent NOT set because command agent running", "NICommandAgent",
                    "setQueueReductionPercent", null);
        }
    }

    public void setServiceClasses(Object[] classes) {
        if (!running) {
            serviceClasses = classes;
        } else {
            logger.warning("service classes NOT set because command agent is running", "NICommandAgent",
                    "setServiceClasses", null);
        }
    }

    public void setMinimumThreadPoolSize(int min) {
        if (!running) {
            minimumThreadPoolSize = min;
        } else {
            logger
                    .warning("minimum thread pool size NOT set because command agent is running", "NICommandAgent",
                            "setMinimumThreadPoolSize", null);
        }
    }

    public void setMaximumThreadPoolSize(int max) {
        if (!running) {
            maximumThreadPoolSize = max;
        } else {
            logger
                    .warning("maximum thread pool size NOT set because command agent is running", "NICommandAgent",
                            "setMaximumThreadPoolSize", null);
        }
    }

    /**
     * Null before startup and after shutdown, because startup creates the container and shutdown
     * clears it.
     */
    public NIServicesInterface getServicesInterface() {
        return services;
    }

    /**
     * dump asks the logger to dump its contents
     */
    public void dump() {
        if (logger != null) {
            logger.dump();
        }
    }

    /**
     * sendToPeer addresses the given command to the peer of this node and sends it
     */
    public boolean sendToPeer(NICommand cmd) {
        // the peer node name is the current node name with the last character swapped
        String peersName = getPeersName(localNodeAddress.getEssServerName());

        // The destination keeps this node's process channel ID and changes only the server name.
        NICommandAddress cmdAddr = new NICommandAddress();
        cmdAddr.setDestinationAddress(new NIMessageRouterAddress(localNodeAddress.getProcessChannelID(), peersName));

        cmd.setAddress(cmdAddr);

        // Returns what the response sender reports. This requires a completed startup, because
        // response is null otherwise, and it also needs localNodeAddress to be set.
        return response.send(cmd);
    }

    /**
     * Replaces only the last character. Names starting with HMC map a trailing 1 to 2 and anything
     * else to 1. Other names map a trailing 1 to 0 and anything else to 1. So HMC1 gives HMC2,
     * HMC2 gives HMC1, and a name ending in 0 ends in 1. An empty name makes substring throw.
     */
    private String getPeersName(String location) {
        int lastDigit;

        // if the node location is an HMC then need to return the proper HMC peer (1 to 2, otherwise 1)
        if (location.startsWith("HMC")) {
            if (location.endsWith("1")) {
                lastDigit = '2';
            } else {
                lastDigit = '1';
            }
        }

        // otherwise swap 1 to 0, anything else to 1
        else {
            if (location.endsWith("1")) {
                lastDigit = '0';
            } else {
                lastDigit = '1';
            }
        }

        // lastDigit holds a character code in an int, so the cast makes this append the character
        // itself. Without it, '0' would append the number 48.
        return location.substring(0, location.length() - 1) + (char)lastDigit;
    }
}
