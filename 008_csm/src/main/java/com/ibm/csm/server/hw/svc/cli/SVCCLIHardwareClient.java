/*
 * Drives one SVC cluster through the SVC command-line API and turns its replies into the server's
 * hardware result types. The constructor opens the CLI session and registers this object as its
 * status listener, so connection changes come back through connectionStatusChanged, which keeps
 * the shared connectionStatus and revives or reports devices. FlashCopy and remote copy requests
 * arrive as flag objects with a numeric command; each is switched into a CliCommand, run through
 * executeCommand, and folded into per-volume or per-group results by executePairCommand or inline.
 * Query methods fetch whole mapping lists in one CLI call, index them by "source:target" device
 * IDs, and build one relationship per requested pair. A consistency group poller is scheduled at
 * construction and cancelled in specificStopClient.
 */
package com.ibm.csm.server.hw.svc.cli;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.StorageIdentification;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCGenericRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.svc.SVCFlashCopyGroupResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.hw.results.svc.SVCRemoteCopyGroupResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.csm.server.hw.DeviceNotFoundException;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareClientManager;
import com.ibm.csm.server.hw.HardwareException;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.hw.svc.ISVCHardwareClient;
import com.ibm.csm.server.hw.svc.SVCConfiguration;
import com.ibm.csm.server.hw.svc.SVCConnectionInfo;
import com.ibm.csm.server.hw.svc.SVCElementCreator;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.SchedulerService;
import com.ibm.svc.cli.api.CLI;
import com.ibm.svc.cli.api.CliCommand;
import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.CliStatusListener;
import com.ibm.svc.cli.api.ConnectionException;
import com.ibm.svc.cli.api.ConnectionStatus;
import com.ibm.svc.cli.api.command.CreateFlashCopyCGCommand;
import com.ibm.svc.cli.api.command.CreateFlashCopyCommand;
import com.ibm.svc.cli.api.command.CreateRemoteCopyCGCommand;
import com.ibm.svc.cli.api.command.CreateRemoteCopyCommand;
import com.ibm.svc.cli.api.command.DeleteFlashCopyCGCommand;
import com.ibm.svc.cli.api.command.DeleteFlashCopyCommand;
import com.ibm.svc.cli.api.command.DeleteRemoteCopyCGCommand;
import com.ibm.svc.cli.api.command.DeleteRemoteCopyCommand;
import com.ibm.svc.cli.api.command.ModifyFlashCopyCommand;
import com.ibm.svc.cli.api.command.ModifyRemoteCopyCommand;
import com.ibm.svc.cli.api.command.PrepareFlashCopyCommand;
import com.ibm.svc.cli.api.command.StartFlashCopyCommand;
import com.ibm.svc.cli.api.command.StartRemoteCopyCommand;
import com.ibm.svc.cli.api.command.StopFlashCopyCommand;
import com.ibm.svc.cli.api.command.StopRemoteCopyCommand;
import com.ibm.svc.cli.api.command.SwitchRemoteCopyCommand;
import com.ibm.svc.cli.api.command.result.BatchCommandResult;
import com.ibm.svc.cli.api.command.result.ConsistencyGroupResult;
import com.ibm.svc.cli.api.config.Cluster;
import com.ibm.svc.cli.api.config.FlashCopyConsistencyGroup;
import com.ibm.svc.cli.api.config.FlashCopyRelationship;
import com.ibm.svc.cli.api.config.RemoteCopyConsistencyGroup;
import com.ibm.svc.cli.api.config.RemoteCopyRelationship;
import com.ibm.svc.cli.api.query.ClusterQuery;
import com.ibm.svc.cli.api.query.FCConsistencyGroupQuery;
import com.ibm.svc.cli.api.query.FCMapQuery;
import com.ibm.svc.cli.api.query.RCConsistencyGroupQuery;
import com.ibm.svc.cli.api.query.RemoteCopyQuery;
import com.ibm.svc.cli.api.query.result.ClusterQueryResult;
import com.ibm.svc.cli.api.query.result.FCConsistencyGroupQueryResult;
import com.ibm.svc.cli.api.query.result.FCMapQueryResult;
import com.ibm.svc.cli.api.query.result.RCConsistencyGroupQueryResult;
import com.ibm.svc.cli.api.query.result.RemoteCopyQueryResult;

import java.io.File;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.naming.AuthenticationException;

/**
 * This is the SVC hardware client.
 * It extends the HardwareClient and is only responsible for the procedures for communicating
 * with SVC specific items through the SVC CLI.
 * 
 * @see HardwareClient
 * @see SVCCLIStateMonitor
 */

public class SVCCLIHardwareClient extends HardwareClient 
		implements ISVCHardwareClient, CliStatusListener {

        // Consistency group poller
        private SVCCLIConsistencyGroupPoller consistencyGroupPoller = null;
        
    /**
     * The state monitor of this client.
     */
    private SVCCLIStateMonitor stateMonitor = null;
	
	/**
	 * The element catalog populator of this client.
	 */
	private SVCCLIElementCatalogPopulator elementCatalogPopulator = null;
	
	
	/**
	 * The single CLI session used by every command and query; it is created in the constructor,
	 * even when connect fails, and disconnected in specificStopClient.
	 */
	private CLI cli = null;
	

	/**
	 * Constructor.
	 * @param hwLayer Hardware Layer
	 * @param connectionInfo SVC connection information.
	 */
	public SVCCLIHardwareClient(HardwareLayer hwLayer, SVCConnectionInfo connectionInfo) throws ClientStartupException {
		// The superclass is given the server address as the hardware location, plus the unique
		// name and site location ID from the same connection info.
		super(hwLayer, connectionInfo.getServerAddress(), 
                        connectionInfo.getUniqueName(),connectionInfo.getSiteLocationID());
		// Field initializers, including the null at the connectionInfo declaration, run before
		// this body, so this assignment is not undone.
		this.connectionInfo = connectionInfo;
		
		// The populator is created first because the state monitor takes it as a constructor
		// argument.
		elementCatalogPopulator = new SVCCLIElementCatalogPopulator(this);
		stateMonitor = new SVCCLIStateMonitor(this, elementCatalogPopulator);
		
		String keyFile = SVCConfiguration.getPrivateKeyFile();
		char[] keyPassword = SVCConfiguration.getPrivateKeyPassword();
		try {
			// Authenticates with the configured private key file and password under the fixed
			// CLI_USERNAME, not with the user name stored in connectionInfo.
			cli = new CLI(connectionInfo.getServerAddress(), keyFile, keyPassword, CLI_USERNAME);
			// The listener is registered before connect so that status changes raised while
			// connecting already reach connectionStatusChanged and update connectionStatus.
			cli.addStatusListener(this);
			cli.connect();
		} catch (ConnectionException e) {
			HWLog.log.exception(this, "connect() - " + getHardwareLocation(), e);
			// A failed connect leaves state 4, the same value connectionStatusChanged stores for
			// reason code 4; the poller below is still scheduled, and isRunning reports false
			// until a later status change stores 0.
			connectionStatus = 4;
		}
		
        // Start the consistency group poller
        consistencyGroupPoller = new SVCCLIConsistencyGroupPoller(this);
        // Get scheduler
        SchedulerService scheduler = SchedulerService.getScheduler("CSMSEC");
        // First run 30 secs later.
        long firstRun = System.currentTimeMillis() + 30000L;
        // Then every 45 secs
        scheduler.schedule(consistencyGroupPoller,firstRun,45000L);
	}
		 
	
    /**
     * Creates a device element
     * @return a SVC element
     */
    protected Element createElement(String elementName)
    {
        // Builds the element ID as device type, separator, cluster constant, separator,
        // upper-cased name; for the name "abc" the ID ends in the separator followed by "ABC", so
        // names that differ only in case map to one element.
        StringBuffer elementID  = new StringBuffer(SVCECConstants.deviceTypeConstant());
        elementID.append(StorageIdentification.SEPARATOR);
        elementID.append(SVCECConstants.clusterConstant());
        elementID.append(StorageIdentification.SEPARATOR);
        elementID.append(elementName.toUpperCase());

        
        Element element = new Element(elementID.toString(), "", "",
        		SVCECConstants.deviceBoxConstant(), SVCECConstants.deviceTypeConstant(),
        		true, -1L, null);
        // Only the site location comes from this client; the other fields are fixed, so every call
        // with the same name yields an equal ID.
        element.setSiteLocationID(getSiteLocationID());
        return element;
    }
	
	
    /**
     * The current state of the connection.
     */
    private int connectionStatus = 2;
    /**
     * Guards connectionStatus, which is written by the CLI status callback and read by callers of
     * getConnectionStates and isRunning.
     */
    private Object connectionStatusLock = new Object();
    
	
	
	@Override
	public int[] getConnectionStates() {
        // Returns a one-element snapshot taken under the lock, so callers see a consistent value
        // but not later changes.
        synchronized (connectionStatusLock) {
            return new int[] {connectionStatus};
        }
	}

	
    /**
     * Gives other classes, and connectionStatusChanged, access to the memory map the monitor
     * keeps.
     */
    public StateMonitor getStateMonitor() {
        return stateMonitor;
    }
	

	/**
	 * Both checks are needed: the CLI may be absent, and an existing CLI may be in any stored
	 * state other than 0.
	 */
	public boolean isRunning() {
		boolean running = true;
		
		// Running only when a CLI exists and the stored state is 0, the state
		// connectionStatusChanged sets when the CLI reports connected.
		if ((cli == null) || (getConnectionStates()[0] != 0)) {
			running = false;
		}
		
		return running;
	}

	
	/**
	 * Disconnects first, then optionally removes catalog elements and server mappings, and in
	 * every case cancels the poller last.
	 */
	@Override
    protected void specificStopClient(boolean deleteElements)
    {
		// Takes the status lock so the disconnect does not run while connectionStatus is being
		// read or written under the same lock.
		synchronized (connectionStatusLock) {
			if (cli != null) {
				cli.disconnect();
			}
		}
		// When deleteElements is false only the disconnect and the poller cancel happen; elements,
		// events and mappings are left alone.
		if (deleteElements)
        {
            // delete all of the devices
            SVCMemoryMap memMap = (SVCMemoryMap)stateMonitor.getMemoryMap();
                        
            // Prefers the live memory map; if there is none, or it lists no devices array, the
            // stored cluster-to-server mappings are used instead.
            if ((memMap != null) && (memMap.getAllDevices() != null)) {
            	String[] devices = memMap.getAllDevices();
            	int num = devices.length;
            	DeviceBoxEvent[] dEvents = new DeviceBoxEvent[num];

            	// For each device, delete its elements
            	for (int i = 0; i < num; i++)
            	{
            		// Status 1 is posted for devices whose elements were destroyed here; 7
            		// replaces it when another client also owns the box and the elements are kept.
            		int deviceBoxStatus = 1;
                    // Elements are destroyed only when this hardware location is the sole owner of
                    // the box, so a cluster shared with another client keeps its catalog entries.
                    if (getHardwareLayer().isSoleBoxOwner(getHardwareLocation(), devices[i]))
	                {
	                    ElementCatalogResult result = CSM.getECMgr().destroySuperParentAndChildren(
	                    		SVCElementCreator.getDefault().createDeviceElementID(devices[i]));

	                    // A failed destroy is logged but does not stop the loop; the device still
	                    // gets its event below.
	                    if (result.anyErrorMsgs())
	                    {
	            			HWLog.log.error(this, "specificStopClient(boolean)", 
	            					new StringBuffer("(").append(getHardwareLocation()).
	            					append(") Failed destroying elements for the SVC ").
	            					append(devices[i]).append(": ").
	            					append(result.toString()).toString());
	                    }
	                }
                    else
                    {
                    	deviceBoxStatus = 7;
                    }
                    
                    // The element ID is rebuilt here so the event carries the same ID that the
                    // destroy call used.
                    String deviceID = SVCElementCreator.getDefault().createDeviceElementID(devices[i]);
                    Element deviceElement = SVCElementCreator.getClusterElement(deviceID);
           			HWLog.log.trace(this, "specificStopClient", "if (memMap != null) && (memMap.getAllDevices() != null)");
       				HWLog.log.trace(this, "specificStopClient", "deviceID: "+deviceID);
        			HWLog.log.trace(this, "specificStopClient", "deviceInteralname: "+deviceElement.getInternalName());
       				HWLog.log.trace(this, "specificStopClient", "deviceBoxStatus: "+deviceBoxStatus);
            		
                	// One event per device, in the same order as the devices array, so the array
                	// has no null slots.
                	dEvents[i] = new DeviceBoxEvent(
                			deviceBoxStatus, 
                			SVCECConstants.deviceTypeConstant(), 
                			deviceID,
                			deviceElement.getInternalName());
            	}
            	DeviceBoxBulkEvent dBulkEvent = new DeviceBoxBulkEvent(dEvents);
            	
            	// All device events go out in a single bulk event after the loop rather than one
            	// post per device.
            	EventService.postEvent(dBulkEvent);

            }
            else
            {				
            	// Fallback path: the database mappings for this location name the clusters; here
            	// every listed cluster is destroyed without the sole-owner check and reported with
            	// status 1.
            	List<ClusterServerMapping> list = ServerMappingHelper.getClustersFromServerLocation(getHardwareLocation());
            	// The event array is sized from the mapping list and filled by the running index
            	// x, one slot per mapping.
            	DeviceBoxEvent[] dEvents = new DeviceBoxEvent[list.size()];
            	int x = 0;
            	
            	for (ClusterServerMapping clusterServerMapping : list) {
            		ElementCatalogResult result = CSM.getECMgr().destroySuperParentAndChildren(
            				SVCElementCreator.getDefault().createDeviceElementID(clusterServerMapping.getClusterName()));
            		if (result.anyErrorMsgs()) {
            			HWLog.log.error(this, "specificStopClient(boolean)", 
            					new StringBuffer("(").append(getHardwareLocation()).
            					append(") Failed destroying elements for the SVC ").
            					append(clusterServerMapping.getClusterName()).append(": ").
            					append(result.toString()).toString());
            		}
                    String deviceID = SVCElementCreator.getDefault().createDeviceElementID(clusterServerMapping.getClusterName()); 
                    Element deviceElement = SVCElementCreator.getClusterElement(deviceID);
       				HWLog.log.trace(this, "specificStopClient", "deviceID: "+deviceID);
        			HWLog.log.trace(this, "specificStopClient", "deviceInteralname: "+deviceElement.getInternalName());
       				HWLog.log.trace(this, "specificStopClient", "deviceBoxStatus: 1");
            		
                	dEvents[x] = new DeviceBoxEvent(
                			1, 
                			SVCECConstants.deviceTypeConstant(), 
                			deviceID,
                			deviceElement.getInternalName());
                	x++;
            	}
            	DeviceBoxBulkEvent dBulkEvent = new DeviceBoxBulkEvent(dEvents);
            	EventService.postEvent(dBulkEvent);

            }
            // Runs after both branches, so the stored mappings for this location are gone once
            // elements are deleted.
            ServerMappingHelper.removeAllClusterServerMappings(getHardwareLocation());
        }
                
        // Make sure and cancel the consistency group poller
        SchedulerService scheduler = SchedulerService.getScheduler("CSMSEC");
        // The poller is cancelled on the same scheduler name it was scheduled on in the
        // constructor.
        scheduler.cancel(consistencyGroupPoller);

    }
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.csm.server.hw.HardwareClient#updateHardwareClientSettings(java.lang.String[])
	 */
	@Override
    public ServerMappingResult updateHardwareClientSettings(String[] inserts)
    {
        HWLog.log.warning(this, "updateHardwareClientSettings(String[]) [" + getHardwareLocation() + "]", "Update Hardware Client Settings has not yet been written.");
        // The inserts array is positional: index 5 holds the site location, 1 the user name and 2
        // the password, so it must have at least six entries.
        boolean siteLocSuccess = updateSiteLocationID(
    			HardwareClientManager.parseSiteLocationID(inserts[5]));
        
		boolean reinstallKey = false;
		// The old values are read here but the new ones are written into connectionInfo before the
		// key check, so they stay stored even when the check below fails.
		String oldUsername = connectionInfo.getUserName();
		String oldPassword = connectionInfo.getPassword();
		
		// A change in either user name or password sets reinstallKey; equal values skip the key
		// step entirely.
		if (!connectionInfo.getUserName().equals(inserts[1])) {
			reinstallKey = true;
			connectionInfo.setUserName(inserts[1]);
		}
		
		if (!connectionInfo.getPassword().equals(inserts[2])) {
			reinstallKey = true;
			connectionInfo.setPassword(inserts[2]);
		}
		if (reinstallKey) {
			try {
				// The key manager logs in with the new credentials and installs the key only when
				// it reports the key as missing.
				SVCHttpKeyManager keyMgr = new SVCHttpKeyManager(getHardwareLocation(), connectionInfo.getUserName(), connectionInfo.getPassword());
				if (keyMgr.isKeyInstalled() == false) {
					HWLog.log.trace("this", "updateHardwareClientSettings() [" + getHardwareLocation() + "]", "Key is not currently installed. Attempting to install key now.");
					keyMgr.installKey();
				}
			} catch (UnknownHostException e) {
				HWLog.log.error(SVCCLIHardwareClient.this, "updateHardwareClientSettings() [" + getHardwareLocation() + "]", "Host could not be found");
			} catch (AuthenticationException e) {
				HWLog.log.error(SVCCLIHardwareClient.this, "updateHardwareClientSettings() [" + getHardwareLocation() + "]", "The userid/password specified was not correct");
				// Only an authentication failure returns an error; unknown host and hardware
				// errors are logged and the method still returns IWNH1613I.
				return new ServerMappingResult("IWNH1355E",
						new String[] {getHardwareLocation()});
			} catch (HardwareException e) {
				HWLog.log.error(SVCCLIHardwareClient.this, "updateHardwareClientSettings() [" + getHardwareLocation() + "]", "Failed key testing/installation with error: " + e.hwMessage());
			}
		} else {
			HWLog.log.trace(this, "updateHardwareClientSettings(String[])", 
					new StringBuilder().append("(").append(getHardwareLocation()).
					append(") ").append(" There was no need to update the client connection ").
					append("settings as it was already using the specified settings.").
					append(" Was the site location updated ?= ").append(siteLocSuccess).toString());
		}

		// Reached both when no credential changed and when the key step finished or failed with a
		// logged error other than authentication.
		return new ServerMappingResult("IWNH1613I",
				new String[] {getHardwareLocation()});
    }
	
	
	/**
	 * Pushes a new site location ID into the stored super element of every device in the memory
	 * map and reports whether all updates worked.
	 */
	@Override
	protected boolean updateSiteLocationElements(int siteLocationID) {
		
		boolean success = true;

        DeviceMemoryMap memMap = getStateMonitor().getMemoryMap();
                        
        if ((memMap != null) && (memMap.getAllDevices() != null)) {
        	String[] devices = memMap.getAllDevices();
        	int num = devices.length;
        	// The loop goes on after a failure, so with two devices where the first fails, the
        	// second is still updated and the method returns false.
        	for (int i = 0; i < num; i++) {
                if (!ECDBCmdHandler.updateSiteLocationForSuperElement(
                		SVCElementCreator.getDefault().createDeviceElementID(devices[i]),
                		siteLocationID)) {
        			HWLog.log.warning(this, "updateSiteLocationElements()", 
        					new StringBuffer("(").append(getHardwareLocation()).
        					append(") The device element ").
        					append(SVCElementCreator.getDefault().createDeviceElementID(devices[i])).
        					append(" failed to update the site location ID to ").append(siteLocationID).toString());
        			success = false;
        		}
        	}
        	// An empty device list only logs a warning; success stays true because nothing failed.
        	if (num == 0) {
    			HWLog.log.warning(this, "updateSiteLocationElements()", 
    					new StringBuffer("(").append(getHardwareLocation()).
    					append(") There was no devices in this memeory map to set the site location ID ").
    					append(siteLocationID).toString());
        	}
        } else {
			// A missing map, or one whose devices array is null, is also logged but counted as
			// success.
			HWLog.log.warning(this, "updateSiteLocationElements()", 
					new StringBuffer("(").append(getHardwareLocation()).
					append(") There was no memory map currently set for this update to the site location ID ").
					append(siteLocationID).toString());
        }
        
        return success;
	}
	

	
	/**
	 * Wraps the single pair into one-element arrays so both forms share one code path.
	 */
	public CommandResult fcCommand(FCFlags flags, SVCVolumeIdentification source, SVCVolumeIdentification target) {
		return fcCommand(flags, new SVCVolumeIdentification[] {source}, new SVCVolumeIdentification[] {target});
	}
	
	
	/**
	 * sources and targets are parallel arrays; pair i is sources[i] to targets[i], and targets
	 * must be at least as long as sources.
	 */
	public CommandResult fcCommand(FCFlags flags, SVCVolumeIdentification[] sources, SVCVolumeIdentification[] targets) {		
		HWLog.log.entry(this, "fcCommand - " + getHardwareLocation(), "flags=" + flags + ", source=" + sources + ", target=" + targets);
		
		CommandResult theResult = null;
		CliCommand cmdToExecute = null;
		
		// Device IDs are passed to the CLI as decimal strings, so device 12 becomes "12".
		String[] sourceDevciceIds = new String[sources.length];
		String[] targetDevciceIds = new String[targets.length];
		String[] sourceVolumeNames = new String[sourceDevciceIds.length];
    	for (int i=0; i < sourceDevciceIds.length; i++) {
    		sourceDevciceIds[i] = Integer.toString(sources[i].getDeviceID());
    		targetDevciceIds[i] = Integer.toString(targets[i].getDeviceID());
    	}

		/*
		 * For anything but create, look up the name of the FlashCopy mapping
		 * belonging to each source volume.
		 */
		if (flags.getCommand() != 101) {
			// Every command other than 101 addresses mappings by name, so all FlashCopy mappings
			// are listed once and indexed by source volume ID.
			FCMapQueryResult fcQueryResult = (FCMapQueryResult) executeCommand(new FCMapQuery(), FCMapQueryResult.class);
			FlashCopyRelationship[] copyRelationships = fcQueryResult.getFlashCopyRelationships();
			HashMap<Integer, FlashCopyRelationship> h = new HashMap<Integer, FlashCopyRelationship>();
			for (int i=0; i < copyRelationships.length; i++) {
				// When one source volume has several mappings, the later entry in the list
				// replaces the earlier, so only one name is found per source.
				Integer vdiskId = new Integer(copyRelationships[i].getSourceVDiskId());
				h.put(vdiskId, copyRelationships[i]);
			}
			
			for (int i=0; i < sourceDevciceIds.length; i++) {
				FlashCopyRelationship fcr = h.get(new Integer(sources[i].getDeviceID()));
				// A source with no mapping gets a null name in the array passed to the command.
				sourceVolumeNames[i] = (fcr != null ? fcr.getName() : null);
			}
		}
		
    	// Commands -1, 2, 4, 6 and 32769 use the looked-up mapping names; only 101 uses the raw
    	// device IDs, since it builds a CreateFlashCopyCommand.
    	switch (flags.getCommand()) {
    		case -1: {
    			int copyRate = flags.getBackgroundCopyRate();
   				cmdToExecute = new ModifyFlashCopyCommand(sourceVolumeNames, copyRate);
    			break;}

    		case 2: {
    			// Option 503 is passed through as the boolean argument of the delete; the stop
    			// case below passes the same option.
    			cmdToExecute = new DeleteFlashCopyCommand(sourceVolumeNames, flags.hasOption(503));
    			break;}
    			
    		case 4: {
    			cmdToExecute = new StartFlashCopyCommand(sourceVolumeNames);
    			break;}

    		case 6: {
    			cmdToExecute = new PrepareFlashCopyCommand(sourceVolumeNames);
    			break;}
    			
    		case 101: {
    			// Copy rate -1 is passed when the flags do not hold a valid rate.
    			int copyRate = -1;
    			if (FCFlags.isCopyRateValid(flags)) {
    				copyRate = flags.getBackgroundCopyRate();
    			}
    			String cgroupName = null;
    			// The group string from the flags is parsed into a FlashCopy group, and only its
    			// name is given to the create command.
    			if (flags.getConsistencyGroup() != null) {
    				cgroupName = SVCFCConsistencyGroup.parseConsistencyGroup(flags.getConsistencyGroup()).getConsistencyGroupName();
    			}
    			cmdToExecute = new CreateFlashCopyCommand(sourceDevciceIds, targetDevciceIds, cgroupName, copyRate);
   			break;}
    		
    		case 32769: {
    			cmdToExecute = new StopFlashCopyCommand(sourceVolumeNames, flags.hasOption(503));
    			break;}
    		
    		default: {
    			// error
    			HWLog.log.error(this, "fcCommand - " + getHardwareLocation(), "Invalid command specified - " + flags.getCommand());
    			// Unknown command codes return IWNH1217E with the code as insert, before anything
    			// is sent to the cluster.
    			return new CommandResult("IWNH1217E", new String[] {Integer.toString(flags.getCommand())});
    		}
    	}
    	
    	if (cmdToExecute == null) {
			HWLog.log.error(this, "fcCommand - " + getHardwareLocation(), "cmdToExecute is NULL!!");
       		return new CommandResult("IWNH1215E", new String[0]);
    	}
    	// Results are tagged with the source volumes, one per pair.
    	theResult = executePairCommand(cmdToExecute, sources);
    	
		HWLog.log.exit(this, "fcCommand - " + getHardwareLocation(), "result = " + theResult);
		return theResult;
	}
	
	
	
	/**
	 * relationship is optional; when given it is resolved to the mapping ID that group commands 0
	 * and 1 act on.
	 */
	public SVCFlashCopyGroupResult fcCGroupCommand(FCCGFlags flags, SVCFCConsistencyGroup cgroup, SVCPITRelationship relationship) {
		String loggingStr = "fcCGroupCommand(FCCGFlags,SVCFCConsistencyGroup,SVCPITRelationship) [" + getHardwareLocation() + "]";
		HWLog.log.entry(this, loggingStr, new Object[] {flags, cgroup, relationship});

    	int sourceDeviceID = -1;
    	int targetDeviceID = -1;
		String[] ids = null;
    	if (relationship != null) { // may be null, e.g. for create
	    	sourceDeviceID = ((SVCVolumeIdentification) relationship.getSource()).getDeviceID();
			targetDeviceID = ((SVCVolumeIdentification) relationship.getTarget()).getDeviceID();
			
			HWLog.log.trace(this, loggingStr, "Querying for fcmap " + sourceDeviceID + "->" + targetDeviceID);
			// The query filters by source and target device IDs, so only the mapping between
			// exactly this pair is returned.
			FCMapQueryResult queryResult = (FCMapQueryResult) executeCommand(
					new FCMapQuery(sourceDeviceID, targetDeviceID),
					FCMapQueryResult.class);

			HWLog.log.debug(this, loggingStr, "queryResult.isSuccess() = " + queryResult.isSuccess());
			// An empty list is treated like a failed query; the error code returned is the query's
			// own, which may be empty when the query itself succeeded.
			if (!queryResult.isSuccess() || (queryResult.getFlashCopyRelationships().length <= 0)) {
				HWLog.log.error(this, loggingStr, "Query failed to find relationship for " + sourceDeviceID + "->" + targetDeviceID);
				return new SVCFlashCopyGroupResult(
						queryResult.getErrorCode(), 
						new String[] {getHardwareLocation()});
			} else {
				// With several matches only the first mapping's ID is used.
				FlashCopyRelationship theFCRelationship = queryResult.getFlashCopyRelationships()[0];
				ids = new String[] {Integer.toString(theFCRelationship.getId())};
			}
			
    	}
    	
    	String cgName = cgroup.getConsistencyGroupName();
    	boolean isName = true;
		// A group whose name is "UNKNOWN" is addressed by its system ID instead; for an ID of
		// "abc:5" the part after the first colon gives "5", and isName switches later list queries
		// to the group_id filter.
		if ("UNKNOWN".equalsIgnoreCase(cgName)) {
			cgName = cgroup.getSystemConsistencyGroupID();
			isName = false;
			if (cgName.indexOf(':') > 0) {
				cgName = cgName.substring(cgName.indexOf(':') + 1);
			}
		}
		
		CliCommand cmdToExecute = null;
		
    	// Cases 2 and 100 run their own CLI calls and return directly; the other cases only build
    	// cmdToExecute for the shared execution below.
    	switch (flags.getCommand()) {
    		case 0: {
    			// Modifies the looked-up mapping to belong to the group cgName, so a relationship
    			// must be given for case 0.
    			cmdToExecute = new ModifyFlashCopyCommand(ids, cgName);
    			break;}
    		
    		case 1: {
    			// Modifies the same mapping with no group name.
    			cmdToExecute = new ModifyFlashCopyCommand(ids, null, true);
    			break;}
    		
    		case 2: {
    			HWLog.log.debug(this, loggingStr, "Querying for all relationships in group " + cgName + " to detach");
    			// Lists every mapping in the group, filtering by group_name or group_id according
    			// to isName.
    			FCMapQuery listCmd = new FCMapQuery((isName ? "group_name" : "group_id"), cgName);
    			FCMapQueryResult listResult = (FCMapQueryResult) executeCommand(listCmd, FCMapQueryResult.class);
    			String[] list = {};
    			FlashCopyRelationship[] fcRelationships = listResult.getFlashCopyRelationships();
    			if (fcRelationships.length > 0) {
    				list = new String[fcRelationships.length];
    				for (int i=0; i < fcRelationships.length; i++) {
    					list[i] = Integer.toString(fcRelationships[i].getId());
    				}
    				flags.hasOption(508);
    				
    				HWLog.log.trace(this, loggingStr, "Deleting pairs from the hardware");
        			// All mappings of the group are deleted in one command with true as the second
        			// argument; an empty group skips the delete and returns success.
        			DeleteFlashCopyCommand doDelete = new DeleteFlashCopyCommand(list, true);
        			CliResult result = executeCommand(doDelete, CliResult.class);
    				if (result.isSuccess()) {
    					HWLog.log.exit(this, loggingStr, "Successfully deleted pairs from the hardware");
    					return new SVCFlashCopyGroupResult(cgroup);
    				} else {
    					HWLog.log.exit(this, loggingStr, "Failed to delete pairs: " + result.getErrorCode());
    	    			// The inserts are the command name, the group name and the CLI error code.
    	    			return new SVCFlashCopyGroupResult(
    	    					result.getErrorCode(), 
    	    					new String[] {doDelete.getCommandName(), cgroup.getConsistencyGroupName(), result.getErrorCode()});
    				}
    			} else {
    				return new SVCFlashCopyGroupResult(cgroup);
    			}
    		}
    			
    		case 4: {
    			cmdToExecute = new StartFlashCopyCommand(cgName, flags.hasOption(503));
    			break;}

    		case 6: {
    			cmdToExecute = new PrepareFlashCopyCommand(cgName, true);
    			break;}
			
    		case 100: {
    			// The create takes no arguments; the group name the cluster chose is read from the
    			// result.
    			CliResult result = executeCommand(new CreateFlashCopyCGCommand(), CliResult.class);
    			if (result.isSuccess()) {
    				String groupName = ((ConsistencyGroupResult) result).getConsistencyGroupName();
    				HWLog.log.debug(this, loggingStr, "Successfully created FlashCopy consistency group " + groupName + ". Now querying for more information about the group.");
    				// The new group is queried by name to learn its ID; the first group in the
    				// reply is taken.
    				FCConsistencyGroupQueryResult queryResult = (FCConsistencyGroupQueryResult) executeCommand(
    						new FCConsistencyGroupQuery(groupName),
    						FCConsistencyGroupQueryResult.class);
    				FlashCopyConsistencyGroup[] fcGroups = queryResult.getConsistencyGroups();
    				FlashCopyConsistencyGroup fcGroup = fcGroups[0];
    				
    	    		// The hardware location's text before the first colon is used as the system
    	    		// ID, so "host:port" yields "host".
    	    		String svcID = getHardwareLocation().split(":")[0];
    	    		
    	    		SVCFCConsistencyGroup cg = new SVCFCConsistencyGroup(
    	    				svcID, 
    	    				fcGroup.getName(), 
    	    				fcGroup.getId()+"");
    	    		return new SVCFlashCopyGroupResult(cg);

    			} else {
    				SVCFlashCopyGroupResult rslt = new SVCFlashCopyGroupResult(
    						result.getErrorCode(),
    						new String[] {result.getErrorCode()});
    				HWLog.log.exit(this, loggingStr, "Command failed: " + rslt);
    				return rslt;
    			}
    		}
    			
    		case 101: {
    			// Option 502 is the delete's boolean argument; start and stop use option 503
    			// instead.
    			cmdToExecute = new DeleteFlashCopyCGCommand(cgName, flags.hasOption(502));
    			break;}
    			
    		case 32769: {
    			cmdToExecute = new StopFlashCopyCommand(cgName, flags.hasOption(503));
    			break;}
    			
    		default: {
    			// error
    			HWLog.log.error(this, "fcCGroupCommand - " + getHardwareLocation(), "Invalid command specified - " + flags.getCommand());
    			return new SVCFlashCopyGroupResult(
    					"IWNH1217E",
    					new String[] {Integer.toString(flags.getCommand())});
    		}
    	}
    	
    	SVCFlashCopyGroupResult theResult = null;
    	if (cmdToExecute == null) {
			HWLog.log.error(this, "fcCGroupCommand - " + getHardwareLocation(), "cmdToExecute is NULL!!");
       		return new SVCFlashCopyGroupResult("IWNH1215E", new String[0]);
    	} else {
    		CliResult result = null;
    		
    		// Runs the single command built by the switch; the result keeps the caller's group on
    		// success.
    		result = executeCommand(cmdToExecute, CliResult.class);
    		HWLog.log.debug(this, "fcCGroupCommand - " + getHardwareLocation(), "Result: " + result.getMessage());
		
    		if (result.isSuccess()) {
    			theResult = new SVCFlashCopyGroupResult(cgroup);
    		} else {
    			theResult = new SVCFlashCopyGroupResult(
				result.getErrorCode(), 
				new String[] {cmdToExecute.getCommandName(), cgroup.getConsistencyGroupName(), result.getErrorCode()});
    		}
    	}
    	
		HWLog.log.exit(this, "fcCGroupCommand - " + getHardwareLocation(), "theResult = " + theResult);
		return theResult;
	}


	/**
	 * Sync flags go through the same remote copy path as any other remote copy flags.
	 */
	public CommandResult syncCopyCommand(SyncFlags flags,
			SVCVolumeIdentification source, SVCVolumeIdentification target) {
		
		return remoteCopyCommand(flags, source, target);
	}
	
	
	public CommandResult remoteCopyCommand(RemoteCopyFlags flags, 
			SVCVolumeIdentification source, SVCVolumeIdentification target) {
		
		return remoteCopyCommand(flags, new SVCVolumeIdentification[] {source}, new SVCVolumeIdentification[] {target});
	}
	
	/**
	 * Pairs are parallel arrays as in fcCommand; remote copy commands address relationships by
	 * device ID strings, with no name lookup.
	 */
	public CommandResult remoteCopyCommand(RemoteCopyFlags flags, SVCVolumeIdentification[] sources, SVCVolumeIdentification[] targets) {
    	CliCommand cmdToExecute = null;
    	
    	String[] sourceDeviceIds = new String[sources.length];
    	String[] targetDeviceIds = new String[targets.length];
		for (int i=0; i < sources.length; i++) {
			sourceDeviceIds[i] = Integer.toString(sources[i].getDeviceID());
			targetDeviceIds[i] = Integer.toString(targets[i].getDeviceID());
		}

		// Any exception in building or running the command, not only connection errors, is turned
		// into IWNH1215E.
		try {
    		// Option 507 makes the command address the target volumes instead of the sources.
    		switch (flags.getCommand()) {

	    		// Option 507 makes the command address the target volumes instead of the sources;
	    		// stop, start and switch follow the same rule.
	    		case 2: {
	    			cmdToExecute = new DeleteRemoteCopyCommand(
	    					flags.hasOption(507) ? targetDeviceIds : sourceDeviceIds);
	   			break;}
	    			
	    		case 3: {
	    			boolean ignoreSecondary = flags.hasOption(505);
	    			cmdToExecute = new StopRemoteCopyCommand(
	    					flags.hasOption(507) ? targetDeviceIds : sourceDeviceIds, ignoreSecondary);
	    			break;}
	    			
	    		case 4: {
	    			// ignoreOrdering is the inverse of option 502; options 503 and 504 pass
	    			// straight through.
	    			boolean ignoreOrdering = !flags.hasOption(502);
	    			boolean forceRestore = flags.hasOption(503);
					boolean ignoreCSMConfiguration = flags.hasOption(504);
	        		cmdToExecute = new StartRemoteCopyCommand(
	        				flags.hasOption(507) ? targetDeviceIds : sourceDeviceIds,
	        				ignoreOrdering, forceRestore, ignoreCSMConfiguration);
	    			break;}

        		case 101: {
	    			// The partner cluster name is looked up from the first target's system name,
	    			// so all targets are taken to be on one cluster.
	    			String clusterName = SVCMemoryMap.getClusterByName(targets[0].getSystemName()).getName();
	    			
	    			String cgroupName = null;
	    			// An empty group string is treated like a missing one, so no group name is
	    			// sent.
	    			if ((flags.getConsistencyGroup() != null)
	    					&& !flags.getConsistencyGroup().equals("")) {
	    				SVCRemoteCopyConsistencyGroup cgroup = SVCRemoteCopyConsistencyGroup.parseConsistencyGroup(
	    						flags.getConsistencyGroup(),
	    						flags.getCopyType()
	    						);
	    				cgroupName = cgroup.getConsistencyGroupName();
	    				
	    			}
	    			
	    			boolean autoResume = flags.hasOption(506);
	    			// createFlashCopy is set only when the copy type is exactly 2.
	    			boolean createFlashCopy = flags.getCopyType() == 2;
	    			cmdToExecute = new CreateRemoteCopyCommand(sourceDeviceIds, targetDeviceIds, clusterName, cgroupName, autoResume, createFlashCopy);
	    			break;}

	    		case 32768: {
	    			boolean ignoreOrdering = !flags.hasOption(502);
	    			cmdToExecute = new SwitchRemoteCopyCommand(
	    					flags.hasOption(507) ? targetDeviceIds : sourceDeviceIds, false, ignoreOrdering);
	    			break;}
	    		
	    		default: {
	    			// error
	    			return new CommandResult("IWNH1217E", new String[] {Integer.toString(flags.getCommand())});
	    		}
	    	}
    		
    		// Results are tagged with the source volumes even when option 507 sent the target IDs.
    		return executePairCommand(cmdToExecute, sources);
		} catch(Exception e) {
			HWLog.log.exception(this, "remoteCopyCommand", e);
			return new CommandResult("IWNH1215E", new String[] {getHardwareLocation()});
		}
	}
	
    /**
     * Thin delegation so sync group requests share the remote copy group code.
     */
    public CommandResult syncCopyCGroupCommand(SyncCGFlags flags,
    		SVCSyncConsistencyGroup icg, SVCContinuousRelationship relationship)
        throws CSMException
    { 
        return remoteCopyConsistencyGroupCommand(flags, icg, relationship);
    }
	
    /**
     * Runs cli.execute directly rather than executeCommand, so connection failures arrive as
     * ConnectionException and become IWNH1031E at the end.
     */
    public SVCRemoteCopyGroupResult remoteCopyConsistencyGroupCommand(RemoteCopyCGFlags flags, SVCRemoteCopyConsistencyGroup cgroup, SVCContinuousRelationship relationship) throws CSMException {
		try {
			boolean isName = true;
			String cgName = cgroup.getConsistencyGroupName();
			if ("UNKNOWN".equalsIgnoreCase(cgName)) {
				// With option 507 an "UNKNOWN" group is addressed by its remote group ID instead
				// of the system one; the colon stripping then applies to whichever was chosen.
				if (flags.hasOption(507)) {
					cgName = cgroup.getRemoteConsistencyGroupID();
				} else {
					cgName = cgroup.getSystemConsistencyGroupID();
				}
				isName = false;
				if (cgName.indexOf(':') > 0) {
					cgName = cgName.substring(cgName.indexOf(':') + 1);
				}
			}
			switch (flags.getCommand()) {
				
				// Adds one relationship to the group; with option 507 the target volume's ID names
				// the relationship, otherwise the source's.
				case 0: {
					String[] source = null;
					if (flags.hasOption(507)) {
						SVCVolumeIdentification volume = (SVCVolumeIdentification) relationship.getTarget();
						source = new String[] {Integer.toString(volume.getDeviceID())};
					} else {
						SVCVolumeIdentification volume = (SVCVolumeIdentification) relationship.getSource();
						source = new String[] {Integer.toString(volume.getDeviceID())};
					}
					// Option 508 becomes the ignoreOrdering argument here and in case 2.
					boolean ignoreOrdering = flags.hasOption(508);
		    		ModifyRemoteCopyCommand modCmd = new ModifyRemoteCopyCommand(source, null, cgName, ignoreOrdering);
					CliResult result = cli.execute(modCmd);
					if (result.isSuccess()) {
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Successfully added pair " + relationship + " to " + cgroup.getConsistencyGroupName());
						return new SVCRemoteCopyGroupResult(cgroup);
					} else {
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Attempt to add pair " + relationship +
								" to " + cgroup.getConsistencyGroupName() + " failed with error code " + result.getErrorCode());
						return new SVCRemoteCopyGroupResult(
								result.getErrorCode(), 
								new String[] {modCmd.getCommandName(), cgroup.getConsistencyGroupName(), result.getErrorCode()},
								cgroup);
					}
				}
				
				case 1: {
					
					String[] source = null;
					
					if (flags.hasOption(507)) {
						SVCVolumeIdentification volume = (SVCVolumeIdentification) relationship.getTarget();
						source = new String[] {Integer.toString(volume.getDeviceID())};
					} else {
						SVCVolumeIdentification volume = (SVCVolumeIdentification) relationship.getSource();
						source = new String[] {Integer.toString(volume.getDeviceID())};
					}
					
		    		// Removal passes no group name and true as the ordering argument.
		    		ModifyRemoteCopyCommand modCmd = new ModifyRemoteCopyCommand(source, null, null, true);
		    		
					
					CliResult result = cli.execute(modCmd);
					if (result.isSuccess()) {
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Successfully removed pair " + relationship + " from " + cgroup.getConsistencyGroupName());
						return new SVCRemoteCopyGroupResult(cgroup);
					} else {
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Attempt to remove pair " + relationship +
								" from " + cgroup.getConsistencyGroupName() + " failed with error code " + result.getErrorCode());
						return new SVCRemoteCopyGroupResult(
								result.getErrorCode(), 
								new String[] {modCmd.getCommandName(), cgroup.getConsistencyGroupName(), result.getErrorCode()},
								cgroup);
					}
	    		
				}
				
				case 2: {
	    			/*
	    			 * Find all relationships in the consistency group, take them out
	    			 * of the group and delete them from the hardware.
	    			 */
	    			RemoteCopyQuery listCmd = new RemoteCopyQuery((isName ? "consistency_group_name" : "consistency_group_id"), cgName);
	    			// Lists the group's relationships by consistency_group_name or
	    			// consistency_group_id according to isName.
	    			RemoteCopyQueryResult listResult = (RemoteCopyQueryResult) cli.execute(listCmd);
	    			String[] list = {};
	    			RemoteCopyRelationship[] remoteCopyRelationships = listResult.getRemoteCopyRelationships();
	    			if (remoteCopyRelationships.length > 0) {
	    				list = new String[remoteCopyRelationships.length];
	    				for (int i=0; i < remoteCopyRelationships.length; i++) {
	    					list[i] = Integer.toString(remoteCopyRelationships[i].getId());
	    				}
	    				boolean ignoreOrdering = flags.hasOption(508);
	    				HWLog.log.trace(this, "remoteCopyConsistencyGroupCommand()", "Removing pairs from the consistency group");
		    			// Relationships are taken out of the group before deletion; the outcome of
		    			// this modify is not checked, only the delete's outcome decides the
		    			// result.
		    			ModifyRemoteCopyCommand mCmd = new ModifyRemoteCopyCommand(list, null, null, ignoreOrdering);
		    			CliResult result = cli.execute(mCmd);
		    			
		    			HWLog.log.trace(this, "remoteCopyConsistencyGroupCommand()", "Deleting pairs from the hardware");
	        			DeleteRemoteCopyCommand doDelete = new DeleteRemoteCopyCommand(list);
	        			result = cli.execute(doDelete);
	    				if (result.isSuccess()) {
	    					HWLog.log.debug(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Successfully removed all relationships from consistency group " + cgroup.getConsistencyGroupName());
	    					return new SVCRemoteCopyGroupResult(cgroup);
	    				} else {
	    					HWLog.log.debug(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Attempt to remove all pairs from consistency group " +
	    							cgroup.getConsistencyGroupName() + " failed with error code " + result.getErrorCode());
	    	    			return new SVCRemoteCopyGroupResult(
	    	    					result.getErrorCode(), 
	    	    					new String[] {doDelete.getCommandName(), cgroup.getConsistencyGroupName(), result.getErrorCode()},
	    	    					cgroup);
	    				}
	    			} else {
	    				// An empty group is reported as success without running any command.
	    				HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "No pairs found in consistency group " + cgroup.getConsistencyGroupName());
	    				return new SVCRemoteCopyGroupResult(cgroup);
	    			}
				}

				case 3: {
		    		// Option 505 is passed through to the group stop.
		    		StopRemoteCopyCommand command = new StopRemoteCopyCommand(cgName, flags.hasOption(505));
		    		
					
					CliResult result = cli.execute(command);
					if (result.isSuccess()) {
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Successfully issued FRACTURE_ALL command to " + cgroup.getConsistencyGroupName());
						return new SVCRemoteCopyGroupResult(cgroup);
					} else {
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Attempt to issue FRACTURE_ALL command to " + cgroup.getConsistencyGroupName() +
								" failed with error code " + result.getErrorCode());
						return new SVCRemoteCopyGroupResult(
								result.getErrorCode(), 
								new String[] {command.getCommandName(), cgroup.getConsistencyGroupName(), result.getErrorCode()});
					}
				}
				
				case 4: {
		    		boolean ignoreOrdering = !flags.hasOption(502);
		    		
		    		// ignoreOrdering is the inverse of option 502, and options 508 and 504 fill
		    		// the next two arguments.
		    		StartRemoteCopyCommand command = new StartRemoteCopyCommand(cgName, ignoreOrdering, flags.hasOption(508), flags.hasOption(504));
		    		CliResult result = cli.execute(command);
					if (result.isSuccess()) {
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Successfully issued RESYNC_ALL command to " + cgroup.getConsistencyGroupName());
						return new SVCRemoteCopyGroupResult(cgroup);
					} else {
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Attempt to issue RESYNC_ALL command to " + cgroup.getConsistencyGroupName() +
								" failed with error code " + result.getErrorCode());
						return new SVCRemoteCopyGroupResult(
								result.getErrorCode(), 
								new String[] {command.getCommandName(), cgroup.getConsistencyGroupName(), result.getErrorCode()});

					}
				}
				
				case 100: {
					
					/*
					 * The consistency group is created with the remote cluster as owner.
					 */
					String consistencyGroupOwner = SVCMemoryMap.getClusterNameByID(cgroup.getRemoteClusterName());
					
					// The group is created with the cluster name looked up from the caller's
					// remote cluster as owner.
					CreateRemoteCopyCGCommand createCommand = new CreateRemoteCopyCGCommand(consistencyGroupOwner);
					CliResult result = cli.execute(createCommand);
					HWLog.log.info(this, "remoteCopyConsistencyGroupCommand(...) [" + getHardwareLocation() + "]", "CreateResult = " + result.getMessage() +
							", errorCode = " + result.getErrorCode() + ", identifier = " + result.getObjectIdentifier());
					if (result.isSuccess()) {

						String newGroupName = ((ConsistencyGroupResult) result).getConsistencyGroupName();
						RCConsistencyGroupQuery qccg = new RCConsistencyGroupQuery(newGroupName);
						CliResult qChk = cli.execute(qccg);
						HWLog.log.info(this, "remoteCopyConsistencyGroupCommand(...) [" + getHardwareLocation() + "]", "QueryResult = " + result.getMessage());

						// The new group is queried by the name returned from the create, and the
						// first group in the reply is taken.
						RemoteCopyConsistencyGroup[] groups = ((RCConsistencyGroupQueryResult) qChk).getConsistencyGroups();
						RemoteCopyConsistencyGroup group = groups[0];
						HWLog.log.info(this, "remoteCopyConsistencyGroupCommand(...) [" + getHardwareLocation() + "]", "Consistency group found: " + group);
						
						// Builds a fresh group object: name and system ID come from the cluster,
						// the remote ID is set to "UNKNOWN", and only the system name is copied
						// from the caller's group.
						SVCRemoteCopyConsistencyGroup svcGroup = new SVCRemoteCopyConsistencyGroup(null, null, null);
						svcGroup.setCGroupName(group.getName());
						svcGroup.setConsistencyGroupName(group.getName());
						svcGroup.setSystemConsistencyGroupID(group.getId()+"");
						svcGroup.setRemoteConsistencyGroupID("UNKNOWN");
						svcGroup.setSystemName(cgroup.getSystemName());
						
					
						SVCRemoteCopyGroupResult groupResult = new SVCRemoteCopyGroupResult(
								svcGroup);
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Successfully create consistency group: " + svcGroup);
						return groupResult;
						
					} else {
						SVCRemoteCopyGroupResult rslt = new SVCRemoteCopyGroupResult(
								result.getErrorCode(),
								new String[] {result.getErrorCode()});
						
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Failed to create cg: " + rslt);
						return rslt;
					}
				}
					
					
				case 101: {
		    		DeleteRemoteCopyCGCommand delCmd = new DeleteRemoteCopyCGCommand(cgName, flags.hasOption(502));
					CliResult result = cli.execute(delCmd);
		    		
					
					if (result.isSuccess()) {
						// The poller's map entry is removed only after the cluster confirms the
						// delete, so a failed delete leaves the group polled.
						consistencyGroupPoller.removeConsistencyGroupFromMap(cgroup);
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Successfully deleted remote copy consistency group " + cgroup.getConsistencyGroupName());
						return new SVCRemoteCopyGroupResult(cgroup);
					} else {
						HWLog.log.exit(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Failed to delete consistency group " + cgroup.getConsistencyGroupName() + 
								". Received error " + result.getErrorCode());
						// Delete failures use the fixed key IWNH1403E, with the group name and CLI
						// error code as inserts.
						return new SVCRemoteCopyGroupResult(
								"IWNH1403E",
								new String[] {cgroup.getConsistencyGroupName(), result.getErrorCode()});
					}
				}
				
				case 32768: {
					boolean ignoreOrdering = !flags.hasOption(502);
		    		boolean makePrimary = true;
		    		
	    			// Group switches always pass makePrimary as true; ignoreOrdering is again the
	    			// inverse of option 502.
	    			SwitchRemoteCopyCommand switchCmd = new SwitchRemoteCopyCommand(cgName, makePrimary, ignoreOrdering);
					CliResult result = cli.execute(switchCmd);
					if (result.isSuccess()) {
						HWLog.log.debug(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "Successfully issued SWITCH_ALL command to " + cgroup.getConsistencyGroupName());
						return new SVCRemoteCopyGroupResult(cgroup);
					} else {
						HWLog.log.debug(this, "remoteCopyConsistencyGroupCommand - " + getHardwareLocation(), "The SWITCH_ALL command to " + cgroup.getConsistencyGroupName() +
								" failed with error code " + result.getErrorCode());
						return new SVCRemoteCopyGroupResult(
								result.getErrorCode(), 
								new String[] {switchCmd.getCommandName(), cgroup.getConsistencyGroupName(), result.getErrorCode()},
								cgroup);
					}
				}
					
	    		default: {
	    			// error
	    			return new SVCRemoteCopyGroupResult(
	    					"IWNH1217E",
	    					new String[] {Integer.toString(flags.getCommand())},
	    					cgroup);
	    		}
        	}
		} catch (ConnectionException e) {
			HWLog.log.exception(this, "remoteCopyConsistencyGroupCommand", e);
			return new SVCRemoteCopyGroupResult("IWNH1031E", new String[] {getHardwareLocation()}, cgroup);
		}
    	
	}
	

	/**
	 * Uses remote copy flags with command -2 and no options, so remote copy groups are looked up
	 * by their system ID when the name is unknown.
	 */
	public QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup group) throws CSMException {
		return queryConsistencyGroup(new RemoteCopyCGFlags(-2), group);
	}
	
	/**
	 * Updates the state, name and, for remote copy, ID fields on the caller's group object in
	 * place and returns it inside the result.
	 */
	public QueryConsistencyGroupResult queryConsistencyGroup(CGFlags flags, ConsistencyGroup cgroup) {
		//queries the state and configuration of a consistency group.
		
		HWLog.log.entry(this, "queryConsistencyGroup(ConsistencyGroup)", new StringBuffer(
			"Entering parameters: ").append("cg=").append(cgroup).append("|copyType=").
			append(cgroup.getCopyType()).toString());
		QueryConsistencyGroupResult listResult = null;

		try {
			if (cgroup instanceof SVCFCConsistencyGroup) {
				SVCFCConsistencyGroup svcCGroup = (SVCFCConsistencyGroup) cgroup;

				String cgName = svcCGroup.getConsistencyGroupName();
				// Here the name counts as unknown when the group says so or when it reads
				// "UNKNOWN"; stripping runs for a colon at any position, so ":7" becomes "7".
				if ((svcCGroup.isConsistencyGroupNameUnknown()) || ("UNKNOWN".equalsIgnoreCase(cgName))) {
					cgName = svcCGroup.getSystemConsistencyGroupID();
					if (cgName.indexOf(':') >= 0) {
						cgName = cgName.substring(cgName.indexOf(':') + 1);
					}
				}
				
				HWLog.log.debug(this, "queryConsistencyGroup(..) [" + getHardwareLocation() + "]", "querying for cgName of " + cgName);
				FCConsistencyGroupQuery grpQuery = new FCConsistencyGroupQuery(cgName);
				CliResult result = cli.execute(grpQuery);
				// Any reply of another class is treated as a failed query and its error code is
				// returned.
				if (result instanceof FCConsistencyGroupQueryResult) {
					FlashCopyConsistencyGroup[] groups = ((FCConsistencyGroupQueryResult) result).getConsistencyGroups();
					if (groups.length == 0) {
						// A group the cluster does not list gets state 0 and the error IWNH1400E
						// with the group name and location.
						svcCGroup.setGroupState(0);
						listResult = new QueryConsistencyGroupResult(
								"IWNH1400E", new String[]{cgroup.getCGroupName(), getHardwareLocation()});
					} else {
						FlashCopyConsistencyGroup group = groups[0];
						svcCGroup.setGroupState(group.getStatus());
						svcCGroup.setConsistencyGroupName(group.getName());
						listResult = new QueryConsistencyGroupResult(svcCGroup);
					}
				} else {
					HWLog.log.exit(this, "queryConsistencyGroup - " + getHardwareLocation(), "Failed to query for cg: " + cgroup);
					listResult = new QueryConsistencyGroupResult(
							result.getErrorCode(), new String[] {result.getErrorCode()});
				}
			} else if (cgroup instanceof SVCRemoteCopyConsistencyGroup) {
				SVCRemoteCopyConsistencyGroup svcCGroup = (SVCRemoteCopyConsistencyGroup) cgroup;
				String cgName = svcCGroup.getConsistencyGroupName();
				if ((svcCGroup.isConsistencyGroupNameUnknown()) || ("UNKNOWN".equalsIgnoreCase(cgName))) {
					// Option 507 selects the remote group ID both for the lookup here and for
					// where the found ID is stored below.
					if (flags.hasOption(507)) {
						cgName = svcCGroup.getRemoteConsistencyGroupID();
					} else {
						cgName = svcCGroup.getSystemConsistencyGroupID();
					}
					if (cgName.indexOf(':') >= 0) {
						cgName = cgName.substring(cgName.indexOf(':') + 1);
					}
				}
				
				HWLog.log.debug(this, "queryConsistencyGroup(..) [" + getHardwareLocation() + "]", "querying for cgName of " + cgName);
				RCConsistencyGroupQuery grpQuery = new RCConsistencyGroupQuery(cgName);
				CliResult result = cli.execute(grpQuery);
				if (result instanceof RCConsistencyGroupQueryResult) {
					RemoteCopyConsistencyGroup[] groups = ((RCConsistencyGroupQueryResult) result).getConsistencyGroups();
					if (groups.length == 0) {
						// A remote copy group the cluster does not list gets native state -1 and
						// IWNH1400E.
						svcCGroup.setNativeState(-1);
						listResult = new QueryConsistencyGroupResult(
								"IWNH1400E", new String[]{cgroup.getCGroupName(), getHardwareLocation()});
					} else {
						RemoteCopyConsistencyGroup group = groups[0];
						String masterClusterName = group.getMasterClusterName();
						String auxClusterName = group.getAuxClusterName();
						if (flags.hasOption(507)) {
							svcCGroup.setRemoteConsistencyGroupID(group.getId()+"");
						} else {
							svcCGroup.setSystemConsistencyGroupID(group.getId()+"");
						}
						svcCGroup.setNativeState(group.getState());
						svcCGroup.setConsistencyGroupName(group.getName());
						listResult = new QueryConsistencyGroupResult(svcCGroup);
					}
				} else {
					HWLog.log.exit(this, "queryConsistencyGroup - " + getHardwareLocation(), "Failed to query for cg: " + cgroup);
					listResult = new QueryConsistencyGroupResult(
							result.getErrorCode(), new String[] {result.getErrorCode()});
				}
			} else {
				HWLog.log.error(this, "queryConsistencyGroup(Flags,ConsistencyGroup) - " + getHardwareLocation(), 
					"Unknown consistency group type: " + cgroup);
				// Any other group type is returned as given, with IWNH1215E and no inserts.
				listResult = new QueryConsistencyGroupResult(cgroup);
				listResult.setMsgKey("IWNH1215E");
				listResult.setInserts(new String[0]);
			}
		} catch (ConnectionException e) {
			HWLog.log.exception(this, "queryConsistencyGroup(Flags,ConsistencyGroup) - " + getHardwareLocation(), e);
			// On connection loss the group is returned with IWNH1031E and the location.
			listResult = new QueryConsistencyGroupResult(cgroup);
			listResult.setMsgKey("IWNH1031E");
			listResult.setInserts(new String[] {getHardwareLocation()});
		}
		
		HWLog.log.exit(this, "queryConsistencyGroup(ConsistencyGroup)", new StringBuffer(
			"Exiting parameters: ").append("cg=").append(cgroup).append(": ").
			append(listResult.toString()).toString());
		return listResult;
	}
	
	
	public CommandResult pathCommand(PathFlags flags, SVCPathIdentification thePath) {
		return null;
	}
	
	
	/**
	 * Fills the caller's path object from the cluster partnership query and returns it wrapped in
	 * a result.
	 */
	public SVCPathQueryResult queryPath(SVCPathIdentification thePath) {
		HWLog.log.entry(this, "queryPath(SVCPathIdentification)", "Entering parameters: thePath=" + thePath);
		//Query the cluster partnership and bandwidth.
		
		/*
		 * Default to a failed path without bandwidth.
		 */
		thePath.setState(0);
		thePath.setNumberOfPaths(0);
		thePath.setBandwidth(0);
		
		// One cluster query gives the local and remote cluster, the partnership and the bandwidth.
		ClusterQueryResult svcPath = (ClusterQueryResult) executeCommand(new ClusterQuery(), ClusterQueryResult.class);
		Cluster localCluster = svcPath.getLocalCluster();
		Cluster remoteCluster = svcPath.getRemoteCluster();
		int bandwidth = svcPath.getBandwidth();
		

		// Without a target remote cluster the defaults set above stay, so the path reads as failed
		// with no bandwidth.
		if (thePath.getTargetRemoteCluster() != null) {
			// Setup the path information again
			thePath.setBandwidth(bandwidth);
			// Bandwidth and one path are set whenever a target cluster is named; state is raised
			// to 100 only for a full partnership and 101 for a partial one, and stays 0 otherwise.
			thePath.setNumberOfPaths(1);
			
			ClusterQueryResult.Partnership partnership = svcPath.getPartnership();
			HWLog.log.debug(this, "queryPath(SVCPathIdentification)", "partnership = '" + partnership.toString() + "'");
			if (partnership == ClusterQueryResult.Partnership.FULL) {
				thePath.setState(100);
			} else if (partnership == ClusterQueryResult.Partnership.PARTIAL) {
				thePath.setState(101);
			}
		}

		/*
		 * Set the query result...
		 */
		SVCPathQueryResult thePathResult = new SVCPathQueryResult("IWNH1000I", new String[0]);
		// The result holds one sub-result and the one path at matching index, both with IWNH1000I.
		thePathResult.setTheResults(new SVCPathQueryResult[] {new SVCPathQueryResult()});
		thePathResult.setThePaths(new SVCPathIdentification[] {thePath});
		thePathResult.getTheResults()[0].setMsgKey("IWNH1000I");
		thePathResult.getTheResults()[0].setInserts(new String[0]);
		
		HWLog.log.exit(this, "queryPath(SVCPathIdentification)", "Exiting parameters: thePath=" + thePath);
		return thePathResult;
	}


	public GenericPathStateResult queryAllGenericPaths() {
		HWLog.log.entry(this, "queryAllGenericPaths() [" + getHardwareLocation() + "]");
		
		// Stored state must be 0; any other state returns IWNH1031E without querying the cluster.
		if (getConnectionStates()[0] != 0) {
			HWLog.log.exit(this, "queryAllGenericPaths() [" + getHardwareLocation() + "]", "Not connected to server");
			return new GenericPathStateResult(
					new GenericPathIdentification[0],
					"IWNH1031E", new String[] {getHardwareLocation()});
		}
		
		ClusterQueryResult pResult = (ClusterQueryResult) executeCommand(
				new ClusterQuery(),
				ClusterQueryResult.class);
		// A failed query returns no paths, with the CLI error code as key.
		if (!pResult.isSuccess()) {
			HWLog.log.warning(this, "queryAllGenericPaths() [" + getHardwareLocation() + "]", "Query Result: " + pResult);
			HWLog.log.exit(this, "queryAllGenericPaths() [" + getHardwareLocation() + "]");
			return new GenericPathStateResult(new GenericPathIdentification[0], 
					pResult.getErrorCode(), new String[0]);
		}
		
    	Cluster cluster = pResult.getLocalCluster();
		Cluster remoteCluster = pResult.getRemoteCluster();
		// With no remote cluster the query succeeds with an empty path list.
		if (remoteCluster == null) {
			HWLog.log.exit(this, "queryAllGenericPaths() [" + getHardwareLocation() + "]", "No paths found");
			return new GenericPathStateResult(
					new GenericPathIdentification[0],
					"IWNH1000I", new String[0]);
		}
		
		/*
		 * There is at most one path: the partnership with the remote cluster.
		 */
		GenericPathIdentification path = new GenericPathIdentification(
				"SVC",
				cluster.getAlias(),
				remoteCluster.getAlias());
		ClusterQueryResult.Partnership partnership = pResult.getPartnership();
		
		// Any partnership other than NONE counts as one usable path with state 1; the detailed
		// state is 100 for FULL and 101 for any other non-NONE value.
		if (partnership != ClusterQueryResult.Partnership.NONE) {
			// Setup the path information again
			path.setNumberOfPaths(1);
			path.setState(1);
			if (partnership == ClusterQueryResult.Partnership.FULL) {
				path.setDetailedState(100);
			} else {
				path.setDetailedState(101);
			}
		} else {
			path.setNumberOfPaths(0);
			path.setState(0);
		}

		HWLog.log.exit(this, "queryAllGenericPaths() [" + getHardwareLocation() + "]", "Found one path");
		return new GenericPathStateResult(
			new GenericPathIdentification[] {path},
			"IWNH1000I", new String[0]);
	}
	
	
	/**
	 * Tries copy type 3, then 2, then FlashCopy, and returns the first result whose first
	 * relationship is a real match.
	 */
	public RelationshipResult queryRelationship(SVCVolumeIdentification source, SVCVolumeIdentification target) {
		SVCVolumeIdentification[] sources = {source};
		SVCVolumeIdentification[] targets = {target};
		
		
		RelationshipResult results = queryRemoteCopyRelationships(sources, targets, 3);
		// A result is accepted only if it succeeded, is not empty and its first entry is not the
		// SVCGenericRelationship placeholder; only entry 0 is checked.
		if ((results.getResultType() == 0)
				&& (results.getTheRelationships() != null)
				&& (results.getTheRelationships().length > 0)
				&& !((results.getTheRelationships()[0] instanceof SVCGenericRelationship))) {
			return results;
		}
		
		results = queryRemoteCopyRelationships(sources, targets, 2);
		if ((results.getResultType() == 0) 
				&& (results.getTheRelationships() != null)
				&& (results.getTheRelationships().length > 0)
				&& !((results.getTheRelationships()[0] instanceof SVCGenericRelationship))) {
			return results;
		}
		
		// The FlashCopy query is the last step, so its result is returned even when every pair is
		// a placeholder.
		return queryFlashCopyRelationships(sources, targets);
	}
	
	
	/**
	 * Same fallback as queryRelationship over many pairs; with two pairs where only the first is a
	 * type 3 relationship, the type 3 result is returned and the second entry stays a placeholder.
	 */
	public RelationshipResult queryRelationships(SVCVolumeIdentification[] source, SVCVolumeIdentification[] targets) {
		RelationshipResult results = queryRemoteCopyRelationships(source, targets, 3);
		if ((results.getResultType() == 0)
				&& (results.getTheRelationships() != null)
				&& (results.getTheRelationships().length > 0)
				&& !((results.getTheRelationships()[0] instanceof SVCGenericRelationship))) {
			return results;
		}
		
		results = queryRemoteCopyRelationships(source, targets, 2);
		if ((results.getResultType() == 0) 
				&& (results.getTheRelationships() != null)
				&& (results.getTheRelationships().length > 0)
				&& !((results.getTheRelationships()[0] instanceof SVCGenericRelationship))) {
			return results;
		}
		
		return queryFlashCopyRelationships(source, targets);
	}
	
	
	public RelationshipResult queryRemoteCopyRelationships(SVCVolumeIdentification[] source, SVCVolumeIdentification[] targets, int typeOfCopy) {
		//queries the remote copy relationships matching the given
		//source and target volumes...
		RelationshipResult relationshipResult;
		HWLog.log.entry(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[],int) - " + getHardwareLocation());

		String copyType = null;
		// Only 3 and 2 are accepted; they pick the "metro" or "global" copy_type filter, and any
		// other value returns IWNH1215E without a query.
		if (typeOfCopy == 3) {
			copyType = "metro";
		} else if (typeOfCopy == 2) {
			copyType = "global";
		} else {
			HWLog.log.error(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[],int) - " + getHardwareLocation(), 
					"Error - copyType " + typeOfCopy + " is not an understood copyType");
			HWLog.log.exit(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[],int) - " + getHardwareLocation());
			return new RelationshipResult("IWNH1215E", new String[0]);
		}

		/*
		 * Single query, single return, multi-processing
		 */
		RemoteCopyQueryResult cprr = (RemoteCopyQueryResult) executeCommand(
				new RemoteCopyQuery("copy_type", copyType),
				RemoteCopyQueryResult.class);

		relationshipResult = new RelationshipResult("IWNH1000I", new String[0]);
		// Both arrays have one slot per requested pair, filled at the same index in the loop
		// below.
		relationshipResult.setTheResults(new RelationshipResult[source.length]);
		relationshipResult.setTheRelationships(new Relationship[source.length]);
    	Hashtable<String, RemoteCopyRelationship> h = new Hashtable<String, RemoteCopyRelationship>();
		if (cprr.getResultType() == 0) {
			RemoteCopyRelationship[] rcRelationships = cprr.getRemoteCopyRelationships();
			for (int i=0; i < rcRelationships.length; i++) {
				// Relationships are keyed "master:aux" device IDs, so master 12 with aux 40 gives
				// "12:40"; a later duplicate key replaces the earlier.
				h.put(rcRelationships[i].getMasterVDiskId() + ":" + rcRelationships[i].getAuxVDiskId(),
						rcRelationships[i]);
			}

			for (int i=0; i < source.length; i++) {
				SVCContinuousRelationship pair = new SVCContinuousRelationship(source[i], targets[i], typeOfCopy);
				// Requested pairs are matched the same way, source as master and target as aux, so
				// a relationship in the other direction is not found.
				String sourceTargetPair = source[i].getDeviceID() + ":" + targets[i].getDeviceID();
				// look for the combination
				RemoteCopyRelationship cpr = h.get(sourceTargetPair);
				
				if (cpr != null) {
					int nativeState = cpr.getState();
					pair.setNativeState(nativeState);
					pair.setPairState("Defined");
					String cgId = Integer.toString(cpr.getCgId());
					// A negative group ID from the cluster is stored as null group.
					if (cpr.getCgId() < 0) { // indicates no consistency groups
						cgId = null;
					}
					
					
					HWLog.log.trace(this, "queryRemoteCopyRelationships() - " + getHardwareLocation(), 
							"Consistency Group ID for pair " + sourceTargetPair + " is " + cgId);
					pair.setConsistencyGroup(cgId);
					
					// States 0 and 2 both become DUPLEX, 3 and 6 BROKEN, 4 and 7 SUSPENDED; an
					// unknown state is logged and keeps the "Defined" set above.
					switch (nativeState) {
						case -1: {
							pair.setPairState("Defined");
							break;
						}
						
						case 0: {
							pair.setPairState("DUPLEX");
							break;
						}
						
						case 1: {
							pair.setPairState("FRACTURED_IDLE");
							break;
						}
						
						case 2: {
							pair.setPairState("DUPLEX");
							break;
						}
						
						case 3: {
							pair.setPairState("BROKEN");
							break;
						}
						
						case 4: {
							pair.setPairState("SUSPENDED");
							break;
						}
						
						case 5: {
							pair.setPairState("SYNCHRONIZING");
							break;
						}
						
						case 6: {
							pair.setPairState("BROKEN");
							break;
						}
						
						case 7: {
							pair.setPairState("SUSPENDED");
							break;
						}
						
						default: {
							HWLog.log.error(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[],int) - " + getHardwareLocation(), 
									"Native State not understood!! nativeState = " + nativeState);
							break;
						}
					}
					
					pair.setCopyType(typeOfCopy);
					// Source and target states both receive the single native state of the
					// relationship.
					pair.setSourceState(nativeState);
					pair.setTargetState(nativeState);
		
					// Put it in the array
					relationshipResult.getTheRelationships()[i] = pair;
				} else {
					HWLog.log.trace(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[],int) - " + getHardwareLocation(), 
							"Unable to find remote copy mapping for " + source[i] + " -> " + targets[i]);
					// A pair with no relationship becomes a generic "Defined" placeholder, which
					// queryRelationships reads as not found.
					relationshipResult.getTheRelationships()[i] = new SVCGenericRelationship(
							source[i],
							targets[i],
							"Defined");
				}
				
				relationshipResult.getTheResults()[i] = new RelationshipResult("IWNH1000I", new String[0]);
			}
		} else {
			HWLog.log.error(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[],int) - " + getHardwareLocation(), 
					"The query for the remote copy mappings was not successful.");
			// A failed list query replaces the whole result, dropping the per-pair arrays, with
			// the CLI error code and location as inserts.
			relationshipResult = new RelationshipResult(
					"IWNH1002E",
					new String[] {cprr.getErrorCode(), getHardwareLocation()});
		}
		HWLog.log.exit(this, "queryRemoteCopyRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[],int) - " + getHardwareLocation());
		return relationshipResult;
	}
	
	
	/**
	 * Same shape as the remote copy query but over all FlashCopy mappings, keyed "source:target"
	 * device IDs.
	 */
	public RelationshipResult queryFlashCopyRelationships(SVCVolumeIdentification[] sources, SVCVolumeIdentification[] targets) {
		RelationshipResult relationshipResult;
		HWLog.log.entry(this, "queryFCRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[]) - " + getHardwareLocation());

		/*
		 * Single query, single return, multi-processing
		 */
		FCMapQueryResult flashQueryResults = (FCMapQueryResult) executeCommand(
				new FCMapQuery(),
				FCMapQueryResult.class);

		relationshipResult = new RelationshipResult("IWNH1000I", new String[0]);
		relationshipResult.setTheResults(new RelationshipResult[sources.length]);
		relationshipResult.setTheRelationships(new Relationship[sources.length]);
    	Hashtable<String, FlashCopyRelationship> h = new Hashtable<String, FlashCopyRelationship>();
		if (flashQueryResults.getResultType() == 0) {
	    	FlashCopyRelationship[] cprr = flashQueryResults.getFlashCopyRelationships();
	    	for (int i=0; i < cprr.length; i++) {
	    		h.put((cprr[i].getSourceVDiskId() + ":" + cprr[i].getTargetVDiskId()),
	    				cprr[i]);
	    	}

    		for (int i = 0; i < sources.length; i++)
    		{
    			SVCPITRelationship pair = new SVCPITRelationship(sources[i], targets[i]);
				// look for the combination
				FlashCopyRelationship cpr = h.get(sources[i].getDeviceID() + ":" + targets[i].getDeviceID());
				
				if (cpr != null) {
		    		
					// Statuses 3, 4, 5, 11 and 32769 map to PIT states; any other status is only
					// traced and leaves the pair state as the constructor set it.
					switch (cpr.getStatus()) {
						case 3: {
				    		pair.setPairState("PIT_PREPARING");
				    		break;}
			    		
						case 4: {
				    		pair.setPairState("PIT_PREPARED");
				    		break;}
			    		
						case 5: {
				    		pair.setPairState("PIT_ESTABLISHED");
				    		break;}
			    		
						case 11: {
				    		pair.setPairState("PIT_IDLE");
				    		break;}
			    		
						case 32769: {
				    		pair.setPairState("PIT_STOPPED");
				    		break;}
			    		
						default: {
							HWLog.log.trace(this, "queryFCRelationships()", "Unknown pair status of: " + cpr.getStatus());
							break;}
					}
		    		
					// Copy type 4 is set on every matched FlashCopy pair.
					pair.setCopyType(4);
					pair.setSourceState(cpr.getStatus());
					pair.setTargetState(cpr.getStatus());
		
					// Put it in the array
					relationshipResult.getTheRelationships()[i] = pair;
				} else {
					HWLog.log.trace(this, "queryFCRelationships()", "Unable to find flashCopy mapping for " + sources[i] + " -> " + targets[i]);
					relationshipResult.getTheRelationships()[i] = new SVCGenericRelationship(
							sources[i],
							targets[i],
							"Defined");
				}
				
				relationshipResult.getTheResults()[i] = new RelationshipResult("IWNH1000I", new String[0]);
    		}
		} else {
			HWLog.log.error(this, "queryFCRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[]) - " + getHardwareLocation(), 
				"The query for the FlashCopy mappings was not successful.");
			relationshipResult = new RelationshipResult(
					"IWNH1002E",
					new String[] {flashQueryResults.getErrorCode(), getHardwareLocation()});
		}
		
		HWLog.log.exit(this, "queryFCRelationships(SVCVolumeIdentification[],SVCVolumeIdentification[]) - " + getHardwareLocation());
		return relationshipResult;
	}
	
	

	/*
	 * More helper methods
	 */

	protected CommandResult executePairCommand(CliCommand command, SVCVolumeIdentification[] targetVolumes) {
		// Folds one CLI reply into a parent CommandResult with one child per volume or per batch
		// entry.
		HWLog.log.entry(this, "executePairCommand - " + getHardwareLocation(), "Command = " + command);

		CliResult result = executeCommand(command, CliResult.class);

		CommandResult theResult = null;
		boolean success = true;
		
		// For a batch reply, child i is tagged with targetVolumes[i], so targetVolumes must hold
		// at least as many entries as the batch; success is the AND of every entry.
		if (result instanceof BatchCommandResult) {
			com.ibm.svc.cli.api.command.result.CommandResult[] cmdResults = 
				((BatchCommandResult) result).getCommandResults();
			CommandResult[] results = new CommandResult[cmdResults.length];
        	for (int i=0; i < results.length; i++) {
        		results[i] = convertCliCommandResult(cmdResults[i]);
        		if (targetVolumes != null) {
        			results[i].setStorageIdentifier(targetVolumes[i]);
        		}
        		
        		success &= cmdResults[i].isSuccess();
        	}
        	theResult = new CommandResult(results);
		} else {
			// A single reply for several volumes is copied into one child per volume, all with the
			// same outcome.
			if ((targetVolumes != null) && (targetVolumes.length > 0)) {
				CommandResult[] results = new CommandResult[targetVolumes.length];
				for (int i=0; i < results.length; i++) {
					results[i] = convertCliCommandResult(result);
					results[i].setStorageIdentifier(targetVolumes[i]);
				}
				success = result.isSuccess();
				theResult = new CommandResult(results);
			} else {
				// With no volumes the reply becomes one untagged child.
				theResult = convertCliCommandResult(result);
				if ((targetVolumes != null) && (targetVolumes.length == 1)) {
					theResult.setStorageIdentifier(targetVolumes[0]);
				}
				theResult = new CommandResult(new CommandResult[] {theResult});
				success = result.isSuccess();
			}
		}
		
		// Any failure marks the parent with result type 2 and IWNH1001E, while the children keep
		// their own keys.
		if (!success) {
			theResult.setResultType(2);
			theResult.setMsgKey("IWNH1001E");
		}
		return theResult;
	}

	
	/**
	 * Success gives IWNH1000I with no inserts; failure uses the CLI error code as message key,
	 * with that code and the location as inserts.
	 */
	protected CommandResult convertCliCommandResult(CliResult result) {
		CommandResult commResult = new CommandResult("IWNH1000I", new String[0]);
		
        if (!result.isSuccess()) {
        	commResult.setMsgKey(result.getErrorCode());
        	commResult.setInserts(new String[] {result.getErrorCode(), getHardwareLocation()});
        }
		return commResult;
	}
	
	/**
	 * Guarantees the returned object is an instance of targetResultClass where possible, so
	 * callers can cast the result without checking.
	 */
	public CliResult executeCommand(CliCommand command, Class<? extends CliResult> targetResultClass) {
		CliResult result = null;
		Class<?> nativeResultClass = null;
		try {
			result = cli.execute(command);
			nativeResultClass = result.getClass();
			// A reply already of the requested class, or a subclass, is returned unchanged.
			if (targetResultClass.isAssignableFrom(nativeResultClass)) {
				return result;
			}

			try {
				Class<? extends CliResult> c = targetResultClass;
				// Otherwise a new instance of the requested class is made through its no-argument
				// constructor and given the reply's error code, message and object identifier.
				CliResult result1 = c.newInstance();
				result1.setErrorCode(result.getErrorCode());
				result1.setMessage(result.getMessage());
				result1.setObjectIdentifier(result.getObjectIdentifier());
				return result1;
			} catch (Throwable t) {
				HWLog.log.error(this, "executeCommand() [" + getHardwareLocation() + "]", "Problem converting the result into " + targetResultClass + ": " + t);
				// If the instance cannot be made, the original reply is returned, and a caller's
				// cast to the requested class can then fail.
				return result;
			}
		} catch (ConnectionException e) {
			HWLog.log.exception(this, "executeCommand() - " + getHardwareLocation(), e);
			// A connection failure becomes a plain CliResult with error code IWNH1031E, which is
			// not of any narrower requested class.
			return new CliResult("IWNH1031E", null, null);
		}
	}
	
	
	/**
	 * Checks a candidate server before a client is created: key installation with the given
	 * credentials, a CLI login with the configured key, and a nickname clash check against the
	 * element catalog.
	 */
	public static ServerMappingResult testConnectionSettings(String serverName, String userName, String password) {
		HWLog.log.trace("SVCCLIHardwareClient", "testConnectionSettings(String,String,String)", 
				"serverLocation = " + serverName + ", username = " + userName);
		ServerMappingResult result = new ServerMappingResult();
		
		// Make sure the key is installed on the cluster

		CLI cli = null;
		int defaultError = 0;
		
		try {
			SVCHttpKeyManager keyMgr = new SVCHttpKeyManager(serverName, userName, password);
			if (keyMgr.isKeyInstalled() == false) {
				HWLog.log.trace("SVCCLIHardwareClient", "testConnectionSettings(String,String,String) [" + serverName + "]", "Key is not currently installed. Attempting to install key now.");
				keyMgr.installKey();
			}
		} catch (UnknownHostException e) {
			HWLog.log.error("SVCCLIHardwareClient", "testConnectionSettings(String,String,String) [" + serverName + "]", "Host could not be found");
			return new ServerMappingResult("IWNH1406E",
					new String[] {serverName});
		} catch (AuthenticationException e) {
			HWLog.log.error("SVCCLIHardwareClient", "testConnectionSettings(String,String,String) [" + serverName + "]", "The userid/password specified was not correct");
			result.setMsgKey("IWNH1414I");
			result.setInserts(new String[] {serverName});
		} catch (HardwareException e) {
			HWLog.log.error("SVCCLIHardwareClient", "testConnectionSettings(String,String,String) [" + serverName + "]", "Failed key testing/installation with error: " + e.hwMessage());
			result.setMsgKey(e.hwMessage());
			result.setInserts(e.messageInserts());
		}
		
		// Query the local cluster, then look up known clusters with the same nickname.
		// A known cluster with that nickname but a different id means a name clash.
		String keyFile = SVCConfiguration.getPrivateKeyFile();
		char[] keyPassword = SVCConfiguration.getPrivateKeyPassword();
		
		// A separate CLI is built here because this static check has no client instance.
		cli = new CLI(serverName, keyFile, keyPassword, CLI_USERNAME);
		
		try {
			cli.connect();
			ClusterQueryResult clusterAliasResult = (ClusterQueryResult) cli.execute(new ClusterQuery());

			if (clusterAliasResult.getResultType() == 0) {
				Cluster cluster = clusterAliasResult.getLocalCluster();
				
				Hashtable<String, String> argumentTable = new Hashtable<String, String>();
				argumentTable.put("specificType", SVCECConstants.deviceTypeConstant());
				argumentTable.put("baseType", SVCECConstants.deviceBoxConstant());
				// Looks up known SVC device boxes whose nickname equals the local cluster name.
				argumentTable.put("nickname", cluster.getName());
				
				ElementCatalogResult elements = CSM.getECMgr().getElement(argumentTable);
				
				if (elements.getResultType() != 0) {
					HWLog.log.error("SVCCLIHardwareClient", "testConnectionSettings() [" + serverName + "]", "Failed element catalog query - " + elements);
					result.setMsgKey("IWNH1215E");
					result.setInserts(new String[] {});
				} else if ((elements.getEntities() == null) || (elements.getEntities().length <= 0)) {
					HWLog.log.trace("SVCCLIHardwareClient", "testConnectionSettings() [" + serverName + "]", "No clusters found that match the given nickname");
				} else {
					for (Element element : (Element[]) elements.getEntities()) {
						// The element cluster id may be either the cluster alias or
						// an IP address of the cluster.
						String clusterId = SVCElementCreator.getDefault().getClusterID(element);
						HWLog.log.trace("SVCCLIHardwareClient", "testConnectionSettings() [" + serverName + "]", "Local cluster alias id is " + cluster.getAlias() +
								", element cluster id is: '" + clusterId + "' and the element is: '" + element + "'");
						// An element whose cluster ID is the empty string is logged and otherwise
						// ignored.
						if ("".equals(clusterId)) {
							HWLog.log.warning("SVCCLIHardwareClient", "testConnectionSettings() [" + serverName + "]", "The element cluster id is the empty string!");
						} else if (cluster.getAlias().equalsIgnoreCase(clusterId)) {
							continue;
						} else if (((cluster.getIpAddress() != null) && (cluster.getIpAddress().equalsIgnoreCase(clusterId)))
								|| ((cluster.getIPv6Address() != null) && (cluster.getIPv6Address().equalsIgnoreCase(clusterId)))) {
							HWLog.log.trace("SVCCLIHardwareClient", "testConnectionSettings() [" + serverName + "]", "The cluster IP address matches the element cluster id - we must be in the middle of migration so ignore alias & id mismatch");
							continue;
						} else {
							HWLog.log.trace("SVCCLIHardwareClient", "testConnectionSettings() [" + serverName + "]", "This cluster hasn't been added but there is another cluster with the same name");
							// The first element with the same nickname but an unrelated ID sets
							// IWNH1415E with the cluster name and ends the loop.
							result.setMsgKey("IWNH1415E");
							result.setInserts(new String[] {cluster.getName()});
							break;
						}

					}
				}
			}
			cli.disconnect();
		} catch (ConnectionException e) {
			HWLog.log.exception("SVCCLIHardwareClient", "testConnectionSettings() - " + serverName, e);

			// Reason code 5 gives IWNH1408E when the CLI has no public key, otherwise IWNH1407E
			// with the server and the absolute public key file path.
			if (e.getReasonCode() == 5) {
				if (cli.getPublicKey() == null) {
					result.setMsgKey("IWNH1408E");
					result.setInserts(new String[0]);
				} else {
					result.setMsgKey("IWNH1407E");
					File publicKeyFile = new File(SVCConfiguration.getPublicKeyFile());
					result.setInserts(new String[] {serverName, publicKeyFile.getAbsolutePath()});
				}
			} else {
				if (e.getReasonCode() == 3) {
					result.setMsgKey("IWNH1409E");
					result.setInserts(new String[0]);
					// Reason code 3 returns at once with IWNH1409E; codes 4 and all others set
					// IWNH1031E with the server name and fall through to the return.
					return result;
				} else if (e.getReasonCode() == 4) {
					result.setMsgKey("IWNH1031E");
					result.setInserts(new String[] {serverName});
				} else {
					result.setMsgKey("IWNH1031E");
					result.setInserts(new String[] {serverName});
				}
			}
		}

		return result;
	}


	/**
	 * Maps a CLI status to a stored state, stores it under the lock, and acts only when the state
	 * changed.
	 */
	public void connectionStatusChanged(ConnectionStatus status) {
        HWLog.log.entry(this, "connectionStatusChanged() - " + getHardwareLocation(), "status = " + status.getStatus());
        int status1 = -1;
        
        boolean allDevicesDiscoverable = status.isConnected();
        
        if (status.isConnected()) {
        	// Connected maps to 0; otherwise reason 5 maps to 3, 4 to 4, -2147483647 to 1, 3 to
        	// 12, and 0, 2 or any other reason to 5.
        	status1 = 0;
        } else {
        	if (status.getReasonCode() == 5) {
        		status1 = 3;
					// Try to reinstall the ssh key
					try {
						// Reason 5 also triggers a key check with the stored credentials and
						// installs the key if missing; failures are only logged and state 3 is
						// still stored.
						SVCHttpKeyManager keyMgr = new SVCHttpKeyManager(getHardwareLocation(), connectionInfo.getUserName(), connectionInfo.getPassword());
						if (keyMgr.isKeyInstalled() == false) {
							HWLog.log.trace("this", "connectionStatusChanged() [" + getHardwareLocation() + "]", "Key is not currently installed. Attempting to install key now.");
							keyMgr.installKey();
						}
					} catch (UnknownHostException e) {
						HWLog.log.error(SVCCLIHardwareClient.this, "connectionStatusChanged() [" + getHardwareLocation() + "]", "Host could not be found");
					} catch (AuthenticationException e) {
						HWLog.log.error(SVCCLIHardwareClient.this, "connectionStatusChanged() [" + getHardwareLocation() + "]", "The userid/password specified was not correct");
					} catch (HardwareException e) {
						HWLog.log.error(SVCCLIHardwareClient.this, "connectionStatusChanged() [" + getHardwareLocation() + "]", "Failed key testing/installation with error: " + e.hwMessage());
					}
					
        	} else if (status.getReasonCode() == 4) {
        		status1 = 4;
        	} else if (status.getReasonCode() == -2147483647) {
        		status1 = 1;
        	} else if (status.getReasonCode() == 0) {
        		status1 = 5;
        	} else if (status.getReasonCode() == 2) {
        		status1 = 5;
        	} else if (status.getReasonCode() == 3) {
        		status1 = 12;
        	} else {
        		status1 = 5;
        	}
        }
        
        // The previous state is read before the new one is written so the two can be compared.
        int connectionState = getConnectionStates()[0];
        
        synchronized (connectionStatusLock) {
			connectionStatus = status1;
		}
        
        // A repeated status leaves devices and events untouched, so identical callbacks in a row
        // are ignored after the first.
        if (connectionState == status1) {
        	// No change in the state
        	HWLog.log.exit(this, "connectionStatusChanged() - " + getHardwareLocation(), "Connection status didn't change.");
        	return;
        }
        
		if (allDevicesDiscoverable) { // connected
			// A null monitor or map ends the method after the state was already stored, so the
			// device events for this change are not sent.
			if (getStateMonitor() == null) {
				HWLog.log.warning(this, "connectionStatusChanged() - " + getHardwareLocation(), "StateMonitor reference is null. This event will be lost.");
				return;
			}
			
			DeviceMemoryMap memMap = getStateMonitor().getMemoryMap();
			
			if (memMap == null) {
				HWLog.log.warning(this, "connectionStatusChanged() - " + getHardwareLocation(), "MemoryMap reference is null. This event will be lost.");
				return;
			}
			
			String[] devices = memMap.getAllDevices();
	        for (int i = 0; i < devices.length; i++)
	        {
	            String deviceID = SVCElementCreator.getDefault().createDeviceElementID(devices[i]);
	            try {
	            	// Only devices marked not alive are revived and have their catalog elements
	            	// marked alive again.
	            	if (!memMap.isDeviceAlive(devices[i])) {
		            	memMap.reviveDevice(devices[i]);
	            		// The element is built only to supply the ID for the IWNH1038I message
	            		// logged below.
	            		Element deviceBox = createElement(devices[i]);
	            		CSM.getCSM();
	            		// Set the life of all of the appropriate devices
	            		ElementCatalogResult result = CSM.getECMgr().updateLifeofSuperParentAndChildren(
	            				true, 
	            				deviceID);
	            		if (result.anyErrorMsgs()) {
	            			HWLog.log.error(this, "connectionStatusChanged()", 
	            					"Failed updating life of elements for " +
	            					deviceID + ": " + result.toString());
	            		}
	            		CmdResult cmdResult = new CmdResult("IWNH1038I", new String[] {deviceBox.getElementID(), getHardwareLocation()});
		                HWLog.log.message(this, "connectionStatusChanged()", cmdResult);
	            	}
					
				} catch (DeviceNotFoundException e) {
        			HWLog.log.error(this, "connectionStatusChanged()", "Could not find device '" + devices[i] + "' in the memory map.");
        			HWLog.log.exception(this, "connectionStatusChanged()", e);
				}
	            // Every device in the map gets device event 2 on connect, whether or not it was
	            // revived.
	            String deviceInternalname = SVCElementCreator.getClusterElement(deviceID).getInternalName();
	            //fire device event
	    		sendDeviceEvent(2, devices[i], deviceInternalname);
	        }
		} else {
            // For any non-connected state the superclass is asked to send device events with
            // allDevicesDiscoverable, which is false here.
            sendDeviceEvents(allDevicesDiscoverable, false, 0);
		}
		
		HWLog.log.exit(this, "connectionStatusChanged() - " + getHardwareLocation(), "connectionStates = " + getConnectionStates()[0]);
	}
	
	
	/**
	 * Fixed user name for all CLI sessions, used both by the constructor and by
	 * testConnectionSettings.
	 */
	private static final String CLI_USERNAME = "admin";
	
	/**
	 * Holds the server address and the user name and password, which updateHardwareClientSettings
	 * can change and the key manager reads.
	 */
	private SVCConnectionInfo connectionInfo = null;


}
