/*
 * Polls remote copy pairs of types MM and GM every 300 seconds by default, with polling property
 * svc.pair.remote, querying them through the SVC hardware manager and mapping the hardware pair
 * state names onto the stored session state names.
 */
package com.ibm.csm.server.session.polling;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.server.CSM;

final class SvcRemotePairPollingTask extends PairStatePollingTask {
	private static final String PROPERTY_NAME = "svc.pair.remote";
	private static final int DEAFULT_POLLING_TIMER_SECS = 300;
	
	public SvcRemotePairPollingTask() {
		// Both flags are true, so the shadowing and not-in-CG checks both apply to the pair map
		// query.
		super("PollSvcRemote", DEAFULT_POLLING_TIMER_SECS, PROPERTY_NAME, SVCECConstants.deviceTypeConstant(), 
		        new String[] {"MM", "GM"}, true, true);
	}

	protected final RelationshipResult queryRelationships(final String theDeviceType, final VolumeIdentification[] sourceVolumes, final VolumeIdentification[] targetVolumes) {
		// The casts need the containers to hold SVCVolumeIdentification arrays; any other array
		// type throws ClassCastException.
		return CSM.getSvcHwMgr().queryRelationships((SVCVolumeIdentification[])sourceVolumes, (SVCVolumeIdentification[])targetVolumes);
	}
      
	/**
	 * Example: a queried SUSPENDED matches a stored Suspended or Target Available, so no event;
	 * any queried state not listed here returns false and always raises an event.
	 */
	protected final boolean isIdenticalStates(final String currentPairState, final String newPairState) {
		if(newPairState.equals("Defined") 
				|| newPairState.equals("Defined") ) {
			return currentPairState.equals("Defined");
		} else if(newPairState.equals("DUPLEX") ) {
			return currentPairState.equals("Prepared");
		} else if(newPairState.equals("SUSPENDED")) {
			return currentPairState.equals("Suspended") || currentPairState.equals("Target Available");			
		} else if(newPairState.equals("BROKEN")
				|| newPairState.equals("FRACTURED_IDLE")
				|| newPairState.equals("SUSPENDING") ) {
			return currentPairState.equals("Suspended");
		} else if(newPairState.equals("SYNCHRONIZING")) {
			return currentPairState.equals("Preparing");            
		} else {
			return false;
		}
	}
    
	/**
	 * No extra trigger, so events come only from state mismatches.
	 */
	protected final boolean extraEventCheck(final Relationship newRelationship) {
	    return false;
	}
}
