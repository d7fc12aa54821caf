package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.GMESSSequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.policy.actions.GMJoinedPolling;
import com.ibm.csm.server.session.statesmgr.StateMgr;
import com.ibm.csm.util.PropertyException;
import com.ibm.csm.util.PropertyReader;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Description: holds information and performs tasks associated with a GM ESS
 * type sequence
 * 
 * @see ESSBaseDriver
 */
public class ESSGMDriver extends ESSBaseDriver implements MMInterface {

	public ESSGMMasterSelector masterSelection;

	/**
	 * Hardware session id used for Master queries.
	 */
	int essSessionID = 2;

	/**
	 * Maximum XD coordination time that is sent to the Master on start; updated from the
	 * XDCCoordinationInterval option.
	 */
	int maxXDCCoordTime = 50;

	/**
	 * Maximum consistency group drain time; updated from the MaxCGDrainTime option.
	 */
	int maxCGDrain = 4;

	/**
	 * hold driver state
	 */
	private int state = 0;

	/* hold the sequence name of the XD relationship */
	public String xdRelationshipSeq = "H1-H2";

	/* hold the sequence name of the FC relationship */
	public String fcRelationshipSeq = "H2-J2";

	/** used to hold the User Defined Master session ID number */
	public static transient String USER_DEFINED_MASTER_SESSIONID = "gm.master.sessionid."; 
	public static transient String USER_DEFINED_MASTER_SESSIONID_DEFAULT = "gm.master.sessionid.default";


	/**
	 * gets the maximum xd coordination time
	 * 
	 * @return maximum xd coordination time
	 */
	public int getmaxXDCCoordTime() {
		return maxXDCCoordTime;
	}

	/**
	 * sets the maximum consistency group drain time
	 * 
	 * @param newVal
	 */
	public void setmaxCGDrain(int newVal) {
		maxCGDrain = newVal;
	}

	/**
	 * gets the maximum consistency group drain time
	 * 
	 * @return the maximum consistency group drain time
	 */
	public int getmaxCGDrain() {
		return maxCGDrain;
	}

	/**
	 * Creates a command result holding the given message id and texts.
	 * 
	 * @return the command result
	 */
	public static CmdResult messageCreate(String XML_msg_id, String[] msgs) {
		CmdResult result = new CmdResult(XML_msg_id, msgs);
		return result;
	}

	/**
	 * Creates an array holding a single command result with the given message
	 * id and texts.
	 * 
	 * @return the command result array
	 */
	public static CmdResult[] messagesArrayCreate(String XML_msg_id,
			String[] msgs) {
		CmdResult result = new CmdResult(XML_msg_id, msgs);
		return (new CmdResult[] { result });
	}

	

	/**
	 * check how many pairs in sequence are in recovering state.
	 * 
	 * @param pairs
	 * @return number of pairs in recovering state
	 */
	private int checkRecovering(Collection pairs) {

		int pairsReady = 0;

		Iterator pairIter = pairs.iterator();

		// The count comes from the database by driver and state; the passed collection does not
		// affect the result.
		return (SessionDBCmdHandler.findNumPairsInDriverByState(sessionName,
				driverName, sequenceName, "Recovering"));

	}

	/**
	 * get the sequence specific information for the entire sequence
	 * 
	 * @return <code>SequenceSpecifics</code>
	 * @throws ControlException
	 */
	public SequenceSpecifics getSequenceSpecifics() throws ControlException {
		RMLog.log.entry(this, "getSequenceSpecifics");
		// Specifics can only be read once a Master has been selected; without one, null is
		// returned rather than an empty result.
		if (masterSelection != null && masterSelection.getMaster() != null) {
			QueryAsyncMasterStatusResult qryRes = getESSMgr()
					.queryAsyncMasterStatus(new SessionFlags(), essSessionID,
							masterSelection.getMaster(),
							masterSelection.getMasterLSS(),
							masterSelection.getMasterSSID());
			RMLog.log.exit(this, "getSequenceSpecifics",
					"specifics found and returned");
			return new GMESSSequenceSpecifics(qryRes);
		}
		RMLog.log.exit(this, "getSequenceSpecifics",
				"no specifics can be provided");
		return null;
	}


	/**
	 * Description:<code>setOptions</code> applies changed consistency group
	 * options by pausing the Master and starting it again with the new values.
	 * This is only done while the session is active.
	 * 
	 * @return <code>CmdResult[]<code> Messages
	 */

	public CmdResult[] setOptions()
			throws ControlException {
		RMLog.log.entry(this, "setOptions");

		CmdFlags flags = null;

		String conGroupName = SessionDBCmdHandler.findDriverCGName(driverName,
				sessionName, sequenceName);

		Collection myPairs = SessionDBCmdHandler.findPairsByDriver(driverName,
				sessionName, sequenceName);

		StateMgr stateMgr = CSM.getSessionMgr()
				.getSessionStateMgr(sessionName);

		CopyRules policy = stateMgr
				.getCopyRules();

		ResultPackage resPack = new ResultPackage(myPairs, new java.util.Date());

		CmdResult[] toReturn = null;

		StringBuffer message = null;

		Collection resultMsgs = new ArrayList();

		if (conGroupName != null) {
			// Options are pushed to the hardware only while the driver state is 2, meaning active;
			// otherwise null is returned and nothing is changed.
			if (this.getState() != 2) {
				RMLog.log
						.trace(this,
								"setOptions  ",
								" Session isn't running so we won't update the policy");
				return null;
			}
			// Each option is looked up first under its name plus the sequence name, for example
			// "MaxCGDrainTimeH1-H2", and then under the plain session-wide name. If neither key
			// exists, the getter call fails.
			MaxCGDrainTimeOption newTimeOption = (MaxCGDrainTimeOption) (policy
					.getOptions().get("MaxCGDrainTime"
					+ sequenceName));
			if (newTimeOption == null) { // fall back to the session-wide option
				newTimeOption = (MaxCGDrainTimeOption) (policy.getOptions()
						.get("MaxCGDrainTime"));
			}
			setmaxCGDrain(newTimeOption.getCroosin_timer());

			XDCCoordinationIntervalOption newTimeOption2 = (XDCCoordinationIntervalOption) (policy
					.getOptions().get("XDCCoordinationInterval"
					+ sequenceName));
			if (newTimeOption2 == null) { // fall back to the session-wide option
				newTimeOption2 = (XDCCoordinationIntervalOption) (policy
						.getOptions()
						.get("XDCCoordinationInterval"));
			}
			setmaxXDCCoordTime(newTimeOption2.getChillin_timer());

			RPOOption newTimeOption3 = (RPOOption) (policy.getOptions()
					.get("RPO"
							+ sequenceName));
			if (newTimeOption3 == null) { // fall back to the session-wide option
				newTimeOption3 = (RPOOption) (policy.getOptions()
						.get("RPO"));
			}
			setCGInterval(newTimeOption3.getDesiredRPO());

			// The Master must be paused before it can pick up the new timer values; if the pause
			// fails or gives no result, the restart is skipped and the pause result is returned.
			CmdResult[] res1 = terminateMaster();

			// A non-zero result type in the first entry is treated as failure; an empty array is
			// treated as success.
			if (res1 == null
					|| (res1.length > 0 && res1[0].getResultType() != 0)) {
				// pausing the Master failed
				if (res1 != null && res1.length > 0)
					RMLog.log.trace(this, "ERROR***2704E  setOptions  ",
							" Pause Master failed  " + res1[0].toString());
				return res1;
			}

			// The Master is restarted with null flags; every pair gets message IWNR2720I only when
			// the first restart result has type 0.
			CmdResult res2[] = start(flags, RMUtil.getFormattedDate(new java.util.Date()));
			Iterator it = myPairs.iterator();

			if (res2.length > 0
					&& res2[0].getResultType() == 0) {

				while (it.hasNext()) {
					PairLocal p = (PairLocal) it.next();
					resPack.setMessage(p, "IWNR2720I");
				}
			}

		} else {
			RMLog.log.trace(this, "setOptions  ",
					" Pause Master not needed because conGroupName was null or session isn't running.");

		}

		RMLog.log.exit(this, "setOptions");

		// On a failed restart the result package still carries no per-pair message, so the caller
		// only sees the default outcome for each pair.
		return resPack.cmdExit();

	}

	/**
	 * Reads the hardware session id for the Master from the properties file,
	 * first for this session, then the default entry; otherwise 2 is used.
	 * 
	 * @return the session id for the Master
	 */
	private int getMasterSessionID(){
		int sessID = 2;
		if(xdRelationshipSeq!=null){
			try{
				String sourceonly = xdRelationshipSeq;
				// The source part is taken up to the first dash, for example "H1" from "H1-H2",
				// giving the key "gm.master.sessionid.H1.<session>". A value without a dash makes
				// substring throw, and that exception is not caught here.
				int pos = sourceonly.indexOf("-");
				sourceonly =sourceonly.substring(0,pos);
				String propStr = USER_DEFINED_MASTER_SESSIONID+sourceonly+"." + sessionName;
				// Properties are re-read on each call so that edits to the file take effect
				// without a restart.
				PropertyReader props = CSMConfiguration.getUpdatedCSMProperties();  // have to get the latest
				if(props!=null){
					String propSessID = props.getPropertyValue(propStr);
					if(propSessID!=null){
						RMLog.log.trace(this, "getMasterSessionID", "specific sessionid found in prop file for this session");
						// A value that is not a number is logged and the default 2 is kept; the
						// session-wide default property is consulted only when the specific key is
						// absent.
						sessID = Integer.parseInt(propSessID);
					}
					else{ // fall back to the default session id property
						String autoProp =props.getPropertyValue(USER_DEFINED_MASTER_SESSIONID_DEFAULT);
						if(autoProp !=null){
							RMLog.log.trace(this, "getMasterSessionID", "no specific sessionid found in prop file for this session...but default found");
							sessID = Integer.parseInt(autoProp);
						}
					}
				}
			}
			catch(NumberFormatException nfe){
				RMLog.log.exception(this,"exception: invalid number set in properties file", nfe);
			}
			catch(PropertyException pe){
				RMLog.log.exception(this,"exception: unable to get latest properties file", pe);
			}
		}
		RMLog.log.trace(this, "getMasterSessionID", "using sessionID "+sessID + " for Master session on hw");
		return sessID;
	}

	/**
	 * check to see if the sequence started.
	 * 
	 * @return True if session already started, False otherwise.
	 */
	public boolean checkIfAlreadyStarted() {

		String conGroupName = SessionDBCmdHandler.findDriverCGName(driverName,
				sessionName, sequenceName);

		Collection defPairs = SessionDBCmdHandler
		.findPairsByDriverAndState(sessionName, driverName,
				"Defined", sequenceName
		);

		// Started means the driver is active (state 2) and no pair in this sequence is still
		// Defined; a null pair collection counts as not started.
		if (getState() == 2 && defPairs != null && defPairs.size() == 0)
			return true;
		else
			return false;
	}


	/**
	 * This method is used to determine if the box passed in is the source box
	 * for the GM sequence.
	 * 
	 * @param box
	 * @return True if GM sequence source box is passed in, False otherwise.
	 */
	public boolean isSourceGMBox(String box) {
		RMLog.log.entry(this, "isSourceGMBox", "checking if " + box + " is a source box in GM session " +sessionName);
		boolean isSource = false;
		// look for the xd relationship 
		for (Iterator it = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName).iterator(); it.hasNext();) {
			DriverLocal driverLocal = (DriverLocal) it.next();
			ESSBaseDriver driver = (ESSBaseDriver) driverLocal.getCgInfo();
			// Assumes every XD driver has a non-null sourceBox.
			if (driver.sourceBox.equals(box)) {
				isSource = true;
				break;
			}
		}
		RMLog.log.exit(this, "isSourceGMBox", "isSourceGMBox:"+isSource);
		return (isSource);
	}


	/**
	 * utility to print out Async Master Info
	 * 
	 * @param handle
	 * @return the formatted Master information
	 */
	public static String printMasterInfo(
			QueryAsyncPPRCStatusResult.AsyncMasterInformation handle) {
		StringBuffer outInfo = new StringBuffer();
		try {
			outInfo.append("Master Info for hw session: ").append(
					handle.getSessionID()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tMaster CU sequence number: ").append(
					handle.getMasterCUSequenceNumber()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tMaster logical subsystem: ").append(
					handle.getMasterLogicalSubsystem()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tMaster state: ").append(
					handle.getAsyncPeerToPeerRemoteCopyState()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tNumber of Unsuccessful attempts to form CG: ")
					.append(
							handle
									.getNumberOfUnsuccessfulAttemptsToFormConsistencyGroup())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tPercentage of successful Group Formation Attempts: ")
					.append(
							handle
									.getPercentageOfSuccessfulCGroupFormationAttempts())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tCurrent Time: ").append(
					handle.getTheCurrentTime()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tFatal Reason Code: ").append(
					handle.getTheFatalReasonCode()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tCG Interval Time: ").append(
					handle.getTheConsistencyGroupIntervalTime()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tMax CG Drain Time: ")
					.append(
							handle
									.getTheMaximumConsistencyGroupDrainTime())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tXDC Max Coordination Time: ").append(
					handle
							.getTheXDConsistencyMaximumCoordinationInterval())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tTime of last Successful CG Formation: ").append(
					handle
							.getTimeOfFormationOfLastSuccessfulConsistencyGroup())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tTotal Number of Successful CGs: ")
					.append(
							handle
									.getTotalNumberOfSuccessfulConsistencyGroups())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tTotal Number of Unsuccessful CGs: ").append(
					handle
							.getTotalNumberOfUnsuccessfulConsistencyGroups())
					.append(System.getProperty("line.separator"));
			// If no failure record is returned, the exception falls to the catch below, and the
			// whole printout is replaced by the error text.
			QueryAsyncPPRCStatusResult.ConsistencyGroupFailure g = handle
					.getMostRecentConsistencyGroupFailure();
			outInfo.append("\tMost recent reason for failed CG: ").append(
					g.getFailingErrorReason()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tSubordinate Association Count: ").append(
					handle.getSlaveAssociationCount()).append(
					System.getProperty("line.separator"));
			QueryAsyncPPRCStatusResult.AsyncSlaveInformation[] sInfo = handle.getSlaveInformation();
			outInfo.append("\tSubordinate Association Information: ").append(
					System.getProperty("line.separator"));
			// Subordinates are numbered from 0 in the printout, following the array order returned
			// by the query.
			for (int i = 0; i < sInfo.length; i++) {
				QueryAsyncPPRCStatusResult.AsyncSlaveInformation si = sInfo[i];
				outInfo.append("\t\tSubordinate ").append(i).append(": ").append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tMaster LSS: ").append(
						si.getMasterPathAssociationLogicalSubsystem()).append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tMaster SSID: ").append(
						si.getTheMasterSSID()).append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tSubordinate Box: ").append(
						si.getTheSlaveCUSequenceNumber()).append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tSubordinate LSS: ").append(
						si.getSlavePathAssociationLogicalSubsystem()).append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tSubordinate SSID: ").append(
						si.getTheSlaveSSID()).append(
						System.getProperty("line.separator"));
			}
		} catch (Exception e) {
			RMLog.log.exception("printMasterInfo", "exception", e);
			return "Error printing Master Info";
		}
		return outInfo.toString();
	}

	

	/**
	 * return the state
	 * 
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * set the state
	 * 
	 * @param newState
	 */
	public void setState(int newState) {
		RMLog.log.entry(this, "setState", "currentState: " + state
				+ " newState: " + newState);
		state = newState;
		// Any state other than 2 counts as not active; a joined poller left running would keep
		// polling a Master that is no longer running, so it is stopped and cleared.
		if(state!= 2){ // if sess not active - check if joined poller running
			StateMgr stateMgr = CSM.getSessionMgr()
			.getSessionStateMgr(sessionName);
			// The session may have been deleted, in which case there is no poller to stop.
			if(stateMgr!=null){ // session could have been deleted
				GMJoinedPolling poller = stateMgr.getGmJoinedPoller();
				if(poller!=null){ // a joined poller is still running
					RMLog.log.trace(this, "setState","there was a joined poller and the Master is no longer running");
					poller.stopPolling(); 
					stateMgr.clearJoinedPoller(); // remove the joined poller
				}
				else {
					RMLog.log.trace(this, "setState", "there is currently no joined Poller active");
				}
			}
		}
		RMLog.log.exit(this, "setState");
	}

	/**
	 * Polls the FlashCopy pairs in the Restoring state until every FRR has
	 * completed, then marks the pairs as Target Available.
	 */
	private class FRRPoller implements Work {

		/** default wait time * */
		public static final long DEFAULT_WAIT_TIME = 20000L;

		ESSGMDriver gmdriver = null;

		FRRPoller(ESSGMDriver driver) {
			RMLog.log.entry("FRRPoller", "FRRPoller(contructor");
			// The constructor queues this poller on the CSMSRV thread service itself, so creating
			// an FRRPoller is enough to start it.
			ThreadService.getThreadService("CSMSRV", RMLog.log).addWork(this);
			RMLog.log.exit("FRRPoller", "FRRPoller(contructor)");
		}

		public void work() {
			RMLog.log.entry("FRRPoller", "run");
			boolean keepPolling = true;
			boolean acquiredLock = false;
			// Looked up once per run, so later passes keep using this StateMgr even if the session
			// is replaced meanwhile.
			StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
			while (keepPolling) {
				boolean stateChanged = false;
				try {
					int iterations = 0;
					// Retries every 2 seconds with no upper bound; an interrupt during the wait is
					// ignored and the loop simply tries again.
					while (!acquiredLock) {
						RMLog.log.trace(this, "FRRPoller", "Obtaining lock");
						acquiredLock = ProcessorHelper.getLock(sessionName);
						if (!acquiredLock) {
							RMLog.log.trace(this, "FRRPoller",
									"Lock not obtained on attempt " + iterations
											+ " ...wait and try again...");
							iterations++;
							try {
								Thread.sleep(2000L);
							} catch (InterruptedException ie) {
							}
							continue;
						}
						RMLog.log.trace(this, "FRRPoller", "Obtainied lock");
					}
					try {
						for (Iterator it = SessionDBCmdHandler.findDriversBySequence(fcRelationshipSeq,
								sessionName).iterator(); it.hasNext();) {
							DriverLocal driverLocal = (DriverLocal) it.next();
							RMLog.log.trace(this, "work", "checking FRR completion for driver "
									+ driverLocal.getDriverName());
							ESSFCDriver fcDriver = (ESSFCDriver) driverLocal.getCgInfo();
							Collection restoringPairs = SessionDBCmdHandler.findPairsByDriverAndState(sessionName,
									driverLocal.getDriverName(), "Restoring", driverLocal.getSequenceName());
							Iterator pairIter = restoringPairs.iterator();
							ArrayList extPairs = new ArrayList(restoringPairs.size());
							while (pairIter.hasNext()) {
								extPairs.add(new PairExtended((PairLocal) pairIter.next()));
							}
							Hashtable relationsFound = fcDriver.hwQueryPairs(true, false, extPairs);
							boolean notComplete = false;
							Enumeration relations = relationsFound.elements();
							while (relations.hasMoreElements()) {
								Relationship relationship = (Relationship) relations.nextElement();
								// A relationship that reports Defined is treated as having
								// finished its FRR; any other state means it is still running.
								if (!relationship.getPairState().equals("Defined")) {
									notComplete = true;
									RMLog.log.trace(this, "work", "Pair with source "
											+ relationship.getSource().getElementID() + " and target "
											+ relationship.getTarget().getElementID()
											+ " has not yet completed the FRR");
									break;
								}
							}
							// stop checking the remaining drivers until the next poll
							if (notComplete) {
								break;
							}
							RMLog.log.trace(this, "work", "the driver has completed all the FRRs...updating states");
							SessionDBCmdHandler handler = null;
							try {
								handler = new SessionDBCmdHandler();
								handler.updateAllPairsStateInDriver(sessionName, driverLocal.getDriverName(),
										"Restoring", "Target Available", false, false, true,
										driverLocal.getSequenceName());
							} catch (Exception e) {
								RMLog.log.exception(this, "work: exception modifying pair info", e);
							} finally {
								if (handler != null) {
									try {
										handler.close();
									} catch (CSMDBException e) {
										RMLog.log.exception(this, "changePairState: exception closing connection", e);
									}
								}
							}
							stateChanged = true;
						}
						// Checked across the whole FlashCopy sequence, not just one driver, so
						// polling ends only when no pair anywhere in it is still Restoring.
						if (SessionDBCmdHandler.findPairsBySequenceAndState(sessionName, fcRelationshipSeq,
								"Restoring").size() == 0) {
							RMLog.log.trace(this, "work", "all FRRs are complete");
							keepPolling = false;
							SessionDBCmdHandler handler = null;
							try {
								handler = new SessionDBCmdHandler();
								// Once every FRR is done, this driver's own Recovering pairs are
								// moved to Target Available as well.
								handler.updateAllPairsStateInDriver(sessionName, driverName, "Recovering",
										"Target Available", sequenceName);
							} catch (Exception e) {
								RMLog.log.exception(this, "work: exception modifying pair info", e);
							} finally {
								if (handler != null) {
									try {
										handler.close();
									} catch (CSMDBException e) {
										RMLog.log.exception(this, "work: exception closing connection", e);
									}
								}
							}
							stateChanged = true;
						}
						if (keepPolling) {
							RMLog.log.trace(this, "FRRPoller", "wait for 20000 milliseconds");
							// Waits 20000 ms between passes, the same value as DEFAULT_WAIT_TIME;
							// the wait happens inside the try and before the finally releases the
							// lock.
							Thread.sleep(20000L);
							RMLog.log.trace(this, "FRRPoller", "done waiting");
						}
					} catch (Exception e) {
						RMLog.log.exception("FRRPoller", "run", e);
					}
				} catch (Exception e) {
					RMLog.log.exception("FRRPoller", "run", e);
				} finally {
					// Clearing the flag before releasing makes the next outer pass acquire the
					// lock afresh, so the lock is held for one pass at a time.
					if (acquiredLock) {
						acquiredLock = false;
						ProcessorHelper.releaseLock(sessionName);
					}
				}
				// The state manager is refreshed only after the lock is released, and only when
				// some pair state was actually written.
				if (stateChanged) {
					stateMgr.updateStateMgrInformation(false, null, false, false);
				}
			}
			RMLog.log.exit("FRRPoller", "run");
		}
	}

}
