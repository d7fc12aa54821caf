package com.ibm.ess.api.server;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.ConcurrentRefreshCache;
import com.ibm.ess.api.tools.ILogger;
import com.ibm.ess.api.tools.ParameterConstants;
import com.ibm.jsse.JSSEProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ServerSocketFactory;

/**
 * Root class for server on Storage Controller side.
 */
public abstract class ESSAPIServer extends Thread
      implements ParameterConstants {

   /**
    * The name of the property file to use.
    */
   private final String PROPERTY_FILE;

   /**
    * The name of the Keystore file being used by this server.
    */
   protected String KEY_STORE        = "";

   /**
    * The password of the Keystore file being used by this server.
    */
   protected String KEY_STORE_PASSWORD = "";

   /**
    * The instance of the SSLServerSocketFactory associated with this server
    * when it is being built.
    */
   protected static ServerSocketFactory     sslServerSocketFactory = null;

   /**
    * Lock to control access to isServerRunning on multi-threaded 
    * synchronized access.
    */
   private final Object LOCK_IS_SERVER_RUNNING = new Object();

   /**
    * Lock to control access to serverSocket on multi-threaded 
    * synchronized access.
    */
   private final Object LOCK_SERVER_SOCKET = new Object();

   /**
    * Indicator of whether the server is still running or not.
    * <p>
    * Important - All access (get and put) to this variable must be synchronized
    *             on the LOCK_IS_SERVER_RUNNING object.
    * </p>
    */
   private boolean                          isServerRunning        = true;

   /**
    * The IP port associated with this communication.
    */
   private int                              port;

   /**
    * Indicator of whether the communication over the connection is encrypted.
    */
   private boolean                          encryption             = true;

   /**
    * Indicator of whether the client must authenticate in order to use
    * this server.
    * <p>
    * Notice that this is never true if 'encryption' is false since 
    * entering user name and password requires that the communication be secure.
    * </p>
    */
   private boolean                          useAuthentication      = true;

   /**
    * Default value for maximum number of allowable clients when not
    * overridden in the property file.
    */
   public static final int DEFAULT_MAX_NUMBER_OF_CLIENTS = 6;

   /**
    * Maximum possible value for the max number of client connections allowed.
    */
   public static final int MAX_NUMBER_OF_CLIENTS_MAX_VALUE = 32;

   /**
    * Minimum possible value for the max number of client connections allowed.
    */
   public static final int MAX_NUMBER_OF_CLIENTS_MIN_VALUE = 1;

   /**
    * Default value for the max CCW queue size, used when the value in the
    * property is not specified.
    */
   public static final int DEFAULT_MAX_CCW_QUEUE_SIZE = 1024 * 4;

   /**
    * Maximum possible value for the max CCW queue size.
    */
   public static final int MAX_CCW_QUEUE_SIZE_MAX_VALUE = 1024 * 8;

   /**
    * Minimum possible value for the max CCW queue size.
    */
   public static final int MAX_CCW_QUEUE_SIZE_MIN_VALUE = 256;

   /**
    * The maximum CCW queue size, set in initialization.
    */
   private int MAX_CCW_QUEUE_SIZE = DEFAULT_MAX_CCW_QUEUE_SIZE;

   /**
    * The maximum number of MC commands allowed to run at the same time
    * on this server.
    * <p>
    * This number MUST NOT be changed here.  Some server code may reference
    * this value.
    * </p>
    */
   public static final int MAX_NUMBER_RUNNING_CCWS = 224;

   /**
    * The minimum number of MC commands allowed to run at the same time
    * on this server.
    */
   public static final int MIN_NUMBER_RUNNING_CCWS = 16;

   /**
    * The maximum number of MC commands allowed to run at the same time
    * on this server based on user setting.
    */
   private int USER_MAX_NUMBER_RUNNING_CCWS = MAX_NUMBER_RUNNING_CCWS;

   /**
    * The minimum number of task priority slots allowed for PPRC and other
    * priority commands on this server.
    */
   public static final int MIN_PRIORITY_CCW_BUFFER = 16;

   /**
    * The default number of task priority slots allowed for PPRC and other
    * priority commands on this server.
    */
   public static final int DEFAULT_MAX_PRIORITY_CCW_BUFFER = 32;

   /**
    * The number of task priority slots allowed for PPRC and other
    * priority commands on this server based on user setting.  Note that
    * the max number of priority slots is the max number of running
    * CCWs minus the min number of 16 regular CCW slots.
    */
   private int USER_MAX_PRIORITY_CCW_BUFFER = DEFAULT_MAX_PRIORITY_CCW_BUFFER;

   /**
    * The default time (in seconds) to sleep when running PPRC commands
    * on this server when not overridden in the config file.
    */
   public final int DEFAULT_PPRC_SLEEP_DURATION_SECS;

   /**
    * The time (in seconds) to sleep in between running PPRC commands on this
    * server based on user setting.
    */
   private int PPRC_SLEEP_DURATION_SECS;

   /**
    * The minimum time (in seconds) to sleep when determining if Command
    * Handlers should be removed.
    */
   public static final int MIN_COMMAND_HANDLER_CLEANUP_SECS = 60 * 2;

   /**
    * The default time (in seconds) to sleep when determining if Command
    * Handlers should be removed unless overridden in the config file.
    */
   public static final int DEFAULT_COMMAND_HANDLER_CLEANUP_SECS = 60 * 60;

   /**
    * The time (in seconds) to sleep when determining if Command
    * Handlers should be removed.
    */
   private int COMMAND_HANDLER_CLEANUP_SECS = DEFAULT_COMMAND_HANDLER_CLEANUP_SECS;

   /**
    * The minimum interval to check for non communicating connections.
    */
   public static final int MIN_CONNECTION_PINGER_SECS = 8 * 2;

   /**
    * The default interval to check for non communicating connections.
    */
   public static final int DEFAULT_CONNECTION_PINGER_SECS = 60 * 5;

   /**
    * The default number of times to check for available tasks in the
    * CCWBufferedRunner when no tasks are available at the moment.
    */
   private static final int DEFAULT_NO_AVAIL_TASKS_NUM_RETRIES = 10;

   /**
    * The number of times to check for available tasks in the CCWBufferedRunner
    * when no tasks are available at the moment.
    */
   private int NO_AVAIL_TASKS_NUM_RETRIES = DEFAULT_NO_AVAIL_TASKS_NUM_RETRIES;

   /**
    * The default amount of time to wait in milliseconds before trying to get 
    * another task from the CCWBufferedRunner when no tasks are available
    * at the moment.
    */
   private static final int DEFAULT_NO_AVAIL_TASKS_WAIT_MILLISECS = 500;

   /**
    * The amount of time to wait in milliseconds before trying to get 
    * another task from the CCWBufferedRunner when no tasks are available
    * at the moment.
    */
   private int NO_AVAIL_TASKS_WAIT_MILLISECS = DEFAULT_NO_AVAIL_TASKS_WAIT_MILLISECS;

   /**
    * Default time (in milliseconds) to allow commands to run before marking
    * them as timed out.  This is set to 30 minutes (in milliseconds)
    * when not overridden in the config file.
    */
   public static final int DEFAULT_COMMAND_TIMEOUT_MS = 1000 * 60 * 30;

   /**
    * The minimum time (in milliseconds) to allow commands to run before
    * marking them as timed out.
    */
   public static final int MINIMUM_COMMAND_TIMEOUT_MS = 1000 * 60 * 1;

   /**
    * The maximum time (in milliseconds) to allow commands to run before
    * marking them as timed out.
    */
   public static int COMMAND_TIMEOUT_MS = DEFAULT_COMMAND_TIMEOUT_MS;

   /**
    * The log writer to use.
    */
   private static final Logger THE_LOGGER = new Logger();

   /**
    * The API Server's reported code level.
    */
   private String essCodeLevel;

   /**
    * The ServerSocket associated with this server.
    */
   private ServerSocket serverSocket = null;

   /**
    * The server tracking the status of the commands.
    */
   private final StatusServer statusServer;

   /**
    * Interface to the status server.
    */
   private static ICcwResultMonitor CCW_RESULT_MONITOR = null;

   /**
    * Getter for CCW_RESULT_MONITOR.
    * 
    * @return CCW_RESULT_MONITOR
    */
   public final static ICcwResultMonitor getResultMonitor() {
      return CCW_RESULT_MONITOR;
   }

   /**
    * Command handler used to communicate with the ESS.
    */
   private final ICommandHandler essCommandHandler;

   /**
    * The buffered ccw runner created by this server.
    */
   private final CCWBufferedRunner ccwRunner;

   /**
    * All regular pprc commands suborders.
    */
   private static final int[] PPRC_COMMAND_SUBORDER = {98, 99, 100};

   /**
    * Suborder commands that must be run with some priority but can run with
    * other CCWs without creating a deadlock.
    */
   private static final int[] CCW_COMMAND_PRIORITIZATION = {102, 103, 72, 73, 96, 97, 98, 99, 100};

   /**
    * All commands that must block in the order they are submitted.
    * The order of the suborder listing for both this and priority
    * is important to avoid a deadlock if  Format command is Blocking after PPRC.
    * @see CCW_COMMAND_PRIORITIZATION
    */
   private static final int[]  CCW_COMMAND_BLOCKING = {102, 103, 72, 73, 96, 97, 98, 99, 100};

   /**
    * The CCW suborder used by clients to query for the CCW information.
    */
   public static final byte CCW_QUERY_SUBORDER = 0x18;

   /**
    * Generator of the ids assigned to new client connections.
    */
   private final ClientIDGenerator clientIDGenerator;

   /**
    * The list of all active ClientCommandHandlers.
    */
   private final Map commandHandlerMap;

   /**
    * The resource used to notify listeners that a change to the commandHandlerMap
    * has occurred.  It is also used by the accepting loop to pause between
    * connection attempts.
    */
   private final ConcurrentRefreshCache commandHandlerMapNotifier;

   /**
    * Handler for communicating (through a socket) with the config tool
    * associated with this server.
    */
   private final ConfigurationQueryHandler configQueryHandler;

   /**
    * Remover of old status messages.
    */
   private final ClientCommandHandlerRemover commandHandlerRemover;

   /**
    * Object handling a watch-dog thread on the PPRC paths and their states.
    */
   private final PprcHeartbeatMonitor heartbeatMonitor;

   /**
    * The thread monitoring memory usage.
    */
   private final MemoryMonitor memMonitor;

   /**
    * Constructor using the specified property file.
    * 
    * @param propertyFile the full specified and
    *        location of the property file being used
    * @param keyStore the full specified and
    *        location of the key store file being used
    * @param keyStorePassword the key store password associated with keyStore
    * @param essCommandHandler the handler used to communicate with the ESS
    * @param sleepDurationSeconds the duration of time in seconds to sleep in
    *        between running PPRC commands
    * @param configQueryHandler the handler used to communicate with the 
    *        configuration tool
    * @param lgr the handler used to log information from this server
    */
   public ESSAPIServer(String propertyFile,
                       String keyStore,
                       String keyStorePassword,
                       ICommandHandler essCommandHandler,
                       int sleepDurationSeconds,
                       ConfigurationQueryHandler configQueryHandler,
                       ILogger lgr) {
      // Every field read by initialize() must be assigned before it is called. This includes the
      // property file name, the key store defaults, and the PPRC sleep default.
      PROPERTY_FILE = propertyFile;
      KEY_STORE = keyStore;
      KEY_STORE_PASSWORD = keyStorePassword;
      this.essCommandHandler = essCommandHandler;
      DEFAULT_PPRC_SLEEP_DURATION_SECS = sleepDurationSeconds;
      PPRC_SLEEP_DURATION_SECS = DEFAULT_PPRC_SLEEP_DURATION_SECS;
      // The logger is installed before the first Logger.info call, so startup messages go to the
      // supplied ILogger.
      Logger.setLogger(lgr); //Set up the proper log writer

      Logger.info(this, "ESSAPIServer()", "************************************************************************");
      Logger.info(this, "ESSAPIServer()", "* ESS API Server Starting...");

      // initialize() must run before the status server, the CCW runner and the config handler are
      // built. They receive the user-adjusted limits and the code level that it reads.
      initialize();

      //Create the status server.  
      statusServer = new StatusServer(this);
      //Assign the result monitor now so that it can be used when processing
      //specific subordered commands.
      CCW_RESULT_MONITOR = statusServer;

      //Create and start the buffered ccw runner
      ccwRunner = new CCWBufferedRunner(essCommandHandler,
                                        this,
                                        USER_MAX_NUMBER_RUNNING_CCWS,
                                        USER_MAX_PRIORITY_CCW_BUFFER,
                                        PPRC_SLEEP_DURATION_SECS,
                                        NO_AVAIL_TASKS_NUM_RETRIES,
                                        NO_AVAIL_TASKS_WAIT_MILLISECS,
                                        CCW_COMMAND_PRIORITIZATION,
                                        CCW_COMMAND_BLOCKING,
                                        MAX_CCW_QUEUE_SIZE);
      ccwRunner.start();

      //Set up the configuration query handler
      this.configQueryHandler = configQueryHandler;
      // essCodeLevel comes from initialize(). When the property file has no clusterCodeLevel, its
      // default is used.
      this.configQueryHandler.setCodeLevel(essCodeLevel);
      this.configQueryHandler.setCcwBufferedRunner(ccwRunner);

      //Initialize the remaining fields for type tracking
      this.clientIDGenerator = new ClientIDGenerator();
      // A Hashtable is used for the client map. Single calls such as size() and containsKey() are
      // synchronized on it, but iteration in sendEvent is wrapped in
      // synchronized(commandHandlerMap).
      this.commandHandlerMap = new Hashtable();
      this.commandHandlerMapNotifier = new ConcurrentRefreshCache();
      // Notification is turned on here, and the accept loop and removeClientInformation rely on
      // callWait and callNotifyAll on this notifier.
      this.commandHandlerMapNotifier.turnCacheNotifyOn();

      //Start up the remover for old status messages
      commandHandlerRemover = new ClientCommandHandlerRemover();
      commandHandlerRemover.start();

      //Start up the pprc heart-beat monitor
      this.heartbeatMonitor = new PprcHeartbeatMonitor(this);

      Logger.info(this, "ESSAPIServer()", "* ESS API Server Has Successfully Started");
      Logger.info(this, "ESSAPIServer()", "************************************************************************");

      // memMonitor is final, so both branches must assign it. terminateServer checks for the null
      // case.
      if (runMemoryMonitor()) {
         memMonitor = new MemoryMonitor();
         memMonitor.start();
      } else {
         memMonitor = null;
      }
   } //end constructor ESSAPIServer

   /**
    * Getter indicating if the memory monitor should be running.
    * 
    * @return true will start the memory monitor, false will not
    */
   protected abstract boolean runMemoryMonitor();

   /**
    * Getter for PPRC_SLEEP_DURATION.
    * 
    * @return PPRC_SLEEP_DURATION
    */
   protected abstract int getPprcSleepDuration();

   /**
    * get the server type for CCWs.
    * 
    * @return the type encoding for the server
    */
   protected abstract byte getCcwServerType();

   /**
    * Determine what the actual PPRC freeze timeout (in seconds) should be
    * given the LSS timeout values.
    * 
    * @return the actual number of seconds to use as the PPRC freeze timeout
    */
   protected abstract int getPprcFreezeTimeoutSecs(int minimumNumberSecsPerLss);

   /**
    * Getter for essCommandHandler.
    * 
    * @return essCommandHandler
    */
   protected final ICommandHandler getEssCommandHandler() {
      return essCommandHandler;
   }

   /**
    * Getter for heartbeatMonitor.
    * 
    * @return heartbeatMonitor
    */
   protected final PprcHeartbeatMonitor getPprcHeartbeatMonitor() {
      return heartbeatMonitor;
   }

   /**
    * Get the information from the property file and return it in a 
    * properties object.
    * <p>
    * Notice that if any read errors occur, this operation will return
    * only the system properties.
    * </p>
    * 
    * @return Properties containing the information from the property file
    */
   private final Properties getPropertyFileInfo() {
      // The file is read first, and System.getProperties() is laid over it afterwards. A -D system
      // property therefore overrides the same key in the file. If reading fails, only the system
      // properties remain, and every setting falls back to its default.
      final Properties retval = new Properties();
      //Read information from property file
      synchronized(PROPERTY_FILE) {  //Close the loop-hole on simultaneous file
                                     //access from two threads
         FileInputStream fio = null;
         try {
            fio = new FileInputStream(PROPERTY_FILE);
            retval.load(fio);
         }catch(java.io.IOException ex) {
            Logger.exception(this, "getPropertyFileInfo():IOException", ex);
         }catch(Throwable ex) {
            Logger.exception(this, "getPropertyFileInfo():Throwable", ex);
         }finally {
            if(fio != null) {
               try {
                  fio.close();
               }catch(Throwable ex) {
                  Logger.exception(this, "getPropertyFileInfo():fio.close()", ex);
               }
            }
         }
      } //end synchronized property file lock (close the loop hole of multi-threaded reads/writes)

      //System properties override the entries of the file
      retval.putAll(System.getProperties());
      return retval;
   } //end getPropertyFileInfo

   /**
    * Initialize class by reading variables from the property file.
    */
   private void initialize() {
      //Add the JSSE service provider to the Security provider list if not
      //already in the list.
      try {
         // A failure here is logged but does not stop startup. Startup continues without this
         // provider.
         Security.addProvider(new JSSEProvider());
      } catch (Exception ex) {
         Logger.warn(this, "initialize", 
            "Unable to add JSSEProvider to the Security providerlist because of the exception below. "
          + "SSL encryption will not be available.");
         Logger.exception(this, "initialize", ex);
      }

      //Initialize class parameters from the property file
      final Properties propertyFileInfo = getPropertyFileInfo();

      //Port
      try {
         // A missing or non-numeric port falls back to 2433.
         this.port = Integer.parseInt(propertyFileInfo.getProperty("port", "2433"));
      } catch (NumberFormatException nfex) {
         Logger.exception(this, "initialize", nfex);
         this.port = 2433;
      }

      //Encryption (on unless turned off)
      encryption = Boolean.valueOf(propertyFileInfo.getProperty("encryption", "true")).booleanValue();

      //Authentication (only turn on if the encryption flag has been turned on)
      useAuthentication = Boolean.valueOf(propertyFileInfo.getProperty("authentication", "true")).booleanValue();
      // Authentication stays on only when both flags are true. With encryption off, authentication
      // is always forced off, whatever the file says.
      if(!useAuthentication || !encryption) {
         //Basically, if any combination of these two flags is false, turn off both
         useAuthentication = false;
      } else {
         useAuthentication = true;
      }

      //Max Number Running CCWs
      try {
         // This value is clamped to 16..224. Out-of-range values are logged and then replaced by
         // the nearest bound.
         this.USER_MAX_NUMBER_RUNNING_CCWS = Integer.parseInt(propertyFileInfo.getProperty("MAX_NUMBER_RUNNING_CCWS", Integer.toString(MAX_NUMBER_RUNNING_CCWS)));
      } catch (NumberFormatException nfex) {
         this.USER_MAX_NUMBER_RUNNING_CCWS = MAX_NUMBER_RUNNING_CCWS;
      }
      if(USER_MAX_NUMBER_RUNNING_CCWS > MAX_NUMBER_RUNNING_CCWS) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified max number running CCWs (").append(USER_MAX_NUMBER_RUNNING_CCWS).append(") is greater than the maximum allowed value of ").append(MAX_NUMBER_RUNNING_CCWS).toString());
         USER_MAX_NUMBER_RUNNING_CCWS = MAX_NUMBER_RUNNING_CCWS;
      } else if(USER_MAX_NUMBER_RUNNING_CCWS < MIN_NUMBER_RUNNING_CCWS) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified max number running CCWs (").append(USER_MAX_NUMBER_RUNNING_CCWS).append(") is less than the minimum allowed value of ").append(MIN_NUMBER_RUNNING_CCWS).toString());
         USER_MAX_NUMBER_RUNNING_CCWS = MIN_NUMBER_RUNNING_CCWS;
      }

      //Max Priority CCW Buffer
      try {
         this.USER_MAX_PRIORITY_CCW_BUFFER = Integer.parseInt(propertyFileInfo.getProperty("MAX_PRIORITY_CCW_BUFFER", Integer.toString(DEFAULT_MAX_PRIORITY_CCW_BUFFER)));
      } catch (NumberFormatException nfex) {
         this.USER_MAX_PRIORITY_CCW_BUFFER = DEFAULT_MAX_PRIORITY_CCW_BUFFER;
      }
      // The priority buffer may use at most the running limit minus the 16 regular slots. With the
      // default of 224, that is 208. With a running limit of 16, the upper bound is 0; the value
      // is clamped to 0, and the lower-bound check is skipped because it is an else branch.
      final int maxPriorityCcwSlots = USER_MAX_NUMBER_RUNNING_CCWS - MIN_NUMBER_RUNNING_CCWS;
      if(USER_MAX_PRIORITY_CCW_BUFFER > maxPriorityCcwSlots) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified max priority CCW buffer (").append(USER_MAX_PRIORITY_CCW_BUFFER).append(") is greater than the maximum allowed value of ").append(maxPriorityCcwSlots).toString());
         USER_MAX_PRIORITY_CCW_BUFFER = maxPriorityCcwSlots;
      } else if(USER_MAX_PRIORITY_CCW_BUFFER < MIN_PRIORITY_CCW_BUFFER) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified max priority CCW buffer (").append(USER_MAX_PRIORITY_CCW_BUFFER).append(") is less than the minimum allowed value of ").append(MIN_PRIORITY_CCW_BUFFER).toString());
         USER_MAX_PRIORITY_CCW_BUFFER = MIN_PRIORITY_CCW_BUFFER;
      }

      //PPRC sleep duration
      try {
         PPRC_SLEEP_DURATION_SECS = Integer.parseInt(propertyFileInfo.getProperty("PPRC_SLEEP_DURATION_SECS", Integer.toString(DEFAULT_PPRC_SLEEP_DURATION_SECS)));
      } catch (NumberFormatException nfex) {
         PPRC_SLEEP_DURATION_SECS = DEFAULT_PPRC_SLEEP_DURATION_SECS;
      }
      // Negative sleep durations become 0. There is no upper bound.
      if(PPRC_SLEEP_DURATION_SECS < 0) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified PPRC command sleep duration of ").append(PPRC_SLEEP_DURATION_SECS).append(" is less than the minimum allowed value of ").append(0).toString());
         PPRC_SLEEP_DURATION_SECS = 0;
      }

      //No available tasks retry number
      try {
         NO_AVAIL_TASKS_NUM_RETRIES = Integer.parseInt(propertyFileInfo.getProperty("NO_AVAIL_TASKS_NUM_RETRIES", Integer.toString(DEFAULT_NO_AVAIL_TASKS_NUM_RETRIES)));
      } catch (NumberFormatException nfex) {
         NO_AVAIL_TASKS_NUM_RETRIES = DEFAULT_NO_AVAIL_TASKS_NUM_RETRIES;
      }
      if(NO_AVAIL_TASKS_NUM_RETRIES < 0) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified number of retries when no tasks are available ,").append(NO_AVAIL_TASKS_NUM_RETRIES).append(", is less than the minimum allowed value of ").append(0).toString());
         NO_AVAIL_TASKS_NUM_RETRIES = 0;
      }

      //No available tasks wait milliseconds
      try {
         NO_AVAIL_TASKS_WAIT_MILLISECS = Integer.parseInt(propertyFileInfo.getProperty("NO_AVAIL_TASKS_WAIT_MILLISECS", Integer.toString(DEFAULT_NO_AVAIL_TASKS_WAIT_MILLISECS)));
      } catch (NumberFormatException nfex) {
         NO_AVAIL_TASKS_WAIT_MILLISECS = DEFAULT_NO_AVAIL_TASKS_WAIT_MILLISECS;
      }
      if(NO_AVAIL_TASKS_WAIT_MILLISECS < 0) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified wait time in milliseconds when no tasks are available, ").append(NO_AVAIL_TASKS_WAIT_MILLISECS).append(", is less than the minimum allowed value of ").append(0).toString());
         NO_AVAIL_TASKS_WAIT_MILLISECS = 0;
      }

      //client connection cleanup seconds
      try {
         COMMAND_HANDLER_CLEANUP_SECS = Integer.parseInt(propertyFileInfo.getProperty("COMMAND_HANDLER_CLEANUP_SECS", Integer.toString(DEFAULT_COMMAND_HANDLER_CLEANUP_SECS)));
      } catch (NumberFormatException nfex) {
         COMMAND_HANDLER_CLEANUP_SECS = DEFAULT_COMMAND_HANDLER_CLEANUP_SECS;
      }
      // The cleanup interval never drops below 120 seconds. The remover multiplies it by 1000, so
      // the default of 3600 waits 3,600,000 ms.
      if(COMMAND_HANDLER_CLEANUP_SECS < MIN_COMMAND_HANDLER_CLEANUP_SECS) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified client cleanup duration of ").append(COMMAND_HANDLER_CLEANUP_SECS).append(" is less than the minimum allowed value of ").append(MIN_COMMAND_HANDLER_CLEANUP_SECS).toString());
         COMMAND_HANDLER_CLEANUP_SECS = MIN_COMMAND_HANDLER_CLEANUP_SECS;
      }

      //Max CCW Queue Size
      try {
         MAX_CCW_QUEUE_SIZE = Integer.parseInt(propertyFileInfo.getProperty("MAX_CCW_QUEUE_SIZE", Integer.toString(DEFAULT_MAX_CCW_QUEUE_SIZE)));
      } catch (NumberFormatException nfex) {
         MAX_CCW_QUEUE_SIZE = DEFAULT_MAX_CCW_QUEUE_SIZE;
      }
      // The queue size is kept within 256..8192. The default is 4096.
      if(MAX_CCW_QUEUE_SIZE < MAX_CCW_QUEUE_SIZE_MIN_VALUE) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified max CCW queue size of ").append(MAX_CCW_QUEUE_SIZE).append(" is less than the minimum allowed value of ").append(MAX_CCW_QUEUE_SIZE_MIN_VALUE).toString());
         MAX_CCW_QUEUE_SIZE = MAX_CCW_QUEUE_SIZE_MIN_VALUE;
      }
      if(MAX_CCW_QUEUE_SIZE > MAX_CCW_QUEUE_SIZE_MAX_VALUE) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified max CCW queue size of ").append(MAX_CCW_QUEUE_SIZE).append(" is more than the maximum allowed value of ").append(MAX_CCW_QUEUE_SIZE_MAX_VALUE).toString());
         MAX_CCW_QUEUE_SIZE = MAX_CCW_QUEUE_SIZE_MAX_VALUE;
      }

      //Command timeout milliseconds
      try {
         // COMMAND_TIMEOUT_MS is static, so each server constructed overwrites the value seen by
         // every instance. It is never below 60,000 ms, which is one minute, and it defaults to
         // 1,800,000 ms, which is 30 minutes.
         COMMAND_TIMEOUT_MS = Integer.parseInt(propertyFileInfo.getProperty("COMMAND_TIMEOUT_MS", Integer.toString(DEFAULT_COMMAND_TIMEOUT_MS)));
      } catch (NumberFormatException nfex) {
         COMMAND_TIMEOUT_MS = DEFAULT_COMMAND_TIMEOUT_MS;
      }
      if(COMMAND_TIMEOUT_MS < MINIMUM_COMMAND_TIMEOUT_MS) {
         Logger.info(this, "initialize()", new StringBuffer("  * The specified command timeout in milliseconds, ").append(COMMAND_TIMEOUT_MS).append(", is less than the minimum allowed value of ").append(MINIMUM_COMMAND_TIMEOUT_MS).toString());
         COMMAND_TIMEOUT_MS = MINIMUM_COMMAND_TIMEOUT_MS;
      }

      //SSL Key store
      KEY_STORE = propertyFileInfo.getProperty("keystore", KEY_STORE);
      KEY_STORE_PASSWORD = propertyFileInfo.getProperty("keystorePassword", KEY_STORE_PASSWORD);

      //Code level
      essCodeLevel = propertyFileInfo.getProperty("clusterCodeLevel", "2.4.2.0");

      //At the end, print out all the parameters being used
      Logger.info(this, "initialize()", new StringBuffer("  * Communication Port: ").append(port).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * Encryption Enabled: ").append(encryption).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * Authentication Enabled: ").append(useAuthentication).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * Max Number Running CCWs: ").append(USER_MAX_NUMBER_RUNNING_CCWS).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * Max Priority CCW Buffer: ").append(USER_MAX_PRIORITY_CCW_BUFFER).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * PPRC Sleep Duration: ").append(PPRC_SLEEP_DURATION_SECS).append(" seconds").toString());
      Logger.info(this, "initialize()", new StringBuffer("  * Client Cleanup Duration: ").append(COMMAND_HANDLER_CLEANUP_SECS).append(" seconds").toString());
      Logger.info(this, "initialize()", new StringBuffer("  * No Available Tasks Retry Number: ").append(NO_AVAIL_TASKS_NUM_RETRIES).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * No Available Tasks Retry Wait Time: ").append(NO_AVAIL_TASKS_WAIT_MILLISECS).append(" milliseconds").toString());
      // The values logged here for client count and pinger interval are computed fresh and are not
      // stored. Later calls read the property file again and may return different values.
      Logger.info(this, "initialize()", new StringBuffer("  * Max Number of Clients: ").append(getMaxNumberClientConnections(propertyFileInfo)).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * Max CCW Queue Size: ").append(MAX_CCW_QUEUE_SIZE).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * Command Timeout Milliseconds: ").append(COMMAND_TIMEOUT_MS).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * SSL Key Store: ").append(KEY_STORE).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * MC Code Level: ").append(essCodeLevel).toString());
      Logger.info(this, "initialize()", new StringBuffer("  * Connection Pinger Timeout: ").append(getConnectionPingerSecs(propertyFileInfo)).toString());
   } //end initialize

   /**
    * Getter for a new command id for ESS commands.
    * 
    * @return the generated unique command id
    */
   protected final int generateUniqueCommandID() {
      return essCommandHandler.generateUniqueCommandID();
   }

   /**
    * Report the status through the status server.
    * 
    * @param iType the type of status reporting
    * @param iMajorCode the major status code
    * @param iMinorCode the minor status code
    * @param iDetail  any details associated with the status code
    */
   public final void reportStatus(int iType,
                                  int iMajorCode,
                                  int iMinorCode,
                                  int iDetail) {
      statusServer.reportStatus(iType, iMajorCode, iMinorCode, iDetail);
   }

   /**
    * Send the given event code and lss list to all connected
    * clients.
    * <p>
    * Important - The specified eventCode and lssMask parameters are
    *             expected to be in MC bit indexing.
    * </p>
    * 
    * @param eventCode the code of the event being transmitted.  This
    *        should be an event code whose description is found in
    *        AsynchronousEventAccess
    * @param lssMask
    *        The 32-bit value which indicates which LSS owned the event
    *        generation.  The LSSes are encoded in little-endian as LSS 00-31
    *        (0 is LSB, 31 is MSB).
    * @see AsynchronousEventAccess
    */
   protected final void sendEvent(int eventCode, int lssMask) {
      // Each set bit becomes one LSS number in ascending order, and only bits 0..31 are examined.
      // For example, a mask with bits 0 and 2 set gives {0, 2}, while a mask of 0 gives an empty
      // array.
      final byte[] lssBytes = ByteArrayConverter.buildByteArrayFromIntArray(
                                         ESSAPIServer.buildLSSNumberArray(lssMask));
      // Iterating a Hashtable's values requires holding its lock; otherwise a concurrent put or
      // remove could break the iteration. Each client is notified while this lock is held.
      synchronized(commandHandlerMap) {
         final Iterator itr = commandHandlerMap.values().iterator();
         ClientCommandHandler ich;
         while(itr.hasNext()) {
            ich = (ClientCommandHandler)itr.next();
            // Both sendEvent overloads pass the same leading arguments, 2 and 0, for every event
            // sent to clients.
            ich.notifyResponse(2,
                               0,
                               eventCode,
                               lssBytes);
         } //end iteration over all clients
      } //end synchronized command handler map
   } //end sendEvent(int, int)

   /**
    * Send the given event code and data structure to all connected
    * clients.
    * 
    * @param eventCode the code of the event being transmitted.  This
    *        should be an event code whose description is found in
    *        AsynchronousEventAccess
    * @param dataStructure the event data sent to the clients
    *
    * @see AsynchronousEventAccess
    */
   public final void sendEvent(int eventCode, byte[] dataStructure) {
      synchronized(commandHandlerMap) {
         final Iterator itr = commandHandlerMap.values().iterator();
         ClientCommandHandler ich;
         while(itr.hasNext()) {
            ich = (ClientCommandHandler)itr.next();
            ich.notifyResponse(2,
                               0,
                               eventCode,
                               dataStructure);
         } //end iteration over all clients
      } //end synchronized command handler map
   } //end sendEvent

   /**
    * Build an integer array containing the logical subsystem numbers
    * represented by the specified logical subsystem map.
    * 
    * @param lssMap a bit mapped integer indicating which LSSs are represented.
    *        The LSSes are encoded in little-endian as LSS 00-31 (0 is LSB, 31 is MSB)
    *
    * @return the list of logical subsystem numbers represented by
    *         that found in the specified LSS map
    */
   private static final int[] buildLSSNumberArray(int lssMap) {
      final List list = new ArrayList(32);
      for(int i=0;i<32;i++) {
         if(ByteFunctions.checkBitValueForInt(lssMap, i)) {
            list.add(new Integer(i));
         }
      }
      final int numElements = list.size();
      final int[] retval = new int[numElements];
      for(int i=0;i<numElements;i++) {
         retval[i] = ((Integer)list.get(i)).intValue();
      }
      return retval;
   } //end buildLSSNumberArray

   /**
    * Getter for configQueryHandler.
    * 
    * @return configQueryHandler
    */
   protected final ConfigurationQueryHandler getConfigQueryHandler() {
      return configQueryHandler;
   }

   /**
    * Getter for statusServer.
    * 
    * @return statusServer
    */
   protected final StatusServer getStatusServer() {
      return statusServer;
   }

   /**
    * Execute the specified ccw command given all the information required to 
    * invoke a CCW on the MC.
    * 
    * @param commandHandler the handler used to communicate to the client for
    *        responses
    * @param mcCommand the command code being issued
    * @param flags the flags according to the MC Access Object specification
    *        for the command being issued
    * @param addressBytes the address over which the command is issued
    *        according to the MC Access Object specification for the command
    *        being issued
    * @param ccwDataBytes the data required to be sent in a data-ccw-ready
    *        type command.
    * @param lengthData
    *        The number of bytes expected in the response to this command.
    * @param sourceClientID
    *        The client id of the command handler originating this command
    * @param sourceClientCommandID
    *        The id assigned to the command by the source client
    * @param numberSubordersToRunAfterMaster
    *        The number of subordered commands to run after the master.
    */
   protected final void invokeCcwCommand(ClientCommandHandler commandHandler,
                                         int mcCommand,
                                         int flags,
                                         long addressBytes,
                                         byte[] ccwDataBytes,
                                         int lengthData,
                                         int sourceClientID,
                                         int sourceClientCommandID,
                                         int[] numberSubordersToRunAfterMaster) {
      // The one-element array is passed through to the runner, which may fill in its single slot.
      // Its contents are not read here.
      final int[] pprcReason = new int[1];
      ccwRunner.runCcwCommand(commandHandler,
                              mcCommand,
                              flags,
                              addressBytes,
                              ccwDataBytes,
                              lengthData,
                              sourceClientID,
                              sourceClientCommandID,
                              numberSubordersToRunAfterMaster,
                              pprcReason);
   } //end invokeCcwCommand

   /**
    * Determine if the specified CCW is a Regular PPRC command.
    * 
    * @param ccw the description of the message to run
    * 
    * @return true indicates this command is a regular PPRC command,
    *         false indicates it is not
    */
   protected final static boolean isPprcCcwCommand(byte[] ccw) {
      // Only regular PPRC suborders 98, 99 and 100 count. The priority and blocking lists are
      // separate and wider.
      return ESSAPIServer.isSuborderCcwCommand(ESSAPIServer.PPRC_COMMAND_SUBORDER,
                                                ccw);
   } //end isPprcCcwCommand

   /**
    * Determine if the first element of the specified CCW is one of the
    * specified list of suborder commands.
    * 
    * @param list the list of sub-orders to check for
    * @param ccw the description of the message to run
    * 
    * @return true indicates this command is one of the specified list suborders,
    *         false indicates it is not
    */
   public final static boolean isSuborderCcwCommand(int[] list,
                                                    int[] ccw) {
      boolean retval = false;
      // A null or empty list or ccw returns false. Only ccw[0] is converted and checked.
      if(list != null && list.length != 0 &&
         ccw != null && ccw.length != 0) {
         final byte[] ccwBytes = ByteArrayConverter.buildByteArrayFromIntArray(
                                           new int[] {ccw[0]});
         retval = ESSAPIServer.isSuborderCcwCommand(list,
                                                     ccwBytes);
      } //end if valid parameters
      return retval;
   } //end isSuborderCcwCommand(int[] ccw)

   /**
    * Determine if the specified CCW is one of the specified list of
    * suborder commands.
    * 
    * @param list the list of sub-orders to check for
    * @param ccw the description of the message to run
    * 
    * @return true indicates this command is one of the specified list suborders,
    *         false indicates it is not
    */
   public final static boolean isSuborderCcwCommand(int[] list,
                                                    byte[] ccw) {
      boolean retval = false;
      if(list != null && list.length != 0 &&
         ccw != null && ccw.length != 0) {
         if(ccw.length != 0) {
            final int numSuborders = list.length;
            for(int i=0;i<numSuborders;i++) {
               // ccw[0] is a signed byte compared with int list entries. A list entry above 127
               // would therefore never match.
               if(ccw[0] == list[i]) {
                  retval = true;
                  break;
               }
            } //end loop over all sub orders
         } //end if the ccw structure has a correct structure
      } //end if valid parameters
      return retval;
   } //end isSuborderCcwCommand(int[], byte[])

   /**
    * Determine if the specified CCW is one of the specified list of
    * suborder commands.
    * 
    * @param list the list of sub-orders to check for
    * @param ccw the suborder of the message to run
    * 
    * @return true indicates this command is one of the specified list suborders,
    *         false indicates it is not
    */
   public final static boolean isSuborderCcwCommand(int[] list,
                                                    byte ccw) {
      boolean retval = false;
      if(list != null && list.length != 0) {
         // The byte is sign-extended before comparison, so the same 127 limit applies to list
         // entries here.
         for(int i:list) {
            if(ccw == i) {
               retval = true;
               break;
            }
         } //end loop over all sub orders
      } //end if valid parameters
      return retval;
   } //end isSuborderCcwCommand(int[], byte)

   /**
    * Remove the client information associated with the specified client id.
    * <p>
    * Only a warning is logged if there is no entry for the specified client.
    * </p>
    * 
    * @param clientID the id associated with the client information
    */
   protected final synchronized void removeClientInformation(int clientID) {
      final Integer key = new Integer(clientID);
      // Both the map removal and the status cleanup always run, even when the ID is unknown. An
      // unknown ID only produces a warning and does not notify waiters.
      final ClientCommandHandler handler = (ClientCommandHandler)commandHandlerMap.get(key);
      if(commandHandlerMap.remove(key) != null) {
         Logger.info(this, "removeClientInformation(int)",
                     new StringBuffer("ClientCommandHandler with ID ").append(clientID)
                                                                      .append(" has been removed successfully").toString());
         //We know something about the status of the server has changed to notify
         //our waiting threads.
         commandHandlerMapNotifier.callNotifyAll();
      } else {
         Logger.warn(this, "removeClientInformation(int)",
                      new StringBuffer("ClientCommandHandler with ID ").append(clientID)
                                                                       .append(" was not found in the client map").toString());
      }
      // Old status for the client is dropped whether or not a handler was found.
      statusServer.removeOldClientStatus(clientID);
   } //end removeClientInformation(int)

   /**
    * Getter for useAuthentication.
    * 
    * @return useAuthentication
    */
   public final boolean isUseAuthentication() {
      return useAuthentication;
   }

   /**
    * Determine if the user name and password are associated with a valid
    * user or not.
    * <p>
    * This method can do secondary level checks for valid user access
    * based on the optional3rd parameter.
    * </p>
    * 
    * @param userName the user name of the user being validated
    * @param password the password associated with the user being authenticated
    * @param optional3rdParameter an optional 3rd parameter associated with the
    *        security message
    * 
    * @return true indicates that the user and password associated
    *         with the data received from the client were authorized to
    *         use the server
    */
   protected abstract boolean isAuthorizedUser(String userName,
                                               String password,
                                               String optional3rdParameter);

   /**
    * Getter for isServerRunning.
    * 
    * @return isServerRunning
    */
   public final boolean isServerRunning() {
      // The flag is read under its lock. While terminateServer holds that lock, this call blocks
      // until shutdown has finished.
      boolean retval;
      synchronized(LOCK_IS_SERVER_RUNNING) {
         retval = isServerRunning;
      }
      return retval;
   } //end isServerRunning

   /**
    * Terminate this server and all services associated with this server.
    */
   public final void terminateServer() {
      // The running lock is held for the whole shutdown. Any thread calling isServerRunning()
      // therefore blocks until every service below has been stopped, and then reads false.
      synchronized(LOCK_IS_SERVER_RUNNING) {
         isServerRunning = false;
         try {
            // If no socket has been created yet, the resulting exception is swallowed, so shutdown
            // continues.
            serverSocket.close();
         }catch(Throwable ex) {}
         commandHandlerMapNotifier.callNotifyAll();
         // This is the same monitor used by removeClientInformation and by the accept loop's
         // allocation block, so no handler can be added or removed while the map is snapshotted
         // and cleared.
         synchronized(this) {
            final int size = commandHandlerMap.size();
            // Handlers are copied into an array first, and only then closed. This means closing a
            // connection never runs while the map's iterator is open.
            final ClientCommandHandler[] handlers = new ClientCommandHandler[size];
            int index = 0;
            final Iterator itr = commandHandlerMap.values().iterator();
            while(itr.hasNext()) {
               handlers[index++] = (ClientCommandHandler)itr.next();
            }
            for(int i=0;i<size;i++) {
               if(handlers[i] != null) {
                  handlers[i].closeClientConnection();
               }
            }
            commandHandlerMap.clear();
         } //end synchronized client handler list
         //Do cleanup of everything else
         configQueryHandler.shutdown();
         ccwRunner.stopThread();
         essCommandHandler.close();
         heartbeatMonitor.shutdown();
         commandHandlerRemover.stopThread();
         if(memMonitor != null) {
            memMonitor.stopThread();
         }
         // The subclass hook runs last, after every service shared with the base class has
         // stopped.
         specificShutdown();
      } //end synchronized server run operations
   } //end terminateServer

   /**
    * Called when the specific shutdown of the connecting server is
    * required along with the standard API server shutdown.
    */
   protected abstract void specificShutdown();

   /**
    * Getter for the SSLServerSocketFactory instance when using SSL.
    * 
    * @return the SSLServerSocketFactory configured
    *         with all necessary information for accepting connections
    *         from the client.
    */
   protected abstract ServerSocketFactory getSSLServerSocketFactory();

   /**
    * Notification that the factory according the server factory type
    * should be reset.
    * <p>
    * This should not be called if you are going to try to use the
    * server socket associated with this server.  Instead, use the
    * <code>resetServerSocket</code> method found in this class.
    * </p>
    * @see #resetServerSocket()
    */
   protected abstract void resetServerSocketFactory();

   /**
    * Reset the server socket.
    * <p>
    * The server socket factory is reset and the current server socket is
    * closed so that a new one is created on the next accept loop.
    * </p>
    */
   protected final void resetServerSocket() {
      Logger.info(this,
                  "resetServerSocket()",
                  "Server socket is being reset");
      synchronized(LOCK_SERVER_SOCKET) {
         // The factory is reset before the socket is closed. A blocked accept() then fails, and
         // the next loop iteration builds a new socket from the new factory.
         resetServerSocketFactory();
         if(serverSocket != null) {
            try {
                serverSocket.close();
            }catch(Exception ex) {
               //don't worry about exceptions right now
               Logger.exception(this,
                                "resetServerSocket():serverSocket.close()",
                                ex);
            }
         }
         // Clearing the reference is what makes the accept loop create a new socket on its next
         // pass.
         serverSocket = null;
      } //end synchronized server socket lock
      Logger.info(this,
                  "resetServerSocket()",
                  "Server socket reset is now complete");   
   } //end resetServerSocket

   /**
    * Getter for the number of seconds between checks for inactive connections.
    * 
    * @return the number of seconds between checks for inactive connections, 
    *         never less than the minimum value.
    */
   protected final int getConnectionPingerSecs() {
      // The property file is read again on each call.
      return getConnectionPingerSecs(getPropertyFileInfo());
   }

   /**
    * Getter for the number of seconds between checks for inactive connections.
    * 
    * @param props the properties to check for the necessary setting
    * 
    * @return the number of seconds between checks for inactive connections, 
    *         never less than the minimum value.
    */
   private final int getConnectionPingerSecs(Properties props) {
      // Missing or non-numeric values use 300 seconds. Values below 16 are raised to 16, and there
      // is no upper bound.
      int retval = DEFAULT_CONNECTION_PINGER_SECS;
      try {
         retval = Integer.parseInt(props.getProperty("CONNECTION_PINGER_SECS",
                                                     Integer.toString(DEFAULT_CONNECTION_PINGER_SECS))); 
      } catch (NumberFormatException nfex) {
         retval = DEFAULT_CONNECTION_PINGER_SECS;
      }
      if(retval < MIN_CONNECTION_PINGER_SECS) {
         Logger.info(this, "getConnectionPingerSecs()",
                     new StringBuffer("The specified connection pinger seconds ").append(retval)
                                                    .append(" is less than the minimum allowed value of ")
                                                    .append(MIN_CONNECTION_PINGER_SECS)
                                                    .toString());
         retval = MIN_CONNECTION_PINGER_SECS;
      }
      return retval;
   } //end getConnectionPingerSecs

   /**
    * Getter for the maximum number of client connections this server supports.
    * 
    * @return the maximum number of client connections this server supports.
    */
   private final int getMaxNumberClientConnections() {
      // The property file is read again on each call, which is how the accept loop picks up a
      // changed limit.
      return getMaxNumberClientConnections(getPropertyFileInfo());
   } //end getMaxNumberClientConnections

   /**
    * Getter for the maximum number of client connections this server supports.
    *  
    * @param props the properties to check for the necessary setting
    * 
    * @return the maximum number of client connections this server supports.
    */
   private final int getMaxNumberClientConnections(Properties props) {
      int retval = DEFAULT_MAX_NUMBER_OF_CLIENTS;
      //Read information from property file to get the max allowed concurrent clients
      try {
         retval = Integer.parseInt(props.getProperty("MAX_NUMBER_OF_CLIENTS",
                                                     Integer.toString(DEFAULT_MAX_NUMBER_OF_CLIENTS)));
      }catch(NumberFormatException ex) {
         retval = DEFAULT_MAX_NUMBER_OF_CLIENTS;
      }
      // Values are clamped to 1..32. A value of 0 or a negative value becomes 1, and 100 becomes
      // 32.
      if(retval < MAX_NUMBER_OF_CLIENTS_MIN_VALUE) {
         Logger.info(this, "getMaxNumberClientConnections()",
                     new StringBuffer("The specified max number of clients ").append(retval)
                                                     .append(" is less than the minimum allowed value of ")
                                                     .append(MAX_NUMBER_OF_CLIENTS_MIN_VALUE).toString());
         retval = MAX_NUMBER_OF_CLIENTS_MIN_VALUE;
      }
      if(retval > MAX_NUMBER_OF_CLIENTS_MAX_VALUE) {
         Logger.info(this, "getMaxNumberClientConnections()",
                     new StringBuffer("The specified max number of clients ").append(retval)
                                                              .append(" is more than the maximum allowed value of ")
                                                              .append(MAX_NUMBER_OF_CLIENTS_MAX_VALUE).toString());
         retval = MAX_NUMBER_OF_CLIENTS_MAX_VALUE;
      }
      return retval;
   } //end getMaxNumberClientConnections(Properties)

   /**
    * build an instance of the ServerSocket needed for this API server. 
    *
    * @return the newly created serverSocket, or null if it could not be created
    */
   private final ServerSocket createServerSocket() {
      ServerSocketFactory factory;

      //Build the server socket factory
      if(encryption) {
         //Retrieve the SSL specific socket factory
         Logger.info(this, "createServerSocket()", "SSL Enabled");
         // When encryption is on, the socket comes only from the subclass's SSL factory, and there
         // is no fallback to a plain socket.
         factory = getSSLServerSocketFactory();
      } else {
         Logger.warn(this, "createServerSocket()", "SSL is NOT Enabled; Connection is NOT secure");
         factory = ServerSocketFactory.getDefault();
      }

      //Create the server socket
      try {
         // Any failure, including a null factory, is logged and turned into a null return. The
         // caller treats this as a signal to retry.
         return factory.createServerSocket(port);
      } catch (Throwable ex) {
         Logger.fatal(this, "createServerSocket()", new StringBuffer("Error creating server socket; will not be able to start server: ").append(ex.getMessage()).toString());
         Logger.exception(this, "run()", ex);
         return null;
      }
   } //end createServerSocket

   /**
    * Run this server.  This will create a socket to accept incoming
    * connections and spawn ClientCommandHandlers as needed to service those clients.
    */
   public final void run() {
      Socket socket;

      synchronized(LOCK_IS_SERVER_RUNNING) {
         // The flag is set to true at the start of run, so a server whose terminateServer ran
         // before start() will still enter the accept loop.
         isServerRunning = true;
      }
      //The loop that accepts socket connections and starts the appropriate
      //ClientCommandHandler for that connection
      while(isServerRunning()) {
         //Set when the server socket must be discarded and recreated
         boolean resetSocket = false;
         try {
            // create the server socket if it does not currently exist
            synchronized(LOCK_SERVER_SOCKET) {
               if(serverSocket == null) {
                  // createServerSocket returns null on failure. In that case the null check below
                  // sets resetSocket, and the loop tries again after its 1 second pause.
                  serverSocket = createServerSocket();
               }
            } // end synchronized server socket lock

            //Only accept connections while the server is still running
            if(isServerRunning()) {
               Logger.info(this, "run()", "API server is ready to accept new client connections"); 
               //Continue listening on the socket to accept new client connections.
               //This is done outside of create socket for access to the serverSocket
               //connection.
               ServerSocket serverSocketTemp = null;
               // The socket reference is read under the lock, but accept() runs outside it. This
               // lets resetServerSocket and the reset path take the lock and close the socket
               // while accept() is blocked. Closing it makes accept() throw, which leads to the
               // IOException branch and a recreated socket.
               synchronized(LOCK_SERVER_SOCKET) {
                  serverSocketTemp = serverSocket;
               }
               if(serverSocketTemp != null) {
                  socket = serverSocketTemp.accept();
                  //New connection acquired; get latest property file information
                  final int maxNumberClients = getMaxNumberClientConnections();
                  //Check for too many clients
                  if(commandHandlerMap.size() >= maxNumberClients) {
                     //send back an error to the client indicating the max number of clients violation has occurred
                     Logger.warn(this, "run()",
                                 new StringBuffer("The max number of running clients (").append(maxNumberClients)
                                                                                         .append(") has been reached with ")
                                                                                         .append(commandHandlerMap.size())
                                                                                         .append(" clients")
                                                                                         .toString());
                     try {
                        // A single byte of -1 is the only reply a client gets when it is turned
                        // away for exceeding the client limit.
                        socket.getOutputStream().write(new byte[] {-1});
                     }catch(Throwable ex) {
                        Logger.error(this, "run()",
                                     new StringBuffer("Error sending max connection information to client: ")
                                                     .append(ex.getMessage())
                                                     .toString());
                        Logger.exception(this, "run()", ex);
                     }
                     try {
                        socket.close();
                     }catch(Throwable ex) {
                        Logger.error(this, "run()",
                                     new StringBuffer("Error closing the socket for  max connection information error: ")
                                                     .append(ex.getMessage())
                                                     .toString());
                        Logger.exception(this, "run()", ex);
                     }
                     // After a rejection, the loop pauses for up to 3 seconds.
                     // removeClientInformation and terminateServer both call callNotifyAll on this
                     // notifier, so freeing a slot or shutting down can end the pause early.
                     commandHandlerMapNotifier.clearCache();
                     commandHandlerMapNotifier.callWait(3000);
                  } else {
                     //Set to true when the handler could not be started
                     boolean clearWait = false;
                     synchronized(this) {  //loop protection
                        //Get the next client ID not already in use
                        int nextID = clientIDGenerator.nextClientID();
                        // After a wrap, a low ID may still belong to a live handler, so IDs are
                        // drawn until one is found that is not a key in the map. This runs under
                        // the same monitor as removeClientInformation and terminateServer, so the
                        // map cannot change between the check and the put.
                        while(commandHandlerMap.containsKey(new Integer(nextID))) {
                           nextID = clientIDGenerator.nextClientID();
                        }
                        Logger.info(this, "run()",
                                    new StringBuffer("Client ").append(nextID)
                                                               .append(" has been accepted from ")
                                                               .append(socket.getInetAddress().getHostAddress())
                                                               .toString());
                        final ClientCommandHandler ich = new ClientCommandHandler(nextID,
                                                                                  this,
                                                                                  socket,
                                                                                  essCommandHandler);
                        final Thread thread = new Thread(ich);

                        //Add the new client connection to the ich list
                        commandHandlerMap.put(new Integer(nextID), ich);
                        //Activate the client thread
                        try {
                           thread.start();
                        } catch (Throwable ex) {
                           Logger.error(this, "run()",
                                        new StringBuffer("Exception starting the thread for client ")
                                                        .append(nextID)
                                                        .append(": ")
                                                        .append(ex.getMessage())
                                                        .toString());
                           Logger.exception(this, "run()", ex);
                           commandHandlerMap.remove(new Integer(nextID));

                           try {
                              //Send a zeroed response to the client
                              final byte[] invalid = new byte[16];
                              Arrays.fill(invalid, (byte)0x00);
                              socket.getOutputStream().write(invalid);
                           } catch (Throwable ex2) {
                              Logger.error(this, "run():start()",
                                           new StringBuffer("Error sending invalid information to client for command handler start: ")
                                                           .append(ex2.getMessage())
                                                           .toString());
                              Logger.exception(this, "run()", ex2);
                           }
                           try {
                              //Close the socket
                              socket.close();
                           } catch (Throwable ex2) {
                              Logger.error(this, "run():start()",
                                           new StringBuffer("Error closing the socket for command handler start: ")
                                                           .append(ex2.getMessage())
                                                           .toString());
                              Logger.exception(this, "run()", ex2);
                           }
                           //Pause before accepting the next connection
                           clearWait = true;
                        }
                     } //end new connection allocation synchronization
                     if(clearWait) {
                        commandHandlerMapNotifier.clearCache();
                        commandHandlerMapNotifier.callWait(3000);
                     }
                  } //end allocate socket for client and start client
                  //Accept the next connection right away
                  continue;
               } else {
                  Logger.error(this, "run()", "The server socket reference was null; will recreate");
                  resetSocket = true;
               } //end if we have a valid server socket
            } //end if the server is still running
         } catch (IOException ex) {
            Logger.error(this, "run()",
                         new StringBuffer("IOException accepting connection from client: ")
                                         .append(ex.getMessage())
                                         .toString());
            Logger.exception(this, "run()", ex);
            resetSocket = true;
         } catch (Throwable ex) {
            Logger.fatal(this, "run()",
                         new StringBuffer(ex.getClass().getName())
                         .append(" occurred accepting connection from client: ")
                         .append(ex.getMessage())
                         .toString());
            Logger.exception(this, "run()", ex);
            resetSocket = true;
         }
         if(resetSocket) {
            // The factory is reset before the socket is cleared, so the next createServerSocket
            // call builds from a fresh factory rather than the one that failed.
            resetServerSocketFactory();
            synchronized(LOCK_SERVER_SOCKET) {
               if(serverSocket != null) {
                  try {
                     serverSocket.close();
                  }catch(Exception ex) {
                     Logger.exception(this, "run():serverSocket.close()", ex);
                  }
               }
               serverSocket = null;
            } //end synchronized server socket lock
         }
         // This 1 second pause is reached only after a failure or a stopped server, because a
         // handled connection jumps back to the loop head with continue. It keeps a failing socket
         // from spinning the loop.
         commandHandlerMapNotifier.clearCache();
         commandHandlerMapNotifier.callWait(1000);
      }
   }

   /****************************************************************************
    * Class which monitors the current memory usage of the JVM.
    * This is done at frequent intervals.
    ****************************************************************************/
   private class MemoryMonitor
         extends Thread {
      /**
       * The indicator of whether this thread is running or not.
       * This is used for clean and extended shutdown using this
       * as an indicator of a shutdown request. 
       */
      private boolean threadRunning = false;

      /**
       * Log the memory usage once a minute until stopped.
       */
      public void run() {
         final Runtime rt = Runtime.getRuntime();

         threadRunning = true;
         while(threadRunning) {
            Logger.info(this, "run()", 
                        new StringBuffer("Total memory: ")
                            .append(rt.totalMemory())
                            .append(" ; Free memory: ")
                            .append(rt.freeMemory())
                            .append(" ; Used memory: ")
                            .append(rt.totalMemory() - rt.freeMemory())
                            .toString());
            synchronized(this) {
               try {
                  // A 60 second wait between reports. stopThread interrupts the thread so that
                  // this wait ends immediately, and the loop then exits.
                  this.wait(1000 * 60);
               }catch(Exception ex) {}
            }
         } //end while the thread is running
      } //end run MemoryMonitor

      /**
       * Method called to shutdown this instance of MemoryMonitor.
       */
      public void stopThread() {
         threadRunning = false;
         // The flag is cleared before the interrupt, so the woken loop sees it and stops.
         this.interrupt();
      } //end stopThread
   } //end class MemoryMonitor

   /****************************************************************************
    * Class which periodically removes old status messages.
    ****************************************************************************/
   private class ClientCommandHandlerRemover
         extends Thread {
      /**
       * The indicator of whether this thread is running or not.
       * This is used for clean and extended shutdown using this
       * as an indicator of a shutdown request. 
       */
      private boolean threadRunning = false;

      /**
       * ConcurrentRefreshCache used on the wait operation for the next
       * cleanup activity to occur.  This is used to force notification 
       * so that this thread ceases running if the server is shutdown.
       */
      private final ConcurrentRefreshCache commandHandlerRemoved = new ConcurrentRefreshCache();

      /**
       * Constructor for ClientCommandHandlerRemover.
       */
      ClientCommandHandlerRemover() {
         this.commandHandlerRemoved.turnCacheNotifyOn();
      } //end constructor

      /**
       * Run this remover.
       * <p>
       * Every COMMAND_HANDLER_CLEANUP_SECS seconds, clean up the status
       * messages that are older than the COMMAND_TIMEOUT_MS limit.
       * </p>
       * @see #COMMAND_HANDLER_CLEANUP_SECS
       * @see #COMMAND_TIMEOUT_MS
       */
      public void run() {
         //Initialize class variables
         threadRunning = true;

         //The loop that runs the removal operations at the proper interval.
         while(threadRunning) {
            //Wait for the specified removal interval
            commandHandlerRemoved.callWait(COMMAND_HANDLER_CLEANUP_SECS * 1000);
            //Run cleanup
            if(threadRunning) {
               //Clean up any old status messages that have been marked as
               //being old.
               statusServer.removeOldStatusMessages(COMMAND_TIMEOUT_MS);
            } //end run cleanup if the thread is still running
         } //end while the thread is running
      } //end run ClientCommandHandlerRemover

      /**
       * Method called to shutdown this instance of ClientCommandHandlerRemover.
       */
      public void stopThread() {
         threadRunning = false;
         // The flag is cleared before notifying, so the woken loop skips cleanup and exits.
         commandHandlerRemoved.callNotifyAll();
      } //end stopThread

   } //end class ClientCommandHandlerRemover

   /****************************************************************************
    * Provides client ids on a per API server basis.  These
    * values are not shared and are not unique across multiple API servers 
    * running on the same machine
    ****************************************************************************/
   private final class ClientIDGenerator {
      /**
       * The last client id returned by this API server.
       */
      private int clientCommandID = 0;

      /**
       * Constructor for ClientIDGenerator.
       */
      public ClientIDGenerator() {}

      /**
       * Get the next client id for the client handler
       * 
       * @return the next client id, wrapping back to 1 before Integer.MAX_VALUE
       */
      public synchronized int nextClientID() {
         // The ID wraps before reaching Integer.MAX_VALUE. When clientCommandID is MAX_VALUE - 1,
         // the sum equals MAX_VALUE, so the counter resets to 0 and 1 is returned. As a result,
         // neither 0 nor MAX_VALUE is ever handed out.
         if((clientCommandID + 1) >= Integer.MAX_VALUE) {
            clientCommandID = 0;
         }
         return ++clientCommandID;
      } //end nextClientID

   } //end class ClientIDGenerator
} //end class ESSAPIServer
