package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.HardwareProperties;
import com.ibm.csm.common.hw.ec.ECInformation;
import com.ibm.csm.common.hw.events.BaseEvent;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.HWCmdResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ECResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.ec.ECMgr;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.NetworkHelper;
import com.ibm.csm.util.PropertyException;
import com.ibm.csm.util.PropertyReader;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.WorkerThread;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This class is an abstract representation of the Hardware Layer that manages the
 * hardware clients and forwards element catalog events.
 *
 */
public abstract class HardwareLayer implements IHardwareLayer, IHardwareMapping, Runnable,
		IElementCatalogProvider, IElementDeviceManager {
	
	// Manager to handle all the clients of the boxes
	private final HardwareClientManager hwClientManager;
	// Element catalog manager
    private final ECMgr elementProvider;
	
	private String hwlHostname = null;
	/**
	 * One monitor is shared by every hardware layer instance; the static block below starts it
	 * when the class is first initialised, before any constructor runs.
	 */
	private static final MemoryMonitor memMonitor = new MemoryMonitor();

	private final ElementCatalogEventNotifier ecEventNotifier;
	
	
	static {
		// Started once per class load, and nothing shown ever calls stopThread, so the thread runs
		// for the life of the JVM.
		memMonitor.start();
	}

	/**
	 * <B>Purpose:</B> Constructor for subclass
	 *
	 * @param hwClientManager: container for hardware clients
	 */
	public HardwareLayer(HardwareClientManager hwClientManager) {
		if (hwClientManager == null) {
			throw new HardwareRuntimeException("Null hwClientManager");
		}
		this.hwClientManager = hwClientManager;
		// The manager is given a back reference to this layer before the element catalog check
		// below, so a failing constructor still leaves the manager pointing at an unfinished
		// object.
		this.hwClientManager.setHardwareLayer(this);
		this.elementProvider = CSM.getECMgr();
		if (elementProvider == null) {
			throw new NullPointerException("The CSM.getECMgr() has returned null");
		}

		// The notifier receives this before the constructor finishes, so events queued through
		// sendEvent only go through this notifier once construction has completed.
		ecEventNotifier = new ElementCatalogEventNotifier(this, "HWL-EVENT");

		HWLog.log.message(this, "<init>", "IWNH0001I");
	}

	/**
	 * Create GUID.
	 *
	 * @return String in GUID format
	 */
	public static final String createGUID() {
		// A VMID string contains colons; replacing each with 'S' keeps the GUID free of colons,
		// which also separate fields in the service name.
		return new VMID().toString().replace( ':', 'S' );
	}

	/**
	 * Resolves the local host address for the given host name.
	 */
	public static InetAddress getLocalHost( String hostname ) throws UnknownHostException {
		return NetworkHelper.getLocalHost( hostname ) ;
	}
	
	/**
	 * <B>Purpose:</B> Handle entity catalog result
	 *
	 * @param caller  The name of the calling method.
	 * @param result  ECResult message object
	 *
	 * @return True if ec command was successful (but still might have had
	 *         individual errors)....<br>
	 *         False if the entire ec call failed!!!
	 */
	protected final boolean handleECResult( String caller, ElementCatalogResult result ) {
		if ( null == result )
			return false;
		// Result type 0 means success and the per-entry results are not inspected; any other type
		// is logged entry by entry and reported as failure.
		if( result.getResultType() == CmdResult.INFO_RESULT )
			return true;
	
		ECResult[] eCresults = result.getECresults();
		// A non-zero result type is assumed to carry a non-null results array; a null array would
		// throw here.
		for ( int i = 0; i < eCresults.length; i++ ) {
			debugMessage( "handleECResult(String,ElementCatalogResult)", "EC RESULT: "
		              + caller + ": " + eCresults[i].getMsgKey());
		}

		// caller could error out if got a false/null.
		return false;
	}

	/**
	 * <B>Purpose:</B> Builds the element catalog information from the given property data.
	 *
	 */
	 
	protected final static ECInformation getElementCatalogInfo( byte[] data ) 
	        throws HardwareException {
		
		try {
		    return new ECInformation( data );
		} catch (PropertyException e) {
        	throw new HardwareException("IWNH1310E", new String[]{}, "Unable to " +
        		"get Element Catalog Property File information (will not " +
        		"populate EC): " + e.getMessage());
		}
	}
	

	/**
	 * <B>Purpose:</B> Get the hardware layer hostname
	 *
	 */
	private String getHardwareLayerHostName()
	{
		// The hostname is resolved once and cached; a failed resolution leaves it null, so the
		// next call tries again.
		if (hwlHostname != null)
			return hwlHostname;

		// Retrieve the configured hostname of the hardware layer otherwise default to local host
		hwlHostname = CSMConfiguration.get("communications.hostname");
		// A configured value that fails validation is discarded and treated like no configuration,
		// falling back to the local address.
		if (hwlHostname != null && !HardwareProperties.isValidHostName(hwlHostname))
		{
			// Not valid hostname
			hwlHostname = null;
		}
		if (hwlHostname == null)
		{
			// This default is overwritten in both branches below, either by the local address or
			// by null on failure.
			hwlHostname = "localhost";
			try
			{
				// The numeric address is used rather than a name, so the service name built from
				// it stays stable whatever the reverse lookup returns.
				hwlHostname = InetAddress.getLocalHost().getHostAddress().toString();
			}
			catch (Exception e)
			{
				// Log and leave the hostname unset
	        	HWLog.log.exception(this, "getHardwareLayerHostName()", e);				
				hwlHostname = null;
			}
		}
		return hwlHostname;
	}

	private String hardwareLayerServiceName = null;
	/**
	 * <B>Purpose:</B> Get the name of the hardware layer servicename as registered with the 
	 *                 lock service.
	 */
	public final String getHardwareLayerServiceName() {
		
		// Cached after the first build; if the hostname was null then, the cached name ends in
		// "null" and is never rebuilt.
		if (hardwareLayerServiceName != null)
			return hardwareLayerServiceName;
			
		// <deviceType>HWLayer:<hostname>  - the servicename
		hardwareLayerServiceName = new StringBuffer().append(getHardwareLayerDeviceType()).append("HWLayer").append(":").append(getHardwareLayerHostName()).toString();
		return hardwareLayerServiceName;
		
	}
	
	/**
	 * <B>Purpose:</B> Returns the device type of the hardware layer
	 */
	public abstract String getHardwareLayerDeviceType();
	
	/**
	 * <B>Purpose:</B> Get the hardware layer servicename registration key
	 */
	protected final String getHWServiceLockingKey() {
		// The key is a fixed literal, so every hardware layer produces the same locking key.
		String str = new String("j8:B63#lv@m:u2g}|-93@Mfpv0M#%Gmb9U*(#gyvU!$N Fb9V vlJSef:></?3@mC%^(#bVLS Vb&^Han0V_#JNV(*Hadf$(*YJ?:L)#VN:WP()#YuibE#io7895E&*Egm8;oREIGf*(EBNh3h mf(*#F'mv'--0m'pfm)SEHn");
		String xyz = new StringBuffer().append("HWLayer").append(":").append(str).toString();
		// The key is capped at 128 characters; the literal plus the "HWLayer:" prefix is longer,
		// so the result is always truncated to exactly 128.
		return xyz.substring(0,Math.min(xyz.length(),128));
	}
	
	/**
	 * <B>Purpose:</B> Add a hardware mapping
	 */
	public final ServerMappingResult addHardwareMapping(String[] deviceParms) {
		return hwClientManager.addHardwareMapping(deviceParms);
	}	
	
	/*
     * Returns the connection states of the hardware client mapped to the
     * given location, or null if there is no client for that location.
	 */
	public final int[]queryHardwareMappingStates( String serverLocation ) {
	
		HardwareClient hardwareClient = hwClientManager.getHardwareClient(serverLocation);
		if (hardwareClient == null)
			return null;
			
		// A location with no client gives null rather than an empty array, so callers must check
		// for null.
		return hardwareClient.getConnectionStates();
			
	}

	/**
	 * Utility method to allow clients to update a hardware mapping with a new
	 * location (using 1 method call).  The first entry of the parameters is
	 * used as the existing location.
	 * 
	 * @param newDeviceId  The array of strings containing all values required 
	 *                     for the mapping
	 * 
	 * @return ServerMappingResult, IWNH1210E if the parameters are null,
	 *         IWNH1213E if they are empty, otherwise the result of the update
	 */
	public final ServerMappingResult updateHardwareMapping(String[] newDeviceId) {
		
		if (newDeviceId == null)
			return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms"});
			
		// Only zero-length arrays reach this check; the inserts report the actual length against
		// the expected " >1".
		if (newDeviceId.length < 1)
			return new ServerMappingResult("IWNH1213E", new String[] {Integer.toString(newDeviceId.length), "deviceParms",
			                    " >1"} ); 
				
		// The first parameter doubles as the existing location, and the whole array, including
		// that entry, is passed on as the new parameters.
		return updateHardwareMapping(newDeviceId[0], newDeviceId);
	}

    /**
     * Utility method to allow clients to update a hardware mapping with a new
     * location (using 1 method call).
     * 
     * @param existingServerlocation The single location which is currently mapped
     *                                which is to be updated.
     * @param newDeviceId            The array of strings containing all values 
     *                               required for the mapping
     * 
     * @return ServerMappingResult, IWNH1210E if a parameter is null,
     *         IWNH1213E if the device parameters are empty, otherwise the
     *         result of the update
     */
    public final ServerMappingResult updateHardwareMapping(String existingServerlocation, String[] newDeviceId) {	
	
        // Parameters are checked in order, so a null location is reported even when the device
        // parameters are also bad.
        if (existingServerlocation == null)
            return new ServerMappingResult("IWNH1210E", new String[] {"serverLocation"});
        
		if (newDeviceId == null)
			return new ServerMappingResult("IWNH1210E", new String[] {"deviceParms"});	
			
		if (newDeviceId.length < 1)
			return new ServerMappingResult("IWNH1213E", new String[] {Integer.toString(newDeviceId.length), "deviceParms",
			                      " >1"} ); 
				
		return hwClientManager.updateHardwareMapping(existingServerlocation,	newDeviceId);
	}   	


	public final ServerMappingResult removeHardwareMapping(String serverLocation) {
		return hwClientManager.removeHardwareMapping(serverLocation);
	}
	
	
	/**
	 * <B>Purpose:</B> Retrieves the hardware client for the device location
	 *
	 * @param mapping The device server mapping containing the location of the device
	 * 
	 * @return A hardware client object or null if the mapping was not found
	 */
	protected final HardwareClient getHardwareClient(DeviceServerMapping mapping) {
		return hwClientManager.getHardwareClient(mapping);
	}
	

	/**
	 * <B>Purpose:</B> Refreshes the hardware configuration for the mapping by
	 * 		   resetting the initialization of the client's state monitor.
	 *
	 * 
	 */	
	public final ServerMappingResult refreshHardwareConfig(DeviceServerMapping mapping) {
		
		// 1) Get the client
		HardwareClient tmpClient = getHardwareClient(mapping);
		// A null mapping throws here, because toString is called on it while building the error
		// result.
		if (tmpClient == null)
			return new ServerMappingResult("IWNH1204E", new String[] {mapping.toString()});

		// 2) Get the state monitor
		StateMonitor stateMon = tmpClient.getStateMonitor();
		// A missing state monitor is only logged; the call still returns the success key
		// IWNH1611I.
		if (stateMon != null)
		{
			HWLog.log.info(this, "refreshHardwareConfig(String)", "EC refresh has been invoked for "+mapping.toString());
			stateMon.resetInitialization();
		}
		else
			HWLog.log.warning(this, "refreshHardwareConfig(String)", "StateMonitor was null for the location "+mapping.toString());
		
		return new ServerMappingResult("IWNH1611I", new String[] {mapping.toString()});
	}

	
	/**
	 * <B>Purpose:</B> Retrieve the client mapping for the given location
	 *
	 * @param deviceLocation The device id string you wish to get the client mapping
	 *                       for
	 * 
	 * @return The device mapping object as returned by the hardware client manager.
	 */
	public final DeviceServerMapping getClientMapping(String deviceLocation) {
		return hwClientManager.getClientMapping(deviceLocation);
	}
	
	
	/**
	 * <B>Purpose:</B> Forwards element updates to the hardware client manager.
	 *
	 */
	public final void elementUpdate(String elementLayerLocation, List addList, List modifyList, List deleteList, List replaceList) {
		hwClientManager.elementUpdate(elementLayerLocation, addList, modifyList, deleteList, replaceList);
	}

	/**
	 * Tells whether a device is still reachable through this layer: a client of the layer holds
	 * it alive in its memory map. A client being removed is no longer among the layer's clients
	 * when it reports its devices, so only the other clients count.
	 * @param deviceName the device name used in the memory maps
	 * @return true when a client keeps the device
	 */
	public final boolean isDeviceAvailable(String deviceName) {
		for (Iterator clients = getHardwareClientIterator(); clients.hasNext();) {
			StateMonitor monitor = ((HardwareClient) clients.next()).getStateMonitor();
			DeviceMemoryMap map = monitor == null ? null : monitor.getMemoryMap();
			try {
				if (map != null && map.containsDevice(deviceName) && map.isDeviceAlive(deviceName)) {
					return true;
				}
			} catch (DeviceNotFoundException e) {
				// removed meanwhile: not a holder
			}
		}
		return false;
	}

	protected final Iterator getHardwareClientIterator() {
		return hwClientManager.getHardwareClientIterator();
	}
	
	/**
	 * This method is called to prepare the hardware layer for a shutdown.
	 *
	 */
	public final void shutDown() {
		// Layer-specific cleanup runs first, while the clients and event notifier are still
		// active; the notifier stops last, so events raised during client shutdown can still be
		// queued.
		specificShutdown();
		hwClientManager.shutDown();
		ecEventNotifier.stopThread();
		
	}
	
	/** Override this method to perform hardware layer specific shut down operations. 
	 */
	protected abstract void specificShutdown();
	
	
	/**
	 * <B>Purpose:</B> <c>handleCommandException</c> attempts to create And return the
	 * correct report object based on the input <c>Exception</c>. It
	 * returns null if the result type cannot be instantiated.
	 *
	 * <BR><B>Precondition:</B>  An initialized class.
	 * 
	 * @return CommandResult
	 *
	 */
	 
	
	protected final HWCmdResult handleCommandException(Exception ex, Class returnType) {
		HWCmdResult response = null;
		
		try {
			// The result object is built before the exception is examined; if it cannot be
			// instantiated, null is returned whatever the exception was.
			response=(HWCmdResult)returnType.newInstance();
		} catch (InstantiationException ie) {
			HWLog.log.exception(this, "handleCommandException(Exception,Class)", ie);
			return null;
		} catch (IllegalAccessException iae) {
			HWLog.log.exception(this, "handleCommandException(Exception,Class)", iae);
			return null;			
		}
			

		// CommandException
		if (ex instanceof CommandException)
		{
			CommandException cmdException = (CommandException) ex;
			
				// A command exception replaces the instance just created with a CommandResult, so
				// the caller gets a CommandResult even when another return type was requested.
				response=new CommandResult(0,cmdException.commandResults(),cmdException.hwMessage(),cmdException.messageInserts());
		}
		
		else if (ex instanceof HardwareDeviceException)
		{
			HardwareDeviceException devException = (HardwareDeviceException) ex;
			debugMessage( "handleCommandException(Exception,Class)", 
				          "DEVICE EXCEPTION: "+ devException.getMessage());
			response.setMsgKey(devException.hwMessage());
			response.setInserts(devException.messageInserts());
		}
		
		else if (ex instanceof CommandTimeoutException)
		{
			CommandTimeoutException toException = (CommandTimeoutException) ex;
			debugMessage( "handleCommandException(Exception,Class)", 
				          "COMMAND TIMEOUT EXCEPTION: "+ toException.getMessage());
			response.setMsgKey(toException.hwMessage());
			response.setInserts(toException.messageInserts());
		}
		
		else if (ex instanceof HardwareException)
		{
			HardwareException hwException = (HardwareException) ex;
			debugMessage( "handleCommandException(Exception,Class)", 
				          "UNKNOWN HARDWARE EXCEPTION: "+ hwException.getMessage());
			response.setMsgKey(hwException.hwMessage());
			response.setInserts(hwException.messageInserts());		
		}	
		else
		{
			debugMessage( "handleCommandException(Exception,Class)", 
				          "UNKNOWN EXCEPTION: "+ ex.getMessage());
        	HWLog.log.exception(this,"handleCommandException(Exception,Class)",ex);
        	// Any exception outside the hardware hierarchy maps to the generic key IWNH9999E with
        	// no inserts.
        	response.setMsgKey("IWNH9999E");
        	response.setInserts(new String[0]);
		} 
		
		
		
		return response;
	}


	public final void run() {
		
		// Reset devicebox mapping database
		try {
			// A failed database reset is logged and startup still goes ahead, so the layer can
			// start over stale mappings.
			resetDeviceBoxMappingDB();
		} catch (Exception e) {
			HWLog.log.error(this, "run()", "Failed to reset the Hardware Layer device DB: "+ e.getMessage());
			HWLog.log.exception(this, "run()", e);
		}
		
		// Start hardware layer subcomponents
		try{
			// A startup failure is logged as fatal but not rethrown, so the thread that runs this
			// ends normally.
			startHardwareLayer();
		}
		catch(Exception exp){
			HWLog.log.fatal(this, "run()", "Failed to start up Hardware Layer: "+ exp.getMessage());
			HWLog.log.exception(this, "run()", exp);
		}
	}
	
	/** Implementations should override this method to reset their device database mappings. 
	 */
	protected abstract void resetDeviceBoxMappingDB();
	
	protected abstract void startHardwareLayer();
	


	/**
	 * <B>Purpose:</B> To get the element provider.
	 *
	 */
	public final ECMgr getElementProvider(){
		return elementProvider;
	}
	
	
	/**
	 * <B>Purpose:</B> To refresh the ec connections.
	 *
	 */
	public final void elementCatalogRefresh(){

		// The field is final and checked non-null in the constructor, so this test always passes.
		if (hwClientManager != null)
		{
			hwClientManager.elementCatalogEvent();
		}
	}

	/**
	 * <b>Purpose:</B> To check if the hardware layer is currently connected 
	 * the element catalog. Always returns true.
	 *
	 */
	public final synchronized boolean isConnectedToEC_(){
		return true; 
	} 
	
	
	/**
	 * <b>Purpose:</B>Queues an event for the element catalog event notifier.
	 *
	 * @param event The base event instance representing the event that must be processed.
	 * 
	 */
	public final void sendEvent(BaseEvent event){
		ecEventNotifier.addToQueue(event);
	}
	
	
	/**
	 * <B>Purpose:</B> To get the value of a property for the Hardware Layer
	 *
	 * @param key The key to the property in the HardwareLayer.properties file
	 * @param defaultValue The default value to use for the property value
	 * 
	 * @return The properties value as an int.  The default value if the property could not be found.
	 * 
	 */
	public final int getPropertyValue(String key, int defaultValue){
		int retValue = defaultValue;
		PropertyReader reader = null;
		
		try
		{
			// The properties file is reread on every call, so an edited value takes effect without
			// a restart.
			reader = new PropertyReader("HardwareLayer");
		} catch (PropertyException exp){
			HWLog.log.error(this, "getPropertyValue(String,int)",
				    "Unable to create property reader in order to read the HardwareLayer.properties file to " +
					"obtain the " + key + " value: " + exp.getMessage());	
		}
		if (reader != null){
			 String propertyValue = reader.getPropertyValue(key);
			 if (propertyValue != null){
			 	try{
			 		// A non-numeric value, for example "10s", is logged and the default is
			 		// returned.
			 		retValue = Integer.parseInt(propertyValue);
			 	} catch (Exception e){
			 		HWLog.log.error(this, "getPropertyValue(String,int)",
				    "Invalid integer value for the key " + key + " in the " +
				    "HardwareLayer" + 
				    ".properties file: " + e.getMessage());	
			 	}
			 }
		}
		
		return retValue;
	}
	
	
	/**
	 * <B>Purpose:</B> Issues a generic path query to each client and put them all
	 * into a GenericPathStateResult to return
	 * 
	 * @return A GenericPathStateResult for all the generic paths in each server/block
	 * 
	 */
	public GenericPathStateResult queryAllGenericPaths()
	{
		try {
			HWLog.log.entry(this, "queryAllGenericPaths()", "Entering generic path query");
			GenericPathStateResult result = new GenericPathStateResult(
										"IWNH1000I", new String[] {});
			List paths = new ArrayList();
			List failureReport = new ArrayList();
			
			// Worker that queries the generic paths of a single hardware client
			// asynchronously.  Workers are kept in a list whose index matches the
			// list of client locations.
			final class PathQueryWork extends WorkerThread {
				private final HardwareClient hwClient;
				protected GenericPathStateResult result = null;

				PathQueryWork(HardwareClient client){
					this.hwClient = client;
				}
				
				protected final void performWork () {
	        		result = invokeGenericPathQuery (hwClient);
	        	}
			
			}
			
			List reportWorkers = new ArrayList();
			List reportClients = new ArrayList();
			boolean hasServer = false;
			
			Iterator serverIterator = hwClientManager.getHardwareClientIterator();
			while (serverIterator.hasNext())
			{
				// for each client, we are going to find out its generic path
				HardwareClient tmpClient = (HardwareClient) serverIterator.next();
				if (tmpClient == null)
				{
					continue;
				}		
				hasServer = true;
				// keep the client location for log messages later on
				reportClients.add(tmpClient.getHardwareLocation());
				
				// the query runs asynchronously; all workers are collected below
		   		PathQueryWork tmpWorker = new PathQueryWork(tmpClient);
		   		reportWorkers.add(tmpWorker);
		   		// All queries are queued before any is awaited, so clients are queried in parallel
		   		// and the total wait is roughly the slowest client.
		   		ThreadService.getThreadService("CSMSEC",
	       				HWLog.log).addWork(tmpWorker);
			}

			for (int i=0; i<reportWorkers.size(); i++)
			{
				PathQueryWork tmpWorker = (PathQueryWork) reportWorkers.get(i);
				// Every entry was created by new just above, so this check never fires.
				if (tmpWorker == null)
				{
					GenericPathStateResult tmpResult = new GenericPathStateResult(
					"IWNH1215E", new String[] {});
					HWLog.log.fatal(this, "queryAllGenericPaths()", 
							"The worker for the generic path query at index "+i+" for location " +
							reportClients.get(i) + " was null");
					failureReport.add(tmpResult);
					continue;
				}
				
				// wait for each worker to complete
				tmpWorker.waitForComplete();
				GenericPathStateResult tmpResult = tmpWorker.result;
				if (tmpResult == null)
				{
					HWLog.log.fatal(this, "queryAllGenericPaths()", 
							"The worker for the generic path query at index "+i+" for location " +
							reportClients.get(i) + " returned a null path query result");
					GenericPathStateResult tmpFinalResult = new GenericPathStateResult(
							"IWNH1215E", new String[] {});
					failureReport.add(tmpFinalResult);
					continue;					
				}
				
				// A key other than IWNH1000I means some paths failed; the client's own failure
				// entries are merged in, while any paths it did return are still kept.
				if(!(tmpResult.getMsgKey()).equals("IWNH1000I")){
					GenericPathStateResult [] genPathResult = tmpResult.getFailureReport();
					if(genPathResult != null){
						failureReport.addAll(Arrays.asList(genPathResult));
					}
				}
				GenericPathIdentification[] theGenericPaths = 
					tmpResult.getThePaths();
				// appending them all to the big list no matter what
				if (theGenericPaths != null)
				{
					paths.addAll(
							Arrays.asList(theGenericPaths));	
				}	
			}
			
			if (!failureReport.isEmpty()){
				result.setFailureReport((GenericPathStateResult[]) failureReport.toArray(
						new GenericPathStateResult[failureReport.size()]));
				
				// Failures set IWNH1001E, but with no clients at all the key below replaces it
				// with IWNH1208I.
				result.setMsgKey("IWNH1001E");
				
				String[] str = new String[failureReport.size()];
				for(int i=0;i<str.length;i++){
					str[i] = ((GenericPathStateResult)failureReport.get(i)).toString();
				}
				HWLog.log.info(this,"queryAllGenericPaths()","This is the failure report for the generic path query: ",str);
			}
			// no hardware client was found
			if (!hasServer)
			{
				result.setMsgKey("IWNH1208I");
			}
			
			int i = paths.size();
			result.setThePaths( (GenericPathIdentification[])paths.toArray(new GenericPathIdentification[i]));
			HWLog.log.exit(this, "queryAllGenericPaths()", "Exiting with " + i +
					" paths with the result="+result.toString());
			return result;
		} catch (Throwable t){
			// Catch any unexpected errors
			HWLog.log.exception(this, "queryAllGenericPaths()", t);
			return new GenericPathStateResult("IWNH1215E", new String[] {});
		}
		
	}
	
	public static final GenericPathStateResult invokeGenericPathQuery(HardwareClient hwClient) {
		// A null client throws here inside the worker; queryAllGenericPaths skips null clients
		// before creating workers.
		GenericPathStateResult result = hwClient.queryAllGenericPaths();
		return result;
	}


	/**
	 * <B>Purpose:</B> Writes a trace message to the hardware log.
	 *
	 */    
	private void debugMessage( String method, String msg ) {
		HWLog.log.trace(this, method, msg);
	}
	
	
	private static class MemoryMonitor extends Thread {
		private boolean threadRunning = false;
		
		MemoryMonitor() {
			super("MemMonitor");
		}
		
		public void run () {
	       Runtime rt = Runtime.getRuntime();
	       threadRunning = true;
           // The flag is not volatile, so a stopThread call from another thread is not guaranteed
           // to be seen by this loop.
           while( threadRunning ) {
          	 long totalMemory = rt.totalMemory();
          	 long freeMemory = rt.freeMemory();
          	 long usedMemory = totalMemory - freeMemory;
          	 long totalRuntime = System.currentTimeMillis() - CSM.CSM_SERVER_STARTUP_TIMESTAMP;
          	 
          	 HWLog.log.debug(this,"run()", "Total memory: "+ totalMemory +
          			 " ; Free memory: "+ freeMemory +
          			 " ; Used memory: "+ usedMemory +
          			 " ; Total uptime: "+ ((double) totalRuntime / (1000 * 60 * 60)) + " hrs");
          	 
          	 HWLog.log.debug(this,"run()", "EventService internal state:\n"+ EventService.internalState() );
          	 
          	 HWLog.log.debug(this,"run()","Thread Service Statistics:\n" + ThreadService.getThreadServiceStatistics() );
          	 
              // An interrupt only cuts the current sleep short; the loop goes on until the flag is
              // cleared.
              try{ sleep( 60000 ); } catch( Exception e ) {} // 1 minute
           }
        }
		
        public void stopThread() {
            threadRunning = false;
        }
    }



}
