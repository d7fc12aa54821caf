/*
 * Turns LSS path queries sent to the storage unit through the API client into
 * ESSPathIdentification results, and candidate fibre port queries into QueryCandidatePathsResult
 * objects. Each query method finds the LSS device address from the state monitor, builds a
 * PathQuery or FibrePortQuery command, invokes it, and turns a nonzero return code into a result
 * carrying a message key and the sense data. On success the returned PathInfo entries become
 * paths: the WWNNs are reconciled with the hardware layer, a type and an overall state are derived
 * from the per-port states, and each path is checked against ESSPathManagement. Every path
 * database call runs under the static LOCK_PATH_MANAGEMENT monitor, which all instances share.
 */
package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.PathBuildException;
import com.ibm.csm.common.hw.base.PathIdentification;
import com.ibm.csm.common.hw.base.ess.ESSPPRCCandidatePath;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.server.hw.HardwareException;
import com.ibm.csm.server.hw.PathStateProcessor;
import com.ibm.csm.server.hw.ess.ESSHardwareLayer;
import com.ibm.csm.server.hw.ess.db.ESSPathManagement;
import com.ibm.csm.server.hw.ess.db.ESSPathNotFoundException;
import com.ibm.csm.server.hw.ess.db.ESSPathUpdateException;
import com.ibm.csm.server.log.HWLog;
import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.config.LSSConfig;
import com.ibm.ess.api.query.FibrePortQuery;
import com.ibm.ess.api.query.PathQuery;
import com.ibm.ess.api.query.result.FibrePort;
import com.ibm.ess.api.query.result.FibrePortQueryResult;
import com.ibm.ess.api.query.result.PathInfo;
import com.ibm.ess.api.query.result.PathQueryResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * ESSPathStateProcessor
 * 
 * This is the implementation of the PathStateProcessor specific to the ESS.
 */
final class ESSPathStateProcessor extends PathStateProcessor {
	
	//-----------------------------------------------------------------------------------------------
	// Static Attribute
	//-----------------------------------------------------------------------------------------------
	
	
	public static final Object LOCK_PATH_MANAGEMENT = new Object();
	
	
	//-----------------------------------------------------------------------------------------------
	// Local Attributes
	//-----------------------------------------------------------------------------------------------
	
	/**
	 * The API client for issuing commands to the ESS.
	 */
	private final ESSAPIClient apiClient;
	
	
	//-----------------------------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------------------------
	
	
	/**
	 * Parameterized Constructor
	 * 
	 * @param theParentClient The parent hardware client
	 * @param theClient The api client to associate with this path state processor
	 */
	ESSPathStateProcessor(ESSHardwareClient theParentClient, ESSAPIClient theClient) {
		super(theParentClient);
		
		// Every command this processor sends goes through this client; it is stored once here and
		// never replaced, because the field is final.
		apiClient = theClient;
	}
	
	
	//-----------------------------------------------------------------------------------------------
	// Overridden Abstract Methods
	//-----------------------------------------------------------------------------------------------
	
	
	/**
	 * This method is not currently implemented because the get does not support a LSS number.  It is
	 * recommended to use the query() method of the interface instead.
	 * 
	 * @see com.ibm.csm.server.hw.PathStateProcessor#getPathState(PathIdentification)
	 */
	@Override
    public PathIdentification getPathState(PathIdentification thePath)
		throws HardwareException {
		// Callers receive null whatever path they pass, so any caller of the generic interface
		// must handle a null result.
		return null;
	}
	
	/**
	 * Queries the paths between the source and target LSS of the given path.
	 * 
	 * @param thePath The path ID
	 * 
	 * @return The path state result
	 */
    public ESSPathStateResult queryPathState(ESSPathIdentification thePath) {
		// The entry log names the hardware location so that traces from several hardware clients
		// can be told apart; the same prefix appears on every log line in this class.
		HWLog.log.entry(this, "queryPathState(ESSPathIdentification)", 
				new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).
				append(") thePath=").append(thePath.toString()).toString());
		
		// Path type 0 is ESCON, 1 is fibre channel; state 0 is unknown/off, 1 is on
		ESSPathIdentification pprcPath = new ESSPathIdentification(thePath);
		// pprcPath starts as a port-less copy of the request with state 0 and type 0, so that if
		// the hardware reports no port of this type, a placeholder still reaches checkPathStatus
		// and can be looked up in the path database.
		pprcPath.clearPathPorts();
		pprcPath.setState(0);
		pprcPath.setPathType(0);
		
		// fcPath is copied from the already cleared pprcPath and differs only in type 1, giving
		// the fibre channel lookup its own placeholder object.
		ESSPathIdentification fcPath = new ESSPathIdentification(pprcPath);
		fcPath.setPathType(1);
		
		// Issue the query
		int lssDeviceAddress = ((ESSStateMonitor) getHardwareClient().getStateMonitor()).findLssDeviceAddress(thePath.getSourceBoxName(), thePath.getSourceLSS());
		
		// A negative address means the state monitor knows no device address for the source LSS,
		// so no command can be sent; the result carries the LSS element ID and the hardware
		// location as message inserts.
		if (lssDeviceAddress < 0) {
			ESSPathStateResult result = new ESSPathStateResult("IWNH1552E", 
					new String[] { ESSElementCreator.getLssElementID(thePath.getSourceBoxName(), thePath.getSourceLSS()),
					getHardwareClient().getHardwareLocation() });
			HWLog.log.exit(this, "queryPathState(ESSPathIdentification)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append(", Result=").append(result).toString());
			
			return result;
		}
		
		// Build the CCW
		PathQuery ccw = null;
		
		try {
			// An empty int array is passed as the first argument; the query is addressed by the
			// source LSS number together with the device address found above.
			ccw = new PathQuery(new int[0], thePath.getSourceLSS(), lssDeviceAddress);
		} catch (CommandCreationException cce) {
			ESSPathStateResult result = new ESSPathStateResult("IWNH1214E", 
					new String[] { Integer.toString(thePath.getSourceLSS()) });
			HWLog.log.exit(this, "queryPathState(ESSPathIdentification)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("thePath=").append(thePath.toString()).append(", Result=").append(result).toString());
			
			return result;
		}
		
		// Make the call
		long start = System.currentTimeMillis();
		// The call is timed only around invokeCommand, so the runtime in the exit logs measures
		// the hardware round trip and not the parsing that follows.
		PathQueryResult theResult = (PathQueryResult) apiClient.invokeCommand(ccw);
		long end = System.currentTimeMillis();
		
		ESSPathStateResult result = new ESSPathStateResult();
		
		// Any nonzero return code ends the method here; the sense data is read for the same device
		// address the command was sent to, and setMessageKey derives the message key from the code
		// and those bytes.
		if (theResult.getReturnCode() != 0) {
			result.setCommandReturnCode(theResult.getReturnCode());
			
			// Check for an error
			byte[] senseBytes = theResult.getSenseData(lssDeviceAddress);
			((ESSHardwareClient) getHardwareClient()).setMessageKey(result, theResult.getReturnCode(), thePath.toString(), senseBytes);
			
			// The sense data is stored both as a string and as raw bytes on the result, so callers
			// can show it or inspect it.
			String debugfaults = theResult.getSenseDataString(lssDeviceAddress);
			
			result.setStringReturnCode(debugfaults);
			result.setByteArrayReturnInfo(senseBytes);
			
			HWLog.log.exit(this, "queryPathState(ESSPathIdentification)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("thePath=").append(thePath.toString()).append(", Result=").append(result).
					append(", senseDataStr=").append(debugfaults).append(": runtime=").append(end-start).toString());
			
			return result;
		}
		
		// The hardware layer supplies WWNNs looked up by box name, and the memory map supplies the
		// local configuration used when the query was answered from the target side.
		ESSHardwareLayer hwl = (ESSHardwareLayer) getHardwareClient().getHardwareLayer();
		ESSConfig essConfig = ((ESSMemoryMap) getHardwareClient().getStateMonitor().getMemoryMap()).getEssBitmap();

		// No error; parse the results
		List<ESSPathIdentification> allPaths = new ArrayList<ESSPathIdentification>(16);
		// A null paths array is treated like an empty one: no path is added and both hasPPRC and
		// hasFC stay false, so both placeholders go to the database lookup.
		PathInfo[] paths = theResult.getPaths();
		boolean hasPPRC = false;
		boolean hasFC = false;
		
		if (paths != null) {
			int count = paths.length;
			
			for (int i = 0; i < count; i++) {
				// Only entries whose target box name equals the parsed name of the requested
				// target and whose target LSS matches are kept; other paths from the same source
				// LSS are ignored.
				if (paths[i].getTargetBoxName() != null && paths[i].getTargetBoxName().equals(ESSStateMonitor.parseEssName(thePath.getTargetBoxName())) &&
						paths[i].getTargetLSSNumber() == thePath.getTargetLSS()) {
					// By default the source values come from the query result, and the target WWNN
					// comes from the individual path entry.
					long sourceWWNN = theResult.getWWNNofSourceCU();
					long targetWWNN = paths[i].getWWNNofTgtCU();
					int sourceSSID = theResult.getSourceSSID();
					
					// If it was a query from the target CU, then the target cu value should be considered the source
					if (!theResult.isPrimaryVolumeAddressed()) {
						// When the query was not addressed to the primary volume, the source
						// identity is taken from the local configuration: the machine WWNN and,
						// when that LSS is configured, its SSID.
						sourceWWNN = essConfig.getMachineWWNN();
						LSSConfig lss = essConfig.getLss(thePath.getSourceLSS());
						
						// If the LSS is not in the configuration, the SSID reported by the
						// hardware is kept.
						if (lss != null) {
							sourceSSID = lss.getSSID();
						}
						
						HWLog.log.debug(this, "queryPathState(ESSPathIdentification)", 
								new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
								append("Path is queried on a target device: ").append(thePath.toString()).toString());
						
						// In this reversed case a positive target WWNN is replaced with the WWNN
						// of the CU that answered; a zero or negative value is left for the
						// hardware layer lookup below.
						if (targetWWNN > 0) {
							targetWWNN = theResult.getWWNNofSourceCU();
							HWLog.log.debug(this, "queryPathState(ESSPathIdentification)", 
									new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
									append("Use the WWNN of the source CU as the target WWNN: targetWWNN=").append(targetWWNN).append(", ").
									append("WWNNofTgtCU=").append(paths[i].getWWNNofTgtCU()).toString());
						}
					}
					
					// The target WWNN rule is that the hardware layer value is used when the query
					// gave none (zero or less), and wins over a positive query value when both are
					// positive and differ. For example, a query value of 5 with a hardware layer
					// value of 7 becomes 7, while 5 with 0 stays 5.
					if (targetWWNN <= 0) {
						targetWWNN = hwl.findEssWwnn(thePath.getTargetBoxName());
					} else {
						long hardwareTargetWWNN = hwl.findEssWwnn(thePath.getTargetBoxName());
						if (hardwareTargetWWNN > 0 && hardwareTargetWWNN != targetWWNN) {
							HWLog.log.warning(this, "queryPathState(ESSPathIdentification)", 
									new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
									append("The target WWNN from the HWL was different than the mc return: hwTargetWWNN=").
									append(hardwareTargetWWNN).append(", mcTargetWWNN=").append(targetWWNN).append(", ").append("WWNNofTgtCU=").
									append(paths[i].getWWNNofTgtCU()).toString());
							
							// Use the hardware WWNN
							targetWWNN = hardwareTargetWWNN;
						}
					}
					
					// A negative result from the hardware layer lookup is clamped to 0, so the
					// WWNN string stored below never holds a negative number.
					if (targetWWNN < 0) {
						targetWWNN = 0;
					}
					
					// Each matching entry becomes a fresh copy of the request with its ports
					// replaced by the ones reported for that entry, and its state reset to 0
					// before the port states are examined.
					ESSPathIdentification aPath = new ESSPathIdentification(thePath);
					aPath.clearPathPorts();
					aPath.setState(0);
					int[] pathStates = paths[i].getPathStatus();
					// The source ports, target ports and states arrays are passed together, so
					// their positions line up port by port.
					aPath.setPathPorts(paths[i].getPathSourcePorts(), paths[i].getPathTargetPorts(), pathStates);
					aPath.setSourceWWNN(Long.toString(sourceWWNN));
					aPath.setSourceSSID(sourceSSID);
					aPath.setTargetWWNN(Long.toString(targetWWNN));
					aPath.setTargetSSID(paths[i].getTargetSSID());
					
					// The type is set again for every port state examined, so the last state
					// looked at decides the type, and this entry is recorded as pprcPath or fcPath
					// for each state it meets.
					int stateCount = pathStates.length;
					
					for (int j = 0; j < stateCount; j++) {
						switch (pathStates[j]) {
							// Fibre channel port states
							case 19:
							// Values 19 through 26 mark type 1; all other values fall to the
							// default branch and mark type 0.
							case 20:
							case 21:
							case 22:
							case 23:
							case 24:
							case 25:
							case 26:
								aPath.setPathType(1);
								hasFC = true;
								fcPath = aPath;
								break;
								
							// Any state outside 19 to 26 counts as type 0, including state 1,
							// which getOverAllPathState also treats as operational.
							default:
								aPath.setPathType(0);
								hasPPRC = true;
								pprcPath = aPath;
								break;
						}
						
						// Once the state is 1 it is never lowered again; otherwise each port state
						// is mapped through getOverAllPathState.
						if (aPath.getState() != 1) {
							aPath.setState(ESSPathStateProcessor.getOverAllPathState(pathStates[j]));
						}
						
						// The loop stops at the first operational port. For example, states {5,
						// 19} give type 0 and state 0 after the first port, then type 1 and state
						// 1 after the second, where the loop ends.
						if (aPath.getState() == 1) {
							// it is on for PPRC, not need to check every port
							break;
						}
					}
					
					// allPaths keeps every matching entry as it came from the hardware; it is
					// returned only when the database check fails.
					allPaths.add(aPath);
				}
			}
		}
		
		try {
			// Holding the lock across both calls keeps the two database checks together with
			// respect to other threads using this lock; the nested synchronized block inside
			// checkPathStatus re-enters the same monitor without blocking.
			synchronized (ESSPathStateProcessor.LOCK_PATH_MANAGEMENT) {
				pprcPath = checkPathStatus(hasPPRC, pprcPath);
				fcPath = checkPathStatus(hasFC, fcPath);
			}
		} catch (HardwareException he) {
			// A database failure does not fail the query; the caller instead receives every
			// matching path built from the hardware reply, which may be an empty array.
			HWLog.log.exit(this, "queryPathState(PathIdentification)", 
				new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
				append("Error checking paths against path database; will return the ").
				append(allPaths.size()).append(" path(s) that were returned from hardware").toString());
			return new ESSPathStateResult(allPaths.toArray(new ESSPathIdentification[allPaths.size()]));
		}
		
		// At most two paths are returned: one for type 0 and one for type 1, each present only if
		// the hardware reported it or the database still had it.
		List<ESSPathIdentification> retVal = new ArrayList<ESSPathIdentification>(2);
		if (pprcPath != null) {
			retVal.add(pprcPath);
			HWLog.log.trace(this, "queryPathState(PathIdentification)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("Path information: ").
					append(" thePath=").append(thePath.getPathString()).append(", ").append("esconPath=").
					append(pprcPath.getPathString()).toString());
		}
		
		if (fcPath != null) {
			retVal.add(fcPath);
			HWLog.log.trace(this, "queryPathState(PathIdentification)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("Path information: ").
					append(" thePath=").append(thePath.getPathString()).append(", ").append("fibrePath=").
					append(fcPath.getPathString()).toString());
		}
		
		// When the hardware reported nothing and the database held nothing, the requested path
		// itself is returned with state 0, so the caller always gets at least one entry.
		int returnCount = retVal.size();
		
		HWLog.log.exit(this, "queryPathState(PathIdentification)", 
				new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
				append("Returning ").append(returnCount).append(" paths to the user").
				append(": runtime=").append(end-start).toString());
		
		if (returnCount == 0) {
			// The caller's own object is changed here, not a copy.
			thePath.setState(0);
			return new ESSPathStateResult(new ESSPathIdentification[] { thePath });
		}
		
		// The order is fixed, with pprcPath before fcPath whenever both are present.
		return new ESSPathStateResult(retVal.toArray(new ESSPathIdentification[returnCount]));
	}
	
	/**
	 * Queries all paths for the current ESS on all of its LSSs.
	 * 
	 * @return The query result with all paths
	 * 
	 * @see com.ibm.csm.server.hw.PathStateProcessor#queryAllPaths()
	 */
    public ESSPathStateResult queryAllPaths() {
		// Without the ESS configuration there are no LSSs to query, so the method fails with the
		// hardware location given twice as message inserts.
		ESSConfig config = ((ESSMemoryMap) getHardwareClient().getStateMonitor().getMemoryMap()).getEssBitmap();
		
		// The config is not built yet
		if (config == null) {
			return new ESSPathStateResult("IWNH1037E", 
					new String[] { getHardwareClient().getHardwareLocation(), 
						getHardwareClient().getHardwareLocation() });
		}
		
		HWLog.log.entry(this, "queryAllPaths()", 
				new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
				append("Querying all paths for the ESS ").append(config.getEssName()).toString());

		// The overall result gathers the paths of every LSS that answered and, separately, one
		// nested result per LSS that failed.
		ESSPathStateResult overall = new ESSPathStateResult();
		
		List<ESSPathStateResult> errorResults = new ArrayList<ESSPathStateResult>();
		
		// These three lists are kept parallel: position i in each refers to the same LSS, and
		// later code reads them by the position of each returned value.
		List<CCWBuffer> ccws = new ArrayList<CCWBuffer>();
		List<Integer> lssDeviceAddresses = new ArrayList<Integer>();
		List<LSSConfig> lssConfigs = new ArrayList<LSSConfig>();
		
		// Get all the LSSs
		for (LSSConfig lssConfig : (Collection<LSSConfig>) config.getAllLssConfigs()) {
			// Each LSS is looked up through its own configuration's ESS name, so an LSS without a
			// device address is recorded as an error and sent no command.
			int lssDeviceAddress = ((ESSStateMonitor) getHardwareClient().getStateMonitor()).findLssDeviceAddress(
					lssConfig.getEssConfig().getEssName(), lssConfig.getLssNumber());
			
			if (lssDeviceAddress < 0) {
				ESSPathStateResult result = new ESSPathStateResult("IWNH1552E", 
						new String[] { ESSElementCreator.getLssElementID(
						lssConfig.getEssConfig().getEssName(), lssConfig.getLssNumber()), 
						getHardwareClient().getHardwareLocation() });
				
				HWLog.log.trace(this, "queryAllPaths()", 
						new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").append(result).toString());
				errorResults.add(result);
			} else {
				try {				
					// The PathQuery is built before anything is added, so if its constructor
					// throws, none of the three lists grows and they stay aligned.
					ccws.add(new PathQuery(new int[0], lssConfig.getLssNumber(), lssDeviceAddress));
					lssDeviceAddresses.add(new Integer(lssDeviceAddress));
					lssConfigs.add(lssConfig);
				} catch (CommandCreationException cce) {
					ESSPathStateResult result = new ESSPathStateResult("IWNH1214E", 
							new String[] { Integer.toString(lssConfig.getLssNumber()) });
					
					HWLog.log.trace(this, "queryAllPaths()", 
							new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).
							append(") ").append("Error building CCW for the LSS ").append(lssConfig.getLssNumber()).append(", ").
							append("Result=").append(result.toString()).toString());
					
					errorResults.add(result);
				}
			}
		}
		
		// Make the call
		CCWBuffer[] ccwBuffers = ccws.toArray(new CCWBuffer[ccws.size()]);
		long start = System.currentTimeMillis();
		// All commands are sent in one call; the loop below reads retVal[i] together with
		// lssDeviceAddresses.get(i) and lssConfigs.get(i), so it relies on the replies matching
		// ccwBuffers in order. If every LSS failed before this point, an empty array is sent.
		CCWReturn[] retVal = apiClient.invokeCommand(ccwBuffers);
		long end = System.currentTimeMillis();
		
		int returnCount = retVal.length;
		List<ESSPathIdentification> allPaths = new ArrayList<ESSPathIdentification>();
		
		// Check the individual return values
		for (int i = 0; i < returnCount; i++) {
			// Each reply is judged on its own, so one failing LSS does not hide the paths of the
			// others.
			int rc = retVal[i].getReturnCode();
			
			// Check for an error
			if (rc != 0) {
				ESSPathStateResult result = new ESSPathStateResult();
				result.setCommandReturnCode(rc);
				
				// The sense data is read with the device address the i-th command was sent to, and
				// the message names the LSS that the i-th buffer addressed.
				byte[] senseBytes = retVal[i].getSenseData((lssDeviceAddresses.get(i)).intValue());
				((ESSHardwareClient) getHardwareClient()).setMessageKey(result, 
						rc, ESSElementCreator.getLssElementID(config.getEssName(), ccwBuffers[i].getLSSNumber()), senseBytes);
				
				String debugfaults = retVal[i].getSenseDataString((lssDeviceAddresses.get(i)).intValue());
				result.setStringReturnCode(debugfaults);
				
				result.setByteArrayReturnInfo(senseBytes);
				
				HWLog.log.trace(this, "queryAllPaths()", 
						new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
						append("FailureResult=").append(result).append(", returnCode=").append(rc).
						append(", senseDataStr=").append(debugfaults).toString());
				errorResults.add(result);
			} else {
				// A successful reply is cast to PathQueryResult and expanded into paths that are
				// already checked against the path database.
				ESSPathIdentification[] paths = buildPathsFromPathQueryResult((PathQueryResult) retVal[i], lssConfigs.get(i));
				allPaths.addAll(Arrays.asList(paths));
			}
		}
		
		int allPathCount = allPaths.size();
		int errorCount = errorResults.size();
		// The paths are set even when there are failures, so a caller sees the partial set
		// alongside the errors.
		overall.setThePaths(allPaths.toArray(new ESSPathIdentification[allPathCount]));
		if (!errorResults.isEmpty()) {
			// Any failure, whether from address lookup, command building or the hardware, marks
			// the whole result with this key, an empty insert array and the list of individual
			// failures.
			overall.setMsgKey("IWNH1001E");
			overall.setInserts(new String[0]);
			overall.setTheResults(errorResults.toArray(new ESSPathStateResult[errorCount]));
		}
		
		HWLog.log.exit(this, "queryAllPaths()", 
				new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
				append("Returning ").append(allPathCount).append(" paths to the user").
				append(" with ").append(errorCount).append(" failures: ").
				append("theResult=").append(overall.toString()).append(": runtime=").append(end-start).toString());
		
		return overall;
	}
	
	/**
	 * Queries all paths for the LSS.
	 * 
	 * @param lssNumber The LSS number
	 * 
	 * @return The query result with all paths
	 * 
	 * @see com.ibm.csm.server.hw.PathStateProcessor#queryAllPaths(int)
	 */
    public ESSPathStateResult queryAllPaths(int lssNumber) {
		// Same precondition as the all-LSS query: no configuration means no device address or LSS
		// data can be resolved.
		ESSConfig config = ((ESSMemoryMap) getHardwareClient().getStateMonitor().getMemoryMap()).getEssBitmap();
		
		// The config is not built yet
		if (config == null) {
			return new ESSPathStateResult("IWNH1037E",
					new String[] { getHardwareClient().getHardwareLocation(), 
					getHardwareClient().getHardwareLocation() });
		}
		
		HWLog.log.entry(this, "queryAllPaths(int)",
				new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
				append("Querying all paths for the ESS ").append(config.getEssName()).
				append(" and LSS ").append(lssNumber).toString());
		
		// The ESS name comes from the local configuration, so only LSSs of this storage unit can
		// be queried here.
		int lssDeviceAddress = ((ESSStateMonitor) getHardwareClient().getStateMonitor()).findLssDeviceAddress(
				config.getEssName(), lssNumber);
		
		if (lssDeviceAddress < 0) {
			ESSPathStateResult result = new ESSPathStateResult("IWNH1552E", 
					new String[] { ESSElementCreator.getLssElementID(config.getEssName(), lssNumber),
					getHardwareClient().getHardwareLocation() });
			// Unlike queryPathState, every failure result from this method carries an empty path
			// array rather than none, so callers can read getThePaths without a null check.
			result.setThePaths(new ESSPathIdentification[0]);
			
			HWLog.log.exit(this, "queryAllPaths(int)",
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").append(result.toString()).toString());
			
			return result;
		}
		
		// Get the LSS
		LSSConfig lss = config.getLss(lssNumber);
		
		// An LSS can have a device address yet be absent from the configuration; the same message
		// key is used for both cases.
		if (lss == null) {
			ESSPathStateResult result = new ESSPathStateResult("IWNH1552E", 
					new String[] { ESSElementCreator.getLssElementID(config.getEssName(), lssNumber),
					getHardwareClient().getHardwareLocation() });
			result.setThePaths(new ESSPathIdentification[0]);
			
			HWLog.log.exit(this, "queryAllPaths(int)",
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("Failure getting the LSS config: ").append(result.toString()).toString());
			return result;
		}
		
		// Build the CCW
		PathQuery ccw = null;
		
		try {
			// Built from the number the caller gave, which the checks above have confirmed has an
			// address and a configuration.
			ccw = new PathQuery(new int[0], lssNumber, lssDeviceAddress);
		} catch (CommandCreationException cce) {
			ESSPathStateResult result = new ESSPathStateResult("IWNH1214E", 
					new String[] { Integer.toString(lssNumber) });
			result.setThePaths(new ESSPathIdentification[0]);
			
			HWLog.log.exit(this, "queryAllPaths(int)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("Error building CCW for the LSS ").append(lssNumber).append(", ").
					append("Result=").append(result.toString()).toString());
			return result;
		}
		
		// Make the call
		long start = System.currentTimeMillis();
		// A single command is sent, and its reply is cast to PathQueryResult.
		PathQueryResult retVal = (PathQueryResult) apiClient.invokeCommand(ccw);
		long end = System.currentTimeMillis();
		
		// Check the return value
		int rc = retVal.getReturnCode();
		
		// A failed reply yields no paths; the message names the LSS from the command itself, which
		// was built from lssNumber.
		if (rc != 0) {
			ESSPathStateResult result = new ESSPathStateResult();
			result.setCommandReturnCode(rc);
			
			byte[] senseBytes = retVal.getSenseData(lssDeviceAddress);
			((ESSHardwareClient) getHardwareClient()).setMessageKey(
					result, rc, ESSElementCreator.getLssElementID(config.getEssName(), ccw.getLSSNumber()), senseBytes);
			
			result.setThePaths(new ESSPathIdentification[0]);
			
			String debugfaults = retVal.getSenseDataString(lssDeviceAddress);
			result.setStringReturnCode(debugfaults);
			
			result.setByteArrayReturnInfo(senseBytes);
			
			HWLog.log.exit(this, "queryAllPaths(int)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("FailureResult=").append(result.toString()).append(", returnCode=").append(rc).
					append(", senseDataStr=").append(debugfaults).append(": runtime=").append(end-start).toString());
			
			return result;
		}
		
		ESSPathStateResult result = new ESSPathStateResult();
		// The LSS configuration found above is passed on, so that replies answered from the target
		// side can use its LSS number and SSID as the source.
		ESSPathIdentification[] paths = buildPathsFromPathQueryResult(retVal, lss);
		result.setThePaths(paths);
		
		HWLog.log.exit(this, "queryAllPaths(int)", 
				new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
				append("Returning ").append(result.getThePaths().length).append(" paths to the user: ").append("theResult=").
				append(result.toString()).append(": runtime=").append(end-start).toString());
		
		return result;
	}
	
	/**
	 * Builds a path from the path query result.
	 * 
	 * @param retVal The return value for the method call
	 * @param lss The lss that made the request
	 * 
	 * @return The paths the result represents
	 */
	private ESSPathIdentification[] buildPathsFromPathQueryResult(PathQueryResult retVal, LSSConfig lss) {
		// Unlike queryPathState, this keeps every reported path, whatever its target, and returns
		// one identification per PathInfo entry in the same order.
		PathInfo[] paths = retVal.getPaths();
		
		// There is no information to build paths
		if (paths == null) {
			// A reply without a path list yields an empty array rather than null.
			return new ESSPathIdentification[0];
		}
		
		// The configuration and hardware layer are read once per call and shared by all entries.
		ESSConfig config = ((ESSMemoryMap) getHardwareClient().getStateMonitor().getMemoryMap()).getEssBitmap();
		ESSHardwareLayer hwl = (ESSHardwareLayer) getHardwareClient().getHardwareLayer();
		
		int count = paths.length;
		ESSPathIdentification[] retVals = new ESSPathIdentification[count];
		
		// Build the paths
		for (int j = 0; j < count; j++) {
			// Target names are trimmed, and a null or blank name becomes "UNKNOWN", so later name
			// building and WWNN lookups always get a non-empty string.
			String targetName = paths[j].getTargetBoxName();
			if (targetName != null) {
				targetName = targetName.trim();
			}

			if (targetName == null || targetName.length() == 0) {
				targetName = "UNKNOWN";
			}
			
			// These defaults describe the answering CU as the source; they are replaced below when
			// the query was not addressed to the primary volume.
			String sourceSerial = retVal.getSourceBoxName();
			int sourceLSS = retVal.getSourceLSS();
			int sourceSSID = retVal.getSourceSSID();
			long sourceWWNN = retVal.getWWNNofSourceCU();
			long targetWWNN = paths[j].getWWNNofTgtCU();
			
			// If it was a query from the target CU, then the target cu value should be considered the source
			if (!retVal.isPrimaryVolumeAddressed()) {
				// For a target-side answer the local sequence number, machine WWNN, and the LSS
				// number and SSID of the requesting LSS are used as the source.
				sourceSerial = config.getSequenceNumber();
				sourceWWNN = config.getMachineWWNN();
				sourceLSS = lss.getLssNumber();
				sourceSSID = lss.getSSID();
				
				HWLog.log.debug(this, "buildPathsFromPathQueryResult(PathQueryResult)", 
						new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
						append("Path is queried on a target device: ").append(sourceSerial).
						append("-").append("0x").append(Long.toHexString(sourceWWNN)).append("-").
						append("0x").append(Integer.toHexString(sourceLSS)).append("-").append("0x").append(Integer.toHexString(sourceSSID)).toString());
				
				// As in queryPathState, a positive target WWNN is swapped for the WWNN of the CU
				// that answered, while zero or negative is left for the hardware layer.
				if (targetWWNN > 0) {
					targetWWNN = retVal.getWWNNofSourceCU();
					HWLog.log.debug(this, "buildPathsFromPathQueryResult(PathQueryResult)", 
							new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
							append("Use the WWNN of the source CU as the target WWNN: targetWWNN=").append(targetWWNN).append(", ").
							append("WWNNofTgtCU=").append(paths[j].getWWNNofTgtCU()).toString());
				}
			}
			
			// A blank source serial falls back to "UNKNOWN", just as a blank target name does.
			if (sourceSerial == null || sourceSerial.trim().length() == 0) {
				sourceSerial = "UNKNOWN";
			}
			
			// The device type is found from the bare target name, and the full name built from it
			// is used both for the WWNN lookup and for the path's target box name.
			String deviceType = hwl.findEssDeviceType(targetName);
			targetName = ESSStateMonitor.buildEssName(deviceType, targetName);
			
			// Same WWNN rule as in queryPathState: the hardware layer value fills a missing WWNN
			// and overrides a differing positive one.
			if (targetWWNN <= 0) {
				targetWWNN = hwl.findEssWwnn(targetName);
			} else {
				long hardwareTargetWWNN = hwl.findEssWwnn(targetName);
				if (hardwareTargetWWNN > 0 && hardwareTargetWWNN != targetWWNN) {
					HWLog.log.warning(this, "buildPathsFromPathQueryResult(PathQueryResult)", 
							new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
							append("The target WWNN from the HWL was different than the mc return: hwTargetWWNN=").
							append(hardwareTargetWWNN).append(", mcTargetWWNN=").append(targetWWNN).append(", ").
							append("WWNNofTgtCU=").append(paths[j].getWWNNofTgtCU()).toString());
					
					// Use the hardware WWNN
					targetWWNN = hardwareTargetWWNN;
				}
			}
			
			// Clamping keeps the stored target WWNN at 0 or above even if the hardware layer
			// lookup returned a negative value.
			if (targetWWNN < 0) {
				targetWWNN = 0;
			}
			
			// The source box name is built from the local machine type and the chosen serial, so
			// both sides of the path use names in the built form.
			retVals[j] = new ESSPathIdentification(ESSStateMonitor.buildEssName(config.getMachineType(), 
					sourceSerial), sourceSSID, sourceLSS, targetName, paths[j].getTargetSSID(), paths[j].getTargetLSSNumber());
			// State starts at 0 and only rises to 1 through the port state loop below.
			retVals[j].setState(0);
			int[] pathStates = paths[j].getPathStatus();
			retVals[j].setPathPorts(paths[j].getPathSourcePorts(), paths[j].getPathTargetPorts(), pathStates);
			retVals[j].setSourceWWNN(Long.toString(sourceWWNN));
			retVals[j].setTargetWWNN(Long.toString(targetWWNN));
			
			int stateCount = pathStates.length;

			// Same type and state derivation as in queryPathState: the last state examined sets
			// the type, and the loop ends at the first operational port.
			for (int k = 0; k < stateCount; k++) {
				switch (pathStates[k]) {
					// Fibre channel port states
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
					case 26:
						retVals[j].setPathType(1);
						break;
						
					default:
						retVals[j].setPathType(0);
						break;
				}
				
				if (retVals[j].getState() != 1) {
					retVals[j].setState(getOverAllPathState(pathStates[k]));
				}
				
				// Stopping here leaves the type as set by the operational port, since later ports
				// are not examined.
				if (retVals[j].getState() == 1) {
					// it is on for PPRC, not need to check every port
					break;
				}
			}
			
			// query the path status
			ESSPathIdentification pathFromQuery = new ESSPathIdentification(retVals[j]);
			
			// A hardware-reported path is always sent with inServer true, so the database is
			// updated with it; a copy taken just before is kept in case that check throws.
			try {
				retVals[j] = checkPathStatus(true, retVals[j]);
			} catch (HardwareException he) {
				HWLog.log.exception(this, "buildPathsFromPathQueryResult(PathQueryResult)", he);
				HWLog.log.exit(this, "buildPathsFromPathQueryResult(PathQueryResult)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("Error checking paths against path database; will return the path as is: ").
					append(pathFromQuery.toString()).toString());
				// On failure the unchanged copy is used, so the returned path still reflects only
				// what the hardware reported.
				retVals[j] = pathFromQuery;
			}
		}

		// Return the paths
		return retVals;
	}

	/**
	 * Updates the path database with a path seen on the hardware, or looks up a path that was
	 * not seen on the hardware in the database.
	 * 
	 * @param inServer Whether the path was returned by the hardware
	 * @param thePath The path to check
	 * 
	 * @return The checked path, or null if it was not on the hardware and not in the database
	 */
	private ESSPathIdentification checkPathStatus(boolean inServer, ESSPathIdentification thePath) 
		throws HardwareException {
		// aPath holds the database copy and stays null if the lookup finds nothing.
		ESSPathIdentification aPath = null;
		
		// This lock serializes all path database access across every instance; callers that
		// already hold it, such as queryPathState, re-enter it.
		synchronized(LOCK_PATH_MANAGEMENT)
		{
			HWLog.log.entry(this, "checkPathStatus(boolean,ESSPathIdentification)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("Entering method with parameters: thePath=").append(thePath.getPathString()).
					append(", inServer=").append(inServer).toString());
			
			// For a path the hardware reported, the database is updated and the same object is
			// returned; an update failure is only logged, so this branch returns thePath even when
			// the database is not updated.
			if (inServer) {
				// The path was on the server; update the database with the new path
				HWLog.log.trace(this, "checkPathStatus(boolean,PathIdentification)", 
						new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").append("Path ").
						append(thePath.toString()).append(" with type ").append(thePath.getPathType()).
						append(" was on the server; update database with new path").toString());
				
				try {
					// The update is keyed by this processor's hardware location.
					ESSPathManagement.updatePath(thePath, getHardwareClient().getHardwareLocation(), false);
				} catch (ESSPathUpdateException pue) {
					HWLog.log.trace(this, "checkPathStatus(boolean,PathIdentification)", 
							new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
							append("Error updating the path ").append(thePath).
							append(" with type ").append(thePath.getPathType()).append(" in the path management database: ").
							append(pue.getMessage()).toString());
					HWLog.log.exception(this, "checkPathStatus(boolean,PathIdentification)", pue);
				}
				
				HWLog.log.exit(this, "checkPathStatus(boolean,ESSPathIdentification)", 
						new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
						append("Database update complete; Exiting method with parameters: thePath=").
						append(thePath.getPathString()).append(", ").append("inServer=").append(inServer).toString());
				
				// The caller's object is returned as is, with no data copied back from the
				// database.
				return thePath;
			}
			
			// The path was not on the server; get the path from the database if it exists
			HWLog.log.trace(this, "checkPathStatus(boolean,PathIdentification)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").append("Path ").
					append(thePath.toString()).append(" with type ").append(thePath.getPathType()).
					append(" was not in server, get old path from db (if exists)").toString());
			
			try {
				// For a path the hardware did not report, the database entry is removed first; a
				// missing entry is ignored and a build error is only logged before the lookup
				// below runs.
				ESSPathManagement.removePath(thePath.toString(), thePath.getPathType(), getHardwareClient().getHardwareLocation());
			} catch (ESSPathNotFoundException pnfe) {
				// Handled by the lookup below.
			} catch (PathBuildException dpe) {
				HWLog.log.trace(this, "checkPathStatus(boolean,PathIdentification)", 
						new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
						append("Abnormal error for ").append(thePath.toString()).append(" with type ").append(thePath.getPathType()).
						append(" from the path management database (path not able to be build from ID): ").
						append(dpe.getMessage()).toString());
				HWLog.log.exception(this, "checkPathStatus(boolean,PathIdentification)", dpe);
			}
			
			try {
				// The lookup uses the same path string, type and hardware location as the removal
				// above.
				aPath = ESSPathManagement.getPath(thePath.toString(), thePath.getPathType(), getHardwareClient().getHardwareLocation());
			} catch (ESSPathNotFoundException pnfe) {
				HWLog.log.trace(this, "checkPathStatus(boolean,PathIdentification)", 
						new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
						append("Unable to get the path state for the path ").append(thePath.toString()).
						append(" with type ").append(thePath.getPathType()).append(" from the path management database (path was not defined on the hardware): ").
						append(pnfe.getMessage()).toString());
			} catch (PathBuildException dpe) {
				HWLog.log.trace(this, "checkPathStatus(boolean,PathIdentification)", 
						new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
						append("Unable to get the path state for the path ").append(thePath.toString()).
						append(" with type ").append(thePath.getPathType()).append(" from the path management database (path was not defined on the hardware): ").
						append(dpe.getMessage()).toString());
				HWLog.log.exception(this, "checkPathStatus(boolean,PathIdentification)", dpe);
				// Only a build error fails the method; an entry that is not found leaves aPath
				// null and leads to a null return.
				throw new HardwareException("IWNH1215E", new String[0], "error");
			}
			
			// A null return tells the caller that this path type is neither on the hardware nor in
			// the database, which is how queryPathState drops a placeholder.
			if (aPath == null) {
				HWLog.log.exit(this, "checkPathStatus(boolean,ESSPathIdentification)", 
						new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
						append("Exiting method with parameters: thePath=").append(thePath.toString()).
						append(", inServer=").append(inServer).append("; There was no path found in the database: return null").toString());
				return null;
			}
			
			// Return the path after copying necessary information from the db
			thePath.addPathPorts(aPath.getPathSourcePorts(), aPath.getPathTargetPorts());
			// The database type replaces the placeholder's type, while the state is forced to 0
			// because the hardware did not report the path.
			thePath.setPathType(aPath.getPathType());
			thePath.setState(0);
			
			// The WWNN strings are copied from the database entry, replacing any values on
			// thePath.
			thePath.setSourceWWNN(aPath.getSourceWWNN());
			thePath.setTargetWWNN(aPath.getTargetWWNN());
			
			HWLog.log.exit(this, "checkPathStatus(boolean,ESSPathIdentification)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("Exiting method with parameters: thePath=").append(thePath.toString()).
					append(", inServer=").append(inServer).append("; Resulting path from the database: aPath=").
					append(aPath.getPathString()).toString());
			
			// The caller's object is returned after these changes, not the database object.
			return thePath;
		}
	}
	
	/**
	 * Returns an empty array; generic paths are not queried for the ESS.
	 * 
	 * @return An empty array
	 * 
	 * @see com.ibm.csm.server.hw.PathStateProcessor#queryAllGenericPaths()
	 */
	@Override
    public GenericPathIdentification[] queryAllGenericPaths()
		throws HardwareException {
		// A new empty array is returned on each call, so callers never receive null.
		GenericPathIdentification[] thePaths = new GenericPathIdentification[0];
		
		return thePaths;
	}
	
	/**
	 * This method builds an array of generic paths from the specified ESS
	 * path state identification (ESSPathIdentification). It is created to build
	 * a list of paths from all paths related to a single relationship.
	 * 
	 * @param thePath The path to process
	 * 
	 * @return The array of generic paths for the hardware relationship
	 */
	protected static GenericPathIdentification[] buildGenericPath(ESSPathIdentification thePath) {
		// Both end points are a box name, the separator and the LSS number as an upper-case hex
		// string, and are shared by every generic path built here.
		String fromEndPoint = thePath.getSourceBoxName() + GenericPathIdentification.SEPARATOR +  
			ESSStateMonitor.toLssHexString(thePath.getSourceLSS()).toUpperCase();
		String toEndPoint = thePath.getTargetBoxName() + GenericPathIdentification.SEPARATOR + 
			ESSStateMonitor.toLssHexString(thePath.getTargetLSS()).toUpperCase();
		
		int[] stateArray = thePath.getPathPortStates();
		boolean[] autoGenerated = thePath.getAutoGenerated();
		int length = stateArray.length;
		// One generic path is kept per distinct detailed state, so ports that share a state are
		// folded into one entry with a count.
		Hashtable<Integer,GenericPathIdentification> pathStates = new Hashtable<Integer,GenericPathIdentification>(16);
		
		// Add paths based on state
		for (int i = 0; i < length; i++) {
			// Boxing the state gives the Hashtable key; equal state values share one entry.
			Integer stateKey = new Integer(stateArray[i]);
			
			// A repeated state raises the path count and then either the good or the error count,
			// chosen by the entry's overall state.
			if (pathStates.containsKey(stateKey)) {
				GenericPathIdentification aPath = pathStates.get(stateKey);
				aPath.setNumberOfPaths(aPath.getNumberOfPaths() + 1);
				
				// Determine what the number of good paths is
				if (aPath.getState() == 1) {
					// The first port of a state sets only the path count, so only later ports
					// raise these counts. For example, states {1, 1, 5} give a state 1 entry with
					// 2 paths and one added good path, plus a state 5 entry with 1 path.
					aPath.setNumberOfGoodPaths(aPath.getNumberOfGoodPaths() + 1);
				} else {
					aPath.setNumberOfErrorPaths(aPath.getNumberOfErrorPaths() + 1);
				}
			} else {
				GenericPathIdentification aPath = new GenericPathIdentification(ESSECConstants.deviceTypeConstant(), 
						fromEndPoint, toEndPoint, autoGenerated[i]);
				aPath.setNumberOfPaths(1);
				aPath.setPathType(thePath.getPathType());
				aPath.setDetailedState(stateArray[i]);
				// The overall state comes from getOverAllPathState, so it is 1 only for detailed
				// states 1 and 19.
				aPath.setState(ESSPathStateProcessor.getOverAllPathState(stateArray[i]));
				pathStates.put(stateKey, aPath);
			}
		}

		// The entries come from the Hashtable values, so their order in the array is not fixed.
		GenericPathIdentification[] members = pathStates.values().toArray(
				new GenericPathIdentification[pathStates.size()]);
		
		return members;
	}
	
	//-----------------------------------------------------------------------------------------------
	// Extended Methods
	//-----------------------------------------------------------------------------------------------
	
	/**
	 * Queries the fibre channel ports that could be used to build paths from the source LSS to
	 * the target identified by its WWNN.
	 * 
	 * @return The candidate paths result
	 */
	public final QueryCandidatePathsResult queryCandidatePaths(int pathType, 
		String sourceSerialNumber, int sourceLSS, int sourceSSID, String sourceWWNN, 
		String targetSerialNumber, int targetLSS, int targetSSID, String targetWWNN) {
		
		// The trace string records every argument, including pathType and sourceWWNN, which the
		// query itself does not use; the candidates take their source WWNN from the hardware
		// reply.
		StringBuffer traceBuffer = new StringBuffer();
		
		traceBuffer.append("pathType=").append(pathType).append(", ");
		traceBuffer.append("sourceBoxName=").append(sourceSerialNumber).append(", ");
		traceBuffer.append("sourceLSS=").append(sourceLSS).append(", ");
		traceBuffer.append("sourceSSID=").append(sourceSSID).append(", ");
		traceBuffer.append("sourceWWNN=").append(sourceWWNN).append(", ");
		traceBuffer.append("targetBoxName=").append(targetSerialNumber).append(", ");
		traceBuffer.append("targetLSS=").append(targetLSS).append(", ");
		traceBuffer.append("targetSSID=").append(targetSSID).append(", ");
		traceBuffer.append("targetWWNN=").append(targetWWNN);
		
		long start = System.currentTimeMillis();
		HWLog.log.entry(this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", 
				new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
				append("Querying candidate paths for the trace information: ").append(traceBuffer).toString());
		
		// The device address is found for the source box and LSS, so the fibre port query is sent
		// from the source side.
		int lssDeviceAddress = ((ESSStateMonitor) getHardwareClient().getStateMonitor()).findLssDeviceAddress(sourceSerialNumber, sourceLSS);
		
		// With no device address the query cannot be sent; the result names the source LSS element
		// and the hardware location.
		if (lssDeviceAddress < 0) {
			QueryCandidatePathsResult theResult = new QueryCandidatePathsResult("IWNH1552E", 
					new String[] { ESSElementCreator.getLssElementID(sourceSerialNumber, sourceLSS),
					getHardwareClient().getHardwareLocation() });
			
			HWLog.log.exit(this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append(", Result=").append(theResult).toString());

			return theResult;
		}
		
		QueryCandidatePathsResult result = new QueryCandidatePathsResult();
		
		// Build the CCW
		FibrePortQuery ccw = null;
		
		try {
			// Long.parseLong throws NumberFormatException for a non-numeric or null WWNN string,
			// and the catch of Exception below turns that, like a command build failure, into the
			// same message key with the WWNN as its insert.
			ccw = new FibrePortQuery(new int[0], sourceLSS, Long.parseLong(targetWWNN), lssDeviceAddress);
		} catch (Exception cce) {
			QueryCandidatePathsResult theResult = new QueryCandidatePathsResult("IWNH1214E", 
					new String[] { targetWWNN });
			
			HWLog.log.exit(this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("The targetWWNN of ").append(targetWWNN).append(" was an invalid value for the trace information: ").
					append(traceBuffer).append(", ").append("Result=").append(theResult).toString());

			return theResult;
		}
		
		// Make the call
		FibrePortQueryResult theResult = (FibrePortQueryResult) apiClient.invokeCommand(ccw);
		
		// On a nonzero return code the message is tied to a path identification built from the
		// source and target arguments, and no candidate paths are set.
		if (theResult.getReturnCode() != 0) {
			result.setCommandReturnCode(theResult.getReturnCode());
			
			byte[] senseBytes = theResult.getSenseData(lssDeviceAddress);
			((ESSHardwareClient) getHardwareClient()).setMessageKey(result, 
				theResult.getReturnCode(), new ESSPathIdentification(sourceSerialNumber, sourceSSID, 
					sourceLSS, targetSerialNumber, targetSSID, targetLSS).toString(), senseBytes);

			String debugfaults = theResult.getSenseDataString(lssDeviceAddress);
			result.setStringReturnCode(debugfaults);
			
			result.setByteArrayReturnInfo(senseBytes);
			
			HWLog.log.exit(this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", 
					new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
					append("Query failed for the trace information: ").append(traceBuffer).
					append(", ").append("Result=").append(result).append(", senseDataStr=").append(debugfaults).
					append(", ").append("returnCode=").append(theResult.getReturnCode()).toString());
			return result;
		}
		
		// The source WWNN reported by the hardware is used for every candidate, in place of the
		// one passed in.
		String sourceWWNNString = Long.toString(theResult.getSourceWWNN());
		FibrePort[] ports = theResult.getPorts();
		
		// A missing port list is treated as empty, so the result then holds an empty candidate
		// array.
		if (ports == null) {
			ports = new FibrePort[0];
		}
		
		int count = ports.length;
		List<ESSPPRCCandidatePath> candidatePaths = new ArrayList<ESSPPRCCandidatePath>();
		
		StringBuffer buf = new StringBuffer("CandidatePaths=");
		
		// Add the returned ports
		for (int i = 0; i < count; i++) {
			// Null ports and ports without target ports are skipped.
			if (ports[i] != null) {
				int[] tgtPorts = ports[i].getTgtPorts();
				
				if (tgtPorts != null) {
					int tgtPortCount = tgtPorts.length;
					
					for (int j = 0; j < tgtPortCount; j++) {
						// One candidate is made for each pairing of a source port with each of its
						// target ports, all marked "FCP" and carrying the source port status. For
						// example, two ports with two and one target ports give three candidates.
						ESSPPRCCandidatePath candidate = new ESSPPRCCandidatePath(
							"FCP", sourceSerialNumber, sourceLSS, sourceSSID, sourceWWNNString, ports[i].getSrcPort(), 
							targetSerialNumber, targetLSS, targetSSID, targetWWNN, tgtPorts[j], ports[i].getSrcStatus());
						
						// The index in brackets is the position the candidate will take in the
						// list, so log entries match array positions.
						buf.append("[").append(candidatePaths.size()).append("]").append(candidate.toString()).append(",");
						candidatePaths.add(candidate);
					}
				}
			}
		}
		
		// The count logged and the array size both come from the candidate list, not from the
		// number of ports.
		count = candidatePaths.size();
		result.setCandidatePaths(candidatePaths.toArray(new ESSPPRCCandidatePath[count]));
		
		// The runtime here covers the whole method, from the entry log to the end, and not only
		// the hardware call.
		long end = System.currentTimeMillis();
		
		HWLog.log.exit(this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", 
				new StringBuffer("(").append(getHardwareClient().getHardwareLocation()).append(") ").
				append("Candidate path query successful for the trace information: ").append(traceBuffer).
				append(": There were ").append(count).append(" candidate paths => ").append(buf).append(": ").append("Result=").
				append(result).append(", runtime=").append(end-start).toString());
		
		return result;
	}
	
	//-----------------------------------------------------------------------------------------------
	// Helper Methods
	//-----------------------------------------------------------------------------------------------
	
	/**
	 * Takes a detailed state and produces an overall state for the path.
	 * 
	 * @param detailedState The detailed state
	 * 
	 * @return The state type constant (1 when operational, otherwise 0)
	 */
	protected static int getOverAllPathState(int detailedState) {
		// Only detailed states 1 and 19 count as operational; for example 20 maps to 0 even though
		// it is one of the fibre channel states.
		if (detailedState == 1 || detailedState == 19) {
			return 1;
		}
		
		return 0;
	}
	
}
