/*
 * Holds the single shared model behind the web GUI's servlet layer: name-keyed tables of sessions
 * and of storage devices (split into two maps by device class), local and remote server objects,
 * and status strings. It turns GUI requests into XML replies or queued tasks. Read requests look
 * up a session or device and wrap its XML in a GUIXMLResult, with an error key when the lookup
 * misses. Write requests build a command, tag it with the requesting user through setUser, and
 * pass it to TaskManager; the returned task ID is what callers poll with taskCompleted and
 * getTaskResult. The object is a Thread whose run must finish before taskManager, sessHandler and
 * messageHandler are usable, and setBaseDir should come before run so ExportDeleter receives the
 * directory. User and access screens cache tables in CachedTableManager under generated keys, and
 * later calls such as setAccessRights and protectVolumes read the selected rows back by those
 * keys.
 */
package com.ibm.storage.csm.system;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.csv.CSVConstants;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.license.LicenseResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.AccessControlListEntry;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.UserListResult;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.csm.util.NetworkHelper;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.hw.CSMServer;
import com.ibm.storage.csm.gui.hw.Cluster;
import com.ibm.storage.csm.gui.hw.ESSStorageDevice;
import com.ibm.storage.csm.gui.hw.PathCommand;
import com.ibm.storage.csm.gui.hw.PathHandler;
import com.ibm.storage.csm.gui.hw.SVCStorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDeviceHandler;
import com.ibm.storage.csm.gui.hw.Volume;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;
import com.ibm.storage.csm.gui.hw.results.HWRawQueryResult;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageHandler;
import com.ibm.storage.csm.gui.results.GUIXMLHAResult;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.servlet.table.AdministrationTable;
import com.ibm.storage.csm.gui.servlet.table.AllSessionsTable;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;
import com.ibm.storage.csm.gui.servlet.table.Row;
import com.ibm.storage.csm.gui.servlet.table.UsersAndGroupsTable;
import com.ibm.storage.csm.gui.servlet.table.VolumeProtectionTable;
import com.ibm.storage.csm.gui.tasks.AddCopySetsCommand;
import com.ibm.storage.csm.gui.tasks.AddStorageDeviceCommand;
import com.ibm.storage.csm.gui.tasks.CreateSessionCommand;
import com.ibm.storage.csm.gui.tasks.ESSHardwareDiscoveryCommand;
import com.ibm.storage.csm.gui.tasks.ExportCopySetsCommand;
import com.ibm.storage.csm.gui.tasks.HADefineStandbyServerCommand;
import com.ibm.storage.csm.gui.tasks.HAReconnectCommand;
import com.ibm.storage.csm.gui.tasks.HARemoveActiveServerCommand;
import com.ibm.storage.csm.gui.tasks.HARemoveServerCommand;
import com.ibm.storage.csm.gui.tasks.HASetServerAsStandbyCommand;
import com.ibm.storage.csm.gui.tasks.HATakeoverCommand;
import com.ibm.storage.csm.gui.tasks.ImportCopySetsCommand;
import com.ibm.storage.csm.gui.tasks.MakeLogPackageCommand;
import com.ibm.storage.csm.gui.tasks.ManagePathsCommand;
import com.ibm.storage.csm.gui.tasks.MatchCopySetsCommand;
import com.ibm.storage.csm.gui.tasks.MatchVolumesCommand;
import com.ibm.storage.csm.gui.tasks.ModifyLocationTask;
import com.ibm.storage.csm.gui.tasks.ModifySessionLocationTask;
import com.ibm.storage.csm.gui.tasks.ModifySessionPropertiesCommand;
import com.ibm.storage.csm.gui.tasks.ProtectVolumesCommand;
import com.ibm.storage.csm.gui.tasks.QueryCopySetsCommand;
import com.ibm.storage.csm.gui.tasks.QueryCopySetsTableCommand;
import com.ibm.storage.csm.gui.tasks.QueryVolumeCommand;
import com.ibm.storage.csm.gui.tasks.RefreshDeviceConfiguration;
import com.ibm.storage.csm.gui.tasks.RemoveCopySetsCommand;
import com.ibm.storage.csm.gui.tasks.RemoveSessionCommand;
import com.ibm.storage.csm.gui.tasks.RemoveStorageDeviceCommand;
import com.ibm.storage.csm.gui.tasks.RemoveUserAccessCommand;
import com.ibm.storage.csm.gui.tasks.RequeryPairStatesCommand;
import com.ibm.storage.csm.gui.tasks.RunSessionCmdCommand;
import com.ibm.storage.csm.gui.tasks.SVCHardwareDiscoveryCommand;
import com.ibm.storage.csm.gui.tasks.SetAccessRightsCommand;
import com.ibm.storage.csm.gui.tasks.SetESSHeartbeatCommand;
import com.ibm.storage.csm.gui.tasks.TaskManager;
import com.ibm.storage.csm.gui.tasks.UpdateLicenseKeyCommand;
import com.ibm.storage.csm.gui.tasks.UpdateStorageDeviceCommand;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Extends Thread so the deferred setup in run executes on its own thread once started. The private
 * constructor and the eagerly built static instance mean every caller shares the object returned
 * by getInstance.
 */
public class CSMSystem extends Thread {

    /**
     * The singleton instance of this class.
     */
    private static CSMSystem instance = new CSMSystem();

    /**
     * Comparison values for session health
     */
    private static int NORMAL = 0;
    /**
     * These indexes address the sessionCounts array only through setSessionCounts;
     * getSessionCounts builds its own array with the literal indexes 0, 1 and 2 in the same order.
     */
    private static int WARNING = 1;
    private static int ERROR = 2;
    /**
     * Session counts. Arrayposition 0=normal, 1=warning, 2=severe
     */
    private int[] sessionCounts;
    private Integer normalSessionCount;
    private Integer warningSessionCount;
    private Integer errorSessionCount;
    private Integer inactiveSessionCount;

    /**
     * Server status of the local and remote servers
     */
    private String localCSMServerStatus;
    /**
     * Starts as "Unknown" in the constructor and is only ever replaced whole by
     * setRemoteCSMServerStatus, never mutated.
     */
    private String remoteCSMServerStatus;

    /**
     * Hashtable of Sessions
     */
    private Hashtable sessions;

    /**
     * Hashtable of StorageDevices
     */
    private Hashtable essStorageDevices;
    /**
     * Keyed by device name. addStorageDevice sends ESS-class devices to essStorageDevices and
     * SVC-class devices here, so any lookup by name has to check both maps.
     */
    private Hashtable svcStorageDevices;

    /**
     * The local server model, named with the canonical local host name or "localhost" if that
     * lookup fails. It is the source of the device list for connection status and for the
     * cluster-address lookups used by the remove, update and mapping calls.
     */
    private CSMServer local;

    /**
     * A server object labelled "Remote" until setRemoteCSMServer replaces it;
     * getServerConnectionsXML asks it for connectivity of each local device.
     */
    private CSMServer remote;

    /**
     * Created in the constructor but only initialised in run, after the client has connected;
     * addTask returns the task ID string that most request methods hand back to the GUI.
     */
    private TaskManager taskManager;

    /**
     * Both flags start true and the setters replace the Boolean object rather than changing it.
     * getLocalServerConnections computes its answer from device connectivity and does not read
     * localConn.
     */
    private Boolean localConn, remoteConn;

    /**
     * Public and null until run or restart assigns it; getAvailableSessionTypes checks for null,
     * while checkSessionCommand calls it directly.
     */
    public SessionHandler sessHandler;

    /**
     * Stays null until run has passed the connection wait, so getMessageHandler returns null
     * before then.
     */
    private MessageHandler messageHandler;

    private Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);

    /**
     * Created and started at the end of run, with the base directory held at that moment.
     */
    private ExportDeleter exportDeleter;

    /**
     * Set by setBaseDir; read once by run for ExportDeleter and again by exportCSV for every
     * export task.
     */
    private String baseDir;

    /**
     * Constructor for the CSMSystem object
     */
    private CSMSystem() {
        // All three health counters start at zero so setSessionCounts and readers of the array see
        // defined values before any update.
        this.sessionCounts = new int[3];
        this.sessionCounts[NORMAL] = 0;
        this.sessionCounts[WARNING] = 0;
        this.sessionCounts[ERROR] = 0;
        // Starting with "Unknown" gives the synchronized getters and setters a non-null object to
        // lock on; synchronizing on a null field would throw NullPointerException.
        this.localCSMServerStatus = "Unknown";
        this.remoteCSMServerStatus = "Unknown";
        this.sessions = new Hashtable();
        this.essStorageDevices = new Hashtable();
        this.svcStorageDevices = new Hashtable();
        this.taskManager = new TaskManager();
        // Falls back to "localhost" when NetworkHelper throws, because the exception is only
        // printed and construction continues.
        String hostName = "localhost";
        try {
            hostName = NetworkHelper.getLocalHost().getCanonicalHostName();
            LoggerFactory.getLogger("ServletLogger", getClass()).debug("init()", "local server name is: " + hostName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // local takes the resolved host name and remote a fixed label; either can later be swapped
        // by its setter.
        this.local = new CSMServer(hostName);
        this.remote = new CSMServer("Remote");
        this.localConn = new Boolean(true);
        this.remoteConn = new Boolean(true);
    }

    /*
     * Main thread. Waits until the client is connected, then initializes the handlers.
     */
    public void run() {
        Object o = null;

        LoggerFactory.getLogger("ServletLogger", getClass()).debug("start()", "Waiting 15 seconds to ensure the server is connected...");
        // Blocks for up to 15 seconds on the singleton's monitor; a notify on the instance ends
        // the wait early, and any interrupt or other exception is ignored so run carries on.
        synchronized (instance) {
            try {
                instance.wait(15000);
            } catch (Exception ex) {
            }
        }

        // make sure system is connected
        while ((((CSMConnectionAgent) ConnectionFactory.getDefaultConnection()).getCSMClient()) == null) {
            // Re-checks every 15 seconds until the default connection has a CSMClient, with no
            // limit. If the client never connects, run never reaches the setup below and the
            // handlers stay null.
            LoggerFactory.getLogger("ServletLogger", getClass()).debug("start()", "Client is not yet connected...");
            synchronized (instance) {
                try {
                    instance.wait(15000);
                } catch (Exception ex) {
                }
            }
        }

        // System is connected; it's now ok to initialize
        taskManager.initialize();

        // Add SessionHandler: populates list of available session types
        this.sessHandler = new SessionHandler();

        // The returned instance is discarded; the call is made here, after the connection wait, so
        // whatever getInstance sets up happens with a connected client.
        StorageDeviceHandler.getInstance();

        //Add MessageHandler: need to call here.
        this.messageHandler = MessageHandler.getInstance();

        //Add ExportDeleter and start its thread.
        this.exportDeleter = new ExportDeleter(baseDir);
        // Started last, with the value baseDir holds now; since the string is passed by value, a
        // later setBaseDir call does not reach the running deleter.
        this.exportDeleter.start();
    }

    /**
     * DS GUI Restart method.
     */
    public void restart() {
        // Uses its own local logger rather than the field, with the same logger name and class.
        Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);
        logger.entry("restart ***********************************");
        logger.info("restart", "****************   Clearing out the ESS/DS Storage Devices...");
        // Each table is replaced by a new empty Hashtable rather than cleared, so code still
        // holding the old map finishes on its old contents.
        this.essStorageDevices = new Hashtable();
        logger.info("restart", "****************   Clearing out the SVC Storage Devices...");
        this.svcStorageDevices = new Hashtable();
        logger.info("restart", "****************   Clearing out the Sessions...");
        this.sessions = new Hashtable();
        logger.info("restart", "****************   Creating a new SessionHandler ...");
        // SessionHandler is rebuilt exactly as in run.
        this.sessHandler = new SessionHandler();
        logger.info("restart", "****************   Starting rediscovery of hardware...");
        // Rediscovery runs in the task pool, so restart returns before the discovery commands
        // finish and the device and session tables are empty at that point.
        getTaskManager().addThreadToPool(new ESSHardwareDiscoveryCommand());
        getTaskManager().addThreadToPool(new SVCHardwareDiscoveryCommand());
        logger.exit("restart ************************************");
    }

    /**
     * Gets the instance form the CSMSystem object
     *
     * @return The instance value
     */
    public static CSMSystem getInstance() {
        return CSMSystem.instance;
    }

    /**
     * Gets the task manager for the CSMSystem
     *
     * @return The task manager reference
     */
    public static TaskManager getTaskManager() {
        // Static shortcut to the singleton's TaskManager; usable before run, though it has not
        // been initialised until run passes the connection wait.
        return CSMSystem.instance.taskManager;
    }

    /**
     * Gets the sessionCounts attribute of the CSMSystem object
     *
     * @return The sessionCounts value
     */
    public int[] getSessionCounts() {
        // Recomputes counts from the current sessions on every call instead of returning the array
        // written by setSessionCounts. Index 0 counts "Normal", 1 "Warning" and 2 "Severe"; any
        // other status string is not counted, so statuses Normal, Severe, Severe and one other
        // value give {1, 0, 2}.
        int[] sessionCounts = {0, 0, 0};
        int normalCount = 0;
        int warningCount = 0;
        int severeCount = 0;
        Session[] sessions = getAllSessions();
        for (int i = 0; i < sessions.length; i++) {
            // equals is called on the status itself, so a session returning a null status would
            // throw here.
            String status = sessions[i].getSessionStatus();

            if (status.equals("Severe")) {
                sessionCounts[2]++;
            } else if (status.equals("Normal")) {
                sessionCounts[0]++;
            } else if (status.equals("Warning")) {
                sessionCounts[1]++;
            }
        }
        return sessionCounts;
    }

    /**
     * Sets the sessionCounts attribute of the CSMSystem object
     *
     * @param normal  The new normal session count
     * @param warning The new warning session count
     * @param error   The new error session count
     */
    public void setSessionCounts(int normal, int warning, int error) {
        // Locks the array, which is never replaced, so the three writes appear together to any
        // reader that also locks it.
        synchronized (this.sessionCounts) {
            this.sessionCounts[NORMAL] = normal;
            this.sessionCounts[WARNING] = warning;
            this.sessionCounts[ERROR] = error;
        }
    }

    public GUIXMLHAResult getHAStatus() {
        // Delegates to the static HAStatusHandler; none of this object's fields are involved.
        return HAStatusHandler.getHAStatus();
    }

    /**
     * Gets the localCSMServerStatus attribute of the CSMSystem object
     *
     * @return The localCSMServerStatus value
     */
    public String getLocalCSMServerStatus() {
        String returnVal = null;
        // Locks whatever String object the field holds at the moment of the call.
        synchronized (this.localCSMServerStatus) {
            returnVal = this.localCSMServerStatus;
        }
        return returnVal;
    }

    public String getLocalCSMServerHostname() {
        // Reads the hostname from the current local CSMServer, which setLocalCSMServer may have
        // replaced since construction.
        return this.local.getHostname();
    }

    /**
     * Sets the localCSMServerStatus attribute of the CSMSystem object
     *
     * @param newStatus The new localCSMServerStatus value
     */
    public void setLocalCSMServerStatus(String newStatus) {
        synchronized (this.localCSMServerStatus) {
            this.localCSMServerStatus = newStatus;
        }
    }

    /**
     * Gets the remoteCSMServerStatus attribute of the CSMSystem object
     *
     * @return The remoteCSMServerStatus value
     */
    public String getRemoteCSMServerStatus() {
        String returnVal = null;
        synchronized (this.remoteCSMServerStatus) {
            returnVal = this.remoteCSMServerStatus;
        }
        return returnVal;
    }

    public String getRemoteCSMServerHostname() {
        return this.remote.getHostname();
    }

    /**
     * Sets the remoteCSMServerStatus attribute of the CSMSystem object
     *
     * @param newStatus The new remoteCSMServerStatus value
     */
    public void setRemoteCSMServerStatus(String newStatus) {
        synchronized (this.remoteCSMServerStatus) {
            this.remoteCSMServerStatus = newStatus;
        }
    }

    public String getLocalServerConnections() {
        // Derives one status from the local server's devices rather than from localConn:
        // "INACTIVE" with no devices, "ERROR" as soon as any device reports ERROR, otherwise
        // "WARNING" if any reported WARNING, else "NORMAL". For devices reporting NORMAL, WARNING,
        // ERROR the loop returns ERROR at the third; NORMAL then WARNING alone gives WARNING.
        StorageDevice[] localStorageDevices = this.getLocalCSMServer().getStorageDevices();

        boolean hasWarning = false;
            if (localStorageDevices.length == 0){
                return "INACTIVE";
            } else {
                for (int i = 0; i < localStorageDevices.length; i++) {
                   // Any connectivity value other than ERROR or WARNING counts as normal; a null
                   // value would throw on equals.
                   String connectionStatus = this.getLocalCSMServer().getStorageSystemConnectivity(localStorageDevices[i]);
                   if (connectionStatus.equals("ERROR")) {
                        return connectionStatus;
                    } else if (connectionStatus.equals("WARNING")) {
                        hasWarning = true;
                    }
                }
                if (hasWarning) {
                    return "WARNING";
                }
            }
        return "NORMAL";
    }

    public void setLocalServerConnections(boolean status) {
        // Replaces the Boolean while holding the lock of the previous one.
        synchronized (this.localConn) {
            this.localConn = new Boolean(status);
        }
    }

    /**
     * Unlike the local variant, returns the stored flag rather than a status computed from
     * devices.
     */
    public Boolean getRemoteServerConnections() {
        synchronized (this.remoteConn) {
            return this.remoteConn;
        }
    }

    public void setRemoteServerConnections(boolean status) {
        synchronized (this.remoteConn) {
            this.remoteConn = new Boolean(status);
        }
    }

    public CSMServer getLocalCSMServer() {
        // Locks the current server object only for the read; the returned reference can be
        // replaced by setLocalCSMServer right afterwards.
        synchronized(this.local) {
            return this.local;
        }
    }

    public CSMServer getRemoteCSMServer() {
        synchronized(this.remote) {
            return this.remote;
        }
    }

    public void setLocalCSMServer(CSMServer localServer) {
        // Swaps in the new server while holding the old one's monitor; later getters lock the new
        // object.
        synchronized(this.local) {
            this.local = localServer;
        }
    }

    public void setRemoteCSMServer(CSMServer remoteServer) {
        synchronized(this.remote) {
            this.remote = remoteServer;
        }
    }

    /**
     * Sets the essStorageDevices attribute of the CSMSystem object
     *
     * @param newStorageDevices The new essStorageDevices value
     */
    public void setESSStorageDevices(Hashtable newStorageDevices) {
        // A null table is ignored so the field never becomes null, which the synchronized blocks
        // and lookups on it depend on.
        if (newStorageDevices != null) {
            this.essStorageDevices = newStorageDevices;
        }
    }

    public void setSVCStorageDevices(Hashtable newStorageDevices) {
        if (newStorageDevices != null) {
            this.svcStorageDevices = newStorageDevices;
        }
    }

    /**
     * Adds a storage device to the matching ESS or SVC device table
     *
     * @param device The storage device to be added
     */
    public void addStorageDevice(StorageDevice device) {
        // Keyed by getName, so a device whose name is already present replaces the earlier entry;
        // a StorageDevice of any other subtype is dropped without notice.
        if (device instanceof ESSStorageDevice) {
            synchronized (this.essStorageDevices) {
                this.essStorageDevices.put(device.getName(), device);
            }
        } else if (device instanceof SVCStorageDevice) {
            synchronized (this.svcStorageDevices) {
                this.svcStorageDevices.put(device.getName(), device);
            }
        }
    }

    /**
     * Gets the allStorageDevices attribute of the CSMSystem object
     *
     * @return The allStorageDevices value
     */
    public StorageDevice[] getAllStorageDevices() {
        // Copies each map under its own lock, then sorts the combined list by the devices' natural
        // order, so ESS and SVC devices end up interleaved in one sorted array.
        Vector devices = new Vector();
        synchronized (this.essStorageDevices) {
            StorageDevice[] toAdd = (StorageDevice[]) this.essStorageDevices.values().toArray(new StorageDevice[this.essStorageDevices.size()]);
            for (int i = 0; i < toAdd.length; i++) {
                devices.add(toAdd[i]);
            }
        }
        synchronized (this.svcStorageDevices) {
            StorageDevice[] toAdd = (StorageDevice[]) this.svcStorageDevices.values().toArray(new StorageDevice[this.svcStorageDevices.size()]);
            for (int i = 0; i < toAdd.length; i++) {
                devices.add(toAdd[i]);
            }
        }

        Collections.sort(devices);
        return (StorageDevice[]) devices.toArray(new StorageDevice[devices.size()]);

    }

    /**
     * Gets the devices attribute of the CSMSystem object
     *
     * @return The devices value
     */
    public StorageDevice[] getESSStorageDevices() {
        // Returns the map's values in Hashtable order, unsorted and without an explicit lock,
        // unlike getAllStorageDevices.
        return (StorageDevice[]) this.essStorageDevices.values()
                .toArray(new StorageDevice[this.essStorageDevices.size()]);
    }

    /**
     * Gets the DS6000 devices attribute of the CSMSystem object
     *
     * @return The DS6000 devices value
     */
    public StorageDevice[] getDS6KStorageDevices() {
        // Keeps ESS-map devices whose element ID starts with "DS6000" and sorts them;
        // getDS8KStorageDevices and getESSTypeStorageDevices do the same with "DS8000" and "ESS".
        // The prefix test is case-sensitive and a null element ID would throw.
        StorageDevice[] devices = this.getESSStorageDevices();
        ArrayList convertedArray = new ArrayList();
        for (int i = 0; i < devices.length; i++) {
            if (devices[i].getElementID().startsWith("DS6000")) {
                convertedArray.add(devices[i]);
            }
        }
        Collections.sort(convertedArray);
        return (StorageDevice[]) convertedArray.toArray(new StorageDevice[convertedArray.size()]);
    }

    /**
     * Gets the DS8000 devices attribute of the CSMSystem object
     *
     * @return The DS8000 devices value
     */
    public StorageDevice[] getDS8KStorageDevices() {
        StorageDevice[] devices = this.getESSStorageDevices();
        ArrayList convertedArray = new ArrayList();
        for (int i = 0; i < devices.length; i++) {
            if (devices[i].getElementID().startsWith("DS8000")) {
                convertedArray.add(devices[i]);
            }
        }
        Collections.sort(convertedArray);
        return (StorageDevice[]) convertedArray.toArray(new StorageDevice[convertedArray.size()]);
    }

    /**
     * Gets the ESS type devices attribute of the CSMSystem object
     *
     * @return The ESS type devices value
     */
    public StorageDevice[] getESSTypeStorageDevices() {
        StorageDevice[] devices = this.getESSStorageDevices();
        ArrayList convertedArray = new ArrayList();
        for (int i = 0; i < devices.length; i++) {
            if (devices[i].getElementID().startsWith("ESS")) {
                convertedArray.add(devices[i]);
            }
        }
        Collections.sort(convertedArray);
        return (StorageDevice[]) convertedArray.toArray(new StorageDevice[convertedArray.size()]);
    }

    public StorageDevice[] getSVCStorageDevices() {
        // Like getESSStorageDevices: unsorted and in Hashtable order.
        return (StorageDevice[]) this.svcStorageDevices.values()
                .toArray(new StorageDevice[this.svcStorageDevices.size()]);
    }

    /**
     * Gets the storageDevice attribute of the CSMSystem object name the name value
     *
     * @return The storageDevice value
     */
    public StorageDevice getStorageDevice(String name) {
        // Tries the name in the ESS map, then the SVC map, then scans SVC devices for a
        // case-insensitive match on the cluster element ID. A value that is only an SVC cluster
        // element ID misses both maps and is found by the scan; if several devices match, the last
        // one scanned wins because the loop does not break.
        Object device = null;
        synchronized (this.essStorageDevices) {
            device = this.essStorageDevices.get(name);
        }
        if (device == null) {
            // check svc
            synchronized (this.svcStorageDevices) {
                device = this.svcStorageDevices.get(name);
                if (device == null) {
                    // Might have been a cluster name specified
                    // TODO: Replace this iteration w/ an update the cluster object when refreshed
                    StorageDevice[] devices = this.getSVCStorageDevices();
                    for (int i = 0; i < devices.length; i++) {
                        // The cast relies on every SVC-map entry being an SVCStorageDevice, which
                        // holds for entries added through addStorageDevice.
                        if (((SVCStorageDevice) devices[i]).getClusterElementID().equalsIgnoreCase(name)) {
                            device = devices[i];
                        }
                    }
                }
            }
        }

        // A miss is reported on standard error and null is returned, so callers must check the
        // result.
        if (device == null) {
            System.err.println("Requested device " + name + " not found");
        }
        return (StorageDevice) device;
    }

    /**
     * Removes the given Storage Device from the device tables and from the local CSM server.
     *
     */
    public void removeStorageDevice_Internal(StorageDevice sdevice) {
        // Removes the name from both maps because the caller need not know the device's class;
        // removing an absent key from a Hashtable does nothing.
        this.essStorageDevices.remove(sdevice.getName());
        this.svcStorageDevices.remove(sdevice.getName());

        // Remove the storage device from the local server's list of storage devices
        this.local.removeStorageSubsystem(sdevice);
    }

    public void replaceStorageDevice_Internal(StorageDevice olddevice, StorageDevice newdevice) {
        // The old name is removed from both maps before adding, so a renamed device leaves no
        // stale entry and a device whose class changed moves to the other map.
        this.essStorageDevices.remove(olddevice.getName());
        this.svcStorageDevices.remove(olddevice.getName());
        this.addStorageDevice(newdevice);
    }

    /**
     *
     * @param clusterAddress The IP Address of the cluster to remove
     * @return A result holding the taskID of the Remove Task, or "-1" if the device was not found
     */
    public GUIXMLResult removeStorageDevice(ClientProcessor user, String clusterAddress) {
        Object result = null;

        // Locate the storage Device in CSM (based upon the IP Address)
        StorageDevice removedSD = this.local.getStorageDeviceByClusterAddresses(clusterAddress);
        // The device is found on the local server by cluster address, not by name in the maps.
        // Removal happens later inside the queued RemoveStorageDeviceCommand, and the reply
        // carries that task's ID.
        if (removedSD != null) {
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            RemoveStorageDeviceCommand task = new RemoveStorageDeviceCommand(removedSD);
            task.setUser(user);
            returnVal.setXMLData(taskManager.addTask(task));
            return returnVal;
        } else {
            // Unable to locate the specified Device in CSM
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3003E", new String[]{clusterAddress});
            // "-1" in the XML data tells the client no task was queued.
            returnVal.setXMLData("-1");
            return returnVal;
        }
    }

    /**
     * Adds a session, unless a newer version of it is already stored
     *
     * @param session The session to be added
     */
    public void addSession(Session session) {
        // Keeps the stored session unless the incoming one has an equal or newer time stamp. An
        // update stamped 10:05 replaces one stamped 10:00 or 10:05, while one stamped 09:59 is
        // logged and discarded, so an older update arriving late cannot overwrite newer data.
        Session oldSession = (Session) sessions.get(session.getSessionName());
        if (oldSession != null) {
            // A session with this name already exists. Only replace it if
            // its time stamp is the same or newer.
            if (session.getTimeStamp().before(oldSession.getTimeStamp()) == false) {
                this.sessions.put(session.getSessionName(), session);
            } else {
                LoggerFactory.getLogger("ServletLogger", CSMSystem.class)
                        .info("addSession()", "Attempted to update session, but found newer version already updated.");
            }
        } else {
            this.sessions.put(session.getSessionName(), session);
        }
    }

    /**
     * Removes a session from the CSMSystem object
     *
     * @param sName The name of the session to be removed
     */
    boolean removeSession_Internal(String sName) {
        // Package-private; removes under the map's lock and returns false whether or not the name
        // was present.
        synchronized (this.sessions) {
            this.sessions.remove(sName);
        }
        return false;
    }

    /**
     * Gets the allSessions attribute of the CSMSystem object
     *
     * @return The sessions value
     */
    public Session[] getAllSessions() {
        // A snapshot array: later adds and removes do not change it, though the Session objects in
        // it are shared.
        synchronized (this.sessions) {
            return (Session[]) this.sessions.values()
                    .toArray(new Session[this.sessions.size()]);
        }
    }

    /**
     * Gets the session attribute of the CSMSystem object name the name value
     *
     * @return The session value
     */
    public Session getSession(String name) {
        // Returns null for an unknown name; most callers below turn that into a reply with the
        // same session-not-found key.
        return (Session) this.sessions.get(name);
    }

    /**
     * Returns a GUIXMLResult result. If a session with the given name is found, the result will be a success and the
     * XMLData will contain the corresponding session. Otherwise, the result will be an error and the XMLData will be
     * null.
     *
     * @param name name of the session to return
     * @return result result of the request. If found, success and XMLData contains corresponding session object.
     */
    public GUIXMLResult getSessionXML(ClientProcessor requester, String name) {
        Object result = null;
        Session session = this.getSession(name);
        // The details XML is rendered in the requester's locale; the not-found reply carries no
        // XML data.
        if (session != null) {
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{name});
            returnVal.setXMLData(session.getDetailsAsXML(requester.getLocale()));
            return returnVal;
        } else {
            return new GUIXMLResult("IWNG3001E", new String[]{name});
        }
    }

    /**
     * Returns the overviews of all sessions, followed by the sessions the given user may operate.
     */
    public GUIXMLResult getAllSessionsXML(String user) {
        Object result = null;
        GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});

        // Create XML contents here
        Session[] allSessions = this.getAllSessions();
        // The overview XML of every session is concatenated first, then one empty operableSession
        // element per managed session, in the shape shown below.
        String xmlData = "";
        for (int i = 0; i < allSessions.length; i++) {
            xmlData += allSessions[i].getOverviewAsXML();
        }
        //if the user is an operator, tag on the sessions managed.
        //result of request for list of sessions will look like this
        //<Session><sessionOverview info /></session>
        //<session><sessionOverview info /></session>
        //<operableSession name="managedSession" />
        //<operableSession name="managedSession2" />

        CSMUserRole role = UserHandler.getInstance().getLastACL().getRole(new CSMPrincipal(user));
        //if they are an operator then get a list of the sessions that they can manage and add that data to the xmlData
        String[] sessionsManaged = new String[]{};
        // The role comes from UserHandler's getLastACL rather than a server query; only a
        // SessionOperator role contributes session names, and any other role adds nothing after
        // the overviews.
        if (role instanceof SessionOperator) {
            sessionsManaged = ((SessionOperator) role).getSessionsManaged();
        }
        for (int i = 0; i < sessionsManaged.length; i++) {
            xmlData += XMLUtils.createOpenTag("operableSession", new String[]{"name", sessionsManaged[i]});
            xmlData += XMLUtils.createCloseTag("operableSession");
        }
        returnVal.setXMLData(xmlData);
        return returnVal;
    }

    public GUIXMLResult getSessionOptionsXML(String name) {
        Object result = null;
        Session session = this.getSession(name);
        if (session != null) {
            // Returns the session's own result object as is, so its message key comes from the
            // session.
            return session.getSessionOptionsAsXML();
        } else {
            return new GUIXMLResult("IWNG3001E", new String[]{name});
        }
    }

    public GUIXMLResult getServerMappingAsXML(String name) {
        Object result = null;

        // The argument is matched as a cluster address on the local server, not as a device name.
        StorageDevice sd = this.getLocalCSMServer().getStorageDeviceByClusterAddresses(name);

        if (sd != null) {
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{name});
            returnVal.setXMLData(sd.getDetailsAsXML());
            return returnVal;
        } else {
            return new GUIXMLResult("IWNG3003E", new String[]{name});
        }
    }

    /**
     * Gets the storageDeviceXML attribute of the CSMSystem object name the name value
     *
     * @return The storageDeviceXML value
     */
    public GUIXMLResult getStorageDeviceXML(String name) {
        Object result = null;
        // getStorageDevice prints a not-found line on standard error when it misses; the code then
        // retries with a case-insensitive element ID match over the local server's devices before
        // giving up.
        StorageDevice sd = this.getStorageDevice(name);
        if (sd != null) {
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{name});
            returnVal.setXMLData(sd.getDetailsAsXML());
            return returnVal;
        } else {
            // Try again, matching the element IDs of the local server's devices.
            StorageDevice devices[] = this.local.getStorageDevices();
            for (int i = 0; i < devices.length; i++) {
                if (devices[i].getElementID().equalsIgnoreCase(name)) {
                    GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{name});
                    returnVal.setXMLData(devices[i].getDetailsAsXML());
                    return returnVal;
                }
            }
            return new GUIXMLResult("IWNG3003E", new String[]{name});
        }
    }

    /**
     * Gets the sessionErrorsXML attribute of the CSMSystem object name the name value
     *
     * @return The sessionErrorsXML value
     */
    public GUIXMLResult getSessionErrorsXML(String name) {
        Object result = null;
        Session session = this.getSession(name);
        if (session != null) {
            // Create XML contents here
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{name});
            returnVal.setXMLData(session.getXMLErrors());
            return returnVal;
        } else {
            return new GUIXMLResult("IWNG3001E", new String[]{name});
        }
    }

    /**
     * Gets the sessionMessagesXML attribute of the CSMSystem object name the name value
     *
     * @return The sessionMessagesXML value
     */
    public GUIXMLResult getSessionMessagesXML(String name) {
        Object result = null;
        Session session = this.getSession(name);
        if (session != null) {
            return session.getMessagesAsXML();
        } else {
            return new GUIXMLResult("IWNG3001E", new String[]{name});
        }
    }

    /**
     * Gets the serverConnectionsXML attribute of the CSMSystem object
     *
     * @return The serverConnectionsXML value
     */
    public GUIXMLResult getServerConnectionsXML() {
        Object result = null;
        String responseXML = "";
        // The reply is the two serialized server elements followed by one Connection element per
        // local device, each carrying local and remote connectivity strings as attributes and the
        // device overview as its body.
        responseXML += local.getSerializedXML();
        responseXML += remote.getSerializedXML();
        // Only devices known to the local server are listed; the remote column reports on those
        // same devices.
        StorageDevice[] devices = local.getStorageDevices();
        for (int i = 0; i < devices.length; i++) {
            responseXML += "<Connection";

            // TODO: Throw the correct error color
            responseXML += " local=\"" + local.getStorageSystemConnectivity(devices[i]) + "\"";
            responseXML += " remote=\"" + remote.getStorageSystemConnectivity(devices[i]) + "\"";
            responseXML += " >\n";

            responseXML += devices[i].getOverviewAsXML();
            responseXML += "</Connection>";
        }
        GUIXMLResult result2 = new GUIXMLResult("IWNG3000I", new String[]{});
        result2.setXMLData(responseXML);
        return result2;
    }

    /**
     * Gets the devicesAsXML attribute of the CSMSystem object
     *
     * @return The devicesAsXML value
     */
    public String getStorageDevicesAsXML() {
        // Sorted combined list, one overview per line; the ESS-only and SVC-only variants below
        // are unsorted.
        return this.deviceArrayToXML(this.getAllStorageDevices());
    }

    /**
     * Gets the essstorageDevicesAsXML attribute of the CSMSystem object
     *
     * @return The essStorageDevicesAsXML value
     */
    public String getESSStorageDevicesAsXML() {
        return this.deviceArrayToXML(this.getESSStorageDevices());
    }

    /**
     * Gets the svcStorageDevicesAsXML attribute of the CSMSystem object
     *
     * @return The svcStorageDevicesAsXML value
     */
    public String getSVCStorageDevicesAsXML() {
        return this.deviceArrayToXML(this.getSVCStorageDevices());
    }

    /**
     * Returns the contents of the array in a serialized XML representation.
     *
     * @param array Storage Devices to serialize
     * @return the XML representation of the specified array
     *
     */
    private String deviceArrayToXML(StorageDevice[] array) {
        // The assert runs only when assertions are enabled; without them a null array throws on
        // length instead.
        assert (array != null);
        StringBuffer xml = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            // Each overview is followed by a newline, and an empty array yields an empty string.
            xml.append(array[i].getOverviewAsXML()).append("\n");
        }
        return xml.toString();
    }

    public GUIXMLResult getStorageDevicesAsXML(String query) {
        Object result = null;
        // The hardware query returns element IDs, which are then used as keys into the name-keyed
        // device maps, ESS first. An ID found in neither map still yields a StorageDevice element
        // with that name and location "null", so the reply lists every ID the query matched.
        HWQueryResult hwResult = StorageDeviceHandler.getSystems(query);
        if (hwResult.getResultType() == CmdResult.INFO_RESULT) {
            String[] elementIDs = hwResult.getElementIDs();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < elementIDs.length; i++) {
                StorageDevice dev = (StorageDevice) this.essStorageDevices.get(elementIDs[i]);
                if (dev == null) {
                    dev = (StorageDevice) this.svcStorageDevices.get(elementIDs[i]);
                }
                if (dev == null) {
                    buffer.append("<StorageDevice name=\"" + elementIDs[i] + "\" location=\"null\"></StorageDevice>");
                } else {
                    buffer.append(dev.getOverviewAsXML());
                }
            }
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            returnVal.setXMLData(buffer.toString());
            return returnVal;
        } else {
            // On a non-info result the query's own message key and inserts are passed through,
            // with no XML data.
            return new GUIXMLResult(hwResult.getMsgKey(), hwResult.getInserts());
        }
    }

    // -- PATHS -- //

    public GUIXMLResult getPathOverviewsAsXML() {
        // Covers only devices in the ESS map, appending each device's path overview XML followed
        // by a newline.
        GUIXMLResult result = new GUIXMLResult("IWNG4000I", null);
        StringBuffer buffer = new StringBuffer();

        StorageDevice[] systems = this.getESSStorageDevices();
        for (int i = 0; i < systems.length; i++) {
            buffer.append(systems[i].getPathsOverviewAsXML().getXMLData()).append("\n");
        }

        result.setXMLData(buffer.toString());
        return result;
    }

    public GUIXMLResult getPathDetailsAsXML(ClientProcessor user, String systemName) {
        GUIXMLResult result;

        // Uses the same three-stage lookup as the other device calls, so an SVC cluster element ID
        // also resolves.
        StorageDevice device = this.getStorageDevice(systemName);
        if (device != null) {
            result = device.getPathsDetailsAsXML(user);
        } else {
            result = new GUIXMLResult("IWNG3003E", new String[]{systemName});
        }

        return result;
    }

    public GUIXMLResult getPathingInfo(ClientProcessor user, String systemID, String connectionID) {
        // Handled entirely by the static PathHandler; this object's tables are not consulted.
        return PathHandler.getAllPathingInfo(user, systemID, connectionID);
    }

    // -- SUBSYSTEMS -- //

    /**
     * Gets the storageSubsystems attribute of the CSMSystem object
     *
     * @param params A Hashtable containing as parameters the following values: session - (String) The name of the
     *               session in which a storage device is being selected location - (Boolean) Whether or not the
     *               storage devices being returned are matched to a particular location
     * @return The storageSubsystems value
     */
    public String getStorageSubsystems(Hashtable params) {
        // Expects a "session" entry naming an existing session; a missing or unknown name leaves
        // session null and the call below throws. The location flag is written into the caller's
        // own table, so the caller sees it after return.
        Session session = this.getSession((String) (params.get("session")));

        // Specify location to ensure a particular location is being selected.
        params.put("location", Boolean.TRUE);

        // Return XML representation of the storage systems
        return session.getCompatibleStorageDevices(params).getXMLData();
    }

    /**
     * Gets the logicalSubsystems attribute of the CSMSystem object name the name value
     *
     * @return The logicalSubsystems value
     */
    public String getLogicalSubsystems(String name) {
        // On a miss returns a plain-text message containing the name rather than XML.
        StorageDevice device = this.getStorageDevice(name);
        if (device != null) {
            return device.getLogicalSubsystemsAsXML();
        } else {
            // TODO Fix this error
            return "TODO: <getLogicalSubsystems>Fix this error - no storage devices matched name '" + name + "'.";
        }
    }

    public String getLogicalSubsystems(Hashtable params) {
        // Same session requirement as getStorageSubsystems, but the params table is passed on
        // unchanged.
        Session session = this.getSession((String) (params.get("session")));
        return session.getCompatibleSubsystems(params).getXMLData();
    }

    public String getLogicalSubsystems(String storageDeviceID, String subsystemType) {
        // Each subsystem ID becomes an empty LSS element with a name attribute, one per line; the
        // query's result type is not checked here, unlike getVolumesForSubsystem.
        String[] subsystems = StorageDeviceHandler.getSubsystems(storageDeviceID, subsystemType).getElementIDs();

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < subsystems.length; i++) {
            buffer.append(XMLUtils.createOpenTag("LSS", new String[]{"name", subsystems[i]}));
            logger.debug("subsystemsToXML", "subsystems[i] = " + subsystems[i]);
            buffer.append(XMLUtils.createCloseTag("LSS")).append('\n');
        }
        return buffer.toString();
    }

    public String getVolumesForSubsystem(Hashtable params, String type) {
        // Same session requirement as the other params-based lookups; the session filters volumes
        // by the given type.
        Session session = this.getSession((String) (params.get("session")));
        return session.getCompatibleVolumes(params, type).getXMLData();
    }

    public String getVolumesForSubsystem(String ss, String type, String filter) {
        StringBuffer xml = new StringBuffer();
        // Only an info result is converted to Volume objects; any other result yields an empty
        // string, the same as a subsystem with no volumes.
        HWRawQueryResult result = StorageDeviceHandler.getVolumes(ss, type, filter);
        if (result.getResultType() == CmdResult.INFO_RESULT) {
            Volume[] volumes = Volume.getVolumesFromElements(result.getElements());
            for (int i = 0; i < volumes.length; i++) {
                xml.append(volumes[i].getAsXML());
            }
        }
        return xml.toString();
    }
    /**
     * Gets the volumes on a given logical subsystem.
     *
     * @param lssID The ID of the logical sub system under which the volumes should exist.
     * @return An XML representation of the volumes found.
     *
     */
    public String getVolumesInLSS(String lssID) {
        StringBuffer buffer = new StringBuffer();
        // Uses the server's line separator between volume entries, where the other XML builders
        // here use "\n" or nothing.
        String ls = System.getProperty("line.separator");

        // Execute hardware query and obtain the volumes
        Hashtable options = new Hashtable();
        // Volumes are found by asking the element catalog for elements whose parentID option is
        // the given LSS ID.
        options.put("parentID", lssID);
        Volume[] volumes = Volume.getVolumesFromElements(StorageDeviceHandler.rawQueryElementCatalog(options).getElements());
        for (int i = 0; i < volumes.length; i++) {
            buffer.append(volumes[i].getAsXML()).append(ls);
        }
        return buffer.toString();
    }

    // -- TASKS -- //

    public boolean taskCompleted(String taskID) {
        // These task accessors only forward the ID returned by an earlier addTask to TaskManager;
        // getTaskResult also passes the requesting user.
        return taskManager.taskCompleted(taskID);
    }

    public String getTaskResult(ClientProcessor user, String taskID) {
        return taskManager.getTaskResult(user, taskID);
    }

    public String getTaskOutput(String taskID) {
        return taskManager.getTaskOutput(taskID);
    }

    public String getTaskText(String taskID) {
        return taskManager.getTaskText(taskID);
    }

    public void setTaskText(String taskID, String text) {
        taskManager.setTaskText(taskID, text);
    }

    // -- STORAGE DEVICES -- //

    public String addStorageDeviceESS(ClientProcessor user, String c0addr, String c1addr, String c0portStr, String c1portStr,
            String c0user, String c1user, String c0pass, String c1pass, String location) {

        // Ports default to -1 and stay -1 when a port string is not a number; the error is printed
        // and the device is still queued with that port. Unlike updateStorageDeviceESS, a null
        // port string is not checked and throws on trim.
        int c0port = -1;
        int c1port = -1;
        try {
            c0port = Integer.parseInt(c0portStr.trim());
        } catch (NumberFormatException e) {
            // The printed value is always -1, because parsing failed before the assignment.
            System.err.println("c0port = " + c0port);
            e.printStackTrace();
        }
        try {
            c1port = Integer.parseInt(c1portStr.trim());
        } catch (NumberFormatException e) {
            System.err.println("c1port = " + c1port);
            e.printStackTrace();
        }

        // Two clusters in fixed order: index 0 from the c0 arguments and index 1 from the c1
        // arguments.
        Cluster[] clusters =
                new Cluster[]{
                    new Cluster(c0addr, c0port, c0user, c0pass),
                    new Cluster(c1addr, c1port, c1user, c1pass)};

        // The type string "ess" is passed to the command; the SVC and HMC additions pass "svc" and
        // "HMC".
        AddStorageDeviceCommand task = new AddStorageDeviceCommand(location, clusters, "ess");
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String updateStorageDeviceESS(ClientProcessor user, String existingDeviceCluster,
            String c0addr, String c1addr,
            String c0portStr, String c1portStr,
            String c0user, String c1user,
            String c0pass, String c1pass) {

        int c0port = -1;
        int c1port = -1;

        // A null port string is allowed here and leaves the port at -1, just as a non-numeric one
        // does.
        if (c0portStr != null) {
            try {
                c0port = Integer.parseInt(c0portStr.trim());
            } catch (NumberFormatException e) {
                System.err.println("c0port = " + c0port);
                e.printStackTrace();
            }
        }
        if (c1portStr != null) {
            try {
                c1port = Integer.parseInt(c1portStr.trim());
            } catch (NumberFormatException e) {
                System.err.println("c1port = " + c1port);
                e.printStackTrace();
            }
        }

        Cluster[] clusters =
                new Cluster[]{
                    new Cluster(c0addr, c0port, c0user, c0pass),
                    new Cluster(c1addr, c1port, c1user, c1pass)
                };

        // Resolved through getStorageDevice's name lookup; a miss hands null to the command.
        StorageDevice updSD = this.getStorageDevice(existingDeviceCluster);
        UpdateStorageDeviceCommand task = new UpdateStorageDeviceCommand(updSD, clusters, "ess");

        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String updateStorageDeviceHMC(ClientProcessor user, String oldcluster, String c0addr, String c1addr, String username, String password) {
        // Both clusters share one user name and password and use port -1.
        Cluster[] clusters =
                new Cluster[]{
                    new Cluster(c0addr, -1, username, password),
                    new Cluster(c1addr, -1, username, password)
                };

        // Looked up on the local server by oldcluster rather than in this object's maps.
        StorageDevice updSD = this.getLocalCSMServer().getStorageDevices(oldcluster);
        UpdateStorageDeviceCommand task = new UpdateStorageDeviceCommand(updSD, clusters, "HMC");

        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String addStorageDeviceSVC(ClientProcessor user, String c0addr, String username, String password, String location) {
        // A single cluster with port -1; SVC devices take one address where ESS and HMC take two.
        Cluster[] clusters = new Cluster[]{new Cluster(c0addr, -1, username, password)};
        AddStorageDeviceCommand task = new AddStorageDeviceCommand(location, clusters, "svc");
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String addStorageDeviceHMC(ClientProcessor user, String c0addr, String c1addr, String username, String password, String location) {
        Cluster[] clusters = new Cluster[]{
                    new Cluster(c0addr, -1, username, password),
                    new Cluster(c1addr, -1, username, password)
                };
        AddStorageDeviceCommand task = new AddStorageDeviceCommand(location, clusters, "HMC");
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String updateStorageDeviceSVC(ClientProcessor user, String c0addr, String username, String password) {
        Cluster[] clusters = new Cluster[]{new Cluster(c0addr, -1, username, password)};
        // The existing device is located by the same c0addr that the new cluster carries.
        StorageDevice upd = this.getLocalCSMServer().getStorageDeviceByClusterAddresses(c0addr);
        UpdateStorageDeviceCommand task = new UpdateStorageDeviceCommand(upd, clusters, "svc");
        task.setUser(user);
        return taskManager.addTask(task);
    }

    // -- SESSIONS -- //

    public GUIXMLResult getSessionProgressAsXML(String name) {
        Object result = null;
        Session session = this.getSession(name);
        if (session != null) {
            // Create XML contents here
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            String xmlData = session.getProgressAsXML();
            returnVal.setXMLData(xmlData);
            return returnVal;
        } else {
            return new GUIXMLResult("IWNG3001E", new String[]{name});
        }
    }

    public GUIXMLResult getRolesForSession(String name) {
        Object result = null;
        Session session = this.getSession(name);
        if (session != null) {
            // Roles followed by the dynamic session image data
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            // The roles XML and the dynamic session image XML are joined into one payload.
            String xml = session.getRolesAsXML();
            xml += session.getDynamicSessionImageXML();
            returnVal.setXMLData(xml);
            return returnVal;
        } else {
            return new GUIXMLResult("IWNG3001E", new String[]{name});
        }
    }

    /**
     * Returns a serialized XML list of the Session Templates supported by this system.
     *
     * @return sessionTypes Serialized XML of the available session types.
     *
     */
    public String getAvailableSessionTypes() {
        // Before run has created the SessionHandler, the reply is the plain text "Unable to
        // getSessiontypes" rather than XML.
        StringBuffer sessionTypes = new StringBuffer();
        // Check for SessionHandler
        if (sessHandler != null) {
            // Add Session Templates to XML
            sessionTypes.append(sessHandler.getAvailableSessionTypesAsXML());
        } else {
            // SessionHandler not available
            sessionTypes.append("Unable to getSessiontypes");
        }
        return sessionTypes.toString();
    }

    public String createSession(
            ClientProcessor user,
            String sessName,
            String sessType,
            String sessProps,
            String[] sessRoles,
            Hashtable roleLocationMap) {
        // No checks are made here; the arguments go to the command untouched and the caller
        // receives only the task ID.
        CreateSessionCommand task =
                new CreateSessionCommand(
                sessName,
                sessType,
                sessProps,
                sessRoles,
                roleLocationMap);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public GUIXMLResult destroySession(ClientProcessor user, String name) {
        Session session = this.getSession(name);
        Object result = null;
        if (session != null) {
            // Resolving the session now lets an unknown name be reported at once, with "-1" as the
            // task ID; the removal itself runs later in the task.
            RemoveSessionCommand task = new RemoveSessionCommand(session);
            task.setUser(user);
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            returnVal.setXMLData(taskManager.addTask(task));
            return returnVal;
        } else {
            GUIXMLResult result2 = new GUIXMLResult("IWNG3001E", new String[]{name});
            result2.setXMLData("-1");
            return result2;
        }
    }

    public GUIXMLResult matchCopySets(
            ClientProcessor user,
            String name,
            String[] params,
            String minRedundancy) {
        Session session = this.getSession(name);
        Object result = null;
        if (session != null) {
            // The user is given both to the constructor and through setUser.
            MatchCopySetsCommand task =
                    new MatchCopySetsCommand(session, params, user, minRedundancy);
            task.setUser(user);
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            returnVal.setXMLData(taskManager.addTask(task));
            return returnVal;
        } else {
            GUIXMLResult result2 = new GUIXMLResult("IWNG3001E", new String[]{name});
            result2.setXMLData("-1");
            return result2;
        }
    }

    public GUIXMLResult matchVolumesWithFilter(
            ClientProcessor user,
            String[] params,
            String type,
            String filterUsingTableKey) {
        // Nothing is resolved first, so this always queues a task and returns the success key.
        MatchVolumesCommand task =
                new MatchVolumesCommand(params, type, filterUsingTableKey);
        task.setUser(user);
        GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
        returnVal.setXMLData(taskManager.addTask(task));
        return returnVal;
    }

    public GUIXMLResult protectVolumes(ClientProcessor user, String tableKey) {
        // Reads a VolumeProtectionTable cached earlier under tableKey; an unknown key or a table
        // of another type fails with an exception rather than an error reply.
        VolumeProtectionTable volProtTable = (VolumeProtectionTable) CachedTableManager.getInstance().getCachedTable(tableKey);
        // Refreshes the table's volume strings before both arrays are read and handed to the
        // command.
        volProtTable.updateAllVolumeStrings();
        String[] protectedVolStrings = volProtTable.getAllVolumeStrings();
        boolean[] protectionStatus = volProtTable.getAllVolumeSelectionArray();

        ProtectVolumesCommand task =
                new ProtectVolumesCommand(protectedVolStrings, protectionStatus);
        task.setUser(user);
        GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
        returnVal.setXMLData(taskManager.addTask(task));
        return returnVal;
    }

    /**
     * Create a task to query the copy sets.
     *
     * @return A result holding the task ID, or "-1" if the session was not found
     */
    public GUIXMLResult getCopySets(String name, String id) {
        Session session = this.getSession(name);
        Object result = null;
        if (session != null) {
            // No setUser call is made for this task, unlike most task-queuing methods here;
            // getCopySetsTable and getVolumeInfo behave the same way.
            QueryCopySetsCommand task = new QueryCopySetsCommand(session, id);
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            returnVal.setXMLData(taskManager.addTask(task));
            return returnVal;
        } else {
            GUIXMLResult result2 = new GUIXMLResult("IWNG3001E", new String[]{name});
            result2.setXMLData("-1");
            return result2;
        }
    }

    public GUIXMLResult getCopySetsTable(String name, String filter, ClientProcessor user, String minRedundancy) {
        Session session = this.getSession(name);
        Object result = null;
        if (session != null) {
            // Same shape as getCopySets, with the user passed only to the constructor.
            QueryCopySetsTableCommand task = new QueryCopySetsTableCommand(session, filter, user, minRedundancy);
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            returnVal.setXMLData(taskManager.addTask(task));
            return returnVal;
        } else {
            GUIXMLResult result2 = new GUIXMLResult("IWNG3001E", new String[]{name});
            result2.setXMLData("-1");
            return result2;
        }
    }

    public String addCopySets(
            ClientProcessor user,
            String name,
            CopySet[] params) {

        // The session is passed by name and is not checked here, unlike the session-object
        // commands above.
        AddCopySetsCommand task =
                new AddCopySetsCommand(name, params);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String removeCopySets(
            ClientProcessor user,
            String name,
            String[] params,
            boolean forceRemoval) {
        RemoveCopySetsCommand task =
                new RemoveCopySetsCommand(name, params, forceRemoval);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String runSessionCommand(ClientProcessor user, String name, String cmd) {
        // Only entry is logged; the command is queued with the session name rather than a resolved
        // Session.
        Logger logger = LoggerFactory.getLogger("ServletLogger", this.getClass());
        logger.entry("runSessionCommand", "session = " + name + ", cmd = " + cmd);
        RunSessionCmdCommand task =
                new RunSessionCmdCommand(name, cmd);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String getVolumeInfo(String volId) {
        // Returns a task ID, not volume data; the caller fetches the outcome through the task
        // accessors.
        QueryVolumeCommand task = new QueryVolumeCommand(volId);
        return taskManager.addTask(task);
    }

    public GUIXMLResult modifySessionProperties(ClientProcessor user, String name, Hashtable properties) {
        Session session = this.getSession(name);
        Object result = null;
        // Same not-found handling as destroySession: error key and "-1" instead of a task ID.
        if (session != null) {
            ModifySessionPropertiesCommand task =
                    new ModifySessionPropertiesCommand(session, properties);
            task.setUser(user);
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            returnVal.setXMLData(taskManager.addTask(task));
            return returnVal;
        } else {
            GUIXMLResult result2 = new GUIXMLResult("IWNG3001E", new String[]{name});
            result2.setXMLData("-1");
            return result2;
        }
    }


    public String runPathsCommand(ClientProcessor user, String source, int[] sourceIDs, String target, int[] targetIDs) {
        Object result = null;
        // The operation depends on sourceIDs alone: any IDs mean establish and an empty array
        // means remove. For example sourceIDs {1, 2} queues ESTABLISH_PATH, while {} queues
        // REMOVE_PATH for the same source and target. A null array throws on length.
        PathCommand cmd = sourceIDs.length > 0 ? PathCommand.ESTABLISH_PATH
                : PathCommand.REMOVE_PATH;
        ManagePathsCommand task = new ManagePathsCommand(cmd, source, sourceIDs, target, targetIDs);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String removePath(ClientProcessor user, String source, int[] sourceIDs, String target, int[] targetIDs) {
        // Always uses FORCE_REMOVE_PATH, whatever the ID arrays hold.
        ManagePathsCommand task = new ManagePathsCommand(PathCommand.FORCE_REMOVE_PATH, source, sourceIDs, target, targetIDs);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    // -- HA Stuff Commands ==================================================
    public String ha_SetServerAsStandby(ClientProcessor user, String clusteraddress) {
        // Each HA method below queues one command for the given user and returns its task ID; only
        // this one and ha_DefineStandbyServer take arguments.
        HASetServerAsStandbyCommand task = new HASetServerAsStandbyCommand(clusteraddress);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String ha_ReconnectServers(ClientProcessor user) {
        HAReconnectCommand task = new HAReconnectCommand();
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String ha_Takeover(ClientProcessor user) {
        HATakeoverCommand task = new HATakeoverCommand();
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String ha_DefineStandbyServer(ClientProcessor user, String c0addr, String username, String password) {
        HADefineStandbyServerCommand task = new HADefineStandbyServerCommand(c0addr, username, password);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String ha_RemoveServer(ClientProcessor user) {
        HARemoveServerCommand task = new HARemoveServerCommand();
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String ha_RemoveActiveServer(ClientProcessor user) {
        HARemoveActiveServerCommand task = new HARemoveActiveServerCommand();
        task.setUser(user);
        return taskManager.addTask(task);
    }
    //----------------------------------------------------------------------
    //-- Data collection commands

    public GUIXMLResult getDataExposure(String name) {
        Object result = null;
        Session session = this.getSession(name);
        if (session != null) {
            // Passes the session's own result through unchanged.
            return session.getDataExposureAsXML();
        } else {
            return new GUIXMLResult("IWNG3001E", new String[]{name});
        }
    }
    //----------------------------------------------------------------------
    //-- Log file commands

    public String makeLogPackage(ClientProcessor user) {
        // Takes nothing beyond the user; the package is produced by the task.
        MakeLogPackageCommand task = new MakeLogPackageCommand();
        task.setUser(user);
        return taskManager.addTask(task);
    }

    //---------------------------------------------------------------------
    //
    // ==================== Pair information function: =============================
    //

    public GUIXMLResult getPairInfo(
        ClientProcessor    clientProcessor,
        String            sessionName,
        String            subsystem1,
        String            subsystem2,
        String            subsystem1LSS,
        String            subsystem2LSS,
        String            subsystem1ctl,
        String            subsystem2ctl,
        String            dataLevel)
    {
        // 1. Verify that specified session exists
        Session session = this.getSession(sessionName);
        // Only the session's existence is checked here; the subsystem, LSS, control and data-level
        // strings reach the session as given.
        if (session == null)
        {
            // Required session could not be found
            return new GUIXMLResult("IWNG3001E", new String[]{sessionName});
        }

        // 2. Forward request to session
        return session.getPairInformation
                (clientProcessor,
                subsystem1,
                subsystem2,
                subsystem1LSS,
                subsystem2LSS,
                subsystem1ctl,
                subsystem2ctl,
                dataLevel);
    }


    //
    // ==================== Heartbeat functions: =============================
    //

    public GUIXMLResult getHeartbeat()
    {
        // Forward request to StorageDeviceHandler
        return StorageDeviceHandler.getHeartbeat();
    }

    public String setHeartbeat(ClientProcessor user, boolean enabled)
    {
       // Changes are queued as a task, while reads through getHeartbeat go straight to
       // StorageDeviceHandler.
       SetESSHeartbeatCommand task = new SetESSHeartbeatCommand(enabled);
       task.setUser(user);
        return taskManager.addTask(task);
    }

    /**
     * This method issues the "refresh" call to the specified Device via the CIM Agent.
     * @param user Currently logged in user
     * @param elementID The Element identifier of the device to refresh
     * @return a Task ID value
     */
     public String refreshDeviceConfiguration(ClientProcessor user, String elementID, String type){
        // The element ID and type are passed through without any lookup in the device tables.
        RefreshDeviceConfiguration task = new RefreshDeviceConfiguration(elementID, type);
        task.setUser(user);
        return taskManager.addTask(task);
     }

    /**
     *
     * @param user ClientProcess that is invoking the check command.
     * @param sessName The name of the session being operated on.
     * @param cmd the command that we want to check against
     * @return Information regarding whether the session can support the specified command.
     */
     public GUIXMLResult checkSessionCommand(ClientProcessor user, String sessName, String cmd)
     {
        // Depends on sessHandler, which is null until run or restart has created it.
        return this.sessHandler.checkSessionCommand(user, sessName, cmd);
     }


    public String getLocationsXML(String deviceClusterAddresses, String sessionName, String role, String roleArgs){
        CSMClient client;
        // Uses the shared default connection's client; when none is connected the method returns
        // null instead of XML.
        client = ((CSMConnectionAgent)ConnectionFactory.getDefaultConnection()).getCSMClient();
        Hashtable locationsFound = new Hashtable();
        StringBuffer sb = new StringBuffer("");
        if (client == null){
            return null;
        }
        // Any CSMException from the location query ends the loop silently; whatever was put in the
        // table before it is still returned.
        try {
            StorageDevice sd = null;
            // If deviceclusteraddresses != null, they are looking for locations based on a device
            // if sessionName != null && role != null, they are looking for locations of a particular role in a session
            Session sess = null;
            // A device's cluster addresses take priority; otherwise a session name with a role or
            // role pattern selects the session; with neither, every location is listed as not
            // current.
            if (deviceClusterAddresses != null){
                sd = this.local.getStorageDeviceByClusterAddresses(deviceClusterAddresses);
            } else {
                if (sessionName != null && (role != null || roleArgs != null)){
                    sess = this.getSession(sessionName);
                }
            }
            // Every site location known to the client is visited; each name that is neither empty
            // nor the literal text "null" becomes one key mapped to whether it is current.
            Entity[] locs = client.getECMgr().getSiteLocations().getEntities();
            for (int i = 0; i < locs.length; i++){
                if ((Object) locs[i] instanceof SiteLocation){
                    SiteLocation loc = (SiteLocation) (Object) locs[i];
                    // In device mode the value is whether the location name equals the device's
                    // location; both branches below store that same comparison.
                    if (sd != null && !loc.getSiteLocationName().equals("") && !loc.getSiteLocationName().equals("null")){
                        //We are looking for the matching location for this storage device.
                        if (loc.getSiteLocationName().equals(sd.getLocation())){
                            locationsFound.put(loc.getSiteLocationName(), true);
                        } else {
                            locationsFound.put(loc.getSiteLocationName(), (loc.getSiteLocationName().equals(sd.getLocation())));
                        }
                    } else if (sess != null && role != null && !loc.getSiteLocationName().equals("") && !loc.getSiteLocationName().equals("null")) {
                        //We are looking for the matching location for a particular role in a session.
                        locationsFound.put(loc.getSiteLocationName(), (loc.getSiteLocationName().equals(sess.getLocationOfRole(role))));
                    } else if (sess !=null && roleArgs != null && !loc.getSiteLocationName().equals("") && !loc.getSiteLocationName().equals("null")) {
                        //We are looking for a role that is in the session that matches a particular pattern.
                        String match = null;
                        // Strips the "args:" prefix and puts the rest in a regex character class,
                        // so the first session role containing any one of those characters
                        // matches. For example "args:H2" gives ^.*[H2].*$, which matches a role
                        // named H2 and also one containing only an H or a 2. A roleArgs shorter
                        // than the prefix throws.
                        String regex = "^.*["+ roleArgs.substring("args:".length()) +"].*$";
                        //Look for this role in the session
                        String[] rolesCompatible = sess.getRoles();
                        for (String roleName : rolesCompatible){
                            if (roleName.matches(regex)){
                                match = roleName;
                                break;
                            }
                        }
                        //If match is null, a proper match wasn't found for this role/roleArgs pair., set the location to be false.
                        if (match != null){
                            // The location is current when it is where the matched role sits; when
                            // no role matched, each location is stored as false.
                            locationsFound.put(loc.getSiteLocationName(), (loc.getSiteLocationName().equals(sess.getLocationOfRole(match))));
                        } else {
                            locationsFound.put(loc.getSiteLocationName(), (false));
                        }
                    } else {
                        //TODO figure out what should be done to find the correct location.
                        // For now, just add it to the table.
                        if (!loc.getSiteLocationName().equals("") && !loc.getSiteLocationName().equals("null"))
                            locationsFound.put(loc.getSiteLocationName(), (false));
                    }
                }
            }
        } catch ( CSMException ex){
        }
        // Hashtable key order is unspecified, so locations come out in no set order; each becomes
        // a location element whose current attribute prints the stored Boolean.
        Enumeration locations = locationsFound.keys();
        while (locations.hasMoreElements()){
            Object location = locations.nextElement();
            sb.append("<location name=\""+ location.toString() +"\" current=\""+ locationsFound.get(location) +"\" />");
        }
        // When a session name is given its dynamic image XML is appended, even in device mode; an
        // unknown session name throws here.
        if (sessionName != null){
            Session sess = this.getSession(sessionName);
            sb.append(sess.getDynamicSessionImageXML());
            return sb.toString();
        }
        return sb.toString();
    }

    public String setLocation(ClientProcessor user, String deviceClusterAddresses, String location){
        // Both location tasks are given this CSMSystem itself together with their arguments.
        ModifyLocationTask mlTask = new ModifyLocationTask(this, deviceClusterAddresses, location);
        mlTask.setUser(user);
        return this.taskManager.addTask(mlTask);
    }

    public String changeSessionLocation(ClientProcessor user, String sessionName, String[] roleNameToRoleArgs){
        ModifySessionLocationTask mslTask = new ModifySessionLocationTask(this, sessionName, roleNameToRoleArgs);
        mslTask.setUser(user);
        return this.taskManager.addTask(mslTask);
    }

    public String getNumSites(String sessionName){
        // Two sites for the session types GM, MM, MMBasic and GMBasic, one for any other type; the
        // session must exist, because a null lookup throws on getSessionType.
        Session sess = this.getSession(sessionName);
        String sessType = sess.getSessionType();
        if (sessType.equals("GM") || sessType.equals("MM") || sessType.equals("MMBasic") || sessType.equals("GMBasic")){
            return "<sites num=\"2\" />";
        } else {
            return "<sites num=\"1\" />";
        }
    }

    public GUIXMLResult getDynamicSessionImage(String name) {
        Object result = null;
        Session session = this.getSession(name);
        if (session != null) {
            GUIXMLResult returnVal = new GUIXMLResult("IWNG3000I", new String[]{});
            String xml = session.getDynamicSessionImageXML();
            returnVal.setXMLData(xml);
            return returnVal;
        } else {
            return new GUIXMLResult("IWNG3001E", new String[]{name});
        }
    }

    public GUIXMLResult getUsersAndGroups(ClientProcessor user, String filter, int max) {
        Object result = null;
        Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);
        logger.entry("getUsersAndGroups");
        StringBuffer sb = new StringBuffer();
        // Queries the shared default connection, not the requester's own client, for user IDs and
        // then group names, each limited to max.
        UserMgrInterface userMgr = ((CSMConnectionAgent) ConnectionFactory.getDefaultConnection()).getCSMClient().getUserMgr();
        UserListResult uResult = null;
        UserListResult gResult = null;
        try {
            //get the list of user IDs that match
            uResult = userMgr.getUserIDs(filter, max);
            logger.debug("getUsersAndGroups --> CSMSystem", uResult.getMsgKey());
            //get the list of group names that match
            gResult = userMgr.getGroupNames(filter, max);
            logger.debug("getUsersAndGroups --> CSMSystem", gResult.getMsgKey());
        } catch (CSMException e) {
            // If either query throws, the call fails with one error key and no partial list.
            e.printStackTrace();
            return new GUIXMLResult("IWNG6000E", new String[]{});
        }
        GUIXMLResult returnVal = new GUIXMLResult("IWNG6001I", new String[]{});
        Vector namesVec = new Vector();
        List names = null;
        // A failed user query sets the reply key from its result; a failed group query does so
        // only when the user query succeeded, so the user query's error takes precedence.
        if (uResult.getResultType() == CmdResult.INFO_RESULT) {
            names = uResult.getNames();
        } else {
            returnVal = new GUIXMLResult(uResult.getMsgKey(), uResult.getInserts());
        }
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                // Users get classification 0 and groups 1, the same numbering used by
                // removeUserAccess and getDefinedUsers.
                namesVec.add(new User((String) names.get(i), 0));
            }
        }
        names = null;
        if (gResult.getResultType() == CmdResult.INFO_RESULT) {
            names = gResult.getNames();
        } else if (uResult.getResultType() == CmdResult.INFO_RESULT) {
            returnVal = new GUIXMLResult(gResult.getMsgKey(), gResult.getInserts());
        }
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                namesVec.add(new User((String) names.get(i), 1));
            }
        }
        // When any names exist, the table is returned even if one query failed, under that query's
        // error key.
        if (namesVec.size() > 0) {
            // Sorts the merged list and keeps at most max entries. For example 3 users and 4
            // groups with max 5 keep the first 5 after sorting, although each query was already
            // limited to 5.
            Collections.sort(namesVec);
            int size = namesVec.size();
            if (size > max) {
                size = max;
            }
            User[] namesArray = new User[size];
            for (int i = 0; i < size; i++) {
                namesArray[i] = (User) namesVec.get(i);
            }
            sb.append(this.createUserTable(user, namesArray));
            returnVal.setXMLData(sb.toString());
            logger.exit("getUsersAndGroups");
            return returnVal;
        } else {
            // With no names: if both queries failed, the user query's error reply is returned;
            // otherwise a separate fixed key is returned.
            if (uResult.getResultType() != CmdResult.INFO_RESULT && gResult.getResultType() != CmdResult.INFO_RESULT) {
                logger.exit("getUsersAndGroups");
                return returnVal;
            }
            logger.exit("getUsersAndGroups");
            return new GUIXMLResult("IWNG6002E", new String[]{});
        }
    }

    public String createUserTable(ClientProcessor user, User[] users) {
        // Two columns hold the ASCII-encoded name and the classification digit; each row links its
        // User so setAccessRights can read the selection back.
        UsersAndGroupsTable usersTable = new UsersAndGroupsTable(users.length, 2);
        CachedTableManager ctManager = CachedTableManager.getInstance();
        // The cache key joins a prefix, the requesting user's name and the current time in
        // milliseconds, so each call caches a new table.
        String key = EncodingUtils.unicodeToAscii("usersTable" + user.getUsername() + new Date().getTime());
        // The table is cached before rows are filled; the cache holds the same object, so rows
        // added below are visible through the key.
        ctManager.insertCachedTable(key, usersTable);
        for (int i = 0; i < users.length; i++) {
            Row currentRow = new Row(new String[]{
                        EncodingUtils.unicodeToAscii(users[i].getName()),
                        users[i].getClassification() + ""});
            currentRow.setLinkedObject(users[i]);
            usersTable.setRow(currentRow, i);
        }

        usersTable.sort(0, 1, 1);
        // Only the key goes back to the client, in a result element identified as AddAccessWizard;
        // later calls pass it back as userTableKey.
        return "<result id=\"AddAccessWizard\" key=\"" + key + "\" ></result>";
    }

    public GUIXMLResult getSessionsUserAccess(ClientProcessor user) {
        Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);
        logger.entry("getSessionsUserAccess");
        GUIXMLResult returnVal = new GUIXMLResult("IWNG6001I", new String[]{});
        Session[] sessions = this.getAllSessions();
        // One column per row, the session name, with the Session linked so setAccessRights and
        // setUserAccessRights can collect selected sessions by key.
        AllSessionsTable sessionTable = new AllSessionsTable(sessions.length, 1);
        CachedTableManager ctManager = CachedTableManager.getInstance();
        String key = EncodingUtils.unicodeToAscii("sessionUserTable" + user.getUsername() + new Date().getTime());
        ctManager.insertCachedTable(key, sessionTable);
        String xmlData = "";
        for (int i = 0; i < sessions.length; i++) {
            xmlData += sessions[i].getOverviewAsXML();
            Row currentRow = new Row(new String[]{
                        sessions[i].getSessionName()});
            currentRow.setLinkedObject(sessions[i]);

            sessionTable.setRow(currentRow, i);
        }
        // The payload is every session overview followed by the result element carrying the table
        // key.
        returnVal.setXMLData(xmlData + "<result id=\"AddAccessWizard\" key=\"" + key + "\" ></result>");
        logger.exit("getSessionsUserAccess");
        return returnVal;
    }

    public GUIXMLResult getSessionsUserAccess(ClientProcessor user, String name, int type) {
        Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);
        logger.entry("getSessionsUserAccess(userName)");
        GUIXMLResult returnVal = new GUIXMLResult("IWNG6001I", new String[]{});
        Session[] sessions = this.getAllSessions();
        AllSessionsTable sessionTable = new AllSessionsTable(sessions.length, 1);
        CachedTableManager ctManager = CachedTableManager.getInstance();
        // Unlike getAllSessionsXML, this fetches a fresh access control list from the server.
        UserMgrInterface userMgr = ((CSMConnectionAgent) ConnectionFactory.getDefaultConnection()).getCSMClient().getUserMgr();
        AccessControlListResult aclResult = null;
        try {
            aclResult = userMgr.getAccessControlList();
            logger.debug("getSessionsUserAccess", aclResult.toString());
        } catch (CSMException e) {
            e.printStackTrace();
            logger.error("getSessionsUserAccess", "Thrown Exception on get Control List", e);
            return new GUIXMLResult("IWNG6003E", new String[]{});
        }
        CSMPrincipal userP = null;
        // type 1 means a group principal and any other value a single user, matching the
        // classification numbers in the user table.
        if (type == 1) {
            userP = new CSMGroupPrincipal(name);
        } else {
            userP = new CSMPrincipal(name);
        }
        CSMUserRole role = aclResult.getRole(userP);
        String[] sessionsManaged = new String[]{};
        if (role instanceof SessionOperator) {
            sessionsManaged = ((SessionOperator) role).getSessionsManaged();
            logger.debug("getSessionsUserAccess", name + " is a session operator and number of sessions = " + sessionsManaged.length);
        }
        String key = EncodingUtils.unicodeToAscii("sessionUserTable" + user.getUsername() + new Date().getTime());
        ctManager.insertCachedTable(key, sessionTable);
        String xmlData = "";
        for (int i = 0; i < sessions.length; i++) {
            xmlData += sessions[i].getOverviewAsXML();
            Row currentRow = new Row(new String[]{
                        sessions[i].getSessionName()});
            // Rows for sessions the principal already operates are pre-selected, so the cached
            // table starts with its current sessions selected; a principal that is not a
            // SessionOperator gets no selected rows.
            for (int j = 0; j < sessionsManaged.length; j++) {
                if (sessionsManaged[j].equals(sessions[i].getSessionName())) {
                    logger.debug("getSessionsUserAccess", "row selected for session " + sessionsManaged[j]);
                    currentRow.setSelected(true);
                }
            }
            currentRow.setLinkedObject(sessions[i]);

            sessionTable.setRow(currentRow, i);
        }
        returnVal.setXMLData(xmlData + "<result id=\"AddAccessWizard\" key=\"" + key + "\" ></result>");
        logger.exit("getSessionsUserAccess(userName)");
        return returnVal;
    }

    public GUIXMLResult setAccessRights(ClientProcessor user, String role, String userTableKey, String sessionTableKey) {
        Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);
        logger.entry("setAccessRights");
        // Both tables must still be cached under the keys handed out earlier; the linked objects
        // of their selected rows become the User and Session arrays.
        UsersAndGroupsTable usersTable = (UsersAndGroupsTable) CachedTableManager.getInstance().getCachedTable(userTableKey);
        AllSessionsTable sessionsTable = (AllSessionsTable) CachedTableManager.getInstance().getCachedTable(sessionTableKey);
        Row[] userRows = usersTable.getSelectedRows();
        User[] userList = new User[userRows.length];
        for (int i = 0; i < userRows.length; i++) {
            userList[i] = (User) userRows[i].getLinkedObject();
        }
        Row[] sessionRows = sessionsTable.getSelectedRows();
        logger.debug("setAccessRights --> CSMSystem", "number of selected session rows " + sessionRows.length);
        Session[] sessionList = new Session[sessionRows.length];
        for (int i = 0; i < sessionRows.length; i++) {
            sessionList[i] = (Session) sessionRows[i].getLinkedObject();
        }
        // One command covers every selected user and session with the given role.
        SetAccessRightsCommand task = new SetAccessRightsCommand(userList, sessionList, role);
        task.setUser(user);
        GUIXMLResult returnVal = new GUIXMLResult("IWNG6001I", new String[]{});
        returnVal.setXMLData(taskManager.addTask(task));
        logger.exit("setAccessRights");
        return returnVal;
    }

    public GUIXMLResult setUserAccessRights(ClientProcessor user, String role, User userLinked, String sessionTableKey) {
        Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);
        logger.entry("setUserAccessRights");
        CachedTableManager ctManager = CachedTableManager.getInstance();
        AllSessionsTable sessionsTable = (AllSessionsTable) ctManager.getCachedTable(sessionTableKey);
        Row[] sessionRows = sessionsTable.getSelectedRows();
        logger.debug("setUserAccessRights --> CSMSystem", "number of selected session rows " + sessionRows.length);
        Session[] sessionList = new Session[sessionRows.length];
        for (int i = 0; i < sessionRows.length; i++) {
            sessionList[i] = (Session) sessionRows[i].getLinkedObject();
        }
        // Same as setAccessRights, but for a single User supplied directly instead of selected
        // rows.
        SetAccessRightsCommand task = new SetAccessRightsCommand(userLinked, sessionList, role);
        task.setUser(user);
        GUIXMLResult returnVal = new GUIXMLResult("IWNG6001I", new String[]{});
        returnVal.setXMLData(taskManager.addTask(task));
        logger.exit("setUserAccessRights");
        return returnVal;
    }

    public GUIXMLResult getUserAccess(String name, int type) {
        GUIXMLResult returnVal = new GUIXMLResult("IWNG6001I", new String[]{});
        Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);
        logger.entry("getUserAccess");
        StringBuffer sb = new StringBuffer();
        UserMgrInterface userMgr = ((CSMConnectionAgent) ConnectionFactory.getDefaultConnection()).getCSMClient().getUserMgr();
        AccessControlListResult aclResult = null;
        try {
            aclResult = userMgr.getAccessControlList();
            logger.debug("getUserAccess", "ACL = " + aclResult);
        } catch (CSMException e) {
            e.printStackTrace();
            logger.error("getUserAccess", "Thrown Exception on get Control List", e);
            return new GUIXMLResult("IWNG6003E", new String[]{});
        }
        CSMPrincipal userP = null;
        if (type == 1) {
            userP = new CSMGroupPrincipal(name);
        } else {
            userP = new CSMPrincipal(name);
        }
        CSMUserRole role = aclResult.getRole(userP);
        // Maps the principal's role to one user element whose role attribute is Administrator,
        // Operator or Monitor, or empty for any other role, including none.
        if (role instanceof Administrator) {
            sb.append(XMLUtils.createOpenTag("user", new String[]{"name", EncodingUtils.unicodeToAscii(name), "role", "Administrator"}));
            sb.append(XMLUtils.createCloseTag("user"));
        } else if (role instanceof SessionOperator) {
            sb.append(XMLUtils.createOpenTag("user", new String[]{"name", EncodingUtils.unicodeToAscii(name), "role", "Operator"}));
            sb.append(XMLUtils.createCloseTag("user"));
        } else if (role instanceof Monitor) {
            sb.append(XMLUtils.createOpenTag("user", new String[]{"name", EncodingUtils.unicodeToAscii(name), "role", "Monitor"}));
            sb.append(XMLUtils.createCloseTag("user"));
        } else {
            sb.append(XMLUtils.createOpenTag("user", new String[]{"name", EncodingUtils.unicodeToAscii(name), "role", ""}));
            sb.append(XMLUtils.createCloseTag("user"));
        }

        returnVal.setXMLData(sb.toString());
        logger.exit("getUserAccess");
        return returnVal;
    }

    public GUIXMLResult getDefinedUsers(ClientProcessor user) {
        GUIXMLResult returnVal = new GUIXMLResult("IWNG6001I", new String[]{});
        Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);
        logger.entry("getDefinedUsers");
        StringBuffer sb = new StringBuffer();
        // Uses the requesting user's own client rather than the shared default connection.
        UserMgrInterface userMgr = ConnectionFactory.getClient(user.getUsername()).getUserMgr();
        AccessControlListResult aclResult = null;
        try {
            aclResult = userMgr.getAccessControlList();
            logger.debug("getDefinedUsers", "ACL = " + aclResult);
        } catch (CSMException e) {
            logger.error("getDefinedUsers", "Thrown Exception on get Control List", e);
            return new GUIXMLResult("IWNG6003E", new String[]{});
        }
        // The users tags open and close with nothing between them; the user data goes into the
        // cached table whose key follows.
        sb.append(XMLUtils.createOpenTag("users"));
        List usersList = aclResult.getAccessControlList();
        if (usersList == null) {
            return new GUIXMLResult("IWNG6012E", new String[]{});
        }
        Iterator usersIterator = usersList.iterator();
        Vector users = new Vector();
        while (usersIterator.hasNext()) {
            CSMUserRole role = null;
            AccessControlListEntry ACLEntry = (AccessControlListEntry) usersIterator.next();
            CSMPrincipal theUser = ACLEntry.getPrincipal();
            String theUserName = theUser.getName();
            // Group principals are recognised by class and get classification 1; other principals
            // are taken only when getType is 0 and get classification 0. Entries whose role is
            // none of the three known roles are skipped.
            if (theUser instanceof CSMGroupPrincipal) {
                role = aclResult.getRole((CSMGroupPrincipal) theUser);
                if (role instanceof Administrator) {
                    users.add(new User(theUserName, 1, "Administrator"));
                    logger.debug("getDefinedUsers", "User = " + theUserName + " is a Group");
                } else if (role instanceof SessionOperator) {
                    users.add(new User(theUserName, 1, "Operator"));
                    logger.debug("getDefinedUsers", "User = " + theUserName + " is a Group");
                } else if (role instanceof Monitor) {
                    users.add(new User(theUserName, 1, "Monitor"));
                    logger.debug("getDefinedUsers", "User = " + theUserName + " is a Group");
                }
                continue;
            } else if (theUser.getType() == 0) {
                role = aclResult.getRole(theUser);
                if (role instanceof Administrator) {
                    users.add(new User(theUserName, 0, "Administrator"));
                    logger.debug("getDefinedUsers", "User = " + theUserName + " is a User");
                } else if (role instanceof SessionOperator) {
                    users.add(new User(theUserName, 0, "Operator"));
                    logger.debug("getDefinedUsers", "User = " + theUserName + " is a User");
                } else if (role instanceof Monitor) {
                    users.add(new User(theUserName, 0, "Monitor"));
                    logger.debug("getDefinedUsers", "User = " + theUserName + " is a User");
                }
            }

        }
        sb.append(XMLUtils.createCloseTag("users"));
        User[] userArray = new User[users.size()];
        for (int i = 0; i < userArray.length; i++) {
            userArray[i] = (User) users.get(i);
        }
        sb.append(this.createAdministrationTable(user, userArray));
        returnVal.setXMLData(sb.toString());
        logger.exit("getDefinedUsers");

        return returnVal;
    }

    public String createAdministrationTable(ClientProcessor user, User[] users) {
        // Three columns hold the encoded name, role text and classification digit, each row linked
        // to its User.
        AdministrationTable table = new AdministrationTable(users.length, 3);
        CachedTableManager ctManager = CachedTableManager.getInstance();
        String tableKey = EncodingUtils.unicodeToAscii("adminTable" + user.getUsername() + new Date().getTime());
        ctManager.insertCachedTable(tableKey, table);
        //TODO Row and User could/should be better merged.
        for (int i = 0; i < users.length; i++) {
            Row currentRow = new Row(new String[]{
                        EncodingUtils.unicodeToAscii(users[i].getName()),
                        users[i].getRole(),
                        users[i].getClassification() + ""});
            currentRow.setLinkedObject(users[i]);
            table.setRow(currentRow, i);
        }
        table.sort(0, 1, 1);
        // The key is returned inside a result element identified as AdminTable, for later calls
        // that read the cached table.
        return "<result id=\"AdminTable\" key=\"" + tableKey + "\" ></result>";
    }

    public GUIXMLResult removeUserAccess(ClientProcessor user, String userName, String isGroup) {
        Logger logger = LoggerFactory.getLogger("ServletLogger", CSMSystem.class);
        logger.entry("removeUserAccess");
        User u = null;
        // "yes" in any letter case gives a group with classification 1; any other value gives a
        // single user with 0. A null isGroup throws.
        if (isGroup.equalsIgnoreCase("yes")) {
            u = new User(userName, 1);
        } else {
            u = new User(userName, 0);
        }
        RemoveUserAccessCommand task = new RemoveUserAccessCommand(u);
        task.setUser(user);
        GUIXMLResult returnVal = new GUIXMLResult("IWNG6001I", new String[]{});
        returnVal.setXMLData(taskManager.addTask(task));
        logger.exit("removeUserAccess");
        return returnVal;
    }

    public GUIXMLResult haCheckCommand(ClientProcessor user, String command) {
        return HAStatusHandler.haCheckCommand(command, user);
    }

    public MessageHandler getMessageHandler() {
        return this.messageHandler;
    }

    public String exportCSV(ClientProcessor user, String sessionName) {
        String csvNewLine = CSVConstants.NEWLINE;
        //pick the new line characters from the client OS named in the user agent
        if (user.getUserAgent() != null && user.getUserAgent().matches(".*Windows.*")) {
            logger.info("exportCSV", "User agent determined to be Windows -- using windows new line characters (crlf)");
            csvNewLine = "\r\n"; //crlf
        } else if (user.getUserAgent() != null && user.getUserAgent().matches(".*ix.*")) {
            logger.info("exportCSV", "User agent determined to be Unix -- using unix new line character (lf)");
            csvNewLine = "\n"; //lf
        } else {
            logger.info("exportCSV", "User agent indeterminate  -- using server new line character(s)");
        }
        // The task is given baseDir together with the chosen line ending.
        ExportCopySetsCommand task = new ExportCopySetsCommand(sessionName, this.baseDir, csvNewLine);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    public String requeryPairStates(ClientProcessor user, String sessionName) {
        RequeryPairStatesCommand task = new RequeryPairStatesCommand(sessionName);
        task.setUser(user);
        return taskManager.addTask(task);
    }

    /**
     * @param baseDir The baseDir to set.
     */
    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public String importCsv(String value, String fileName, ClientProcessor user, String sessionName) {
        // The uploaded text is turned back into bytes with the platform default charset and
        // wrapped as a stream for the import task.
        BufferedInputStream bis = new BufferedInputStream(
                new ByteArrayInputStream(value.getBytes()));
        // The session is looked up but not checked, so an unknown name passes a null Session to
        // the task.
        Session s = this.getSession(sessionName);
        ImportCopySetsCommand task =
                new ImportCopySetsCommand(
                bis,
                fileName,
                s,
                user);
        task.setUser(user);
        String taskId = taskManager.addTask(task);
        // The reply is a small HTML page rather than XML: its onload handler calls
        // childFileUploadStarted on the parent window with the task ID, so it only works inside a
        // frame whose parent defines that function.
        StringBuffer sb = new StringBuffer();
        sb.append("<html><head>");
        sb.append("<script type=\"text/javascript\" >");
        sb.append("var taskId=\""+ taskId +"\";");
        sb.append("function init(){");
        sb.append("parent.window.childFileUploadStarted(taskId)");
        sb.append("}");
        sb.append("</script>");
        sb.append("</head>");
        sb.append("<body onload=\"init()\" >");
        sb.append("temp text here");
        sb.append("</body>");
        sb.append("</html>");
        return sb.toString();
    }

    public String getAdministrationInfo(ClientProcessor user) {
        // Queries the license through the requesting user's own client; a CSMException is logged
        // and treated as no result.
        SessionMgrInterface sessionMgr = ConnectionFactory.getClient(user.getUsername()).getSessionMgr();
        LicenseResult result = null;
        try {
            result = sessionMgr.queryLicense();
        } catch (CSMException e) {
            logger.error("getAdministrationInfo", "Thrown Exception on query License", e);
        }
        StringBuffer xmlData = new StringBuffer();
        // Only when the result type is 0 are real values used: tryAndBuy is "yes" only in
        // try-and-buy mode, and expDate stays "NA" unless that mode supplies a date, while the key
        // and days left come from the result either way. Any other outcome writes active "no" with
        // every value "NA".
        if (result != null && result.getResultType() == 0) {
            String tryAndBuy = "no";
            String expDate = "NA";
            if (result.isTryAndBuyMode()) {
                tryAndBuy = "yes";
                Date dt = result.getExpDate();
                if (dt != null) {
                    expDate = dt.toString();
                }
            }
            xmlData.append(XMLUtils.createOpenTag("tryAndBuy", new String[]{"active", tryAndBuy}));
            xmlData.append(XMLUtils.createOpenTag("currentKey", new String[]{"key", result.getTryAndBuyKey(), "expDate", expDate, "daysLeft", String.valueOf(result.getDaysLeft())}));
            xmlData.append(XMLUtils.createCloseTag("currentKey"));
            xmlData.append(XMLUtils.createCloseTag("tryAndBuy"));
        } else {
            xmlData.append(XMLUtils.createOpenTag("tryAndBuy", new String[]{"active", "no"}));
            xmlData.append(XMLUtils.createOpenTag("currentKey", new String[]{"key", "NA", "expDate", "NA", "daysLeft", "NA"}));
            xmlData.append(XMLUtils.createCloseTag("currentKey"));
            xmlData.append(XMLUtils.createCloseTag("tryAndBuy"));
        }
        return xmlData.toString();
    }

    public String updateLicenseKey(ClientProcessor processor, String key) {
        // The key reaches the task unchanged, and the reply is its task ID.
        UpdateLicenseKeyCommand task = new UpdateLicenseKeyCommand(key);
        task.setUser(processor);
        return taskManager.addTask(task);
    }
}
