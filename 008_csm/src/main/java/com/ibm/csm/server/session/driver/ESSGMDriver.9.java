package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;

public class ESSGMDriver extends ESSBaseDriver implements MMInterface {
	public ESSGMMasterSelector masterSelection;
	transient DriverLocal driver = null;

	/**
	 * Runs in the background after a pause of the Global Mirror master, polling until the master
	 * is paused or 60 seconds have passed, then marks the driver's pairs Suspended.
	 */
	private class PausePoller implements Work {
		public static final long DEFAULT_WAIT_TIME = 5000L;
		public static final long POLL_NO_LONGER_THAN = 60 * 1000L;
		ESSGMDriver gmdriver = null;
		Collection preparingpairs = null;
		String cmdTimestamp = null;
		CmdFlags flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();

		PausePoller(ESSGMDriver gm, Collection prepairs, String timestamp, CmdFlags flg) {
			RMLog.log.entry("PausePoller", "PausePoller(contructor");
			gmdriver = gm; 
			preparingpairs = prepairs;
			cmdTimestamp = timestamp;
			// A null flag set keeps the default of no options, so flags is never null in work().
			if (flg != null)
				flags = flg; 

			// The poller schedules itself on the CSMSRV thread service as soon as it is built, so
			// the callers only construct it.
			ThreadService.getThreadService("CSMSRV", RMLog.log).addWork(this);
			RMLog.log.exit("PausePoller", "PausePoller(contructor)");
		}


		/** Wait for the async GM Master session to become paused.  If that doesn't happen in POLL_NO_LONGER_THAN, then issue a terminate
		 */
		public void work() {
			RMLog.log.entry("PausePoller", "run");
			boolean doPoll = true;
			boolean issueTerminateToMaster = true;
			boolean markSuspended = true;

			try {
				long start = System.currentTimeMillis();

				while (doPoll) {
					// Without a master, nothing can be queried, so the loop only waits until
					// POLL_NO_LONGER_THAN passes and then terminates the master.
					if (masterSelection != null && masterSelection.getMaster() != null) { // not possible to do the poll if master data is missing
						QueryAsyncPPRCStatusResult qar = queryAsync(
								masterSelection.getMaster(), masterSelection.getMasterLSS(), masterSelection.getMasterSSID(), getESSSessionID());


						// check result from this query for a match with the session active in the master
						int count = 0;
						int matchedMaster = -1;
						QueryAsyncPPRCStatusResult.AsyncMasterInformation[] masterInformation = qar.getMasterInformation();
						// A null master list is only traced; polling goes on until the time limit.
						if (masterInformation == null) {
							RMLog.log.trace(this, "PausePoller",
							"The Async query returned an invalid master query result");

						} else {
							int masters = masterInformation.length;
							// Every master entry is scanned; if several carry the session id, the
							// last one decides whether polling stops.
							for (int masterNum = 0; masterNum < masters; masterNum++) {    // for each master in the query result
								if (masterInformation[masterNum].getSessionID() ==         // if the session id matches the one we're looking for
										getESSSessionID()) {
									RMLog.log.trace(this, "PausePoller", printMasterInfo(masterInformation[masterNum]));

									RMLog.log.trace(this, "PausePoller", "found matching session " + masterInformation[masterNum].getSessionID());
									int state = masterInformation[masterNum].getAsyncPeerToPeerRemoteCopyState();
									switch (state) {
									case 2: // paused
										RMLog.log.trace(this, "PausePoller", "master session is paused");
										doPoll = false;
										issueTerminateToMaster = false;

										break;

									case 4: // still pausing
										RMLog.log.trace(this, "PausePoller", "master session is still pausing...");
										break;

									// Any state other than paused or pausing stops polling but
									// leaves issueTerminateToMaster set, so an unexpected state
									// also leads to a terminate.
									default:
										RMLog.log.trace(this, "PausePoller", "The master session is in an unexpected state: " + state);
										doPoll = false;
										break;
									}
								}
							}
						}
					}

					if (doPoll) {
						// The elapsed time is checked before sleeping, so with 5000 ms waits the
						// poll can run for about 65 seconds in total: the last check at just under
						// 60 seconds still sleeps once more.
						if ((System.currentTimeMillis()-start) > POLL_NO_LONGER_THAN) // if longer than the max poll duration,
							doPoll = false;                                         // then stop polling

						if (doPoll) { 
							RMLog.log.trace(this, "PausePoller", "wait for 5000 milliseconds");
							Thread.sleep(DEFAULT_WAIT_TIME); 
							RMLog.log.trace(this, "PausePoller", "done waiting");
						}
					}
				}

				// Reached when the master was never seen paused: either the 60 second limit ran
				// out or the state was unexpected.
				if (issueTerminateToMaster) {
					RMLog.log.trace(this, "PausePoller", "master never came back paused so issue terminate to the Master");
					CmdResult[] rc = terminateMaster();

					if (rc != null) {
						// An empty result array is read as success; a non-empty one only has its
						// first entry logged, and the driver CG info is left unchanged.
						if (rc.length == 0) {
							RMLog.log.trace(this, "PausePoller", "terminate was successful");

							SessionDBCmdHandler sessionDBCmdHandler = null;
							try {
								sessionDBCmdHandler = new SessionDBCmdHandler();
								sessionDBCmdHandler.updateDriverCGInfo(driver.getDriverName(), driver.getSessionName(), gmdriver, driver.getSequenceName());
							}
							catch (CSMDBException e) {
								RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
							}
							finally {
								if (sessionDBCmdHandler != null) {
									try {
										sessionDBCmdHandler.close();
									}
									catch (CSMDBException e) {
										RMLog.log.exception(this, "deletePair: exception closing connection", e);
									}
								}
							}
						}
						else
							RMLog.log.trace(this, "PausePoller", rc[0].toString());
					}
				}
			}
			catch (Exception e) {
				RMLog.log.exception(this, "exception polling after pausing master session", e);
			}


			// Always true here, so pairs are marked Suspended even when the master reached paused,
			// ended in an unexpected state, or the poll threw an exception.
			if (markSuspended) {
				RMLog.log.trace(this, "PausePoller", "mark all pairs in the driver as suspended");
				try {

					// With GM_PAUSE_NOT_CONSISTENT set, an overload with one more flag is used,
					// and the preparing pairs are not checked for joining.
					if (flags.isOptionSet(ContinuousCmdOption.GM_PAUSE_NOT_CONSISTENT)) {
						SessionDBCmdHandler sessionDBCmdHandler = null;
						try {
							sessionDBCmdHandler = new SessionDBCmdHandler();
							sessionDBCmdHandler.updatePairInfoByDriver(sessionName, driverName, "Suspended", cmdTimestamp, false, false, new CmdResult("IWNR2027I", new String[] {}), sequenceName);
						}
						catch (CSMDBException e) {
							RMLog.log.exception(this, "pause: exception modifying pair info", e);
						}
						finally {
							if (sessionDBCmdHandler != null) {
								try {
									sessionDBCmdHandler.close();
								}
								catch (CSMDBException e) {
									RMLog.log.exception(this, "pause: exception closing connection", e);
								}
							}
						}
					}
					else {
						SessionDBCmdHandler sessionDBCmdHandler = null;
						try {
							sessionDBCmdHandler = new SessionDBCmdHandler();
							sessionDBCmdHandler.updatePairInfoByDriver(sessionName, driverName, "Suspended", cmdTimestamp, false, new CmdResult("IWNR2027I", new String[] {}), sequenceName);
						}
						catch (CSMDBException e) {
							RMLog.log.exception(this, "pause: exception modifying pair info", e);
						}
						finally {
							if (sessionDBCmdHandler != null) {
								try {
									sessionDBCmdHandler.close();
								}
								catch (CSMDBException e) {
									RMLog.log.exception(this, "pause: exception closing connection", e);
								}
							}
						}

						// Only the consistent pause path checks whether the preparing pairs have
						// joined.
						if (preparingpairs != null && preparingpairs.size() > 0) {
							checkForJoined(preparingpairs, false); 
						}
					}

					try {
						// GC pairs get a fresh timestamp taken now, not cmdTimestamp, and their
						// failure does not stop the rest of the method.
						suspendGCPairs(flags,  RMUtil.getFormattedDate(new java.util.Date()));
					}
					catch (ControlException e) {
						RMLog.log.exception(this, "pause: exception suspending GC Pairs", e);
					}

				}
				catch (Exception e) {
					RMLog.log.exception(this, "exception setting pairs to Suspended", e);
				}
			}

			CSM.getSessionMgr().getSessionStateMgr(sessionName).updateStateMgrInformation(false, false, false);
			// Runs whether or not polling, terminate or the DB updates failed, so the session
			// state manager is refreshed on every exit path of the poller.
			RMLog.log.exit("PausePoller", "run");	
		}
	}

	/*
	 * Holds a pair and whether or not it is considered consistent
	 */
	class PairConsistency {
		PairLocal pair = null;
		boolean isConsistent = false;

		PairConsistency(PairLocal p, boolean consistent) {
			setPair(p);
			setConsistent(consistent);
		}

		public boolean isConsistent() { return isConsistent; }
		public void setConsistent(boolean isConsistent) { this.isConsistent = isConsistent; }

		public PairLocal getPair() { return pair; }
		public void setPair(PairLocal pair) { this.pair = pair; }

		/**
		 * Database errors are logged and not thrown, so the caller cannot tell whether the update
		 * was stored.
		 */
		public void updatePairConsistencyInDB(String cmdTimestamp) {
			SessionDBCmdHandler sessionDBCmdHandler = null;
			try {
				sessionDBCmdHandler = new SessionDBCmdHandler();
				sessionDBCmdHandler.updatePairStateAndConsistency(pair, cmdTimestamp, isConsistent());
			}
			catch (CSMDBException e) {
				RMLog.log.exception(this, "updatePairConsistencyInDB: exception modifying pair info", e);
			}
			finally {
				if (sessionDBCmdHandler != null) {
					try {
						sessionDBCmdHandler.close();
					}
					catch (CSMDBException e) {
						RMLog.log.exception(this, "updatePairConsistencyInDB: exception closing connection", e);
					}
				}
			}
			return;
		}
	}

	/**
	 * Groups an LSS number and SSID with the pairs kept for them; the constructor replaces the
	 * default table with the given one.
	 */
	class LSSInfoData {
		int lssnum = 0;
		int ssidnum = 0;
		Hashtable pairHash = new Hashtable();

		LSSInfoData(int l, int cc, Hashtable ph) {
			lssnum = l;
			ssidnum = cc;
			pairHash = ph; 
		}
	}

}
