package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.ess.ESSContinuousRelationship;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.SessionMgr;
import com.ibm.csm.server.session.ZOSHyperswapManager;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.ESSContinuousPairStateLogic;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Driver that keeps the stored state of hyperswap pairs in step with the hardware, from hardware
 * events (changePairState) and from periodic checks (hyperswapStateCheck).
 */
public class ESSHSIBDriver extends ESSMMDriver implements MMInterface
{
	private static final long serialVersionUID = 1L;
	private String sourceWWNN = null;
	private String targetWWNN = null;

	private boolean isHeartbeatOnForDriver = false;
	// Set while the driver is shut down; cleared after the next state check.
	private boolean isShutdownMode = false;

	/**
	 * Constructor for ESSHSIBDriver.
	 * @param driverName
	 * @param sessionName
	 * @param sequenceName
	 */
	public ESSHSIBDriver(String driverName, String sessionName, String sequenceName)
	{
		super(driverName, sessionName, sequenceName);

		RMLog.log.entry(this, "ESSMMDriver()",driverName);
		
		// Both names are read from sourceBox and targetBox, which the superclass constructor has
		// to set up first.
		sourceWWNN = getWorldWideNodeNameFromEC(sourceBox);
		targetWWNN = getWorldWideNodeNameFromEC(targetBox);

		RMLog.log.exit(this, "ESSMMDriver()");
	}

	/**
	 * Turns on or off Shutdown Mode and persists the driver information.
	 * @param shutdownMode
	 */
	private void setIsShutdownMode(boolean shutdownMode)
	{
		// The DB write only happens on a real change. If the write fails, the error is logged and
		// the in-memory flag keeps the new value anyway.
		if (isShutdownMode != shutdownMode) {
			RMLog.log.trace(this, "setIsShutdownMode", "Changing isShutdownMode to " + shutdownMode);
			isShutdownMode = shutdownMode;

			SessionDBCmdHandler db = new SessionDBCmdHandler();
			try {
				// The whole driver object is persisted, so the stored copy picks up the new
				// isShutdownMode.
				db.updateDriverCGInfo(driverName, sessionName, this, sequenceName);
			} catch (CSMDBException e) {
				RMLog.log.exception(this, "setIsShutdownMode", e);
			} finally {
				try {
					db.close();
				} catch (CSMDBException e) {
					RMLog.log.exception(this, "setIsShutdownMode:close()", e);
				}
			}
			
		}
	}

	/* (non-Javadoc)
	 * This is being called by the event handler
	 * @see com.ibm.csm.server.session.driver.iface.MMInterface#changePairState(com.ibm.csm.server.db.objects.PairLocal, com.ibm.csm.common.hw.base.Relationship)
	 */
	public StateChangeEvent changePairState(PairLocal pair, Relationship event)
	{
		RMLog.log.entry(this, "changePairState");
		CmdResult result = null;

		// A null return means no state change is reported for this event.
		if (event instanceof ESSContinuousRelationship == false) {
			RMLog.log.trace(this, "changePairState", "Event was not ESSContinuousRelationship");
			return null;
		}

		RMLog.log.trace(this, "changePairState", "Relationship Information:", new String[] {
				"source: " + ((ESSVolumeIdentification) event.getSource()).toString(),
				"target: " + ((ESSVolumeIdentification) event.getTarget()).toString(),
				"Pair state from DB: " + pair.getState(),
				"Pair pending state from DB: " + pair.getPendingState(),
				"HW event state: " + event.getPairState(),
				"HW state change reason code: " + event.getStateChangeReasonCode(),
				"HW event source state: " + event.getSourceState(),
				"HW event target state: " + event.getTargetState()
				});
		
		Date timestamp = new Date();
		// All changes are staged on this wrapper as "new" values and are written only through
		// updatePairInDB.
		PairExtended ourPair = new PairExtended(pair);
		boolean sequenceDirection;
		try
		{
			sequenceDirection = SessionDBCmdHandler.findSequenceDirection(sessionName,sequenceName);
		} catch (CSMDBException e)
		{
			// If the lookup fails, the event is dropped with no DB change.
			RMLog.log.exception(this, "exception", e);
			// Without the sequence direction the expected pair states cannot be determined.
			return null;  
		}

		// If the sequence direction changed while this event was queued, the event is discarded.
		if (!((ESSVolumeIdentification) event.getSource()).toString().equals(ourPair.getSourceID()) == sequenceDirection)
		{
			RMLog.log.trace(this, "changePairState", "The sequence direction was changed after this event was generated. Throwing it out.");
			return null;
		} 
		
		// A terminate sent to the target only leaves the source Suspended. Clearing the pending
		// state stops a later Defined event from being taken as the expected one.
		if (event.getPairState().equals("Defined") && ourPair.getPendingState().equals("Defined") && ourPair.getState().equals("Suspended")) {
			RMLog.log.trace(this, "changePairState","an event occured for the pair going defined but the pair is suspended and has a pending defined state...so this must be an event for issuing a term to just the target...ignore the event.");
			ourPair.setNewPendingState("");
			updatePairInDB(ourPair);
			return null;
		}

		if ("Unknown".equals(ourPair.getState())) {
			// This message is staged now. It is lost if ourPair is rebuilt from the DB in the
			// target-query branch below.
			ourPair.setNewMsgID("IWNR2071I", timestamp);
		}

		// Only re-query the pair relationship when the event is not the expected one:
		//SUS,  Current is neither Suspended nor Target Available
		//TERM, Pending is not Defined
		//SYN,  Current = Prepared
		//DUP,  Pending is not DUPLEX and Current is not Prepared
		String newHWState = event.getPairState();
		String currentState = ourPair.getState();
		String currentPendingState = ourPair.getPendingState();
		RMLog.log.trace(this, "changePairState", "new state = " + newHWState + "  curr State = " + currentState + "  pending state = " + currentPendingState);
		// When any of these four cases match, the queued event is replaced by a fresh hardware
		// query. If the query returns nothing, the original event is still used.
		if ((newHWState.equals("SUSPENDED") &&  !currentState.equals("Suspended") && !currentState.equals("Target Available")) || //SUS
				(newHWState.equals("Defined") &&  !currentPendingState.equals("Defined")) || //TERM
				(newHWState.equals("SYNCHRONIZING") && currentState.equals("Prepared")) || //SYN
				(newHWState.equals("DUPLEX") && !currentPendingState.equals("DUPLEX") && 
						!currentState.equals("Prepared"))) {  //DUP
			RMLog.log.trace(this, "changePairState", ourPair.getSourceID() + " going to re-query.");

			// Query this pair from the hardware to get its current status.
			Collection colFlagsPair = new ArrayList(1);
			colFlagsPair.add(ourPair);
			Hashtable ht = hwQueryPairs(sequenceDirection, colFlagsPair);
			Relationship eventFromQuery = (Relationship)ht.get(ourPair);
			
			if (eventFromQuery != null) {
				event = eventFromQuery;
				
				// Still defined: query the pair again from the target side.
				if (event.getPairState().equals("Defined")) {
					colFlagsPair = new ArrayList(1);
					colFlagsPair.add(ourPair);
					// The extra false argument asks hwQueryPairs for the target-side relationship,
					// which can show a state the source side reports as Defined.
					ht = hwQueryPairs(false, sequenceDirection, colFlagsPair);
	
					eventFromQuery = (Relationship)ht.get(ourPair);
					if (eventFromQuery !=null) {
						event = eventFromQuery;
					}
				}
			}
		}

		// A suspended event for a Prepared, Preparing or Unknown pair: query the
		// target relationship and reload the pair from the DB.
		String targetHWState = null;
		// The state engine needs the target state to tell a consistent suspend from an
		// inconsistent one in these states.
		if ( "SUSPENDED".equals(event.getPairState())  &&
		 ("Prepared".equals(ourPair.getState()) || "Preparing".equals(ourPair.getState()) || "Unknown".equals(ourPair.getState()))) {
			RMLog.log.trace(this, "changePairState", ourPair.getSourceID() + " going to query target.");

			Collection colFlagsPair = new ArrayList(1);
			colFlagsPair.add(ourPair);
			Hashtable ht = hwQueryPairs(false, sequenceDirection, colFlagsPair);
			Relationship rel = ((Relationship)ht.get(ourPair));
			if ( rel != null ) {
				targetHWState = rel.getPairState();
			}
			// The pair is reloaded so the state engine sees the stored row. Any values staged on
			// the old wrapper are discarded.
			pair = SessionDBCmdHandler.findPair(ourPair.getSourceID(), ourPair.getTargetID(), ourPair.getSessionName());
			ourPair = new PairExtended(pair);
		}

		//
		// Get the new Pair State
		//
		ESSContinuousPairStateLogic stateEngine = new ESSContinuousPairStateLogic(ourPair, event, targetHWState, true);
		
		RMLog.log.trace(this, "changePairState", "Information:" + stateEngine);

		// Duplicates return before updatePairInDB, so nothing is written for them.
		if (stateEngine.isDuplicateEvent()) {
			RMLog.log.exit(this, "changePairState", "Duplicate Event, nothing to do.");
			return null;
		}

		String stateChangeChar = null;
		ourPair.setNewIsShadowing(stateEngine.isShadowing());
		ourPair.setNewState(stateEngine.getPairState());
		ourPair.setNewPendingState(stateEngine.getPendingState());
		ourPair.setNewIsConsistent(stateEngine.isConsistent());
		// Every processed event resets the pending reason code to 0.
		ourPair.setNewPendingReasonCode(0);
		ourPair.setNewIsNew(stateEngine.isNew());

		if (stateEngine.getLastResultMessage() != null)
		{
			RMLog.log.trace(this, "changePairState", stateEngine.getLastResultMessage());
			ourPair.setNewMsgID(stateEngine.getLastResultMessage(), timestamp);
		}

		// Suspending and freezing are exclusive here. A freeze only labels the returned event,
		// while a suspend issues a real stop command.
		if ( stateEngine.getSuspendThisPair() ) {
			RMLog.log.trace(this, "changePairState", "This was an unexpected CPY or DUP. Suspending the pair.");
			Vector list = new Vector();
			list.add(ourPair);
			try {
				// A failed stop is only logged. The pair still gets the states the engine
				// computed.
				stop(list, null, RMUtil.getFormattedDate(timestamp));
				if (result != null)
				{
					ourPair.setLastResult(result);
				}
			} catch (ControlException e) {
				RMLog.log.trace(this, "changePairState", "Unable to suspend pair, see exception below.");
				RMLog.log.exception(this, "changePairState", e);
			}
			
		} else if ( stateEngine.getDoFreeze() ) {
			RMLog.log.trace(this, "changePairState", "NOTICE: This pair had an error that is going to cause a freeze.");
			stateChangeChar = "UNEXPECTED Suspend";
		}

		//
		// Time to update the pair info with this information.
		//
		updatePairInDB(ourPair);

		//Event Summary
		boolean oldIsAlert = false;
		// A non-zero result type counts as an alert. The old and new message IDs are compared so
		// the event can show alert changes.
		if (CmdResult.parseResultType(ourPair.getOldMessageID()) != 0)
		{
			oldIsAlert = true;
		}
		boolean newIsAlert = false;
		if (CmdResult.parseResultType(ourPair.getNewMsgID()) != 0)
		{
			newIsAlert = true;
		}

		// The event carries the old values and the new values side by side, with the label set
		// only on the freeze path.
		StateChangeEvent sce = new StateChangeEvent(stateChangeChar, ourPair.getState(), ourPair.getIsConsistent(),
				ourPair.getIsShadowing(), oldIsAlert, ourPair.getTimestamp(), ourPair.getNewState(), 
				ourPair.getNewIsConsistent(), ourPair.getNewIsShadowing(), newIsAlert, ourPair.getNewTimestamp());
		RMLog.log.exit(this, "changePairState", sce);
		return sce;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.server.session.driver.Driver#setOptions()
	 */
	public CmdResult[] setOptions()
	{
		return null;
	}

	/**
	 * Does nothing for this driver.
	 * @see com.ibm.csm.server.session.driver.Driver#stateCheck()
	 */
	public void stateCheck()
	{
	}

	/**
	 * HS
	 * Checks the hardware state of the pairs, querying each pair in the
	 * direction it is expected to be in with respect to the hyperswap direction.
	 * @see com.ibm.csm.server.session.driver.Driver#stateCheck()
	 */
	public void hyperswapStateCheck()
	{
		RMLog.log.entry(this, "hyperswapStateCheck",sessionName + " " + driverName);
	
		try
		{
			// A null session manager means the server is shutting down; this return also leaves
			// isShutdownMode set.
			SessionMgr sessionMgr = CSM.getSessionMgr();
			// When the server is shutting down, the session mgr will be null
			if (sessionMgr == null) {
				// Shutdown
				RMLog.log.exit(this, "hyperswapStateCheck", "Shutting down " + driverName);
				return;
			}
				
			StateMgr sessionStateMgr =sessionMgr.getSessionStateMgr(sessionName);

			if ( sessionStateMgr != null) {

				// A status of -1 skips the check. This early return, like the one for no pairs,
				// does not clear isShutdownMode, so the next check still treats suspends as a
				// restart.
				if ( sessionStateMgr.getStatus() == -1 ) {
					RMLog.log.trace(this, "hyperswapStateCheck", "This session is inactive, not going to perform hardware state check.");
					RMLog.log.exit(this, "hyperswapStateCheck",driverName);
					return;
				}

				
				final Date timestamp = new Date();
				final String timestampAsString = RMUtil.getFormattedDate(timestamp);
				Collection pairsToQuery = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		
				if (pairsToQuery != null  &&  pairsToQuery.size() != 0) {
					
					// The hyperswap direction is compared with the sequence direction. A mismatch
					// means a hyperswap has happened and selects the HS path in
					// stateCheckByDirection.
					boolean master = ZOSHyperswapManager.getInstance().getHyperswapDirection(sessionName);
					boolean sequeneDirection = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
					RMLog.log.trace(this, "hyperswapStateCheck", "sequenceDirection:"+sequeneDirection);
					boolean inHyperswap = false;
					
					if (master != sequeneDirection){
						inHyperswap = true;
					}
							
					
					// Pairs in the hyperswap direction, and pairs that are not new, are queried
					// in the hyperswap direction; new pairs in the other direction are queried
					// in the reverse direction.
					ArrayList pairsQueryCurrentDir = new ArrayList(pairsToQuery.size());
					ArrayList pairsQueryReverseDir = new ArrayList(pairsToQuery.size());
					boolean defineMachine = false;
					PairExtended ourPair ;
					ArrayList pairsToUpdate = new ArrayList(pairsToQuery.size());
					for (Iterator itPairs=pairsToQuery.iterator(); itPairs.hasNext();  )
					{
						ourPair = new PairExtended((PairLocal)itPairs.next());
						// Defined pairs with no pending state are not queried. They are also left
						// out of pairsToUpdate, so they are never written.
						if (ourPair.getState().equals("Defined") && (ourPair.getPendingState() == null || "".equals(ourPair.getPendingState()))){
							RMLog.log.trace(this, "hyperswapStateCheck", ourPair.getSourceID() + " is Defined with no pending state. Not checking the hardware for this pair.");
							continue;
						}

						// For example, a new pair whose direction differs from master is queried
						// with !master. All other pairs are queried with master.
						defineMachine = ourPair.getIsNew();
						
						if (ourPair.getDirection() == master) {
							pairsQueryCurrentDir.add(ourPair);
						}else if (!defineMachine) {
							pairsQueryCurrentDir.add(ourPair);
						}else{
							pairsQueryReverseDir.add(ourPair);
						}
						pairsToUpdate.add(ourPair);
					}

					if ( ! pairsQueryCurrentDir.isEmpty() ) {
						// The hyperswap direction is always passed as hsDirection, whichever way
						// the pairs are queried.
						stateCheckByDirection(master, pairsQueryCurrentDir, timestamp, master, inHyperswap);
					}
					if ( ! pairsQueryReverseDir.isEmpty() ) {
						stateCheckByDirection(!master, pairsQueryReverseDir, timestamp, master, inHyperswap);
					}
					
					// One batch write covers both groups, after both queries have staged their
					// changes.
					updatePairsInDB(pairsToUpdate);
		
				}
				else {
					RMLog.log.exit(this, "hyperswapStateCheck",driverName);
					return;
				}
			}
			else {
				RMLog.log.trace(this, "hyperswapStateCheck","statemgr not found...not yet initialized?");
			}

		} catch (Exception e){
			RMLog.log.exception(this, "hyperswapStateCheck", e);
		}

		// The state check is done, the restart no longer matters.
		setIsShutdownMode(false);

		
		RMLog.log.exit(this, "hyperswapStateCheck",driverName);
	}	

	/**
	 * Queries the given pairs in the given direction and sets their new states.
	 * @param queryDirection direction to query the pairs in
	 * @param colFlagsPairs pairs to check
	 * @param timestamp time of the state check
	 * @param hsDirection the hyperswap direction
	 * @param hsOn true when the hyperswap direction differs from the sequence direction
	 */
	private void stateCheckByDirection(final boolean queryDirection, final Collection colFlagsPairs, final Date timestamp, boolean hsDirection, boolean hsOn) {

		final String timestampAsString = RMUtil.getFormattedDate(timestamp);
		// The result is keyed by the pair objects passed in, so lookups must use the same
		// instances.
		Hashtable queriedPairs = hwQueryPairs(queryDirection, colFlagsPairs);

		// Only queried when a suspended state needs the target relationship
		Hashtable queriedTargets = null;

		Hashtable suspendPairs = new Hashtable();
		Hashtable terminatePair = new Hashtable();
		for (Iterator itPairs=colFlagsPairs.iterator(); itPairs.hasNext(); )
		{
			PairExtended ourPair =(PairExtended)itPairs.next();
			String newHWState = null;
			Relationship rel = (Relationship)queriedPairs.get(ourPair);

			// A missing relationship marks the pair Unknown, except for Target Available, which
			// the hardware may no longer report.
			if (rel == null) {
				RMLog.log.trace(this, "stateCheckByDirection", "No Relationship returned for " + ourPair.getSourceID());
				if ("Target Available".equals(ourPair.getState())) {
					RMLog.log.trace(this, "stateCheckByDirection", ourPair.getSourceID() + " Is Target Available, will NOT set to Unknown.");
				}else{
					ourPair.setNewState("Unknown");
					ourPair.setNewMsgID("IWNR2110E", timestamp);
				}
				continue;
			}else{
				newHWState = rel.getPairState();
			}

			RMLog.log.trace(this, "stateCheckByDirection", "HWPair state " + ourPair.getSourceID() + " : " + ourPair.getTargetID() + " = " + newHWState);
			// A relationship with no pair state is skipped and gets no staged changes.
			if (newHWState == null) {
				RMLog.log.trace(this, "stateCheckByDirection", "hwState is null for source: " + ourPair.getSourceID() + " target: " + ourPair.getTargetID());
				continue;
			}

			if (hsOn != true) {     // legacy handling w/o hyperswapping
				if (ourPair.getState().equals("Unknown")) {
					ourPair.setNewMsgID("IWNR2071I", timestamp);

					if (newHWState.equals("DUPLEX")) {
						ourPair.setNewState("Prepared");
						ourPair.setNewIsConsistent(true);
						ourPair.setNewIsShadowing(true);
					}else if (newHWState.equals("SYNCHRONIZING")) {
						ourPair.setNewState("Preparing");
						ourPair.setNewIsConsistent(false);
						ourPair.setNewIsShadowing(true);
					}else if (newHWState.equals("SUSPENDED")) {
						// The target relationship tells whether the suspend is consistent.
						if (queriedTargets == null) {
							RMLog.log.trace(this, "stateCheckByDirection", "Need to query the target relationships.");
							// The target query runs at most once per call and covers the whole
							// collection, not just this pair.
							queriedTargets = hwQueryPairs(false, queryDirection, colFlagsPairs);
						}
						Relationship relForTarget = (Relationship)queriedTargets.get(ourPair);
						if (relForTarget != null && "DUPLEX".equals(relForTarget.getPairState())) {
							RMLog.log.trace(this, "stateCheckByDirection", ourPair.getSourceID() + " is Suspended Consistent; Heartbeat was on and target is DUP.");
							ourPair.setNewState("Suspended");
							ourPair.setNewPendingState("");
							ourPair.setNewIsConsistent(true);
							ourPair.setNewIsShadowing(false);
						}else{
							RMLog.log.trace(this, "stateCheckByDirection", ourPair.getSourceID() + " isSuspended Inconsistent.");
							ourPair.setNewState("Suspended");
							ourPair.setNewPendingState("");
							ourPair.setNewIsConsistent(false);
							ourPair.setNewIsShadowing(false);
							// The pair was found unexpectedly suspended
							ourPair.setNewMsgID("IWNR2051W", timestamp);
						}
					}else if (newHWState.equals("Defined")) {
						ourPair.setNewState("Defined");
						ourPair.setNewIsConsistent(false);
						ourPair.setNewIsShadowing(false);
						ourPair.setNewPendingState("");
						ourPair.setNewTimestamp("");
						ourPair.setNewIsNew(true);
						ourPair.setNewIsInHWConsistencyGroup(false);
					}
				}else if (newHWState.equals("SUSPENDED")) {
					if ("Target Available".equals(ourPair.getState())) {
						RMLog.log.trace(this, "stateCheckByDirection", "Our DB says the pair is Target Available and the hardware says Suspended. Will treat these as the same state.");
					}
					else if (!ourPair.getState().equals("Suspended")) {
						// Use the suspend reason code and the target state to decide whether the suspend is consistent.
						if (queriedTargets == null) {
							RMLog.log.trace(this, "stateCheckByDirection", "Need to query the target relationships. (2)");
							queriedTargets = hwQueryPairs(false, queryDirection, colFlagsPairs);
						}
						boolean isExpected    = "SUSPENDED".equals(ourPair.getPendingState());
						// Reason code 10 is the only value counted as a freeze suspend.
						boolean isDueToFreeze = rel.getStateChangeReasonCode() == 10;
						boolean wasHeartbeatOn = isHeartbeatOnForDriver;
						// During the first check after shutdown, only a suspend that was expected
						// can be taken as consistent.
						boolean isRestart = isShutdownMode;
						boolean isTargetDUP = false;  // If heartbeat was not on, then it was not even checked
						if (wasHeartbeatOn) {
							Relationship relForTarget = (Relationship)queriedTargets.get(ourPair);
							isTargetDUP = relForTarget != null && "DUPLEX".equals(relForTarget.getPairState());
						}
						
						RMLog.log.trace(this, "stateCheck",ourPair.getSourceID() + " : isExpected = "+isExpected+" isDueToFreeze = "+isDueToFreeze+" wasHeartbeatOn = "+wasHeartbeatOn+" isRestart = "+isRestart+" isTargetDUP = "+isTargetDUP);
						// A consistent result needs a freeze reason and a DUPLEX target. It also
						// needs either an expected suspend or a live heartbeat outside a restart.
						if ((isExpected && isDueToFreeze && isTargetDUP) ||
								(!isRestart && isHeartbeatOnForDriver && isDueToFreeze && isTargetDUP)) {
							// Consistent...TARGET IS DUP
							ourPair.setNewIsConsistent(true);
							ourPair.setNewState("Suspended");
							ourPair.setNewPendingState("");
							ourPair.setNewIsShadowing(false);
						}
						else {
							// Suspended not in a consistent state
							ourPair.setNewIsConsistent(false);
							ourPair.setNewState("Suspended");
							ourPair.setNewPendingState("");
							ourPair.setNewIsShadowing(false);
							// An inconsistent suspend clears the stored timestamp.
							ourPair.setNewTimestamp("");
						}


					} else {
						RMLog.log.trace(this, "stateCheckByDirection", ourPair.getSourceID() + " Our DB says Suspended and the hardware says SUS. Not going to change anything.");
					}
				}else if (newHWState.equals("Defined")) {
					ourPair.setNewState("Defined");
					ourPair.setNewIsConsistent(false);
					ourPair.setNewIsShadowing(false);
					ourPair.setNewPendingState("");
					ourPair.setNewTimestamp("");
					ourPair.setNewIsNew(true);
				}else if (newHWState.equals("DUPLEX") || newHWState.equals("SYNCHRONIZING")) {

					// Only DUPLEX or SYNCHRONIZING reached with a pending DUPLEX, or a DUPLEX seen
					// without Prepared as state or pending state, changes the pair. Other
					// combinations are left alone.
					if ( newHWState.equals("SYNCHRONIZING") && ourPair.getPendingState().equals("DUPLEX") ) {
						//SYNCHRONIZING Scenario
						ourPair.setNewState("Preparing");
						ourPair.setNewIsConsistent(false);
						ourPair.setNewIsShadowing(true);
					}else if ( newHWState.equals("DUPLEX") && ourPair.getPendingState().equals("DUPLEX") ) {
						//DUPLEX Scenario
						ourPair.setNewState("Prepared");                                     
						ourPair.setNewPendingState("");                                              
						ourPair.setNewIsConsistent(true);
						ourPair.setNewIsShadowing(true);
						ourPair.setNewIsNew(false);
					}else if ( newHWState.equals("DUPLEX")  && !ourPair.getState().equals("Prepared") && !ourPair.getPendingState().equals("Prepared") ) {
						// DUPLEX in hardware without the expected event
						ourPair.setNewState("Prepared");
						ourPair.setNewIsConsistent(true);
						ourPair.setNewIsShadowing(true);
						ourPair.setNewIsNew(false);
					}
				} // DUP PATH
			} // legacy codebase without HS
			else {                     // New HS Path
				// On the HS path, a pair can be kept only if it is suspended in the hyperswap
				// direction. Anything else is terminated.
				if (queryDirection == hsDirection) {
					if (newHWState.equals("SUSPENDED")) {
						// Suspended in the hyperswap direction: the target is available.
						ourPair.setNewState("Target Available");
						// The stored direction is switched to match the direction the pair was
						// found in.
						ourPair.setNewDirection(queryDirection);     // Update the relationship info as it has changed.
						ourPair.setNewIsConsistent(true);
						ourPair.setNewIsShadowing(false);
					}else{ // Not SUSPENDED: terminate the pair
						// Pairs are keyed by source ID so the terminate results can be matched
						// back to them.
						terminatePair.put(ourPair.getSourceID(), ourPair);
					}
				} // if we are in the correct direction.
				else {   // We are in the reverse direction: terminate the pair
					terminatePair.put(ourPair.getSourceID(), ourPair);
				}

			}  //HS Path
		}  // for loop

		// If we found pairs to terminate during HS, then do it
		if (terminatePair.size() > 0) {
			try {
				// Pairs are terminated with message key IWNR2028E. Only results carrying that key
				// are marked Target Available.
				final CmdResult[] stopResult = terminate(terminatePair.values(), null, "IWNR2028E", timestampAsString);
				for (int i=0; i < stopResult.length; i++) {
					if (stopResult[i].getMsgKey().equals("IWNR2028E")) {
						// The third insert of each result has to be the source ID used as the key
						// in terminatePair.
						PairExtended pair = ((PairExtended)terminatePair.get(stopResult[i].getInserts()[2]));
						pair.setNewState("Target Available");
						pair.setNewIsConsistent(false);
						pair.setNewIsShadowing(false);
						// A terminated pair is left as not consistent and not shadowing, with its
						// direction set to the queried one.
						pair.setNewDirection(queryDirection);
					}
				}
			} catch (ControlException e){
				// A failed terminate leaves the pairs without these new states.
				RMLog.log.exception(this, "stateCheck", e);
			}
		}

		// If we found pairs to suspend during HS, then do it
		if (suspendPairs.size() > 0) {
			try{
				final CmdResult[] stopResult = stop(suspendPairs.values(), null, timestampAsString);
				for (int i=0; i < stopResult.length; i++) {
					if (stopResult[i].getResultType() == CmdResult.INFO_RESULT) {
						// Results are matched back by the source ID in insert index 2, the same
						// way as for terminate.
						PairExtended pair = (PairExtended)suspendPairs.get(stopResult[i].getInserts()[2]);
						pair.setNewState("Suspended");
						pair.setNewPendingState("");
						pair.setNewIsConsistent(false);
						pair.setNewIsShadowing(false);
					}
				}

			} catch (ControlException e){
				RMLog.log.exception(this, "stateCheck", e);
			}
		}
	}


	/**
	 * Terminates the pairs of this driver, if there are any.
	 * @throws ControlException
	 * @see com.ibm.csm.server.session.driver.Driver#cleanup()
	 */
	public CmdResult[] cleanup() throws ControlException
	{
		RMLog.log.entry(this, "cleanup");
		
		// Only a non-empty collection triggers the terminate call.
		Collection pairsToCleanup = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		
		if (pairsToCleanup.size() > 0) {
			final String timestampAsString = RMUtil.getFormattedDate();
			CmdFlags realCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			realCmdFlags.setTimestamp(timestampAsString);
			// This terminates using flags with no options, stamped with the current time.
			CmdResult[] result = terminate(realCmdFlags, timestampAsString);
			RMLog.log.exit(this, "cleanup");
			return result;
		}
		RMLog.log.exit(this, "cleanup", "There were no pairs associated with this driver.");
		// With no pairs, an empty array is returned, never null.
		return new CmdResult[0];
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.server.session.driver.Driver#startup()
	 */
	public void startup()
	{
		RMLog.log.entry(this, "startup");
		// Startup adds nothing beyond the superclass.
		super.startup();
		RMLog.log.exit(this, "startup");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.server.session.driver.Driver#shutdown()
	 */
	public void shutdown()
	{
		RMLog.log.entry(this, "shutdown");
		// The flag is persisted, so the first state check after a restart can see that the driver
		// was shut down.
		setIsShutdownMode(true);
		RMLog.log.exit(this, "shutdown");
	}

	/*
	 * (non-Javadoc)
	 * Does nothing for this driver.
	 * @see com.ibm.csm.server.session.driver.ESSDriver#setHeartbeat(boolean)
	 */
	public CmdResult setHeartbeat(boolean enable)
	{
		RMLog.log.entry(this, "setHeartbeat");
		RMLog.log.exit(this, "setHeartbeat");
		// A null result means no command was issued.
		return null;
	}

	/**
	 * @return always false
	 */
	protected boolean isHeartbeatPropOn() {
		// Always false for this driver.
		return false;
	}
	
	/**
	 * ControlException must reach the caller, which decides whether to log it or stop.
	 */
	public CmdResult[] stop(Collection colFlagsPairs, CmdFlags cmdFlags, String timestamp) throws ControlException {
		// Do not catch the exception on this one!
		return super.stop(colFlagsPairs, cmdFlags, timestamp);
	}
}
