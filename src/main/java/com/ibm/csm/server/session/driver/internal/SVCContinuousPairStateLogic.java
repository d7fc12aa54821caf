/*
 * Translates one hardware relationship event into the state, consistency, shadowing and error
 * values to be stored for a pair. The constructor does all the work in one pass. It maps the
 * event's hardware state to a stored pair state and compares it with the pair's current state to
 * detect duplicates. It then decides whether the change was expected and sets the fields the
 * getters read. Each instance describes a single event, and a duplicate returns early with the
 * later fields left at their defaults.
 */
package com.ibm.csm.server.session.driver.internal;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCGenericRelationship;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;

/**
 * Produces values for several attributes of PairLocal objects from an SVC
 * relationship event.
 */
public class SVCContinuousPairStateLogic {

	private boolean duplicateEvent = false;
	private boolean isConsistent = false;
	private boolean isShadowing;
	private String eventHWPairState;
	private String csmDBPairState;
	private String pendingState = "";
	private CmdResult lastResultMsg = null;
	private boolean isNew = false;
	private boolean expected;
	private boolean isDeletionEvent = false;
	private boolean isCGRemovalEvent = false;
	private boolean isError = false;
	private boolean isInHWConsistencyGroup = false;
	private boolean addToHWCG = false;
	
	public SVCContinuousPairStateLogic(String sessionName, PairLocal pair, Relationship event) {
				
		RMLog.log.entry(this, "SVCContinuousPairStateLogic()", "new pair state:" + event.getPairState()+ " old pair state:"+pair.getState());
		
		eventHWPairState = event.getPairState();
		// The mapping returns null for hardware states outside its list, and for a Defined event
		// the result depends on the pair's current stored state.
		csmDBPairState = stateMapping(eventHWPairState, pair);
		isInHWConsistencyGroup = pair.getIsInHWConsistencyGroup();
		String hwCG = null;
		if(event instanceof SVCContinuousRelationship) {
			hwCG = ((SVCContinuousRelationship)event).getConsistencyGroup();
		} else if(event instanceof SVCGenericRelationship) {
			hwCG = null;
		}
		
		// A pair recorded as in a hardware group whose event carries no group counts as removed
		// from it; every SVCGenericRelationship event takes this path. The stored state is forced
		// to Preparing, the error is set and the group flag is cleared.
		if(isInHWConsistencyGroup && hwCG == null) {
			isCGRemovalEvent = true;
			// pair was removed from CG
			lastResultMsg = new CmdResult("IWNR2072E", new String[] {sessionName, pair.getCopysetID(), pair.getSourceID(), pair.getTargetID()});
			isError = true;
			csmDBPairState = "Preparing";
			isInHWConsistencyGroup = false;
		}
		
		RMLog.log.trace(this, "SVCContinuousPairStateLogic()", "eventHWPairState = " + eventHWPairState + ", csmDBPairState = " + csmDBPairState
				+ ", pair.getState() = " + pair.getState() + ", isInHWConsistencyGroup() = " + isInHWConsistencyGroup());
			
		// A null mapped state does not throw here or in the checks below, since equals is
		// never called on the null.
		if(pair.getState().equals(csmDBPairState) && !isCGRemovalEvent) {
			// Returning here leaves expected, isNew, isShadowing and isConsistent at their
			// defaults; a group removal never takes this path, even when the states match.
			duplicateEvent = true;
			return;
		}
		
		// A group removal is never expected, and calcIsExpected is not run for it.
		expected = !isCGRemovalEvent && calcIsExpected(pair, event);

		// Example: stored Prepared with event Defined maps to Defined, so this is a deletion;
		// stored Target Available maps Defined to Target Available, so it is not.
		if(!pair.getState().equals("Defined") && "Defined".equals(csmDBPairState)) {
			isDeletionEvent = true;
		}
		
		if(!expected && isDeletionEvent) {
			lastResultMsg = new CmdResult("IWNR2072E", new String[] {sessionName, pair.getCopysetID(), pair.getSourceID(), pair.getTargetID()});
			isError = true;
		}
		
		isNew = pair.getIsNew();

		// BROKEN, FRACTURED_IDLE and IDLE match no branch below, so isShadowing and isConsistent
		// stay false for them.
		if (eventHWPairState.equals("SUSPENDED")) {

			isShadowing = false;
			isConsistent = pair.getIsConsistent();
			if (!expected) {
				lastResultMsg = new CmdResult("IWNR2062E", new String[] {});
				isError = true;
			} 

		} else if (eventHWPairState.equals("DUPLEX")) {
			isShadowing = true;
				// DUPLEX outside a hardware group is reported inconsistent and flagged for adding
				// to a group. This includes a pair whose group flag was just cleared by a removal
				// in this same event.
				if(!isInHWConsistencyGroup) {
					isConsistent = false;
					addToHWCG = true;					
				}else{
					isConsistent = true;
				}


		} else if (eventHWPairState.equals("SYNCHRONIZING")) {
			isShadowing = true;
			isConsistent = false;

		} else if (eventHWPairState.equals("Defined")) {
			isShadowing = false;
			isConsistent = false;
			
		}
		
	}

	/**
	 * Returns true only for four pairings of stored state and mapped event state, e.g. stored
	 * Preparing with DUPLEX mapped to Prepared. Every other pairing, including a null mapping,
	 * gives false.
	 */
	private boolean calcIsExpected(PairLocal pair, Relationship relationship){
		String stateCheck = stateMapping((relationship).getPairState(), pair);
		if(pair.getState().equals("Preparing") && ("Preparing".equals(stateCheck) || "Prepared".equals(stateCheck))){
			return true;
		}
		
		if(pair.getState().equals("Suspended") && ("Suspended".equals(stateCheck))){
			return true;
		}
		
		if(pair.getState().equals("Prepared") && ("Prepared".equals(stateCheck))){
			return true;
		}

		if(pair.getState().equals("Target Available") && ("Defined".equals(stateCheck) || "Target Available".equals(stateCheck))){
			return true;
		}

		return false;
	}
	
	/**
	 * Several hardware states share one result: SUSPENDED, BROKEN and FRACTURED_IDLE all give
	 * Suspended. An unlisted string gives null, and a null hwState throws.
	 */
	private String stateMapping(String hwState, PairLocal localData) {
		if (hwState.equals("Defined")){
			if("Target Available".equals(localData.getState())) /* Recovery may have already seen the session to replicate TA */
				return "Target Available";
			return "Defined";
		}
		if (hwState.equals("DUPLEX"))
			return "Prepared";
		if (hwState.equals("SUSPENDED") || hwState.equals("BROKEN")|| hwState.equals("FRACTURED_IDLE"))
			return "Suspended";
		if (hwState.equals("SYNCHRONIZING"))
			return "Preparing";
		if (hwState.equals("IDLE"))
			return "Target Available";
		return null;
	}

	
	public boolean isDuplicateEvent() {
		return duplicateEvent;
	}

	public boolean isConsistent() {
		return isConsistent;
	}

	public boolean isShadowing() {
		return isShadowing;
	}

	public String getPairState() {
		return csmDBPairState;
	}

	public String getPendingState() {
		return pendingState;
	}

	public boolean isEventExpected() {
		return expected;
	}

	public CmdResult getLastResultMessage() {
		return lastResultMsg;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isDeletionEvent() {
		return isDeletionEvent;
	}	
	
	public boolean isCGRemovalEvent(){
		return isCGRemovalEvent;
	}
	
	public boolean isError() {
		return isError;
	}
	
	public boolean isInHWConsistencyGroup() {
		return isInHWConsistencyGroup;
	}
	
	public boolean addToHWCG(){
		return addToHWCG;
	}

}
