package com.ibm.csm.server;

import com.ibm.csm.server.pst.PSTCopierMgr;
import com.ibm.csm.server.connections.HostConnectionService;
import com.ibm.csm.server.email.EmailManager;
import com.ibm.csm.server.hw.xiv.XIVManager;
import com.ibm.csm.server.system.SystemMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.version.CSMVersionFinder;
import com.ibm.csm.server.communication.CommControl;
import com.ibm.csm.server.db.DBService;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.ec.ECMgr;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.hw.ess.ESSManager;
import com.ibm.csm.server.hw.svc.SvcManager;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.security.CSMSecurityWrapper;
import com.ibm.csm.server.session.SessionMgr;
import com.ibm.csm.server.session.ZOSHyperswapManager;
import com.ibm.csm.server.session.snmp.SnmpNotification;
import com.ibm.csm.server.user.UserMgr;
import com.ibm.csm.util.thread.SchedulerService;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.client.zos.ZOSInitRoutine;

/**
 * Process-wide server singleton. It starts the services in initialize and stops them in shutdown.
 * The manager references are static, so the getters return whatever the latest initialize or HA
 * call set.
 */
public final class CSM {
  private static final String CSM_VERSION = "1.0";

  public static final String CSM_VERSION_TXT = "CSM_SERVER_VERSION";

  public static final String CSM_SERVER_THREAD_POOL_NAME = "CSMSRV";

  public static final String CSM_SERVER_SECONDARY_THREAD_POOL_NAME = "CSMSEC";

  /**
   * Captured when the class loads, not when initialize completes.
   */
  public static final long CSM_SERVER_STARTUP_TIMESTAMP = System.currentTimeMillis();

  /** primary instance of the replication manager service */
  private static CSM csmInstance = null;


  private boolean isRepMgrRunning = false;

  private static ECMgr ecMgr;
  private static ESSManager essHwMgr;
  private static SvcManager svcHwMgr;
  private static SessionMgr sessionMgr;
  private static SnmpNotification snmpAgent;
  private static HaManager haManager;
  private static UserMgr userManager;
  private static ZOSHyperswapManager zoshm;
  private static XIVManager xivMgr;
  private static SystemMgr systemMgr;
  private static EmailManager emailMgr;
  private static HostConnectionService connectionService;
  private static PSTCopierMgr pstCopierMgr;
  private CommControl commControl = null;
  private static boolean isHardwareManagerRunning = true;
  
  /**
   * Main method to allow CSM to run alone as a service
   * 
   * @param argv
   */
  public static void main(String[] argv) {
    // a call to this method will start the server
    getCSM();
  }

  /**
   * Static method available to get the only instance of the CSMService server
   * 
   * @return the CSM instance
   */
  public static CSM getCSM() {
    // The lock is an interned string constant, so any other code that synchronizes on the same
    // literal contends with this block.
    synchronized (CSM_VERSION) {
      if (csmInstance == null) {
        // attempt to get a handle to the CSM service object
        csmInstance = new CSM();
      }
    }
    // The constructor already ran initialize. This block restarts the server after a shutdown, or
    // retries a failed start. initialize returns early when the server is already running.
    synchronized (csmInstance) {
      // start up the replication manager if it is not already running
      if (!csmInstance.isRepMgrRunning) {
        try {
          CSMSecurityWrapper wrapper = new CSMSecurityWrapper() {
            public Object doWork() {
              csmInstance.initialize();
              return Boolean.TRUE;
            }
          };
          wrapper.run();
        } 
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return csmInstance;
  }

  /**
   * Private constructor ensuring only the static getCSM method can be used to
   * create this object so that we can always ensure the singleton use of this
   * service.
   */
  private CSM() {
    // Startup runs inside the constructor under the security wrapper, before csmInstance is
    // assigned. Errors are only printed, so the instance may exist while not running.
    try {
      CSMSecurityWrapper wrapper = new CSMSecurityWrapper() {
        public Object doWork() {
          CSM.this.initialize();
          return Boolean.TRUE;
        }
      };
      wrapper.run();
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Finalization stops services only if the singleton becomes unreachable.
   */
  protected void finalize() throws Throwable {
    try {
      this.shutdown();
    } 
    finally {
      super.finalize();
    }
  }

  /**
   * Checks to see if the database is ready to go. If not, re-try the call for 5 minutes.
   */
  private void databaseReady() {
    RMLog.log.trace(this, "databaseReady", "Checking to see if the database is ready for connections.");
    int attempts = 1;
    // Polls every 10 s. The attempt counter starts at 1 and the loop throws once it passes 30,
    // after 30 sleeps (10 s × 30 = 5 minutes). An interrupt cuts one sleep short but still counts
    // as an attempt.
    while (!DBService.isDatabaseReady()) {
      RMLog.log.trace(this, "databaseReady", "The database is not ready for connections. Will retry in 10 seconds.");
      try {
        Thread.sleep(10000);
      } catch (InterruptedException ie) {
        RMLog.log.exception(this, "databaseReady", ie);
      }
      if (++attempts > 30) {
        RMLog.log.fatal(this, "databaseReady", "We cannot connect to the database after more than 5 minutes.");
        Error err = new Error("Replication Manager cannot connect to the database after more than 5 minutes.");
        RMLog.log.exception(this, "databaseReady", err);
        // This is an Error, not an Exception, so the callers' catch (Exception) blocks do not
        // catch it.
        throw err;
      }
    }
    RMLog.log.trace(this, "databaseReady", "The database is ready to go.");
  }

  /**
   * Order matters. The database must be reachable before thread pools, HA and property rows are
   * set up, and HA must start before the session manager checks canLocalProcessUpdates.
   */
  private synchronized boolean initialize() {
    if (this.isRepMgrRunning) {
      return false;
    }
    RMLog.log.trace("ReplicationManager", "initialize()", "+*************************************************************+");
    RMLog.log.trace("ReplicationManager", "initialize()", "Starting the Replication Manager...");
    
    // before starting the replication manager, make sure the database is ready to go
    this.databaseReady();

    // initialize the Thread Service
    ThreadService threadService = ThreadService.createThreadService(CSM_SERVER_THREAD_POOL_NAME, RMLog.log);

    // The secondary pool allows twice the default maximum threads.
    ThreadService secondarythreadService = ThreadService.createThreadService(CSM_SERVER_SECONDARY_THREAD_POOL_NAME,
        ThreadService.DEFAULT_CORE_THREAD_COUNT, ThreadService.DEFAULT_MAX_THREAD_COUNT * 2,
        ThreadService.DEFAULT_KEEP_ALIVE_TIME_MS, RMLog.log);
    
    // create a scheduler on the replication manager thread service to deliver messages on.
    SchedulerService schedulerService = SchedulerService.createScheduler(CSM_SERVER_THREAD_POOL_NAME, threadService,
        RMLog.log);
    // The scheduler shares the primary pool's name, and shutdown stops it by that name.
    schedulerService.startScheduler();

    // startup up the HaManager
    this.haManager = new HaManager();
    this.haManager.startup();
    
    // Store the replication manager version in the database table if it does not exist yet.
    if (SessionDBCmdHandler.findPropertySetting(CSM_VERSION_TXT) == null) {
      SessionDBCmdHandler dbHandler = null;

      try {
        dbHandler = new SessionDBCmdHandler();

        // insert version CSM_VERSION into DB
        dbHandler.insertPropertySetting(CSM_VERSION_TXT, CSM_VERSION);
      } catch (CSMDBException e) {
        RMLog.log.exception(this, "initialize: exception setting version", e);
      } finally {
        if (dbHandler != null)
          try {
            dbHandler.close();
          } catch (CSMDBException e) {
            RMLog.log.exception(this, "initialize: exception closing connection", e);
          }
      }
    }

    // Add the default value to the table if not exist. 
    if (SessionDBCmdHandler.findPropertySetting("heartbeat") == null) {
      SessionDBCmdHandler dbHandler = null;

      try {
        dbHandler = new SessionDBCmdHandler();

        // insert heartBeatFlag values into DB
        dbHandler.insertPropertySetting("heartbeat", "on");
      } catch (CSMDBException e) {
        RMLog.log.exception(this, "initialize: exception setting hearbeat", e);
      } finally {
        if (dbHandler != null)
          try {
            dbHandler.close();
          } catch (CSMDBException e) {
            RMLog.log.exception(this, "initialize: exception closing connection", e);
          }
      }
    }
    // Only on z/OS, and only when the init routine already exists, which this code treats as a
    // restart.
    if ("z/OS".equals(System.getProperty("os.name")) && ZOSInitRoutine.doesInitRoutineExist()) {
      // this is a server restart, we should purge old results.
      RMLog.log.info(this, "initialize", "Restart detected, issuing purge old ccw results command");
      ZOSCCWPipeWrapper pipewrapper = ZOSCCWPipeWrapper.getInstance();
      // An all-zero 64-byte key, sent with command 4 and length 64.
      byte[] zerokey = new byte[64];
      // command 4 removes all old results
      pipewrapper.sendzOSCommand(4, 64, zerokey);
    }
    // Initialize the EC and hardware managers
    this.ecMgr = new ECMgr();
    this.essHwMgr = new ESSManager();
    this.svcHwMgr = new SvcManager();
    this.xivMgr = new XIVManager();
    this.systemMgr = new SystemMgr();
    this.emailMgr = new EmailManager();
    this.connectionService = new HostConnectionService();
    this.pstCopierMgr = new PSTCopierMgr();
    // Initialize the Session Manager
    this.sessionMgr = new SessionMgr();

    // The session manager is created on every node but started only where HA allows local updates.
    // Standby nodes start it later through haStandbyTakeoverInitialize.
    if (haManager.canLocalProcessUpdates()) {
      this.sessionMgr.startup();
    }
    // Initialize the Comm Controller
    this.commControl = new CommControl();
    this.commControl.startup();
    // start the SNMP notification agent
    this.snmpAgent = new SnmpNotification();
    this.snmpAgent.startup();
    // get a handle to the UserManager during startup
    this.userManager = UserMgr.getUserMgr();

    if ("z/OS".equals(System.getProperty("os.name"))) {
      this.zoshm = ZOSHyperswapManager.getInstance();
      this.zoshm.startup();
    }
    // now, log that we are up and running
    RMLog.log.trace("ReplicationManager", "initialize()", "Replication Manager has completed initialization successfully");
    RMLog.log.trace("ReplicationManager", "initialize()", "-*************************************************************-");
    // Set only after every component has started. An exception before this point leaves the flag
    // false, so a later getCSM retries the whole sequence.
    this.isRepMgrRunning = true;
    RMLog.log.message(this, "initialize()", new CmdResult("IWNR1900I", new String[] {CSMVersionFinder.getComponentVersion("csmserver").getVersion()}));
    return true;
  }

  /**
   * Stops components roughly in reverse order and nulls each one. Only the SNMP stop is guarded,
   * so an exception in an earlier stop leaves the server marked running.
   */
  public synchronized void shutdown() {
    if (!this.isRepMgrRunning) {
      return;
    }
    // shutdown the replication manager
    RMLog.log.trace("ReplicationManager", "shutdown()", "Shutting down the Replication Manager...");
    // Sessions stop first so that work in progress finishes before the hardware managers go away.
    this.sessionMgr.shutdown();
    this.sessionMgr = null;

    this.essHwMgr.shutdown();
    this.essHwMgr = null;

    this.svcHwMgr.shutdown();
    this.svcHwMgr = null;

    this.ecMgr.shutdown();
    this.ecMgr = null;

    this.haManager.shutdown();
    this.haManager = null;

    this.commControl.shutdown();
    this.commControl = null;

    try {
      this.snmpAgent.shutdown();
    } catch (Throwable e) {
      RMLog.log.exception("ReplicationManager", "shutdown():snmp", e);
    }
    this.snmpAgent = null;

    // Pools are shut down by name, matching the names used in initialize.
    ThreadService.shutdownThreadService(CSM_SERVER_THREAD_POOL_NAME);
    ThreadService.shutdownThreadService(CSM_SERVER_SECONDARY_THREAD_POOL_NAME);

    SchedulerService.shutdownScheduler(CSM_SERVER_THREAD_POOL_NAME);

    RMLog.log.trace("ReplicationManager", "shutdown()", "Replication Manager has shutdown");

    RMLog.log.message(this, "runCommand", new CmdResult("IWNR1901I", new String[0]));

    isRepMgrRunning = false;
  }

  public static synchronized ECMgr getECMgr() {
    return ecMgr;
  }

  public static synchronized ESSManager getEssHwMgr() {
    return essHwMgr;
  }

  public static synchronized SvcManager getSvcHwMgr() {
    return svcHwMgr;
  }

  public static synchronized SessionMgr getSessionMgr() {
    return sessionMgr;
  }

  public static synchronized SnmpNotification getSnmpAgent() {
    return snmpAgent;
  }

  public static synchronized HaManager getHaManager() {
    return haManager;
  }

  public static synchronized UserMgr getUserManager() {
    return userManager;
  }

  public static synchronized XIVManager getXIVMgr() {
    return xivMgr;
  }

  public static synchronized SystemMgr getSystemMgr() {
    return systemMgr;
  }

  public static synchronized EmailManager getEmailMgr() {
    return emailMgr;
  }

  public static synchronized HostConnectionService getConnectionService() {
    return connectionService;
  }

  public static synchronized PSTCopierMgr getPSTCopierMgr() {
    return pstCopierMgr;
  }

  public static synchronized ZOSHyperswapManager getZoshm() {
    return zoshm;
  }

  /**
   * This method will be called at the start of HA standby Sync. Shutdown HWL communication and Session manager until
   * Sync is completed and/or an active fail over occurs
   */
  public static synchronized void haStartStandbySync() {
    // stop the session manager before killing local HWL objects so that processing completed before hwl change over
    try {
      if (sessionMgr != null) {
        RMLog.log.trace("CSM", "haStartStandbySync", "SessionMgr shutdown");
        sessionMgr.shutdown();
      } else {
        RMLog.log.error("CSM", "haStartStandbySync", "SessionMgr is null");
      }
    } catch (Throwable t) {
      RMLog.log.exception("CSM", "haStartStandbySync: exception", t);
    }

    RMLog.log.trace("CSM", "haStartStandbySync", "Shutdown for HWL managers");
    // shutdown local hwl objects
    if (essHwMgr != null) {
      essHwMgr.shutdown();
      // The flag lets haStandbySyncCompleted recreate the managers only when one was actually shut
      // down.
      isHardwareManagerRunning = false;
    }
    if (svcHwMgr != null) {
      svcHwMgr.shutdown();
      isHardwareManagerRunning = false;
    }
    RMLog.log.trace("CSM", "haStartStandbySync", "Standby setup completed");
  }

  /**
   * This method will be called at the end of HA standby Sync. Restart HWL communication to store devices
   * if it was shut down
   */
  public static synchronized void haStandbySyncCompleted() {
    // Recreates both managers with fresh instances. The old, shut-down instances are dropped, not
    // restarted.
    if (!isHardwareManagerRunning) {
      // restart local hwl objects
      essHwMgr = new ESSManager();
      svcHwMgr = new SvcManager();
      isHardwareManagerRunning = true;
    }
  }

  /**
   * This method will be called before an HA fail over, restart the hardware managers and the Session manager
   */
  public static synchronized void haStandbyTakeoverInitialize() {
    // Hardware managers must exist again before the session manager restarts.
    haStandbySyncCompleted();
    try {
      // restart Session manager for a fail over state.
      if (sessionMgr != null) {
        RMLog.log.trace("CSM", "haStandbyTakeoverInitialize", "restarting SessionMgr");
        sessionMgr.startup();
      } else {
        RMLog.log.error("CSM", "haStandbyTakeoverInitialize", "SessionMgr is null");
      }
    } catch (Throwable t) {
      RMLog.log.exception("CSM", "haStandbyTakeoverInitialize: exception", t);
    }

  }

  /**
   * This method will be called before an HA fail over, initialize the Session manager drivers
   */
  public static synchronized void haStandbyTakeover() {
    try {
      if (sessionMgr != null) {
        RMLog.log.trace("CSM", "haStandbyTakeover", "Initializing SessionMgr drivers");
        sessionMgr.initializeDrivers();
      } else {
        RMLog.log.error("CSM", "haStandbyTakeover", "SessionMgr is null");
      }
    } catch (Throwable t) {
      RMLog.log.exception("CSM", "haStandbyTakeover: exception", t);
    }
  }
}
