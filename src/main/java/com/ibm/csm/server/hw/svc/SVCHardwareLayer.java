/*
 * Coordinates SVC hardware clients for the server: at start-up it reads the stored server
 * locations, decrypts each password and registers a hardware mapping for each location, then
 * routes copy, consistency-group, path and relationship requests to the client behind each
 * DeviceServerMapping. Single-client requests call the client directly on the caller's thread.
 * Multi-pair copy and relationship requests are split by breakdownByClient into one
 * SVCClientWorker per hardware location. All those workers are submitted to the shared "SVCTHR"
 * thread service before any is awaited, and their per-pair results are matched back to the
 * caller's order by a source->target element-ID key. Copy, consistency-group, path and
 * relationship requests catch their failures and return result objects with a message key such as
 * IWNH1215E rather than throwing.
 */
package com.ibm.csm.server.hw.svc;

import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCCopyTypeFlags;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.hw.DeviceServerMapping;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.IHardwareInterfaces;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerLocationMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.WorkerThread;
import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SVC Hardware Layer. It implements ISVCHardwareLayer so that it offers
 * the same methods as the individual hardware clients that it handles.
 */
public final class SVCHardwareLayer extends HardwareLayer implements ISVCHardwareLayer {
	
	private static final long serialVersionUID = 1898643188000001L;
	
	public SVCHardwareLayer() {
		super(new SVCHardwareClientManager());
	}
	
	@Override
	public String getHardwareLayerDeviceType() {
		return SVCECConstants.deviceTypeConstant();
	}
	
	@Override
	protected void startHardwareLayer() {
		// A null collection means the registry lookup failed and an empty one means nothing is
		// configured; either way no client is started.
		Collection serverLocations = ServerMappingHelper.getAllServerLocations();
		if (null == serverLocations) {
			debugMessage("startHardwareLayer()","Error finding any locations from the Location mapping registry: Will not be able to start up SVC hardware layer clients");
			return;
		} else if (serverLocations.size() <= 0) {
			debugMessage("startHardwareLayer()","There are no Hardware Clients to start up.");
			return;
		}
		
		byte[] encryptByteArray = { /* key bytes placeholder */ };

		// The single Schryption instance built below decrypts the password of every location in
		// the loop.
		Schryption schony = null;
		try {
			schony = new Schryption(new String(encryptByteArray));
		} catch (SchryptionException se) {
			debugMessage("startHardwareLayer()","(IWNH1300E) Error setting up encryption mechanism for the Lodestone client passwords: " + se.getMessage());
			
			// No point in continuing if the encryption mechanism has fallen over once.
			return;
		}
		
		Iterator i = serverLocations.iterator();
		ServerMappingResult result = null;
		while (i.hasNext()) {
			ServerLocationMapping entry = (ServerLocationMapping)i.next();
			String location = entry.getServerLocation();
			// Reset for each location so the null check below reflects only this location's
			// attempt.
			result = null;
			try {
				// The mapping is passed as six strings in a fixed order: location, user name,
				// decrypted password, unique name, notification port and site location ID, the two
				// numbers converted with Integer.toString; a failed decryption skips only this
				// location.
				result = this.addHardwareMapping(new String[] {location, entry.getUsername(),schony.deschrypt(entry.getPassword()),entry.getUniqueName(),Integer.toString(entry.getNotificationPort()), Integer.toString(entry.getSiteLocationID())});
			} catch (SchryptionException se1) {
				debugMessage("startHardwareLayer()","(IWNH1302E) Unable to decrypt password for SVC Hardware Client at " + location + ": " + se1.getMessage());
				continue;
			}
			if (null == result) {
				debugMessage("startHardwareLayer()","(IWNH9999E) The result from adding the SVCHW mapping was null");
			} else if (!result.getMsgKey().equals("IWNH1000I")) {
				HWLog.log.trace(this,"startHardwareLayer()","Error starting SVCHW at " + location + ": (" + result.getMsgKey() + ")",result.getInserts());
			}
		}
	}
	
	@Override
	protected void resetDeviceBoxMappingDB() {
	}
	
	@Override
	protected void specificShutdown() {
	}
	
	/**
	 * Checks that the given server location is the only location mapped to
	 * the given cluster.
	 */
	public final boolean isSoleBoxOwner(String serverLocation, String clusterName) {
		Collection locations = ServerMappingHelper.getLocationFromClusterName(clusterName);
		// With no mappings for the cluster at all, no other location owns it, so this location
		// counts as the sole owner.
		if (null == locations || locations.size() == 0) {
			return true;
		} else {
			// Every mapping for the cluster must point to this server location.
			Iterator i = locations.iterator();
			while (i.hasNext()) {
				ClusterServerMapping cmap = (ClusterServerMapping)i.next();
				if (null != cmap) {
					// Locations compare case-insensitively; a null mapping is logged and skipped
					// rather than counted against ownership.
					if (!serverLocation.equalsIgnoreCase(cmap.getServerLocation())) {
						return false;
					}
				} else {
					HWLog.log.error(this,"isSoleBoxOwner(String,String)",new StringBuffer("Server Location Mapping was null: serverLocation=").append(serverLocation).append(", deviceName=").append(clusterName).toString());
				}
			}
			return true;
		}
	}
	
	protected CommandResult fcCommand(DeviceServerMapping[] hwclients, FCFlags flags, SVCVolumeIdentification[] sourceVolumes, SVCVolumeIdentification[] targetVolumes) {
		HWLog.log.entry(this,"fcCommand(...)");
		CommandResult result = null;
		try {
			// The first two lines of copyCommand run outside its own try, so a null sourceVolumes
			// array surfaces here as IWNH1215E.
			result = copyCommand(hwclients, flags, sourceVolumes, targetVolumes);
		} catch (Throwable t) {
			HWLog.log.exception(this,"fcCommand(...) - exception running command", t);
			result = new CommandResult("IWNH1215E",new String[0]);
		}
		HWLog.log.exit(this,"fcCommand(...)",result);
		return result;
	}
	
	protected CommandResult fcCGroupCommand(DeviceServerMapping client, FCCGFlags flags, SVCFCConsistencyGroup sourceCG, SVCPITRelationship theRelationship) {
		ISVCHardwareClient theClient = null;
		try {
			// The cast throws ClassCastException if the mapping resolves to a non-SVC client; that
			// and any exception from the client call are reported as IWNH1215E, while an unmapped
			// client gives IWNH1204E carrying the mapping's text.
			theClient = (ISVCHardwareClient)getHardwareClient(client);
			if (theClient != null) {
				return theClient.fcCGroupCommand(flags, sourceCG, theRelationship);
			} else {
				//If the client cannot be found then send back an IWNH1204E
				return new CommandResult("IWNH1204E",new String[] {client.toString() });
			}
		} catch (Exception ce) {
			HWLog.log.trace(this,"fcCGroupCommand(DeviceServerMapping,FCCGFlags,SVCFCConsistencyGroup,SVCPITRelationship)","The wrong type of Hardware Client has been returned: " + ce.getMessage());
			HWLog.log.exception(this,"fcCGroupCommand(DeviceServerMapping,FCCGFlags,SVCFCConsistencyGroup,SVCPITRelationship)",ce);
			return new CommandResult("IWNH1215E",new String[0]);
		}
	}
	
	protected CommandResult syncCopyCommand(DeviceServerMapping[] clients, SyncFlags flags, SVCVolumeIdentification[] sourceVolumes, SVCVolumeIdentification[] targetVolumes) {
		// SyncFlags is accepted where RemoteCopyFlags is expected, so synchronous copies take the
		// same fan-out path as remote copies.
		return remoteCopyCommand(clients,flags,sourceVolumes,targetVolumes);
	}
	
	protected CommandResult remoteCopyCommand(DeviceServerMapping[] clients, RemoteCopyFlags flags, SVCVolumeIdentification[] sourceVolumes, SVCVolumeIdentification[] targetVolumes) {
		HWLog.log.entry(this,"remoteCopyCommand(...)");
		CommandResult result = null;
		try {
			result = copyCommand(clients, flags,sourceVolumes,targetVolumes);
		} catch (Throwable t) {
			HWLog.log.exception(this,"remoteCopyCommand(...) - exception running command", t);
			result = new CommandResult("IWNH1215E",new String[0]);
		}
		HWLog.log.exit(this,"remoteCopyCommand(...)",result);
		return result;
	}
	
	
	private CommandResult copyCommand(DeviceServerMapping[] clients, SVCCopyTypeFlags flags, SVCVolumeIdentification[] sourceVolumes, SVCVolumeIdentification[] targetVolumes) {
		// The overall result starts as IWNH1000I with one slot per source volume; clients,
		// sourceVolumes and targetVolumes are read as parallel arrays, index i of each describing
		// one pair.
		CommandResult result = new CommandResult("IWNH1000I",new String[0]);
		result.setTheResults(new CommandResult[sourceVolumes.length]);
		
		// Now we have to split these requests up into the separate hardware clients - which currently are backed by specific locations.
		try {
			// Pairs whose client cannot be found get no worker here; the final loop below fills
			// their slots.
			Map clientWorkers = breakdownByClient(clients, sourceVolumes, targetVolumes, SVCHardwareLayer.CopyCommandWorker.class);
			Collection workers = clientWorkers.values();
			Iterator i = workers.iterator();
			CopyCommandWorker ccWorker = null;
			while (i.hasNext()) {
				ccWorker = (CopyCommandWorker)i.next();
				// Flags must be set before submission because performWork reads them on the pool
				// thread to choose fcCommand or remoteCopyCommand.
				ccWorker.setFlags(flags);
				ThreadService.getThreadService("SVCTHR",HWLog.log).addWork(ccWorker);
			}
			Map completedPairs = new HashMap(sourceVolumes.length);
			// All workers are queued before the first wait, so the clients can be worked on in
			// parallel while this loop blocks on each in turn.
			i = workers.iterator();
			while (i.hasNext()) {
				ccWorker = (CopyCommandWorker)i.next();
				ccWorker.waitForComplete();
				SVCVolumeIdentification[] sources = ccWorker.getSources();
				SVCVolumeIdentification[] targets = ccWorker.getTargets();
				CommandResult copyResult = ccWorker.getResult();
				boolean exceptionOccurred = false;
				// Index j in the worker's result array matches the j-th pair added to that worker,
				// which is how each pair result is tied back to its pair key.
				for (int j = 0; j < sources.length; j++) {
					// A worker whose overall result is not INFO_RESULT marks the whole command
					// IWNH1001E with ERROR_RESULT, even if each of its pair results is fine.
					if (copyResult.getResultType() != CmdResult.INFO_RESULT) {
						result.setMsgKey("IWNH1001E");
						result.setResultType(CmdResult.ERROR_RESULT);
					}
					// Example: source element ID A and target B give the key "A->B"; two identical
					// pairs share one key, so the later result replaces the earlier and both
					// positions receive it.
					String pairKey = sources[j].getElementID() + "->" + targets[j].getElementID();
					try {
						CommandResult pairResult = copyResult.getTheResults()[j];
						if (null == pairResult) {
							// A result array that holds a slot but no pair result counts as
							// IWNH1215E for that pair.
							pairResult = new CommandResult("IWNH1215E",new String[0]);
						}
						completedPairs.put(pairKey,pairResult);
						if (pairResult.getResultType() != CmdResult.INFO_RESULT) {
							result.setMsgKey("IWNH1001E");
							result.setResultType(CmdResult.ERROR_RESULT);
						}
					} catch (Throwable t) {
						// An exception here, such as from a missing or short result array, leaves
						// the pair out of completedPairs and is logged only once per worker; the
						// final loop then gives that pair IWNH1215E.
						if (!exceptionOccurred) {
							HWLog.log.exception(this,"copyCommand(...) - Error processing results",t);
							exceptionOccurred = true;
						}
					}
				}
			}
			
			// Rebuilds the answer in the caller's order. Example: with three pairs where the
			// second's client is unmapped, no worker held it, so slot 1 gets IWNH1204E naming
			// clients[1] and the overall key becomes IWNH1001E.
			for (int i1 = 0; i1 < sourceVolumes.length; i1++) {
				String checkPairs = sourceVolumes[i1].getElementID() + "->" + targetVolumes[i1].getElementID();
				CommandResult res = (CommandResult)completedPairs.get(checkPairs);
				if (null == res && null == getHardwareClient(clients[i1])) {
					//If the client cannot be found then send back an IWNH1204E
					res = new CommandResult("IWNH1204E",new String[] {clients[i1].toString() });
					result.setMsgKey("IWNH1001E");
					result.setResultType(CmdResult.ERROR_RESULT);
				}
				if (null == res) {
					HWLog.log.error(this,"remoteCopyCommand(...)","Could not find pair result for " + checkPairs);
					// If any of them are NULL, we have a serious problem, so we will send back a catastrophic error
					res = new CommandResult("IWNH1215E",new String[0]);
					result.setMsgKey("IWNH1001E");
					result.setResultType(CmdResult.ERROR_RESULT);
				}
				result.getTheResults()[i1] = res;
				// Every slot is stamped with its source volume, which ties the result to the
				// volume and not just to its position.
				result.getTheResults()[i1].setStorageIdentifier(sourceVolumes[i1]);
			}
			HWLog.log.exit(this,"remotecopyCommand(...)","OverallResult = " + result);
			return result;
		} catch (Throwable t) {
			HWLog.log.exception(this,"remoteCopyCommand(...)",t);
			return new CommandResult("IWNH1215E",new String[0]);
		}
	}
	
	protected CommandResult syncCopyCGroupCommand(DeviceServerMapping client, SyncCGFlags flags, SVCSyncConsistencyGroup source, SVCContinuousRelationship relship) {
		return remoteCopyConsistencyGroupCommand(client, flags, source, relship);
	}
	
	protected CommandResult remoteCopyConsistencyGroupCommand(DeviceServerMapping client, RemoteCopyCGFlags flags, SVCRemoteCopyConsistencyGroup source, SVCContinuousRelationship relship) {
		ISVCHardwareClient theClient = null;
		try {
			theClient = (ISVCHardwareClient)getHardwareClient(client);
			if (theClient != null) {
				// Runs on the caller's thread, unlike the multi-pair copy path, with the same
				// IWNH1204E and IWNH1215E mapping as fcCGroupCommand.
				return theClient.remoteCopyConsistencyGroupCommand(flags, source, relship);
			} else {
				//If the client cannot be found then send back an IWNH1204E
				return new CommandResult("IWNH1204E",new String[] {client.toString() });
			}
		} catch (Exception ce) {
			HWLog.log.trace(this,"remoteCopyConsistencyGroupCommand(DeviceServerMapping,SyncCGFlags,SVCSyncConsistencyGroup,SVCContinuousRelationship)","The wrong type of Hardware Client has been returned: " + ce.getMessage());
			HWLog.log.exception(this,"remoteCopyConsistencyGroupCommand(DeviceServerMapping,SyncCGFlags,SVCSyncConsistencyGroup,SVCContinuousRelationship)",ce);
			return new CommandResult("IWNH1215E",new String[0]);
		}
	}
	
	protected CommandResult pathCommand(DeviceServerMapping client, PathFlags flags, SVCPathIdentification path) {
		ISVCHardwareClient theClient = null;
		try {
			theClient = (ISVCHardwareClient)getHardwareClient(client);
			if (theClient != null) {
				// Same lookup and error mapping as the consistency-group commands: IWNH1204E for
				// an unmapped client, IWNH1215E for a wrong client type or a failing call.
				return theClient.pathCommand(flags,path);
			} else {
				//If the client cannot be found then send back an IWNH1204E
				return new CommandResult("IWNH1204E",new String[] {client.toString() });
			}
		} catch (Exception ce) {
			HWLog.log.trace(this,"pathCommand(DeviceServerMapping,PathFlags,SVCPathIdentification)","The wrong type of Hardware Client has been returned: " + ce.getMessage());
			HWLog.log.exception(this,"pathCommand(DeviceServerMapping,PathFlags,SVCPathIdentification)",ce);
			return new CommandResult("IWNH1215E",new String[0]);
		}
	}
	
	
	protected RelationshipResult queryRelationships(DeviceServerMapping[] clients, SVCVolumeIdentification[] sourceVolumes,SVCVolumeIdentification[] targetVolumes) {
		HWLog.log.entry(this,"queryRelationships(DeviceServerMapping,SVCVolumeIdentification[],SVCVolumeIdentification[])");
		RelationshipResult result = null;
		try {
			// COPY_TYPE_ANY makes each worker call the client's general queryRelationships for its
			// pairs.
			result = relationshipQuery(clients,sourceVolumes,targetVolumes,QueryPairsWorker.COPY_TYPE_ANY);
		} catch (Throwable t) {
			HWLog.log.exception(this,"remoteCopyCommand(...) - exception running command", t);
			result = new RelationshipResult("IWNH1215E",new String[0]);
		}
		HWLog.log.exit(this,"queryRelationships(...)",result);
		return result;
	}
	
	/**
	 * This uses the same fan-out and gather-by-pair-key scheme as copyCommand. Missing pair
	 * results stay null here, except those of an unknown client, which get IWNH1204E.
	 */
	private RelationshipResult relationshipQuery(DeviceServerMapping[] clients, SVCVolumeIdentification[] sourceVolumes, SVCVolumeIdentification[] targetVolumes, int copyType) {
		RelationshipResult result = new RelationshipResult("IWNH1000I",new String[0]);
		result.setTheResults(new RelationshipResult[sourceVolumes.length]);
		result.setTheRelationships(new Relationship[sourceVolumes.length]);
		try {
			Map clientWorkers = breakdownByClient(clients, sourceVolumes, targetVolumes, SVCHardwareLayer.QueryPairsWorker.class);
			Collection workers = clientWorkers.values();
			Iterator i = workers.iterator();
			QueryPairsWorker qpWorker = null;
			while (i.hasNext()) {
				qpWorker = (QueryPairsWorker)i.next();
				// The copy type is set before submission because it selects which client query
				// performWork makes.
				qpWorker.setCopyType(copyType);
				ThreadService.getThreadService("SVCTHR",HWLog.log).addWork(qpWorker);
			}
			Map processedPairs = new HashMap(sourceVolumes.length);
			Map rshipsPairs = new HashMap(sourceVolumes.length);
			i = workers.iterator();
			while (i.hasNext()) {
				qpWorker = (QueryPairsWorker)i.next();
				qpWorker.waitForComplete();
				RelationshipResult rshipResult = qpWorker.getRelationshipResult();
				SVCVolumeIdentification[] sources = qpWorker.getSources();
				SVCVolumeIdentification[] targets = qpWorker.getTargets();
				// A worker with no result array, such as one that failed with a bare error, gives
				// its overall result for each of its pairs.
				for (int j = 0; j < sources.length; j++) {
					String pairKey = sources[j].getElementID() + "->" + targets[j].getElementID();
					if (rshipResult.getTheResults() == null) {
						HWLog.log.warning(this,"queryRelationships(DeviceServerMapping[], SVCVolumeIdentification[],SVCVolumeIdentification[])","The results for the worker are null!!!");
						processedPairs.put(pairKey,rshipResult);
						continue;
					}
					HWLog.log.trace(this,"queryRelationships(DeviceServerMapping[], SVCVolumeIdentification[],SVCVolumeIdentification[])","Storing result '" + rshipResult.getTheResults()[j] + "' by " + pairKey);
					processedPairs.put(pairKey,rshipResult.getTheResults()[j]);
					if (rshipResult.getTheRelationships()[j] != null) {
						rshipsPairs.put(pairKey, rshipResult.getTheRelationships()[j]);
					}
				}
				// A worker whose key is not IWNH1000I passes its key and inserts to the overall
				// result; with several such workers the last one processed wins, and HashMap
				// iteration gives no fixed order.
				if (!rshipResult.getMsgKey().equals("IWNH1000I")) {
					result.setMsgKey(rshipResult.getMsgKey());
					result.setInserts(rshipResult.getInserts());
				}
			}
			for (int i1 = 0; i1 < sourceVolumes.length; i1++) {
				String pairKey = sourceVolumes[i1].getElementID() + "->" + targetVolumes[i1].getElementID();
				result.getTheResults()[i1] = (RelationshipResult)processedPairs.get(pairKey);
				if (null == result.getTheResults()[i1] && null == getHardwareClient(clients[i1])) {
					//If the client cannot be found then send back an IWNH1204E
					result.getTheResults()[i1] = new RelationshipResult("IWNH1204E",new String[] {clients[i1].toString() });
					// Only the message key changes here; unlike copyCommand, the result type is
					// left as it was.
					result.setMsgKey("IWNH1001E");
				}
				result.getTheRelationships()[i1] = (Relationship)rshipsPairs.get(pairKey);
			}
		} catch (Throwable t) {
			HWLog.log.exception(this,"queryRelationships(DeviceServerMapping[], SVCVolumeIdentification[],SVCVolumeIdentification[])",t);
			// Any failure, including a worker exception during the gather loop, discards the
			// partial results and returns a bare IWNH1215E.
			result = new RelationshipResult("IWNH1215E",new String[0]);
		}
		HWLog.log.exit(this,"queryRelationships(DeviceServerMapping,SVCVolumeIdentification[],SVCVolumeIdentification[])",result);
		return result;
	}
	
	protected RelationshipResult queryFCRelationships(DeviceServerMapping[] clients, SVCVolumeIdentification[] sourceVolumes, SVCVolumeIdentification[] targetVolumes) {
		HWLog.log.entry(this,"queryFCRelationships(...)");
		RelationshipResult result = null;
		try {
			// COPY_TYPE_FLASH_COPY routes each worker to the client's queryFlashCopyRelationships.
			result = relationshipQuery(clients,sourceVolumes,targetVolumes,QueryPairsWorker.COPY_TYPE_FLASH_COPY);
		} catch (Throwable t) {
			HWLog.log.exception(this,"queryFCRelationships(...) - exception running command", t);
			result = new RelationshipResult("IWNH1215E",new String[0]);
		}
		HWLog.log.exit(this,"queryFCRelationships(...)",result);
		return result;
	}
	
	protected RelationshipResult queryRemoteCopyRelationships(DeviceServerMapping[] clients, SVCVolumeIdentification[] sourceVolumes, SVCVolumeIdentification[] targetVolumes, int copyType) {
		HWLog.log.entry(this,"queryRemoteCopyRelationships(...)");
		RelationshipResult result = null;
		try {
			// The incoming values 3 and 2 already equal COPY_TYPE_METRO_MIRROR and
			// COPY_TYPE_GLOBAL_MIRROR, so the mapping keeps them; any other value passes through,
			// and in the worker 4 selects a flash-copy query while the rest fall to the general
			// query.
			int cpType = copyType;
			if (copyType == 3) {
				cpType = QueryPairsWorker.COPY_TYPE_METRO_MIRROR;
			} else if (copyType == 2) {
				cpType = QueryPairsWorker.COPY_TYPE_GLOBAL_MIRROR;
			}
			result = relationshipQuery(clients,sourceVolumes,targetVolumes,cpType);
		} catch (Throwable t) {
			HWLog.log.exception(this,"queryRemoteCopyRelationships(...) - exception running command", t);
			result = new RelationshipResult("IWNH1215E",new String[0]);
		}
		HWLog.log.exit(this,"queryRemoteCopyRelationships(...)",result);
		return result;
	}
	
	protected QueryConsistencyGroupResult queryConsistencyGroup(DeviceServerMapping client, CGFlags flags, ConsistencyGroup cgp) {
		ISVCHardwareClient theClient = null;
		try {
			theClient = (ISVCHardwareClient)getHardwareClient(client);
			if (theClient != null) {
				// The group is cast to SVCConsistencyGroup; a group of another type throws
				// ClassCastException, which is caught below as IWNH1215E.
				return theClient.queryConsistencyGroup(flags, (SVCConsistencyGroup)cgp);
			} else {
				//If the client cannot be found then send back an IWNH1204E
				return new QueryConsistencyGroupResult("IWNH1204E",new String[] {client.toString() });
			}
		} catch (Exception ce) {
			HWLog.log.trace(this,"queryConsistencyGroup(DeviceServerMapping,ConsistencyGroup)","The wrong type of Hardware Client has been returned: " + ce.getMessage());
			HWLog.log.exception(this,"queryConsistencyGroup(DeviceServerMapping,ConsistencyGroup)",ce);
			return new QueryConsistencyGroupResult("IWNH1215E",new String[0]);
		}
	}
	
	protected SVCPathQueryResult queryPaths(DeviceServerMapping[] clients, SVCPathIdentification[] paths) {
		try {
			// Unlike the copy paths, paths are not grouped by client: clients[i] serves paths[i],
			// and each path index gets its own worker.
			int arraySize = paths.length;
			SVCPathQueryResult pathStateResult = new SVCPathQueryResult(paths);
			pathStateResult.setTheResults(new SVCPathQueryResult[arraySize]);
			ISVCHardwareClient[] theClients = new ISVCHardwareClient[arraySize];
			
			// Local worker that captures paths; each instance asks its client about one path by
			// index on a pool thread and keeps the reply in result.
			final class CommandWork extends WorkerThread {
				private final ISVCHardwareClient hwClient;
				private final int index;
				protected SVCPathQueryResult result = null;
				
				CommandWork(ISVCHardwareClient client, int index) {
					hwClient = client;
					this.index = index;
				}
				
				protected final void performWork() {
					result = hwClient.queryPath(paths[index]);
				}
			}
			
			CommandWork[] workers = new CommandWork[arraySize];
			for (int i = 0; i < arraySize; i++) {
				try {
					theClients[i] = (ISVCHardwareClient)getHardwareClient(clients[i]);
				} catch (ClassCastException ce) {
					HWLog.log.trace(this,"queryPaths(String[],SVCPathIdentification[])","The wrong type of Hardware Client has been returned: " + ce.getMessage());
					HWLog.log.exception(this,"queryPaths(String[],SVCPathIdentification[])",ce);
					pathStateResult.getTheResults()[i] = new SVCPathQueryResult("IWNH1215E",new String[0]);
					// A wrong client type leaves theClients[i] null, so the second loop replaces
					// the IWNH1215E set here with IWNH1204E naming the device.
					theClients[i] = null;
					workers[i] = null;
					continue;
				}
				if (theClients[i] != null) {
					workers[i] = new CommandWork(theClients[i], i);
					ThreadService.getThreadService("SVCTHR",HWLog.log).addWork(workers[i]);
				}
			}
			
			// Second pass, run after all workers are queued: unmapped clients get IWNH1204E with
			// the device name, and each worker is awaited in index order.
			for (int i = 0; i < arraySize; i++) {
				if (theClients[i] == null) {
					//If the client cannot be found then send back an IWNH1204E
					pathStateResult.getTheResults()[i] = new SVCPathQueryResult("IWNH1204E",new String[] {clients[i].getDeviceName() });
					pathStateResult.setMsgKey("IWNH1001E");
					continue;
				} else if (workers[i] == null) {
					// No worker was created for this path.
					HWLog.log.trace(this,"queryPaths(String[],SVCPathIdentification[])","The worker for the path state thread pool is null for the path " + paths[i] + " at the location " + clients[i]);
					pathStateResult.getTheResults()[i] = new SVCPathQueryResult("IWNH1215E",new String[0]);
					pathStateResult.setMsgKey("IWNH1001E");
					continue;
				} else {
					workers[i].waitForComplete();
					SVCPathQueryResult thisResult = workers[i].result;
					if (null == thisResult) {
						HWLog.log.trace(this,"queryPaths(String[],SVCPathIdentification[])","pathStateResult is null from query");
					}
					if (null == thisResult.getTheResults()) {
						HWLog.log.trace(this,"queryPaths(String[],SVCPathIdentification[])","pathStateResult.getTheResults() is null from query");
					}
					// Only the first result and first path of each reply are used, since each
					// worker asked about a single path; any entry not IWNH1000I sets the overall
					// key to IWNH1001E.
					pathStateResult.getTheResults()[i] = thisResult.getTheResults()[0];
					pathStateResult.getThePaths()[i] = thisResult.getThePaths()[0];
					if (!pathStateResult.getTheResults()[i].getMsgKey().equals("IWNH1000I")) {
						pathStateResult.setMsgKey("IWNH1001E");
					}
				}
			}
			return pathStateResult;
		} catch (Throwable t) {
			// Any exception, including one from a reply without its result arrays, drops every
			// per-path result and returns a bare IWNH1215E.
			HWLog.log.exception(this,"queryPaths(String[],SVCPathIdentification[])",t);
			return new SVCPathQueryResult("IWNH1215E",new String[0]);
		}
	}
	
	@Override
	public GenericPathStateResult queryAllGenericPaths() {
		GenericPathStateResult result = new GenericPathStateResult("IWNH1000I",new String[0]);
		List successPaths = new ArrayList();
		List failures = new ArrayList();
		
		boolean foundClients = false;
		// Clients are queried one after another on this thread, not through the thread service.
		Iterator i = getHardwareClientIterator();
		while (i.hasNext()) {
			foundClients = true;
			IHardwareInterfaces hwClient = (IHardwareInterfaces)i.next();
			GenericPathStateResult pathStateResult = hwClient.queryAllGenericPaths();
			if (pathStateResult.getMsgKey().equals("IWNH1000I")) {
				GenericPathIdentification[] thePaths = pathStateResult.getThePaths();
				if (null != thePaths) {
					successPaths.addAll(Arrays.asList(thePaths));
				}
			} else {
				// Only the key and inserts of a failed client's result go into the failure report;
				// its paths are not kept.
				failures.add(new GenericPathStateResult(pathStateResult.getMsgKey(),pathStateResult.getInserts()));
			}
		}
		if (!failures.isEmpty()) {
			result.setFailureReport((GenericPathStateResult[])failures.toArray(new GenericPathStateResult[failures.size()]));
			result.setMsgKey("IWNH1001E");
		}
		if (!foundClients) {
			// If we didn't find any clients then say that.
			result.setMsgKey("IWNH1208I");
		}
		// Paths from successful clients are returned even when other clients failed, alongside the
		// failure report.
		result.setThePaths((GenericPathIdentification[])successPaths.toArray(new GenericPathIdentification[successPaths.size()]));
		return result;
	}
	
	private void debugMessage(String method, String message) {
		HWLog.log.trace(this,method,message);
	}
	
	/**
	 * Groups pairs into one worker per hardware location, pair i going to the worker of the client
	 * that clients[i] resolves to, appended in input order. Example: clients resolving to
	 * locations X, Y, X give two workers, X holding pairs 0 and 2 and Y holding pair 1. Unmapped
	 * clients get no worker.
	 */
	private Map breakdownByClient(DeviceServerMapping[] clients, SVCVolumeIdentification[] sourceVolumes, SVCVolumeIdentification[] targetVolumes, Class workerClass) {
		Map clientWorkers = new HashMap();
		for (int i = 0; i < clients.length; i++) {
			HardwareClient theClient = getHardwareClient(clients[i]);
			if (null == theClient) {
				continue;
			}
			if (!(theClient instanceof ISVCHardwareClient)) {
				// A non-SVC client is only logged here; when a new worker is made for it, the cast
				// in setHardwareClient throws, which is rethrown as RuntimeException and ends the
				// caller's command with IWNH1215E.
				HWLog.log.error(this,"breakdownByClient(...)","HardwareClient is not of the right type!!!! - it is of type " + theClient);
			}
			SVCClientWorker worker = (SVCClientWorker)clientWorkers.get(theClient.getHardwareLocation());
			if (null == worker) {
				try {
					// newInstance needs the public no-argument constructor that each worker class
					// declares.
					worker = (SVCClientWorker)workerClass.newInstance();
					worker.setHardwareClient((ISVCHardwareClient)theClient);
					clientWorkers.put(theClient.getHardwareLocation(), worker);
				} catch (Exception e) {
					HWLog.log.exception(this,"breakdownByClient(...) - Error occured creating an instance of " + workerClass,e);
					throw new RuntimeException(e);
				}
			}
			if (null != worker) {
				worker.addPair(sourceVolumes[i], targetVolumes[i]);
			}
		}
		return clientWorkers;
	}
	
	/**
	 * Runs one copy request for all pairs gathered for a single client; the caller sets the flags
	 * before submitting it and reads getResult only after waitForComplete.
	 */
	public static class CopyCommandWorker extends SVCClientWorker {
		private CommandResult result = null;
		private SVCCopyTypeFlags flags = null;
		
		public CopyCommandWorker() {
		}
		
		public CopyCommandWorker(ISVCHardwareClient theClient) {
			super(theClient);
		}
		
		public CommandResult getResult() {
			return this.result;
		}
		
		public void setFlags(SVCCopyTypeFlags theFlags) {
			this.flags = theFlags;
		}
		
		public SVCCopyTypeFlags getFlags() {
			return this.flags;
		}
		
		public void performWork() {
			try {
				// FCFlags is tested before RemoteCopyFlags, and flags of neither type give
				// IWNH1215E without calling the client.
				if (getFlags() instanceof FCFlags) {
					FCFlags fcFlags = (FCFlags)getFlags();
					result = hardwareClient.fcCommand(fcFlags, getSources(), getTargets());
				} else if (getFlags() instanceof RemoteCopyFlags) {
					RemoteCopyFlags rcFlags = (RemoteCopyFlags)getFlags();
					result = hardwareClient.remoteCopyCommand(rcFlags, getSources(), getTargets());
				} else {
					HWLog.log.error(this,"performWork()","Flags specified are of an unknown type - " + getFlags());
					result = new CommandResult("IWNH1215E",new String[0]);
				}
			} catch (Throwable t) {
				// Any throwable, unlogged here, leaves the worker holding an IWNH1215E result
				// instead of none.
				result = new CommandResult("IWNH1215E",new String[0]);
			}
		}
	}
	
	public static class QueryPairsWorker extends SVCClientWorker {
		/**
		 * Copy-type selectors read by performWork; the metro and global mirror values are also
		 * passed unchanged to the client's queryRemoteCopyRelationships.
		 */
		public static final int COPY_TYPE_ANY = -1;
		public static final int COPY_TYPE_FLASH_COPY = 4;
		public static final int COPY_TYPE_METRO_MIRROR = 3;
		public static final int COPY_TYPE_GLOBAL_MIRROR = 2;
		
		private RelationshipResult result = null;
		private int copyType = COPY_TYPE_ANY;
		
		public QueryPairsWorker() {
		}
		
		public QueryPairsWorker(ISVCHardwareClient theClient) {
			super(theClient);
		}
		
		public RelationshipResult getRelationshipResult() {
			return result;
		}
		
		public void setCopyType(int value) {
			this.copyType = value;
		}
		
		public int getCopyType() {
			return this.copyType;
		}
		
		public void performWork() {
			try {
				switch (getCopyType()) {
				case COPY_TYPE_METRO_MIRROR:
				case COPY_TYPE_GLOBAL_MIRROR:
					result = hardwareClient.queryRemoteCopyRelationships(getSources(), getTargets(), getCopyType());
				break;
				
				case COPY_TYPE_FLASH_COPY:
					result = hardwareClient.queryFlashCopyRelationships(getSources(), getTargets());
				break;
				
				// Any value not listed above, as well as COPY_TYPE_ANY, runs the general
				// relationship query.
				case COPY_TYPE_ANY:
				default:
					result = hardwareClient.queryRelationships(getSources(), getTargets());
				}
			} catch (Throwable t) {
				HWLog.log.exception(this,"performWork()",t);
				result = new RelationshipResult("IWNH1215E",new String[0]);
			}
		}
		
	}
	
	/**
	 * Base for per-client workers: sources and targets are parallel lists filled through addPair,
	 * so index k of each is one pair, and hardwareClient must be set before the worker runs.
	 */
	public static abstract class SVCClientWorker extends WorkerThread {
		protected ArrayList sources = new ArrayList();
		protected ArrayList targets = new ArrayList();
		protected ISVCHardwareClient hardwareClient = null;
		
		public SVCClientWorker() {
		}
		
		public SVCClientWorker(ISVCHardwareClient theClient) {
			this.hardwareClient = theClient;
		}
		
		public void addPair(SVCVolumeIdentification source, SVCVolumeIdentification target) {
			sources.add(source);
			targets.add(target);
		}
		
		/**
		 * Returns a new array on each call, in the order pairs were added, which the gather loops
		 * rely on to match result index j to pair j.
		 */
		public SVCVolumeIdentification[] getSources() {
			return (SVCVolumeIdentification[])sources.toArray(new SVCVolumeIdentification[sources.size()]);
		}
		
		public SVCVolumeIdentification[] getTargets() {
			return (SVCVolumeIdentification[])targets.toArray(new SVCVolumeIdentification[targets.size()]);
		}
		
		public ISVCHardwareClient getHardwareClient() {
			return this.hardwareClient;
		}
		
		public void setHardwareClient(ISVCHardwareClient theClient) {
			this.hardwareClient = theClient;
		}
	}
}
