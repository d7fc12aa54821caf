package com.ibm.csm.server.session.driver.internal;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;

/**
 * determine the CSM mirror states for a ESS mirror
 */
public class ESSContinuousPairStateLogic
{
	/**
	 * Set by the constructor when the event leaves the stored state unchanged, or when the stored
	 * state is "Target Available"; then every later field keeps its default.
	 */
	private boolean duplicateEvent = false;  // this is a duplicate event
	private boolean isConsistent;   // new consistency
	private boolean doFreeze;    // whether to freeze this copyset
	private boolean isShadowing; // new NaturalShadow
	private String eventHWPairState; // new HW pair state
	private String csmDBPairState; // new, calculated csm db state;
	private String pendingState = "";
	private boolean suspendThisPair = false;
	private String lastResultMsg = null; // IWNR msg to store for this copyset
	private boolean isNew = false; // NewPair
	private String targetHWState = null;  // target HW state for this volume pair, may be null
	
	// suspend reason not yet known
	public final static int SUS_REAS_UNDEFINED = -3;
	/**
	 * Stays at SUS_REAS_UNDEFINED unless the event state is SUSPENDED, when the hardware reason
	 * code replaces it.
	 */
	private int susReason = SUS_REAS_UNDEFINED;
	private boolean expected; // whether the event was expected

	
	/**
	 * disk side event Constructor.
	 * @param mirror      The stored pair with the old values
	 * @param pair        The HW relationship of the event
	 * @param tgtHWState  The target HW state, or null
	 */
	public ESSContinuousPairStateLogic(PairLocal mirror, Relationship pair, String tgtHWState) {
		
		this(mirror, pair, tgtHWState, false);
	}

	/**
	 * disk side event Constructor.
	 * @param mirror          The stored pair with the old values
	 * @param pair            The HW relationship of the event
	 * @param tgtHWState      The target HW state, or null
	 * @param wasPairCreated  if true, a DUPLEX event keeps the NewPair flag
	 */
	public ESSContinuousPairStateLogic(PairLocal mirror, Relationship pair, String tgtHWState, boolean wasPairCreated) 
	{
		// Must be read first: both the duplicate test and the expected test depend on it.
		eventHWPairState = pair.getPairState();
		
		RMLog.log.entry(this, "ESSContinuousPairStateLogic()", "new pair state:"
						+ eventHWPairState + " old pair state:" + mirror.getState() + " tgtHWState:" +tgtHWState);		
		
		this.csmDBPairState = stateMapping(eventHWPairState);
		
		// An event that maps to the stored state changes nothing, so the constructor stops before
		// computing expected or consistency; callers must check isDuplicateEvent before using
		// other getters.
		if (mirror.getState().equals(csmDBPairState)) {
			duplicateEvent = true;
			return;
		}		
		
		targetHWState = tgtHWState;
		expected = calcIsExpected(mirror.getPendingState(),pair.getPairState());
		isNew = mirror.getIsNew();
		isConsistent = mirror.getIsConsistent();

		// A "Target Available" pair ignores disk events here, whatever the new state is.
		if (mirror.getState().equals("Target Available")) {
			duplicateEvent = true;
			return;

		} 
		if (eventHWPairState.equals("SUSPENDED")) {
			// The reason code is used to figure why the pair was suspended.
			susReason = pair.getStateChangeReasonCode();
			
			RMLog.log.trace(this, "ESSContinuousPairStateLogic", "pair is suspended." +
								"isconsistent: " + mirror.getIsConsistent() +
								" expected: " + expected + " reasoncode: " + susReason);
			
			// Freeze only for an unplanned suspend of a pair that was consistent and whose state
			// was known; a planned stop never triggers a freeze.
			if (!expected && mirror.getIsConsistent() && !"Unknown".equals(mirror.getState())) {
				doFreeze = true;
			} else {
				doFreeze = false;
			}
			
			// A pair that was already inconsistent stays inconsistent whatever the reason code;
			// the warning is raised only when the suspend was not expected.
			if(!mirror.getIsConsistent()){
				isShadowing = false;
				pendingState = "";
				
				if(!expected){
					lastResultMsg = "IWNR2055W";
				}			
			}
			else if (susReason != -1 && susReason != -1) {
				switch(susReason)
				{
					// With no target state known, consistency keeps the value copied from the
					// stored pair; a DUPLEX target also keeps it, any other target state clears
					// it.
					case 10:
						if (targetHWState != null) {

							if ("DUPLEX".equals(targetHWState)) {
								isConsistent = mirror.getIsConsistent();
							} else {
								isConsistent = false;
							}
						}
					break;
					// A planned suspend of a consistent pair keeps consistency; otherwise the pair
					// is marked inconsistent with an error message.
					case 3:
					case 5:
						if(expected && mirror.getIsConsistent()){
							RMLog.log.trace(this, "ESSContinuousPairStateLogic", "pair is consistent after a stop command");
							isConsistent = true;
						}else{
							isConsistent = false;
							lastResultMsg = "IWNR2050E";
						}
						
						isShadowing = false;
						pendingState = "";
					break;
					// Same target-state rule as reason 10, but also stops shadowing, clears the
					// pending state and records a warning.
					case 8:
					case 4:
					case 6:
					case 9:
					case 7:
						if (targetHWState != null) {

							if ("DUPLEX".equals(targetHWState)) {
								isConsistent = mirror.getIsConsistent();
							} else {
								// We are in a recovery state. So it is out of sync. 
								isConsistent = false;
							}
						}

						isShadowing = false;
						pendingState = "";
						lastResultMsg = "IWNR2052W";							
					break;

					// Any other reason code loses consistency without setting a message.
					default:
						isConsistent = false;
						isShadowing = false;
						pendingState = "";
				}//end of switch
										
			}//end of else if
			else{
				// Reached when the reason code is -1; consistency is dropped and a warning
				// recorded.
				isConsistent = false;
				isShadowing = false;
				pendingState = "";
				lastResultMsg = "IWNR2051W";
			}
				
		} else if (eventHWPairState.equals("SYNCHRONIZING")) {
			// Both branches set the same flags; the only difference is the informational message
			// for an unexpected resync.
			if (expected) {
				isConsistent = false;
				isShadowing = true;
				pendingState = "DUPLEX";
				
			} else {
				isConsistent = false;
				isShadowing = true;
				pendingState = "DUPLEX";
				lastResultMsg = "IWNR2071I";
			}
			
		} else if (eventHWPairState.equals("DUPLEX")) {
			// An unexpected DUPLEX keeps the stored pending state instead of clearing it.
			if (!expected) {
				pendingState = mirror.getPendingState(); // CSM perspective
				lastResultMsg = "IWNR2071I";
			}
			
			isConsistent = true;
			isShadowing = true;
			// A DUPLEX event normally ends the NewPair status; wasPairCreated keeps it when the
			// pair was just created.
			if (!wasPairCreated)
				isNew = false;
			
		} else if (eventHWPairState.equals("Defined")){
			if ("Target Available".equals(mirror.getState())) {
				duplicateEvent = true;
				return;
				
			} else if(mirror.getState().equals("Prepared") && !expected){
				isConsistent = false;
				isShadowing = false;
				isNew = true;
				doFreeze = true;
				lastResultMsg = "IWNR2072E";
			} else {
				isConsistent = false;
				isShadowing = false;
				isNew = true;
				if (expected)
					lastResultMsg = "IWNR2071I";
				else
					lastResultMsg = "IWNR2072E";
			}
		}
	}
	
	/**
	 * Maps a hardware pair state to the stored state, e.g. DUPLEX to "Prepared", SYNCHRONIZING to
	 * "Preparing"; any other value yields null.
	 */
	private String stateMapping(String state) {
		if (state.equals("Defined"))
			return "Defined";
		
		if (state.equals("DUPLEX"))
			return "Prepared";

		if (state.equals("SUSPENDED"))
			return "Suspended";
		
		if (state.equals("SYNCHRONIZING"))
			return "Preparing";

		return null;
	}
	
	/**
	 * This method is responsible for determining whether or not a specific
	 * event was expected.
	 * @param pendingState  Pending state
	 * @param hwPairState  HW pair state
	 * @return boolean 'True' if this event was expected. 
	 */
	private boolean calcIsExpected(String pendingState, String hwPairState)
	{
		// No pending command means no event can be expected.
		if (pendingState == null)
			return false;
		else
			if (hwPairState.equals("Defined"))
				hwPairState = "Defined";
			else if ((hwPairState.equals("SYNCHRONIZING") && pendingState.equals("DUPLEX")))
				return true;
							
		return pendingState.equals(hwPairState);
	}//calcIsExpected
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer st = new StringBuffer();
		st.append(" isConsistent = " + isConsistent + "; ");
		st.append("doFreeze = " + doFreeze + "; ");
		st.append("isShadowing = " + isShadowing + "; ");
		st.append("newCSMPairState = " + csmDBPairState + "; ");
		st.append("eventHWPairState = " + eventHWPairState + "; ");
		st.append("pendingState = " + pendingState + "; ");
		st.append("expected = " + expected + "; ");
		st.append("suspendThisPair = " + suspendThisPair);
		return st.toString();
	}
	

	/**
	 * This method returns true if this event is a duplicate
	 * @return boolean is duplicate event.
	 */
	public boolean isDuplicateEvent() {
		return duplicateEvent;
	}
	
	/**
	 * This method returns true if the pair should be frozen.
	 * @return boolean do freeze.
	 */
	public boolean getDoFreeze() {
		return doFreeze;
	}

	/**
	 * This method determins if the pair is consistent.
	 * @return boolean is consistent.
	 */
	public boolean isConsistent() {
		return isConsistent;
	}

	/**
	 * This method determines if the pair is shadowing.   
	 * @return boolean is shadowing.
	 */
	public boolean isShadowing() {
		return isShadowing;
	}

	/**
	 * This method returns the copysets calculated pair state.
	 * @return String pair state
	 */
	public String getPairState() {
		return csmDBPairState;
	}

	/**
	 * This method returns the copysets pending state
	 * @return String pending state for this pair
	 */
	public String getPendingState() {
		return pendingState;
	}

	/**
	 * This method determines if this event occurred as expected.
	 * true indicates that the event was expected.
	 * @return boolean whether this event is expected.
	 */
	public boolean isExpected() {
		return expected;
	}

	/**
	 * This method determines if this pair should be suspended.
	 * @return boolean 
	 */
	public boolean getSuspendThisPair() {
		return suspendThisPair;
	}
	
	/**
	 * this method returns the CSM Warning or error message
	 * @return Warning or error message
	 */
	public String getLastResultMessage() {
		return lastResultMsg;
	}

	/**
	 * Returns the csmNewPair state of this event.
	 * @return boolean NewPair
	 */
	public boolean isNew() {
		return isNew;
	}
	public int getSusReason() {
		return susReason;
	}

}
