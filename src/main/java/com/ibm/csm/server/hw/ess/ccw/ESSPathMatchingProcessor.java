package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.hw.base.ess.ESSPPRCCandidatePath;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.events.PathChangeBulkEvent;
import com.ibm.csm.common.hw.events.PathChangeEvent;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.log.HWLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * ESSPathMatchingProcessor 
 * 
 *         This class compares the deisred paths to esteblish versus the already 
 *         existing paths on a per device basis.
 * 
 */

final class ESSPathMatchingProcessor {

	private final ESSHardwareClient hardwareClient;

	/**
	 * Constructor
	 */
	public ESSPathMatchingProcessor(ESSHardwareClient hardwareClient) {
		this.hardwareClient = hardwareClient;
	}

	/**
	 * Compared desired paths to exisiting paths, seleting enough paths to create 
	 * up to the required number of paths
	 * 
	 * 
	 * @param identification
	 * @return CommandResult
	 */
	public CommandResult establishPath(PathFlags pathFlags, ESSPathIdentification identification) {

		StringBuffer theLog = new StringBuffer("(").append(
				hardwareClient.getHardwareLocation()).append(")").
				append(" thePath=").append(identification.getPathString());
		HWLog.log.entry(this, "establishPath(PathFlags,ESSPathIdentification)", theLog.toString());

		int desiredNumberOfPaths = identification.getNumberOfPaths();
		// Both counts start from the same value; the desired count is kept for the shortfall
		// message.
		int requiredNumberOfPaths = identification.getNumberOfPaths();

		
		// Determine if there are enough active paths that have the same
		// source to target ports as identified in the candidate path.
        // Only count established paths.
		Set setOfEstablishedPaths = getEstablishedPaths(hardwareClient
				.queryPathState(identification).getThePaths());
		// Only type 1 paths in established state count, and their port pairs are deduplicated in
		// the set.
		if(setOfEstablishedPaths.size() >= requiredNumberOfPaths) {
			
			//create CommandResult to say enough paths, return
			CommandResult enoughPathsResult = new CommandResult("IWNH1622I",
					new String[] {
							Integer.toString(setOfEstablishedPaths.size()),
									ESSElementCreator.getLssElementID(identification.getSourceBoxName(), identification.getSourceLSS()),
									ESSElementCreator.getLssElementID(identification.getTargetBoxName(), identification.getTargetLSS()),
											Integer.toString(requiredNumberOfPaths)});
			HWLog.log.exit(this, "establishPath(PathFlags,ESSPathIdentification)", theLog.toString()+", Enough Path Exists theResult="+enoughPathsResult);
			return enoughPathsResult;
		}
		
		// Figure out how many more paths are needed
		int numberOfPathsToBeEstablished = requiredNumberOfPaths
				- setOfEstablishedPaths.size();

		//query for candidate path options
		QueryCandidatePathsResult queryCandidatePathsResult = hardwareClient
				.queryCandidatePaths(identification.getPathType(),
						identification.getSourceBoxName(), identification
								.getSourceLSS(), identification.getSourceSSID(),
						identification.getSourceWWNN(), identification
								.getTargetBoxName(), identification
								.getTargetLSS(), identification.getTargetSSID(),
						identification.getTargetWWNN());

		// Parse the results
		ESSPPRCCandidatePath[] pprcCandidatePaths = queryCandidatePathsResult
				.getCandidatePaths();
		if (pprcCandidatePaths == null)
		{
			// A null candidate list is treated as empty so the length check below covers both
			// cases.
			pprcCandidatePaths = new ESSPPRCCandidatePath[0];
		}
		
		if(pprcCandidatePaths.length == 0) {

			//no candidate paths found
			CommandResult noPathsFound = new CommandResult();
			// A nonzero result type means the query failed, so its message is passed through;
			// otherwise the query succeeded but returned nothing.
			if(queryCandidatePathsResult.getResultType() != CmdResult.INFO_RESULT)
			{
				HWLog.log.trace(this, "establishPath(PathFlags,ESSPathIdentification)", theLog.toString()+", Candidate path query failed: "+queryCandidatePathsResult.toString());
				noPathsFound.setMsgKey(queryCandidatePathsResult.getMsgKey());
				noPathsFound.setInserts(queryCandidatePathsResult.getInserts());
			}
			else
			{
				noPathsFound.setMsgKey("IWNH1111E");
				noPathsFound.setInserts(new String[]{identification.toString()});
			}
			
			HWLog.log.exit(this, "establishPath(PathFlags,ESSPathIdentification)", theLog.toString()+",No Candidate Paths Found theResult="+noPathsFound);
			return noPathsFound;
		}

		//walk thru found candidate path options, and find enough to make new Path command  
		//current path command needs list of source ports, and list of target ports for one command
		boolean isEnoughPathsFound = findCandidatePathsToUse(setOfEstablishedPaths, numberOfPathsToBeEstablished, pprcCandidatePaths);

		//make new Pathing Command
		int[] procedurePort = new int[setOfEstablishedPaths.size()];
		int[] secondaryPorts = new int[setOfEstablishedPaths.size()];
		boolean[] autoGenerated = new boolean[setOfEstablishedPaths.size()];
		splitUpPortPair(setOfEstablishedPaths, procedurePort, secondaryPorts, autoGenerated);
		identification.addPathPorts(procedurePort, secondaryPorts, autoGenerated);
		
		CommandResult result = hardwareClient.pathCommand(pathFlags,identification);

		//if not enough paths, add error msg
		if(isEnoughPathsFound==false) {
			result.setMsgKey("IWNH1112E");
			result.setInserts(new String[]{identification.toString(), String.valueOf(setOfEstablishedPaths.size()), String.valueOf(desiredNumberOfPaths)});
		}

		//post statistics event . . . Paths Established
		EventService.postEvent(new PathChangeBulkEvent(new PathChangeEvent[]{new PathChangeEvent( 1, identification, setOfEstablishedPaths.size())}));
		HWLog.log.message(this, "establishPath(PathFlags,ESSPathIdentification)", result);
		HWLog.log.exit(this, "establishPath(PathFlags,ESSPathIdentification)", theLog.toString()+", theResult="+result);
		return result;
	}
	
	//loop while used list is filling
	//check if candidate is already established
	//if not
	//then add candidate to list of paths to be established
	private boolean findCandidatePathsToUse(Set setOfEstablishedPaths, int numberOfPathsToBeEstablished, ESSPPRCCandidatePath[] pprcCandidatePaths) {
		int index = 0;
		while(index<pprcCandidatePaths.length && numberOfPathsToBeEstablished>0){
			ESSPPRCCandidatePath nextCandidatePath = pprcCandidatePaths[index];
			PathPortPair pathPortPair = new PathPortPair(nextCandidatePath.getSourcePort(),nextCandidatePath.getTargetPort(), true);
			if(setOfEstablishedPaths.contains(pathPortPair) == false) {
				setOfEstablishedPaths.add(pathPortPair);
				numberOfPathsToBeEstablished--;
			}
			index++;
		}
		
		return numberOfPathsToBeEstablished == 0 ? true : false;
	}
	
	private Set getEstablishedPaths(ESSPathIdentification[] paths) {
		Set setOfEstablishedPaths = new HashSet();
		int length = paths == null ? 0 : paths.length;
		for(int i=0;i<length;i++) {
			ESSPathIdentification path = paths[i];
			if(path.getPathType() == 1){//we don't care about tagged paths
				int[] pathStates = path.getPathPortStates();
				for(int j=0;j<pathStates.length;j++) {
					if(pathStates[j] == 19){//this port is established
						PathPortPair pathPortPair = new PathPortPair(path.getPathSourcePorts()[j], path.getPathTargetPorts()[j], path.getAutoGenerated()[j]);
						HWLog.log.trace(this, "getEstablishPath(ESSPathIdentification[])", "EstablishedPortPair="+pathPortPair.toString());
						setOfEstablishedPaths.add(pathPortPair);
					}
				}
			}
		}
		return setOfEstablishedPaths;
	}

	/**
	 * The three arrays must be at least as long as the set; entries come in the set's iteration
	 * order, which HashSet does not fix.
	 */
	private void splitUpPortPair(Set setOfEstablishedPorts, int[] procedurePort, int[] secondaryPorts, boolean[] autoGenerated) {
		int index = 0;
		Iterator pathPortItr = setOfEstablishedPorts.iterator();
		while(pathPortItr.hasNext()) {
			PathPortPair pathPortPair = (PathPortPair)pathPortItr.next();
			procedurePort[index] = pathPortPair.srcPort;
			secondaryPorts[index] = pathPortPair.tgtPort;
			autoGenerated[index] = pathPortPair.autoGenerated;
			index++;
		}
	}

	
	private class PathPortPair {
		private final int srcPort;
		private final int tgtPort;
		private final boolean autoGenerated;

		public PathPortPair(int srcPort, int tgtPort, boolean autoGenerated){
			this.srcPort = srcPort;
			this.tgtPort = tgtPort;
			this.autoGenerated = autoGenerated;
		}

		public boolean equals(Object obj) {
			if(obj instanceof PathPortPair) {
				PathPortPair other = (PathPortPair)obj;
				return (this.srcPort == other.srcPort && this.tgtPort == other.tgtPort);
			}
			return false;
		}

		public int hashCode() {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("");
			stringBuffer.append(srcPort).append("|").append(tgtPort);
			return stringBuffer.toString().hashCode();
		}
		public String toString() {
			return new StringBuffer().append(srcPort).append("->").append(tgtPort).toString();
		}
	}
}
