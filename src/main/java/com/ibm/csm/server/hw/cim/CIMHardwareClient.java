/*
 * Keeps one connection to a CIM object manager over https with the SBLIM WBEM client and runs CIM
 * commands through it under time limits. A monitor thread creates a heartbeat client, checks the
 * server version, and only then starts the pool of command clients. It then runs timed heartbeats
 * and, on a failure or timeout, tears the connection down and reconnects. Each command checks a
 * pooled client out, runs the CIM call on a runner thread joined with a timeout, and checks the
 * client back in. The heartbeat client and the connection state are shared between threads under
 * heartbeatCimClientLock.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.ConcurentRefreshCache;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareClientManager;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.IVersionChecker;
import com.ibm.csm.server.hw.UnsupportedVersionException;
import com.ibm.csm.server.hw.VersionInfo;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionToolsFactory;
import com.ibm.csm.server.log.HWLog;

import java.net.ConnectException;
import java.util.Enumeration;
import java.util.Vector;

import org.sblim.wbem.cim.CIMAuthenticationException;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMNameSpace;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMTransportException;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt32;
import org.sblim.wbem.client.CIMClient;
import org.sblim.wbem.client.PasswordCredential;
import org.sblim.wbem.client.UserPrincipal;

/**
 * Most of the connection lifecycle is final here. Subclasses supply the heartbeat target class,
 * the server-access thread count, the version checker, the heartbeat interval in seconds and
 * device-specific shutdown.
 */
public abstract class CIMHardwareClient
  extends HardwareClient
{
  /**
   * Default command timeout of one hour. getCommandTimeoutValue falls back to the same 3600
   * whenever the configured value is out of range.
   */
  private static final int DEFAULT_COMMAND_TIMEOUT_VALUE_SECS = 3600;
  /**
   * Lowest configured command timeout that getCommandTimeoutValue accepts. 30 itself is allowed,
   * while 29 is replaced by 3600.
   */
  private static final int MINIMUM_COMMAND_TIMEOUT_VALUE_SECS = 30;
  /**
   * Highest accepted command timeout, 12 hours. At 43200 s the millisecond timeout passed to join
   * is 43200000.
   */
  private static final int MAXIMUM_COMMAND_TIMEOUT_VALUE_SECS = 43200;
  /**
   * Spare pool slots that the constructor adds to the subclass thread count. A subclass returning
   * 10 gives a pool sized for 26 clients.
   */
  private static final int SERVER_THREAD_EXTRA_ACCESS = 16;
  /**
   * Tries in the first connection cycle. The monitor passes 100 with a 15 s sleep, so about 1500 s
   * pass before it moves to the long reconnect cycle.
   */
  private static final int NUMBER_INITIALIZATION_RETRIES = 100;
  /**
   * Tries in the reconnect cycle. At 20 s each, 99999999 tries span about 2,000,000,000 s, so in
   * practice that loop ends only on success or on stop.
   */
  private static final int NUMBER_REINITIALIZATION_RETRIES = 99999999;
  /**
   * Log interval for tries that throw in initializeCimClient. The test connectiontry % 20 == 0
   * logs tries 0, 20, 40 and so on.
   */
  private static final int DISPLAY_REINIT_ERROR_MESSAGE = 20;
  /**
   * Seconds slept between tries in the first connection cycle.
   */
  private static final int WAIT_TIME_INITIALIZATION = 15;
  /**
   * Seconds slept between tries in the reconnect cycle. initializeCimClient turns 20 into 20000
   * ms.
   */
  private static final int WAIT_TIME_REINITIALIZATION = 20;
  /**
   * Seconds that closeCimClient waits for a close to finish, applied as a 5000 ms join on the
   * closer thread.
   */
  private static final int WAIT_TIME_CIM_CLIENT_CLOSE_ALLOTTED_TIME = 5;
  /**
   * Minutes of back-off after an access-denied heartbeat failure. runConnectionCheck waits 300000
   * ms, which is 5 × 60 × 1000.
   */
  private static final int WAIT_TIME_ACCESS_DENIED_CONNECTION_FAILURE_MIN = 5;
  /**
   * CIM error ID that selects the access-denied path. setHeartbeatCimClient and
   * testConnectionSettings match it exactly, and runConnectionCheck matches it as a substring of
   * the ID.
   */
  private static final String ACCESS_DENIED_FAILURE = "CIM_ERR_ACCESS_DENIED";
  /**
   * Minutes of back-off after a missing-namespace heartbeat failure. 10 × 60 × 1000 gives the
   * 600000 ms that runConnectionCheck waits.
   */
  private static final int WAIT_TIME_NAMESPACE_NOT_IN_MANAGER_CONNECTION_FAILURE_MIN = 10;
  /**
   * CIM error ID that runConnectionCheck looks for as a substring of the failure's ID to choose
   * the 10-minute back-off.
   */
  private static final String NAMESPACE_NOT_IN_MANAGER_FAILURE = "CIM_ERR_NAMESPACE_NOT_IN_MANAGER";
  /**
   * Sleep between pool checkout polls. With 300 tries this gives the 300000 ms reported in the
   * checkout timeout message.
   */
  private static final int WAIT_TIME_MILLI_CIMCLIENT_CHECKOUT_FAILURE = 1000;
  /**
   * Poll count for checkOutCimClientFromManager: 300 × 1000 ms = 300000 ms.
   */
  private static final int NUMBER_CIMCLIENT_CHECKOUT_TRIES = 300;
  /**
   * Protocol string exposed for indication delivery. The command and heartbeat namespaces built in
   * this class always use https.
   */
  public static final String CIM_INDICATION_COMMUNICATION_PROTOCOL = "http";
  /**
   * Port used when the host string has no usable port and no configured port is found.
   */
  public static final int DEFAULT_CIMOM_PORT = 5989;
  /**
   * Default namespace. testConnectionSettings always connects to this value, while an instance
   * uses the namespace given to its constructor.
   */
  public static final String DEFAULT_NAMESPACE = "root/ibm";
  /**
   * The constructor replaces this with its namespace argument before setupCimNamespace reads it,
   * so the order of the constructor's steps matters.
   */
  private String _cimNameSpace = "root/ibm";
  /**
   * Built once in the constructor. Its https host and port stay the same for the life of this
   * object, even when the credentials are updated.
   */
  private final CIMNameSpace _cimClientNameSpace;
  private final CIMNameSpace _notificationCimClientNameSpace;
  /**
   * Null whenever no verified connection exists. isRunning() treats null as not connected, and
   * that blocks command checkout.
   */
  private CIMClient _heartbeatCimClient = null;
  /**
   * Guards _heartbeatCimClient and connectionState, so the pair is read and written together. It
   * is separate from this object's monitor, which stopCIMConnection and the heartbeat wait use.
   */
  private Object heartbeatCimClientLock = new Object();
  /**
   * Read each time initializeCimClient builds a new client, so a change made by
   * updateHardwareClientSettings applies from the next connection attempt.
   */
  private String _cimUsername = null;
  private String _cimPassword = null;
  /**
   * Set by the constructor. This class only logs it and returns it.
   */
  private int notificationPort = -1;
  /**
   * Background thread that drives connect, heartbeat and reconnect. It is started at the end of
   * the constructor and stopped by specificStopClient.
   */
  private final CIMClientMonitor clientMonitor;
  /**
   * Pool of command clients. They are created only after setHeartbeatCimClient succeeds, and
   * stopCIMConnection destroys them.
   */
  private final CIMClientManager clientManager;
  /**
   * Cleared only by specificStopClient. Nothing in this class sets it back to true, so once it is
   * cleared the monitor, retry and heartbeat loops all wind down.
   */
  private boolean isRunning = true;
  /**
   * Used as a wait/notify gate. runConnectionCheck blocks on callWait during the back-off, and
   * updateHardwareClientSettings calls callNotify to release it.
   */
  private final ConcurentRefreshCache accessDeniedRefreshCache;
  /**
   * CIM class enumerated first by getVersionInfo. The Description of its first instance that has
   * one becomes the server version.
   */
  public static final String CIM_OBJECT_MANAGER = "CIM_ObjectManager";
  /**
   * CIM class enumerated second by getVersionInfo to collect profile name and version pairs.
   */
  public static final String CIM_REGISTERED_PROFILE = "CIM_RegisteredProfile";
  /**
   * Property read for each profile's name. getVersionInfo skips profiles that lack it or have a
   * null value.
   */
  public static final String CIM_PROFILE_REGISTERED_NAME_KEY = "RegisteredName";
  public static final String CIM_PROFILE_REGISTERED_VERSION_KEY = "RegisteredVersion";
  public static final String CIM_COPY_SERVICES_PROFILE_NAME = "Copy Services";
  public static final String[] DEFAULT_SUPPORTED_CIM_COPY_SERVICES_PROFILES = { "1.0.3" };
  public static final int CONN_CODE_SUCCESSFUL = 0;
  public static final int CONN_CODE_CONNECTION_FAILURE = 1;
  public static final int CONN_CODE_AUTHENTICATION_FAILURE = 2;
  public static final int CONN_CODE_INVALID_PARAMETER = 3;
  public static final int CONN_CODE_AMBIGUOUS_LOCALHOST = 4;
  public static final int CONN_CODE_UNSUPPORTED_CIM_AGENT_VERSION = 5;
  /**
   * Written only under heartbeatCimClientLock and read through getConnectionStates. It starts at
   * 2, the same value initializeCimClient sets on its first pass.
   */
  private int connectionState = 2;
  /**
   * Makes initializeCimClient force state 2 only once. It is cleared on the first call, and
   * nothing sets it again.
   */
  private boolean cimClientInitializeFirstPass = true;

  /**
   * The monitor thread is started last, after the client pool and namespace exist, because it uses
   * both right away. maxThreads adds 16 spare pool slots to the subclass's server-access thread
   * count.
   */
  public CIMHardwareClient(HardwareLayer layer, String cimHost, String cimUser, String cimPass, String deviceId, int notificationPort, String namespace, int instanceId)
    throws ClientStartupException
  {
    // super must run first. getHardwareLocation and getHardwareLayer, which setupCimNamespace uses
    // below, are inherited from HardwareClient.
    super(layer, cimHost, deviceId, instanceId);
    HWLog.log.trace(this, "<init>", new StringBuffer().append("Connecting to the ICAT at ").append(cimHost).toString());
    // The credentials and notificationPort are stored before setupCimNamespace, which logs
    // notificationPort, and before the pool is built with the credentials.
    _cimUsername = cimUser;
    _cimPassword = cimPass;
    this.notificationPort = notificationPort;
    _cimNameSpace = namespace;
    // The gate exists before the monitor thread starts, since runConnectionCheck on that thread
    // may call callWait on it.
    accessDeniedRefreshCache = new ConcurentRefreshCache();
    accessDeniedRefreshCache.turnCacheNotifyOn();
    // The notification namespace is the same object as the command namespace, so both use the same
    // https host and port.
    _cimClientNameSpace = setupCimNamespace(cimHost);
    _notificationCimClientNameSpace = _cimClientNameSpace;
    // calculateMaxServerAccessThreads runs inside this constructor, before any subclass
    // constructor body. A subclass's answer therefore cannot rely on its own instance fields being
    // set yet.
    int maxThreads = 16 + calculateMaxServerAccessThreads();
    // The pool receives the namespace and credentials now, but it creates clients only when
    // setHeartbeatCimClient later calls startCIMClientCreation.
    clientManager = new CIMClientManager(this, maxThreads, _cimClientNameSpace, _cimUsername, _cimPassword);
    clientMonitor = new CIMClientMonitor();
    clientMonitor.start();
  }

  /**
   * Name of the CIM class that the default heartbeat enumerates. CIMClientHeartbeatInitiator pairs
   * it with _cimNameSpace to form the object path.
   */
  protected abstract String getSpecificSystemReference();

  /**
   * Called once, from the constructor, to size the client pool.
   */
  protected abstract int calculateMaxServerAccessThreads();

  /**
   * Asked for a checker on each new heartbeat client. An UnsupportedVersionException from its
   * checkVersion rejects the connection with state 12.
   */
  protected abstract IVersionChecker getVersionChecker();

  /**
   * Read at the start of every heartbeat round, in seconds. It bounds both the heartbeat join and
   * the wait before the next round, so 60 means one heartbeat a minute and at most 60 s for it to
   * answer.
   */
  protected abstract int getMaxHeartbeatTimeoutValue();

  /**
   * Runs on the heartbeat thread. Any throwable it raises counts as a failed heartbeat and tears
   * the connection down.
   */
  protected abstract void specificHeartbeatCheck()
    throws CIMCommandException;

  /**
   * Chooses, on each heartbeat, between specificHeartbeatCheck and the default enumeration of
   * getSpecificSystemReference.
   */
  protected abstract boolean performSpecificHeartbeatCheck();

  /**
   * serverUpdateArgs is indexed by position: [1] user, [2] password, [5] site location. The array
   * must have at least 6 entries. Only a change of user or password drops the connection. The
   * monitor thread then reconnects with the new values. A site-location-only change keeps the
   * connection.
   */
  public final synchronized ServerMappingResult updateHardwareClientSettings(String[] serverUpdateArgs)
  {
    // The site location is updated first and reported in the log. It never affects whether the
    // connection is dropped.
    boolean updatedSiteLocationID = updateSiteLocationID(HardwareClientManager.parseSiteLocationID(serverUpdateArgs[5]));

    boolean isHardwareClientSettingsUpdated = false;

    // equals is called on the stored values, so the stored user and password must be non-null, or
    // this throws NullPointerException.
    if (!_cimUsername.equals(serverUpdateArgs[1])) {
      isHardwareClientSettingsUpdated = true;
      _cimUsername = serverUpdateArgs[1];
    }
    if (!_cimPassword.equals(serverUpdateArgs[2])) {
      isHardwareClientSettingsUpdated = true;
      _cimPassword = serverUpdateArgs[2];
    }

    if (isHardwareClientSettingsUpdated) {
      if (clientManager != null) {
        // The pool gets the new credentials before the connection is dropped, so the clients it
        // creates after the reconnect use them.
        clientManager.updateConnectionInformation(_cimClientNameSpace, _cimUsername, _cimPassword);
      }
      // Dropping the connection makes the monitor reconnect with the new credentials. callNotify
      // ends any access-denied back-off so the reconnect happens at once.
      stopCIMConnection(false, 1);
      accessDeniedRefreshCache.callNotify();
      HWLog.log.trace(this, "updateHardwareClientSettings(String[])", 
        new StringBuffer().append("(").append(getHardwareLocation()).append(") ").append(" Hardware client connection settings have been updated; isSiteLocationUpdated=").append(updatedSiteLocationID).toString());
    } else {
      HWLog.log.trace(this, "updateHardwareClientSettings(String[])", 
        new StringBuffer().append("(").append(getHardwareLocation()).append(") ").append(" There was no need to update the client connection settings as it was already using the specified settings; isSiteLocationUpdated=").append(updatedSiteLocationID).toString());
    }

    // The same IWNH1613I result is returned whether or not anything changed.
    return new ServerMappingResult("IWNH1613I", new String[] { getHardwareLocation() });
  }

  /**
   * Runs first in specificStopClient, before any CIM connection is closed. The flag says whether
   * the device's information is being destroyed.
   */
  protected abstract void deviceStopClient(boolean paramBoolean);

  /**
   * isRunning is cleared first so that the monitor and retry loops stop reconnecting while the
   * connections are torn down.
   */
  protected final void specificStopClient(boolean destroyDevice)
  {
    HWLog.log.entry(this, "specificStopClient(boolean)", 
      new StringBuffer().append("(").append(getHardwareLocation()).append(") Destroying Hardware Client...(destroyClientInformation=").append(destroyDevice).append(")").toString());

    isRunning = false;
    // Device shutdown runs while the pool still exists. The connections are then torn down with
    // state 1, and only after that are the pool and monitor threads told to stop.
    deviceStopClient(destroyDevice);
    stopCIMConnection(destroyDevice, 1);
    clientManager.stopThread();
    // stopThread only clears the monitor's flag. The thread finishes its current
    // initializeCimClient or runConnectionCheck call, and both of those end because isRunning is
    // already false.
    clientMonitor.stopThread();

    HWLog.log.exit(this, "specificStopClient(boolean)", 
      new StringBuffer().append("(").append(getHardwareLocation()).append(") Hardware Client has been Destroyed; destroyClientInformation=").append(destroyDevice).toString());
  }

  /**
   * This is synchronized on this object, so it can use notifyAll to wake a runConnectionCheck
   * wait. The heartbeat client is closed and the state is set under heartbeatCimClientLock, so
   * readers see them change together. Pooled clients are then destroyed and listeners notified.
   */
  private synchronized void stopCIMConnection(boolean destroyClientInformation, int connStatus)
  {
    HWLog.log.trace(this, "stopCIMConnection()", 
      new StringBuffer().append("(").append(getHardwareLocation()).append(") Stopping CIM Client connections: clientDestroyed=").append(destroyClientInformation).toString());
    synchronized (heartbeatCimClientLock) {
      if (_heartbeatCimClient != null) {
        HWLog.log.trace(this, "stopCIMConnection()", 
          new StringBuffer().append("(").append(getHardwareLocation()).append(") Stopping the notification CIM Client").toString());
        boolean closedSuccessfully = closeCimClient(_heartbeatCimClient, getHardwareLocation());
        _heartbeatCimClient = null;
        HWLog.log.trace(this, "stopCIMConnection()", 
          new StringBuffer().append("(").append(getHardwareLocation()).append(") Notification CIM Client has been stopped; closedSuccessfully=").append(closedSuccessfully).toString());
      }

      connectionState = connStatus;
    }
    // Pooled clients are destroyed outside heartbeatCimClientLock but still inside this object's
    // monitor. A concurrent updateHardwareClientSettings or restartConnection therefore waits
    // until the teardown ends.
    clientManager.destroyCIMClients();

    // Events and listeners run after the new state has been stored under the lock, so a state they
    // read is already the new one.
    sendDeviceEvents(false, destroyClientInformation);
    notifyCIMClientListeners();

    // Resets the state monitor's initialization, so it starts again once the next connection is
    // up.
    getStateMonitor().resetInitialization();

    // IWNH1031E is logged on every call, including settings updates and restarts triggered by
    // command failures.
    HWLog.log.message(this, "", "IWNH1031E", 
      new String[] { getHardwareLocation() });

    HWLog.log.trace(this, "stopCIMConnection()", 
      new StringBuffer().append("(").append(getHardwareLocation()).append(") CIM Client connections have been Stopped").toString());

    notifyAll();
  }

  /**
   * Called from runner threads through checkConnectionError. It can enter stopCIMConnection while
   * the monitor thread sits in runConnectionCheck's wait, because wait releases this object's
   * monitor.
   */
  private final void restartConnection(int connStatus)
  {
    HWLog.log.trace(this, "restartConnection()", 
      new StringBuffer("(").append(getHardwareLocation()).append(") CIM Client connection restart has been issued; connState=").append(connStatus).toString());
    stopCIMConnection(false, connStatus);
  }

  /**
   * True only while a heartbeat client is set and the client has not been stopped. The monitor
   * loop and checkOutCimClientFromManager both branch on this.
   */
  public final boolean isRunning()
  {
    boolean flag = false;
    synchronized (heartbeatCimClientLock) {
      flag = (_heartbeatCimClient != null) && (isRunning);
    }

    return flag;
  }

  /**
   * Returns a one-element array holding the state read under the lock. Each call builds a new
   * array, so callers cannot change the field through it.
   */
  public final int[] getConnectionStates()
  {
    int[] aconnectionStates = null;
    synchronized (heartbeatCimClientLock) {
      aconnectionStates = new int[] { connectionState };
    }

    return aconnectionStates;
  }

  /**
   * May return null while disconnected or between reconnects, so callers must check for null.
   */
  protected final CIMClient getHeartbeatCimClient()
  {
    CIMClient client = null;
    synchronized (heartbeatCimClientLock) {
      client = _heartbeatCimClient;
    }

    return client;
  }

  public final int getNotificationPort() {
    return notificationPort;
  }

  /**
   * After the running and null checks, a false return means this method has already closed the new
   * client, cleared the field and recorded a failure state. A true return means the version passed
   * and the pool was started.
   */
  private boolean setHeartbeatCimClient(CIMClient heartbeatCimClient)
  {
    boolean isCimClientSet = false;

    HWLog.log.entry(this, "setHeartbeatCimClient(CIMClient)", 
      new StringBuffer().append("(").append(getHardwareLocation()).append(") Entering with ").append(heartbeatCimClient).toString());

    // A client handed in after stop is refused. The caller still owns it and has to close it.
    if (!isRunning) {
      HWLog.log.warning(this, "setHeartbeatCimClient(CIMClient)", 
        new StringBuffer().append("(").append(getHardwareLocation()).append(") CIMHardwareClient is not running -> exiting").toString());
      return false;
    }
    synchronized (heartbeatCimClientLock) {
      if (heartbeatCimClient == null) {
        HWLog.log.warning(this, "setHeartbeatCimClient(CIMClient)", 
          new StringBuffer().append("(").append(getHardwareLocation()).append(") Heartbeat CIMClient was null -> exiting").toString());
        return false;
      }
      // Any previous heartbeat client is closed first, so that only one heartbeat connection stays
      // open at a time. The close may block for up to 5 s while the lock is held.
      if (_heartbeatCimClient != null) {
        boolean closedSuccessfully = closeCimClient(
          _heartbeatCimClient, getHardwareLocation());
        HWLog.log.trace(this, "setHeartbeatCimClient(CIMClient)", 
          new StringBuffer().append("(").append(getHardwareLocation()).append(") Notification CIM Client has been stopped; closedSuccessfully=").append(closedSuccessfully).toString());
      }

      _heartbeatCimClient = heartbeatCimClient;
    }

    // The version query runs outside the lock because it may take up to an hour per query in
    // getVersionInfo. Holding the lock that long would block isRunning and getConnectionStates.
    VersionInfo serverVersionInfo = null;
    // Starts as success. Each catch below replaces it with the state for its kind of failure.
    int newConnectionState = 0;

    try {
      // Reads the field set just above under the lock, so the version query runs on the new
      // client.
      serverVersionInfo = getVersionInfo(_heartbeatCimClient);
      getVersionChecker().checkVersion(serverVersionInfo);
      newConnectionState = 0;
    }
    catch (UnsupportedVersionException usve) {
      HWLog.log.trace("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):UnsupportedVersionException", new StringBuffer("(").append(getHardwareLocation()).append(") Unsupported version detected: ").append(usve.getMessage()).toString());
      HWLog.log.exception("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):UnsupportedVersionException", usve);
      HWLog.log.info("CIMHardwareClient", "setHeartbeatCimClient(CIMClient)", new StringBuffer("(").append(getHardwareLocation()).append(") UNSUPPORTED SERVER VERSION").toString());
      HWLog.log.message("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):UnsupportedVersionException", new CmdResult("IWNH1357E", new String[] { getHardwareLocation(), usve.getUnsupportedVersion(), usve.getSupportedVersion() }));
      // State 12 marks a rejected server version. initializeCimClient then reports this code in
      // IWNH1032E through getConnectionStates.
      newConnectionState = 12;
    }
    catch (CIMTransportException cte) {
      HWLog.log.trace("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):CIMTransportException", new StringBuffer("(").append(getHardwareLocation()).append(") Error connecting to the CIMOM: ").append(cte.getMessage()).toString());
      HWLog.log.exception("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):CIMTransportException", cte);
      HWLog.log.info("CIMHardwareClient", "setHeartbeatCimClient(CIMClient)", new StringBuffer("(").append(getHardwareLocation()).append(") CONNECTION FAILURE").toString());
      newConnectionState = 4;
    } catch (CIMAuthenticationException cae) {
      HWLog.log.trace("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):CIMTransportException", new StringBuffer("(").append(getHardwareLocation()).append(") Authentication error for the CIMOM: ").append(cae.getMessage()).toString());
      HWLog.log.exception("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):CIMAuthenticationException", cae);
      HWLog.log.info("CIMHardwareClient", "setHeartbeatCimClient(CIMClient)", new StringBuffer("(").append(getHardwareLocation()).append(") AUTHENTICATION FAILURE").toString());
      newConnectionState = 3;
    }
    catch (CIMException ce) {
      HWLog.log.trace("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):CIMTransportException", new StringBuffer("(").append(getHardwareLocation()).append(") Error connecting to the CIMOM: ").append(ce.getMessage()).toString());
      HWLog.log.exception("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):CIMTransportException", ce);
      // An access-denied CIMException is reported as an authentication failure (3), the same as
      // CIMAuthenticationException. Any other CIMException is reported as a connection failure
      // (4).
      if ("CIM_ERR_ACCESS_DENIED".equals(ce.getID())) {
        HWLog.log.info("CIMHardwareClient", "setHeartbeatCimClient(CIMClient)", new StringBuffer("(").append(getHardwareLocation()).append(") AUTHENTICATION FAILURE").toString());
        newConnectionState = 3;
      } else {
        HWLog.log.info("CIMHardwareClient", "setHeartbeatCimClient(CIMClient)", new StringBuffer("(").append(getHardwareLocation()).append(") UNKNOWN CONNECTION FAILURE").toString());
        newConnectionState = 4;
      }
    } catch (Throwable t) {
      // Any other throwable, including a runtime error inside the version checker, is treated as a
      // connection failure with state 4.
      HWLog.log.trace("CIMHardwareClient", "setHeartbeatCimClient(CIMClient):Throwable", new StringBuffer("(").append(getHardwareLocation()).append(") Unknown error trying to query the CIMOM: ").append(t.getMessage()).toString());
      HWLog.log.exception("CIMHardwareClient", "setHeartbeatCimClient(CIMClient)", t);
      HWLog.log.info("CIMHardwareClient", "setHeartbeatCimClient(CIMClient)", new StringBuffer("(").append(getHardwareLocation()).append(") CONNECTION FAILURE").toString());
      newConnectionState = 4;
    }
    synchronized (heartbeatCimClientLock) {
      boolean publishConnError = false;
      // An event is sent only when the state code changes. This keeps repeated retries with the
      // same failure from sending an event each time.
      if (connectionState != newConnectionState) {
        publishConnError = true;
      }
      connectionState = newConnectionState;

      // On any failure the new client is closed and dropped here. The caller then sees false and
      // retries.
      if (connectionState != 0) {
        boolean closedSuccessfully = closeCimClient(_heartbeatCimClient, getHardwareLocation());
        HWLog.log.trace(this, "setHeartbeatCimClient(CIMClient).no_conn", 
          new StringBuffer().append("(").append(getHardwareLocation()).append(") Notification CIM Client has been stopped; closedSuccessfully=").append(closedSuccessfully).toString());
        _heartbeatCimClient = null;
        if (publishConnError) {
          sendDeviceEvents(false, false);
        }
        return false;
      }
    }
    // Pooled command clients are created only after the heartbeat client has passed the version
    // check.
    clientManager.startCIMClientCreation();

    isCimClientSet = true;

    // The events and listener refresh come after the pool has been asked to create clients, and
    // only on the success path.
    sendDeviceEvents(isCimClientSet, false);
    notifyCIMClientListeners();

    HWLog.log.info(this, "setHeartbeatCimClient(CIMClient)", 
      new StringBuffer().append("(").append(getHardwareLocation()).append(") New heartbeat CIMClient has been set").toString());

    return isCimClientSet;
  }

  /**
   * Builds a client from the namespace and credentials without touching the heartbeat or pool
   * state. Callers close it with closeCimClient. The password must be non-null, since toCharArray
   * is called on it.
   */
  protected static final CIMClient createCimClient(CIMNameSpace cimClientNameSpace, String user, String password)
    throws CIMException
  {
    UserPrincipal up = new UserPrincipal(user);
    PasswordCredential pc = new PasswordCredential(password.toCharArray());

    CIMClient theCimClient = new CIMClient(cimClientNameSpace, up, pc);

    return theCimClient;
  }

  /**
   * close runs on a helper thread because CIMClient.close can hang on a dead connection. The
   * caller waits at most 5 s. Returns true only if the closer thread started and finished in time.
   * Returns false for a null client.
   */
  protected static final boolean closeCimClient(CIMClient client, String location)
  {
    if (client == null) {
      return false;
    }

    // Stays true unless start throws. A false value forces a false return, even though the closer
    // never ran and so reads as finished.
    boolean closeThreadStartedSuccessfully = true;
    CIMClientCloser closer = new CIMClientCloser(client);

    // 5000 ms matches the 5 s close allowance. The error message below divides by 1000 and prints
    // 5.
    long closerTimeout = 5000L;

    try
    {
      closer.start();
    }
    catch (Throwable t1) {
      HWLog.log.exception("CIMHardwareClient", "closeCimClient(CIMClient)", t1);
      closeThreadStartedSuccessfully = false;
    }
    try {
      // An interrupt of the waiting thread ends the join early and is ignored. The running check
      // below then decides the result.
      closer.join(closerTimeout);
    }
    catch (InterruptedException ignore) {
    }
    // If the closer thread never started, threadRunning is still false and this reads as
    // completed. The start-failure flag checked on the next line covers that case.
    boolean completedOnTime = !closer.isThreadStillRunning();

    if ((completedOnTime) && (closeThreadStartedSuccessfully)) {
      return true;
    }

    // The closer is interrupted only if close overran the 5 s wait. The hung thread is then left
    // to finish or die on its own.
    closer.interrupt();

    HWLog.log.error("CIMHardwareClient", "closeCimClient(CIMClient)", 
      new StringBuffer("Unable to close the specified CIMClient; timeout has occured after ").append(closerTimeout / 1000L).append(" seconds.").toString());

    try {
      HWLog.log.message("CIMHardwareClient", "closeCimClient(CIMClient)", "IWNH1354E", 
        new String[] { location });
    }
    catch (Throwable t2) {
      HWLog.log.exception("CIMHardwareClient", "closeCimClient(CIMClient)", t2);
    }
    // Interrupts the closer a second time. The close call may still block, and the thread is left
    // to end on its own.
    closer.stopThread();

    return false;
  }

  /**
   * For a host string with a port, such as "hostA:5990", the port 5990 and the host "hostA" are
   * used. Without a port, the port comes from hw.<type>.icat.port or falls back to 5989.
   */
  private final CIMNameSpace setupCimNamespace(String cimHostName)
  {
    int portNum = getCimomPortNumber(getHardwareLayer().getHardwareLayerDeviceType(), cimHostName);
    String host = getCimomHostName(cimHostName);

    HWLog.log.trace(this, "setupCimNamespace(String)", new StringBuffer("Connecting to the ICAT at ").append(cimHostName).append(" with the port ").append(portNum).append("; using notification port ").append(notificationPort).toString());

    // Uses _cimNameSpace, which the constructor has already set from its namespace argument.
    return createCimNameSpace(host, portNum, _cimNameSpace);
  }

  /**
   * Joins the https scheme, the host, a colon and the port into the host URL. For port 5989 the
   * URL ends in ":5989". The namespace is passed on unchanged.
   */
  private static final CIMNameSpace createCimNameSpace(String host, int port, String namespace)
  {
    String hostUrl = new StringBuffer("https://").append(host).append(":").append(port).toString();
    HWLog.log.debug("CIMHardwareClient", "createCimNameSpace(String,int)", new StringBuffer("Creating CIMNameSpace for host=").append(hostUrl).append(" and namespace=").append(namespace).toString());
    return new CIMNameSpace(hostUrl, namespace);
  }

  /**
   * Each failure maps to one message ID. IWNH1005E is for connection problems or a bad port,
   * IWNH1355E for authentication, IWNH1357E for an unsupported version and IWNH1356E for an
   * ambiguous localhost. An empty result means success. Namespace root/ibm is always used.
   */
  public static final ServerMappingResult testConnectionSettings(String type, String cimHost, String cimUsername, String cimPassword, IVersionChecker checker)
  {
    // The log text holds the type, host and user only. The password is never added to it.
    StringBuffer logMsg = new StringBuffer("type=").append(type).append(", cimom=").append(cimHost).append(", user=").append(cimUsername);

    HWLog.log.entry("CIMHardwareClient", "testConnectionSettings()", logMsg.toString());

    // Unlike an instance, which uses its hardware layer's type, this builds the config key from
    // the type argument directly.
    int portNum = getCimomPortNumber(type, cimHost);
    String host = getCimomHostName(cimHost);

    // getCimomPortNumber never returns a negative number from its defaults. Only an explicit
    // negative number in "host:-1" reaches this branch.
    if (portNum < 0) {
      HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", INVALID PORT NUMBER: ").append(portNum).toString());
      ServerMappingResult smr = new ServerMappingResult("IWNH1005E", new String[] { cimHost });
      HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append("Unable to connect to the server location of ").append(cimHost).toString());
      return smr;
    }

    // Only the host and port come from the arguments. The namespace is fixed, so a device using a
    // different namespace is still tested against root/ibm.
    CIMNameSpace nameSpace = createCimNameSpace(host, portNum, "root/ibm");
    CIMClient client = null;
    try
    {
      // If creating the client fails, the error is only logged and client stays null. The else
      // branch at the end then returns IWNH1005E.
      client = createCimClient(nameSpace, cimUsername, cimPassword);
    }
    catch (CIMException ce) {
      HWLog.log.trace("CIMHardwareClient", "testConnectionSettings()", new StringBuffer("(").append(logMsg.toString()).append(") Unable to connect to the CIMOM: ").append(ce.getID()).toString());
      HWLog.log.exception("CIMHardwareClient", "testConnectionSettings()", ce);
    } catch (Throwable t1) {
      HWLog.log.trace("CIMHardwareClient", "testConnectionSettings()", new StringBuffer("(").append(logMsg.toString()).append(") Unknown error trying to connect to the CIMOM: ").append(t1.getMessage()).toString());
      HWLog.log.exception("CIMHardwareClient", "testConnectionSettings()", t1);
    }
    if (client != null) {
      try {
        VersionInfo serverVersionInfo = null;

        // Runs both version queries with their one-hour limits, so this call can block for up to
        // about two hours on an unresponsive server.
        serverVersionInfo = getVersionInfo(client);

        checker.checkVersion(serverVersionInfo);
      }
      catch (UnsupportedVersionException usve) {
        HWLog.log.trace("CIMHardwareClient", "testConnectionSettings():UnsupportedVersionException", new StringBuffer("(").append(logMsg.toString()).append(") Unsupported version of server: ").append(usve.getMessage()).toString());
        HWLog.log.exception("CIMHardwareClient", "testConnectionSettings():UnsupportedVersionException", usve);
        HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", CONNECTION FAILURE").toString());
        ServerMappingResult smr = new ServerMappingResult("IWNH1357E", new String[] { cimHost, usve.getUnsupportedVersion(), usve.getSupportedVersion() });
        return smr;
      }
      catch (CIMTransportException cte) {
        HWLog.log.trace("CIMHardwareClient", "testConnectionSettings():CIMTransportException", new StringBuffer("(").append(logMsg.toString()).append(") Error connecting to the CIMOM: ").append(cte.getMessage()).toString());
        HWLog.log.exception("CIMHardwareClient", "testConnectionSettings():CIMTransportException", cte);
        HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", CONNECTION FAILURE").toString());
        ServerMappingResult smr = new ServerMappingResult("IWNH1005E", new String[] { cimHost });
        return smr;
      }
      catch (CIMAuthenticationException cae) {
        HWLog.log.trace("CIMHardwareClient", "testConnectionSettings():CIMTransportException", new StringBuffer("(").append(logMsg.toString()).append(") Authentication error for the CIMOM: ").append(cae.getMessage()).toString());
        HWLog.log.exception("CIMHardwareClient", "testConnectionSettings():CIMAuthenticationException", cae);
        HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", AUTHENTICATION FAILURE").toString());
        ServerMappingResult smr = new ServerMappingResult("IWNH1355E", new String[] { cimHost });
        return smr;
      }
      catch (CIMException ce) {
        HWLog.log.trace("CIMHardwareClient", "testConnectionSettings():CIMTransportException", new StringBuffer("(").append(logMsg.toString()).append(") Error connecting to the CIMOM: ").append(ce.getMessage()).toString());
        HWLog.log.exception("CIMHardwareClient", "testConnectionSettings():CIMTransportException", ce);
        if ("CIM_ERR_ACCESS_DENIED".equals(ce.getID())) {
          HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", AUTHENTICATION FAILURE").toString());
          ServerMappingResult smr = new ServerMappingResult("IWNH1355E", new String[] { cimHost });
          return smr;
        }

        HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", UNKNOWN CONNECTION FAILURE").toString());
        ServerMappingResult smr = new ServerMappingResult("IWNH1005E", new String[] { cimHost });
        return smr;
      }
      catch (Throwable t2) {
        HWLog.log.trace("CIMHardwareClient", "testConnectionSettings():Throwable", new StringBuffer("(").append(logMsg.toString()).append(") Unknown error trying to query the CIMOM: ").append(t2.getMessage()).toString());
        HWLog.log.exception("CIMHardwareClient", "testConnectionSettings()", t2);
        HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", CONNECTION FAILURE").toString());
        ServerMappingResult smr = new ServerMappingResult("IWNH1005E", new String[] { cimHost });
        return smr;
      }
      finally {
        // The test client is always closed, even on the early returns from the catch blocks.
        closeCimClient(client, host);
      }

      // By this point the test client has already been closed by the finally block, so the
      // localhost check does not hold a CIM connection open.
      try
      {
        // The localhost check runs only after the CIMOM has been reached and its version accepted.
        if (HardwareLayer.getLocalHost(host) == null) {
          HWLog.log.info("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", AMBIGUOUS LOCALHOST").toString());
          ServerMappingResult smr = new ServerMappingResult("IWNH1356E", new String[] { cimHost });
          return smr;
        }
      } catch (Throwable t) {
        HWLog.log.exception("CIMHardwareClient", "testConnectionSettings():CONN_CODE_AMBIGUOUS_LOCALHOST", t);
        HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", AMBIGUOUS LOCALHOST").toString());
        ServerMappingResult smr = new ServerMappingResult("IWNH1356E", new String[] { cimHost });
        return smr;
      }
    } else {
      HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", CONNECTION FAILURE").toString());
      ServerMappingResult smr = new ServerMappingResult("IWNH1005E", new String[] { cimHost });

      return smr;
    }
    // Reached only when the client was created, its version was accepted and the local host
    // resolved to exactly one result.
    HWLog.log.exit("CIMHardwareClient", "testConnectionSettings()", logMsg.append(", SUCCESSFUL").toString());

    return new ServerMappingResult();
  }

  /**
   * A "host:port" string wins. An unparsable port after the colon falls back to 5989. Otherwise
   * the port comes from config, keyed by the given device type. A colon at index 0 is treated as
   * having no port.
   */
  public static final int getCimomPortNumber(String type, String cimHostName)
  {
    int port = DEFAULT_CIMOM_PORT;
    // cimHostName must be non-null. A null throws NullPointerException here, outside the try
    // blocks.
    int portIndex = cimHostName.indexOf(":");
    if (portIndex > 0) {
      try {
        // "hostA:5990" yields 5990. "hostA:" leaves an empty substring that fails to parse, so
        // 5989 is kept.
        port = Integer.parseInt(cimHostName.substring(portIndex + 1));
      }
      catch (NumberFormatException ignore)
      {
      }
    }
    else {
      try {
        // For type "XYZ" the key is hw.xyz.icat.port. A null type throws inside toLowerCase, and
        // the catch below maps that to 5989.
        port = CSMConfiguration.get(new StringBuffer("hw.").append(type.toLowerCase()).append(".icat.port").toString(), DEFAULT_CIMOM_PORT);
      }
      catch (Throwable t) {
        port = DEFAULT_CIMOM_PORT;
      }
    }

    return port;
  }

  /**
   * Only the first colon is taken as the port separator. An IPv6 literal would be cut at its first
   * colon.
   */
  public static final String getCimomHostName(String cimHostName)
  {
    // "hostA:5990" gives "hostA". ":5990" and "hostA" are returned unchanged, which matches
    // getCimomPortNumber's rule that a colon at index 0 means no port.
    String host = cimHostName;
    int portIndex = cimHostName.indexOf(":");
    if (portIndex > 0) {
      host = cimHostName.substring(0, portIndex);
    }

    return host;
  }

  /**
   * Returns the namespace string from the constructor, not the CIMNameSpace that carries the host
   * and port.
   */
  public final String getNameSpace()
  {
    return _cimNameSpace;
  }

  /**
   * The same object as the command namespace, so notification and command clients share the https
   * host and port.
   */
  public final CIMNameSpace getNotificationNameSpace() {
    return _notificationCimClientNameSpace;
  }

  protected final String getUsername()
  {
    return _cimUsername;
  }

  protected final String getPassword()
  {
    return _cimPassword;
  }

  private void notifyCIMClientListeners()
  {
    HWLog.log.entry(this, "notifyCIMClientListeners()", new StringBuffer().append("(").append(getHardwareLocation()).append(") Notifying CIMClient listeners").toString());
    // The state monitor must implement ICIMClientRefreshListener, or this cast throws
    // ClassCastException. A null monitor passes the cast and is handled below.
    ICIMClientRefreshListener cimClientListener = (ICIMClientRefreshListener)getStateMonitor();
    if (cimClientListener != null)
      cimClientListener.cimClientRefresh();
    else {
      HWLog.log.trace(this, "notifyCIMClientListeners()", new StringBuffer().append("(").append(getHardwareLocation()).append(") State monitor is null, will not be able to notify the state monitor of CIMClient change").toString());
    }

    HWLog.log.exit(this, "notifyCIMClientListeners()", new StringBuffer().append("(").append(getHardwareLocation()).append(") CIMClient listeners have been notified").toString());
  }

  /**
   * Polls the pool once a second, up to 300 times. The wait is about 300000 ms before IWNH1003E.
   * It fails at once if the heartbeat client is not connected or the pool has created no clients.
   */
  protected CIMClient checkOutCimClientFromManager()
    throws CIMHardwareException
  {
    CIMClient cimClient = null;
    int numTries = 300;
    int numCreationFailureTries = 0;
    do
    {
      if (cimClient == null) {
        // isRunning is checked on every poll. A disconnect during the wait therefore ends it at
        // once with IWNH1351E, instead of waiting out the 300 polls.
        if (isRunning()) {
          if (clientManager.hasCreatedClients()) {
            // A null result means every pooled client is checked out at the moment. The loop then
            // sleeps 1 s and tries again.
            cimClient = clientManager.checkOutCIMClient();
            if (cimClient == null) {
              HWLog.log.trace(this, "checkOutCimClientFromManager()", new StringBuffer().append("(").append(getHardwareLocation()).append(") CIMClientManager -> There are no free CIMClients at this time (").append(numCreationFailureTries).append(")").toString());
              try
              {
                Thread.sleep(1000L);
              }
              catch (InterruptedException ignore)
              {
              }
            }
          }
          else {
            String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") CIMClientManager does not have any CIMClients created for the location ").append(getHardwareLocation()).toString();
            throw new CIMHardwareException("IWNH1351E", new String[] { getHardwareLocation() }, message);
          }
        } else {
          String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") HarwareClient is not connected to the CIMOM for the location ").append(getHardwareLocation()).toString();
          throw new CIMHardwareException("IWNH1351E", new String[] { getHardwareLocation() }, message);
        }
      }
      // The counter also goes up when a client was found, but the loop ends because cimClient is
      // no longer null.
      numCreationFailureTries++; } while ((cimClient == null) && (numCreationFailureTries < numTries));

    if (cimClient == null) {
      // The reported 300000 ms is the nominal poll budget. The real elapsed time also includes the
      // time spent inside each checkout call.
      long timeout = 300000L;
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") CIMClient checkout from CIMClientManager has timed out after ").append(300000).append(" milliseconds").toString();
      throw new CIMHardwareException("IWNH1003E", new String[] { Integer.toString((int)timeout), getHardwareLocation() }, message);
    }

    return cimClient;
  }

  /**
   * Returns the pool's own result. false means the pool did not take the client back.
   */
  protected final boolean checkInCimClientToManager(CIMClient client) {
    boolean returnVal = clientManager.checkInCIMClient(client);
    return returnVal;
  }

  /**
   * Only transport, authentication, invalid-class, unable-to-connect and ConnectException causes
   * restart the connection. Authentication errors restart with state 3 and the rest with state 4.
   * Other CIM errors are taken as command failures and leave the connection alone.
   */
  private final void checkConnectionError(CIMException ce)
  {
    // The tests run in order, and the first match wins. A transport error whose cause is also a
    // ConnectException restarts only once, with state 4.
    if ((ce instanceof CIMTransportException)) {
      restartConnection(4);
    } else if ((ce instanceof CIMAuthenticationException)) {
      restartConnection(3);
    } else if ("CIM_ERR_INVALID_CLASS".equalsIgnoreCase(ce.getID())) {
      restartConnection(4);
    } else if ("EXT_ERR_UNABLE_TO_CONNECT".equalsIgnoreCase(ce.getMessage())) {
      restartConnection(4);
    } else if ((ce.getCause() instanceof ConnectException)) {
      restartConnection(4);
    }
  }

  /**
   * Uses the configured command timeout and passes no property list.
   */
  public final Enumeration enumInstances(CIMObjectPath cop, boolean deep, boolean localOnly)
    throws CIMHardwareException
  {
    return enumInstances(cop, deep, localOnly, getCommandTimeoutValue(), null);
  }

  /**
   * The caller chooses the timeout in seconds, and it is not range-checked the way the configured
   * value is.
   */
  public final Enumeration enumInstances(CIMObjectPath cop, boolean deep, boolean localOnly, int commandTimeoutValueSecs)
    throws CIMHardwareException
  {
    return enumInstances(cop, deep, localOnly, commandTimeoutValueSecs, null);
  }

  public final Enumeration enumInstances(CIMObjectPath cop, boolean deep, boolean localOnly, String[] properties)
    throws CIMHardwareException
  {
    return enumInstances(cop, deep, localOnly, getCommandTimeoutValue(), properties);
  }

  /**
   * The command runs on a runner thread, so a hung CIMOM call times out after
   * commandTimeoutValueSecs. The pooled client is checked back in even if the runner is still
   * using it.
   */
  public final Enumeration enumInstances(CIMObjectPath cop, boolean deep, boolean localOnly, int commandTimeoutValueSecs, String[] properties)
    throws CIMHardwareException
  {
    // Checkout can throw before the runner exists. Nothing is checked in on that path because no
    // client was taken.
    CIMClient cimClient = checkOutCimClientFromManager();

    // This is int multiplication. Timeouts above about 2147483 s overflow before widening to long.
    // The configured command timeout is capped at 43200 s, which gives 43200000 ms and does not
    // overflow.
    long timeout = commandTimeoutValueSecs * 1000;

    // Passing this lets the runner call checkConnectionError, so a transport failure during the
    // command also restarts the connection.
    CIMClientEnumInstancesRunner theRunner = new CIMClientEnumInstancesRunner(cimClient, cop, deep, false, properties, this);
    try
    {
      theRunner.start();
      try {
        theRunner.join(timeout);
      }
      catch (InterruptedException ignore)
      {
      }
    }
    catch (Throwable t1) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") Unknown error has occured issueing the command with ").append(cop.toString()).append(": ").append(t1.getMessage()).toString();
      HWLog.log.trace(this, "enumInstances(CIMObjectPath,boolean,boolean,int)", message);
      HWLog.log.exception(this, "enumInstances(CIMObjectPath,boolean,boolean,int)", t1);
      throw new CIMHardwareException("IWNH9999E", new String[0], message);
    } finally {
      // The client goes back to the pool even when the runner timed out and may still be using it.
      if (!clientManager.checkInCIMClient(cimClient)) {
        HWLog.log.trace(this, "enumInstances(CIMObjectPath,boolean,boolean,int)", new StringBuffer().append("(").append(getHardwareLocation()).append(") Unable to check in CIMClient").toString());
      }
    }
    // Read after the join. true means the runner was still inside the CIM call when the timeout
    // ran out.
    if (theRunner.isThreadStillRunning()) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") A command timeout has occured after ").append(timeout).append(" milliseconds issuing the command enumInstance with ").append(cop.toString()).toString();
      HWLog.log.trace(this, "enumInstances(CIMObjectPath,boolean,boolean,int)", message);
      // The timeout goes into the message as milliseconds. For 3600 s the insert is "3600000".
      throw new CIMCommandException("IWNH1003E", new String[] { Integer.toString((int)timeout), getHardwareLocation() }, message);
    }

    if (theRunner.hadFailure()) {
      // fillInStackTrace resets the trace to this thread, so the runner thread's frames are lost.
      throw ((CIMHardwareException)theRunner.getException().fillInStackTrace());
    }

    return theRunner.getEnumerationResult();
  }

  public final CIMInstance getInstance(CIMObjectPath obp, boolean localOnly)
    throws CIMHardwareException
  {
    CIMClient cimClient = checkOutCimClientFromManager();

    // Always uses the configured command timeout. This command has no per-call timeout.
    long timeout = getCommandTimeoutValue() * 1000;
    String methodName = "getInstance";

    HWLog.log.debug(this, methodName, new StringBuffer().append("Performing a getInstance on with a timeout of ").append(timeout).append(" ms on : ").append(obp).toString());

    // This runner stores the raw CIMException, so the conversion to message IDs happens below
    // rather than inside the runner.
    CIMClientGetInstanceRunner theRunner = new CIMClientGetInstanceRunner(cimClient, obp, localOnly);
    try
    {
      theRunner.start();
      try {
        theRunner.join(timeout);
      }
      catch (InterruptedException ignore)
      {
      }
    }
    catch (Throwable t1) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") Unknown error has occured issueing the command with ").append(obp.toString()).append(": ").append(t1.getMessage()).toString();
      HWLog.log.trace(this, "execQuery(CIMObjectPath,String,int)", message);
      HWLog.log.exception(this, "execQuery(CIMObjectPath,String,int)", t1);
      throw new CIMHardwareException("IWNH9999E", new String[0], message);
    } finally {
      if (!clientManager.checkInCIMClient(cimClient)) {
        HWLog.log.trace(this, "getInstance(CIMObjectPath, boolean)", new StringBuffer().append("(").append(getHardwareLocation()).append(") Unable to check in CIMClient").toString());
      }
    }

    if (theRunner.isThreadStillRunning()) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") A command timeout has occurred after ").append(timeout).append(" milliseconds issuing the command ").append("getInstance").append(" with ").append(obp.toString()).toString();

      HWLog.log.trace(this, "getInstance(CIMObjectPath, boolean)", message);

      throw new CIMCommandException("IWNH1003E", new String[] { Integer.toString((int)timeout), getHardwareLocation() }, message);
    }

    // A not-found object path is returned as IWNH1000I and logged at debug only. Other CIM errors
    // are reported as IWNH1350E with the numeric status code.
    if (theRunner.hadFailure()) {
      Exception exc = theRunner.getException();
      if ((exc instanceof CIMException)) {
        CIMException ce = (CIMException)exc;
        String message = null;
        String messageId = "IWNH1350E";
        // The first insert is the numeric status code and the second is the location.
        String[] cimAEIArgs = new String[] { Integer.toString(ce.getStatusCode()), getHardwareLocation() };
        String status = CIMException.getStatusFromCode(ce.getStatusCode());
        String rootStr = new StringBuffer().append("(").append(getHardwareLocation()).append(")").toString();

        // Compared with the status name derived from the numeric code, not with the exception's
        // ID.
        if ("CIM_ERR_NOT_FOUND".equals(status)) {
          message = new StringBuffer().append(rootStr).append(" Object path not found in the CIMOM: ").append(obp.toString()).toString();
          HWLog.log.debug(this, "getInstance(CIMObjectPath,boolean)", message);
          messageId = "IWNH1000I";
          cimAEIArgs = new String[0];
        } else {
          message = new StringBuffer().append(rootStr).append(" CIMException has occurred issuing the command with ").append(obp).append(": ").append(ce.getID()).append(": ").append(ce.getStatusCode()).append(": ").append(status).toString();

          HWLog.log.error(this, "getInstance(CIMObjectPath,boolean)", message);
          HWLog.log.exception(this, "getInstance(CIMObjectPath,boolean)", ce);
        }
        CIMHardwareException che = new CIMHardwareException(messageId, cimAEIArgs, message);
        // The original CIMException is attached so callers can read it through getCimException, as
        // runConnectionCheck does for heartbeat failures.
        che.setCimException(ce);

        throw che;
      }

      // Every non-CIM failure this runner records is a CIMHardwareException, so the cast holds.
      throw ((CIMHardwareException)theRunner.getException().fillInStackTrace());
    }

    return theRunner.getInstanceResult();
  }

  /**
   * Unlike the other commands, this calls references on the caller's thread with no timeout guard.
   */
  public final Enumeration references(CIMObjectPath obp, String resultClass, String role, boolean includeClassOrigin, boolean includeQualifiers, String[] propertyList)
    throws CIMHardwareException
  {
    CIMClient cimClient = checkOutCimClientFromManager();

    String methodName = "references(CIMObjectPath,String,String,boolean,boolean,String[])";

    Enumeration results = null;
    try {
      // The call runs directly on this client. The finally block below checks the client back in
      // on every path.
      results = cimClient.references(obp, resultClass, role, includeClassOrigin, includeQualifiers, propertyList);
    }
    catch (CIMException ce) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") CIMException has occured issueing the command with ").append(obp.toString()).append(": ").append(ce.getID()).toString();
      HWLog.log.trace(this, methodName, message);
      HWLog.log.exception(this, methodName, ce);
      // Unlike getInstance, the first insert here is the CIM error ID rather than the numeric
      // status code.
      CIMHardwareException che = new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), getHardwareLocation() }, message);

      che.setCimException(ce);

      throw che;
    } catch (Throwable t1) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") Unknown error has occured issueing the command with ").append(obp.toString()).append(": ").append(t1.getMessage()).toString();
      HWLog.log.trace(this, methodName, message);
      HWLog.log.exception(this, methodName, t1);
      throw new CIMHardwareException("IWNH9999E", new String[0], message);
    } finally {
      if (!clientManager.checkInCIMClient(cimClient)) {
        HWLog.log.trace(this, methodName, new StringBuffer().append("(").append(getHardwareLocation()).append(") Unable to check in CIMClient").toString());
      }
    }

    return results;
  }

  public final Enumeration execQuery(CIMObjectPath obp, String query) throws CIMHardwareException
  {
    CIMClient cimClient = checkOutCimClientFromManager();

    // Always uses the configured command timeout, converted to milliseconds.
    long timeout = getCommandTimeoutValue() * 1000;

    // The runner sends the query as WQL.
    CIMClientExecQueryRunner theRunner = new CIMClientExecQueryRunner(cimClient, obp, query);
    try
    {
      theRunner.start();
      try {
        theRunner.join(timeout);
      }
      catch (InterruptedException ignore)
      {
      }
    }
    catch (Throwable t1) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") Unknown error has occured issueing the command with ").append(obp.toString()).append(": ").append(t1.getMessage()).toString();
      HWLog.log.trace(this, "execQuery(CIMObjectPath,String,int)", message);
      HWLog.log.exception(this, "execQuery(CIMObjectPath,String,int)", t1);
      throw new CIMHardwareException("IWNH9999E", new String[0], message);
    } finally {
      if (!clientManager.checkInCIMClient(cimClient)) {
        HWLog.log.trace(this, "execQuery(CIMObjectPath,String,int)", new StringBuffer().append("(").append(getHardwareLocation()).append(") Unable to check in CIMClient").toString());
      }
    }
    if (theRunner.isThreadStillRunning()) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") A command timeout has occured after ").append(timeout).append(" milliseconds issuing the command execQuery with ").append(obp.toString()).toString();
      HWLog.log.trace(this, "execQuery(CIMObjectPath,String,int)", message);
      throw new CIMCommandException("IWNH1003E", new String[] { Integer.toString((int)timeout), getHardwareLocation() }, message);
    }

    if (theRunner.hadFailure()) {
      // The runner stores only CIMHardwareException, so this cast holds.
      throw ((CIMHardwareException)theRunner.getException().fillInStackTrace());
    }

    return theRunner.getEnumerationResult();
  }

  /**
   * Check-out failures are changed to CIMCommandException, because this method declares only that
   * type. outParams is filled in by the CIM call.
   */
  public final CIMValue invokeMethod(CIMObjectPath op, String methodName, Vector inParams, Vector outParams, int commandTimeoutValueSecs)
    throws CIMCommandException
  {
    CIMClient cimClient = null;
    try
    {
      StringBuffer logInfo = new StringBuffer("invoking command");
      logInfo.append("\n\t\tObject: ").append(op);
      logInfo.append("\n\t\tMethod: ").append(methodName).append("\n");
      logInfo.append("\n\t\tParameters: ");
      // inParams must be non-null. A null Vector throws here, and the Throwable catch below turns
      // that into IWNH1215E.
      for (int inParamNum = 0; inParamNum < inParams.size(); inParamNum++) {
        logInfo.append("\n\t\t\t").append(inParams.elementAt(inParamNum));
      }

      HWLog.log.trace(this, "invokeMethod(CIMObjectPath,String,Vector,Vector,int)", logInfo.toString());

      cimClient = checkOutCimClientFromManager();
    }
    catch (CIMHardwareException che) {
      HWLog.log.exception(this, "invokeMethod(CIMObjectPath,String,Vector,Vector,int)", che);
      // Keeps the original message ID and inserts, changing only the exception type.
      throw new CIMCommandException(che.hwMessage(), che.messageInserts(), che.getMessage());
    } catch (Throwable t1) {
      HWLog.log.exception(this, "invokeMethod", t1);
      throw new CIMCommandException("IWNH1215E", new String[0], t1.getMessage());
    }

    // Uses the caller's timeout, not the configured one. 60 gives 60000 ms.
    long timeout = commandTimeoutValueSecs * 1000;

    // outParams is shared with the runner, which hands it to the CIM call, so the caller's Vector
    // holds the output parameters after return.
    CIMClientInvokeMethodRunner theRunner = new CIMClientInvokeMethodRunner(cimClient, op, methodName, inParams, outParams);
    try
    {
      theRunner.start();
      try {
        theRunner.join(timeout);
      }
      catch (InterruptedException ignore)
      {
      }
    }
    catch (Throwable t1) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") Unknown error has occurred issuing the command [").append(methodName).append("] with ").append(op.toString()).append(": ").append(t1.getMessage()).toString();

      HWLog.log.trace(this, "invokeMethod(CIMObjectPath,String,Vector,Vector,int)", message);
      HWLog.log.exception(this, "invokeMethod(CIMObjectPath,String,Vector,Vector,int)", t1);
      throw new CIMCommandException("IWNH9999E", new String[0], message);
    } finally {
      if (!clientManager.checkInCIMClient(cimClient)) {
        HWLog.log.trace(this, "invokeMethod(CIMObjectPath,String,Vector,Vector,int)", new StringBuffer().append("(").append(getHardwareLocation()).append(") Unable to check in CIMClient").toString());
      }
    }
    if (theRunner.isThreadStillRunning()) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") A command timeout has occured after ").append(timeout).append(" milliseconds issuing the command [").append(methodName).append("] with ").append(op.toString()).toString();

      HWLog.log.trace(this, "invokeMethod(CIMObjectPath,String,Vector,Vector,int)", message);
      throw new CIMCommandException("IWNH1003E", new String[] { Integer.toString((int)timeout), getHardwareLocation() }, message);
    }

    if (theRunner.hadFailure()) {
      // The runner stores only CIMCommandException, so this cast holds.
      throw ((CIMCommandException)theRunner.getException().fillInStackTrace());
    }

    StringBuffer printBuffer = new StringBuffer("ReturnValue: ");
    if (theRunner.getReturnValue() != null) {
      // Assumes a non-null return value wraps an UnsignedInt32. Any other type throws
      // ClassCastException here. For example, 5 logs as "5 (0x5)".
      int retVal = ((UnsignedInt32)theRunner.getReturnValue().getValue()).intValue();
      printBuffer.append(retVal).append(" (0x").append(Integer.toHexString(retVal)).append(")");
    } else {
      printBuffer.append(new StringBuffer().append("").append((Object)null).toString());
    }
    printBuffer.append("\n\t\tOutput Parameters: ");
    printBuffer.append("(Found ").append(outParams.size()).append(")");
    for (int outParamNum = 0; outParamNum < outParams.size(); outParamNum++) {
      printBuffer.append("\n\t\t\t").append(outParams.elementAt(outParamNum));
    }

    HWLog.log.trace(this, "invokeMethod(CIMObjectPath,String,Vector,Vector,int)", printBuffer.toString());

    // Returns the CIM return value, or null if the call gave none.
    return theRunner.getReturnValue();
  }

  public final void setProperty(CIMObjectPath obp, String propertyName, CIMValue propertyValue, int timeoutVal)
    throws CIMCommandException
  {
    String methodName = "setProperty(CIMObjectPath, String, CIMValue, int)";
    CIMClient cimClient = null;
    try {
      StringBuffer logInfo = new StringBuffer("setting property");
      logInfo.append("\n\t\tProperty: ").append(propertyName).append("\n");

      HWLog.log.trace(this, methodName, logInfo.toString());

      // Only CIMHardwareException is caught here. Any other throwable from the logging or the
      // checkout propagates unchanged.
      cimClient = checkOutCimClientFromManager();
    }
    catch (CIMHardwareException che) {
      HWLog.log.exception(this, methodName, che);
      throw new CIMCommandException(che.hwMessage(), che.messageInserts(), che.getMessage());
    }

    // The timeout comes from the caller in seconds. 30 gives 30000 ms.
    long timeout = timeoutVal * 1000;

    CIMClientSetPropertyRunner theRunner = new CIMClientSetPropertyRunner(cimClient, obp, propertyName, propertyValue);
    try
    {
      theRunner.start();
      try {
        theRunner.join(timeout);
      }
      catch (InterruptedException ignore)
      {
      }
    }
    catch (Throwable t1) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") Unknown error has occured modifying the property [").append(propertyName).append("] with ").append(obp.toString()).append(": ").append(t1.getMessage()).toString();

      HWLog.log.trace(this, methodName, message);
      HWLog.log.exception(this, methodName, t1);
      throw new CIMCommandException("IWNH9999E", new String[0], message);
    } finally {
      if (!clientManager.checkInCIMClient(cimClient)) {
        HWLog.log.trace(this, methodName, new StringBuffer().append("(").append(getHardwareLocation()).append(") Unable to check in CIMClient").toString());
      }
    }

    if (theRunner.isThreadStillRunning()) {
      String message = new StringBuffer().append("(").append(getHardwareLocation()).append(") A command timeout has occured after ").append(timeout).append(" milliseconds modifying property [").append(propertyName).append("] with ").append(obp.toString()).toString();

      HWLog.log.trace(this, methodName, message);
      throw new CIMCommandException("IWNH1003E", new String[] { Integer.toString((int)timeout), getHardwareLocation() }, message);
    }

    // Returns normally, with no value, when the runner finished without a failure.
    if (theRunner.hadFailure())
      throw ((CIMCommandException)theRunner.getException().fillInStackTrace());
  }

  /**
   * Read from hw.<devicetype>.icat.commandTimeoutSecs. The value must be in [30, 43200], or the
   * default 3600 is used. For example, 20 becomes 3600.
   */
  public final int getCommandTimeoutValue()
  {
    // The key is built from the device type in lower case, for example
    // hw.xyz.icat.commandTimeoutSecs for type "XYZ". It is read on every call, so a config change
    // applies to the next command.
    int commandTimeoutValueSecs = CSMConfiguration.get(new StringBuffer("hw.").append(getHardwareLayer().getHardwareLayerDeviceType().toLowerCase()).append(".icat.commandTimeoutSecs").toString(), 3600);

    if ((commandTimeoutValueSecs < 30) || (commandTimeoutValueSecs > 43200)) {
      HWLog.log.trace(this, "getCommandTimeoutValue()", new StringBuffer().append("The specified command timeout value of ").append(commandTimeoutValueSecs).append(" was invalid; values for this must be in the set [").append(30).append(",").append(43200).append("]: will use the default value of ").append(3600).toString());

      commandTimeoutValueSecs = 3600;
    }

    return commandTimeoutValueSecs;
  }

  /**
   * Two queries run one after the other, each with its own one-hour timeout. Only the first
   * object-manager instance with a non-null Description sets the server version. Every registered
   * profile that has both a name and a version is added as a component.
   */
  public static final VersionInfo getVersionInfo(CIMClient targetCimClient)
    throws CIMException
  {
    String location = new StringBuffer().append(targetCimClient.getNameSpace().getHost()).append(":").append(targetCimClient.getNameSpace().getPort()).toString();

    VersionInfo serverVersionInfo = new VersionInfo();

    CIMObjectPath cop = new CIMObjectPath("CIM_ObjectManager");
    // A null hwClient means errors here never trigger a connection restart. This method is also
    // used for one-off test clients.
    CIMClientEnumInstancesRunner objMgrRunner = new CIMClientEnumInstancesRunner(targetCimClient, cop, false, false, null, null);

    // Applies to each of the two queries separately. 3600000 ms is one hour.
    long timeout = 3600000L;

    HWLog.log.trace(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), new StringBuffer().append("Querying for ").append(cop).append(" with a timeout of ").append(timeout).append(" ms.").toString());

    long startTime = System.currentTimeMillis();
    try {
      objMgrRunner.start();
      try {
        objMgrRunner.join(timeout);
      }
      catch (InterruptedException ignore)
      {
      }
    }
    catch (Throwable t)
    {
      String message = new StringBuffer().append("(").append(location).append(") Unknown error has occured issueing the command with ").append(cop.toString()).append(": ").append(t.getMessage()).toString();

      HWLog.log.trace(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), message);
      HWLog.log.exception(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), t);

      // A runner that fails to start becomes IWNH9999E, wrapped in a CIMException for the declared
      // throws clause.
      throw new CIMException("IWNH9999E", new String[0], message);
    }

    if (objMgrRunner.isThreadStillRunning()) {
      String message = new StringBuffer().append("(").append(location).append(") A command timeout has occured after ").append(timeout).append(" milliseconds issuing the command enumInstance with ").append(cop.toString()).toString();

      HWLog.log.trace(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), message);

      // A query that outlives the hour becomes IWNH1003E, and the runner thread is left running.
      throw new CIMException("IWNH1003E", new String[] { Integer.toString((int)timeout), location }, message);
    }

    if (objMgrRunner.hadFailure()) {
      // Failures of the first query are wrapped in a CIMException. A failed profile query instead
      // casts the runner's CIMHardwareException to CIMException.
      throw new CIMException(objMgrRunner.getException().getMessage(), objMgrRunner.getException());
    }

    long endTime = System.currentTimeMillis();

    HWLog.log.trace(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), new StringBuffer().append("Completed query in ").append(endTime - startTime).append(" ms").toString());

    Enumeration objMgrEnum = objMgrRunner.getEnumerationResult();
    while (objMgrEnum.hasMoreElements()) {
      CIMInstance eachObjectManager = (CIMInstance)objMgrEnum.nextElement();
      CIMProperty description = eachObjectManager.getProperty("Description");
      if ((description != null) && (description.getValue() != null)) {
        // Concatenating with "" turns the value into text. An inner null value becomes "null".
        String version = new StringBuffer().append("").append(description.getValue().getValue()).toString();
        serverVersionInfo.setServerVersion(version);
        HWLog.log.trace("CIMHardwareClient", new StringBuffer().append("getVersionInfo() - ").append(targetCimClient.getNameSpace().getHost()).toString(), new StringBuffer().append("CIM Agent - ").append(version).toString());

        // Once one instance has given a version, later object-manager instances are ignored. If
        // none has a Description, no server version is set here.
        break;
      }
    }

    cop = new CIMObjectPath("CIM_RegisteredProfile");
    CIMClientEnumInstancesRunner profileRunner = new CIMClientEnumInstancesRunner(targetCimClient, cop, false, false, null, null);

    HWLog.log.trace(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), new StringBuffer().append("Querying for ").append(cop).append(" with a timeout of ").append(timeout).append(" ms.").toString());

    startTime = System.currentTimeMillis();
    try {
      profileRunner.start();
      try {
        profileRunner.join(timeout);
      }
      catch (InterruptedException ignore)
      {
      }
    }
    catch (Throwable t)
    {
      String message = new StringBuffer().append("(").append(location).append(") Unknown error has occured issueing the command with ").append(cop.toString()).append(": ").append(t.getMessage()).toString();

      HWLog.log.trace(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), message);
      HWLog.log.exception(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), t);

      throw new CIMException("IWNH9999E", new String[0], message);
    }

    if (profileRunner.isThreadStillRunning()) {
      String message = new StringBuffer().append("(").append(location).append(") A command timeout has occured after ").append(timeout).append(" milliseconds issuing the command enumInstance with ").append(cop.toString()).toString();

      HWLog.log.trace(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), message);

      throw new CIMException("IWNH1003E", new String[] { Integer.toString((int)timeout), location }, message);
    }

    if (profileRunner.hadFailure()) {
      throw ((CIMException)profileRunner.getException().fillInStackTrace());
    }

    endTime = System.currentTimeMillis();

    HWLog.log.trace(CIMHardwareClient.class, new StringBuffer().append("getVersionInfo(CIMClient) - ").append(location).append(" - ").toString(), new StringBuffer().append("Completed query in ").append(endTime - startTime).append(" ms").toString());

    Enumeration profileEnum = profileRunner.getEnumerationResult();

    // Profiles missing either the name or the version are skipped. Each complete pair is passed to
    // addComponent in the order the enumeration returns it.
    while (profileEnum.hasMoreElements()) {
      CIMInstance eachProfile = (CIMInstance)profileEnum.nextElement();

      CIMProperty regName = eachProfile.getProperty("RegisteredName");
      if ((regName != null) && (regName.getValue() != null)) {
        String regNameVal = new StringBuffer().append("").append(regName.getValue().getValue()).toString();

        CIMProperty regVer = eachProfile.getProperty("RegisteredVersion");
        if ((regVer != null) && (regVer.getValue() != null)) {
          String regVerVal = new StringBuffer().append("").append(regVer.getValue().getValue()).toString();

          serverVersionInfo.addComponent(regNameVal, regVerVal);
        }
      }
    }

    // Passes the same client and the collected info to CIMConversionToolsFactory as the last step,
    // so any work it does counts toward this call's time.
    CIMConversionToolsFactory.updateCopyServicesProfileInformation(targetCimClient, serverVersionInfo);

    return serverVersionInfo;
  }

  /**
   * Returns true once a heartbeat client has been set. Returns false after all tries fail or after
   * the client is stopped.
   */
  private boolean initializeCimClient(int baseSleepTime, int maxNumberTries) {
    HWLog.log.entry(this, "initializeCimClient(int,int)", new String[] { Integer.toString(baseSleepTime), Integer.toString(maxNumberTries) });

    boolean isClientInitialized = false;
    CIMClient initCimClient = null;
    synchronized (heartbeatCimClientLock) {
      // The connection state is forced to 2 only on the very first initialization. Later
      // reconnects keep the last failure code so that events show why the connection went down.
      if (cimClientInitializeFirstPass) {
        cimClientInitializeFirstPass = false;
        connectionState = 2;
      }

    }

    // Each attempt is followed by a sleep of baseSleepTime seconds, even after a failure.
    // isRunning is checked between tries so that specificStopClient can end the loop. After 100
    // tries at 15 s, about 1500 s pass before giving up.
    for (int connectiontry = 0; (connectiontry < maxNumberTries) && (isRunning); connectiontry++) {
      try
      {
        // A new client is built on each try from the current fields, so credentials updated
        // meanwhile are used from the next try.
        initCimClient = createCimClient(_cimClientNameSpace, _cimUsername, _cimPassword);
        if (setHeartbeatCimClient(initCimClient)) {
          isClientInitialized = true;
          HWLog.log.trace(this, "initializeCimClient(int,int)", new StringBuffer().append("(").append(getHardwareLocation()).append(") CIM Hardware Client has Successfully Connected").toString());
          HWLog.log.message(this, "initializeCimClient(int,int)", "IWNH1030I", new String[] { getHardwareLocation() });
          break;
        }
        // Reached when setHeartbeatCimClient returned false. In that case it has usually closed
        // the client and set a failure state, and IWNH1032E reports that state code.
        HWLog.log.warning(this, "initializeCimClient(int,int)", new StringBuffer("(").append(getHardwareLocation()).append(") CIM Hardware Client failed to connect to the CIMOM").toString());
        HWLog.log.message(this, "initializeCimClient(int,int)", "IWNH1032E", new String[] { getHardwareLocation(), Integer.toString(getConnectionStates()[0]) });

        // setHeartbeatCimClient normally sets a specific failure code, such as 3 or 12, and sends
        // the events itself. State 4 is set here only if the state still reads as connected.
        synchronized (heartbeatCimClientLock) {
          if (connectionState == ServerConfig.STATE_ESTABLISHED) {
            connectionState = 4;
            sendDeviceEvents(false, false);
          }
        }
      } catch (Throwable t1) {
        synchronized (heartbeatCimClientLock) {
          // A throw from createCimClient or setHeartbeatCimClient leaves no heartbeat client set,
          // so isRunning() reads false.
          _heartbeatCimClient = null;
        }
        // Failures are only logged on every 20th attempt, to keep the long reconnect loop from
        // flooding the log. With 20 s sleeps that is one message about every 400 s.
        if (connectiontry % 20 == 0) {
          HWLog.log.trace(this, "initializeCimClient(int,int)", new StringBuffer().append("(").append(getHardwareLocation()).append(") Error connecting to the ICAT: ").append(t1.getMessage()).toString());
          HWLog.log.exception(this, "initializeCimClient(int,int)", t1);
          String identifier = t1.getMessage();
          if ((t1 instanceof CIMException)) {
            identifier = ((CIMException)t1).getID();
          }
          HWLog.log.message(this, "initializeCimClient(int,int)", "IWNH1032E", new String[] { getHardwareLocation(), identifier });
        }

      }

      try
      {
        // 15 gives 15000 ms. The sleep is skipped only when a try succeeds, because break leaves
        // the loop first.
        long waitInMillis = baseSleepTime * 1000;

        Thread.sleep(waitInMillis);
      }
      catch (InterruptedException ignore)
      {
      }

    }

    // After all tries fail, connection state 4 is published through stopCIMConnection, and
    // listeners are reset.
    if (!isClientInitialized) {
      stopCIMConnection(false, 4);
    }

    return isClientInitialized;
  }

  private boolean runConnectionCheck()
  {
    boolean isConnOK = false;
    // Each heartbeat runs on its own thread, so a hung CIMOM call can be abandoned after
    // getMaxHeartbeatTimeoutValue seconds.
    while (isRunning()) {
      // Read on each round, so a subclass may change the interval between heartbeats.
      int timeoutSeconds = getMaxHeartbeatTimeoutValue();

      HWLog.log.trace(this, "runConnectionCheck()", new StringBuffer().append("(").append(getHardwareLocation()).append(") Performing Heartbeat with timeout set to ").append(timeoutSeconds).append(" seconds").toString());

      CIMClientHeartbeatInitiator theInitiator = new CIMClientHeartbeatInitiator();
      try
      {
        theInitiator.start();
      } catch (Throwable t) {
        HWLog.log.trace(this, "runConnectionCheck()", new StringBuffer().append("(").append(getHardwareLocation()).append(") Connection Heartbeat Failure.  Unable to start up heartbeat function due to the following exception: ").append(t.getMessage()).toString());

        HWLog.log.exception(this, "runConnectionCheck()", t);
        // A heartbeat thread that cannot start sends device events with false, as other failures
        // do, but keeps the connection. The loop sleeps one interval and tries again while
        // isRunning() stays true.
        sendDeviceEvents(false, false);
        try
        {
          Thread.sleep(timeoutSeconds * 1000);
        }
        catch (Throwable ignore) {
        }
        continue;
      }
      try
      {
        theInitiator.join(timeoutSeconds * 1000);
      } catch (InterruptedException ignore) {
      }
      // A timeout closes the heartbeat client and sets state 9 directly, without calling
      // stopCIMConnection. Pooled clients are not destroyed on this path.
      if (theInitiator.isThreadStillRunning()) {
        HWLog.log.trace(this, "runConnectionCheck()", new StringBuffer().append("(").append(getHardwareLocation()).append(") Connection Heartbeat Timeout:  Connection check took longer than ").append(timeoutSeconds).append(" seconds.").toString());

        HWLog.log.message(this, "", "IWNH1034E", new String[] { Integer.toString(timeoutSeconds), getHardwareLocation() });

        // Events are sent before the client is closed and before the state is set to 9.
        sendDeviceEvents(false, false, 1);
        synchronized (heartbeatCimClientLock) {
          if (_heartbeatCimClient != null) {
            boolean closedSuccessfully = closeCimClient(_heartbeatCimClient, getHardwareLocation());
            HWLog.log.trace(this, "runConnectionCheck()", new StringBuffer().append("(").append(getHardwareLocation()).append(") Notification CIM Client has been stopped; closedSuccessfully=").append(closedSuccessfully).toString());
          }

          _heartbeatCimClient = null;
          connectionState = 9;
        }
        theInitiator.stopThread();
        isConnOK = false;
        // Leaving the loop returns false. The monitor then reconnects, because isRunning() now
        // sees a null client.
        break;
      }if (theInitiator.hadFailure()) {
        HWLog.log.trace(this, "runConnectionCheck()", new StringBuffer().append("(").append(getHardwareLocation()).append(") Connection Failure: ").append(theInitiator.getException().getMessage()).toString());

        HWLog.log.exception(this, "runConnectionCheck()", theInitiator.getException());

        CIMException ce = null;
        // The failure may be a raw CIMException or a CIMHardwareException wrapping one. Any other
        // throwable leaves ce null and skips both IWNH1033E and the back-off.
        if ((theInitiator.getException() instanceof CIMException)) {
          ce = (CIMException)theInitiator.getException();
        } else if (((theInitiator.getException() instanceof CIMHardwareException)) && (((CIMHardwareException)theInitiator.getException()).getCimException() != null))
        {
          ce = ((CIMHardwareException)theInitiator.getException()).getCimException();
          HWLog.log.exception(this, "runConnectionCheck()", ce);
        }

        if (ce != null) {
          String aei = ce.getID();
          // Falls back to the message when the ID is null, so IWNH1033E gets an insert from one or
          // the other.
          if (aei == null) aei = ce.getMessage();
          HWLog.log.message(this, "", "IWNH1033E", new String[] { getHardwareLocation(), aei });
        }
        // A failed heartbeat tears down every connection with state 5 before any back-off wait.
        stopCIMConnection(false, 5);

        // This back-off wait is meant to keep accounts from being locked out by repeated bad
        // logins. The wait is 5 minutes for access denied and 10 minutes for a missing namespace.
        // updateHardwareClientSettings calls callNotify, which cuts the wait short when the
        // credentials change.
        if ((ce != null) && (ce.getID() != null))
          if (ce.getID().indexOf("CIM_ERR_ACCESS_DENIED") >= 0) {
            HWLog.log.trace(this, "runConnectionCheck()", new StringBuffer().append("(").append(getHardwareLocation()).append(") ").append("CIM_ERR_ACCESS_DENIED").append(" has occured, will wait for a bit before retrying").toString());

            int timeout = 300000;
            accessDeniedRefreshCache.callWait(timeout);
            HWLog.log.trace(this, "runConnectionCheck()", new StringBuffer().append("(").append(getHardwareLocation()).append(") ").append(" Access denied moderator has timed out.  Will try to connect again.").toString());
          }
          else if (ce.getID().indexOf("CIM_ERR_NAMESPACE_NOT_IN_MANAGER") >= 0) {
            HWLog.log.trace(this, "runConnectionCheck()", new StringBuffer().append("(").append(getHardwareLocation()).append(") ").append("CIM_ERR_NAMESPACE_NOT_IN_MANAGER").append(" has occured, will wait for a bit before retrying").toString());

            int timeout = 600000;
            accessDeniedRefreshCache.callWait(timeout);
            HWLog.log.trace(this, "runConnectionCheck()", new StringBuffer().append("(").append(getHardwareLocation()).append(") ").append(" Namespace not in manager moderator has timed out.  Will try to connect again.").toString());
          }

        isConnOK = false;
        break;
      }
      // Between heartbeats the thread waits on this object rather than sleeping. stopCIMConnection
      // calls notifyAll, which wakes it early.
      if (isRunning())
        synchronized (this) {
          // wait must be called while holding this object's monitor, or it throws
          // IllegalMonitorStateException.
          try {
            // With a 60 s interval, the next heartbeat starts up to 60 s later, or sooner if
            // stopCIMConnection calls notifyAll.
            wait(timeoutSeconds * 1000);
          } catch (InterruptedException ignore) {
          }
        }
    }
    return isConnOK;
  }

  /**
   * Static, so getVersionInfo can use it without a client instance. When hwClient is null, errors
   * are logged against host:port and cause no restart.
   */
  private static final class CIMClientEnumInstancesRunner extends Thread
  {
    /**
     * Set at the start of run and cleared at its end. The caller reads it after join to tell a
     * timeout from a finished call.
     */
    private boolean threadRunning = false;
    private CIMClient cimClient = null;
    private CIMObjectPath objectPath = null;
    private boolean deep = false;
    private boolean localOnly = false;
    private Enumeration enumerationResult = null;
    /**
     * Null after success. For CIM errors it holds a CIMHardwareException that carries the original
     * CIMException.
     */
    private CIMHardwareException exception = null;
    private String[] propertiesList = null;
    private CIMHardwareClient hwClient = null;
    private String hwLocation = null;

    CIMClientEnumInstancesRunner(CIMClient cimClient, CIMObjectPath objectPath, boolean deep, boolean localOnly, String[] propertiesList, CIMHardwareClient hwClient)
    {
      super("CIMClientEnumInstancesRunner");
      this.cimClient = cimClient;
      this.objectPath = objectPath;
      this.deep = deep;
      this.localOnly = localOnly;
      this.propertiesList = propertiesList;
      this.hwClient = hwClient;

      // Without a hardware client, the location is built from the client's own host and port.
      if (hwClient != null)
        this.hwLocation = hwClient.getHardwareLocation();
      else
        this.hwLocation = new StringBuffer().append(cimClient.getNameSpace().getHost()).append(":").append(cimClient.getNameSpace().getPort()).toString();
    }

    /**
     * The caller joins with a timeout and then reads threadRunning. If the thread has not been
     * scheduled yet when the join returns, threadRunning is still false, so an unstarted runner
     * looks finished with no result and no failure. threadRunning is not volatile, so its
     * visibility to the caller rests only on join.
     */
    public void run()
    {
      threadRunning = true;
      exception = null;
      long timeStart = System.currentTimeMillis();
      try {
        enumerationResult = 
          cimClient.enumerateInstances(objectPath, deep, localOnly, false, false, propertiesList);
      }
      catch (CIMException ce)
      {
        String message = new StringBuffer().append("(").append(hwLocation).append(objectPath.toString()).append(": ").append(ce.getID()).toString();

        HWLog.log.trace(this, "enumInstances(CIMObjectPath,boolean,boolean)", message);
        HWLog.log.exception(this, "enumInstances(CIMObjectPath,boolean,boolean)", ce);
        CIMHardwareException exc = new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), hwLocation }, message);

        exc.setCimException(ce);

        exception = exc;

        // Only runners created with a hardware client restart the connection on connection errors.
        if (hwClient != null)
          hwClient.checkConnectionError(ce);
      }
      catch (Throwable t)
      {
        String message = new StringBuffer().append("(").append(hwLocation).append(") Unknown error has occured issueing the command with ").append(objectPath.toString()).append(": ").append(t.getMessage()).toString();

        HWLog.log.trace(this, "enumInstances(CIMObjectPath,boolean,boolean)", message);
        HWLog.log.exception(this, "enumInstances(CIMObjectPath,boolean,boolean)", t);

        exception = new CIMHardwareException("IWNH9999E", new String[0], message);
      }
      long timeEnd = System.currentTimeMillis();

      threadRunning = false;
      String resultStr = "failed";
      // "failed" is logged whenever no enumeration was returned, even if no exception was
      // recorded.
      if (enumerationResult != null) {
        resultStr = "successful";
      }
      String updateMsg = new StringBuffer().append("(").append(hwLocation).append(") [ObjectPath=").append(objectPath).append("] The command result: ").append(resultStr).append(" [runtime=").append(timeEnd - timeStart).append("]").toString();

      HWLog.log.exit(this, "enumInstances(CIMObjectPath,boolean,boolean)", updateMsg);
    }

    public boolean isThreadStillRunning()
    {
      return threadRunning;
    }

    public boolean hadFailure()
    {
      return exception != null;
    }

    public CIMHardwareException getException()
    {
      return exception;
    }

    public Enumeration getEnumerationResult()
    {
      return enumerationResult;
    }
  }

  /**
   * Inner class, so it reports through the outer client's location and always calls the outer
   * checkConnectionError.
   */
  private final class CIMClientGetInstanceRunner extends Thread
  {
    private boolean threadRunning = false;
    private CIMClient cimClient = null;
    private CIMObjectPath objectPath = null;
    private boolean localOnly = false;
    private CIMInstance instanceResult = null;
    private Exception exception = null;

    CIMClientGetInstanceRunner(CIMClient cimClient, CIMObjectPath objectPath, boolean localOnly)
    {
      super("CIMClientGetInstanceRunner");
      this.cimClient = cimClient;
      this.objectPath = objectPath;
      this.localOnly = localOnly;
    }

    public void run()
    {
      threadRunning = true;
      exception = null;
      long timeStart = System.currentTimeMillis();
      try {
        instanceResult = cimClient.getInstance(objectPath, localOnly);
      }
      catch (CIMException ce) {
        String message = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") CIMException has occured issueing the command with ").append(objectPath.toString()).append(": ").append(ce.getID()).toString();

        HWLog.log.trace(this, "enumInstances(CIMObjectPath,boolean,boolean)", message);
        HWLog.log.exception(this, "enumInstances(CIMObjectPath,boolean,boolean)", ce);
        // Stored unwrapped, so getInstance can read the status code and convert it itself.
        exception = ce;

        checkConnectionError(ce);
      }
      catch (Throwable t)
      {
        String message = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") Unknown error has occured issueing the command with ").append(objectPath.toString()).append(": ").append(t.getMessage()).toString();

        HWLog.log.trace(this, "enumInstances(CIMObjectPath,boolean,boolean)", message);
        HWLog.log.exception(this, "enumInstances(CIMObjectPath,boolean,boolean)", t);

        exception = new CIMHardwareException("IWNH9999E", new String[0], message);
      }

      long timeEnd = System.currentTimeMillis();

      threadRunning = false;
      String resultStr = "failed";
      if (instanceResult != null) {
        resultStr = "successful";
      }
      String updateMsg = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") [ObjectPath=").append(objectPath).append("] The command result: ").append(resultStr).append(" [runtime=").append(timeEnd - timeStart).append("]").toString();

      HWLog.log.exit(this, "enumInstances(CIMObjectPath,boolean,boolean)", updateMsg);
    }

    public boolean isThreadStillRunning()
    {
      return threadRunning;
    }

    public boolean hadFailure()
    {
      return exception != null;
    }

    public Exception getException()
    {
      return exception;
    }

    public CIMInstance getInstanceResult()
    {
      return instanceResult;
    }
  }

  /**
   * Inner class. CIM errors are wrapped as IWNH1350E with the original attached, and connection
   * errors may restart the connection.
   */
  private final class CIMClientExecQueryRunner extends Thread
  {
    private boolean threadRunning = false;
    private CIMClient cimClient = null;
    private CIMObjectPath servicePath = null;
    private String query = null;
    private Enumeration enumerationResult = null;
    private CIMHardwareException exception = null;

    CIMClientExecQueryRunner(CIMClient cimClient, CIMObjectPath servicePath, String query)
    {
      super("CIMClientExecQueryRunner");
      this.cimClient = cimClient;
      this.servicePath = servicePath;
      this.query = query;
    }

    public void run()
    {
      threadRunning = true;
      exception = null;
      long timeStart = System.currentTimeMillis();
      try {
        // The query language is fixed to WQL.
        enumerationResult = 
          cimClient.execQuery(servicePath, query, "WQL");
      }
      catch (CIMException ce) {
        String message = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") CIMException has occured issueing the command with ").append(servicePath.toString()).append(": ").append(ce.getID()).toString();

        HWLog.log.trace(this, "execQuery(CIMObjectPath,String,int)", message);
        HWLog.log.exception(this, "execQuery(CIMObjectPath,String,int)", ce);
        CIMHardwareException exc = new CIMHardwareException("IWNH1350E", new String[] { ce.getID(), CIMHardwareClient.this.getHardwareLocation() }, message);

        exc.setCimException(ce);

        exception = exc;

        checkConnectionError(ce);
      }
      catch (Throwable t)
      {
        String message = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") Unknown error has occured issueing the command with ").append(servicePath.toString()).append(": ").append(t.getMessage()).toString();

        HWLog.log.trace(this, "execQuery(CIMObjectPath,String,int)", message);
        HWLog.log.exception(this, "execQuery(CIMObjectPath,String,int)", t);

        exception = new CIMHardwareException("IWNH9999E", new String[0], message);
      }

      long timeEnd = System.currentTimeMillis();

      threadRunning = false;
      String resultStr = "failed";
      if (enumerationResult != null) {
        resultStr = "successful";
      }
      String updateMsg = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") [Query=").append(query).append(", Language=").append("WQL").append("] The command result: ").append(resultStr).append(" [runtime=").append(timeEnd - timeStart).append("]").toString();

      HWLog.log.exit(this, "execQuery(CIMObjectPath,String,int)", updateMsg);
    }

    public boolean isThreadStillRunning()
    {
      return threadRunning;
    }

    public boolean hadFailure()
    {
      return exception != null;
    }

    public CIMHardwareException getException()
    {
      return exception;
    }

    public Enumeration getEnumerationResult()
    {
      return enumerationResult;
    }
  }

  /**
   * Inner runner for invokeMethod. It records the return value or a CIMCommandException, with no
   * timing or exit logging, unlike the enumeration runners.
   */
  private final class CIMClientInvokeMethodRunner extends Thread
  {
    private boolean threadRunning = false;

    private CIMClient cimClient = null;
    private CIMObjectPath servicePath = null;
    private String methodName = null;
    private Vector inParams = null;
    /**
     * The same Vector as the caller's. The CIM call adds the output parameters to it.
     */
    private Vector outParams = null;

    private CIMValue returnValue = null;
    private CIMCommandException exception = null;

    CIMClientInvokeMethodRunner(CIMClient cimClient, CIMObjectPath servicePath, String methodName, Vector inParams, Vector outParams)
    {
      super("CIMClientInvokeMethodRunner");
      this.cimClient = cimClient;
      this.servicePath = servicePath;
      this.methodName = methodName;
      this.inParams = inParams;
      this.outParams = outParams;
    }

    public void run() {
      threadRunning = true;
      exception = null;
      try {
        returnValue = cimClient.invokeMethod(servicePath, methodName, inParams, outParams);
      }
      catch (CIMException ce) {
        String message = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") CIMException has occurred issuing the command [").append(methodName).append("] with ").append(servicePath.toString()).append(": ").append(ce.getID()).toString();

        HWLog.log.trace(this, "invokeMethod(CIMObjectPath,String,Vector,Vector)", message);
        HWLog.log.exception(this, "invokeMethod(CIMObjectPath,String,Vector,Vector)", ce);

        CIMCommandException exc = new CIMCommandException("IWNH1350E", new String[] { ce.getID(), CIMHardwareClient.this.getHardwareLocation() }, message);

        exc.setCimException(ce);

        exception = exc;

        checkConnectionError(ce);
      }
      catch (Throwable t) {
        String message = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") Unknown error has occurred issuing the command [").append(methodName).append("] with ").append(servicePath.toString()).append(": ").append(t.getMessage()).toString();

        HWLog.log.trace(this, "invokeMethod(CIMObjectPath,String,Vector,Vector)", message);
        HWLog.log.exception(this, "invokeMethod(CIMObjectPath,String,Vector,Vector)", t);

        exception = new CIMCommandException("IWNH9999E", new String[0], message);
      }

      threadRunning = false;
    }

    public boolean isThreadStillRunning()
    {
      return threadRunning;
    }

    public boolean hadFailure()
    {
      return exception != null;
    }

    public CIMCommandException getException()
    {
      return exception;
    }

    public CIMValue getReturnValue() {
      return returnValue;
    }

    /**
     * Returns the caller's own Vector, not a copy.
     */
    public Vector getOutParams()
    {
      return outParams;
    }
  }

  /**
   * Inner runner for setProperty. There is no result, only success or a recorded
   * CIMCommandException.
   */
  private final class CIMClientSetPropertyRunner extends Thread
  {
    private boolean threadRunning = false;

    private CIMClient cimClient = null;
    private CIMObjectPath servicePath = null;
    private String propertyName = null;
    private CIMValue propertyValue = null;

    private CIMCommandException exception = null;

    CIMClientSetPropertyRunner(CIMClient cimClient, CIMObjectPath servicePath, String propertyName, CIMValue propertyValue)
    {
      super("CIMClientSetPropertyRunner");
      this.cimClient = cimClient;
      this.servicePath = servicePath;
      this.propertyName = propertyName;
      this.propertyValue = propertyValue;
    }

    public void run() {
      threadRunning = true;
      exception = null;
      try {
        cimClient.setProperty(servicePath, propertyName, propertyValue);
      }
      catch (CIMException ce) {
        String message = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") CIMException has occured modifying property [").append(propertyName).append("] with ").append(servicePath.toString()).append(": ").append(ce.getID()).toString();

        HWLog.log.trace(this, "setProperty(CIMObjectPath,String,CIMValue)", message);
        HWLog.log.exception(this, "setProperty(CIMObjectPath,String,CIMValue)", ce);

        CIMCommandException exc = new CIMCommandException("IWNH1350E", new String[] { ce.getID(), CIMHardwareClient.this.getHardwareLocation() }, message);

        exc.setCimException(ce);

        exception = exc;

        checkConnectionError(ce);
      }
      catch (Throwable t) {
        String message = new StringBuffer().append("(").append(CIMHardwareClient.this.getHardwareLocation()).append(") Unknown error has occured modifying property [").append(propertyName).append("] with ").append(servicePath.toString()).append(": ").append(t.getMessage()).toString();

        HWLog.log.trace(this, "setProperty(CIMObjectPath,String,CIMValue)", message);
        HWLog.log.exception(this, "setProperty(CIMObjectPath,String,CIMValue)", t);

        exception = new CIMCommandException("IWNH9999E", new String[0], message);
      }

      threadRunning = false;
    }

    public boolean isThreadStillRunning()
    {
      return threadRunning;
    }

    public boolean hadFailure()
    {
      return exception != null;
    }

    public CIMCommandException getException()
    {
      return exception;
    }
  }

  private final class CIMClientMonitor extends Thread
  {
    /**
     * Chooses between the short first-connection cycle and the long reconnect cycle. It is reset
     * after every exit from the heartbeat loop.
     */
    private boolean hasInitialized = false;
    private boolean threadRunning = false;

    CIMClientMonitor() { super("CIMClientMonitor"); }

    public void run()
    {
      // Reset when the thread starts, so the first pass always uses the short 100-try cycle.
      hasInitialized = false;
      threadRunning = true;

      while (threadRunning)
      {
        // State machine: the first connection attempt makes 100 tries at 15 s apart, about 25
        // minutes. After that, reconnects make up to 99999999 tries at 20 s apart. When a
        // heartbeat check fails, hasInitialized is reset, so the short 100-try cycle runs again
        // before falling back to the long one.
        if ((!hasInitialized) && (!isRunning()) && (threadRunning))
        {
          initializeCimClient(15, 100);
          // Set even when all 100 tries failed, so the next check in this same pass falls into the
          // long cycle.
          hasInitialized = true;
        }

        if ((hasInitialized) && (!isRunning()) && (threadRunning))
        {
          // Returns when connected, when stopped, or after all tries. The loop then checks the
          // state again.
          initializeCimClient(20, 99999999);
        }

        // runConnectionCheck blocks here until the heartbeat fails or the client stops. It returns
        // false on every exit, so the loop always goes back to reinitializing.
        if ((isRunning()) && (threadRunning)) {
          boolean result = runConnectionCheck();
          if (!result) {
            hasInitialized = false;
          }
        }
      }
    }

    /**
     * The flag is read at the top of each loop and between steps, so the thread ends after its
     * current call returns.
     */
    public void stopThread() {
      threadRunning = false;
    }
  }

  private final class CIMClientHeartbeatInitiator extends Thread
  {
    private boolean threadRunning = false;
    private Throwable exception = null;

    CIMClientHeartbeatInitiator() {
      super("CIMClientHeartbeatInitiator");
    }

    /**
     * Without a subclass-specific check, the heartbeat enumerates the system class.
     * _heartbeatCimClient is read without the lock and may be null if another thread cleared it.
     * The failure is then recorded like any other.
     */
    public void run()
    {
      threadRunning = true;
      exception = null;

      try
      {
        if (performSpecificHeartbeatCheck())
          specificHeartbeatCheck();
        else {
          // The path uses the namespace string, and the host comes from the heartbeat client
          // itself.
          CIMObjectPath sysCop = new CIMObjectPath(getSpecificSystemReference(), _cimNameSpace);

          // Any throwable from this call becomes the recorded failure. A CIMException here decides
          // which back-off runConnectionCheck applies.
          _heartbeatCimClient.enumInstances(sysCop, false);
        }
      }
      catch (Throwable t) {
        exception = t;
      }

      threadRunning = false;
    }

    public boolean isThreadStillRunning()
    {
      return threadRunning;
    }

    public boolean hadFailure()
    {
      return exception != null;
    }

    public Throwable getException()
    {
      return exception;
    }

    /**
     * Interrupting only asks the thread to stop. A CIM call blocked in socket I/O may not react to
     * it.
     */
    public synchronized void stopThread() {
      interrupt();
    }
  }

  /**
   * Static nested class, so the static closeCimClient can create it without an instance.
   */
  private static final class CIMClientCloser extends Thread
  {
    private boolean threadRunning = false;
    private final CIMClient theCimClient;

    CIMClientCloser(CIMClient cc) {
      super("CIMClientCloser");

      theCimClient = cc;
    }

    public void run()
    {
      threadRunning = true;
      try {
        // Close errors are logged and swallowed. closeCimClient judges success only by whether
        // this thread finished in time.
        theCimClient.close();
      } catch (Throwable t1) {
        HWLog.log.exception(this, "run():CIMClient.close()", t1);
      }

      threadRunning = false;
    }

    public boolean isThreadStillRunning() {
      return threadRunning;
    }

    /**
     * Interrupting only asks the thread to stop. A close blocked in socket I/O may not react to
     * it.
     */
    public synchronized void stopThread() {
      interrupt();
    }
  }
}
