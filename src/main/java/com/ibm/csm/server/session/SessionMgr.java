/*
 * Keeps one StateMgr per replication session in a static table keyed by session name, rebuilt from
 * the session database at startup, and serves client requests on those sessions. Requests that
 * change a session take a per-session lock from ProcessorHelper, retrying every two seconds, and
 * write rows through SessionDBCmdHandler before they update the table. A user command is matched
 * to the session's current state in its copy rules, and runOperation steps through the operation's
 * actions, running driver commands in parallel RunSplitter threads and ending with a state
 * transition. Scheduled tasks and session associations live only in memory, and the exports read
 * drivers' RPO samples and local files.
 */
package com.ibm.csm.server.session;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.communication.CommandStatusEvent;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.communication.LogEventListener;
import com.ibm.csm.common.communication.SessionInfoListener;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.communication.SessionOverviewListener;
import com.ibm.csm.common.events.LogEventBundle;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.BinarySessionOption;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.OptionsInvalidCombination;
import com.ibm.csm.common.options.OptionsInvalidRange;
import com.ibm.csm.common.options.OptionsValidity;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.permission.CreateSessionPermission;
import com.ibm.csm.common.permission.DiagnosticPermission;
import com.ibm.csm.common.permission.SessionPermission;
import com.ibm.csm.common.policy.Action;
import com.ibm.csm.common.policy.CheckBinarySessionOptionAction;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.ForceStateMgrUpdateAction;
import com.ibm.csm.common.policy.HyperswapAction;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.OperationAction;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionStartRoleChangeAction;
import com.ibm.csm.common.policy.SetPracticeAction;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.StepBreakOnInfoAction;
import com.ibm.csm.common.policy.StepBreakOnSuccessAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.DeviceInfo;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceSpecificsResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.common.results.query.VolumeSessionMapping;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.checkcmd.CmdChecker;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DuplicateKeyException;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.db.objects.SiteLocation;
import com.ibm.csm.server.diagnostics.DiagnosticsPackager;
import com.ibm.csm.server.license.LicenseChecker;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.log.db.LogDB;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.csm.server.security.CSMSecurityWrapper;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.events.ConsistencyGroupChangeListener;
import com.ibm.csm.server.session.events.DeviceChangeEventListener;
import com.ibm.csm.server.session.events.ElementChangeEventListener;
import com.ibm.csm.server.session.events.PairStateChangeListener;
import com.ibm.csm.server.session.events.SiteLocationEventListener;
import com.ibm.csm.server.session.events.VolumeRepositoryEventListener;
import com.ibm.csm.server.session.policy.CopyRulesHelper;
import com.ibm.csm.server.session.policy.actions.CheckFailedFCPolling;
import com.ibm.csm.server.session.polling.PollingManager;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import com.ibm.csm.common.VolumeGroup;
import com.ibm.csm.common.command.SnapGroupCommandContext;
import com.ibm.csm.common.communication.SessionRPOAlertListener;
import com.ibm.csm.common.events.LogEvent;
import com.ibm.csm.common.license.LicenseCheckResult;
import com.ibm.csm.common.license.LicenseResult;
import com.ibm.csm.common.results.CSVExportCmdResult;
import com.ibm.csm.common.results.CSVExportConstraints;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.ExportHistoryCmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.csm.common.results.FileListResult;
import com.ibm.csm.common.results.query.BackupDetails;
import com.ibm.csm.common.results.query.SessionAssociation;
import com.ibm.csm.common.results.query.SessionVolumeMap;
import com.ibm.csm.common.results.query.SessionVolumeMapResult;
import com.ibm.csm.common.results.query.SnapshotInfo;
import com.ibm.csm.common.results.query.SystemRoleInfo;
import com.ibm.csm.common.results.query.VolumeRelationshipSummary;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.RPOHistory;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.results.query.GMESSSequenceSpecifics;
import com.ibm.csm.common.schedule.CommandScheduledActionOption;
import com.ibm.csm.common.schedule.CommandScheduledActionOptionWithOptions;
import com.ibm.csm.common.security.AccessControlListEntry;
import com.ibm.csm.util.thread.SchedulerService;
import com.ibm.csm.common.schedule.ScheduledActionOption;
import com.ibm.csm.common.schedule.ScheduledTaskInfo;
import com.ibm.csm.common.schedule.TaskSchedule;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.Volume;
import java.util.List;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This class is the session manager.  It is in charge of maintaining all active sessions.
 * 
 * Session manager duties:
 * 		create Session
 * 		destroy Session
 * 		add Copysets To Session
 * 		remove Copysets From Session
 * 		get/set policy for the session
 * 		get Pairs in the session
 * 		get Copysets in the session
 * 		get Last Session Command Results
 * 		run heartbeat
 * 		get Current Session Info
 */
public class SessionMgr implements SessionMgrInterface, CSMComponent {
	
	/**
	 * Creates the six event listeners and stores them in static fields, so each new SessionMgr
	 * replaces the listeners of the one before. If any listener constructor throws, the exception
	 * is logged and the fields after it keep their earlier values, which are null on the first
	 * construction.
	 */
	public SessionMgr(){
		try {
	 		pscl = new PairStateChangeListener();
	 		cgcl = new ConsistencyGroupChangeListener();
	 		dcel = new DeviceChangeEventListener();
	 		emel = new ElementChangeEventListener();
	 		slel = new SiteLocationEventListener();
			vrel = new VolumeRepositoryEventListener();	
		} catch (Exception e) {
			RMLog.log.exception(this, "exception", e);
		}
	}
	
	/**
	 * Made by startup and null until then. shutdown returns at once while it is null, and
	 * getPollingMgr hands out whatever is held, null included.
	 */
	private PollingManager pollingMgr = null;
	/**
	 * Running thread actions, keyed by action name. addRunningAction, removeRunningAction and
	 * getRunningAction all synchronize on this map, and addRunningAction refuses a second action
	 * under a name already present, so a name holds at most one entry.
	 */
	public HashMap runningThreadActionList = new HashMap();

	/**
	 * Longest accepted length after trimming: for session names and descriptions in createSession
	 * and modifyDescription, for the name in destroySession and for the new name in
	 * changeSessionName. A name of 250 characters passes and one of 251 is refused.
	 */
	public static final int MAX_INPUT_STR_LENGTH = 250;
	public static final String EMPTY_STR = "";
  
	private ECMgrInterface ecat;  
  
	private static final String NO_CMD = "";

	private static final String STATUS_PACKAGE = "com.ibm.storage.rm.status.";
	private static final String STATUS_CLASS = "Status";

	/**
	 * These listeners are static and so shared by every SessionMgr instance; only the constructor
	 * assigns them.
	 */
	private static PairStateChangeListener pscl = null;
	private static ConsistencyGroupChangeListener cgcl = null;
	private static DeviceChangeEventListener dcel = null;
	private static ElementChangeEventListener emel = null;
	private static SiteLocationEventListener slel = null;
	private static VolumeRepositoryEventListener vrel = null;

	/**
	 * Maps each session name to its StateMgr for every session the server holds. Lookups, walks,
	 * creation, removal and renaming synchronize on this table, so a walk such as
	 * getSessionOverviews never sees a session half added or half removed. A Hashtable also
	 * refuses null keys and null values.
	 */
	private static final Hashtable sessionList = new Hashtable();

	//number of copysets processed between status updates sent to the status listener
	private static final int NUM_ADDED_BEFORE_THROWING_STATUS_UPDATE = 8;

	//guards the creation of diagnostic log packages
	private static String logPackageLock = "";

	/*
	 * Restart the session manager, creating a statemgr for each session
	 * in the server's database.
	 */
	public void restartSessionMgr() {
		ecat = CSM.getECMgr();
		Collection Sessions = null;
		Iterator itr = null;
		int numSessionsOnStartup = 0;
		try{
			// Every session row in the database gets a new StateMgr built from that row. The table
			// is cleared first, inside the lock, so state managers of sessions that are no longer
			// stored are dropped, and getSessionStateMgr, which waits on the same lock, never sees
			// a half-built table.
			Sessions = SessionDBCmdHandler.findAllSessions();
			itr = Sessions.iterator();
			numSessionsOnStartup = 0;
			RMLog.log.trace(this, "restartSessionMgr", "loop on sessions and create state mgrs");
						
			//restart the session mgr
			synchronized(SessionMgr.sessionList){
				SessionMgr.sessionList.clear();
				while (itr.hasNext()) {
					SessionLocal currSess = (SessionLocal)itr.next();
					RMLog.log.trace(this, "restartSessionMgr", "creating statemgr for session " + currSess.getSessionName());
					SessionMgr.sessionList.put(currSess.getSessionName(), new StateMgr(currSess));
					numSessionsOnStartup++;
				}
				RMLog.log.trace(this, "restartSessionMgr", "done creating state mgrs");
	
				//loop throug all the state managers and make sure they are correct
				StateMgr currStateMgr = null;
				// Updating and the startup handler run as a second pass, only after every stored
				// session has its StateMgr in the table. The flags (true, false, false) are the
				// same ones that requeryStates and renameStateMgr pass when a session is read
				// again.
				Enumeration stateMgrs = SessionMgr.sessionList.elements();
				while(stateMgrs.hasMoreElements()){
					currStateMgr = (StateMgr)stateMgrs.nextElement();
					RMLog.log.trace(this, "restartSessionMgr", "updatestate mgr and do startup for session " + currStateMgr.getSessionName());
					currStateMgr.updateStateMgrInformation(true, false, false);
					currStateMgr.startStartupHandler();
				}
			}
		} catch(Exception e) {
			// One exception ends the whole restart. Sessions after the failing one get no StateMgr
			// or no update, and the count logged below covers only the sessions put before the
			// failure. The server then goes on with a partly filled table.
			RMLog.log.exception(this, "exception starting up sessionmgr", e);
		}

		RMLog.log.trace(this, "SessionMgr", "number of sessions on the server at startup is " + numSessionsOnStartup);

	}

	/**
	 * Do all of the work for creating a new session.  This will include validating the sessionName and 
	 * creating a session in the database.
	 * 
	 * @param nameOfSession
	 * @param copyRulesName
	 * @param sessionDescription
	 * @return	- RMCmdResult
	 */
	public RMCmdResult createSession(String nameOfSession, String copyRulesName, String sessionDescription) {
		RMLog.log.entry(this, "createSession", nameOfSession);		
		RMLog.log.trace(this, "createSession", "createSession copyRules: " + copyRulesName);
	
		CSMAccessController.checkPermission(CreateSessionPermission.permission);		
		boolean error = false;
		SessionDBCmdHandler boundary = null;

		// Inputs are trimmed before any check, so ' S1 ' is stored as 'S1' and a name made only of
		// spaces counts as empty. A null description becomes the empty string, so the length test
		// below never meets null.
		if(nameOfSession != null){
			nameOfSession = nameOfSession.trim();
		}
		if(copyRulesName != null){
			copyRulesName = copyRulesName.trim();
		}
		if(sessionDescription != null){
			sessionDescription = sessionDescription.trim();
		} else {
			sessionDescription = EMPTY_STR;
		}
		
		// The success result is built first, and each failure path below only swaps its key and,
		// where needed, its inserts. The database failure keys keep the session name as their
		// insert.
		RMCmdResult createSessionResult = new RMCmdResult("IWNR1021I", new String[]{nameOfSession}, new Date());

		/*
		 * If the user didn't give a copy rules for the session, return a failure.
		 */
		if(nameOfSession != null && !nameOfSession.equals(EMPTY_STR)){
			// The checks run in this order, and the first failure returns before the database is
			// touched: a null or empty name (handled by the else branch at the end), a null copy
			// rules name, a name over 250 characters, and a description over 250 characters.
			if(copyRulesName == null){
				createSessionResult.setMsgKey("IWNR1151E");
				createSessionResult.setInserts(new String[]{});
				RMLog.log.message(this, "createSession", createSessionResult);
				return createSessionResult;
			} else if(nameOfSession.length() > MAX_INPUT_STR_LENGTH){
				createSessionResult.setMsgKey("IWNR1194E");
				createSessionResult.setInserts(new String[]{Integer.toString(MAX_INPUT_STR_LENGTH)});
				RMLog.log.message(this, "createSession", createSessionResult);
				return createSessionResult;
			} else if(sessionDescription.length() > MAX_INPUT_STR_LENGTH){
				createSessionResult.setMsgKey("IWNR1195E");
				createSessionResult.setInserts(new String[]{nameOfSession, Integer.toString(MAX_INPUT_STR_LENGTH)});
				RMLog.log.message(this, "createSession", createSessionResult);
				return createSessionResult;
			} else {
				try {
					try{
						  // Auto-commit is off so that the session row and all its sequence rows
						  // commit together. Any exception after this point sets error, and the
						  // block after the inner try then rolls back everything written through
						  // this handler.
						  boundary = new SessionDBCmdHandler();
						  boundary.setAutoCommit(false);

						//get the copy rules for this session
						CopyRules crs = CopyRulesHelper.getCopyRules(nameOfSession, copyRulesName);
						// CopyRulesHelper was given both the session name and the rules name. A
						// null result ends the create before anything is written, and this return
						// still passes through the outer finally, which closes the handler.
						if (crs == null) {
							createSessionResult.setMsgKey("IWNR1178E");
							createSessionResult.setInserts(new String[] { nameOfSession, copyRulesName });
							RMLog.log.message(this, "createSession", createSessionResult);
							return createSessionResult;
						}
						String startingProductionRole = null;
							
						try {
							// The session is inserted in the Defined state, the only state in
							// which destroySession removes a session and changeSessionName renames
							// it.
							startingProductionRole = crs.getStartingProductionRole();
							// add the session
							boundary.insertSession(nameOfSession, crs, EMPTY_STR, "Defined", sessionDescription, EMPTY_STR, startingProductionRole);

							// add the sequences to the database
							Collection seqList = crs.getSequences().values();
							// One sequence row is written per sequence of the copy rules, with its
							// name and direction. destroySession deletes the same rows by walking
							// the stored session's copy rules, so the two walks must cover the
							// same sequences.
							Iterator itr = seqList.iterator();
							Sequence currSeq;
							while (itr.hasNext()) {
								currSeq = (Sequence) itr.next();
								boundary.insertSequence(nameOfSession, currSeq.getName(), currSeq.getSequenceDirection());
							}

							// commit the work that was done here.
							boundary.commit();
							// The StateMgr enters the table only after the commit. A failed insert
							// therefore never leaves a table entry without its rows, and no lookup
							// finds a session whose rows could still be rolled back.
							synchronized (SessionMgr.sessionList) {
								SessionMgr.sessionList.put(nameOfSession, new StateMgr(nameOfSession, crs, sessionDescription, startingProductionRole));
							}
							
							/*
							 * Now we need to create a session permission and grant it to the principal in the current access control context
							 */
							final CSMPrincipal currUser = CSMAccessController.getCurrentUser();
							// Administrators get no extra grant. Any other creator is given a
							// SessionPermission on the new session, inside a CSMSecurityWrapper as
							// the scheduled tasks use it. nameOfSession was reassigned by the
							// trim, so it is not effectively final and the anonymous class needs
							// the final copy.
							if (!CSMAccessController.isAdministrator(currUser)) {
								final String nameOfSession1 = nameOfSession;
								CSMSecurityWrapper wrapper = new CSMSecurityWrapper() {
									public Object doWork() {
										CSMAccessController.grantPermission(currUser, new SessionPermission(nameOfSession1));
										return null;
									}
								};
								wrapper.run();
							}
						} catch (DuplicateKeyException rme) {
							// A duplicate key on insert and any other database error differ only
							// in their message key. Both keep the session name insert and leave
							// the rollback to the error block below.
							RMLog.log.exception(this, "createSession, duplicate key exception", rme);
							createSessionResult.setMsgKey("IWNR1019E");
							error = true;
						} catch (CSMDBException rme) {
							RMLog.log.exception(this, "createSession", rme);
							createSessionResult.setMsgKey("IWNR1020E");
							error = true;
						}
					} catch (Exception e) {
						RMLog.log.exception(this, "createSession unexpected error", e);
						createSessionResult.setMsgKey("IWNR1020E");
						error = true;
					}
					if (error) {
						// A rollback failure is only logged, because the result already holds the
						// failure key.
						try {
							if (boundary != null) {
								boundary.rollback();
							}
						} catch (Exception ex) {
							RMLog.log.exception(this, "exception rolling back after session creation error", ex);
						}
					}
				} catch (Exception e) {
					RMLog.log.exception(this, "createSession unexpected error", e);
					createSessionResult.setMsgKey("IWNR1020E");
					error = true;
				} finally {
					/*
					 * Close this connection
					 */
					try {
						// Closing sits in finally, so every path that created the handler releases
						// it, including the early return for unknown copy rules.
						if (boundary != null) {
							boundary.close();
						}
					} catch (Exception ex) {
						RMLog.log.exception(this, "createSession: error closing connection", ex);
					}
				}
			}
			RMLog.log.message(this, "createSession", createSessionResult);
			RMLog.log.exit(this, "createSession");
			return createSessionResult;
		} else{
			createSessionResult.setMsgKey("IWNR1153E");
			createSessionResult.setInserts(new String[]{});
			RMLog.log.message(this, "createSession", createSessionResult);
			return createSessionResult;
		}
	}

	/**
	 * Remove the given session. The session must exist.
	 * 
	 * @param nameOfSession
	 * @return
	 */
	public RMCmdResult destroySession(String nameOfSession) {
		RMLog.log.entry(this, "destroySession", nameOfSession);
		
		// The permission names the session and the 'destroySession' action. It is checked before
		// the name is trimmed, so it is tested against the name exactly as the caller passed it,
		// as in the other session commands here.
		CSMAccessController.checkPermission(new SessionPermission(nameOfSession, "destroySession"));

		boolean gotLock = false;
		SessionDBCmdHandler removeSessionHandler = null;
		
		if(nameOfSession != null){
			nameOfSession = nameOfSession.trim();
		}
		
		RMCmdResult removeSessionResponse = new RMCmdResult("IWNR1022I", new String[]{nameOfSession}, new Date());

		try{
			// An empty name and an over-long name get different keys. The over-long case keeps the
			// name insert built above.
			if(nameOfSession == null || nameOfSession.equals(EMPTY_STR)){
				removeSessionResponse.setMsgKey("IWNR1156E");
				removeSessionResponse.setInserts(new String[]{});
				RMLog.log.message(this, "destroySession", removeSessionResponse);
				return removeSessionResponse;			
			} else if(nameOfSession.length() > MAX_INPUT_STR_LENGTH){
				removeSessionResponse.setMsgKey("IWNR1024E");
				RMLog.log.message(this, "destroySession", removeSessionResponse);
				return removeSessionResponse;			
			} else{
				SessionLocal session = null;
	
				//check to see if the session exists
				try{
					// Existence is decided by the database row, not by the state manager table. A
					// lookup exception is reported with the same key as a missing session.
					session = SessionDBCmdHandler.findSession(nameOfSession);
				} catch (Exception e) {
					RMLog.log.exception(this, "destroySession, exception looking up session", e);
					removeSessionResponse.setMsgKey("IWNR1024E");
					RMLog.log.message(this, "destroySession", removeSessionResponse);
					return removeSessionResponse;			
				}
	
				if (session == null) {
					removeSessionResponse.setMsgKey("IWNR1024E");
					RMLog.log.message(this, "destroySession", removeSessionResponse);
					return removeSessionResponse;
				} else if (session.getCopyRules().getType().equals("HSIB") && !ZOSHyperswapManager.getInstance().isHsibEnabled()) {
					// A session whose copy rules type is HSIB is refused while ZOSHyperswapManager
					// reports HSIB as disabled. The same guard stands in createCopySet,
					// destroyCopyset, modifyDescription, setLocationsForSite and setOptions, and
					// the result built here replaces the one prepared above.
					removeSessionResponse = new RMCmdResult("IWNR1824E",new String[] { nameOfSession });
					RMLog.log.message(this, "setOptions", removeSessionResponse);
					RMLog.log.exit("SessionMgr", "setOptions", removeSessionResponse);
					return removeSessionResponse;
				} else {
					try {
						// Waits for the session lock without limit: ProcessorHelper.getLock is
						// tried, and on failure the thread sleeps two seconds and tries again. An
						// interrupt only cuts one sleep short and the loop goes on. The finally
						// below releases the lock only if it was obtained, so an exception before
						// that leaves no lock behind.
						int intervalCounter = 1;
						while (!gotLock) {
							RMLog.log.trace(this, "destroySession", "Obtaining lock");
							gotLock = ProcessorHelper.getLock(nameOfSession);
							if (!gotLock) {
								RMLog.log.trace(this, "destroySession", "Lock not obtained on attempt " + intervalCounter + " ...wait and try again...");
								intervalCounter++;
								try {
									Thread.sleep(2000L);
								} catch (InterruptedException ie) {
								}
								continue;
							}
							RMLog.log.trace(this, "destroySession", "Obtainied lock");
						}
	
						// The state comes from the database row read before the lock was taken.
						// Only a Defined session is removed; for any other state, the state is
						// named in the result and nothing is deleted.
						String sessionState = session.getState();
						if (sessionState.equals("Defined")) {
	
							removeSessionHandler = null;
							try {
								removeSessionHandler = new SessionDBCmdHandler();
								// Copy sets, pairs, points, drivers, site locations and sequences
								// are all deleted before the session row, in one transaction. A
								// failure rolls all of it back, and the StateMgr stays in the
								// table.
								removeSessionHandler.setAutoCommit(false);
	
								/*
								 * Now we need to remove everything in the database that this
								 * session references and then remove the session
								 */
								RMLog.log.trace(this, "destroySession", "Before remove of all copysets");
								removeSessionHandler.deleteAllCopysets(nameOfSession);
	
								RMLog.log.trace(this, "destroySession", "Before remove of all pairs");
								removeSessionHandler.deleteAllPairs(nameOfSession);
	
								RMLog.log.trace(this, "destroySession", "Before remove of all points");
								removeSessionHandler.deleteAllPoints(nameOfSession);
								
								RMLog.log.trace(this, "destroySession", "Before remove of all drivers");
								removeSessionHandler.deleteAllDrivers(nameOfSession);

								RMLog.log.trace(this, "destroySession", "Before remove of all locations");
								// Site names come from the in-memory StateMgr, because locations
								// are deleted per session and site name.
								StateMgr sesStateMgr = getSessionStateMgr(nameOfSession);
								SessionSite[] sites = sesStateMgr.getSessionSites();
								for (int i = 0; i < sites.length; i++) {
									removeSessionHandler.deleteAllLocationsForSite(nameOfSession, sites[i].getName());
								}
	
								RMLog.log.trace(this, "destroySession", "Before remove all sequences");
								Collection seqList = session.getCopyRules().getSequences().values();
								Iterator itr = seqList.iterator();
								Sequence currSeq;
								while (itr.hasNext()) {
									currSeq = (Sequence) itr.next();
									removeSessionHandler.deleteSequence(nameOfSession, currSeq.getName());
								}
	
								// remove the session related info
								RMLog.log.trace(this, "destroySession", "Before remove of the session");
								removeSessionHandler.deleteSession(nameOfSession);
								removeSessionHandler.commit();
	
								// Under the table lock, an event carrying the session's last info
								// is posted with the flag true (setLocationsForSite posts false),
								// and only then is the entry removed, since getSessionInfo needs
								// the StateMgr.
								synchronized (SessionMgr.sessionList) {
									StateMgr sm = (StateMgr) SessionMgr.sessionList.get(nameOfSession);
									EventService.postEvent(new SessionOverviewEvent(sm.getSessionInfo(), true));
									SessionMgr.sessionList.remove(nameOfSession);
								}
								
								/*
								 * Now we need to remove any access to the session still in the access control.
								 */
								RMLog.log.trace(this, "destroySession", "Now revoking all access to the session.");
								// All access to the removed session is revoked after the commit,
								// inside a CSMSecurityWrapper. nameOfSession was reassigned, so
								// the anonymous class needs this final copy.
								final String nameOfSession1 = nameOfSession;
								CSMSecurityWrapper wrapper = new CSMSecurityWrapper() {
									public Object doWork() {
										CSMAccessController.revokeAllAccessToSession(new SessionPermission(nameOfSession1));
										return null;
									}
								};
								wrapper.run();
	
							} catch (CSMDBException rme) {
								// Both catches roll back and set the same key. The rollback has no
								// try of its own, so if it throws, the exception passes the
								// finally below and reaches the outer catch, whose key then
								// replaces this one.
								RMLog.log.exception(this, "destroySession db error", rme);
								removeSessionResponse.setMsgKey("IWNR1025E");
								if (removeSessionHandler != null) {
									removeSessionHandler.rollback();
								}
							} catch (Exception e) {
								RMLog.log.exception(this, "destroySession db error", e);
								removeSessionResponse.setMsgKey("IWNR1025E");
								if (removeSessionHandler != null) {
									removeSessionHandler.rollback();
								}
							} finally {
								/*
								 * Close this connection
								 */
								try {
									if (removeSessionHandler != null) {
										removeSessionHandler.close();
									}
								} catch (Exception ex) {
									RMLog.log.exception(this, "destroySession: error closing connection", ex);
								}
							}
						}else{
							removeSessionResponse.setMsgKey("IWNR1070E");
							removeSessionResponse.setInserts(new String[]{nameOfSession, sessionState});
						}
					}  finally {
						if (gotLock) {
							ProcessorHelper.releaseLock(nameOfSession);
						}
					}
				}
			}			
		}catch(Exception e){
			// Any exception not handled inside, including one from the lock loop or the HSIB
			// check, gives a general key. By this point the lock has already been released if it
			// was taken.
			RMLog.log.exception(this, "destroySession: unknown error removing session", e);
			removeSessionResponse.setMsgKey("IWNR1081E");
		}
		
		RMLog.log.exit(this, "CmdProcessorBean", "destroySession");
		RMLog.log.message(this, "destroySession", removeSessionResponse);
		return removeSessionResponse;
	}

	/*
	 * Get the state mgr for this session, call addCopysets method and post add results to the client.
	 * 
	 * @see com.ibm.csm.common.iface.SessionMgrInterface#createCopyset(java.lang.String, com.ibm.csm.common.CopySet[])
	 */
	public RMCmdResult createCopyset(String sessionName, CopySet[] copySets) {
		// Passes false for checkIfExistModifyInsteadOfError and sends no progress events.
		return createCopySet(sessionName, copySets, false, null);
	}

	/*
	 * Just like the method above, but with posting status to an asynch listener on a regular interveral
	 * 
	 * @see com.ibm.csm.common.iface.SessionMgrInterface#createCopyset(java.lang.String, com.ibm.csm.common.CopySet[], com.ibm.csm.common.communication.CommandStatusListener)
	 */
	public RMCmdResult createCopyset(String sessionName, CopySet[] copySets, CommandStatusListener statusListener) {
		// Same as the method above, but with progress sent to statusListener after every eight
		// copy sets are processed.
		return createCopySet(sessionName, copySets, false, statusListener);
		
	}

	/**
	 * Adds each copy set through CopysetCreation.addCopyset while holding the session lock, and
	 * collects every per-copy-set result into one response. A failure of one copy set marks the
	 * response as failed, but the other copy sets are still added. numCopysetsUpdated runs once
	 * for the whole batch.
	 */
	private RMCmdResult createCopySet(String sessionName, CopySet[] copySets, boolean checkIfExistModifyInsteadOfError, CommandStatusListener statusListener) {
		RMLog.log.entry(this, "createCopyset", "sessionName = " + sessionName + " redefine = " + checkIfExistModifyInsteadOfError);

		CSMAccessController.checkPermission(new SessionPermission(sessionName, "modifyCopySet"));

		SessionLocal session = null;
		Date transactionTimestamp = new Date();
		Vector resultsFromAddCopysets = new Vector();
		boolean error = false;
		boolean gotLock = false;

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		RMCmdResult createCopysetResponse = new RMCmdResult("IWNR1000I", new String[]{sessionName}, transactionTimestamp);

		// A null array and an empty array get different keys. An array holding only blank IDs
		// passes here and is caught after the loop, with the same key as an empty array.
		if (sessionName != null && !sessionName.equals(EMPTY_STR)) {
			if (copySets == null) {
				createCopysetResponse.setMsgKey("IWNR1155E");
				createCopysetResponse.setInserts(new String[] { sessionName });
				RMLog.log.message(this, "createCopyset", createCopysetResponse);
				return createCopysetResponse;
			} else if (copySets.length == 0) {
					createCopysetResponse.setMsgKey("IWNR1242E");
					createCopysetResponse.setInserts(new String[] { sessionName });
					RMLog.log.message(this, "createCopyset", createCopysetResponse);
					return createCopysetResponse;
			} else {
				try {
					// verify that the session exists and get the statemgr for
					// the session
					session = SessionDBCmdHandler.findSession(sessionName);
					if (session == null) {
						createCopysetResponse.setMsgKey("IWNR1003E");
						RMLog.log.message(this, "createCopyset", createCopysetResponse);
						return createCopysetResponse;
					}
					// The database row decides that the session exists, while the StateMgr from
					// the table supplies the copy rules, state and production role used below.
					StateMgr sessionStateMgr = getSessionStateMgr(sessionName);
					
					if (sessionStateMgr.getCopyRules().getType().equals("HSIB") && !ZOSHyperswapManager.getInstance().isHsibEnabled()) {
						createCopysetResponse = new RMCmdResult("IWNR1824E",new String[] { sessionName });
						RMLog.log.message(this, "setOptions", createCopysetResponse);
						RMLog.log.exit("SessionMgr", "setOptions", createCopysetResponse);
						return createCopysetResponse;
					}
					
					RMLog.log.trace(this, "createCopyset", "Production Role: " + sessionStateMgr.getProductionRole());

					// Same lock loop as in destroySession: retried every two seconds without
					// limit, and released in the finally only when it was obtained.
					try {
						int intervalCounter = 1;
						while (!gotLock) {
							RMLog.log.trace(this, "addCopysets", "Obtaining lock");
							gotLock = ProcessorHelper.getLock(sessionName);
							if (!gotLock) {
								RMLog.log.trace(this, "addCopysets", "Lock not obtained on attempt " + intervalCounter + " ...wait and try again...");
								intervalCounter++;
								try {
									Thread.sleep(2000L);
								} catch (InterruptedException ie) {
								}
								continue;
							}
							RMLog.log.trace(this, "addCopysets", "Obtainied lock");
						}

						// Both checks run with the lock held, after any command holding it has
						// finished. The copy rules must allow adds in the current state, and the
						// session must not be in a transition. Each refusal names the session, and
						// the first one also names the state.
						if (!sessionStateMgr.getCopyRules().isAddCopysetAllowed(sessionStateMgr.getState())) {
							RMLog.log.trace(this, "addCopysets", "Add is not allowed for this session when in the state " + sessionStateMgr.getState());
							createCopysetResponse.setMsgKey("IWNR1009E");
							createCopysetResponse.setInserts(new String[] { sessionName, sessionStateMgr.getState() });
							RMLog.log.message(this, "createCopyset", createCopysetResponse);
							return createCopysetResponse;
						} else if (sessionStateMgr.isTransitioning()) {
							RMLog.log.trace(this, "addCopysets", "Add is not allowed for this session when in the state " + sessionStateMgr.getState() + " session is transitioning");
							createCopysetResponse.setMsgKey("IWNR1008E");
							createCopysetResponse.setInserts(new String[] { sessionName });
							RMLog.log.message(this, "createCopyset", createCopysetResponse);
							return createCopysetResponse;
						} else {
							int currCopysetNum = 0;
							int numAddedBeforeStatusUpdate = 0;
							// currCopysetNum counts only entries with a non-empty ID, and progress
							// is sent after every eighth such entry, against the full array
							// length. With 20 entries of which 2 are blank, the events report 8 of
							// 20 and 16 of 20, and the last two valid entries send none.
							for (int i = 0; i < copySets.length; i++) {
								String currCopysetName = null;
								try {
									CopySet curCopyset = copySets[i];
									currCopysetName = curCopyset.getCopySetID();
									if (curCopyset != null && curCopyset.getCopySetID() != null && !curCopyset.getCopySetID().equals(EMPTY_STR)) {
										currCopysetNum++;
										RMLog.log.trace(this, "createCopyset", "process copyset number " + currCopysetNum + ":" + curCopyset);
										// addCopyset supplies its own result messages and error
										// flag. A null return adds nothing but still counts toward
										// progress.
										AddResults addResults = CopysetCreation.addCopyset(session, curCopyset, checkIfExistModifyInsteadOfError, transactionTimestamp);
										if (addResults != null) {
											RMLog.log.trace(this, "createCopyset", "addResults not null from addOneCopyset");
											resultsFromAddCopysets.addAll(addResults.getAllResults());
											if (addResults.isError()) {
												error = true;
											}
										}
										numAddedBeforeStatusUpdate++;
										// report the status of the copysets
										// every NUM_ADDED_BEFORE_THROWING_STATUS_UPDATE copysets
										if (numAddedBeforeStatusUpdate >= NUM_ADDED_BEFORE_THROWING_STATUS_UPDATE) {
											if (statusListener != null) {
												try {
													statusListener.commandStatusEvent(new CommandStatusEvent(copySets.length, currCopysetNum));
												} catch (Exception e) {
													RMLog.log.exception(this, "exception throwing status of copysets processed", e);
												}
											}
											numAddedBeforeStatusUpdate = 0;
										}
									}
								} catch (Exception e) {
									// A failure of one copy set becomes its own result naming the
									// copy set and the session, and the loop moves on. If the ID
									// could not be read, no result is added, though the error flag
									// is still set.
									RMLog.log.exception(this, "createCopyset: unknown error creating single copyset", e);
									error = true;
									if (currCopysetName != null) {
										String errMsg = "IWNR1152E";							
										String[] inserts = new String[]{currCopysetName, sessionName};							
										resultsFromAddCopysets.add(new CmdResult(errMsg, inserts, transactionTimestamp));
									}
								}
							}
							// When no entry had a usable ID, the empty-array key is returned and
							// nothing is reported as updated.
							if (currCopysetNum == 0) {
									createCopysetResponse.setMsgKey("IWNR1242E");
									createCopysetResponse.setInserts(new String[] { sessionName });
									RMLog.log.message(this, "createCopyset", createCopysetResponse);
									return createCopysetResponse;
							} else {
								if (error) {
									createCopysetResponse.setMsgKey("IWNR1001E");
								}
								CmdResult[] outputMessages = (CmdResult[]) resultsFromAddCopysets.toArray(new CmdResult[0]);
								createCopysetResponse.setResults(outputMessages);
								// Tells the StateMgr that its copy set count changed, once for the
								// batch and only when at least one entry was processed.
								sessionStateMgr.numCopysetsUpdated(session, true);
							}
						}
					} finally {
						if (gotLock) {
							ProcessorHelper.releaseLock(session.getSessionName());
						}
					}
				} catch (Exception e) {
					// Any exception outside the per-copy-set handling (from the lookup, the checks
					// or the lock) returns the general key, and the results gathered so far are
					// not attached.
					RMLog.log.exception(this, "createCopyset: unknown error creating copysets", e);
					createCopysetResponse.setMsgKey("IWNR1032E");
					createCopysetResponse.setInserts(new String[] { sessionName });
					RMLog.log.message(this, "createCopyset", createCopysetResponse);
					return createCopysetResponse;
				}
				RMLog.log.message(this, "createCopyset", createCopysetResponse);
				RMLog.log.exit("CmdProcessorBean", "createCopyset");
				return createCopysetResponse;
			}
		} else {
			createCopysetResponse.setMsgKey("IWNR1154E");
			createCopysetResponse.setInserts(new String[0]);
			RMLog.log.message(this, "createCopyset", createCopysetResponse);
			return createCopysetResponse;
		}
	}

	/**
	 * Remove the given copyset names from the session.
	 */
	public RMCmdResult destroyCopyset(String sessionName, String[] copySets, boolean clean) {
		// Removes the named copy sets with no progress listener, taking the session lock itself.
		return destroyCopyset(sessionName, copySets, clean, null);
	}

	public RMCmdResult destroyCopyset(String sessionName, String[] copySets, boolean clean, CommandStatusListener statusListener) {
		return destroyCopyset(sessionName, copySets, clean, statusListener, false);
	}

	/**
	 * use this form when we already have a lock on this session so we don't deadlock on the lock.
	 * 
	 * @param sessionName
	 * @param copySets
	 * @param clean
	 * @param statusListener
	 * @param alreadyHaveSessionLock
	 * @return
	 */
	private RMCmdResult destroyCopyset(String sessionName, String[] copySets, boolean clean, CommandStatusListener statusListener, boolean alreadyHaveSessionLock) {
		// When alreadyHaveSessionLock is true the lock loop is skipped and the finally leaves
		// the lock held, so the caller keeps its lock when this returns.
		RMLog.log.entry("CmdProcessorBean", "destroyCopyset", "sessionName=" + sessionName + " force=" + clean);

		CSMAccessController.checkPermission(new SessionPermission(sessionName, "modifyCopySet"));

		Date transactionTimestamp = new Date();
		boolean errorOccurred = false;
		// Only removeTargetAvailableInconsistentPairs passes true, from inside runOperation, whose
		// callers must already hold the session lock.
		boolean gotLock = alreadyHaveSessionLock;
		Vector resultsFromRemovingCopysets = new Vector();
		Vector currResultsFromCopymanager = new Vector();
		Element[] elementsCheckedForFabric = new Element[0];
		Vector enoViolations = new Vector();
		String[] dependencyViolationInserts = new String[0];
		CmdResult[] driverCallResponse = null;

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		
		RMCmdResult createCopysetResponse = new RMCmdResult("IWNR1058I", new String[] { sessionName }, transactionTimestamp);

		if (sessionName != null && !sessionName.equals(EMPTY_STR)) {
			// A null array is refused. Unlike createCopySet, an empty array passes and returns the
			// success key with no results.
			if (copySets == null) {
				createCopysetResponse.setMsgKey("IWNR1158E");
				createCopysetResponse.setInserts(new String[] { sessionName });
				RMLog.log.message(this, "destroyCopyset", createCopysetResponse);
				return createCopysetResponse;
			} else {
				try {
					// verify that the session passed in exists
					SessionLocal session = null;
					// A missing row is turned into an exception, so a missing session and a failed
					// lookup share one result.
					try {
						session = SessionDBCmdHandler.findSession(sessionName);
						if (session == null) {
							throw new Exception("Session not found");
						}
					} catch (Exception e) {
						RMLog.log.exception(this, "destroyCopyset: session doesn't exist", e);
						createCopysetResponse.setMsgKey("IWNR1143E");
						createCopysetResponse.setInserts(new String[] { sessionName });
						RMLog.log.message(this, "destroyCopyset", createCopysetResponse);
						return createCopysetResponse;
					}
					
					if (session.getCopyRules().getType().equals("HSIB") && !ZOSHyperswapManager.getInstance().isHsibEnabled()) {
						createCopysetResponse = new RMCmdResult("IWNR1824E",new String[] { sessionName });
						RMLog.log.message(this, "setOptions", createCopysetResponse);
						RMLog.log.exit("SessionMgr", "setOptions", createCopysetResponse);
						return createCopysetResponse;
					}
					
					RMLog.log.trace(this, "destroyCopyset", "Production Role: " + getSessionStateMgr(sessionName).getProductionRole());

					try {
						int intervalCounter = 1;
						while (!gotLock) {
							RMLog.log.trace(this, "destroyCopyset", "Obtaining lock");
							gotLock = ProcessorHelper.getLock(sessionName);
							if (!gotLock) {
								RMLog.log.trace(this, "destroyCopyset", "Lock not obtained on attempt " + intervalCounter + " ...wait and try again...");
								intervalCounter++;
								try {
									Thread.sleep(2000L);
								} catch (InterruptedException ie) {
								}
								continue;
							}
							RMLog.log.trace(this, "destroyCopyset", "Obtained lock");
						}
						//if we are here then we have the session lock

						/*
						 * Loop through all the copysets, and remove each one of them
						 */
						int numSkippedBeforeStatusUpdate = 0;

						// Each name is handled on its own. Blank entries are skipped without any
						// result. A name that findCopysetUsingWildcard cannot match adds an error
						// result with the translated volume ID and marks the response, and the
						// loop goes on.
						for (int currCopyset = 0; currCopyset < copySets.length; currCopyset++) {

							currResultsFromCopymanager = new Vector();
							if (copySets[currCopyset] == null || copySets[currCopyset].equals(EMPTY_STR)) {
								continue;
							}

							CopysetLocal copyset = SessionDBCmdHandler.findCopysetUsingWildcard(copySets[currCopyset], sessionName);
							if (copyset == null) {
								RMLog.log.trace(this, "destroyCopyset", "could not find copyset");
								errorOccurred = true;
								resultsFromRemovingCopysets.add(new CmdResult("IWNR1092E", new String[] { ProcessorHelper.translateVolID(copySets[currCopyset]), sessionName }, transactionTimestamp));
								continue;
							}

							// removeCopyset writes its own results into the shared vector and
							// returns true to ask for a warning. In that case no removal message
							// is added for the name, and the response takes the failure key.
							boolean giveWarning = CopysetCleanup.removeCopyset(sessionName, copyset, resultsFromRemovingCopysets, false, clean, RMUtil.getFormattedDate(transactionTimestamp));

							// Only copy sets that were found count toward the eight, and the event
							// reports currCopyset, the zero-based index of the current entry. With
							// eight found copy sets at indexes 0 to 7, the event after the last
							// one reports 7 of the array length.
							numSkippedBeforeStatusUpdate++;

							// report the status of the copysets every NUM_ADDED_BEFORE_THROWING_STATUS_UPDATE copysets
							if (numSkippedBeforeStatusUpdate >= NUM_ADDED_BEFORE_THROWING_STATUS_UPDATE) {
								if (statusListener != null) {
									try {
										statusListener.commandStatusEvent(new CommandStatusEvent(copySets.length, currCopyset));
									} catch (Exception e) {
										RMLog.log.exception(this, "exception throwing status of copysets processed", e);
									}
								}
								numSkippedBeforeStatusUpdate = 0;
							}

							if (giveWarning) {
								errorOccurred = true;
							} else {
								resultsFromRemovingCopysets.add(new CmdResult("IWNR1095I", new String[] { ProcessorHelper.translateVolID(copySets[currCopyset]), sessionName }, transactionTimestamp));
							}
						}
						
						/*
						 * Drop any disconnected lss/ess boxes that are no longer used by
						 * the session from the disconnected list.
						 */
						StateMgr sessionStateMgr = getSessionStateMgr(sessionName);
						// After the removals, each disconnected box the session tracks is checked
						// for remaining drivers. A name containing 'LSS' uses the LSS driver query
						// and any other name the ESS query. A box with no drivers left is dropped;
						// drops are gathered first and made after the walk, so the collection is
						// not changed while being iterated.
						try{
							Collection disconnectedBoxes = sessionStateMgr.getDisconnectedBoxes();
							Iterator boxItr = disconnectedBoxes.iterator();
							String currBox = null;
							String queryString;
							Collection drivers;
							ArrayList boxesToRemove = new ArrayList();
							while(boxItr.hasNext()){
								currBox = (String)boxItr.next();
								queryString = "";
								if(currBox.indexOf("LSS") != -1){
									queryString = DeviceChangeEventListener.getLSSDriverQueryString(currBox);
								} else {
									queryString = DeviceChangeEventListener.getESSDriverQueryString(currBox);
								}

								drivers = SessionDBCmdHandler.findAllDrivers(queryString);

								if(drivers == null || drivers.size() == 0){
									RMLog.log.trace(this, "destroyCopyset", currBox + " is no longer a box used by the session...remove from disconnected list");
									boxesToRemove.add(currBox);
								} 
							}
	
							Iterator itr = boxesToRemove.iterator();
							while(itr.hasNext()){
								sessionStateMgr.removeDisconnectedBox((String)itr.next());
							}
						}catch(Exception e){
							// Failures in the disconnected-box cleanup are only logged and do not
							// change the response.
							RMLog.log.exception(this, "destroyCopyset", e);
						}
						// Called on every call that reaches this point, even when nothing was
						// removed.
						sessionStateMgr.numCopysetsUpdated(session, true);
					} finally {
						if (gotLock && !alreadyHaveSessionLock) {
							ProcessorHelper.releaseLock(sessionName);
						}
					}

					if (errorOccurred == true) {
						createCopysetResponse.setMsgKey("IWNR1093E");
					}
				} catch (Exception e) {
					// A failure after the session was found still keeps the results gathered so
					// far: unlike createCopySet, this path falls through and attaches them below.
					RMLog.log.exception(this, "destroyCopyset: error destroying copysets", e);
					errorOccurred = true;
					createCopysetResponse.setMsgKey("IWNR1094E");
					createCopysetResponse.setInserts(new String[] { sessionName });
				}

			} // end if copysets == null
		} else {
			createCopysetResponse.setMsgKey("IWNR1157E");
			createCopysetResponse.setInserts(new String[0]);
			RMLog.log.message(this, "destroyCopyset", createCopysetResponse);
			return createCopysetResponse;
		}

		CmdResult[] outputMessages = (CmdResult[]) resultsFromRemovingCopysets.toArray(new CmdResult[0]);
		createCopysetResponse.setResults(outputMessages);
		RMLog.log.message(this, "destroyCopyset", createCopysetResponse);
		RMLog.log.exit("CmdProcessorBean", "destroyCopyset");
		return createCopysetResponse;
	}

	/**
	 * Asks the session's CmdChecker whether the command may run, without running it; the checker
	 * fills its prompts into the result. Without a checker for the session, the success result
	 * returns unchanged, and an unknown session gives an error key.
	 */
	public CheckCmdResult checkCommand(String sessionName, String cmdName) {
		RMLog.log.entry(this, "checkCommand", sessionName + " : " + cmdName);

		// The action checked is the command name itself, so permission is granted per command.
		// runCommand checks the same pair.
		CSMAccessController.checkPermission(new SessionPermission(sessionName, cmdName));
		
		boolean errorOccurred = false;

		Date transactionTimestamp = new Date();
		String tsAsString = RMUtil.getFormattedDate(transactionTimestamp);

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		if (cmdName != null) {
			cmdName = cmdName.trim();
		}

		String[] inserts = new String[2];
		inserts[0] = cmdName;
		inserts[1] = sessionName;
		CheckCmdResult checkCmdResponse = new CheckCmdResult("IWNR1104I", inserts, transactionTimestamp);

		if (sessionName != null && !sessionName.equals(EMPTY_STR)) {
			if(cmdName != null && !cmdName.equals(EMPTY_STR)){
				StateMgr sessionStateMgr = getSessionStateMgr(sessionName);
				if(sessionStateMgr == null){
					checkCmdResponse.setMsgKey("IWNR1107E");
					RMLog.log.message(this, "checkCommand", checkCmdResponse);
					return checkCmdResponse;
				} else {
					RMLog.log.trace(this, "checkCommand", "Production Role: " + sessionStateMgr.getProductionRole());
					// Checkers are looked up by session name. A null checker means no prompts, so
					// every command passes.
					CmdChecker cmdChecker = CmdChecker.retrieveCmdChecker(sessionName);
					if(cmdChecker == null){
						RMLog.log.trace(this, "checkCommand", "Could not retrieve command checker...returning success");
						RMLog.log.message(this, "checkCommand", checkCmdResponse);
						RMLog.log.exit(this, "checkCommand", "No command checker processing done.");
						return checkCmdResponse;
					} else {
						cmdChecker.checkCmd(sessionName, cmdName, checkCmdResponse);
						RMLog.log.message(this, "checkCommand", checkCmdResponse);
						RMLog.log.exit(this, "checkCommand", "Command checking complete");
						return checkCmdResponse;
					}
				}
			} else {
				checkCmdResponse.setMsgKey("IWNR1106E");
				checkCmdResponse.setInserts(new String[]{sessionName});
				RMLog.log.message(this, "checkCommand", checkCmdResponse);
				return checkCmdResponse;
			}
		} else {
			checkCmdResponse.setMsgKey("IWNR1105E");
			checkCmdResponse.setInserts(new String[]{});
			RMLog.log.message(this, "checkCommand", checkCmdResponse);
			return checkCmdResponse;
		}
	}

	/**
	 * Runs a user command on a session. It checks HSIB prompts, confirms the copy rules know the
	 * command, takes the session lock, finds the command in the State for the session's current
	 * state and production role, and runs its operation from the command's step. The lock is held
	 * for the whole operation and released in the finally.
	 */
	public RMCmdResult runCommand(String sessionName, String cmdName) {
		RMLog.log.entry("SessionMgr", "runCommand", "########################### " + sessionName + " " + cmdName + " #######################");

		CSMAccessController.checkPermission(new SessionPermission(sessionName, cmdName));
		
		boolean errorOccurred = false;

		Date transactionTimestamp = new Date();
		String tsAsString = RMUtil.getFormattedDate(transactionTimestamp);

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		if (cmdName != null) {
			cmdName = cmdName.trim();
		}

		String[] inserts = new String[2];
		inserts[0] = cmdName;
		inserts[1] = sessionName;
		RMCmdResult runCommandResponse = new RMCmdResult("IWNR1026I", inserts, transactionTimestamp);

		if (sessionName != null && !sessionName.equals(EMPTY_STR)) {		
			if(cmdName != null && !cmdName.equals(EMPTY_STR)){
				CmdResult[] resultsFromOperation = new CmdResult[1];
				Vector resultVector = new Vector();
				boolean errorOccurred2 = false;
				
				try{
					StateMgr sessionStateMgr = getSessionStateMgr(sessionName);
					if(sessionStateMgr == null){
						runCommandResponse.setMsgKey("IWNR1029E");
						RMLog.log.message(this, "runCommand", runCommandResponse);
						return runCommandResponse;
					} else {
						RMLog.log.trace(this, "runCommand", "Production Role: " + sessionStateMgr.getProductionRole());

						CopyRules copyRules = sessionStateMgr.getCopyRules();
						
						RMLog.log.trace(this, "runCommand", "Copyrules: " + copyRules.toShortString());
						
						//do command checking for HSIB commands only.
						if (copyRules.getType().equals("HSIB")) {
							// Prompts are gathered only for HSIB sessions, through checkCommand,
							// which checks permission and trims again. The first prompt of type 2
							// stops the command, and its key and inserts become the result.
							CmdPrompt cmdPrompt;
							CmdPrompt[] results = checkCommand(sessionName, cmdName).getCmdPrompts();
							
							//any failure prompt stops the command
							for (int i = 0; i < results.length; ++i) {
								cmdPrompt = results[i];
								if (cmdPrompt.getPromptType() == 2) {
									runCommandResponse.setMsgKey(cmdPrompt.getMsgKey());
									runCommandResponse.setInserts(cmdPrompt.getInserts());
									RMLog.log.message(this, "runCommand", runCommandResponse);
									return runCommandResponse;
								}
							}
						}

						// isCmdValid is tested before the lock is taken, so a command the copy
						// rules do not define fails without waiting for a lock held by another
						// command.
						if (!copyRules.isCmdValid(cmdName)) {
							RMLog.log.trace(this, "runCommand", "The command entered was not defined to the copyrules");
							runCommandResponse.setMsgKey("IWNR1174E");
							runCommandResponse.setInserts(new String[] { cmdName, sessionName, copyRules.getName() });
							RMLog.log.message(this, "runCommand", runCommandResponse);
							return runCommandResponse;
						} else {
							// Same lock loop as in destroySession, with the counter starting at 0
							// here.
							int intervalCounter = 0;
							boolean gotLock = false;
							/*
							 * We check the current State of the session, see if the command asked for is in the
							 * availableCommands collection for this state. If so, then we find the operation that runs that command
							 * and perform the operation.
							 */
							String sequenceOperatedOn = null;
							try {
								while (!gotLock) {
									RMLog.log.trace(this, "runCommand", "Obtaining lock");
									gotLock = ProcessorHelper.getLock(sessionName);
									if (!gotLock) {
										RMLog.log.trace(this, "runCommand", "Lock not obtained on attempt " + intervalCounter + " ...wait and try again...");
										intervalCounter++;
										try {
											Thread.sleep(2000L);
										} catch (InterruptedException ie) {
										}
										continue;
									}
									RMLog.log.trace(this, "runCommand", "Obtainied lock");
								}

								// check if this is one of the available commands for this state
								String state = sessionStateMgr.getState();

								// The State is found from both the state name and the production
								// role, so which commands are available depends on the production
								// role as well as on the state.
								State stateForThisSession = copyRules.getState(state, sessionStateMgr.getProductionRole());
								if (stateForThisSession == null) {
									RMLog.log.trace(this, "runCommand", "If we are here copyrules were defined wrong: state =  " + state + " is not in the copyrules");
									runCommandResponse.setInserts(new String[] { cmdName, sessionName, state });
									runCommandResponse.setMsgKey("IWNR1030E");
									RMLog.log.message(this, "runCommand", runCommandResponse);
									return runCommandResponse;
								} else {
									UserCommand cmd = stateForThisSession.getUserCommand(cmdName);
									if (cmd == null) {
										RMLog.log.trace(this, "runCommand", "Command entered not available while in state " + state);
										//the command is not available for this state
										runCommandResponse.setInserts(new String[] { cmdName, sessionName, state });
										runCommandResponse.setMsgKey("IWNR1031E");
										RMLog.log.message(this, "runCommand", runCommandResponse);
										return runCommandResponse;
									}
									// An empty session is refused only after the command was found
									// for the state, so a command that is not available in the
									// state reports that first.
									if (sessionStateMgr.getNumCopysets() == 0) {
										RMLog.log.trace(this, "runcommand", "No copysets exist in the session");
										runCommandResponse.setMsgKey("IWNR1039E");
										runCommandResponse.setInserts(new String[] { cmdName, sessionName });
										RMLog.log.message(this, "runCommand", runCommandResponse);
										return runCommandResponse;
									}

									// Run the operation referenced by the command
									OperationResult opResult = runOperation(sessionStateMgr, copyRules, cmd.getOperationName(), cmd.getStep(), transactionTimestamp, true, false, cmd.getStateTransitions());
									resultVector.addAll(opResult.getAllResults());
									if (opResult.isError()) {
										errorOccurred2 = true;
									}
									// Names the sessions the operation acted on. When set, it
									// replaces the session insert, so an operation that spanned
									// several sessions reports all of them.
									sequenceOperatedOn = opResult.getSessionNamesString();
									RMLog.log.trace(this, "runCommand", "Size of results after running operation is " + resultVector.size());
								}
							} catch (RMOperationFatalException rofe) {
								// A fatal error replaces the results with the ones it carries,
								// which include those the operation gathered before failing, and
								// marks the command as failed.
								RMLog.log.exception(this, "runCommand: operation received fatal error", rofe);
								errorOccurred2 = true;
								resultVector = rofe.getCmdResults();
							} finally {
								if (gotLock) {
									ProcessorHelper.releaseLock(sessionName);
								}
							}

							if (errorOccurred2 == true) {
								runCommandResponse.setMsgKey("IWNR1027E");
							}

							resultsFromOperation = (CmdResult[]) resultVector.toArray(new CmdResult[0]);
							runCommandResponse.setResults(resultsFromOperation);
							if(sequenceOperatedOn != null){
								runCommandResponse.setInserts(new String[]{cmdName,  sequenceOperatedOn});
							}
						}
					}
				}catch(Exception e){
					// An unexpected exception gives the general key, and no results are attached.
					RMLog.log.exception(this, "runCommand: operation received unexpected exception", e);
					runCommandResponse.setMsgKey("IWNR1060E");
					runCommandResponse.setInserts(new String[]{cmdName, sessionName});
				}

				RMLog.log.message(this, "runCommand", runCommandResponse);
				RMLog.log.exit("CmdProcessorBean", "runCommand", "################################ cmd: " + cmdName + " ############################ ");

			} else{
				runCommandResponse.setMsgKey("IWNR1163E");
				runCommandResponse.setInserts(new String[]{sessionName});
				RMLog.log.message(this, "runCommand", runCommandResponse);
			}
		} else {
			runCommandResponse.setMsgKey("IWNR1162E");
			runCommandResponse.setInserts(new String[]{});
			RMLog.log.message(this, "runCommand", runCommandResponse);
		}

		return runCommandResponse;
	}

	/**
	 * run an operation for a session.
	 * 
	 * the session that stateMgr belongs to must be locked before this method is called.
	 * 
	 * @param stateMgr	A statemgr for the session this operation will be run on
	 * @param copyRules	The copy rules which contain this operation
	 * @param operationName	The operation to run
	 * @param stepName		The step to start execution on
	 * @param transactionTimestamp
	 * @return	The results from all of actions in the operation and the session names the operation was run on
	 * @throws RMOperationFatalException	Thrown if a command failed on every driver it was run against
	 */
	public OperationResult runOperation(StateMgr stateMgr, CopyRules copyRules, String operationName, String stepName, Date transactionTimestamp, boolean writeToClient) throws RMOperationFatalException {
		// Action results are logged by default.
		return runOperation(stateMgr, copyRules, operationName, stepName, transactionTimestamp, writeToClient, true);
	}

	public OperationResult runOperation(StateMgr stateMgr, CopyRules copyRules, String operationName, String stepName, Date transactionTimestamp, boolean writeToClient, boolean logActionResults) throws RMOperationFatalException {
		// No user command transitions are passed, so the operation's own transitions apply.
		return runOperation(stateMgr, copyRules, operationName, stepName, transactionTimestamp, writeToClient, logActionResults, null);
	}

	/**
	 * @param userCommandTransitions	the state transitions of the user command that runs the operation, taken
	 * 									instead of the operation's own when the operation enables them; or null
	 */
	public OperationResult runOperation(StateMgr stateMgr, CopyRules copyRules, String operationName, String stepName, Date transactionTimestamp, boolean writeToClient, boolean logActionResults, Hashtable userCommandTransitions) throws RMOperationFatalException {
		RMLog.log.entry("CmdProcessorBean", "runOperation", copyRules.getName() + " " + operationName + " " + stepName + " " + transactionTimestamp);

		Vector resultVector = new Vector();
		boolean errorOccurred = false;
		boolean noDriversForCmd = false;
		/*
		 * by default the multipleSessions member varianble will be null.  If we operated on
		 * multiple sessions then we need to set this array to the session names we operated
		 * on.
		 */
		String[] multipleSessions = null;
		
		/*
		 * The operation object is contained within the copyRules object
		 * get the operation by finding the object in the copyRules
		 */
		Operation runOperation = copyRules.getOperation(operationName);

		// The step name becomes an index, and the steps run in order from there to the last, so a
		// command can start part way into an operation.
		int stepLocation = runOperation.getStepLocation(stepName);
		int numberOfSteps = runOperation.getNumSteps();

		String sessionName = stateMgr.getSessionName();

		/*
		 * step in the operation and perform any necessary processing
		 */
		boolean skipStateChange = true;
		// skipStateChange is true at the start, and only a command action with at least one driver
		// not skipped clears it. An operation with no command actions therefore changes the
		// session state only when forceStateChange is set.
		boolean forceStateChange = false;
		for (int currStepNumber = stepLocation; currStepNumber < numberOfSteps; currStepNumber++) {
			Step currentStep = runOperation.getStepByNumber(currStepNumber);
			int numberOfActions = currentStep.actions.size();

			RMLog.log.trace(this, "runOperation", " ---------------------  Runing Step |" + currentStep.getName() + "| ---------------- " + "number of actions is " + currentStep.actions.size());

			// Marks where this step's results start, so that StepBreakOnInfoAction looks only at
			// results of this step.
			int stepResultsStart = resultVector.size();
			// A break inside this loop ends only the current step; the following steps of the
			// operation still run.
			for (int currAction = 0; currAction < numberOfActions; currAction++) { //for each action in the step
				Action currentAction = currentStep.getActionByNumber(currAction);
				RMLog.log.trace(this, "runOperation", "Action class is a " + currentAction.getClass());
				// an action limited to sessions with a sequence, or to conditions, is passed over elsewhere
				String neededSequence = currentAction.getIfSequenceExists();
				// The action does nothing when it names a sequence the copy rules lack, or when
				// the StateMgr reports that its conditional statements do not hold.
				if ((neededSequence != null && copyRules.getSequence(neededSequence) == null)
						|| !stateMgr.conditionsHold(currentAction.getConditionalStatements())) {
					RMLog.log.trace(this, "runOperation", "action does not apply to this session: " + currentAction);
					continue;
				}
				if (currentAction instanceof CommandAction) { /*** Parseing a CommandAction ***/
					
					/*
					 * if we see this flag as true at the end of the cmdAction then we need to 
					 * write a message to the client to let them know that one of the CmdAction
					 * calls had a problem.
					 */
					boolean isErrorFromThisAction = false;
					
					ArrayList allResultsFromThisAction = new ArrayList();
					CommandAction cmdAction = (CommandAction) currentAction;

					RMLog.log.trace(this, "runOperation", " ********************  Running CmdAction " + cmdAction.getCmdName() + " to sequence " + cmdAction.getSequenceName() + " ************************");

					Collection driversForCmd = new Vector();
					try {
						// For an action on all affected drivers, the command runs on the drivers
						// of every session that QuerySessionsEffectedByDriverName links to this
						// one. Sessions whose copy rules disallow freeze or whose status is -1 are
						// left out. multipleSessions is then cut down to the sessions acted on,
						// and each of them gets the state change at the end.
						if (cmdAction.isAllAffectedDrivers()) {
							RMLog.log.trace(this, "runOperation", "get all affected drivers ");
							multipleSessions = QuerySessionsEffectedByDriverName.getSessionsEffectedBySession(sessionName);
							//skip affected sessions that do not allow freeze or that are not started
							ArrayList noAllFreezeFalse = new ArrayList(sessionName.length());
							StateMgr affectedStateMgr = null;
							for(int i = 0; i < multipleSessions.length; i++){
								affectedStateMgr = getSessionStateMgr(multipleSessions[i]);
								if(affectedStateMgr.getCopyRules().isAllowfreeze() == false || affectedStateMgr.getStatus() == -1){
									RMLog.log.trace(this, "runOperation", "session " + multipleSessions[i] + " should not be acted upon");
									continue;
								}
								RMLog.log.trace(this, "runOperation", "get drivers for session " + multipleSessions[i]);
								driversForCmd.addAll(SessionDBCmdHandler.findDriversBySequence(cmdAction.getSequenceName(), multipleSessions[i]));
								noAllFreezeFalse.add(multipleSessions[i]);
							}
							
							multipleSessions = (String[])noAllFreezeFalse.toArray(new String[noAllFreezeFalse.size()]);
						} else {
							driversForCmd = SessionDBCmdHandler.findDriversBySequence(cmdAction.getSequenceName(), sessionName);
						}
					} catch (Exception e) {
						// A lookup failure is only logged. The command then runs on whatever
						// drivers were gathered before the failure, possibly none.
						RMLog.log.exception(this, "runOperation: rme error finding drivers", e);
					}
					// origNumDrivers starts as the driver count and loses one for each driver
					// found to have no pairs. It is then compared with the failed and skipped
					// counts.
					int origNumDrivers = driversForCmd.size();
					int numberOfDriversFailedOnRun = 0;
					int numberOfDriversSkipped = 0;
					int numberOfDriversAlreadyStarted = 0;
					if (driversForCmd == null) {
						origNumDrivers = -1;
						numberOfDriversFailedOnRun = -1;
					} else {
						Iterator itr = driversForCmd.iterator();
						CmdFlags cmdFlags = cmdAction.getInputParms();
						RMLog.log.trace(this, "runOperation", "CmdAction's input parms: " + cmdFlags);

						// The timestamp is set once on the action's flags object, which every
						// driver thread then shares.
						if (cmdFlags != null) {
							cmdFlags.setTimestamp();
						}

						//run the command against each driver in its own thread and wait for all of them
						RunSplitter[] runs = new RunSplitter[driversForCmd.size()];
						int j = 0;
						while (itr.hasNext()) { // for each driver
 							DriverLocal currDriver = (DriverLocal) itr.next();
							RMLog.log.trace(this, "runOperation", "setup runsplitter for driver " + currDriver.getDriverName() + " in session " + currDriver.getSessionName() + " and sequence " + currDriver.getSequenceName());

							RunSplitter thread = new RunSplitter();
							DriverControl dc = currDriver.getCgInfo();
							
							if(cmdAction.isCheckIfAlreadyStarted() && dc.checkIfAlreadyStarted()){
								RMLog.log.trace(this, "runOperation", "driver " + currDriver.getDriverName() + " is already started");
								numberOfDriversSkipped++;
								numberOfDriversAlreadyStarted++;
							}else{
								thread = new RunSplitter(currDriver, cmdAction, cmdFlags, transactionTimestamp);
							} 
							
							runs[j++] = thread;
							thread.start();
						}

						// An interrupt while waiting prints its stack trace and moves on to the
						// next thread.
						for(int i = 0; i < runs.length; i++){
							try{
								runs[i].join();
							}catch(InterruptedException e){
								e.printStackTrace();
							}
						}
						
						// Results are gathered in driver order once every thread has ended. With
						// ignoreErrors set, a driver's results and error flag are dropped, but a
						// driver without pairs still lowers origNumDrivers and a failed driver
						// still counts as failed.
						for(int i = 0; i < runs.length; i++){
							RunSplitter splitThread = runs[i];
							if(splitThread != null && splitThread.skip == false){
								if(!cmdAction.isIgnoreErrors()){
									resultVector.addAll(splitThread.allResults);
									allResultsFromThisAction.addAll(splitThread.allResults);
									if(splitThread.isError == true){
										errorOccurred = true;
										isErrorFromThisAction = true;
										RMLog.log.trace(this, "runOperation", "There was an error in the return from the driver");
									}
								}
								if(splitThread.noPairs == true){
									origNumDrivers--;
								}else if(splitThread.isFailed == true){
									numberOfDriversFailedOnRun++;									
								}
							}
						}
					}

					// A failed freeze or thaw also forms a diagnostic package, and its result
					// joins the operation's results. errorOccurred covers every action of the
					// operation so far, so an earlier failure in the same operation also triggers
					// the package.
					if((errorOccurred == true) && (cmdAction.getCmdName().equalsIgnoreCase("freeze") || cmdAction.getCmdName().equalsIgnoreCase("thaw"))){
						try{
							resultVector.add(makeLogPackage());
						}catch(CSMException csme){
							RMLog.log.warning(this, "runOperation", "An error occurred while attempting to take a PE Package due to command failure.");
							RMLog.log.exception(this, "runOperation", csme);
						}
					}

					// Equal counts mean every driver with pairs failed, or none was found. With 3
					// drivers, one without pairs and two failing, 2 equals 2 and the operation
					// stops with a fatal exception carrying all results so far. With 0 and 0, no
					// driver with pairs was found: a warning that counts as an error, and
					// noDriversForCmd blocks the final state change.
					if (origNumDrivers == numberOfDriversFailedOnRun) {
						if(origNumDrivers != 0){
							//the command failed on every driver it was run against
							String[] disconnectedInserts = new String[4];
							disconnectedInserts[0] = runOperation.getName();
							disconnectedInserts[1] = currentStep.getName();
							disconnectedInserts[2] = sessionName;
							disconnectedInserts[3] = cmdAction.getCmdName();
							String msg = "IWNR1038E";
							resultVector.add(new CmdResult(msg, disconnectedInserts, transactionTimestamp));

							throw new RMOperationFatalException("IWNR1038E", disconnectedInserts, resultVector);
						} else {
							//there were no drivers for this command
							//log a warning and continue on as normal
							noDriversForCmd = true;
							String[] warningInserts = new String[3];
							warningInserts[0] = cmdAction.getCmdName();
							warningInserts[1] = cmdAction.getSequenceName();
							warningInserts[2] = sessionName;
							String msg = "IWNR1210W";
							CmdResult warningResult = new CmdResult(msg, warningInserts, transactionTimestamp);
							resultVector.add(warningResult);
							allResultsFromThisAction.add(warningResult);
							errorOccurred = true;
							isErrorFromThisAction = true;
						}
					}

					// When every driver was skipped, skipStateChange keeps its value. With 4
					// drivers all already started it stays as it was, so a repeated start does not
					// move the session unless another command action ran a driver or the change is
					// forced.
					if((origNumDrivers != numberOfDriversSkipped)){
						//at least one driver was not skipped
						skipStateChange = false;
					}else{
						RMLog.log.trace(this, "runOperation", "all drivers were skipped in this step");
					}

					// When logActionResults is set, one summary per action goes to the log, with
					// this action's own results nested in it. Nothing is logged when no error
					// arose and every driver was already started.
					if(logActionResults == true){
						RMCmdResult cmdResult = null;
						if (isErrorFromThisAction) {
							cmdResult = new RMCmdResult("IWNR1040E", new String[] { cmdAction.getCmdName(), cmdAction.getSequenceName(), sessionName}, (CmdResult[]) allResultsFromThisAction.toArray(new CmdResult[0]));
						} else { //no error
							if(origNumDrivers == numberOfDriversAlreadyStarted){
								RMLog.log.trace(this, "runOperation", "all drivers were already started so don't log a message");
							}else{
								cmdResult = new RMCmdResult("IWNR1041I", new String[] { cmdAction.getCmdName(), cmdAction.getSequenceName(), sessionName}, (CmdResult[]) allResultsFromThisAction.toArray(new CmdResult[0]));
							}
						}
						if (cmdResult != null) {
							RMLog.log.message(this, "runCommand", cmdResult);
						}
					}
					
					RMLog.log.trace(this, "runOperation", " ********************  Done Running CmdAction " + cmdAction.getCmdName() + " ************************");
				} else if (currentAction instanceof ThreadAction) { /*** Parsing a threaded action ***/
					
					// Handed to ProcessorHelper.runThreadAction. It adds no results here and does
					// not clear skipStateChange.
					ThreadAction thread = (ThreadAction)currentAction;
					RMLog.log.trace(this, "runOperation", "running a thread action");
					ProcessorHelper.runThreadAction(sessionName, thread);
					continue;
				} else if (currentAction instanceof StepBreakOnErrorAction) {
					//if there has been an error we need to break out of this step
					RMLog.log.trace(this, "runOperation", "if there has been an error we need to break out of this step");
					// errorOccurred covers every earlier action and step of the operation, so an
					// error in a previous step also breaks this one.
					if (errorOccurred == true) {
						break;
					}
				} else if (currentAction instanceof StepBreakOnSuccessAction) {
					//if there has been NO error we need to break out of this step
					RMLog.log.trace(this, "runOperation", "if there has been NO error we need to break out of this step");
					if (errorOccurred != true) {
						break;
					}
				} else if (currentAction instanceof CheckBinarySessionOptionAction) {
					// The step ends when the named binary option is set differently from the value
					// the action checks for. A missing option, a removed session or a lookup error
					// lets the step go on.
					RMLog.log.trace(this, "runOperation", "check for a binary session option setting");
					CheckBinarySessionOptionAction cbsoAction = (CheckBinarySessionOptionAction) currentAction;

					StateMgr sesStateMgr = getSessionStateMgr(sessionName);
					if (sesStateMgr == null) {
						//the session was removed
						//do nothing
					} else {
						try {
							BinarySessionOption freezeOnError = (BinarySessionOption) sesStateMgr.getCopyRules().getOptions().get(cbsoAction.getOptionName());
							if (freezeOnError != null) {
								if (freezeOnError.isSet() != cbsoAction.isCheckForBoolean()) {
									RMLog.log.trace(this, "runOperation", "binarysessionoption doesn't match - currentsetting: " + freezeOnError.isSet() + " checking for: " + cbsoAction.isCheckForBoolean());
									break;
								}
							}
						} catch (Exception rme) {
							//we caught the exception here because we don't want the step to fail because of this
							RMLog.log.exception(this, "exception: had an exception...just ignore and let the step continue", rme);
						}
					}
				} else if (currentAction instanceof SequenceAction) { //running a sequence action
					RMLog.log.trace(this, "runOperation", " ********************  Running SequenceAction  ************************");

					SequenceAction seqAction = (SequenceAction) currentAction;
					StateMgr sesStateMgr = getSessionStateMgr(sessionName);
					// Direction and production role changes only apply when practice is 0 or -1.
					// Other practice values leave the sequence direction and role untouched. Codes
					// 1 to 3 change the direction, the others the sequence's mode.
					int code = seqAction.getAction();
					if (sesStateMgr.getPractice() == 0 || sesStateMgr.getPractice() == -1) {
						if (code == SequenceAction.REVERSE_DIRECTION || code == SequenceAction.FORWARD_DIRECTION || code == SequenceAction.BACKWARDS_DIRECTION) {
							sesStateMgr.changeSequenceDirection(seqAction.getSequenceName(), seqAction);
						} else {
							sesStateMgr.changeSequenceMode(seqAction);
						}
					}
					RMLog.log.trace(this, "runOperation", " ********************  Done Running SequenceAction  ************************");
				} else if (currentAction instanceof SessionProdRoleChangeAction) { //session action
					RMLog.log.trace(this, "runOperation", " ********************  Running SessionProdRoleChangeAction  ************************");

					// A production role change applies only under practice 0 or -1, and it then
					// forces the state transition at the end even if no driver ran.
					SessionProdRoleChangeAction spA = (SessionProdRoleChangeAction) currentAction;
					StateMgr sesStateMgr = getSessionStateMgr(sessionName);
					if (sesStateMgr.getPractice() == 0 || sesStateMgr.getPractice() == -1) {
						sesStateMgr.changeProductionRole(spA.getNewRole());
						RMLog.log.trace(this, "runOperation", "need to force a call to updateStateMgr");
						forceStateChange = true;
					}
					RMLog.log.trace(this, "runOperation", " ********************  Done Running SessionProdRoleChangeAction  ************************");
				} else if (currentAction instanceof ForceStateMgrUpdateAction) {
					// Forces the state transition at the end even when every driver was skipped or
					// none existed.
					forceStateChange = true;
				} else if (currentAction instanceof StepBreakOnInfoAction) {
					// break out of the step if an earlier action of the step gave an informational result
					boolean infoResult = false;
					// Only results added since this step started count. If an earlier step gave an
					// info result and this step so far gave only errors, the step does not break.
					for (int i = stepResultsStart; i < resultVector.size(); i++) {
						Object result = resultVector.get(i);
						infoResult |= result instanceof CmdResult && ((CmdResult) result).getResultType() == CmdResult.INFO_RESULT;
					}
					if (infoResult) {
						break;
					}
				} else if (currentAction instanceof SessionStartRoleChangeAction) {
					// Records the role the session was started from, which OperationAction
					// compares with getIfStartRole.
					stateMgr.changeStartRole(((SessionStartRoleChangeAction) currentAction).getNewStartRole());
				} else if (currentAction instanceof SetPracticeAction) { //set practice action
					SetPracticeAction setPracticeAction = (SetPracticeAction) currentAction;
					// Read straight from the table without taking its lock, unlike
					// getSessionStateMgr. The practice value set here decides whether later
					// sequence and role actions apply.
					StateMgr sesStateMgr = (StateMgr) SessionMgr.sessionList.get(sessionName);
					sesStateMgr.setPractice(setPracticeAction.getPractice());
				} else if (currentAction instanceof OperationAction) { //operation action
					RMLog.log.trace(this, "runOperation", " ********************  Running OperationAction  ************************");
					OperationAction actionForReturnedOperation = (OperationAction) currentAction;
					RMLog.log.trace(this, "runOperation", "Run OpAction " + actionForReturnedOperation.getOperationName());
					// An operation action limited to a start role runs only when the session was
					// started from that role; otherwise it is passed over.
					String startRole = actionForReturnedOperation.getIfStartRole();
					if (startRole != null && !startRole.equals(stateMgr.getStartRole())) {
						RMLog.log.trace(this, "runOperation", "the session was not started from " + startRole);
						continue;
					}
					boolean fatalOpError = false;
					try {
						// The nested operation uses the six-argument form, so its action results
						// are always logged. A fatal error inside it is absorbed here: its results
						// are kept and an error is marked, and this operation goes on.
						OperationResult opResult = runOperation(stateMgr, copyRules, actionForReturnedOperation.getOperationName(), actionForReturnedOperation.getStep(), transactionTimestamp, writeToClient);
						resultVector.addAll(opResult.getAllResults());
						if (opResult.isError() == true) {
							errorOccurred = true;
						}
					} catch (RMOperationFatalException rofe) {
						fatalOpError = true;
						resultVector.addAll(rofe.getCmdResults());
						errorOccurred = true;
					}
					RMLog.log.trace(this, "runOperation", " ********************  Done Running OperationAction  ************************");

				} else if (currentAction instanceof HyperswapAction) { /*** HYPERSWAP ACTIONS ***/

					// Three named hyperswap actions are known: removing inconsistent pairs (done
					// only while the session's state is Target Available), the hyperswap command,
					// and a purge. Any other name does nothing, and none of the three affects
					// errorOccurred or skipStateChange.
					HyperswapAction hyperswapAction = (HyperswapAction) currentAction;
					if (CSM.getSessionMgr().getSessionInfo(sessionName).getState().equals("Target Available")
							&& hyperswapAction.getName().equals("Remove TA Inconsistent Pairs")) {
						RMLog.log.trace(this, "runOperation", " ********************  Removing Target Available Inconsistent Pairs  ************************");
						// Null when every Target Available pair is consistent, in which case
						// nothing is added.
						RMCmdResult destroyResult = removeTargetAvailableInconsistentPairs(sessionName);
						if (destroyResult != null)
							resultVector.add(destroyResult);
						RMLog.log.trace(this, "runOperation", " ********************  Done Removing Target Available Inconsistent Pairs  ************************");
					} else if (hyperswapAction.getName().equals("hyperswap")) {
						RMLog.log.trace(this, "runOperation", " ********************  Running HyperswapAction  ************************");
						resultVector.add(CSM.getZoshm().hyperswapCommand(sessionName));
						RMLog.log.trace(this, "runOperation", " ********************  Done Running HyperswapAction  ************************");
					} else if (hyperswapAction.getName().equals("Purge Action")) {
						RMLog.log.trace(this, "runOperation", " ********************  Running Purge Action  ************************");
						resultVector.add(CSM.getZoshm().purgeConfiguration(sessionName));
						RMLog.log.trace(this, "runOperation", " ********************  Done Running Purge Action  ************************");
					}
					continue;
				}
			} // end of for each action in a step loop
		} // end of for each step in the operation loop

		/*
		 * unless all drivers were skipped or a command had no drivers, transition the state of the session to the
		 * 'success','complete' or 'error' state as defined in the copyrules.  A forced state change always transitions.
		 */
		if ((noDriversForCmd == false && skipStateChange == false) || forceStateChange == true) {
			RMLog.log.trace(this, "runOperation", "entering code to update statemgr");
			// The transitions are the user command's when the operation enables them and some were
			// passed, otherwise the operation's own. A 'complete' entry wins whatever happened;
			// otherwise errorOccurred picks 'error' or 'success'. With transitions {success: X,
			// error: Y} and one driver reporting an error, the session moves to Y.
			Hashtable stateTransition = runOperation.isUserCommandTransitionsEnabled() && userCommandTransitions != null
					? userCommandTransitions : runOperation.getStateTransition();
			if(multipleSessions != null){
				RMLog.log.trace(this, "runOperation", "multiple session names exist");
				//do the state transition for every session that was acted upon
				StateMgr sesStateMgr = null;
				for(int i = 0; i < multipleSessions.length; i++){
					sesStateMgr = getSessionStateMgr(multipleSessions[i]);
					if (sesStateMgr != null) {
						// For several sessions, an empty transition table leaves them all as they
						// are, even when the change is forced. A StateMgr removed in the meantime
						// is passed over.
						if (stateTransition.size() > 0) {
							if (stateTransition.containsKey("complete")) {
								sesStateMgr.changeSessionStateAndUpdateInfo((String) stateTransition.get("complete"), writeToClient);
							} else {
								if (errorOccurred) {
									sesStateMgr.changeSessionStateAndUpdateInfo((String) stateTransition.get("error"), writeToClient);
								} else {
									sesStateMgr.changeSessionStateAndUpdateInfo((String) stateTransition.get("success"), writeToClient);
								}
							}
						}
					}else{
						RMLog.log.trace(this, "runOperation", "statemgr was null");
					}
				}
			}else{
				RMLog.log.trace(this, "runOperation", "only one state to process");
				//only the session the operation was run for
				StateMgr sesStateMgr = getSessionStateMgr(sessionName);
				if (sesStateMgr != null) {
					// For the single session, a forced change goes ahead even when the transition
					// table is empty.
					if (stateTransition.size() > 0 || forceStateChange) {
						if (stateTransition.containsKey("complete")) {
							sesStateMgr.changeSessionStateAndUpdateInfo((String) stateTransition.get("complete"), writeToClient);
						} else {
							if (errorOccurred) {
								sesStateMgr.changeSessionStateAndUpdateInfo((String) stateTransition.get("error"), writeToClient);
							} else {
								sesStateMgr.changeSessionStateAndUpdateInfo((String) stateTransition.get("success"), writeToClient);
							}
						}
					}
				}else{
					RMLog.log.trace(this, "runOperation", "statemgr was null");
				}
			}
		}

		RMLog.log.exit("CmdProcessorBean", "runOperation");
		// multipleSessions is null unless an all-affected-drivers action ran.
		return new OperationResult(resultVector, errorOccurred, multipleSessions);
	}

	/**
	 * Runs one command on one driver and is called from each RunSplitter thread. A driver with no
	 * pairs throws DriverHasNoPairsException so the thread can delete it. Otherwise the public
	 * method of the driver's control object named like the command and taking (CmdFlags, String)
	 * is invoked by reflection with the flags and the formatted timestamp, and the control object
	 * is then stored again.
	 */
	public CmdResult[] driverRun(DriverLocal driver, String commandName, CmdFlags commandFlags, Date transactionTimestamp) throws RMException, DriverHasNoPairsException {
		RMLog.log.entry("driverRun", "run", commandName);
		Thread.yield();
		boolean skipDriver = false;
		try {
			// If counting the pairs fails, the error is only logged and the driver runs anyway.
			int numPairsInDriver = SessionDBCmdHandler.findNumPairsInDriver(driver.getSessionName(), driver.getDriverName(), driver.getSequenceName());
			if (numPairsInDriver == 0) {
				skipDriver = true;
			}
		} catch (Exception rme) {
			RMLog.log.exception("driverRun", "error looking up pairs for driver", rme);
		}

		if (skipDriver == true) {
			throw new DriverHasNoPairsException();
		}

		Method driverMethod = null;
		DriverControl driverControl = driver.getCgInfo();
		CmdResult[] returnedResults = null;
		//
		// Prepare Method
		//
		Class[] parameterTypes = { CmdFlags.class, String.class };
		Object[] argList = { commandFlags, RMUtil.getFormattedDate(transactionTimestamp) };

		//
		// Run Method
		//
		try {
			// getMethod sees only public methods, inherited ones included, with exactly these
			// parameter types. A command with no such method gives an RMException naming the
			// command.
			driverMethod = driverControl.getClass().getMethod(commandName, parameterTypes);
			Thread.yield();

			returnedResults = (CmdResult[]) driverMethod.invoke(driverControl, argList);
			RMLog.log.trace(this, "driverRun", "Number of driver messages returned: " + returnedResults.length);

			/*
			 * Get a handle to the db and make this change permanent.
			 */
			SessionDBCmdHandler boundary = null;
			// The control object is written back after every successful call, since the command
			// may have changed the state it holds. A write failure is logged and the results still
			// return.
			try {
				boundary = new SessionDBCmdHandler();
				boundary.updateDriverCGInfo(driver.getDriverName(), driver.getSessionName(), driverControl, driver.getSequenceName());
			} catch (CSMDBException rme) {
				RMLog.log.exception(this, "deletePair: exception modifying pair info", rme);
			} finally {
				/*
				 * Close this connection
				 */
				try {
					if (boundary != null) {
						boundary.close();
					}
				} catch (CSMDBException ex) {
					RMLog.log.exception(this, "deletePair: exception closing connection", ex);
				}
			}
		} catch (NoSuchMethodException e) {
			RMLog.log.exception("driverRun", "run", e);
			throw new RMException("IWNR2304E", new String[] { commandName });
		} catch (IllegalAccessException e) {
			RMLog.log.exception("driverRun", "run", e);
			throw new RMException("IWNR2999E", null);
		} catch (InvocationTargetException e) {
			//a ControlException from the driver is rethrown as is
			if (e.getTargetException() instanceof ControlException) {
				throw (ControlException) e.getTargetException();
			} else {
				// Any other exception from the driver method is logged and replaced by a general
				// RMException, so its own message does not reach the caller.
				RMLog.log.exception(this, "driverRun", e);					
				throw new RMException("IWNR2999E", null);
			}
		}
		Thread.yield();
		RMLog.log.exit("driverRun", "run", returnedResults);
		return returnedResults;
	}

	/**
	 * Modifies the description of the session.
	 * @param sessionName
	 * @param description
	 * @return
	 */
	public RMCmdResult modifyDescription(String sessionName, String description) {
		RMLog.log.entry("SessionMgr", "modifyDescription", sessionName + " " + description);
		
		CSMAccessController.checkPermission(new SessionPermission(sessionName, "modifyDescription"));

		boolean error = false;

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		if (description != null) {
			description = description.trim();
		}
		
		// The success inserts carry the trimmed description.
		RMCmdResult updateDescriptionCmdResult = new RMCmdResult("IWNR1124I", new String[] { sessionName, description });

		if (sessionName != null && !sessionName.equals(EMPTY_STR)) {
			// Only a null description is refused. An empty one is stored, which clears the
			// description.
			if(description == null){
				updateDescriptionCmdResult.setMsgKey("IWNR1168E");
				updateDescriptionCmdResult.setInserts(new String[]{sessionName});
				RMLog.log.message(this, "modifyDescription", updateDescriptionCmdResult);
				return updateDescriptionCmdResult;
			} else if(description != null && description.length() > MAX_INPUT_STR_LENGTH){
				updateDescriptionCmdResult.setMsgKey("IWNR1197E");
				updateDescriptionCmdResult.setInserts(new String[]{sessionName, Integer.toString(MAX_INPUT_STR_LENGTH)});
				RMLog.log.message(this, "modifyDescription", updateDescriptionCmdResult);
				return updateDescriptionCmdResult;
			} else {
				SessionDBCmdHandler boundary = null;
				try {
					RMLog.log.trace(this, "getSessionInfo", "Before getting session");
					// Existence is checked here through the state manager table, not through the
					// database row.
					StateMgr smgr = getSessionStateMgr(sessionName);
					RMLog.log.trace(this, "getSessionInfo", "After getting session");
					if (smgr == null) {
						//session name entered was not found
						RMLog.log.trace(this, "getSessionInfo", "session entered not found");
						updateDescriptionCmdResult.setMsgKey("IWNR1126E");
						RMLog.log.message(this, "getSessionInfo", updateDescriptionCmdResult);
						RMLog.log.exit("SessionMgr", "getSessionInfo", updateDescriptionCmdResult);
						return updateDescriptionCmdResult;
					} else {
						if (smgr.getCopyRules().getType().equals("HSIB") && !ZOSHyperswapManager.getInstance().isHsibEnabled()) {
							updateDescriptionCmdResult = new RMCmdResult("IWNR1824E",new String[] { sessionName });
							RMLog.log.message(this, "setOptions", updateDescriptionCmdResult);
							RMLog.log.exit("SessionMgr", "setOptions", updateDescriptionCmdResult);
							return updateDescriptionCmdResult;
						}
						//session exists
						//now update the description
						boundary = new SessionDBCmdHandler();
						boundary.updateSessionDescription(sessionName, description);
						smgr.setDescription(description);
					}
				} catch (Exception rme) {
					RMLog.log.exception(this, "modifyDescription: internal exception " + sessionName, rme);
					updateDescriptionCmdResult.setMsgKey("IWNR1125E");
					updateDescriptionCmdResult.setInserts(new String[] { sessionName });
				} finally {
					/*
					 * Close this connection
					 */
					try {
						if (boundary != null) {
							boundary.close();
						}
					} catch (CSMDBException ex) {
						RMLog.log.exception(this, "modifyDescription: internal exception closing conn" + sessionName, ex);
					}
				}
				RMLog.log.message(this, "getSessionInfo", updateDescriptionCmdResult);
				RMLog.log.exit("SessionMgr", "modifyDescription");
				return updateDescriptionCmdResult;
			}
		} else {
			updateDescriptionCmdResult.setMsgKey("IWNR1167E");
			updateDescriptionCmdResult.setInserts(new String[]{});
			RMLog.log.message(this, "modifyDescription", updateDescriptionCmdResult);
			return updateDescriptionCmdResult;
		}
	}

	/**
	 * set the locations for a site in the session.
	 * if the locations[] parm is not set then
	 * remove all locations for the site.
	 */
	public RMCmdResult setLocationsForSite(String sessionName, String siteName, String[] locations) {
		RMLog.log.entry("SessionMgr", "setLocationsForSite", sessionName + " " + siteName + " " + locations);
		
		// Checked with the 'setOptions' action, the same action setOptions checks.
		CSMAccessController.checkPermission(new SessionPermission(sessionName, "setOptions"));

		SessionDBCmdHandler boundary = null;
		boolean error = false;

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}

		if (siteName != null) {
			siteName = siteName.trim();
		}

		RMCmdResult setLocationsForSiteResult = new RMCmdResult("IWNR1096I", new String[] {sessionName, siteName});

		// Declared outside the branches so the overview event at the end can use it.
		StateMgr sesStateMgr = null;
		if (sessionName != null && !sessionName.equals(EMPTY_STR)) {
			if(siteName == null || siteName.equals(EMPTY_STR)){
				setLocationsForSiteResult.setMsgKey("IWNR1099E");
				setLocationsForSiteResult.setInserts(new String[]{sessionName});
				RMLog.log.message(this, "setLocationsForSite", setLocationsForSiteResult);
				return setLocationsForSiteResult;
			} else {
				sesStateMgr = getSessionStateMgr(sessionName);
				
				if (sesStateMgr == null) {
					setLocationsForSiteResult.setMsgKey("IWNR1101E");
					setLocationsForSiteResult.setInserts(new String[] {sessionName, siteName});
					RMLog.log.message(this, "setLocationsForSite", setLocationsForSiteResult);
					return setLocationsForSiteResult;
				}

				if (sesStateMgr.getCopyRules().getType().equals("HSIB") && !ZOSHyperswapManager.getInstance().isHsibEnabled()) {
					RMCmdResult removeLocationsForSiteResult = new RMCmdResult("IWNR1824E", new String[] { sessionName });
					RMLog.log.message(this, "setLocationsForSite", removeLocationsForSiteResult);
					RMLog.log.exit("SessionMgr", "setLocationsForSite", removeLocationsForSiteResult);
					return removeLocationsForSiteResult;
				}
			
				// A null array removes every location of the site and rebuilds the session's
				// sites. A delete failure is only logged, so the result stays the success one and
				// the overview event is still posted.
				if (locations == null) {
					RMLog.log.trace(this, "setLocationsForSite", "locations is null...undo all location mappings");
					try {
						boundary = new SessionDBCmdHandler();
						boundary.deleteAllLocationsForSite(sessionName, siteName);
					} catch (CSMDBException rme) {
						RMLog.log.exception(this, "setLocationsForSite: exception modifying rules", rme);
					} finally {
						/*
						 * Close this connection
						 */
						try {
							if (boundary != null) {
								boundary.close();
							}
						} catch (CSMDBException ex) {
							RMLog.log.exception(this, "setLocationsForSite: exception closing connection", ex);
						}
					}

					getSessionStateMgr(sessionName).buildSessionSites();
				} else {
					//check to be sure all the locations are valid
					
					//find all the locations that the client entered
					Collection sitesToFind = ECDBCmdHandler.findLocationsByName(locations);
					
					//check to be sure they found all of them from the input list.
					//if not, then we need to find out which one they didn't find
					if(sitesToFind.size() != locations.length){
						// Fewer locations came back than were asked for, so each requested name is
						// matched against the found site names to find the missing ones, and each
						// missing name adds an error message. Asking for A, B and C when only A
						// and C exist adds one message naming B.
						SiteLocation currSite = null;
						Iterator itr = null;
						for(int i = 0; i < locations.length; i++){
							boolean locationFound = false;
							itr = sitesToFind.iterator();
							while(itr.hasNext()){
								currSite = (SiteLocation)itr.next();
								if(currSite.getSiteName().equals(locations[i])){
									locationFound = true;
									break;
								}
							}
							if(locationFound == false){
								error = true;
								setLocationsForSiteResult.appendMsg("IWNR1102E", new String[]{sessionName, siteName, locations[i]});
							}
						}
					}

					//if we found at least one, then de-associate any locations for this site that this session is using
					if (sitesToFind.size() > 0) {
						// Old locations are replaced only when at least one requested location
						// exists. If none exists, the old locations stay and only error messages
						// result.
						try {
							boundary = new SessionDBCmdHandler();
							boundary.deleteAllLocationsForSite(sessionName, siteName);
						} catch (CSMDBException rme) {
							RMLog.log.exception(this, "setLocationsForSite: exception modifying rules", rme);
						} finally {
							/*
							 * Close this connection
							 */
							try {
								if (boundary != null) {
									boundary.close();
								}
							} catch (CSMDBException ex) {
								RMLog.log.exception(this, "setLocationsForSite: exception closing connection", ex);
							}
						}

						SiteLocation currentSiteBeingProcessed = null;
						ArrayList locationUpdatedInDB = new ArrayList();

						Iterator itr = sitesToFind.iterator();
						while(itr.hasNext()){
							currentSiteBeingProcessed = (SiteLocation)itr.next();
							boundary = null;
							// Each insert uses its own handler with no shared transaction, so
							// locations inserted before a failure stay. A duplicate key is passed
							// over without an error.
							try {
								boundary = new SessionDBCmdHandler();
								boundary.insertSiteLocation(sessionName, siteName, currentSiteBeingProcessed.getSitelocationID());
								locationUpdatedInDB.add(currentSiteBeingProcessed);
							} catch (DuplicateKeyException e) {
							} catch (Exception e) {
								RMLog.log.exception(this, "setLocationsForSite: exception modifying locations", e);
								error = true;
								setLocationsForSiteResult.appendMsg("IWNR1103E", new String[] { sessionName, siteName, currentSiteBeingProcessed.getSiteName() });
							} finally {
								/*
								 * Close this connection
								 */
								try {
									if (boundary != null) {
										boundary.close();
									}
								} catch (CSMDBException ex) {
									RMLog.log.exception(this, "setLocationsForSite: exception closing connection", ex);
								}
							}
						}

						// The session's sites are rebuilt from the database after the inserts.
						getSessionStateMgr(sessionName).buildSessionSites();
					}
				}
				
				// The overview event is posted only when nothing failed.
				if(error == true){
					setLocationsForSiteResult.setMsgKey("IWNR1097E");
				}else{
					EventService.postEvent(new SessionOverviewEvent(sesStateMgr.getSessionInfo(), false));
				}

				RMLog.log.message(this, "setLocationsForSite", setLocationsForSiteResult);
				RMLog.log.exit("SessionMgr", "setLocationsForSite");
				return setLocationsForSiteResult;
			}
		} else {
			setLocationsForSiteResult.setMsgKey("IWNR1098E");
			setLocationsForSiteResult.setInserts(new String[]{});
			RMLog.log.message(this, "setLocationsForSite", setLocationsForSiteResult);
			return setLocationsForSiteResult;
		}
	}

	/**
	 * Set 0 or more policies used to control this session.
	 */
	public RMCmdResult setOptions(String sessionName, Options[] sesPolicies) {
		RMLog.log.entry("SessionMgr", "setOptions", sessionName);

		CSMAccessController.checkPermission(new SessionPermission(sessionName, "setOptions"));

		SessionDBCmdHandler boundary = null;
		boolean error = false;
		boolean allPoliciesValid = true;
		// Names of the sequences the options touch, stored as both key and value. When the session
		// is shadowing, the drivers of each of these sequences are sent the new options.
		Hashtable sequencesModifiedByThisCommand = new Hashtable();

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}

		RMCmdResult setPoliciesCmdResult = new RMCmdResult("IWNR1228I", new String[] { sessionName });

		if (sessionName != null && !sessionName.equals(EMPTY_STR)) {
			if(sesPolicies == null){
				setPoliciesCmdResult.setMsgKey("IWNR1232E");
				setPoliciesCmdResult.setInserts(new String[]{});
				RMLog.log.message(this, "setOptions", setPoliciesCmdResult);
				return setPoliciesCmdResult;
			}else{
				try {
					RMLog.log.trace(this, "setOptions", "Before getting session");
					StateMgr smgr = getSessionStateMgr(sessionName);
					RMLog.log.trace(this, "setOptions", "After getting session");
					if (smgr == null) {
						//session name entered was not found
						RMLog.log.trace(this, "setOptions", "session entered not found");
						setPoliciesCmdResult.setMsgKey("IWNR1236E");					
						RMLog.log.message(this, "setOptions", setPoliciesCmdResult);
						RMLog.log.exit("SessionMgr", "setOptions", setPoliciesCmdResult);
						return setPoliciesCmdResult;
					} else {
						if (smgr.getCopyRules().getType().equals("HSIB") && !ZOSHyperswapManager.getInstance().isHsibEnabled()) {
							setPoliciesCmdResult = new RMCmdResult("IWNR1824E",new String[] { sessionName });
							RMLog.log.message(this, "setOptions", setPoliciesCmdResult);
							RMLog.log.exit("SessionMgr", "setOptions", setPoliciesCmdResult);
							return setPoliciesCmdResult;
						}
						
						CopyRules crs = smgr.getCopyRules();
						Hashtable oldPolicies = (Hashtable) crs.getOptions();
						// policiesToSet is the same table as oldPolicies, so each valid option
						// goes straight into the copy rules' option table as the loop runs, before
						// setOptions and changeSessionCopyRules store it.
						Hashtable policiesToSet = oldPolicies;
						boolean policiesChanged = false;

						for (int i = 0; i < sesPolicies.length; i++) {
							//get the policy from the table that the user wants to modify
							Options currNewPolicy = sesPolicies[i];
							String nameOfPolicyToCheck = currNewPolicy.getOptionsName();

							//if a sequence name is given, the option is stored under the
							//option name followed by the sequence name
							if (currNewPolicy.getSequenceName() != null) {
								// With option 'X' for sequence 'H1-H2', the key looked up is
								// 'XH1-H2'. An option without a sequence keeps its plain name, and
								// the copy rules' getSeqForOptions sequence, when there is one, is
								// marked as touched.
								nameOfPolicyToCheck = nameOfPolicyToCheck + currNewPolicy.getSequenceName();
								sequencesModifiedByThisCommand.put(currNewPolicy.getSequenceName(), currNewPolicy.getSequenceName());
								RMLog.log.trace(this, "setOptions", "sequence " + currNewPolicy.getSequenceName() + " has been modified");
							} else if (crs.getSeqForOptions() !=  null) {
								sequencesModifiedByThisCommand.put(crs.getSeqForOptions(), crs.getSeqForOptions());
								RMLog.log.trace(this, "setOptions", "sequence " + crs.getSeqForOptions() + " has been modified");
							} else {
								RMLog.log.trace(this, "setOptions", "No sequence specified for options - assuming session wide option for: " + nameOfPolicyToCheck);
							}

							//okay now look up the option
							Options unmodOptions = (Options) oldPolicies.get(nameOfPolicyToCheck);
							// An option the copy rules do not hold under that key is reported, and
							// the other options are still checked.
							if (unmodOptions == null) {
								allPoliciesValid = false;
								setPoliciesCmdResult.appendMsg("IWNR1244E", new String[]{currNewPolicy.getOptionsName(), crs.getName()});
							} else {
								// validateOptions gives 1 for a value out of range, reported with
								// the field and its minimum and maximum, and 2 for a bad
								// combination, reported with the clashing options joined by ', '.
								// Any other validity accepts the option.
								OptionsValidity validateResult = currNewPolicy.validateOptions();
								// check if the option has a valid value
								if (validateResult.getValidity() == 1) {
									RMLog.log.trace(this, "setOptions", "option has an invalid range");
									allPoliciesValid = false;
									OptionsInvalidRange invalidOptions = (OptionsInvalidRange) validateResult;
									setPoliciesCmdResult.appendMsg("IWNR1240E", new String[] { currNewPolicy.getOptionsName(), invalidOptions.getField(),
											(new Integer(invalidOptions.getMin())).toString(), (new Integer(invalidOptions.getMax())).toString() });
								} else if (validateResult.getValidity() == 2) {
									RMLog.log.trace(this, "setOptions", "option has an invalid combination");
									allPoliciesValid = false;
									OptionsInvalidCombination invalidOptions = (OptionsInvalidCombination) validateResult;
									String[] invalidOptionsList = invalidOptions.getInvalidOptions();
									StringBuffer invalidOptionsListBuff = new StringBuffer("");
									for (int invInt = 0; invInt < invalidOptionsList.length; invInt++) {
										if (invInt != 0) {
											invalidOptionsListBuff.append(", ");
										}
										invalidOptionsListBuff.append(invalidOptionsList[invInt]);
									}
									setPoliciesCmdResult.appendMsg("IWNR1243E", new String[] { currNewPolicy.getOptionsName(), invalidOptionsListBuff.toString() });
								} else {
									RMLog.log.trace(this, "setOptions", "policy is valid");
									policiesChanged = true;
									policiesToSet.put(nameOfPolicyToCheck, currNewPolicy);
								}
							}
						}

						// Options are stored once, after all were checked, whenever at least one
						// was valid. Valid options are kept even when others failed, though the
						// result then carries the failure key.
						if(policiesChanged == true){
							RMLog.log.trace(this, "setOptions", "saving policy changes ");
							crs.setOptions(policiesToSet);
							smgr.changeSessionCopyRules(crs);
						}

						//If we have updated HSIB options, refresh the settings.
						if (smgr.getCopyRules().getType().equals("HSIB")) {
							// HSIB sessions refresh their hyperswap options on every call, whether
							// or not anything changed.
							ZOSHyperswapManager.getInstance().changeHyperswapOptions(sessionName);
						}
						//if all options were valid and some changed, push them down to the drivers of a shadowing session
						if((allPoliciesValid == true) && (policiesChanged == true)){
							// Drivers are updated only when every option was valid and the session
							// is shadowing; otherwise only the copy rules change. The lock is
							// taken as in destroySession.
							if (smgr.isShadowing()) {
								RMLog.log.trace(this, "setOptions", "seqForPolicy is " + crs.getSeqForOptions());
								int intervalCounter = 0;
								boolean gotLock = false;
								try {
									while (!gotLock) {
										RMLog.log.trace(this, "setOptions", "Obtaining lock");
										gotLock = ProcessorHelper.getLock(sessionName);
										if (!gotLock) {
											RMLog.log.trace(this, "setOptions", "Lock not obtained on attempt " + intervalCounter + " ...wait and try again...");
											intervalCounter++;
											try {
												Thread.sleep(2000L);

											} catch (InterruptedException ie) {
											}
											continue;
										}
										RMLog.log.trace(this, "setOptions", "Obtainied lock");
									}
									
									String sequenceNameForPolicy = null;
									Enumeration sequences = sequencesModifiedByThisCommand.keys();
									while(sequences.hasMoreElements()){
										sequenceNameForPolicy = (String)sequences.nextElement();
										Collection drivers = SessionDBCmdHandler.findDriversBySequence(sequenceNameForPolicy, sessionName);
										
										Iterator itr = drivers.iterator();
										DriverLocal dl = null;									
										RMLog.log.trace(this, "setOptions", "num Drivers found " + drivers.size());
										// Each driver of a touched sequence applies the options
										// through its control object, which is then stored again.
										// An RMException from one driver appends its message to
										// the result without setting error, and the remaining
										// drivers still get the options.
										while (itr.hasNext()) { // for each driver
											dl = (DriverLocal) itr.next();
											
											DriverControl dc = dl.getCgInfo();
											try{
												CmdResult[] driverResults = dc.setOptions();
												
												boundary = null;
												try {
													boundary = new SessionDBCmdHandler();
													boundary.updateDriverCGInfo(dl.getDriverName(), dl.getSessionName(), dc, dl.getSequenceName());
												} catch (CSMDBException rme) {
													RMLog.log.exception(this, "deletePair: exception modifying pair info", rme);
												} finally {
													/*
													 * Close this connection
													 */
													try {
														if (boundary != null) {
															boundary.close();
														}
													} catch (CSMDBException ex) {
														RMLog.log.exception(this, "deletePair: exception closing connection", ex);
													}
												}

												// error is set when any driver processed
												// returns an error.
												error |= ProcessorHelper.mergeResults(driverResults, new Vector());
											}catch(RMException rme){
												setPoliciesCmdResult.appendMsg(rme.getMessageID(), rme.getInserts());
											}
										}
									}
								} finally {
									if (gotLock) {
										ProcessorHelper.releaseLock(sessionName);
									}
								}
							}else {
								RMLog.log.trace(this, "setOptions", "session wasn't active...only updated copyrules");
							}
						}
					}
				} catch (Exception rme) {
					RMLog.log.exception(this, "setOptions: internal error " + sessionName, rme);
					setPoliciesCmdResult.setMsgKey("IWNR1234E");
					setPoliciesCmdResult.setInserts(new String[] { sessionName });
				}

				// A driver error or any invalid option turns the result into the failure key, with
				// only the session name as its insert.
				if ((error == true) || (allPoliciesValid == false)) {
					setPoliciesCmdResult.setMsgKey("IWNR1238E");
					setPoliciesCmdResult.setInserts(new String[] { sessionName });
				}

				RMLog.log.message(this, "setOptions", setPoliciesCmdResult);
				return setPoliciesCmdResult;
			}
		} else {
			setPoliciesCmdResult.setMsgKey("IWNR1230E");
			setPoliciesCmdResult.setInserts(new String[] {});

			RMLog.log.message(this, "setOptions", setPoliciesCmdResult);
			return setPoliciesCmdResult;
		}
	}

	/**
	 * get the overview information about all the sessions the server knows about
	 * @return
	 */
	public SessionList getSessionOverviews(){
		// Builds one overview per StateMgr while holding the table lock, so no session is added or
		// removed during the walk. An empty table gives an info key and sets no overview array.
		RMLog.log.entry("SessionMgr", "getSessionOverviews", "retrieving all sessions");
		SessionList allSessionsInfo = new SessionList("IWNR1504I", new String[0]);
		ArrayList sessionOverviews = new ArrayList();
		
		int numberOfSessions = 0;
		//lock the session list so we don't have updates go through
		synchronized(sessionList){
			StateMgr currSM = null;
			Collection collectionOfStateMgrs = sessionList.values();
			Iterator itr = collectionOfStateMgrs.iterator();
			while(itr.hasNext()){
				currSM = (StateMgr)itr.next();
				sessionOverviews.add(currSM.getSessionOverview());
				numberOfSessions++;
			}
			
			if(numberOfSessions == 0){
				allSessionsInfo.setMsgKey("IWNR1505I");
			} else {
				SessionOverview[] sessionOverviewsAsArray = new SessionOverview[sessionOverviews.size()];
				sessionOverviewsAsArray = (SessionOverview[])sessionOverviews.toArray(sessionOverviewsAsArray);
				
				allSessionsInfo.setOverviews(sessionOverviewsAsArray);
			}
		}
		
		RMLog.log.message(this, "getSessionInfo", allSessionsInfo);
		RMLog.log.exit("SessionMgr", "getSessionInfo", allSessionsInfo);

		return allSessionsInfo;
	}

	/**
	 * get information about a specific session
	 * @param sessionName
	 * @return
	 */
	public SessionInfo getSessionInfo(String sessionName) {
		// Answers with the StateMgr's own SessionInfo and then sets its key and inserts; no
		// permission is checked for this query. An unknown name gives an error key on the result
		// built here.
		RMLog.log.entry("SessionMgr", "getSessionInfo", sessionName);

		boolean error = false;

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}

		SessionInfo sessionInfoResult = new SessionInfo("IWNR1500I", new String[] { sessionName }, new Date());

		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				sessionInfoResult.setMsgKey("IWNR1212E");
				sessionInfoResult.setInserts(new String[] {});

				RMLog.log.message(this, "getSessionInfo", sessionInfoResult);
				RMLog.log.exit("SessionMgr", "getSessionInfo", sessionInfoResult);
				return sessionInfoResult;
			} else {
				StateMgr smgr = null;

				RMLog.log.trace(this, "getSessionInfo", "Before getting session");
				smgr = getSessionStateMgr(sessionName);
				RMLog.log.trace(this, "getSessionInfo", "After getting session");
				if (smgr == null) {
					//session name entered was not found
					RMLog.log.trace(this, "getSessionInfo", "session entered not found");
					sessionInfoResult.setMsgKey("IWNR1502E");

					RMLog.log.message(this, "getSessionInfo", sessionInfoResult);
					RMLog.log.exit("SessionMgr", "getSessionInfo", sessionInfoResult);
					return sessionInfoResult;
				} else {
					sessionInfoResult = smgr.getSessionInfo();
					sessionInfoResult.setMsgKey("IWNR1500I");
					sessionInfoResult.setInserts(new String[] { sessionName});
				}
			}
		} catch (Exception rme) {
			RMLog.log.exception(this, "getSessionInfo: session entered not found", rme);
			error = true;
			sessionInfoResult.setMsgKey("IWNR1503E");
			sessionInfoResult.setInserts(new String[] { sessionName });
		}

		RMLog.log.message(this, "getSessionInfo", sessionInfoResult);
		RMLog.log.exit("SessionMgr", "getSessionInfo", sessionInfoResult);
		return sessionInfoResult;
	}

	/**
	 * getPairInfo - return the pair information for a sequence of this session
	 */
	public PairInfo getPairInfo(String sessionName, String sequenceName) {
		RMLog.log.entry("SessionMgr", "getPairInfo", sessionName + " " + sequenceName);

		boolean error = false;
		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		if (sequenceName != null) {
			sequenceName = sequenceName.trim();
		}

		PairInfo pairResult = new PairInfo("IWNR1517I", new String[] {sequenceName, sessionName}, new Date());

		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				//session name entered was null
				pairResult.setMsgKey("IWNR1216E");
				pairResult.setInserts(new String[] {});

				RMLog.log.message(this, "getPairInfo", pairResult);
				RMLog.log.exit("SessionMgr", "getPairInfo", pairResult);
				return pairResult;
			} else {
				SessionLocal session;
				RMLog.log.trace(this, "getPairInfo", "Before getting session");
				session = SessionDBCmdHandler.findSession(sessionName);
				RMLog.log.trace(this, "getPairInfo", "After getting session");
				if (session == null) {
					//session name entered was not found
					RMLog.log.trace(this, "getPairInfo", "session entered not found");
					pairResult.setMsgKey("IWNR1541E");
					RMLog.log.message(this, "getPairInfo", pairResult);
					RMLog.log.exit("SessionMgr", "getPairInfo", pairResult);
					return pairResult;
				} else {
					CopyRules crs = session.getCopyRules();
					RMLog.log.trace(this, "getPairInfo", "Copy Rules are for copy type " + crs.getName());

					/*
					 * Check to see if the sequence exists for this session.
					 */
					boolean sequenceExists = false;
					Sequence currSeq = null;
					
					// The sequence must be one of the session's copy rules. A null or unknown name
					// throws an RMException, caught below, whose key and inserts become the
					// result.
					if(sequenceName != null){
						currSeq = crs.getSequence(sequenceName);
						if(currSeq != null){
							sequenceExists = true;
						}
					}

					if(sequenceExists){
						Collection pairs;
						pairs = SessionDBCmdHandler.findPairsBySequence(sequenceName, sessionName);
						// QueryHelper fills the pairs into the result and returns it.
						pairResult = QueryHelper.fillInPairInfo(pairs, pairResult);
					}else{
						throw new RMException("IWNR1520E", new String[]{sequenceName, sessionName, crs.getName()});
					}
				}
			}
		} catch (RMException rme) {
			RMLog.log.exception(this, "getPairInfo: sequence invalid", rme);
			pairResult.setMsgKey(rme.getMessageID());
			pairResult.setInserts(rme.getInserts());
		} catch (Exception e) {
			RMLog.log.exception(this, "getPairInfo: unexpected exception", e);
			pairResult.setMsgKey("IWNR1511E");
			pairResult.setInserts(new String[] { sessionName });
		}

		RMLog.log.message(this, "getPairInfo", pairResult);
		RMLog.log.exit("SessionMgr", "getPairInfo", pairResult);
		return pairResult;
	}

	/**
	 * getPairInfoByCopyset - format the copyset information
	 */
	public PairInfo getPairInfoByCopyset(String sessionName, String copysetName) {
		RMLog.log.entry("SessionMGr", "getPairInfo", sessionName);

		boolean error = false;
		Collection pairs;
		
		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		if (copysetName != null) {
			copysetName = copysetName.trim();
		}

		PairInfo pairResult = new PairInfo("IWNR1534I", new String[] {copysetName, sessionName}, new Date());

		try {
			// check for invalid name
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				pairResult.setMsgKey("IWNR1217E");
				pairResult.setInserts(new String[] {});

				RMLog.log.message(this, "getPairInfo", pairResult);
				RMLog.log.exit("SessionMgr", "getPairInfo", pairResult);
				return pairResult;
			} else {
				SessionLocal session;
				RMLog.log.trace(this, "getPairInfo", "Before getting session");
				session = SessionDBCmdHandler.findSession(sessionName);
				RMLog.log.trace(this, "getPairInfo", "After getting session");
				if (session == null) {
					//session name entered was not found
					RMLog.log.trace(this, "getPairInfo", "session entered not found");
					pairResult.setMsgKey("IWNR1542E");
					RMLog.log.message(this, "getPairInfo", pairResult);
					RMLog.log.exit("SessionMgr", "getPairInfo", pairResult);
					return pairResult;
				} else {
					boolean copysetNameEntered = true;
					if (copysetName == null || copysetName.equals(EMPTY_STR)) {
						copysetNameEntered = false;
					}

					if (copysetNameEntered) {
						CopysetLocal copyset;
						// The wildcard lookup only confirms that some copy set matches; the pairs
						// are then read using the name as given.
						copyset = SessionDBCmdHandler.findCopysetUsingWildcard(copysetName, sessionName);

						if(copyset == null){
							RMLog.log.trace(this, "getPairInfo", "copysets not found");
							pairResult.setMsgKey("IWNR1536E");
							pairResult.setInserts(new String[] {copysetName, sessionName});
							RMLog.log.message(this, "getPairInfo", pairResult);
							RMLog.log.exit("SessionMgr", "getPairInfo", pairResult);
							return pairResult;
						}
						RMLog.log.trace(this, "getPairInfoByCopyset", "copyset found=" + copyset.getCopysetID());
						pairs = SessionDBCmdHandler.findPairsByCopyset(copysetName, sessionName);
						RMLog.log.trace(this, "getPairInfoByCopyset", "number pairs found=" + pairs.size());
						pairResult = QueryHelper.fillInPairInfo(pairs, pairResult);
					} else {
						RMLog.log.trace(this, "getPairInfo", "copysets not found - name passed in null or empty");
						pairResult.setMsgKey("IWNR1536E");
						pairResult.setInserts(new String[] {copysetName, sessionName});
						RMLog.log.message(this, "getPairInfo", pairResult);
						RMLog.log.exit("SessionMgr", "getPairInfo", pairResult);
						return pairResult;
					}
				}
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "getPairInfo: unexpected exception", e);
			pairResult.setMsgKey("IWNR1512E");
			pairResult.setInserts(new String[] { sessionName });
		}

		RMLog.log.message(this, "getPairInfo", pairResult);
		RMLog.log.exit("SessionMgr", "getPairInfo", pairResult);
		return pairResult;
	}

  public CopyRulesResult getAvailableCopyRules(){
    RMLog.log.entry("SessionMgr", "getAvailableCopyRules", " ");
    int ruleCount = 0;
    CopyRulesResult availRulesResult = new CopyRulesResult("IWNR1062I", new String[0], new Date());
    
    CopyRules currRule = null;
    
    FeatureLicense currFeatureLicense = null;
    int currFeatureVersion = 1;

    // Works on a copy of the SUPPORTED_RULES values, so removing rules through the iterator leaves
    // the shared table untouched.
    Collection copyRules = new ArrayList(CopyRules.SUPPORTED_RULES.values());
    Iterator itr = copyRules.iterator();
    while(itr.hasNext()){
    	currRule = (CopyRules)itr.next();
    	currFeatureLicense = currRule.getRequiredFeatureLicense();
    	currFeatureVersion = currRule.getRequiredFeatureVersion();
    	
    	//when the rules have no feature license, take it from a new instance of the rules
    	if(currFeatureLicense == null){
    		// A rules object without a feature license is replaced by a new instance of its class,
    		// which supplies the license and version and is returned in its place. If the instance
    		// cannot be made, the rules are dropped.
    		RMLog.log.warning(this, "getAvailableCopyRules", "The Feature License is null for " + currRule.getName());
    		try{
    			currRule = (CopyRules)currRule.getClass().newInstance();
    			currFeatureLicense = currRule.getRequiredFeatureLicense();
    			currFeatureVersion = currRule.getRequiredFeatureVersion();
    		}catch(Exception e){
    			RMLog.log.exception(this, "getAvailableCopyRules", e);
    			itr.remove();
    			continue;
    		}
    	}

    	// Rules that fail the license check, or whose check throws, are dropped.
    	try{
    		if(LicenseChecker.licenseCheck(currFeatureLicense, currFeatureVersion) == false){
    			itr.remove();
    		}
    	}catch(Exception e){
    		RMLog.log.trace(this, "getAvailableCopyRules", "License Check failed on " + currRule.getName());
    		RMLog.log.exception(this, "getAvailableCopyRules", e);
    		itr.remove();
    	}
    }
    
    // With no rules left the error key is set, and an empty array is still returned.
    if(copyRules.size() == 0){
      //none found
      availRulesResult.setMsgKey("IWNR1064E");
    }
    //turn the collection of copy rules into an array
    availRulesResult.setRules((CopyRules[])copyRules.toArray(new CopyRules[0]));
    
    RMLog.log.exit("SessionMgr", "getAvailableCopyRules", availRulesResult);
    return availRulesResult;
  }

	/**
	 * getAllCopysets - get all copysets on this session
	 */
	public CopysetInfo getAllCopysets(String sessionName) {
		RMLog.log.entry("SessionMgr", "getAllCopysets", sessionName);

		CopysetInfo copysetResult = null;
		if (sessionName != null) {
			sessionName = sessionName.trim();
		}

		copysetResult = new CopysetInfo("IWNR1508I", new String[] { sessionName }, new Date());

		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				copysetResult.setMsgKey("IWNR1213E");
				copysetResult.setInserts(new String[] {});

				RMLog.log.message(this, "getAllCopysets", copysetResult);
				RMLog.log.exit("SessionMgr", "getAllCopysets", copysetResult);
				return copysetResult;
			} else {
				SessionLocal session;
				RMLog.log.trace(this, "getAllCopysets", "Before getting session");
				session = SessionDBCmdHandler.findSession(sessionName);
				RMLog.log.trace(this, "getAllCopysets", "After getting session");
				if (session == null) {
					//session name entered was not found
					RMLog.log.trace(this, "getAllCopysets", "session not found");
					copysetResult.setMsgKey("IWNR1538E");
					RMLog.log.message(this, "getAllCopysets", copysetResult);
					RMLog.log.exit("SessionMgr", "getAllCopysets", copysetResult);
					return copysetResult;
				} else {
					Collection copysets = null;

					// A failure while reading the copy sets gets its own key, kept apart from
					// other unexpected errors.
					try {
						copysets = SessionDBCmdHandler.findAllCopysets(sessionName);
						RMLog.log.trace(this, "getAllCopysets", "After finding copysets");

						copysetResult = QueryHelper.fillInCopysetInfo(copysets, copysetResult);
					} catch (Exception e) {
						RMLog.log.exception(this, "getAllCopysets: copysets not found", e);
						copysetResult.setMsgKey("IWNR1510E");
					}
				}
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "getAllCopysets: unexpected error", e);
			copysetResult.setMsgKey("IWNR1509E");
		}

		RMLog.log.message(this, "getAllCopysets", copysetResult);
		RMLog.log.exit("SessionMgr", "getAllCopysets", copysetResult);
		return copysetResult;
	}

	/**
	 * Lists the user commands of the State for the session's current state and production role,
	 * keeping those whose command checks pass. An unknown session, or a state missing from the
	 * copy rules, gives an error key.
	 */
	public AvailableCmds getAvailableCommands(String sessionName) {
		RMLog.log.entry("SessionMgr", "getAvailableCommands", sessionName);

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}

		AvailableCmds cmdResult = new AvailableCmds("IWNR1528I", new String[] { sessionName }, new Date());

		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				cmdResult.setMsgKey("IWNR1218E");
				cmdResult.setInserts(new String[] {});

				RMLog.log.message(this, "getAvailableCommands", cmdResult);
				RMLog.log.exit("SessionMGr", "getAvailableCommands", cmdResult);
				return cmdResult;
			} else {
				
				StateMgr mgr;
				RMLog.log.trace(this, "getAvailableCommands", "Before getting session");
				mgr = getSessionStateMgr(sessionName);
				RMLog.log.trace(this, "getAvailableCommands", "After getting session");
				if (mgr == null) {
					//session name entered was not found
					RMLog.log.trace(this, "getAvailableCommands", "session entered not found");
					cmdResult.setMsgKey("IWNR1527E");
					RMLog.log.message(this, "getAvailableCommands", cmdResult);
					RMLog.log.exit("SessionMgr", "getAvailableCommands", cmdResult);
					return cmdResult;
				} else {

					/*
					 * If we don't have any copysets then we can not do anything on them.
					 */
					if(mgr.getNumCopysets() == 0){
						// A session without copy sets returns the success key with no commands,
						// before the copy rules are read.
						RMLog.log.trace(this, "getAvailableCommands", "no copysets in the session");
						return cmdResult;
					}

					/*
					 * Find the commands supported by this copy type
					 */
					CopyRules crs = mgr.getCopyRules();

					String state = mgr.getState();
					
					RMLog.log.trace(this, "getAvailableCommands", "productionRole =  " + mgr.getProductionRole());
					RMLog.log.trace(this, "getAvailableCommands", "session state =  " + state);
					State stateForThisSession = crs.getState(state, mgr.getProductionRole());
					if(stateForThisSession == null){
						/*
						 * Log an error and return. There is no reason we should be here.
						 */
						RMLog.log.trace(this, "getAvailableCommands", "If we are here copyrules were defined wrong: state =  " + state + " is not in the copyrules");
						cmdResult.setInserts(new String[]{sessionName, state, crs.getName()});
						cmdResult.setMsgKey("IWNR1529E");
						RMLog.log.message(this, "getAvailableCommands", cmdResult);
						return cmdResult;
					}else{
						Hashtable tmpcmds = stateForThisSession.getUserCommands();
						UserCommand cmd;
						Vector cmdsAvail = new Vector();

						Collection availCmds = tmpcmds.values();
						Iterator itr = availCmds.iterator();
						while(itr.hasNext()){
							cmd = (UserCommand)itr.next();
							RMLog.log.trace(this, "getAvailableCommands", "checking cmd: " + cmd.getName());

							/*
							 * check to see if we should be adding this command to the list of available commands for this session
							 */
							try{
								// No check list, or an empty one, means the command is offered.
								// Otherwise one passing check is enough. Check 1 passes when the
								// session has exactly one hardware type and it is the one tested
								// there; check 2 when any type is one of the three tested; check 3
								// when FREEZE_POLICY is set; any other number always passes.
								// Checks {1, 3} on a two-type session without the freeze policy
								// leave the command out.
								int[] cmdChecks = cmd.getCmdChecks();
								if(cmdChecks == null){
									cmdsAvail.add(cmd);
									continue;
								}else{
									String[] hwTypes = mgr.getHwTypes();
									//if no commandchecks were set add the command...the default case is to include the command
									if(cmdChecks.length == 0){
										cmdsAvail.add(cmd);
										continue;
									}
									
									//we will not know if a command can run on a session until each check has run.
									boolean commandAvailable = false;

									for (int i = 0; i < cmdChecks.length; i++) {
										switch (cmdChecks[i]) {
										case 1:
											if (hwTypes != null && hwTypes.length == 1 && hwTypes[0].equals("SVC")) {
												commandAvailable = true;
											}
											break;
										case 2:
											boolean enterpriseStorageServer = false;
											for (int j = 0; j < hwTypes.length; j++) {
												if (hwTypes != null && (hwTypes[j].equals("ESS") || hwTypes[j].equals("DS8000") || hwTypes[j].equals("DS6000"))) {
													enterpriseStorageServer = true;
												}
											}
											if (enterpriseStorageServer) {
												commandAvailable = true;
											}
											break;
										case 3:
											RMLog.log.trace(this, "getAvailableCommands", "check for freeze and stop cmdcheck");
											Hashtable options = crs.getOptions();
											FreezePolicyOption freezePolicy = (FreezePolicyOption) options.get("FREEZE_POLICY");
											
											if (freezePolicy != null && freezePolicy.isSet() == true) {
												commandAvailable = true;
											}
											break;
										default:
											commandAvailable = true;
										}
									}
									
									if (commandAvailable) {
										cmdsAvail.add(cmd);
									}
								}
							}catch(Exception rme){
								// An error while checking keeps the command in the list.
								RMLog.log.exception(this, "getAvailableCommands", rme);
								cmdsAvail.add(cmd);
							}
						}
	
						// When no command passes, no array is set on the result.
						if(cmdsAvail.size() > 0){
							cmdResult.setAvailCmdObjs((UserCommand[])cmdsAvail.toArray(new UserCommand[0]));
						}
					}
				}
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "getAvailableCommands: internal error", e);
			cmdResult.setMsgKey("IWNR1527E");
			cmdResult.setInserts(new String[] { sessionName });
		}

		RMLog.log.message(this, "getAvailableCommands", cmdResult);
		RMLog.log.exit("SessionMgr", "getAvailableCommands", cmdResult);
		return cmdResult;
	}

	/*
	 * Get and format the sequence information for this session
	 */
	public SequenceInfo getSequenceInfo(String sessionName, String sequenceName) {
		RMLog.log.entry("SessionMgr", "getSequenceInfo", sessionName + " " + sequenceName);

		boolean error = false;

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		if (sequenceName != null) {
			sequenceName = sequenceName.trim();
		}

		SequenceInfo seqResult = null;

		seqResult = new SequenceInfo(sequenceName);
		seqResult.setMsgKey("IWNR1530I");
		seqResult.setInserts(new String[] { sessionName, sequenceName });
		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				//session name entered was null
				seqResult.setMsgKey("IWNR1219E");
				seqResult.setInserts(new String[] {});

				RMLog.log.message(this, "getSequenceInfo", seqResult);
				RMLog.log.exit("SessionMgr", "getSequenceInfo", seqResult);
				return seqResult;
			} else {
				StateMgr mgr;
				RMLog.log.trace(this, "getSequenceInfo", "Before getting session");
				mgr = getSessionStateMgr(sessionName);
				RMLog.log.trace(this, "getSequenceInfo", "After getting session");
				if (mgr == null) {
					//session name entered was not found
					RMLog.log.trace(this, "getSequenceInfo", "session entered not found");
					seqResult.setMsgKey("IWNR1532E");
					RMLog.log.message(this, "getSequenceInfo", seqResult);
					RMLog.log.exit("SessionMgr", "getSequenceInfo", seqResult);
					return seqResult;
				} else {
					Sequence seq;
					CopyRules crs = mgr.getCopyRules();
					seq = null;
					if (sequenceName != null) {
						seq = crs.getSequence(sequenceName);
					}

					if (seq == null) {
						seqResult.setMsgKey("IWNR1537E");
						seqResult.setInserts(new String[] { sessionName, sequenceName });

						RMLog.log.message(this, "getSequenceInfo", seqResult);
						RMLog.log.exit("SessionMgr", "getSequenceInfo", seqResult);
						return seqResult;
					} else {
						// QueryHelper builds the session's view of the sequence. A null answer is
						// reported the same way as an unknown sequence.
						SequenceInfo sessionSeqInfo = QueryHelper.getSessionSequenceInfo(sessionName, seq);
						if (sessionSeqInfo == null) {
							seqResult.setMsgKey("IWNR1537E");
							seqResult.setInserts(new String[] { sessionName, sequenceName });

							RMLog.log.message(this, "getSequenceInfo", seqResult);
							RMLog.log.exit("SessionMgr", "getSequenceInfo", seqResult);
							return seqResult;
						}
						seqResult = sessionSeqInfo;
					}
				}
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "getSequenceInfo: unexpected error", e);
			error = true;
		}

		// Any unexpected exception turns the result into the failure key, whatever was set before.
		if (error == true) {
			seqResult.setMsgKey("IWNR1533E");
			seqResult.setInserts(new String[] { sessionName, sequenceName });
		}

		RMLog.log.message(this, "getSequenceInfo", seqResult);
		RMLog.log.exit("SessionMgr", "getSequenceInfo", seqResult);
		return seqResult;
	}

	/**
	 * getSequenceSpecifics - return the results from the driver about a specific sequence
	 */
	public SequenceSpecificsResult getSequenceSpecifics(String sessionName, String sequenceName) {
		RMLog.log.entry("SessionMgr", "getSequenceSpecifics", sessionName + " " + sequenceName);

		boolean errorOccurred = false;

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		if (sequenceName != null) {
			sequenceName = sequenceName.trim();
		}

		SequenceSpecificsResult seqSpecificResult = new SequenceSpecificsResult(sequenceName, sessionName);

		seqSpecificResult.setMsgKey("IWNR1580I");
		seqSpecificResult.setInserts(new String[] { sessionName, sequenceName });
		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				seqSpecificResult.setMsgKey("IWNR1581E");
				seqSpecificResult.setInserts(new String[] {});

				RMLog.log.message(this, "getSequenceSpecifics", seqSpecificResult);
				RMLog.log.exit("SessionMgr", "getSequenceSpecifics", seqSpecificResult);
				return seqSpecificResult;
			} else {
				StateMgr mgr;
				RMLog.log.trace(this, "getSequenceSpecifics", "Before getting session");
				mgr = getSessionStateMgr(sessionName);
				RMLog.log.trace(this, "getSequenceSpecifics", "After getting session");
				if (mgr == null) {
					//session name entered was not found
					RMLog.log.trace(this, "getSequenceSpecifics", "session entered not found");
					seqSpecificResult.setMsgKey("IWNR1582E");
					seqSpecificResult.setInserts(new String[] { sessionName });

					RMLog.log.message(this, "getSequenceSpecifics", seqSpecificResult);
					RMLog.log.exit("SessionMgr", "getSequenceSpecifics", seqSpecificResult);
					return seqSpecificResult;
				} else {
					CopyRules crs = mgr.getCopyRules();

					Sequence seq = crs.getSequence(sequenceName);

					if (seq == null) {
						RMLog.log.trace(this, "getSequenceSpecifics", "sequece entered not found");
						seqSpecificResult.setMsgKey("IWNR1583E");
						seqSpecificResult.setInserts(new String[] { sessionName, sequenceName });

						RMLog.log.message(this, "getSequenceSpecifics", seqSpecificResult);
						RMLog.log.exit("SessionMgr", "getSequenceSpecifics", seqSpecificResult);
						return seqSpecificResult;
					} else {

						ArrayList seqSpecifics = new ArrayList(1);
						SequenceSpecifics currSeqSpecific = null;
						Iterator itr = null;

						// For a known sequence there are three outcomes: no drivers gives a
						// warning key, drivers with no specifics give an info key, and otherwise
						// the result holds the non-null specifics of each driver in driver order.
						// gmMasters reads RPO samples from these specifics.
						Collection drivers = SessionDBCmdHandler.findDriversBySequence(sequenceName, sessionName);
						if(drivers.size() == 0){
							RMLog.log.trace(this, "getSequenceSpecifics", "sequence exists but no drivers for that sequence...session is empty");
							seqSpecificResult.setMsgKey("IWNR1584W");
							seqSpecificResult.setInserts(new String[]{sessionName});
							
							RMLog.log.message(this, "getSequenceSpecifics", seqSpecificResult);
							RMLog.log.exit("SessionMgr", "getSequenceSpecifics", seqSpecificResult);
							return seqSpecificResult;							
						}
						itr = drivers.iterator();
						DriverLocal dl = null;
						while(itr.hasNext()){
							dl = (DriverLocal)itr.next();
							currSeqSpecific = (dl.getCgInfo()).getSequenceSpecifics();
							if(currSeqSpecific != null){
								seqSpecifics.add(currSeqSpecific);
							}
						}

						if(seqSpecifics.isEmpty() == true){
							RMLog.log.trace(this, "getSequenceSpecifics", "no specifics to return for this sequence");
							seqSpecificResult.setMsgKey("IWNR1585I");
							seqSpecificResult.setInserts(new String[]{sessionName});

							RMLog.log.message(this, "getSequenceSpecifics", seqSpecificResult);
							RMLog.log.exit("SessionMgr", "getSequenceSpecifics", seqSpecificResult);
							return seqSpecificResult;
						}

						SequenceSpecifics[] seqs = (SequenceSpecifics[])seqSpecifics.toArray(new SequenceSpecifics[seqSpecifics.size()]);
						
						seqSpecificResult.setSeqSpecifics(seqs);
					}
				}
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "getSequenceSpecifics: unexpected error", e);
			errorOccurred = true;
		}

		if (errorOccurred == true) {
			seqSpecificResult.setMsgKey("IWNR1586E");
			seqSpecificResult.setInserts(new String[] { sessionName, sequenceName });
		}

		RMLog.log.exit("SessionMgr", "getSequenceSpecifics", seqSpecificResult);
		return seqSpecificResult;
	}

	/*
	 * getOptions - return the options defined for this sesion
	 */
	public OptionsInfo getOptions(String sessionName) {
		RMLog.log.entry("SessionMgr", "getOptions");

		boolean error = false;

		if (sessionName != null) {
			sessionName = sessionName.trim();
		}

		OptionsInfo optionResult = new OptionsInfo();
		optionResult.setMsgKey("IWNR1550I");
		optionResult.setInserts(new String[]{sessionName});
		try {
			StateMgr smgr = null;

			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				//session name entered was null
				optionResult.setMsgKey("IWNR1552E");
				optionResult.setInserts(new String[] {});

				RMLog.log.message(this, "getOptions", optionResult);
				RMLog.log.exit("SessionMgr", "getOptions", optionResult);
				return optionResult;
			} else {

				RMLog.log.trace(this, "getOptions", "Before getting session");
				smgr = getSessionStateMgr(sessionName);
				RMLog.log.trace(this, "getOptions", "After getting session");
				if (smgr == null) {
					//session name entered was not found
					RMLog.log.trace(this, "getOptions", "session entered not found");
					optionResult.setMsgKey("IWNR1556E");
					RMLog.log.message(this, "getOptions", optionResult);
					RMLog.log.exit("SessionMgr", "getOptions", optionResult);
					return optionResult;
				} else {

					// Hands out the copy rules' own option objects as an array. The table keys,
					// which add the sequence name for per-sequence options, are not returned.
					CopyRules crs = smgr.getCopyRules();
					Hashtable returnedOptions = crs.getOptions();

					//
					// Make an array of the options and return that.
					//
					Collection vec = returnedOptions.values();
					Options options;
					for (Iterator itr = vec.iterator(); itr.hasNext();) {
						options = (Options) itr.next();
					}
					optionResult.setOptions((Options[])vec.toArray(new Options[0]));
				}
			}
		} catch (Exception rme) {
			RMLog.log.exception(this, "getOptions: internal error", rme);
			optionResult.setMsgKey("IWNR1554E");
			optionResult.setInserts(new String[] { sessionName });
			RMLog.log.message(this, "getOptions", optionResult);
			return optionResult;
		}

		RMLog.log.message(this, "getOptions", optionResult);
		RMLog.log.exit("SessionMgr", "getOptions", optionResult);
		return optionResult;
	}

	/*
	 * Return all the hardware systems for the session
	 */
	public final DeviceInfo getSessionSystems(String sessionName) {
		RMLog.log.entry(this, "getSessionSystems", sessionName);
		if (sessionName != null) {
			sessionName = sessionName.trim();
		}

		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setMsgKey("IWNR1563I");
		deviceInfo.setInserts(new String[]{sessionName});
		deviceInfo.setBaseDate(new Date());

		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				//session name entered was null
				deviceInfo.setMsgKey("IWNR1564E");
				deviceInfo.setInserts(new String[] {});

				RMLog.log.message(this, "getSessionSystems", deviceInfo);
				RMLog.log.exit(this, "getSessionSystems", deviceInfo);
				return deviceInfo;
			} else {
				// Existence is checked on the database row; the system names then come from the
				// session database.
				SessionLocal session = SessionDBCmdHandler.findSession(sessionName);
				if (session == null) {
					deviceInfo.setMsgKey("IWNR1565E");
					deviceInfo.setInserts(new String[0]);
					
					RMLog.log.message(this, "getSessionSystems", deviceInfo);
					RMLog.log.exit(this,  "getSessionSystems", deviceInfo);
					return deviceInfo;
				}

				deviceInfo.setDeviceNames(SessionDBCmdHandler.findSessionSystems(sessionName));
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "getSessionSystems: internal error", e);
			deviceInfo.setMsgKey("IWNR1566E");
			deviceInfo.setInserts(new String[0]);

			RMLog.log.message(this, "getSessionSystems", deviceInfo);
			RMLog.log.exit(this, "getSessionSystems", deviceInfo);
			return deviceInfo;
		}

		RMLog.log.message(this, "getSessionSystems", deviceInfo);
		RMLog.log.exit(this, "getSessionSystems", deviceInfo);
		return deviceInfo;
	}

	/*
	 * Return the subsystems for a give session and device combination
	 */
	public final DeviceInfo getSessionSubSystems(String sessionName, String deviceName) {
		RMLog.log.entry(this, "getSessionSubSystems", new StringBuffer("session=").append(sessionName).append(",device=").append(deviceName).toString());
		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		if (deviceName != null) {
			deviceName = deviceName.trim();
		}

		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setMsgKey("IWNR1567I");
		deviceInfo.setInserts(new String[]{sessionName});
		deviceInfo.setBaseDate(new Date());

		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				//session name entered was null
				deviceInfo.setMsgKey("IWNR1569E");
				deviceInfo.setInserts(new String[] {});

				RMLog.log.message(this, "getSessionSubSystems", deviceInfo);
				RMLog.log.exit(this, "getSessionSubSystems", deviceInfo);
				return deviceInfo;
			} else if (deviceName == null || deviceName.equals(EMPTY_STR)) {
				deviceInfo.setMsgKey("IWNR1569E");
				deviceInfo.setInserts(new String[0]);

				RMLog.log.message(this, "getSessionSubSystems", deviceInfo);
				RMLog.log.exit(this, "getSessionSubSystems", deviceInfo);
				return deviceInfo;				
			} else {
				// All three refusals use the same key, with no inserts.
				SessionLocal session = SessionDBCmdHandler.findSession(sessionName);

				if (session == null) {
					deviceInfo.setMsgKey("IWNR1569E");
					deviceInfo.setInserts(new String[0]);

					RMLog.log.message(this, "getSessionSubSystems", deviceInfo);
					RMLog.log.exit(this, "getSessionSubSystems", deviceInfo);
					return deviceInfo;
				}

				deviceInfo.setDeviceNames(SessionDBCmdHandler.findSessionSubSystems(sessionName, deviceName));
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "getSessionSubSystems: internal error", e);
			deviceInfo.setMsgKey("IWNR1570E");
			deviceInfo.setInserts(new String[0]);

			RMLog.log.message(this, "getSessionSubSystems", deviceInfo);
			RMLog.log.exit(this, "getSessionSubSystems", deviceInfo);
			return deviceInfo;
		}

		RMLog.log.message(this, "getSessionSubSystems", deviceInfo);
		RMLog.log.exit(this, "getSessionSubSystems", deviceInfo);
		return deviceInfo;
	}

	/*
	 * Return the copysets for a give session, device and subsystem combination
	 */
	public final CopysetInfo getSessionCopysetsByDevice(String sessionName, String deviceName, String subSystemName) {
		RMLog.log.entry(this, "getSessionCopysetsByDevice", new StringBuffer("session=").append(sessionName).append(",device=").append(deviceName).append(",subSystemName=").append(subSystemName).toString());
		if (sessionName != null) {
			sessionName = sessionName.trim();
		}
		if (deviceName != null) {
			deviceName = deviceName.trim();
		}
		if (subSystemName != null) {
			subSystemName = subSystemName.trim();
		}

		CopysetInfo copysetInfo = new CopysetInfo();
		copysetInfo.setMsgKey("IWNR1571I");
		copysetInfo.setInserts(new String[]{sessionName});
		copysetInfo.setBaseDate(new Date());

		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				//session name entered was null
				copysetInfo.setMsgKey("IWNR1572E");
				copysetInfo.setInserts(new String[] {});

				RMLog.log.message(this, "getSessionCopysetsByDevice", copysetInfo);
				RMLog.log.exit(this, "getSessionCopysetsByDevice", copysetInfo);
				return copysetInfo;
			} else if (deviceName == null || deviceName.equals(EMPTY_STR)) {
				copysetInfo.setMsgKey("IWNR1572E");
				copysetInfo.setInserts(new String[0]);

				RMLog.log.message(this, "getSessionCopysetsByDevice", copysetInfo);
				RMLog.log.exit(this, "getSessionCopysetsByDevice", copysetInfo);
				return copysetInfo;
			} else {
				// subSystemName is not checked and is passed to the query as given, null included.
				SessionLocal session = SessionDBCmdHandler.findSession(sessionName);

				if (session == null) {
					copysetInfo.setMsgKey("IWNR1573E");
					copysetInfo.setInserts(new String[0]);

					RMLog.log.message(this, "getSessionCopysetsByDevice", copysetInfo);
					RMLog.log.exit(this, "getSessionCopysetsByDevice", copysetInfo);
					return copysetInfo;
				}

				copysetInfo.setCopysets(SessionDBCmdHandler.findSessionCopysetsByDevice(sessionName, deviceName, subSystemName));
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "getSessionCopysetsByDevice: internal error", e);
			copysetInfo.setMsgKey("IWNR1574E");
			copysetInfo.setInserts(new String[0]);

			RMLog.log.message(this, "getSessionCopysetsByDevice", copysetInfo);
			RMLog.log.exit(this, "getSessionCopysetsByDevice", copysetInfo);
			return copysetInfo;
		}

		RMLog.log.message(this, "getSessionCopysetsByDevice", copysetInfo);
		RMLog.log.exit(this, "getSessionCopysetsByDevice", copysetInfo);
		return copysetInfo;
	}

	/*
	 * Return the last command results of the requested types for a given session
	 */
	public final RMCmdResult getLastCommandResults(String sessionName, int[] resultTypes) {
		RMLog.log.entry(this, "getLastCommandResults", new StringBuffer("session=").append(sessionName).toString());
		if (sessionName != null) {
			sessionName = sessionName.trim();
		}

		RMCmdResult cmdResult = null;

		cmdResult = new RMCmdResult();
		cmdResult.setMsgKey("IWNR1575I");
		cmdResult.setInserts(new String[]{sessionName});
		cmdResult.setBaseDate(new Date());

		try {
			if (sessionName == null || sessionName.equals(EMPTY_STR)) {
				//session name entered was null
				cmdResult.setMsgKey("IWNR1576E");
				cmdResult.setInserts(new String[] {});

				RMLog.log.message(this, "getLastCommandResults", cmdResult);
				RMLog.log.exit(this, "getLastCommandResults", cmdResult);
				return cmdResult;
			} else if (resultTypes == null) {
				//result types entered were null
				cmdResult.setMsgKey("IWNR1576E");
				cmdResult.setInserts(new String[] {});

				RMLog.log.message(this, "getLastCommandResults", cmdResult);
				RMLog.log.exit(this, "getLastCommandResults", cmdResult);
				return cmdResult;
			} else {
				//this statemgr stuff here makes sure that the session we are looking up exists
				StateMgr smgr = getSessionStateMgr(sessionName);
				
				if (smgr == null) {
					cmdResult.setMsgKey("IWNR1577E");
					cmdResult.setInserts(new String[0]);

					RMLog.log.message(this, "getLastCommandResults", cmdResult);
					RMLog.log.exit(this, "getLastCommandResults", cmdResult);
					return cmdResult;
				}
				
				// Counts the requested types that are error, info or warning. When none is, the
				// success key returns without a query. When some are, every requested type, the
				// others included, goes to the query, so {ERROR_RESULT, 99} queries with both.
				int numMatchedRetTypes = 0;
				for (int i = 0; i < resultTypes.length; i++) {
					int currType = resultTypes[i];
					if (currType == CmdResult.ERROR_RESULT || currType == CmdResult.INFO_RESULT || currType == CmdResult.WARNING_RESULT) {
						numMatchedRetTypes++;
					}
				}
				
				if (numMatchedRetTypes > 0) {
					cmdResult.setResults(SessionDBCmdHandler.findLastCommandResults(sessionName, resultTypes));
				}
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "getLastCommandResults: internal error", e);
			cmdResult.setMsgKey("IWNR1578E");
			cmdResult.setInserts(new String[0]);

			RMLog.log.message(this, "getLastCommandResults", cmdResult);
			RMLog.log.exit(this, "getLastCommandResults", cmdResult);
			return cmdResult;
		}

		RMLog.log.message(this, "getLastCommandResults", cmdResult);
		RMLog.log.exit(this, "getLastCommandResults", cmdResult);
		return cmdResult;
	}

	/*
	 * Map the given point ids to the sessions that use them
	 */
	public VolumeSessionMapping getSessionsByVolume(String[] pointIds) throws CSMException {
		RMLog.log.entry(this, "getSessionsByVolume");
		// Each point ID maps to the sessions that use it, as the database returns them; no
		// permission is checked.
		Map mappings = SessionDBCmdHandler.findSessionsForPointIDs(pointIds);
		VolumeSessionMapping mapping = new VolumeSessionMapping("IWNR1579I", new String[0], new Date(), mappings);
		RMLog.log.exit(this, "getSessionsByVolume", mapping);
		return mapping;
	}

	/**
	 * Forms a diagnostic package; runOperation also calls this after a failed freeze or thaw. A
	 * caller waits on the lock while another package is being formed, and any failure returns the
	 * prebuilt error result.
	 */
	public RMCmdResult makeLogPackage() throws CSMException {
		CSMAccessController.checkPermission(new DiagnosticPermission());

		String[] inserts = new String[0];
		RMCmdResult result = new RMCmdResult("IWNR1199E", inserts);

		synchronized (logPackageLock) {
			try {
				RMCmdResult packageResult = DiagnosticsPackager.getInstance().formDiagnosticsPackage();
				RMLog.log.message(this, "makeLogPackage", packageResult);
				return packageResult;
			} catch (Exception e) {
				RMLog.log.exception(this, "exception", e);
				return result;
			}
		}
	}

	/**
	 * Set the heartbeat to be on or off for the server
	 * 
	 * @param on
	 * @see com.ibm.csm.common.iface.SessionMgrInterface#setHeartbeat(boolean)
	 */
	public RMCmdResult setHeartbeat(boolean on) {
		// The result is logged here, whichever path inside produced it.
		RMCmdResult result = setHeartbeatInternal(on);
		RMLog.log.message(this, "setHeartbeat", result);
		return result;
	}
		
	/**
	 * Stores the setting first; if that fails, no driver is told. Then each driver on the server
	 * gets setHeartbeat, and only responses with a result type above INFO_RESULT are kept, which
	 * turns the result into the error key with those responses attached.
	 */
	private RMCmdResult setHeartbeatInternal(boolean on) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);

		SessionDBCmdHandler boundary = null;
		CmdResult singleDriverResponse = null;
		boolean error = false;
		ArrayList arrayOfResponses = new ArrayList();
		RMCmdResult result;

		if (on) {
			result = new RMCmdResult("IWNR1204I", new String[] {});
		} else {
			result = new RMCmdResult("IWNR1205I", new String[] {});
		}

		try {
			boundary = new SessionDBCmdHandler();
			boundary.updatePropertySetting("heartbeat", (on ? "on" : "off"), true);
		} catch (CSMDBException rme) {
			RMLog.log.exception(this, "setHeartbeat: exception modifying heartbeat", rme);
			return new RMCmdResult("IWNR1206E", new String[] {});
		} catch (Exception rme) {
			RMLog.log.exception(this, "setHeartbeat: exception modifying heartbeat", rme);
			return new RMCmdResult("IWNR1206E", new String[] {});
		} finally {
			/*
			 * Close this connection
			 */
			try {
				if (boundary != null) {
					boundary.close();
				}
			} catch (CSMDBException ex) {
				RMLog.log.exception(this, "setHeartbeat: exception closing connection", ex);
			}
		}

		/* 
		 * Go through every driver on the server and adjust the heartbeat
		 */
		Collection drivers = SessionDBCmdHandler.findEveryDriverOnServer();
		DriverLocal currDriver;
		for (Iterator itr = drivers.iterator(); itr.hasNext();) {

			currDriver = (DriverLocal) itr.next();
			singleDriverResponse = currDriver.getCgInfo().setHeartbeat(on);
			if (singleDriverResponse != null) {
				if (singleDriverResponse.getResultType() > CmdResult.INFO_RESULT) {
					error = true;
					arrayOfResponses.add(singleDriverResponse);
				}
			}

		}
		
		if (error) {
			result.setMsgKey("IWNR1207E");
			CmdResult[] resultsAsArray = new CmdResult[arrayOfResponses.size()];
			resultsAsArray = (CmdResult[])arrayOfResponses.toArray(resultsAsArray);
			result.setResults(resultsAsArray);
		}

		return result;
	}

	/**
	 * Get a bundle of log messages that includes all messages that were posted
	 * as part of the given parent event.
	 * 
	 * @see com.ibm.csm.common.iface.SessionMgrInterface#getLogEventBundle(long)
	 */
	public LogEventBundle getLogEventBundle(long parentId) {
		return LogDB.getLogDB().getLogEventWithChildren(parentId);
	}

	public LogEventBundle getRecentTopLevelLogEvents(int maxNumber) {
		return LogDB.getLogDB().getRecentParentEvents(maxNumber);
	}

	/**
	 * Record a log message into the log.
	 *  
	 * @param logMessage
	 * @return
	 */
	public RMCmdResult recordLogMessage(CmdResult logMessage) {
		RMLog.log.trace(this, "recordLogMessage", "Going to Log a message from an external source.");
		// The external message is logged under this class, and the same success result is returned
		// every time.
		RMLog.log.message(this, "recordLogMessage", logMessage);

		return new RMCmdResult("IWNH1000I", null);
	}

	/**
	 * getHeartbeat - determine if the heartbeat has been set on the server
	 */
	public GetHeartbeatResult getHeartbeat() {
		// No stored setting gives an error key. Any stored value other than 'on' reads as off.
		String status = SessionDBCmdHandler.findPropertySetting("heartbeat");

		if (status == null) {
			return new GetHeartbeatResult("IWNR1209E", new String[] {}, false);
		} else if (status.equals("on")) {
			return new GetHeartbeatResult("IWNR1208I", new String[] {}, true);
		} else {
			return new GetHeartbeatResult("IWNR1208I", new String[] {}, false);
		}
	}
	
	/**
	 * initializeDrivers - loop through all of the drivers that exist on the server and
	 *                     call their startup method
	 */
	public void initializeDrivers(){
		// Calls startup on every driver's control object across all sessions; startup runs this
		// before the state managers are rebuilt.
		Collection drivers = SessionDBCmdHandler.findEveryDriverOnServer();
		DriverLocal currDriver;
		for (Iterator itr = drivers.iterator(); itr.hasNext();) {

			currDriver = (DriverLocal) itr.next();
			currDriver.getCgInfo().startup();

		}
	}

	/*
	 * Start up any maintenance that is needed to be performed by the server
	 * 
	 * @see com.ibm.csm.server.CSMComponent#startup()
	 */
	public void startup() {
		// Runs in this order: the polling manager is made, every driver starts, the state managers
		// are rebuilt from the database, and CheckFailedFCPolling is made last.
		pollingMgr = new PollingManager();
		initializeDrivers();
		restartSessionMgr();
		CheckFailedFCPolling fcCheck = new CheckFailedFCPolling();
	}
	
	/**
	 * shutdown - prepare for the server to shutdown
	 */
	public void shutdown(){
		// A standby starts its session manager only at takeover: one never started has nothing to stop.
		if (pollingMgr == null) {
			return;
		}
		//shutdown the pollingMgr
		pollingMgr.shutdown();
		
		//tell the driver to perform any shutdown operations
		Collection drivers = SessionDBCmdHandler.findEveryDriverOnServer();
		DriverLocal currDriver;
		for (Iterator itr = drivers.iterator(); itr.hasNext();) {

			currDriver = (DriverLocal) itr.next();
			currDriver.getCgInfo().shutdown();

		}
	}

	/**
	 * A null name throws NullPointerException, because Hashtable accepts no null keys. An unknown
	 * name gives null, which callers test.
	 */
	public StateMgr getSessionStateMgr(String sessionName){
		RMLog.log.entry(this, "getSessionStateMgr", sessionName);
		StateMgr smgr = null;
		//lock the session list so we don't have updates go through
		synchronized(sessionList){
			smgr = (StateMgr) SessionMgr.sessionList.get(sessionName);
		}
		RMLog.log.exit(this, "getSessionStateMgr");
		return smgr;
	}
	
	public PollingManager getPollingMgr(){
		return pollingMgr;
	}
	
	/**
	 * Listener support
	 */
	public void addSessionOverviewListener(SessionOverviewListener sessionOverviewListener) throws CSMException {
	}
	
	public void addSessionInfoListener(String sessionName, SessionInfoListener sessionInfoListener) throws CSMException {
	}

	public void removeSessionOverviewListener(SessionOverviewListener listener) {
	}

	public void removeSessionInfoListener(String sessionName, SessionInfoListener listener) throws CSMException {
	}

	public void addLogEventListener(LogEventListener logEventListener) throws CSMException{
		
	}
	
	public void removeLogEventListener(LogEventListener logListener) throws CSMException{
		
	}
	
	/**
	 * Finds the pairs of sequence H1-H2 in state Target Available and destroys, with clean set,
	 * the copy sets of those that are not consistent. The session lock is treated as held, since
	 * runOperation runs under its caller's lock. Returns null when every such pair is consistent
	 * or there are none.
	 */
	private RMCmdResult removeTargetAvailableInconsistentPairs(String sessionName) {
		boolean allPairsConsistent = true;
		ArrayList cgidsToDestroy = new ArrayList();
		Collection pairs = SessionDBCmdHandler.findPairsBySequenceAndState(sessionName, "H1-H2", "Target Available");
		PairLocal[] aPairs = (PairLocal[]) pairs.toArray(new PairLocal[pairs.size()]);

		for (int i = 0; i < aPairs.length; ++i) {
			if (!aPairs[i].getIsConsistent()) {
				allPairsConsistent = false;
				cgidsToDestroy.add(aPairs[i]);
			}
		}

		if (allPairsConsistent) {
			return null;
		} else {
			String[] cgids = new String[cgidsToDestroy.size()];
			for (int i = 0; i < cgidsToDestroy.size(); ++i) {
				cgids[i] = ((PairLocal) cgidsToDestroy.get(i)).getCopysetID();
			}
			return destroyCopyset(sessionName, cgids, true, null, true);
		}
	}
	
	public boolean addRunningAction(com.ibm.csm.server.session.policy.actions.ThreadAction action){
		// A null action returns false without logging. Otherwise the result is true only when no
		// action of that name was held.
		if(action == null){
			return false;
		}
		RMLog.log.entry("SessionMgr", "addRunningAction", "entering addRunningAction for actionname " + action.getActionName());
		boolean actionAdded = false;
		synchronized(runningThreadActionList){
			if(runningThreadActionList.containsKey(action.getActionName()) == false){
				runningThreadActionList.put(action.getActionName(), action);
				actionAdded = true;
			}
		}
		
		RMLog.log.exit("SessionMgr", "addRunningAction", "exiting addRunningAction for action " + action.getActionName() + " actionAdded=" + actionAdded);
		return actionAdded;
	}
	
	public void removeRunningAction(String actionName){
		RMLog.log.entry("SessionMgr", "removeRunningAction", "entering removeRunningAction for actionname " + actionName);
		synchronized(runningThreadActionList){
			runningThreadActionList.remove(actionName);			
		}
		RMLog.log.exit("SessionMgr", "removeRunningAction");
	}
	
	public com.ibm.csm.server.session.policy.actions.ThreadAction getRunningAction(String actionName){
		RMLog.log.entry("SessionMgr", "getRunningAction", "entering getRunningAction for actionname " + actionName);
		com.ibm.csm.server.session.policy.actions.ThreadAction action = null;
		synchronized(runningThreadActionList){
			action = (com.ibm.csm.server.session.policy.actions.ThreadAction)runningThreadActionList.get(actionName);
		}
		return action;
	}
	
	/**
	 * Runs one driver's command in its own thread for runOperation, which reads the flags and
	 * results only after join. The no-argument constructor makes the skipped-driver form: it runs
	 * nothing, and runOperation ignores it.
	 */
	class RunSplitter extends java.lang.Thread{
		DriverLocal currDriver = null;
		CommandAction currCmdAction = null;
		CmdFlags cmdFlags = null;
		Date cmdDate = null;

		CmdResult[] callResults = null;

		Vector allResults = new Vector();
		/**
		 * isError means some error result or a failed call; noPairs means the driver had no pairs
		 * and was deleted; isFailed means the driver call threw.
		 */
		boolean isError = false;
		boolean noPairs = false;
		boolean isFailed = false;
		boolean skip = false;

		RunSplitter(DriverLocal currDriver, CommandAction currCmdAction, CmdFlags cmdFlags, Date cmdDate){
			this.currDriver = currDriver;
			this.currCmdAction = currCmdAction;
			this.cmdFlags = cmdFlags;
			this.cmdDate = cmdDate;
		}

		RunSplitter(){
			this.skip = true;
		}

		public void run(){
			if(skip == true){
				return;
			}
			
			try{
				RMLog.log.trace(this, "runOperation", "BEFORE Locking driver " + currDriver.getDriverName() + " in session " + currDriver.getSessionName() + " and sequence " + currDriver.getSequenceName());

				// driverRun belongs to the enclosing SessionMgr. mergeResults copies the driver's
				// results into allResults, and its true return marks this driver as having an
				// error.
				callResults = driverRun(currDriver, currCmdAction.getCmdName(), cmdFlags, cmdDate);
				boolean resultsMerged = ProcessorHelper.mergeResults(callResults, allResults);
				RMLog.log.trace(this, "runOperation", "Error in the results returned from driver?: " + resultsMerged);

				if (resultsMerged == true) {
					isError = resultsMerged;
				}						
			}catch(DriverHasNoPairsException dhnpe){
				// A driver with no pairs is deleted through its own handler. A delete failure is
				// only logged, and the driver still counts as having no pairs, which lowers
				// origNumDrivers in runOperation.
				SessionDBCmdHandler boundary = null;
				try{
					boundary = new SessionDBCmdHandler();
					boundary.deleteDriver(currDriver.getDriverName(), currDriver.getSessionName(), currDriver.getSequenceName());
				}catch(Exception e){
					RMLog.log.exception(this, "runOperation: error in deleting empty driver", e);
				}finally{
					if(boundary != null){
						try{
							boundary.close();
						}catch(CSMDBException boe){
							RMLog.log.exception(this, "runOperation: error closing handler", boe);
						}
					}
				}

				noPairs = true;
			} catch(ControlException ce){
				// A ControlException adds its own message and the results it carries. Any other
				// RMException adds its message and then results built by ProcessorHelper for the
				// copy sets of the driver. Both count the driver as failed.
				RMLog.log.exception(this, "runOperation: error in driver call", ce);
				isFailed = true;
				CmdResult result = new CmdResult(ce.getMessageID(), ce.getInserts(), cmdDate);
				allResults.add(result);
				ProcessorHelper.mergeResults(ce.getCmdResults(), allResults);
				isError = true;
			}catch(RMException e){
				RMLog.log.exception(this, "runOperation: error in driver call", e);
				isFailed = true;
				CmdResult result = new CmdResult(e.getMessageID(), e.getInserts(), cmdDate);
				allResults.add(result);
				isError = true;
				
				//build out the results to the caller indicating that the drivers for this sequence were unavaialble
				ProcessorHelper.buildResultsForCopysetsInDriver(currDriver.getSessionName(), currCmdAction.getCmdName(), currDriver, allResults, cmdDate);
			}			
		}
	}

	/*
	 * Methods of the session manager interface that the clients call beside the session and copy
	 * set commands: compatibility, licence, database backups, scheduled tasks, exports and
	 * queries built on the session database.
	 */

	/** The scheduled tasks, by id. */
	private static final Map<Integer, ScheduledTaskInfo> tasks = new java.util.LinkedHashMap<Integer, ScheduledTaskInfo>();

	/** The work the server's scheduler runs at the next run of each task, by task id. */
	private static final Map<Integer, TaskRun> taskRuns = new HashMap<Integer, TaskRun>();

	/** The associations of each session. */
	private static final Map<String, ArrayList<SessionAssociation>> sessionAssociations = new HashMap<String, ArrayList<SessionAssociation>>();

	/**
	 * Task ids start at 1 and grow under the tasks lock. Tasks live only in memory, so a server
	 * restart starts again from 1.
	 */
	private static int nextTaskId = 1;

	/** The result of a function that needs a device or host feature this server does not have. */
	private RMCmdResult notAvailable(String function) {
		RMLog.log.entry(this, function);
		// The function name serves both as the log name and as the message insert.
		RMCmdResult result = new RMCmdResult("IWNR1962E", new String[] {function}, new Date());
		RMLog.log.exit(this, function, result);
		return result;
	}

	/** The result for a session name the server does not know. */
	private static RMCmdResult noSession(String sessionName) {
		return new RMCmdResult("IWNR1931E", new String[] {sessionName}, new Date());
	}

	public CheckCompatibilityResult checkCompatibility(int clientVersion) {
		RMLog.log.entry(this, "checkCompatibility", Integer.toString(clientVersion));
		com.ibm.csm.common.version.ComponentVersion version =
			com.ibm.csm.common.version.CSMVersionFinder.getComponentVersion(com.ibm.csm.common.version.CSMVersionFinder.SERVER_COMPONENT_NAME);
		int serverApiVersion = com.ibm.csm.client.CSMClient.CSMAPI_VERSION;
		CheckCompatibilityResult result;
		// Only an exact match with CSMClient.CSMAPI_VERSION passes. Client 5 against server 6 gets
		// the error key with both numbers, and in either case the server's version and build level
		// are returned.
		if (clientVersion != serverApiVersion) {
			result = new CheckCompatibilityResult("IWNR1961E", new String[] {Integer.toString(clientVersion), Integer.toString(serverApiVersion)},
					version.getVersion(), serverApiVersion, version.getBuildLevel());
		} else {
			result = new CheckCompatibilityResult("IWNR1960I", new String[] {version.getVersion()},
					version.getVersion(), serverApiVersion, version.getBuildLevel());
		}
		RMLog.log.exit(this, "checkCompatibility", result);
		return result;
	}

	public RMCmdResult addVolumeGroup(String sessionName, VolumeGroup volumeGroup, CommandStatusListener listener) {
		return notAvailable("addVolumeGroup");
	}

	public RMCmdResult deleteVolumeGroup(String sessionName, boolean force, boolean removeVolumes, CommandStatusListener progListener) {
		return notAvailable("deleteVolumeGroup");
	}

	public CheckCmdResult checkSnapGroupCommand(SnapGroupCommandContext context) {
		RMLog.log.entry(this, "checkSnapGroupCommand", context.getSessionName() + " " + context.getCommand());
		// A snap group command is checked as a plain session command; the context supplies only
		// its session and command names.
		CheckCmdResult result = checkCommand(context.getSessionName(), context.getCommand());
		RMLog.log.exit(this, "checkSnapGroupCommand", result);
		return result;
	}

	public RMCmdResult runSnapGroupCommand(SnapGroupCommandContext context) {
		RMLog.log.entry(this, "runSnapGroupCommand", context.getSessionName() + " " + context.getCommand());
		// Runs as a plain session command through runCommand, with the same locking and state
		// checks.
		RMCmdResult result = runCommand(context.getSessionName(), context.getCommand());
		RMLog.log.exit(this, "runSnapGroupCommand", result);
		return result;
	}

	/** Sets the options of the session, then runs the command when they were accepted. */
	public RMCmdResult runCommand(String sessionName, String command, Options options) {
		RMLog.log.entry(this, "runCommand(options)", sessionName + " " + command);
		// A null options object means the command runs without setting any options.
		RMCmdResult result = runWithOptions(sessionName, command, options == null ? null : new Options[] {options});
		RMLog.log.exit(this, "runCommand(options)", result);
		return result;
	}

	/** Sets the options of the session when there are any, then runs the command when they were accepted. */
	private RMCmdResult runWithOptions(String sessionName, String command, Options[] options) {
		// Options are set first, and the command runs only when that step did not end in an error
		// result. setOptions keeps valid options even when it reports an error, so a refused run
		// can still leave some options changed.
		RMCmdResult result = options == null || options.length == 0 ? null : setOptions(sessionName, options);
		if (result == null || result.getResultType() != CmdResult.ERROR_RESULT) {
			result = runCommand(sessionName, command);
		}
		return result;
	}

	/** Runs a change of session rows in one transaction; false when it failed (and was rolled back). */
	private boolean storeChange(String method, SessionChange change) {
		SessionDBCmdHandler db = null;
		try {
			db = new SessionDBCmdHandler();
			// Everything the change does through db commits together. Callers pass the change as a
			// lambda.
			db.setAutoCommit(false);
			change.apply(db);
			db.commit();
			return true;
		} catch (Exception e) {
			RMLog.log.exception(this, method, e);
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (Exception rollbackError) {
				RMLog.log.exception(this, method + ": rollback", rollbackError);
			}
			return false;
		} finally {
			try {
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				RMLog.log.exception(this, method + ": close", e);
			}
		}
	}

	/** A change of the session rows made on the handler of one transaction. */
	private interface SessionChange {
		void apply(SessionDBCmdHandler db) throws Exception;
	}

	/**
	 * Keeps the consistency group name the user chose for a role pair of the session; a null or
	 * empty name clears it. The name is shown with the role pair (lsrolepairs).
	 */
	public RMCmdResult setSessionRolePairCGName(final String sessionName, final String role, String cgName) {
		RMLog.log.entry(this, "setSessionRolePairCGName", sessionName + " " + role + " " + cgName);
		CSMAccessController.checkPermission(new SessionPermission(sessionName, "setOptions"));
		// A null or blank name is stored as empty and shown as null, which clears it. The session
		// name itself is not trimmed.
		final String name = cgName == null ? EMPTY_STR : cgName.trim();
		StateMgr stateMgr = getSessionStateMgr(sessionName);
		RMCmdResult result;
		if (stateMgr == null) {
			result = noSession(sessionName);
		} else if (role == null || stateMgr.getCopyRules().getSequence(role) == null) {
			// The role must be a sequence of the session's copy rules; a null role is refused.
			result = new RMCmdResult("IWNR1938E", new String[] {sessionName, role}, new Date());
		} else if (!storeChange("setSessionRolePairCGName", db -> db.updateSequenceCGName(sessionName, role, name))) {
			result = new RMCmdResult("IWNR1939E", new String[] {sessionName}, new Date());
		} else {
			// The in-memory sequence info is changed only after the database write succeeded.
			SequenceInfo shown = stateMgr.getSequenceInfo(role);
			if (shown != null) {
				shown.setUserDefinedCGName(name.length() == 0 ? null : name);
			}
			// Clearing and setting get different info keys, and the setting key also names the new
			// name.
			result = name.length() == 0 ? new RMCmdResult("IWNR1937I", new String[] {role, sessionName}, new Date())
					: new RMCmdResult("IWNR1936I", new String[] {role, sessionName, name}, new Date());
		}
		RMLog.log.message(this, "setSessionRolePairCGName", result);
		RMLog.log.exit(this, "setSessionRolePairCGName", result);
		return result;
	}

	public RMCmdResult setSessionExternalHyperSwapManagedState(String sessionName, String roleName, String ehsState) {
		return notAvailable("setSessionExternalHyperSwapManagedState");
	}

	public RMCmdResult externalHyperSwapEventNotification(String sessionName, String roleName, String event) {
		return notAvailable("externalHyperSwapEventNotification");
	}

	/**
	 * Changes the description, then the options; the first error stops the change. A null
	 * description is left as it is.
	 */
	public RMCmdResult setOptionsAndDescription(String sessionName, String description, Options[] options) {
		RMLog.log.entry(this, "setOptionsAndDescription", sessionName);
		// A null description leaves the description as it is, and the method starts from the same
		// success key that setOptions uses.
		RMCmdResult result = description == null ? new RMCmdResult("IWNR1228I", new String[] {sessionName}, new Date())
				: modifyDescription(sessionName, description);
		// Options are set only when the description step did not end in an error result, so an
		// over-long description stops the option change.
		if (result.getResultType() != CmdResult.ERROR_RESULT && options != null && options.length > 0) {
			result = setOptions(sessionName, options);
		}
		RMLog.log.exit(this, "setOptionsAndDescription", result);
		return result;
	}

	public boolean isStorageSystemInUse(StorageSystem storSys) throws CSMException {
		RMLog.log.entry(this, "isStorageSystemInUse", storSys.getName());
		// The system counts as in use when at least one session lists its name among its systems.
		boolean inUse = getSessionsByStorageSystem(storSys.getName(), false).getOverviews().length > 0;
		RMLog.log.exit(this, "isStorageSystemInUse", Boolean.valueOf(inUse));
		return inUse;
	}

	public boolean isVolumeInUse(Volume volume) throws CSMException {
		RMLog.log.entry(this, "isVolumeInUse", volume.getIdentifier());
		// The volume counts as in use when the database maps its identifier to at least one
		// session.
		Map mapping = SessionDBCmdHandler.findSessionsForPointIDs(new String[] {volume.getIdentifier()});
		Collection sessions = (Collection) mapping.get(volume.getIdentifier());
		boolean inUse = sessions != null && !sessions.isEmpty();
		RMLog.log.exit(this, "isVolumeInUse", Boolean.valueOf(inUse));
		return inUse;
	}

	/** The overviews of the sessions that have the storage system among their systems. */
	public SessionList getSessionsByStorageSystem(String storSysId, boolean showDetail) throws CSMException {
		RMLog.log.entry(this, "getSessionsByStorageSystem", storSysId);
		// Reads every overview, then each session's systems from the database, one session at a
		// time. A query failure skips that session, and the match on the system ID is exact.
		SessionList all = getSessionOverviews();
		ArrayList<SessionOverview> found = new ArrayList<SessionOverview>();
		SessionOverview[] overviews = all.getOverviews();
		for (int i = 0; i < overviews.length; i++) {
			try {
				String[] systems = SessionDBCmdHandler.findSessionSystems(overviews[i].getSessionName());
				if (systems != null && java.util.Arrays.asList(systems).contains(storSysId)) {
					found.add(overviews[i]);
				}
			} catch (CSMDBException e) {
				RMLog.log.exception(this, "getSessionsByStorageSystem", e);
			}
		}
		SessionList result = new SessionList(new Date());
		result.setOverviews(found.toArray(new SessionOverview[found.size()]));
		RMLog.log.exit(this, "getSessionsByStorageSystem", result);
		return result;
	}

	public SnapshotInfo getSnapshotInfo(String sessionName, String pairName) {
		RMLog.log.entry(this, "getSnapshotInfo", sessionName);
		SnapshotInfo info = new SnapshotInfo();
		// Returns the not-available key with the method name; no snapshot data is read. The next
		// two methods answer the same way.
		info.setMsgKey("IWNR1962E");
		info.setInserts(new String[] {"getSnapshotInfo"});
		RMLog.log.exit(this, "getSnapshotInfo", info);
		return info;
	}

	public BackupDetails getBackupDetails(String sessionName, String backupID, int sequenceNumber) {
		RMLog.log.entry(this, "getBackupDetails", sessionName);
		BackupDetails details = new BackupDetails(backupID, "IWNR1962E", "getBackupDetails");
		RMLog.log.exit(this, "getBackupDetails", details);
		return details;
	}

	public PairInfo getPairInfoByBackupID(String sessionName, String backupID, String pairID) {
		RMLog.log.entry(this, "getPairInfoByBackupID", sessionName);
		PairInfo info = new PairInfo();
		info.setMsgKey("IWNR1962E");
		info.setInserts(new String[] {"getPairInfoByBackupID"});
		RMLog.log.exit(this, "getPairInfoByBackupID", info);
		return info;
	}

	public SystemRoleInfo getSessionSystemsAndRoles(String sessionName) {
		RMLog.log.entry(this, "getSessionSystemsAndRoles", sessionName);
		SystemRoleInfo info = new SystemRoleInfo();
		info.setMsgKey("IWNR1962E");
		info.setInserts(new String[] {"getSessionSystemsAndRoles"});
		RMLog.log.exit(this, "getSessionSystemsAndRoles", info);
		return info;
	}

	/** The sessions that use the storage system, as the device names of a DeviceInfo. */
	public DeviceInfo getSystemSessions(String id) throws CSMException {
		RMLog.log.entry(this, "getSystemSessions", id);
		// The names of the sessions using the system are carried in the device names of the
		// result.
		SessionOverview[] overviews = getSessionsByStorageSystem(id, false).getOverviews();
		String[] names = new String[overviews.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = overviews[i].getSessionName();
		}
		DeviceInfo result = new DeviceInfo("IWNR1563I", new String[] {id}, new Date(), names);
		RMLog.log.exit(this, "getSystemSessions", result);
		return result;
	}

	public SessionVolumeMapResult getSessionInfoByVolume(String volumeID) {
		return getSessionInfoByVolume(volumeID, null);
	}

	/** The sessions, of those named (all when null), whose copy sets hold the volume. */
	public SessionVolumeMapResult getSessionInfoByVolume(String volumeID, ArrayList<String> sessionNames) {
		RMLog.log.entry(this, "getSessionInfoByVolume", volumeID);
		SessionVolumeMapResult result = new SessionVolumeMapResult(volumeID);
		ArrayList<SessionVolumeMap> maps = new ArrayList<SessionVolumeMap>();
		// Each session whose copy sets hold the volume gets its full SessionInfo. When
		// sessionNames is given, sessions outside it are left out, and the second insert counts
		// the sessions kept.
		Collection sessions = (Collection) SessionDBCmdHandler.findSessionsForPointIDs(new String[] {volumeID}).get(volumeID);
		if (sessions != null) {
			Iterator it = sessions.iterator();
			while (it.hasNext()) {
				String sessionName = (String) it.next();
				if (sessionNames == null || sessionNames.contains(sessionName)) {
					maps.add(new SessionVolumeMap(getSessionInfo(sessionName), null, null));
				}
			}
		}
		result.setSessionVolumeMap(maps);
		result.setMsgKey("IWNR1940I");
		result.setInserts(new String[] {volumeID, Integer.toString(maps.size())});
		RMLog.log.exit(this, "getSessionInfoByVolume", result);
		return result;
	}

	/** Makes the log package and hands back its contents. */
	public FileDataCmdResult makeLogPackageReturnFile() throws CSMException {
		RMLog.log.entry(this, "makeLogPackageReturnFile");
		RMCmdResult packageResult = makeLogPackage();
		String[] inserts = packageResult.getInserts();
		FileDataCmdResult result;
		// The last insert of the package result is taken as the package file path. An error
		// result, or one without inserts, returns its key with no file data.
		if (packageResult.getResultType() == CmdResult.ERROR_RESULT || inserts == null || inserts.length == 0) {
			result = new FileDataCmdResult(packageResult.getMsgKey(), inserts, null, null, null);
		} else {
			result = readFile(packageResult.getMsgKey(), inserts, new java.io.File(inserts[inserts.length - 1]));
		}
		RMLog.log.exit(this, "makeLogPackageReturnFile", result);
		return result;
	}

	private static FileDataCmdResult readFile(String msgKey, String[] inserts, java.io.File file) {
		try {
			// Reads the whole file into memory. A read failure gives the error key with the path.
			return new FileDataCmdResult(msgKey, inserts, file.getName(), java.nio.file.Files.readAllBytes(file.toPath()), null);
		} catch (java.io.IOException e) {
			RMLog.log.exception("SessionMgr", "readFile", e);
			return new FileDataCmdResult("IWNR1966E", new String[] {file.getPath()}, null, null, null);
		}
	}

	public void addSessionRPOAlertListener(SessionRPOAlertListener listener) {
		RMLog.log.entry(this, "addSessionRPOAlertListener");
		RMLog.log.exit(this, "addSessionRPOAlertListener");
	}

	public void removeSessionRPOAlertListener(SessionRPOAlertListener listener) {
		RMLog.log.entry(this, "removeSessionRPOAlertListener");
		RMLog.log.exit(this, "removeSessionRPOAlertListener");
	}

	/** The most recent top level log events of the session, newest first, at most limit. */
	public LogEventBundle getRecentSessionLogEvents(String sessionName, int limit) {
		RMLog.log.entry(this, "getRecentSessionLogEvents", sessionName + " " + limit);
		// Reads ten times the limit of recent top-level events and keeps those of the session,
		// stopping at the limit. With limit 5, 50 events are read, so a session with fewer than 5
		// among them returns fewer even if older ones exist. A negative limit reads none and keeps
		// none.
		LogEventBundle recent = LogDB.getLogDB().getRecentParentEvents(Math.max(limit, 0) * 10);
		ArrayList<LogEvent> found = new ArrayList<LogEvent>();
		LogEvent[] events = recent.getQueryEvents();
		for (int i = 0; events != null && i < events.length && found.size() < limit; i++) {
			if (sessionName != null && sessionName.equals(events[i].getSession())) {
				found.add(events[i]);
			}
		}
		LogEventBundle result = new LogEventBundle(found.toArray(new LogEvent[found.size()]));
		RMLog.log.exit(this, "getRecentSessionLogEvents", Integer.toString(found.size()));
		return result;
	}

	/** Reads the states of the session's pairs again from the hardware. */
	public RMCmdResult requeryStates(String sessionName) {
		RMLog.log.entry(this, "requeryStates", sessionName);
		StateMgr stateMgr = getSessionStateMgr(sessionName);
		RMCmdResult result;
		if (stateMgr == null) {
			result = noSession(sessionName);
		} else {
			// Reads the session again with the same flags as at restart; no permission is checked.
			stateMgr.updateStateMgrInformation(true, false, false);
			result = new RMCmdResult("IWNR1941I", new String[] {sessionName}, new Date());
		}
		RMLog.log.exit(this, "requeryStates", result);
		return result;
	}

	/*
	 * Licence. The files in license.dir decide what is licensed (LicenseChecker). A new key cannot
	 * be verified by this server, so keys are refused and no licence file is written.
	 */

	private static java.io.File[] licenseFiles() {
		java.io.File dir = new java.io.File(com.ibm.csm.server.CSMConfiguration.get("license.dir", "license/"));
		// A name must be IWN, then three word characters, six digits and '.sys'. For a missing or
		// unreadable directory listFiles returns null, which becomes an empty array.
		java.io.File[] files = dir.listFiles((d, n) -> n.matches("IWN\\w{3}\\d{6}\\.sys"));
		return files == null ? new java.io.File[0] : files;
	}

	public LicenseResult queryLicense() {
		RMLog.log.entry(this, "queryLicense");
		java.io.File[] files = licenseFiles();
		LicenseResult result;
		if (files.length == 0) {
			result = new LicenseResult("IWNR1964E", new String[0]);
		} else {
			StringBuffer names = new StringBuffer();
			for (int i = 0; i < files.length; i++) {
				// File names are joined with commas and no spaces into a single insert.
				names.append(i == 0 ? "" : ",").append(files[i].getName());
			}
			result = new LicenseResult("IWNR1963I", new String[] {names.toString()});
		}
		RMLog.log.exit(this, "queryLicense", result);
		return result;
	}

	public LicenseResult updateLicense(String str) {
		RMLog.log.entry(this, "updateLicense");
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		LicenseResult result = new LicenseResult("IWNR1964E", new String[0]);
		RMLog.log.exit(this, "updateLicense", result);
		return result;
	}

	public LicenseResult updateLicenseFile(byte[] value) {
		RMLog.log.entry(this, "updateLicenseFile");
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		LicenseResult result = new LicenseResult("IWNR1964E", new String[0]);
		RMLog.log.exit(this, "updateLicenseFile", result);
		return result;
	}

	public LicenseCheckResult checkLicenseKey(String licenseKey) {
		RMLog.log.entry(this, "checkLicenseKey");
		LicenseCheckResult result = new LicenseCheckResult(false, "IWNR1964E");
		RMLog.log.exit(this, "checkLicenseKey", result);
		return result;
	}

	/** Copies the licence files into the export directory. */
	public RMCmdResult exportLicenseFiles() {
		RMLog.log.entry(this, "exportLicenseFiles");
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		java.io.File[] files = licenseFiles();
		java.io.File exportDir = exportDir();
		// Files of the same name in the export directory are replaced. A copy failure stops the
		// loop with earlier copies left in place, and the error result names the directory.
		RMCmdResult result = new RMCmdResult("IWNR1963I", new String[] {exportDir.getPath()}, new Date());
		if (files.length == 0) {
			result = new RMCmdResult("IWNR1964E", new String[0], new Date());
		} else {
			try {
				java.nio.file.Files.createDirectories(exportDir.toPath());
				for (int i = 0; i < files.length; i++) {
					java.nio.file.Files.copy(files[i].toPath(), new java.io.File(exportDir, files[i].getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (java.io.IOException e) {
				RMLog.log.exception(this, "exportLicenseFiles", e);
				result = new RMCmdResult("IWNR1966E", new String[] {exportDir.getPath()}, new Date());
			}
		}
		RMLog.log.exit(this, "exportLicenseFiles", result);
		return result;
	}

	private static java.io.File exportDir() {
		return new java.io.File(com.ibm.csm.server.CSMConfiguration.get("export.dir", "export"));
	}

	public CmdResult exportLicenseKey() {
		RMLog.log.entry(this, "exportLicenseKey");
		// Answers with the licence file names from queryLicense; no key text is produced.
		CmdResult result = queryLicense();
		RMLog.log.exit(this, "exportLicenseKey", result);
		return result;
	}

	/*
	 * Database backups: the embedded database is copied on line into the backup directory.
	 */

	private static java.io.File backupDir() {
		return new java.io.File(com.ibm.csm.server.CSMConfiguration.get("db.backup.location", "database/backup"));
	}

	public RMCmdResult backupDatabase() {
		RMLog.log.entry(this, "backupDatabase");
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		// Each backup gets a new directory under db.backup.location, named csmdb- followed by
		// year, month and day, a dash, then hour, minute and second.
		java.io.File target = new java.io.File(backupDir(), "csmdb-" + new java.text.SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()));
		com.ibm.csm.server.db.DBCmdHandler db = new com.ibm.csm.server.db.DBCmdHandler();
		RMCmdResult result;
		try {
			// The absolute path is passed as a parameter to the database's own backup procedure,
			// which writes the copy there.
			db.update("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)", new Object[] {target.getAbsolutePath()});
			result = new RMCmdResult("IWNR1965I", new String[] {target.getAbsolutePath()}, new Date());
		} catch (Exception e) {
			RMLog.log.exception(this, "backupDatabase", e);
			result = new RMCmdResult("IWNR1966E", new String[] {target.getAbsolutePath()}, new Date());
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				RMLog.log.exception(this, "backupDatabase", e);
			}
		}
		RMLog.log.exit(this, "backupDatabase", result);
		return result;
	}

	/** Backs the database up and hands back the backup as one zip file. */
	public FileDataCmdResult backupDatabaseReturnFile() {
		RMLog.log.entry(this, "backupDatabaseReturnFile");
		RMCmdResult backup = backupDatabase();
		FileDataCmdResult result;
		if (backup.getResultType() == CmdResult.ERROR_RESULT) {
			result = new FileDataCmdResult(backup.getMsgKey(), backup.getInserts(), null, null, null);
		} else {
			// The first insert of the backup result is the backup directory, which is zipped whole
			// into memory.
			result = zip(backup, new java.io.File(backup.getInserts()[0]));
		}
		RMLog.log.exit(this, "backupDatabaseReturnFile", result);
		return result;
	}

	/** The files below the directory as one zip file, under the message of the backup. */
	private FileDataCmdResult zip(RMCmdResult backup, java.io.File dir) {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
				java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(dir.toPath())) {
			// Entries are named by their path relative to the backup directory, and directories
			// get no entries of their own. The bytes are read only after the try block has closed
			// the zip stream (which writes its end record) and the directory walk.
			for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) paths::iterator) {
				if (java.nio.file.Files.isRegularFile(p)) {
					zip.putNextEntry(new java.util.zip.ZipEntry(dir.toPath().relativize(p).toString()));
					java.nio.file.Files.copy(p, zip);
					zip.closeEntry();
				}
			}
		} catch (java.io.IOException e) {
			RMLog.log.exception(this, "backupDatabaseReturnFile", e);
			return new FileDataCmdResult("IWNR1966E", new String[] {dir.getPath()}, null, null, null);
		}
		return new FileDataCmdResult(backup.getMsgKey(), backup.getInserts(), dir.getName() + ".zip", bytes.toByteArray(), null);
	}

	public FileListResult getDatabaseBackups() {
		RMLog.log.entry(this, "getDatabaseBackups");
		FileListResult result = new FileListResult("IWNR1965I", backupDir().getAbsolutePath());
		String[] names = backupDir().list();
		if (names != null) {
			// Sorting by name orders the timestamped backup names from oldest to newest. A missing
			// directory gives an empty list.
			java.util.Arrays.sort(names);
			result.getFiles().addAll(java.util.Arrays.asList(names));
		}
		RMLog.log.exit(this, "getDatabaseBackups", result);
		return result;
	}

	/*
	 * History exports. The monitor of each Global Mirror master samples its RPO and keeps up to a
	 * day of samples (RPOHistory); the drivers of a role pair report their masters' status in the
	 * sequence specifics, and an RPO export takes the samples of those masters that fall in the
	 * time range. The server keeps no LSS out-of-sync or space efficient volume history, so those
	 * exports are not available.
	 *
	 * The clients send the role pair second, then the start and end of the range in the form
	 * yyyy-MM-dd'T'HH:mm, where the interface names startTime, endTime and options.
	 */

	private static final String HISTORY_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm";

	/**
	 * The first row of every RPO export; the sample count insert leaves it out.
	 */
	private static final String[] RPO_HISTORY_HEADER = {"Master", "Time", "RPO (ms)", "Consistency group interval (s)"};

	/** @return the time the text gives in HISTORY_TIME_FORMAT, or null when it gives none */
	private static Date parseHistoryTime(String text) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(HISTORY_TIME_FORMAT);
		// Strict parsing refuses out-of-range fields such as minute 61 instead of rolling them
		// over. parse reads from the start of the text, so characters after the minute are
		// ignored, and a null text gives null.
		format.setLenient(false);
		try {
			return text == null ? null : format.parse(text.trim());
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	/** The status, with its RPO history, of each Global Mirror master of the role pair. */
	private List<QueryAsyncMasterStatusResult> gmMasters(String sessionName, String rolePair) {
		List<QueryAsyncMasterStatusResult> masters = new ArrayList<QueryAsyncMasterStatusResult>();
		// Only GMESSSequenceSpecifics whose master result has an RPO history count. Other drivers'
		// specifics are passed over, and a null array gives an empty list.
		SequenceSpecifics[] specifics = getSequenceSpecifics(sessionName, rolePair).getSeqSpecifics();
		for (int i = 0; specifics != null && i < specifics.length; i++) {
			if (specifics[i] instanceof GMESSSequenceSpecifics) {
				QueryAsyncMasterStatusResult master = ((GMESSSequenceSpecifics) specifics[i]).getGMSpecifics();
				if (master != null && master.getRPOHistory() != null) {
					masters.add(master);
				}
			}
		}
		return masters;
	}

	/** The RPO samples of the role pair's masters from the start to the end minute, after a header row. */
	private ExportHistoryCmdResult rpoHistory(String sessionName, String rolePair, String startTime, String endTime) {
		StateMgr stateMgr = getSessionStateMgr(sessionName);
		if (stateMgr == null) {
			return new ExportHistoryCmdResult("IWNR1931E", sessionName);
		}
		// The role pair must be a sequence of the session's copy rules.
		if (rolePair == null || stateMgr.getCopyRules().getSequence(rolePair) == null) {
			return new ExportHistoryCmdResult("IWNR1938E", sessionName, rolePair);
		}
		Date start = parseHistoryTime(startTime);
		Date end = parseHistoryTime(endTime);
		if (start == null || end == null) {
			// The first time that cannot be parsed is named, together with the expected format.
			return new ExportHistoryCmdResult("IWNR1943E", start == null ? startTime : endTime, HISTORY_TIME_FORMAT);
		}
		ExportHistoryCmdResult result = new ExportHistoryCmdResult("IWNR1942I");
		result.getRows().add(RPO_HISTORY_HEADER);
		java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (QueryAsyncMasterStatusResult master : gmMasters(sessionName, rolePair)) {
			RPOHistory.DataPoint[] points = master.getRPOHistory().getAllDataPoints();
			for (int i = 0; i < points.length; i++) {
				// A sample counts when it is not a break point and falls between the start minute
				// and the end of the end minute. With start 10:00 and end 10:05, samples from
				// 10:00:00.000 up to 10:05:59.999 are kept.
				if (!points[i].isBreakPoint() && points[i].getTime() >= start.getTime() && points[i].getTime() < end.getTime() + 60000L) {
					result.getRows().add(new String[] {master.getMasterEssName(), shown.format(new Date(points[i].getTime())),
							Long.toString(points[i].getRPO()), Long.toString(points[i].getIntervalTime())});
				}
			}
		}
		// The count insert leaves out the header row, so a header and 12 samples report 12.
		result.setInserts(new String[] {rolePair, sessionName, Integer.toString(result.getRows().size() - 1)});
		return result;
	}

	public ExportHistoryCmdResult getRPOHistory(String sessionName, String rolePair, String startTime, String endTime) {
		RMLog.log.entry(this, "getRPOHistory", sessionName + " " + rolePair + " " + startTime + " " + endTime);
		ExportHistoryCmdResult result = rpoHistory(sessionName, rolePair, startTime, endTime);
		RMLog.log.exit(this, "getRPOHistory", result);
		return result;
	}

	/** The RPO history as a CSV file: one line a row, the fields separated by commas. */
	public FileDataCmdResult getRPOHistoryCSVData(String sessionName, String rolePair, String startTime, String endTime) {
		RMLog.log.entry(this, "getRPOHistoryCSVData", sessionName + " " + rolePair + " " + startTime + " " + endTime);
		ExportHistoryCmdResult history = rpoHistory(sessionName, rolePair, startTime, endTime);
		FileDataCmdResult result = new FileDataCmdResult(history.getMsgKey(), history.getInserts(), null, null, null);
		if (history.getResultType() != CmdResult.ERROR_RESULT) {
			StringBuffer csv = new StringBuffer();
			for (String[] row : history.getRows()) {
				// Fields are joined with commas, without any quoting.
				csv.append(String.join(",", row)).append('\n');
			}
			// Characters other than letters, digits, '_', '.' and '-' in the session and role pair
			// become '_', so H1-H2 stays as it is and H1:H2 becomes H1_H2. The current time, to
			// the second, ends the name.
			String fileName = "RPOHistory_" + (sessionName + "_" + rolePair).replaceAll("[^A-Za-z0-9_.-]", "_") + "_"
					+ new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".csv";
			result = new FileDataCmdResult(history.getMsgKey(), history.getInserts(), fileName,
					csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "UTF-8");
		}
		RMLog.log.exit(this, "getRPOHistoryCSVData", result);
		return result;
	}

	/** Writes the RPO history as a CSV file into the server's export directory. */
	public CSVExportCmdResult exportRPOHistory(String sessionName, String rolePair, String startTime, String endTime) {
		RMLog.log.entry(this, "exportRPOHistory", sessionName + " " + rolePair + " " + startTime + " " + endTime);
		FileDataCmdResult data = getRPOHistoryCSVData(sessionName, rolePair, startTime, endTime);
		CSVExportCmdResult result = new CSVExportCmdResult(data.getMsgKey(), data.getInserts(), null);
		// Data is null on an error result, so only a successful history is written. The third
		// insert of that result, the sample count, goes into the export message together with the
		// file path.
		if (data.getData() != null) {
			java.io.File file = new java.io.File(exportDir(), data.getFilename());
			try {
				java.nio.file.Files.createDirectories(exportDir().toPath());
				java.nio.file.Files.write(file.toPath(), data.getData());
				result = new CSVExportCmdResult("IWNR1945I", new String[] {data.getInserts()[2], file.getAbsolutePath()}, file.getName());
			} catch (java.io.IOException e) {
				RMLog.log.exception(this, "exportRPOHistory", e);
				result = new CSVExportCmdResult("IWNR1966E", new String[] {file.getPath()}, null);
			}
		}
		RMLog.log.exit(this, "exportRPOHistory", result);
		return result;
	}

	/** The time range of the RPO samples of all the role pairs of the session. */
	public CSVExportConstraints exportRPOConstraints(String sessionName) {
		RMLog.log.entry(this, "exportRPOConstraints", sessionName);
		StateMgr stateMgr = getSessionStateMgr(sessionName);
		CSVExportConstraints result = new CSVExportConstraints("IWNR1931E", new String[] {sessionName}, null, null);
		if (stateMgr != null) {
			long earliest = Long.MAX_VALUE;
			long latest = Long.MIN_VALUE;
			int samples = 0;
			// Scans every role pair of the session. The earliest and latest non-break sample times
			// bound the range, and with no samples both dates are null. Starting from
			// Long.MAX_VALUE and Long.MIN_VALUE lets the first sample set both bounds.
			for (String rolePair : stateMgr.getCopyRules().getSequences().keySet()) {
				for (QueryAsyncMasterStatusResult master : gmMasters(sessionName, rolePair)) {
					RPOHistory.DataPoint[] points = master.getRPOHistory().getAllDataPoints();
					for (int i = 0; i < points.length; i++) {
						if (!points[i].isBreakPoint()) {
							samples++;
							earliest = Math.min(earliest, points[i].getTime());
							latest = Math.max(latest, points[i].getTime());
						}
					}
				}
			}
			result = new CSVExportConstraints("IWNR1944I", new String[] {sessionName, Integer.toString(samples)},
					samples == 0 ? null : new Date(earliest), samples == 0 ? null : new Date(latest));
		}
		RMLog.log.exit(this, "exportRPOConstraints", result);
		return result;
	}

	/** A history the server keeps none of: not available, or no such session. */
	private CmdResult noHistory(String method, String sessionName) {
		RMLog.log.entry(this, method, sessionName);
		// An unknown session gives the no-session key; a known one gives the not-available key
		// with the method name.
		CmdResult result = getSessionStateMgr(sessionName) == null ? noSession(sessionName)
				: new RMCmdResult("IWNR1962E", new String[] {method}, new Date());
		RMLog.log.exit(this, method, result);
		return result;
	}

	public CSVExportCmdResult exportESEVolumeHistory(String sessionName, String startTime, String endTime) {
		CmdResult result = noHistory("exportESEVolumeHistory", sessionName);
		return new CSVExportCmdResult(result.getMsgKey(), result.getInserts(), null);
	}

	public CSVExportCmdResult exportESEBoxHistory(String sessionName, String startTime, String endTime) {
		CmdResult result = noHistory("exportESEBoxHistory", sessionName);
		return new CSVExportCmdResult(result.getMsgKey(), result.getInserts(), null);
	}

	public CSVExportCmdResult exportLSSOOSHistory(String sessionName, String rolePair, String startTime, String endTime) {
		CmdResult result = noHistory("exportLSSOOSHistory", sessionName);
		return new CSVExportCmdResult(result.getMsgKey(), result.getInserts(), null);
	}

	public CSVExportConstraints exportESEVolumeConstraints(String sessionName) {
		CmdResult result = noHistory("exportESEVolumeConstraints", sessionName);
		return new CSVExportConstraints(result.getMsgKey(), result.getInserts(), null, null);
	}

	public CSVExportConstraints exportESEBoxConstraints(String sessionName) {
		CmdResult result = noHistory("exportESEBoxConstraints", sessionName);
		return new CSVExportConstraints(result.getMsgKey(), result.getInserts(), null, null);
	}

	public ExportHistoryCmdResult getLSSOOSHistory(String sessionName, String rolePair, String startTime, String endTime) {
		CmdResult result = noHistory("getLSSOOSHistory", sessionName);
		return new ExportHistoryCmdResult(result.getMsgKey(), result.getInserts());
	}

	public FileDataCmdResult getLSSOOSHistoryCSVData(String sessionName, String rolePair, String startTime, String endTime) {
		CmdResult result = noHistory("getLSSOOSHistoryCSVData", sessionName);
		return new FileDataCmdResult(result.getMsgKey(), result.getInserts(), null, null, null);
	}

	public FileDataCmdResult getESEVolumeHistoryCSVData(String sessionName, String startTime, String endTime) {
		CmdResult result = noHistory("getESEVolumeHistoryCSVData", sessionName);
		return new FileDataCmdResult(result.getMsgKey(), result.getInserts(), null, null, null);
	}

	public FileDataCmdResult getESEBoxHistoryCSVData(String sessionName, String startTime, String endTime) {
		CmdResult result = noHistory("getESEBoxHistoryCSVData", sessionName);
		return new FileDataCmdResult(result.getMsgKey(), result.getInserts(), null, null, null);
	}

	public CopysetInfo getAllCopysetsMinimal(String sessionName) {
		RMLog.log.entry(this, "getAllCopysetsMinimal", sessionName);
		// Returns the same data as getAllCopysets.
		CopysetInfo result = getAllCopysets(sessionName);
		RMLog.log.exit(this, "getAllCopysetsMinimal", result);
		return result;
	}

	/** The copy set of the session with the given ID, from all its copy sets. */
	public CopysetInfo getCopyset(String sessionName, String copysetName) {
		RMLog.log.entry(this, "getCopyset", sessionName + " " + copysetName);
		CopysetInfo result = getAllCopysets(sessionName);
		if (result.getResultType() != CmdResult.ERROR_RESULT && result.getCopysets() != null) {
			ArrayList<CopySet> found = new ArrayList<CopySet>();
			CopySet[] copysets = result.getCopysets();
			for (int i = 0; i < copysets.length; i++) {
				// Matches the copy set ID exactly and case-sensitively. No match returns an empty
				// array under the success key.
				if (copysets[i].getCopySetID().equals(copysetName)) {
					found.add(copysets[i]);
				}
			}
			result = new CopysetInfo(result.getMsgKey(), result.getInserts(), new Date(), found.toArray(new CopySet[found.size()]));
		}
		RMLog.log.exit(this, "getCopyset", result);
		return result;
	}

	/**
	 * Puts the sessions in the group, or in none when the name is empty; the group is kept with
	 * each session and shown in its overview. With an unknown session, none is changed.
	 */
	public RMCmdResult setSessionGroup(final List<String> sessionNames, String groupname) {
		RMLog.log.entry(this, "setSessionGroup", sessionNames + " " + groupname);
		final String group = groupname == null ? EMPTY_STR : groupname.trim();
		RMCmdResult result = null;
		// Permission is checked for every name before anything changes, and the first unknown name
		// becomes the result, in which case no session is changed. Otherwise a single transaction
		// stores the group for all of them, so either all sessions move or none does.
		for (String name : sessionNames) {
			CSMAccessController.checkPermission(new SessionPermission(name, "modifyDescription"));
			if (result == null && getSessionStateMgr(name) == null) {
				result = noSession(name);
			}
		}
		String names = String.join(", ", sessionNames);
		if (result != null) {
			// an unknown session was named
		} else if (!storeChange("setSessionGroup", db -> {
			for (String name : sessionNames) {
				db.updateSessionGroup(name, group);
			}
		})) {
			result = new RMCmdResult("IWNR1939E", new String[] {names}, new Date());
		} else {
			// The state managers take the group only after the commit. An empty group is held as
			// null.
			for (String name : sessionNames) {
				getSessionStateMgr(name).setGroup(group.length() == 0 ? null : group);
			}
			result = group.length() == 0 ? new RMCmdResult("IWNR1935I", new String[] {names}, new Date())
					: new RMCmdResult("IWNR1934I", new String[] {names, group}, new Date());
		}
		RMLog.log.message(this, "setSessionGroup", result);
		RMLog.log.exit(this, "setSessionGroup", result);
		return result;
	}

	/*
	 * Scheduled tasks: held by the server while it runs. Running a task runs the command of each
	 * of its actions on the action's session. The server's scheduler (SchedulerService) runs a
	 * task at its next run: the time runTaskAtTime names, then, while the task is enabled, each
	 * run of its schedule.
	 */

	/** Runs a task at its next run on the server's scheduler, then schedules the run after it. */
	private final class TaskRun implements com.ibm.csm.util.thread.Work {
		private final Integer taskId;

		TaskRun(int taskId) {
			this.taskId = Integer.valueOf(taskId);
		}

		public void work() {
			RMLog.log.entry(SessionMgr.this, "runScheduledTask", taskId.toString());
			try {
				// tasks run on the server's own authority, as the administrator who made them asked
				new CSMSecurityWrapper() {
					public Object doWork() {
						return runTaskNow(taskId.intValue());
					}
				}.run();
			} catch (Exception e) {
				RMLog.log.exception(SessionMgr.this, "runScheduledTask", e);
			}
			synchronized (tasks) {
				// If taskRuns still holds this object, nothing rescheduled the task during the
				// run, so the next run is worked out from now. A disabled task, or one without a
				// schedule, gets no next run, and scheduleRun then only drops this entry.
				ScheduledTaskInfo task = tasks.get(taskId);
				// a run set while this one ran stands
				if (task != null && taskRuns.get(taskId) == this) {
					task.setNextRun(task.isEnabled() && task.getSchedule() != null ? task.getSchedule().getNextRun(new Date()) : null);
					scheduleRun(task);
				}
			}
			RMLog.log.exit(SessionMgr.this, "runScheduledTask");
		}
	}

	/** Has the scheduler run the task at its next run, in place of the run set before; no next run, no run. */
	private void scheduleRun(ScheduledTaskInfo task) {
		SchedulerService scheduler = SchedulerService.getScheduler(CSM.CSM_SERVER_THREAD_POOL_NAME);
		Integer id = Integer.valueOf(task.getId());
		synchronized (tasks) {
			// The run held before is removed and, when there is a scheduler, cancelled, so a task
			// has at most one pending run. A new run is scheduled only when the task has a next
			// run and is still the object held under its id; a removed or replaced task gets none.
			TaskRun old = taskRuns.remove(id);
			if (old != null && scheduler != null) {
				scheduler.cancel(old);
			}
			if (task.getNextRun() == null || tasks.get(id) != task) {
				return;
			}
			if (scheduler == null) {
				// Without the server's scheduler, the run is logged as an error and not scheduled.
				RMLog.log.error(this, "scheduleRun", "no scheduler runs task " + id);
				return;
			}
			TaskRun run = new TaskRun(task.getId());
			taskRuns.put(id, run);
			scheduler.schedule(run, task.getNextRun(), true);
		}
	}

	public ScheduledTaskInfo createTask(String taskName, String description, TaskSchedule schedule, boolean enabled,
			int threadpoolSize, int volatileMaxRetain, int persistentMaxRetain, ScheduledActionOption... options) {
		RMLog.log.entry(this, "createTask", taskName);
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		ScheduledTaskInfo task;
		synchronized (tasks) {
			// Ids come from nextTaskId under the tasks lock, so two creations never share an id.
			// An enabled task with a schedule gets its first run counted from now.
			task = new ScheduledTaskInfo(nextTaskId++, taskName, description, schedule, enabled, options);
			task.setNextRun(enabled && schedule != null ? schedule.getNextRun(new Date()) : null);
			tasks.put(Integer.valueOf(task.getId()), task);
			scheduleRun(task);
		}
		RMLog.log.exit(this, "createTask", task);
		return task;
	}

	public ScheduledTaskInfo modifyTask(int id, String taskName, String description, TaskSchedule schedule, boolean enabled,
			int threadpoolSize, int volatileMaxRetain, int persistentMaxRetain, ScheduledActionOption... options) {
		RMLog.log.entry(this, "modifyTask", id + " " + taskName);
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		ScheduledTaskInfo task;
		synchronized (tasks) {
			ScheduledTaskInfo old = tasks.get(Integer.valueOf(id));
			if (old == null) {
				task = new ScheduledTaskInfo("IWNR1968E", Integer.toString(id));
			} else {
				// A new object replaces the old one under the same id, keeping its last run time
				// and messages. scheduleRun cancels the old object's pending run, and a run of it
				// already under way stops rescheduling, because it no longer finds itself in
				// taskRuns.
				task = new ScheduledTaskInfo(id, taskName, description, schedule, enabled, options);
				task.setLastRan(old.getLastRan());
				task.getMessages().addAll(old.getMessages());
				task.setNextRun(enabled && schedule != null ? schedule.getNextRun(new Date()) : null);
				tasks.put(Integer.valueOf(id), task);
				scheduleRun(task);
			}
		}
		RMLog.log.exit(this, "modifyTask", task);
		return task;
	}

	public List<ScheduledTaskInfo> getTasks() {
		RMLog.log.entry(this, "getTasks");
		List<ScheduledTaskInfo> found;
		synchronized (tasks) {
			// Returns a copy in creation order, since tasks is a LinkedHashMap; callers may change
			// the list.
			found = new ArrayList<ScheduledTaskInfo>(tasks.values());
		}
		RMLog.log.exit(this, "getTasks", Integer.toString(found.size()));
		return found;
	}

	public List<ScheduledTaskInfo> getTasksForUser() {
		// Every user is shown every task.
		return getTasks();
	}

	public List<ScheduledTaskInfo> getTask(String taskName) {
		RMLog.log.entry(this, "getTask(name)", taskName);
		ArrayList<ScheduledTaskInfo> found = new ArrayList<ScheduledTaskInfo>();
		// Several tasks may share a name, so all matches are returned.
		for (ScheduledTaskInfo task : getTasks()) {
			if (task.getName() != null && task.getName().equals(taskName)) {
				found.add(task);
			}
		}
		RMLog.log.exit(this, "getTask(name)", Integer.toString(found.size()));
		return found;
	}

	public ScheduledTaskInfo getTask(int taskID) {
		RMLog.log.entry(this, "getTask", Integer.toString(taskID));
		ScheduledTaskInfo task;
		synchronized (tasks) {
			task = tasks.get(Integer.valueOf(taskID));
		}
		if (task == null) {
			// An unknown id gives a ScheduledTaskInfo carrying the error key, which callers test
			// through getResultType.
			task = new ScheduledTaskInfo("IWNR1968E", Integer.toString(taskID));
		}
		RMLog.log.exit(this, "getTask", task);
		return task;
	}

	public CmdResult removeTask(int taskID) {
		RMLog.log.entry(this, "removeTask", Integer.toString(taskID));
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		CmdResult result = new CmdResult("IWNR1967I", Integer.toString(taskID));
		synchronized (tasks) {
			ScheduledTaskInfo removed = tasks.remove(Integer.valueOf(taskID));
			if (removed == null) {
				result = new CmdResult("IWNR1968E", Integer.toString(taskID));
			} else {
				// With the task gone from the table, scheduleRun cancels its pending run and
				// schedules none.
				scheduleRun(removed);
			}
		}
		RMLog.log.exit(this, "removeTask", result);
		return result;
	}

	public ScheduledTaskInfo runTaskNow(int taskID) {
		return runTaskNow(taskID, false);
	}

	/** Runs the command of each action of the task now; the results are kept as the task's messages. */
	public ScheduledTaskInfo runTaskNow(int taskID, boolean runMissedSchedules) {
		RMLog.log.entry(this, "runTaskNow", Integer.toString(taskID));
		ScheduledTaskInfo task = getTask(taskID);
		if (task.getResultType() != CmdResult.ERROR_RESULT) {
			// running is set around the actions and cleared in finally, together with the last run
			// time. Each action's result is appended to the task's messages, which grow with every
			// run.
			task.setRunning(true);
			try {
				ScheduledActionOption[] actions = task.getScheduledActions();
				for (int i = 0; i < actions.length; i++) {
					// a command action stores its command apart from its type
					String command = actions[i] instanceof CommandScheduledActionOption
							? ((CommandScheduledActionOption) actions[i]).getCommand() : actions[i].getType();
					Options[] options = actions[i] instanceof CommandScheduledActionOptionWithOptions
							? ((CommandScheduledActionOptionWithOptions) actions[i]).getOptions() : null;
					// Each action runs through runWithOptions, so its options are set before its
					// command runs.
					task.getMessages().add(runWithOptions(actions[i].getSessionName(), command, options));
				}
			} finally {
				task.setRunning(false);
				task.setLastRan(new Date());
			}
		}
		RMLog.log.exit(this, "runTaskNow", task);
		return task;
	}

	/** Runs the task once at the given time, whether or not it is enabled. */
	public ScheduledTaskInfo runTaskAtTime(int taskID, Date futureTime) {
		RMLog.log.entry(this, "runTaskAtTime", taskID + " " + futureTime);
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		ScheduledTaskInfo task = getTask(taskID);
		if (task.getResultType() != CmdResult.ERROR_RESULT) {
			// Sets a one-off next run without enabling the task. After that run, TaskRun schedules
			// another only when the task is enabled and has a schedule.
			task.setNextRun(futureTime);
			scheduleRun(task);
		}
		RMLog.log.exit(this, "runTaskAtTime", task);
		return task;
	}

	public ScheduledTaskInfo startTask(int taskID) {
		return startTask(taskID, new Date());
	}

	public ScheduledTaskInfo startTask(int taskID, Date startTime) {
		RMLog.log.entry(this, "startTask", taskID + " " + startTime);
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		ScheduledTaskInfo task = getTask(taskID);
		if (task.getResultType() != CmdResult.ERROR_RESULT) {
			task.setEnabled(true);
			// With a schedule, the first run is the schedule's next run after startTime; without
			// one, the task runs once at startTime.
			task.setNextRun(task.getSchedule() != null ? task.getSchedule().getNextRun(startTime) : startTime);
			scheduleRun(task);
		}
		RMLog.log.exit(this, "startTask", task);
		return task;
	}

	public ScheduledTaskInfo pauseTask(int taskID) {
		RMLog.log.entry(this, "pauseTask", Integer.toString(taskID));
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		ScheduledTaskInfo task = getTask(taskID);
		if (task.getResultType() != CmdResult.ERROR_RESULT) {
			task.setEnabled(false);
			// Clearing the next run makes scheduleRun cancel the pending run and schedule none.
			task.setNextRun(null);
			scheduleRun(task);
		}
		RMLog.log.exit(this, "pauseTask", task);
		return task;
	}

	public RMCmdResult pauseAllTasks() {
		RMLog.log.entry(this, "pauseAllTasks");
		// Pauses each task from a copy of the list; the '*' insert names all tasks.
		for (ScheduledTaskInfo task : getTasks()) {
			pauseTask(task.getId());
		}
		RMCmdResult result = new RMCmdResult("IWNR1967I", new String[] {"*"}, new Date());
		RMLog.log.exit(this, "pauseAllTasks", result);
		return result;
	}

	/*
	 * Volume relationship summary: the volumes in the pairs of the sessions, by the kind of copy
	 * of their sequence (role pair): point-in-time copies (FC, Clone, Snap), safeguarded backups
	 * (Backup) and remote copies (the others).
	 */

	public VolumeRelationshipSummary getVolumeRelationshipSummary() {
		// Counts over every volume the sessions' pairs hold, as does the method that follows.
		return summarize("getVolumeRelationshipSummary", null);
	}

	public VolumeRelationshipSummary getVolumeRelationshipSummaryForAllKnownVolumes() {
		return summarize("getVolumeRelationshipSummaryForAllKnownVolumes", null);
	}

	public VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenBox(String boxId) {
		return summarize("getVolumeRelationshipSummaryForVolumesWithGivenBox", boxId);
	}

	public VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenSubBox(String subBoxId) {
		return summarize("getVolumeRelationshipSummaryForVolumesWithGivenSubBox", subBoxId);
	}

	public VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenBoxType(String boxType) {
		return summarize("getVolumeRelationshipSummaryForVolumesWithGivenBoxType", boxType);
	}

	/**
	 * Counts the distinct volumes, of those whose IDs contain the filter (all when null): the
	 * sources of each kind of copy that are no target of another pair (production volumes), and
	 * the targets.
	 */
	private VolumeRelationshipSummary summarize(String method, String filter) {
		RMLog.log.entry(this, method, filter);
		java.util.Set<String> targets = new java.util.HashSet<String>();
		java.util.Set<String> remote = new java.util.HashSet<String>();
		java.util.Set<String> pointInTime = new java.util.HashSet<String>();
		java.util.Set<String> safeguarded = new java.util.HashSet<String>();
		ArrayList<StateMgr> stateMgrs;
		// The state managers are copied under the table lock, and the pairs are read after the
		// lock is released, so the database queries run without holding it.
		synchronized (sessionList) {
			stateMgrs = new ArrayList<StateMgr>(sessionList.values());
		}
		for (StateMgr stateMgr : stateMgrs) {
			for (Sequence sequence : stateMgr.getCopyRules().getSequences().values()) {
				// The copy kind comes from the sequence type of the default mode: Backup counts as
				// safeguarded, FC, Clone and Snap as point-in-time, and any other type as remote.
				String type = sequence.getSequenceOption(Sequence.DEFAULT_MODE).getSequenceType();
				java.util.Set<String> sources = "Backup".equals(type) ? safeguarded
						: "FC".equals(type) || "Clone".equals(type) || "Snap".equals(type) ? pointInTime : remote;
				Iterator pairs = SessionDBCmdHandler.findPairsBySequence(sequence.getName(), stateMgr.getSessionName()).iterator();
				while (pairs.hasNext()) {
					PairLocal pair = (PairLocal) pairs.next();
					// The filter is a substring test on each volume ID, applied to sources and
					// targets separately.
					if (filter == null || pair.getSourceID().contains(filter)) {
						sources.add(pair.getSourceID());
					}
					if (filter == null || pair.getTargetID().contains(filter)) {
						targets.add(pair.getTargetID());
					}
				}
			}
		}
		// A source that is also the target of any pair, in any session, is not counted as
		// production. Pairs A to B (remote) and B to C (FC) give remote {A}, point-in-time {}
		// because B is a target, and targets {B, C}, for counts of 1, 0, 0 and 2.
		remote.removeAll(targets);
		pointInTime.removeAll(targets);
		safeguarded.removeAll(targets);
		VolumeRelationshipSummary summary = new VolumeRelationshipSummary("IWNR1969I");
		summary.setCount("rcprodvols", remote.size());
		summary.setCount("fcprodvols", pointInTime.size());
		summary.setCount("sgcprodvols", safeguarded.size());
		summary.setCount("tgtvols", targets.size());
		RMLog.log.exit(this, method, summary);
		return summary;
	}

	/*
	 * Session associations, held by the server while it runs.
	 */

	public RMCmdResult addOrUpdateSessionAssociation(String sessionName, SessionAssociation sessionAssoc) {
		RMLog.log.entry(this, "addOrUpdateSessionAssociation", sessionName);
		RMCmdResult result = new RMCmdResult("IWNR1970I", new String[] {sessionName}, new Date());
		// The session must exist to add an association; removing one does not check this.
		if (getSessionStateMgr(sessionName) == null) {
			result = noSession(sessionName);
		} else {
			synchronized (sessionAssociations) {
				ArrayList<SessionAssociation> list = sessionAssociations.get(sessionName);
				if (list == null) {
					list = new ArrayList<SessionAssociation>();
					sessionAssociations.put(sessionName, list);
				}
				int i = 0;
				// One association per class: an association of the same class replaces the one
				// held, and any other is appended.
				while (i < list.size() && !list.get(i).getClass().equals(sessionAssoc.getClass())) {
					i++;
				}
				if (i < list.size()) {
					list.set(i, sessionAssoc);
				} else {
					list.add(sessionAssoc);
				}
			}
		}
		RMLog.log.exit(this, "addOrUpdateSessionAssociation", result);
		return result;
	}

	public RMCmdResult removeSessionAssociation(String sessionName, SessionAssociation sessionAssoc) {
		RMLog.log.entry(this, "removeSessionAssociation", sessionName);
		RMCmdResult result = new RMCmdResult("IWNR1972E", new String[] {sessionName}, new Date());
		synchronized (sessionAssociations) {
			ArrayList<SessionAssociation> list = sessionAssociations.get(sessionName);
			// Removes the first association of the same class as the one given. If there is none,
			// the error key stays.
			for (int i = 0; list != null && i < list.size(); i++) {
				if (list.get(i).getClass().equals(sessionAssoc.getClass())) {
					list.remove(i);
					result = new RMCmdResult("IWNR1971I", new String[] {sessionName}, new Date());
					break;
				}
			}
		}
		RMLog.log.exit(this, "removeSessionAssociation", result);
		return result;
	}

	/** Removes the copy sets; the storage systems stay known to the server. */
	public RMCmdResult destroyCopyset(String sessionName, String[] copySetNames, boolean forceCopySetDelete,
			boolean removeDevicesFromCSM, CommandStatusListener listener) {
		RMLog.log.entry(this, "destroyCopyset(removeDevices)", sessionName);
		RMCmdResult result = destroyCopyset(sessionName, copySetNames, forceCopySetDelete, listener);
		RMLog.log.exit(this, "destroyCopyset(removeDevices)", result);
		return result;
	}

	/**
	 * Renames a session that is Defined (its pairs hold no relationship on the hardware): its rows,
	 * its drivers (made again for the new name, as a new copy set makes them), its state manager,
	 * the users' permissions on it and its associations follow the new name.
	 */
	public RMCmdResult changeSessionName(final String oldSessionName, String newSessionName) {
		RMLog.log.entry(this, "changeSessionName", oldSessionName + " -> " + newSessionName);
		CSMAccessController.checkPermission(new SessionPermission(oldSessionName, "modifyDescription"));
		final String newName = newSessionName == null ? EMPTY_STR : newSessionName.trim();
		RMCmdResult result = new RMCmdResult("IWNR1930I", new String[] {oldSessionName, newName}, new Date());
		// The checks and the rename run under the table lock, so no other change to the table
		// interleaves. getSessionStateMgr takes the same lock again, which Java monitors allow.
		synchronized (sessionList) {
			StateMgr stateMgr = getSessionStateMgr(oldSessionName);
			// The drivers are read before the checks, for use by the store below.
			final Collection drivers = SessionDBCmdHandler.findDriverLocalsBySession(oldSessionName);
			// An unknown session, a new name that is empty, over 250 characters or already in the
			// table, or a session not in the Defined state each gets its own key, and nothing
			// changes.
			if (stateMgr == null) {
				result = noSession(oldSessionName);
			} else if (newName.equals(EMPTY_STR) || newName.length() > MAX_INPUT_STR_LENGTH) {
				result = new RMCmdResult("IWNR1947E", new String[] {oldSessionName, Integer.toString(MAX_INPUT_STR_LENGTH)}, new Date());
			} else if (sessionList.containsKey(newName)) {
				result = new RMCmdResult("IWNR1932E", new String[] {newName}, new Date());
			} else if (!"Defined".equals(stateMgr.getState())) {
				result = new RMCmdResult("IWNR1933E", new String[] {oldSessionName, stateMgr.getState()}, new Date());
			} else {
				// the drivers are made while the session's state manager stands under both names
				sessionList.put(newName, stateMgr);
				boolean stored = storeChange("changeSessionName", db -> {
					SessionDBCmdHandler.changeSessionName(db, oldSessionName, newName);
					for (Object each : drivers) {
						DriverLocal driver = (DriverLocal) each;
						// Each driver gets a new control object made for the new name by
						// CopysetCreation.createControlObject, and it is stored under the new
						// session name.
						db.updateDriverCGInfo(driver.getDriverName(), newName,
								CopysetCreation.createControlObject(driver.getDriverName(), driver.getControlClass(), newName, driver.getSequenceName()),
								driver.getSequenceName());
					}
				});
				// On success the old name leaves the table and on failure the new one does, so the
				// session ends with exactly one entry.
				sessionList.remove(stored ? oldSessionName : newName);
				if (!stored) {
					result = new RMCmdResult("IWNR1939E", new String[] {oldSessionName}, new Date());
				} else {
					renameStateMgr(oldSessionName, newName);
				}
			}
		}
		RMLog.log.message(this, "changeSessionName", result);
		RMLog.log.exit(this, "changeSessionName", result);
		return result;
	}

	/** Loads the renamed session's state manager, and moves the users' permissions and the associations to the new name. */
	private void renameStateMgr(String oldName, String newName) {
		// A new StateMgr is loaded from the renamed row and replaces the old object that stood
		// under the new name during the store; the old object is not used again.
		StateMgr renamed = new StateMgr(SessionDBCmdHandler.findSession(newName));
		sessionList.put(newName, renamed);
		renamed.updateStateMgrInformation(true, false, false);
		synchronized (sessionAssociations) {
			ArrayList<SessionAssociation> associations = sessionAssociations.remove(oldName);
			if (associations != null) {
				sessionAssociations.put(newName, associations);
			}
		}
		try {
			new CSMSecurityWrapper() {
				public Object doWork() throws Exception {
					// Every principal holding a session permission on the old name is granted the
					// same actions on the new name, and then all access to the old name is
					// revoked. A failure is logged and leaves the permissions as far as they got.
					for (AccessControlListEntry entry : CSMAccessController.getAccessControlList().getAccessControlList()) {
						for (RMPermission permission : entry.getPermissions()) {
							if (permission instanceof SessionPermission && oldName.equals(permission.getName())) {
								CSMAccessController.grantPermission(entry.getPrincipal(), new SessionPermission(newName, permission.getActions()));
							}
						}
					}
					return CSMAccessController.revokeAllAccessToSession(new SessionPermission(oldName));
				}
			}.run();
		} catch (Exception e) {
			RMLog.log.exception(this, "changeSessionName: permissions", e);
		}
	}

	/** Sessions of a volume group are built from the group's replication policy on the cluster. */
	public RMCmdResult createSession(String sessionName, VolumeGroup volumeGroup, String description) {
		return notAvailable("createSession");
	}

	/** Volume groups belong to the cluster's replication policies, which this server does not manage. */
	public RMCmdResult getAllVolumeGroupsAndSessions() {
		return notAvailable("getAllVolumeGroupsAndSessions");
	}
}
