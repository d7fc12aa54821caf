package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSContinuousRelationship;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionMemberFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DeadlockException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.hw.ess.ESSManager;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.ESSContinuousPairStateLogic;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.driver.internal.PathException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;
import com.ibm.ess.api.sense.ControlUnitSense;
import com.ibm.ess.api.sense.UnknownSenseFormatException;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Metro Mirror driver for ESS/DS storage boxes.
 */
public class ESSMMDriver extends ESSBaseDriver implements MMInterface
{
	static final private long serialVersionUID = 1L;

	//resync not possible, a full copy establish is issued instead
	static private final String HW_ERR_0F11_CANNOT_RESYNC = "0f11";

	//pair is in an existing relationship, try to assume it
	static private final String HW_ERR_0F12_PAIRS_NOT_SIMPLEX = "0f12";

	//secondary volume is reserved, the pair is not established regularly
	static private final String HW_ERR_0F13_SECONDAY_VOLUME_RESERVED = "0f13";

	/**
	 * Hardware reason code returned when a terminate finds the pair already simplex.
	 * terminateBasic accepts it as success and then sends another terminate toward the target side
	 * for those pairs.
	 */
	static private final String HW_ERR_0F1B_PAIRS_ALREADY_SIMPLEX = "0f1b";

	//indicates that the hardware target going to isn't the correct volume per our db
	static private final String HW_ERR_0F53_INPUT_DOESNT_MATCH_HW = "0f53";

	//indicates that paths could not be established between the two arrays in the pair
	static private final String HW_ERR_0F52_PATH_ERROR = "0f52";

	/**
	 * Reason code from opening a hardware session in start. start then queries the session's
	 * members to tell an existing session of this sequence apart from an LSS that has reached its
	 * session limit.
	 */
	static private final String HW_ERR_0FC9_HWCG_OPENED_OR_MAXED = "0fc9";

	/**
	 * Reason code from adding members to a hardware session. manageSessionMemberCmd reopens the
	 * recorded session and retries the add once when it sees this code.
	 */
	static private final String HW_ERR_0FCB_HWCG_NOT_OPENED = "0fcb";

	//Failback failed because the affected pair was not suspended.
	//The pair is stopped and the failback is retried
	static private final String HW_ERR_0FC3_FAILBACK_FAILED_PAIR_NOT_SUS = "0fc3";

	/**
	 * Box type prefixes, compared with the first dot-separated token of a box name from
	 * getBoxTypeCommandWillBeIssuedTo. The first two decide whether option 47 may be used in
	 * startNormalPairs and failover, and whether TERM_6K_ESS_PAIRS_ONLY lets a terminate through.
	 */
	static private final String DS6000 = "1750";
	static private final String ESS = "2105";
	static private final String DS8000 = "2107";

	//keep for efficiency, otherwise this would need to be getEC for every command
	private String sourceWWNN = null;
	private String targetWWNN = null;
	/**
	 * Set only after a heartbeat start or stop succeeds. stateCheckByDirection reads it to decide
	 * whether a freeze-caused suspend left the secondary consistent, and every change is persisted
	 * through updateDriverCGInfo.
	 */
	private boolean isHeartbeatOnForDriver = false;
	/**
	 * True from shutdown until the end of the next stateCheck. While it is true,
	 * stateCheckByDirection does not accept an active heartbeat on its own as proof that a
	 * suspended pair is consistent.
	 */
	private boolean isShutdownMode = false;
	/**
	 * Freeze bookkeeping. freeze stores which sequence direction it froze, thaw reissues in that
	 * direction and resets the value to NOT_FROZEN, and processStart thaws first whenever the
	 * value is above NOT_FROZEN.
	 */
	private static final transient int NOT_FROZEN = 0;
	private static final transient int FROZEN_DIR_TRUE = 1;
	private static final transient int FROZEN_DIR_FALSE = 2;
	private int frozenState = NOT_FROZEN;

	/**
	 * Constructor for ESSMMdriver.
	 * @param pDriverID the pDriverID for this driver
	 * @param pSessionID the persistent session ID that this
	 * driver is associated with.
	 * @param pSEQName persistentID of sequence that driver is associated with
	 */
	public ESSMMDriver(String pDriverID, String pSessionID, String pSEQName)
	{
		super(pDriverID, pSessionID, pSEQName);
		RMLog.log.entry(this, "ESSMMDriver()", pDriverID);
		// Query our ec to get the WWNN
		sourceWWNN = getWorldWideNodeNameFromEC(sourceBox);
		targetWWNN = getWorldWideNodeNameFromEC(targetBox);
		RMLog.log.exit(this, "ESSMMDriver()");
	}

	private void setIsHeartbeatOnForDriver(boolean bool)
	{
		// The flag is written and the driver record persisted only on an actual change, so
		// repeated starts or stops cause no database traffic. A database failure is logged, and
		// the in-memory value stays changed.
		if (isHeartbeatOnForDriver != bool)
		{
			RMLog.log.trace(this, "setIsHeartbeatOnForDriver", "changing isHeatbeatOnForDriver to " + bool);
			isHeartbeatOnForDriver = bool;
			SessionDBCmdHandler persistMan = new SessionDBCmdHandler();
			try
			{
				persistMan.updateDriverCGInfo(driverName, sessionName, this, sequenceName);
			}
			catch (CSMDBException pExp)
			{
				RMLog.log.exception(this, "setIsHeartbeatOnForDriver", pExp);
			}
			finally
			{
				try
				{
					persistMan.close();
				}
				catch (CSMDBException pE)
				{
					RMLog.log.exception(this, "setIsHeartbeatOnForDriver:close()", pE);
				}
			}
		}
	}

	private void setIsShutdownMode(boolean bool)
	{
		// Uses the same change-only persistence as setIsHeartbeatOnForDriver, for the flag that
		// shutdown sets and stateCheck clears.
		if (isShutdownMode != bool)
		{
			RMLog.log.trace(this, "setIsShutdownMode", "Changing isShutdownMode to " + bool);
			isShutdownMode = bool;
			SessionDBCmdHandler persistMan = new SessionDBCmdHandler();
			try
			{
				persistMan.updateDriverCGInfo(driverName, sessionName, this, sequenceName);
			}
			catch (CSMDBException pExp)
			{
				RMLog.log.exception(this, "setIsShutdownMode", pExp);
			}
			finally
			{
				try
				{
					persistMan.close();
				}
				catch (CSMDBException pE)
				{
					RMLog.log.exception(this, "setIsShutdownMode:close()", pE);
				}
			}
		}
	}

	/**
	 * Method changePairState
	 * @param pPF pairflags
	 * @param pEvent the event that has changed
	 * @return StateChangeEvent
	 */
	 public StateChangeEvent changePairState(PairLocal pPF, Relationship pEvent)
	{
		// Reconciles one hardware event with the stored pair. Non-ESS relationships, events from
		// the opposite direction and expected target-only terminations are dropped, and suspicious
		// transitions trigger a fresh hardware query. ESSContinuousPairStateLogic then computes
		// the new state, which is saved, and a StateChangeEvent comparing old and new values is
		// returned. A null return means nothing was reported.
		RMLog.log.entry(this, "changePairState");
		// ignore if this is not a device that we control
		if (!(pEvent instanceof ESSContinuousRelationship))
		{
			RMLog.log.trace(this, "changePairState", "Event was not ESSContinuousRelationship");
			return null;
		}

		RMLog.log.trace(this, "changePairState", "Relationship Information:", new String[]
		{
			"source: " + ((ESSVolumeIdentification) (Object) pEvent.getSource()).toString(),
			"target: " + ((ESSVolumeIdentification) (Object) pEvent.getTarget()).toString(),
			"Pair state from DB: " + pPF.getState(),
			"Pair pending state from DB: " + pPF.getPendingState(),
			"HW event state: " + pEvent.getPairState(),
			"HW state change reason code: " + pEvent.getStateChangeReasonCode(),
			"HW event source state: " + pEvent.getSourceState(),
			"HW event target state: " + pEvent.getTargetState(),
			"Sequence for pair: " + sequenceName });

		Date eventDate = new Date();
		PairExtended pairInfo = new PairExtended(pPF);
		
		boolean isSequenceAB;
		try
		{
			// The sequence direction (true means the stored source acts as primary) is needed to
			// judge the event's direction below. If it cannot be read, the event is dropped.
			isSequenceAB = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			return null;
		}

		/*
		 * Just set the target as defined out of band, CSM DB was already updated.
		 */
		if(pEvent.getPairState().equals("Defined"))
		{
		    // terminateBasic sets pending Tgt_Defined when both DO_NOT_MAKE_DEFINED and
		    // ISSUE_TO_SEC are set. A Defined event for such a pair only clears the pending state.
		    if(pairInfo.getPendingState().equals("Tgt_Defined")) 
		    {
		        RMLog.log.trace(this, "changePairState", "received defined event and a terminate to just the target had been done...ignoring event");
		        pairInfo.setNewPendingState("");
		        updatePairInDB(pairInfo);
		        return null;
		    }
		}
		
		String eventSource=((ESSVolumeIdentification) (Object) pEvent.getSource()).toString();
		String pairSourceID= pairInfo.getSourceID();
		// Example: a pair stored as source A to target B receives an event whose source is B.
		// eventDirectionAB is false, so if the sequence runs A to B the event is discarded.
		boolean eventDirectionAB=eventSource.equals(pairSourceID);
		if(eventDirectionAB!=isSequenceAB)
		{
			//The hwevent is opposite of the direction of the sequence.
			RMLog.log.trace(this, "changePairState", "The sequence direction was changed after this event was generated. Throwing it out.");
			return null;
		}
		
		/*
		 * Check if we got an event pairs going defined when we had used the suspend button
		 * to suspend just the target...you can tell by the pending state defined and current state Suspended.
		 */
		if(pEvent.getPairState().equals("Defined")) 
		{
			if(pairInfo.getPendingState().equals("Defined") &&
			   pairInfo.getState().equals("Suspended")) 
			{
				RMLog.log.trace(this,"changePairState","an event occured for the pair going defined but the pair is suspended and has a pending defined state...so this must be an event for issuing a term to just the target...ignore the event.");
				pairInfo.setNewPendingState("");
				updatePairInDB(pairInfo);
				return null;
			}
		}
        
		// A pair leaving Unknown gets IWNR2071I stamped with this event's time. The state logic
		// may replace it later.
		if ("Unknown".equals(pairInfo.getState()))
			pairInfo.setNewMsgID("IWNR2071I",eventDate);

		// run some logic with state logic
		String newState = pEvent.getPairState();
		String state = pairInfo.getState();
		String pendingState = pairInfo.getPendingState();

		RMLog.log.trace(this, "changePairState", "new state = " + newState + "  curr State = " + state + "  pending state = " + pendingState);

		// Re-query the pairs if these oddball events come through.
		if ((newState.equals("SUSPENDED") && !state.equals("Suspended") && !state.equals("Target Available"))
			|| (newState.equals("Defined") && !pendingState.equals("Defined"))
			|| (newState.equals("SYNCHRONIZING") && state.equals("Prepared"))
			|| (newState.equals("SYNCHRONIZING") && state.equals("Suspended"))
			|| (newState.equals("DUPLEX") && !pendingState.equals("DUPLEX") && !state.equals("Prepared")))
		{
			// The combinations above contradict the stored state, so the event is checked against
			// a fresh primary-side query, whose relationship replaces it. If that query reports
			// Defined, a second query with primQ false is made and its answer wins when present.
			// If nothing comes back and the pair was Unknown, the event is forced to Unknown.
			RMLog.log.trace(this, "changePairState", pairInfo.getSourceID() + " going to re-query.");
			ArrayList pairs = new ArrayList(1);
			pairs.add(pairInfo);
			Hashtable requeryRelationship = hwQueryPairs(isSequenceAB, pairs);
			Relationship queryRel = (Relationship) requeryRelationship.get(pairInfo);
			if (queryRel != null)
			{
				pEvent = queryRel;
				if (pEvent.getPairState().equals("Defined"))
				{
					ArrayList pairs2 = new ArrayList(1);
					pairs2.add(pairInfo);
					Hashtable requeryRelationship2 = hwQueryPairs(false, isSequenceAB, pairs2);
					Relationship queryRel2 = (Relationship) requeryRelationship2.get(pairInfo);
					if (queryRel2 != null)
					{
						pEvent = queryRel2;
					}
				}
			}
			else
			{
				if (state.equals("Unknown"))
				{
					RMLog.log.trace(this, "changePairState", "Failed to query the relationship again...was unknown...still treat as unknown");
					pEvent.setPairState("Unknown");
				}
			}           
		}

		// If the pair is suspended on the hardware, query the target state as well.
		String targPairState = null;
		// A suspend on a Prepared, Preparing or Unknown pair needs the target side's own state so
		// the state logic can judge consistency. The pair is then reloaded from the database,
		// which replaces the wrapper holding values staged earlier in this method.
		if ("SUSPENDED".equals(pEvent.getPairState()) && ("Prepared".equals(pairInfo.getState()) || "Preparing".equals(pairInfo.getState()) || "Unknown".equals(pairInfo.getState())))
		{
			RMLog.log.trace(this, "changePairState", pairInfo.getSourceID() + " going to query target.");
			ArrayList pairs = new ArrayList(1);
			pairs.add(pairInfo);
			Hashtable requeryRelationship = hwQueryPairs(false, isSequenceAB, pairs);
			Relationship queryRel = (Relationship) requeryRelationship.get(pairInfo);
			if (queryRel != null)
			{
				targPairState = queryRel.getPairState();
			}
			else
			{
				RMLog.log.trace(this, "changePairState", "we failed to query the target pair for " + pairInfo.getSourceID());
			}
			PairLocal tempInfo = SessionDBCmdHandler.findPair(pairInfo.getSourceID(), pairInfo.getTargetID(), pairInfo.getSessionName());
			pairInfo = new PairExtended(tempInfo);
		}

		// targPairState stays null unless the target query above ran and returned a relationship.
		ESSContinuousPairStateLogic stateLogic = new ESSContinuousPairStateLogic(pairInfo, pEvent, targPairState);

		RMLog.log.trace(this, "changePairState", "Information:" + stateLogic);

		// A duplicate event returns before anything is staged or saved.
		if (stateLogic.isDuplicateEvent())
		{
			RMLog.log.exit(this, "changePairState", "Duplicate Event, nothing to do.");
			return null;
		}

		String message = null;

		//// Always carry out state change in the pair.
		pairInfo.setNewIsShadowing(stateLogic.isShadowing());
		pairInfo.setNewState(stateLogic.getPairState());
		pairInfo.setNewPendingState(stateLogic.getPendingState());
		pairInfo.setNewIsConsistent(stateLogic.isConsistent());
		pairInfo.setNewPendingReasonCode(0);
		pairInfo.setNewIsNew(stateLogic.isNew());

		CmdResult result = null;
		if (stateLogic.getLastResultMessage() != null)
		{
			RMLog.log.trace(this, "changePairState", stateLogic.getLastResultMessage());
			pairInfo.setNewMsgID(stateLogic.getLastResultMessage(),eventDate);
		}
		// set the reason code if it was valid
		if (stateLogic.getSusReason() != -3)
		{
			pairInfo.setNewSusReasonCode(String.valueOf(stateLogic.getSusReason()));
			RMLog.log.trace(this, "changePairState", pairInfo.getLastResult().toString());
			RMLog.log.message(this, "changePairState", pairInfo.getLastResult());
		}

		// An unexpected copying or duplex event makes the state logic ask for a suspend. stop
		// issues it in the sequence direction and saves its own results, and updatePairInDB below
		// then saves the other staged values.
		if (stateLogic.getSuspendThisPair())
		{
			RMLog.log.trace(this, "changePairState", "This was an unexpected CPY or DUP. " + "Suspending the pair.");

			Vector pairList = new Vector();
			pairList.add(pairInfo);

			// fire off request to suspend this pair
			try
			{
				// With null flags, stop stages a successful suspend as inconsistent, because
				// MM_CONSISTENT_AFTER_STOP cannot be set.
				stop(pairList, null,RMUtil.getFormattedDate(eventDate));
				if (result != null)
					pairInfo.setLastResult(result);
			}
			catch (ControlException pExp)
			{
				RMLog.log.trace(this, "changePairState", "Unable to suspend pair, see exception below.");
				RMLog.log.exception(this, "changePairState", pExp);
			}
		}
		else if (stateLogic.getDoFreeze())
		{
			RMLog.log.trace(this, "changePairState", "NOTICE: This pair had an error that is going to cause a freeze.");
			message = "UNEXPECTED Suspend";
		}

		updatePairInDB(pairInfo);

		//if the message id indicates an error, set to true. set to false if the message id is not a error
		boolean newIsSignaling = ( CmdResult.parseResultType( pairInfo.getOldMessageID() ) != 0 );
		boolean newMsgIDIsSignaling = ( CmdResult.parseResultType( pairInfo.getNewMsgID() ) != 0 );

		// Each old value is paired with its staged new value, so receivers of the event can see
		// the transition.
		StateChangeEvent reportInfo = new StateChangeEvent(message, pairInfo.getState(),
													pairInfo.getIsConsistent(), pairInfo.getIsShadowing(),
													newIsSignaling, pairInfo.getTimestamp(),
													pairInfo.getNewState(), pairInfo.getNewIsConsistent(),
													pairInfo.getNewIsShadowing(), newMsgIDIsSignaling, pairInfo.getNewTimestamp());
		RMLog.log.exit(this, "changePairState", reportInfo);
		return reportInfo;

	}
	
	 /**
	  * Consistency group events produce no state change for this driver.
	  */
	 public StateChangeEvent changeConsistencyGroupState(ConsistencyGroup pEvent) {
	     return null;
	 }

	/**
	 * No options are applied; null is returned rather than an empty array.
	 */
	public CmdResult[] setOptions()
	{
		return null;
	}

	/**
	 * No sequence specifics are provided; callers get null.
	 */
	public SequenceSpecifics getSequenceSpecifics() throws ControlException
	{
		return null;
	}

	public void stateCheck()
	{
		// Periodic reconciliation. For an active session in which this sequence participates, it
		// loads the driver's pairs, splits them by stored direction, lets stateCheckByDirection
		// stage states from the hardware, saves the checked pairs, and stops the heartbeat when no
		// pair is shadowing. Failures are logged, not thrown.
		RMLog.log.entry(this, "stateCheck", sessionName + " " + driverName + " sequence is " + sequenceName);
		try
		{
			StateMgr driver = CSM.getSessionMgr().getSessionStateMgr(sessionName);
			if (driver != null)
			{
                // A status of -1 marks the session inactive, and the hardware is not queried. This
                // early return skips clearing the shutdown flag.
                if ( driver.getStatus() == -1 ) {
                    RMLog.log.trace(this, "stateCheck", 
                            "This session is inactive, not going to perform hardware state check.");
        
                    RMLog.log.exit(this, "stateCheck", driverName);
                    
                    return;
                }
                
				if (driver.getSessionInfo().getParticipatingSequences().contains(sequenceName))
				{
					RMLog.log.trace(this, "statecheck", "this is a particpating sequence...perform statecheck");

					Date eventDate = new Date();
					RMUtil.getFormattedDate(eventDate);

					Collection pairList = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
					// With no pairs there is nothing to check. This return also leaves the
					// shutdown flag as it was.
					if (pairList == null || pairList.size() == 0)
					{
						RMLog.log.exit(this, "stateCheck", driverName);
						return;
					}

					// split the pairs by direction
					ArrayList PDCFBList = new ArrayList(pairList.size());
					ArrayList PDCRTList = new ArrayList(pairList.size());
					ArrayList allPairs = new ArrayList(pairList.size());
					Iterator itr = pairList.iterator();

					while(itr.hasNext()) {
					    PairExtended pair = new PairExtended((PairLocal)itr.next());
					    
						// A pair that is defined with no pending state is not checked on the hardware.
						if(pair.getState().equals("Defined")
							&& (null == pair.getPendingState() || "".equals(pair.getPendingState()))){
							RMLog.log.trace(this,"stateCheck",pair.getSourceID() + " is Defined with no pending state. Not checking the hardware for this pair."); 
							continue;
						}
					    
					    // Pairs are grouped by their own stored direction, so each group is
					    // queried with the matching box order.
					    if(pair.getDirection())
						{
							 PDCFBList.add(pair);
						} else {
							 PDCRTList.add(pair);
						}
						allPairs.add(pair);
					}
					
					if (!PDCFBList.isEmpty())
						stateCheckByDirection(PairLocal.AB_DIRECTION, PDCFBList, eventDate);
					if (!PDCRTList.isEmpty())
						stateCheckByDirection(PairLocal.BA_DIRECTION, PDCRTList, eventDate);

					// allPairs holds only the pairs that were checked, so skipped Defined pairs
					// are not rewritten.
					updatePairsInDB(allPairs);
					
					// if nothing is shadowing, stop the heartbeat
					try {
					    boolean isShadowing = false;
						// The shadowing test reads the PairLocal objects as loaded at the start of
						// this method.
						Iterator itr2 = pairList.iterator();
						
						while(itr2.hasNext()) {
						    if(((PairLocal)itr2.next()).getIsShadowing()) {
						        isShadowing = true;
						        break;
						    }
						}
	
						if (!isShadowing)
						{	
							try
							{
								hwStopHeartbeat(SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName));
							}
							catch (Exception pE)
							{
								RMLog.log.exception(this, "exception", pE);
							}
						}
					}
					catch (Exception pE)
					{
						//do not throw, we went through the stateCheck fine, just failed to turn off heartbeat
						RMLog.log.exception(this,"exception disabling heartbeat",pE);
					}

				} // if particpating sequence
				else
				{
					RMLog.log.trace(this, "statecheck", "this is NOT a particpating sequence...do not perform statecheck");
				}
			} // if driver != null
			else
			{
				RMLog.log.trace(this, "stateCheck", "statemgr not found...not yet initialized?");
			}
		}
		catch (Exception pExp)
		{
			RMLog.log.exception(this, "stateCheck", pExp);
		}
		setIsShutdownMode(false);
		RMLog.log.exit(this, "stateCheck", driverName);
	}
	
	private void stateCheckByDirection(boolean direction, Collection pairList, Date eventDate)
	{
		String formatDate = RMUtil.getFormattedDate(eventDate);
		// Compares each pair's stored state with the relationship read in the given direction, and
		// stages new values on the PairExtended objects for the caller to save. The target-side
		// query runs at most once, and only the first time a suspended pair needs it.
		boolean sequenceDirection = direction;
		
		// get state from the hardware
		Hashtable hwResults = hwQueryPairs(sequenceDirection, pairList);
		
		Hashtable targetResults = null;
		Hashtable pairsToStop = new Hashtable();

		Iterator itr = pairList.iterator();
		while (itr.hasNext())
		{
			PairExtended pair = (PairExtended)itr.next();
			Relationship relationship = (Relationship) hwResults.get(pair);
			// No relationship means the query failed or returned nothing for this pair. A Target
			// Available pair keeps its state; any other pair becomes Unknown with IWNR2110E.
			if (relationship == null)
			{
				RMLog.log.trace(this, "stateCheckByDirection", "No Relationship returned for " + pair.getSourceID());
				if("Target Available".equals(pair.getState())){
					RMLog.log.trace(this,"stateCheckByDirection",pair.getSourceID() + " Is Target Available, will NOT set to Unknown.");
					continue;
				}
				pair.setNewState("Unknown");
				pair.setNewMsgID("IWNR2110E",eventDate);
				continue;
			}
			String hwState = relationship.getPairState();
			RMLog.log.trace(this, "stateCheckByDirection", "HWPair state " + pair.getSourceID() + " : " + pair.getTargetID() + " = " + hwState);
			
			if (hwState == null)
			{
				RMLog.log.trace(this, "stateCheckByDirection", "hwState is null for source: " + pair.getSourceID() + " target: " + pair.getTargetID());
			}
			else
			{
				// From Unknown the hardware state is adopted directly. DUPLEX becomes Prepared and
				// consistent, SYNCHRONIZING becomes Preparing, SUSPENDED becomes Suspended with
				// consistency taken from the target side, and Defined resets the pair to new.
				if (pair.getState().equals("Unknown"))
				{
					pair.setNewMsgID("IWNR2071I", eventDate);

					if (hwState.equals("DUPLEX"))
					{
						pair.setNewState("Prepared");
						pair.setNewIsConsistent(true);
						pair.setNewIsNew(false);
						pair.setNewIsShadowing(true);
					}
					else if (hwState.equals("SYNCHRONIZING"))
					{
						pair.setNewState("Preparing");
						pair.setNewIsConsistent(false);
						pair.setNewIsNew(false);
						pair.setNewIsShadowing(true);
					}
					else if (hwState.equals("SUSPENDED"))
					{
							if (targetResults == null){
								RMLog.log.trace(this, "stateCheckByDirection", "Need to query the target relationships.");
								targetResults = hwQueryPairs(false, direction, pairList);
							}
							
							Relationship targetRelationship = (Relationship) targetResults.get(pair);
							// Example: the primary reports SUSPENDED and the target-side query
							// reports DUPLEX, so the pair becomes Suspended and consistent. A
							// missing or non-DUPLEX target answer gives Suspended, inconsistent,
							// with IWNR2051W.
							if (targetRelationship != null && "DUPLEX".equals(targetRelationship.getPairState())){
								RMLog.log.trace(this, "stateCheckByDirection", pair.getSourceID() + " is Suspended Consistent; Heartbeat was on and target is DUP.");
								
								pair.setNewState("Suspended");
								pair.setNewPendingState("");
								pair.setNewIsConsistent(true);
								pair.setNewIsShadowing(false);
							}
							else
							{
								RMLog.log.trace(this, "stateCheckByDirection", pair.getSourceID() + " isSuspended Inconsistent.");
								pair.setNewState("Suspended");
								pair.setNewPendingState("");
								pair.setNewIsConsistent(false);
								pair.setNewIsShadowing(false);
								pair.setNewMsgID("IWNR2051W", eventDate);
							}
					} else if (hwState.equals("Defined")) {
					    pair.setNewState("Defined");
					    pair.setNewIsConsistent(false);
					    pair.setNewIsShadowing(false);
					    pair.setNewPendingState("");
					    pair.setNewTimestamp("");
					    pair.setNewIsNew(true);
					    pair.setNewIsInHWConsistencyGroup(false);
					}

				}
				else if (hwState.equals("SUSPENDED"))
				{
					// Target Available and a hardware SUSPENDED are treated as the same state, so
					// the pair is left unchanged.
					if("Target Available".equals(pair.getState())){
						RMLog.log.trace(this,"stateCheckByDirection","Our DB says the pair is Target Available and the hardware says Suspended. Will treat these as the same state.");
						continue;
					}else if (!pair.getState().equals("Suspended")) {
					    
					    if (targetResults == null) {
					        RMLog.log.trace(this, "stateCheckByDirection", "Need to query the target relationships. (2)");
					        targetResults = hwQueryPairs(false, direction, pairList);
					    }
                        
							boolean isExpected = "SUSPENDED".equals(pair.getPendingState());
							// Only a state change reason code of 10 counts as a freeze-caused
							// suspend.
							boolean isDueToFreeze = (relationship.getStateChangeReasonCode() == 10);
							boolean wasHeartbeatOn = isHeartbeatOnForDriver;
							boolean isRestart = isShutdownMode;
							boolean primaryToSecondaryPairIsDUP = false;
							
							// The target state is read only when the heartbeat was on. Otherwise
							// primaryToSecondaryPairIsDUP stays false, and the pair always ends up
							// inconsistent.
							if (wasHeartbeatOn)
							{
								Relationship targetRelationship = (Relationship) targetResults.get(pair);
								if (targetRelationship != null && "DUPLEX".equals(targetRelationship.getPairState()))
									primaryToSecondaryPairIsDUP = true;
							}
							
							RMLog.log.trace(this, "stateCheck", pair.getSourceID()
								+ " : isExpected = " + isExpected
								+ " isDueToFreeze = " + isDueToFreeze
								+ " wasHeartbeatOn = " + wasHeartbeatOn
								+ " isRestart = " + isRestart
								+ " isTargetDUP = " + primaryToSecondaryPairIsDUP
								);
							// if it was a freeze AND the target is duplex
							//  AND (it was an expected pending OR the heartbeat was on outside of a restart) 
							//  set the state of the pair to CONSISTENT
							if( (isExpected && isDueToFreeze && primaryToSecondaryPairIsDUP) || 
							            (!isRestart && isHeartbeatOnForDriver && isDueToFreeze && primaryToSecondaryPairIsDUP)) {
								// Consistent only when a freeze-caused suspend left the target
								// DUPLEX and either the suspend was expected (pending SUSPENDED,
								// set by freeze) or the heartbeat was on outside a restart.
								// Example: pending SUSPENDED, reason 10 and a DUPLEX target give
								// consistent. The same suspend after shutdown with no pending
								// state gives inconsistent with the timestamp cleared.
								pair.setNewIsConsistent(true);
								pair.setNewState("Suspended");
								pair.setNewPendingState("");
								pair.setNewIsShadowing(false);
							} else {
								pair.setNewIsConsistent(false);
								pair.setNewState("Suspended");
								pair.setNewPendingState("");
								pair.setNewIsShadowing(false);
								pair.setNewTimestamp("");
							}
                    }else{
						RMLog.log.trace(this, "stateCheckByDirection", pair.getSourceID()
								+ " Our DB says Suspended and the hardware says SUS. Not going to change anything.");
					}
				}
				else if (hwState.equals("Defined"))
				{
					// A Target Available pair that the hardware reports as Defined is left alone
					// and only traced.
					if (!pair.getState().equals("Target Available")) {
					    pair.setNewState("Defined");
					    pair.setNewIsConsistent(false);
					    pair.setNewIsShadowing(false);
					    pair.setNewPendingState("");
					    pair.setNewTimestamp("");
					    pair.setNewIsNew(true);
                    }else{
						RMLog.log.trace(this,"stateCheckByDirection",pair.getSourceID() + ":" +
							pair.getTargetID() + " our db has the pair as target available but hardware says defined");
					}
				}
				else if (hwState.equals("DUPLEX") || hwState.equals("SYNCHRONIZING"))
				{
					// The branches are tried in order and the first match wins. Pending DUPLEX
					// decides first, then an already Prepared pair is left as is, then DUPLEX
					// becomes Prepared unless pending Prepared, and only after those do the
					// Suspended cases apply. SYNCHRONIZING on a pair that matches none of these
					// stages nothing.
					if (hwState.equals("SYNCHRONIZING") && pair.getPendingState().equals("DUPLEX"))
					{
						pair.setNewState("Preparing");
						pair.setNewIsConsistent(false);
						pair.setNewIsShadowing(true);
					}
					else if (hwState.equals("DUPLEX") && pair.getPendingState().equals("DUPLEX"))
					{
						pair.setNewState("Prepared");
						pair.setNewPendingState("");
						pair.setNewIsConsistent(true);
						pair.setNewIsShadowing(true);
						pair.setNewIsNew(false);
					}
					else if (hwState.equals("DUPLEX") && pair.getState().equals("Prepared"))
					{
						// no change, pending and state already set
					}
					else if (hwState.equals("DUPLEX") && !pair.getPendingState().equals("Prepared"))
					{
						pair.setNewState("Prepared");
						pair.setNewIsConsistent(true);
						pair.setNewIsShadowing(true);
						pair.setNewIsNew(false);
					}
					else if (hwState.equals("SYNCHRONIZING") && pair.getState().equals("Suspended"))
					{
						RMLog.log.trace(this, "stateCheckByDirection", "pair is preparing on the hw but our db thinks it should be suspended");
						pair.setNewState("Preparing");
						pair.setNewPendingState("DUPLEX");
						pair.setNewIsConsistent(false);
						pair.setNewIsShadowing(true);
					}
					else if (hwState.equals("DUPLEX") && pair.getState().equals("Suspended"))
					{
						RMLog.log.trace(this, "stateCheckByDirection", "pair is prepared on the hw but our db thinks it should be suspended");
						pair.setNewState("Prepared");
						pair.setNewPendingState("");
						pair.setNewIsConsistent(true);
						pair.setNewIsShadowing(true);
						pair.setNewIsNew(false);
					}
				}
			}
		} // while loop for num pairs

		if (pairsToStop.size() > 0)
		{
			try
			{
				CmdResult[] stopResult = stop(pairsToStop.values(), null, formatDate);
				for (int x = 0; x < stopResult.length; x++)
				{
					if (stopResult[x].getResultType() == CmdResult.INFO_RESULT)
					{
						PairExtended p = (PairExtended) pairsToStop.get(stopResult[x].getInserts()[2]);
						p.setNewState("Suspended");
						p.setNewPendingState("");
						p.setNewIsConsistent(false);
						p.setNewIsShadowing(false);
					}
				}
			}
			catch (ControlException pExp)
			{
				RMLog.log.exception(this, "stateCheck", pExp);
			}
		}
	}
	
	/**
	 * Adds one pair to the sequence. If no pair in the sequence is shadowing, the pair is only
	 * recorded with IWNR2001I. Otherwise paths are checked and an establish is issued, and if the
	 * driver has a hardware session the established pair is also added to it. Path problems are
	 * returned with the pair's result instead of ending the command.
	 */
	public CmdResult[] createPair(PairLocal pPair, CmdFlags pFlags, String pTimestamp) throws ControlException
	{
		if (pPair == null)
			throw new IllegalArgumentException("pair cannot be null.");
		RMLog.log.entry(this, "createPair", new Object[]
		{
			pPair.getSourceID() + " " + pPair.getTargetID(),
			pFlags });
		Date date = RMUtil.parseFormattedDate(pTimestamp);
		Vector failoverPaths = new Vector();
		PairExtended extPair = new PairExtended(pPair);

		if (pFlags == null)
			pFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

		boolean sequenceDirection;
		try
		{
			sequenceDirection = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			throw new ControlException("IWNR2999E", new String[0]);
		}

		// Whether any pair in the sequence shadows decides whether the new pair is started now or
		// left for a later start.
		boolean shadowingPairsInSeq = SessionDBCmdHandler.findPairsAreAnyInSequenceShadowing(sequenceName, sessionName);

		// Get the hardware consistency group name
		String hdwCG = getHWCGName();

		// If no pairs in the sequence are shadowing, the pair is not established.
		if (!shadowingPairsInSeq)
		{
			RMLog.log.trace(this, "createPair", "No pairs shadowing in sequence.");
			extPair.setNewMsgID("IWNR2001I", date);
		}
		else if ((hdwCG == null) || ("".equals(hdwCG)))
		{
			RMLog.log.trace(this, "createPair", "There are pairs shadowing.");
			// Copy type 1 is the establish type. buildHWFlags adds the cascading and
			// reset-secondary-reserve options to it when they are configured.
			PPRCFlags hdwFlags = buildHWFlags(1, pFlags);
			ArrayList pairs = new ArrayList(1);
			pairs.add(extPair);

			try
			{
				administerPath(sequenceDirection, pFlags, true);
			}
			catch (PathException pE)
			{
				RMLog.log.trace(this, "createPair", "adding PathException message to results.");
				failoverPaths.add(pE.getCmdResult());
			}
			catch (Exception pE)
			{
				RMLog.log.exception(this, "createPair", pE);
			}
			// copyCmd stages the message ID and hardware return code on extPair, and the checks
			// below read them.
			copyCmd(sequenceDirection, pairs, "DUPLEX", hdwFlags, "IWNR2001I", pTimestamp);
			if ("IWNR2001I".equals(extPair.getNewMsgID()))
			{
				extPair.setNewState("Preparing");
				extPair.setNewPendingState("DUPLEX");
				extPair.setNewIsShadowing(true);
				extPair.setNewIsConsistent(false);
			}
			else if ("0f12".equalsIgnoreCase(extPair.getHWReturnCode()))
			{
				assimilatePairs(pairs, sequenceDirection, date, pFlags, "IWNR2001I");
			}
		}
		else
		{ // add the pair to the hardware consistency group
		    RMLog.log.trace(this, "createPair", "there is a hwCGName defined");
		    
		    // Just issue Pprc command for the extPair...hwCG should already be open.
		    PPRCFlags hdwFlags = buildHWFlags(1, pFlags);
			Collection collection = new ArrayList(1);
			collection.add(extPair);

			try
			{
				administerPath(sequenceDirection, pFlags, true);
			}
			catch (PathException pE)
			{
				RMLog.log.trace(this, "createPair", "adding PathException message to results.");
				failoverPaths.add(pE.getCmdResult());
			}
			catch (Exception pE)
			{
				RMLog.log.exception(this, "createPair", pE);
			}
			copyCmd(sequenceDirection, collection, "DUPLEX", hdwFlags, "IWNR2001I", pTimestamp);
			if (extPair.isNewMsgIDSuccess()) {
				boolean doEstablishMngSess = true;
				extPair.setNewState("Preparing");
				extPair.setNewIsShadowing(true);
				extPair.setNewIsConsistent(false);				

				// With SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, the pair joins the hardware session
				// only if the same copy set is Target Available in the named sequence. Example:
				// the copy set is Defined there, so the returned set lacks it and the pair is
				// established but not added.
				if (pFlags.isOptionSet(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST))
				{
					RMLog.log.trace(this, "createPair", "SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST flag is set.");
					String seqToQuery = pFlags.getOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST);
					String[] copySetIDs = new String[1];
					copySetIDs[0] = extPair.getCopysetID();
					Set copySetIDsInDB = SessionDBCmdHandler.findCopysetIDsForPairsBySequenceAndState(sessionName, seqToQuery, copySetIDs, "Target Available");
					RMLog.log.trace(this, "createPair", "number of pairs found in tgt available state in sequence " + seqToQuery + " is " + copySetIDsInDB.size());
					if(!copySetIDsInDB.contains(extPair.getCopysetID()))
						doEstablishMngSess = false;
				}

				//only add to the HW Consistency Group if we established successfully.
				if (doEstablishMngSess)
				{
					try
					{
						// Member command 0 adds to the session. A failure is logged and leaves the
						// pair established outside the session.
						manageSessionMemberCmd(0, collection);
					}
					catch (HWException pExp)
					{
						RMLog.log.exception(this, "createPair", pExp);
					}
				}
			}
		}

		updatePairInDB(extPair);

		RMLog.log.exit(this, "createPair");
		return ResultPackage.cmdExit(extPair, true, failoverPaths, date, sequenceDirection);
	}

	public CmdResult[] deletePair(PairLocal pPair, CmdFlags pFlags, String pTimestamp) throws ControlException
	{
		// Removes one pair. It takes the pair out of the hardware session (closing the session for
		// the last pair), stops the heartbeat for the last pair when the property is on, and
		// terminates the pair on the hardware unless it is plainly Defined. It then writes the
		// pair record with all staged values.
		RMLog.log.entry(this, "deletePair", new Object[]
		{
			pPair.getSourceID() + " " + pPair.getTargetID(),
			pFlags });
		Date eventDate = RMUtil.parseFormattedDate(pTimestamp);
		PairExtended extPair = new PairExtended(pPair);

		boolean sequenceDirection;
		try
		{
			sequenceDirection = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			throw new ControlException("IWNR2999E", new String[0]);
		}

		String consistencyGroupName = getHWCGName();

		if (consistencyGroupName != null && !consistencyGroupName.equals(""))
		{
			// Get out of the consistency group
			removePairFromHWCGroup(extPair, eventDate);
			
			try
			{
				int numPairs = SessionDBCmdHandler.findNumPairsInDriver(sessionName, driverName, sequenceName);

				// The count is taken before this method writes the pair record, so a value of 1 or
				// less is treated as the pair being the last one.
				if (numPairs<=1)
				{
					// This is the last pair in the consistency group
					// Must close the group
					closeHWCGroup();
				}
			}
			catch (CSMDBException pExp)
			{
				RMLog.log.exception(this, "deletePair", pExp);
			}
		}

		RMLog.log.trace(this, "deletePair", "pair state = " + pPair.getState() + "    pending state = " + pPair.getPendingState());
		// A Defined pair needs a hardware terminate only while an establish is still pending
		// (pending DUPLEX). Otherwise it just gets IWNR2002I.
		if (!"Defined".equals(pPair.getState()) || "DUPLEX".equals(pPair.getPendingState()))
		{
			ArrayList pPairs = new ArrayList(1);
			pPairs.add(extPair);
			try
			{
				if ((SessionDBCmdHandler.findNumPairsInDriver(sessionName,
															driverName,
															sequenceName) <= 1) && isHeartbeatPropOn())
					hwStopHeartbeat(sequenceDirection);
			}
			catch (CSMDBException pE)
			{
				RMLog.log.exception(this, "deletePair", pE);
			}
			terminateBasic(sequenceDirection, pPairs, "IWNR2002I", pTimestamp, pFlags);
		}
		else
		{
			extPair.setNewMsgID("IWNR2002I", eventDate);
		}

		SessionDBCmdHandler persistMan = new SessionDBCmdHandler();

		try
		{
			persistMan.updatePairInformation(extPair, extPair.getNewState(), extPair.getNewPendingState(),
					extPair.getNewIsNew(), extPair.getNewTimestamp(), extPair.getNewIsShadowing(), extPair.getNewIsConsistent(),
					extPair.getLastResult(), 0, extPair.getNewIsInHWConsistencyGroup(),
					extPair.getNewDirection());
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "deletePair", pExp);
		}
		finally
		{
			try
			{
				persistMan.close();
			}
			catch (CSMDBException pE)
			{
				RMLog.log.exception(this, "deletePair", pE);
			}
		}
		

		RMLog.log.exit(this, "deletePair");

		return ResultPackage.cmdExit(extPair, true, null, eventDate, sequenceDirection);
	}

	private void terminateBasic(boolean pSequenceDirection, Collection pPairs, String pMsgKey, String pTimeStamp, CmdFlags cFlags) throws ControlException
	{
		// Terminates the given pairs in the sequence direction and stages Defined on those that
		// succeed or fail in an accepted way. Extra terminates go to the other side for
		// failed-over pairs, after a path failure, and for pairs the hardware reports as already
		// simplex.
		Date eventDate = RMUtil.parseFormattedDate(pTimeStamp);

		// Null flags become a set with no options, so every isOptionSet call below is valid.
		if (cFlags == null)
		{
			cFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		}

		ArrayList failedOverPairs = new ArrayList();
		
		Iterator itr = pPairs.iterator(); 
		while(itr.hasNext()) {
		    PairLocal pair = (PairLocal)itr.next();
		    if (pair.getState().equals("Target Available")){
			    failedOverPairs.add(pair);
		    }
		}
		
		boolean aPairIsInFailedOverState = false;

		// If there are pairs that are failed over, term primary and secondary
		if (failedOverPairs.size() > 0)
		{
			RMLog.log.trace(this, "terminateBasic", "There are pairs in FAILEDOVER state.");

			aPairIsInFailedOverState = true;

			// if term_failedover_sec_only is set, do not term primary
			if (cFlags.isOptionSet(ContinuousCmdOption.TERM_FAILED_OVER_SECONDARY_ONLY))
				RMLog.log.trace(this, "terminateBasic", "term_failed_over_secondary_only set...do not issue term to primary");
			else
				copyCmd(!pSequenceDirection, failedOverPairs, "Defined", new PPRCFlags(3, null), pMsgKey, pTimeStamp);
		}//if there are pairs in the failed over state

		// Determine if the paths can be administered; a hardware failure marks a path failure
		boolean pathFailure = false;
		try
		{
			// pForce false sends a path command only when no path in state 1 is found. An
			// HWException from the path check marks a path failure; any other exception is only
			// logged.
			administerPath(pSequenceDirection, null, false);
		}
		catch (HWException he)
		{
			pathFailure = true;
		}
		catch (Exception pE)//eat any runtimes
		{
			RMLog.log.exception(this, "terminateBasic", pE);
		}

		//if path failure occured
		if (pathFailure && !cFlags.isOptionSet(ContinuousCmdOption.ISSUE_TO_SEC))
		{
			RMLog.log.trace(this, "terminateBasic", "Going to issue terminate to secondary.");
			PPRCFlags pprcFlags = new PPRCFlags(3, new int[]
			{
				1 });

			try
			{
				copyCmd(pSequenceDirection, pPairs, "Defined", pprcFlags, pMsgKey, pTimeStamp);
			}
			catch (ControlException pExp)
			{
				RMLog.log.exception(this, "terminateBasicterminate", pExp);
				RMLog.log.exit(this, "terminateBasic");
				return;
			}
		}

		// Copy type 3 is the terminate type used throughout this class, here with the caller's
		// hardware options.
		PPRCFlags pprcFlags = buildHWFlags(3, cFlags);

		// Using the users pairs only, issue a terminate pair request
		copyCmd(pSequenceDirection, pPairs, "Defined", pprcFlags, pMsgKey, pTimeStamp);

		Collection errorPaircgResults1B = new ArrayList(pPairs.size());
		Collection oppositeVals1BPairs = new ArrayList(pPairs.size());
		itr = pPairs.iterator();
		while(itr.hasNext()) {
		    PairExtended pair = (PairExtended)itr.next();

		    String hwRC = pair.getHWReturnCode();

		    //the pair is already simplex and the terminate needs to be issued to the secondary.
		    if(ESSMMDriver.HW_ERR_0F1B_PAIRS_ALREADY_SIMPLEX.equals(hwRC)) {
		        if(pair.getDirection() != pSequenceDirection) {
		            oppositeVals1BPairs.add(new PairExtended(pair));
		        } else {
		            errorPaircgResults1B.add(new PairExtended(pair));
		        }
		    }
		    
			// DO_NOT_MAKE_DEFINED together with ISSUE_TO_SEC keeps the pair's state and only marks
			// pending Tgt_Defined, which changePairState uses to ignore the Defined event that
			// follows.
			if (cFlags.isOptionSet(ContinuousCmdOption.DO_NOT_MAKE_DEFINED)
				&& cFlags.isOptionSet(ContinuousCmdOption.ISSUE_TO_SEC))
			{
				RMLog.log.trace(this,"terminateBasic","issue to sec and do_not_make_defined both set so pair will not be updated in db");
				pair.setNewPendingState("Tgt_Defined");
			}else if(
				CmdResult.parseResultType(pair.getNewMsgID()) == 0
				// Retry the terminate to secondary if path failed
				// Retry the terminate to the secondary if a failed over MM pair command fails.
				|| ((pathFailure || aPairIsInFailedOverState) && ESSMMDriver.HW_ERR_0F52_PATH_ERROR.equals(hwRC))
				|| ESSMMDriver.HW_ERR_0F53_INPUT_DOESNT_MATCH_HW.equals(hwRC)
				|| ESSMMDriver.HW_ERR_0F1B_PAIRS_ALREADY_SIMPLEX.equals(hwRC))
			{
				    // Accepted outcomes are a zero result type; 0f52 after a path failure or when
				    // failed-over pairs are present; 0f53; and 0f1b. Each resets the pair to a
				    // new, non-shadowing Defined pair with the caller's message.
				    pair.setNewMsgID(pMsgKey,eventDate);
					pair.setNewState("Defined");
					pair.setNewPendingState("");
					pair.setNewTimestamp("");
					pair.setNewIsConsistent(false);
					pair.setNewIsShadowing(false);
					pair.setNewIsNew(true);
					pair.setNewIsInHWConsistencyGroup(false);
			}
		}//for all pairs.

		if(!oppositeVals1BPairs.isEmpty()) {
			RMLog.log.trace(this, "terminateBasic", oppositeVals1BPairs.size() + " pairs got 0F1B and the pair " + 
			        "direction is opposite the sequence direction.");
			// The terminate in the inverted direction is followed by the same acceptance rules
			// over every pair in pPairs.
			boolean invertedSequenceDirection = !pSequenceDirection;

			copyCmd(invertedSequenceDirection,oppositeVals1BPairs,"Defined",
				buildHWFlags(3, cFlags), pMsgKey, pTimeStamp);

			itr = pPairs.iterator();
			while(itr.hasNext()) {
			    PairExtended pair = (PairExtended)itr.next();
	
				String hwRC = pair.getHWReturnCode();
	
				if (cFlags.isOptionSet(ContinuousCmdOption.DO_NOT_MAKE_DEFINED)
					&& cFlags.isOptionSet(ContinuousCmdOption.ISSUE_TO_SEC))
				{
					RMLog.log.trace(this,"terminateBasic","issue to sec and do_not_make_defined both set so pair will not be updated in db");
					pair.setNewPendingState("Tgt_Defined");
				}else if(
					CmdResult.parseResultType(pair.getNewMsgID()) == 0
					// Retry the terminate to secondary if path failed
					// Retry the terminate to the secondary if a failed over MM pair command fails.
					|| ((pathFailure || aPairIsInFailedOverState) && ESSMMDriver.HW_ERR_0F52_PATH_ERROR.equals(hwRC))
					|| ESSMMDriver.HW_ERR_0F53_INPUT_DOESNT_MATCH_HW.equals(hwRC)
					|| ESSMMDriver.HW_ERR_0F1B_PAIRS_ALREADY_SIMPLEX.equals(hwRC))
				{
					    pair.setNewMsgID(pMsgKey,eventDate);
						pair.setNewState("Defined");
						pair.setNewPendingState("");
						pair.setNewTimestamp("");
						pair.setNewIsConsistent(false);
						pair.setNewIsShadowing(false);
						pair.setNewIsNew(true);
						pair.setNewIsInHWConsistencyGroup(false);
				}
			}
			terminateBasicTargetRetry(oppositeVals1BPairs, invertedSequenceDirection, pMsgKey, pTimeStamp);
		}
		
		if(!errorPaircgResults1B.isEmpty()) {
			terminateBasicTargetRetry(errorPaircgResults1B, pSequenceDirection, pMsgKey, pTimeStamp);
		}
	}
	
	private void terminateBasicTargetRetry(Collection pairs, boolean seqDir, String pMsgKey, String pTimeStamp){
		// Queries the target side and resends a terminate with option 1 only for pairs that still
		// report a relationship other than Defined. Example: of three 0f1b pairs, two read back
		// Defined and one SUSPENDED, so one pair is sent. Failures are logged, not thrown.
		RMLog.log.trace(this, "terminateBasic", pairs.size() + " pairs got 0F1B. Going to issue terminate to secondary.");

		RMLog.log.trace(this,"terminateBasic","issue query pairs to target in current direction");
		Hashtable queriedRel = hwQueryPairs(false, seqDir, pairs);
		
		ArrayList retryTerminatePairs = new ArrayList(pairs.size());
		Iterator itr = pairs.iterator();
		while(itr.hasNext()) {
		    PairExtended pair = (PairExtended)itr.next();
		    
		    Relationship rel = (Relationship) queriedRel.get( pair );
		    if( ( rel != null ) && (!"Defined".equals( rel.getPairState() )) ) {
		        RMLog.log.trace(this,"terminateBasic",pair.getCopysetID()+
		                ": adding this pair to the list because there is a relationship");
		        retryTerminatePairs.add(pair);
		    }
		}
		
		if(!retryTerminatePairs.isEmpty()) {
			PPRCFlags pprcFlags = new PPRCFlags(3, new int[] { 1 });
			try {
				copyCmd(seqDir, retryTerminatePairs, "Defined", pprcFlags, pMsgKey, pTimeStamp);
			} catch (ControlException pExp) {
				RMLog.log.exception(this, "terminateBasic", pExp);
			}
		} else {
			RMLog.log.trace(this,"terminateBasic","Not issuing command because the list is empty");
		}
		
	}

	/**
	 * attempts to close a hardware consistency group, retrying once
	 * @return CmdResult or null if successful
	 */
	private CmdResult closeHWCGroup()
	{
		// On failure, waits 3145 ms and tries once more; the second result is returned as it is.
		CmdResult result = closeHWGroupSingleTry();
		if (result != null)
		{
			try
			{
				Thread.sleep(3145);
			}
			catch (InterruptedException pE)
			{
				RMLog.log.exception(pE, "closeHWCGroup()", pE);
			}

			result = closeHWGroupSingleTry();
		}
		return result;
	}

	/**
	 * Attempts to close a hardware consistency group
	 * @return CmdResult or null if successful
	 */
	private CmdResult closeHWGroupSingleTry()
	{
		CommandResult result = null;
		String consistencyGroupName = getHWCGName();
		try
		{
			// Manage-session command 1 is the close (start opens with 0). Only a successful close
			// clears the stored name.
			result = hwManageSessionCmd(1, consistencyGroupName);
		}
		catch (HWException pE)
		{
			RMLog.log.exception(this, "closeHWCGroupSingleTry", pE);
			return new CmdResult("IWNR2030E", new String[] { consistencyGroupName, pE.msgID });
		}

		// An HWException and a non-informational result both become IWNR2030E carrying the session
		// name and the error.
		if (result.getResultType() != CmdResult.INFO_RESULT)
		{
			return new CmdResult("IWNR2030E", new String[] { consistencyGroupName, result.getMsgKey() });
		}

		// An empty name means no hardware session for every other method in this class.
		setHWCGName("");

		return null;
	}
	
	private void removePairFromHWCGroup(PairExtended pairExt, Date date)
	{
		// Removes one pair from the hardware session with member command 1, then polls the session
		// membership up to 10 times, 10 seconds apart, until the primary volume no longer appears.
		// A failed remove stages IWNR2031E on the pair; query problems end the wait early without
		// an error.
		try
		{
			ArrayList pairs = new ArrayList(1);
			pairs.add(pairExt);
			CommandResult result = manageSessionMemberCmd(1, pairs);

			if (result.getResultType() != CmdResult.INFO_RESULT)
			{
				pairExt.setNewMsgIDWithHWReturnCode("IWNR2031E", date, result.getMsgKey());
				return;
			}
		}
		catch (HWException pE)
		{
			RMLog.log.exception(this, "removePairFromHWCGroup", pE);
			pairExt.setNewMsgIDWithHWReturnCode("IWNR2031E", date, pE.msgID);
			return;
		}

		//verify that the remove has propagated
		SessionFlags flags = new SessionFlags();
		// The session name is the hardware session number as decimal text, so Integer.parseInt
		// throws NumberFormatException if it is empty or not numeric.
		int sessionID = Integer.parseInt(getHWCGName());
		int ssidPrim;
		int maxTries = 10;
		ssidPrim = sourceLSS;
		int ccaPrim;

		try
		{
			// Membership is looked up by the primary's LSS and CCA.
			ccaPrim = ESSHelper.parseCCA(pairExt.getSourceID());
		}
		catch (VolumeBuildException e)
		{
			RMLog.log.exception(this, "removePairFromHWCGroup", e);
			return;
		}

		for (int z = 0; z < maxTries; z++)
		{
			RMLog.log.trace(this, "removePairFromHWCGroup", pairExt.getSourceID() + " XDCQuery - try: " + z);
			QueryXDCSessionsAndDevicesResult qXDCAndDeviceResult = null;

			try
			{
				qXDCAndDeviceResult = hwGetProxy().queryXDCSessionsAndDevices(flags, sessionID, sourceBox, sourceLSS, sourceSSID);
			}
			catch (CSMException pE)
			{
				RMLog.log.exception(this, "removePairFromHWCGroup", pE);
			}

			if (qXDCAndDeviceResult == null || qXDCAndDeviceResult.getResultType() != CmdResult.INFO_RESULT)
			{
				// can't tell if the remove was successful or not
				RMLog.log.trace(this, "removePairFromHWCGroup", "There was a problem with queryXDCSessionsAndDevices");
				return;
			}

			QueryXDCSessionsAndDevicesResult.SessionInformation ses = qXDCAndDeviceResult.getSessionInformation(sessionID);

			if (ses == null)
			{
				RMLog.log.trace(this, "removePairFromHWCGroup", "No information for this session in the query.");
				return;
			}

			QueryXDCSessionsAndDevicesResult.VolumeMemberInformation volumesInfo = ses.getVolumeMember(ssidPrim, ccaPrim);

			// A missing volume entry is the exit that means the remove took effect.
			if (volumesInfo == null)
			{
				RMLog.log.trace(this, "removePairFromHWCGroup", "No information for this volume in the query. Probably removed from the session.");
				return;
			}
			else
			{
				RMLog.log.trace(this, "removePairFromHWCGroup", pairExt.getSourceID() + " is still in the CG, going to re-query.");
				try
				{
					Thread.sleep(10000);
				}
				catch (InterruptedException e)
				{
					RMLog.log.exception(this, "removePairFromHWCGroup", e);
				}
			}
		}
	}

	public CmdResult[] cleanup() throws ControlException
	{
		// Terminates all of the driver's pairs with no options when any exist. The collection
		// holds pairs despite its name.
		RMLog.log.entry(this, "cleanup");

		Collection sessions = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		CmdResult[] cleanUpResult;
		if (sessions.size() > 0)
		{
			String formatDate = RMUtil.getFormattedDate();
			CmdFlags flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
			flags.setTimestamp(formatDate);
			cleanUpResult = terminate(flags, formatDate);
			RMLog.log.exit(this, "cleanup");
			return cleanUpResult;
		}
		else
		{
			RMLog.log.exit(this, "cleanup", "There were no pairs associated with this driver.");
			return new CmdResult[0];
		}

	}

	public CmdResult[] start(CmdFlags pFlags, String pTimeStamp) throws ControlException
	{
		// Starts every pair of this driver; the private overload decides per pair what to do.
		Collection driverPairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		return start(driverPairs, pFlags, pTimeStamp);
	}
	
	private CmdResult[] start(Collection pairs, CmdFlags pFlags, String pTimeStamp) throws ControlException
	{
		// Sorts pairs into establish, resync, failback and already-started groups and opens the
		// hardware session when one is requested. It then issues the copies through processStart,
		// and either adds started pairs to the session or, with no session, starts the heartbeat.
		// Every classified pair is saved and packaged into the result.
		RMLog.log.entry(this, "start(Collection,CmdFlags,String)");
		// Get the current date time stamp
		Date eventDate = RMUtil.parseFormattedDate(pTimeStamp);

		// Null flags become the default options.
		if (pFlags == null)
			pFlags = ContinuousCmdOption.getCmdFlagsWithDefaultOptions();

		// First process all the pairs that are in an unknown state
		Collection unknowns = SessionDBCmdHandler.findPairsByDriverAndState(sessionName, 
																			driverName, 
																			"Unknown", 
																			sequenceName);

		boolean oppositeSeqDirection;
		try
		{
			// The variable holds the sequence direction itself and is passed unchanged to every
			// command below.
			oppositeSeqDirection = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			throw new ControlException("IWNR2999E", new String[0]);
		}
		
		RMLog.log.trace(this, "start", "sequenceDirection:" + oppositeSeqDirection);

		// Unknown pairs trigger a full stateCheck before the pairs are classified.
		if (!unknowns.isEmpty())
		{
			RMLog.log.trace(this, "start", "There are pairs in an UNKNOW state");

			// perform a checkstate for this driver
			stateCheck();
		}
		
		String hdwCGName = getHWCGName();
		Collection allPairs = new ArrayList(pairs.size());

		Collection pairsToEstablish = new ArrayList();
		Collection suspendedPairs = new ArrayList();
		Collection pairsAlreadyPreparingNotInCG = new ArrayList();
		Collection targetAvailablePairs = new ArrayList();
		Collection statusResults = new ArrayList();

		Iterator allPairsItr = pairs.iterator();
		while(allPairsItr.hasNext()){
		    PairExtended pair = new PairExtended((PairLocal)allPairsItr.next());
		    
		    String pairState = pair.getState();
		    String pairPendingState = pair.getPendingState();
		    
		    // The first matching branch wins. The order is: Target Available to failback; Defined
		    // with no pending state to establish; Suspended not pending Preparing or Prepared to
		    // resync; Unknown to IWNR2053W; pending SUSPENDED to IWNR2054W; started outside a
		    // requested session to be added; and with REESTABLISH_PAIRS, anything else to
		    // establish. Pairs matching none are not saved.
		    if(pairState.equals("Target Available")){
				targetAvailablePairs.add(pair);
		       	allPairs.add(pair);
			} else if(pairState.equals("Defined")
		       	&& ((null == pairPendingState) || (pairPendingState.equals("")))){
		        pairsToEstablish.add(pair);
		        allPairs.add(pair);
			} else if(pairState.equals("Suspended") 
			   && (!pairPendingState.equals("Preparing")) && (!pairPendingState.equals("Prepared"))) {
				suspendedPairs.add(pair);
		       	allPairs.add(pair);
		       	// Resynced pairs lose their consistency timestamp and consistent flag before the
		       	// copy.
		       	pair.setNewTimestamp("");
		       	pair.setNewIsConsistent(false);
			} else if(pairState.equals("Unknown")) {
				RMLog.log.trace(this,"start","Pair in UNKNOWN state");
				pair.setNewMsgID("IWNR2053W",eventDate);
			   	allPairs.add(pair);
			} else if(pairPendingState.equals("SUSPENDED") 
				&& (!"Defined".equals( pair.getState() ) ) )
		    {
		        // Not arrived at a state where start should happen.
				RMLog.log.trace(this,"start","Wait for SUSPEND event.");
				pair.setNewMsgID("IWNR2054W",eventDate);
		       	allPairs.add(pair);
		    }else if(!pair.getIsInHWConsistencyGroup() && pFlags.getConsistencyGroupName() != null && pFlags.getConsistencyGroupName().length() != 0
				&& (pairState.equals("Preparing")
					|| (pairState.equals("Defined")
						&& pairPendingState.equals("DUPLEX"))))
	        {
				RMLog.log.trace(this,"start(DriverLocal,Collection)", 
				        "pair "+pair.getSourceID() + " Already started, but not in HWCG.");
				pair.setNewMsgID("IWNR2011I",eventDate);
				pairsAlreadyPreparingNotInCG.add(pair);
				allPairs.add(pair);
		    } else if(pFlags.isOptionSet(ContinuousCmdOption.REESTABLISH_PAIRS)){
				RMLog.log.trace(this, "start", "pair " + pair.getSourceID() + " Reestablishing pair with new flags " +
						"(XD->Synch.)");
				pairsToEstablish.add(pair);
				allPairs.add(pair);
			}else {
				RMLog.log.trace(this,"start(DriverLocal,Collection)", 
				        "pair " + pair.getSourceID() + " Already started.");
			}
		}
		
		// Either use CG name defined on the host for this driver, or the CG name passed in.
		if ((hdwCGName != null && hdwCGName.length() != 0) || pFlags.isUseConsistencyGroup())
		{
			RMLog.log.debug(this, "start", "doing start with HW consistency group.");

			// Verify the hardware CG name is not empty, if so try to create it.
			if (hdwCGName == null || hdwCGName.length() == 0)
			{
				CommandResult result = null;
				String internalErrorMsgId = null;
				try
				{
					//use the CG name passed in
					result = hwManageSessionCmd(0, pFlags.getConsistencyGroupName());
					RMLog.log.trace(this, "start", result.toString());
				}
				catch (HWException pExp)
				{
					RMLog.log.exception(this, "start", pExp);
					internalErrorMsgId = "IWNR2103E";
				}
				String hwRC = null;
				if (result != null && result.getResultType() != CmdResult.INFO_RESULT)
				{
					// The reason code is read from the sense data; if the sense format is unknown,
					// the full hex string is used instead.
					byte[] senseData = result.getByteArrayReturnInfo();
					if (senseData != null)
					{
						String hexString = ByteArrayConverter.buildSenseDataString(senseData);
						RMLog.log.debug(this, "start", "Sense data was returned for this pair." + hexString);

						try
						{
							ControlUnitSense cuSense = new ControlUnitSense(senseData);
							hwRC = StateMonitor.zeroFillString(Integer.toHexString(cuSense.getReasonCode()), 4);
						}
						catch (UnknownSenseFormatException e)
						{
							RMLog.log.trace(this, "copyCmd", "UnknownSenseFormatException occurred.");
							hwRC = hexString;
						}
						catch (IllegalArgumentException ie)
						{
							// When the sense data is rejected, a hex string with this leading
							// marker yields the characters at offsets 9 through 16. Any other
							// string is used whole.
							if (hexString.startsWith("ecfedcad"))
							{
								hwRC = hexString.substring(9, 17);
							}
							else
								hwRC = hexString;
						}
					}
				}

				// On 0fc9 the members of the existing session are queried. A member whose primary
				// volume is not a pair of this sequence fails the start with IWNR2327E, and no
				// answer at all is taken as the session limit, IWNR2326E. If every member belongs
				// here, no error is set and the existing session is reused.
				if (hwRC != null && hwRC.equals(HW_ERR_0FC9_HWCG_OPENED_OR_MAXED))
				{

					RMLog
							.log
							.trace(
									this,
									"start",
									"The hardware subordinate session already exists or we've reached the max sessions. Doing queryasyncsessionsanddevices.");
					QueryXDCSessionsAndDevicesResult.VolumeMemberInformation[] volinfo = hwQueryAsyncSessionsAndDevices(pFlags.getConsistencyGroupName());
					if (volinfo != null)
					{
						//make sure all these pairs exist and if not fail the request.
						for (int x = 0; x < volinfo.length; x++)
						{
							int lss = volinfo[x].getDeviceNumberLSS();
							int cca = volinfo[x].getDeviceNumberDevice();
							// The element ID is rebuilt from the source box, the member's LSS and
							// its device number to find the pair.
							PairLocal pair = SessionDBCmdHandler.findPairBySourceAndSequence(new ESSVolumeIdentification(sourceBox, lss, cca).getElementID(), sessionName, sequenceName);
							if (pair == null)
							{
								RMLog
										.log
										.trace(this, "start",
												"One of the pairs returned in the Query is NOT in our session: CCA = " + cca);
								internalErrorMsgId = "IWNR2327E";
								statusResults.add(new CmdResult(result.getMsgKey(), result.getInserts()));
								break;
							}
						}
					}
					else
					{
						//no information about the session, so assume the max session limit was reached
						RMLog
								.log
								.trace(
										this,
										"start",
										"The Ofc9 return code must be due to meeting the max number of hardware sessions on the LSS because query to the hardware returned no information about the hardware session.");
						internalErrorMsgId = "IWNR2326E";
						statusResults.add(new CmdResult(result.getMsgKey(), result.getInserts()));
					}
				}
				else if (result != null && result.getResultType() != CmdResult.INFO_RESULT)
				{
					internalErrorMsgId = "IWNR2109E";
					statusResults.add(new CmdResult(result.getMsgKey(), result.getInserts()));
				}

				// With an error, every classified pair gets the message (with the hardware code
				// when known) and is saved, and start returns without issuing any copy.
				if (internalErrorMsgId != null)
				{
					RMLog.log.trace(this, "start", "Could not continue the start command because there "
								+ "was an error with the CGGroup: " + internalErrorMsgId);

					//mark all pairs with the error
					Iterator itr = allPairs.iterator();
					while(itr.hasNext()){
					    PairExtended currPair = (PairExtended) itr.next();
					    
						if (hwRC == null)
						{
							currPair.setNewMsgID(internalErrorMsgId, eventDate);
						}
						else
						{
							currPair.setNewMsgIDWithHWReturnCode(internalErrorMsgId, eventDate, hwRC);
						}
					}

					// update the db
					updatePairsInDB(allPairs);

					CmdResult[] cmdResult = ResultPackage.cmdExit(allPairs, false, statusResults,
																	eventDate, oppositeSeqDirection);

					RMLog.log.exit(this, "start - error with HW CG create");
					return cmdResult;

				}

				//update the hardware consistency group name
				setHWCGName(pFlags.getConsistencyGroupName());

			}
			
			//Issue the copy for all eligible pairs.
	        processStart(oppositeSeqDirection, pairsToEstablish, suspendedPairs, targetAvailablePairs, pFlags, eventDate, statusResults);

	        // Determine all pairs that need to be added to a hardware consistency
			// group. Condition, is a successful start and not already in an
			// hardware consistency group.
	        Collection pairsToAdd = new ArrayList();
	        Iterator itr = pairsToEstablish.iterator();
	        while(itr.hasNext()){
	            PairExtended newPD = (PairExtended) itr.next(); 
	            if (!newPD.getIsInHWConsistencyGroup() && newPD.isNewMsgIDSuccess())
				{
					pairsToAdd.add(newPD);
				}
	        }
	        itr = targetAvailablePairs.iterator();
	    	while(itr.hasNext()){
	            PairExtended newPD = (PairExtended) itr.next(); 

	            // target available pairs are not added when DO_NOT_ADD_TO_GROUP is set
	            if (!newPD.getIsInHWConsistencyGroup() && newPD.isNewMsgIDSuccess() 
	                    && pFlags != null	&& !pFlags.isOptionSet(ContinuousCmdOption.DO_NOT_ADD_TO_GROUP))
				{
					pairsToAdd.add(newPD);
				}
	    	}
	    	
			pairsToAdd.addAll(pairsAlreadyPreparingNotInCG);

			if (pairsToAdd.size() > 0)
			{
				// SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST narrows the list to copy sets that are Target
				// Available in the named sequence. The iterator's remove drops entries without
				// breaking the loop.
				if (pFlags.isOptionSet(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST))
				{
					RMLog.log.trace(this, "start", "SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST flag is set.");
					String seqToQuery = pFlags.getOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST);
					RMLog.log.trace(this, "start", "seqToQuery = " + seqToQuery);
					String[] copySetIDs = getCopySetIDsFromPairs(pairsToAdd);
	
					//what "potential" pairs are in target available in the query seq
					Set copySetIDsInDB = SessionDBCmdHandler.findCopysetIDsForPairsBySequenceAndState(sessionName, seqToQuery, copySetIDs, "Target Available");
	
					//from established pairs, remove all that don't show up in the results.
					RMLog.log.trace(this, "start", 
					        "There were " + pairsToAdd.size() + " possible pairs to add to Hardware CG; "
							+ " There are " + copySetIDsInDB.size() + " that appear to be in Target Available.");
					
					itr = pairsToAdd.iterator();
					while(itr.hasNext()){
					    PairExtended extPair = (PairExtended)itr.next();
					    
						if(!copySetIDsInDB.contains(extPair.getCopysetID()))
						{
							itr.remove();
						}
					}
				}

				// add the successfully started pairs to a hardware consistency group.
				try
				{
					manageSessionMemberCmd(0, pairsToAdd);
				}
				catch (HWException pExp)
				{
					RMLog.log.exception(this, "start", pExp);
				}
			}
		}
		else
		{    			
		    // Without a session, a start in which at least one pair succeeded turns the heartbeat
		    // on, unless EXTENDED_DISTANCE is set or the heartbeat property is off. Heartbeat
		    // errors join the status results, expanded into per-device results when the
		    // CommandResult carries them.
		    if (processStart(oppositeSeqDirection, pairsToEstablish, suspendedPairs, 
					targetAvailablePairs, pFlags, eventDate, statusResults)){
		        if(!pFlags.isOptionSet(ContinuousCmdOption.EXTENDED_DISTANCE) && isHeartbeatPropOn()) {
					CmdResult result = hwStartHeartbeat(oppositeSeqDirection);
					if (result != null) { 
					        if(result instanceof CommandResult)	{
					            CommandResult cmdResult = (CommandResult)result;
					            if(cmdResult.getTheResults() != null && cmdResult.getTheResults().length > 0) {
					                for(int msg=0; msg<cmdResult.getTheResults().length;msg++){
					                    statusResults.add(cmdResult.getTheResults()[msg]);
					                }
					            }else
					                statusResults.add(result);
					        } else{
					            statusResults.add(result);
					        }
					}
		        }
		    }
		}

		// update the results in the db
		updatePairsInDB(allPairs);

		// parse all the results together
		CmdResult[] cmdResult = ResultPackage.cmdExit(allPairs, false, statusResults, 
														eventDate, oppositeSeqDirection);

		RMLog.log.exit(this, "start(*)");
		return cmdResult;

	}
	
	private String[] getCopySetIDsFromPairs(Collection pairs)	{
		// Returns the copy set IDs in the collection's iteration order. Every element must be a
		// PairLocal, or the typed toArray throws ArrayStoreException.
		String[] copySetIDsFromPairs = new String[pairs.size()];
		
		PairLocal[] pairArray = (PairLocal[])pairs.toArray(new PairLocal[pairs.size()]);
		for (int x = 0; x < pairArray.length; x++)
		{
			copySetIDsFromPairs[x] = pairArray[x].getCopysetID();
		}
		return copySetIDsFromPairs;
	}
	
	private void setHWCGName(String pName)
	{
		// Persists the driver's hardware session name, where the empty string means no session.
		// Errors are only logged.
		SessionDBCmdHandler persistMan = new SessionDBCmdHandler();
		try
		{
			persistMan.updateDriverHWCGName(driverName, sessionName, pName, sequenceName);

		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "setHWCG", pExp);
		}
		finally
		{
			try
			{
				persistMan.close();
			}
			catch (CSMDBException pE)
			{
				RMLog.log.exception(this, "setHWCG", pE);
			}
		}
	}

	/**
	 * Gets the name of the hardware consistency group of this driver
	 * @return String name of the hardware consistency group
	 */
	private String getHWCGName()
	{
		// Read from the database on every call, so a name stored by setHWCGName is seen at once.
		return SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);
	}
	
	private CmdResult hwStartHeartbeat(boolean seqDir)	{
		// Create parameter varibles, so that we can switch around the direction
		String sBox, tBox;
		int sSSID, sLSS, tSSID, tLSS;

		// true uses the source box as primary and the target as secondary; false swaps every box,
		// LSS and SSID.
		if (seqDir)
		{
			sBox = sourceBox;
			sSSID = sourceSSID;
			sLSS = sourceLSS;
			tBox = targetBox;
			tSSID = targetSSID;
			tLSS = targetLSS;
		}
		else
		{
			sBox = targetBox;
			sSSID = targetSSID;
			sLSS = targetLSS;
			tBox = sourceBox;
			tSSID = sourceSSID;
			tLSS = sourceLSS;
		}

		// Get a reference to our proxy
		ESSMgrInterface hwProxy = hwGetProxy();
		FreezeThawFlags freezeFlags = new FreezeThawFlags(FreezeThawFlags.COMMAND_FREEZE);

		CommandResult result = null;
		try
		{
			RMLog.log.trace(this, "hwStartHeartbeat", "Sending Heartbeat command with the following parameters:", new String[]
							{
								"Source box:        " + sBox,
								"Source LSS:\t\t" + sLSS,
								"Target box:        " + tBox,
								"Target LSS:\t\t" + tLSS,
								"Flags:             " + freezeFlags,});
			result = hwProxy.startFreezeHeartbeat(freezeFlags, sessionName, sBox, sLSS, sSSID, tBox, tLSS, tSSID);
			if (result == null)
			{
				RMLog.log.trace(this, "hwStartHeartbeat", "Command result: was null");
			}
			else
			{
				RMLog.log.trace(this, "hwStartHeartbeat", "Command result: " + result.getMsgKey());
			}
		}
		catch (Exception pE)
		{
			RMLog.log.exception(this, "hwStartHeartbeat", pE);
			return new CmdResult("IWNR2103E", null);
		}
		
		// A null or informational result turns the driver's heartbeat flag on and returns null. A
		// failing result is returned unchanged, and an exception becomes IWNR2103E.
		if (result == null || result.getResultType() == CmdResult.INFO_RESULT)
		{
			setIsHeartbeatOnForDriver(true);
		}else{
			return result;
		}
		
		return null;
	}
	
	private CmdResult hwStopHeartbeat(boolean seqDir)	{
		// Create parameter varibles, so that we can switch around the direction
		String sBox, tBox;
		int sLSS, tLSS;

		// Mirrors hwStartHeartbeat without SSIDs and uses the same result convention, clearing the
		// heartbeat flag on success.
		if (seqDir)
		{
			sBox = sourceBox;
			sLSS = sourceLSS;
			tBox = targetBox;
			tLSS = targetLSS;
		}
		else
		{
			sBox = targetBox;
			sLSS = targetLSS;
			tBox = sourceBox;
			tLSS = sourceLSS;
		}

		// Get a reference to our proxy
		ESSMgrInterface hwProxy = hwGetProxy();
		//flags used for debug tracing
		FreezeThawFlags freezeFlags = new FreezeThawFlags(FreezeThawFlags.COMMAND_FREEZE);

		CommandResult result = null;
		try
		{
			RMLog.log.trace(this, "hwStopHeartbeat", "Sending Heartbeat command with the following parameters:", new String[]
							{
								"Source box:        " + sBox,
								"Source LSS:\t\t" + sLSS,
								"Target box:        " + tBox,
								"Target LSS:\t\t" + tLSS,
								"Flags:             " + freezeFlags,});
			result = hwProxy.stopFreezeHeartbeat(sessionName, sBox, sLSS, tBox, tLSS);
			if (result == null)
			{
				RMLog.log.trace(this, "hwStopHeartbeat", "Command result: was null");
			}
			else
			{
				RMLog.log.trace(this, "hwStopHeartbeat", "Command result: " + result.getMsgKey());
			}
		}
		catch (Exception pE)
		{
			RMLog.log.exception(this, "hwStopHeartbeat", pE);
			return new CmdResult("IWNR2103E", null);
		}
		
		if (result == null || result.getResultType() == CmdResult.INFO_RESULT)
		{
			setIsHeartbeatOnForDriver(false);
		}else{
			return result;
		}
		
		return null;
	}

	/**
	 * Starts the given groups of pairs.
	 * @param seqDir direction of the sequence
	 * @param pairsToEstablish defined pairs to establish
	 * @param suspendedPairs suspended pairs to resynchronize
	 * @param targetAvailablePairs target available pairs to fail back
	 * @return true if at least one pair was started
	 */
	private boolean processStart(	boolean seqDir, Collection pairsToEstablish, Collection suspendedPairs, 
									Collection targetAvailablePairs, CmdFlags pFlags, 
									Date pTimeStamp, Collection pStatusResults) throws ControlException
	{
		RMLog.log.entry(this, "processStart");

		if (pairsToEstablish.isEmpty() &&
		    suspendedPairs.isEmpty() && targetAvailablePairs.isEmpty())
		{
			RMLog.log.trace(this, "processStart", "No pairs to start or restart.");
			return false;
		}

		String timeStamp = RMUtil.getFormattedDate(pTimeStamp);
		boolean atLeastOneSuccess = false;
		
		// perform thaw before any command
		if (frozenState > NOT_FROZEN)
		{
			RMLog.log.trace(this, "processStart", "frozen state is " + frozenState + " need to issue the thaw");
			thaw(ContinuousCmdOption.getCmdFlagsWithNoOptions(), timeStamp);
		}

		// Verify the Paths are valid
		try
		{
			// pForce true always reissues existing paths or establishes a new one. A PathException
			// is reported among the status results, and the copies still go ahead.
			administerPath(seqDir, pFlags, true);
		}
		catch (PathException pE)
		{
			RMLog.log.trace(this, "processStart", "adding PathException message to results.");
			pStatusResults.add(pE.getCmdResult());
		}
		catch (Exception pE)
		{
			RMLog.log.exception(this, "processStart", pE);
		}

		if (!targetAvailablePairs.isEmpty())
			atLeastOneSuccess = startTargetAvailablePairs(seqDir, targetAvailablePairs, timeStamp, pFlags);

		if (!pairsToEstablish.isEmpty())
			atLeastOneSuccess = startNormalPairs(seqDir, pairsToEstablish, timeStamp, pFlags) || atLeastOneSuccess;

		if (!suspendedPairs.isEmpty())	{
			// Copy type 2 resumes suspended pairs. Pairs rejected with 0f11 are retried as an
			// establish with copy type 1.
			copyCmd(seqDir,suspendedPairs,"DUPLEX",buildHWFlags(2,pFlags),"IWNR2011I",RMUtil.getFormattedDate(pTimeStamp));
			
			ArrayList pairs1B=new ArrayList(suspendedPairs.size());
			Iterator itr1B=suspendedPairs.iterator();
			while(itr1B.hasNext()) {
			    PairExtended pair1B=(PairExtended)itr1B.next();
				if(pair1B.isNewMsgIDSuccess())	{
					atLeastOneSuccess = true;
					pair1B.setNewIsShadowing(true);
					pair1B.setNewIsNew(false);
					pair1B.setNewState("Preparing");
					pair1B.setNewDirection(seqDir);
				} else if(ESSMMDriver.HW_ERR_0F11_CANNOT_RESYNC.equalsIgnoreCase(pair1B.getHWReturnCode())) {
				    //It wants a full copy
				    pairs1B.add(pair1B);
				}
			}
			
			if(!pairs1B.isEmpty()) {
				RMLog.log.trace(this,"processStart","There are pairs that got 0x0f11, going to issue full copy establish.");
				copyCmd(seqDir,pairs1B,"DUPLEX",buildHWFlags(1,pFlags),"IWNR2011I",RMUtil.getFormattedDate(pTimeStamp));
				
				Iterator itrFull = pairs1B.iterator();
				while(itrFull.hasNext()){
				    PairExtended fullPair = (PairExtended)itrFull.next();
				    if(fullPair.isNewMsgIDSuccess())	{
						atLeastOneSuccess = true;
						fullPair.setNewIsShadowing(true);
						fullPair.setNewIsNew(false);
						fullPair.setNewState("Preparing");
						fullPair.setNewDirection(seqDir);
					}
				}
				
			}
		}

		// The returned value determines if heartbeat activation occurs
		RMLog.log.exit(this, "processStart", Boolean.valueOf(atLeastOneSuccess));
		return atLeastOneSuccess;
	}
	
	private String getBoxTypeCommandWillBeIssuedTo(boolean pSequenceDirection){
		// Returns the first dot-separated token of the secondary box name for the direction:
		// targetBox for true, sourceBox for false. Example: a box named 2107.X gives 2107. A
		// failure is logged and yields the empty string, which matches none of the type constants.
		RMLog.log.entry(this, "getBoxTypeCommandWillBeIssuedTo","seqDir: "+pSequenceDirection);
		
		String boxType = "";
		StringTokenizer st = null;
		String boxNameToIssueCommandTo = null;

		if (pSequenceDirection)
		{
			boxNameToIssueCommandTo = targetBox;
		}
		else
		{
			boxNameToIssueCommandTo = sourceBox;
		}
		
		try {	
			st = new StringTokenizer(boxNameToIssueCommandTo, ".");
			boxType = st.nextToken();		
		} catch (Exception pExp) {
			RMLog.log.exception(this, "exception", pExp);
		}
		
		RMLog.log.exit(this, "getBoxTypeCommandWillBeIssuedTo","boxType: "+boxType);
		
		return boxType;		
	}
	
	private boolean startNormalPairs(boolean seqDir,Collection PDCPairFalshCopyDirections,String timeStamp,CmdFlags pFlags) throws ControlException {
		// Establishes Defined pairs with copy type 1 and returns whether any succeeded. Pairs
		// rejected with 0f12 are handed to assimilatePairs.
		RMLog.log.entry(this,"startNormalPairs");
		boolean atLeastOneSuccess = false;
		
		String boxTypeCommandWillBeIssuedTo = getBoxTypeCommandWillBeIssuedTo(seqDir);
		
		// With SEQUENCE_X_DETERMINES_FULLCOPY, copy sets that are Defined in the named sequence
		// are established with option 6 in place of 7 (the no_copy group in the traces), and the
		// rest with 7 and without 47. Example: only pair A's copy set is Defined there, so A goes
		// in the no-copy call and B in the full-copy call.
		if(pFlags.isOptionSet(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY))	{
			RMLog.log.trace(this, "startNormalPairs", 
			        "SEQUENCE_X_DETERMINES_FULLCOPY flag is set.");
			String seqToQuery = pFlags.getOptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY);
			RMLog.log.trace(this, "startNormalPairs", "Sequence " + seqToQuery + " will determine full copy/no copy");
			
			String[] copySetIDsFromPairs = getCopySetIDsFromPairs(PDCPairFalshCopyDirections);
			PairExtended[] pairsArray = (PairExtended[])PDCPairFalshCopyDirections.toArray(new PairExtended[PDCPairFalshCopyDirections.size()]);
			Set copySetIDsInDB = SessionDBCmdHandler.findCopysetIDsForPairsBySequenceAndState(sessionName, seqToQuery, copySetIDsFromPairs, "Defined");
			Collection noCopysetPairs = new ArrayList(copySetIDsInDB.size());
			Collection fullCopySetPairs = new ArrayList(PDCPairFalshCopyDirections.size());
			
			for(int x = 0; x < pairsArray.length; x++){
				if (copySetIDsInDB.contains(pairsArray[x].getCopysetID())){
					noCopysetPairs.add(pairsArray[x]);
				}else{
					fullCopySetPairs.add(pairsArray[x]);
				}
			}

			if(!noCopysetPairs.isEmpty()){
				RMLog.log.trace(this, "startNormalPairs", "calling copyCmd for no_copy pairs");
				PPRCFlags ppflags = buildHWFlags(1,pFlags);
				if (ppflags.hasOption(7)){
					ppflags.removeOption(7);
					ppflags.addOption(6);
				}
				copyCmd(seqDir,noCopysetPairs,"DUPLEX",ppflags,"IWNR2011I",timeStamp);	
			}
			if(!fullCopySetPairs.isEmpty()){
				RMLog.log.trace(this, "startNormalPairs", "calling copyCmd for full_copy pairs");
				PPRCFlags ppflags = buildHWFlags(1,pFlags);
				if (ppflags.hasOption(47)){
					ppflags.removeOption(47);
				}
				ppflags.removeOption(6);
				ppflags.addOption(7);
				copyCmd(seqDir,fullCopySetPairs,"DUPLEX",ppflags,"IWNR2011I",timeStamp);
			}		
		}else{//remove forced failback from 2105 and 1750 as it is not valid there
			PPRCFlags ppflags = buildHWFlags(1,pFlags);
			
			// For 2105 and 1750 secondaries, option 47 (forced failback per the trace) is swapped
			// for 7. Elsewhere 47 is dropped only when 7 is also set.
			if ((boxTypeCommandWillBeIssuedTo.equals(ESS) || boxTypeCommandWillBeIssuedTo.equals(DS6000)) &&
			        ( ppflags.hasOption(47)) ) {
				RMLog.log.trace(this, "startNormalPairs", "box is 2105 and forced failback option is set...remove and issue full copy instead");
				ppflags.removeOption(47);
				ppflags.addOption(7);
			} else if ((ppflags.hasOption(47)) &&
				(ppflags.hasOption(7))) {
				ppflags.removeOption(47); 	
			}
			copyCmd(seqDir,PDCPairFalshCopyDirections,"DUPLEX",ppflags,"IWNR2011I",timeStamp);
		}
		
		ArrayList pairs0F12 = new ArrayList(PDCPairFalshCopyDirections.size());
		
		Iterator itr = PDCPairFalshCopyDirections.iterator();
		while(itr.hasNext()) {
		    PairExtended tempPair = (PairExtended)itr.next();
		    
			if(tempPair.isNewMsgIDSuccess())	{
				atLeastOneSuccess = true;
				tempPair.setNewIsShadowing(true);
				tempPair.setNewState("Preparing");
				tempPair.setNewDirection(seqDir);
			}else if(ESSMMDriver.HW_ERR_0F12_PAIRS_NOT_SIMPLEX.equalsIgnoreCase(tempPair.getHWReturnCode())) {
			    pairs0F12.add(tempPair);
			}
		}
		
		// Pairs already in a relationship count as started if assimilatePairs adopts at least one
		// of them.
		if(!pairs0F12.isEmpty()){
			RMLog.log.debug(this,"processStart","Some pairs are in existing relationships.");
			if(assimilatePairs(pairs0F12,seqDir,RMUtil.parseFormattedDate(timeStamp),pFlags,"IWNR2011I")) {
				atLeastOneSuccess=true;
			}
		}
		return atLeastOneSuccess;
	}

	private boolean assimilatePairs(Collection pairs,boolean seqDir, Date timeStamp, CmdFlags pFlags, String msgKey) {
	    // Adopts pairs that the hardware already has in a relationship. DUPLEX becomes Prepared
	    // and consistent; SYNCHRONIZING becomes Preparing with pending DUPLEX; both take the given
	    // direction and msgKey. Defined, other states and pairs with no answer are left untouched.
	    // Returns true if any pair was adopted.
	    RMLog.log.entry(this,"assumePairs");
	    
		boolean assumedSomePairs=false;
		
		Hashtable targetData=hwQueryPairs(seqDir,pairs);
		Iterator itr = pairs.iterator();
		while(itr.hasNext()) {
		    PairExtended pair = (PairExtended)itr.next();
			
		    Relationship rel = (Relationship) targetData.get(pair);
			if(rel==null) {
				RMLog.log.trace(this,"assumePairs","No results for this pair "+pair.getSourceID());
				continue;
			}
			String pairState=rel.getPairState();
			
			if(pairState.equals("Defined")) {
			    RMLog.log.trace(this,"assumePairs","Cannot assume this pair because it must be in a different relationship. "+pair.getSourceID());
				continue;
			} else if (pairState.equals("DUPLEX")||pairState.equals("SYNCHRONIZING")) {
				assumedSomePairs=true;
			} else {
			    RMLog.log.trace(this,"assumePairs","Cannot assume this pair because its not SYNC or DUP. "+pair.getSourceID());
				continue;
			}
			
			//SYNCHRONIZING or DUPLEX
			if(pairState.equals("DUPLEX")) {
			    RMLog.log.trace(this,"assumePairs","This pair is being assumed as Prepared. "+pair.getSourceID());
				pair.setNewState("Prepared");
				pair.setPendingState("");
				pair.setNewDirection(seqDir);
				pair.setNewIsConsistent(true);
				pair.setNewIsShadowing(true);
				pair.setNewIsNew(false);
				pair.setNewMsgID(msgKey,timeStamp);
			} else {
			    RMLog.log.trace(this,"assumePairs","This pair is being assumed as Preparing. "+pair.getSourceID());

				pair.setNewState("Preparing");
				pair.setPendingState("DUPLEX");
				pair.setNewDirection(seqDir);
				pair.setNewIsConsistent(false);
				pair.setNewIsShadowing(true);
				pair.setNewIsNew(false);
				pair.setNewMsgID(msgKey,timeStamp);
			}
		}
		
		RMLog.log.exit(this,"assumePairs",new Boolean(assumedSomePairs));
		return assumedSomePairs;
	}
	
	public Hashtable hwQueryPairs(boolean fwDir,Collection pairs) {
		// The short form always queries the primary side (primQ true).
		return hwQueryPairs(true,fwDir,pairs);
	}
	
	public Hashtable hwQueryPairs(boolean primQ,boolean fwDir,Collection pairs) {
		// Queries the copy relationships of the given pairs and returns a table from each
		// PairExtended to its Relationship; pairs without a usable answer are absent. fwDir false
		// swaps source and target in the volume lists and in the boxes, LSSs and SSIDs.
		Hashtable rv=new Hashtable(pairs.size());
		
		Hashtable pairsTable=new Hashtable();
        int index = 0;
        int[] srcVols = new int[pairs.size()];
        int[] targVols = new int[pairs.size()];

		Iterator itr = pairs.iterator();
		while(itr.hasNext()) {
			PairExtended pair = (PairExtended)itr.next();
			
			String sV=null, sTV=null;
			if(fwDir) {
				sV = pair.getSourceID();
				sTV = pair.getTargetID();
			} else {
				sV = pair.getTargetID();
				sTV = pair.getSourceID();
			}
			
			try {
				ESSVolumeIdentification srcVid = new ESSVolumeIdentification(sV);
				ESSVolumeIdentification targVid = new ESSVolumeIdentification(sTV);
                srcVols[index] = srcVid.getVolumeID();
                targVols[index] = targVid.getVolumeID();
				
				String softPointerKey1 = ESSVolumeIdentification.buildElementIDFromKey(sV);
				String softPointerKey2 = ESSVolumeIdentification.buildElementIDFromKey(sTV);
				// The key is the source element ID followed by the target element ID. Returned
				// relationships are matched by joining their source and target strings the same
				// way.
				pairsTable.put(softPointerKey1+softPointerKey2,pair);
                index++;
			} catch (VolumeBuildException ved) {
			    RMLog.log.trace(this,"hwQueryPairs",ved.getMessage());
			}
		}

		ESSManager hwProxy = (ESSManager)hwGetProxy();
		String sB, tB;
		int sSSID, sLSS, tSSID, tLSS;

		if(fwDir) {
			sB = sourceBox;
			sSSID = sourceSSID;
			sLSS = sourceLSS;
			tB = targetBox;
			tSSID = targetSSID;
			tLSS = targetLSS;
		} else {
			sB = targetBox;
			sSSID = targetSSID;
			sLSS = targetLSS;
			tB = sourceBox;
			tSSID = sourceSSID;
			tLSS = sourceLSS;
		}
	
		RelationshipResult result=hwProxy.queryPPRCRelationships(primQ,sB, sLSS, sSSID, srcVols, tB, tLSS, tSSID, targVols);
		
		// A null or empty answer gives an empty table rather than null, so callers can call get
		// directly.
		if(result==null || result.getTheRelationships()==null || result.getTheRelationships().length == 0) {
		    RMLog.log.trace(this, "hwQueryPairs","Results from HW query was null or contained nothing.");
			return rv;
		}
		
		Relationship[] sources=result.getTheRelationships();
        RelationshipResult[] resultResult = result.getTheResults();

		if(sources.length != pairsTable.size()) {
		    RMLog.log.trace(this, "hwQueryPairs","size of relationship and pairTable is not equal.");
		}
        
		for(int i=0;i<sources.length;i++) {
            if(sources[i] == null) {
        	    RMLog.log.trace(this,"hwQueryPairs", "null at Relationship[] index "+i);
        	    continue;
            }
            
			String s=sources[i].getSource().toString();
			String targ=sources[i].getTarget().toString();
						
            // A per-relationship result that is not informational drops that entry, even though a
            // relationship object came back.
            if ( (resultResult != null) && (resultResult[i] != null) &&
                 (resultResult[i].getResultType() != CmdResult.INFO_RESULT) ) {
                RMLog.log.trace( this, "hwQueryPairs", s + " got a " + 
                        resultResult[i].toString() + " when querying the hardware. " +
                        "Not going to use the information." );
                continue;
            } 
            
            PairExtended pair = (PairExtended) pairsTable.get(s + targ);
            if (pair != null) {
				rv.put(pair,sources[i]);
            }
		}

		return rv;
	}
	
	private boolean startTargetAvailablePairs(	boolean seqDir, Collection pairs, String timeStamp, CmdFlags pFlags) throws ControlException {
		// Restarts failed-over pairs by failback in the sequence direction: copy type 1 with
		// option 42 added and 7 removed. On 0fc3 the pair is suspended and the failback retried.
		// 0f52 and 0f13 leave the pair failed, and any other failure falls back to terminates
		// followed by an establish. Every pair whose last command succeeded is staged Preparing
		// with pending DUPLEX.
		RMLog.log.entry(this,"startTargetAvailablePairs");
		
		// Issue Failback
		PPRCFlags ppFlags = buildHWFlags(1,pFlags);
		ppFlags.addOption(42);
		ppFlags.removeOption(7);
		copyCmd(seqDir,pairs,"",ppFlags,"IWNR2011I",timeStamp);
		
		ArrayList justEstablishTA = new ArrayList(pairs.size());
		ArrayList failedFailback = new ArrayList(pairs.size());
		ArrayList establishTargetAvailPairs = new ArrayList(pairs.size());
		
		Iterator itr = pairs.iterator();
		while(itr.hasNext()){
		    PairExtended pair = (PairExtended)itr.next();
		    
			if(pair.isNewMsgIDSuccess()) {
				establishTargetAvailPairs.add(new PairExtended(pair));
			}
			else if(ESSMMDriver.HW_ERR_0FC3_FAILBACK_FAILED_PAIR_NOT_SUS.equalsIgnoreCase(pair.getHWReturnCode())) {
			    failedFailback.add(pair);
			}else if(ESSMMDriver.HW_ERR_0F52_PATH_ERROR.equalsIgnoreCase(pair.getHWReturnCode())) {
				RMLog.log.trace(this, "startTargetAvailablePairs", pair.getSourceID()
						+ " pair failed failback with a f52 error...do not try to establish regularly");
			}
			else if (ESSMMDriver.HW_ERR_0F13_SECONDAY_VOLUME_RESERVED.equalsIgnoreCase(pair.getHWReturnCode())) {
				RMLog.log.trace(this, "startTargetAvailablePairs", pair.getSourceID()
					+ " pair failed failback with a 0f13 error...do not try to establish regularly");
			}else{
				justEstablishTA.add(pair);
			}
		}
		
		//stop the pairs whose failback failed and retry the failback
		if (!failedFailback.isEmpty()){
			RMLog.log.trace(this, "startTargetAvailablePairs", "stop pairs that failed with fc3");
			// A failback rejected because the pair was not suspended is preceded by a suspend with
			// no options, then retried with the same flags.
			stop(failedFailback, ContinuousCmdOption.getCmdFlagsWithNoOptions(), timeStamp);
			RMLog.log.trace(this, "startTargetAvailablePairs", "try the failback again");
			copyCmd(seqDir,failedFailback,"",ppFlags,"IWNR2011I",timeStamp);

			Iterator itrFail = failedFailback.iterator();
			while(itrFail.hasNext()){
			    PairExtended fPair = (PairExtended)itrFail.next();
				if(fPair.isNewMsgIDSuccess()) {
					establishTargetAvailPairs.add(new PairExtended(fPair));
				}
				else if (ESSMMDriver.HW_ERR_0F13_SECONDAY_VOLUME_RESERVED.equalsIgnoreCase(fPair.getHWReturnCode())) {
					RMLog.log.trace(this, "startTargetAvailablePairs", fPair.getSourceID()
							+" pair failed failback after stop command"
						+ " with a 0f13 error...do not try to establish regularly.");
				}else {
					justEstablishTA.add(fPair);
				}
			}

		}//fc3

		// The fallback order is: a terminate in the reverse direction, the same again with option
		// 1, a terminate in the sequence direction, and finally an establish with 7 added and 42
		// and 47 removed.
		if(!justEstablishTA.isEmpty()) {
			RMLog.log.trace(this, "startTargetAvailablePairs", 
			        "The failback command had problems. Issuing a normal establish.");			    
			PPRCFlags ppflags = new PPRCFlags(3);
			copyCmd(!seqDir, justEstablishTA, "", ppflags, "IWNR2013I", timeStamp);
			
			ppflags.addOption(1);
			copyCmd(!seqDir, justEstablishTA, "", ppflags, "IWNR2013I", timeStamp);
			ppflags.removeOption(1);
			copyCmd(seqDir, justEstablishTA, "", ppflags, "IWNR2013I", timeStamp);
			PPRCFlags ppFlags2 = buildHWFlags(1, pFlags);
			ppFlags2.addOption(7);
			ppFlags2.removeOption(42);
			ppFlags2.removeOption(47);
			copyCmd(seqDir,justEstablishTA,"DUPLEX",ppFlags2,"IWNR2011I",timeStamp);
		}

		boolean atLeastOneSuccess = false;

		// For all pairs, set them to preparing when necessary.
		itr = pairs.iterator();
		while(itr.hasNext()){
		    PairExtended pair = (PairExtended)itr.next();
			if(pair.isNewMsgIDSuccess()) {
				atLeastOneSuccess = true;
				pair.setNewIsShadowing(true);
				pair.setNewIsConsistent(false);
				pair.setNewIsNew(false);
				pair.setNewState("Preparing");
				pair.setNewPendingState("DUPLEX");
				pair.setNewDirection(seqDir);
			}
		}
		
		RMLog.log.exit(this,"startTargetAvailablePairs",Boolean.valueOf(atLeastOneSuccess));
		return atLeastOneSuccess;
	}

	public CmdResult[] stop(CmdFlags pCmdFlags, String pTimeStamp) throws ControlException
	{
		RMLog.log.entry(this, "stop");
		// Suspends the driver's pairs that are mirroring. Pairs pending SUSPENDED, plain Defined
		// pairs, Target Available pairs and, without INCLUDE_SUSPENDED_PAIRS, Suspended pairs are
		// skipped. pCmdFlags must not be null here.
		Collection allPairs = SessionDBCmdHandler.findPairsByDriver(driverName, 
																	sessionName, 
																	sequenceName );
	            
		if (pCmdFlags.isOptionSet(ContinuousCmdOption.INCLUDE_SUSPENDED_PAIRS))	{
			RMLog.log.trace(this, "stop", 
			        "INCLUDE_SUSPENDED_PAIRS option is set...will issue to suspended pairs as well");
		}
		
		Collection pairsToStop = new ArrayList(allPairs.size());

		Iterator itr = allPairs.iterator();
		while(itr.hasNext()) {
			PairLocal pairLocal =(PairLocal)itr.next();
			RMLog.log.trace(this, "stop","pair src:"+pairLocal.getSourceID()+
					" pair tgt:"+pairLocal.getTargetID()+" state="+pairLocal.getState()+
					" pendingstate="+pairLocal.getPendingState());
			
			// skip pairs that are already suspending, defined, suspended or target available
			if (pairLocal.getPendingState().equals("SUSPENDED") || 
			    (pairLocal.getState().equals("Defined")&& 
			    	(pairLocal.getPendingState() == null || pairLocal.getPendingState().equals(""))) ||
				("Suspended".equals(pairLocal.getState())
						&& !pCmdFlags.isOptionSet(ContinuousCmdOption.INCLUDE_SUSPENDED_PAIRS))
			    || "Target Available".equals(pairLocal.getState())) 
			{
				continue;
			}
			else {
				pairsToStop.add(new PairExtended(pairLocal));
			}
		}
		return stop(pairsToStop, pCmdFlags, pTimeStamp);
	}
	
	protected CmdResult[] stop(Collection pairs, CmdFlags pCmdFlags, String timeStamp) throws ControlException
	{
		// Issues a suspend (copy type 4) in the sequence direction to the given PairExtended
		// objects and stages Suspended on pairs that return IWNR2012I or 0f52. It saves them and
		// packages the result. An empty collection returns an empty array without touching the
		// database.
		RMLog.log.entry(this, "stop(DriverLocal,Collection,CmdFlags)");
		
		// Get the current date
		Date eventDate = RMUtil.parseFormattedDate(timeStamp);
		boolean seqDir;
		try
		{
			seqDir = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			throw new ControlException("IWNR2999E", new String[0]);
		}

		if (pairs.size() > 0)
		{
			Collection pdFlags = pairs;

			// Issue the hardware suspend to the pairs
			PPRCFlags ppHWFlags = new PPRCFlags(4,null);
			copyCmd(seqDir,pdFlags,"SUSPENDED",ppHWFlags,"IWNR2012I",timeStamp);
			
			Iterator itr = pdFlags.iterator();
			while(itr.hasNext()) {
			    PairExtended pe = (PairExtended) itr.next();
			    
				if("IWNR2012I".equals(pe.getNewMsgID())) {
					// After a successful suspend, consistency comes from MM_CONSISTENT_AFTER_STOP;
					// null flags mean inconsistent. A 0f52 path error always gives inconsistent.
					if(pCmdFlags != null && pCmdFlags.isOptionSet(ContinuousCmdOption.MM_CONSISTENT_AFTER_STOP))
						pe.setNewIsConsistent(true);
					else
						pe.setNewIsConsistent(false);
					
					pe.setNewState("Suspended");
					pe.setNewIsShadowing(false);
				}  else if (ESSMMDriver.HW_ERR_0F52_PATH_ERROR.equals(pe.getHWReturnCode())) {
					//a path error during suspend: treat the pair as suspended and inconsistent
					pe.setNewState("Suspended");
					pe.setNewIsShadowing(false);
					pe.setNewIsConsistent(false);
				}
			}			
		}else{
			RMLog.log.exit("stop","There are no pairs to suspend");			
			return new CmdResult[0];
		}

		updatePairsInDB(pairs);
		RMLog.log.exit(this, "stop(*)");
		return ResultPackage.cmdExit(pairs, false, null, eventDate, seqDir);
	}

	public CmdResult[] terminate(CmdFlags pFlags, String pTimeStamp) throws ControlException {
		// Terminates the driver's pairs. Pairs already Defined with no pending state, or pending
		// Defined, only get IWNR2013I unless TERM_DEFINED_PAIRS is set. Every pair, terminated or
		// not, is saved afterwards.
		RMLog.log.entry(this, "terminate");

		// Get the time stamp
		Date timeStamp = RMUtil.parseFormattedDate(pTimeStamp);

		Collection source = SessionDBCmdHandler.findPairsByDriver(driverName,
																	sessionName, 
																	sequenceName);

		Collection terminateSource = new ArrayList(source.size());
		Collection disSource = new ArrayList(source.size());
		
		Iterator itr = source.iterator();
		while(itr.hasNext()) {
		    PairExtended val = new PairExtended((PairLocal)itr.next());
			disSource.add(val);

			if(((val.getState().equals("Defined")&& val.getPendingState().equals("")) ||
				(val.getPendingState().equals("Defined"))) &&
				!pFlags.isOptionSet(ContinuousCmdOption.TERM_DEFINED_PAIRS))
			{
				val.setNewMsgID("IWNR2013I", timeStamp);
			}
			else
			{
				terminateSource.add(val);
			}
		}//for all sources
			
					
		CmdResult[] errors =terminate(terminateSource, pFlags, "IWNR2013I", pTimeStamp);
		
		updatePairsInDB(disSource);
		
		RMLog.log.exit(this, "terminate");
	
		return errors;
	}
	
	/**
	 * Terminates the given pairs, removing them from the hardware consistency
	 * group first when one is defined.
	 *
	 * @param pairs the pairs to terminate
	 * @param pFlags the command flags
	 * @param pMsgID message id set on the terminated pairs
	 * @param timeStamp formatted time stamp of the command
	 * @return the results of the command
	 * @throws ControlException
	 */
	protected CmdResult[] terminate(Collection pairs, CmdFlags pFlags, String pMsgID, String timeStamp) throws ControlException
	{
		RMLog.log.entry(this, "terminate");

		boolean issueTerminatePair = true;
		Date eventDate = RMUtil.parseFormattedDate(timeStamp);
		boolean seqDir;
	 
		try
		{
			seqDir = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			throw new ControlException("IWNR2999E", new String[0]);
		}

		RMLog.log.entry(this, "terminate", "direction is:" + seqDir);
		// The secondary box type for the current direction decides TERM_6K_ESS_PAIRS_ONLY. With
		// that flag only 2105 and 1750 secondaries get a terminate; otherwise the pairs are
		// untouched but still packaged.
		String boxType = getBoxTypeCommandWillBeIssuedTo(seqDir);
		
		//if term_6k_ess_pairs_only is set, only terminate when the box is 1750 or 2105
		if (pFlags.isOptionSet(ContinuousCmdOption.TERM_6K_ESS_PAIRS_ONLY) 
		        && ! (boxType.equals(ESS) || boxType.equals(DS6000))) {
			RMLog.log.trace(this,"terminate","terminate only 6k ess is set...don't issue terminate");
			issueTerminatePair = false;
		}
		
		if (issueTerminatePair) {
			if (pairs.size() == 0){
				RMLog.log.exit(this, "terminate");
				return new CmdResult[0];//references no pairs, no errors
			}

			String hdwCGName = getHWCGName();

			RMLog.log.trace(this, "terminate", "Consistency Group name = " + hdwCGName );
			// Remove the pairs from the session, if this is a hardware session
			if ((hdwCGName != null) && (!hdwCGName.equals("")))
			{
				try
				{
					manageSessionMemberCmd(1, pairs);
				}
				catch (HWException pExp)
				{
					RMLog.log.exception(this, "terminate", pExp);
				}
				
				terminateBasic(seqDir, pairs,pMsgID, timeStamp, pFlags);

				// If failed over, also make sure H1 is terminated
				if(!seqDir) {
					RMLog.log.trace(this,"terminate","failed over...verify that H1 was terminated");
					terminateBasic(true, pairs,pMsgID,timeStamp, pFlags);
				}
				
				closeHWCGroup();
			}
			else
			{
				if (isHeartbeatPropOn())
					hwStopHeartbeat(seqDir);
				terminateBasic(seqDir, pairs,pMsgID,timeStamp, pFlags);
			}
		}

		RMLog.log.exit(this, "terminate");
		return ResultPackage.cmdExit(pairs, false, null, eventDate, seqDir);
	}

	public CmdResult[] freeze(CmdFlags pFlags, String pTimeStamp) throws ControlException
	{
		// Marks every non-Defined pair pending SUSPENDED, which stateCheckByDirection reads as an
		// expected suspend, and issues the freeze in the sequence direction. It then records that
		// direction for thaw and marks all pairs Suspended with IWNR2014I. Hardware errors stage
		// messages on every pair and return them; a null timestamp is rejected.
		if (pTimeStamp == null)
			throw new IllegalArgumentException("The timestamp parameter cannot be null.");

		RMLog.log.entry(this, "freeze");

		Date timeStamp = RMUtil.parseFormattedDate(pTimeStamp);
		boolean seqDir;
		try
		{
			seqDir = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			throw new ControlException("IWNR2999E", new String[0]);
		}
		// Mark the pending SUSPENDED state so that the events are known to be for a freeze.
		SessionDBCmdHandler persistMan = new SessionDBCmdHandler();
		// A deadlock on the pending-state update is retried once with a new handler. Other
		// database errors abort with IWNR2999E before any hardware command.
		boolean doRetry = false;
		try
		{
			persistMan.updatePairPendStateByDriverPairNotDefined(sessionName, 
																driverName, 
																"SUSPENDED", 
																sequenceName );
		}
		catch (DeadlockException de)
		{
			// Retry once, if it fails again, just log it and continue.
			doRetry = true;
			RMLog.log.trace(this, "freeze", "Detected a deadlock on pre-freeze pair update, going to retry.");
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "freeze", pExp);
			throw new ControlException("IWNR2999E", null);
		}
		finally
		{
			try
			{
				persistMan.close();
			}
			catch (CSMDBException pE)
			{
				RMLog.log.exception(this, "freeze", pE);
			}
		}

		// deadlock retry
		if (doRetry)
		{
			persistMan = new SessionDBCmdHandler();
			try
			{
				persistMan.updatePairPendStateByDriverPairNotDefined(sessionName,
																	 driverName, 
																	 "SUSPENDED", 
																	 sequenceName );
			}
			catch (CSMDBException pExp)
			{
				RMLog.log.exception(this, "freeze", pExp);
			}
			finally
			{
				try
				{
					persistMan.close();
				}
				catch (CSMDBException pE)
				{
					RMLog.log.exception(this, "freeze", pE);
				}
			}
		}

		CommandResult results = null;
		try
		{
			results = hwFreezeThawCmd(seqDir, new FreezeThawFlags(FreezeThawFlags.COMMAND_FREEZE));
		}
		catch (HWException pE)
		{
			// An exception clears the pending state again, so later suspend events are not counted
			// as expected.
			RMLog.log.exception(this, "freeze", pE);
			//hardware command failed, update the statuses of all pairs with the error message.
			Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
			ArrayList updatePairs = new ArrayList(pairs.size());
			Iterator itr = pairs.iterator();
			while(itr.hasNext()) {
			    PairExtended pairExt = new PairExtended ((PairLocal)itr.next());
			    
				pairExt.setNewPendingState("");

				pairExt.setNewMsgID(pE.msgID, timeStamp);
				updatePairs.add(pairExt);
			}
			updatePairsInDB(updatePairs);
			RMLog.log.exit(this, "freeze");
			return ResultPackage.cmdExit(updatePairs, true, null, timeStamp, seqDir );
		}

		// A failing result sets every pair Unknown, not shadowing and inconsistent. It returns the
		// general result followed by any per-device results, and frozenState keeps its previous
		// value.
		if (results.getResultType() != CmdResult.INFO_RESULT)
		{
			Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
			CmdResult generalResult = null;
			ArrayList statusResults = new ArrayList(pairs.size());
			
			generalResult = new CmdResult(results.getMsgKey(),results.getInserts());
			statusResults.add(generalResult);
			CommandResult[] indResults = results.getTheResults();
			if(indResults != null) {
				RMLog.log.trace(this,"freeze","There are individual hardware messages.");
				for(int x=0;x<indResults.length;x++) {
					statusResults.add(indResults[x]);
				}
			}

			Collection pairs2 = new ArrayList(pairs.size());
			
			Iterator itr = pairs.iterator();
			while(itr.hasNext()) {
				PairExtended pairExt = new PairExtended((PairLocal)itr.next());
				pairExt.setNewTimestamp("");
				pairExt.setNewState("Unknown");
				pairExt.setNewIsShadowing(false);
				pairExt.setNewIsConsistent(false);
				pairExt.setNewMsgIDWithHWReturnCode("IWNR2109E", timeStamp, results.getMsgKey());
				pairs2.add(pairExt);
			}
			
			updatePairsInDB(pairs2);
			RMLog.log.exit(this, "freeze");
			return ResultPackage.cmdExit(pairs2, true, statusResults, timeStamp, seqDir);
		}

		// Remember the direction of the freeze for the thaw
		if (seqDir)
			frozenState = FROZEN_DIR_TRUE;
		else
			frozenState = FROZEN_DIR_FALSE;

		persistMan = new SessionDBCmdHandler();
		try
		{
			// The driver-wide update follows the same single-retry rule for deadlocks as the
			// pending-state update above.
			persistMan.updateAllPairsInDriverAfterCmd(sessionName, 
													driverName, 
													"Suspended", 
													"",
													"IWNR2014I",
													new String[0],
													timeStamp,
													sequenceName );
		}
		catch (DeadlockException pExp)
		{
			RMLog.log.trace(this, "freeze", "Detected a DB deadlock, going to retry updating the pairs.");

			// Retry the update once, log the exception and continue
			try
			{
				persistMan.close();
			}
			catch (CSMDBException pE)
			{
				RMLog.log.exception(this, "freeze", pE);
			}
			persistMan = new SessionDBCmdHandler();
			try
			{
				persistMan.updateAllPairsInDriverAfterCmd(sessionName, 
														driverName, 
														"Suspended", 
														"",
														"IWNR2014I",
														new String[0],
														timeStamp, 
														sequenceName);
			}
			catch (CSMDBException pE)
			{
				RMLog.log.exception(this, "freeze", pE);
			}
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "freeze", pExp);
		}
		finally
		{
			try
			{
				persistMan.close();
			}
			catch (CSMDBException pE)
			{
				RMLog.log.exception(this, "freeze", pE);
			}

		}

		RMLog.log.exit(this, "freeze");
		return new CmdResult[0];
	}

	private byte[] convertObjectToByteArray(Object pObject)
	{
		// Serializes the object with Java serialization and returns the bytes, or null after
		// printing the stack trace when an IOException occurs.
		ByteArrayOutputStream byteArrayOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try
		{
			byteArrayOutputStream = new ByteArrayOutputStream();
			objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(pObject);
			return byteArrayOutputStream.toByteArray();
		}
		catch (IOException pExp)
		{
			pExp.printStackTrace();
		}
		return null;
	}

	public CmdResult[] thaw(CmdFlags pFlags, String pTimeStamp) throws ControlException
	{
		// Thaws in the direction recorded by the last successful freeze, or in the current
		// sequence direction when none is recorded. Only a successful thaw resets frozenState, so
		// after a failed thaw processStart still thaws before its copies.
		RMLog.log.entry(this, "thaw");
		Date timeStamp = RMUtil.parseFormattedDate(pTimeStamp);
		boolean seqDir;
		
		try
		{
			seqDir = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			throw new ControlException("IWNR2999E", new String[0]);
		}

		RMLog.log.trace(this, "thaw", "frozenstate=" + frozenState);
		if (frozenState > 0)
		{
			if (frozenState == FROZEN_DIR_TRUE)
				seqDir = true;
			else
				seqDir = false;
		}

		CommandResult results = null;
		try
		{
			results = hwFreezeThawCmd(seqDir, new FreezeThawFlags(FreezeThawFlags.COMMAND_THAW));
		}
		catch (HWException pE)
		{
			RMLog.log.exception(this, "thaw", pE);
			//hardware command failed, update the statuses of all pairs with the error message.
			Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
			Collection statusResults = new ArrayList(1);
			statusResults.add(new CmdResult(pE.msgID, null));
			ArrayList updatePairs = new ArrayList(pairs.size());
			Iterator itr = pairs.iterator();
			while(itr.hasNext()) {
				PairExtended pairExt = new PairExtended((PairLocal)itr.next());
				pairExt.setNewMsgIDWithHWReturnCode("IWNR2109E", timeStamp, pE.msgID);
				updatePairs.add(pairExt);
			}
			updatePairsInDB(updatePairs);
			RMLog.log.exit(this, "thaw");
			return ResultPackage.cmdExit(updatePairs, true, statusResults, timeStamp, seqDir);
		}

		if (results.getResultType() != CmdResult.INFO_RESULT)
		{
			Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);

			ArrayList updatePairs = new ArrayList(pairs.size());
			Iterator itr = pairs.iterator();
			while(itr.hasNext()){
				PairExtended pairExt = new PairExtended((PairLocal)itr.next());
				pairExt.setNewMsgIDWithHWReturnCode("IWNR2109E", timeStamp, results.getMsgKey());
				updatePairs.add(pairExt);
			}
			updatePairsInDB(updatePairs);
			RMLog.log.exit(this, "thaw");
			return ResultPackage.cmdExit(updatePairs, true, null, timeStamp, seqDir);
		}

		//reset the frozen state
		frozenState = NOT_FROZEN;

		RMLog.log.exit(this, "thaw");

		return new CmdResult[0];
	}

	/**
	 * Issues the recover command in the opposite direction of the sequence
	 * and sets all pairs to Target Available.
	 */
	public CmdResult[] recover(CmdFlags pFlags, String pTimeStamp) throws ControlException
	{
		RMLog.log.entry(this, "recover");

		// Copy type 1 with option 41, which buildHWFlags' trace names failover mode, plus 43 when
		// cascading is configured on (the default).
		PPRCFlags recoverFlags = new PPRCFlags(1, new int[] { 41 });

		if(CSMConfiguration.get("ess.mm.alwayssetcascading", true))
		{
			recoverFlags.addOption(43);
		}

		Date timeStamp = RMUtil.parseFormattedDate(pTimeStamp);
		boolean seqDir;
		boolean establishDir;
		try
		{
			seqDir = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
			establishDir = !seqDir;
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			throw new ControlException("IWNR2999E", new String[0]);
		}

		// The heartbeat is stopped in the sequence direction before the copies run in the reverse
		// direction.
		if (isHeartbeatPropOn())
			hwStopHeartbeat(seqDir);

		Collection originalPairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);

		Collection pairs = new ArrayList(originalPairs.size());
		Iterator itr = originalPairs.iterator();
		while(itr.hasNext()) {
			pairs.add(new PairExtended((PairLocal)itr.next()));
		}

		copyCmd(establishDir, pairs, "", recoverFlags, "IWNR2026I", pTimeStamp);
	
		itr = pairs.iterator();
		while(itr.hasNext()) {
			PairExtended pair = (PairExtended)itr.next();
			if (pair.isNewMsgIDSuccess())
			{
				pair.setNewDirection(establishDir);
				pair.setNewIsShadowing(false);
			}
			// Every pair becomes Target Available even when its command failed. Only successful
			// pairs take the new direction and stop shadowing.
			pair.setNewState("Target Available");
		}

		updatePairsInDB(pairs);

		CmdResult[] cmdResult = ResultPackage.cmdExit(pairs, false, null, timeStamp, establishDir);

		RMLog.log.exit(this, "recover");
		return cmdResult;
	}

	/**
	 * Method failover. SeqID original source becomes target.
	 *
	 * @param pFlags
	 * @return CmdResult[]
	 */
	public CmdResult[] failover(CmdFlags pFlags, String pTimeStamp) throws ControlException
	{
		RMLog.log.entry(this, "failover");

		// Establish flags gain option 41. Option 2 (RESET_SECONDARY_RESERVE per the trace) is
		// removed, since buildHWFlags may have added it before 41 was present.
		PPRCFlags ppflags = buildHWFlags(1, pFlags);
		ppflags.addOption(41);

		if (ppflags.hasOption(2)){
			RMLog.log.debug(this, 
			            "failover(CmdFlags,String)", 
			            "Removing RESET_SECONDARY_RESERVE option.");
			ppflags.removeOption(2);
		}

		
		boolean seqDir;
		try
		{
			seqDir = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			throw new ControlException("IWNR2999E", new String[0]);
		}

	    String boxTypeCommandWillBeIssuedTo = getBoxTypeCommandWillBeIssuedTo(seqDir);
		
		Collection allPairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		// Current time
		Date timeStamp = RMUtil.parseFormattedDate(pTimeStamp);

		Collection failoverPairs = new ArrayList(allPairs.size());
		Iterator itr = allPairs.iterator();
		while(itr.hasNext()) {
            PairLocal pair = (PairLocal)itr.next();
			// Pairs skipped: Target Available pairs always, Defined pairs when option 47 is off,
			// and Defined pairs with 47 only when the secondary is 2105 or 1750. && binds tighter
			// than ||, so the box-type test applies only to that last case.
			if( ( ("Defined".equals(pair.getState()) && !ppflags.hasOption(47)) 
			        || "Target Available".equals(pair.getState()))
			     || ("Defined".equals(pair.getState()) && ppflags.hasOption(47)) 
			     	&& (boxTypeCommandWillBeIssuedTo.equals(ESS) || boxTypeCommandWillBeIssuedTo.equals(DS6000))) {
				continue;
			}
			
			failoverPairs.add(new PairExtended(pair));
		}
		if(failoverPairs.isEmpty()) {
			RMLog.log.exit(this, "failover", "no pairs needed to be failed over");
			return new CmdResult[0];
		}
		
		//		Issue Failover
		copyCmd(!seqDir,failoverPairs,"",ppflags,"IWNR2021I",pTimeStamp);
		
		// Check if hardware consistency group was opened
		String hdwCGName = getHWCGName();
		// With a recorded session, pairs that succeeded leave the hardware session. The session is
		// closed only when every selected pair failed over.
		boolean hwGroupOpenedFailover = (hdwCGName != null && hdwCGName.length() != 0);
				
		// Are all pairs a success?
		boolean allSuccess = true;
		

		Collection removePairsTemp = new ArrayList(failoverPairs.size());
		itr = failoverPairs.iterator();
		while(itr.hasNext()){
		    PairExtended pair = (PairExtended)itr.next();
			if (pair.isNewMsgIDSuccess())
			{
				pair.setNewDirection(!seqDir);
				pair.setNewState("Target Available");
				pair.setNewIsShadowing(false);
				pair.setNewPendingState("");

				if (hwGroupOpenedFailover)
					removePairsTemp.add(pair);
			}
			else
			{ 
				allSuccess = false;
			}
		}

		// Remove the successful pairs from the CG
		if (!removePairsTemp.isEmpty())
		{
			RMLog.log.debug(this, "failover", "Going to remove the successful pairs from the HW CG.");
			try
			{
				manageSessionMemberCmd(1, removePairsTemp);
			}
			catch (HWException pExp2)
			{
				RMLog.log.exception(this, "failover", pExp2);
			}
		}
		
		if (allSuccess && hwGroupOpenedFailover)
		{
			RMLog.log.debug(this, "failover", "failover was successful on all pairs, going to close the HW Consistency Group.");
			closeHWCGroup();
		}

		// set all the pairs with new state
		updatePairsInDB(failoverPairs);

		RMLog.log.exit(this, "failover");
	
		// The result is packaged in the new, reversed direction.
		return ResultPackage.cmdExit(failoverPairs, false, null, timeStamp, !seqDir);
	}

	public CmdResult[] administerPath(CmdFlags pFlags, String pTimeStamp)	{
		// External path setup. It adds PATHS_NO_CG to the caller's flags, then runs the internal
		// check with force in the sequence direction, or in the reverse direction with
		// ESTABLISH_REVERSE_PATHS. Errors are logged, and an empty result is always returned.
		RMLog.log.entry(this, "administerPath", "entering externalized path creation code");
		try
		{
			boolean seqDir =SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);

			if (pFlags.isOptionSet(ContinuousCmdOption.ESTABLISH_REVERSE_PATHS))
			{
				if (seqDir)
					seqDir = false;
				else
					seqDir = true;
			}

			RMLog.log.trace(this, "administerPath", "this is path establish outside of the pair establish...set cg no to on to force check whether it's needed");
			pFlags.addCmdOption(ContinuousCmdOption.PATHS_NO_CG);
			administerPath(seqDir, pFlags, true);
		}
		catch (Exception pE)
		{
			RMLog.log.exception(this, "exception", pE);
		}
		RMLog.log.exit(this, "administerPath", "exiting externalized path creation code");
		return new CmdResult[0];
	}

	/**
	 * Internal path administration for the given direction. Queries the paths
	 * and either reissues the existing paths or establishes a new path.
	 *
	 * @param seqDir direction to issue the path commands
	 * @param pFlags command flags, may be null
	 * @param pForce if true, the path command is issued even when a path in state 1 was found
	 * @exception HWException if the path query fails
	 */
	private boolean administerPath(boolean seqDir, CmdFlags pFlags, boolean pForce) throws HWException, CSMException
	{
		RMLog.log.entry(this, "administerPath");

		// PATHS_NO_CG or EXTENDED_DISTANCE makes the path commands carry only option 901, without
		// option 1.
		boolean noCGValue = false;
		if (pFlags != null && (pFlags.isOptionSet(ContinuousCmdOption.PATHS_NO_CG)
			||pFlags.isOptionSet(ContinuousCmdOption.EXTENDED_DISTANCE)))
		{
			noCGValue = true;
		}

		boolean pathInStateOneFound = false;
		boolean pathsExist = false;
		ESSPathIdentification [] paths = null;

		try
		{
			paths = hwPathQuery(seqDir);
			if (paths != null && paths.length > 0)
			{
				// The scan stops at the first path in state 1. pathsExist is true if that path or
				// any earlier one reports a non-zero path count. Example: [state 0, 2 paths] then
				// [state 1, 0 paths] gives both flags true.
				for (int z = 0; z < paths.length; z++)
				{
					if (paths[z].hasState(1))
					{
						pathInStateOneFound = true;
						if (paths[z].getNumberOfPaths() != 0)
							pathsExist = true;
						break;
					}
					if (paths[z].getNumberOfPaths() != 0)
						pathsExist = true;
				}
			}
		}
		catch (HWException pE)
		{
			RMLog.log.trace(this, "administerPath", "There was a problem with the path query. Rethrow the exception" );
			throw pE;
		}

		// Existing paths are reissued with hwPathCmd, or one new path is established when none
		// exist. A PathException from either reaches the caller, and the return value is always
		// true.
		if (pForce || !pathInStateOneFound)
		{
			if (pathsExist)
				hwPathCmd(paths, noCGValue);
			else
				hwEstablishNumPaths(seqDir, noCGValue);
		}

		RMLog.log.exit(this, "administerPath",Boolean.toString(true));
		return true;
	}

	protected ESSPathIdentification[] hwPathQuery(boolean pDirection) throws HWException
	{
		// Create parameter varibles, so that we can switch around the direction
		String sourceBoxID, targetBoxID;
		int sourceSSID, sourceLSS, targetSSID, targetLSS;

		if (pDirection)
		{
			sourceBoxID = this.sourceBox;
			sourceSSID = this.sourceSSID;
			sourceLSS = this.sourceLSS;
			targetBoxID = this.targetBox;
			targetSSID = this.targetSSID;
			targetLSS = this.targetLSS;
		}
		else
		{
			sourceBoxID = this.targetBox;
			sourceSSID = this.targetSSID;
			sourceLSS = this.targetLSS;
			targetBoxID = this.sourceBox;
			targetSSID = this.sourceSSID;
			targetLSS = this.sourceLSS;
		}

		// Get a reference to our proxy
		ESSMgrInterface hwProxy = hwGetProxy();

		ESSPathStateResult pQuery = null;
		try
		{
		 	ESSPathIdentification pathInfo = new ESSPathIdentification(
		 						sourceBoxID,
						 		sourceSSID,
						 		sourceLSS,
						 		targetBoxID,
						 		targetSSID,
						 		targetLSS);
			
            RMLog.log.trace(this, "hwPathQuery", "Getting path state with :" + pathInfo.toString());

            pQuery = hwProxy.queryPathState(pathInfo);
		}
		catch (Exception pE)
		{
			// Any proxy failure is converted by hwProxyException before being thrown.
			throw hwProxyException(pE);
		}

		RMLog.log.trace(this, "hwPathQuery", "Results from query paths: ", new String[]
						{
							"MsgKey:        " + pQuery.getMsgKey(),
							"Result Type:   " + pQuery.getResultType(),
							"Inserts:       " + pQuery.getInserts(),
							"Paths:\t\t\t" + pQuery.getThePaths(),
							"toString:      " + pQuery.toString() });

		if (pQuery.getResultType() != CmdResult.INFO_RESULT)
		{
			RMLog.log.trace(this, "hwPathQuery", "There was an error while trying to query paths.");
			String reasonCode = null;
			byte[] bytes = pQuery.getByteArrayReturnInfo();
			PathException pE = null;
			if (bytes != null)
			{
				reasonCode = getReasonCodeFromSenseBytes(bytes);
				String[] inserts = new String[]
				{
					sourceBoxID,
					Integer.toHexString(sourceLSS),
					targetBoxID,
					Integer.toHexString(targetLSS),
					reasonCode,
				};
				pE = new PathException("IWNR2322W", reasonCode, inserts);
			}
			else
			{
				String[] inserts = new String[]
				{
					sourceBoxID,
					Integer.toHexString(sourceLSS),
					targetBoxID,
					Integer.toHexString(targetLSS),
				};
				pE = new PathException("IWNR2323W", (String)null, inserts);
			}
			RMLog.log.exception(this, "hwPathQuery", pE);
			throw pE;
		}

		ESSPathIdentification[] infoPp = null;
		if (pQuery.getThePaths() == null || pQuery.getThePaths().length == 0)
		{
			RMLog.log.trace(this, "hwPathQuery", "There are no paths, will return null");
		}
		else
		{
			infoPp = pQuery.getThePaths();
			for (int z = 0; z < infoPp.length; z++)
			{
				RMLog.log.trace(this, "hwPathQuery", 
						        "path "+z+":"+infoPp[z].getPathString());
			} // for loop
		} // else, there are path info objects

		RMLog.log.exit(this, "hwPathQuery");
		return infoPp;
	}

	/**
	 * Reissues the path command for each of the given paths.
	 * @param paths the paths to reestablish
	 * @param dupCGEstablish if true the paths are established without the initial path option
	 * @throws PathException if no path command succeeded
	 * @return result of the last path command
	 */
	protected CommandResult hwPathCmd(ESSPathIdentification[] paths,boolean dupCGEstablish) throws CSMException, PathException
	{
		PathFlags flags;
		if(dupCGEstablish)
			flags= new PathFlags(1,new int[]{901});
		else
			flags = new PathFlags(1,new int[]{1,901});
		flags.setLogPathResults( false );
		
		CommandResult result = null;
		ESSMgrInterface hwProxy = hwGetProxy();
		ESSPathIdentification currPath = null;
		
		boolean oneSuccess = false;
		
		// Every path is sent even after one succeeds, and only the last result is returned. When
		// none succeeded, that last result's sense data builds the PathException.
		for ( int z = 0; z < paths.length; z++ )
		{
			RMLog.log.trace( this, "hwPathCmd", "Going to reestablish paths" );
			currPath = paths[z];
			RMLog.log.trace( this, "hwPathCmd", "Path info: path type = " + currPath.getPathType() );

			result = hwProxy.pathCommand(flags, currPath );
		
			RMLog.log.trace( this, "hwPathCmd", "", new String[]{
			  "MsgKey :           " + result.getMsgKey(),
			  "ICAT return code : " + result.getCommandReturnCode()
			} );
			
			if ( result.getResultType() == CmdResult.INFO_RESULT )
			{
				oneSuccess = true;
			}
		} // for, paths
		
		if ( oneSuccess != true )
		{
			String reasonCode = null;
			byte[] bytes = result.getByteArrayReturnInfo();
			PathException pE = null;
			if (bytes != null) {
			    reasonCode = getReasonCodeFromSenseBytes(bytes);
			    String[] inserts = new String[]
			    {
			    	sourceBox,
					Integer.toHexString(sourceLSS),
					targetBox,
					Integer.toHexString(targetLSS),
					reasonCode,
			    };
			    pE = new PathException("IWNR2320W", reasonCode, inserts);
			} else {
			    String[] inserts = new String[]
			    {
			    	sourceBox,
					Integer.toHexString(sourceLSS),
					targetBox,
					Integer.toHexString(targetLSS),
			    };
			    pE = new PathException("IWNR2321W", (String)null, inserts);
			}
			RMLog.log.trace(this, "hwPathCmd", "Throwing PathException " + pE.msgID + " reason code " + pE.getSenseCode());
			throw pE;
		}// if, no success
		return result;

	}
	
	/**
	 * Establishes a single path between the boxes in the given direction.
	 *
	 * @param dirAB direction of the path
	 * @param dupCGEstablish if true the path is established without the initial path option
	 * @return result of the path command
	 * @throws CSMException
	 * @throws HWException
	 */
	protected CommandResult hwEstablishNumPaths(boolean dirAB, boolean dupCGEstablish) throws HWException,CSMException
	{
		RMLog.log.entry(this, "hwEstablishNumPaths");

		// The WWNNs are reloaded only if the constructor left them null.
		if ( sourceWWNN == null )
		{
			sourceWWNN = this.getWorldWideNodeNameFromEC(sourceBox);
		} 
		if ( targetWWNN == null )
		{
			targetWWNN = this.getWorldWideNodeNameFromEC(targetBox);
		} 

		// Create parameter varibles, so that we can switch around the direction
		String sBox, sWWNN, tBox, tWWNN;
		int sSSID, sLSS, tSSID, tLSS;

		if (dirAB)
		{
			sBox = sourceBox;
			sWWNN = sourceWWNN;
			sSSID = sourceSSID;
			sLSS = sourceLSS;
			tBox = targetBox;
			tWWNN = targetWWNN;
			tSSID = targetSSID;
			tLSS = targetLSS;
		}
		else
		{
			sBox = targetBox;
			sWWNN = targetWWNN;
			sSSID = targetSSID;
			sLSS = targetLSS;
			tBox = sourceBox;
			tWWNN = sourceWWNN;
			tSSID = sourceSSID;
			tLSS = sourceLSS;
		}

		PathFlags flags;
		if(dupCGEstablish)
			flags = new PathFlags(1,new int[]{901});
		else
			flags= new PathFlags(1,new int[]{1,901});
		
		// Get a reference to our proxy
		ESSMgrInterface hwProxy = hwGetProxy();

		ESSPathIdentification pathInfo = new ESSPathIdentification(
					 		sBox,
					 		sSSID,
					 		sLSS,
					 		tBox,
					 		tSSID,
					 		tLSS);
	    // One path of path type 1, carrying both boxes' WWNNs.
	    pathInfo.setNumberOfPaths( 1 );
	    pathInfo.setPathType( 1 );
	    pathInfo.setSourceWWNN( sWWNN );
	    pathInfo.setTargetWWNN( tWWNN );

		CommandResult pQuery = hwProxy.pathCommand(flags, pathInfo); 

		RMLog.log.trace(this, "hwEstablishNumPaths", "Results of path command", new String[]
						{
							"MsgKey :           " + pQuery.getMsgKey(),
							"toString:           ",
							pQuery.toString() });

		if (pQuery.getResultType() == CmdResult.INFO_RESULT)
		{
			// refresh the paths of the box after a successful path command
			try
			{
			    // After success the box's paths are queried again; a failure there is only logged.
			    hwGetProxy().queryAllPaths(sBox);
			}
			catch (Exception pE)
			{
				RMLog.log.exception(this,"exception",pE);
			}
		}
		else
		{
			// A failure throws IWNR2320W with the padded reason code, or IWNR2321W without sense
			// data, using the boxes and LSSs of this direction.
			String reasonCode = null;
			byte[] bytes = pQuery.getByteArrayReturnInfo();
			PathException pE = null;
			if (bytes != null) {
			    reasonCode = getReasonCodeFromSenseBytes(bytes);
			    String[] inserts = new String[]
			    {
			    	sBox,
					Integer.toHexString(sLSS),
					tBox,
					Integer.toHexString(tLSS),
					reasonCode
			    };
			    pE = new PathException("IWNR2320W", reasonCode, inserts);
			} else {
			    String[] inserts = new String[]
			    {
			    	sBox,
					Integer.toHexString(sLSS),
					tBox,
					Integer.toHexString(tLSS),
			    };
			    pE = new PathException("IWNR2321W", (String)null, inserts);
			}
			RMLog.log.trace(this, "hwEstablishNumPaths", "Throwing PathException " + pE.msgID + " reason code " + pE.getSenseCode());
			throw pE;
		}

		return pQuery;
	}

	protected String getReasonCodeFromSenseBytes(byte[] pSenseBytes)
	{
		// Formats the sense reason code as lowercase hex padded to four digits. Example: 0xF52
		// gives f52, then 0f52, the form the constants above use. An unknown sense format gives
		// the text unknown.
		ControlUnitSense cuSense = new ControlUnitSense(pSenseBytes);
		String reasonCode = null;

		try
		{
			reasonCode = Integer.toHexString(cuSense.getReasonCode());
			if (reasonCode.length() < 4)
			{
				for (int i = reasonCode.length(); i < 4; i++)
				{
					reasonCode = "0" + reasonCode;
				}
			}
		}
		catch (UnknownSenseFormatException e1)
		{
			reasonCode = "unknown";
		}
		return reasonCode;
	}

	protected String getWorldWideNodeNameFromEC(String pMTN)
	{
		RMLog.log.entry(this, "getWorldWideNodeNameFromEC", pMTN);
		// Builds the element ID %:BOX: followed by the box name and returns that element's
		// nickname as the WWNN. Example: box 2107.X gives %:BOX:2107.X.
		StringBuffer buf = new StringBuffer();
		buf.append("%");
		buf.append(":");
		buf.append("BOX");
		buf.append(":");
		buf.append(pMTN);
		String machinetypemodel = buf.toString();
		RMLog.log.trace(this, "getWorldWideNodeNameFromEC", machinetypemodel );
		
		String wwnn = ECDBCmdHandler.findElementByElementID(machinetypemodel).getNickname();

		RMLog.log.exit(this, "getWorldWideNodeNameFromEC", "WWNN = " + wwnn);
		return wwnn;
	}

	private PPRCFlags buildHWFlags(int pCopyType, CmdFlags pCmdFlags)
	{
		// Creates PPRCFlags of the copy type with the caller's hardware options. Only for copy
		// type 1, option 43 is added when cascading is configured on and NO_CASCADING is not set.
		// Option 2 is added when the session's copy rules set RESET_SECONDARY_RESERVE and 41 is
		// absent.
		PPRCFlags ppFlags = null;

		if (pCmdFlags == null)
		{
			ppFlags = new PPRCFlags(pCopyType, null);
		}
		else
		{
			ppFlags = new PPRCFlags(pCopyType, pCmdFlags.getHWCmdOptions());
		}

		if (1 == pCopyType && CSMConfiguration.get("ess.mm.alwayssetcascading", true)
			&& !pCmdFlags.isOptionSet(ContinuousCmdOption.NO_CASCADING))
		{
			ppFlags.addOption(43);
		}

		// Only allow the reset secondary reserve option to appear on establish
		if (1 == pCopyType)
		{
			StateMgr sessionMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
			if(sessionMgr!=null) {
				Hashtable options=sessionMgr.getCopyRules().getOptions();
				if(options!=null) {
					ResetSecondaryReserveOption rsrOption=(ResetSecondaryReserveOption)options.get("RESET_SECONDARY_RESERVE");
					if(rsrOption!=null && rsrOption.isSet()) {
						if(ppFlags.hasOption(41)) {
						    RMLog.log.debug(this,"buildHWFlags(int, CmdFlags)", 
						            "RESET_SECONDARY_RESERVE is set, but not compatible with PPRC_MODE_FAILOVER");
						} else {
							if (!ppFlags.hasOption(2)) {
								RMLog.log.debug(this, "buildHWFlags(int, CmdFlags)", "Adding RESET_SECONDARY_RESERVE option.");
								ppFlags.addOption(2);
							}
						}
					} else {
					    RMLog.log.debug(this,"buildHWFlags(int, CmdFlags)","RESET_SECONDARY_RESERVE is NOT set.");
					}
				}
			}else{
			    RMLog.log.error(this,"buildHWFlags(int, CmdFlags)",
			            "ERROR - StateMgr for session "+sessionName+" is NULL!");
			}
		}

		return ppFlags;
	}
	
	
	private CommandResult hwManageSessionCmd(int commandType, String hwConsistencyGroupName) throws HWException
	{
		// Sends one manage-session command for the given session number on the source box's LSS: 0
		// opens (start), 1 closes (closeHWGroupSingleTry). The name must parse as a decimal
		// integer, and proxy failures are wrapped by hwProxyException.
		ManageSessionFlags flags = new ManageSessionFlags(commandType);

		int sessionVal = Integer.parseInt(hwConsistencyGroupName);

		ESSMgrInterface hwProxy = hwGetProxy();

		CommandResult result = null;
		try
		{
			RMLog.log.trace(this, "hwManageSessionCmd", "Sending manageSession command with the following parameters:", new String[] 	
						{
							"Source box:        " + sourceBox,
							"Source LSS:\t\t" + sourceLSS,
							"HW Session Number:\t" + sessionVal,
							"Flags:             " + flags.toString(), });
			result = hwProxy.manageSession(flags, sessionVal, sourceBox, sourceLSS, sourceSSID);
			RMLog.log.trace(this, "hwManageSessionCmd", "Command result: " + result);
		}
		catch (Exception pE)
		{
			throw hwProxyException(pE);
		}
		return result;
	}
	
	/**
	* Queries the hardware for the volumes in the hardware session with the
	* given name.
	*
	* @param pHardwareGroupName the hardware session number
	* @return the volume members, or null if they could not be determined
	*/
	public QueryXDCSessionsAndDevicesResult.VolumeMemberInformation[] hwQueryAsyncSessionsAndDevices( String pHardwareGroupName )
	{
		// Get a reference to our proxy
		ESSMgrInterface hwProxy = hwGetProxy();

		int sessionID = Integer.parseInt(pHardwareGroupName);
		QueryXDCSessionsAndDevicesResult queryXDCAndDeviceResult = null;

		try
		{
			SessionFlags flags = new SessionFlags();
			RMLog.log.trace(this, "hwQueryAsyncSessionsAndDevices", "Sending queryXDCSessionsAndDevices command with the following parameters:",
						new String[]
						{
							"HW Session Number: " + sessionID,
							"Source ESS:        " + sourceBox,
							"Source LSS:\t        " + sourceLSS,
							"Flags:             " + flags.toString(), });
			queryXDCAndDeviceResult = hwProxy.queryXDCSessionsAndDevices(flags, sessionID, sourceBox, sourceLSS, sourceSSID);
			RMLog.log.trace(this, "hwQueryAsyncSessionsAndDevices", "Command result: " + queryXDCAndDeviceResult);
		}
		catch (Exception pE)
		{
			RMLog.log.exception(this, "hwQueryAsyncSessionsAndDevices", pE);
			return null;
		}

		if (queryXDCAndDeviceResult == null)
		{
			return null;
		}

		if (queryXDCAndDeviceResult.getResultType() != CmdResult.INFO_RESULT)
		{
			return null;
		}
		
		QueryXDCSessionsAndDevicesResult.SessionInformation[] sinfos = queryXDCAndDeviceResult.getTheSessions();
		if (sinfos == null)
		{
			RMLog.log.trace(this, "hwQueryAsyncSessionsAndDevices", "getTheSessions was null");
			return null;
		}
		if (sinfos.length == 0)
		{
			RMLog.log.trace(this, "hwQueryAsyncSessionsAndDevices", "getTheSessions had no sessions");
			return null;
		}
		RMLog.log.trace(this, "hwQueryAsyncSessionsAndDevices", "sessionid is " + sinfos[0].getSessionID());
		// Only the first session in the answer is checked; if its number differs, null is
		// returned.
		if (sinfos[0].getSessionID() != sessionID)
		{
			RMLog.log.trace(this, "hwQueryAsyncSessionsAndDevices", "sessionid is not the one being managed by this session");
			return null;
		}

		//return the info from this session.
		QueryXDCSessionsAndDevicesResult.VolumeMemberInformation[] vinfos = sinfos[0].getVolumeMembers();
		// A session without members gives an empty array, so start can tell it apart from a failed
		// query, which returns null.
		if (vinfos == null)
		{
			return new QueryXDCSessionsAndDevicesResult.VolumeMemberInformation[0];
		}
		return vinfos;
	}

	private CommandResult manageSessionMemberCmd(int commandValue,Collection pairs) throws HWException{
		// Adds (0) or removes (any other value) the pairs' primary volumes in the hardware session
		// and stages the membership flag. On full success every pair is marked. On an add that
		// fails with 0fcb, the session is reopened and the add retried once. Otherwise only pairs
		// whose per-device result is informational are marked. An empty collection returns null.
		RMLog.log.entry(this,"hwManageSessionMemberCmd","Command = "+commandValue);
		
		if(pairs.isEmpty()) {
		    RMLog.log.entry(this,"hwManageSessionMemberCmd","There are no pairs.");
			return null;
		}
		
		boolean addToSession=(commandValue==0);

		Hashtable keyTable = new Hashtable();
		
		int[] targetCCAs = new int[pairs.size()];

		Iterator itr = pairs.iterator();
		int index = 0;
		while(itr.hasNext()){
			PairLocal mainPairInfo = (PairLocal) itr.next();

			try
			{
				//Always pass in the primary's CCA
				targetCCAs[index] = ESSHelper.parseCCA(mainPairInfo.getSourceID());
				
				String pointerKey = ESSVolumeIdentification.buildElementIDFromKey(mainPairInfo.getSourceID());
			    // The primary's element ID maps to its pair, so per-device results can be matched
			    // through their storage identifier.
			    keyTable.put(pointerKey, mainPairInfo);
			}
			catch (VolumeBuildException e)
			{
				RMLog.log.exception(this, "hwManageSessionMemberCmd", e);
			}
			index++;
		}
		
		CommandResult cmdRV=hwManageSessionMemberCmd(commandValue, targetCCAs);
		if(cmdRV.getResultType()==CmdResult.INFO_RESULT)	{
				itr = pairs.iterator();
				while(itr.hasNext()){
				    PairExtended pair = (PairExtended) itr.next();
					pair.setNewIsInHWConsistencyGroup(addToSession);
				}
		}else{
			//if we are adding and the return is 0FCB, try to reopen the CG and add the pairs again.
			if(addToSession){ 
				String errorCode=null;
				byte[] byteArrayReturnInfo = cmdRV.getByteArrayReturnInfo();
				if (byteArrayReturnInfo != null)
				{
					String hexString = ByteArrayConverter.buildSenseDataString(byteArrayReturnInfo);
					RMLog.log.debug(this, "start", "Sense data was returned for this pair." + hexString);

					try
					{
						ControlUnitSense cuSense = new ControlUnitSense(byteArrayReturnInfo);
						errorCode = StateMonitor.zeroFillString(Integer.toHexString(cuSense.getReasonCode()), 4);
					}
					catch (UnknownSenseFormatException e)
					{
						RMLog.log.trace(this, "copyCmd", "UnknownSenseFormatException occurred.");
						errorCode = hexString;
					}
					catch (IllegalArgumentException ie)
					{
						if (hexString.startsWith("ecfedcad"))
						{
							errorCode = hexString.substring(9, 17);
						}
						else
							errorCode = hexString;
					}

				}
			
				// The reopen uses the recorded session name with command 0, and the retry reuses
				// the same CCA list.
				if(errorCode!=null && errorCode.equals(HW_ERR_0FCB_HWCG_NOT_OPENED) && getHWCGName()!=null){
					CommandResult ms = null;
					try
					{
						ms = hwManageSessionCmd(0, getHWCGName());
						RMLog.log.trace(this, "start", ms.toString());
					}
					catch (HWException pExp)
					{
						RMLog.log.exception(this, "start", pExp);
					}
					
					if(ms!=null && ms.getResultType()==CmdResult.INFO_RESULT)	{
						
						cmdRV=hwManageSessionMemberCmd(commandValue, targetCCAs);
						if (cmdRV.getResultType()==CmdResult.INFO_RESULT)	{
							itr = pairs.iterator();
							while(itr.hasNext()){
							    PairExtended pair = (PairExtended) itr.next();
								pair.setNewIsInHWConsistencyGroup(addToSession);
							}
							return cmdRV;
						}
					}
				}
			}
			// mark the pairs whose individual results were successful
			CommandResult [] indResults = cmdRV.getTheResults();
			if(indResults != null){
				for(int i=0;i<indResults.length;i++)	{
					if(indResults[i].getResultType()==CmdResult.INFO_RESULT)	{
						PairExtended pe = (PairExtended) keyTable.get(indResults[i].getStorageIdentifier().toString());
						pe.setNewIsInHWConsistencyGroup(addToSession);
					}
				}
			}
		}
		return cmdRV;
	}
	
	/**
	* Adds volumes to or removes volumes from the hardware consistency group.
	*
	* @param commandValue the manage session member command
	* @param ccas the CCAs of the primary volumes
	* @return the command result, or null if no CCAs were given
	*/
	private CommandResult hwManageSessionMemberCmd(int commandValue, int[] ccas) throws HWException
	{
		RMLog.log.entry(this, "hwManageSessionMemberCmd", "Command = " + commandValue);

		if (ccas.length == 0)
		{
			return null;
		}
		
		String hardwareConsistencyGroupName = getHWCGName();
		
		ManageSessionMemberFlags flags = new ManageSessionMemberFlags(commandValue);
		// The session number is parsed from the stored name on every call, so a session must
		// already be recorded.
		int sessionVal =Integer.parseInt(hardwareConsistencyGroupName);
		ESSMgrInterface hwProxy = hwGetProxy();
		
		CommandResult result = null;
		try
		{
			RMLog.log.trace(this,"hwManageSessionMemberCmd","Sending manageSessionMember command with the following parameters:",
					new String[]
            {
            	"Source box:        " + sourceBox,
              	"Source LSS:\t\t" + sourceLSS,
              	"HW Session number:\t" + sessionVal,
              	"Source CCAs:       " + intArrayToString( ccas ),
              	"Flags:             " + flags.toString(),
            });
            result = hwProxy.manageSessionMember( flags, sessionVal, sourceBox, sourceLSS, sourceSSID, ccas );
			RMLog.log.trace(this,"hwManageSessionMemberCmd","Command result: "+result);
		}
		catch (Exception pE) 
		{
			throw hwProxyException( pE );
		}
		
        RMLog.log.exit(this,"hwManageSessionMemberCmd");
		return result;
	}
	
	/**
	 * Starts the heartbeat when the heartbeat property is on and it is needed.
	 */
	public void startup() {
		RMLog.log.entry( this, "startup" );
		super.startup();
		if ( isHeartbeatPropOn() ) {
			getHWCGName();
			// The heartbeat starts only when pairs in the sequence are shadowing and the sequence
			// type is MM, in the current sequence direction.
			if ( isHeartbeatNecessary() )
			{
				try
				{
				    boolean seqDir = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
					RMLog.log.trace(this, "startup", "Going to start the heartbeat function." );
					hwStartHeartbeat(seqDir);
				}
				catch (CSMDBException e)
				{
					RMLog.log.exception(this, "exception", e);
				}
			}
		} // if, heartbeat is on
		RMLog.log.exit( this, "startup" );
	} // startup()

	public void shutdown()
	{
		RMLog.log.entry( this, "shutdown" );
		// Passing false reads the property without checking whether this server is active. The
		// heartbeat is stopped only when no hardware session is recorded, and then shutdown mode
		// is set for stateCheck to clear.
		if ( isHeartbeatPropOn( false) )
		{
			//do not stop the heartbeat if there is a hardware consistency group
			String hardwareConsistencyGroupName = getHWCGName();
			if ( hardwareConsistencyGroupName == null || hardwareConsistencyGroupName.length() == 0 )
			{
				try
				{
				    boolean seqDir = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
					RMLog.log.trace(this, "shutdown", "Going to stop the heartbeat function." );
					hwStopHeartbeat(seqDir);
				}
				catch (CSMDBException e)
				{
					RMLog.log.exception(this, "exception", e);
				}
			} // if, no hardware consistency group
		} // if, heartbeat is on
		setIsShutdownMode( true );
		RMLog.log.exit( this, "shutdown" );
	} // shutdown()

	/**
	 * Starts or stops the heartbeat; it is only started on the active server.
	 */
	public CmdResult setHeartbeat(boolean active)
	{
		RMLog.log.entry( this, "setHeartbeat");
			getHWCGName();
			CmdResult pDDSReturn = null;

			try
			{
			    boolean seqDir = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
				RMLog.log.trace(this, "setHeartbeat", "Going to stop the heartbeat function." );
				// Starting needs active true, an active HA manager and isHeartbeatNecessary; every
				// other case stops the heartbeat. The hardware result is returned, or null on
				// success.
				if (active && CSM.getHaManager().isActive()) {
					if ( isHeartbeatNecessary() )
						pDDSReturn = hwStartHeartbeat(seqDir);
				} else
					pDDSReturn = hwStopHeartbeat(seqDir);
			}
			catch (CSMDBException e)
			{
				RMLog.log.exception(this, "exception", e);
			}
		RMLog.log.exit( this, "setHeartbeat" );
		return pDDSReturn;
	}

	protected boolean isHeartbeatPropOn()
	{
		return isHeartbeatPropOn( true );

	}

	private boolean isHeartbeatPropOn( boolean isUp )
	{
		// With isUp true, a server whose HA manager is not active gets false without reading the
		// property; with isUp false, the property is read directly. Only the exact value on counts
		// as on.
		if (isUp && (!isUp || !CSM.getHaManager().isActive() )){
			RMLog.log.warning(this, "isHeartbeatPropOn", "Unable to query for the heartbeat value since local "
									+ "server is a standby: checkForHaMode=" + isUp );
			return false;
		}
		String heartbeatProperty = SessionDBCmdHandler.findPropertySetting("heartbeat");
		RMLog.log.trace(this, "isHeartbeatPropOn", "Heartbeat value = " + heartbeatProperty );
		
		boolean onOrOffValue;
		if ( "on".equals(heartbeatProperty) )
		{
			onOrOffValue = true;
		}
		else
		{
			onOrOffValue = false;
		}
			
		return onOrOffValue;
	}
	
	public boolean checkIfAlreadyStarted() {
		// This driver never reports itself as already started.
		return false;
	}

	public CmdResult[] checkConsistency(CmdFlags pFlags, String pTimeStamp)
	{
		// Reads the target side of every pair and corrects the stored consistency flag of
		// Suspended pairs. Consistent with a non-DUPLEX target becomes inconsistent, and
		// inconsistent with a DUPLEX target becomes consistent. The database is written only when
		// a mismatch was found; a database failure returns null.
		RMLog.log.entry(this, "checkConsistency","Going to check target consistency for "+
                sessionName+" "+driverName);
		Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		boolean oppositeSeqDirection;
		try
		{
			oppositeSeqDirection = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
		}
		catch (CSMDBException pExp)
		{
			RMLog.log.exception(this, "exception", pExp);
			return null;
		}

		Collection pairsToQuery = new ArrayList(pairs.size());
		Iterator itr = pairs.iterator();
		while(itr.hasNext()) {
			pairsToQuery.add(new PairExtended((PairLocal)itr.next()));
		}
		
		RMLog.log.debug(this,"checkConsistency","Going to query targets");
		Hashtable queriedRel = hwQueryPairs(false, oppositeSeqDirection, pairsToQuery);
		
		boolean inconsistentFound = false;
		
		itr = pairsToQuery.iterator();
		while(itr.hasNext()) {
		    PairExtended pairExt = (PairExtended)itr.next();
			Relationship rel = (Relationship) queriedRel.get( pairExt );
			if(rel != null) {
				String hardwareState = rel.getPairState();
				if ("Suspended".equals(pairExt.getState()) && pairExt.getIsConsistent()
																		&& !"DUPLEX".equals(hardwareState)){
					RMLog.log.debug(this,"checkConsistency","Error: We thought this pair was consistent but the target is not duplex for Copyset "+pairExt.getCopysetID());
					inconsistentFound = true;
					pairExt.setNewIsConsistent(false);
				}else if("Suspended".equals(pairExt.getState()) && !pairExt.getIsConsistent()
						&& "DUPLEX".equals(hardwareState)){
					RMLog.log.debug(this,"checkConsistency","Error: We thought this pair was NOT consistent but the target is duplex for Copyset "+pairExt.getCopysetID());
					inconsistentFound = true;
					pairExt.setNewIsConsistent(true);
				}
			}else {
				RMLog.log.debug(this,"checkConsistency","Unable to get target state for copysetID "+ pairExt.getCopysetID() );
			}
		}
		
		if(inconsistentFound) {
			RMLog.log.trace(this, "checkConsistency","There was a mismatch while doing the consistency check. Updating the DB.");
			updatePairsInDB(pairsToQuery);
		} else {
			RMLog.log.trace(this, "checkConsistency","Consistency for pairs on this driver does not need to be updated.");
		}

		RMLog.log.exit(this, "checkConsistency");

		return new CmdResult[0];
	}

	/**
	 * Determines if the heartbeat is necessary: pairs in the sequence are
	 * shadowing and the sequence type is MM.
	 */
	private boolean isHeartbeatNecessary() {
		boolean rv = false;
		
		StateMgr sMgr = CSM.getSessionMgr().getSessionStateMgr(this.sessionName);
		try
		{
		    if (sMgr != null ) {
		    	if (SessionDBCmdHandler.findNumPairsInSequenceByShadowing(sessionName, sequenceName, true) == 0) {
		    		RMLog.log.exit(this, "isHeartbeatNecessary", "no pairs are shadowing in this sequence - heartbeat necessary?: "+rv);
		    		return false;
		    	}
				// The sequence option for the session's production role is used, or the default
				// option when the role has none. Any exception leaves the answer false.
				Sequence ourSeq = sMgr.getCopyRules().getSequence(sequenceName);
				SequenceOptions pSeqOpt = ourSeq.getSequenceOption(sMgr.getProductionRole());
				// pSeqOpt is null if there is no sequence option defined for the role
				if (pSeqOpt == null)
				{	
					pSeqOpt = ourSeq.getSequenceOption("default");
				}
				String copyType = pSeqOpt.getSequenceType();
				RMLog.log.trace(this,"isHeartbeatNecessary","copy type of sequence "+this.sequenceName+" is "+copyType);
				if ( copyType.equals("MM") )
					rv = true;
		    }
		}  catch (Exception e) {
			RMLog.log.exception(this, "exception trying to determine role pair copy type", e);
		}
		RMLog.log.exit(this, "isHeartbeatNecessary", "heartbeat necessary?: "+rv);
		return rv;
	}

}
